/*
 * Handles a receipt task in DOWNLOADING status by fetching each listed receipt file. It loads the
 * task's detail rows and skips rows already marked as uploaded. For each remaining row it reads
 * the file name and verify code from the row's JSON file link and builds a URL from the configured
 * receipt_download_pre prefix. DownloadFileImpl then saves the file under a backup path for the
 * account and date. It returns the rows it downloaded, and throws ReceiptException when the task
 * has no rows or when no row needed downloading.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.api.DownloadFileImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadTaskStatusEnum;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Set by init on every doBiz call; it is a public instance field, so calls sharing one handler
     * instance also share it.
     */
    public DownloadListDetailService downloadListDetailService;

    /**
     * Must run before the detail service is used; doBiz calls it first.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        DownloadTaskService downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
        DownloadListTask task = downloadTaskService.findById(taskId);

        String accNo = request.getAccNo();
        // The task's bank login id selects which CrcbDcCommConfig is built below.
        String bankLogin = task.getBankLoginId();
        String transDateStr = LocalDateUtil.formatDate(request.getTransDate());
        LocalDate transDate = request.getTransDate();
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        if (downloadListDetails.size() == 0) {

            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]));

        }
        List<DownloadListDetail> result = new ArrayList<>(16);
        // Backup directory key: the fixed prefix "CRCB_DC" plus account number and formatted
        // transaction date.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate("CRCB_DC", accNo, transDateStr);
        CrcbDcCommConfig crcbDcCommConfig = (CrcbDcCommConfig) EBConfigBuilder.getInstance().buildConfig(CrcbDcCommConfig.class,
                bankLogin);
        for (DownloadListDetail detail : downloadListDetails) {
            String fileLink = detail.getFileLink();
            String fileName = detail.getFileName();

            // Already uploaded rows are left out of the result, so a task whose rows are all
            // uploaded ends in the empty-result exception below.
            if (detail.getUploadFlag() == UploadTaskStatusEnum.UPLOAD_SUCCESS.getId()) {
                continue;
            }

            // fileLink 为 JSON：{"downloadFileNme":...,"verifyCode":...}
            JSONObject jsonObject = JSONObject.parseObject(fileLink);
            String downloadFileNme = jsonObject.getString("downloadFileNme");
            String verifyCode = jsonObject.getString("verifyCode");
            String urlPre = crcbDcCommConfig.getReceipt_download_pre();
            // The prefix is checked inside the loop, so a missing prefix fails only when at least
            // one row still needs downloading.
            if (StringUtils.isEmpty(urlPre)) {

                throw new ReceiptException(ResManager.loadKDString("回单文件下载地址不能为空。", "BankReceiptDownloadImpl_1", "ebg-receipt-banks-crcb-dc", new Object[0]));

            }
            StringBuilder url = new StringBuilder();
            // With prefix P, file name F1 and verify code V9, the URL is
            // "P?DownloadFileNme=F1&electricNo=V9"; the values are appended as they are.
            url.append(urlPre).append("?DownloadFileNme=").append(downloadFileNme);
            url.append("&electricNo=").append(verifyCode);
            DownloadFileImpl.download(accNo, transDate, url.toString(), fileName, bakFilePath);
            // A row is added only after download returns normally, so the result lists exactly the
            // rows fetched in this call.
            result.add(detail);
        }
        if (result.size() == 0) {

            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件为空。", "BankReceiptDownloadImpl_2", "ebg-receipt-banks-crcb-dc", new Object[0]));

        }
        return BankReceiptHandleResponseEB.success(result);

    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CRCB_DC_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("重庆农商银行直联版回单文件下载。", "BankReceiptDownloadImpl_3", "ebg-receipt-banks-crcb-dc", new Object[0]);
    }
}
