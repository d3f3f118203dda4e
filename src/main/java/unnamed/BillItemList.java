package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.beltezo.biz.navtrans.util.TransInfoUtil;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a week or quarter transaction list: one AmountItem (the period's totals) first, then
 * TransactionItems in the order added. checked marks a period without transactions.
 */
public class BillItemList {
    /** Shared by every row, so each row's id is unique and fixed (the adapters use stable ids). */
    public static IdGenerator idGenerator = new IdGenerator();

    private final List<BillItem> items = new ArrayList<>();
    private boolean checked;

    public int getSize() {
        return items.size();
    }

    public BillItem getItem(int position) {
        return items.get(position);
    }

    public void addAmountItem(AmountItem item) {
        items.add(item);
    }

    public void addTransactionItem(TransactionItem item) {
        items.add(item);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public abstract static class BillItem {
        private final long id = idGenerator.next();
        private int type;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The period's totals. */
    public static class AmountItem extends BillItem {
        private double income;
        private double expense;
        private double balance;

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public double getExpense() {
            return expense;
        }

        public void setExpense(double expense) {
            this.expense = expense;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }

    /**
     * One transaction row: the day's totals (amount, balance) when it heads a collapsed day, the
     * date texts, and the row's texts built from the book's title and memo creators.
     */
    public static class TransactionItem extends BillItem {
        private final TransactionVo transaction;
        private final UserTitleDefinedCreator titleCreator;
        private final UserTitleDefinedCreator memoCreator;
        private double amount;
        private double balance;
        private String title;
        private String subtitle;
        private boolean excluded;
        private boolean locked;
        private boolean selected;

        public TransactionItem(TransactionVo transaction) {
            this.transaction = transaction;
            BookSharedPreferences pref = BookSharedPreferences.getDefault();
            UserTitleDefinedCreator title = UserTitleDefinedCreator.DefaultCreator
                    .getCreatorByName(pref.getTransUiUserDefinedMainTitle());
            UserTitleDefinedCreator memo = UserTitleDefinedCreator.DefaultCreator
                    .getCreatorByName(pref.getTransUiUserDefinedSubtitle());
            this.titleCreator = title != null ? title : UserTitleDefinedCreator.DefaultCreator.CATEGORY;
            this.memoCreator = memo != null ? memo : UserTitleDefinedCreator.DefaultCreator.MEMO;
        }

        public TransactionVo getTransaction() {
            return transaction;
        }

        public CharSequence getCategoryText(Context context) {
            return TransInfoUtil.createTitleSpannable(context, titleCreator, transaction, false);
        }

        public CharSequence getMemoText(Context context) {
            return TransInfoUtil.createAccountBookTitleSpannable(context, memoCreator, transaction, false);
        }

        public CharSequence getPrimaryText(Context context) {
            return TransInfoUtil.createAmountSpannable(context, transaction);
        }

        /** The original (foreign-currency) amount, empty for a transaction in the book's currency. */
        public CharSequence getSecondaryText(Context context) {
            return TransInfoUtil.createLabeledAmountSpannable(context, transaction, transaction.getCurrencyType());
        }

        public Drawable getIcon(Context context) {
            return TransInfoUtil.getTransIconDrawable(context, transaction, false);
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public boolean isExcluded() {
            return excluded;
        }

        public void setExcluded(boolean excluded) {
            this.excluded = excluded;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
