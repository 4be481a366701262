/*
 * Downloads one receipt file from a URL and writes it into a save directory. download stores the
 * URL, file name and save path in the context's running parameters and then calls doBiz on a new
 * instance, so those parameters must be set before configFactory, pack and recv read them.
 * configFactory points the connection at the URL, and pack sends the file name and URL as JSON
 * while turning response logging off. recv writes the received bytes to disk, and parse turns
 * logging back on and returns success with no data.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt.api;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.utils.FileCommonUtils;

public class DownloadFileImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DownloadFileImpl.class);

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String url = runningParams.get("url");
        String fileName = runningParams.get("fileName");
        String accNo = bankReceiptRequest.getAccNo();
        String transDateStr = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate());
        logger.info("重庆农商行回单文件下载-{}-{}-回单文件名：{}-请求地址：{}", accNo, transDateStr, fileName, url);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fileName", fileName);
        jsonObject.put("url", url);
        // 下载的文件内容不写入响应日志
        EBContext.getContext().setRemoveWriteResponseLog(true);
        return jsonObject.toJSONString();
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {
        EBContext.getContext().setRemoveWriteResponseLog(false);
        return BankReceiptResponseEB.success();
    }

    @Override
    public String recv(InputStream inputStream) {
        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String url = runningParams.get("url");
        String savePath = runningParams.get("savePath");
        String fileName = runningParams.get("fileName");
        try {
            byte[] data = readInputStream(inputStream);
            // Decodes with the platform default charset, only so that bodies under 500 characters
            // can be logged as text; longer bodies, such as a full file, are not logged.
            String content = new String(data);
            if (content.length() < 500) {
                logger.info("响应数据：{}", content);
            }
            File saveDir = FileCommonUtils.getFileByPath(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // The file name comes from the running parameters, so the resolved path is checked
            // against the save directory before anything is written.
            File file = FileCommonUtils.getFileByPath(saveDir + File.separator + fileName);
            // A name such as ../x resolves to the parent of the save directory and is rejected
            // with an IOException, which the catch below logs.
            if (!isInsideDir(saveDir, file)) {
                throw new IOException("file name resolves outside save directory: " + fileName);
            }
            // An existing file with the same name is overwritten.
            try (final FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
            }

            logger.info("重庆农商行回单文件下载-文件保存成功-回单文件名：{}-请求地址：{}", fileName, url);

        } catch (Exception e) {
            logger.error("重庆农商行回单文件下载-回单文件名：" + fileName + "-请求地址：" + url + "-异常：", e);
        }

        return "";
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator
     * appended to the base stops a sibling such as /data/receipts2 from matching /data/receipts.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private byte[] readInputStream(InputStream inputStream) throws IOException {
        // Reads in 1024-byte chunks until end of stream and keeps the whole body in memory; the
        // input stream itself is not closed here.
        byte[] buffer = new byte[1024];
        int len;
        try (final ByteArrayOutputStream bos = new ByteArrayOutputStream();) {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
    }

    @Override
    public String getDeveloper() {
        return "LW";
    }

    @Override
    public String getBizCode() {
        return "download";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("电子回单下载", "DownloadFileImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
        // 添加Request Method
        factory.setHttpHeader("Request Method", "GET");
        // 添加accept
        factory.setHttpHeader("accept", "*/*");
        // 添加connection
        factory.setHttpHeader("connection", "Keep-Alive");
        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String url = runningParams.get("url");
        // The match is case-sensitive, so any URL without the upper-case text HTTPS, including one
        // starting with lower-case https, is set to HTTP. The url parameter must be present, or
        // contains throws.
        if (!url.contains("HTTPS")) {
            factory.setProtocol("HTTP");
        }
        // The whole URL is passed as the address.
        factory.setIp(url);
    }

    public static void download(String accNo, LocalDate transDate, String fileUrl, String fileName, String bakPathParentPath) {

        // These parameters replace whatever the context held before, and configFactory, pack and
        // recv read them during doBiz.
        Map<String, String> runningParams = Maps.newHashMapWithExpectedSize(16);
        runningParams.put("url", fileUrl);
        runningParams.put("fileName", fileName);
        runningParams.put("savePath", bakPathParentPath);
        EBContext.getContext().setRunningParams(runningParams);

        final DownloadFileImpl downloadFile = new DownloadFileImpl();

        // The request carries only the account and date, which pack uses for logging.
        BankReceiptRequest downloadBankReceiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).build();
        downloadFile.doBiz(downloadBankReceiptRequest);
    }

}
