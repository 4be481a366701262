/*
 * Runs the plug-in's login, listing and download steps end to end through ReceiptHostExample
 * against a CrcbBankStandIn that serves a fixed set of receipt lines on the loopback address. The
 * bank and the loaded meta data are built once and shared by all three tests. Each test calls
 * bankLogin first, so it does not depend on the login values an earlier test left behind. Listing
 * runs under TaskStatus.PROCESSING and downloading under TaskStatus.DOWNLOADING. The download test
 * reuses one task object across both steps, so the second step sees the details the first one
 * listed.
 */
package kd.ebg.receipt.banks.crcb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.receipt.banks.crcb.dc.service.helper.ResponseParser;
import kd.ebg.receipt.banks.crcb.dc.service.login.LoginImpl;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadTaskStatusEnum;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CrcbBankStandIn;
import standin.ReceiptHostExample;

/** The plug-in's bank jobs, joined as the example host joins them, against the bank stand-in. */
class CrcbDcJobsTest {

    /**
     * Every receipt line given to the bank starts with this account, and run always queries it.
     */
    private static final String ACC = "6228480000000001";
    /**
     * The literal loopback address text, used both as the front ip and inside the download URL.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

    /**
     * Static, so one directory serves the whole class; it is handed to the steps as the backupRoot
     * login value.
     */
    @TempDir
    static Path backupRoot;

    private static CrcbBankStandIn bank;
    private static CrcbDcMetaDataImpl meta;

    @BeforeAll
    static void startBank() throws Exception {
        // Each line is comma-separated: account, yyyyMMdd date, index, the T value that shows up
        // in the file link, the U value that becomes the receipt number in the file name, amount,
        // C or D, and counterpart account. That gives 105 lines on one day, all of which
        // listsADayWholeAcrossPages expects back.
        List<String> receipts = new ArrayList<>();
        for (int i = 1; i <= 105; i++) {
            receipts.add(ACC + ",20261201," + i + ",T" + i + ",U" + i + "," + i + ".00,C,6228480000009999");
        }
        // Two lines on 2026-12-03, one marked C and one D, are for the download test; no line has
        // 2026-12-02, which the listing test uses to get the no-data reply.
        receipts.add(ACC + ",20261203,1,T1,U31,10.00,C,6228480000009999");
        receipts.add(ACC + ",20261203,2,T2,U32,20.50,D,6228480000009998");
        // Port 0 is passed here and the port in use is read back through getPort; 880001 and
        // pass1234 are the customer number and password that this bank accepts.
        bank = new CrcbBankStandIn(0, "880001", "pass1234", receipts);
        meta = ReceiptHostExample.loadBank();
    }

    @AfterAll
    static void stopBank() {
        bank.stop();
    }

    /**
     * Sets the login values a test runs with: ip and port point at the local bank, ciph carries
     * the password, and receipt_download_pre carries the download address prefix, which may be
     * empty.
     */
    private static void bankLogin(String password, String downloadPre) {
        Properties host = new Properties();
        host.setProperty("ip", LOOPBACK);
        host.setProperty("port", String.valueOf(bank.getPort()));
        host.setProperty("cust_no", "880001");
        host.setProperty("ciph", password);
        host.setProperty("receipt_download_pre", downloadPre);
        host.setProperty("backupRoot", backupRoot.toString());
        ReceiptHostExample.setBankLogin(meta, host);
    }

    private static List<DownloadListDetail> run(DownloadListTask task, String date, TaskStatus status) throws Exception {
        // Runs the steps the host picks for the given status on the task, for ACC and an ISO date
        // such as 2026-12-01, and returns the details they give.
        return ReceiptHostExample.runSteps(meta, task, ACC, LocalDate.parse(date), status);
    }

