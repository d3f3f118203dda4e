/*
 * Keeps an AppBarLayout resting at a fixed offset, minOffset, and lets the user drag it past that
 * point to stretch a header image, then animates it back when a touch or nested scroll ends. Each
 * layout pass looks up any collapsing toolbar, placeholder, head image, scrim helper or order
 * widget not yet cached, and the resting offset is applied on the first pass only. The offset
 * listener either scales the image matrix, when the bar sits above minOffset, or passes the
 * distance below it to the scrim helper. Nested scrolling slides a bottom order widget off screen
 * once travel passes a threshold and back when scrolling stops. orderAnimating and
 * orderShowPending keep those two slide animations from overlapping.
 */
package com.beltezo.finance.biz.wallet.detail.widget.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.wallet.detail.widget.WalletOrderWidget;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.FinanceHeaderAnimator;
import unnamed.ResourceUtils;
import unnamed.StatusBarKt;

/**
 * 钱包详情头部的 behavior
 */
public class WalletDetailHeaderBehavior extends AppBarLayout.Behavior {

    private View placeholderView;
    private ImageView headImage;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private WalletOrderWidget orderWidget;
    private int activePointerId = -1;
    private Context context;
    private ValueAnimator offsetAnimator;
    private CollapsingToolbarLayout collapsingToolbar;
    private FinanceHeaderAnimator scrimHelper;
    private boolean firstLayout = true;
    /**
     * Full header height in pixels: 281dp, converted once at class load through the application
     * context and shared by every instance.
     */
    private static final float headerHeight = ContextDimensionsKt.dipToPx(
            BaseApplication.context, 281.0f);
    /**
     * Resting offset. The bar snaps back to it, and the placeholder height is built from its
     * negation.
     */
    private static final int minOffset = (int) ResourceUtils.getDimension(R.dimen.finance_waller_header_min_offset);
    /**
     * Vertical nested-scroll travel, 10dp in pixels, that must build up before the order widget is
     * hidden or shown again.
     */
    private static final float scrollThreshold = ContextDimensionsKt.dipToPx(BaseApplication.context, 10.0f);

    /**
     * Sum of |dy| since the last nested scroll stopped. onStopNestedScroll resets it to zero.
     */
    private int accumulatedScroll;
    /**
     * True while a show or hide slide of the order widget is running. It blocks a new hide during
     * pre-scroll and a direct show when scrolling stops.
     */
    private boolean orderAnimating;
    /**
     * Set when a scroll stops during an order animation. The hide animation's end or cancel clears
     * it and then shows the widget.
     */
    private boolean orderShowPending;

