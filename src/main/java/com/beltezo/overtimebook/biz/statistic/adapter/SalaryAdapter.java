/*
 * Feeds a RecyclerView with TrackedItem entries of two kinds. An item with an owner is the header:
 * it shows the period label, a summary board and, when it is the only item, an empty-state tip.
 * Every other item is a record row that opens by swiping left to reveal edit and delete buttons.
 * Whether a row is open is stored in the item's locked flag: the swipe actions set or clear it,
 * and onBindViewHolder turns it into a slide amount. selectedPosition remembers the open row so
 * that opening another one closes it first, and all taps go to an OnRecordActionListener.
 */
package com.beltezo.overtimebook.biz.statistic.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.overtimebook.R;
import com.beltezo.widget.CommonTopBoardLayout;
import com.beltezo.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractFixedTwoBase;
import unnamed.BaseApplication;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.DefaultDelegate;
import unnamed.DrawableLookup;
import unnamed.EventTracker6;
import unnamed.TrackedItem;
import unnamed.SwipeableItemAdapter;

/**
 * @description 薪资记录adapter
 */
public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.BaseViewHolder2> implements SwipeableItemAdapter<SalaryAdapter.BaseViewHolder2> {

    /**
     * The list given to setItems is kept by reference, not copied, and the swipe actions write the
     * locked flag straight into its items.
     */
    private List<TrackedItem> items = new ArrayList<>();
    private OnRecordActionListener listener;
    /**
     * Position of the row left open by a swipe, or NO_POSITION when none is recorded as open.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public SalaryAdapter() {
        // Stable ids come from getItemId, so each item's createdAt value has to be distinct.
        setHasStableIds(true);
    }

    /**
     * Replaces the whole list and rebinds every row. selectedPosition is left as it was, and
     * closeOpenedItem bounds-checks it against the new size.
     */
    public void setItems(List<TrackedItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null instead of throwing for an out-of-range position.
     */
    public TrackedItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 comes from getItemViewType for an item with an owner; any other type gets
        // the record-row layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.overtime_record_item_head_layout, viewGroup, false);
            return new HeadViewHolder(view);
        } else  {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.overtime_record_item_layout, viewGroup, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder2 viewHolder, int position) {
        final TrackedItem item = items.get(position);
        if (item.getOwner() != null) {
            // The cast is valid because getItemViewType uses the same owner check that chose the
            // holder type in onCreateViewHolder.
            HeadViewHolder holder = (HeadViewHolder) viewHolder;
            holder.cycleTv.setText(item.getOwner().getLabel());
            holder.topBoardLayout.setTopBoardData(item.getOwner().getPairs());
            holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCycleClick();
                    }
                }
            });
            // A size of 1 means the list holds only the header, so the empty-state tip shows. If
            // isChecked is true it points to adding a record; otherwise it points to salary
            // settings.
            if (items.size() == 1) {
                holder.tipLayout.setVisibility(View.VISIBLE);
                if (item.getOwner().isChecked()) {
                    String text = BaseApplication.getString(R.string.overtime_no_overtime_record_tip);
                    holder.tipDesc.setText(text);
                    holder.tipNav.setText(BaseApplication.getString(R.string.overtime_add_tip));
                } else {
                    holder.tipDesc.setText(BaseApplication.getString(R.string.overtime_set_salary_tip));
                    holder.tipNav.setText(BaseApplication.getString(R.string.overtime_nav_salary_setting_tip));
                }
            } else {
                holder.tipLayout.setVisibility(View.GONE);
            }
            // isChecked (salary set) is read again at click time, so the action follows the
            // owner's current state.
            holder.tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (item.getOwner().isChecked()) {
                            listener.onAddRecordClick();
                        } else {
                            listener.onSalarySettingClick();
                        }
                    }
                }
            });} else {
                    final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // isActive decides whether this row shows the day and week column, filled from the item's
        // title and subtitle.
        if (item.isActive()) {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dayTv.setText(item.getTitle());
            holder.weekTv.setText(item.getSubtitle());
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }
        holder.iconIv.setImageResource(DrawableLookup.getDrawableId(item.getDetail()));
        holder.titleTv.setText(item.getTag());
        holder.moneyTv.setText(item.getSummary());
        // isVisible picks color_g for the amount; otherwise the amount is drawn in color_r.
        if (item.isVisible()) {
            holder.moneyTv.setTextColor(BaseApplication.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_g));
        } else {
            holder.moneyTv.setTextColor(BaseApplication.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_r));
        }
        if (TextUtils.isEmpty(item.getLabel())) {
            holder.subtitleTv.setVisibility(View.GONE);
        } else {
            holder.subtitleTv.setVisibility(View.VISIBLE);
            holder.subtitleTv.setText(item.getLabel());
        }
        // The spacer view appears only under the last item in the list.
        if (position == items.size() - 1) {
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }

        float x;
        // Rows can slide only to the left, by at most -0.3f. A locked item is bound at that same
        // amount so it redraws open, and an unlocked one is bound at 0 so it redraws closed.
        holder.setMaxRightSwipeAmount(0.0f);
        holder.setMaxLeftSwipeAmount(-0.3f);
        if (item.isLocked()) {
            x = -0.3f;
        } else {
            x = 0.0f;
        }
        holder.setSwipeItemHorizontalSlideAmount(x);

        // Each click reads getLayoutPosition at the moment of the tap rather than the bound
        // position, so the index stays current after rows move.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
        holder.swipeEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    EventTracker6.logClickEvent("加班记录_首页_编辑");
                    listener.onEditClick(holder.getLayoutPosition());
                }
            }
        });
        holder.swipeDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    EventTracker6.logClickEvent("加班记录_首页_删除");
                    listener.onDeleteClick(holder.getLayoutPosition());
                }
            }
        });}
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getCreatedAt();
    }

    @Override
    public int getItemViewType(int position) {
        TrackedItem item = items.get(position);
        if (item.getOwner() != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int onGetSwipeReactionType(BaseViewHolder2 holder, int position, int x, int y) {
        //首项不可滑动
        if (position == 0) {
            return 0;
        }
        return 2;
    }

    @Override
    public void onSetSwipeBackground(BaseViewHolder2 holder, int position, int swipeDirection) {
    }

    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder2 holder, int position, int result) {
        // Result 2 opens the row: any previously opened row is closed first, the position is
        // recorded, and the expand action runs at once before it is returned. Result 1 closes the
        // row without touching selectedPosition, and any other result closes it and also clears
        // selectedPosition.
        switch (result) {
            case 1:
                return new SalaryAdapter.CloseSwipeAction(this, position); //关闭
            case 2:
                closeOpenedItem();
                selectedPosition = position;
                SwipeResultAction delegate = new SalaryAdapter.ExpandSwipeAction(this, position); //展开
                delegate.performAction();
                return delegate;
            default:
                selectedPosition = RecyclerView.NO_POSITION;
                return new SalaryAdapter.CloseSwipeAction(this, position); //关闭
        }
    }

    /**
     * A common base type, so one adapter type parameter covers both header and row holders.
     */
    public static abstract class BaseViewHolder2 extends AbstractSwipeableItemViewHolder {

        public BaseViewHolder2(View itemView) {
            super(itemView);
        }
    }

    public static class HeadViewHolder extends BaseViewHolder2 {
        CommonTopBoardLayout topBoardLayout;
        TextView cycleTv;
        View timeLayout;
        LinearLayout tipLayout;
        TextView tipDesc;
        TextView tipNav;

        public HeadViewHolder(View itemView) {
            super(itemView);
            topBoardLayout = itemView.findViewById(R.id.header_layout);
            timeLayout = itemView.findViewById(R.id.time_layout);
            cycleTv = itemView.findViewById(R.id.cycle_tv);
            tipLayout = itemView.findViewById(R.id.tip_ly);
            tipDesc = itemView.findViewById(R.id.tip_desc);
            tipNav = itemView.findViewById(R.id.tip_nav);
        }

        @Override
        public View getSwipeableContainerView() {
            return null; //首页头布局不允许滑动
        }
    }

    public static class ItemViewHolder extends  BaseViewHolder2 {
        View swipeDeleteView;
        View swipeEditView;
        FrameLayout dateLayout;
        TextView dayTv;
        TextView weekTv;
        RelativeLayout container;
        ImageView iconIv;
        TextView titleTv;
        TextView subtitleTv;
        FontTextView moneyTv;
        View emptyView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            swipeDeleteView = itemView.findViewById(com.beltezo.trans.R.id.swipe_operation_delete);
            swipeEditView = itemView.findViewById(com.beltezo.trans.R.id.swipe_operation_edit);
            dateLayout = itemView.findViewById(R.id.date_ly);
            dayTv = itemView.findViewById(R.id.day_tv);
            weekTv = itemView.findViewById(R.id.week_tv);
            container = itemView.findViewById(R.id.container);
            iconIv = itemView.findViewById(R.id.icon_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            subtitleTv = itemView.findViewById(R.id.subtitle_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            emptyView = itemView.findViewById(R.id.empty_view);
        }

        @Override
        public View getSwipeableContainerView() {
            return container;
        }
    }

    public void closeOpenedItem() {
        // The upper-bound check skips a position left stale after the list shrank;
        // selectedPosition itself is not reset here.
        if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition <= (items.size() - 1)) {
            new CloseSwipeAction(this, selectedPosition).performAction();
        }
    }
    /**
     * The position arguments are layout positions read when the view is tapped.
     */
    public interface OnRecordActionListener {
        void onDeleteClick(int position);

        void onSalarySettingClick();

        void onCycleClick();

        void onEditClick(int position);

        void onAddRecordClick();

        void onItemClick(int position);
    }

    /**
     * Marks the item at position as locked and rebinds it, which slides the row open through
     * onBindViewHolder.
     */
    public static final class ExpandSwipeAction extends AbstractFixedTwoBase {
        SalaryAdapter adapter;
        int position;

        public ExpandSwipeAction(SalaryAdapter adapter, int position) {
            super();
            this.adapter = adapter;

            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the action is finished.
            adapter = null;
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        public void onPerformAction() {
            TrackedItem item = adapter.items.get(position);
            // Items that are already locked are left alone, so performing the action a second time
            // does not rebind the row again.
            if (!item.isLocked()) {
                item.setLocked(true);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Clears the locked flag and rebinds the row, so onBindViewHolder slides it back to 0.
     */
    public static final class CloseSwipeAction extends DefaultDelegate {
        SalaryAdapter adapter;
        int position;

        public CloseSwipeAction(SalaryAdapter adapter, int position) {
            super();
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
            TrackedItem item = adapter.items.get(position);
            if (item.isLocked()) {
                item.setLocked(false);
            }
            // Notifies even when the item was not locked, so the row is rebound to the closed
            // state either way.
            adapter.notifyItemChanged(position);
        }
    }
}
