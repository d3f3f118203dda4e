/*
 * Renders one bottom-navigation tab as a radio button with a text label under an icon, where both
 * the icon image and the text color switch with the checked state. bindItem is the entry point: it
 * stores the item and the owning group, then builds the icon in one of two ways. With local
 * resource ids it loads the images blocking on the calling thread; with two URLs it loads them on
 * the io scheduler and applies the result on the main thread through loadDisposable. onDraw asks
 * the group whether the item's href is marked and draws a red dot when it is, and touch events
 * drive the press and release scale animations built in initView.
 */
package com.beltezo.finance.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.graphics.drawable.DrawableKt;

import coil.ImageLoader;
import coil.ImageLoaders;
import coil.request.ImageRequest;
import coil.size.Precision;

import com.beltezo.finance.R;
import com.beltezo.finance.model.FinanceBottomTabItems;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import io.reactivex.disposables.Disposable;
import coil.request.SuccessResult;
import unnamed.DrawableUtils;
import unnamed.ImageLoaderProvider;
import coil.request.ImageResult;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import unnamed.Schedulers;
import unnamed.SchedulerProvider;
import unnamed.ThrowingConsumer;

public class FinanceBottomItemView extends AppCompatRadioButton {
    /**
     * Shrinks the view from full size to 0.9 over 200 ms on ACTION_DOWN; releaseAnimator grows it
     * back on ACTION_UP or ACTION_CANCEL.
     */
    public Animator pressAnimator;
    public Animator releaseAnimator;
    /**
     * Default tab icon, used by loadIcons when a URL image fails; it is cached here once loaded
     * and reused for both states.
     */
    public Drawable iconDrawable;
    public int iconSize;

    /**
     * tabItems and groupBottomTab are both read by onDraw, and until bindItem sets them no dot is
     * drawn.
     */
    public FinanceBottomTabItems tabItems;
    public FinanceBottomTabView groupBottomTab;
    /**
     * Subscription of the asynchronous icon load; it is disposed on detach so the loaded icon is
     * not delivered to a detached view.
     */
    public Disposable loadDisposable;
    /**
     * Toggled by setClickAnimationEnable; when false, touches still reach the radio button but no
     * scaling runs.
     */
    public boolean clickAnimationEnabled = true;

    public FinanceBottomItemView(Context context) {
        super(context);
        initView();
    }

    public FinanceBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FinanceBottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor, and the icon size it computes is used by all later image
     * requests, so it precedes bindItem. setButtonDrawable(null) removes the radio circle so only
     * the top compound icon and the text show.
     */
    public final void initView() {
        iconSize = dpToPx(28);
        setGravity(Gravity.CENTER);
        setTextSize(11);
        setButtonDrawable(null);
        setPadding(0, dpToPx(4), 0, dpToPx(2));

        pressAnimator = createScaleAnimator(true);
        releaseAnimator = createScaleAnimator(false);
    }

    /**
     * The index becomes the view id, which the group uses for checking and index lookup, and the
     * tag becomes the href, which setHrefMarked matches to find this view. With isUseLocal the
     * icon values are unboxed as resource ids and loaded on this thread; otherwise they are taken
     * as URLs and loaded asynchronously, and no new icon shows until that result arrives.
     */
    @WorkerThread
    public void bindItem(FinanceBottomTabView group, FinanceBottomTabItems items, int index) {
        this.tabItems = items;
        this.groupBottomTab = group;

        ColorStateList textColor = createTextColorList(getResources().getColor(R.color.finance_bottom_tab_text_normal),
                getResources().getColor(R.color.finance_bottom_tab_text_check));
        setTextColor(textColor);
        if (items.isUseLocal()) {
            // If either id is 0 or either load yields no drawable, loadCombinedIcon returns null
            // and the tab shows no icon.
            setCompoundDrawablesWithIntrinsicBounds(null, loadCombinedIcon((int) items.getNormalIconUrl(), (int) items.getCheckedIconUrl()), null, null);
        } else {
            loadIcons((String) items.getNormalIconUrl(), (String) items.getCheckedIconUrl());
        }
        setId(index);
        setTag(items.getHrefUrl());
        setText(items.getTagName());
    }

