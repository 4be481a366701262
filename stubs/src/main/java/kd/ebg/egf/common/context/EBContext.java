package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): the current thread's running context. */
public class EBContext {

    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private Map<String, String> runningParams = new HashMap<>();

    private boolean removeWriteResponseLog;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }

    public void setRunningParams(Map<String, String> runningParams) {
        this.runningParams = runningParams;
    }

    public boolean isRemoveWriteResponseLog() {
        return removeWriteResponseLog;
    }

    public void setRemoveWriteResponseLog(boolean removeWriteResponseLog) {
        this.removeWriteResponseLog = removeWriteResponseLog;
    }
}
