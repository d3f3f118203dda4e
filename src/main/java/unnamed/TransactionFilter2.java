/*
 * Groups a list of transactions according to an integer filter type, optionally limited to one
 * account. The constructor chosen decides which criteria are set: type only, type with an account
 * and a child-inclusion flag, or type with a time range. filterWithCorporations switches on the
 * type and delegates to a TransFilterUtil grouping: the filtered variant when an account id is
 * set, otherwise the unfiltered one. Unknown types return an empty result.
 */
package unnamed;

import com.beltezo.biz.navtrans.util.TransFilterUtil;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.invest.SuperTransGroupVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionFilter2 {
    /**
     * Selects the grouping: 0 and 11 group by parent category, 1 by child category, 3 by
     * counterparty, 4 by corporation, 5 by month, 6 by quarter, 7 by period, 8 by week, 9 by day,
     * 10 by hour and 14 by member.
     */
    public int filterType;
    /**
     * Zero means no account restriction, as tested by hasAccountId.
     */
    public long accountId;
    public boolean includeChildren;
    /**
     * The time range is consulted only by filter type 8, and only when no account id is set.
     */
    public long startTime;
    public long endTime;

    public TransactionFilter2(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Leaves the time range at zero, so hasDateRange is false for filters built this way.
     */
    public TransactionFilter2(int filterType, long accountId, boolean includeChildren) {
        this.filterType = filterType;
        this.accountId = accountId;
        this.includeChildren = includeChildren;
    }

    /**
     * Leaves accountId at zero, so groupings built this way are never account-filtered.
     */
    public TransactionFilter2(int filterType, long startTime, long endTime) {
        this.filterType = filterType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final boolean hasAccountId() {
        return accountId != 0L;
    }

    /**
     * Both ends must be non-zero; a range with only one end set counts as no range.
     */
    public final boolean hasDateRange() {
        return startTime != 0L && endTime != 0L;
    }

    /**
     * Passes null corporations, so type 4 built through this method hands null to the corporation
     * grouping.
     */
    public TransactionGroupData filter(List<TransactionVo> transList, Map<Long, String> parTransTypeNameDict) {
        return filterWithCorporations(transList, parTransTypeNameDict, null);
    }

    public TransactionGroupData filterWithCorporations(List<TransactionVo> transList, Map<Long, String> parTransTypeNameDict, List<CorporationVo> corporationVos) {
        switch (filterType) {
            case 0:
            case 11:
                // An account id takes precedence: when set, the filtered grouping always runs,
                // with includeChildren forwarded as given.
                if (hasAccountId()) {
                    return TransFilterUtil.groupByParentCategoryFiltered(transList, parTransTypeNameDict, accountId, includeChildren);
                } else {
                    // Only the parent-category groupings receive the type-name dictionary; the
                    // other groupings do not use it.
                    return TransFilterUtil.groupByParentCategory(transList, parTransTypeNameDict);
                }

            case 1:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByChildCategoryFiltered(transList, accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByChildCategory(transList);
                }

            case 3:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByCounterpartyFiltered(transList, accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByCounterparty(transList);
                }

            case 14:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByMemberFiltered(transList, accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByMember(transList);
                }
            case 4:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByCorporationFiltered(transList, corporationVos, accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByCorporation(transList, corporationVos);
                }
            case 5:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByMonthFiltered(transList,accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByMonth(transList);
                }

            case 6:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByQuarterFiltered(transList,accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByQuarter(transList);
                }
            case 7:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByPeriodFiltered(transList,accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByPeriod(transList);
                }
            case 8:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByWeekFiltered(transList,accountId, includeChildren);
                } else {
                    // Example: accountId 0, startTime 1000 and endTime 2000 group by that range;
                    // with either end at 0 the list is grouped by week.
                    if (hasDateRange()) {
                        return TransFilterUtil.groupByDateRange(transList, startTime, endTime);
                    } else {
                        return TransFilterUtil.groupByWeek(transList);
                    }
                }

            case 9:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByDayFiltered(transList,accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByDay(transList);
                }

            case 10:
                if (hasAccountId()) {
                    return TransFilterUtil.groupByHourFiltered(transList, accountId, includeChildren);
                } else {
                    return TransFilterUtil.groupByHour(transList);
                }

            // Types not listed, such as 2, 12 or 13, fall through here.
            default:
                // 空的
                List<SuperTransGroupVo> groups = new ArrayList<>();
                Map<String, List<TransactionVo>> transMap = new HashMap<>();

                // Returns empty but non-null collections, so callers can iterate the result
                // without null checks.
                TransactionGroupData groupData = new TransactionGroupData();
                groupData.setTransactionsByKey(transMap);
                groupData.setGroups(groups);
                return groupData;
        }
    }
}
