/*
 * Binds a list of MenuItemConfig entries to rows inflated from time_item_layout, each with a label
 * and a checkbox icon. setItems swaps the whole list and redraws every row. A click reaches the
 * registered OnItemClickListener as the row's current adapter position, and callers map that
 * position back to an entry with getItem.
 */
package com.beltezo.overtimebook.biz.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.overtimebook.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.MenuItemConfig;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {
    /**
     * Held by reference, not copied: setItems stores the caller's list, so the adapter learns of
     * later changes to it only through a notify call. Must not be null, because getItemCount calls
     * size on it.
     */
    public List<MenuItemConfig> items = new ArrayList<>();

    public OnItemClickListener listener;

    public MenuItemConfig getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
        MenuItemConfig item = items.get(position);
        // A visible item reads as its minimum count followed by the year label, so a count of 3
        // shows as 3 plus the label. Any other item shows its title as it is.
        if (item.isVisible()) {
            holder.timeText.setText(item.getMinCount() + BaseApplication.getString(R.string.overtime_filter_time_year_label));
        } else {
            holder.timeText.setText(item.getTitle());
        }
        // An enabled item gets the selected checkbox drawable and any other item gets the normal
        // one, so a recycled row never keeps a stale icon.
        if (item.isEnabled()) {
            holder.checkIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
        } else {
            holder.checkIcon.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at click time rather than the bound position, so the
                    // index stays right if rows moved after binding.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item_layout, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MenuItemConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView timeText;

        public TimeViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_iv);
            timeText = itemView.findViewById(R.id.time_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
