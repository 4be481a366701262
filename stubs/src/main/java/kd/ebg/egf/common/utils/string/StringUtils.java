package kd.ebg.egf.common.utils.string;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): string checks. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
