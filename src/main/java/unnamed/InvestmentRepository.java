/*
 * Contract for storing AccountSummaryItem holdings and for computing totals, costs, profits,
 * market values and holding values between a start time and an end time. Each item is addressed
 * either by name or by an id together with an account id. Some of the calculations also take an
 * int type argument.
 */
package unnamed;

import java.util.List;

public interface InvestmentRepository {
    boolean deleteById(long id);

    boolean deleteHolding(AccountSummaryItem holding);

    List<AccountSummaryItem> findAllByName(String name);

    AccountSummaryItem findById(long id);

    boolean saveHolding(AccountSummaryItem holding);

    double calcTotalByName(String name, long startTime, long endTime);

    double calcTotalById(long id, long accountId, long startTime, long endTime);

    double calcCostByName(String name, long startTime, long endTime);

    double calcCost(long id, long accountId, long startTime, long endTime);

    double calcCostById(long id, long accountId, int type, long startTime, long endTime);

    double calcProfitByName(String name, int type, long startTime, long endTime);

    double calcProfitById(long id, long accountId, int type, long startTime, long endTime);

    double calcMarketValueByName(String name, long startTime, long endTime);

    double calcHoldingValueByName(String name, long startTime, long endTime);
}
