/*
 * Shows a list of icons in which any number can be selected, and the selection is stored in each
 * item's clickable flag. selectAll sets or clears the flag on every item. toggleItem flips the
 * flag on one item and rebinds that row, and getSelectedItems collects the flagged items in list
 * order. Each bind sets the row's selected state from the flag, loads the icon only for loading
 * items, and sends taps with the bound position to the click listener.
 */
package com.beltezo.biz.basicdatamanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasicDataIconHelper;
import unnamed.EmptyViewConfig;
import unnamed.ImageLoaderProvider;

public class CustomIconEditAdapter extends RecyclerView.Adapter {

    /**
     * Holds the list given to setItems by reference. getItems hands out this same list.
     */
    public List<EmptyViewConfig> items;
    public LayoutInflater inflater;
    public OnIconClickListener itemClickListener;

    public CustomIconEditAdapter(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing true selects every item and passing false clears every item. The whole list is then
     * rebound, and an empty list only triggers the refresh.
     */
    public void selectAll(boolean clickable) {
        for (EmptyViewConfig configItem : items) {
            if (clickable) {
                configItem.setClickable(true);
            } else {
                configItem.setClickable(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Positions outside 0..size-1 are ignored, so with 4 items, position 4 or -1 does nothing.
     * Only the toggled row is rebound, through notifyItemChanged.
     */
    public void toggleItem(int position) {
        int count = items.size();
        if (position < 0 || position >= count) {
            return;
        }

        EmptyViewConfig config = items.get(position);
        if (!config.isClickable()) {
            config.setClickable(true);
        } else {
            config.setClickable(false);
        }

        notifyItemChanged(position);
    }

    /**
     * Returns the live list rather than a copy. Changes made through the returned list are not
     * shown until something notifies the adapter.
     */
    public List<EmptyViewConfig> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a new list on each call and keeps adapter order, so selected items at 0 and 2 come
     * back as [item0, item2]. With nothing selected the result is an empty list, never null.
     */
    public List<EmptyViewConfig> getSelectedItems() {
        List<EmptyViewConfig> itemList = new ArrayList<>();
        for (EmptyViewConfig configItem : items) {
            if (configItem.isClickable()) {
                itemList.add(configItem);
            }
        }
        return itemList;
    }

    public void setItems(List<EmptyViewConfig> iconConfigs) {
        items = iconConfigs;
        notifyDataSetChanged();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_container);
            icon = itemView.findViewById(R.id.icon_iv);
        }
    }

    /**
     * Only loading items enqueue a request. For other items the ImageView is cleared so a recycled
     * row does not keep an earlier item's drawable.
     */
    public final void loadIcon(ImageView iv, EmptyViewConfig item) {
        if (item.isLoading()) {
            // Unlike the icon adapter's version, this request sets no placeholder or error
            // drawable and keeps Coil's default hardware-bitmap setting.
            ImageLoaderProvider.get(iv.getContext()).enqueue(
                    new ImageRequest.Builder(iv.getContext())
                            .target(iv)
                            .data(BasicDataIconHelper.resolveIconPath(item.getKey()))
                            .build()
            );
        } else {
            iv.setImageDrawable(null);
        }
    }

    public void setItemClickListener(OnIconClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnIconClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type here, so every row inflates the same layout and the cast in
        // onBindViewHolder always holds.
        View view = inflater.inflate(R.layout.custom_basic_data_icon_item, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EmptyViewConfig item = items.get(position);
        IconViewHolder iconViewHolder = (IconViewHolder) holder;

        // Set on every bind so that a recycled holder matches the current item's flag.
        if (item.isClickable()) {
            iconViewHolder.container.setSelected(true);
        } else {
            iconViewHolder.container.setSelected(false);
        }

        loadIcon(iconViewHolder.icon, item);

        iconViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position captured when this row was last bound. toggleItem
                    // rebinds the row it changes, so that row's capture is refreshed.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
