/*
 * Declares transaction-module services: investment checks, adding or renaming a member and making
 * it the default, icon lookup by name, budget generation, fund and stock quotes keyed by string,
 * transaction lists for account-book IDs, and routing helpers.
 */
package com.beltezo.base.provider;

import android.content.Context;

import com.beltezo.model.AccountBookVo;

import java.util.HashMap;
import java.util.List;

import unnamed.ContextInitializer;
import unnamed.PerformanceStats;
import unnamed.PriceBar;
import unnamed.TransactionItem;

public interface TransProvider extends ContextInitializer {

    boolean isInvestmentAccount(AccountBookVo accountBookVo);

    void toastRouterFail();

    void gotoAccountPage(Context context);

    void addMemberAndSetDefaultMember(String memberName);

    void updateMemberAndSetDefaultMember(String oldMemberNameId, String newMemberNameId);

    int getIconIndexByName(String iconName);

    /**
     * Returns an int and takes its period, first weekday and rollover setting as ints, with
     * per-card amounts in a String-to-Double map.
     */
    int generateBudget(int period, int firstWeekDay, int hasRolloverBook, double total, HashMap<String, Double> cardMap);

    /**
     * Accepts a raw List, so the compiler checks no element type; fetchQuotesForStocks is declared
     * the same way.
     */
    HashMap<String, List<PerformanceStats>> fetchQuotesForFunds(List fundCodeList);

    List<TransactionItem> getShowTransDataList(Context mContext, String url, long[] accBookVo);

    HashMap<String, List<PriceBar>> fetchQuotesForStocks(List stockCodeList);

    @Override
    void init(Context context);

    void addLoginAccount(String accountId);

    boolean isInvestmentBook();
}
