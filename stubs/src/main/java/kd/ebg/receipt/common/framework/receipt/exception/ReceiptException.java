package kd.ebg.receipt.common.framework.receipt.exception;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a receipt job's error. */
public class ReceiptException extends RuntimeException {

    public ReceiptException(String message) {
        super(message);
    }
}
