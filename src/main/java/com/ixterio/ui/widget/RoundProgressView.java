/*
 * Draws a circular progress ring with a sweep-gradient arc, a bold percentage label and a smaller
 * tip line below it. The constructor reads colours, stroke width, text size and the maximum from
 * XML attributes, falling back to the field defaults. onMeasure records the measured width as
 * viewSize, and onDraw treats that one value as both the width and the height. The setters
 * recompute progressFraction, which is the only progress value onDraw reads. One Paint is shared
 * by the arc and both texts, so each drawing step resets the shader, stroke width, size and
 * boldness that the previous step left behind.
 */
package com.ixterio.ui.widget;

import android.animation.ValueAnimator;
import com.ixterio.ui.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;


public class RoundProgressView extends View {
    public Context context;
    public Paint paint;
    public int progressColor = 0xffff0000; // 进度条颜色
    public int progressColorEnd = 0xffff00ff; // 圆环渐变的终点颜色
    public int titleColor = 0xffff9f2b; // 显示文字颜色
    public int subTitleColor = 0xff757575; // 底部文字颜色
    public int strokeWidth = 10; // 圆环宽度
    public int textSize = 20; // 显示百分比文字大小
    /**
     * Set only in onMeasure from the measured width, so the ring and text are laid out in a square
     * as wide as the view even if the view is taller.
     */
    public int viewSize;//控件尺寸
    public int currentProgress = 0; //当前progress
    /**
     * Ratio of currentProgress to maxProgress, normally 0 to 1; for example 45 of 100 gives 0.45,
     * which draws a 162 degree arc labelled "45%".
     */
    public float progressFraction = 0; //当前百分比
    public int maxProgress = 100; //最大Progress
    public String tipText = "大约需要60s"; //底部显示文字

    public ValueAnimator progressAnimator = new ValueAnimator();

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Both this call and obtainStyledAttributes use ImportRoundProgressStyle as the default
        // style attribute, so a theme can supply defaults that XML attributes override.
        super(context, attrs, R.attr.ImportRoundProgressStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView, R.attr.ImportRoundProgressStyle, 0);
        progressColor = typedArray.getColor(R.styleable.RoundProgressView_rpvProgressColor, progressColor);
        progressColorEnd = typedArray.getColor(R.styleable.RoundProgressView_rpvProgressColorEnd, progressColorEnd);
        titleColor = typedArray.getColor(R.styleable.RoundProgressView_rpvTitleColor, titleColor);
        subTitleColor = typedArray.getColor(R.styleable.RoundProgressView_rpvSubTitleColor, subTitleColor);
        // getDimension returns pixels, and the fallback is density-scaled, so the plain field
        // default of 10 is replaced; the cast truncates fractional pixels.
        strokeWidth = (int) typedArray.getDimension(R.styleable.RoundProgressView_rpvWidth, dpToPx(10));
        textSize = (int) typedArray.getDimension(R.styleable.RoundProgressView_rpvTextSize, dpToPx(20));
        maxProgress = typedArray.getColor(R.styleable.RoundProgressView_rpvMaxProgress, maxProgress);
        // Recycling must come after the last attribute read, because the TypedArray can't be used
        // once it is recycled.
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true); //消除锯齿
        setBackgroundResource(R.drawable.import_progress_bg);
    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example 10dp at density 2.75
     * gives 27.5 + 0.5, which truncates to 28.
     */
    public final int dpToPx(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    //获取当前进度
    public int getCurrentProgress() {
        // Derived from the fraction rather than from currentProgress, so it truncates; for example
        // a fraction of 0.333 with a maximum of 100 returns 33.
        float percentage = progressFraction * this.maxProgress ;
        return (int) percentage;
    }
    //获取最大进度
    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = viewSize / 2; //获取圆心的x坐标
        // Insets the arc by half the stroke plus 1dp so the thick stroke is not clipped at the
        // view edge; for example a 28px stroke at density 2.75 gives an inset of 14 + 3 = 17px.
        int line1 = strokeWidth/2 + dpToPx(1);

        //旋转画布
        canvas.save();
        // The -90 degree rotation moves angle 0 from the right side to the top, so both the arc
        // and the SweepGradient, which starts at 0 degrees, begin at 12 o'clock and sweep
        // clockwise.
        canvas.rotate(-90, center, center);

        RectF line1Rect = new RectF((float)line1,(float)line1, (float)(viewSize - line1),(float)(viewSize - line1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(new SweepGradient(center, center, progressColor, progressColorEnd));
        paint.setStrokeWidth(strokeWidth);
        // With useCenter false only the ring segment is stroked, and no pie wedge is filled.
        canvas.drawArc(line1Rect, 0, 360 * progressFraction, false, this.paint);
        // Restoring here keeps the text that follows from being drawn rotated.
        canvas.restore();

        //绘制百分比文字
        String text = (int) (progressFraction * 100) +"%\n";
        paint.setColor(this.titleColor);
        // The gradient shader is cleared because it would otherwise override titleColor for the
        // text.
        paint.setShader(null);
        paint.setTextSize(this.textSize);
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(0);
        Rect textBounds = new Rect();
        paint.getTextBounds(text,0,text.length(),textBounds);
        // x centres the text using half its measured width; y drops the baseline by half the text
        // height and then raises it 8dp, so the percentage sits just above the centre.
        canvas.drawText(text,viewSize/2 - textBounds.width()/2,viewSize/2 + textBounds.height()/2 - dpToPx(8), this.paint);

        //绘制底部文字
        paint.setColor(this.subTitleColor);
        paint.setTextSize(dpToPx(12));
        paint.setStrokeWidth(0);
        paint.setFakeBoldText(false);
        Rect subTextBounds = new Rect();
        paint.getTextBounds(tipText,0,tipText.length(),subTextBounds);
        // The tip line's baseline sits near three fifths of the height, below the percentage.
        canvas.drawText(tipText,viewSize/2 - subTextBounds.width()/2,(viewSize*3/5) + subTextBounds.height()/2, this.paint);
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = getMeasuredWidth();
    }

    //设置当前进度
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        // Multiplying by 1.0f forces float division; in int arithmetic 30 / 100 would give 0. A
        // maximum of 0 yields Infinity, or NaN when progress is also 0.
        progressFraction = (1.0f * this.currentProgress) / maxProgress;
        // postInvalidate may be called off the UI thread, so progress can be pushed from a worker.
        postInvalidate();
    }
    //设置最大进度
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // This setter triggers no redraw, so the new ratio appears on the next invalidate, such as
        // one from setCurrentProgress or setTipText.
        progressFraction = (1.0f * this.currentProgress) / maxProgress;
    }
    //设置底部文字
    public void setTipText(String tipText) {
        this.tipText = tipText;
        postInvalidate();
    }
    // 设置进度回调监听
    public void setOnProgressListener(OnProgressListener onProgressListener){

    }

    public interface OnProgressListener{

    }
}
