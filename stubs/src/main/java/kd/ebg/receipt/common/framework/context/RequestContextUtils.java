package kd.ebg.receipt.common.framework.context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): the values of the bank login it works for. */
public class RequestContextUtils {

    private static final Map<String, Map<String, String>> BANK_LOGINS = new ConcurrentHashMap<>();

    private static final ThreadLocal<String> CURRENT = new ThreadLocal<>();

    /** The host holds a bank login's values, keyed as the plug-in names them, and works for it on this thread. */
    public static void setBankLogin(String bankLoginId, Map<String, String> values) {
        BANK_LOGINS.put(bankLoginId, new HashMap<>(values));
        CURRENT.set(bankLoginId);
    }

    public static Map<String, String> getBankParameters(String bankLoginId) {
        return BANK_LOGINS.getOrDefault(bankLoginId, new HashMap<>());
    }

    public static String getBankParameterValue(String key) {
        return getBankParameters(CURRENT.get()).get(key);
    }

    public static String getCharset() {
        return getBankParameterValue("charset");
    }
}
