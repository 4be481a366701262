/*
 * Builds the list of receipt files for a task in PROCESSING status. It asks the bank for the
 * receipts of the account and transaction date, one JSON string per receipt. For each receipt it
 * queries the file name details and creates a DownloadListDetail. The detail's file link holds
 * that JSON reply, which BankReceiptDownloadImpl later reads, and its file name is built from the
 * account, the date and fields of the receipt. No receipts from the bank raises ReceiptException.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.api.BankQueryReceiptFileNameImpl;
import kd.ebg.receipt.banks.crcb.dc.service.receipt.api.BankQueryReceiptListImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {

        long taskId = request.getTaskId();
        DownloadTaskService downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
        downloadTaskService.findById(taskId);

        List<DownloadListDetail> result = new ArrayList<>(16);
        String accNo = request.getAccNo();
        String transDateStr = LocalDateUtil.formatDate(request.getTransDate());
        LocalDate transDate = request.getTransDate();

        // Each entry is one receipt record serialised as a JSON string.
        List<String> jsonList = BankQueryReceiptListImpl.queryReceiptList(accNo, transDate);

        logger.info("查询到的回单数量-list.size() = {}", jsonList.size());
        if (jsonList.size() == 0) {

            // An empty bank answer is treated as an error, not as an empty successful list.
            throw new ReceiptException(ResManager.loadKDString("银行返回：无符合条件的数据。", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]));

        }

        for (String jsonStr : jsonList) {

            DownloadListDetail downloadListDetail = new DownloadListDetail();

            // One extra bank call per receipt, so the time this handler takes grows with the
            // number of receipts.
            String receiptFileNameJsonString = BankQueryReceiptFileNameImpl.queryReceiptFileName(accNo, transDate,
                    jsonStr);

            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            // Keys are case-sensitive and differ in style ("unionSeqNo" versus "TxnAmt"); a
            // missing key gives null, which the builder below appends as the text "null".
            String unionSeqNo = jsonObject.getString("unionSeqNo");
            String txnAmt = jsonObject.getString("TxnAmt");
            String credFlag = jsonObject.getString("CredFlag");
            String settlAcct = jsonObject.getString("SettlAcct");

            // 文件名格式：账号_日期_unionSeqNo_TxnAmt_CredFlag_SettlAcct.pdf
            StringBuilder newFileName = new StringBuilder();
            // Example: account A1, date string D, unionSeqNo S, TxnAmt 10.00, CredFlag C and
            // SettlAcct B2 give "A1_D_S_10.00_C_B2.pdf".
            newFileName.append(accNo).append("_");
            newFileName.append(transDateStr).append("_");
            newFileName.append(unionSeqNo).append("_");
            newFileName.append(txnAmt).append("_");
            newFileName.append(credFlag).append("_");
            newFileName.append(settlAcct).append(".pdf");

            // Stored as returned; BankReceiptDownloadImpl parses it as JSON to get downloadFileNme
            // and verifyCode.
            downloadListDetail.setFileLink(receiptFileNameJsonString);
            downloadListDetail.setFileName(newFileName.toString());

            result.add(downloadListDetail);
        }
        if (result.size() == 0) {

            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。", "BankReceiptFetchListImpl_1", "ebg-receipt-banks-crcb-dc", new Object[0]));

        }

        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return "dev01";
    }

    @Override
    public String getBizCode() {
        return "CRCB_DC_BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取重庆农商行回单文件列表。", "BankReceiptFetchListImpl_2", "ebg-receipt-banks-crcb-dc", new Object[0]);
    }

    @Override
    public boolean isBreak() {
        return true;
    }

}
