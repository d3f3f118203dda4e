/*
 * Shows a BillItemList in a RecyclerView: a header row at position 0 with income, expense and
 * balance, and a transaction row at each later position. Rows whose transaction is a web transfer
 * sync get view type 2, which shares the row layout but ignores swipes. Other rows swipe left to
 * show copy, edit and delete buttons. swipedPosition tracks the one open row. SwipeOpenAction and
 * SwipeCloseAction flip the item's selected flag and ask for a rebind, and onBindViewHolder turns
 * that flag back into the row's slide offset. Taps and button presses go to the two optional
 * listeners.
 */
package com.beltezo.biz.navtrans.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;
import coil.util.CoilUtils;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.trans.R;
import com.beltezo.transformation.HighLightCircleCoilTransformation;
import com.beltezo.widget.ListViewEmptyTips;
import com.beltezo.widget.RunningMoneyView;
import com.beltezo.widget.TriBalanceBar;

import unnamed.AbstractFixedTwoBase;
import unnamed.BaseApplication;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.BillItemList;
import unnamed.ContextDimensionsKt;
import unnamed.DefaultDelegate;
import unnamed.ImageLoaderProvider;
import unnamed.LongIdRegistry;
import unnamed.MoneyFormatUtil;
import unnamed.PhotoFileManager;
import unnamed.SwipeableItemAdapter;
import unnamed.AccountBookManager;

public class NavWeekTransAdapter extends RecyclerView.Adapter<NavWeekTransAdapter.BaseViewHolder> implements SwipeableItemAdapter<NavWeekTransAdapter.BaseViewHolder> {

    /**
     * The code casts position 0 to AmountItem and every other position to TransactionItem, so the
     * list must keep that order or binding throws ClassCastException.
     */
    public BillItemList items;
    /**
     * -1 is the value of RecyclerView.NO_POSITION, which the code also uses to mean no row is
     * open. It is set in onSwipeItem and read by closePreviousSwipe.
     */
    public int swipedPosition = -1;


    /**
     * Both listeners may stay null. Every call through them checks for null first, so an unset
     * listener just drops the event.
     */
    public OnItemClickListener2 itemClickListener;
    public OnItemActionListener actionListener;

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    /**
     * onActionClick receives the pressed copy, edit or delete button itself, so the receiver tells
     * them apart by the view. onSwipeOpened fires after a row has been opened.
     */
    public interface OnItemActionListener {
        void onActionClick(View view, int position);

        void onSwipeOpened();
    }

