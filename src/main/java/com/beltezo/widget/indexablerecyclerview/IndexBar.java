/*
 * Draws a vertical strip of section labels and reports which label is under the finger. onDraw
 * fits a rounded rectangle to the sections, giving each label at most 23dp and centring the strip
 * vertically, and stores it in indexRect. The touch handler maps a y position inside that
 * rectangle to a section index through getSectionIndex and passes it to the listener. setStyle
 * provides the paints' colors and text size, while setSections and setSelectedIndex change what is
 * drawn and trigger a redraw; selectedIndex holds the highlighted label, with -1 meaning none.
 */
package com.beltezo.widget.indexablerecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ContextDimensionsKt;

/**
 * 索引控件.
 *
 */

public class IndexBar extends View {
    /**
     * Labels drawn from top to bottom. When this is null or empty, only the background is drawn.
     */
    public String[] sections;
    public Context context;
    public OnIndexSelectListener listener;
    // 属性配置
    public int indexWidth;
    public int backgroundColor;
    public int textColor;
    public int selectedTextColor;
    public int strokeColor;
    // 画笔
    public RectF indexRect = new RectF();
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // 是否正在touch着
    public boolean touching = false;
    // 被选中了的index位置
    public int selectedIndex = -1;

    public IndexBar(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 当前触碰点是否在索引区域上面.
     *
     * @param x X轴坐标值
     * @param y Y轴坐标值
     * @return true - 在索引区域上面 false - 不在索引区域上面
     */
    public final boolean isTouchInside(float x, float y) {
        // Only the left edge and the vertical span of indexRect are tested, so any x at or right
        // of the left edge counts. For example, with top 155 and height 690, y from 155 to 845
        // inclusive is inside.
        return x >= indexRect.left && y >= indexRect.top && y <= indexRect.top + indexRect.height();
    }

    /**
     * 获取Y轴方向被选中element位置
     *
     * @param y 选中点y轴坐标值
     * @return Y轴方向被选中element位置
     */
    public final int getSectionIndex(float y) {
        // A touch above the rectangle maps to the first label, and one at or below its bottom maps
        // to the last.
        if (sections == null || sections.length == 0) {
            return -1;
        } else if (y < indexRect.top) {
            return 0;
        } else if (y >= indexRect.top + indexRect.height()) {
            return sections.length - 1;
        }

        // Each label gets an equal slice. For example, top 155, height 690 and 10 labels give 69
        // px slices, so y 300 maps to (300 - 155) / 69 = 2.
        return (int) ((y - indexRect.top) / (indexRect.height() / sections.length));
    }

    /**
     * 参数配置.
     *
     * @param width               索引条默认显示宽度
     * @param backgroundColor     索引条默认背景颜色
     * @param textColor           索引条文字默认颜色
     * @param selectedTextColor   索引条被选中时文字颜色
     * @param strokeColor         索引条边框颜色
     */
    public void setStyle(int width, int backgroundColor, int textColor, int selectedTextColor, int strokeColor) {
        // The paints get their colors and the 12dp text size only here.
        this.indexWidth = width;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.strokeColor = strokeColor;

        // 默认背景色
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // 默认文字颜色
        textPaint.setColor(textColor);
        textPaint.setTextSize(ContextDimensionsKt.dipToPx(context, 12));
        // 边框颜色
        strokePaint.setColor(strokeColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 开始绘制
        int height = getHeight();
        if (sections != null && sections.length > 0) {
            // Each label is given at most 23dp. At 3 px per dp, 10 labels need 690 px, so a 1000
            // px tall view draws a 690 px strip.
            final int INDEX_HEIGHT = ContextDimensionsKt.dipToPx(getContext(), 23);
            final int INDEX_COUNT = sections.length;
            height = Math.min(height, INDEX_COUNT * INDEX_HEIGHT);
        }

        // Half of the unused height pads the top, which centres the strip: (1000 - 690) >> 1 =
        // 155, giving a rectangle from 155 to 845.
        final int paddingVertical = Math.abs(height - getHeight()) >> 1;
        indexRect.set(0, paddingVertical, getWidth(), paddingVertical + height);
        float radius = ContextDimensionsKt.dimensionToPx(context, 5f);

        // 绘制背景
        canvas.drawRoundRect(indexRect, radius, radius, backgroundPaint);
        // 文字居中显示
        if (sections != null && sections.length > 0) {
            final String selectedText;// 当前被选中的索引title
            if (selectedIndex >= 0 && selectedIndex < sections.length) {
                selectedText = sections[selectedIndex];
            } else {
                selectedText = null;
            }
            // The slice height comes from the final rectangle, so the labels spread evenly when
            // the view is shorter than the 23dp limit allows.
            final float INDEX_HEIGHT_NEW = indexRect.height() / sections.length;
            final float TEXT_HEIGHT = textPaint.descent() - textPaint.ascent();
            final float paddingIndex = (INDEX_HEIGHT_NEW - TEXT_HEIGHT) / 2;
            for (int i = 0; i < sections.length; i++) {
                // Text is centred within indexWidth from setStyle, not within the measured view
                // width.
                float x = (indexWidth - textPaint.measureText(sections[i])) / 2;
                // The baseline puts the text box (descent minus ascent) in the middle of its
                // slice. Ascent is negative, so subtracting it moves down to the baseline.
                float y = indexRect.top + i * INDEX_HEIGHT_NEW + paddingIndex - textPaint.ascent();
                // Matching is by text, so every label equal to the selected one is highlighted.
                if (TextUtils.equals(selectedText, sections[i])) {
                    textPaint.setColor(selectedTextColor);
                    canvas.drawText(sections[i], indexRect.left + x, y, textPaint);

                } else {
                    textPaint.setColor(textColor);
                    canvas.drawText(sections[i], indexRect.left + x, y, textPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            // A press inside the strip claims the gesture by returning true, so the following move
            // and up events are delivered here.
            case MotionEvent.ACTION_DOWN:
                if (isTouchInside(event.getX(), event.getY())) {
                    touching = true;
                    selectedIndex = getSectionIndex(event.getY());
                    invalidate();
                    if (listener != null) {
                        listener.onIndexSelected(selectedIndex);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // While the gesture is claimed, moves outside the strip keep the last selection
                // but are still consumed.
                if (touching) {
                    if (isTouchInside(event.getX(), event.getY())) {
                        selectedIndex = getSectionIndex(event.getY());
                        invalidate();
                        if (listener != null) {
                            listener.onIndexSelected(selectedIndex);
                        }
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the highlight; the listener is not notified of this.
                if (touching) {
                    touching = false;
                    selectedIndex = -1;
                    invalidate();
                }
                break;
        }
        return false;
    }

    /**
     * 设置索引条监听事件.
     *
     * @param listener 索引条监听事件
     */
    public void setIndexSelectListener(OnIndexSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 为索引条设置索引项目.
     *
     * @param sections 索引项目组成的数组
     */
    public void setSections(String[] sections) {
        this.sections = sections;
        invalidate();
    }

    /**
     * 为索引条设置被选中的索引项.
     *
     * @param text 被选中的索引项
     */
    public void setSelectedIndex(String text) {
        if (sections != null && sections.length > 0) {
            for (int i = 0; i < sections.length; i++) {
                // The first equal label wins. Text that is not found leaves the current selection
                // unchanged.
                if (TextUtils.equals(text, sections[i])) {
                    selectedIndex = i;
                    invalidate();
                    break;
                }
            }
        }
    }
    /**
     * 索引条监听事件.
     *
     */
    public interface OnIndexSelectListener {
        /**
         * 回调函数.
         *
         * @param index 被选中的索引项
         */
        void onIndexSelected(int index);
    }
}
