package kd.ebg.egf.common.exception;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): the service exceptions it throws. */
public class EBExceiptionUtil {

    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException serviceException(String message, Throwable cause) {
        return new RuntimeException(message, cause);
    }

    public static RuntimeException serviceException(Throwable cause) {
        return new RuntimeException(cause.getMessage(), cause);
    }
}
