/*
 * Builds local-midnight timestamps for recent days and maps each day to a balance from the remote
 * wealth index series. getRatesForDays takes the day list from lastDayTimestamps and, for each
 * day, picks the latest record not later than that day.
 */
package unnamed;

import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvestmentTrendUtils {

    /**
     * 最近count天的时间戳
     */
    public static long[] lastDayTimestamps(int count) {
        long[] lastDayTimestamps = new long[count];
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // The calendar starts count days before today's midnight, so the last entry is yesterday.
        // With count 3, the entries are the midnights 3, 2 and 1 days ago.
        mCalendar.add(Calendar.DAY_OF_MONTH, -count);
        for (int i = 0; i < count; i++) {
            lastDayTimestamps[i] = mCalendar.getTimeInMillis();
            mCalendar.setTimeInMillis(lastDayTimestamps[i]);
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // With count 0 the loop never runs, the calendar still holds today's midnight, and a
        // one-element array with that value is returned.
        if (count == 0) {
            long alphaDay = mCalendar.getTimeInMillis();
            lastDayTimestamps = new long[1];
            lastDayTimestamps[0] = alphaDay;
        }

        return lastDayTimestamps;
    }

    /**
     * Only the first 7 slots are filled, so count and the length of lastDayTimestamps must both be
     * at least 7. A null list, or one with fewer than 7 records, returns all zeros.
     */
    public static double[] getRatesForDays(long[] lastDayTimestamps, int count) {
        double[] valuesForDays = new double[count];
        List<BalanceRecord> list = InvestmentRemoteServiceImpl.getInstance().getWealthIndex2();
        if (list == null || list.size() < 7) {
            return valuesForDays;
        }
        for (int i = 0; i < 7; i++) {
            long ts = lastDayTimestamps[i];
            double rate = 0;
            // The break assumes records are sorted by ascending timestamp. The first record sets
            // the rate even when it is later than ts. With records on days 1, 3 and 5 and ts on
            // day 4, the day-3 balance wins.
            for (int j = 0; j < list.size(); j++) {
                BalanceRecord entry = list.get(j);
                if (entry == null) continue;
                if (j == 0) {
                    rate = entry.getBalance();
                } else {
                    if (entry.getTimestamp() > ts) {
                        break;
                    } else {
                        rate = entry.getBalance();
                    }
                }
            }
            valuesForDays[i] = rate;
        }
        return valuesForDays;
    }



}
