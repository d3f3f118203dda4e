/*
 * A button that shows a download's life cycle: idle, error, view and complete states draw a
 * centred caption over the normal button, and the downloading state replaces it with a thin
 * two-part progress bar. XML attributes supply the colours, bar heights, captions, backgrounds,
 * max and starting progress, and the paints are built once from them. setProgress, applyState,
 * setCurrentState and setCurrentViewState all write the shared state field. Most of them also swap
 * the background and call invalidate. onDraw then picks what to draw from that field.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.beltezo.R;

import unnamed.ContextDimensionsKt;

/**
 * 下载进度
 *
 */
public class DownloadButton extends AppCompatButton {

    /**
     * Fallback for both drawable attributes when the XML gives none.
     */
    public static final int DEFAULT_BG = R.drawable.download_btn_bg;
    public Context context;

    /**
     * These two hold colour resource ids, not colour ints; each draw method resolves them through
     * getResources().getColor just before drawing.
     */
    public int defaultTextColor;
    public int completeTextColor;
    public final int fallbackTextColorRes = com.zenlanix.lib.base.R.color.new_color_text_c10;
    public final int fallbackCompleteTextColorRes = com.zenlanix.lib.base.R.color.color_btn_font_cbf3;

    /**
     * setMax accepts only values above 0, and setProgress accepts only values in 0..max.
     */
    public int max = 100;
    public int progress = 0;
    public int state = 0;//当前的状态 0：正常状态 1：下载中 2：完成 3:查看 4：出错

    /**
     * 闲置文字
     */
    public String idleText;

    /**
     * 完成文字
     */
    public String completeText;

    /**
     * 错误信息
     */
    public String errorText;

    /**
     * 已下载完成文字(查看)
     */
    public String viewText;

    /**
     * 默认图片
     */
    public int idleDrawableRes;

    /**
     * 不可用图片
     */
    public int unEnableDrawableRes;

    /**
     * The height of the reached bar.
     */
    public float reachedBarHeight;

    /**
     * The height of the unreached bar.
     */
    public float unreachedBarHeight;

    /**
     * The color of the reached bar.
     */
    public int reachedBarColor;

    /**
     * The color of the unreached bar.
     */
    public int unreachedBarColor;

    public final int defaultReachedColor = Color.rgb(66, 145, 241);
    public final int defaultUnreachedColor = Color.rgb(204, 204, 204);

    /**
     * Default height of the reached bar.
     */
    public float defaultReachedBarHeight;

    /**
     * Default height of the unreached bar.
     */
    public float defaultUnreachedBarHeight;

    /**
     * The Paint of the reached area.
     */
    public Paint reachedBarPaint;

    /**
     * The Paint of the unreached area.
     */
    public Paint unreachedBarPaint;

    public Paint textPaint;//供绘制文本时使用

    /**
     * Bounds of the unreached and reached bars.
     */
    public RectF unreachedBarRect = new RectF(0, 0, 0, 0);
    /**
     * Both rects are rewritten in place by updateBarRects on every downloading-state draw.
     */
    public RectF reachedBarRect = new RectF(0, 0, 0, 0);

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        // Passes the theme attribute as the default style, so values set in a theme style apply
        // when the layout omits them.
        this(context, attrs, R.attr.downloadProgressBarStyle);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Placeholders only; initAttributes overwrites all four with getString, which yields null
        // for an absent attribute, and the draw methods then skip a null caption via
        // TextUtils.isEmpty.
        idleText = " ";
        completeText = " ";
        errorText = " ";
        viewText = " ";

        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // Default bar heights, used only when the matching dimension attribute is absent.
        this.defaultReachedBarHeight = ContextDimensionsKt.dimensionToPx(context, 1.5f);
        this.defaultUnreachedBarHeight = ContextDimensionsKt.dimensionToPx(context, 1.0f);

        // The TypedArray must be recycled, which happens after the last read below.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar, defStyle, 0);

        reachedBarColor = attributes.getColor(R.styleable.DownloadProgressBar_progress_reached_color, defaultReachedColor);
        unreachedBarColor = attributes.getColor(R.styleable.DownloadProgressBar_progress_unreached_color, defaultUnreachedColor);
        reachedBarHeight = attributes.getDimension(R.styleable.DownloadProgressBar_progress_reached_bar_height, defaultReachedBarHeight);
        unreachedBarHeight = attributes.getDimension(R.styleable.DownloadProgressBar_progress_unreached_bar_height, defaultUnreachedBarHeight);

        //初始化4个简单状态文本
        idleText = attributes.getString(R.styleable.DownloadProgressBar_progress_state_idle_text);
        completeText = attributes.getString(R.styleable.DownloadProgressBar_progress_state_complete_text);
        errorText = attributes.getString(R.styleable.DownloadProgressBar_progress_state_error_text);
        viewText = attributes.getString(R.styleable.DownloadProgressBar_progress_state_view_text);

