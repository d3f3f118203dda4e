/*
 * Renders a mixed list of SequencedItem rows in a RecyclerView and picks a holder and layout from
 * each item's getType(): 1 summary header, 2 group head, 3 fold row, 4 transaction, 5 add header,
 * 6 tall divider, and a short divider for any other value. Transaction rows can slide left to show
 * copy and delete buttons through the SwipeableItemAdapter callbacks. Each TransactionItem2's
 * flagB records whether its row is slid open, and pendingPosition remembers the open row so that
 * opening another row closes it first. selectMode blocks swiping, shows the select icons, greys
 * out the add header and turns taps on transactions into onSelectToggle. setItems and
 * setSelectMode redraw every row, while the swipe tasks refresh one row each; all clicks go to
 * DebtDetailListener.
 */
package com.beltezo.lend.biz.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.beltezo.trans.R;

import java.util.List;

import unnamed.AbstractFixedTwoBase;
import unnamed.AppContextHolder;
import unnamed.SequencedItem;
import unnamed.CollectionUtils;
import unnamed.DefaultDelegate;
import unnamed.ContextDimensionsKt;
import unnamed.DisplayInfo;
import unnamed.DrawableUtils;
import unnamed.IndexedItem;
import unnamed.KeyValueItem2;
import unnamed.Logger2;
import unnamed.TransactionItem2;
import unnamed.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

public class DebtDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeableItemAdapter<DebtDetailAdapter.BaseViewHolder> {

    /**
     * Resolved once per class load and then reused for the loan-type label in every bind, so
     * rebinding never looks the colors up again.
     */
    public static final int textColorC11;
    public static final int textColorC12;

    static {
        // Runs in the static initializer, so AppContextHolder.application must already hold the
        // application before anything first touches this class.
        textColorC11 = ContextCompat.getColor(AppContextHolder.application, com.zenlanix.lib.base.R.color.new_color_text_c11);
        textColorC12 = ContextCompat.getColor(AppContextHolder.application, com.zenlanix.lib.base.R.color.new_color_text_c12);

    }

    /**
     * Backing rows, indexed directly by position; getItemCount treats null or empty as zero rows,
     * and getItemId uses each item's sequence as its stable id.
     */
    public List<SequencedItem> items;
    /**
     * Transaction ids, compared with TransactionItem2.getId(), whose rows flash when bound; null
     * or empty turns the flash off.
     */
    public List<Long> highlightIds;

    /**
     * Read at bind, click and swipe time; change it through setSelectMode so that visible rows are
     * redrawn.
     */
    public boolean selectMode;
    /**
     * May be null; every callback below checks it before use.
     */
    public DebtDetailListener listener;
    /**
     * Position of the row last expanded through onSwipeItem with result 2, or -1 when there is none.
     * runPendingUnselect uses it to collapse that row before another one expands.
     */
    public int pendingPosition;


    /**
     * Only a transaction row (type 4) can react to a swipe, and only outside select mode; every
     * other row, and every row while selecting, gets 0.
     */
    @Override
    public int onGetSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {

        /* 非选择模式下，普通条目可滑动 */
        if (getItemViewType(position) == 4 && !selectMode) {
            return 2;
        }

        return 0;
    }