    @Test
    void logsInOnlyWithTheRightPassword() throws Exception {
        // With a wrong password, the first step already fails with the login-failed message.
        bankLogin("wrong", "");
        RuntimeException failed = assertThrows(RuntimeException.class, () -> run(ReceiptHostExample.newTask(), "2026-12-01", TaskStatus.PROCESSING));
        assertEquals("登陆失败!", failed.getMessage());

        bankLogin("pass1234", "");
        // LoginImpl is called directly to show the session that the right password gets: retCode
        // 00000000 and a sessionId other than -1.
        Map<String, Object> session = LoginImpl.getInstance().login();
        assertEquals("00000000", session.get("retCode"));
        assertFalse("-1".equals(session.get("sessionId")));
    }

    @Test
    void listsADayWholeAcrossPages() throws Exception {
        bankLogin("pass1234", "");
        // Index 104 is the 105th line; its file name joins account, date, U value, amount, C or D,
        // and counterpart with underscores, then adds .pdf.
        List<DownloadListDetail> details = run(ReceiptHostExample.newTask(), "2026-12-01", TaskStatus.PROCESSING);
        assertEquals(105, details.size());
        assertEquals(ACC + "_20261201_U105_105.00_C_6228480000009999.pdf", details.get(104).getFileName());
        // The file link is JSON whose downloadFileNme carries the line's T value, together with a
        // verifyCode that must not be empty.
        JSONObject link = JSONObject.parseObject(details.get(104).getFileLink());
        assertTrue(link.getString("downloadFileNme").contains("T105"));
        assertFalse(link.getString("verifyCode").isEmpty());

        // No lines exist for 2026-12-02, so the bank's no-data reply comes back as an exception
        // carrying the bank's message.
        RuntimeException none = assertThrows(RuntimeException.class, () -> run(ReceiptHostExample.newTask(), "2026-12-02", TaskStatus.PROCESSING));
        assertEquals("银行返回：无符合条件的数据。", none.getMessage());

        // a body without the "sessionId|serialNo|retCode|" head is a parse error, not a NullPointerException
        assertEquals("解析交易明细报文出错。", assertThrows(RuntimeException.class, () -> ResponseParser.parserReceiptMessage("Service Unavailable")).getMessage());
        assertEquals("解析CL0147报文出错。", assertThrows(RuntimeException.class, () -> ResponseParser.parserReceiptFileMessage("Service Unavailable")).getMessage());
    }

    @Test
    void downloadsTheFilesNotYetUploaded() throws Exception {
        bankLogin("pass1234", "http://" + LOOPBACK + ":" + bank.getPort() + "/download");
        DownloadListTask task = ReceiptHostExample.newTask();
        List<DownloadListDetail> listed = run(task, "2026-12-03", TaskStatus.PROCESSING);
        // The flag is set on the detail object the task holds, so the following download step
        // should skip this file.
        listed.get(0).setUploadFlag(UploadTaskStatusEnum.UPLOAD_SUCCESS.getId());

        // Only the second line's file is downloaded.
        assertEquals(1, run(task, "2026-12-03", TaskStatus.DOWNLOADING).size());
        // Downloaded files are expected in the host's backup folder for version CRCB_DC, this
        // account and this date.
        Path folder = Paths.get(FileStorageUtil.getFileBakPathByAccNoAndDate("CRCB_DC", ACC, "20261203"));
        assertFalse(Files.exists(folder.resolve(listed.get(0).getFileName())));
        String file = new String(Files.readAllBytes(folder.resolve(listed.get(1).getFileName())), StandardCharsets.UTF_8);
        // The saved file is the bank's text for the line marked D, showing its U value and amount.
        assertTrue(file.contains("unionSeqNo: U32") && file.contains("TxnAmt: 20.50"), file);

        bankLogin("pass1234", "");
        // With an empty receipt_download_pre, the download step stops with the empty-address
        // message instead of fetching anything.
        RuntimeException noAddress = assertThrows(RuntimeException.class, () -> run(task, "2026-12-03", TaskStatus.DOWNLOADING));
        assertEquals("回单文件下载地址不能为空。", noAddress.getMessage());
    }
}
