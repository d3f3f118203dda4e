/*
 * Lists period options, shows a check mark on the selected one, and reports taps by position only.
 * The adapter never changes selection flags itself. The check mark moves only after the listener's
 * owner updates the PeriodOptions items and notifies the adapter. Stable ids come from each
 * option's getId, so RecyclerView keeps rows matched to options across data changes.
 */
package com.beltezo.biz.supertransactiontemplate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;

import java.util.List;

import unnamed.PeriodType;

/**
 * 超级账本——首页设置选择时间页面的一级分项列表的 Adapter
 *
 */

public class SelectTimeAdapter extends RecyclerView.Adapter<SelectTimeAdapter.ItemHolder> {
    private OnTimeSelectListener selectListener;
    private List<PeriodType.PeriodOptions> items;

    public interface OnTimeSelectListener {
        void onPositionSelected(int position);
    }

    public SelectTimeAdapter(List<PeriodType.PeriodOptions> list) {
        // Stable ids must be enabled before any observer registers with the adapter, which is why
        // this happens in the constructor.
        setHasStableIds(true);
        items = list;
    }

    @NonNull
    @Override
    public SelectTimeAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.super_trans_trend_time_select_item, viewGroup, false);
        return new SelectTimeAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTimeAdapter.ItemHolder holder, int position) {
        PeriodType.PeriodOptions item = items.get(position);
        holder.titleView.setText(item.getTitle());

        // 根据选中与否来设置“勾勾”是否显示
        if(item.isSelected()) {
            holder.checkedView.setVisibility(View.VISIBLE);
        }else{
            holder.checkedView.setVisibility(View.GONE);
        }

        // 列表中最后一个子项的分割线有所区别
        if(position == getItemCount() - 1) {
            holder.shortDivider.setVisibility(View.GONE);
            holder.longDivider.setVisibility(View.VISIBLE);
        }else{
            holder.shortDivider.setVisibility(View.VISIBLE);
            holder.longDivider.setVisibility(View.GONE);
        }

        // 注意：getAdapterPosition 不能替换为 position，否者当回收了 holder 后会导致 onPositionSelected
        // 所获得的 position 出现错误
        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectListener != null) {
                    // The position is read at click time, so it can be RecyclerView.NO_POSITION
                    // while the row is being removed or a layout is pending; listeners should
                    // check for that value.
                    selectListener.onPositionSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Each option needs a unique id for stable ids to hold; with duplicates RecyclerView can
        // match the wrong rows.
        return items.get(position).getId();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private View contentContainer;
        private TextView titleView;
        private ImageView checkedView;
        private View longDivider;
        private View shortDivider;

        public ItemHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.content_container_ly);
            titleView = itemView.findViewById(R.id.title_tv);
            checkedView = itemView.findViewById(R.id.checked_iv);
            longDivider = itemView.findViewById(R.id.div_long);
            shortDivider = itemView.findViewById(R.id.div_short);
        }
    }

    public void setSelectListener(OnTimeSelectListener listener) {
        selectListener = listener;
    }
}
