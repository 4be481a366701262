package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): one exchange with the bank. */
public interface IBankReceipt extends IBankService {

    String pack(BankReceiptRequest request);

    BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr);
}
