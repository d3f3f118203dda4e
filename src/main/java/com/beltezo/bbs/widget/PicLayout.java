/*
 * Builds one 75dp square grid cell for an album picture: a PicView filling the cell and a small
 * close button pinned to its top-right corner. setPicDrawable switches the cell between an empty
 * add slot, which shows the plus mark and no close button, and a picture slot whose close button
 * fires the listener given to setOnCloseClickListener.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.beltezo.bbs.R;

import unnamed.ContextDimensionsKt;

/**
 * 自定义图片处理类，处理相册图片框显示
 */
public class PicLayout extends FrameLayout {
    public PicView picView;
    public Button closeButton;
    public View.OnClickListener closeClickListener;

    public PicLayout(Context context) {
        super(context);

        closeButton = new Button(context);
        closeButton.setBackgroundResource(R.drawable.photo_edit_close_btn);
        picView = new PicView(context);
        int closeButtonSize = ContextDimensionsKt.dimensionToPx(context, 20.0F);
        FrameLayout.LayoutParams closeButtonLayoutParams =
                new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        closeButtonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        FrameLayout.LayoutParams picViewLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The picture is inset by half the button size on top and right, so the button overlaps
        // the picture's corner by half its width.
        picViewLayoutParams.topMargin = picViewLayoutParams.rightMargin = closeButtonSize / 2;

        addViewInLayout(closeButton, 0, closeButtonLayoutParams, true);
        // Inserting at index 0 after the button puts the PicView first in drawing order, so the
        // button is drawn on top of it.
        addViewInLayout(picView, 0, picViewLayoutParams, true);
        setLayoutParams(new AbsListView.LayoutParams(ContextDimensionsKt.dimensionToPx(context, 75.0F),
                ContextDimensionsKt.dimensionToPx(context, 75.0F)));
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        // Only stored here; it reaches the button on the next setPicDrawable call with a non-null
        // drawable, so it has to be set before that call.
        this.closeClickListener = listener;
    }

    public void setPicDrawable(Drawable drawable) {
        if (drawable == null) {
            picView.setDrawable(getResources().getDrawable(R.drawable.forum_thread_pic_add_bg), true);
            closeButton.setOnClickListener(null);
            closeButton.setVisibility(GONE);
        } else {
            picView.setDrawable(drawable, false);
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(closeClickListener);
        }
    }

}
