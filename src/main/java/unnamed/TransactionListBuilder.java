/*
 * Builds the flat row list for a transaction screen. Extra rows (type 0) are inserted at the top.
 * Each section is a header (type 1) followed by one row per transaction (type 2). The title and
 * subtitle creators come from the book's preferences, with fallbacks, and are shared with every
 * transaction row. Transaction rows build their display texts and icon on first request and cache
 * them. findSectionHeader walks back through the rows to find the header that owns a position.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;

import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.util.ArrayList;
import java.util.List;

public class TransactionListBuilder {
    /**
     * Shared counter. Headers and transaction rows take their timestamp from its next() when they
     * are constructed.
     */
    public static IdGenerator holder = new IdGenerator();
    public UserTitleDefinedCreator categoryCreator;
    public List<ListItem> items;
    public UserTitleDefinedCreator memoCreator;

    public abstract static class ListItem {
        public int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public abstract long getTimestamp();
    }

    public static class TransactionItem extends ListItem {
        public UserTitleDefinedCreator categoryCreator;
        public Spannable categoryText;
        public Drawable icon;
        public Spannable memoText;
        public UserTitleDefinedCreator memoCreator;
        public Spannable amountText;
        public Spannable titleText;
        /**
         * Set from the shared holder when the row is created, not from the transaction's own time.
         */
        public long timestamp = getHolder().next();
        public TransactionVo transaction;

        public TransactionItem(TransactionVo trans, UserTitleDefinedCreator c, UserTitleDefinedCreator memoCreator) {
            this.transaction = trans;
            this.categoryCreator = c;
            this.memoCreator = memoCreator;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public CharSequence getCategoryText(Context context) {
            // Built once by buildAmountSpannable and then cached. An empty result counts as unset,
            // so it is rebuilt on every call.
            if (!TextUtils.isEmpty(this.categoryText)) {
                return this.categoryText;
            }
            this.categoryText = TransactionDisplayUtils.buildAmountSpannable(context, this.transaction);
            return this.categoryText;
        }

        public CharSequence getAmountText(Context context) {
            if (!TextUtils.isEmpty(this.amountText)) {
                return this.amountText;
            }
            // Cached in the same way, built by buildAccountLabel with a null third argument.
            this.amountText = TransactionDisplayUtils.buildAccountLabel(context, this.transaction, null);
            return this.amountText;
        }

        public Drawable getIcon(Context context) {
            // The icon is cached on a non-null check, so unlike the texts, any built drawable is
            // reused.
            if (this.icon != null) {
                return this.icon;
            }
            this.icon = TransactionDisplayUtils.createCustomDrawable(context, this.categoryCreator, this.transaction, false);
            return this.icon;
        }

        public CharSequence getTitleText(Context context) {
            if (!TextUtils.isEmpty(this.titleText)) {
                return this.titleText;
            }
            // Built with memoCreator, while getMemoText and getIcon use categoryCreator.
            this.titleText = TransactionDisplayUtils.buildTitleSpannable(context, this.memoCreator, this.transaction, false);
            return this.titleText;
        }

        public CharSequence getMemoText(Context context) {
            if (!TextUtils.isEmpty(this.memoText)) {
                return this.memoText;
            }
            this.memoText = TransactionDisplayUtils.buildCreatorTitle(context, this.categoryCreator, this.transaction, false);
            return this.memoText;
        }
    }

    public static class ExtraItem extends ListItem {
        public boolean checked;
        public String detail;
        public String extra;
        public Drawable icon;
        public String subtitle;
        public String tag;
        public String title;

        public long getTimestamp() {
            // Extra rows carry no timestamp and always report 0.
            return 0;
        }

        public String getTag() {
            return this.tag;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getDetail() {
            return this.detail;
        }

        public String getExtra() {
            return this.extra;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class HeaderItem extends ListItem {
        public long timestamp = getHolder().next();
        public String title;
        public String subtitle;

        public HeaderItem(String title) {
            this.title = title;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getTitle() {
            return this.title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    public static class SummaryItem extends ListItem {
        public String label;
        public long timestamp;

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getLabel() {
            return this.label;
        }
    }

    public static IdGenerator getHolder() {
        return holder;
    }

    public TransactionListBuilder() {
        BookSharedPreferences pref = BookSharedPreferences.getDefault();
        String mainTitleName = pref.getTransUiUserDefinedMainTitle();
        String subTitleName = pref.getTransUiUserDefinedSubtitle();
        // A name that does not resolve falls back to the CATEGORY creator for the title. The
        // subtitle falls back to MEMO below.
        this.categoryCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(mainTitleName);
        if (this.categoryCreator == null) {
            this.categoryCreator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;
        }
        this.memoCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(subTitleName);
        if (this.memoCreator == null) {
            this.memoCreator = UserTitleDefinedCreator.DefaultCreator.MEMO;
        }
        this.items = new ArrayList();
    }

    public void addTransactions(List<TransactionVo> transactions, String title, String subtitle) {
        // The header is added first, then one type-2 row per transaction. An empty list gives a
        // header with no rows.
        HeaderItem item = new HeaderItem(title);
        item.setSubtitle(subtitle);
        item.setType(1);
        this.items.add(item);
        int count = transactions.size();
        for (int i = 0; i < count; i++) {
            TransactionItem row = new TransactionItem((TransactionVo) transactions.get(i), this.categoryCreator, this.memoCreator);
            row.setType(2);
            this.items.add(row);
        }
    }

    public void insertItem(ExtraItem extra) {
        extra.setType(0);
        // Inserting at index 0 shifts every existing row's position by one.
        this.items.add(0, extra);
    }

    public int getCount() {
        return this.items.size();
    }

    public List<ListItem> getItems() {
        return this.items;
    }

    public ListItem getItem(int position) {
        return (ListItem) this.items.get(position);
    }

    /**
     * Walks back from position to the nearest type-1 row. For example, with rows [extra, header,
     * row, row], position 3 returns the header and position 0 returns null. A position outside the
     * list throws from getItem.
     */
    public HeaderItem findSectionHeader(int position) {
        int i = position;
        while (i >= 0) {
            ListItem row = getItem(i);
            if (row.getType() == 1) {
                return (HeaderItem) row;
            }
            i--;
        }
        return null;
    }
}
