package kd.ebg.receipt.common.constant;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a receipt file's upload status. */
public enum UploadTaskStatusEnum {

    UPLOAD_SUCCESS(1);

    private final int id;

    UploadTaskStatusEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
