package kd.ebg.receipt.business.receipt.entity;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a download task's status. */
public enum TaskStatus {

    PROCESSING(1), DOWNLOADING(2);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
