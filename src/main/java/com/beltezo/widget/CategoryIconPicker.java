/*
 * Radio button for picking a category icon. A transparent drawable replaces the standard check
 * mark. onDraw paints the chosen icon centred over the button's own drawing, then a light grey
 * line along the right and bottom edges. setIconName resolves the name to a drawable and requests
 * a redraw; with no icon set, only the borders are added.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import unnamed.ContextDimensionsKt;
import unnamed.IconResources;

/**   
 * 分类图标选择按钮，继承了AppCompatRadioButton，定制了UI
 * 
 */
public class CategoryIconPicker extends AppCompatRadioButton {
    /** 图标资源名 **/
    public String iconName;
    /** 图标的资源ID **/
    public int iconResId;
    /** 图标的Drawable **/
    public Drawable iconDrawable;

    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public int centerX;
    public int centerY;

    public CategoryIconPicker(Context context) {
        this(context, null);
    }

    public CategoryIconPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 禁用系统的选中样式
        setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        //1.边框画笔
        borderPaint.setColor(0xffd9d9d9);
        // The stroke width comes from dimensionToPx(1.0F), and both border lines use it.
        borderPaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(context, 1.0F));
        // 其他的统一在onDraw回调中绘制，该回调在绘制选择框后再调用
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * 绘制图标
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //2.绘制图标
        if (iconDrawable != null) {
            // The icon is drawn in a square of side dimensionToPx(32) centred in the measured
            // size. centerX and centerY are recomputed on each draw that has an icon.
            int dimension = ContextDimensionsKt.dimensionToPx(getContext(), 32.0F);
            this.centerX = (getMeasuredWidth() / 2);
            this.centerY = (getMeasuredHeight() / 2);
            int left = this.centerX - (dimension / 2);
            int top = this.centerY - (dimension / 2);
            iconDrawable.setBounds(left, top, left + dimension, top + dimension);
            iconDrawable.draw(canvas);
        }
        //3.画边框
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 右侧线
        canvas.drawLine(width, 0, width, height, borderPaint);
        // 底部边线
        canvas.drawLine(0, height, width, height, borderPaint);
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
        // The name is mapped to a resource id through IconResources, and that id is loaded at
        // once. An id that is not a drawable resource makes getDrawable throw.
        this.iconResId = IconResources.getIconResId(iconName);

        Resources res = getResources();
        this.iconDrawable = res.getDrawable(this.iconResId);

        invalidate();
    }
}
