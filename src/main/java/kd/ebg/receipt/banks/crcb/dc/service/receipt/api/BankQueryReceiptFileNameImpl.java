/*
 * Sends a receipt-generation request for one account and transaction date and returns the string
 * read from the bank's reply. queryReceiptFileName builds the request and runs it through the
 * inherited doBiz. pack builds the outgoing XML message with RequestPacker from the request's
 * account, date and request string. parse wraps ResponseParser's result as a successful response.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt.api;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.banks.crcb.dc.service.helper.RequestPacker;
import kd.ebg.receipt.banks.crcb.dc.service.helper.ResponseParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public class BankQueryReceiptFileNameImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        final String accNo = bankReceiptRequest.getAccNo();
        final LocalDate transDate = bankReceiptRequest.getTransDate();
        // The caller-supplied request string is handed to the packer unchanged.
        final String jsonStr = bankReceiptRequest.getRequestStr();
        return RequestPacker.packReceiptCreateMessage(accNo, transDate, jsonStr);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        // Always reports success here, and the parsed value becomes the data that
        // queryReceiptFileName reads back.
        return BankReceiptResponseEB.success(ResponseParser.parserReceiptFileMessage(responseStr));
    }

    @Override
    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        return "CL0147";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("回单生成请求", "BankQueryReceiptFileNameImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Declares the body as UTF-8 XML after the base setup has run.
        factory.setHttpHeader("Content-Type", "text/xml;charset=UTF-8");
    }

    public static String queryReceiptFileName(String accNo, LocalDate transDate, String jsonStr) {
        final BankQueryReceiptFileNameImpl bankQueryReceiptFileName = new BankQueryReceiptFileNameImpl();
        final BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).requestStr(jsonStr).build();
        final BankReceiptResponseEB response = bankQueryReceiptFileName.doBiz(bankReceiptRequest);
        // The cast assumes the data is a String, and a null response here would throw a
        // NullPointerException.
        return (String) response.getData();
    }
}
