package kd.ebg.egf.common.model.bank.login;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): one setting of a bank login. */
public class BankLoginConfig {

    private final String key;
    private final String name;
    private final String description;
    private final String defaultValue;
    private boolean readOnly;

    public BankLoginConfig(String key, String name, String description, String defaultValue) {
        this.key = key;
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
    }

    public BankLoginConfig set2ReadOnly() {
        readOnly = true;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
