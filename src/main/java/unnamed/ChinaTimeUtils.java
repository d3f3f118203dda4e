/*
 * Converts timestamps between the device's default time zone and the fixed GMT+08:00 zone by
 * reading wall-clock fields in one zone and setting the same fields in the other. It also reports
 * the raw-offset difference as a number or signed string. Calendars come from a per-thread cache
 * keyed by zone id, so a returned Calendar is the cached object and changes on the next conversion
 * in that thread. isChinaZone is fixed when the class loads.
 */
package unnamed;


import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class ChinaTimeUtils {
    /**
     * Calendar is mutable and not thread-safe, so each thread keeps its own map; the "default"
     * entry takes whatever default zone is set when the thread first reads the cache.
     */
    public static final ThreadLocal<HashMap<String, Calendar>> calendarCache = new ThreadLocal<HashMap<String, Calendar>>() {
        @Override
        public synchronized HashMap<String, Calendar> initialValue() {
            HashMap<String, Calendar> hashMap = new HashMap<>();
            hashMap.put("default", Calendar.getInstance());
            return hashMap;
        }
    };

    public static Calendar getCalendarForZone(String zone) {
        Calendar calendar = calendarCache.get().get(zone);

        if (calendar == null) {
            TimeZone tz = TimeZone.getTimeZone(zone);
            calendar = Calendar.getInstance(tz);
            calendarCache.get().put(zone, calendar);
        }

        return calendar;
    }

    /**
     * 获取当前时区与目标时区时区偏移量的差值
     */
    public static int getZoneOffsetDiff(String zone) {
        TimeZone localTz = TimeZone.getDefault();
        int localOffset = localTz.getRawOffset();
        TimeZone targetTz = TimeZone.getTimeZone(zone);
        int targetOffset = targetTz.getRawOffset();
        // Raw offsets in milliseconds, daylight saving ignored; with a GMT+00:00 default and zone
        // GMT+08:00 this gives 0 - 28,800,000 = -28,800,000.
        return localOffset - targetOffset;
    }

    //"GMT+08:00"
    private static final String CHINA_TIME_ZONE = "GMT+08:00";

    //是否在北京时区
    public final static boolean isChinaZone = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60) == 8;

    /**
     * 将北京时间转换为当前时区的时间
     */
    public static long chinaToLocalMillis(long chinaDateMillis) {
        if (isChinaZone || chinaDateMillis <= 0) {
            return chinaDateMillis;
        }

        return chinaToLocalCalendar(chinaDateMillis).getTimeInMillis();
    }

    /**
     * 将当前时区的时间转换为北京时区时间
     */
    public static long localToChinaMillis(long localDateMillis) {
        if (isChinaZone || localDateMillis <= 0) {
            return localDateMillis;
        }

        return localToChinaCalendar(localDateMillis).getTimeInMillis();
    }

    /**
     * 将当前时区的时间转换为北京时区时间
     */
    public static Calendar localToChinaCalendar(long localDateMillis) {
        // The default-zone wall-clock time is reinterpreted as GMT+8 time: with a GMT+00:00
        // default, 10:00 local becomes 10:00 in GMT+8, an instant 28,800,000 ms earlier.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(localDateMillis);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);

        Calendar chinaCalendar = getCalendarForZone(CHINA_TIME_ZONE);
        // This set overload leaves MILLISECOND alone, so it is set separately; otherwise the
        // cached calendar would keep milliseconds from its previous use.
        chinaCalendar.set(year, month, day, hour, minute, second);
        chinaCalendar.set(Calendar.MILLISECOND, millisecond);
        return chinaCalendar;
    }

    /**
     * 将北京时间转换为当前时区的时间
     *
     * @param chinaDateMillis 时间戳
     */
    public static Calendar chinaToLocalCalendar(long chinaDateMillis) {
        Calendar chinaCalendar = getCalendarForZone(CHINA_TIME_ZONE);
        chinaCalendar.setTimeInMillis(chinaDateMillis);

        int year = chinaCalendar.get(Calendar.YEAR);
        int month = chinaCalendar.get(Calendar.MONTH);
        int day = chinaCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = chinaCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = chinaCalendar.get(Calendar.MINUTE);
        int second = chinaCalendar.get(Calendar.SECOND);
        int millisecond = chinaCalendar.get(Calendar.MILLISECOND);

        // Reverse of localToChinaCalendar: with a GMT+00:00 default the resulting millis are the
        // input plus 28,800,000.
        Calendar calendar = calendarCache.get().get("default");
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar;
    }

    /**
     * 获取当前时区与北京时区的偏移量差值
     */
    public static long getChinaOffsetDiff() {
        TimeZone localZone = TimeZone.getDefault();
        long localOffset = localZone.getRawOffset();
        TimeZone chinaZone = TimeZone.getTimeZone(CHINA_TIME_ZONE);
        long chinaOffset = chinaZone.getRawOffset();
        return localOffset - chinaOffset;
    }

    /**
     * 根据与北京时区的时区偏移量差值结果获取带正负号的偏移量字符串。
     * 比如：在北京时区，返回的是空字符串。
     */
    public static String getChinaOffsetString() {
        long offsetDiff = getChinaOffsetDiff();
        // The sign is opposite to the difference and the number is in milliseconds: a GMT+00:00
        // default gives "+28800000" and a GMT+09:00 default gives "-3600000".
        if (offsetDiff > 0) {
            return "-" + Math.abs(offsetDiff);
        } else if (offsetDiff < 0) {
            return "+" + Math.abs(offsetDiff);
        } else {
            return "";
        }
    }

    /**
     * 根据当前时区，将timestamp加上时区偏移量
     *
     * @param timestamp 当前时区的timestamp
     * @return 有偏移量的timestamp
     */
    public static long addChinaOffset(long timestamp) {
        // Only negative values pass through here, and zero is shifted. Raw offsets are used, so
        // with a GMT+00:00 default the result is timestamp - 28,800,000 whatever the
        // daylight-saving state.
        if (timestamp >= 0 && isChinaZone == false) {
            return timestamp + getZoneOffsetDiff(CHINA_TIME_ZONE);
        } else {
            return timestamp;
        }
    }
}
