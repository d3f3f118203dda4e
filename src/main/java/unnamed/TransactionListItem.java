package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * One transaction row of a flow list (TransactionSectionAdapter builds them; SuperTransMainAdapter's
 * detail provider, view type 6, and SuperTransAdapter bind them). The title comes from the main
 * title creator and the subtitle from the memo creator the user chose; texts are built once and
 * cached while non-empty, as the report and list builders' rows do.
 */
public class TransactionListItem extends BaseListItem {
    public TransactionVo transaction;
    public UserTitleDefinedCreator keyCreator;
    public UserTitleDefinedCreator memoCreator;
    /** The searched word, highlighted in the title. */
    public String keyword;

    /** Day of month and week name shown beside the first row of a day. */
    public String label;
    public String secondaryLabel;
    /** Month tag on the first row of each month (month lists). */
    public String tag;
    /** The period "M月d日 - M月d日" on the first row of each period (custom month start). */
    public String extra;
    public int iconColor = -1;
    public int colorIndex;
    /** Place of the group the row belongs to (FlowHeaderDecoration). */
    public int badgeCount;
    /** 1 for the first row of a day, 2 for the rows below it. */
    public int state;
    /** 1 first row of its group, 3 last, 4 alone, else a middle row. */
    public int layoutType;
    /** The last row of the list, which draws the bottom block. */
    public boolean checked;
    public boolean highlighted;
    public boolean selected;

    public Spannable titleSpan;
    public Spannable accountSpan;
    public Spannable noteSpan;
    public CharSequence amountText;

    public TransactionListItem(TransactionVo transaction, UserTitleDefinedCreator keyCreator,
                               UserTitleDefinedCreator memoCreator, String keyword) {
        this.transaction = transaction;
        this.keyCreator = keyCreator == null ? UserTitleDefinedCreator.DefaultCreator.CATEGORY : keyCreator;
        this.memoCreator = memoCreator == null ? UserTitleDefinedCreator.DefaultCreator.MEMO : memoCreator;
        this.keyword = keyword;
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public int getHeaderTag() {
        return badgeCount;
    }

    @Override
    public String itemKey() {
        return transaction == null ? "TransactionListItem" : transaction.getId() + "TransactionListItem";
    }

    /**
     * The row's stable id (SuperTransAdapter.getChildId): its transaction's id, 0 for a row without one. Not the
     * creation time: the expandable list takes child ids of 28 bits only, a time in ms is out of its range.
     */
    public long getCreatedTime() {
        return transaction == null ? 0 : transaction.getId();
    }

    public TransactionVo getTransaction() {
        return transaction;
    }

    /** The title: what the main title creator makes of the transaction, the searched word marked. */
    public CharSequence getAmountText(Context context) {
        if (!TextUtils.isEmpty(amountText)) {
            return amountText;
        }
        String title = keyCreator.createTitle(transaction, false);
        if (title == null) {
            title = "";
        }
        int start = TextUtils.isEmpty(keyword) ? -1 : title.indexOf(keyword);
        if (start < 0) {
            amountText = title;
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            int color = context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11);
            builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText = builder;
        }
        return amountText;
    }

    /** The amount, coloured by type. */
    public Spannable buildTitleSpan(Context context) {
        if (!TextUtils.isEmpty(titleSpan)) {
            return titleSpan;
        }
        titleSpan = TransactionDisplayUtils.buildAmountSpannable(context, transaction);
        return titleSpan;
    }

    /** The subtitle by the memo creator, after the book name for a row of another book. */
    public Spannable buildAccountSpan(Context context, boolean absTitle) {
        if (!TextUtils.isEmpty(accountSpan)) {
            return accountSpan;
        }
        accountSpan = TransactionDisplayUtils.buildCreatorTitle(context, memoCreator, transaction, absTitle);
        return accountSpan;
    }

    /** The subtitle without the book name when hideBook is set. */
    public Spannable buildAccountSpanHidingBook(Context context, boolean hideBook) {
        if (hideBook) {
            return TransactionDisplayUtils.buildTitleSpannable(context, memoCreator, transaction, false);
        }
        return buildAccountSpan(context, false);
    }

    /** The cost in the transaction's own currency, empty without one. */
    public Spannable buildNoteSpan(Context context) {
        if (!TextUtils.isEmpty(noteSpan)) {
            return noteSpan;
        }
        noteSpan = TransactionDisplayUtils.buildAccountLabel(context, transaction, transaction.getCurrencyType());
        return noteSpan;
    }

    /** The merchant, project and member names the row carries, parted by dots. */
    public SpannableStringBuilder buildLabelSpan(Context context) {
        List<String> names = new ArrayList<>();
        if (transaction.getCorporationVo() != null && !TextUtils.isEmpty(transaction.getCorporationVo().getName())) {
            names.add(transaction.getCorporationVo().getName());
        }
        if (transaction.getProjectVo() != null && !TextUtils.isEmpty(transaction.getProjectVo().getName())) {
            names.add(transaction.getProjectVo().getName());
        }
        if (transaction.getMemberVo() != null && !TextUtils.isEmpty(transaction.getMemberVo().getName())) {
            names.add(transaction.getMemberVo().getName());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                int dot = builder.length();
                builder.append("·");
                builder.setSpan(new ImageSpan(new DotDrawable(context), DynamicDrawableSpan.ALIGN_BASELINE), dot, dot + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(name);
        }
        return builder;
    }

    public SpannableStringBuilder buildTextSpan(String text) {
        return new SpannableStringBuilder(TextUtils.isEmpty(text) ? "" : text);
    }

    public void bindIcon(boolean absTitle, ImageView imageView) {
        TransactionDisplayUtils.loadTransactionIcon(keyCreator, transaction, absTitle, imageView);
    }

    /** The memo. */
    public String getSourceName() {
        return transaction.getMemo();
    }

    /** The photo, and the comma-separated photo keys of a row with several. */
    public String getPrimaryText() {
        return transaction.getPhotoName();
    }

    public String getSecondaryText() {
        return transaction.getPhotos();
    }

    /** Whether the row shows its day and week (the first row of a day). */
    public boolean isShowDate() {
        return isExpanded();
    }

    public int getDisplayMode() {
        return layoutType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setDateRange(String dateRange) {
        this.extra = dateRange;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
