/*
 * Time helpers for the server clock. They parse server date texts and HTTP Date headers, measure
 * spans against the device clock, and shift now by a clock offset.
 */
package com.zt.baseapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Date-time text as the server sends it. */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** RFC 1123 date of an HTTP "Date" header. */
    private static final String HTTP_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz";

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds of an HTTP date header; now when it is missing or unreadable, so no clock offset
     * follows from it.
     */
    public static long parseMillis(String httpDate) {
        if (httpDate != null) {
            try {
                // Locale.US is needed because the header's day and month names are English. A new
                // formatter per call means no SimpleDateFormat, which keeps state while parsing,
                // is shared between calls.
                return new SimpleDateFormat(HTTP_PATTERN, Locale.US).parse(httpDate).getTime();
            } catch (ParseException ignored) {
            }
        }
        return getNowMillis();
    }

    /**
     * Distance between the time and now, in the unit, whichever comes first.
     */
    public static long getSpanToNow(long millis, ConstUtils.TimeUnit unit) {
        // For example, a time 150000 ms away in either direction gives 2 MIN; the remainder is
        // dropped.
        return Math.abs(getNowMillis() - millis) / unit.millis;
    }

    /**
     * Now in milliseconds, moved by the offset to the server clock.
     */
    public static long getTimeStamp(long offset) {
        return getNowMillis() + offset;
    }

    public static String formatCurrentTime(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * Parses the server's date-time text; null when it is not in that form.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Text with extra characters after the seconds still parses, because parse reads from
            // the start and ignores the rest.
            return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        // A null date gives empty text rather than an exception.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Time passed since the server date-time text, in the unit; 0 for a time ahead of now, and
     * Long.MAX_VALUE for text that is not a date.
     */
    public static long elapsedSince(String text, ConstUtils.TimeUnit unit) {
        Date date = parse(text);
        if (date == null) {
            // Long.MAX_VALUE makes an unreadable time compare as older than any limit.
            return Long.MAX_VALUE;
        }
        // A future time counts as 0; for example, 90 seconds ago gives 1 in MIN.
        return Math.max(0, getNowMillis() - date.getTime()) / unit.millis;
    }
}
