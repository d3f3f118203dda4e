/*
 * RecyclerView adapter that inflates the ad grid layout for every row and binds MenuItemInfo
 * entries into it. onBindViewHolder fills each holder through bind and sends row clicks to the
 * inherited click listener. For DrawableOption items, bind also shows an ad label and may replace
 * the icon with an image loaded from the item's subtitle, falling back to a default drawable.
 */
package com.beltezo.quickdialog;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ImageLoadHelper;
import unnamed.DrawableOption;
import unnamed.MenuItemInfo;

/**
 * 带广告展示的适配器
 *
 */
public class AdQuickTargetAdapter extends QuickTargetAdapter {

    public AdQuickTargetAdapter(List<MenuItemInfo> items, @LayoutRes int lay) {
        super(items, lay);
    }

    @NonNull
    @Override
    public AdItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the ad layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quick_target_item_grid_with_ad, parent, false);
        return new AdItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof AdItemViewHolder) {
            final AdItemViewHolder viewHolder = (AdItemViewHolder) holder;
            viewHolder.bind(items.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // it stays correct after items move. The listener is also checked at click
                        // time, so it can be set after binding.
                        itemClickListener.onItemClick(AdQuickTargetAdapter.this, v, viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public static class AdItemViewHolder extends ItemViewHolder {

        public FrameLayout iconFrame;
        public ImageView icon;
        public TextView title;
        public TextView adText;
        public View itemRoot2;

        public AdItemViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in the inflated layout, because the fields are later used
            // without null checks.
            itemRoot2 = itemView.findViewById(R.id.item_root);
            iconFrame = itemView.findViewById(R.id.icon_fl);
            icon = itemView.findViewById(R.id.icon_iv);
            title = itemView.findViewById(R.id.title_tv);
            adText = itemView.findViewById(R.id.ad_tv);

        }

        /**
         * 设置图标左右Margin
         */
        @Override
        public void setHorizontalMargins(int leftMargin, int rightMargin) {
            // Throws ClassCastException if the frame's parent does not give it MarginLayoutParams.
            // The margins are changed on the existing params object.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iconFrame.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
        }

        @Override
        public void setVerticalPadding(int top, int bottom){
            // Left and right padding are reset to zero rather than kept.
            itemRoot2.setPadding(0, top, 0 ,bottom);
        }

        @Override
        public void bind(MenuItemInfo item) {
            // A non-empty text title wins over the resource id. When both are unset, a recycled
            // view keeps its previous title.
            if (!TextUtils.isEmpty(item.getTitle())) {
                title.setText(item.getTitle());
            } else if (item.getTitleRes() != 0) {
                title.setText(item.getTitleRes());
            }

            // The icon follows the same order, drawable first and then resource id, and keeps the
            // old image when both are unset.
            if (item.getIcon() != null) {
                icon.setImageDrawable(item.getIcon());
            } else if (item.getIconRes() != 0) {
                icon.setImageResource(item.getIconRes());
            }

            if(item instanceof DrawableOption){
                DrawableOption option = (DrawableOption) item;
                // The label shows only for a selected option with a non-empty title3. Otherwise
                // GONE removes it from the layout.
                if(option.selected && !TextUtils.isEmpty(option.title3)){
                    adText.setVisibility(View.VISIBLE);
                    adText.setText(option.title3);
                }else{
                    adText.setVisibility(View.GONE);
                }

                // For enabled options, the loaded image replaces the icon set above, with the
                // default drawable as placeholder. Any exception while parsing the subtitle or
                // starting the load falls back to that same drawable.
                if(option.enabled) {
                    try {
                        ImageLoadHelper
                                .loadUrl(Uri.parse(option.getSubtitle()).toString())
                                .placeholder(R.drawable.ic_more_default)
                                .into(icon);
                    } catch (Exception e) {
                        icon.setImageResource(R.drawable.ic_more_default);
                    }
                }
            }
        }

        @Override
        public void setItemWidth(int width) {
            // Changes the existing layout params, so the root must already have them.
            itemRoot2.getLayoutParams().width = width;
        }
    }
}
