/*
 * Feeds a RecyclerView with a mixed list of SequencedItem rows, using each item's getType() value
 * both to pick a layout and holder in onCreateViewHolder and to choose how onBindViewHolder fills
 * it. Only type 4 rows, held by NormalItemViewHolder, can be swiped, and only outside edit mode.
 * onSwipeItem closes the previously recorded row before SelectItemAction opens a new one. The open
 * state is stored as flagB on the TransactionItem2 itself, so every bind reads it back to restore
 * the row's slide offset. editMode, changed through setEditMode, shows checkboxes, restyles the
 * add row and changes what taps mean, and every user action is reported through OnActionListener.
 */
package com.beltezo.lend.biz.v12;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

import java.util.List;

import unnamed.AbstractFixedTwoBase;
import unnamed.BaseApplication;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.ContextDimensionsKt;
import unnamed.CollectionUtilsKt;
import unnamed.DefaultDelegate;
import unnamed.DisplayInfo;
import unnamed.DrawableUtils;
import unnamed.IndexedItem;
import unnamed.KeyValueItem2;
import unnamed.LogHelper;
import unnamed.SequencedItem;
import unnamed.SwipeableItemAdapter;
import unnamed.TransactionItem2;

/**
 * 债务详情界面适配器
 */
public class DebtDetailAdapterV12
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeableItemAdapter<DebtDetailAdapterV12.BaseViewHolder> {

    /**
     * Rows in display order; the reference may be null until setItems is called, in which case
     * getItemCount reports 0. The swipe actions read and mutate the TransactionItem2 objects in
     * this same list.
     */
    public List<SequencedItem> items; // 数据列表

    /**
     * Both colours are resolved once, when the class loads, from the application context, and are
     * used to tint the loan-type label during binding.
     */
    public static final int redColor = ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_sui_num_list_r1);
    public static final int greenColor = ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_sui_num_list_g1);

    /**
     * Read during every bind and again inside click listeners at tap time, so a change must be
     * followed by a full rebind, which setEditMode does.
     */
    public boolean editMode; // 是否编辑模式
    /**
     * Adapter position of the row last opened by a left swipe or long press, or -1 when none is
     * recorded; resetSwipe closes the row it points at, and any swipe result other than 1 or 2
     * sets it back to -1.
     */
    public int expandedPosition = -1;

    /**
     * Ids compared against TransactionItem2.getId() while binding; matching rows flash their
     * background.
     */
    public List<Long> highlightIds; // 高亮id

    public OnActionListener listener; // 操作回调

    public DebtDetailAdapterV12(OnActionListener listener) {
        this.listener = listener;
        // Stable ids come from each item's sequence in getItemId, so sequences need to be unique
        // within the list for RecyclerView to keep rows apart.
        setHasStableIds(true);
    }

    /**
     * Returns the live list, the same reference that SelectItemAction and DeselectItemAction index
     * into.
     */
    public List<SequencedItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return CollectionUtilsKt.isEmptyCollection(items) ? 0 : items.size();
    }

    /**
     * The item's sequence is the stable id; an empty or null list yields 0.
     */
    @Override
    public long getItemId(int position) {
        return CollectionUtilsKt.isEmptyCollection(items) ? 0 : items.get(position).getSequence();
    }

    /**
     * The item type is used unchanged as the view type; onCreateViewHolder gives types 1 to 6
     * their own holders and sends any other value, such as 7, to DefaultBlockViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Returns true as soon as one TransactionItem2 has flagA set, the flag that picks the checked
     * checkbox image during binding; rows of other classes are skipped, and a null or empty list
     * gives false.
     */
    public boolean hasCheckedItems() {
        if (CollectionUtilsKt.isNotEmptyCollection(items)) {
            for (SequencedItem item : items) {
                if (item instanceof TransactionItem2) {
                    boolean flagA = ((TransactionItem2) item).isFlagA();
                    if (flagA) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * attachToRoot is false so the parent's layout params are applied while RecyclerView itself
     * adds the view.
     */
    public final View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The touch coordinates are ignored; the answer depends only on the row's type and editMode.
     * Type 4 outside edit mode gives 2, and every other row, as well as every row in edit mode,
     * gives 0.
     */
    @Override
    public int onGetSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {
        int viewType = getItemViewType(position);
        if (viewType == 4 && !editMode) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onSwipeItemStarted(BaseViewHolder holder, int position) {

    }

    @Override
    public void onSetSwipeBackground(BaseViewHolder holder, int position, int type) {
    }

    /**
     * Turns a swipe result into an action object that is returned to the caller. For result 2 the
     * action is also performed right here, so flagB is already set when the method returns; this
     * lets the long-press handler call it directly. Example: row 3 is open and row 5 is swiped, so
     * resetSwipe clears flagB on row 3 and rebinds it, expandedPosition becomes 5, and
     * SelectItemAction sets flagB on row 5 and rebinds it.
     */
    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder holder, int position, int result) {
        SwipeResultAction delegate;
        switch (result) {
            // 滑动到左边
            case 2:
                resetSwipe();
                expandedPosition = position;
                delegate = new SelectItemAction(this, position);
                delegate.performAction();
                if (listener != null) {
                    // Fires only after the new row has been marked open.
                    listener.onSwipeReset();
                }
                break;
            // Result 1 returns a deselect action without performing it and without changing
            // expandedPosition.
            case 1:
                delegate = new DeselectItemAction(this, position);
                break;
            default:
                // Any other result forgets the recorded row, then returns a deselect action for
                // this position.
                expandedPosition = -1;
                delegate = new DeselectItemAction(this, position);
                break;
        }
        return delegate;
    }

    /**
     * Only stores the reference; rows pick up the new ids the next time they are bound.
     */
    public void setHighlightIds(List<Long> highlightIds) {
        this.highlightIds = highlightIds;
    }

    /**
     * 设置新数据
     */
    public void setItems(List<SequencedItem> itemList) {
        // The caller's list is kept as is, not copied, so later changes to it and the flagB
        // changes made by the swipe actions act on the same objects.
        items = itemList;
        notifyDataSetChanged();
    }

    /**
     * Each case casts the item and the holder to the pair that onCreateViewHolder creates for that
     * type, so an item whose class does not match its getType() value fails the cast. Listeners
     * are attached again on every bind and capture the item and the position of that bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SequencedItem item = items.get(position);
        switch (item.getType()) {
            // 介绍
            case 1:
                final DisplayInfo infoItem = (DisplayInfo) item;
                ConspectusViewHolder conspectusViewHolder = (ConspectusViewHolder) holder;
                conspectusViewHolder.repayText.setText(infoItem.getSubtitle());
                conspectusViewHolder.repayLabelText.setText(infoItem.getSummary());
                conspectusViewHolder.receiptText.setText(infoItem.getTitle());
                conspectusViewHolder.receiptLabelText.setText(infoItem.getDescription());
                break;
            // 分组Head
            case 2:
                final KeyValueItem2 keyValueItem2 = (KeyValueItem2) item;
                GroupHeadViewHolder groupHeadViewHolder = (GroupHeadViewHolder) holder;
                groupHeadViewHolder.titleText.setText(keyValueItem2.getKey());
                groupHeadViewHolder.amountText.setText(keyValueItem2.getValue());
                // 头部分组改变背景
                if (position == 1) {
                    // Only a group head at position 1, directly after the first row, gets the
                    // gradient background; heads at any other position get the plain one.
                    groupHeadViewHolder.headView.setBackgroundResource(R.drawable.debt_trans_item_bg_first_with_gradient);
                } else {
                    groupHeadViewHolder.headView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.debt_trans_item_bg_first);
                }
                break;
            // 折叠
            case 3:
                final DisplayInfo lendFoldItem = (DisplayInfo) item;
                FoldViewHolder foldViewHolder = (FoldViewHolder) holder;
                foldViewHolder.titleText.setText(lendFoldItem.getTitle());
                // Passes no item data; the host decides what to fold or unfold.
                foldViewHolder.foldView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFoldClick();
                        }
                    }
                });
                break;
            // 正常
            case 4:
                final TransactionItem2 transactionItem = (TransactionItem2) item;
                final NormalItemViewHolder vh = ((NormalItemViewHolder) holder);

                String loanType = "";
                // Maps getCount() to a label and colour: 2, 3 and 5 are green, while 1, 4 and 6
                // are red. Any other value shows Unknown and sets no colour, so the label keeps
                // whatever colour the recycled holder last had.
                switch (transactionItem.getCount()) {
                    case 2:
                        loanType = BaseApplication.application.getString(R.string.lend_common_lend_debt);
                        vh.loanTypeText.setTextColor(greenColor);
                        break;
                    case 1:
                        loanType = BaseApplication.application.getString(R.string.lend_common_borrow_debt);
                        vh.loanTypeText.setTextColor(redColor);
                        break;
                    case 4:
                        loanType = BaseApplication.application.getString(R.string.lend_common_res_id_28);
                        vh.loanTypeText.setTextColor(redColor);
                        break;
                    case 3:
                        loanType = BaseApplication.application.getString(R.string.lend_common_res_id_29);
                        vh.loanTypeText.setTextColor(greenColor);
                        break;
                    case 5:
                        loanType = BaseApplication.application.getString(R.string.lend_common_res_id_113);
                        vh.loanTypeText.setTextColor(greenColor);
                        break;
                    case 6:
                        loanType = BaseApplication.application.getString(R.string.lend_common_res_id_112);
                        vh.loanTypeText.setTextColor(redColor);
                        break;
                    default:
                        loanType = "Unknown";
                }
                // The label is wrapped in square brackets, so a label L is shown as [L].
                loanType = "[" + loanType + "]";

                vh.loanTypeText.setText(loanType);
                vh.accountText.setText(transactionItem.getCode());// 借款人/债权人
                vh.tradeTimeText.setText(transactionItem.getName());// 时间
                vh.memoText.setText(transactionItem.getRemark());// 备注
                vh.amountText.setText(transactionItem.getExtra());// 金额

                // The checkbox image below follows flagA in both modes, so the state is already
                // correct when edit mode turns on.
                if (editMode) {
                    vh.selectImage.setVisibility(View.VISIBLE);
                } else {
                    vh.selectImage.setVisibility(View.GONE);
                }
                if (transactionItem.isFlagA()) {
                    vh.selectImage.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
                } else {
                    vh.selectImage.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
                }

                // The slide amount is -0.4 when flagB is set, the same value passed to
                // setMaxLeftSwipeAmount in the constructor, and 0 otherwise. flagB is the open state that SelectItemAction and
                // DeselectItemAction toggle.
                float swipeAmount = transactionItem.isFlagB() ? -0.4f : 0.0f;
                vh.setSwipeItemHorizontalSlideAmount(swipeAmount);

                // 删除
                vh.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(transactionItem);
                        }
                    }
                });

                // 复制
                vh.copyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCopyClick(transactionItem);
                        }
                    }
                });

                // Item
                vh.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // editMode is read at tap time, not at bind time, so a tap means
                            // select in edit mode and open otherwise.
                            if (editMode) {
                                listener.onItemSelectChanged(position, transactionItem);
                            } else {
                                listener.onItemClick(transactionItem);
                            }
                        }
                    }
                });
                vh.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Outside edit mode a long press takes the same path as a left swipe with
                        // result 2: it closes any other open row, opens this one and calls
                        // onSwipeReset. Returning true consumes the press in both modes, so no
                        // normal click follows.
                        if (!editMode) {
                            onSwipeItem(vh, position, 2);
                        }
                        return true;
                    }
                });

                // 分隔线处理
                if (position >= (items.size() - 1)) { // 最后一条
                    vh.dividerView.setVisibility(View.GONE);
                } else {
                    // A row directly followed by a type 7 row also hides its divider. Example:
                    // with 10 rows, row 9 is last and hides it, while row 4 hides it only if row 5
                    // has type 7.
                    if (items.get(position + 1).getType() == 7) {
                        vh.dividerView.setVisibility(View.GONE);
                    } else {
                        vh.dividerView.setVisibility(View.VISIBLE);
                    }
                }

                // 高亮
                if (CollectionUtilsKt.isNotEmptyCollection(highlightIds) && highlightIds.contains(transactionItem.getId())) {
                    // Animates the setBackgroundColor property from color1 to color2 over 1300 ms.
                    // ArgbEvaluator blends the two values channel by channel as colours instead of
                    // as plain integers. When the animation ends, the list-item background
                    // drawable is restored. The flash runs on every bind of the row while its id
                    // stays in highlightIds.
                    try {
                        int color1 = 0xFFFFF8D7;
                        int color2 = 0xFFFFFFFF;
                        ObjectAnimator anim = ObjectAnimator.ofInt(vh.contentView, "backgroundColor", new int[]{color1, color2});
                        anim.setDuration(1300);
                        anim.setEvaluator(new ArgbEvaluator());
                        anim.setRepeatMode(ValueAnimator.RESTART);
                        anim.start();

                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                vh.contentView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
                            }
                        });
                    } catch (Exception e) {
                        // A failure while building the animation is logged, and the rest of the
                        // bind still runs.
                        LogHelper.logCaught("", "trans", "DebtDetailAdapter", e);
                    }
                }
                break;
            // 添加
            case 5:
                final IndexedItem indexedItem = (IndexedItem) item;
                AddHeadViewHolder addHeadViewHolder = (AddHeadViewHolder) holder;
                addHeadViewHolder.titleText.setText(indexedItem.getLabel());
                // onAddClick reports this index carried by the item, not the adapter position.
                final int index = indexedItem.getIndex();
                addHeadViewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Taps are also ignored in edit mode, in addition to the view being
                            // disabled below.
                            if (!editMode) {
                                listener.onAddClick(index);
                            }
                        }
                    }
                });
                // Every property changed in edit mode is set back in the else branch, so a
                // recycled holder never keeps the dimmed look, the overlay icon or the hidden
                // arrow from an earlier bind.
                if (editMode) {
                    addHeadViewHolder.placeholderView.setVisibility(View.VISIBLE);
                    addHeadViewHolder.addView.setEnabled(false);
                    addHeadViewHolder.titleText.setTextColor(ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_a_38));
                    Drawable addIcon = DrawableUtils.createOverlayDrawable(
                            BaseApplication.application,
                            ContextCompat.getDrawable(BaseApplication.application, R.drawable.icon_add_pay_or_ask_trans_v12),
                            -1,
                            "#61F5A623"
                    );
                    addHeadViewHolder.addIcon.setImageDrawable(addIcon);
                    addHeadViewHolder.arrowIcon.setVisibility(View.GONE);
                } else {
                    addHeadViewHolder.placeholderView.setVisibility(View.GONE);
                    addHeadViewHolder.addView.setEnabled(true);
                    addHeadViewHolder.titleText.setTextColor(ContextCompat.getColor(BaseApplication.application, com.beltezo.widget.R.color.color_a));
                    addHeadViewHolder.addIcon.setImageResource(R.drawable.icon_add_pay_or_ask_trans_v12);
                    addHeadViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Types 6 and any unlisted type inflate the same block layout; both holders set the block
     * height once, when the holder is created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            // 介绍
            viewHolder = new ConspectusViewHolder(inflateView(parent, R.layout.creditor_trans_list_header_conspectus_v12));
        } else if (viewType == 2) {
            // 分组
            viewHolder = new GroupHeadViewHolder(inflateView(parent, R.layout.debt_detail_group_head_v12));
        } else if (viewType == 3) {
            // 分组折叠
            viewHolder = new FoldViewHolder(inflateView(parent, R.layout.debt_detail_lend_fold_v12));
        } else if (viewType == 5) {
            // 添加
            viewHolder = new AddHeadViewHolder(inflateView(parent, R.layout.debt_detail_add_head_v12));
        } else if (viewType == 4) {
            // 正常
            viewHolder = new NormalItemViewHolder(inflateView(parent, R.layout.debt_detail_normal_item_v12));
        } else if (viewType == 6) {
            viewHolder = new BlockDividerViewHolder(inflateView(parent, R.layout.debt_detail_block_item));
        } else {
            viewHolder = new DefaultBlockViewHolder(inflateView(parent, R.layout.debt_detail_block_item));
        }
        return viewHolder;
    }

    /**
     * 设置列表状态(管理状态)
     *
     * @param editMode true:管理模式 false:正常模式
     */
    public void setEditMode(boolean editMode) {
        // Rebinds every row because checkbox visibility, the add-row styling and the meaning of
        // taps all depend on editMode. Rows that are already open are not closed here, but while
        // the mode is on no new swipe is allowed.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 滑动条恢复初始位置
     */
    public void resetSwipe() {
        // The bounds check skips a recorded position that no longer exists in a shorter list.
        // expandedPosition is not cleared here, so a later reset targets the same index again;
        // DeselectItemAction then does nothing because flagB is already false.
        if (expandedPosition != -1 && expandedPosition <= items.size() - 1) {
            new DeselectItemAction(this, expandedPosition).performAction();
        }
    }

    /**
     * The binding crosses the names: subtitle goes to repayText, summary to repayLabelText, title
     * to receiptText and description to receiptLabelText.
     */
    public static final class ConspectusViewHolder extends RecyclerView.ViewHolder {
        public TextView receiptText;
        public TextView repayText;
        public TextView receiptLabelText;
        public TextView repayLabelText;

        public ConspectusViewHolder(View itemView) {
            super(itemView);
            receiptText = (TextView) itemView.findViewById(R.id.header_conspectus_receipt_tv);
            repayText = (TextView) itemView.findViewById(R.id.header_conspectus_repay_tv);
            receiptLabelText = (TextView) itemView.findViewById(R.id.header_conspectus_receipt_label_tv);
            repayLabelText = (TextView) itemView.findViewById(R.id.header_conspectus_repay_label_tv);
        }
    }

    /**
     * headView is the container whose background the bind switches depending on position.
     */
    public static final class GroupHeadViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView amountText;
        public View headView;

        public GroupHeadViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            amountText = (TextView) itemView.findViewById(R.id.amount_tv);
            headView = itemView.findViewById(R.id.group_head_rl);
        }
    }

    /**
     * foldView is the click target that reports onFoldClick.
     */
    public static final class FoldViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public View foldView;

        public FoldViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            foldView = itemView.findViewById(R.id.fold_rl);
        }
    }

    /**
     * addView is the click target; it is enabled or disabled together with editMode.
     */
    public static final class AddHeadViewHolder extends RecyclerView.ViewHolder {
        public View addView;
        public TextView titleText;
        public View placeholderView;
        public ImageView addIcon;
        public ImageView arrowIcon;

        public AddHeadViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.add_rl);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            placeholderView = itemView.findViewById(R.id.placeholder);
            addIcon = (ImageView) itemView.findViewById(R.id.add_iv);
            arrowIcon = (ImageView) itemView.findViewById(R.id.arrow_iv);
        }
    }

    /**
     * The swipe adapter interface is typed on this holder, and within this adapter only
     * NormalItemViewHolder extends it.
     */
    public abstract static class BaseViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class NormalItemViewHolder extends BaseViewHolder {
        public View contentView;
        public TextView deleteText;
        public TextView copyText;
        public ImageView selectImage;
        public TextView loanTypeText;
        public TextView accountText;
        public TextView tradeTimeText;
        public TextView memoText;
        public TextView amountText;
        public View dividerView;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.item_content_rl);
            deleteText = (TextView) itemView.findViewById(R.id.swipe_operation_delete_tv);
            copyText = (TextView) itemView.findViewById(R.id.item_copy);
            selectImage = (ImageView) itemView.findViewById(R.id.select_iv);
            loanTypeText = (TextView) itemView.findViewById(R.id.loan_type_tv);
            accountText = (TextView) itemView.findViewById(R.id.account_tv);
            tradeTimeText = (TextView) itemView.findViewById(R.id.trade_time_tv);
            memoText = (TextView) itemView.findViewById(R.id.memo_tv);
            amountText = (TextView) itemView.findViewById(R.id.amount_tv);
            dividerView = itemView.findViewById(R.id.short_divider);

            // Swipes to the left stop at -0.4 of the width, and swipes to the right are disabled.
            setMaxLeftSwipeAmount(-0.4f);
            setMaxRightSwipeAmount(0.0f);
        }

        /**
         * getSwipeableContainerView() returns contentView, the view that also carries the item clicks.
         */
        @Override
        public View getSwipeableContainerView() {
            return contentView;
        }
    }

    /**
     * Used for view type 6.
     */
    public static final class BlockDividerViewHolder extends RecyclerView.ViewHolder {
        public BlockDividerViewHolder(View itemView) {
            super(itemView);
            // Resizes the divider_block child to the pixel value dimensionToPx returns for 4.0;
            // this happens once per holder, not once per bind.
            View dividerView = itemView.findViewById(R.id.divider_block);
            ViewGroup.LayoutParams params = dividerView.getLayoutParams();
            params.height = ContextDimensionsKt.dimensionToPx(itemView.getContext(), 4.0F);
            dividerView.setLayoutParams(params);
        }
    }

    /**
     * Same layout and resizing as BlockDividerViewHolder, used for any view type other than 1 to
     * 6.
     */
    public static final class DefaultBlockViewHolder extends RecyclerView.ViewHolder {
        public DefaultBlockViewHolder(View itemView) {
            super(itemView);
            View dividerView = itemView.findViewById(R.id.divider_block);
            ViewGroup.LayoutParams params = dividerView.getLayoutParams();
            params.height = ContextDimensionsKt.dimensionToPx(itemView.getContext(), 4.0F);
            dividerView.setLayoutParams(params);
        }
    }

    /**
     * Opens one transaction row by setting its flagB and rebinding only that position, so the bind
     * applies the open slide amount. Non-transaction rows and rows that are already open are left
     * alone. onCleanUp drops the adapter reference.
     */
    public static final class SelectItemAction extends AbstractFixedTwoBase {
        public DebtDetailAdapterV12 adapter;
        public int position;

        public SelectItemAction(DebtDetailAdapterV12 adapter, int position) {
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
            SequencedItem sequencedItem = adapter.getItems().get(position);
            if (sequencedItem instanceof TransactionItem2) {
                TransactionItem2 transactionItem2 = (TransactionItem2) sequencedItem;
                if (!transactionItem2.isFlagB()) {
                    transactionItem2.setFlagB(true);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Mirror of SelectItemAction: clears flagB and rebinds only if it was set, so repeated resets
     * of a closed row cause no extra notifyItemChanged calls.
     */
    public static final class DeselectItemAction extends DefaultDelegate {
        public DebtDetailAdapterV12 adapter;
        public int position;

        public DeselectItemAction(DebtDetailAdapterV12 adapter, int position) {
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
            SequencedItem sequencedItem = adapter.getItems().get(position);
            if (sequencedItem instanceof TransactionItem2) {
                TransactionItem2 transactionItem2 = (TransactionItem2) sequencedItem;
                if (transactionItem2.isFlagB()) {
                    transactionItem2.setFlagB(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * 操作回调
     */
    public interface OnActionListener {

        // 删除事件
        void onDeleteClick(final TransactionItem2 item);

        // 复制
        void onCopyClick(TransactionItem2 item);

        // 添加
        void onAddClick(int index);

        // 选中事件
        void onItemSelectChanged(int itemPosition, final TransactionItem2 item);

        // 重置事件
        void onSwipeReset();

        // item事件
        void onItemClick(TransactionItem2 item);

        // 折叠事件
        void onFoldClick();
    }
}
