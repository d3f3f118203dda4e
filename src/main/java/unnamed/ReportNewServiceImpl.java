/*
 * Serves report screens by turning a ReportFilterVo into DAO queries and by building the pick
 * lists that report filters offer. The constructor fills every DAO field from one TransDaoFactory
 * bound to the context's database, and the transaction service from ServiceRegistry; all other
 * methods rely on those fields. getReportRecords picks one query per report type. The two
 * drill-down methods switch on the same type to place the detail id into one filter slot, then
 * call the shared income or expense builder. getMonthlySummary merges two month-keyed queries into
 * a sorted twelve-month series.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no per-call state: every method reads the injected DAOs and the filter passed in, so one
 * instance can serve repeated report requests.
 */
public class ReportNewServiceImpl extends DataManagerBridge implements ReportQueryService {
    /**
     * The DAO fields are public and non-final, so code holding the instance can replace them; the
     * methods below read them on every call.
     */
    public ItemDao categoryDao;
    public TradingEntityStore accountDao;
    public RecordDao5 memberDao;
    public TransactionDao5 accountCategoryDao;
    public TransactionQuery transactionService;
    /**
     * Starts as null and is replaced in the constructor; every report query and getSubItems go
     * through it, so it must not be reset to null afterwards.
     */
    public TransactionQueryDao reportDao = null;

