/*
 * Shows a list of icon choices and, when the first entry is a non-loading item with an empty key,
 * puts an "add" tile in its place. The selection lives in each item's clickable flag:
 * setSelectedPosition sets that flag, and onBindViewHolder reads it to set the selected state of
 * each row's container. Icons load through a Coil ImageRequest. Loading items load from a path
 * resolved from their key, while the others load a bundled resource or the default icon. Row taps
 * go to the item listener, skipping items that are not visible, and the add tile's taps go to the
 * add listener.
 */
package com.beltezo.biz.basicdatamanagement.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;

public class BasicDataIconAdapterV12 extends RecyclerView.Adapter<BasicDataIconAdapterV12.BaseViewHolder> {
    /**
     * Holds whatever list setItems was given, not a copy. Each element's clickable flag is used as
     * its selected state.
     */
    public List<EmptyViewConfig> items;
    public LayoutInflater inflater;
    public OnItemClickListener2 itemClickListener;
    public OnAddClickListener addClickListener;

    public BasicDataIconAdapterV12(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Marks only the item at position as selected and clears the flag on every other item, then
     * rebinds every row. For example, with 3 items and position 1, items 0 and 2 become false and
     * item 1 becomes true. A negative position returns early and changes nothing. A position at or
     * past the size, such as 5, clears every item.
     */
    public void setSelectedPosition(int position) {
        if (position < 0) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                items.get(i).setClickable(true);
            } else {
                items.get(i).setClickable(false);
            }
        }
        notifyDataSetChanged();
    }

    public EmptyViewConfig getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 0 (the add tile) is returned only for position 0 when the item is not loading and its
     * key is empty. A loading item is always type 1 even if its key is empty. An empty key at
     * position 2 also gives type 1.
     */
    @Override
    public int getItemViewType(int position) {
        EmptyViewConfig config = items.get(position);
        if (config.isLoading()) {
            return 1;
        }

        if (TextUtils.isEmpty(config.getKey()) && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final EmptyViewConfig item = items.get(position);

        // Recomputes the view type from the same rule onCreateViewHolder used, so the cast below
        // matches the holder class that was built for this row.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {  //新建
            ((IconAddViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.onAddClick();
                    }
                }
            });
        } else {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;

            //设置选中状态
            if (item.isClickable()) {
                iconViewHolder.container.setSelected(true);
            } else {
                iconViewHolder.container.setSelected(false);
            }

            //加载图标
            loadIcon(iconViewHolder.icon, item);

            iconViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on items that are not visible are swallowed, and the listener is not
                    // called.
                    if (!item.isVisible()) {
                        return;
                    }

                    if (itemClickListener != null) {
                        // Reads the holder's position at tap time rather than capturing the bound
                        // position, so rows that have shifted report their current index. The
                        // value can be RecyclerView.NO_POSITION (-1) while the holder is being
                        // removed.
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the add-tile layout. Every other type gets the icon layout that
        // IconViewHolder expects.
        if (viewType == 0) {  //新建
            View view = inflater.inflate(R.layout.basic_data_icon_item_add, parent, false);
            return new IconAddViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.basic_data_icon_item_v12, parent, false);
            return new IconViewHolder(view);
        }
    }

    /**
     * Keeps the caller's list by reference. Later changes the caller makes to that list reach the
     * adapter without any notify call.
     */
    public void setItems(List<EmptyViewConfig> iconConfigs) {
        items = iconConfigs;
        notifyDataSetChanged();
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class IconAddViewHolder extends BaseViewHolder {
        public FrameLayout container;

        public IconAddViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_container);
        }
    }

    public static class IconViewHolder extends BaseViewHolder {
        public FrameLayout container;
        public ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_container);
            icon = itemView.findViewById(R.id.icon_iv);
        }
    }

    /**
     * Uses the default e-commerce icon as both the placeholder and the error image. A loading item
     * requests the path that BasicDataIconHelper resolves from its key. Any other item requests
     * the bundled resource for its key when IconResources knows that key, and the default icon
     * otherwise. allowHardware(false) stops Coil from using hardware bitmaps for this request. The
     * request targets iv and is queued on the loader from ImageLoaderProvider.
     */
    public final void loadIcon(ImageView iv, EmptyViewConfig item) {
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(iv.getContext())
                .allowHardware(false)
                .target(iv);

        int defaultIcon = IconResources.ecommerceDefaultIcon;
        requestBuilder.placeholder(defaultIcon).error(defaultIcon);

        //加载图标
        if (item.isLoading()) {
            requestBuilder.data(BasicDataIconHelper.resolveIconPath(item.getKey()));
        } else {
            if (IconResources.containsIcon(item.getKey())) {
                requestBuilder.data(IconResources.getIconResId(item.getKey()));
            } else {
                requestBuilder.data(defaultIcon);
            }
        }

        ImageLoaderProvider.get(iv.getContext()).enqueue(requestBuilder.build());
    }

    public void setAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
