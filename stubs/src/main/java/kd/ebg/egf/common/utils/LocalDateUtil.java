package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): dates as yyyyMMdd. */
public class LocalDateUtil {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");

    public static String formatDate(LocalDate date) {
        return date.format(FORMAT);
    }

    public static LocalDate parserDate(String date) {
        return LocalDate.parse(date, FORMAT);
    }
}
