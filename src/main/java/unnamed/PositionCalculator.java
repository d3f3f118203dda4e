/*
 * Contract for a source of SyncRecord3 position records: lookup by id or string, listing, a
 * trading-day check, and return-rate and annualized-return calculations for a date with start and
 * end times.
 */
package unnamed;

import java.util.ArrayList;

public interface PositionCalculator {

    boolean hasPositions();

    SyncRecord3 getPositionAt(long id);

    /**
     * 得到持仓记录id
     *
     * @param position 持仓记录
     * @return id
     */
    long getPositionId(SyncRecord3 position);

    SyncRecord3 findPosition(String position);

    ArrayList<SyncRecord3> getPositions();

    boolean isTradingDay(long date);

    double computeReturnRate(long date, boolean includeStart, long startTime,
                             long endTime);

    double computeAnnualizedReturn(long date, boolean includeStart, long startTime,
                                   long endTime);

}
