package kd.ebg.receipt.business.receipt.atom;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a step that lets later steps run. */
public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    @Override
    public boolean isBreak() {
        return false;
    }
}
