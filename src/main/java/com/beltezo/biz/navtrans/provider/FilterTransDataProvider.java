/*
 * Builds a flat, ordered list of typed rows for a filter or search results screen: a header,
 * sections for matching accounts, categories, corporations, projects and secondary projects, and
 * transactions. Each group's add call appends a section title row and item rows. In preview mode
 * it shows at most five item rows, plus a "more" row tagged with the group to expand. Rows come
 * back through getItemCount and getItem in the order the add calls were made. All rows extend
 * AbsData, whose type code separates header, section, transaction, item and more rows, and each
 * row takes an id from one static generator. Transaction rows build their texts lazily and cache
 * them.
 */
package com.beltezo.biz.navtrans.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beltezo.BaseApplication;
import com.beltezo.biz.navtrans.util.TransInfoUtil;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import unnamed.BookSharedPreferences;
import unnamed.IdGenerator;
import com.beltezo.trans.R;
import com.beltezo.utils.DateUtils;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FilterTransDataProvider {
    /**
     * Static and volatile, so one keyword is shared by every provider and every FilterTransData,
     * and a write on one thread is seen by others. setSearchKeyword writes it through an instance.
     */
    public static volatile String searchKeyword;

    public static String getSearchKeyword() {
        return searchKeyword;
    }

    public UserTitleDefinedCreator titleCreator;

    public UserTitleDefinedCreator memoCreator;

    public List<AbsData> items;

    /**
     * Size of the last list passed to addTransactions, not the number of rows shown. It stays 0
     * until addTransactions runs.
     */
    public int totalCount;

    public FilterTransDataProvider() {
        // 读取账本属性，初始化交易标题与备注创建器
        BookSharedPreferences pref = BookSharedPreferences.getDefault();
        String titleCreatorName = pref.getTransUiUserDefinedMainTitle();
        String memoCreatorName = pref.getTransUiUserDefinedSubtitle();
        // Both lookups fall back, to the category creator for titles and to the memo creator for
        // subtitles, so neither creator is null after construction.
        if ((titleCreator = UserTitleDefinedCreator.DefaultCreator
                .getCreatorByName(titleCreatorName)) == null) {
            titleCreator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;
        }
        if ((memoCreator = UserTitleDefinedCreator.DefaultCreator
                .getCreatorByName(memoCreatorName)) == null) {
            memoCreator = UserTitleDefinedCreator.DefaultCreator.MEMO;
        }

        items = new ArrayList<AbsData>();
    }

    /**
     * Appends the account group. With all false it shows a fixed section title, at most five
     * accounts and a more row of moreType 1. With all true the title carries the count and every
     * account is listed. An empty set adds nothing. Example: 8 accounts with all false give a
     * section row, 5 account rows and a more row.
     */
    public void addAccounts(Set<AccountVo> accounts, boolean all) {
        int header = accounts.size();
        // This local shadows the field, so adding accounts never changes getTransactionCount.
        int totalCount = header;

        if (header > 0) {
            SectionData data = new SectionData();
            if (all) {
                data.setTitle(BaseApplication.context.getString(
                        R.string.SearchNavTransactionActivity_res_id_8, totalCount));
            } else {
                data.setTitle(BaseApplication.context.getString(
                        com.beltezo.book.R.string.trans_common_res_id_5));
            }

            items.add(data);
        }

        // footer
        MoreData more = null;
        // A more row appears only when the preview is cut short. Exactly 5 accounts show all five
        // with no more row.
        if (!all && header > 5) {
            more = new MoreData();
            more.setMoreType(1);
            more.setText(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_3));
            totalCount = 5;
        }

        Iterator<AccountVo> it = accounts.iterator();
        // Counts down from totalCount and takes that many elements in the set's iteration order.
        // The count never exceeds the set size, so next() always has an element.
        for (int i = totalCount; i > 0; i--) {
            AccountVo account = it.next();
            BasicData data = new BasicData();
            data.setItemId(account.getAccountId());
            data.setName(account.getName());
            data.setIconName(account.getIconName());
            // Kind 1 pairs with moreType 1 for accounts. The other groups use 2 for categories, 3
            // for secondary projects, 4 for projects and 5 for corporations.
            data.setKind(1);
            // The first row written has i equal to totalCount and so is not selected, while later
            // rows are. For example, 3 rows give false, true, true.
            data.setSelected(i < totalCount);
            items.add(data);
        }

        if (more != null) {
            items.add(more);
        }
    }

    /**
     * Same layout as addAccounts, using kind and moreType 2 and each category's id, name and icon.
     */
    public void addCategories(Set<CategoryVo> categories, boolean all) {
        int header = categories.size();
        int totalCount = header;

        if (header > 0) {
            SectionData data = new SectionData();
            if (all) {
                data.setTitle(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_9,
                        totalCount));
            } else {
                data.setTitle(BaseApplication.context.getString(R.string.trans_common_res_id_308));
            }

            items.add(data);
        }

        // footer
        MoreData more = null;
        if (!all && header > 5) {
            more = new MoreData();
            more.setMoreType(2);
            more.setText(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_4));
            totalCount = 5;
        }

        Iterator<CategoryVo> it = categories.iterator();
        for (int i = totalCount; i > 0; i--) {
            CategoryVo category = it.next();
            BasicData data = new BasicData();
            data.setItemId(category.getCategoryId());
            data.setName(category.getName());
            data.setIconName(category.getIconName());
            data.setKind(2);
            data.setSelected(i < totalCount);
            items.add(data);
        }

        if (more != null) {
            items.add(more);
        }
    }

    /**
     * Same layout as addAccounts, using kind and moreType 5 and each corporation's id, name and
     * icon.
     */
    public void addCorporations(Set<CorporationVo> corporations, boolean all) {
        int header = corporations.size();
        int totalCount = header;

        if (header > 0) {
            SectionData data = new SectionData();
            if (all) {
                data.setTitle(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_12,
                        totalCount));
            } else {
                data.setTitle(BaseApplication.context.getString(
                        com.beltezo.book.R.string.trans_common_res_id_16));
            }
            items.add(data);
        }

        // footer
        MoreData more = null;
        if (!all && header > 5) {
            more = new MoreData();
            more.setMoreType(5);
            more.setText(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_7));
            totalCount = 5;
        }

        Iterator<CorporationVo> it = corporations.iterator();
        for (int i = totalCount; i > 0; i--) {
            CorporationVo corporation = it.next();
            BasicData data = new BasicData();
            data.setItemId(corporation.getId());
            data.setName(corporation.getName());
            data.setIconName(corporation.getIconName());
            data.setKind(5);
            data.setSelected(i < totalCount);
            items.add(data);
        }

        if (more != null) {
            items.add(more);
        }
    }

    /**
     * The header is appended at the current end, so it is the first row only if called before the
     * add methods.
     */
    public void addHeader(FilterTransHeader header) {
        items.add(header);
    }

    /**
     * Same layout as addAccounts, using kind and moreType 4 and each project's project name as the
     * row name.
     */
    public void addProjects(Set<ProjectVo> projects, boolean all) {
        int header = projects.size();
        int totalCount = header;

        if (header > 0) {
            SectionData data = new SectionData();
            if (all) {
                data.setTitle(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_11,
                        totalCount));
            } else {
                data.setTitle(BaseApplication.context.getString(
                        com.beltezo.book.R.string.trans_common_res_id_15));
            }
            items.add(data);
        }

        // footer
        MoreData more = null;
        if (!all && header > 5) {
            more = new MoreData();
            more.setMoreType(4);
            more.setText(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_6));
            totalCount = 5;
        }

        Iterator<ProjectVo> it = projects.iterator();
        for (int i = totalCount; i > 0; i--) {
            ProjectVo project = it.next();
            BasicData data = new BasicData();
            data.setItemId(project.getId());
            data.setName(project.getProjectName());
            data.setIconName(project.getIconName());
            data.setKind(4);
            data.setSelected(i < totalCount);
            items.add(data);
        }

        if (more != null) {
            items.add(more);
        }
    }

    /**
     * Same layout, using kind and moreType 3. It differs from addProjects only in these codes and
     * its title resources.
     */
    public void addSecondaryProjects(Set<ProjectVo> projects, boolean all) {
        int header = projects.size();
        int totalCount = header;

        if (header > 0) {
            SectionData data = new SectionData();
            if (all) {
                data.setTitle(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_10,
                        totalCount));
            } else {
                data.setTitle(BaseApplication.context.getString(
                        com.beltezo.book.R.string.trans_common_res_id_13));
            }
            items.add(data);
        }

        // footer
        MoreData more = null;
        if (!all && header > 5) {
            more = new MoreData();
            more.setMoreType(3);
            more.setText(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_5));
            totalCount = 5;
        }

        Iterator<ProjectVo> it = projects.iterator();
        for (int i = totalCount; i > 0; i--) {
            ProjectVo project = it.next();
            BasicData data = new BasicData();
            data.setItemId(project.getId());
            data.setName(project.getProjectName());
            data.setIconName(project.getIconName());
            data.setKind(3);
            data.setSelected(i < totalCount);
            items.add(data);
        }

        if (more != null) {
            items.add(more);
        }
    }

    /**
     * Appends transaction rows in the given list order. With all false it adds a section title, at
     * most five rows and a more row of moreType 0. With all true it adds no section title, lists
     * every row and labels rows where the formatted day changes.
     */
    public void addTransactions(List<TransactionVo> transactions, boolean all) {
        // The date pattern comes from a string resource, and a new formatter is built on each
        // call.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                BaseApplication.context.getString(R.string.trans_common_res_id_494));

        // Writes the field, so getTransactionCount reports the full result size even when only
        // five rows are shown.
        totalCount = transactions.size();

        // header
        int showCount = totalCount;
        // Unlike the other groups, the transaction section title appears only in preview mode.
        if (totalCount > 0 && !all) {
            SectionData data = new SectionData();
            data.setTitle(BaseApplication.context.getString(R.string.trans_common_res_id_726));
            items.add(data);
        }

        // footer
        MoreData more = null;
        if (!all && totalCount > 5) {
            more = new MoreData();
            more.setMoreType(0);
            more.setText(BaseApplication.context.getString(R.string.SearchNavTransactionActivity_res_id_2));
            showCount = 5;
        }

        String previousDate = null;
        for (int i = 0; i < showCount; i++) {
            TransactionVo transaction = transactions.get(i);
            // Each row gets the provider's creators, so all rows share one title and memo format.
            FilterTransData data = new FilterTransData(transaction, titleCreator, memoCreator);
            String currentDate = dateFormat.format(new Date(transaction.getTradeTime()));
            // previousDate changes only inside this branch, so labels appear only with all true,
            // on the first transaction of each run of equal dates. Rows dated day1, day1, day2
            // label the first and third rows. Runs follow list order, so the same day can be
            // labeled twice if its rows are not adjacent.
            if (!TextUtils.equals(currentDate, previousDate) && all) {
                String weekOfDay = DateUtils.getWeekOfDay(transaction.getTradeTime());
                data.setDateLabel(currentDate + "  " + weekOfDay);
                previousDate = currentDate;
            }
            items.add(data);
        }

        if (more != null) {
            items.add(more);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public AbsData getItem(int position) {
        // An out-of-range position returns null instead of throwing, so callers must handle null.
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    public int getTransactionCount() {
        return totalCount;
    }

    public void setSearchKeyword(String searchKey) {
        FilterTransDataProvider.searchKeyword = searchKey;
    }

    /**
     * Row of type 2 wrapping one transaction. Its display texts are built on first request and
     * kept in the cached fields for later calls.
     */
    public static class FilterTransData extends AbsData {
        public boolean hasDateLabel = false;
        public String dateLabel;
        public boolean checked;

        public Spannable cachedMemo;
        public Spannable cachedTitle;
        public Spannable cachedInfo;
        public Spannable cachedSearchInfo;
        /**
         * Each row object draws its own id from the shared static generator when it is
         * constructed.
         */
        public long id = idGenerator.next();

        public TransactionVo transaction;

        public UserTitleDefinedCreator titleCreator;
        public UserTitleDefinedCreator memoCreator;

        public FilterTransData(TransactionVo transaction,
                               UserTitleDefinedCreator titleCreator, UserTitleDefinedCreator memoCreator) {
            this.transaction = transaction;
            this.titleCreator = titleCreator;
            this.memoCreator = memoCreator;
            type = 2;
        }

        @Override
        public long getId() {
            return id;
        }

        public CharSequence getInfo(Context context) {
            // isEmpty treats null as empty, so the first call builds the text. A result that comes
            // back empty is rebuilt on every call.
            if (!TextUtils.isEmpty(cachedInfo)) {
                return cachedInfo;
            }

            cachedInfo = TransInfoUtil.createAmountSpannable(context, transaction);
            return cachedInfo;
        }

        public CharSequence getSearchInfo(Context context) {
            if (!TextUtils.isEmpty(cachedSearchInfo)) {
                return cachedSearchInfo;
            }

            // Reads the static keyword only when building. A later keyword change does not refresh
            // a non-empty cachedSearchInfo.
            cachedSearchInfo = TransInfoUtil
                    .createLabeledAmountSpannable(context, transaction, searchKeyword);
            return cachedSearchInfo;
        }

        public String getDateLabel() {
            return dateLabel;
        }

        public CharSequence getMemo(Context context) {
            if (!TextUtils.isEmpty(cachedMemo)) {
                return cachedMemo;
            }

            cachedMemo = TransInfoUtil
                    .createAccountBookTitleSpannable(context, memoCreator, transaction, false);
            return cachedMemo;
        }

        public CharSequence getTitle(Context context) {
            if (!TextUtils.isEmpty(cachedTitle)) {
                return cachedTitle;
            }

            cachedTitle = TransInfoUtil.createTitleSpannable(context, titleCreator, transaction,
                    false);
            return cachedTitle;
        }

        public TransactionVo getTransaction() {
            return transaction;
        }

        public boolean isChecked() {
            return checked;
        }

        public void loadIcon(ImageView iconIv) {
            TransInfoUtil.loadTransIcon(titleCreator, transaction, false, iconIv);
        }

        public void setDateLabel(String dateLabel) {
            this.dateLabel = dateLabel;
            // hasDateLabel follows the label, so a null or empty label clears it.
            hasDateLabel = !TextUtils.isEmpty(dateLabel);
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Row of type 0 with a label and two lines of text. addHeader places it in the list.
     */
    public static class FilterTransHeader extends AbsData {
        public long id = idGenerator.next();
        public String label;
        public String primaryText;
        public String secondaryText;

        public FilterTransHeader() {
            type = 0;
        }

        @Override
        public long getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getPrimaryText() {
            return primaryText;
        }

        public String getSecondaryText() {
            return secondaryText;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
        }

        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }
    }

    /**
     * Row of type 3 for one account, category, corporation or project. kind says which group it
     * belongs to, and itemId holds that entity's id.
     */
    public static class BasicData extends AbsData {
        public long id = idGenerator.next();
        public int kind;
        public boolean selected;
        public long itemId;
        public String name;
        public String iconName;

        public BasicData() {
            type = 3;
        }

        @Override
        public long getId() {
            return id;
        }

        public String getIconName() {
            return iconName;
        }

        public long getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public int getKind() {
            return kind;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Row of type 1 that titles a group. The add methods set the title, with or without a count.
     */
    public static class SectionData extends AbsData {
        public long id = idGenerator.next();
        public String title;

        public SectionData() {
            type = 1;
        }

        @Override
        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Row of type 4 that ends a truncated group. moreType names the group: 0 transactions, 1
     * accounts, 2 categories, 3 secondary projects, 4 projects, 5 corporations.
     */
    public static class MoreData extends AbsData {
        public long id = idGenerator.next();
        public int moreType;
        public String text;

        public MoreData() {
            type = 4;
        }

        @Override
        public long getId() {
            return id;
        }

        public int getMoreType() {
            return moreType;
        }

        public String getText() {
            return text;
        }

        public void setMoreType(int moreType) {
            this.moreType = moreType;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Base of every row. Each subclass sets type in its constructor and takes ids from
     * idGenerator, which is static and so shared by all rows of all providers.
     */
    public static abstract class AbsData {
        public static IdGenerator idGenerator = new IdGenerator();

        public int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public abstract long getId();
    }
}
