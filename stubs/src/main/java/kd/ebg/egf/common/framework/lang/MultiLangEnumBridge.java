package kd.ebg.egf.common.framework.lang;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): a text with its resource id. */
public class MultiLangEnumBridge {

    private final String text;

    public MultiLangEnumBridge(String text, String id, String project) {
        this.text = text;
    }

    public String loadKDString() {
        return text;
    }
}
