package com.beltezo.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Stand-in: the tab title view TabLayoutWrapper holds (field and getter only; nothing in the tree
 * creates or draws one). No members beyond the view constructors.
 */
public class ColorTrackView extends View {

    public ColorTrackView(Context context) {
        super(context);
    }

    public ColorTrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
