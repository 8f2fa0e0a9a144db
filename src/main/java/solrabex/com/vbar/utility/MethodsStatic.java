/*
 * Formats the current moment as year-month-day with 24-hour time in the default locale and time
 * zone. Each call builds a new SimpleDateFormat, so no instance of that non-thread-safe class is
 * shared.
 */
package solrabex.com.vbar.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MethodsStatic {
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
