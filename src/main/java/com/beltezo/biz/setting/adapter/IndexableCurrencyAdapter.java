/*
 * Binds ISortable currency items into rows made of a group title row and an item row, reusing
 * inflated views through a ViewHolder stored as the view tag. A title appears on the first item of
 * its section, found by mapping the position to its section and back, or on any item that asks to
 * always show it. Icons are resolved by name through CurrencyIconUtils, except for the default
 * name, which clears the icon.
 */
package com.beltezo.biz.setting.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CurrencyIconUtils;
import com.beltezo.trans.R;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.GroupTitleRowItemView;

import java.util.List;

/**
 * 可按字母进行索引的币种列表显示adatper
 */
public class IndexableCurrencyAdapter extends AbsoluteSortableAdapter {

    public IndexableCurrencyAdapter(Context context, int layout, List datas,
            String[] sections) {
        super(context, layout, datas, sections);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, int layout) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            // With a null root the inflated layout's own root layout params are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(
                    layout, null);
            viewholder = new ViewHolder(convertView);

            convertView.setTag(viewholder);

            // Applied only at inflation because recycled views keep these settings.
            viewholder.itemRow.setDetailed(false);
            viewholder.itemRow.setLineType(0);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        ISortable bean = (ISortable) getItem(position);
        // With keys "A","A","B", position 1 maps to section 0 and back to 0, so its title is
        // hidden, while position 2 maps to section 1 and back to 2, so its title shows. An
        // unmatched key gives -1 and then -1, so the title shows only if isAlwaysShowTitle is
        // true.
        int sectionPosition = getPositionForSection(getSectionForPosition(position));
        if (position == sectionPosition || bean.isAlwaysShowTitle()) {
            viewholder.titleRow.setVisibility(View.VISIBLE);
            // The text shown is the item's sort key, not the section string.
            viewholder.titleRow.setTitle(bean.getSortKey());
        } else {
            viewholder.titleRow.setVisibility(View.GONE);
        }

        String currencyIconStr = bean.getIcon();
        if ("currency_icon_default".equals(currencyIconStr)) {
            // Clearing the icon stops a recycled row from showing the previous item's drawable.
            viewholder.itemRow.setIconDrawable(null);
        } else {
            Drawable drawable = getContext().getResources()
                    .getDrawable(CurrencyIconUtils.getIconResId(currencyIconStr));
            viewholder.itemRow.setIconDrawable(drawable);
        }
        viewholder.itemRow.setTitle(bean.getName());
        viewholder.itemRow.setSubTitle(bean.getCode());

        return convertView;
    }

    /**
     * Caches both child lookups so findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        public GroupTitleRowItemView titleRow;
        public BaseRowItemView itemRow;

        public ViewHolder(View v) {
            titleRow = v.findViewById(R.id.title_gtriv);
            itemRow = v.findViewById(R.id.item_briv);
        }
    }
}
