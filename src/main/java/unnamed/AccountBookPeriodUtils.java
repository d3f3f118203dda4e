package unnamed;

import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The bookkeeping periods of a book: its month (the current period), week, quarter and year, the
 * periods before them, and the month periods that begin on a chosen day of the month.
 * <p>
 * The forms that take only the book count natural periods, as DateUtils does. The forms that take
 * a start day count a month period from that day of one month to the day before it in the next,
 * and a year period from that day of January; a time of 0 or less means now.
 */
public final class AccountBookPeriodUtils {

    private AccountBookPeriodUtils() {
    }

    // ---- periods that begin on a start day ----

    private static long now(long time) {
        return time > 0 ? time : System.currentTimeMillis();
    }

    /** Start of the month period that holds time: the start day of its month or the month before. */
    private static Calendar periodCalendar(int startDay, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.getDayStartTime(now(time)));
        if (c.get(Calendar.DAY_OF_MONTH) < Math.min(startDay, c.getActualMaximum(Calendar.DAY_OF_MONTH))) {
            c.add(Calendar.MONTH, -1);
        }
        setStartDay(c, startDay);
        return c;
    }

    /** Sets the start day, kept within the month's last day. */
    private static void setStartDay(Calendar c, int startDay) {
        c.set(Calendar.DAY_OF_MONTH, Math.min(startDay, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private static long periodStartOf(int startDay, long time) {
        return periodCalendar(startDay, time).getTimeInMillis();
    }

    private static long periodStartAfter(int startDay, long time) {
        Calendar c = periodCalendar(startDay, time);
        c.add(Calendar.MONTH, 1);
        setStartDay(c, startDay);
        return c.getTimeInMillis();
    }

    private static long periodEndOf(int startDay, long time) {
        return periodStartAfter(startDay, time) - 1;
    }

    private static long periodStartBefore(int startDay, long time) {
        Calendar c = periodCalendar(startDay, time);
        c.add(Calendar.MONTH, -1);
        setStartDay(c, startDay);
        return c.getTimeInMillis();
    }

    /** The year period begins on the start day of January; days of January before it belong to the year before. */
    private static Calendar yearCalendar(int startDay, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.getDayStartTime(now(time)));
        if (c.get(Calendar.MONTH) == Calendar.JANUARY && c.get(Calendar.DAY_OF_MONTH) < startDay) {
            c.add(Calendar.YEAR, -1);
        }
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, startDay);
        return c;
    }

    public static long getMonthStartTime(int startDay, long time) {
        return periodStartOf(startDay, time);
    }

    public static long getMonthEndTime(int startDay, long time) {
        return periodEndOf(startDay, time);
    }

    public static long saveMonthBeginTime(int startDay, long time) {
        return getMonthStartTime(startDay, time);
    }

    public static long saveMonthEndTime(int startDay, long time) {
        return getMonthEndTime(startDay, time);
    }

    public static long getYearStartTime(int startDay, long time) {
        return yearCalendar(startDay, time).getTimeInMillis();
    }

    public static long getYearEndTime(int startDay, long time) {
        Calendar c = yearCalendar(startDay, time);
        c.add(Calendar.YEAR, 1);
        return c.getTimeInMillis() - 1;
    }

    /** A week is the natural week that holds time; the start day counts for months only. */
    public static long getWeekStartTime(int startDay, long time) {
        return DateUtils.startOfWeek(new Date(now(time))).getTime();
    }

    public static long getWeekEndTime(int startDay, long time) {
        return getWeekStartTime(startDay, time) + 7 * DateUtils.DAY_IN_MILLIS - 1;
    }

    public static long saveWeekBeginTime(int startDay, long time) {
        return getWeekStartTime(startDay, time);
    }

    public static long saveWeekEndTime(int startDay, long time) {
        return getWeekEndTime(startDay, time);
    }

    public static long nextPeriodStart(int startDay, long time) {
        return periodStartAfter(startDay, time);
    }

    public static long nextPeriodEnd(int startDay, long time) {
        return periodEndOf(startDay, periodStartAfter(startDay, time));
    }

    public static long previousPeriodStart(int startDay, long time) {
        return periodStartBefore(startDay, time);
    }

    public static long previousPeriodEnd(int startDay, long time) {
        return periodStartOf(startDay, time) - 1;
    }

    /** The year of the month period that holds time, e.g. "2013". */
    public static String getYear(int startDay, long time) {
        return String.valueOf(periodCalendar(startDay, time).get(Calendar.YEAR));
    }

    /** The month (two digits, from 01) of the month period that holds time, e.g. "07". */
    public static String getPeriod(int startDay, long time) {
        return String.format(Locale.US, "%02d", periodCalendar(startDay, time).get(Calendar.MONTH) + 1);
    }

    /** "year-quarter" of the month period that holds the day (month from 1), e.g. "2013-3". */
    public static String getPeriodKey(int startDay, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        Calendar c = periodCalendar(startDay, date.getTimeInMillis());
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) / 3 + 1);
    }

    // ---- the book's current month period ----

    public static long getMonthBeginTime(AccountBookVo book) {
        return DateUtils.getMonthBeginTime(book);
    }

    public static long getMonthEndTime(AccountBookVo book) {
        return DateUtils.getMonthEndTime(book);
    }

    public static long getMonthBegin(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getMonthStart(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getMonthEnd(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getCurrentMonthBeginTime(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getCurrentMonthEndTime(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getCurrentMonthBegin(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getCurrentMonthEnd(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getPeriodStart(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getPeriodEnd(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    /** A service context that is no book stands for the current book. */
    public static long getPeriodStart(ServiceContext context) {
        return getPeriodStart(bookOf(context));
    }

    public static long getPeriodEnd(ServiceContext context) {
        return getPeriodEnd(bookOf(context));
    }

    private static AccountBookVo bookOf(ServiceContext context) {
        Object book = context;
        return book instanceof AccountBookVo ? (AccountBookVo) book : AccountBookManager.getInstance().getCurrentBook();
    }

    public static long getPeriodBeginTime(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getPeriodStartTime(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getPeriodEndTime(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getStartTime(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getBeginTime(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getEndTime(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getDefaultStartTime(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getDefaultEndTime(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long defaultStartTime(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long defaultEndTime(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getCurrentPeriodStart(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getStartOfPeriod(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    /** Month (from 1) of the book's current period. */
    public static int getPeriodMonth(AccountBookVo book) {
        return DateUtils.getMonth(getMonthBeginTime(book)) + 1;
    }

    // The report's period types: 0 the month, 2 the week, 3 the quarter, 4 the year.
    public static long getFirstPeriodStart(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getFirstPeriodEnd(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getSecondPeriodStart(AccountBookVo book) {
        return getWeekBeginTime(book);
    }

    public static long getSecondPeriodEnd(AccountBookVo book) {
        return getWeekEndTime(book);
    }

    public static long getThirdPeriodStart(AccountBookVo book) {
        return getQuarterBeginTime(book);
    }

    public static long getThirdPeriodEnd(AccountBookVo book) {
        return getQuarterEndTime(book);
    }

    public static long getFourthPeriodStart(AccountBookVo book) {
        return getYearBeginTime(book);
    }

    public static long getFourthPeriodEnd(AccountBookVo book) {
        return getYearEndTime(book);
    }

    // ---- the book's cycle: its month period, the ones around it, and its quarter and year ----

    public static long getCurrentCycleStart(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getCurrentCycleEnd(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getCustomCycleStart(AccountBookVo book) {
        return getMonthBeginTime(book);
    }

    public static long getCustomCycleEnd(AccountBookVo book) {
        return getMonthEndTime(book);
    }

    public static long getLastCycleStart(AccountBookVo book) {
        return getLastMonthBeginTime(book);
    }

    public static long getLastCycleEnd(AccountBookVo book) {
        return getLastMonthEndTime(book);
    }

    public static long getPreviousCycleStart(AccountBookVo book) {
        return getLastMonthBeginTime(book);
    }

    public static long getPreviousCycleEnd(AccountBookVo book) {
        return getLastMonthEndTime(book);
    }

    public static long getNextCycleStart(AccountBookVo book) {
        return getMonthEndTime(book) + 1;
    }

    public static long getNextCycleEnd(AccountBookVo book) {
        return DateUtils.monthEndOf(getNextCycleStart(book));
    }

    public static long getCycleStartOfQuarter(AccountBookVo book) {
        return getQuarterBeginTime(book);
    }

    public static long getCycleEndOfQuarter(AccountBookVo book) {
        return getQuarterEndTime(book);
    }

    public static long getCycleStartOfYear(AccountBookVo book) {
        return getYearBeginTime(book);
    }

    public static long getCycleEndOfYear(AccountBookVo book) {
        return getYearEndTime(book);
    }

    /** The same moment one period later. */
    public static long getNextPeriodTime(AccountBookVo book, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    // ---- the period before ----

    public static long getLastMonthBeginTime(AccountBookVo book) {
        return DateUtils.getLastMonthBeginTime(book);
    }

    public static long getLastMonthEndTime(AccountBookVo book) {
        return DateUtils.getLastMonthEndTime(book);
    }

    public static long getLastMonthBegin(AccountBookVo book) {
        return getLastMonthBeginTime(book);
    }

    public static long getLastMonthEnd(AccountBookVo book) {
        return getLastMonthEndTime(book);
    }

    /** The period compared with the current one: the month before. */
    public static long getComparePeriodStart(AccountBookVo book) {
        return getLastMonthBeginTime(book);
    }

    public static long getComparePeriodEnd(AccountBookVo book) {
        return getLastMonthEndTime(book);
    }

    /** Start of the period before the one that holds time. */
    public static long getPreviousPeriodStart(AccountBookVo book, long time) {
        return DateUtils.monthStartOf(DateUtils.monthStartOf(time) - 1);
    }

    /** End of the period before the one that holds time. */
    public static long getPreviousPeriodEnd(AccountBookVo book, long time) {
        return DateUtils.monthStartOf(time) - 1;
    }

    public static long getPreviousPeriod(AccountBookVo book, long time) {
        return getPreviousPeriodStart(book, time);
    }

    /** The same moment one period earlier (the day is kept within the shorter month). */
    public static long getPreviousPeriodMillis(AccountBookVo book, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MONTH, -1);
        return c.getTimeInMillis();
    }

    // ---- week ----

    public static long getWeekBeginTime(AccountBookVo book) {
        return DateUtils.getWeekBeginTime(book);
    }

    public static long getWeekEndTime(AccountBookVo book) {
        return DateUtils.getWeekEndTime(book);
    }

    public static long getWeekBegin(AccountBookVo book) {
        return getWeekBeginTime(book);
    }

    public static long getWeekStart(AccountBookVo book) {
        return getWeekBeginTime(book);
    }

    public static long getWeekEnd(AccountBookVo book) {
        return getWeekEndTime(book);
    }

    public static long getCurrentWeekBeginTime(AccountBookVo book) {
        return getWeekBeginTime(book);
    }

    public static long getCurrentWeekEndTime(AccountBookVo book) {
        return getWeekEndTime(book);
    }

    public static long getCurrentWeekBegin(AccountBookVo book) {
        return getWeekBeginTime(book);
    }

    public static long getCurrentWeekEnd(AccountBookVo book) {
        return getWeekEndTime(book);
    }

    public static long getThisWeekBeginTime(AccountBookVo book) {
        return getWeekBeginTime(book);
    }

    public static long getThisWeekEndTime(AccountBookVo book) {
        return getWeekEndTime(book);
    }

    public static long getLastWeekBeginTime(AccountBookVo book) {
        return DateUtils.getLastWeekStartTime(book);
    }

    public static long getLastWeekEndTime(AccountBookVo book) {
        return DateUtils.getLastWeekEndTime(book);
    }

    public static long getLastWeekBegin(AccountBookVo book) {
        return getLastWeekBeginTime(book);
    }

    public static long getLastWeekEnd(AccountBookVo book) {
        return getLastWeekEndTime(book);
    }

    // ---- quarter ----

    public static long getQuarterBeginTime(AccountBookVo book) {
        return DateUtils.getQuarterBeginTime(book);
    }

    public static long getQuarterEndTime(AccountBookVo book) {
        return DateUtils.getQuarterEndTime(book);
    }

    public static long getQuarterBegin(AccountBookVo book) {
        return getQuarterBeginTime(book);
    }

    public static long getQuarterStart(AccountBookVo book) {
        return getQuarterBeginTime(book);
    }

    public static long getQuarterEnd(AccountBookVo book) {
        return getQuarterEndTime(book);
    }

    public static long getCurrentQuarterBeginTime(AccountBookVo book) {
        return getQuarterBeginTime(book);
    }

    public static long getCurrentQuarterEndTime(AccountBookVo book) {
        return getQuarterEndTime(book);
    }

    public static long getCurrentQuarterBegin(AccountBookVo book) {
        return getQuarterBeginTime(book);
    }

    public static long getCurrentQuarterEnd(AccountBookVo book) {
        return getQuarterEndTime(book);
    }

    public static long getLastQuarterBegin(AccountBookVo book) {
        return DateUtils.getLastQuarterBeginTime(book);
    }

    public static long getLastQuarterEnd(AccountBookVo book) {
        return DateUtils.getLastQuarterEndTime(book);
    }

    // ---- year ----

    public static long getYearBeginTime(AccountBookVo book) {
        return DateUtils.getYearBeginTime(book);
    }

    public static long getYearEndTime(AccountBookVo book) {
        return DateUtils.getYearEndTime(book);
    }

    public static long getYearBegin(AccountBookVo book) {
        return getYearBeginTime(book);
    }

    public static long getYearStart(AccountBookVo book) {
        return getYearBeginTime(book);
    }

    public static long getYearEnd(AccountBookVo book) {
        return getYearEndTime(book);
    }

    public static long getCurrentYearBeginTime(AccountBookVo book) {
        return getYearBeginTime(book);
    }

    public static long getCurrentYearEndTime(AccountBookVo book) {
        return getYearEndTime(book);
    }

    public static long getCurrentYearBegin(AccountBookVo book) {
        return getYearBeginTime(book);
    }

    public static long getCurrentYearEnd(AccountBookVo book) {
        return getYearEndTime(book);
    }

    public static long getLastYearBeginTime(AccountBookVo book) {
        return DateUtils.getLastYearBeginTime(book);
    }

    public static long getLastYearEndTime(AccountBookVo book) {
        return DateUtils.getLastYearEndTime(book);
    }

    public static long getLastYearBegin(AccountBookVo book) {
        return getLastYearBeginTime(book);
    }

    public static long getLastYearEnd(AccountBookVo book) {
        return getLastYearEndTime(book);
    }

    // ---- a given month (from 0, as Calendar counts) or the year that begins with it ----

    public static long getMonthBeginTime(AccountBookVo book, int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getTimeInMillis();
    }

    public static long getMonthEndTime(AccountBookVo book, int year, int month) {
        return DateUtils.monthEndOf(getMonthBeginTime(book, year, month));
    }

    public static long getMonthBegin(AccountBookVo book, int year, int month) {
        return getMonthBeginTime(book, year, month);
    }

    public static long getMonthEnd(AccountBookVo book, int year, int month) {
        return getMonthEndTime(book, year, month);
    }

    public static long getFiscalMonthBegin(AccountBookVo book, int year, int month) {
        return getMonthBeginTime(book, year, month);
    }

    public static long getFiscalMonthEnd(AccountBookVo book, int year, int month) {
        return getMonthEndTime(book, year, month);
    }

    public static long getYearStartTime(AccountBookVo book, int year, int firstMonth) {
        return getMonthBeginTime(book, year, firstMonth);
    }

    public static long getYearEndTime(AccountBookVo book, int year, int firstMonth) {
        return getMonthBeginTime(book, year + 1, firstMonth) - 1;
    }

    // ---- days and formats ----

    public static boolean isSameDay(long time1, long time2) {
        return DateUtils.toDayIndex(time1) == DateUtils.toDayIndex(time2);
    }

    /** Calendar days from start to end; negative when end comes first. */
    public static int daysBetween(long start, long end) {
        return DateUtils.toDayIndex(end) - DateUtils.toDayIndex(start);
    }

    /** Days of the range with both ends counted: the 10th to the 18th is 9 days. */
    public static int countDays(long start, long end) {
        return daysBetween(start, end) + 1;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String formatDate(long time, String pattern) {
        return DateUtils.formatDate(time, pattern);
    }

    public static String formatTime(long time, String pattern) {
        return DateUtils.formatDate(time, pattern);
    }
}
