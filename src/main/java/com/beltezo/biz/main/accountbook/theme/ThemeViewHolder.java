/*
 * Holds the views of one theme list row, looked up once so that binding a recycled row can set
 * thumbnail, name, tag, selection mark and icons without searching the layout again.
 */
package com.beltezo.biz.main.accountbook.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;

/**
 * 主题列表里的viewHolder
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {
    public View rootView;

    public ImageView themeThumb;
    public TextView themeName;
    public TextView themeTag;
    public ImageView themeSelectIcon;
    public ImageView vipIcon;
    public ImageView themeLabelIcon;

    /**
     * Each lookup runs once per holder, not per bind; an id missing from the inflated layout
     * leaves its field null, so bind code must match the row layout.
     */
    public ThemeViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        themeThumb = itemView.findViewById(R.id.theme_thumb_iv);
        themeName = itemView.findViewById(R.id.theme_name_tv);
        themeTag = itemView.findViewById(R.id.theme_tag);
        themeSelectIcon = itemView.findViewById(R.id.theme_select_icon);
        vipIcon = itemView.findViewById(R.id.vip_icon);
        themeLabelIcon = itemView.findViewById(R.id.theme_label_icon);
    }
}
