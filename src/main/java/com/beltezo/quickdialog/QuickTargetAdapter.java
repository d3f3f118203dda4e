/*
 * Shows MenuItemInfo entries in one of two item layouts and reports clicks with the holder's
 * adapter position at the moment of the click. It keeps its own copy of the items. Its
 * ItemViewHolder exposes setters that the item decorations use to apply spacing and width.
 */
package com.beltezo.quickdialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuItemInfo;

/**
 * 目标Adapter
 */
public class QuickTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled once, in the constructor. A null list leaves it empty, and later changes to the
     * caller's list are not seen here.
     */
    protected final List<MenuItemInfo> items = new ArrayList<>();
    protected OnItemClickListener2 itemClickListener;
    private int layoutType;

    public QuickTargetAdapter(List<MenuItemInfo> items, int layoutType) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.layoutType = layoutType;
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0..size-1.
     */
    public MenuItemInfo getItem(int position) {
        return items.get(position);
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.bind(items.get(position));

            // The listener is replaced on every bind. The position is read when the item is
            // clicked, not captured at bind time, so it follows items that move in the list.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(QuickTargetAdapter.this, v, itemHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        // 纵向列表使用列表样式，其余使用网格样式
        if (layoutType == 3) {
            layoutId = R.layout.layout_quick_target_item_list;
        } else {
            layoutId = R.layout.layout_quick_target_item_grid;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        ImageView iconView;
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }

        public void setHorizontalMargins(int leftMargin, int rightMargin) {
            // Margins go on the icon, not on the item root. The cast needs the icon's parent to
            // use margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
        }

        public void setVerticalPadding(int paddingTop, int paddingBottom) {
            // Left and right padding are reset to zero; only the top and bottom values come from
            // the caller.
            itemRoot.setPadding(0, paddingTop, 0, paddingBottom);
        }

        public void setItemWidth(int width) {
            ViewGroup.LayoutParams layoutParams = itemRoot.getLayoutParams();
            // Changes the existing layout params in place; no requestLayout is called here.
            layoutParams.width = width;
        }

        public void bind(@NonNull MenuItemInfo dialogTargetItem) {
            // A text title takes priority over a string resource, and a drawable takes priority
            // over an icon resource. If neither is set, the view is left as it was.
            if (!TextUtils.isEmpty(dialogTargetItem.getTitle())) {
                titleView.setText(dialogTargetItem.getTitle());
            } else if (dialogTargetItem.getTitleRes() != 0) {
                titleView.setText(dialogTargetItem.getTitleRes());
            }

            if (dialogTargetItem.getIcon() != null) {
                iconView.setImageDrawable(dialogTargetItem.getIcon());
            } else if (dialogTargetItem.getIconRes() != 0) {
                iconView.setImageResource(dialogTargetItem.getIconRes());
            }
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(QuickTargetAdapter adapter, View itemView, int position);
    }
}
