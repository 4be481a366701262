package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): one step of a download task. */
public class BankReceiptHandleRequest {

    private final long taskId;
    private final String accNo;
    private final LocalDate transDate;
    private final Integer taskStatus;

    public BankReceiptHandleRequest(long taskId, String accNo, LocalDate transDate, Integer taskStatus) {
        this.taskId = taskId;
        this.accNo = accNo;
        this.transDate = transDate;
        this.taskStatus = taskStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }
}
