package kd.ebg.receipt.common.utils;

import java.io.File;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): files by path. */
public class FileCommonUtils {

    public static File getFileByPath(String path) {
        return new File(path);
    }
}
