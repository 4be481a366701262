package kd.ebg.receipt.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a bank version's business properties; the host adds none here. */
public abstract class BankPropertyConfig {

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return new ArrayList<>();
    }
}
