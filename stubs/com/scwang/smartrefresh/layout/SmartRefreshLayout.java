// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a layout
// around one content view with an optional header above it and footer below it. Pulling the content
// down past the header's height and letting go starts a refresh; pulling it up at its end starts a
// load-more. finishRefresh/finishLoadMore end them; headers and footers are told each state change.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import unnamed.OnSelectListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View headerView, contentView, footerView;
    private RefreshHeader header;
    private RefreshFooter footer;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private boolean enableRefresh = true, enableLoadMore, loadMoreSet, noMoreData, initialized, enableAutoLoadMore = true;
    private float dragRate = 0.5f, headerMaxDragRate = 2.5f, footerMaxDragRate = 2.5f;
    private int headerHeight, footerHeight, spinner, touchSlop;
    private float downY;
    private boolean dragging;
    private Interpolator reboundInterpolator = new DecelerateInterpolator();
    private int reboundDuration = 250;
    private ValueAnimator animator;
    private int[] primaryColors;

    private final RefreshKernel kernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState state) {
            notifyState(state);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = footerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
                headerView = child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                footerView = child;
            }
        }
        // Children that are neither: with three, they stand as header, content, footer.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) continue;
            if (count == 3 && i == 0 && headerView == null) headerView = child;
            else if (count == 3 && i == 2 && footerView == null) footerView = child;
            else if (contentView == null) contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = 0;
        if (contentView != null && contentView.getVisibility() != GONE) {
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            int hSpec = hMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
                    contentView.getLayoutParams() != null && contentView.getLayoutParams().height == LayoutParams.WRAP_CONTENT
                            ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            contentView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), hSpec);
            contentHeight = contentView.getMeasuredHeight();
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int fullWidth = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        if (headerView != null) {
            headerView.measure(fullWidth, unspecified);
            if (headerView.getMeasuredHeight() > 0) headerHeight = headerView.getMeasuredHeight();
        }
        if (footerView != null) {
            footerView.measure(fullWidth, unspecified);
            if (footerView.getMeasuredHeight() > 0) footerHeight = footerView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (!initialized) {
            initialized = true;
            if (header != null) header.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
            if (footer != null) footer.onInitialized(kernel, footerHeight, (int) (footerHeight * footerMaxDragRate));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            int bottom = b - t - getPaddingBottom();
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
        }
        applySpinner();
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && enableRefresh && !canScroll(contentView, -1)) dragging = true;
                    else if (dy < 0 && isLoadMoreOn() && !canScroll(contentView, 1)) dragging = true;
                    if (dragging) downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveSpinner((int) ((ev.getY() - downY) * dragRate));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private boolean isLoadMoreOn() {
        return enableLoadMore && !noMoreData;
    }

    private void moveSpinner(int offset) {
        if (offset > 0) {
            offset = Math.min(offset, (int) (headerHeight * headerMaxDragRate));
            notifyState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (offset < 0) {
            offset = Math.max(offset, -(int) (footerHeight * footerMaxDragRate));
            notifyState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        setSpinner(offset, true);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            if (state.isHeader) notifyState(RefreshState.PullDownCanceled);
            else if (state.isFooter) notifyState(RefreshState.PullUpCanceled);
            animateSpinner(0, () -> notifyState(RefreshState.None));
        }
    }

    private void startRefresh() {
        notifyState(RefreshState.RefreshReleased);
        int max = (int) (headerHeight * headerMaxDragRate);
        if (header != null) header.onReleased(this, headerHeight, max);
        animateSpinner(headerHeight, null);
        notifyState(RefreshState.Refreshing);
        if (header != null) header.onStartAnimator(this, headerHeight, max);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        notifyState(RefreshState.LoadReleased);
        int max = (int) (footerHeight * footerMaxDragRate);
        if (footer != null) footer.onReleased(this, footerHeight, max);
        animateSpinner(-footerHeight, null);
        notifyState(RefreshState.Loading);
        if (footer != null) footer.onStartAnimator(this, footerHeight, max);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void notifyState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
        if (multiPurposeListener != null) multiPurposeListener.onStateChanged(this, old, newState);
    }

    private void setSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        if (value >= 0 && header != null) {
            header.onMoving(isDragging, headerHeight == 0 ? 0 : value * 1f / headerHeight, value, headerHeight,
                    (int) (headerHeight * headerMaxDragRate));
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving(header, isDragging, headerHeight == 0 ? 0 : value * 1f / headerHeight,
                        value, headerHeight, (int) (headerHeight * headerMaxDragRate));
            }
        }
        if (value <= 0 && footer != null) {
            footer.onMoving(isDragging, footerHeight == 0 ? 0 : -value * 1f / footerHeight, -value, footerHeight,
                    (int) (footerHeight * footerMaxDragRate));
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterMoving(footer, isDragging, footerHeight == 0 ? 0 : -value * 1f / footerHeight,
                        -value, footerHeight, (int) (footerHeight * footerMaxDragRate));
            }
        }
    }

    private void applySpinner() {
        if (contentView != null) contentView.setTranslationY(spinner);
        if (headerView != null) headerView.setTranslationY(spinner);
        if (footerView != null) footerView.setTranslationY(spinner);
    }

    private void animateSpinner(int target, Runnable end) {
        if (animator != null) animator.cancel();
        if (spinner == target) {
            if (end != null) end.run();
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(reboundDuration);
        animator.setInterpolator(reboundInterpolator);
        animator.addUpdateListener(a -> setSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!canceled && end != null) end.run();
            }
        });
        animator.start();
    }

    private void finish(boolean isHeader, int delayed, boolean success) {
        postDelayed(() -> {
            if (isHeader ? state != RefreshState.Refreshing : state != RefreshState.Loading) return;
            notifyState(isHeader ? RefreshState.RefreshFinish : RefreshState.LoadFinish);
            RefreshInternal internal = isHeader ? header : footer;
            int stay = internal == null ? 0 : internal.onFinish(this, success);
            postDelayed(() -> animateSpinner(0, () -> notifyState(RefreshState.None)), Math.max(0, stay));
        }, Math.max(0, delayed));
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return header;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    private View replace(View old, RefreshInternal internal, int index) {
        if (old != null) removeView(old);
        View view = internal.getView();
        addView(view, Math.min(index, getChildCount()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initialized = false;
        if (primaryColors != null) internal.setPrimaryColors(primaryColors);
        return view;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        headerView = replace(headerView, header, 0);
        this.header = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        footerView = replace(footerView, footer, getChildCount());
        this.footer = footer;
        footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        headerHeight = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(int dp) {
        return setHeaderHeight((float) dp);
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundInterpolator(@NonNull Interpolator interpolator) {
        reboundInterpolator = interpolator;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSet = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        primaryColors = colors;
        if (header != null) header.setPrimaryColors(colors);
        if (footer != null) footer.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSet) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(true, delayed, true);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        finish(true, 0, success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finish(false, delayed, true);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finish(false, 0, success);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    /** Opens the header and starts a refresh, as a release past the header would. */
    @Override
    public RefreshLayout autoRefresh() {
        u();
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    // The remaining settings and listeners; u() and i() keep the short names their callers use.

    /**
     * Whether reaching the end of the content loads more by itself. This stand-in loads more only
     * when the footer is dragged out, which is the "false" setting.
     */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** autoRefresh(), answering whether a refresh started. */
    public boolean u() {
        if (state != RefreshState.None || !enableRefresh) return false;
        notifyState(RefreshState.PullDownToRefresh);
        notifyState(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    /** setOnRefreshListener in the tree's listener type (unnamed.OnSelectListener). */
    public RefreshLayout i(OnSelectListener listener) {
        return setOnRefreshListener(listener == null ? null : listener::onItemChanged);
    }

    /** The header's and footer's moves and the state changes. */
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /** The tree's callers also hand the refresh listener in under this name. */
    @Override
    public RefreshLayout setRefreshFooter(OnSelectListener listener) {
        return i(listener);
    }

    /** How long (ms) the header or footer takes to spring back or open. */
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }
}
