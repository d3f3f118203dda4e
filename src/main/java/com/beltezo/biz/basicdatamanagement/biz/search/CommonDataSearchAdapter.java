/*
 * RecyclerView adapter that shows search results as rows with an icon, a name, a formatted amount
 * and a divider. The activity replaces the whole list through setItems and reads rows back with
 * getItem inside its click listener, which receives the row's current adapter position. Icons are
 * loaded through an image request whose source depends on the row type and icon name. Project rows
 * of type 4 fall back to a letter avatar built from the name.
 */
package com.beltezo.biz.basicdatamanagement.biz.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import coil.request.ImageRequest;

import unnamed.BasicDataIconHelper;
import unnamed.IconResources;
import unnamed.BasicDataSearchItem;
import unnamed.ImageLoaderProvider;
import unnamed.LetterAvatarDrawable;

public class CommonDataSearchAdapter extends RecyclerView.Adapter{
    /**
     * When false, the icon view is hidden and no image request is made.
     */
    private boolean showIcon = true;
    /**
     * Starts empty; setItems stores the caller's list itself rather than a copy.
     */
    private List<BasicDataSearchItem> items;
    private ItemClickListener listener;

    public CommonDataSearchAdapter() {
        items = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
        View itemView = LayoutInflater.from(group.getContext())
                .inflate(R.layout.corporation_search_item_layout_v12, group, false);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BasicDataSearchItem itemInfo = items.get(i);
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.titleTextView.setText(itemInfo.getName());
        holder.moneyTextView.setText(itemInfo.getMoney());

        // 是否显示Icon
        if (showIcon) {
            holder.iconImageView.setVisibility(View.VISIBLE);
            loadIcon(itemInfo, holder.iconImageView, i);
        } else {
            holder.iconImageView.setVisibility(View.GONE);
        }

        // Only the last row shows the long divider, and every other row shows the short one.
        if (i == getItemCount() -1) {
            // 最后一条条目显示一个长的分割线
            holder.shortDivider.setVisibility(View.GONE);
            holder.longDivider.setVisibility(View.VISIBLE);
        } else {
            holder.shortDivider.setVisibility(View.VISIBLE);
            holder.longDivider.setVisibility(View.GONE);
        }

        // 列表项的点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if (listener != null) {
                    listener.onItemClick(viewHolder.getAdapterPosition());
                }

            }
        });

    }

    public BasicDataSearchItem getItem(int index) {
        return items.get(index);
    }

    public void setItems(List<BasicDataSearchItem> results) {
        items = results;
        // Rebinds every visible row, so dividers and icons are redrawn for the new list.
        notifyDataSetChanged();
    }

    /**
     * 加载项的图标
     */
    private void loadIcon(BasicDataSearchItem searchItem, ImageView iv, int i){
        // Type 4 rows take the avatar path; all others go through the default-icon path below.
        if (searchItem.getType() == 4) { // 项目(标签类型 2)
            loadAvatarIcon(searchItem, iv, i);
            return;
        }

        // 默认图标
        int defaultIconId = IconResources.ecommerceDefaultIcon;
        if (searchItem.getType() == 2) { // 账户
            defaultIconId = BasicDataIconHelper.getAccountDefaultIcon();
        } else if (searchItem.getType() == 1) { // 分类
            defaultIconId = BasicDataIconHelper.getCategoryDefaultIcon();
        } else if (searchItem.getType() == 3) { // 项目(标签类型 1)
            defaultIconId = BasicDataIconHelper.getProjectDefaultIcon();
        } else if (searchItem.getType() == 5) { // 商家
            defaultIconId = BasicDataIconHelper.getCorporationDefaultIcon();
        }
        String imageName = searchItem.getIconName();
        // Placeholder and error both use the type's default icon, so a failed load still shows it.
        ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext())
                .allowHardware(false)
                .target(iv)
                .placeholder(defaultIconId)
                .error(defaultIconId);

        // 图标名称为空，使用默认图标
        if (TextUtils.isEmpty(imageName)) {
            builder.data(defaultIconId);
        } else if(IconResources.containsIcon(imageName)){
            // 内置图标
            builder.data(IconResources.getIconResId(imageName));
        }else {
            // 更多图标
            builder.data(BasicDataIconHelper.getCustomIcon(imageName));
        }
        ImageLoaderProvider.get(iv.getContext()).enqueue(builder.build());
    }

    private void loadAvatarIcon(BasicDataSearchItem searchItem, ImageView iv, int i) {
        String imageName = searchItem.getIconName();
        ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext())
                .allowHardware(false)
                .target(iv)
                .placeholder(BasicDataIconHelper.getProjectDefaultIcon())
                .error(BasicDataIconHelper.getProjectDefaultIcon());

        // 图标名称为空，使用默认图标
        if (TextUtils.isEmpty(imageName)) {
            // With no icon name, an empty project name shows the default icon at once and also
            // requests it. Otherwise the first character becomes a letter avatar; for example,
            // Travel gives T. The row position i is passed to the drawable.
            String s = searchItem.getName();
            if (TextUtils.isEmpty(s)) {
                iv.setImageResource(BasicDataIconHelper.getProjectDefaultIcon());
                builder.data(BasicDataIconHelper.getProjectDefaultIcon());
            } else {
                // 提取名称的第一个字做头像
                s = s.substring(0, 1);
                LetterAvatarDrawable avatarDrawable = new LetterAvatarDrawable(iv.getContext(), s, i);
                builder.data(avatarDrawable);
            }
        } else if(IconResources.containsIcon(imageName)){
            builder.data(IconResources.getIconResId(imageName));
        }else {
            builder.data(BasicDataIconHelper.getCustomIcon(imageName));
        }
        ImageLoaderProvider.get(iv.getContext()).enqueue(builder.build());
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImageView;
        private TextView titleTextView;
        private TextView moneyTextView;
        private View shortDivider;
        private View longDivider;


        /**
         * Looks up the row's child views once, so binding does not search the view tree again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.icon_iv);
            titleTextView = itemView.findViewById(R.id.title_tv);
            moneyTextView = itemView.findViewById(R.id.money_tv);
            shortDivider = itemView.findViewById(R.id.item_short_divider);
            longDivider = itemView.findViewById(R.id.item_long_divider);
        }
    }
}
