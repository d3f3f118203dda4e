package com.beltezo.widget;

import android.content.Context;

import unnamed.DotDrawable;

/**
 * The dot an ImageSpan draws in place of the "·" between a book name and a title: DotDrawable under
 * the name the trans-info and share-row code use.
 */
public class DivDrawable extends DotDrawable {
    public DivDrawable(Context context) {
        super(context);
    }
}
