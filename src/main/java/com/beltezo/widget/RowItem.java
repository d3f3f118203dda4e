package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A settings-style row: its texts, icon and flags, and the view that shows it. Setters chain. */
public interface RowItem {

    int getId();

    String getType();

    String getTitle();

    String getSubTitle();

    String getDesc();

    Drawable getIconDrawable();

    Object getTag();

    int getLineType();

    boolean isEnabled();

    boolean isSelected();

    boolean isDetailed();

    boolean isNewed();

    RowItem setTitle(String title);

    RowItem setDesc(String desc);

    RowItem setLineType(int lineType);

    RowItem setTag(Object tag);

    RowItem setIconResource(Context context, int iconResId);

    RowItemView createView(Context context);
}
