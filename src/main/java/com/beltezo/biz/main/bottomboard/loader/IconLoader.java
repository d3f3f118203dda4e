package com.beltezo.biz.main.bottomboard.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A loader of a bottom-board item's icon: holds the context and the drawable resource the icon is built from.
 */
public abstract class IconLoader implements BottomBoardLoader<Drawable> {

    protected final Context context;
    protected final int icon;

    public IconLoader(Context context, int icon) {
        this.context = context;
        this.icon = icon;
    }
}