    /**
     * Returns a drawable whose image follows the checked state, or null when either id is 0 or
     * either request returns no drawable. executeBlocking waits for each request in turn, so this
     * must not run on the main thread; both images are requested at iconSize square.
     */
    @WorkerThread
    public final Drawable loadCombinedIcon(int normalResId, int checkedResId) {
        if (normalResId == 0 || checkedResId == 0) {
            return null;
        }

        ImageLoader imageLoader = ImageLoaderProvider.getImageLoader(getContext());
        ImageRequest request = new ImageRequest.Builder(getContext())
                .data(normalResId)
                .size(iconSize, iconSize)
                .build();
        Drawable normalDrawable = ImageLoaders.executeBlocking(imageLoader, request).getDrawable();
        ImageLoader imageLoader3 = ImageLoaderProvider.getImageLoader(getContext());
        ImageRequest request3 = new ImageRequest.Builder(getContext())
                .data(checkedResId)
                .size(iconSize, iconSize)
                .build();
        Drawable checkedDrawable = ImageLoaders.executeBlocking(imageLoader3, request3).getDrawable();
        if (normalDrawable != null && checkedDrawable != null) {
            return DrawableUtils.createStateDrawable(normalDrawable, checkedDrawable);
        }
        return null;
    }

    /**
     * Through createColorStateList this puts checkedColor on the pressed, checked, focused and
     * window-focused entries, while an enabled tab that is neither pressed nor checked matches the
     * plain enabled entry first and gets normalColor.
     */
    public final ColorStateList createTextColorList(int normalColor, int checkedColor) {
        return createColorStateList(normalColor, checkedColor, checkedColor, checkedColor, checkedColor);
    }

