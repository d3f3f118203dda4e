/*
 * Holds the transactions picked for a batch edit and derives display data from them. It builds
 * de-duplicated lists of account, target account, category, corporation, project and secondary
 * project names, plus a channel title, an icon and a type. Each name getter walks the whole list
 * in order and skips null references and entries with an empty name. For categories the empty
 * check uses the display name. Each getter keeps the first occurrence of every name. The title,
 * icon and type come from the first transaction, formatted by a title creator chosen once in the
 * constructor from the book's preferences.
 */
package com.beltezo.biz.navtrans.multiedit.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.beltezo.BaseApplication;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import unnamed.BookSharedPreferences;
import com.beltezo.trans.R;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作数据提供类,负责从流水中提取类目、账户、项目等信息
 */
public class MultiTransDataProvider {
    /**
     * 批量操作流水来源
     */
    public List<TransactionVo> transactions;
    /**
     * Shared by getTitles and getDrawable, so the title text and the icon follow the same
     * user-chosen format.
     */
    public UserTitleDefinedCreator.DefaultCreator creator;

    public MultiTransDataProvider(List<TransactionVo> transactions) {
        String titleCreatorName = BookSharedPreferences.getDefault().getTransUiUserDefinedMainTitle();
        creator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(titleCreatorName);
        // A null lookup falls back to the category-based creator, so creator is non-null once
        // construction finishes.
        if (creator == null) {
            creator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;
        }
        // The list is stored as given and read later by every getter, so later changes to the
        // caller's list show up in the results.
        setTransactions(transactions);
    }

    public void setTransactions(List<TransactionVo> transactions) {
        this.transactions = transactions;
    }

    /**
     * 获取账户名称
     */
    public List<String> getAccountNames() {
        // A list checked with contains() keeps first-seen order at a linear cost per check. For
        // example, accounts A, B, A give [A, B].
        List<String> accountNames = new ArrayList<String>();
        for (TransactionVo transactionVo : this.transactions) {
            AccountVo accountVo = transactionVo.getAccount();
            if (accountVo != null) {
                if (!TextUtils.isEmpty(accountVo.getName())
                        && !accountNames.contains(accountVo.getName()))
                    accountNames.add(accountVo.getName());
            }
        }
        return accountNames;
    }

    /**
     * 获取转入账户名称
     */
    public List<String> getTargetAccountNames() {
        List<String> targetAccountNames = new ArrayList<String>();
        for (TransactionVo transactionVo : this.transactions) {
            AccountVo targetAccountVo = transactionVo.getTargetAccount();
            if (targetAccountVo != null) {
                if (!TextUtils.isEmpty(targetAccountVo.getName())
                        && !targetAccountNames.contains(targetAccountVo.getName()))
                    targetAccountNames.add(targetAccountVo.getName());
            }
        }
        return targetAccountNames;
    }

    /**
     * 获取类别名称
     */
    public List<String> getCategoryNames() {
        List<String> categoryNames = new ArrayList<String>();
        for (TransactionVo transactionVo : this.transactions) {

            CategoryVo categoryVo = transactionVo.getCategory();

            if (categoryVo != null) {

                // Emptiness is tested on CategoryVo.getDisplayName, while the value compared and
                // collected is getName().
                if (!TextUtils.isEmpty(CategoryVo.getDisplayName(categoryVo))
                        && !categoryNames.contains(categoryVo.getName()))
                    categoryNames.add(categoryVo.getName());
            }
        }
        return categoryNames;
    }

    /**
     * 获取商家名称
     */
    public List<String> getCorporationNames() {
        List<String> corporationNames = new ArrayList<String>();
        for (TransactionVo transactionVo : this.transactions) {
            CorporationVo corporationVo = transactionVo.getCorporation();
            if (corporationVo != null) {
                if (!TextUtils.isEmpty(corporationVo.getName())
                        && !corporationNames.contains(corporationVo.getName()))
                    corporationNames.add(corporationVo.getName());
            }
        }
        return corporationNames;
    }

