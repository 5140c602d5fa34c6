package com.veltatro.android.util;

import android.content.Context;

import com.veltatro.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Dates and times as the app shows them and sends them. Dates travel as "yyyy-MM-dd", times of
 * day as "HH:mm" and points in time as "yyyy-MM-dd HH:mm[:ss]"; the server's "/Date(ms)/" values
 * come in as milliseconds. Screens also use date4j DateTime for calendar days.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String DATE_SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final String CLOCK = "HH:mm";

    private static final String[] WEEK_DAYS_CN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_DAYS_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * A new SimpleDateFormat is made on each call because one instance is not safe to share
     * between threads. Locale.CHINA keeps the output independent of the device language, and the
     * device's time zone applies.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isEnglish(Context context) {
        // A null context gives the Chinese forms.
        return context != null && "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    // ---- current day and time ----

    /**
     * Today as a calendar day (no time part).
     */
    public static DateTime today() {
        return DateTime.today(TimeZone.getDefault());
    }

    /**
     * The current moment, to the second.
     */
    public static DateTime now() {
        // Drops the fraction of a second.
        return DateTime.now(TimeZone.getDefault()).truncate(DateTime.Unit.SECOND);
    }

    /**
     * The current moment as "yyyy-MM-dd HH:mm:ss" (the taxi order time of "now").
     */
    public static String getCurrentTime() {
        return format(DATE_SECOND, new Date());
    }

    public static String currentDateString() {
        return format(DATE_SECOND, new Date());
    }

    // ---- conversions ----

    /**
     * Milliseconds of the start of the DateTime's day (or of its time, when it has one) in the
     * device's time zone.
     */
    public static long toMillis(DateTime dateTime) {
        return dateTime.getMilliseconds(TimeZone.getDefault());
    }

    public static Date toDate(DateTime dateTime) {
        return new Date(toMillis(dateTime));
    }

    public static Date fromDateTime(DateTime dateTime) {
        return toDate(dateTime);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a millisecond time.
     */
    public static String fromMillis(long millis) {
        return format(DATE_SECOND, new Date(millis));
    }

    // ---- parsing ----

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" ('/' is taken for '-' and
     * 'T' for the space); null when the text is none of these.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // "2016/03/05T08:30:00" becomes "2016-03-05 08:30:00".
        String value = text.trim().replace('/', '-').replace('T', ' ');
        String[] patterns = {DATE_SECOND, DATE_MINUTE, DATE};
        for (String pattern : patterns) {
            // The patterns are fixed width, so a pattern's length equals the length of its text:
            // "yyyy-MM-dd HH:mm:ss" and "2016-03-05 08:30:00" are both 19 characters. Longer
            // patterns are tried first so that seconds and minutes are not lost.
            if (value.length() < pattern.length()) {
                continue;
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects impossible dates such as "2016-02-30" instead of rolling
            // them over.
            format.setLenient(false);
            try {
                // Anything after the pattern is cut off: "2016-03-05 08:30:00.123" reads to the
                // second.
                return format.parse(value.substring(0, pattern.length()));
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return null;
    }

    public static Date parse(String text) {
        return parseDate(text);
    }

    public static Date parseDateTime(String text) {
        return parseDate(text);
    }

    public static Date stringToDate(String text) {
        return parseDate(text);
    }

    /**
     * Minutes since midnight of a time of day "H:mm" or "HH:mm" (also the time part of
     * "yyyy-MM-dd HH:mm").
     */
    public static int toMinutes(String time) {
        // "2016-03-05 08:30" gives 8 × 60 + 30 = 510. Text without ':' or with non-digits throws.
        String clock = time.trim();
        int space = clock.lastIndexOf(' ');
        if (space >= 0) {
            clock = clock.substring(space + 1);
        }
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    public static int parseTime(String time) {
        return toMinutes(time);
    }

    public static int parseClock(String time) {
        return toMinutes(time);
    }

    public static int parseTimeOfDay(String time) {
        return toMinutes(time);
    }

    /**
     * Minutes a train stands at a stop, given its (departure, arrival) times of day ("HH:mm") as
     * the stop list holds them: from the arrival to the later departure; past midnight counts on
     * into the next day.
     */
    public static int minutesBetween(String departure, String arrival) {
        // For an arrival at "23:55" and a departure at "00:10", 10 − 1435 = −1425, and adding 1440
        // gives 15 minutes.
        int minutes = toMinutes(departure) - toMinutes(arrival);
        return minutes < 0 ? minutes + 24 * 60 : minutes;
    }

    /**
     * Whether the time lies more than the given milliseconds after now.
     */
    public static boolean isLaterThan(Date date, long millis) {
        // A null date gives false.
        return date != null && date.getTime() - System.currentTimeMillis() > millis;
    }

    // ---- dates: "yyyy-MM-dd" ----

    public static String formatDate(Date date) {
        return format(DATE, date);
    }

    public static String formatDate(long millis) {
        return format(DATE, new Date(millis));
    }

    public static String toDateString(Date date) {
        return format(DATE, date);
    }

    public static String toDateTime(Date date) {
        return format(DATE, date);
    }

    /**
     * The calendar day of a moment, as "yyyy-MM-dd".
     */
    public static String truncateToDay(Date date) {
        return format(DATE, date);
    }

    /**
     * The "yyyy-MM-dd" part of a date or date-time text.
     */
    public static String toDisplayDate(String dateTime) {
        // Null or shorter text is returned unchanged: "2016-03-05 08:30" gives "2016-03-05".
        return dateTime == null || dateTime.length() < DATE.length() ? dateTime : dateTime.substring(0, DATE.length());
    }

    public static String formatDisplayDate(String dateTime) {
        return toDisplayDate(dateTime);
    }

    // ---- date and time ----

    /**
     * "yyyy-MM-dd HH:mm:ss" (the recent-orders list reads train order times back in this form).
     */
    public static String formatDateTime(Date date) {
        return format(DATE_SECOND, date);
    }

    public static String formatDateTime(long millis) {
        // Unlike formatDateTime(Date), this stops at the minute.
        return format(DATE_MINUTE, new Date(millis));
    }

    public static String formatTimestamp(long millis) {
        return format(DATE_MINUTE, new Date(millis));
    }

    public static String formatOrderTime(long millis) {
        return format(DATE_MINUTE, new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long millis) {
        return format(DATE_SECOND, new Date(millis));
    }

    public static String formatMillis(Long millis) {
        // A null Long throws when unboxed.
        return format(DATE_SECOND, new Date(millis));
    }

    public static String toDateTimeString(Date date) {
        return format(DATE_SECOND, date);
    }

    /**
     * "MM-dd HH:mm".
     */
    public static String formatDisplayTime(Date date) {
        return format("MM-dd HH:mm", date);
    }

    /**
     * "yyyy年MM月dd日 HH:mm".
     */
    public static String formatChineseDate(Date date) {
        return format("yyyy年MM月dd日 HH:mm", date);
    }

    /**
     * A moment in the app's language: "yyyy-MM-dd HH:mm" in English, "yyyy年MM月dd日 HH:mm"
     * otherwise (screens cut the month-to-minute part out of it at fixed places).
     */
    public static String formatDate(long millis, Context context) {
        // Both forms keep two-digit fields, so their positions are stable: "2016-03-05 08:30" in
        // English, "2016年03月05日 08:30" otherwise.
        return format(isEnglish(context) ? DATE_MINUTE : "yyyy年MM月dd日 HH:mm", new Date(millis));
    }

    public static String formatDateTime(long millis, Context context) {
        return formatDate(millis, context);
    }

    public static String formatLocalizedDateTime(long millis, Context context) {
        return formatDate(millis, context);
    }

    /**
     * Month and day in the app's language: "MM-DD" in English, "MM月DD日" otherwise.
     */
    public static String formatDate(DateTime dateTime, Context context) {
        // date4j patterns use "DD" for the day of the month, unlike SimpleDateFormat's "dd".
        return dateTime.format(isEnglish(context) ? "MM-DD" : "MM月DD日");
    }

    // ---- times of day: "HH:mm" ----

    public static String formatTime(long millis) {
        return format(CLOCK, new Date(millis));
    }

    public static String formatTime(Date date) {
        return format(CLOCK, date);
    }

    public static String formatClock(long millis) {
        return format(CLOCK, new Date(millis));
    }

    public static String formatTimeOfDay(long millis) {
        return format(CLOCK, new Date(millis));
    }

    // ---- durations ----

    /**
     * A span of minutes as "X小时Y分钟" ("Y分钟" under an hour).
     */
    public static String formatMinutes(int minutes) {
        int hours = minutes / 60;
        // 125 gives "2小时5分钟" and 45 gives "45分钟".
        return (hours > 0 ? hours + "小时" : "") + (minutes % 60) + "分钟";
    }

    public static String formatDuration(int minutes) {
        return formatMinutes(minutes);
    }

    public static String formatRunTime(int minutes) {
        return formatMinutes(minutes);
    }

    /**
     * A span of milliseconds as "X小时Y分钟".
     */
    public static String formatDuration(long millis) {
        // Part minutes are dropped: 90,500 ms is 1 minute, "1分钟".
        return formatMinutes((int) (millis / 60000));
    }

    public static String formatCountdown(long millis) {
        return formatDuration(millis);
    }

    // ---- week days and day labels ----

    /**
     * Name of a date4j week day (1 Sunday .. 7 Saturday).
     */
    public static String getWeekDayName(Context context, Integer weekDay) {
        // weekDay must be 1 to 7. Any other value is out of the array's range, and a null value
        // throws when unboxed.
        return (isEnglish(context) ? WEEK_DAYS_EN : WEEK_DAYS_CN)[weekDay - 1];
    }

    public static String getWeekDay(DateTime dateTime, Context context) {
        return getWeekDayName(context, dateTime.getWeekDay());
    }

    public static String getWeekday(DateTime dateTime, Context context) {
        return getWeekDay(dateTime, context);
    }

    /**
     * Week day name of a "yyyy-MM-dd" date.
     */
    public static String getWeekday(Context context, String date) {
        // toDisplayDate lets a full date-time text be passed, since only its "yyyy-MM-dd" part is
        // parsed.
        return getWeekDay(new DateTime(toDisplayDate(date)), context);
    }

    public static String formatDate(Context context, String date) {
        return getWeekday(context, date);
    }

    /**
     * "Today" or "Tomorrow" for those days, otherwise the week day name.
     */
    public static String getDateLabel(DateTime dateTime, Context context) {
        // Truncated so the week day name is taken from the calendar day alone.
        DateTime day = dateTime.truncate(DateTime.Unit.DAY);
        if (day.isSameDayAs(today())) {
            return context.getString(R.string.today);
        } else if (day.isSameDayAs(today().plusDays(1))) {
            return context.getString(R.string.tomorrow);
        }
        return getWeekDay(day, context);
    }

    /**
     * Day label of a "yyyy-MM-dd" date, as getDateLabel.
     */
    public static String getDayLabel(Context context, String date) {
        return getDateLabel(new DateTime(toDisplayDate(date)), context);
    }
}
