package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): builds bank login settings; the form flags are kept by no one here. */
public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return new BankLoginConfig(key, name, "", defaultValue);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String description, String defaultValue, boolean required, boolean encrypt) {
        return new BankLoginConfig(key, name, description, defaultValue);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean required, boolean encrypt, boolean password) {
        return new BankLoginConfig(key, name, "", defaultValue);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description, String defaultValue, boolean required, boolean encrypt) {
        return new BankLoginConfig(key, name.loadKDString(), description.loadKDString(), defaultValue);
    }
}
