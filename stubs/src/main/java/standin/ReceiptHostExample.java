/*
 * Example host (not the receipt host's code): plays the host's part to start the CRCB_DC plug-in for one account and day.
 * It loads the bank version, holds the bank login's values, makes a download task, runs the plug-in's steps
 * (PROCESSING lists the receipts, DOWNLOADING downloads them) and parses the saved files' names.
 * usage: ReceiptHostExample HOST_PROPERTIES ACCNO DATE(yyyyMMdd)
 */
package standin;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.crcb.dc.CrcbDcMetaDataImpl;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.CrcbDcFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptHostExample {

    public static final String BANK_LOGIN_ID = "example";

    private static final AtomicLong TASK_IDS = new AtomicLong();

    public static CrcbDcMetaDataImpl loadBank() {
        CrcbDcMetaDataImpl bank = new CrcbDcMetaDataImpl();
        bank.baseConfigInit();
        bank.metaDataInit();
        return bank;
    }

    /** The bank login's values from the host's properties by the plug-in's keys (else the settings' defaults), and the backup root. */
    public static void setBankLogin(CrcbDcMetaDataImpl bank, Properties host) {
        List<BankLoginConfig> settings = new ArrayList<>(bank.getBankFrontConfig());
        settings.addAll(bank.getBankLoginExtraConfig());
        settings.addAll(bank.getBankLoginReceiptBaseConfig());
        Map<String, String> values = new HashMap<>();
        for (BankLoginConfig setting : settings) {
            values.put(setting.getKey(), host.getProperty(setting.getKey(), setting.getDefaultValue()));
        }
        RequestContextUtils.setBankLogin(BANK_LOGIN_ID, values);
        FileStorageUtil.setRootPath(host.getProperty("backupRoot"));
    }

    public static DownloadListTask newTask() {
        DownloadListTask task = new DownloadListTask();
        task.setId(TASK_IDS.incrementAndGet());
        task.setBankLoginId(BANK_LOGIN_ID);
        SpringContextUtil.getBean(DownloadTaskService.class).save(task);
        return task;
    }

    /** Runs the plug-in's steps that match the status; what PROCESSING lists is saved for the task. */
    public static List<DownloadListDetail> runSteps(CrcbDcMetaDataImpl bank, DownloadListTask task, String accNo, LocalDate date, TaskStatus status)
            throws ReflectiveOperationException {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(task.getId(), accNo, date, status.getId());
        List<DownloadListDetail> details = new ArrayList<>();
        for (Class<? extends IBankService> cls : bank.getBizImplClasses()) {
            if (!IBankReceiptHandle.class.isAssignableFrom(cls)) {
                continue;
            }
            IBankReceiptHandle step = (IBankReceiptHandle) cls.newInstance();
            if (step.match(request)) {
                details.addAll(step.doBiz(request).getData());
                if (step.isBreak()) {
                    break;
                }
            }
        }
        if (status == TaskStatus.PROCESSING) {
            SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getId(), details);
        }
        return details;
    }

    public static void main(String[] args) {
        if (args.length != 3) {
            System.err.println("usage: ReceiptHostExample HOST_PROPERTIES ACCNO DATE(yyyyMMdd)");
            System.exit(2);
        }
        try {
            Properties host = new Properties();
            try (Reader in = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
                host.load(in);
            }
            String accNo = args[1];
            LocalDate date = LocalDateUtil.parserDate(args[2]);
            CrcbDcMetaDataImpl bank = loadBank();
            System.out.println("Bank: " + bank.getBankName() + ", version " + bank.getBankVersionID());
            setBankLogin(bank, host);
            DownloadListTask task = newTask();

            List<DownloadListDetail> details = runSteps(bank, task, accNo, date, TaskStatus.PROCESSING);
            System.out.println("Listed " + details.size() + " receipts of " + accNo + " on " + args[2] + ":");
            for (DownloadListDetail detail : details) {
                System.out.println("  " + detail.getFileName() + "  " + detail.getFileLink());
            }

            runSteps(bank, task, accNo, date, TaskStatus.DOWNLOADING);
            File folder = new File(FileStorageUtil.getFileBakPathByAccNoAndDate(bank.getBankVersionID(), accNo, args[2]));
            File[] files = folder.listFiles();
            files = files == null ? new File[0] : files;
            Arrays.sort(files);
            System.out.println("Saved " + files.length + " files in " + folder + ":");
            for (File file : files) {
                System.out.println("  " + file.getName() + "  " + file.length() + " bytes");
            }

            System.out.println("Parsed file names:");
            for (File file : files) {
                CrcbDcFileParser parser = new CrcbDcFileParser();
                parser.parse(file.getName());
                System.out.println("  account " + parser.getAccNo() + ", date " + parser.getDate() + ", receipt " + parser.getReceiptNo());
            }
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            System.exit(1);
        }
    }
}
