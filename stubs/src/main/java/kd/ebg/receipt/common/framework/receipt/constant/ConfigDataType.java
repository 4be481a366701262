package kd.ebg.receipt.common.framework.receipt.constant;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a setting's data type. */
public enum ConfigDataType {
    TEXT
}
