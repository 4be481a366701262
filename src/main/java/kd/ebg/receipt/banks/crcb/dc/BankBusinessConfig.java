/*
 * Supplies the property settings for the CRCB_DC version, returning whatever
 * getBankAddtionalPropertyConfigItems gives as its full item list and adding no items of its own.
 */
package kd.ebg.receipt.banks.crcb.dc;

import java.util.List;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public String getBankVersionID() {
        return "CRCB_DC";

    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return getBankAddtionalPropertyConfigItems();
    }


}
