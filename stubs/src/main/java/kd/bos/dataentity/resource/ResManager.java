package kd.bos.dataentity.resource;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): gives the text back. */
public class ResManager {

    public static String loadKDString(String text, String id, String project, Object... args) {
        return text;
    }
}
