/*
 * Formats a millisecond span as mm:ss through one shared formatter, set to UTC so no local zone
 * offset shifts the minutes.
 */
package pelrelio.paralyzer;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class DateTimeFormats {

    // A span in milliseconds as minutes and seconds
    public static final SimpleDateFormat MIN_SECS = new SimpleDateFormat("mm:ss");
    static {
        MIN_SECS.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
