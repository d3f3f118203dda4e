/*
 * A circular avatar that overlays a VIP badge, or optionally a gray non-VIP badge, in its
 * bottom-right corner. Both badge drawables are loaded at construction. onDraw picks one from the
 * vip and drawNonVip flags. It sizes the badge from the explicit width and height, or from the
 * drawable's own size when those are unset.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zenlanix.lib.base.R;
import com.beltezo.widget.imageview.CircleImageView;

/**
 * VIP用户头像
 */
public class VIPImageView extends CircleImageView {

    public boolean vip = false;
    public boolean drawNonVip;
    public Drawable vipDrawable;
    public Drawable nonVipDrawable;
    public int vipDrawableHeight;
    public int vipDrawableWidth;

    public VIPImageView(Context context) {
        super(context);
        loadDrawables();
    }

    public VIPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
    }

    public VIPImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDrawables();
    }

    /** 更新vip标识资源尺寸 */
    public final void updateDrawableSize(Drawable drawable) {
        if (drawable == null)
            return;
        // Only fills values that are 0 or below. The first drawable drawn therefore fixes the
        // size, and later drawables reuse it unless the setters change it.
        if (vipDrawableHeight <= 0)
            vipDrawableHeight = drawable.getIntrinsicHeight();
        if (vipDrawableWidth <= 0)
            vipDrawableWidth = drawable.getIntrinsicWidth();
    }

    public final void loadDrawables() {
        vipDrawable = getResources().getDrawable(R.drawable.suite_info_vip_icon);
        nonVipDrawable = getResources().getDrawable(R.drawable.suite_info_vip_gray_icon);
    }

    //true为VIP用户，false为普通用户
    public void setVIP(boolean vip) {
        this.vip = vip;
        invalidate();
    }

    /**
     * Does not invalidate, so the new badge appears on the next draw.
     */
    public void setVIPDrawable(Drawable drawable) {
        this.vipDrawable = drawable;
    }

    public void setDrawNonVipDrawable(boolean drawNonVip) {
        this.drawNonVip = drawNonVip;
        invalidate();
    }

    //设置VIPDrawable高，默认取自VIPDrawable drawable高度
    public void setVIPDrawableHeight(int drawableHeight) {
        // A value of 0 or below makes the next draw take the drawable's intrinsic height.
        this.vipDrawableHeight = drawableHeight;
    }

    //设置VIPDrawable宽，默认取自VIPDrawable drawable宽度
    public void setVIPDrawableWidth(int drawableWidth) {
        this.vipDrawableWidth = drawableWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = null;
        if (vip) {
            drawable = vipDrawable;
        }else{
            if(drawNonVip){
                drawable = nonVipDrawable;
            }
        }
        if(drawable != null){
            updateDrawableSize(drawable);
            int width = getWidth();
            int height = getHeight();
            // Anchors the badge to the bottom-right corner: a 100x100 view with a 30x20 badge
            // gives bounds (70, 80, 100, 100).
            drawable.setBounds(width - vipDrawableWidth,
                    height - vipDrawableHeight, width, height);
            drawable.draw(canvas);
        }
    }
}
