package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): where receipt files are kept. */
public class FileStorageUtil {

    private static String rootPath = System.getProperty("java.io.tmpdir");

    public static void setRootPath(String path) {
        rootPath = path;
    }

    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        return new File(new File(new File(rootPath, bankVersion), accNo), date).getPath();
    }
}
