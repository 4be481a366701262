package kd.ebg.egf.common.framework.frame;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): serial numbers. */
public class Sequence {

    private static final AtomicLong COUNTER = new AtomicLong();

    /** 18 characters: yyMMddHHmmss and a 6-digit counter, unique in a run of fewer than a million a second. */
    public static String gen18Sequence() {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
        return time + String.format("%06d", COUNTER.incrementAndGet() % 1000000);
    }
}