    public WalletDetailHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Animates the bar's offset from from to minOffset, with the duration capped at 600ms.
     */
    private void animateOffsetWithDuration(final CoordinatorLayout coordinatorLayout,
                                           final AppBarLayout appBarLayout,
                                           int from, int duration) {
        // One animator is reused. Its update listener is attached only on the first call, so it
        // keeps the two layouts passed on that call.
        if (offsetAnimator != null && offsetAnimator.isRunning()) offsetAnimator.cancel();
        if (offsetAnimator == null) {
            offsetAnimator = new ValueAnimator();
            offsetAnimator.setInterpolator(new DecelerateInterpolator());
            offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                    // Dependent views are notified so that scrolling content follows the new
                    // offset on each frame.
                    coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
                    appBarLayout.requestLayout();
                }
            });
        } else {
            offsetAnimator.cancel();
        }
        offsetAnimator.setIntValues(from, getMinOffset());
        offsetAnimator.setDuration(Math.min(duration, 600));
        offsetAnimator.start();
    }


    private AppBarLayout.OnOffsetChangedListener offsetListener
            = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            Resources resources = context.getResources();
            // The status bar scrim is reset to transparent on every offset change.
            collapsingToolbar.setStatusBarScrimColor(resources.getColor(com.zenlanix.lib.base.R.color.transparent));

            if (offset > getMinOffset()) {
                updateScaleForOffset(offset - getMinOffset());
            } else {
                // Distance scrolled past rest. For example, minOffset -100 and offset -160 give
                // 60.
                int scroll = getMinOffset() - offset;
                scrimHelper.onScroll(scroll);
            }
        }

        // offset is the number of pixels the bar has been pulled beyond minOffset. The view size
        // cached by initHeadImageMatrix is used when that call found a nonzero intrinsic height
        // and view height; otherwise the live size is read.
        private void updateScaleForOffset(int offset) {
            if (headImage != null) {
                int height;
                int width;
                if (imageIntrinsicHeight != 0 && imageViewHeight != 0) {
                    height = imageViewHeight;
                    width = imageViewWidth;
                } else {
                    height = headImage.getHeight();
                    width = headImage.getWidth();
                }


                float updatedHeaderHeight = getHeaderHeight() + offset;
                // Vertical scale factor. For example, with headerHeight 843px and offset 100,
                // (843+100)/843 ≈ 1.12.
                float paddingOffset = updatedHeaderHeight / getHeaderHeight();


                Matrix matrix = new Matrix(baseMatrix);
                // The scale is applied on top of the fitted base matrix. Horizontal growth is
                // (width+offset)/width, and the pivot is the bottom centre, so the image grows
                // upward and to both sides.
                matrix.postScale(((float) (width + offset)) / width, paddingOffset, width / 2, height);

                headImage.setImageMatrix(matrix);
            }
        }

    };

    private static float getHeaderHeight() {
        return headerHeight;
    }

    private static int getMinOffset() {
        return minOffset;
    }

    private int imageIntrinsicHeight;
    private int imageViewHeight;
    private int imageViewWidth;
    private Matrix baseMatrix;

    /**
     * Fits the drawable to the view width and to headerHeight. It then shifts the image down by
     * viewHeight - headerHeight so that its bottom meets the view's bottom; for example, a 1000px
     * view with an 843px header shifts it by 157. The cached sizes are always overwritten, but
     * baseMatrix is replaced only when both heights are nonzero.
     */
    private void initHeadImageMatrix() {
        Drawable drawable = headImage.getDrawable();
        imageIntrinsicHeight = drawable.getIntrinsicHeight();
        int imageIntrinsicWidth = drawable.getIntrinsicWidth();
        imageViewHeight = headImage.getHeight();
        imageViewWidth = headImage.getWidth();
        if (imageIntrinsicHeight != 0 && imageViewHeight != 0) {
            Matrix initMatrix = new Matrix();
            float scaleX = imageViewWidth * 1.0f / imageIntrinsicWidth;
            float scaleY = headerHeight * 1.0f / imageIntrinsicHeight;

            initMatrix.postScale(scaleX, scaleY);

            initMatrix.postTranslate(0, (imageViewHeight - headerHeight));

            headImage.setImageMatrix(initMatrix);
            baseMatrix = initMatrix;
        }

    }

    /**
     * Searches the coordinator until the widget is found. It needs coordinatorLayout, which
     * onLayoutChild sets before calling this.
     */
    private void findOrderWidget() {
        if (orderWidget == null) {
            orderWidget = coordinatorLayout.findViewById(R.id.wallet_waiting_pay_order_root);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // super lets the AppBarLayout consume the scroll first. Travel is then counted in both
        // directions.
        super.onNestedPreScroll(parent, child, target, dx, dy, consumed);
        int absDy = Math.abs(dy);
        accumulatedScroll += absDy;
        // A hide starts only when no order slide is already running.
        if (accumulatedScroll > scrollThreshold && !orderAnimating) {
            hideOrderWidget();
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        int currentOffset = getTopAndBottomOffset();
        // If the bar was left stretched past rest, it animates back. For example, an overshoot
        // equal to the bar height gives (1+1)*150 = 300ms.
        if (currentOffset > minOffset) {
            int duration = (int) ((1f + ((float) (currentOffset - minOffset) / child.getHeight())) * 150);
            animateOffsetWithDuration(coordinatorLayout, child, currentOffset, duration);
        }

        // Shows the widget at once when enough travel happened and nothing is animating. Otherwise
        // it records a pending show only if an animation is running, so a short scroll with
        // nothing running leaves no show pending.
        if (!orderAnimating && accumulatedScroll > scrollThreshold) {
            showOrderWidget();
            orderShowPending = false;
        } else {
            orderShowPending = orderAnimating; //合适的显示时机
        }
        accumulatedScroll = 0;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // super handles the drag first; this method only tracks the pointer and snaps the bar
        // back.
        boolean value = super.onTouchEvent(parent, child, ev);
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // If the tracked pointer is missing from this move event, the event is reported as
                // not handled.
                if (ev.findPointerIndex(activePointerId) == -1) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, the same snap-back as onStopNestedScroll, using the same duration
                // formula.
                int currentOffset = getTopAndBottomOffset();
                if (currentOffset > minOffset) {
                    int duration = (int) ((1f + ((float) (currentOffset - minOffset) / child.getHeight())) * 150);
                    animateOffsetWithDuration(parent, child, currentOffset, duration);
                }
        }
        return value;
    }

    private void showOrderWidget() {
        if (orderWidget != null && context != null && orderWidget.isNeedShow()) {
            orderWidget.setVisibility(View.VISIBLE);
            // Slides the widget from the bottom edge up to 11dp above it. For example, a long side
            // of 2000, 11dp of 33px and a height of 200 give endY = 1767.
            int bottomScreenLongSide = ContextDimensionsKt.getScreenLongSide(context);
            int endY = bottomScreenLongSide - ContextDimensionsKt.dipToPx(context, 11.0f) - orderWidget.getHeight();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(bottomScreenLongSide, endY);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    orderAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    orderAnimating = false;
                }
            });

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    orderWidget.setY(value);
                }
            });
            // Waits 500ms, then slides for 500ms. The flag is set right after start, and the
            // listeners clear it when the slide ends.
            valueAnimator.setStartDelay(500);
            valueAnimator.setDuration(500);
            valueAnimator.start();
            orderAnimating = true;
        }
    }

    private void hideOrderWidget() {
        // Hides only a widget that still needs showing and is not already GONE.
        if (orderWidget != null && context != null && orderWidget.isNeedShow() && orderWidget.getVisibility() != View.GONE) {
            int bottomScreenLongSide = ContextDimensionsKt.getScreenLongSide(context);
            // Starts from the resting position that showOrderWidget computes and slides down to
            // the bottom edge.
            int startY = bottomScreenLongSide - ContextDimensionsKt.dipToPx(context, 11.0f) - orderWidget.getHeight();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startY, bottomScreenLongSide);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    orderAnimating = false;
                    // The widget is hidden on end and on cancel alike. A show that was requested
                    // while this slide ran is then started.
                    orderWidget.setVisibility(View.GONE);
                    if (orderShowPending) {
                        orderShowPending = false;
                        showOrderWidget();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    orderAnimating = false;
                    orderWidget.setVisibility(View.GONE);
                    if (orderShowPending) {
                        orderShowPending = false;
                        showOrderWidget();
                    }
                }
            });

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    orderWidget.setY(value);
                }
            });
            valueAnimator.setDuration(500);
            valueAnimator.start();
            orderAnimating = true;
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Runs on every layout pass. Each reference below is cached on first use, so later passes
        // skip the lookups.
        boolean value = super.onLayoutChild(parent, abl, layoutDirection);

        if (appBarLayout == null) appBarLayout = abl;
        if (coordinatorLayout == null) coordinatorLayout = parent;

        if (collapsingToolbar == null) {
            collapsingToolbar = abl.findViewById(R.id.finance_wallet_collapsing_toolbar_layout);
        }

        if (placeholderView == null) {
            placeholderView = abl.findViewById(R.id.finance_header_placeholder);
            ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
            int statusBarHeight = StatusBarKt.getStatusBarHeight(context);
            int placeholderHeight = ContextDimensionsKt.dipToPx(context, 46.0f);
            // Placeholder height is -minOffset plus the status bar height plus 46dp.
            params.height = (-1 * minOffset) + statusBarHeight + placeholderHeight;
            placeholderView.setLayoutParams(params);
        }

        if (scrimHelper == null) {
            scrimHelper = new FinanceHeaderAnimator(abl, abl.getContext());
        }

        // The resting offset is forced only on the first layout, so later layouts keep the
        // position the user left.
        if (firstLayout) {
            setTopAndBottomOffset(minOffset);
            parent.dispatchDependentViewsChanged(abl);
            abl.requestLayout();
            firstLayout = false;
        }

        if (headImage == null) {
            headImage = (ImageView) appBarLayout.findViewById(R.id.finance_head_img);
            // The base matrix is built now and rebuilt on every layout change of the image, so the
            // view's size is never stale.
            initHeadImageMatrix();
            headImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    initHeadImageMatrix();
                }
            });
        }

        findOrderWidget();

        // The same listener instance from the offsetListener field is passed on every layout pass.
        abl.addOnOffsetChangedListener(offsetListener);
        return value;
    }
}
