package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): one step of a download task, chosen by the task's status. */
public interface IBankReceiptHandle extends IBankService {

    boolean match(BankReceiptHandleRequest request);

    BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request);

    /** True when no later step runs for this status. */
    boolean isBreak();
}
