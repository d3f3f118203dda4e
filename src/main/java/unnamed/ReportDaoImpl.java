/*
 * Builds SQLite report queries over t_transaction and maps their cursors into lists of
 * TradeRecord3, ReportRow, PriceItem, QuoteInfo and CurrencyRateInfo, or into plain totals. Most
 * range reports follow one path: convert the start and end times with chinaToLocalMillis, assemble
 * SQL in a StringBuilder from fixed text and the build* helpers, collect the time bounds as bound
 * arguments, and run the query through queryWithMapper, whose anonymous mapper fills a list from
 * the enclosing scope. Amounts are multiplied by the t_exchange rate whose buy side is the current
 * account book uuid and whose sell side is the account currency, or by 1 when no rate row exists.
 * Monthly queries shift trade times back by getBillingOffsetMillis, which reads the billing day
 * from bookSettings on every call. Several helpers rely on joins the caller must add first:
 * buildProjectFilter needs the memberMap alias, and buildProjectPoidFilter needs the tpm alias
 * from buildProjectJoin.
 */
package unnamed;

import com.beltezo.book.db.model.ReportRow;

import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.db.dao.TransDaoFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReportDaoImpl extends SqlQueryHelper implements TransactionQueryDao {
    /**
     * Profile store taken from DaoManager; getBillingOffsetMillis calls first() on it at every
     * use, so each query sees the billing day current at that moment.
     */
    public SessionStore bookSettings;
    /**
     * Account DAO from TransDaoFactory; in this class it is used only to list the accounts of
     * group 23, whose ids some queries exclude.
     */
    public TransactionDao5 accountService;

    /**
     * Turns a two-digit month string into the localized month text by passing it as the resource's
     * format argument. A single leading zero is dropped, so "05" is formatted with "5", while "11"
     * is passed as is and "00" becomes "0". Null or empty input returns an empty string without
     * touching the resources.
     */
    public static String formatMonthText(String month) {
        if(TextUtils.isEmpty(month)) {
            return "";
        }

        String formatMonthText;
        if(month.startsWith("0")) {
            formatMonthText = BaseApplication.application.getString(R.string.ReportDaoImpl_simple_month_text, month.substring(1));
        } else {
            formatMonthText = BaseApplication.application.getString(R.string.ReportDaoImpl_simple_month_text, month);
        }

        return formatMonthText;
    }

    /**
     * The base class, DaoManager and TransDaoFactory all receive the same options, so the profile
     * and account DAOs are obtained for the same setup as the queries built here.
     */
    public ReportDaoImpl(SQLiteManager.OpenOptions options) {
        super(options);
        
        DaoManager daoManager = DaoManager.getInstance(options);
        bookSettings = daoManager.getProfileDao();

        accountService = TransDaoFactory.getInstance(options).getAccountDao();
    }

    /**
     * Totals type 0 transactions per account, matched on buyerAccountPOID and converted by
     * exchange rate, and returns one TradeRecord3 per account with id, name, icon and amount,
     * largest first. The inner subquery aggregates per account under all transaction filters; the
     * outer query adds the t_account columns, requires a t_account_group row, and can keep only
     * accountIds.
     */
    @Override
    public List<TradeRecord3> queryByCurrency(final long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                              long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        // buildTimeRangeClause treats a converted value of -1 as no bound on that side.
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        // Holds bound values in the same order as the ? placeholders; here only
        // buildTimeRangeClause adds to it, and every other filter is written into the SQL text.
        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        // 进行统计
        sql.append("select t_account.accountPOID, t_account.name, trans.amount, t_account.iconName from t_account ");
        sql.append("INNER join (");
        sql.append("     select acc.accountPOID as tranAccountPOID,");
        // buildConvertedAmount zeroes each row outside the min/max range, so the sum counts only
        // in-range amounts; a missing exchange row gives rate 1.
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + ") as amount ");
        sql.append("     from t_transaction as t");
        sql.append("     INNER JOIN t_account as acc on acc.accountPOID = t.buyerAccountPOID");
        // Picks the rate that converts the account's currency for the book from
        // getAccountBookUuid; the LEFT JOIN keeps transactions that have no rate row.
        sql.append("     LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType");
        
        // 对父类别进行筛选, 可能二级类别不存在
        if (categoryIds != null && categoryIds.length > 0) {
            // The category joined depends on the transaction type: sellerCategoryPOID for type 0,
            // buyerCategoryPOID for type 1. These joins are added only under the same non-empty
            // check that makes buildParentCategoryFilter emit its clause on c.
            sql.append("     INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

            if (excludeCategoryIds != null) {
                // Appended to the ON clause of the inner join, so transactions in an excluded
                // category find no c row and drop out of the totals.
                sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
            }

            sql.append("     INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID");
        }

        // buildProjectFilter filters on memberMap and emits a clause under the same non-empty
        // condition, so the alias is present whenever it is used. A transaction with several
        // member rows is joined once per member.
        if(memberIds != null && memberIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        if(projectIds != null && projectIds.length > 0) {
            // Adds the tpm alias that buildProjectPoidFilter filters; true builds the
            // unassigned-project rows from type 0 transactions, matching the type summed here.
            sql.append(buildProjectJoin(true));
        }
        // Only type 0 transactions are totalled; every build* helper below starts its clause with
        // " and", so they chain onto this WHERE.
        sql.append(" where t.type = 0 ");

        // Each helper returns an empty string for null or empty input, so only the filters
        // actually given reach the SQL.
        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        sql.append(buildParentCategoryFilter(categoryIds));
        sql.append(buildProjectFilter(memberIds));
        sql.append(buildProjectPoidFilter(projectIds));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        // One row per buyer account; tranAccountPOID is the alias the outer join matches.
        sql.append(" GROUP BY  acc.accountPOID");
        sql.append(" ) as trans on t_account.accountPOID =  trans.tranAccountPOID ");

        // The inner join drops accounts whose accountGroupPOID has no t_account_group row.
        sql.append(" INNER JOIN t_account_group ag on t_account.accountGroupPOID = ag.accountGroupPOID");

        // accountIds restrict the outer account rows, not the transactions, so the remaining sums
        // are unchanged by this filter.
        if (accountIds != null && accountIds.length > 0) {
            sql.append(" where t_account.accountPOID in ");
            sql.append(toSqlInList(accountIds));
        }

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minMoney) || !TextUtils.isEmpty(maxMoney)) {
            sql.append(" AND amount <> 0 ");
        }

        sql.append(" order by amount desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        // Sized for List.toArray; with both time bounds open it is empty.
        String args2[] = new String[args.size()];

        // The mapper walks every row itself and fills result from the enclosing scope; its null
        // return value is not used here.
        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("accountPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    // Going through String.valueOf keeps the short decimal form, so 12.3 becomes
                    // BigDecimal 12.3 rather than the long binary expansion new BigDecimal(12.3)
                    // would give.
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setAmount(new BigDecimal(String.valueOf(amount)));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("iconName")));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }
    
    /**
     * Totals type 0 transactions per first-level category, using the buyer account for the
     * currency rate, and returns id, name, both icon names and amount, largest first. Unlike
     * queryByCurrency the category joins are always present, because the grouping key is
     * parentCategory.categoryPOID; a transaction whose category has no parent row is dropped by
     * the inner join.
     */
    @Override
    public List<TradeRecord3> queryByLocation(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                               long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        // 先进行统计
        sql.append("select categoryPOID, name, _tempIconName as tempIconName, iconName, trans.amount from t_category ");
        sql.append("INNER join (");
        sql.append("     select parentCategory.categoryPOID as firstCategoryID,");
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + ") as amount ");
        sql.append("     from t_transaction as t ");
        // Buyer side: type 0 amounts are converted at the rate of the buyer account's currency.
        sql.append("     INNER JOIN t_account as acc on acc.accountPOID = t.buyerAccountPOID");
        sql.append("     LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType ");

        // 对父类别进行筛选, 可能二级类别不存在
        sql.append("     INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

        // A non-null excludeCategoryIds removes those child categories before grouping, so their
        // amounts are missing from their parents' totals.
        if (excludeCategoryIds != null) {
            sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
        }

        sql.append("     INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID ");

        if(memberIds != null && memberIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        if(projectIds != null && projectIds.length > 0) {
            sql.append(buildProjectJoin(true));
        }
        sql.append(" where t.type = 0 ");

        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        // true compares accountIds with buyerAccountPOID, the same side the account join uses.
        sql.append(buildAccountFilter(accountIds, true));
        sql.append(buildProjectFilter(memberIds));
        sql.append(buildProjectPoidFilter(projectIds));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        // Groups by parent id; two child categories under one parent sum into that parent's single
        // row.
        sql.append(" GROUP BY  parentCategory.categoryPOID ");
        sql.append(") as trans on categoryPOID =  trans.firstCategoryID ");

        // 对父类别进行筛选
        if (categoryIds != null && categoryIds.length > 0) {
            sql.append(" where t_category.categoryPOID in ");
            sql.append(toSqlInList(categoryIds));
        } else {
            sql.append(" where t_category.depth = 1 and t_category.type = 0");
        }

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minMoney) || !TextUtils.isEmpty(maxMoney)) {
            // buildConvertedAmount turns out-of-range rows into 0, so a category whose rows all
            // fall outside the range sums to 0 and is dropped here; with min 100 and rows of 30
            // and 50 the total is 0.
            sql.append(" AND amount <> 0 ");
        }

        sql.append(" order by amount desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    // name receives _tempIconName and displayName receives iconName; description
                    // carries the category name.
                    item.setName(cursor.getString(cursor.getColumnIndex("tempIconName")));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("iconName")));
                    item.setAmount(new BigDecimal(String.valueOf(amount)));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Same shape as queryByLocation but for type 1 transactions: accounts are matched on
     * sellerAccountPOID, the project join and account filter use the non-payout side, and the
     * default outer list is the depth 1 categories of type 1.
     */
    @Override
    public List<TradeRecord3> queryByCategory(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                              long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        // 先进行统计
        sql.append("select categoryPOID, name, _tempIconName as tempIconName, iconName, trans.amount from t_category ");
        sql.append("INNER join (");
        sql.append("     select parentCategory.categoryPOID as firstCategoryID,");
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + ") as amount ");
        sql.append("     from t_transaction as t");
        // Seller side: type 1 amounts are converted at the rate of the seller account's currency.
        sql.append("     INNER JOIN t_account as acc on acc.accountPOID = t.sellerAccountPOID");
        sql.append("     LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType");

        // 对父类别进行筛选, 可能二级类别不存在
        sql.append("     INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

        if (excludeCategoryIds != null) {
            sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
        }

        sql.append("     INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID");

        if(memberIds != null && memberIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        if(projectIds != null && projectIds.length > 0) {
            // false makes the unassigned-project rows come from type 1 transactions, the type
            // summed here.
            sql.append(buildProjectJoin(false));
        }
        sql.append(" where t.type = 1 ");

        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        // false compares accountIds with sellerAccountPOID, matching the account join above.
        sql.append(buildAccountFilter(accountIds, false));
        sql.append(buildProjectFilter(memberIds));
        sql.append(buildProjectPoidFilter(projectIds));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        sql.append(" GROUP BY  parentCategory.categoryPOID");
        sql.append(") as trans on categoryPOID =  trans.firstCategoryID");

        // 对父类别进行筛选
        if (categoryIds != null && categoryIds.length > 0) {
            sql.append(" where t_category.categoryPOID in ");
            sql.append(toSqlInList(categoryIds));
        } else {
            sql.append(" where t_category.depth = 1 and t_category.type = 1");
        }

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minMoney) || !TextUtils.isEmpty(maxMoney)) {
            sql.append(" AND amount <> 0 ");
        }

        sql.append(" order by amount desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setName(cursor.getString(cursor.getColumnIndex("tempIconName")));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("iconName")));
                    item.setAmount(new BigDecimal(String.valueOf(amount)));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Totals type 1 transactions per project (t_tag rows with tagType 1), plus an entry with id 0
     * and the localized none text that collects transactions without a project. The tpm join gives
     * each transaction a project id, 0 when it has no type 1 mapping, and a transaction mapped to
     * two projects is counted under both.
     */
    @Override
    public List<TradeRecord3> queryByProduct(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                             long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);
        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();

        sql.append("select project.tagPOID as projectPOID, project.name as projectName, project.iconName as projectIconName, project.tagType as projectType, trans.amount from ");
        sql.append("(");
        // The constant row gives id 0 the none name and an empty icon so that tpm rows with
        // projectCategoryPOID 0 have a project to join; UNION also drops exact duplicate rows.
        sql.append("select ").append(0).append(" as tagPOID, '").append(BaseApplication.application.getString(R.string.ReportDaoImpl_none_default_text)).append("' as name, '' as iconName, 1 as tagType union ");
        sql.append("select tagPOID, name, iconName, tagType from t_tag where tagType = 1");
        sql.append(") as project ");

        sql.append("INNER join (");
        sql.append("select tpm.projectCategoryPOID as tranProjectCategoryPOID, ");
        sql.append("sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + " ) as amount ");
        sql.append("from t_transaction as t ");
        sql.append("INNER JOIN t_account as acc on acc.accountPOID = t.sellerAccountPOID ");
        sql.append("LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType ");
        // Always joined here because the grouping key is tpm.projectCategoryPOID; false matches
        // the type 1 transactions summed below.
        sql.append(buildProjectJoin(false));

        // Appended right after the join's ON condition, so the id list narrows the tpm join
        // itself; including 0 keeps the unassigned transactions.
        if(projectIds != null && projectIds.length > 0) {
            sql.append("and tpm.projectCategoryPOID in ");
            sql.append(toSqlInList(projectIds));
        }

        if(categoryIds != null && categoryIds.length > 0) {
            sql.append(" INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

            if (excludeCategoryIds != null) {
                sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
            }

            sql.append(" INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID");
        }

        if(memberIds != null && memberIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        sql.append(" where t.type = 1 ");

        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        sql.append(buildParentCategoryFilter(categoryIds));
        sql.append(buildProjectFilter(memberIds));
        // Income side: accountIds are compared with sellerAccountPOID.
        sql.append(buildAccountFilter(accountIds, false));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        sql.append(" GROUP BY tpm.projectCategoryPOID");
        // projectPOID is the outer select alias for project.tagPOID.
        sql.append(") as trans on projectPOID =  trans.tranProjectCategoryPOID ");

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minMoney) || !TextUtils.isEmpty(maxMoney)) {
            // Here the clause extends the ON condition of the join to trans, so projects whose
            // in-range total is 0 drop out of the inner join.
            sql.append(" AND amount <> 0 ");
        }

        // SQLite orders text after every number, so under desc the 'A' given to id 0 puts the none
        // entry first and the rest follow by amount, for example 0, then 300, then 120.
        sql.append(" order by (case when projectPOID = 0 then 'A' else amount end) desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];
        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("projectPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("projectName"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("projectIconName")));
                    item.setAmount(new BigDecimal(String.valueOf(amount)));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Second-level category report for type 1 transactions; queryCategoryReport receives
     * categoryIds as its parent list and excludeCategoryIds as its exclusion list.
     */
    @Override
    public List<TradeRecord3> queryByAccount(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                             long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        return queryCategoryReport(1, startTime, endTime, categoryIds, excludeCategoryIds, accountIds, memberIds, projectIds, relationUnitIds, memo, minMoney, maxMoney);
    }

    /**
     * Returns the rate-converted sum of buyerMoney over type 0 transactions in the range. The SQL
     * groups by billing-shifted month, but the mapper adds every group's amount, so the result is
     * the total over the whole range; no rows gives 0.
     */
    @Override
    public double sumIncome(long startTime, long endTime) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();

        // tradeMonth shifts tradeTime back by the billing offset and the fragment from
        // getChinaOffsetString, divides by 1000 to get seconds, and formats the month number with
        // strftime in local time.
        String sql = new StringBuilder()
                .append("select strftime('%m', (t.tradeTime - ").append(getBillingOffsetMillis()).append(ChinaTimeUtils.getChinaOffsetString()).append(") / 1000, 'unixepoch', 'localtime') as tradeMonth, ")
                .append(" sum( (case when e.rate is null then 1 else e.rate end) * t.buyerMoney ) as amount ")
                .append(" from t_transaction as t ")
                .append("INNER JOIN t_account as acc on acc.accountPOID = t.buyerAccountPOID")
                .append(" LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType")
                .append(" where t.type = 0 ")
                .append(buildTimeRangeClause(fixBeginTime, fixEndTime, args))
                .append(" GROUP BY tradeMonth").append(" ORDER BY tradeMonth DESC ").toString();

        String args2[] = new String[args.size()];
        // The mapper returns a boxed Double, which is unboxed at the return statement.
        Double ret = (Double) queryWithMapper(sql, args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                double result = 0;
                while (cursor.moveToNext()) {
                    result = result + cursor.getDouble(cursor.getColumnIndex("amount"));
                }

                return result;
            }
        });
        args.clear();

        return ret;
    }

    /**
     * Counterpart of sumIncome for type 1 transactions: sums sellerMoney converted at the rate of
     * the seller account's currency, adding all monthly groups into one total.
     */
    @Override
    public double sumAmount(long startTime, long endTime) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();

        String sql = new StringBuilder()
                .append("select strftime('%m', (t.tradeTime - ").append(getBillingOffsetMillis()).append(ChinaTimeUtils.getChinaOffsetString()).append(") / 1000, 'unixepoch', 'localtime') as tradeMonth, ")
                .append(" sum( (case when e.rate is null then 1 else e.rate end) * t.sellerMoney ) as amount ")
                .append(" from t_transaction as t")
                .append(" INNER JOIN t_account as acc on acc.accountPOID = t.sellerAccountPOID")
                .append(" LEFT JOIN t_exchange as e on e.buy ='").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType")
                .append(" where t.type = 1 ")
                .append(buildTimeRangeClause(fixBeginTime, fixEndTime, args))
                .append(" GROUP BY tradeMonth").append(" ORDER BY tradeMonth DESC ").toString();

        String args2[] = new String[args.size()];
        Double ret = (Double) queryWithMapper(sql, args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                double result = 0;
                while (cursor.moveToNext()) {
                    result = result + cursor.getDouble(cursor.getColumnIndex("amount"));
                }

                return result;
            }
        });
        args.clear();

        return ret;
    }

    /**
     * Payout (type 0) totals per year and month of the transactions mapped to a project or member (mapType 1 project,
     * 2 member, as t_transaction_projectcategory_map types them), newest first. ProjectBriefingActivity passes its
     * project id and 1.
     */
    @Override
    public List<ReportRow> listMonthlyOutflow(long projectId, int mapType) {
        // Side "buyer" makes listMonthlySums read buyerMoney and join the account on
        // buyerAccountPOID.
        return listMonthlySums(0, "buyer", projectId, mapType);
    }

    /** Income (type 1) totals per year and month of a project's transactions, newest first. */
    @Override
    public List<ReportRow> listMonthlyInflow(long projectId, int mapType) {
        // Side "seller" makes the SQL read sellerMoney and join the account on sellerAccountPOID.
        return listMonthlySums(1, "seller", projectId, mapType);
    }

    /**
     * Builds the monthly query by splicing side into two column names, so side must be a column
     * prefix such as "buyer" or "seller"; every other value is bound. Trade times are shifted by
     * the billing offset and formatted as "YYYY/MM", grouped and returned newest first as
     * ReportRow with year, month and amount.
     */
    public final List<ReportRow> listMonthlySums(int type, String side, long projectId, int mapType) {
        String sql = "select strftime('%Y/%m', (t.tradeTime - " + getBillingOffsetMillis() + ChinaTimeUtils.getChinaOffsetString()
                + ") / 1000, 'unixepoch', 'localtime') as formatTime,"
                + " sum((case when e.rate is null then 1 else e.rate end) * t." + side + "Money) as amount"
                + " from t_transaction as t inner join t_account as acc on t." + side + "AccountPOID = acc.accountPOID"
                + " left join t_exchange as e on (e.buy = ? and e.sell = acc.currencyType)"
                + " inner join t_transaction_projectcategory_map as map on map.transactionPOID = t.transactionPOID"
                + " where t.type = ? and map.projectCategoryPOID = ? and map.type = ? GROUP BY formatTime ORDER BY formatTime DESC";
        // Order matches the placeholders: e.buy, t.type, map.projectCategoryPOID, map.type.
        String[] args = { getAccountBookUuid(), String.valueOf(type), String.valueOf(projectId), String.valueOf(mapType) };
        final List<ReportRow> result = new ArrayList<ReportRow>();
        queryWithMapper(sql, args, new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    ReportRow row = new ReportRow();
                    // String.valueOf turns a null formatTime into "null", which splits into one
                    // element, so such a row keeps no year or month but still carries its amount.
                    String[] time = String.valueOf(cursor.getString(cursor.getColumnIndex("formatTime"))).split("/");
                    if (time.length == 2) {
                        row.setYear(time[0]);
                        row.setMonth(time[1]);
                    }
                    row.setAmount(new BigDecimal(String.valueOf(cursor.getDouble(cursor.getColumnIndex("amount")))));
                    result.add(row);
                }
                return null;
            }
        });
        return result;
    }

    /**
     * Distance from the start of the month to the billing day in milliseconds: billing day 1 gives
     * 0, and billing day 5 gives 4 × 86,400,000 = 345,600,000. Subtracting it from tradeTime moves
     * a trade on the 3rd, with billing day 5, back into the previous month's group.
     */
    public long getBillingOffsetMillis() {
        return (bookSettings.first().getBillingDay() - 1) * 24 * 60 * 60 * 1000L;
    }

    /**
     * Monthly totals of type 1 transactions over the range, grouped by billing-shifted month
     * number, largest month number first. Only '%m' is kept, so equal month numbers from different
     * years share one row. Each row becomes a TradeRecord3 with a running id from 0, currency and
     * description set from the month, and rate and amount both set to the total.
     */
    @Override
    public List<TradeRecord3> queryByTimeRange(final long startTime, final long endTime, final boolean includeInvestmentAccount) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        long billingOffsetMillis = getBillingOffsetMillis();

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();

        sql.append("select strftime('%m', (t.tradeTime - ").append(billingOffsetMillis).append(ChinaTimeUtils.getChinaOffsetString()).append(") / 1000, 'unixepoch', 'localtime') as tradeMonth, ");
        sql.append(" sum( (case when e.rate is null then 1 else e.rate end) * t.sellerMoney ) as amount ");
        sql.append(" from t_transaction as t");
        sql.append(" INNER JOIN t_account as acc on acc.accountPOID = t.sellerAccountPOID");

        if(!includeInvestmentAccount) {
            // Only when the returned list has entries is an exclusion clause added.
            List<TransSummary> accounts = accountService.listByGroup(23L, true);
            if(CollectionUtilsKt.isNotEmptyCollection(accounts)) {
                int count = accounts.size();
                long[] investmentAccountIds = new long[count];

                for(int i = 0; i < count; i++) {
                    investmentAccountIds[i] = accounts.get(i).getAccountId();
                }

                // Written into the ON clause of the inner account join, so transactions from those
                // seller accounts find no account row and drop out of the sum.
                sql.append(" and t.sellerAccountPOID not in " + toSqlInList(investmentAccountIds));
            }
        }

        sql.append(" LEFT JOIN t_exchange as e on e.buy ='").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType")
                .append(" where t.type = 1 ")
                .append(buildTimeRangeClause(fixBeginTime, fixEndTime, args))
                .append(" GROUP BY tradeMonth ").append(" ORDER BY tradeMonth DESC ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                // id counts rows in cursor order, so it is a position in the list, not a database
                // id.
                int id = 0;
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    String month = cursor.getString(cursor.getColumnIndex("tradeMonth"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setCurrency(month);
                    // The total is stored in rate and then copied into amount below.
                    item.setRate(new BigDecimal(String.valueOf(amount)));

                    item.setId(id);
                    item.setDescription(formatMonthText(item.getCurrency()));
                    item.setAmount(item.getRate());

                    result.add(item);
                    id++;
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Same monthly breakdown as queryByTimeRange but for type 0 transactions: the account join and
     * the group 23 exclusion use buyerAccountPOID, while the summed column is still sellerMoney.
     */
    @Override
    public List<TradeRecord3> queryByTimeRangeFiltered(final long startTime, final long endTime, final boolean includeInvestmentAccount) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        long billingOffsetMillis = getBillingOffsetMillis();

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();

        sql.append("select strftime('%m', (t.tradeTime - ").append(billingOffsetMillis).append(ChinaTimeUtils.getChinaOffsetString()).append(") / 1000, 'unixepoch', 'localtime') as tradeMonth, ");
        sql.append(" sum( (case when e.rate is null then 1 else e.rate end) * t.sellerMoney ) as amount ");
        sql.append(" from t_transaction as t");
        sql.append(" INNER JOIN t_account as acc on acc.accountPOID = t.buyerAccountPOID");

        if(!includeInvestmentAccount) {
            List<TransSummary> accounts = accountService.listByGroup(23L, true);
            if(CollectionUtilsKt.isNotEmptyCollection(accounts)) {
                int count = accounts.size();
                long[] investmentAccountIds = new long[count];

                for(int i = 0; i < count; i++) {
                    investmentAccountIds[i] = accounts.get(i).getAccountId();
                }

                // Part of the inner join's ON clause, so matching transactions have no account row
                // and are left out.
                sql.append(" and t.buyerAccountPOID not in " + toSqlInList(investmentAccountIds));
            }
        }

        sql.append(" LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType")
                .append(" where t.type = 0 ")
                .append(buildTimeRangeClause(fixBeginTime, fixEndTime, args))
                .append(" GROUP BY tradeMonth")
                .append(" ORDER BY tradeMonth DESC ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                int id = 0;
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    String month = cursor.getString(cursor.getColumnIndex("tradeMonth"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setCurrency(month);
                    item.setRate(new BigDecimal(String.valueOf(amount)));

                    item.setId(id);
                    item.setDescription(formatMonthText(item.getCurrency()));
                    item.setAmount(item.getRate());

                    result.add(item);
                    id++;
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Member report over type 0 transactions, with amounts read from buyerMoney.
     */
    @Override
    public List<TradeRecord3> queryByStore(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                           long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        return queryMemberReport(0, startTime, endTime, categoryIds, excludeCategoryIds, accountIds, memberIds, projectIds, relationUnitIds, memo, minMoney, maxMoney);
    }

    /**
     * Member report over type 1 transactions, with amounts read from sellerMoney.
     */
    @Override
    public List<TradeRecord3> queryByMember(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                            long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        return queryMemberReport(1, startTime, endTime, categoryIds, excludeCategoryIds, accountIds, memberIds, projectIds, relationUnitIds, memo, minMoney, maxMoney);
    }

    /**
     * Totals type 0 transactions per trading entity, plus an id 0 entry with the localized none
     * text for transactions whose relationUnitPOID is 0. Relation units are filtered in the join
     * to the entity list rather than through buildRelationUnitFilter. Results carry id, name, icon
     * and amount, with the none entry first.
     */
    @Override
    public List<TradeRecord3> queryByTrader(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                            long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        sql.append("select corporation.tradingEntityPOID as corporationPOID, corporation.name as corporationName, corporation.iconName as corporationIconName, trans.amount from (");
        // These rows form the outer list; a second copy without an icon column is joined inside
        // the subquery so that relationUnitPOID 0 has a row to match.
        sql.append(" select 0 as tradingEntityPOID, '").append(BaseApplication.application.getString(R.string.ReportDaoImpl_none_default_text)).append("' as name, '' as iconName union");
        sql.append(" select tradingEntityPOID, name, iconName from t_tradingEntity");
        sql.append(") as corporation ");
        sql.append("INNER join (");
        sql.append("     select cor.tradingEntityPOID as tranTradingEntityPOID,");
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + ") as amount ");
        sql.append("     from t_transaction as t");
        // The buyer account decides the currency rate for these type 0 rows.
        sql.append("     INNER JOIN t_account as acc on acc.accountPOID = t.buyerAccountPOID");
        sql.append("     LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType");
        sql.append("     INNER JOIN");
        sql.append("     (select 0 as tradingEntityPOID, '").append(BaseApplication.application.getString(R.string.ReportDaoImpl_none_default_text)).append("' as name union");
        // Inner join: transactions whose relationUnitPOID is neither 0 nor an existing
        // t_tradingEntity id are not counted.
        sql.append("     select tradingEntityPOID, name from t_tradingEntity) as cor on cor.tradingEntityPOID = t.relationUnitPOID");

        if (relationUnitIds != null && relationUnitIds.length > 0) {
            sql.append(" and t.relationUnitPOID in ");
            sql.append(toSqlInList(relationUnitIds));
        } else {
            // Without an explicit list, relation unit ids -2 and -3 are excluded; an explicit list
            // replaces this exclusion.
            sql.append(" and t.relationUnitPOID not in(-2, -3)");
        }

        // 对父类别进行筛选, 可能二级类别不存在
        if (categoryIds != null && categoryIds.length > 0) {
            sql.append("     INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

            if (excludeCategoryIds != null) {
                sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
            }

            sql.append("     INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID");
        }

        if(memberIds != null && memberIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        if(projectIds != null && projectIds.length > 0) {
            sql.append(buildProjectJoin(true));
        }

        sql.append(" where t.type = 0 ");
        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        sql.append(buildParentCategoryFilter(categoryIds));
        // true: accountIds are compared with buyerAccountPOID.
        sql.append(buildAccountFilter(accountIds, true));
        sql.append(buildProjectFilter(memberIds));
        sql.append(buildProjectPoidFilter(projectIds));
        sql.append(buildMemoFilter(memo));

        sql.append(" GROUP BY cor.tradingEntityPOID");
        sql.append(") as trans on corporation.tradingEntityPOID =  trans.tranTradingEntityPOID ");

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minMoney) || !TextUtils.isEmpty(maxMoney)) {
            // WHERE is used because the outer query has no condition before it; entities whose
            // in-range total is 0 are removed.
            sql.append(" WHERE amount <> 0 ");
        }

        // Same ordering as queryByProduct: the none entry sorts first, then by amount.
        sql.append(" order by (case when corporationPOID = 0 then 'A' else amount end) desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("corporationPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("corporationName"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("corporationIconName")));
                    item.setAmount(new BigDecimal(String.valueOf(amount)));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Per-account totals like queryByCurrency, but for type 1 transactions matched on
     * sellerAccountPOID, with the project join built for type 1 rows.
     */
    @Override
    public List<TradeRecord3> queryByBorrower(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                              long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        // 进行统计
        sql.append("select t_account.accountPOID, t_account.name, trans.amount, t_account.iconName from t_account ");
        sql.append("INNER join (");
        sql.append("     select acc.accountPOID as tranAccountPOID,");
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + " ) as amount ");
        sql.append("     from t_transaction as t");
        // Seller side: type 1 amounts are converted at the rate of the seller account's currency.
        sql.append("     INNER JOIN t_account as acc on acc.accountPOID = t.sellerAccountPOID");
        sql.append("     LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType");

        // 对父类别进行筛选, 可能二级类别不存在
        if (categoryIds != null && categoryIds.length > 0) {
            sql.append("     INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

            if (excludeCategoryIds != null) {
                sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
            }

            sql.append("     INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID");
        }

        if(memberIds != null && memberIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        if(projectIds != null && projectIds.length > 0) {
            // false builds the unassigned-project rows from type 1 transactions.
            sql.append(buildProjectJoin(false));
        }

        sql.append(" where t.type = 1 ");
        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        sql.append(buildParentCategoryFilter(categoryIds));
        sql.append(buildProjectFilter(memberIds));
        sql.append(buildProjectPoidFilter(projectIds));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        sql.append(" GROUP BY  acc.accountPOID");
        sql.append(") as trans on t_account.accountPOID =  trans.tranAccountPOID ");

        sql.append(" INNER JOIN t_account_group ag on t_account.accountGroupPOID = ag.accountGroupPOID");

        // accountIds restrict the outer account rows only.
        if (accountIds != null && accountIds.length > 0) {
            sql.append(" where t_account.accountPOID in ");
            sql.append(toSqlInList(accountIds));
        }

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minMoney) || !TextUtils.isEmpty(maxMoney)) {
            sql.append(" AND amount <> 0 ");
        }

        sql.append(" order by amount desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("accountPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setAmount(new BigDecimal(String.valueOf(amount)));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("iconName")));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Narrows intersectIds to the categories whose parent is in categoryIds. Null or empty
     * intersectIds returns null; null or empty categoryIds returns intersectIds itself with no
     * query. Example: categoryIds {10} and intersectIds {11, 12, 21}, where 11 and 12 have parent
     * 10, gives {11, 12}; when none match the result is an empty array, not null.
     */
    @Override
    public long[] intersectIds(long[] categoryIds, long[] intersectIds) {
        if(intersectIds == null || intersectIds.length <= 0) {
            return null;
        }

        if(categoryIds == null || categoryIds.length <= 0) {
            return intersectIds;
        }

        final List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        // The leading space matters because this fragment is appended directly after "where".
        sql.append(" parentCategoryPOID in ");
        sql.append(toSqlInList(categoryIds));

        // 进行子类别控制
        sql.append(" and categoryPOID in ");
        sql.append(toSqlInList(intersectIds));

        final List<Long> result = new ArrayList<Long>();
        // No placeholders are used, so the bound array is empty.
        String args2[] = new String[args.size()];

        queryWithMapper("select categoryPOID, parentCategoryPOID from t_category where" + sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    long categoryPOID = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                    result.add(categoryPOID);
                }

                return null;
            }
        });

        // 拷贝到long array.
        long[] array = new long[result.size()];
        final int size = array.length;

        // Copies the boxed ids into a primitive array in cursor order.
        for (int i = 0; i < size; i++) {
            array[i] = result.get(i).longValue();
        }

        args.clear();
        return array;
    }

    @Override
    public List<TradeRecord3> queryByMerchant(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                             long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        // Second-level category report for type 0 transactions through queryCategoryReport.
        return queryCategoryReport(0, startTime, endTime, categoryIds, excludeCategoryIds, accountIds, memberIds, projectIds, relationUnitIds, memo, minMoney, maxMoney);
    }

    /**
     * Project totals like queryByProduct but for type 0 transactions: the account join uses
     * buyerAccountPOID, the tpm join is built with true, and accountIds filter the buyer side. The
     * none entry with id 0 collects transactions without a project and is listed first.
     */
    @Override
    public List<TradeRecord3> queryByReimbursement(long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                                   long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();

        sql.append("select project.tagPOID as projectPOID, project.name as projectName, project.iconName as projectIconName, project.tagType as projectType, trans.amount from ");
        sql.append("(");
        sql.append("select ").append(0).append(" as tagPOID, '").append(BaseApplication.application.getString(R.string.ReportDaoImpl_none_default_text)).append("' as name, '' as iconName, 1 as tagType union ");
        sql.append("select tagPOID, name, iconName, tagType from t_tag where tagType = 1");
        sql.append(") as project ");

        sql.append("INNER join (");
        sql.append("select tpm.projectCategoryPOID as tranprojectCategoryPOID, ");
        sql.append("sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + ") as amount ");
        sql.append("from t_transaction as t ");
        sql.append("INNER JOIN t_account as acc on acc.accountPOID = t.buyerAccountPOID ");
        sql.append("LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType ");
        // true builds the unassigned-project rows from type 0 transactions, the type summed here.
        sql.append(buildProjectJoin(true));

        // Narrows the tpm join by project id; including 0 keeps the unassigned transactions.
        if(projectIds != null && projectIds.length > 0) {
            sql.append("and tpm.projectCategoryPOID in ");
            sql.append(toSqlInList(projectIds));
        }

        if(categoryIds != null && categoryIds.length > 0) {
            sql.append(" INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end) ");

            if (excludeCategoryIds != null) {
                sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
            }

            sql.append(" INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID");

        }

        if(memberIds != null && memberIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        sql.append(" where t.type = 0 ");
        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        sql.append(buildParentCategoryFilter(categoryIds));
        sql.append(buildProjectFilter(memberIds));
        sql.append(buildAccountFilter(accountIds, true));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        sql.append(" GROUP BY tpm.projectCategoryPOID");
        sql.append(") as trans on projectPOID =  trans.tranprojectCategoryPOID ");

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minMoney) || !TextUtils.isEmpty(maxMoney)) {
            // Extends the ON condition of the join to trans, so projects with a zero in-range
            // total drop out.
            sql.append(" AND amount <> 0 ");
        }

        sql.append(" order by (case when projectPOID = 0 then 'A' else amount end) desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];
        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("projectPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("projectName"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("projectIconName")));
                    item.setAmount(new BigDecimal(String.valueOf(amount)));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Lists accounts whose group type is 1 and whose parent is not -1 or is null, each with its
     * balance up to endTime multiplied by the book exchange rate, or 1 without one. The balance
     * comes from getAccountBalance with group type 1, which takes its last branch, one query per
     * account. Any exception is logged and the rows gathered so far are returned, sorted by
     * TradeRecord3's natural order.
     */
    @Override
    public List<TradeRecord3> queryByBookId(long endTime) {
        List<TradeRecord3> result = new ArrayList<TradeRecord3>();

        String sql = " select  account.accountPOID as accountId, account.name, account.currencyType, account.iconName,  secondLevelAccountGroup.type as  accountGroupType, (case when e.rate is null then 1 else e.rate end ) as rate   from t_account as account  inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID  left join t_exchange as e on e.buy = ? and e.sell = account.currencyType  where accountGroupType = 1  and (account.parent != -1 or account.parent is null) ";

        Cursor cursor = null;
        try {
            // Only the book uuid is bound, for e.buy.
            cursor = rawQuery(sql, new String[]{getAccountBookUuid()});
            while (cursor.moveToNext()) {
                long accountId = cursor.getLong(cursor.getColumnIndex("accountId"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String currencyCode = cursor.getString(cursor.getColumnIndex("currencyType"));

                TradeRecord3 item = new TradeRecord3();

                item.setId(accountId);
                item.setDescription(name);
                item.setCode(currencyCode);
                item.setDisplayName(cursor.getString(cursor.getColumnIndex("iconName")));

                double rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                // One extra query per account; the sign of the balance follows the group-type
                // branch in getAccountBalance.
                double amount = getAccountBalance(1, accountId, endTime);
                double totalAmount = (rate * amount);
                // BigDecimal.valueOf uses the double's shortest string form, giving the same value
                // as the new BigDecimal(String.valueOf(x)) pattern used elsewhere.
                item.setAmount(BigDecimal.valueOf(totalAmount));

                result.add(item);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ReportDaoImpl", e);
        } finally {
            closeCursor(cursor);
        }

        Collections.sort(result);
        return result;
    }

    /**
     * Like queryByBookId but for accounts of group types 0 and 2; each account's own group type
     * selects its branch in getAccountBalance, so the two types count different extra transaction
     * types. Errors are logged and the partial list is returned sorted.
     */
    @Override
    public List<TradeRecord3> queryByProjectId(long endTime) {
        List<TradeRecord3> result = new ArrayList<TradeRecord3>();

        String assetSql = " select  account.accountPOID as accountId, account.name, account.currencyType, account.iconName, secondLevelAccountGroup.type as  accountGroupType, (case when e.rate is null then 1 else e.rate end ) as rate  from t_account as account inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID left  join t_exchange as e on e.buy = ? and e.sell = account.currencyType where (accountGroupType=0 or accountGroupType=2) and (account.parent != -1 or account.parent is null) ";
        Cursor cursor = null;

        try {
            cursor = rawQuery(assetSql, new String[]{getAccountBookUuid()});

            while (cursor.moveToNext()) {

                long accountId = cursor.getLong(cursor.getColumnIndex("accountId"));
                // Read per row so that each account is balanced with the rules of its own group
                // type.
                int accountGroupType = cursor.getInt(cursor.getColumnIndex("accountGroupType"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String currencyCode = cursor.getString(cursor.getColumnIndex("currencyType"));
                double rate = cursor.getDouble(cursor.getColumnIndex("rate"));

                TradeRecord3 item = new TradeRecord3();

                item.setId(accountId);
                item.setDescription(name);
                item.setCode(currencyCode);
                item.setDisplayName(cursor.getString(cursor.getColumnIndex("iconName")));

                double amount = getAccountBalance(accountGroupType, accountId, endTime);
                double totalAmount = (rate * amount);
                item.setAmount(BigDecimal.valueOf(totalAmount));

                result.add(item);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "ReportDaoImpl", e);
        } finally {
            closeCursor(cursor);
        }

        Collections.sort(result);
        return result;
    }

    /**
     * Monthly income of one tag: sums sellerMoney of type 1 transactions mapped to
     * projectCategoryId with map type appendType, grouped by billing-shifted year and month,
     * newest first. Each row gives a TradeRecord3 with year in category, month in currency, a
     * running id and the total as both rate and amount.
     */
    @Override
    public List<TradeRecord3> queryByPage(long projectCategoryId, int appendType) {
        // Holds the billing offset, which is subtracted from tradeTime; this query has no time
        // range.
        long fixBeginTime = getBillingOffsetMillis();

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        sql.append("select strftime('%Y/%m', (t.tradeTime - ").append(fixBeginTime).append(ChinaTimeUtils.getChinaOffsetString()).append(") / 1000, 'unixepoch', 'localtime') as formatTime, ");
        sql.append(" sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 1 then t.sellerMoney else 0 end)) as amount from ");
        sql.append("t_tag as project ");
        sql.append("inner join t_transaction_projectcategory_map as tagMap ");
        sql.append("on project.tagPOID = tagMap.projectCategoryPOID ");
        sql.append("and tagMap.type = ?");

        // Bound values are added in placeholder order: map type, book uuid, tag type, tag id.
        // appendType is bound twice, so it must serve as both the map type and the t_tag tagType.
        args.add(String.valueOf(appendType));
        // Type 2 transactions join too but add 0 through the amount case, so a month with only
        // type 2 rows still appears with amount 0.
        sql.append(" inner join t_transaction as t on t.transactionPOID = tagMap.transactionPOID and t.type in(1,2) ");
        // Currency and rate follow the seller account, the side type 1 amounts are read from.
        sql.append("inner join t_account as acc on t.sellerAccountPOID = acc.accountPOID left join t_exchange as e on (e.buy = ? and e.sell = acc.currencyType) ");

        sql.append("where project.tagType = ? and project.tagPOID = ? ");

        args.add(getAccountBookUuid());
        args.add(String.valueOf(appendType));
        args.add(String.valueOf(projectCategoryId));

        sql.append(" GROUP BY formatTime ");
        sql.append("ORDER BY formatTime DESC");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                int id = 0;
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    String formatTime = cursor.getString(cursor.getColumnIndex("formatTime"));
                    // A null formatTime leaves category and currency unset; otherwise the year
                    // goes into category and the month into currency.
                    if(formatTime != null) {
                        String[] timeArray = formatTime.split("/");
                        if(timeArray.length == 2) {
                            String year = timeArray[0];
                            String month = timeArray[1];

                            item.setCategory(year);
                            item.setCurrency(month);
                        }
                    }
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setRate(new BigDecimal(String.valueOf(amount)));
                    item.setId(id);
                    // Description is built from the month just stored, through formatMonthText.
                    item.setDescription(formatMonthText(item.getCurrency()));
                    item.setAmount(item.getRate());

                    result.add(item);
                    id++;
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Payout counterpart of queryByPage: sums buyerMoney of type 0 transactions, converted at the
     * buyer account's rate, and still lists months newest first. Each row gets year in category,
     * month in currency, a running id and the total as rate and amount.
     */
    @Override
    public List<TradeRecord3> queryByPageAscending(long projectCategoryId, int appendType) {
        long fixBeginTime = getBillingOffsetMillis();

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        sql.append("select strftime('%Y/%m', (t.tradeTime - ").append(fixBeginTime).append(ChinaTimeUtils.getChinaOffsetString()).append(") / 1000, 'unixepoch', 'localtime') as formatTime, ");
        sql.append(" sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 0 then t.buyerMoney else 0 end)) AS amount from ");
        sql.append("t_tag as project ");
        sql.append("inner join t_transaction_projectcategory_map as tagMap ");
        sql.append("on project.tagPOID = tagMap.projectCategoryPOID ");
        sql.append("and tagMap.type = ?");

        args.add(String.valueOf(appendType));
        // Type 3 transactions join as well but add 0 through the amount case.
        sql.append(" inner join t_transaction as t on t.transactionPOID = tagMap.transactionPOID and t.type in(0,3) ");
        sql.append("inner join t_account as acc on t.buyerAccountPOID = acc.accountPOID left join t_exchange as e on (e.buy = ? and e.sell = acc.currencyType) ");

        sql.append("where project.tagType = ? and project.tagPOID = ? ");

        args.add(getAccountBookUuid());
        args.add(String.valueOf(appendType));
        args.add(String.valueOf(projectCategoryId));

        sql.append(" GROUP BY formatTime ");
        sql.append("ORDER BY formatTime DESC ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                int id = 0;
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    String formatTime = cursor.getString(cursor.getColumnIndex("formatTime"));
                    if(formatTime != null) {
                        String[] timeArray = formatTime.split("/");
                        if(timeArray.length == 2) {
                            String year = timeArray[0];
                            String month = timeArray[1];

                            item.setCategory(year);
                            item.setCurrency(month);
                        }

                    }
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setRate(new BigDecimal(String.valueOf(amount)));
                    item.setId(id);
                    item.setDescription(formatMonthText(item.getCurrency()));
                    item.setAmount(item.getRate());

                    result.add(item);
                    id++;
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Returns, per member tag (tagType 2), the rate-converted income (type 1 sellerMoney) as price
     * and payout (type 0 buyerMoney) as total. Transactions without a member group under null,
     * which maps to id 0 and the none entry. When the book preference excludes investment
     * accounts, transactions touching a group 23 account on either side are left out.
     */
    @Override
    public List<PriceItem> listTagSummaries(long startDate, long endDate) {
        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startDate);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endDate);

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();

        sql.append("select member.memberName as memberName, trans.incomeAmount as incomeAmount, trans.payoutAmount as payoutAmount from (");

        sql.append("    select 0 as memberId, '").append(BaseApplication.application.getString(R.string.ReportDaoImpl_none_default_text)).append("' as memberName union ");
        sql.append("    select tagPOID as memberId, name as memberName from t_tag where tagType = 2");

        sql.append(" ) as member ");
        // The left join keeps members without transactions in range; their two amounts come back
        // null.
        sql.append("left join (");
        sql.append("     select (case when memberMap.projectCategoryPOID is null then 0 else memberMap.projectCategoryPOID end) as memberPOID,");
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * (case when t.type = 1 then t.sellerMoney else 0 end)) as incomeAmount, ");
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * (case when t.type = 0 then t.buyerMoney else 0 end)) as payoutAmount ");
        sql.append("     from t_transaction as t");
        // The account, and so the rate, comes from the buyer side for type 0 and the seller side
        // otherwise; the LEFT JOIN keeps a transaction without an account row, at rate 1.
        sql.append("     left join t_account as acc on acc.accountPOID = (case when t.type = 0 then t.buyerAccountPOID else t.sellerAccountPOID end)");
        sql.append("     left join t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType");
        sql.append("     left join t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");

        sql.append("     where t.type in (0, 1) ");
        // The preference is read at each call; when it is true no account is excluded.
        if(!AccountBookPreferences.getDefault().isCountInvestmentAccount()) {
            List<TransSummary> accounts = accountService.listByGroup(23L, true);
            if(CollectionUtilsKt.isNotEmptyCollection(accounts)) {
                int count = accounts.size();
                long[] investmentAccountIds = new long[count];

                for(int i = 0; i < count; i++) {
                    investmentAccountIds[i] = accounts.get(i).getAccountId();
                }
                // Both sides are checked, so a row is dropped when either of its accounts is in
                // the list.
                sql.append("  and t.buyerAccountPOID not in " + toSqlInList(investmentAccountIds));
                sql.append("  and t.sellerAccountPOID not in " + toSqlInList(investmentAccountIds));
            }
        }

        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        // Grouping by the raw map id puts every unmapped transaction in the null group, which the
        // case expression turns into memberPOID 0.
        sql.append(" GROUP BY memberMap.projectCategoryPOID");
        sql.append(") as trans on member.memberId = trans.memberPOID ");

        // the "none" member is listed only when it has amounts
        sql.append(" where (member.memberId != 0 or (member.memberId == 0 and (incomeAmount != 0 or payoutAmount != 0)))");

        // SQLite sorts NULL lowest, so members without transactions in range come after all others
        // under desc.
        sql.append(" order by payoutAmount desc, incomeAmount desc");

        final List<PriceItem> result = new ArrayList<PriceItem>();
        String args2[] = new String[args.size()];
        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    PriceItem item = new PriceItem();

                    String memberName = cursor.getString(cursor.getColumnIndex("memberName"));
                    double incomeAmount = cursor.getDouble(cursor.getColumnIndex("incomeAmount"));
                    double payoutAmount = cursor.getDouble(cursor.getColumnIndex("payoutAmount"));

                    item.setName(memberName);
                    item.setPrice(new BigDecimal(String.valueOf(incomeAmount)));
                    item.setTotal(new BigDecimal(String.valueOf(payoutAmount)));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * For one project tag, sums per member (map type 2) the converted payout (type 0 buyerMoney)
     * and income (type 1 sellerMoney) of transactions that also carry a type 1 mapping to
     * projectTagId. Members are grouped by name and ordered by their ordered column. Each
     * QuoteInfo gets the member name as symbol, payout as price and income as changePercent;
     * exceptions propagate after the cursor is closed.
     */
    @Override
    public List<QuoteInfo> listAccounts(long projectTagId) {
        StringBuilder sql = new StringBuilder();

        sql.append("select ")
                .append(" m.name as memberName,")
                .append("sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 0 then t.buyerMoney else 0 end)) as buyerMoney,")
                .append("sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 1 then t.sellerMoney else 0 end)) as sellerMoney")
                .append(" from t_transaction_projectcategory_map as mmap")
                .append(" inner join  t_transaction as t ")
                .append(" on mmap.transactionPOID=t.transactionPOID and mmap.type=2  and t.type in(0,1)")
                .append(" inner join t_transaction_projectcategory_map as pmap on pmap.transactionPOID=t.transactionPOID and pmap.type=1 and pmap. projectCategoryPOID=?")
                .append(" inner join t_tag as m on m.tagPOID=mmap.projectCategoryPOID")
                .append(" inner join t_account as acc on acc.accountPOID = (case when t.type=0 then t.buyerAccountPOID else t.sellerAccountPOID end)")
                .append(" left join t_exchange as e on e.buy = ? and e.sell = acc.currencyType")
                .append(" group by m.name order by m.ordered");


        // Order matches pmap.projectCategoryPOID, then e.buy.
        String args[] = new String[]{ String.valueOf(projectTagId), getAccountBookUuid() };
        List<QuoteInfo> items = new ArrayList<QuoteInfo>();

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                QuoteInfo item = new QuoteInfo();

                item.symbol = cursor.getString(cursor.getColumnIndex("memberName"));

                item.price = cursor.getDouble(cursor.getColumnIndex("buyerMoney"));
                item.changePercent = cursor.getDouble(cursor.getColumnIndex("sellerMoney"));

                items.add(item);
            }
        } finally {
            closeCursor(cursor);
        }

        return items;
    }

    /**
     * Per category, sums the converted amount of one transaction type (0 reads buyerMoney, 1 reads
     * sellerMoney) within project tagId, and sets each item's scale to its whole-number percent of
     * the total. Any other type returns the empty list without a query. Example: totals 1 and 2
     * give a total of 3 and scales 33 and 66, because the int cast truncates.
     */
    @Override
    public List<CurrencyRateInfo> listPendingItems(long tagId, int type) {
        ArrayList<CurrencyRateInfo> currencyRateInfos = new ArrayList<CurrencyRateInfo>();
        if(type != 0 && type != 1) {
            return currencyRateInfos;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("select").
                append(" c.name as categoryName,")
                .append("sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 0 then t.buyerMoney else 0 end)) as buyerMoney,")
                .append("sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 1 then t.sellerMoney else 0 end)) as sellerMoney")
                .append(" from t_transaction_projectcategory_map as pmap")
                .append(" inner join  t_transaction as t ")
                .append(" on pmap.transactionPOID=t.transactionPOID and pmap.type=1  and t.type=? and pmap. projectCategoryPOID=?")
                .append(" inner join t_category as c on c.categoryPOID= ")
                .append(" (case when t.type=0 then t.sellerCategoryPOID else t.buyerCategoryPOID end)")
                .append(" inner join t_account as acc on acc.accountPOID = (case when t.type=0 then t.buyerAccountPOID else t.sellerAccountPOID end)")
                .append(" left join t_exchange as e on e.buy = ? and e.sell = acc.currencyType")
                .append(" group by c.name order by c.ordered");


        // Order matches t.type, pmap.projectCategoryPOID, e.buy.
        String args[] = new String[]{ String.valueOf(type),  String.valueOf(tagId), getAccountBookUuid() };
        Cursor cursor = null;

        try {
            cursor = rawQuery(sql.toString(), args);
            // Running total of all rows, used as the denominator in the percent loop.
            double totalCurrency = 0;
            while (cursor.moveToNext()) {
                CurrencyRateInfo item = new CurrencyRateInfo();

                item.currencyCode = cursor.getString(cursor.getColumnIndex("categoryName"));
                // Only the column for the requested type is read; the other is 0 on every row
                // since t.type is fixed by the query.
                if(type == 0) {
                    item.rate = cursor.getDouble(cursor.getColumnIndex("buyerMoney"));
                } else {
                    item.rate = cursor.getDouble(cursor.getColumnIndex("sellerMoney"));
                }

                totalCurrency += item.rate;
                currencyRateInfos.add(item);
            }

            // 计算百分比
            for(CurrencyRateInfo info : currencyRateInfos) {
                // A zero total with zero rates gives 0/0 = NaN, which the int cast turns into 0.
                info.scale = (int) ((info.rate / totalCurrency) * 100);
            }
        } finally {
            closeCursor(cursor);
        }
        return currencyRateInfos;
    }

    /**
     * Writes the ids as a parenthesised comma list for IN; the trailing comma is overwritten by
     * the closing bracket, so {3, 7} becomes "(3,7)". An empty array leaves only "(" and comes
     * back as ")".
     */
    public final String toSqlInList(long[] categoryIds) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < categoryIds.length; i++) {
            sb.append(String.valueOf(categoryIds[i]));
            sb.append(',');
        }

        sb.setCharAt(sb.length() - 1, ')');
        return sb.toString();
    }

    /**
     * Sums the movements of one account up to and including endTime, all from buyerMoney, with
     * sign rules chosen by group type. Types 2 and 0 subtract type 0, add type 1 and add type 10
     * or type 8 respectively; any other group type flips those signs and adds type 9. For types 2
     * and 3 the sign also depends on whether the account is on the seller or the buyer side.
     */
    public final double getAccountBalance(int accountGroupType, long accountPOID, long endTime) {
        String sql = "";
        String[] args = null;

        if (accountGroupType == 2) {
            sql = "SELECT    sum(       CASE            WHEN type = 0 THEN -buyerMoney            WHEN type = 1 THEN buyerMoney            WHEN ( type = 2  AND sellerAccountPOID = ? ) THEN buyerMoney            WHEN ( type = 3  AND buyerAccountPOID = ? ) THEN  -buyerMoney           WHEN type = 10 THEN buyerMoney END) as amount FROM  t_transaction where (buyerAccountPOID= ? or sellerAccountPOID= ? ) AND tradeTime <= ? ";
            // Five values: the account id four times, for the two side tests and the WHERE, then
            // endTime.
            args = new String[]{String.valueOf(accountPOID), String.valueOf(accountPOID), String.valueOf(accountPOID),
                    String.valueOf(accountPOID), String.valueOf(endTime)};
        } else if (accountGroupType == 0) {
            sql = "SELECT    sum(       CASE            WHEN type = 0 THEN -buyerMoney            WHEN type = 1 THEN buyerMoney            WHEN (type = 2  AND sellerAccountPOID = ? ) THEN buyerMoney            WHEN (type = 3  AND buyerAccountPOID = ? ) THEN  -buyerMoney            WHEN type = 8 THEN buyerMoney       END) as amount FROM  t_transaction where (buyerAccountPOID= ? or sellerAccountPOID= ? ) AND tradeTime <= ? ";
            args = new String[]{String.valueOf(accountPOID), String.valueOf(accountPOID), String.valueOf(accountPOID),
                    String.valueOf(accountPOID), String.valueOf(endTime)};

        } else {
            sql = "SELECT    sum(       CASE            WHEN type = 0 THEN buyerMoney            WHEN type = 1 THEN -buyerMoney            WHEN (type = 2  AND sellerAccountPOID = ? ) THEN -buyerMoney            WHEN (type = 3  AND buyerAccountPOID = ? ) THEN  buyerMoney            WHEN type = 9 THEN buyerMoney END) as amount FROM  t_transaction where ( buyerAccountPOID= ? or sellerAccountPOID= ? ) AND tradeTime <= ? ";
            args = new String[]{String.valueOf(accountPOID), String.valueOf(accountPOID), String.valueOf(accountPOID),
                    String.valueOf(accountPOID), String.valueOf(endTime)};
        }

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            // An aggregate without GROUP BY yields one row even when nothing matches, with a null
            // amount; the 0 branch covers a cursor with no row.
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            } else {
                return 0;
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns a LIKE clause matching memos that contain the text anywhere; null or empty memo adds
     * nothing. Example: it's becomes " and t.memo like '%it''s%'".
     */
    public final String buildMemoFilter(String memo) {
        if (!TextUtils.isEmpty(memo)) {
            // quotes are doubled so the memo stays inside the SQL string literal
            return " and t.memo like '%" + memo.replace("'", "''") + "%'";
        }

        return "";
    }

    // Sums payout (0) or income (1) amounts per member; transactions without a member count under id 0.
    public final List<TradeRecord3> queryMemberReport(int transType, long startTime, long endTime, long[] categoryIds, long[] excludeCategoryIds,
                                                      long[] accountIds, long[] memberIds, long[] projectIds, long[] relationUnitIds, String memo, String minMoney, String maxMoney) {
        // Rejects other types before any SQL is built.
        if (transType != 0 && transType != 1) {
            throw new IllegalArgumentException("getMemberList, unsupport transaction type, transaction type must be payout or income");
        }

        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();
        sql.append("select member.memberId as memberId, member.memberName as memberName, member.memberIconName as memberIconName, trans.amount as amount from (");

        // the "none" member is listed unless only other members are selected
        boolean includeNoneMember = true;
        // Example: memberIds {4, 9} hides the none entry, {0, 4} keeps it, and null or empty keeps
        // it.
        if (memberIds != null && memberIds.length != 0) {
            includeNoneMember = false;
            for (long memberId : memberIds) {
                if (memberId == 0) {
                    includeNoneMember = true;
                    break;
                }
            }
        }

        if (includeNoneMember) {
            sql.append("    select 0 as memberId, '").append(BaseApplication.application.getString(R.string.ReportDaoImpl_none_default_text)).append("' as memberName, '' as memberIconName union ");
        }
        sql.append("    select tagPOID as memberId, name as memberName, iconName as memberIconName from t_tag ");

        // With a member list the t_tag rows are exactly those ids, whatever their tagType;
        // otherwise every tagType 2 tag is listed.
        if (memberIds != null && memberIds.length > 0) {
            sql.append(" where memberId in ");
            sql.append(toSqlInList(memberIds));
        } else {
            sql.append(" where tagType = 2 ");
        }

        sql.append(") as member ");
        sql.append("left join (");
        // Transactions without a member row group under 0, matching the none entry.
        sql.append("     select (case when member.tagPOID is null then 0 else member.tagPOID end) as memberPOID,");
        // Payout rows sum buyerMoney and income rows sellerMoney, each zeroed outside the min/max
        // range.
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * (case when t.type = 0 then " + buildConvertedAmount("t.buyerMoney", minMoney, maxMoney));
        sql.append("     else " + buildConvertedAmount("t.sellerMoney", minMoney, maxMoney) + " end)) as amount ");
        sql.append("     from t_transaction as t");
        sql.append("     left join t_account as acc on acc.accountPOID = (case when t.type = 0 then t.buyerAccountPOID else t.sellerAccountPOID end)");
        sql.append("     left join t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType");
        sql.append("     left join t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        sql.append("     left join t_tag as member on memberMap.projectCategoryPOID = member.tagPOID and memberMap.type = 2 ");

        // 对父类别进行筛选, 可能二级类别不存在
        if (categoryIds != null && categoryIds.length > 0) {
            sql.append("     INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

            if (excludeCategoryIds != null) {
                sql.append(" and c.categoryPOID not in " + toSqlInList(excludeCategoryIds));
            }

            sql.append("     INNER JOIN t_category as parentCategory on parentCategory.categoryPOID = c.parentCategoryPOID");
        }

        if (projectIds != null && projectIds.length > 0) {
            // The project join follows the transaction type: unassigned rows come from type 0 for
            // payout and type 1 for income.
            sql.append(buildProjectJoin(transType == 0));
        }

        sql.append(" where t.type = " + transType);
        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        sql.append(buildParentCategoryFilter(categoryIds));
        // Member selection happens through the outer member list, so buildProjectFilter is not
        // applied here.
        sql.append(buildProjectPoidFilter(projectIds));
        sql.append(buildAccountFilter(accountIds, transType == 0));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        sql.append(" GROUP BY memberPOID ");
        sql.append(") as trans on member.memberId = trans.memberPOID ");
        // Members with no matching transactions get a null amount from the left join and are
        // removed together with zero totals.
        sql.append(" where amount != 0");
        // The none entry (id 0) is placed first, as in queryByProduct, then members by amount.
        sql.append(" order by (case when memberId = 0 then 'A' else amount end) desc ");

        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String args2[] = new String[args.size()];

        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("memberId"));
                    String name = cursor.getString(cursor.getColumnIndex("memberName"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("memberIconName")));

                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                    item.setAmount(new BigDecimal(String.valueOf(amount)));

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    // Sums amounts per second-level category of payout (0) or income (1) transactions;
    // sort type 1 groups the rows under their parent category.
    public List<TradeRecord3> queryCategoryReport(
            final int catagoryType,
            long startTime, long endTime,
            long[] parentCategories, long[] categoryIds,
            long[] accountIds, long[] payeeIds, long[] projectIds, long[] relationUnitIds,
            String memo,
            String minAmount, String maxAmount
    ) {

        // Read once per call; value 1 wraps the query so rows come grouped under their parent
        // category.
        final int categoryChartSortType = AccountBookPreferences.getDefault().getSecondChartSortingType();

        long fixBeginTime = ChinaTimeUtils.chinaToLocalMillis(startTime);
        long fixEndTime = ChinaTimeUtils.chinaToLocalMillis(endTime);

        final List<String> args = new LinkedList<String>();
        StringBuilder sql = new StringBuilder();

        // Optional sorting second.
        if(categoryChartSortType == 1) {
            // Outer wrapper used only for sort type 1: it pairs each second-level row with its
            // parent through the condition added at the end and adds the parent's name and icons.
            sql.append("select first_category.name as parentName, " +
                    "first_category._tempIconName as parentTempIconName, " +
                    "first_category.iconName as parentIconName, " +
                    "second_category.* " +
                    "from t_category as first_category,(");
        }

        sql.append("select categoryPOID, parentCategoryPOID, name, _tempIconName as tempIconName, iconName, trans.amount from t_category ");

        // 先进行统计
        sql.append("INNER join (");
        // Groups by the category itself, not its parent, so each second-level category gets its
        // own total.
        sql.append("     select c.categoryPOID as secondLevelCategoryID,");
        sql.append("     sum( (case when e.rate is null then 1 else e.rate end) * " + buildConvertedAmount("t.sellerMoney", minAmount, maxAmount) + ") as amount ");
        sql.append("     from t_transaction as t ");

        if (catagoryType == 0) {
            sql.append(" INNER JOIN t_account as acc on acc.accountPOID = t.buyerAccountPOID");
        } else if (1 == catagoryType) {
            sql.append(" INNER JOIN t_account as acc on acc.accountPOID = t.sellerAccountPOID");
        } else {
            // Thrown after part of the SQL is built but before any query runs.
            throw new IllegalArgumentException("unsupport category type ,category type is payout or income");
        }

        sql.append("     LEFT JOIN t_exchange as e on e.buy = '").append(getAccountBookUuid()).append("' and e.sell = acc.currencyType ");
        // The category join is always present because the grouping key is c.categoryPOID; type 0
        // rows use sellerCategoryPOID and type 1 buyerCategoryPOID.
        sql.append("     INNER JOIN t_category as c on c.categoryPOID = (case when t.type  = 0 then t.sellerCategoryPOID when t.type  = 1 then t.buyerCategoryPOID else t.sellerCategoryPOID end)");

        // Here categoryIds holds the exclusion list that queryByAccount and queryByMerchant pass
        // as excludeCategoryIds.
        if (categoryIds != null) {
            sql.append(" and c.categoryPOID not in " + toSqlInList(categoryIds));
        }

        if(payeeIds != null && payeeIds.length > 0) {
            sql.append(" LEFT JOIN t_transaction_projectcategory_map as memberMap on memberMap.transactionPOID = t.transactionPOID and memberMap.type = 2 ");
        }

        if(projectIds != null && projectIds.length > 0) {
            sql.append(buildProjectJoin(catagoryType == 0));
        }

        if(catagoryType == 0) {
            sql.append(" where t.type =  0");
        } else if (1 == catagoryType) {
            sql.append(" where t.type =  1");
        }

        sql.append(buildTimeRangeClause(fixBeginTime, fixEndTime, args));
        // The account filter side follows the type: buyer for 0, seller for 1, matching the
        // account join.
        sql.append(buildAccountFilter(accountIds, catagoryType == 0));
        sql.append(buildProjectFilter(payeeIds));
        sql.append(buildProjectPoidFilter(projectIds));
        sql.append(buildRelationUnitFilter(relationUnitIds));
        sql.append(buildMemoFilter(memo));

        sql.append(" GROUP BY  c.categoryPOID ");
        sql.append(") as trans on categoryPOID =  trans.secondLevelCategoryID ");

        // 判断是否有一级类别条件的存在.
        if(parentCategories != null && parentCategories.length > 0) {
            sql.append(" where t_category.parentCategoryPOID in ");
            sql.append(toSqlInList(parentCategories));
        } else {
            sql.append(" where t_category.depth = " + 2 + " and t_category.type = "+ catagoryType);
        }

        // 最高最低金额筛选
        if(!TextUtils.isEmpty(minAmount) || !TextUtils.isEmpty(maxAmount)) {
            // Drops categories with no in-range amount, since buildConvertedAmount zeroes
            // out-of-range rows.
            sql.append(" AND amount <> 0 ");
        }

        if(categoryChartSortType == 1) {
            sql.append(" ) as second_category ");
            // Ordered by parent id first, then amount, so the children of one parent stay
            // together, largest first within each.
            sql.append("where first_category.categoryPOID = second_category.parentCategoryPOID order by parentCategoryPOID, amount desc");
        } else {
            sql.append(" order by amount desc ");
        }

        // Every row is a second-level category, so position is fixed at 2.
        final int depth = 2;
        final List<TradeRecord3> result = new ArrayList<TradeRecord3>();
        String[] args2 = new String[args.size()];

        final int finalCategoryChartSortType = categoryChartSortType;
        queryWithMapper(sql.toString(), args.toArray(args2), new CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TradeRecord3 item = new TradeRecord3();

                    long id = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("amount"));

                    item.setId(id);
                    item.setDescription(name);
                    item.setName(cursor.getString(cursor.getColumnIndex("tempIconName")));
                    item.setDisplayName(cursor.getString(cursor.getColumnIndex("iconName")));
                    item.setPosition(depth);
                    item.setAmount(new BigDecimal(String.valueOf(amount)));

                    // parent category columns are only selected in the grouped layout
                    if(finalCategoryChartSortType == 1) {
                        long parentId = cursor.getLong(cursor.getColumnIndex("parentCategoryPOID"));
                        String parentName = cursor.getString(cursor.getColumnIndex("parentName"));
                        String parentTempIconName = cursor.getString(cursor.getColumnIndex("parentTempIconName"));
                        String parentIconName = cursor.getString(cursor.getColumnIndex("parentIconName"));

                        // Parent id, name and both parent icons are stored in updateTime, kind,
                        // title and subtitle.
                        item.setUpdateTime(parentId);
                        item.setKind(parentName);
                        item.setTitle(parentTempIconName);
                        item.setSubtitle(parentIconName);
                    }

                    result.add(item);
                }

                return null;
            }
        });

        args.clear();
        return result;
    }

    /**
     * Appends an inclusive bound for each side not equal to -1 and pushes its value into args in
     * placeholder order, the begin bound always before the end bound. Example: begin 1000 and end
     * -1 give " and t.tradeTime >= ? " with args ["1000"].
     */
    public final String buildTimeRangeClause(long fixBeginTime, long fixEndTime, List<String> args) {
        StringBuilder sb = new StringBuilder();

        if (fixBeginTime != -1) {
            args.add(String.valueOf(fixBeginTime));
            sb.append(" and t.tradeTime >= ? ");
        }

        if (fixEndTime != -1) {
            args.add(String.valueOf(fixEndTime));
            sb.append(" and t.tradeTime <= ? ");
        }

        return sb.toString();
    }

    /**
     * Uses the c alias, so callers add the category joins under the same non-empty check.
     */
    public final String buildParentCategoryFilter(long[] parentCategories) {
        if(parentCategories != null && parentCategories.length > 0) {
            return " and c.parentCategoryPOID in " + toSqlInList(parentCategories);
        }

        return "";
    }

    /**
     * Filters on the memberMap alias, so the caller must have added the memberMap LEFT JOIN; the
     * ids are compared with memberMap.projectCategoryPOID. Examples: {3, 7} gives IN (3,7); {0}
     * gives IS NULL; {0, 3, 7} gives IS NULL or IN (3,7).
     */
    public final String buildProjectFilter(long[] projectIds) {
        // a zero id selects the transactions without a member
        if (projectIds != null && projectIds.length > 0) {
            boolean noneSelected = false;
            List<Long> memberIdList = new ArrayList<Long>();
            for(long memberId : projectIds) {
                if(memberId != 0) {
                    memberIdList.add(memberId);
                } else {
                    noneSelected = true;
                }
            }

            if(!noneSelected) {
                return  " and memberMap.projectCategoryPOID in " + toSqlInList(projectIds);
            } else {
                // Only the zero was given, so no id list is needed.
                if(projectIds.length == 1) {
                    return " and memberMap.projectCategoryPOID is null ";
                } else {
                    long[] realIds = new long[memberIdList.size()];
                    for(int i = 0, count = realIds.length; i < count; i++) {
                        realIds[i] = memberIdList.get(i);
                    }

                    return " and (memberMap.projectCategoryPOID is null or " +
                            "memberMap.projectCategoryPOID in " + toSqlInList(realIds) + ")";
                }

            }
        }

        return "";
    }

    /**
     * Needs the tpm alias from buildProjectJoin; a 0 in the list selects the rows built for
     * unassigned transactions.
     */
    public final String buildProjectPoidFilter(long[] memberIds) {
        if (memberIds != null && memberIds.length > 0) {
            return " and tpm.projectCategoryPOID in " + toSqlInList(memberIds);
        }

        return "";
    }

    public final String buildRelationUnitFilter(long[] unitIds) {
        if (unitIds != null && unitIds.length > 0) {
            // Compares t.relationUnitPOID with the ids directly; 0 gets no special handling here.
            return " and t.relationUnitPOID in " + toSqlInList(unitIds);
        }

        return "";
    }

    /**
     * Joins each transaction to its project mappings (map type 1) as alias tpm. Transactions of
     * the chosen type with no project mapping get one row with project id 0, so they still join
     * and can be reported as the none entry. A transaction with two projects joins twice. The
     * select * must line up with the three union columns transactionPOID, projectCategoryPOID and
     * type.
     */
    public final String buildProjectJoin(boolean payout) {
        return new StringBuilder()
                .append(" INNER JOIN (")
                .append("select * from t_transaction_projectcategory_map where type = 1")
                .append(" union select transactionPOID, 0 as projectCategoryPOID, 1 as type from t_transaction where t_transaction.type = ")
                .append(payout ? "0 " : "1 ")
                .append("and t_transaction.transactionPOID not in (select transactionPOID from t_transaction_projectcategory_map where type = 1) ) ")
                .append("as tpm on tpm.transactionPOID = t.transactionPOID ").toString();
    }

    /**
     * true tests buyerAccountPOID and false sellerAccountPOID, matching the side each report joins
     * for its currency.
     */
    public final String buildAccountFilter(long[] accountIds, boolean payout) {
        String buyerOrSeller = payout ? "buyerAccountPOID" : "sellerAccountPOID";

        if (accountIds != null && accountIds.length > 0) {
            return " and t." + buyerOrSeller + " in " + toSqlInList(accountIds);
        }

        return "";

    }

    /**
     * Returns the column unchanged when neither bound is set; otherwise a CASE that maps amounts
     * outside the range to 0. Example: min "100" and max "500" give (case when t.sellerMoney<100
     * then 0 when t.sellerMoney>500 then 0 else t.sellerMoney end). Both bounds are inclusive, so
     * an amount of exactly 100 is kept.
     */
    public final String buildConvertedAmount(String realAmountColumn, String minMoney, String maxMoney) {
        if(TextUtils.isEmpty(minMoney) && TextUtils.isEmpty(maxMoney)) {
            return realAmountColumn;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("(case ");

        if(!TextUtils.isEmpty(minMoney)) {
            sql.append(" when " + realAmountColumn + "<" + toSqlNumber(minMoney) + " then 0 ");
        }

        if(!TextUtils.isEmpty(maxMoney)) {
            sql.append(" when " + realAmountColumn + ">" + toSqlNumber(maxMoney) + " then 0 ");
        }

        sql.append("else " + realAmountColumn + " end)");

        return sql.toString();
    }

    /**
     * Parses and re-prints the bound so only a plain decimal reaches the SQL: " 12.50 " becomes
     * "12.50" and "1E+3" becomes "1000". Non-numeric input throws NumberFormatException from the
     * BigDecimal constructor.
     */
    private static String toSqlNumber(String money) {
        return new BigDecimal(money.trim()).toPlainString();
    }
}