    /**
     * The subscribe body runs on the io scheduler and its result is set as the top icon on the
     * main thread. Each image is requested with exact precision at iconSize square, then converted
     * to a bitmap at its intrinsic size. If either URL fails, both states show the default icon.
     */
    public final void loadIcons(final String normalUrl, final String checkedUrl) {
        loadDisposable = Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(ObservableEmitter<Drawable> e) {
                ImageLoader imageLoader = ImageLoaderProvider.getImageLoader(getContext());
                ImageRequest request = new ImageRequest.Builder(getContext())
                        .data(normalUrl)
                        .size(iconSize, iconSize)
                        .precision(Precision.EXACT)
                        .build();
                Bitmap normalBitmap = null;
                Bitmap checkedBitmap = null;
                ImageResult normalResult = ImageLoaders.executeBlocking(imageLoader, request);
                if (normalResult instanceof SuccessResult) {
                    Drawable normalDrawable = ((SuccessResult) normalResult).getDrawable();
                    normalBitmap = DrawableKt.toBitmap(normalDrawable, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight(), null);
                }
                // The second request reuses the same locals, so from here normalResult holds the
                // checked image's result.
                imageLoader = ImageLoaderProvider.getImageLoader(getContext());
                request = new ImageRequest.Builder(getContext())
                        .data(checkedUrl)
                        .size(iconSize, iconSize)
                        .precision(Precision.EXACT)
                        .build();
                normalResult = ImageLoaders.executeBlocking(imageLoader, request);
                if (normalResult instanceof SuccessResult) {
                    Drawable checkedDrawable = ((SuccessResult) normalResult).getDrawable();
                    checkedBitmap = DrawableKt.toBitmap(checkedDrawable, checkedDrawable.getIntrinsicWidth(), checkedDrawable.getIntrinsicHeight(), null);
                }
                Drawable ret = null;
                if (normalBitmap != null && checkedBitmap != null) {
                    ret = DrawableUtils.createStateDrawable(new BitmapDrawable(BaseApplication.context.getResources(), normalBitmap), new BitmapDrawable(BaseApplication.context.getResources(), checkedBitmap));
                }
                // Fallback when either bitmap is missing: the same default drawable serves both
                // states, so the tab looks the same whether checked or not.
                if(ret == null){
                    if (iconDrawable == null) {
                        imageLoader = ImageLoaderProvider.getImageLoader(getContext());
                        request = new ImageRequest.Builder(getContext())
                                .data(R.drawable.finance_bottom_tab_default_icon)
                                .size(iconSize, iconSize)
                                .precision(Precision.EXACT)
                                .build();
                        iconDrawable = ImageLoaders.executeBlocking(imageLoader, request).getDrawable();
                    }
                    ret = DrawableUtils.createStateDrawable(iconDrawable, iconDrawable);
                }
                e.onNext(ret);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) throws Exception {
                        // Replacing the top drawable changes its intrinsic width, which onDraw
                        // uses to place the red dot.
                        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        invalidate();
                    }
                });
    }

    /**
     * ColorStateList picks the first row whose states the view has, so the row order decides the
     * color. The arguments land as pressed on pressed and enabled, unable on enabled and checked,
     * normal on enabled alone, focused on focused, checked on window-focused, and normal on the
     * empty row that matches anything left. For example, an enabled checked tab that is not
     * pressed skips row 0 and takes the unable argument from row 1.
     */
    public final ColorStateList createColorStateList(int normal, int pressed, int focused, int unable, int checked) {
        final int[] colors = new int[]{pressed, unable, normal, focused, checked, normal};
        final int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * shrink selects 1.0 to 0.9 for the press and 0.9 to 1.0 for the release, both over 200 ms;
     * the values are scale factors for both axes.
     */
    public final Animator createScaleAnimator(boolean shrink) {
        float startAlpha;
        float endAlpha;
        if (shrink) {
            startAlpha = 1.0f;
            endAlpha = 0.9f;
        } else {
            startAlpha = 0.9f;
            endAlpha = 1.0f;
        }

        return buildScaleAnimator(startAlpha, endAlpha, 200);
    }

    /**
     * The property names resolve to the view's setScaleX and setScaleY, and the two animators play
     * together for the given duration.
     */
    public final Animator buildScaleAnimator(float min, float max, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "ScaleX", min, max);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", min, max);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(duration);
        animatorSet.setTarget(this);
        return animatorSet;
    }

    /**
     * Converts density-independent pixels to pixels for this view's context; it is used for the
     * icon size, the padding and the dot's vertical position.
     */
    public final int dpToPx(float dip) {
        return ContextDimensionsKt.dimensionToPx(getContext(), dip);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * The dot is drawn after the label and icon, so it sits on top. It has a radius of 8 px and a
     * center 10 dp from the top. Its x is the width minus 8, or, with a top icon, the icon's right
     * edge minus 16 using integer halves. For example, width 200 and icon width 84 give 100 + 42 -
     * 16 = 126.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Red dot at the top right of the icon for marked tabs
        if (tabItems != null && groupBottomTab != null && groupBottomTab.isHrefMarked(tabItems.getHrefUrl())) {
            int padding = 8;
            float circleX = getWidth() - padding;
            float circleY = dpToPx(10);
            Drawable[] drawables = getCompoundDrawables();
            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                int maxRightX = drawableTop.getIntrinsicWidth();
                if (maxRightX > 0) {
                    circleX = getWidth() / 2 + maxRightX / 2 - padding * 2;
                }
            }
            // getPaint returns the paint the button draws its label with, so its color is saved
            // here and restored after the dot.
            Paint paint = getPaint();
            int tempColor = paint.getColor();
            paint.setColor(getResources().getColor(R.color.wallet_msg_red_dot));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(circleX, circleY, padding, paint);
            paint.setColor(tempColor);
        }
    }

    /**
     * Starts the press or release scale without consuming the event; returning super keeps the
     * radio button's click and check handling. An animation already running is not restarted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (clickAnimationEnabled && !pressAnimator.isRunning()) {
                    pressAnimator.start();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (clickAnimationEnabled && !releaseAnimator.isRunning()) {
                    releaseAnimator.start();
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClickAnimationEnable(boolean enable) {
        this.clickAnimationEnabled = enable;
    }
}