    /**
     * 获取控件对象
     */
    public final static <T extends View> T findView(int viewId, View view) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned, not inside this method.
        return (T) view.findViewById(viewId);
    }

    /**
     * Unlike the list constructor, this one leaves stable ids off, so getItemId is not used for
     * change tracking.
     */
    public NavWeekTransAdapter() {
        items = new BillItemList();
    }

    public NavWeekTransAdapter(BillItemList items) {
        this.items = items;
        // Stable ids rely on getItemId, so each item's id must be unique in the list or
        // RecyclerView may mismatch rows during updates.
        setHasStableIds(true);
    }

    public static class HeaderViewHolder extends BaseViewHolder {
        public RunningMoneyView balanceView;
        public TextView incomeText;
        public TextView payoutText;
        public ListViewEmptyTips emptyTips;

        public HeaderViewHolder(View view) {
            super(view);

            balanceView = findView(R.id.balance_rmv, view);
            incomeText = findView(R.id.total_income_tv, view);
            payoutText = findView(R.id.total_payout_tv, view);
            emptyTips = findView(R.id.lv_empty_lvet, view);
        }

        @Override
        public View getSwipeableContainerView() {
            // The header has nothing to slide, which matches onGetSwipeReactionType returning 0
            // for view type 0.
            return null;
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        public TextView dayText;
        public TextView weekText;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView icon;
        public TextView amountText;
        public TextView conversionText;
        public View copyButton;
        public View editButton;
        public View deleteButton;
        public View weightHolder;
        public View container;
        public TriBalanceBar balanceBar;
        public View topStartDivider;
        public View topStartRightDivider;
        public View redDot;
        public LinearLayout aggregateDateContainer;
        public TextView aggregateDayText;
        public TextView aggregateWeekText;

        public NormalViewHolder(View view) {
            super(view);

            dayText = findView(R.id.day_tv, view);
            weekText = findView(R.id.week_tv, view);
            titleText = findView(R.id.title, view);
            subtitleText = findView(R.id.subtitle, view);
            icon = findView(R.id.trans_icon_iv, view);
            amountText = findView(R.id.amount_tv, view);
            conversionText = findView(R.id.conversion_tv, view);
            copyButton = findView(R.id.item_copy, view);
            editButton = findView(R.id.item_edit, view);
            deleteButton = findView(R.id.item_delete, view);
            weightHolder = findView(R.id.item_weight_holder, view);
            container = findView(R.id.container, view);
            balanceBar = findView(R.id.balance_bar, view);
            topStartDivider = findView(R.id.top_start_div, view);
            topStartRightDivider = findView(R.id.top_start_right_div, view);
            redDot = findView(R.id.red_dot, view);
            aggregateDateContainer = findView(R.id.aggregate_by_day_date_container_ly, view);
            aggregateDayText = findView(R.id.aggregate_day_tv, view);
            aggregateWeekText = findView(R.id.aggregate_week_tv, view);
        }

        @Override
        public View getSwipeableContainerView() {
            // Only this container slides. The button strip behind it is uncovered by the fraction
            // set with setMaxLeftSwipeAmount.
            return container;
        }
    }

    public static abstract class BaseViewHolder extends AbstractSwipeableItemViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.getSize();
    }

    @Override
    public long getItemId(int position) {
        return items.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is treated as the header whatever item sits there, so an empty list yields no
        // rows, and any list with rows must start with an AmountItem.
        if (position == 0) {
            return 0;
        } else {
            // Both types 1 and 2 inflate the same row layout in onCreateViewHolder. The split only
            // turns swiping off for synced transfers.
            if ((((BillItemList.TransactionItem) items.getItem(position)).getTransaction()).isWebTransferSync()) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        BillItemList.BillItem item = items.getItem(position);

        if (viewType == 0) {
            BillItemList.AmountItem amountItem = (BillItemList.AmountItem) item;

            HeaderViewHolder vh = (HeaderViewHolder) holder;

            double income = amountItem.getIncome();
            double expense = amountItem.getExpense();
            double balance = amountItem.getBalance();

            vh.incomeText.setText(MoneyFormatUtil.formatTwoDecimalSigned(income));
            vh.payoutText.setText(MoneyFormatUtil.formatTwoDecimalSigned(expense));

            // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, so the
            // view is updated only when the value really changes.
            if (Double.compare(vh.balanceView.getMoney(), balance) != 0) {
                vh.balanceView.setMoney(balance);
            }
            // The empty tip depends on the list's checked flag, not on whether any transaction
            // rows follow.
            if (items.isChecked()) {
                vh.emptyTips.setVisibility(View.VISIBLE);
                vh.emptyTips.setContentText(BaseApplication.application.getString(R.string.trans_common_res_id_459));
            } else {
                vh.emptyTips.setVisibility(View.GONE);
            }

        } else { // transactions

            final BillItemList.TransactionItem trans = (BillItemList.TransactionItem) item;
            final NormalViewHolder vh = (NormalViewHolder) holder;

            final Context context = vh.itemView.getContext();

            // Excluded items reuse getAmount as income and getBalance as expense. The bar's
            // balance is their difference: income 120 and expense 45 give 75, passed through
            // formatTwoDecimalSigned.
            if (trans.isExcluded()) {
                double income = trans.getAmount();
                double expense = trans.getBalance();

                vh.balanceBar.setVisibility(View.VISIBLE);

                vh.balanceBar.setOutCome(MoneyFormatUtil.formatTwoDecimalSigned(expense));
                vh.balanceBar.setInCome(MoneyFormatUtil.formatTwoDecimalSigned(income));
                vh.balanceBar.setBalance(MoneyFormatUtil.formatTwoDecimalSigned(income - expense));

                vh.dayText.setVisibility(View.GONE);
                vh.weekText.setVisibility(View.GONE);

                vh.aggregateDateContainer.setVisibility(View.VISIBLE);
                vh.aggregateDayText.setText(trans.getTitle());
                vh.aggregateWeekText.setText(trans.getSubtitle());

                // Position 1 is the first row under the header, so it draws no divider above
                // itself.
                if (position == 1) {
                    vh.topStartDivider.setVisibility(View.GONE);
                } else {
                    vh.topStartDivider.setVisibility(View.VISIBLE);
                }

            } else {
                vh.balanceBar.setVisibility(View.GONE);
                vh.aggregateDateContainer.setVisibility(View.GONE);

                // Locked rows show the day and week labels. Others use INVISIBLE rather than GONE,
                // so the row keeps that column's space and the columns stay aligned.
                if (trans.isLocked()) {
                    vh.dayText.setVisibility(View.VISIBLE);
                    vh.weekText.setVisibility(View.VISIBLE);
                    if (position != 1) {
                        vh.topStartDivider.setVisibility(View.VISIBLE);
                    } else {
                        vh.topStartDivider.setVisibility(View.INVISIBLE);
                    }
                } else {
                    vh.dayText.setVisibility(View.INVISIBLE);
                    vh.weekText.setVisibility(View.INVISIBLE);
                    vh.topStartDivider.setVisibility(View.INVISIBLE);
                }
            }

            if (position == 1) {
                vh.topStartRightDivider.setVisibility(View.GONE);
            } else {
                vh.topStartRightDivider.setVisibility(View.VISIBLE);
            }

            // These texts are written even when the views were hidden above, so a later visibility
            // change needs no rebind.
            vh.dayText.setText(trans.getTitle());
            vh.weekText.setText(trans.getSubtitle());
            vh.titleText.setText(trans.getCategoryText(context));

            String memoText = trans.getMemoText(context).toString();
            // Both optional lines are hidden when their text is empty, and shown again on rebind
            // otherwise, because the holder may be reused.
            if ("".equals(memoText)) {
                vh.subtitleText.setVisibility(View.GONE);
            } else {
                vh.subtitleText.setVisibility(View.VISIBLE);
                vh.subtitleText.setText(memoText);
            }
            vh.amountText.setText(trans.getPrimaryText(context));
            String secText = trans.getSecondaryText(context).toString();
            if ("".equals(secText)) {
                vh.conversionText.setVisibility(View.GONE);
            } else {
                vh.conversionText.setVisibility(View.VISIBLE);
                vh.conversionText.setText(secText);
            }

            // The category drawable is set first. A photo load then replaces it asynchronously;
            // with no photo, CoilUtils.dispose cancels any request still tied to this recycled
            // view, so an old photo cannot land on this row.
            vh.icon.setImageDrawable(trans.getIcon(context));

            // The red dot depends only on what the registry call returns for this transaction id
            // during this bind.
            if (LongIdRegistry.getInstance().removeId(trans.getTransaction().getTransactionId())) {
                vh.redDot.setVisibility(View.VISIBLE);
            } else {
                vh.redDot.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(trans.getTransaction().getPhotoName())) {
                loadTransIcon(vh.icon, trans.getTransaction().getPhotoName());
            } else {
                CoilUtils.dispose(vh.icon);
            }

            // The listener captures the bind-time position, so it reports the row's index as of
            // this bind.
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, (int) position);
                    }
                }
            });

            // a long press opens the item's actions as if it had been swiped open
            vh.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Result 2 is the open case of onSwipeItem, so a long press runs the same
                    // close-previous, record, select and notify path as a swipe.
                    onSwipeItem(vh, (int) position, 2);
                    return true;
                }
            });

            // Synced rows hide all three buttons. onGetSwipeReactionType already returns 0 for
            // them, so the strip is never uncovered.
            if (trans.getTransaction().isWebTransferSync()) {
                vh.copyButton.setVisibility(View.GONE);
                vh.editButton.setVisibility(View.GONE);
                vh.deleteButton.setVisibility(View.GONE);
            } else { // 可编辑的
                vh.copyButton.setVisibility(View.VISIBLE);
                vh.editButton.setVisibility(View.VISIBLE);
                vh.deleteButton.setVisibility(View.VISIBLE);

                int type = trans.getTransaction().getType();
                // The holder weight and the swipe fraction move together with the number of
                // visible buttons: one (delete) gives weight 4 and -1/5, two give 3 and -2/5,
                // three give 2 and -3/5 of the width.
                if (trans.getTransaction().isSpecialAccountTransfer() || type == 8
                        || type == 9 || type == 10) {
                    vh.copyButton.setVisibility(View.GONE);
                    vh.editButton.setVisibility(View.GONE);

                    setWeight(vh.weightHolder, 4);

                    holder.setMaxLeftSwipeAmount(-1 / 5f);
                    holder.setMaxRightSwipeAmount(0);
                    // A selected item is bound already slid to its full offset, so a rebind after
                    // SwipeOpenAction keeps it open and a deselected one snaps shut.
                    holder.setSwipeItemHorizontalSlideAmount(trans.isSelected() ? -1 / 5f : 0);
                } else {
                    // Only types 0, 1, 2, 3 and 1000 keep the edit button. For example, type 5
                    // gets copy and delete with the two-button weights.
                    if (type != 0 && type != 1 && type != 2 && type != 3 && type != 1000) {
                        vh.editButton.setVisibility(View.GONE);

                        setWeight(vh.weightHolder, 3);

                        holder.setMaxLeftSwipeAmount(-2 / 5f);
                        holder.setMaxRightSwipeAmount(0);
                        holder.setSwipeItemHorizontalSlideAmount(trans.isSelected() ? -2 / 5f : 0);
                    } else {
                        setWeight(vh.weightHolder, 2);

                        holder.setMaxLeftSwipeAmount(-3 / 5f);
                        holder.setMaxRightSwipeAmount(0);
                        holder.setSwipeItemHorizontalSlideAmount(trans.isSelected() ? -3 / 5f : 0);

                        // The edit listener is attached only where the button is visible. In other
                        // branches the button is GONE, so it cannot be tapped.
                        vh.editButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionListener != null) {
                                    actionListener.onActionClick(v, (int) position);
                                }
                            }
                        });
                    }
                    vh.copyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onActionClick(v, (int) position);
                            }
                        }
                    });
                }

                vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onActionClick(v, (int) position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.common_trans_header_layout, parent, false);
            return new HeaderViewHolder(v);

        } else {
            View v = inflater.inflate(R.layout.swipeable_trans_item_layout, parent, false); // means 'viewType!=0'
            return new NormalViewHolder(v);
        }
    }

    // the header and non-swipeable rows do not react to swipes
    @Override
    public int onGetSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {
        // Reaction type 0 matches the header and synced rows, which getItemViewType marks as 0 and
        // 2.
        int viewType = getItemViewType(position);
        if (viewType == 0 || viewType == 2) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onSetSwipeBackground(BaseViewHolder holder, int position, int type) {

    }

    // result 2 opens the swiped item, any other result closes it
    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder holder, final int position, int result) {
        switch (result) {
            case 2:
                // The previously open row is closed before swipedPosition is overwritten, so at
                // most one row stays selected.
                closePreviousSwipe();

                swipedPosition = position;

                SwipeResultAction swipeResultAction = new SwipeOpenAction(this, position);
                // The open is applied at once, so the item is selected and rebound before
                // onSwipeOpened runs and before the action is returned.
                swipeResultAction.performAction();
                if (actionListener != null) {
                    actionListener.onSwipeOpened();
                }
                return swipeResultAction;
            case 1:
                // Result 1 returns a close action but leaves swipedPosition unchanged. Any other
                // result also resets it to NO_POSITION.
                return new SwipeCloseAction(this, position);
            default:
                swipedPosition = RecyclerView.NO_POSITION;
                return new SwipeCloseAction(this, position);
        }
    }

    /**
     * Clears the item's selected flag and rebinds only when it was set, so closing an already
     * closed row causes no redraw.
     */
    public final static class SwipeCloseAction extends DefaultDelegate {
        public NavWeekTransAdapter adapter;
        public int position;

        public SwipeCloseAction(NavWeekTransAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();

            // The adapter reference is dropped once the library cleans the action up.
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            BillItemList.TransactionItem item = (BillItemList.TransactionItem) adapter.items.getItem(position);
            if (item.isSelected()) {
                item.setSelected(false);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * The mirror of SwipeCloseAction: it sets the selected flag and rebinds only when it was
     * clear, and the rebind then applies the open slide offset.
     */
    public final static class SwipeOpenAction extends AbstractFixedTwoBase {
        public NavWeekTransAdapter adapter;
        public int position;

        public SwipeOpenAction(NavWeekTransAdapter adapter, int position) {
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
            BillItemList.TransactionItem item = (BillItemList.TransactionItem) adapter.items.getItem(position);
            if (!item.isSelected()) {
                item.setSelected(true);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }
    }

    /**
     * Replaces the whole list and redraws all rows. swipedPosition is kept, and closePreviousSwipe
     * checks it against the new size before use.
     */
    public void setItems(BillItemList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public final void loadTransIcon(final ImageView iconView, String iconUrl) {
        if (iconView == null) {
            return;
        }

        // The stored photo name is resolved to a path through the PhotoFileManager of the current
        // account book before loading.
        iconUrl = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getExistingBaseDir(iconUrl);

        Context context = iconView.getContext();

        // Coil loads the image asynchronously into iconView, cropped by
        // HighLightCircleCoilTransformation using dipToPx(context, 2.0F). The request stays tied
        // to the view, which lets CoilUtils.dispose cancel it.
        ImageLoaderProvider.getImageLoader(context).enqueue(
                new ImageRequest.Builder(context).
                        data(iconUrl).
                        target(iconView).
                        transformations(new HighLightCircleCoilTransformation(ContextDimensionsKt.dipToPx(context, 2.0F))).
                        build()
        );
    }

    public final void setWeight(View view, int weight) {
        // The cast requires the view's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    public void closePreviousSwipe() {
        // The bounds check covers a list that shrank after setItems: with swipedPosition 5 and
        // only 4 items nothing is closed.
        if (swipedPosition != RecyclerView.NO_POSITION && swipedPosition <= items.getSize() - 1) {
            new SwipeCloseAction(this, swipedPosition).performAction();
        }
    }
}
