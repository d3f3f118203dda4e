/*
 * Detects recurring transactions. Type 0 matches on buyer account, seller category and buyer
 * money, and type 1 matches on the mirrored seller account, buyer category and seller money.
 * applyTemplate only reports whether a saved template in t_transaction_template already covers a
 * combination. countMatchingTemplates counts t_transaction rows with that combination from the
 * last 90 days. getAutoTemplates builds unsaved TransactionTemplate candidates from combinations
 * that occur at least 30 times in the same 90-day window. Nothing is written to the database.
 */
package com.beltezo.book.db.dao.impl;

import android.database.Cursor;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.AutoTransactionTemplateDao;
import com.beltezo.book.db.model.Account;
import com.beltezo.book.db.model.Category;
import com.beltezo.book.db.model.TransactionTemplate;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;

public class AutoTransactionTemplateDaoImpl extends SqlQueryHelper implements AutoTransactionTemplateDao {

    public AutoTransactionTemplateDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }


    @Override
    public boolean applyTemplate(int type, long accountId, long categoryId, double money) {
        // Read-only: returns true when at least one template row matches, and writes nothing.
        boolean applied = false;

        // The values are bound as strings in placeholder order, and money uses String.valueOf. For
        // example, 12.5 is bound as "12.5".
        String[] params = new String[]{
                String.valueOf(accountId),
                String.valueOf(categoryId),
                String.valueOf(money)
        };
        Cursor templateCursor = null;
        try {
            // Any type other than 0 takes the type-1 query.
            if (type == 0) {
                templateCursor = rawQuery("select * from t_transaction_template where type = 0 " +
                        "and buyerAccountPOID = ? and sellerCategoryPOID = ? and buyerMoney = ? ", params);
            } else {
                templateCursor = rawQuery("select * from t_transaction_template where type = 1 " +
                        "and sellerAccountPOID = ? and buyerCategoryPOID = ? and sellerMoney = ? ", params);
            }


            if (templateCursor.getCount() > 0) {
                applied = true;
            }
        } finally {
            closeCursor(templateCursor);
        }
        return applied;
    }

    @Override
    public int countMatchingTemplates(int type, long accountId, long categoryId, double money) {
        int matchingCount = 0;

        // The first value is the window start: 3 * 30 * 24 * 60 * 60 = 7,776,000 stays within int,
        // and the later * 1000L makes it 7,776,000,000 ms (90 days) as a long before the
        // subtraction from now.
        String[] params = new String[]{
                String.valueOf(System.currentTimeMillis() - 3 * 30 * 24 * 60 * 60 * 1000L),
                String.valueOf(accountId),
                String.valueOf(categoryId),
                String.valueOf(money)
        };
        Cursor pendingCursor = null;

        try {
            if (type == 0) {
                pendingCursor = rawQuery("select count(*) from t_transaction where type = 0 and tradeTime >= ?" +
                        "and buyerAccountPOID = ? and sellerCategoryPOID = ? and buyerMoney = ? ", params);
            } else {
                pendingCursor = rawQuery("select count(*) from t_transaction where type = 1 and tradeTime >= ?" +
                        "and sellerAccountPOID = ? and buyerCategoryPOID = ? and sellerMoney = ? ", params);
            }

            // COUNT(*) returns exactly one row, so column 0 holds the total, which is 0 when
            // nothing matches.
            if (pendingCursor.moveToNext()) {
                matchingCount = pendingCursor.getInt(0);
            }
        } finally {
            closeCursor(pendingCursor);
        }
        return matchingCount;
    }

    @Override
    public ArrayList<TransactionTemplate> getAutoTemplates() {
        // Type-0 candidates are appended first and type-1 candidates after them, in one list.
        ArrayList<TransactionTemplate> templates = new ArrayList<>();
        Cursor autoCursor = null;

        String[] params = new String[]{
                String.valueOf(System.currentTimeMillis() - 3 * 30 * 24 * 60 * 60 * 1000L),
        };

        try {
            // The inner query keeps type-0 rows in the window, sorted by time. The grouping then
            // keeps each account, category and money combination that has at least 30 rows, and
            // the results are sorted by tradeTime descending.
            autoCursor = rawQuery(
                    "select tradeTime, buyerAccountPOID, sellerCategoryPOID, buyerMoney from" +
                            " (select tradeTime,buyerAccountPOID,sellerCategoryPOID,buyerMoney from t_transaction" +
                            " where type = 0 and tradeTime >= ? order by tradeTime asc) group by" +
                            " buyerAccountPOID,sellerCategoryPOID,buyerMoney" +
                            " having count(*) >= 30 order by tradeTime desc", params);

            while (autoCursor != null && autoCursor.moveToNext()) {
                long tradeTime = autoCursor.getLong(0);
                long accountId = autoCursor.getLong(1);
                long categoryId = autoCursor.getLong(2);
                double money = autoCursor.getDouble(3);
                TransactionTemplate template = new TransactionTemplate();
                // A type-0 candidate carries only ids: an Account holding the account id goes in
                // through T, a Category holding the category id goes in through C, and the money
                // goes in through V.
                template.I(tradeTime);
                Account account = new Account();
                account.E(accountId);
                template.T(account);
                Category category = new Category();
                category.p(categoryId);
                template.C(category);
                template.V(money);
                templates.add(template);
            }
        } finally {
            closeCursor(autoCursor);
        }

        // The same variable is reused for the second query. The first cursor was already closed in
        // the finally block above.
        try {
            autoCursor = rawQuery(
                    "select tradeTime,sellerAccountPOID,buyerCategoryPOID,sellerMoney from" +
                            " (select tradeTime,sellerAccountPOID,buyerCategoryPOID,sellerMoney from" +
                            " t_transaction where type = 1 and tradeTime >= ? order by tradeTime asc) group by " +
                            "sellerAccountPOID,buyerCategoryPOID,sellerMoney having count(*) >= 30 order by tradeTime desc", params);

            while (autoCursor != null && autoCursor.moveToNext()) {
                long tradeTime = autoCursor.getLong(0);
                long accountId = autoCursor.getLong(1);
                long categoryId = autoCursor.getLong(2);
                double money = autoCursor.getDouble(3);
                TransactionTemplate template = new TransactionTemplate();
                template.I(tradeTime);
                Account account = new Account();
                account.E(accountId);
                // Type-1 candidates set the account through L and the money through N instead of T
                // and V.
                template.L(account);
                Category category = new Category();
                category.p(categoryId);
                template.C(category);
                template.N(money);
                templates.add(template);
            }
        } finally {
            closeCursor(autoCursor);
        }
        return templates;
    }
}
