/*
 * Base class for a navigation button that paints an icon, an indicator line and an optional red
 * dot on top of its normal content. Subclasses supply the drawables and sizes through
 * loadIndicatorResources, and decide how the line and the dot are drawn. init runs from every
 * constructor and reads the drawButton and rotateDegree attributes. onDraw then fixes the icon
 * bounds, draws the line and the dot unrotated, and finally draws the icon rotated by
 * currentRotation on top. Setters change the icon tint, line colour or dot visibility and
 * invalidate to redraw.
 */
package com.beltezo.biz.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.beltezo.R;
import com.beltezo.widget.CommonButton;

import unnamed.ContextDimensionsKt;
import unnamed.DrawableUtils;

public abstract class ScrollIndicatorButton extends CommonButton {

    public Paint indicatorPaint;
    public Paint redPointPaint;

    public float redPointRadius; // 小红点半径
    public float redPointBorderWidth; // 小红点白色边框宽度

    public int iconWidth;
    public int iconHeight;
    /**
     * Side length of the square used for the circle background, in pixels. It is set only by
     * subclasses that draw a circle.
     */
    public int circleSize;

    /**
     * Height of the band at the bottom in which the indicator line is centred. It stays 0 unless a
     * subclass sets it, which puts the line's centre on the bottom edge.
     */
    public int bottomOffset;

    /**
     * Angle actually applied when drawing the icon. It starts equal to rotateDegree.
     */
    public float currentRotation;

    /**
     * 图标正确的旋转角度
     */
    public float rotateDegree;

    public Drawable circleDrawable;
    public Drawable arrowDrawable;

    /**
     * 是否显示小红点
     */
    public boolean redPointVisible;

    public Context context;

    /**
     * 是否画按钮（画线）
     * 外部未设置该值时，默认为true
     */
    public boolean drawButton = true;

    public ScrollIndicatorButton(Context context) {
        super(context);
        init(context, null);
    }

    public ScrollIndicatorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollIndicatorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 创建一个矩形 Rect， 使它以View的中点为中心
     *
     * @param radius 矩形的宽高
     * @return Rect
     */
    public Rect createCenteredRect(int radius) {
        // Integer division centres the square. For example, a 100 x 60 view with radius 35 gives
        // (32, 12, 67, 47).
        int left = (getWidth() - radius) / 2;
        int top = (getHeight() - radius) / 2;
        int right = left + radius;
        int bottom = top + radius;

        return new Rect(left, top, right, bottom);
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        Resources res = getResources();

        // Called from the superclass constructor, so subclass field initializers have not run yet.
        // Overrides must only assign fields, not rely on their own initial values.
        loadIndicatorResources(res, context);

        // With null attrs, as from the one-argument constructor, the defaults below apply:
        // drawButton true and rotateDegree -180.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollIndicatorButton);

        drawButton = a.getBoolean(R.styleable.ScrollIndicatorButton_drawButton, true);

        rotateDegree = a.getFloat(R.styleable.ScrollIndicatorButton_rotateDegree, -180);
        // Styled attributes must be recycled after reading.
        a.recycle();

        currentRotation = rotateDegree;

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(context, 8));

        redPointVisible = false;
        redPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPointRadius = ContextDimensionsKt.dimensionToPx(context, 2.5f);
        redPointBorderWidth = ContextDimensionsKt.dimensionToPx(context, 1);
    }

    public abstract void loadIndicatorResources(Resources res, Context context);

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int transX = getScrollX();
        final int transY = getScrollY();

        // 图标中心点位置
        final float arrowPivotX = getWidth() / 2.0f;
        final float arrowPivotY = getHeight() / 2.0f;

        // Centres the line inside the bottom band. For example, a height of 48 and a bottomOffset
        // of 3 give y = 46.5.
        final float indicatorLineY = getHeight() - bottomOffset / 2.0f;

        int left = (getWidth() - iconWidth) / 2;
        int top = (getHeight() - iconHeight) / 2;
        int right = left + iconWidth;
        int bottom = top + iconHeight;
        // The icon bounds are set before the subclass hooks run, so drawRedPoint implementations
        // may position the dot from arrowDrawable.getBounds().
        arrowDrawable.setBounds(left, top, right, bottom);

        canvas.save();
        canvas.translate(transX, transY);

        drawIndicatorLine(indicatorLineY, canvas);

        if (redPointVisible) {
            drawRedPoint(canvas, context);
        }

        // 画箭头,箭头画在线上面
        canvas.rotate(currentRotation, arrowPivotX, arrowPivotY);
        arrowDrawable.draw(canvas);
        canvas.restore();
    }

    public abstract void drawIndicatorLine(float indicatorLineY, Canvas canvas);

    public abstract void drawRedPoint(Canvas canvas, Context context);

    public void setIconColor(int color) {
        DrawableUtils.tintDrawable(arrowDrawable, color);
        invalidate();
    }

    /**
     * 设置指示线颜色
     *
     * @param indicatorResId 颜色资源
     */
    public void setIndicatorResource(int indicatorResId) {
        indicatorPaint.setColor(getResources().getColor(indicatorResId));
        invalidate();
    }

    /**
     * 设置小红点状态（显示/隐藏）
     *
     * @param visible true 显示; false 隐藏
     */
    public void setRedPointStatus(boolean visible) {
        redPointVisible = visible;
        invalidate();
    }
}
