/*
 * Collects every receipt entry for one account and date by paging through the bank's list query.
 * The current-page field holds a start offset, not a page number. queryReceiptList starts it at
 * "0", pack reads it into the message, and parse sets the last-page flag when fewer than 100
 * entries come back. The loop adds 100 after each call until that flag is set, then returns all
 * gathered entries in order.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt.api;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.banks.crcb.dc.service.helper.RequestPacker;
import kd.ebg.receipt.banks.crcb.dc.service.helper.ResponseParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public class BankQueryReceiptListImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        final String accNo = bankReceiptRequest.getAccNo();
        final LocalDate transDate = bankReceiptRequest.getTransDate();
        // 当前页保存的是查询起始序号
        final int startIndex = Integer.parseInt(this.getCurrentPage());

        return RequestPacker.packReceiptQueryMessage(accNo, transDate, startIndex);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {

        List<String> results = ResponseParser.parserReceiptMessage(responseStr);
        // The size-zero test is already covered by the under-100 test. For example, replies of
        // 100, 100 and 37 entries give three calls at offsets 0, 100 and 200, and the loop then
        // stops. A final page of exactly 100 causes one more call, which returns fewer.
        if (results.size() == 0 || results.size() < 100) {
            this.setLastPage(true);
        }
        return BankReceiptResponseEB.success(results);
    }

    @Override
    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        return "CL0146";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取电子回单列表信息。", "BankQueryReceiptListImpl_0", "ebg-receipt-banks-crcb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "text/xml;charset=UTF-8");
    }

    public static List<String> queryReceiptList(String accNo, LocalDate transDate) {
        final List<String> result = new ArrayList<>(16);
        final BankQueryReceiptListImpl bankQueryReceiptList = new BankQueryReceiptListImpl();
        final BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).build();

        // Both values must be set before the first call, because pack parses the offset and the
        // loop reads the flag.
        bankQueryReceiptList.setCurrentPage("0");
        bankQueryReceiptList.setLastPage(false);

        for (boolean lastPage = false; !lastPage; lastPage = bankQueryReceiptList.isLastPage()) {
            final BankReceiptResponseEB response = bankQueryReceiptList.doBiz(bankReceiptRequest);
            // A null response or null data adds nothing for that call, but the offset still
            // advances.
            if (Objects.nonNull(response) && Objects.nonNull(response.getData())) {
                result.addAll((List<String>) response.getData());
            }
            // Advances the start offset by the page size of 100 that parse checks against.
            bankQueryReceiptList.setCurrentPage(Integer.parseInt(bankQueryReceiptList.getCurrentPage()) + 100);
        }

        return result;
    }
}
