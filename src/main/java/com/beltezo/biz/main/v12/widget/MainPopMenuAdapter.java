/*
 * Binds a list of menu entries to grid cells that show an icon, a title and an optional red dot,
 * and passes a tapped entry to a listener. The dialog in this package sets the listener and the
 * red-dot flag before it hands the adapter to its grid.
 */
package com.beltezo.biz.main.v12.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;

import java.util.List;

import unnamed.MenuItemInfo;

public class MainPopMenuAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; getItemCount reads its size directly, so the list must not be null.
     */
    public List<MenuItemInfo> items;
    public OnItemClickListener2 itemClickListener;
    public boolean showRedPoint;

    public MainPopMenuAdapter(List<MenuItemInfo> items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_pop_menu_item_layout_v12, parent, false);
        return new PopMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MenuItemInfo item = items.get(position);
        PopMenuViewHolder viewHolder = (PopMenuViewHolder) holder;
        // A drawable icon takes priority over a resource id; an id of 0 means there is no icon
        // resource, and the image is then left unchanged.
        if (item.getIcon() != null) {//设置图标
            viewHolder.iconView.setImageDrawable(item.getIcon());
        } else {
            if (item.getIconRes() != 0) {
                viewHolder.iconView.setImageResource(item.getIconRes());
            }
        }

        if (!TextUtils.isEmpty(item.getTitle())) {//设置标题
            viewHolder.titleView.setText(item.getTitle());
        } else {
            if (item.getTitleRes() != 0) {
                viewHolder.titleView.setText(item.getTitleRes());
            }
        }

        // The dot shows only when the flag is on and the literal title string equals "消息"; a title
        // given only as a resource id never matches, because getTitle is what gets compared.
        if (TextUtils.equals("消息", item.getTitle()) && showRedPoint) {
            viewHolder.redPointView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.redPointView.setVisibility(View.GONE);
        }

        // The listener field is read at click time, so a listener set after binding is still used,
        // and a null listener makes the tap do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    public static class PopMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public View redPointView;

        public PopMenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            redPointView = itemView.findViewById(R.id.red_point_view);
        }
    }

    /**
     * 菜单点击事件
     */
    public interface OnItemClickListener2 {
        void onItemClick(@NonNull MenuItemInfo item);
    }
}