    /**
     * Left empty: nothing is drawn behind a row while it slides.
     */
    @Override
    public void onSetSwipeBackground(BaseViewHolder holder, int position, int result) {
    }

    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder holder, int position, int result) {
        // Result 1 closes this row and leaves pendingPosition alone; that is harmless, because
        // UnselectItemTask skips rows whose flagB is already clear. Result 2 opens the row, and
        // any other result forgets the open row and closes this one. For example, with row 3 open
        // (pendingPosition 3), opening row 7 clears flagB on row 3 and refreshes it, sets
        // pendingPosition to 7 and sets flagB on row 7.
        switch (result) {
            case 1:
                return new UnselectItemTask(this, position);
            // 2：展开当前条目，并收起之前展开的条目
            case 2:
                // Must run before pendingPosition is overwritten, or the previously open row would
                // stay slid out.
                runPendingUnselect();
                pendingPosition = position;
                SelectItemTask task = new SelectItemTask(this, position);
                // Performed here so that flagB is already set when the row is rebound, and the
                // bind then keeps it slid open at -0.4f. The same task is also returned to the
                // swipe library.
                task.performAction();
                if (listener != null) {
                    listener.onSwipeStateChanged();
                }
                return task;
            default:
                pendingPosition = -1;
                return new UnselectItemTask(this, position);
        }
    }

    /**
     * Common base for the holders that can be swiped; the swipe callbacks are typed on it even
     * though the adapter itself binds plain RecyclerView.ViewHolder.
     */
    public abstract static class BaseViewHolder extends AbstractDraggableSwipeableItemViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for type 1 rows, bound from a DisplayInfo.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView receiptTv;
        public TextView repayTv;
        public TextView receiptLabelTv;
        public TextView repayLabelTv;
        public View headBlock;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            receiptTv = itemView.findViewById(R.id.header_conspectus_receipt_tv);
            repayTv = itemView.findViewById(R.id.header_conspectus_repay_tv);
            receiptLabelTv = itemView.findViewById(R.id.header_conspectus_receipt_label_tv);
            repayLabelTv = itemView.findViewById(R.id.header_conspectus_repay_label_tv);
            headBlock = itemView.findViewById(R.id.head_block);
        }
    }

    /**
     * Holder for type 5 rows; onBindViewHolder switches it between an active look and a disabled
     * look depending on selectMode.
     */
    public static final class AddHeadViewHolder extends RecyclerView.ViewHolder {

        public View addLayout;
        public TextView titleTv;
        public ImageView arrowIv;
        public View placeholder;
        public ImageView addIv;


        public AddHeadViewHolder(View itemView) {
            super(itemView);
            addLayout = itemView.findViewById(R.id.add_rl);
            titleTv = itemView.findViewById(R.id.title_tv);
            placeholder = itemView.findViewById(R.id.placeholder);
            addIv = itemView.findViewById(R.id.add_iv);
            arrowIv = itemView.findViewById(R.id.arrow_iv);

        }

    }

    /**
     * Holder for type 3 rows; a tap on foldLayout reports onFoldClick.
     */
    public static final class FoldViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;
        public View foldLayout;


        public FoldViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            foldLayout = itemView.findViewById(R.id.fold_rl);
        }
    }

    /**
     * Holder for type 4 rows; only itemContent slides, which uncovers copyTv and deleteTv
     * underneath it.
     */
    public static final class NormalItemViewHolder extends BaseViewHolder {

        public TextView loanTypeTv;//欠款方式
        public TextView accountTv;//欠款账户
        public TextView tradeTimeTv;//交易时间
        public TextView memoTv;//备注
        public TextView amountTv;//交易金额
        public ImageView selectIv;
        public TextView copyTv;//复制按钮
        public TextView deleteTv;
        public View itemContent;
        public View shortDivider;
        public View longDivider;


        public NormalItemViewHolder(View itemView) {
            super(itemView);

            itemContent = itemView.findViewById(R.id.item_content_rl);
            deleteTv = itemView.findViewById(R.id.swipe_operation_delete_tv);
            copyTv = itemView.findViewById(R.id.item_copy);
            selectIv = itemView.findViewById(R.id.select_iv);
            loanTypeTv = itemView.findViewById(R.id.loan_type_tv);
            accountTv = itemView.findViewById(R.id.account_tv);
            tradeTimeTv = itemView.findViewById(R.id.trade_time_tv);
            memoTv = itemView.findViewById(R.id.memo_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);
            longDivider = itemView.findViewById(R.id.long_divider);
            shortDivider = itemView.findViewById(R.id.short_divider);

            // -0.4f is the same value onBindViewHolder passes to setSwipeItemHorizontalSlideAmount when
            // flagB is set.
            setMaxLeftSwipeAmount(-0.4f);
            // A zero limit disables right swipes.
            setMaxRightSwipeAmount(0f);
        }

        /**
         * Returning the content layer, not the whole item view, keeps the action buttons fixed
         * while the content moves.
         */
        @Override
        public View getSwipeableContainerView() {
            return itemContent;
        }
    }

    public static final class GroupHeadViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;
        public TextView amountTv;

        public GroupHeadViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);

        }


    }

    /**
     * Fallback holder for any view type not matched in onCreateViewHolder (the divider rule in
     * onBindViewHolder also looks for type 7). It sets the block height to 10 through
     * dimensionToPx.
     */
    public static final class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
            View block = itemView.findViewById(R.id.divider_block);
            ViewGroup.LayoutParams lp = block.getLayoutParams();
            lp.height = ContextDimensionsKt.dimensionToPx(itemView.getContext(), 10);
            block.setLayoutParams(lp);
        }

    }

    /**
     * Holder for type 6 rows; it uses the same layout as DividerViewHolder but with a height of 18
     * through dimensionToPx.
     */
    public static final class TallDividerViewHolder extends RecyclerView.ViewHolder {

        public TallDividerViewHolder(View itemView) {
            super(itemView);
            View block = itemView.findViewById(R.id.divider_block);
            ViewGroup.LayoutParams lp = block.getLayoutParams();
            lp.height = ContextDimensionsKt.dimensionToPx(itemView.getContext(), 18);
            block.setLayoutParams(lp);
        }

    }

    public interface DebtDetailListener {
        void onItemClick(TransactionItem2 item);

        void onSelectToggle(int position, TransactionItem2 o);

        void onCopy(TransactionItem2 item);

        void onDelete(TransactionItem2 item);

        void onFoldClick();

        void onSwipeStateChanged();

        void onAddClick(int index);
    }


    /**
     * pendingPosition -1 means no row is open. setHasStableIds must be called before the adapter
     * gains observers, because RecyclerView throws otherwise, so it sits here in the constructor.
     */
    public DebtDetailAdapter(DebtDetailListener listener) {
        this.listener = listener;
        pendingPosition = -1;
        setHasStableIds(true);
    }

    /**
     * Sends no notification, so new ids take effect the next time rows are bound.
     */
    public void setHighlightIds(List<Long> highlightIds) {
        this.highlightIds = highlightIds;
    }

    /**
     * A full refresh is needed because select icons, the add-header state and the click routing
     * all read selectMode during bind.
     */
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
        notifyDataSetChanged();
    }


    public boolean isInSelectMode() {
        return selectMode;
    }

    /**
     * Scans every row and stops at the first TransactionItem2 with flagA set; null or empty items
     * give false.
     */
    public boolean hasSelectedItem() {
        if (CollectionUtils.isNotEmptyCollection(items)) {
            for (SequencedItem item : items) {
                if (item instanceof TransactionItem2 && ((TransactionItem2) item).isFlagA()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Keeps the caller's list reference and redraws everything. pendingPosition is kept, and
     * runPendingUnselect checks it against the new size.
     */
    public void setItems(List<SequencedItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.isEmptyCollection(items) ? 0 : items.size();
    }

    /**
     * With stable ids on, RecyclerView matches rows across refreshes by this value, so sequences
     * need to be distinct within the list.
     */
    @Override
    public long getItemId(int position) {
        return CollectionUtils.isEmptyCollection(items) ? 0 : items.get(position).getSequence();
    }

    /**
     * Not guarded for null items; RecyclerView only asks for positions below getItemCount, which
     * is 0 in that case.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Types 6 and the fallback inflate the same block layout and differ only in the height their
     * holders set.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HeaderViewHolder(inflateView(parent, R.layout.creditor_trans_list_header_conspectus));
        } else if (viewType == 2) {
            return new GroupHeadViewHolder(inflateView(parent, R.layout.debt_detail_group_head));
        } else if (viewType == 3) {
            return new FoldViewHolder(inflateView(parent, R.layout.debt_detail_lend_fold));
        } else if (viewType == 5) {
            return new AddHeadViewHolder(inflateView(parent, R.layout.debt_detail_add_head));
        } else if (viewType == 4) {
            return new NormalItemViewHolder(inflateView(parent, R.layout.debt_detail_normal_item));
        } else if (viewType == 6) {
            return new TallDividerViewHolder(inflateView(parent, R.layout.debt_detail_block_item));
        } else {
            return new DividerViewHolder(inflateView(parent, R.layout.debt_detail_block_item));
        }
    }

    /**
     * Passing parent with attachToRoot false lets the root view take layout params from the parent
     * without being added to it.
     */
    public final View inflateView(ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutId, parent, false);

    }

    /**
     * Each branch casts the item to the class its type implies, so an item whose type and class
     * disagree throws ClassCastException. Divider types need no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SequencedItem item = items.get(position);
        switch (item.getType()) {
            case 1:
                DisplayInfo conspectusItem = (DisplayInfo) item;
                HeaderViewHolder conspectusHolder = (HeaderViewHolder) holder;
                conspectusHolder.repayTv.setText(conspectusItem.getSubtitle());
                conspectusHolder.repayLabelTv.setText(conspectusItem.getSummary());
                conspectusHolder.receiptTv.setText(conspectusItem.getTitle());
                conspectusHolder.receiptLabelTv.setText(conspectusItem.getDescription());
                conspectusHolder.headBlock.setVisibility(View.GONE);
                break;
            case 2:
                KeyValueItem2 headItem = (KeyValueItem2) item;
                GroupHeadViewHolder headHolder = (GroupHeadViewHolder) holder;
                headHolder.titleTv.setText(headItem.getKey());
                headHolder.amountTv.setText(headItem.getValue());
                break;
            case 3:
                DisplayInfo mItem = (DisplayInfo) item;
                FoldViewHolder mHolder = (FoldViewHolder) holder;
                mHolder.titleTv.setText(mItem.getTitle());
                // A new listener replaces the old one on every bind, so a recycled holder never
                // reports for its previous row.
                mHolder.foldLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFoldClick();
                        }

                    }
                });
                break;
            case 5:
                IndexedItem elementItem = (IndexedItem) item;
                AddHeadViewHolder addHeadViewHolder = (AddHeadViewHolder) holder;
                addHeadViewHolder.titleTv.setText(elementItem.getLabel());
                // Copied into a final local so that the click handler keeps the index of the row
                // bound here.
                final int index = elementItem.getIndex();
                addHeadViewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecks selectMode when the click happens, in addition to disabling
                        // addLayout below.
                        if (listener != null && !isInSelectMode()) {
                            listener.onAddClick(index);
                        }

                    }
                });
                // In select mode the header shows the placeholder, greys the title and icon, hides
                // the arrow and ignores taps; the else branch restores every one of these, because
                // holders are recycled between modes.
                if (selectMode) {
                    addHeadViewHolder.placeholder.setVisibility(View.VISIBLE);
                    addHeadViewHolder.addLayout.setEnabled(false);
                    addHeadViewHolder.titleTv.setTextColor(ContextCompat.getColor(AppContextHolder.application, com.zenlanix.lib.base.R.color.new_color_line_cl5));
                    Drawable drawable = DrawableUtils.createOverlayDrawable(AppContextHolder.application, ContextCompat.getDrawable(AppContextHolder.application, R.drawable.icon_add_template), Color.WHITE, "#FFe4e4e4");
                    addHeadViewHolder.addIv.setImageDrawable(drawable);
                    addHeadViewHolder.arrowIv.setVisibility(View.GONE);
                } else {
                    addHeadViewHolder.placeholder.setVisibility(View.GONE);
                    addHeadViewHolder.addLayout.setEnabled(true);
                    addHeadViewHolder.titleTv.setTextColor(ContextCompat.getColor(AppContextHolder.application, com.zenlanix.lib.base.R.color.new_color_text_c7));
                    Drawable drawable = DrawableUtils.createOverlayDrawable(AppContextHolder.application, ContextCompat.getDrawable(AppContextHolder.application, R.drawable.icon_add_template), Color.WHITE, "#FFf69917");
                    addHeadViewHolder.addIv.setImageDrawable(drawable);
                    addHeadViewHolder.arrowIv.setVisibility(View.VISIBLE);
                }

                break;
            case 4:

                final TransactionItem2 transactionItem = (TransactionItem2) item;
                final NormalItemViewHolder itemViewHolder = (NormalItemViewHolder) holder;
                // A count outside 1–6 shows "[Unknown]" and leaves the label color as the recycled
                // view last had it. For example, count 2 gives the lend-debt string in
                // textColorC11.
                String loanType = "Unknown";
                switch (transactionItem.getCount()) {
                    case 1:
                        loanType = AppContextHolder.application.getString(R.string.lend_common_borrow_debt);
                        itemViewHolder.loanTypeTv.setTextColor(textColorC12);
                        break;
                    case 2:
                        loanType = AppContextHolder.application.getString(R.string.lend_common_lend_debt);
                        itemViewHolder.loanTypeTv.setTextColor(textColorC11);
                        break;
                    case 3:
                        loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_29);
                        itemViewHolder.loanTypeTv.setTextColor(textColorC11);
                        break;
                    case 4:
                        loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_28);
                        itemViewHolder.loanTypeTv.setTextColor(textColorC12);
                        break;
                    case 5:
                        loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_113);
                        itemViewHolder.loanTypeTv.setTextColor(textColorC11);
                        break;
                    case 6:
                        loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_112);
                        itemViewHolder.loanTypeTv.setTextColor(textColorC12);
                        break;
                }
                loanType = "[" + loanType + "]";
                itemViewHolder.loanTypeTv.setText(loanType);
                itemViewHolder.accountTv.setText(transactionItem.getCode());
                itemViewHolder.tradeTimeTv.setText(transactionItem.getName());
                itemViewHolder.memoTv.setText(transactionItem.getRemark());
                itemViewHolder.amountTv.setText(transactionItem.getExtra());
                // The icon shows only in select mode, but its image follows flagA either way, so
                // it is already correct when select mode turns on.
                if (selectMode) {
                    itemViewHolder.selectIv.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.selectIv.setVisibility(View.GONE);
                }
                if (transactionItem.isFlagA()) {
                    itemViewHolder.selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_selected);
                } else {
                    itemViewHolder.selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
                }

                // Restores the slide from flagB on every bind, so an open row stays open at the
                // left-swipe limit after a refresh and a recycled holder starts closed.
                itemViewHolder.setSwipeItemHorizontalSlideAmount(transactionItem.isFlagB() ? -0.4f : 0f);
                itemViewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDelete(transactionItem);
                        }

                    }
                });
                itemViewHolder.copyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCopy(transactionItem);
                        }

                    }
                });

                // position is the one captured at bind time, so onSelectToggle receives the index
                // this row had when it was last bound.
                itemViewHolder.itemContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (isInSelectMode()) {
                                listener.onSelectToggle(position, transactionItem);
                            } else {
                                listener.onItemClick(transactionItem);
                            }

                        }

                    }
                });

                itemViewHolder.itemContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Outside select mode a long click expands this row through onSwipeItem with result
                        // 2, which also collapses the previously expanded row. Returning true
                        // consumes the event in both modes.
                        if (!isInSelectMode()) {
                            onSwipeItem(itemViewHolder, position, 2);
                        }
                        return true;
                    }
                });

                // The last row, or a row followed by a type 7 row, gets the long divider; other
                // rows get the short one. For example, with 5 items, position 4 takes the first
                // branch.
                if (position >= items.size() - 1) {
                    itemViewHolder.shortDivider.setVisibility(View.GONE);
                    itemViewHolder.longDivider.setVisibility(View.VISIBLE);
                } else if (items.get(position + 1).getType() == 7) {
                    itemViewHolder.shortDivider.setVisibility(View.GONE);
                    itemViewHolder.longDivider.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.shortDivider.setVisibility(View.VISIBLE);
                    itemViewHolder.longDivider.setVisibility(View.GONE);
                }

                // Fires on every bind while the id stays in highlightIds, so scrolling the row
                // back into view replays the flash.
                if (CollectionUtils.isNotEmptyCollection(highlightIds) && highlightIds.contains(transactionItem.getId())) {
                    try {
                        ObjectAnimator animation = ObjectAnimator.ofInt(itemViewHolder.itemContent, "backgroundColor", 0xFFFFF8D7, 0xFFFFFFFF);
                        animation.setDuration(1300);
                        // ArgbEvaluator blends the two ints channel by channel as colors instead
                        // of counting between them as plain integers.
                        animation.setEvaluator(new ArgbEvaluator());
                        animation.setRepeatMode(ValueAnimator.RESTART);

                        animation.start();
                        // Adding the listener after start still catches the end, which arrives on
                        // a later frame, and it then puts back the normal background drawable that
                        // the animation replaced.
                        animation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                itemViewHolder.itemContent.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
                            }
                        });
                    } catch (Exception e) {
                        // Animation failures are only logged, and the rest of the bind still
                        // completes.
                        Logger2.logCaught("", "trans", "DebtDetailAdapter", e);
                    }

                }
                break;


        }
    }


    /**
     * Clears flagB on a transaction row and refreshes only that row. It does nothing for other row
     * types or when flagB is already clear. After onCleanUp the adapter reference is null, so the
     * task must not be performed again.
     */
    public static final class UnselectItemTask extends DefaultDelegate {
        public DebtDetailAdapter adapter;
        public int position;

        public UnselectItemTask(DebtDetailAdapter adapter, int position) {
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
            // The position is read when the task runs, so it must still be inside items;
            // runPendingUnselect checks this before running the task.
            SequencedItem item = adapter.items.get(position);
            if (item instanceof TransactionItem2 && ((TransactionItem2) item).isFlagB()) {
                ((TransactionItem2) item).setFlagB(false);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Mirror of UnselectItemTask: sets flagB only when it is clear and refreshes only that row;
     * after onCleanUp it holds no adapter and must not run again.
     */
    public static final class SelectItemTask extends AbstractFixedTwoBase {
        public DebtDetailAdapter adapter;
        public int position;

        public SelectItemTask(DebtDetailAdapter adapter, int position) {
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
            SequencedItem item = adapter.items.get(position);
            if (item instanceof TransactionItem2 && !((TransactionItem2) item).isFlagB()) {
                ((TransactionItem2) item).setFlagB(true);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Closes the remembered open row when it still lies inside items. For example, pendingPosition
     * 5 with 4 items is skipped. It does not reset pendingPosition; onSwipeItem sets it
     * afterwards.
     */
    public void runPendingUnselect() {
        if (pendingPosition != -1 && pendingPosition <= items.size() - 1) {
            new UnselectItemTask(this, pendingPosition).performAction();
        }
    }
}