        idleDrawableRes = attributes.getResourceId(R.styleable.DownloadProgressBar_progress_default_drawable, DEFAULT_BG);
        unEnableDrawableRes = attributes.getResourceId(R.styleable.DownloadProgressBar_progress_un_enable_drawable, DEFAULT_BG);
        //文字颜色
        defaultTextColor = attributes.getResourceId(R.styleable.DownloadProgressBar_progress_default_text_color, fallbackTextColorRes);
        completeTextColor = attributes.getResourceId(R.styleable.DownloadProgressBar_progress_complete_text_color, fallbackCompleteTextColorRes);

        // setMax must run before setProgress because setProgress checks against getMax; with XML
        // max 200 and progress 150, the reverse order would reject 150 against the default 100.
        // setProgress also derives the initial state from this value.
        setMax(attributes.getInt(R.styleable.DownloadProgressBar_progress_max, 100));
        setProgress(attributes.getInt(R.styleable.DownloadProgressBar_progress_current, 0));

        attributes.recycle();

        // Runs last because the bar paints read reachedBarColor and unreachedBarColor set above.
        initPaints();
    }

    public final void initPaints() {
        reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedBarPaint.setColor(reachedBarColor);

        unreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedBarPaint.setColor(unreachedBarColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Text size is taken from the button's own text size, so captions match the size set on
        // the button.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true); //消除锯齿
        // With CENTER alignment the x passed to drawText is the middle of the text, so width / 2
        // centres it horizontally.
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // State 1 draws only the bars and skips super.onDraw, so the button's own background and
        // text are not drawn while downloading. States 0, 2, 3 and 4 draw the button first and
        // then their caption on top.
        if (state == 1) {
            //进度条
            drawBars(canvas);
        } else if (state == 2) {
            //完成状态
            super.onDraw(canvas);
            drawCompleteText(canvas);
        } else if (state == 0) {
            //正常无操作状态
            super.onDraw(canvas);
            drawIdleText(canvas);
        } else if (state == 4) {
            //出错状态
            super.onDraw(canvas);
            drawErrorText(canvas);
        } else if (state == 3) {
            super.onDraw(canvas);
            drawViewText(canvas);
        } else {
            // Any other state value draws the plain button with no caption.
            super.onDraw(canvas);
        }
    }

    /**
     * 绘制成功
     */
    public final void drawCompleteText(Canvas canvas) {
        // A null or empty caption draws nothing and leaves the enabled flag unchanged.
        if (TextUtils.isEmpty(completeText)) {
            return;
        }

        int xPos = canvas.getWidth() / 2;
        // Baseline that centres the text vertically: with height 100, ascent -30 and descent 8,
        // yPos = 50 - (8 - 30) / 2 = 61.
        int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        textPaint.setColor(context.getResources().getColor(completeTextColor));
        canvas.drawText(completeText, xPos, yPos, textPaint);
        // The complete state disables the button each time it is drawn; the idle, view and error
        // captions re-enable it.
        setEnabled(false);
    }

    /**
     * 绘制失败
     */
    public final void drawErrorText(Canvas canvas) {
        if (TextUtils.isEmpty(errorText)) {
            return;
        }
        // Resets state to 0 while drawing, so any later redraw shows the idle caption instead of
        // the error caption.
        state = 0;
        int xPos = canvas.getWidth() / 2;
        int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        textPaint.setColor(context.getResources().getColor(defaultTextColor));
        canvas.drawText(errorText, xPos, yPos, textPaint);
        setEnabled(true);
    }

    /**
     * 绘制初始化状态
     */
    public final void drawIdleText(Canvas canvas) {
        if (TextUtils.isEmpty(idleText)) {
            return;
        }
        int xPos = canvas.getWidth() / 2;
        int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        textPaint.setColor(context.getResources().getColor(defaultTextColor));
        canvas.drawText(idleText, xPos, yPos, textPaint);
        setEnabled(true);
    }

    /**
     * draws the reached and unreached bars.
     *
     * @param canvas the Canvas.
     */
    public final void drawBars(Canvas canvas) {
        // Rects are recomputed on every draw because they depend on current size, padding and
        // progress.
        updateBarRects();
        canvas.drawRect(reachedBarRect, reachedBarPaint);
        canvas.drawRect(unreachedBarRect, unreachedBarPaint);
    }

    /**
     * 绘制已下载状态
     */
    public final void drawViewText(Canvas canvas) {
        if (TextUtils.isEmpty(viewText)) {
            return;
        }
        int xPos = canvas.getWidth() / 2;
        int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        textPaint.setColor(context.getResources().getColor(defaultTextColor));
        canvas.drawText(viewText, xPos, yPos, textPaint);
        setEnabled(true);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * 非静态状态时按内容和内边距计算尺寸
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In states 1, 3 and any unlisted value a size is computed from padding and suggested
        // minimums; super.onMeasure runs afterwards in every state.
        if (!isStaticState()) {
            int width = measureSize(widthMeasureSpec, true);
            int height = measureSize(heightMeasureSpec, false);
            setMeasuredDimension(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final boolean isStaticState() {
        // States 0, 2 and 4 are treated as static for measuring; 1 and 3 are not.
        return state == 0 || state == 2 || state == 4;
    }

    /**
     * EXACTLY returns the spec size. Otherwise the result is the suggested minimum plus padding.
     * Under AT_MOST, width takes the larger of that and the spec and height the smaller. Width:
     * min 80 + padding 20 = 100, AT_MOST 300 gives 300. Height: min 48 + padding 8 = 56, AT_MOST
     * 40 gives 40.
     */
    public final int measureSize(int measureSpec, boolean isWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY)
            result = specSize;
        else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (specMode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, specSize);
                } else {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    /**
     * State 4 gets the idle background; every other state clears the background with resource 0.
     */
    public void applyState(int showState) {
        state = showState;
        if (showState == 4) {
            setBackgroundResource(idleDrawableRes);
        } else {
            setBackgroundResource(0);
        }
        invalidate();
    }


    public final void updateBarRects() {

        reachedBarRect.left = getPaddingLeft();
        reachedBarRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        // Reached part scales the padded width by progress / max: width 200, padding 10 on each
        // side, max 100, progress 30 gives (180 / 100) * 30 + 10 = 64.
        reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        reachedBarRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;

        // The unreached part starts where the reached part ends, so together they fill the padded
        // width; both are centred vertically on their own heights.
        unreachedBarRect.left = reachedBarRect.right;
        unreachedBarRect.right = getWidth() - getPaddingRight();
        unreachedBarRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
        unreachedBarRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
    }

    /**
     * Set current state
     */
    public void setCurrentState(int state) {
        // Only stores the value: no background change and no invalidate, so the new state shows
        // only on the next redraw.
        this.state = state;
    }

    /**
     * Switch to the view state; the argument is ignored.
     */
    public void setCurrentViewState(int state) {
        // Also restores the idle background and requests a redraw, unlike setCurrentState.
        this.state = 3;
        setBackgroundResource(idleDrawableRes);
        invalidate();
    }

    /**
     * Return current state
     */
    public int getCurrentState() {
        return state;
    }

    /**
     * Get progress reached bar height.
     *
     * @return progress reached bar height.
     */
    public float getReachedBarHeight() {
        return reachedBarHeight;
    }

    /**
     * Get progress unreached bar height.
     *
     * @return progress unreached bar height.
     */
    public float getUnreachedBarHeight() {
        return unreachedBarHeight;
    }

    /**
     * Get progress reached bar color.
     *
     * @return progress reached bar color.
     */
    public int getReachedBarColor() {
        return reachedBarColor;
    }

    /**
     * Get progress unreached bar color.
     *
     * @return progress unreached bar color.
     */
    public int getUnreachedBarColor() {
        return unreachedBarColor;
    }

    /**
     * Get the progress of the max.
     *
     * @return The progress of the max.
     */
    public int getMax() {
        return max;
    }

    /**
     * Get the progress that has currently reached.
     *
     * @return The progress that has currently reached.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Set the maximum progress; values not greater than 0 are ignored.
     *
     * @param max The maximum progress.
     */
    public void setMax(int max) {
        // Zero and negative values are ignored, and progress is not re-clamped to a smaller max.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Set the current progress. The range is in 0...max.
     *
     * @param progress The current progress, between 0 and max.
     */
    public void setProgress(int progress) {
        // Out-of-range values are ignored entirely. With max 100: 50 sets state 1 and clears the
        // background, 0 sets state 0, and 100 sets state 3 (view); the last two restore the idle
        // background.
        if (progress <= getMax() && progress >= 0) {
            // While in the error state, progress is forced to 0 and the state stays 4 until
            // something else changes it.
            if (state == 4) {
                this.progress = 0;
                setBackgroundResource(idleDrawableRes);
            } else {
                this.progress = progress;
                if (progress > 0 && progress < max) {
                    state = 1;
                    setBackgroundResource(0);
                } else if (progress == 0) {
                    state = 0;
                    setBackgroundResource(idleDrawableRes);
                } else if (progress == max) {
                    state = 3;
                    setBackgroundResource(idleDrawableRes);
                }
            }
            invalidate();
        }
    }
}