    /**
     * All DAOs come from a single TransDaoFactory instance for serviceContext.getDatabase(), so
     * the queries below run against the same database; the transaction service is looked up
     * separately and is the only route for the transaction-list methods.
     */
    public ReportNewServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        // The factory is fetched once here and not kept, so the DAOs are fixed to this database
        // for the object's life.
        TransDaoFactory instance = TransDaoFactory.getInstance(serviceContext.getDatabase());
        this.categoryDao = instance.getCategoryDao();
        this.accountDao = instance.getCorporationDao();
        this.memberDao = instance.getRecordDao();
        this.accountCategoryDao = instance.getAccountDao();
        this.reportDao = instance.getTransactionQueryDao();
        this.transactionService = ServiceRegistry.getInstance(serviceContext).getTransactionService();
    }

    /**
     * Passes both arguments straight to listPendingItems with no checks, so any meaning of j and i
     * is set by the DAO.
     */
    @Override
    public List<CurrencyRateInfo> getSubItems(long j, int i) {
        return this.reportDao.listPendingItems(j, i);
    }

    /**
     * Maps report types to queries: 1 balance, 2 invest, 3 category, 4 week, 5 corporation, 6
     * project, 7 budget, 8 month, 9 day, 10 net worth, 11 cash, 13 subcategory, 14 member, 16
     * loan, 17 member report. Any other value, such as 12 or 15, logs a debug line and returns
     * null, so callers must handle a null list.
     */
    @Override
    public List<TradeRecord3> getReportRecords(ReportFilterVo reportFilterVo) {
        int reportType = reportFilterVo.getReportType();
        // The negated checks for 1, 5, 7 and 16 send those types to the returns at the bottom of
        // each nested block; for example type 5 falls past the inner blocks to
        // queryCorporationRecords.
        if (reportType != 1) {
            if (reportType == 2) {
                return queryInvestRecords(reportFilterVo);
            }
            if (reportType == 3) {
                return queryCategoryRecords(reportFilterVo);
            }
            if (reportType == 4) {
                return queryWeekRecords(reportFilterVo);
            }
            if (reportType != 5) {
                if (reportType == 6) {
                    return queryProjectRecords(reportFilterVo);
                }
                if (reportType != 7) {
                    if (reportType == 8) {
                        // Types 8 and 9 use no other filter field: only getEndTime() is passed, as
                        // the single argument of the DAO query.
                        return queryMonthRecords(reportFilterVo.getEndTime());
                    }
                    if (reportType == 9) {
                        return queryDayRecords(reportFilterVo.getEndTime());
                    }
                    if (reportType == 10) {
                        return queryNetWorthRecords(reportFilterVo);
                    }
                    if (reportType == 11) {
                        return queryCashRecords(reportFilterVo);
                    }
                    if (reportType == 13) {
                        return querySubcategoryRecords(reportFilterVo);
                    }
                    if (reportType == 14) {
                        return queryMemberRecords(reportFilterVo);
                    }
                    if (reportType != 16) {
                        if (reportType == 17) {
                            return queryMemberReportRecords(reportFilterVo);
                        }
                        LogHelper.logDebug("ReportNewServiceImpl", "unsupport report type");
                        return null;
                    }
                    return queryLoanRecords(reportFilterVo);
                }
                return queryBudgetRecords(reportFilterVo);
            }
            return queryCorporationRecords(reportFilterVo);
        }
        return queryBalanceRecords(reportFilterVo);
    }

    /**
     * When z is true the list opens with a default choice that has an empty child list. Each row
     * from listPage(1, -1) then becomes a parent whose children come from a separate
     * listByAccountId call, so a list of N parents costs N+1 DAO queries.
     */
    @Override
    public List<ParentWithChildrenMultipleChoiceVo> getCategoryTreeChoices(boolean z) {
        ArrayList arrayList = new ArrayList();
        if (z) {
            arrayList.add(new ParentWithChildrenMultipleChoiceVo(CommonMultipleChoiceVo.createDefault(), new ArrayList<>()));
        }
        for (Attachment transactionVo3 : this.categoryDao.listPage(1, -1)) {
            CommonMultipleChoiceVo commonMultipleChoiceVo = new CommonMultipleChoiceVo();
            // The parent id is the row's getTransId(), and the same value is the key used to fetch
            // its children just below.
            commonMultipleChoiceVo.setId(transactionVo3.getTransId());
            commonMultipleChoiceVo.setName(transactionVo3.getAccountName());
            ArrayList arrayList2 = new ArrayList();
            List<Attachment> listByAccountId = this.categoryDao.listByAccountId(transactionVo3.getTransId());
            // Children keep the order listByAccountId returns; an empty result still yields the
            // parent with an empty child list.
            for (int i = 0; i < listByAccountId.size(); i++) {
                CommonMultipleChoiceVo commonMultipleChoiceVo2 = new CommonMultipleChoiceVo();
                commonMultipleChoiceVo2.setId(listByAccountId.get(i).getTransId());
                commonMultipleChoiceVo2.setName(listByAccountId.get(i).getAccountName());
                arrayList2.add(commonMultipleChoiceVo2);
            }
            arrayList.add(new ParentWithChildrenMultipleChoiceVo(commonMultipleChoiceVo, arrayList2));
        }
        return arrayList;
    }

    /**
     * z and z2 go unchanged to listAll, which decides which accounts appear; z3 only controls the
     * leading default entry. Ids and names come from getAccountId() and getAccountName().
     */
    @Override
    public List<CommonMultipleChoiceVo> getAccountChoices(boolean z, boolean z2, boolean z3) {
        ArrayList arrayList = new ArrayList();
        if (z3) {
            arrayList.add(CommonMultipleChoiceVo.createDefault());
        }
        List<TransSummary> listAll = this.accountCategoryDao.listAll(z, z2);
        for (TransSummary account2 : listAll) {
            CommonMultipleChoiceVo commonMultipleChoiceVo = new CommonMultipleChoiceVo();
            commonMultipleChoiceVo.setId(account2.getAccountId());
            commonMultipleChoiceVo.setName(account2.getAccountName());
            arrayList.add(commonMultipleChoiceVo);
        }
        return arrayList;
    }

    /**
     * Unlike getCategoryTreeChoices, the default entry is always added first, and only the
     * top-level rows from listPage(1, -1) follow, with no children.
     */
    @Override
    public List<CommonMultipleChoiceVo> getCategoryChoices() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(CommonMultipleChoiceVo.createDefault());
        for (Attachment transactionVo3 : this.categoryDao.listPage(1, -1)) {
            CommonMultipleChoiceVo commonMultipleChoiceVo = new CommonMultipleChoiceVo();
            commonMultipleChoiceVo.setId(transactionVo3.getTransId());
            commonMultipleChoiceVo.setName(transactionVo3.getAccountName());
            arrayList.add(commonMultipleChoiceVo);
        }
        return arrayList;
    }

    /**
     * Builds a two-level tree from one listVisible(z) result rather than one query per parent; z2
     * adds a leading default entry with no children.
     */
    @Override
    public List<ParentWithChildrenMultipleChoiceVo> getParentChildCategoryChoices(boolean z, boolean z2) {
        ArrayList arrayList = new ArrayList();
        if (z2) {
            arrayList.add(new ParentWithChildrenMultipleChoiceVo(CommonMultipleChoiceVo.createDefault(), new ArrayList()));
        }
        List<TransSummary> listVisible = this.accountCategoryDao.listVisible(z);
        for (TransSummary transSummary : listVisible) {
            CommonMultipleChoiceVo commonMultipleChoiceVo = new CommonMultipleChoiceVo();
            commonMultipleChoiceVo.setId(transSummary.getAccountId());
            commonMultipleChoiceVo.setName(transSummary.getAccountName());
            ArrayList arrayList2 = new ArrayList();
            // -1 marks a parent entry whose children point at its id; 0 is a standalone entry, others are skipped
            if (transSummary.getAmount() == -1) {
                // Each parent rescans the whole visible list, so the work grows with the square of
                // the list size. Children keep listVisible order.
                for (TransSummary transSummary2 : listVisible) {
                    // A child matches when its amount equals the parent's account id; for example
                    // a parent with id 7 collects every entry whose amount is 7.
                    if (transSummary2.getAmount() == transSummary.getAccountId()) {
                        CommonMultipleChoiceVo commonMultipleChoiceVo2 = new CommonMultipleChoiceVo();
                        commonMultipleChoiceVo2.setId(transSummary2.getAccountId());
                        commonMultipleChoiceVo2.setName(transSummary2.getAccountName());
                        arrayList2.add(commonMultipleChoiceVo2);
                    }
                }
            } else if (transSummary.getAmount() != 0) {
                continue;
            }
            // Standalone entries (amount 0) reach here with an empty child list, so they appear as
            // parents without children.
            arrayList.add(new ParentWithChildrenMultipleChoiceVo(commonMultipleChoiceVo, arrayList2));
        }
        return arrayList;
    }

    /**
     * The list order is: optional default (z), then the built-in type-one ProjectVo default, then
     * memberDao.listByType(1) rows. The built-in entry is added even when the DAO returns nothing.
     */
    @Override
    public List<CommonMultipleChoiceVo> getProjectTypeChoices(boolean z) {
        ArrayList arrayList = new ArrayList();
        if (z) {
            arrayList.add(CommonMultipleChoiceVo.createDefault());
        }
        ProjectVo createTypeOneDefault = ProjectVo.createTypeOneDefault();
        CommonMultipleChoiceVo commonMultipleChoiceVo = new CommonMultipleChoiceVo();
        commonMultipleChoiceVo.setId(createTypeOneDefault.getId());
        commonMultipleChoiceVo.setName(createTypeOneDefault.getName());
        arrayList.add(commonMultipleChoiceVo);
        for (TransactionQuery3 transactionQuery3 : this.memberDao.listByType(1)) {
            CommonMultipleChoiceVo commonMultipleChoiceVo2 = new CommonMultipleChoiceVo();
            commonMultipleChoiceVo2.setId(transactionQuery3.getAccountId());
            commonMultipleChoiceVo2.setName(transactionQuery3.getAccountName());
            arrayList.add(commonMultipleChoiceVo2);
        }
        return arrayList;
    }

    /**
     * Mirrors getProjectTypeChoices but uses ProjectVo.createTypeTwoDefault() and
     * memberDao.listByType(2), so the two lists differ only in the type value and the built-in
     * entry.
     */
    @Override
    public List<CommonMultipleChoiceVo> getProjectChoices(boolean z) {
        ArrayList arrayList = new ArrayList();
        if (z) {
            arrayList.add(CommonMultipleChoiceVo.createDefault());
        }
        ProjectVo createTypeTwoDefault = ProjectVo.createTypeTwoDefault();
        CommonMultipleChoiceVo commonMultipleChoiceVo = new CommonMultipleChoiceVo();
        commonMultipleChoiceVo.setId(createTypeTwoDefault.getId());
        commonMultipleChoiceVo.setName(createTypeTwoDefault.getName());
        arrayList.add(commonMultipleChoiceVo);
        for (TransactionQuery3 transactionQuery3 : this.memberDao.listByType(2)) {
            CommonMultipleChoiceVo commonMultipleChoiceVo2 = new CommonMultipleChoiceVo();
            commonMultipleChoiceVo2.setId(transactionQuery3.getAccountId());
            commonMultipleChoiceVo2.setName(transactionQuery3.getAccountName());
            arrayList.add(commonMultipleChoiceVo2);
        }
        return arrayList;
    }

    /**
     * After the optional default, the CorporationVo default is always added, then
     * accountDao.listByType(2, true) rows, mapped by getBookId() and getName().
     */
    @Override
    public List<CommonMultipleChoiceVo> getCorporationChoices(boolean z) {
        ArrayList arrayList = new ArrayList();
        if (z) {
            arrayList.add(CommonMultipleChoiceVo.createDefault());
        }
        CorporationVo createDefault = CorporationVo.createDefault();
        CommonMultipleChoiceVo commonMultipleChoiceVo = new CommonMultipleChoiceVo();
        commonMultipleChoiceVo.setId(createDefault.getId());
        commonMultipleChoiceVo.setName(createDefault.getName());
        arrayList.add(commonMultipleChoiceVo);
        for (BookInfo bookInfo : this.accountDao.listByType(2, true)) {
            CommonMultipleChoiceVo commonMultipleChoiceVo2 = new CommonMultipleChoiceVo();
            commonMultipleChoiceVo2.setId(bookInfo.getBookId());
            commonMultipleChoiceVo2.setName(bookInfo.getName());
            arrayList.add(commonMultipleChoiceVo2);
        }
        return arrayList;
    }

    /**
     * Uses only the begin and end times of the filter; every id, memo and amount filter is ignored
     * here.
     */
    @Override
    public List<PriceItem> getPeriodRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.listTagSummaries(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime());
    }

    /**
     * Forwards j unchanged to listAccounts.
     */
    @Override
    public List<QuoteInfo> getDetailRecords(long j) {
        return this.reportDao.listAccounts(j);
    }

    /**
     * Produces one AmountBean per month key, in ascending key order. Payout comes from
     * queryByTimeRangeFiltered and income from queryByTimeRange, both over the filter's time range
     * and the same investment-account preference; getCurrency() holds the month key and getRate()
     * the amount.
     */
    @Override
    public List<AmountBean> getMonthlySummary(ReportFilterVo reportFilterVo) {
        ArrayList arrayList = new ArrayList();
        long beginTime = reportFilterVo.getBeginTime();
        long endTime = reportFilterVo.getEndTime();
        boolean isCountInvestmentAccount = AccountBookPreferences.getDefault().isCountInvestmentAccount();
        // The preference is read once and shared by both queries so the two amounts cover the same
        // account set.
        List<TradeRecord3> queryByTimeRangeFiltered = this.reportDao.queryByTimeRangeFiltered(beginTime, endTime, isCountInvestmentAccount);
        List<TradeRecord3> queryByTimeRange = this.reportDao.queryByTimeRange(beginTime, endTime, isCountInvestmentAccount);
        // Zero-padded keys are used so that the string sort later puts "02" before "10"; without
        // padding "10" would sort ahead of "2".
        String[] strArr = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        String[] strArr2 = new String[12];
        System.arraycopy(strArr, 0, strArr2, 0, 12);
        HashMap hashMap = new HashMap();
        // Each month gets a fresh map holding only the payout; a later row with the same key
        // replaces the earlier one, so only the last payout per month is kept.
        for (TradeRecord3 tradeRecord3 : queryByTimeRangeFiltered) {
            HashMap hashMap2 = new HashMap();
            hashMap2.put("key_monthsum_payout", tradeRecord3.getRate());
            // Keys whose number is above 12 are not stored. Integer.valueOf is applied to the key
            // here, outside the try block below, so a key that is not a number ends the method
            // with an exception.
            if (Integer.valueOf(tradeRecord3.getCurrency()).intValue() <= 12) {
                hashMap.put(tradeRecord3.getCurrency(), hashMap2);
            }
        }
        for (TradeRecord3 tradeRecord32 : queryByTimeRange) {
            // The income pass reuses the payout map for the same month when it exists, so both
            // amounts end up in one map per month.
            HashMap hashMap3 = (HashMap) hashMap.get(tradeRecord32.getCurrency());
            if (hashMap3 == null) {
                hashMap3 = new HashMap();
            }
            // The income is written before the 12 check, so for a key above 12 the new map is
            // simply discarded.
            hashMap3.put("key_monthsum_income", tradeRecord32.getRate());
            if (Integer.valueOf(tradeRecord32.getCurrency()).intValue() <= 12) {
                hashMap.put(tradeRecord32.getCurrency(), hashMap3);
            }
        }
        // Fills every month that neither query returned with zero income and zero payout, so the
        // result has an entry for each of the twelve keys even when both queries return nothing.
        for (int i = 0; i < 12; i++) {
            String str = strArr2[i];
            if (hashMap.get(str) == null) {
                HashMap hashMap4 = new HashMap();
                hashMap4.put("key_monthsum_payout", BigDecimal.ZERO);
                hashMap4.put("key_monthsum_income", BigDecimal.ZERO);
                hashMap.put(str, hashMap4);
            }
        }
        Set<String> keySet = hashMap.keySet();
        ArrayList<String> arrayList2 = new ArrayList<>();
        for (String str2 : keySet) {
            arrayList2.add(str2);
        }
        // Plain String.compareTo ordering; with the padded keys this gives months 1 to 12 in
        // order.
        Collections.sort(arrayList2, new Comparator<String>() {
            @Override
            public int compare(String str, String str2) {
                return str.compareTo(str2);
            }
        });
        // Example: payout row ("03", 50) and income rows ("03", 80) and ("05", 20) give month 3
        // with income 80 and payout 50, month 5 with income 20 and payout 0, and zeros for the
        // other ten months.
        for (String str3 : arrayList2) {
            HashMap hashMap5 = (HashMap) hashMap.get(str3);
            BigDecimal bigDecimal = (BigDecimal) hashMap5.get("key_monthsum_income");
            // A query row may carry a null rate, which is stored as null in the map; both amounts
            // fall back to zero here.
            if (bigDecimal == null) {
                bigDecimal = BigDecimal.ZERO;
            }
            BigDecimal bigDecimal2 = (BigDecimal) hashMap5.get("key_monthsum_payout");
            if (bigDecimal2 == null) {
                bigDecimal2 = BigDecimal.ZERO;
            }
            try {
                // Integer.parseInt turns "03" into 3 for the bean; every bean gets the same string
                // resource as its label. A key that fails to parse is logged and left out, so the
                // list can be shorter than the key set.
                arrayList.add(new AmountBean(Integer.parseInt(str3), BaseApplication.application.getString(R.string.trans_common_res_id_132), bigDecimal, bigDecimal2));
            } catch (NumberFormatException e) {
                LogHelper.logCaught("", "book", "ReportNewServiceImpl", e);
            }
        }
        return arrayList;
    }

    /**
     * Copies the filter fields into TransFilterParams and uses queryByFilter. Unlike the two
     * builders below, it sets no transaction type and no unselected accounts, and it always clears
     * the second-level category ids.
     */
    @Override
    public List<TransactionVo> getFilteredTransactions(ReportFilterVo reportFilterVo) {
        TransFilterParams transFilterParams = new TransFilterParams();
        transFilterParams.setBeginTime(reportFilterVo.getBeginTime());
        transFilterParams.setEndTime(reportFilterVo.getEndTime());
        transFilterParams.setCategoryIds(reportFilterVo.getCategoryIds());
        transFilterParams.setSecondLevelCategoryIds((long[]) null);
        transFilterParams.setAccountIds(reportFilterVo.getSelectedAccountIds());
        transFilterParams.setMemberIds(reportFilterVo.getMemberIds());
        transFilterParams.setProjectIds(reportFilterVo.getProjectIds());
        transFilterParams.setCorporationIds(reportFilterVo.getCorporationIds());
        transFilterParams.setMemo(reportFilterVo.getMemo());
        transFilterParams.setMinAmount(reportFilterVo.getMinAmount());
        transFilterParams.setMaxAmount(reportFilterVo.getMaxAmount());
        return this.transactionService.queryByFilter(transFilterParams, false);
    }

    /**
     * Lists income transactions behind one report entry. The entry's id (getDetailId) is wrapped
     * in a one-element array and placed in the filter slot that matches the report's grouping;
     * every other slot comes from the filter as usual.
     */
    @Override
    public List<TransactionVo> getIncomeReportTransactions(ReportFilterVo reportFilterVo) {
        long[] jArr = {reportFilterVo.getDetailId()};
        int reportType = reportFilterVo.getReportType();
        if (reportType != 5) {
            if (reportType == 6) {
                // Type 6: the detail id replaces the account ids; second-level categories are the
                // intersection of the chosen first-level and second-level ids.
                return queryIncomeTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), this.reportDao.intersectIds(reportFilterVo.getSelectionFirstCategoryIds(), reportFilterVo.getSecondLevelCategoryIds()), jArr, reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else if (reportType == 7) {
                // Type 7: the detail id goes into the project slot, and the selected account ids
                // are kept.
                return queryIncomeTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), this.reportDao.intersectIds(reportFilterVo.getSelectionFirstCategoryIds(), reportFilterVo.getSecondLevelCategoryIds()), reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), jArr, reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else if (reportType == 10) {
                // Type 10 uses the selected month's begin and end and clears every other filter,
                // so all income in that month is returned.
                return queryIncomeTransactions(reportFilterVo.getSelectedMonthBegin(), reportFilterVo.getSelectedMonthEnd(), (long[]) null, (long[]) null, (long[]) null, (long[]) null, (long[]) null, (long[]) null, (long[]) null, (String) null, (String) null, (String) null);
            } else if (reportType != 14) {
                // Type 17 places the detail id in the member slot. Every other type not handled
                // above uses the filter unchanged with no second-level category filter, so the
                // detail id is not applied at all.
                return reportType != 17 ? queryIncomeTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), (long[]) null, reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount()) : queryIncomeTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), this.reportDao.intersectIds(reportFilterVo.getSelectionFirstCategoryIds(), reportFilterVo.getSecondLevelCategoryIds()), reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), jArr, reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else {
                // Type 14 puts the detail id in both the category and second-level slots,
                // narrowing the list to that single category id.
                return queryIncomeTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), jArr, jArr, reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            }
        } else {
            // Type 5 drills into a category: first-level ids come from
            // getDetailIdWithoutSelection(), and the second-level filter is the detail id
            // intersected with the chosen second-level ids.
            long beginTime = reportFilterVo.getBeginTime();
            long endTime = reportFilterVo.getEndTime();
            long[] detailIdWithoutSelection = reportFilterVo.getDetailIdWithoutSelection();
            long[] intersectIds = this.reportDao.intersectIds(jArr, reportFilterVo.getSecondLevelCategoryIds());
            long[] selectedAccountIds = reportFilterVo.getSelectedAccountIds();
            long[] unselectedAccountIds = reportFilterVo.getUnselectedAccountIds();
            long[] memberIds = reportFilterVo.getMemberIds();
            long[] projectIds = reportFilterVo.getProjectIds();
            return queryIncomeTransactions(beginTime, endTime, detailIdWithoutSelection, intersectIds, selectedAccountIds, unselectedAccountIds, memberIds, projectIds, reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
        }
    }

    /**
     * Expense counterpart of getIncomeReportTransactions, with its own type numbers: 1 category, 2
     * account, 3 project, 4 corporation, 11 selected month, 13 single category, 16 member; any
     * other type uses the filter unchanged without a second-level filter.
     */
    @Override
    public List<TransactionVo> getPayoutReportTransactions(ReportFilterVo reportFilterVo) {
        long[] jArr = {reportFilterVo.getDetailId()};
        int reportType = reportFilterVo.getReportType();
        if (reportType != 1) {
            if (reportType == 2) {
                // Type 2: the detail id replaces the selected account ids, so the list holds only
                // that account's expenses.
                return queryExpenseTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), this.reportDao.intersectIds(reportFilterVo.getSelectionFirstCategoryIds(), reportFilterVo.getSecondLevelCategoryIds()), jArr, reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else if (reportType == 3) {
                // Type 3: the detail id goes into the project slot (eighth argument), replacing
                // getProjectIds().
                return queryExpenseTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), this.reportDao.intersectIds(reportFilterVo.getSelectionFirstCategoryIds(), reportFilterVo.getSecondLevelCategoryIds()), reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), jArr, reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else if (reportType == 4) {
                // Type 4: the detail id goes into the corporation slot, the ninth argument.
                return queryExpenseTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), this.reportDao.intersectIds(reportFilterVo.getSelectionFirstCategoryIds(), reportFilterVo.getSecondLevelCategoryIds()), reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), jArr, reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else if (reportType == 11) {
                // Type 11 uses the selected month's range with every filter cleared, like type 10
                // on the income side.
                return queryExpenseTransactions(reportFilterVo.getSelectedMonthBegin(), reportFilterVo.getSelectedMonthEnd(), (long[]) null, (long[]) null, (long[]) null, (long[]) null, (long[]) null, (long[]) null, (long[]) null, (String) null, (String) null, (String) null);
            } else if (reportType == 13) {
                // Type 13: the detail id fills both category slots, like income type 14.
                return queryExpenseTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), jArr, jArr, reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else if (reportType != 16) {
                return queryExpenseTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), (long[]) null, reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            } else {
                // Type 16: the detail id replaces the member ids, like income type 17.
                return queryExpenseTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getCategoryIds(), this.reportDao.intersectIds(reportFilterVo.getSelectionFirstCategoryIds(), reportFilterVo.getSecondLevelCategoryIds()), reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), jArr, reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
            }
        } else {
            // Type 1 matches income type 5: first-level ids from getDetailIdWithoutSelection() and
            // the detail id intersected with the chosen second-level ids.
            return queryExpenseTransactions(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getDetailIdWithoutSelection(), this.reportDao.intersectIds(jArr, reportFilterVo.getSecondLevelCategoryIds()), reportFilterVo.getSelectedAccountIds(), reportFilterVo.getUnselectedAccountIds(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
        }
    }

    /**
     * Builds one TransFilterParams in argument order (times, category, second-level, selected and
     * unselected accounts, members, projects, corporations, memo, min and max amount) and fixes
     * the transaction type to 1. Null arrays and strings are passed through unchanged.
     */
    public final List<TransactionVo> queryIncomeTransactions(long j, long j2, long[] jArr, long[] jArr2, long[] jArr3, long[] jArr4, long[] jArr5, long[] jArr6, long[] jArr7, String str, String str2, String str3) {
        TransFilterParams transFilterParams = new TransFilterParams();
        transFilterParams.setTransTypes(new long[]{1L});
        transFilterParams.setBeginTime(j);
        transFilterParams.setEndTime(j2);
        transFilterParams.setCategoryIds(jArr);
        transFilterParams.setSecondLevelCategoryIds(jArr2);
        transFilterParams.setAccountIds(jArr3);
        transFilterParams.setUnSelectedAccountIds(jArr4);
        transFilterParams.setMemberIds(jArr5);
        transFilterParams.setProjectIds(jArr6);
        transFilterParams.setCorporationIds(jArr7);
        transFilterParams.setMemo(str);
        transFilterParams.setMinAmount(str2);
        transFilterParams.setMaxAmount(str3);
        return this.transactionService.queryTransactionsWithFilter(transFilterParams, false);
    }

    /**
     * Same argument order as queryIncomeTransactions; the only difference is the fixed transaction
     * type 0.
     */
    public final List<TransactionVo> queryExpenseTransactions(long j, long j2, long[] jArr, long[] jArr2, long[] jArr3, long[] jArr4, long[] jArr5, long[] jArr6, long[] jArr7, String str, String str2, String str3) {
        TransFilterParams transFilterParams = new TransFilterParams();
        transFilterParams.setTransTypes(new long[]{0L});
        transFilterParams.setBeginTime(j);
        transFilterParams.setEndTime(j2);
        transFilterParams.setCategoryIds(jArr);
        transFilterParams.setSecondLevelCategoryIds(jArr2);
        transFilterParams.setAccountIds(jArr3);
        transFilterParams.setUnSelectedAccountIds(jArr4);
        transFilterParams.setMemberIds(jArr5);
        transFilterParams.setProjectIds(jArr6);
        transFilterParams.setCorporationIds(jArr7);
        transFilterParams.setMemo(str);
        transFilterParams.setMinAmount(str2);
        transFilterParams.setMaxAmount(str3);
        return this.transactionService.queryTransactionsWithFilter(transFilterParams, false);
    }

    /**
     * Report type 1. Like most report queries below, it passes the same eleven filter values; only
     * the DAO method differs, so any change to one filter field should be made in all of them.
     */
    @Override
    public List<TradeRecord3> queryBalanceRecords(ReportFilterVo reportFilterVo) {
        // getAccountIdsAndFilterInvestIfNeed() supplies the account ids, unlike the drill-down
        // methods, which use the selected and unselected ids.
        return this.reportDao.queryByLocation(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 10: uses only the time range and the investment-account preference, the same
     * query that supplies income in getMonthlySummary.
     */
    public final List<TradeRecord3> queryNetWorthRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByTimeRange(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), AccountBookPreferences.getDefault().isCountInvestmentAccount());
    }

    /**
     * Report type 3, sent to queryByReimbursement with the shared filter set.
     */
    public final List<TradeRecord3> queryCategoryRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByReimbursement(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 14, sent to queryByAccount with the shared filter set.
     */
    public final List<TradeRecord3> queryMemberRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByAccount(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 6, sent to queryByBorrower with the shared filter set.
     */
    public final List<TradeRecord3> queryProjectRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByBorrower(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 5, sent to queryByCategory with the shared filter set.
     */
    public final List<TradeRecord3> queryCorporationRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByCategory(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 2, sent to queryByCurrency with the shared filter set.
     */
    public final List<TradeRecord3> queryInvestRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByCurrency(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 16, sent to queryByStore with the shared filter set.
     */
    public final List<TradeRecord3> queryLoanRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByStore(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 7, sent to queryByProduct with the shared filter set.
     */
    public final List<TradeRecord3> queryBudgetRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByProduct(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 4, sent to queryByTrader with the shared filter set.
     */
    public final List<TradeRecord3> queryWeekRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByTrader(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 8: the end time is the only argument to queryByProjectId.
     */
    public final List<TradeRecord3> queryMonthRecords(long j) {
        return this.reportDao.queryByProjectId(j);
    }

    /**
     * Report type 9: the end time is the only argument to queryByBookId.
     */
    public final List<TradeRecord3> queryDayRecords(long j) {
        return this.reportDao.queryByBookId(j);
    }

    /**
     * Report type 17, sent to queryByMember with the shared filter set.
     */
    public final List<TradeRecord3> queryMemberReportRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByMember(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }

    /**
     * Report type 11: same inputs as type 10 but the filtered query, the one that supplies payout
     * in getMonthlySummary.
     */
    public final List<TradeRecord3> queryCashRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryByTimeRangeFiltered(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), AccountBookPreferences.getDefault().isCountInvestmentAccount());
    }

    /**
     * Report type 13, sent to queryBySubcategory with the shared filter set.
     */
    public final List<TradeRecord3> querySubcategoryRecords(ReportFilterVo reportFilterVo) {
        return this.reportDao.queryBySubcategory(reportFilterVo.getBeginTime(), reportFilterVo.getEndTime(), reportFilterVo.getFilterCategoryIds(), reportFilterVo.getNotSelectionSecondCategoryIds(), reportFilterVo.getAccountIdsAndFilterInvestIfNeed(), reportFilterVo.getMemberIds(), reportFilterVo.getProjectIds(), reportFilterVo.getCorporationIds(), reportFilterVo.getMemo(), reportFilterVo.getMinAmount(), reportFilterVo.getMaxAmount());
    }
}
