package kd.ebg.receipt.common.framework.properties;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): one business property. */
public class PropertyConfigItem {
}
