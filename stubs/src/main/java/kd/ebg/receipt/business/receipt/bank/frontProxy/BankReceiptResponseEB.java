package kd.ebg.receipt.business.receipt.bank.frontProxy;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): the result of one request to the bank. */
public class BankReceiptResponseEB {

    private final Object data;

    private BankReceiptResponseEB(Object data) {
        this.data = data;
    }

    public static BankReceiptResponseEB success() {
        return new BankReceiptResponseEB(null);
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(data);
    }

    public Object getData() {
        return data;
    }
}
