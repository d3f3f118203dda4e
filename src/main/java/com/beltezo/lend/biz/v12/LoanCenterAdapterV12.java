/*
 * Binds a list in which a header item shows three money totals and every other item is a creditor
 * row. A creditor row can be swiped left or long-pressed to reveal a delete action, or, in edit
 * mode, dragged from the right edge to reorder it. The editMode and revealed flags together drive
 * binding: revealed makes onBindViewHolder animate the edit actions in or out, and both animation
 * end listeners set it back to false. swipePosition remembers the row that is open, so a new swipe
 * first closes it through collapseCurrent. Swipe and drag results arrive from the swipe/drag
 * manager as plain integer codes such as 1 and 2.
 */
package com.beltezo.lend.biz.v12;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.beltezo.trans.R;
import com.beltezo.widget.CommonTopBoardLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractFixedTwoBase;
import unnamed.BaseApplication;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.ContextDimensionsKt;
import unnamed.ScreenUtils;
import unnamed.DefaultDelegate;
import unnamed.DraggableAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import unnamed.MoneyFormatUtil;
import unnamed.ReorderableList;
import unnamed.SwipeableItemAdapter;

/**
 * Loan center list adapter: a summary header followed by swipeable, draggable creditor rows.
 */
public class LoanCenterAdapterV12 extends RecyclerView.Adapter<LoanCenterAdapterV12.BaseViewHolder> implements SwipeableItemAdapter<LoanCenterAdapterV12.BaseViewHolder>, DraggableAdapter<LoanCenterAdapterV12.BaseViewHolder> {
    /**
     * Holds the list as given; it is not copied. A type-1 item is the summary header, and
     * onGetItemDraggableRange expects it at position 0. Every other item is bound as a
     * ReorderableList.DataItem.
     */
    public List<ReorderableList.ListItem> items;
    /**
     * True while rows show the delete icon and hide/sort actions instead of money. In this mode
     * swiping is turned off and dragging from the sort area is allowed.
     */
    public boolean editMode;
    /**
     * When true, the next bind animates the actions in (edit mode) or out (normal mode). It is set
     * through updateItems and reset to false by both animation end listeners.
     */
    public boolean revealed = false;

    /**
     * Time value of the row to mark with the red dot; 0 means no row is marked.
     */
    public long pendingId = 0L;
    /**
     * Position of the row currently swiped open, or -1 when no row is open.
     */
    public int swipePosition = -1;

    public ItemActionListener actionListener;
    public SwipeListener swipeListener;

    public boolean enabled = true;

    /**
     * Row callbacks, each given the holder's adapter position at click time. The hide icon reports
     * through onSortClick.
     */
    public interface ItemActionListener {
        void onItemClick(int position);

        void onSortClick(int position);

        void onDeleteClick(int position);

        void onItemMoved(int fromPosition, int toPosition);
    }

    /**
     * onSwipeDelete fires from the delete text of a swiped row. onSwipeStarted fires after a row
     * is opened by a left swipe or a long press.
     */
    public interface SwipeListener {
        void onSwipeDelete(int position);

        void onSwipeStarted();
    }

    public abstract static class BaseViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returning null from getSwipeableContainerView gives the header no part that the swipe can
     * move.
     */
    public static class HeaderViewHolder extends BaseViewHolder {
        public CommonTopBoardLayout topBoard;
        public ViewGroup emptyView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.topBoard = (CommonTopBoardLayout) itemView.findViewById(R.id.common_board_layout);
            this.emptyView = (ViewGroup) itemView.findViewById(R.id.lv_empty_lvet);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    public static class ItemViewHolder extends BaseViewHolder {
        public TextView deleteText;
        public LinearLayout leftContainer;
        public LinearLayout hideSortContainer;
        public ImageView deleteIcon;
        public ImageView hideIcon;
        public ImageView sortIcon;
        public TextView creditorNameText;

        public ImageView redDot;
        public View moneyContainer;
        public TextView receiptLabel;
        public TextView receiptMoney;
        public TextView repayLabel;
        public TextView repayMoney;
        public View itemDivider;
        public View contentContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.deleteText = (TextView) itemView.findViewById(R.id.swipe_operation_delete_tv);
            this.contentContainer = itemView.findViewById(R.id.content_container_rl);
            this.leftContainer = (LinearLayout) itemView.findViewById(R.id.content_left_container_ll);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.operation_delete_iv);
            this.hideSortContainer = (LinearLayout) itemView.findViewById(R.id.operation_hide_sort_container_ly);
            this.hideIcon = (ImageView) itemView.findViewById(R.id.operation_hide_iv);
            this.sortIcon = (ImageView) itemView.findViewById(R.id.operation_sort_iv);
            this.creditorNameText = (TextView) itemView.findViewById(R.id.creditor_name_tv);

