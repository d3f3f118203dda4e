/*
 * Builds debug strings by reflecting over an object's public instance fields. It also holds
 * QueryFilter, an immutable filter with optional name and category and a start-to-end time range,
 * and Version, a major/minor pair; both print through toDebugString. A static initializer tries to
 * create ReflectionFormatterImpl and falls back to a plain instance, recording which one it got in
 * reflectionAvailable. getInstance returns that object. The base instance answers getCurrency with
 * defaultVersion and findMatches with an empty list.
 */
package unnamed;

import com.ibm.icu.util.Currency;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReflectionFormatter {

    @Deprecated
    public static final Version defaultVersion = new Version(2, 0);

    public static final ReflectionFormatter instance;

    public static final boolean reflectionAvailable;

    public static final class QueryFilter {

        /**
         * Null name and category and the widest range mean no restriction. Because formatTime
         * drops those bounds, ALL prints as QueryFilter(exact='false').
         */
        public static final QueryFilter ALL = new QueryFilter(null, null, Long.MIN_VALUE, Long.MAX_VALUE, false);

        public final String name; // nullable

        public final String category; // nullable

        public final long start;

        public final long end;

        @Deprecated
        public final boolean exact;

        public QueryFilter(String name, String category, long start, long end, boolean exact) {
            this.name = name;
            this.category = category;
            this.start = start;
            this.end = end;
            this.exact = exact;
        }

        public static QueryFilter getAll() {
            return ALL;
        }

        /**
         * Null equals only null; when str is not null, the result comes from String.equals.
         */
        public static boolean equalsNullable(String str, String other) {
            return NullSafeStrings.identical(str, other) || (str != null && str.equals(other));
        }

        public static QueryFilter now() {
            return forDate(new Date());
        }

        /**
         * Start and end are both set to the date's millisecond time, so the range is a single
         * instant.
         */
        public static QueryFilter forDate(Date date) {
            return getAll().atTime(date);
        }

        /**
         * A null bound leaves that end open: a null startDate gives Long.MIN_VALUE and a null
         * endDate gives Long.MAX_VALUE.
         */
        public static QueryFilter withDateRange(Date startDate, Date endDate) {
            return getAll().inRange(startDate, endDate);
        }

        public static QueryFilter byName(String name) {
            return getAll().withName(name);
        }

        /**
         * Compares the same fields that hashCode mixes, so filters that match also hash alike.
         */
        public boolean matches(QueryFilter other) {
            return NullSafeStrings.identical(this, other) || (other != null && equalsNullable(name, other.name) && equalsNullable(category, other.category) && start == other.start && end == other.end && exact == other.exact);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof QueryFilter && matches((QueryFilter) obj);
        }

        /**
         * This and the other with/at/in/asExact methods return new instances; a filter is never
         * changed in place.
         */
        public QueryFilter withCategory(String category) {
            return new QueryFilter(name, category, start, end, exact);
        }

        @Override
        public int hashCode() {
            int result = 0;
            if (name != null) {
                result = name.hashCode();
            }
            if (category != null) {
                result = (31 * result) + category.hashCode();
            }
            // Each long is mixed in as its low 32 bits and then its high 32 bits; for example,
            // start 1 contributes 1 and then 0.
            result = (31 * result) + (int) start;
            result = (31 * result) + (int) (start >>> 32);
            result = (31 * result) + (int) end;
            result = (31 * result) + (int) (end >>> 32);
            result = (31 * result) + (exact ? 1 : 0);
            return result;
        }

        public QueryFilter atTime(Date date) {
            return new QueryFilter(name, category, date.getTime(), date.getTime(), exact);
        }

        public QueryFilter inRange(Date startdate, Date enddate) {
            long time1 = startdate == null ? Long.MIN_VALUE : startdate.getTime();
            long time2 = enddate == null ? Long.MAX_VALUE : enddate.getTime();
            return new QueryFilter(name, category, time1, time2, exact);
        }

        public QueryFilter withName(String name) {
            return new QueryFilter(name, category, start, end, exact);
        }

        public QueryFilter asExact() {
            return new QueryFilter(name, category, start, end, true);
        }

        @Override
        public String toString() {
            return toDebugString(this);
        }
    }

    public static final class Version {
        public final int major;

        public final int minor;

        public Version(int major, int minor) {
            this.major = major;
            this.minor = minor;
        }

        @Override
        public String toString() {
            return toDebugString(this);
        }
    }

    @Deprecated
    public ReflectionFormatter() {
    }

    public static String toDebugString(Object obj) {
        return reflectToString(obj);
    }

    public static String formatTime(long timestamp) {
        // The extreme values mark an open range bound and yield null, which reflectToString treats
        // as a field to leave out.
        if (timestamp == Long.MAX_VALUE || timestamp == Long.MIN_VALUE) {
            return null;
        }
        return TimeFormatter.format(timestamp);
    }

    static {
        boolean available;
        ReflectionFormatter formatter;
        // Any Throwable, including class loading or cast errors, selects the fallback, so
        // initialising this class does not fail.
        try {
            formatter = (ReflectionFormatter) ReflectionFormatterImpl.class.newInstance();
            available = true;
        } catch (Throwable t) {
            available = false;
            formatter = new ReflectionFormatter();
        }
        instance = formatter;
        reflectionAvailable = available;
    }

    /**
     * Visits public fields, including inherited ones, and skips statics. Date and Long values go
     * through formatTime and all others through String.valueOf. A null field or a null formatted
     * value is omitted. Version(2,0) gives text such as Version(major='2',minor='0'); the field
     * order follows getFields.
     */
    public static String reflectToString(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Field field : obj.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object fieldVal = field.get(obj);
                if (fieldVal != null) {
                    String val;
                    if (fieldVal instanceof Date) {
                        val = formatTime(((Date) fieldVal).getTime());
                    } else if (fieldVal instanceof Long) {
                        val = formatTime((Long) fieldVal);
                    } else {
                        val = String.valueOf(fieldVal);
                    }
                    if (val != null) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(field.getName());
                        sb.append("='");
                        sb.append(val);
                        sb.append("'");
                    }
                }
            }
        } catch (Throwable th) {
        }
        // The class-name prefix is added after the loop, so a reflection failure part-way still
        // returns a bracketed string holding the fields gathered so far.
        sb.insert(0, obj.getClass().getSimpleName() + "(");
        sb.append(")");
        return sb.toString();
    }

    public static ReflectionFormatter getInstance() {
        return instance;
    }

    /**
     * Both arguments are ignored in this class.
     */
    public Version getCurrency(String currencyCode, Currency.CurrencyUsage currencyUsage) {
        return defaultVersion;
    }

    public List<String> findMatches(QueryFilter filter) {
        return Collections.emptyList();
    }
}
