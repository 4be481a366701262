package kd.ebg.receipt.common.model.receipt;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a download task. */
public class DownloadListTask {

    private long id;
    private String bankLoginId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public void setBankLoginId(String bankLoginId) {
        this.bankLoginId = bankLoginId;
    }
}
