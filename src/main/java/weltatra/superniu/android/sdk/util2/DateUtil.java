/*
 * Formats Date values as strings through per-thread SimpleDateFormat instances, because
 * SimpleDateFormat keeps mutable state and is not thread-safe. The one-argument formatDate uses
 * the date-only pattern, and formatDateAfterDays builds on it. The two-argument form falls back to
 * the date-time pattern when no format is given.
 */
package weltatra.superniu.android.sdk.util2;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期操作
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtil {

    /**
     * Each thread gets its own formatter on its first get, built by createFormat.
     */
    public static final ThreadLocal<SimpleDateFormat> DATETIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {  
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        }  
    };
    
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {  
            return new SimpleDateFormat("yyyy-MM-dd");  
        }  
    };
    
    public static final ThreadLocal<SimpleDateFormat> TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {  
            return new SimpleDateFormat("HH:mm:ss");  
        }  
    };
    
    public static String formatDate(Date date) {
        return formatDate(date, DATE_FORMAT.get());
    }

    /**
     * A null format falls back to the date-time pattern. A null date yields an empty string
     * instead of an exception.
     */
    public static String formatDate(Date date, SimpleDateFormat format) {
        if (format == null) {
            format = DATETIME_FORMAT.get();
        }
        
        if (date == null) { 
            return "";
        } else {
            return format.format(date);
        }
    }
    
    /**
     * Calendar.add rolls over month and year ends, and a negative days value moves back. The
     * result uses the default time zone and the date-only pattern.
     */
    public static String formatDateAfterDays(int days) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DAY_OF_MONTH, days);

        return formatDate(rightNow.getTime());
    }

}