            this.redDot = (ImageView) itemView.findViewById(R.id.red_dot);
            this.moneyContainer = itemView.findViewById(R.id.money_container_ly);
            this.receiptLabel = (TextView) itemView.findViewById(R.id.receipt_label_tv);
            this.receiptMoney = (TextView) itemView.findViewById(R.id.receipt_money_tv);
            this.repayLabel = (TextView) itemView.findViewById(R.id.repay_label_tv);
            this.repayMoney = (TextView) itemView.findViewById(R.id.repay_money_tv);
            this.itemDivider = itemView.findViewById(R.id.item_short_divider);
        }

        /**
         * The swipe moves this container; the other views of the row stay in place.
         */
        @Override
        public View getSwipeableContainerView() {
            return contentContainer;
        }
    }

    /**
     * Each item's getStableId becomes its id, so holders stay matched to items across
     * notifyDataSetChanged and moves.
     */
    public LoanCenterAdapterV12(List<ReorderableList.ListItem> items) {
        this.items = items;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getStableId();
    }

    /**
     * Item type 1 is the header view type; every other item type is drawn as a creditor row (type
     * 2).
     */
    @Override
    public int getItemViewType(int position) {
        ReorderableList.ListItem listItem = items.get(position);
        if (listItem.getType() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    public ReorderableList.ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout choice matches the casts in onBindViewHolder: type 1 gets a HeaderViewHolder,
        // and any other type gets an ItemViewHolder.
        if (viewType == 1) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_center_header_conspectus_v12, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipeable_draggable_loan_center_item_layout_v12, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ReorderableList.ListItem listItem = getItem(position);

        if (getItemViewType(position) == 1) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            ReorderableList.ValueItem valueItem = (ReorderableList.ValueItem) listItem;

            // The header shows total owed, receivable and payable, each formatted with a sign.
            ArrayList<Pair<String, String>> mDataList = new ArrayList<>();
            mDataList.add(new Pair<>("总欠款", MoneyFormatUtil.formatMoneySigned(valueItem.getPrincipal())));
            mDataList.add(new Pair<>("应收", MoneyFormatUtil.formatMoneySigned(valueItem.getIncome())));
            mDataList.add(new Pair<>("应还", MoneyFormatUtil.formatMoneySigned(valueItem.getExpense())));
            headerViewHolder.topBoard.setTopBoardData(mDataList);

            // The empty view shows only when the header is the sole item, for example when items
            // has size 1.
            if (getItemCount() > 1) {
                headerViewHolder.emptyView.setVisibility(View.GONE);
            } else {
                headerViewHolder.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Every non-header item must be a DataItem; an item of any other class fails this cast.
        ReorderableList.DataItem dataItem = (ReorderableList.DataItem) listItem;
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        itemHolder.creditorNameText.setText(dataItem.getName());
        itemHolder.repayMoney.setText(MoneyFormatUtil.formatMoneySigned(dataItem.getBalance()));
        itemHolder.receiptMoney.setText(MoneyFormatUtil.formatMoneySigned(dataItem.getAmount()));

        // Position 1 is the first row under the header, and it gets a different background from
        // the rows below it.
        if (position == 1) {
            itemHolder.contentContainer.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12);
        } else {
            itemHolder.contentContainer.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg_v12);
        }

        if (editMode) {
            itemHolder.deleteIcon.setVisibility(View.VISIBLE);
            itemHolder.moneyContainer.setVisibility(View.GONE);
            itemHolder.hideSortContainer.setVisibility(View.VISIBLE);
            itemHolder.contentContainer.setPadding(0, 0, 0, 0);
            // revealed makes the actions slide in. ShowAnimationEndListener then clears the flag,
            // so later binds of other rows do not animate again.
            if (revealed) {
                animateShowActions(itemHolder);
            }
        } else {
            itemHolder.moneyContainer.setVisibility(View.VISIBLE);
            // Without revealed, the actions are hidden at once and the 18dp left padding is
            // restored. With it, animateHideActions runs, and HideAnimationEndListener applies the
            // same layout when the animation ends.
            if (!revealed) {
                itemHolder.deleteIcon.setVisibility(View.GONE);
                itemHolder.contentContainer.setPadding(ContextDimensionsKt.dipToPx(itemHolder.itemView.getContext(), 18.0F), 0, 0, 0);
                itemHolder.hideSortContainer.setVisibility(View.GONE);
            } else {
                animateHideActions(itemHolder);
            }

        }
        // Example: after setPendingId(t), the first bound row whose data time equals t shows the
        // dot. pendingId then drops to 0, so a later rebind of the same row hides the dot again.
        if (pendingId != 0 && dataItem.getData().getTime() == pendingId) {
            itemHolder.redDot.setVisibility(View.VISIBLE);
            pendingId = 0L;
        } else {
            itemHolder.redDot.setVisibility(View.GONE);
        }

        // The last row has no divider below it.
        if (position == getItemCount() - 1) {
            itemHolder.itemDivider.setVisibility(View.GONE);
        } else {
            itemHolder.itemDivider.setVisibility(View.VISIBLE);
        }

        // A hidden item shows the closed-eye icon; a visible item shows the open-eye icon.
        if (dataItem.isHidden()) {
            itemHolder.hideIcon.setImageDrawable(ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.icon_eye_c_hi_li_v12));
        } else {
            itemHolder.hideIcon.setImageDrawable(ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.icon_eye_o_hi_li_v12));
        }

        // Rows swipe only to the left, at most 0.6 of the row width. An expanded row is held 0.2
        // open so its delete text stays uncovered.
        itemHolder.setMaxRightSwipeAmount(0.0F);
        itemHolder.setMaxLeftSwipeAmount(-0.6F);

        if (dataItem.isExpanded()) {
            itemHolder.setSwipeItemHorizontalSlideAmount(-0.2F);
        } else {
            itemHolder.setSwipeItemHorizontalSlideAmount(0.0F);
        }
        // Position is read from the holder at click time, since a move does not rebind rows.
        itemHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onSwipeDelete(itemHolder.getAdapterPosition());
                }
            }
        });
        itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteClick(itemHolder.getAdapterPosition());
                }
            }
        });
        itemHolder.hideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSortClick(itemHolder.getAdapterPosition());
                }
            }
        });
        itemHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a row are ignored in edit mode.
                if (actionListener != null && !editMode) {
                    actionListener.onItemClick(itemHolder.getAdapterPosition());
                }
            }
        });

        // Returning true consumes the long press, so the click listener does not fire as well. The
        // position passed on is the one captured at bind time.
        itemHolder.contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editMode) {
                    // A long press opens the row as if it had been swiped left
                    onSwipeItem(itemHolder, position, 2);
                }
                return true;
            }
        });
    }

    /**
     * Only creditor rows outside edit mode react to swipes, with code 2. The header, and every row
     * in edit mode, gets 0.
     */
    @Override
    public int onGetSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {
        boolean swipeable = false;
        if (getItemViewType(position) != 1 && !editMode) {
            swipeable = true;
        }
        return swipeable ? 2 : 0;
    }

    @Override
    public void onSetSwipeBackground(BaseViewHolder holder, int position, int result) {
    }

    /**
     * x must be at least the screen width minus 40 converted by dimensionToPx. If that conversion
     * gave 120 on a 1080-pixel screen, only touches from x = 960 onwards would start a drag.
     */
    @Override
    public boolean onCheckCanStartDrag(BaseViewHolder holder, int position, int x, int y) {
        // Dragging starts only from the sort handle area at the right edge of the screen
        return ((getItemViewType(position) == 2) && editMode && (x >= ScreenUtils.getScreenWidth(BaseApplication.application) - ContextDimensionsKt.dimensionToPx(BaseApplication.application, 40.0F)));
    }

    /**
     * Code 2 closes any other open row, records the new position, expands this row and tells the
     * swipe listener. Code 1 collapses the row. Any other code clears swipePosition and collapses
     * the row.
     */
    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder holder, int position, int result) {
        SwipeResultAction swipeAction = null;
        switch (result) {
            case 1:
                swipeAction = new CollapseSwipeAction(this, position);
                break;
            case 2:
                // The previous row must be collapsed before swipePosition is overwritten, or the
                // old open row would be lost track of and stay open.
                collapseCurrent();
                swipePosition = position;
                swipeAction = new ExpandSwipeAction(this, position);
                // performAction runs here directly, so the row is already marked expanded and
                // rebound before the action is returned.
                swipeAction.performAction();
                if (swipeListener != null) {
                    swipeListener.onSwipeStarted();
                }
                break;
            default:
                swipePosition = -1;
                swipeAction = new CollapseSwipeAction(this, position);
                break;
        }
        return swipeAction;
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    /**
     * Only the view and the listener are notified; the items list itself is not reordered here, so
     * reordering the data is left to onItemMoved.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
        if (actionListener != null) {
            actionListener.onItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Keeps the header out of the drag range. With 5 items the range is 1 to 4; with only the
     * header it is 0 to 0.
     */
    @Override
    public ItemDraggableRange onGetItemDraggableRange(BaseViewHolder baseViewHolder, int position) {
        int start = 0;
        if (getItemCount() > 1) {
            start = 1;
        }
        int end = getItemCount() - 1;
        return new ItemDraggableRange(start, end);
    }

    public void setPendingId(long pendingId) {
        this.pendingId = pendingId;
    }

    /**
     * Replacing the items this way never animates, because revealed is passed as false.
     */
    public void setItems(List<ReorderableList.ListItem> items, boolean editMode) {
        updateItems(items, editMode, false);
    }

    /**
     * Replaces the list reference and rebinds every row. Passing revealed as true makes each bound
     * row animate its actions on the next bind.
     */
    public void updateItems(List<ReorderableList.ListItem> items, boolean editMode, boolean revealed) {
        this.items = items;
        this.editMode = editMode;
        this.revealed = revealed;
        notifyDataSetChanged();
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * leftContainer slides in from 30dp to the left while the hide/sort group slides from 150
     * pixels right to 0. Both fade in together.
     */
    public final void animateShowActions(final ItemViewHolder holder) {
        ObjectAnimator mLeftContainerAnimator = ObjectAnimator.ofFloat(holder.leftContainer, "translationX", -ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 30.0F), 0);
        ObjectAnimator mDeleteIconAnimator = ObjectAnimator.ofFloat(holder.deleteIcon, "alpha", 0F, 1F);
        ObjectAnimator mSortLayoutAnimator = ObjectAnimator.ofFloat(holder.hideSortContainer, "translationX", 150, 0);
        ObjectAnimator mSortLayoutAlpha = ObjectAnimator.ofFloat(holder.hideSortContainer, "alpha", 0F, 1F);

        AnimatorSet mActionsShowAnimatorSet = new AnimatorSet();
        mActionsShowAnimatorSet.addListener(new ShowAnimationEndListener(this));
        mActionsShowAnimatorSet.playTogether(mLeftContainerAnimator, mDeleteIconAnimator,
                mSortLayoutAnimator, mSortLayoutAlpha);
        // All animators in the set share this 300 ms duration.
        mActionsShowAnimatorSet.setDuration(300);
        mActionsShowAnimatorSet.start();
    }

    /**
     * Reverses the show animation: the hide/sort group slides 140 pixels right while fading out,
     * and the money container slides from -140 to 0. HideAnimationEndListener restores the resting
     * layout at the end.
     */
    public final void animateHideActions(final ItemViewHolder holder) {
        ObjectAnimator mLeftContainerAnimator = ObjectAnimator.ofFloat(holder.leftContainer, "translationX", 0F, -ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 30.0F));
        ObjectAnimator mDeleteIconAnimator = ObjectAnimator.ofFloat(holder.deleteIcon, "alpha", 1F, 0F);
        ObjectAnimator mSortLayoutAnimator = ObjectAnimator.ofFloat(holder.hideSortContainer, "translationX", 0, 140);
        ObjectAnimator mSortLayoutAlpha = ObjectAnimator.ofFloat(holder.hideSortContainer, "alpha", 1F, 0F);
        ObjectAnimator mTwoTextViewAnimator = ObjectAnimator.ofFloat(holder.moneyContainer, "translationX", -140, 0);

        // One animator fades in all four money texts through its update listener. Each step sets
        // the same animated value, from 0 to 1, on every text.
        ValueAnimator mAlphaAnimator = ValueAnimator.ofFloat(0, 1);

        mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.receiptLabel.setAlpha((Float) animation.getAnimatedValue());
                holder.receiptMoney.setAlpha((Float) animation.getAnimatedValue());
                holder.repayLabel.setAlpha((Float) animation.getAnimatedValue());
                holder.repayMoney.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        AnimatorSet mActionsHideAnimatorSet = new AnimatorSet();
        mActionsHideAnimatorSet.addListener(new HideAnimationEndListener(this, holder));
        mActionsHideAnimatorSet.playTogether(mLeftContainerAnimator, mDeleteIconAnimator, mSortLayoutAnimator,
                mSortLayoutAlpha, mTwoTextViewAnimator, mAlphaAnimator);
        mActionsHideAnimatorSet.setDuration(300);
        mActionsHideAnimatorSet.start();
    }

    /**
     * The check skips -1 and any recorded position past the end of the list, for example after the
     * list shrank.
     */
    public void collapseCurrent() {
        if (swipePosition != -1 && swipePosition <= items.size() - 1) {
            new CollapseSwipeAction(this, swipePosition).performAction();
        }
    }

    /**
     * Clears the expanded flag of the item at position and rebinds it, which sets its slide amount
     * back to 0. The header and a row that is already collapsed are left untouched.
     */
    public static final class CollapseSwipeAction extends DefaultDelegate {
        public LoanCenterAdapterV12 adapter;
        public int position;

        public CollapseSwipeAction(LoanCenterAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * After clean-up the action no longer holds an adapter, so onPerformAction must not run
         * after this point.
         */
        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            final ReorderableList.ListItem item = adapter.items.get(position);
            if (item instanceof ReorderableList.DataItem) {
                if (((ReorderableList.DataItem) item).isExpanded()) {
                    ((ReorderableList.DataItem) item).setExpanded(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Mirror of CollapseSwipeAction: it sets the expanded flag and rebinds the row, so the bind
     * holds the row 0.2 open.
     */
    public static final class ExpandSwipeAction extends AbstractFixedTwoBase {
        public LoanCenterAdapterV12 adapter;
        public int position;

        public ExpandSwipeAction(LoanCenterAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            final ReorderableList.ListItem item = adapter.items.get(position);
            if (item instanceof ReorderableList.DataItem) {
                if (!((ReorderableList.DataItem) item).isExpanded()) {
                    ((ReorderableList.DataItem) item).setExpanded(true);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }
    }

    /**
     * An inner, non-static class, so each subclass must be built with an adapter as its enclosing
     * instance. It supplies empty start, cancel and repeat callbacks and leaves onAnimationEnd to
     * the subclass.
     */
    public abstract class NoOpAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
