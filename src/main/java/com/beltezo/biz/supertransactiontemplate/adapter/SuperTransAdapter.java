/*
 * Drives an expandable transaction list with two kinds of group. A header group holds a trend
 * pager, a collapsible filter summary and a budget bar; each ordinary group shows a title and
 * income, payout and balance bars above its transaction rows. Rows come from a
 * TransactionSectionAdapter data provider, and each group and child position is read from it when
 * a row is bound. Rows can be swiped or long-pressed to reveal copy, edit and delete actions. The
 * swipe actions keep a single row open by writing the item's highlighted flag and the adapter's
 * remembered selection, and the bind methods turn that flag back into a slide offset. Flags such
 * as displayMode, completeMode, filterExpanded and pageIndex are set from outside and only take
 * effect on the next bind, and setDataProvider must run before any group is bound or expanded.
 */
package com.beltezo.biz.supertransactiontemplate.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil.request.ImageRequest;
import coil.size.Scale;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.biz.supertransactiontemplate.widget.SuperTransPageView;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.invest.SuperTransGroupVo;
import com.beltezo.trans.R;
import com.beltezo.widget.LineBarView;
import com.beltezo.widget.SuperTransactionFilterConditionsItemView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseApplication;
import unnamed.LinkTouchMovementMethod;
import com.beltezo.widget.textview.TouchableSpan;
import unnamed.ContextDimensionsKt;
import unnamed.AbstractFixedTwoBase;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.DefaultDelegate;
import unnamed.EmptyLayoutParams;
import unnamed.ExpandableBinder;
import unnamed.IndexCounter;
import unnamed.RemainCostHelper;
import unnamed.ImageLoaderProvider;
import unnamed.LinkIconSpan;
import unnamed.LogHelper;
import unnamed.LongIdRegistry;
import unnamed.MoneyFormatUtil;
import unnamed.PhotoFileManager;
import unnamed.ScaleToMaxSideTransformation;
import unnamed.ToastUtils;
import unnamed.TransConfig;
import unnamed.TransGroupItem;
import unnamed.TransactionDisplayUtils;
import unnamed.TransactionListItem;
import unnamed.TransactionSectionAdapter;

/**
 * An expandable adapter that also serves as its own ExpandableBinder. Group view type 0 is the
 * single header built from a HeaderItem and type 1 is an ordinary group. Child view type 0 is an
 * empty placeholder, 1 a compact swipeable row and 2 a row with the extra memo, tag and photo
 * fields. Clicks are forwarded to whichever listeners have been set, and a missing listener is
 * skipped silently.
 */
public class SuperTransAdapter extends AbstractExpandableItemAdapter<SuperTransAdapter.AbsGroupHolder, SuperTransAdapter.AbsChildHolder> implements ExpandableBinder<SuperTransAdapter.AbsGroupHolder, SuperTransAdapter.AbsChildHolder> {
    private Context context;
    /**
     * Expansion flag per group position, sized to the group count in setDataProvider and written
     * by the expand and collapse hooks. onBindGroupViewHolder reads it to decide whether the
     * indicator is drawn rotated.
     */
    public boolean[] groupExpanded;
    private final RecyclerViewExpandableItemManager expandableManager;
    private OnGroupClickListener groupClickListener;
    private OnChildClickListener childClickListener;
    private OnItemActionListener actionListener;
    private TransactionSectionAdapter dataProvider;
    /**
     * When non-zero, this id decides where applyPageFilter stores the page choice (unless
     * primaryFilterId is set), and it also switches isSummaryMode on.
     */
    private long secondaryFilterId;
    /**
     * Together with selectedChildPosition this remembers the row opened by the last expand swipe,
     * so the next one can close it. A value of -1 means no row is open.
     */
    private int selectedGroupPosition = -1;
    private int selectedChildPosition = -1;
    /**
     * Layout mode read by the group and child binders. Values 0, 1, 5 to 10 pick different
     * branches, and any other value falls through to the default layout.
     */
    private int displayMode = 0;
    /**
     * Trend pager page, 0 or 1. It is written by setPageIndexFlag, setSecondaryFilterId and the
     * pager callback, and the last writer wins.
     */
    private int pageIndex;
    /**
     * When false, the whole filter condition block in the header is hidden, whatever the filter
     * holds.
     */
    private boolean filterExpanded;
    /**
     * Makes every non-empty child report view type 2, so it is inflated and bound as a
     * CompleteModeChildHolder.
     */
    private boolean completeMode;
    private long primaryFilterId;
    private OnHeaderClickListener headerClickListener;
    public OnFilterToggleListener filterToggleListener;
    /**
     * Keeps the budget container visible even when the amount filter reports no amount.
     */
    private boolean showEmptyHeader;
    public static final Pattern URL_PATTERN = Pattern.compile("(http://|ftp://|https://|www\\.|http://www\\.|https://www\\.|bbs\\.){1}[^一-龥\\s]*?\\.(com|net|cn|org|gov|edu|me|im)[^一-龥\\s]*");

    /**
     * Swipe result that closes a row by clearing its highlighted flag. The adapter reference is
     * dropped in onCleanUp, so the action must be performed before cleanup.
     */
    public static final class CollapseItemAction extends DefaultDelegate {
        private SuperTransAdapter adapter;
        private int groupPosition;
        private int childPosition;

        public CollapseItemAction(SuperTransAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        /**
         * Releases the adapter so a finished action does not keep it reachable; performing the
         * action after this would dereference null.
         */
        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        /**
         * Notifies the item manager only when the flag really changes, so collapsing a row that is
         * already closed triggers no rebind. The rebind then sets the slide amount back to 0.
         */
        @Override
        public void onPerformAction() {
            TransactionListItem transactionListItem = adapter.dataProvider.getChild(groupPosition, childPosition);
            if (transactionListItem.isHighlighted()) {
                transactionListItem.setHighlighted(false);
                adapter.expandableManager.notifyChildItemChanged(groupPosition, childPosition);
            }
        }
    }

    /**
     * Swipe result that opens a row by setting its highlighted flag. It mirrors
     * CollapseItemAction, and the bind methods translate the flag into the row's open slide
     * offset.
     */
    public static final class ExpandItemAction extends AbstractFixedTwoBase {
        private SuperTransAdapter adapter;
        private int groupPosition;
        private int childPosition;

        public ExpandItemAction(SuperTransAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        /**
         * Sets the flag and requests a rebind only for a row that is not already open. On rebind,
         * the highlighted state gives the negative slide amount that keeps the action buttons
         * exposed.
         */
        @Override
        public void onPerformAction() {
            TransactionListItem transactionListItem = adapter.dataProvider.getChild(groupPosition, childPosition);
            if (!transactionListItem.isHighlighted()) {
                transactionListItem.setHighlighted(true);
                adapter.expandableManager.notifyChildItemChanged(groupPosition, childPosition);
            }
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }
    }

    /**
     * Generic lookup whose return type is inferred from the assignment target, so the holders
     * below need no casts. A view of the wrong type fails with ClassCastException at the
     * assignment.
     */
    public static final <T extends View> T findView(int id, View view) {
        return view.findViewById(id);
    }

    /**
     * Views of an ordinary group row. The title, income, payout and balance widgets are filled by
     * bindGroupTitle, bindIncomePayoutBars and bindBalanceBar.
     */
    public static class GroupHolder extends AbsGroupHolder {
        public TextView titleText;
        public TextView subTitleText;
        public TextView balanceAmountText;
        public TextView balanceLabelText;
        public TextView incomeAmountText;
        public TextView incomeLabelText;
        public TextView payoutAmountText;
        public TextView payoutLabelText;
        public ImageView indicatorIcon;
        public View balanceIndicator;
        public View incomeIndicator;
        public View payoutIndicator;
        public LinearLayout incomePayoutLayout;

        public GroupHolder(View itemView) {
            super(itemView);
            titleText = findView(R.id.title_tv, itemView);
            subTitleText = findView(R.id.sub_title_tv, itemView);
            balanceAmountText = findView(R.id.balance_amount_tv, itemView);
            balanceIndicator = findView(R.id.balance_indicator_iv, itemView);
            balanceLabelText = findView(R.id.balance_label_tv, itemView);
            indicatorIcon = findView(R.id.indicator_iv, itemView);
            incomePayoutLayout = findView(R.id.income_payout_ly, itemView);
            incomeAmountText = findView(R.id.income_amount_tv, itemView);
            incomeLabelText = findView(R.id.income_label_tv, itemView);
            incomeIndicator = findView(R.id.income_indicator_iv, itemView);
            payoutAmountText = findView(R.id.payout_amount_tv, itemView);
            payoutLabelText = findView(R.id.payout_label_tv, itemView);
            payoutIndicator = findView(R.id.payout_indicator_iv, itemView);
        }
    }

