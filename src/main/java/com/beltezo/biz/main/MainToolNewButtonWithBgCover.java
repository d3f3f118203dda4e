/*
 * Draws a toolbar button whose icon, red dot and floating bubble are painted before the base
 * button draws its own content over them. Without a skin it draws a fixed-size icon at iconTop.
 * Once a skin drawable has loaded, it draws that image scaled to the width less rightOffset and
 * sitting bottomOffset above the bottom edge. drawBadges then adds the bubble or, failing that,
 * the red dot. setSkinIconDrawable loads the skin off the main thread and applies only the newest
 * request's result, while a repeating animator moves bubbleTop and bubbleBottom.
 */
package com.beltezo.biz.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenlanix.lib.base.R;
import com.beltezo.widget.CommonButton;

import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.PointStatusListener;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ThemeManager;
import unnamed.ThrowingConsumer;

/**
 * <p>
 * 工具栏按钮，可绘制图标、皮肤图标、红点以及带上下浮动动画的气泡浮层
 * </p>
 *
 */
public class MainToolNewButtonWithBgCover extends CommonButton implements PointStatusListener {
    /**
     * Icon used while no skin is shown; its bounds, set in draw, also place the red dot.
     */
    public Drawable iconDrawable;
    public int iconWidth;
    public int iconHeight;
    public int iconTop;
    /**
     * Gap in pixels between the skin image's bottom and the view's bottom; it also shifts the
     * skin-mode red dot.
     */
    public int bottomOffset;
    /**
     * Pixels taken off the view width to get the skin image width; half of it pushes the skin-mode
     * red dot right.
     */
    public int rightOffset;
    public boolean redPointVisible;
    public Paint paint;
    public float pointRadius;
    /**
     * Width of the white ring around the red dot, drawn as a larger circle under it.
     */
    public float ringWidth;

    //皮肤图标
    public int skinWidth;
    public int skinHeight;
    public Drawable skinDrawable;
    /**
     * Chooses skin drawing over icon drawing in draw and drawBadges; only setSkinIconDrawable sets
     * it.
     */
    public boolean hasSkinIcon;
    public String skinName;
    /**
     * Skin id from ThemeManager when the current skin was loaded; a change forces a reload even
     * for the same name.
     */
    public int skinVersion;
    /**
     * Raised on every setSkinIconDrawable call, so a result from an older call no longer matches
     * and is dropped.
     */
    private int skinRequestId;

    //浮层
    public ValueAnimator bubbleAnimator;
    /**
     * Must be a BitmapDrawable, since drawBadges and the animator cast it to read the bitmap size.
     */
    public Drawable bubbleDrawable;
    public boolean bubbleVisible = false;
    /**
     * Written only by the animator; both stay 0, giving an empty bubble, until the first animation
     * frame.
     */
    public int bubbleTop;
    public int bubbleBottom;


    public MainToolNewButtonWithBgCover(Context context) {
        super(context);
        initDimensions(context);
    }

    public MainToolNewButtonWithBgCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }


    public MainToolNewButtonWithBgCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }
    public interface IconAnimationListener {

    }
    /**
     * Custom drawing happens before super.draw so the button's text lands on top. The canvas is
     * moved by the scroll offset so the icon stays fixed in the view while the content scrolls.
     */
    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        if (hasSkinIcon) {
            if (null != skinDrawable) {
                skinWidth = skinDrawable.getIntrinsicWidth();
                // Intrinsic height is kept here only so the next line can scale it. With width 60,
                // rightOffset 14 and a 92x40 image, the result is 46 wide and 46 / 92 * 40 = 20
                // high.
                skinHeight = skinDrawable.getIntrinsicHeight();
                skinWidth = width - rightOffset;
                skinHeight = (int)((float) skinWidth / (float)skinDrawable.getIntrinsicWidth() * (float) skinHeight);

                //适应底部对齐布局方式
                int bottom = getHeight() - bottomOffset;
                int top = bottom - skinHeight;
                // Centres the skin image across the full view width.
                int left = (width - skinWidth) / 2;
                int right = left + skinWidth;
                skinDrawable.setBounds(left, top, right, bottom);
                canvas.save();
                canvas.translate(scrollX, scrollY);
                skinDrawable.draw(canvas);
                drawBadges(canvas);
                canvas.restore();
            }
        } else {
            if (iconDrawable != null) {
                // Left edge of the centred icon plus its width. With width 60 and iconWidth 40
                // this gives left 10 and right 50.
                int right = (width - iconWidth) / 2;
                right += iconWidth;
                int bottom = iconTop + iconHeight;
                iconDrawable.setBounds((width - iconWidth) / 2, iconTop, right, bottom);
                canvas.save();
                canvas.translate(scrollX, scrollY);
                iconDrawable.draw(canvas);
                drawBadges(canvas);
                canvas.restore();
            }

        }


        super.draw(canvas);
    }

    /**
     * Passes the button's pressed or selected state to a stateful icon so it can switch images.
     */
    @Override
    public void drawableStateChanged() {
        if (iconDrawable != null && iconDrawable.isStateful()) {
            iconDrawable.setState(getDrawableState());
        }

        super.drawableStateChanged();
    }

    /**
     * Always returns null; setOnIconAnimationListener stores nothing.
     */
    @Nullable
    public IconAnimationListener getOnIconAnimationListener() {
        return null;
    }

    /**
     * 绘制角标/提示
     *
     * @param canvas
     */
    public final void drawBadges(Canvas canvas) {
        //气泡在按钮中水平居中
        int selfWidth = getWidth();
        // The bubble wins over the red dot; with both visible, only the bubble is drawn.
        if (bubbleVisible && null != bubbleDrawable) {
            int bubbleWidth = ((BitmapDrawable) bubbleDrawable).getBitmap().getWidth();
            int bubbleLeft = (selfWidth - bubbleWidth) / 2;
            bubbleDrawable.setBounds(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleBottom);
            bubbleDrawable.draw(canvas);
        } else if (redPointVisible) {
            int padding = 0;

            float centerX, centerY;
            // With a skin, the dot follows the centred text: padding is half the space left beside
            // it. With measured width 100, text 40, radius 5 and rightOffset 14: padding 30 and
            // centerX = 70 + 5 + 7 = 82. bottomOffset / 2 is integer division.
            if (hasSkinIcon) {
                int measuredTextWidth = (int) getPaint().measureText(getText().toString());
                padding = (getMeasuredWidth() - measuredTextWidth) / 2;
                centerX = getMeasuredWidth() - padding + pointRadius + rightOffset / 2;
                centerY = getMeasuredHeight() - bottomOffset / 2 - pointRadius / 2f;
            } else {
                // Places the dot's centre one radius right of and below the top-right corner of
                // the bounds set in draw.
                Rect rect = iconDrawable.getBounds();
                centerX = rect.right + pointRadius;
                centerY = rect.top + pointRadius;
            }
            // White circle first and red circle over it, leaving a white ring ringWidth wide.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, pointRadius + ringWidth, paint);
            paint.setColor(getResources().getColor(R.color.new_color_red_point));
            canvas.drawCircle(centerX, centerY, pointRadius, paint);
        }
    }

    public final void stopBubbleAnimation() {
        if (null != bubbleAnimator && bubbleAnimator.isRunning()) {
            bubbleAnimator.cancel();
        }
    }

    /**
     * Detaching cancels the animator, so a bubble still marked visible restarts here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bubbleVisible) {
            startBubbleAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBubbleAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Called from every constructor. It converts the fixed sizes through dimensionToPx and loads
     * the default bubble, so setIconPointStatus has a drawable before any setBubble call.
     */
    public final void initDimensions(Context context) {
        iconWidth = iconHeight = ContextDimensionsKt.dimensionToPx(context, 20f);
        iconTop = ContextDimensionsKt.dimensionToPx(context, 8f);
        bottomOffset = ContextDimensionsKt.dimensionToPx(context, 21f);
        rightOffset = ContextDimensionsKt.dimensionToPx(context, 7f);
        redPointVisible = false;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointRadius = ContextDimensionsKt.dimensionToPx(context, 2.5f);
        ringWidth = ContextDimensionsKt.dimensionToPx(context, 1.0f);
        bubbleDrawable = ContextCompat.getDrawable(context, com.beltezo.R.drawable.new_year_bubble);
    }

    /**
     * Replaces the drawable even when hiding.
     */
    public void setBubble(boolean visible, Drawable bubble) {
        this.bubbleDrawable = bubble;
        this.bubbleVisible = visible;
        if (visible) {
            startBubbleAnimation();
        } else {
            stopBubbleAnimation();
        }
    }
    /**
     * Cancels any running animator first, so repeated calls never leave two updating the bubble.
     */
    public final void startBubbleAnimation() {
        stopBubbleAnimation();
        // Each 1500 ms cycle moves the offset from 0 up to -8 and back, linearly and without end.
        // The values are used as raw pixels.
        bubbleAnimator = ValueAnimator.ofFloat(0f, -8f, 0f);
        bubbleAnimator.setInterpolator(new LinearInterpolator());
        bubbleAnimator.setDuration(1500);
        bubbleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bubbleAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@Nullable ValueAnimator animation) {
                        if (null != animation && null != bubbleDrawable) {
                            // The bubble's bottom rests on the skin image's top, or on 0 without a
                            // skin. It extends upward by the bitmap height. Example: skin top 30,
                            // animated value -4 and bitmap height 20 give top 6 and bottom 26.
                            float topY = hasSkinIcon && null != skinDrawable ? skinDrawable.getBounds().top : 0f;
                            topY += (float) animation.getAnimatedValue();
                            BitmapDrawable bubbleDrawable1 = (BitmapDrawable) bubbleDrawable;
                            bubbleTop = (int) (-bubbleDrawable1.getBitmap().getHeight() + topY);
                            bubbleBottom = (int) topY;
                            invalidate();
                        }
                    }
                }
        );
        bubbleAnimator.start();
    }

    /**
     * No invalidate; the new top shows on the next draw.
     */
    public void setIconLayoutTop(int top) {
        iconTop = top;
    }

    /**
     * The point status drives the bubble, keeping the current bubble drawable.
     */
    @Override
    public void setIconPointStatus(boolean visible) {
        setBubble(visible, bubbleDrawable);
    }

    /**
     * The value is used directly as pixels for both sides in draw, with no conversion.
     */
    public void setIconWidth(int dp) {
        iconWidth = iconHeight = dp;
    }
    public void setOnIconAnimationListener(@Nullable IconAnimationListener listener) {
    }



    /**
     * The dot appears only while no bubble is drawn, because drawBadges checks the bubble first.
     */
    @Override
    public void setRedPointStatus(boolean visible) {
        this.redPointVisible = visible;
        invalidate();
    }
    /**
     * The id is raised even when the cached path below is taken. A later call for the same skin
     * therefore also discards an earlier load still in flight.
     */
    public void setSkinIconDrawable(final @NonNull String skinName) {
        final int requestId = ++skinRequestId;
        //如果再次尝试去加载同样的图没意思的
        if (!TextUtils.equals(this.skinName, skinName) || skinVersion != ThemeManager.getInstance().getSkinId()) {
            Observable.create(
                    new ObservableOnSubscribe<Drawable>() {
                        @Override
                        public void subscribe(ObservableEmitter<Drawable> emitter
                        ) throws Exception {
                            try {
                                Drawable bitmap = ThemeManager.getInstance().loadDrawable(skinName);
                                if (!emitter.isDisposed()) {
                                    // A null drawable emits nothing but still completes, so the
                                    // previous skin and hasSkinIcon stay as they were.
                                    if (null != bitmap) {
                                        emitter.onNext(bitmap);
                                    }
                                    emitter.onComplete();
                                }
                            } catch (Exception e) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(e);
                                }
                            }
                        }
                    }
            ).subscribeOn(Schedulers.getIo())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(
                            new ThrowingConsumer<Drawable>() {
                                @Override
                                public void accept(Drawable drawable
                                ) throws Exception {
                                    if (requestId != skinRequestId) {
                                        return;
                                    }
                                    MainToolNewButtonWithBgCover.this.skinName = skinName;
                                    // Records the skin id current at delivery, which the next call
                                    // compares against.
                                    skinVersion = ThemeManager.getInstance().getSkinId();
                                    skinDrawable = drawable;
                                    hasSkinIcon = true;
                                    invalidate();
                                }
                            }, new ThrowingConsumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failed load is only logged; the button keeps its current
                                    // drawing.
                                    LogHelper.logCaught("", "MyMoney", "MainToolNewButtonWithBg", throwable);

                                }
                            }
                    );
            return;
        }
        // Same name and skin id: the drawable from the earlier load is reused, and only drawing it
        // is switched back on.
        if (!hasSkinIcon) {
            hasSkinIcon = true;
            invalidate();
        }


    }
}
