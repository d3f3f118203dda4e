package com.beltezo.biz.main.bottomboard.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * @Description: for bottom board using, the icon is the drawable resource itself.
 */
public class SimpleIconLoader extends IconLoader {

    public SimpleIconLoader(Context context, int icon) {
        super(context, icon);
    }

    @Override
    public Drawable load() {
        return ContextCompat.getDrawable(context, icon);
    }
}