    /**
     * Views of the header group: the trend pager, the budget bar block and the filter condition
     * block. Each filter condition row is shown only when its matching filter text is non-empty.
     */
    public static final class HeaderHolder extends AbsGroupHolder {
        private SuperTransPageView pageView;
        private FrameLayout budgetContainer;
        private TextView budgetAmountText;
        private TextView balanceLabelText;
        private TextView balanceAmountText;
        private LineBarView budgetBar;
        private LinearLayout filterContainer;
        private LinearLayout filterOpenCloseLayout;
        private TextView filterDescriptionText;
        private TextView filterToggleText;
        private TextView filterEditText;
        private ImageView filterToggleIcon;
        private LinearLayout filterDetailLayout;
        private SuperTransactionFilterConditionsItemView transTypeFilter;
        private SuperTransactionFilterConditionsItemView timeFilter;
        private SuperTransactionFilterConditionsItemView categoryFilter;
        private SuperTransactionFilterConditionsItemView accountFilter;
        private SuperTransactionFilterConditionsItemView projectFilter;
        private SuperTransactionFilterConditionsItemView memberFilter;
        private SuperTransactionFilterConditionsItemView corporationFilter;
        private SuperTransactionFilterConditionsItemView memoFilter;
        private SuperTransactionFilterConditionsItemView moneyFilter;
        private LinearLayout emptyTipsLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            pageView = findView(R.id.page_view, itemView);
            budgetContainer = findView(R.id.budget_container_fl, itemView);
            budgetAmountText = findView(R.id.budget_amount_tv, itemView);
            balanceLabelText = findView(R.id.balance_amount_label_tv, itemView);
            balanceAmountText = findView(R.id.balance_amount_tv, itemView);
            budgetBar = findView(R.id.budget_status_lbv, itemView);

            filterContainer = findView(R.id.filter_condition_container_ly, itemView);
            filterOpenCloseLayout = findView(R.id.filter_condition_open_close_ly, itemView);
            filterDescriptionText = findView(R.id.filter_description_tv, itemView);
            filterToggleText = findView(R.id.filter_condition_open_close_tv, itemView);
            filterToggleIcon = findView(R.id.filter_condition_open_close_iv, itemView);
            filterDetailLayout = findView(R.id.filter_detail_container_ly, itemView);
            transTypeFilter = findView(R.id.trans_type_filter_view, itemView);
            timeFilter = findView(R.id.time_filter_view, itemView);
            categoryFilter = findView(R.id.category_filter_view, itemView);
            accountFilter = findView(R.id.account_filter_view, itemView);
            projectFilter = findView(R.id.project_filter_view, itemView);
            memberFilter = findView(R.id.member_filter_view, itemView);
            corporationFilter = findView(R.id.corporation_filter_view, itemView);
            memoFilter = findView(R.id.memo_filter_view, itemView);
            moneyFilter = findView(R.id.money_filter_view, itemView);
            filterEditText = findView(R.id.filter_condition_edit_tv, itemView);
            emptyTipsLayout = findView(R.id.list_view_empty_tips_ly, itemView);
        }
    }

    /**
     * Holder for the compact row layout. The container is the part that slides, revealing the
     * copy, edit and delete views behind it.
     */
    public static class ChildHolder extends AbsChildHolder {
        private TextView dayText;
        private TextView weekText;
        private TextView titleText;
        private TextView subtitleText;
        private TextView amountText;
        private TextView conversionText;
        private TextView costRemainText;
        private TextView dateRangeText;
        private ImageView transIcon;
        private ImageView photoLabelIcon;

        private View copyItem;
        private View editItem;
        private View deleteItem;
        private View weightHolder;
        private View container;
        private View topStartDiv;
        private View topStartRightDiv;
        private View redDot;
        private View bottomDiv;

        private int viewType;

        public ChildHolder(View itemView) {
            super(itemView);
            dayText = findView(R.id.day_tv, itemView);
            weekText = findView(R.id.week_tv, itemView);
            titleText = findView(R.id.title, itemView);
            subtitleText = findView(R.id.subtitle, itemView);
            photoLabelIcon = findView(R.id.photo_label_iv, itemView);
            transIcon = findView(R.id.trans_icon_iv, itemView);
            amountText = findView(R.id.amount_tv, itemView);
            conversionText = findView(R.id.conversion_tv, itemView);
            dateRangeText = findView(R.id.date_range_info_tv, itemView);
            costRemainText = findView(R.id.cost_remain_tv, itemView);
            copyItem = findView(R.id.item_copy, itemView);
            editItem = findView(R.id.item_edit, itemView);
            deleteItem = findView(R.id.item_delete, itemView);
            weightHolder = findView(R.id.item_weight_holder, itemView);
            container = findView(R.id.container, itemView);
            topStartDiv = findView(R.id.top_start_div, itemView);
            topStartRightDiv = findView(R.id.top_start_right_div, itemView);
            redDot = findView(R.id.red_dot, itemView);
            bottomDiv = findView(R.id.bottom_div, itemView);
        }

        /**
         * Returns whatever setIndex last stored; this holder does not compute the value itself.
         */
        @Override
        public int getIndex() {
            return viewType;
        }

        @Override
        public void setIndex(int position) {
            this.viewType = position;
        }

        /**
         * The swipe manager moves this view, so the action buttons outside it stay in place and
         * are uncovered as it slides left.
         */
        @Override
        public View getSwipeableContainerView() {
            return container;
        }
    }

    /**
     * Holder for the richer row layout, which adds memo, tag and photo views and a cost text.
     */
    public static class CompleteModeChildHolder extends AbsChildHolder {
        private TextView dayText;
        private TextView weekText;
        private TextView titleText;
        private TextView costText;
        private ImageView transIcon;
        private TextView memoText;
        private TextView tagText;
        private ImageView photoIcon;
        private TextView dateRangeText;
        private View container;
        private View copyItem;
        private View editItem;
        private View deleteItem;
        private View weightHolder;
        private View topStartDiv;
        private View topStartRightDiv;
        private View redDot;
        private View bottomDiv;

        public CompleteModeChildHolder(View itemView) {
            super(itemView);
            container = findView(R.id.container, itemView);
            dayText = findView(R.id.day_tv, itemView);
            weekText = findView(R.id.week_tv, itemView);
            titleText = findView(R.id.title_tv, itemView);
            transIcon = findView(R.id.trans_icon_iv, itemView);
            costText = findView(R.id.cost_tv, itemView);
            memoText = findView(R.id.memo_tv, itemView);
            tagText = findView(R.id.tag_tv, itemView);
            photoIcon = findView(R.id.photo_iv, itemView);
            dateRangeText = findView(R.id.date_range_info_tv, itemView);
            copyItem = findView(R.id.item_copy, itemView);
            editItem = findView(R.id.item_edit, itemView);
            deleteItem = findView(R.id.item_delete, itemView);
            weightHolder = findView(R.id.item_weight_holder, itemView);
            topStartDiv = findView(R.id.top_start_div, itemView);
            topStartRightDiv = findView(R.id.top_start_right_div, itemView);
            redDot = findView(R.id.red_dot, itemView);
            bottomDiv = findView(R.id.bottom_div, itemView);
        }

        /**
         * This holder keeps no index; it always reports 0 and ignores setIndex.
         */
        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public void setIndex(int position) {
        }

        @Override
        public View getSwipeableContainerView() {
            return container;
        }
    }

    /**
     * Holder for placeholder children, which are never bound with data.
     */
    public static class EmptyChildHolder extends AbsChildHolder {
        public EmptyChildHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int getIndex() {
            return 0;
        }

        @Override
        public void setIndex(int position) {
        }

