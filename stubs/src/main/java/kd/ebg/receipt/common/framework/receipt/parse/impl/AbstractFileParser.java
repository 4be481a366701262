package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.util.regex.Pattern;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): reads a receipt file's name in pieces. */
public abstract class AbstractFileParser {

    private String[] pieces = new String[0];

    public abstract String getFileSplit();

    /** The host hands in the file's name; it is split by getFileSplit(). */
    public void parse(String fileName) {
        pieces = fileName.split(Pattern.quote(getFileSplit()));
    }

    public String getParsedString(int index) {
        return pieces[index];
    }
}
