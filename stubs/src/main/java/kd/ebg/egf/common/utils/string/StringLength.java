package kd.ebg.egf.common.utils.string;

import java.nio.charset.Charset;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): byte lengths. */
public class StringLength {

    public static int getLength4DataWithEncoding(String data, String encoding) {
        return data.getBytes(Charset.forName(encoding)).length;
    }
}