        /**
         * There is no view to slide; onGetChildItemSwipeReactionType returns 0 for these children,
         * so swiping them is not enabled.
         */
        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    public static abstract class AbsGroupHolder extends AbstractExpandableItemViewHolder {
        public AbsGroupHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base for child rows, so every child can be swiped and carries the IndexCounter index.
     */
    public static abstract class AbsChildHolder extends AbstractSwipeableItemViewHolder implements IndexCounter {
        public AbsChildHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnHeaderClickListener {
        void onClick(View v);
    }

    public interface OnGroupClickListener {
        void onGroupClick();
    }

    /**
     * Receives taps on a row's container or memo, with the group and child positions captured when
     * the row was bound.
     */
    public interface OnChildClickListener {
        void onChildClick(View v, int groupPosition, int childPosition);
    }

    /**
     * onItemAction receives the tapped copy, edit or delete view, so the receiver must tell the
     * action apart by that view. onExpandReady fires after a long press or swipe has opened a row.
     */
    public interface OnItemActionListener {
        void onItemAction(View itemView, int groupPosition, int childPosition);

        void onExpandReady();
    }

    /**
     * Called with true when the trend pager lands on page 1 and false for any other page.
     */
    public interface OnFilterToggleListener {
        void onFilterToggled(boolean used);
    }

    /**
     * The item manager is kept so the swipe actions can request single-row rebinds. The provider
     * may be null; the count methods then report 0.
     */
    public SuperTransAdapter(Context context, RecyclerViewExpandableItemManager expandableManager, TransactionSectionAdapter dataProvider) {
        this.context = context;
        this.expandableManager = expandableManager;
        this.dataProvider = dataProvider;
        // Stable ids let the expandable manager keep expansion and swipe state across
        // notifyDataSetChanged; they come from getGroupId and getChildId.
        setHasStableIds(true);
    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setFilterToggleListener(OnFilterToggleListener filterToggleListener) {
        this.filterToggleListener = filterToggleListener;
    }

    public void setShowEmptyHeader(boolean showEmptyHeader) {
        this.showEmptyHeader = showEmptyHeader;
    }

    /**
     * Only stored; a rebind of the header is needed for the change to show.
     */
    public void setFilterExpanded(boolean filterExpanded) {
        this.filterExpanded = filterExpanded;
    }

    /**
     * Replaces the data and resets every group's expansion flag to false. The array is sized from
     * the new provider's group count.
     */
    public void setDataProvider(TransactionSectionAdapter dataProvider) {
        this.dataProvider = dataProvider;
        groupExpanded = new boolean[getGroupCount()];
        notifyDataSetChanged();
    }

    /**
     * true selects pager page 1 and false selects page 0 on the next header bind.
     */
    public void setPageIndexFlag(boolean flag) {
        pageIndex = flag ? 1 : 0;
    }

    /**
     * Changes which view type children report; rows already on screen keep their holder until they
     * are rebound.
     */
    public void setCompleteMode(boolean completeMode) {
        this.completeMode = completeMode;
    }

    @Override
    public int getGroupCount() {
        // A null provider yields an empty list, so the recycler can be attached before data
        // arrives.
        return dataProvider == null ? 0 : dataProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataProvider == null ? 0 : dataProvider.getChildCount(groupPosition);
    }

    /**
     * Unlike the count methods, this assumes a provider is present. That holds whenever there is
     * at least one group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return dataProvider.getGroup(groupPosition).getId();
    }

    /**
     * A child's stable id is its transaction creation time, so the ids rely on each child having a
     * distinct creation time.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataProvider.getChild(groupPosition, childPosition).getCreatedTime();
    }

    /**
     * Only a HeaderItem becomes view type 0; anything else is an ordinary group.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        if (dataProvider.getGroup(groupPosition) instanceof TransactionSectionAdapter.HeaderItem) {
            return 0;
        }
        return 1;
    }

    /**
     * Placeholders are detected by type before completeMode is checked, so an empty row stays type
     * 0 even in complete mode.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        if (dataProvider.getChild(groupPosition, childPosition) instanceof EmptyLayoutParams) {
            return 0;
        }
        if (completeMode) {
            return 2;
        }
        return 1;
    }

    /**
     * Inflates the header layout for type 0 and the ordinary group layout for any other type,
     * without attaching to the parent; the recycler adds the view itself.
     */
    @Override
    public AbsGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.super_trans_header_layout, parent, false);
            return new HeaderHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.super_trans_expandable_group_list_item, parent, false);
            return new GroupHolder(itemView);
        }
    }

    /**
     * Fills a complete-mode row and wires its clicks and swipe bounds. Every visibility is set in
     * both directions because holders are recycled between rows.
     */
    private void bindCompleteModeChild(TransactionListItem item, CompleteModeChildHolder holder, final int groupPosition, final int childPosition) {
        Context context = holder.itemView.getContext();
        // Picks the text for the date range line. Mode 9 hides it. For month-type data, mode 7
        // hides it and other modes show the item's tag. Otherwise the item's extra is shown, and
        // an empty value hides the line.
        if (displayMode == 9) {
            holder.dateRangeText.setVisibility(View.GONE);
        } else {
            if (dataProvider.isMonthType()) {
                if (displayMode == 7) {
                    holder.dateRangeText.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(item.getTag())) {
                        holder.dateRangeText.setVisibility(View.GONE);
                    } else {
                        holder.dateRangeText.setVisibility(View.VISIBLE);
                        holder.dateRangeText.setText(item.getTag());
                    }
                }
            } else {
                if (TextUtils.isEmpty(item.getExtra())) {
                    holder.dateRangeText.setVisibility(View.GONE);
                } else {
                    holder.dateRangeText.setVisibility(View.VISIBLE);
                    holder.dateRangeText.setText(item.getExtra());
                }
            }
        }
        // INVISIBLE keeps the space of the day and week labels, so rows without a visible date
        // stay aligned with those that show one.
        if (item.isExpanded()) {
            holder.dayText.setVisibility(View.VISIBLE);
            holder.weekText.setVisibility(View.VISIBLE);
        } else {
            holder.dayText.setVisibility(View.INVISIBLE);
            holder.weekText.setVisibility(View.INVISIBLE);
        }
        holder.dayText.setText(item.getLabel());
        holder.weekText.setText(item.getSecondaryLabel());

        // titleText receives the amount text and costText receives the title span, matching how
        // the two views are used in this layout.
        holder.titleText.setText(item.getAmountText(context));
        boolean isSummary = isSummaryMode();
        holder.costText.setText(item.buildTitleSpan(context));

        // Icon choice takes isSummaryMode into account, which is true when secondaryFilterId is
        // non-zero or displayMode is 1.
        Drawable icon = TransactionDisplayUtils.getTransactionIcon(context, item.getTransaction(), isSummary);
        holder.transIcon.setImageDrawable(icon);

        // The source name goes through linkifyText. LinkTouchMovementMethod is installed so the
        // touchable spans it adds react to taps.
        if (!TextUtils.isEmpty(item.getSourceName())) {
            CharSequence span = linkifyText(context, item.getSourceName());
            holder.memoText.setVisibility(View.VISIBLE);
            holder.memoText.setText(span);
            holder.memoText.setMovementMethod(new LinkTouchMovementMethod(context));
        } else {
            holder.memoText.setVisibility(View.GONE);
        }

        // buildLabelSpan is called twice, once to test for emptiness and once to set the text.
        if (!TextUtils.isEmpty(item.buildLabelSpan(context))) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(item.buildLabelSpan(context));
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

        // Primary text is used as the photo name. When present, the image is loaded asynchronously
        // into photoIcon from the directory PhotoFileManager resolves for it.
        final String photoName = item.getPrimaryText();
        if (!TextUtils.isEmpty(photoName)) {
            holder.photoIcon.setVisibility(View.VISIBLE);
            // 177 dp is converted to pixels and used both as the request size and as the cap for
            // ScaleToMaxSideTransformation. The show_trans_img_error drawable serves as both
            // placeholder and error image.
            int size = ContextDimensionsKt.dipToPx(context, 177.0F);
            ImageRequest request = new ImageRequest.Builder(holder.photoIcon.getContext())
                    .data(PhotoFileManager.getInstance().getExistingBaseDir(item.getPrimaryText()))
                    .target(holder.photoIcon)
                    .size(size, size)
                    .scale(Scale.FILL)
                    .transformations(new ScaleToMaxSideTransformation(size))
                    .placeholder(R.drawable.show_trans_img_error)
                    .error(R.drawable.show_trans_img_error)
                    .build();
            ImageLoaderProvider.imageLoader(holder.photoIcon.getContext()).enqueue(request);
        } else {
            holder.photoIcon.setVisibility(View.GONE);
        }