    /**
     * 获取流水数据
     */
    public List<TransactionVo> getTransactions() {
        return this.transactions;
    }

    /**
     * 构建"频道"的标题
     *
     * @param type 流水的类型
     * @return 频道的标题
     */
    public String buildTitle(int type) {

        StringBuilder titleBuilder = new StringBuilder();

        // Type 100 gets a title made from a single resource, with no per-transaction text or
        // count.
        if (type == 100) {
            titleBuilder.append(BaseApplication.context.getString(R.string.trans_common_res_id_498));
        } else {
            // getTitles reads transactions.get(0), so this branch needs a non-empty list.
            String[] titles = getTitles();
            titleBuilder.append(BaseApplication.context.getString(R.string.MultiTransDataProvider_res_id_1));
            // Only the first transaction's title goes between the prefix resource and the closing
            // bracket.
            titleBuilder.append(titles[0]);
            titleBuilder.append("]");
            if (titles.length > 0) {
                // The extra resource is added only when more than one transaction is selected. The
                // count appended next is titles.length, which equals the list size: 3 selected
                // transactions append 3.
                if (titles.length > 1) {
                    titleBuilder.append(BaseApplication.context.getString(R.string.trans_common_res_id_499));
                }
                titleBuilder.append(titles.length);
                titleBuilder.append(BaseApplication.context.getString(R.string.trans_common_res_id_464));

                String typeName;
                // Type -1 appends no type name, 1 picks one library string, and every other value
                // picks the other string.
                if (type == -1) {
                    typeName = "";
                } else if (type == 1) {
                    typeName = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
                } else {
                    typeName = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
                }

                titleBuilder.append(typeName);

                titleBuilder.append(BaseApplication.context.getString(R.string.MultiTransDataProvider_res_id_6));
            }
        }

        return titleBuilder.toString();
    }

    /**
     * 获取图标
     */
    public Drawable getDrawable(Context mContext) {
        // The icon comes from the first transaction only. An empty list throws
        // IndexOutOfBoundsException here.
        TransactionVo tran = transactions.get(0);
        return creator.createDrawable(mContext, tran, false);
    }

    /**
     * 获取类型
     */
    public int getType() {
        // Builds the whole type array and returns slot 0, so the result is the first transaction's
        // type.
        return getTypes()[0];
    }

    /**
     * 获取项目名称
     */
    public List<String> getProjectNames() {
        List<String> projectNames = new ArrayList<String>();
        for (TransactionVo transactionVo : this.transactions) {
            ProjectVo projectVo = transactionVo.getProject();
            if (projectVo != null) {
                if (!TextUtils.isEmpty(projectVo.getProjectName())
                        && !projectNames.contains(projectVo.getProjectName()))
                    projectNames.add(projectVo.getProjectName());
            }
        }
        return projectNames;
    }

    /**
     * 获取转入项目名称
     */
    public List<String> getTargetProjectNames() {
        List<String> projectNames = new ArrayList<String>();
        for (TransactionVo transactionVo : this.transactions) {
            // Same de-duplicating walk as getProjectNames, but over each transaction's secondary
            // project.
            ProjectVo projectVo = transactionVo.getSecondaryProject();
            if (projectVo != null) {
                if (!TextUtils.isEmpty(projectVo.getProjectName())
                        && !projectNames.contains(projectVo.getProjectName()))
                    projectNames.add(projectVo.getProjectName());
            }
        }
        return projectNames;
    }

    public String[] getTitles() {
        // The array is sized to the transaction count, but only slot 0 is filled and the rest stay
        // null. buildTitle uses the length as the count and reads only slot 0.
        String[] titles = new String[transactions.size()];
        TransactionVo tran = transactions.get(0);
        titles[0] = creator.createTitle(tran, false);
        return titles;
    }

    public int[] getTypes() {
        // Keeps list order, so types[i] is the type of transactions.get(i).
        int[] types = new int[transactions.size()];
        for (int i = 0; i < transactions.size(); i++) {
            TransactionVo tran = transactions.get(i);
            types[i] = tran.getType();
        }
        return types;
    }
}