        // The red dot is shown when removeId returns true for this transaction id. The call runs
        // on every bind, so a later rebind shows the dot again only if the registry still reports
        // true then.
        if (LongIdRegistry.getInstance().removeId(item.getTransaction().getId())) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        // The first child never shows the top dividers. Later rows show both when bit 1 of the
        // item state is set. Otherwise the left divider turns INVISIBLE, keeping its width, and
        // the right one stays.
        if (childPosition == 0) {
            holder.topStartDiv.setVisibility(View.GONE);
            holder.topStartRightDiv.setVisibility(View.GONE);
        } else {
            if ((item.getState() & 1) != 0) {
                holder.topStartDiv.setVisibility(View.VISIBLE);
                holder.topStartRightDiv.setVisibility(View.VISIBLE);
            } else {
                holder.topStartDiv.setVisibility(View.INVISIBLE);
                holder.topStartRightDiv.setVisibility(View.VISIBLE);
            }
        }

        // Only the last child of the group shows the bottom divider. The total > 0 check keeps an
        // empty group from matching position -1.
        int total = getChildCount(groupPosition);
        if (total > 0 && childPosition == total - 1) {
            holder.bottomDiv.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDiv.setVisibility(View.GONE);
        }

        // Positions are captured as finals at bind time, so a click reports the positions of this
        // bind, not any later moves.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(v, groupPosition, childPosition);
                }
            }
        });

        // A long press goes through the same path as an expand swipe: result type 2 closes any
        // other open row and opens this one.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onSwipeChildItem(holder, groupPosition, childPosition, 2);
                return true;
            }
        });

        // Tapping the photo opens the photo editor using the adapter's stored context rather than
        // the holder's.
        if (!TextUtils.isEmpty(photoName)) {
            holder.photoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransactionDisplayUtils.openPhotoEdit(SuperTransAdapter.this.context, photoName);
                }
            });
        }

        if (!TextUtils.isEmpty(item.getSourceName())) {
            holder.memoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener != null) {
                        childClickListener.onChildClick(v, groupPosition, childPosition);
                    }
                }
            });
        }

        // Web transfer synced rows get no action buttons at all; onGetChildItemSwipeReactionType
        // also returns 0 for them, so they cannot be slid open.
        if (item.getTransaction().isWebTransferSync()) {
            holder.editItem.setVisibility(View.GONE);
            holder.deleteItem.setVisibility(View.GONE);
            holder.copyItem.setVisibility(View.GONE);
        } else {
            holder.editItem.setVisibility(View.VISIBLE);
            holder.deleteItem.setVisibility(View.VISIBLE);
            holder.copyItem.setVisibility(View.VISIBLE);

            TransactionVo trans = item.getTransaction();
            final int transType = trans.getType();
            final boolean isCorpTrans = trans.isWebTransferSync();
            // Types 8, 9 and 10 keep only delete. The weight holder gets weight 4 and the row may
            // slide 0.2 of its width left; an open row is drawn already slid by that full amount.
            if (isCorpTrans || transType == 8 || transType == 9 || transType == 10) {
                holder.copyItem.setVisibility(View.GONE);
                holder.editItem.setVisibility(View.GONE);
                setLinearWeight(holder.weightHolder, 4);
                holder.setMaxLeftSwipeAmount(-0.2F);
                holder.setMaxRightSwipeAmount(0f);
                holder.setSwipeItemHorizontalSlideAmount(item.isHighlighted() ? -0.2F : 0f);
            } else {
                // Types 0 to 3 and 1000 show copy, edit and delete with weight 2 and a maximum
                // left slide of 3/5 = 0.6 of the width. Only these types get an edit click
                // handler.
                if (transType == 0 || transType == 1 || transType == 2 || transType == 3 || transType == 1000) {
                    setLinearWeight(holder.weightHolder, 2);
                    holder.setMaxLeftSwipeAmount(-3f / 5.0f);
                    holder.setMaxRightSwipeAmount(0f);
                    holder.setSwipeItemHorizontalSlideAmount(item.isHighlighted() ? -3f / 5.0f : 0f);
                    holder.editItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onItemAction(v, groupPosition, childPosition);
                            }
                        }
                    });
                } else {
                    // Any other type hides edit and shows copy and delete, with weight 3 and a
                    // maximum left slide of 2/5 = 0.4.
                    holder.editItem.setVisibility(View.GONE);
                    setLinearWeight(holder.weightHolder, 3);
                    holder.setMaxLeftSwipeAmount(-2f / 5.0f);
                    holder.setMaxRightSwipeAmount(0f);
                    holder.setSwipeItemHorizontalSlideAmount(item.isHighlighted() ? -2f / 5.0f : 0f);
                }

                // Copy is wired for both branches above, but not for the delete-only types, whose
                // copy view is hidden.
                holder.copyItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onItemAction(v, groupPosition, childPosition);
                        }
                    }
                });
            }

            // Delete is wired for every row that is not web transfer synced, with the same
            // positions-at-bind capture as the other actions.
            holder.deleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, groupPosition, childPosition);
                    }
                }
            });
        }
    }

    /**
     * Fills a compact row. It shares the date, divider, red dot, click and swipe logic of
     * bindCompleteModeChild, but adds a subtitle, a photo marker and either a remaining-cost or a
     * conversion line.
     */
    private void bindChildItem(TransactionListItem item, ChildHolder holder, final int groupPosition, final int childPosition) {
        Context context = holder.itemView.getContext();
        if (displayMode == 9) {
            holder.dateRangeText.setVisibility(View.GONE);
        } else {
            if (dataProvider.isMonthType()) {
                if (displayMode == 7) {
                    holder.dateRangeText.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(item.getTag())) {
                        holder.dateRangeText.setVisibility(View.GONE);
                    } else {
                        holder.dateRangeText.setVisibility(View.VISIBLE);
                        holder.dateRangeText.setText(item.getTag());
                    }
                }
            } else {
                if (TextUtils.isEmpty(item.getExtra())) {
                    holder.dateRangeText.setVisibility(View.GONE);
                } else {
                    holder.dateRangeText.setVisibility(View.VISIBLE);
                    holder.dateRangeText.setText(item.getExtra());
                }
            }
        }
        if (item.isExpanded()) {
            holder.dayText.setVisibility(View.VISIBLE);
            holder.weekText.setVisibility(View.VISIBLE);
        } else {
            holder.dayText.setVisibility(View.INVISIBLE);
            holder.weekText.setVisibility(View.INVISIBLE);
        }
        holder.dayText.setText(item.getLabel());
        holder.weekText.setText(item.getSecondaryLabel());

        holder.titleText.setText(item.getAmountText(context));

        boolean isSummary = isSummaryMode();
        // toString drops any styling from the account span, so the subtitle shows plain text.
        String subTitle = item.buildAccountSpan(context, isSummary).toString();
        if (TextUtils.isEmpty(subTitle)) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(subTitle);
        }
        holder.amountText.setText(item.buildTitleSpan(context));
        // The item sets the icon itself; the complete-mode row asks TransactionDisplayUtils for a
        // drawable instead.
        item.bindIcon(isSummary, holder.transIcon);

        // Here the photo is only flagged by a small marker; no image is loaded.
        if (TextUtils.isEmpty(item.getPrimaryText())) {
            holder.photoLabelIcon.setVisibility(View.GONE);
        } else {
            holder.photoLabelIcon.setVisibility(View.VISIBLE);
        }

        // With no RemainCostHelper model, the conversion note is always used.
        RemainCostHelper model = dataProvider.getModel();
        if (model == null) {
            holder.costRemainText.setVisibility(View.GONE);
            String conversion = item.buildNoteSpan(context).toString();
            if (TextUtils.isEmpty(conversion)) {
                holder.conversionText.setVisibility(View.GONE);
            } else {
                holder.conversionText.setVisibility(View.VISIBLE);
                holder.conversionText.setText(conversion);
            }
        } else {
            // The remaining-cost line replaces the conversion note only when the model is enabled
            // and displayMode is 7; in every other case the note decides visibility, as in the
            // null-model branch.
            if (model.isEnabled() && displayMode == 7) {
                holder.conversionText.setVisibility(View.GONE);
                holder.costRemainText.setVisibility(View.VISIBLE);
                holder.costRemainText.setText(model.formatText(item.getTransaction()));
            } else {
                holder.costRemainText.setVisibility(View.GONE);
                String conversion = item.buildNoteSpan(context).toString();
                if (TextUtils.isEmpty(conversion)) {
                    holder.conversionText.setVisibility(View.GONE);
                } else {
                    holder.conversionText.setVisibility(View.VISIBLE);
                    holder.conversionText.setText(conversion);
                }
            }
        }

        // Same red dot rule as the complete-mode row: the dot shows when removeId returns true on
        // this bind.
        if (LongIdRegistry.getInstance().removeId(item.getTransaction().getId())) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        // Same divider rule as the complete-mode row: none on the first child, and bit 1 of the
        // state picks between visible and invisible for the left divider.
        if (childPosition == 0) {
            holder.topStartDiv.setVisibility(View.GONE);
            holder.topStartRightDiv.setVisibility(View.GONE);
        } else {
            if ((item.getState() & 1) != 0) {
                holder.topStartDiv.setVisibility(View.VISIBLE);
                holder.topStartRightDiv.setVisibility(View.VISIBLE);
            } else {
                holder.topStartDiv.setVisibility(View.INVISIBLE);
                holder.topStartRightDiv.setVisibility(View.VISIBLE);
            }
        }

        int total = getChildCount(groupPosition);
        if (total > 0 && childPosition == total - 1) {
            holder.bottomDiv.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDiv.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(v, groupPosition, childPosition);
                }
            }
        });

        // Long press opens this row through onSwipeChildItem with result type 2, as in the
        // complete-mode row.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onSwipeChildItem(holder, groupPosition, childPosition, 2);
                return true;
            }
        });

        // Button layout and swipe limits per transaction type follow the same three cases as the
        // complete-mode row: 0.2 with weight 4, 0.6 with weight 2, or 0.4 with weight 3.
        if (item.getTransaction().isWebTransferSync()) {
            holder.editItem.setVisibility(View.GONE);
            holder.deleteItem.setVisibility(View.GONE);
            holder.copyItem.setVisibility(View.GONE);
        } else {
            holder.editItem.setVisibility(View.VISIBLE);
            holder.deleteItem.setVisibility(View.VISIBLE);
            holder.copyItem.setVisibility(View.VISIBLE);

            TransactionVo trans = item.getTransaction();
            final int transType = trans.getType();
            final boolean isCorpTrans = trans.isWebTransferSync();

            if (isCorpTrans || transType == 8 || transType == 9 || transType == 10) {
                holder.copyItem.setVisibility(View.GONE);
                holder.editItem.setVisibility(View.GONE);
                setLinearWeight(holder.weightHolder, 4);
                holder.setMaxLeftSwipeAmount(-0.2F);
                holder.setMaxRightSwipeAmount(0f);
                holder.setSwipeItemHorizontalSlideAmount(item.isHighlighted() ? -0.2F : 0f);
            } else {
                if (transType == 0 || transType == 1 || transType == 2 || transType == 3 || transType == 1000) {
                    setLinearWeight(holder.weightHolder, 2);
                    holder.setMaxLeftSwipeAmount(-3f / 5.0f);
                    holder.setMaxRightSwipeAmount(0f);
                    holder.setSwipeItemHorizontalSlideAmount(item.isHighlighted() ? -3f / 5.0f : 0f);
                    holder.editItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onItemAction(v, groupPosition, childPosition);
                            }
                        }
                    });
                } else {
                    holder.editItem.setVisibility(View.GONE);
                    setLinearWeight(holder.weightHolder, 3);
                    holder.setMaxLeftSwipeAmount(-2f / 5.0f);
                    holder.setMaxRightSwipeAmount(0f);
                    holder.setSwipeItemHorizontalSlideAmount(item.isHighlighted() ? -2f / 5.0f : 0f);
                }

                holder.copyItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onItemAction(v, groupPosition, childPosition);
                        }
                    }
                });
            }

            holder.deleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, groupPosition, childPosition);
                    }
                }
            });
        }
    }

    /**
     * Fills the budget block only for an AmountFilterConfig, where amount A is treated as the
     * total and amount B as the balance; any other filter hides the block.
     */
    @SuppressLint("SetTextI18n")
    private void bindSummaryHeader(TransactionSectionAdapter.FilterConfig filter, HeaderHolder holder) {
        if (filter instanceof TransactionSectionAdapter.AmountFilterConfig) {
            TransactionSectionAdapter.AmountFilterConfig amountFilter = (TransactionSectionAdapter.AmountFilterConfig) filter;
            double accountPayout = amountFilter.getAmountA();
            double balance = amountFilter.getAmountB();
            // Without an amount, the block is hidden unless showEmptyHeader forces it to appear.
            if (!amountFilter.hasAmount() && !showEmptyHeader) {
                holder.budgetContainer.setVisibility(View.GONE);
            } else {
                holder.budgetContainer.setVisibility(View.VISIBLE);
                // A zero total shows label B, a fixed placeholder string, and an empty bar drawn
                // with progress 0 of 1.
                if (Double.compare(accountPayout, 0) == 0) {
                    holder.balanceLabelText.setVisibility(View.GONE);
                    holder.budgetAmountText.setText(amountFilter.getLabelB());
                    holder.balanceAmountText.setText(BaseApplication.application.getString(R.string.SuperTransAdapter_res_id_3));
                    holder.budgetBar.updateProgress(0f, 1f, true);
                } else {
                    // When flag A2 is false the amounts are cast to int before formatting, so
                    // fractions are truncated; 1234.56 becomes 1234. The balance always shows as
                    // an absolute value, and its sign is conveyed by color only.
                    if (!amountFilter.isFlagA2()) {
                        holder.budgetAmountText.setText(amountFilter.getLabelB() + MoneyFormatUtil.formatWhole((int) accountPayout));
                        holder.balanceAmountText.setText(MoneyFormatUtil.formatWhole((int) Math.abs(balance)));
                    } else {
                        holder.budgetAmountText.setText(amountFilter.getLabelB() + MoneyFormatUtil.formatMoneySigned(accountPayout));
                        holder.balanceAmountText.setText(MoneyFormatUtil.formatMoneySigned(Math.abs(balance)));
                    }

                    // A negative balance switches to the red-point color and anything else uses
                    // the normal text color. The color is set in both cases because the view is
                    // reused.
                    if (balance < 0) {
                        holder.balanceAmountText.setTextColor(holder.balanceAmountText.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_red_point));
                    } else {
                        holder.balanceAmountText.setTextColor(holder.balanceAmountText.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10a));
                    }

                    holder.budgetBar.setVisibility(View.VISIBLE);
                    holder.balanceLabelText.setVisibility(View.VISIBLE);
                    holder.balanceLabelText.setText(amountFilter.getLabelA());
                    // Progress is balance divided by total, capped at 1 and left at 0 unless both
                    // are positive. With total 1000 and balance 250 it is 0.25; a balance of 1500
                    // gives 1 and a negative one gives 0.
                    float progress = 0f;
                    if (accountPayout > 0 && balance > 0) {
                        if (balance >= accountPayout) {
                            progress = 1f;
                        } else {
                            progress = (float) (balance / accountPayout);
                        }
                    }

                    // Flag B2 inverts the fill, so 0.25 becomes 0.75, and marks the bar as a
                    // target bar.
                    if (amountFilter.isFlagB2()) {
                        progress = 1f - progress;
                        holder.budgetBar.setTarget(true);
                    } else {
                        holder.budgetBar.setTarget(false);
                    }
                    holder.budgetBar.updateProgress(progress, 1f, Double.compare(accountPayout, 0) == 0 ? true : false);
                }

                // Tapping the visible budget block reports onGroupClick with no positions.
                holder.budgetContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (groupClickListener != null) {
                            groupClickListener.onGroupClick();
                        }
                    }
                });
            }
        } else {
            // A header whose filter is not an amount filter never shows the budget block.
            holder.budgetContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the filter block only when filterExpanded is set. Flag B switches between the open
     * list of conditions and a one-line description. The empty-tips layout follows the provider's
     * isExpanded regardless.
     */
    private void bindFilterHeader(TransactionSectionAdapter.FilterConfig filter, HeaderHolder holder) {
        if (filterExpanded) {
            holder.filterContainer.setVisibility(View.VISIBLE);
            // Open state: the description is hidden but keeps its space, the toggle shows the "up"
            // icon, and both the detail list and the edit link are revealed.
            if (filter.isFlagB()) {
                holder.filterDescriptionText.setVisibility(View.INVISIBLE);
                holder.filterToggleText.setText(BaseApplication.application.getString(R.string.SuperTransAdapter_res_id_0));
                holder.filterToggleIcon.setImageResource(R.drawable.super_trans_rotate_up_icon);
                holder.filterDetailLayout.setVisibility(View.VISIBLE);
                // Each condition row appears only when its filter text is non-empty and is filled
                // with a fixed label. The transaction type row always hides its divider.
                if (TextUtils.isEmpty(filter.getSubtitle())) {
                    holder.transTypeFilter.setVisibility(View.GONE);
                } else {
                    holder.transTypeFilter.setVisibility(View.VISIBLE);
                    holder.transTypeFilter.setFilterConditionLabel(BaseApplication.application.getString(R.string.SuperTransAdapter_res_id_1));
                    holder.transTypeFilter.setFilterConditionNams(filter.getSubtitle());
                    holder.transTypeFilter.setFilterConditionItemDividerVisibility(false);
                }
                if (TextUtils.isEmpty(filter.getStartName())) {
                    holder.timeFilter.setVisibility(View.GONE);
                } else {
                    holder.timeFilter.setVisibility(View.VISIBLE);
                    holder.timeFilter.setFilterConditionLabel(BaseApplication.application.getString(R.string.trans_common_res_id_243));
                    holder.timeFilter.setFilterConditionNams(filter.getStartName());
                }
                if (TextUtils.isEmpty(filter.getEndName())) {
                    holder.categoryFilter.setVisibility(View.GONE);
                } else {
                    holder.categoryFilter.setVisibility(View.VISIBLE);
                    holder.categoryFilter.setFilterConditionLabel(BaseApplication.application.getString(R.string.trans_common_res_id_308));
                    holder.categoryFilter.setFilterConditionNams(filter.getEndName());
                }
                if (TextUtils.isEmpty(filter.getMemo())) {
                    holder.accountFilter.setVisibility(View.GONE);
                } else {
                    holder.accountFilter.setVisibility(View.VISIBLE);
                    holder.accountFilter.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_5));
                    holder.accountFilter.setFilterConditionNams(filter.getMemo());
                }
                if (TextUtils.isEmpty(filter.getAccountName())) {
                    holder.projectFilter.setVisibility(View.GONE);
                } else {
                    holder.projectFilter.setVisibility(View.VISIBLE);
                    holder.projectFilter.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_13));
                    holder.projectFilter.setFilterConditionNams(filter.getAccountName());
                }
                if (TextUtils.isEmpty(filter.getProject())) {
                    holder.memberFilter.setVisibility(View.GONE);
                } else {
                    holder.memberFilter.setVisibility(View.VISIBLE);
                    holder.memberFilter.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_15));
                    holder.memberFilter.setFilterConditionNams(filter.getProject());
                }
                if (TextUtils.isEmpty(filter.getTag())) {
                    holder.corporationFilter.setVisibility(View.GONE);
                } else {
                    holder.corporationFilter.setVisibility(View.VISIBLE);
                    holder.corporationFilter.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_16));
                    holder.corporationFilter.setFilterConditionNams(filter.getTag());
                }
                if (TextUtils.isEmpty(filter.getCorp())) {
                    holder.memoFilter.setVisibility(View.GONE);
                } else {
                    holder.memoFilter.setVisibility(View.VISIBLE);
                    holder.memoFilter.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_17));
                    holder.memoFilter.setFilterConditionNams(filter.getCorp());
                }
                if (TextUtils.isEmpty(filter.getCategoryName())) {
                    holder.moneyFilter.setVisibility(View.GONE);
                } else {
                    holder.moneyFilter.setVisibility(View.VISIBLE);
                    holder.moneyFilter.setFilterConditionLabel(BaseApplication.application.getString(com.beltezo.cloud.R.string.trans_common_res_id_14));
                    holder.moneyFilter.setFilterConditionNams(filter.getCategoryName());
                }
                // The time row's divider shows only when a transaction type row sits above it.
                if (TextUtils.isEmpty(filter.getSubtitle())) {
                    holder.timeFilter.setFilterConditionItemDividerVisibility(false);
                } else {
                    holder.timeFilter.setFilterConditionItemDividerVisibility(true);
                }
                holder.filterEditText.setVisibility(View.VISIBLE);
            } else {
                // Closed state shows the filter title as a one-line summary with the "down" icon
                // and hides the detail rows and the edit link.
                holder.filterDescriptionText.setVisibility(View.VISIBLE);
                holder.filterDescriptionText.setText(filter.getTitle());
                holder.filterToggleText.setText(BaseApplication.application.getString(R.string.trans_common_res_id_352));
                holder.filterToggleIcon.setImageResource(R.drawable.super_trans_rotate_down_icon);
                holder.filterDetailLayout.setVisibility(View.GONE);
                holder.filterEditText.setVisibility(View.GONE);
            }
        } else {
            holder.filterContainer.setVisibility(View.GONE);
        }
        // The empty-tips hint depends only on the provider, so it can show even while the filter
        // block is hidden.
        if (dataProvider.isExpanded()) {
            holder.emptyTipsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.emptyTipsLayout.setVisibility(View.GONE);
        }
        // Both the open/close row and the edit text report to the same listener, which receives
        // the tapped view to tell them apart.
        holder.filterOpenCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onClick(v);
                }
            }
        });
        holder.filterEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Feeds the trend pager with the three header figures and their labels, the optional trend
     * template, and a callback that saves the chosen page.
     */
    private void bindTrendPage(final TransactionSectionAdapter.FilterConfig filter, final HeaderHolder holder) {
        // Indexes 1, 2 and 0 are income, payout and balance. When checks[i] is true the amount is
        // shown as signed money; otherwise the raw sortOrders[i] value is shown as text.
        String income = filter.getChecks()[1] ? MoneyFormatUtil.formatMoneySigned(filter.getIncome()) : String.valueOf(filter.getSortOrders()[1]);
        String payout = filter.getChecks()[2] ? MoneyFormatUtil.formatMoneySigned(filter.getPayout()) : String.valueOf(filter.getSortOrders()[2]);
        String balance = filter.getChecks()[0] ? MoneyFormatUtil.formatMoneySigned(filter.getBalance()) : String.valueOf(filter.getSortOrders()[0]);
        final int sortMode = filter.getSortMode();
        String balanceTitle = filter.getBalanceLabel();
        String incomeTitle = filter.getIncomeLabel();
        String payoutTitle = filter.getPayoutLabel();

        // The page is set before the data so the pager opens on the stored page.
        holder.pageView.setPageIndex(pageIndex);
        holder.pageView.setHeaderData(balance, balanceTitle, income, incomeTitle, payout, payoutTitle);
        // A null template leaves any trend data the pager already holds in place.
        if (filter.getTemplate() != null) {
            holder.pageView.setTrendData(filter.getTemplate());
        }
        holder.pageView.setHideTrendPage(filter.isFlagA());
        // sortMode is captured per bind, so the callback saves the choice under the sort mode of
        // the latest header bind.
        holder.pageView.setOnPageChangeCallback(new SuperTransPageView.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int index) {
                applyPageFilter(sortMode, index);
            }
        });
    }

    /**
     * Records the selected page and stores whether page 1 is in use. The key depends on
     * primaryFilterId, then secondaryFilterId, then the sort mode, and the listener is notified
     * afterwards.
     */
    private void applyPageFilter(int sortMode, int index) {
        pageIndex = index;
        boolean used = pageIndex == 1;
        // A non-zero primary id takes priority and secondary is checked only when it is zero. Both
        // ids are per-entity settings keyed by that id.
        if (primaryFilterId != 0) {
            TransConfig.setSuperTrans(primaryFilterId, used);
        } else if (secondaryFilterId != 0) {
            TransConfig.setAccountTrans(secondaryFilterId, used);
        } else {
            // Without an id, sort modes 2 to 9 each map to their own global setting. Any other
            // mode stores nothing, but the listener below is still told.
            if (sortMode == 2) {
                TransConfig.setCategoryIncomeTrans(used);
            } else if (sortMode == 3) {
                TransConfig.setCategoryPayoutTrans(used);
            } else if (sortMode == 4) {
                TransConfig.setProjectTrans(used);
            } else if (sortMode == 5) {
                TransConfig.setMemberTrans(used);
            } else if (sortMode == 6) {
                TransConfig.setCorporationTrans(used);
            } else if (sortMode == 7) {
                TransConfig.setYearTrans(used);
            } else if (sortMode == 8) {
                TransConfig.setMonthTrans(used);
            } else if (sortMode == 9) {
                TransConfig.setWeekTrans(used);
            }
        }
        // The listener hears the new state even when no setting was saved.
        if (filterToggleListener != null) {
            filterToggleListener.onFilterToggled(used);
        }
    }

    /**
     * Binds an ordinary group through the title, income/payout and balance helpers, or a header
     * through its three sections in order: trend page, filter, then budget.
     */
    @Override
    public void onBindGroupViewHolder(AbsGroupHolder holder, int groupPosition, int viewType) {
        TransGroupItem groupItem = dataProvider.getGroup(groupPosition);
        if (viewType == 1) {
            GroupHolder groupHolder = (GroupHolder) holder;
            SuperTransGroupVo groupVo = groupItem.getGroup();

            bindGroupTitle(groupVo, groupHolder, displayMode);
            bindIncomePayoutBars(groupVo, groupHolder);
            bindBalanceBar(groupVo, groupHolder);

            // An expanded group draws the indicator bitmap rotated by 180 degrees; a collapsed one
            // uses the resource as is. The bitmap is decoded and rotated again on every bind.
            if (groupExpanded[groupPosition]) {
                Matrix matrix = new Matrix();
                Bitmap image = BitmapFactory.decodeResource(groupHolder.itemView.getContext().getResources(), R.drawable.super_trans_group_item_indicator);
                matrix.postRotate(-180f);
                Bitmap newImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                groupHolder.indicatorIcon.setImageDrawable(new BitmapDrawable(groupHolder.itemView.getResources(), newImage));
                // The decoded source is no longer needed once the rotated copy exists, so it is
                // recycled right away.
                if (!image.isRecycled()) {
                    image.recycle();
                }
                if (newImage != null && newImage.isRecycled()) {
                    newImage.recycle();
                }
            } else {
                groupHolder.indicatorIcon.setImageResource(R.drawable.super_trans_group_item_indicator);
            }
        } else {
            // View type 0 comes only from a HeaderItem, so this cast matches getGroupItemViewType.
            TransactionSectionAdapter.FilterConfig filterConfig = ((TransactionSectionAdapter.HeaderItem) groupItem).getFilter();
            HeaderHolder headerHolder = (HeaderHolder) holder;
            bindTrendPage(filterConfig, headerHolder);
            bindFilterHeader(filterConfig, headerHolder);
            bindSummaryHeader(filterConfig, headerHolder);
        }
    }

    /**
     * Groups have no swipe result and report reaction 0, so only children can be swiped.
     */
    @Override
    public SwipeResultAction onSwipeGroupItem(AbsGroupHolder holder, int groupPosition, int type) {
        return null;
    }

    @Override
    public int onGetGroupItemSwipeReactionType(AbsGroupHolder holder, int groupPosition, int x, int y) {
        return 0;
    }

    @Override
    public void onSetChildItemSwipeBackground(AbsChildHolder holder, int groupPosition, int childPosition, int type) {
    }

    /**
     * Type 2 inflates the complete-mode row and type 1 the compact row; any other type, which in
     * practice is 0, gets the empty placeholder.
     */
    @Override
    public AbsChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.swipeable_trans_with_total_info_item_layout, parent, false);
            return new CompleteModeChildHolder(view);
        }
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.swipeable_trans_item_layout, parent, false);
            return new ChildHolder(view);
        }
        View view = inflater.inflate(R.layout.nav_child_empty_layout, parent, false);
        return new EmptyChildHolder(view);
    }

    @Override
    public void onSetGroupItemSwipeBackground(AbsGroupHolder holder, int groupPosition, int type) {

    }

    /**
     * Placeholder children of type 0 get no binding, since they hold no data.
     */
    @Override
    public void onBindChildViewHolder(AbsChildHolder holder, int groupPosition, int childPosition, int viewType) {
        TransactionListItem transactionListItem = dataProvider.getChild(groupPosition, childPosition);
        if (viewType == 2) {
            bindCompleteModeChild(transactionListItem, (CompleteModeChildHolder) holder, groupPosition, childPosition);
        } else if (viewType == 1) {
            bindChildItem(transactionListItem, (ChildHolder) holder, groupPosition, childPosition);
        }
    }

    /**
     * Converts a swipe result into an action. The result type chooses the branch: 1 closes without
     * clearing the remembered selection, 2 opens this row and makes it the selection, and anything
     * else clears the selection and closes.
     */
    @Override
    public SwipeResultAction onSwipeChildItem(AbsChildHolder holder, int groupPosition, int childPosition, int viewType) {
        switch (viewType) {
            case 1:
                return new CollapseItemAction(this, groupPosition, childPosition);
            case 2:
                // The previously opened row is closed first, which keeps at most one row open.
                runPendingCollapse();
                selectedGroupPosition = groupPosition;
                selectedChildPosition = childPosition;
                SwipeResultAction action = new ExpandItemAction(this, groupPosition, childPosition);
                // The open action runs immediately rather than waiting for the swipe framework, so
                // long presses, which ignore the returned action, also open the row.
                action.performAction();
                if (actionListener != null) {
                    actionListener.onExpandReady();
                }
                return action;
            // The selection is forgotten before the closing action is returned, so a later
            // runPendingCollapse does nothing.
            default:
                selectedGroupPosition = -1;
                selectedChildPosition = -1;
                return new CollapseItemAction(this, groupPosition, childPosition);
        }
    }

    /**
     * Returns 0 for placeholders and web transfer synced rows, and 2 for every other row.
     */
    @Override
    public int onGetChildItemSwipeReactionType(AbsChildHolder holder, int groupPosition, int childPosition, int x, int y) {
        final TransactionListItem transactionListItem = dataProvider.getChild(groupPosition, childPosition);
        //不显示左侧滑动位置
        if (transactionListItem instanceof EmptyLayoutParams || transactionListItem.getTransaction().isWebTransferSync()) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * The header group can never be expanded or collapsed.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(AbsGroupHolder holder, int groupPosition, int x, int y, boolean expand) {
        return getGroupItemViewType(groupPosition) != 0;
    }

    /**
     * The flag is recorded before the base class decides, so the indicator reflects the request on
     * the next bind.
     */
    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean set) {
        groupExpanded[groupPosition] = true;
        return super.onHookGroupExpand(groupPosition, set);
    }

    /**
     * Clears the flag that onHookGroupExpand set, so the indicator draws unrotated on the next
     * bind.
     */
    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean set) {
        groupExpanded[groupPosition] = false;
        return super.onHookGroupCollapse(groupPosition, set);
    }

    /**
     * Only stored; groups and rows use the new mode the next time they are bound.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Closes the remembered open row, if any, immediately. The remembered positions are left as
     * they are.
     */
    public void runPendingCollapse() {
        if (selectedGroupPosition != -1 || selectedChildPosition != -1) {
            // If the data shrank since the row was opened, the positions may no longer exist, so
            // nothing is closed. With a selection of (3, 5) and only three groups, 3 > 2 and the
            // method returns.
            if (selectedGroupPosition > dataProvider.getGroupCount() - 1 ||
                    selectedChildPosition > dataProvider.getChildCount(selectedGroupPosition) - 1) {
                return;
            }
            SwipeResultAction action = new CollapseItemAction(this, selectedGroupPosition, selectedChildPosition);
            action.performAction();
        }
    }

    /**
     * Summary mode is on for a non-zero secondary filter or display mode 1, and it changes icons
     * and account text in the rows.
     */
    private boolean isSummaryMode() {
        return secondaryFilterId != 0 || displayMode == 1;
    }

    /**
     * Rebuilds the text with each link preceded by an icon span and covered by a clickable span.
     * Text with no match is returned unchanged, and empty or null text gives an empty builder.
     */
    private CharSequence linkifyText(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = URL_PATTERN.matcher(text);
            int lastMatchStart = 0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String url = matcher.group();
                String space = " ";
                // The icon is drawn by a span laid over a single space, so it takes one character
                // in the text.
                SpannableString icon = new SpannableString(space);
                icon.setSpan(new LinkIconSpan(context, 0xffdfeaf4), 0, space.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                CharSequence sub = text.subSequence(lastMatchStart, start);
                builder.append(sub);
                // A space is added after any plain text before a link so the icon does not touch
                // it; a link at the very start gets none.
                if (!TextUtils.isEmpty(sub)) {
                    builder.append(space);
                }
                builder.append(icon);
                builder.append(url);
                builder.append(space);
                applyLinkSpan(builder, builder.length() - url.length() - 1, builder.length(), url);
                lastMatchStart = end;
            }
            // A non-zero lastMatchStart means at least one match was found, so the text after the
            // last match is appended. Without a match the builder stays empty and falls to the
            // check below.
            if (lastMatchStart != 0) {
                builder.append(text.subSequence(lastMatchStart, text.length()));
            }
            if (builder.length() == 0) {
                builder.append(text);
            }
        }
        return builder;
    }

    /**
     * Returns true only for the two exact forum host names in the comparison.
     */
    private boolean isBbsHost(String host) {
        return "bbs.forum-one.example".equals(host) || "bbs.forum-two.example".equals(host);
    }

    /**
     * Attaches a touchable span that opens the URL in a viewer. It uses the adapter's stored
     * context, not the text view's.
     */
    private void applyLinkSpan(SpannableStringBuilder builder, int start, int end, final String url) {
        int linkTextColor = 0xff2B79C2;
        builder.setSpan(new TouchableSpan(linkTextColor, 0xFFdfeaf4) {
            @Override
            public void onClick(View widget) {
                try {
                    Uri uri = Uri.parse(url);

                    if (TextUtils.isEmpty(uri.getScheme())) {
                        String http = "http://";
                        uri = Uri.parse(http + url);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The app's package is passed as the browser application id.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getApplicationContext().getPackageName());
                    // Links to the two forum hosts are limited to this app's own package, so no
                    // other app handles them.
                    if (isBbsHost(uri.getHost())) {
                        intent.setPackage(context.getApplicationContext().getPackageName());
                    }
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no activity able to handle the link, the error is logged and a toast is
                    // shown; any other failure is only logged.
                    LogHelper.logCaught("流水", "trans", "SuperTransAdapter", e);
                    String message = BaseApplication.application.getString(R.string.NavDayTransAdapter_res_id_2);
                    ToastUtils.showToast(message);
                } catch (Exception e) {
                    LogHelper.logCaught("流水", "trans", "SuperTransAdapter", e);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Assumes the view sits directly inside a LinearLayout; other layout params fail the cast. The
     * params are set back on the view so the new weight is applied.
     */
    private void setLinearWeight(View view, int weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    /**
     * Mode 0 hides the income and payout bars. Otherwise each bar's width is amount / maxSum x
     * screen short side / 3, clamped to 5..300 px, and non-positive amounts get a 2 px stub.
     */
    private void bindIncomePayoutBars(SuperTransGroupVo child, GroupHolder holder) {
        if (displayMode == 0) {
            holder.incomePayoutLayout.setVisibility(View.GONE);
        } else {
            holder.incomePayoutLayout.setVisibility(View.VISIBLE);
            double income = child.getIncomeSum();
            double payout = child.getPayoutSum();
            double maxAmount = child.getMaxSum();

            // Using the screen's short side keeps bar lengths the same in portrait and landscape.
            float screenWidth = ContextDimensionsKt.getScreenShortSide(holder.itemView.getContext());
            if (income > 0) {
                ViewGroup.LayoutParams params = holder.incomeIndicator.getLayoutParams();
                // Income 500 with max 1000 on a 1080 px short side gives 500 / 1000 x 1080 / 3 =
                // 180 px.
                params.width = (int) (income / maxAmount * screenWidth / 3D);
                // The clamps keep tiny amounts visible and cap long bars at 300 px. A zero max
                // with positive income divides to infinity, casts to Integer.MAX_VALUE and clamps
                // to 300.
                if (params.width < 5) {
                    params.width = 5;
                } else if (params.width > 300) {
                    params.width = 300;
                }
                holder.incomeIndicator.setLayoutParams(params);
            } else {
                // A 2 px stub marks a zero or negative income instead of hiding the bar.
                ViewGroup.LayoutParams params = holder.incomeIndicator.getLayoutParams();
                params.width = 2;
                holder.incomeIndicator.setLayoutParams(params);
            }

            if (payout > 0) {
                ViewGroup.LayoutParams params = holder.payoutIndicator.getLayoutParams();
                params.width = (int) (payout / maxAmount * screenWidth / 3D);
                if (params.width < 5) {
                    params.width = 5;
                } else if (params.width > 300) {
                    params.width = 300;
                }
                holder.payoutIndicator.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = holder.payoutIndicator.getLayoutParams();
                params.width = 2;
                holder.payoutIndicator.setLayoutParams(params);
            }

            holder.incomeLabelText.setText(child.getIncomeLabel());
            holder.payoutLabelText.setText(child.getPayoutLabel());
            holder.incomeAmountText.setText(MoneyFormatUtil.formatMoneySigned(income));
            holder.payoutAmountText.setText(MoneyFormatUtil.formatMoneySigned(payout));
        }
    }

    /**
     * Balance is income minus payout. Mode 0 shows only its colored amount, while other modes add
     * a label and a bar scaled like the income and payout bars.
     */
    private void bindBalanceBar(SuperTransGroupVo groupVo, GroupHolder holder) {
        double accountBalance = groupVo.getIncomeSum() - groupVo.getPayoutSum();
        double maxAmount = groupVo.getMaxSum();

        Context context = holder.itemView.getContext();
        float screenWidth = ContextDimensionsKt.getScreenShortSide(context);
        // In mode 0 the color marks the group: an EMPTY_TEXT title gets the neutral color, and
        // other groups are colored by isPayout.
        if (displayMode == 0) {
            holder.balanceLabelText.setVisibility(View.GONE);
            holder.balanceIndicator.setVisibility(View.GONE);
            if (TransactionSectionAdapter.EMPTY_TEXT.equals(groupVo.getTitle())) {
                holder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            } else if (groupVo.isPayout()) {
                holder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11));
            } else {
                holder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
            }
        } else {
            holder.balanceLabelText.setVisibility(View.VISIBLE);
            holder.balanceIndicator.setVisibility(View.VISIBLE);
            holder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            // A positive balance gets a bar of at least 5 px. Unlike the other bars it has no 300
            // px cap; zero or negative balances get a 2 px stub.
            if (accountBalance > 0) {
                ViewGroup.LayoutParams params = holder.balanceIndicator.getLayoutParams();
                // Income 800, payout 200, max 1000 on a 1080 px short side gives 600 / 1000 x 360
                // = 216 px.
                params.width = (int) (accountBalance / maxAmount * screenWidth / 3D);
                if (params.width < 5) {
                    params.width = 5;
                }
                holder.balanceIndicator.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = holder.balanceIndicator.getLayoutParams();
                params.width = 2;
                holder.balanceIndicator.setLayoutParams(params);
            }
        }
        // The amount text is set in every mode, after the color has been chosen above.
        holder.balanceAmountText.setText(MoneyFormatUtil.formatMoneySigned(accountBalance));
    }

    /**
     * Sets the secondary filter id and the pager page together. The id also turns summary mode on
     * whenever it is non-zero.
     */
    public void setSecondaryFilterId(long secondaryFilterId, boolean trendFlag) {
        this.secondaryFilterId = secondaryFilterId;
        this.pageIndex = trendFlag ? 1 : 0;
    }

    /**
     * Sizes the title column and text for the given mode. Modes 7 and 9 show a subtitle line; the
     * others hide it.
     */
    public void bindGroupTitle(SuperTransGroupVo child, GroupHolder holder, int displayModel) {
        // Modes 5, 6 and 8 use a 68 dp title at 16 sp with no subtitle.
        if (5 == displayModel || 6 == displayModel || 8 == displayModel) {
            int width = ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 68F);
            ViewGroup.LayoutParams params = holder.titleText.getLayoutParams();
            params.width = width;
            holder.titleText.setLayoutParams(params);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.subTitleText.setVisibility(View.GONE);
            holder.titleText.setText(child.getTitle());
        } else if (7 == displayModel) {
            int width = ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 52F);
            ViewGroup.LayoutParams params = holder.titleText.getLayoutParams();
            params.width = width;
            holder.titleText.setLayoutParams(params);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(child.getTitle());
            holder.subTitleText.setText(child.getSubTitle());
        } else if (9 == displayModel) {
            int width = ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 56F);
            ViewGroup.LayoutParams params = holder.titleText.getLayoutParams();
            params.width = width;
            holder.titleText.setLayoutParams(params);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            holder.subTitleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(child.getTitle());
            holder.subTitleText.setText(child.getSubTitle());
        } else if (10 == displayModel) {
            int width = ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 84F);
            ViewGroup.LayoutParams params = holder.titleText.getLayoutParams();
            params.width = width;
            holder.titleText.setLayoutParams(params);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.subTitleText.setVisibility(View.GONE);
            holder.titleText.setText(child.getTitle());
        } else {
            int width = ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 84F);
            ViewGroup.LayoutParams params = holder.titleText.getLayoutParams();
            params.width = width;
            holder.titleText.setLayoutParams(params);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.subTitleText.setVisibility(View.GONE);
            holder.titleText.setText(child.getTitle());
            holder.subTitleText.setText(child.getSubTitle());
        }
    }
}
