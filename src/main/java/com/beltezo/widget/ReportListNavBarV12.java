/*
 * Collapsible header for a report list that shows a left total with a type label and an optional
 * right summary, and moves with nested scrolling inside a CoordinatorLayout. The nested Behavior
 * keeps an offset between 0 (expanded) and minus getScrollRange() (collapsed), and dispatches it
 * to the OffsetListeners after each offset change and each layout. The listener added in initViews
 * shifts the header content by half the offset and, in display mode 0, shrinks the left total.
 * setExpanded only records a flag that the Behavior applies on the next layout. Flings with
 * negative velocity keep their bounds and pass scroll beyond them to a HeaderFlingListener, if one
 * is set.
 */
package com.beltezo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.widget.behavior.MHeaderBehavior;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.ViewOffsetHelper;

/**
 * 报表列表顶部的NavigationBar, 配合Behavior随嵌套滚动折叠/展开
 */
public class ReportListNavBarV12 extends LinearLayout implements CoordinatorLayout.AttachedBehavior {

    /**
     * Serves both as the collapse range returned by getScrollRange and as the offset over which
     * applyCollapseScale shrinks the left total to its smallest size.
     */
    private static final float COLLAPSED_NAV_BAR_SCALE_COEF = 54.0F;//单位是dp

    //0: 只显示结余的模式, 1: 显示结余,收入和支出的模式
    public int displayMode = 0;

    /**
     * 无动作描述符
     */
    private static final int PENDING_ACTION_NONE = 0x0;

    /**
     * 收缩动作描述符
     */
    private static final int PENDING_ACTION_COLLAPSED = 0x1;

    /**
     * 扩张动作描述符
     */
    private static final int PENDING_ACTION_EXPANDED = 0x10;

    //主要内容
    public ViewGroup mHeaderContent;

    /**
     * Label of the left summary, filled with the long label text by both left setters.
     */
    public TextView mLeftTypeNameView;
    /**
     * Left amount; its color follows the panel type, and in mode 0 it is scaled as the bar
     * collapses.
     */
    public TextView mLeftTotalView;

    /**
     * The right label and amount sit inside report_list_nav_bar_right_ll, which hideRightSummary
     * and showRightSummary toggle; the label uses the short text.
     */
    public TextView mRightTypeNameView;
    public TextView mRightTotalView;

    //当前的Nav的滑动偏移
    public ViewOffsetHelper mOffsetHelper;

    //存放一些针对当前Nav的滑动偏移量变化的监听器
    public List<OffsetListener> mOffsetListeners;

    //当前的展开状态数据
    public int mExpandFlags;

    //用来处理当Fling在此控件中用完后 将后续递交的句柄
    public HeaderFlingListener mHeaderFlingListener;

    public ReportListNavBarV12(Context context) {
        super(context);
        // Both constructors inflate the layout and register the built-in offset listener, so the
        // view fields and the offset helper are ready before any setter runs.
        initViews(context);
    }

    public ReportListNavBarV12(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * 内部交互的代理方法
     */
    public static ViewOffsetHelper getOffsetHelper(ReportListNavBarV12 nav) {
        return nav.mOffsetHelper;
    }

    /**
     * 内部交互的代理方法
     */
    public static TextView getLeftTotalView(ReportListNavBarV12 nav) {
        return nav.mLeftTotalView;
    }

    /**
     * 内部交互的代理方法
     */
    public static HeaderFlingListener getFlingListener(ReportListNavBarV12 nav) {
        return nav.mHeaderFlingListener;
    }

    /**
     * 内部交互的代理方法
     */
    public static int getExpandFlags(ReportListNavBarV12 nav) {
        return nav.mExpandFlags;
    }

    public static int getDisplayMode(ReportListNavBarV12 nav) {
        return nav.displayMode;
    }

    /**
     * 内部交互的代理方法 设置当前的位置偏移量
     */
    public static void dispatchOffsetChanged(ReportListNavBarV12 nav, int offset) {
        // Runs notifyListeners; the Behavior calls this after every offset change it makes and
        // after each child layout, so listeners see the offset just applied.
        nav.notifyListeners(offset);
    }

    /**
     * Snapping uses the full scroll range, so snapToEdge's lower edge is the fully collapsed
     * offset.
     */
    private int getSnapRange() {
        return getScrollRange();
    }

    public static int getSnapRangeOf(ReportListNavBarV12 nav) {
        return nav.getSnapRange();
    }

    /**
     * 根据当前Nav的偏移量缩放视图
     *
     * @param offsetView 需要缩放的视图
     * @param offset     当前偏移量
     */
    public final void applyCollapseScale(View offsetView, float offset) {
        // A pivot at the top-left corner keeps the scaled text anchored there instead of shrinking
        // toward its center.
        offsetView.setPivotX(0);
        offsetView.setPivotY(0);

        if (offset < 0) {
            // At density 2, 54dp is 108px, so offset -54 gives a ratio of 0.5 and a scale of 1 -
            // 0.36 * 0.5 = 0.82, while the fully collapsed offset -108 gives 0.64.
            float collapsedRatio = -offset / ContextDimensionsKt.dipToPx(getContext(), COLLAPSED_NAV_BAR_SCALE_COEF);
            float scaleRatio = 1.0f - 0.36f * collapsedRatio;

            if (collapsedRatio >= 0) {
                offsetView.setScaleX(scaleRatio);
                offsetView.setScaleY(scaleRatio);
            } else {
                offsetView.setScaleX(0.80f);
                offsetView.setScaleY(0.80f);
            }
        } else {
            // A zero or positive offset restores full size, undoing any earlier shrink.
            offsetView.setScaleX(1f);
            offsetView.setScaleY(1f);
        }
    }

    public static void applyCollapseScaleOf(ReportListNavBarV12 nav, View offsetView, float offset) {
        nav.applyCollapseScale(offsetView, offset);
    }

    /**
     * 根据交易类型显示不同的金额颜色
     *
     * @param accountPanelType 账户
     */
    private void setAmountTextViewColor(int accountPanelType) {
        int textColor;
        // Type 15 is checked first, so it gets color_h even if isPayOutReport would also accept
        // it; other types get color_sui_num_list_g1 when isPayOutReport with 9 matches, else
        // color_r.
        if (accountPanelType == 15) {
            textColor = getResources().getColor(com.zenlanix.lib.base.R.color.color_h);
        } else if (ReportFilterVo.isPayOutReport(accountPanelType, 9)) {
            textColor = getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_g1);
        } else {
            textColor = getResources().getColor(com.zenlanix.lib.base.R.color.color_r);
        }
        mLeftTotalView.setTextColor(textColor);
    }

    /**
     * 获得对应账户的名称
     *
     * @param type     账户类型
     * @param longText 是否使用长文本
     */
    public final String getTypeLabel(int type, boolean longText) {
        // Types not listed in the switch return this empty string, leaving the label blank.
        String name = "";

        // Several types share one label; longText changes the result only for 12, 15, 18 and 21,
        // and the short forms of 15, 18 and 21 use the same resource.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 13:
            case 16:
            case 19:
                name = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_402);
                break;
            case 5:
            case 6:
            case 7:
            case 10:
            case 14:
            case 17:
            case 20:
                name = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_405);
                break;

            case 8:
                name = BaseApplication.application.getString(com.beltezo.trans.R.string.ReportListNavBar_res_id_2);
                break;

            case 9:
                name = BaseApplication.application.getString(com.beltezo.trans.R.string.ReportListNavBar_res_id_3);
                break;

            case 12:
                if (longText) {
                    name = BaseApplication.application.getString(com.beltezo.trans.R.string.ReportListNavBar_res_id_4);
                } else {
                    name = BaseApplication.application.getString(com.beltezo.trans.R.string.ReportListNavBar_res_id_5);
                }
                break;

            case 15:
                if (longText) {
                    name = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_7);
                } else {
                    name = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
                }
                break;
            case 18:
            case 21:
                if (longText) {
                    name = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
                } else {
                    name = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
                }
                break;
            default:
                break;
        }

        return name;
    }

    public final String getLongTypeLabel(int type) {
        return getTypeLabel(type, true);
    }

    //初始化
    public final void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views as children, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(com.beltezo.trans.R.layout.report_list_nav_bar_v12, this);

        mLeftTypeNameView = (TextView) findViewById(com.beltezo.trans.R.id.report_list_type_left_name_tv);
        mLeftTotalView = (TextView) findViewById(com.beltezo.trans.R.id.report_list_total_left_tv);

        mRightTypeNameView = (TextView) findViewById(com.beltezo.trans.R.id.report_list_type_right_name_tv);
        mRightTotalView = (TextView) findViewById(com.beltezo.trans.R.id.report_list_total_right_tv);

        mHeaderContent = (ViewGroup) findViewById(com.beltezo.trans.R.id.header_content);
        // The offset helper moves only the header content, not the bar itself, whose position is
        // set by the Behavior.
        mOffsetHelper = new ViewOffsetHelper(mHeaderContent);

        setBackgroundColor(Color.TRANSPARENT);

        // Registered first, so it runs before any listener added later. With offset -108 it sets
        // the content's top offset to 54, pushing the content down by half the offset's size.
        addOffsetListener(new OffsetListener() {
            @Override
            public void onOffsetChanged(ReportListNavBarV12 nest, int offset) {
                //设置滑动位置偏移
                getOffsetHelper(ReportListNavBarV12.this).setTopOffset(-offset / 2);

                // Mode 1 resets the total to full size, clearing any scale left from mode 0; a
                // mode change only shows here on the next offset dispatch.
                if (getDisplayMode(ReportListNavBarV12.this) == 0) {//只显示结余的模式
                    applyCollapseScaleOf(ReportListNavBarV12.this, getLeftTotalView(ReportListNavBarV12.this), offset);
                } else {//显示结余,收入和支出的模式
                    getLeftTotalView(ReportListNavBarV12.this).setScaleX(1f);
                    getLeftTotalView(ReportListNavBarV12.this).setScaleY(1f);
                }
            }
        });
    }

    /**
     * 设置结余
     *
     * @param balance     结余
     * @param panelType   交易类型
     */
    public void setLeftSummary(String balance, int panelType) {
        // The left side takes the long label and a type-dependent color, both set before the
        // amount text.
        mLeftTypeNameView.setText(getTypeLabel(panelType, true));
        setAmountTextViewColor(panelType);
        mLeftTotalView.setText(balance);
    }

    public void setRightSummary(String summary, int panelType) {
        // The right side gets the short label and keeps its current text color.
        mRightTypeNameView.setText(getTypeLabel(panelType, false));
        mRightTotalView.setText(summary);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After the superclass has laid out the children, compares the helper's layout top with
        // the content's actual top and passes the result to saveLayout.
        final boolean sizeChanged = (mOffsetHelper.getLayoutTop() != mHeaderContent.getTop());//布局是否需要重新尺寸
        mOffsetHelper.saveLayout(sizeChanged);
    }

    //只显示结余的模式
    public void hideRightSummary() {
        ((LinearLayout) findViewById(com.beltezo.trans.R.id.report_list_nav_bar_right_ll)).setVisibility(View.GONE);
        // Mode 0 uses a 34dp total; the offset listener reads the new mode on its next call.
        displayMode = 0;
        mLeftTotalView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34.0F);
    }

    //显示结余,收入和支出的模式
    public void showRightSummary() {
        ((LinearLayout) findViewById(com.beltezo.trans.R.id.report_list_nav_bar_right_ll)).setVisibility(View.VISIBLE);
        // Mode 1 uses a 22dp total, and the offset listener keeps it at full scale.
        displayMode = 1;
        mLeftTotalView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0F);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    @NonNull
    public CoordinatorLayout.Behavior getBehavior() {
        // CoordinatorLayout asks an AttachedBehavior for its behavior when the layout params have
        // none; each call here creates a fresh instance.
        return new Behavior();
    }

    public Behavior getAttachBehavior() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Returns null when the bar is not under a CoordinatorLayout or its params hold a behavior
        // of another type.
        if (params != null && params instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof Behavior) {
                return (Behavior) behavior;
            }
        }
        return null;
    }

    /**
     * 获得当前视图可供滑动的距离 此距离为自定义视图内可滑动的距离
     */
    public int getScrollRange() {
        Context context = getContext();
        // With no context the range is 0, which makes onStartNestedScroll decline every nested
        // scroll.
        if (context == null) {
            return 0;
        }
        return ContextDimensionsKt.dipToPx(context, COLLAPSED_NAV_BAR_SCALE_COEF);
    }

    /**
     * 为当前Nav的滑动位置变化加入监听器
     */
    public void addOffsetListener(OffsetListener listener) {
        // The list is created lazily; contains uses equals, so registering the same listener twice
        // is ignored.
        if (mOffsetListeners == null) {
            mOffsetListeners = new ArrayList<>();
        }

        if (mOffsetListeners.contains(listener)) {
            return;
        }

        mOffsetListeners.add(listener);
    }

    /**
     * 发送通知 通知当前Nav的位置
     *
     * @param offset 当前偏移量
     */
    public final void notifyListeners(int offset) {
        if (mOffsetListeners != null) {
            // Listeners are called in the order they were added.
            for (OffsetListener listener : mOffsetListeners) {
                listener.onOffsetChanged(ReportListNavBarV12.this, offset);
            }
        }
    }

    /**
     * 监听当前Nav的滚动偏移量变化
     */
    public interface OffsetListener {

        /**
         * 当前Nav的滚动偏移量变化
         *
         * @param nav            当前Nav
         * @param verticalOffset 垂直偏移量
         */
        void onOffsetChanged(ReportListNavBarV12 nav, int verticalOffset);
    }

    /**
     * Uses the same long label and color rules as setLeftSummary.
     */
    public void setLeftSummaryShort(String summary, int panelType) {
        mLeftTypeNameView.setText(getLongTypeLabel(panelType));
        setAmountTextViewColor(panelType);
        mLeftTotalView.setText(summary);
    }

    //设置当前此视图的Expanded属性 直接设置 直接通知外部重绘
    public void setExpanded(boolean expanded) {
        // The two flags are separate bits; only the last call before a layout counts, and
        // onLayoutChild applies the matching offset and then clears the flag.
        mExpandFlags = expanded ? ReportListNavBarV12.PENDING_ACTION_EXPANDED :
                ReportListNavBarV12.PENDING_ACTION_COLLAPSED;
        //外部布局状态改变, 直接后执行布局刷新
        requestLayout();
    }

    //使用默认的Behavior, 当前的Nav与ListView一起进行滑动, 并不是单独
    public static class Behavior extends MHeaderBehavior<ReportListNavBarV12> {

        /**
         * A single animator, created lazily by animateToOffset and reused; it is canceled when a
         * nested scroll starts and in resetFlingState.
         */
        public ValueAnimator mOffsetAnimator;

        //指定是否向上滑动,
        public boolean mScrollingUp;

        /**
         * Scroll target saved by onStopNestedScroll and cleared by onStartNestedScroll;
         * canDragView checks it.
         */
        public WeakReference<View> mNestedScrollChild;

        /**
         * Set when a fling happens during the nested scroll, so onStopNestedScroll skips snapping.
         */
        public boolean mFlungOnNestedScroll;

        /**
         * True while a fling started with negative velocity runs; it narrows the range and
         * forwards leftover scroll in setHeaderTopBottomOffset.
         */
        public boolean mForceFling;

        //当前的滑動消费状态
        public int mFlingConsumed;
        /**
         * The real bounds of that fling, saved before fling widens the range handed to the
         * superclass to the whole int range.
         */
        public int mFlingLowerBound;
        public int mFlingUpperBound;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * 位移处于范围内时 以动画滑动到最近的边界
         */
        public boolean snapToEdge(CoordinatorLayout parent, ReportListNavBarV12 appBarLayout) {
            // With a 108px range the edge is -108 and the midpoint -54, so offset -40 snaps to 0
            // and -70 snaps to -108. Offsets at 0, at the edge or outside the range return false
            // without animating.
            final int offset = getTopAndBottomOffset();
            final int offsetEdge = -getSnapRangeOf(appBarLayout);

            if (offset > offsetEdge && offset < 0) {//位移处于范围
                int targetOffset;
                if (offset >= (offsetEdge + 0) / 2) {
                    targetOffset = 0;
                } else {
                    targetOffset = offsetEdge;
                }

                // A velocity of 0 makes animateFling derive the duration from the distance and the
                // bar height.
                animateFling(parent, appBarLayout, targetOffset, 0);
                return true;
            } else {
                return false;
            }
        }

        /**
         * 当前Nav中允许滑动offset的大小
         */
        @Override
        public int getMaxDragOffset(final ReportListNavBarV12 view) {
            // Offsets are negative when collapsing, so the largest drag is the negated range.
            return -view.getScrollRange();
        }

        @Override
        public int getScrollRangeForDragFling(ReportListNavBarV12 view) {
            return view.getScrollRange();
        }

        @Override
        public void onFlingFinished(CoordinatorLayout parent, ReportListNavBarV12 appBarLayout) {
            // Ends the forced-fling state, then animates to the nearest edge if the bar stopped
            // partway.
            mForceFling = false;
            //滑动到边界
            snapToEdge(parent, appBarLayout);
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, ReportListNavBarV12 abl, int layoutDirection) {
            boolean handled = super.onLayoutChild(parent, abl, layoutDirection);

            // Applies the state requested by setExpanded. The flags are cleared afterwards, so the
            // state is applied only once. The current offset is then dispatched,
            // so listeners always match it after a layout.
            final int pendingAction = ReportListNavBarV12.getExpandFlags(abl);
            if (pendingAction != ReportListNavBarV12.PENDING_ACTION_NONE) {
                // If we have some pending offset that needs to happen, do now
                if ((pendingAction & ReportListNavBarV12.PENDING_ACTION_COLLAPSED) != 0) {//折叠
                    setHeaderTopBottomOffset(parent, abl, -abl.getScrollRange());
                } else if ((pendingAction & ReportListNavBarV12.PENDING_ACTION_EXPANDED) != 0) {//展开
                    setHeaderTopBottomOffset(parent, abl, 0);
                }
                abl.mExpandFlags = ReportListNavBarV12.PENDING_ACTION_NONE;
            }

            //设置当前Header偏移
            ReportListNavBarV12.dispatchOffsetChanged(abl, getTopAndBottomOffset());

            return handled;
        }

        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull ReportListNavBarV12 child,
                                           @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
            // Starts only for vertical scrolls, a positive range, and when the parent's height
            // minus the target's height is at most the bar's height; e.g. parent 1000, target 900
            // and bar 150 give 100 <= 150, so it starts.
            final boolean started = ((nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) > 0)
                    && child.getScrollRange() > 0//有可以偏移的范围
                    && ((parent.getHeight() - directTargetChild.getHeight()) <= child.getHeight());//movedChild的高度小于等于header的高度

            // A running offset animation is canceled so the user's scroll takes over.
            if (started) {
                if (mOffsetAnimator != null) {
                    mOffsetAnimator.cancel();
                }
            }

            // This state is reset whether or not the scroll is accepted.
            mNestedScrollChild = null;
            mFlungOnNestedScroll = false;

            mForceFling = false;
            stopNestedFling();

            return started;
        }

        /**
         * Positive dy is taken by the bar first, within minus the range to 0, and reported in
         * consumed[1] so the target scrolls only the remainder; this is skipped while mScrollingUp
         * is still set from the last onNestedScroll.
         */
        @Override
        public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ReportListNavBarV12 child,
                                      @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
            // We're scrolling down, and not currently scrolling up
            if (dy > 0 && !mScrollingUp) {
                // 从-子header.getScrollRange()开始 向下滑动
                consumed[1] = scroll(coordinatorLayout, child, dy,
                        -child.getScrollRange(), 0);
            }
        }

        /**
         * Negative dy that the target could not use, as when it is already at its top, expands the
         * bar within the same range.
         */
        @Override
        public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ReportListNavBarV12 child,
                                   @NonNull View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed) {
            if (dyUnconsumed < 0) {
                scroll(coordinatorLayout, child, dyUnconsumed,
                        -child.getScrollRange(), 0);

                // Keep track of the scrolling direction
                mScrollingUp = true;
            } else {
                mScrollingUp = false;
            }
        }

        public final void animateToOffset(CoordinatorLayout coordinatorLayout, final ReportListNavBarV12 appBarLayout,
                                          int offset, int duration) {

            final int currentOffset = getTopAndBottomOffset();
            if (currentOffset == offset) {
                if (mOffsetAnimator != null) {
                    mOffsetAnimator.cancel();
                }
            }

            // Created once; the update listener captures the coordinator and bar from this first
            // call, and later calls reuse it with those.
            if (mOffsetAnimator == null) {
                mOffsetAnimator = new ValueAnimator();
                mOffsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {

                        final int offlet = (int) animator.getAnimatedValue();
                        setHeaderTopBottomOffset(coordinatorLayout, appBarLayout, offlet);
                    }
                });
            } else {
                mOffsetAnimator.cancel();
            }

            mOffsetAnimator.setDuration(duration);
            // Int values make getAnimatedValue return an Integer, which the update listener casts.
            mOffsetAnimator.setIntValues(currentOffset, offset);
            mOffsetAnimator.start();
        }

        public final void animateFling(CoordinatorLayout coordinatorLayout, final ReportListNavBarV12 appBarLayout,
                                       int targetOffset, float velocity) {
            final int currentOffset = getTopAndBottomOffset();
            final int distance = Math.abs(currentOffset - targetOffset);

            final int duration;
            velocity = Math.abs(velocity);
            if (velocity > 0) {
                // With a velocity the duration is distance over speed: 108px at 2160px/s gives
                // 50ms.
                duration = Math.round(1000 * (distance / velocity));
            } else {
                // Without a velocity, a distance of 54 on a 150px bar gives (0.36 + 1) * 150 =
                // 204ms.
                final float distanceRatio = (float) distance / appBarLayout.getHeight();
                duration = (int) ((distanceRatio + 1) * 150);
            }

            animateToOffset(coordinatorLayout, appBarLayout, targetOffset, duration);
        }


        @Override
        public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ReportListNavBarV12 child,
                                        @NonNull View target, float velocityX, float velocityY) {
            // For positive velocity while not fully collapsed, the bar takes the fling over minus
            // the range to 0 with the velocity negated, so fling enters its forced path; returning
            // true keeps the target from flinging itself.
            if (velocityY > 0 && (getTopAndBottomOffset() > -child.getScrollRange())) {
                // 向下滑动 继续执行滑动
                fling(coordinatorLayout, child, -child.getScrollRange(), 0, -velocityY);
                mFlungOnNestedScroll = true;
                return true;
            }
            return false;
        }

        @Override
        public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ReportListNavBarV12 child,
                                     @NonNull View target, float velocityX, float velocityY, boolean consumed) {
            // Any nested fling marks the scroll as flung; returning false leaves the fling to the
            // target.
            mFlungOnNestedScroll = true;
            return false;
        }

        @Override
        public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ReportListNavBarV12 abl,
                                       @NonNull View target) {
            // Snaps only when no fling ran during this nested scroll.
            if (!mFlungOnNestedScroll) {
                snapToEdge(coordinatorLayout, abl);
            }
            mScrollingUp = false;


            // Held weakly for canDragView, so the behavior does not keep the target view alive.
            mNestedScrollChild = new WeakReference<>(target);
        }

        @Override
        public boolean canDragView(ReportListNavBarV12 view) {
            // With a saved target, the bar can be dragged only if the target is shown, cannot
            // scroll further toward its top and the bar is not fully collapsed; with none,
            // dragging is always allowed.
            if (mNestedScrollChild != null) {
                View scrollChild = mNestedScrollChild.get();
                return scrollChild != null && scrollChild.isShown()
                        && !ViewCompat.canScrollVertically(scrollChild, -1)
                        && getTopAndBottomOffset() > -view.getScrollRange();
            } else {
                return true;
            }
        }

        /**
         * 重写 此view并不滑动 直接重写布局的偏移量
         *
         * @param coordinatorLayout 父布局
         * @param appBarLayout      当前Nav
         * @param newOffset         新的偏移量
         * @param minOffset         最小偏移量
         * @param maxOffset         最大偏移量
         * @return 实际消费的距离
         */
        @Override
        public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, ReportListNavBarV12 appBarLayout, int newOffset, int minOffset, int maxOffset) {

            // The offset before the change, used below to work out the overflow.
            final int curOffset = getTopAndBottomOffset();
            if (mForceFling) {
                // 这里定义了当前的nestedScrollView改用Fling引起的滑动时MaxOffset和MinOffset的的范围
                minOffset = Math.max(mFlingLowerBound, minOffset);
                maxOffset = Math.min(mFlingUpperBound, maxOffset);
            }

            // A new range has been requested, use it...
            final int consumed = super.setHeaderTopBottomOffset(coordinatorLayout, appBarLayout, newOffset, minOffset, maxOffset);


            //设置当前Header偏移
            ReportListNavBarV12.dispatchOffsetChanged(appBarLayout, getTopAndBottomOffset());

            // Without a forced fling or a listener, unconsumed stays 0 and the result is just the
            // superclass's consumed value.
            int unconsumed = 0;
            if (mForceFling && ReportListNavBarV12.getFlingListener(appBarLayout) != null) {//当前的滑动来自外部的ListView

                // Example: curOffset -100, newOffset -130, consumed 8 and mFlingConsumed 0 give
                // -22, which goes to the listener; its return value r is added to the result and
                // -r to mFlingConsumed, which is subtracted on the next step of the same fling.
                unconsumed = newOffset - curOffset + consumed - mFlingConsumed;
                if (unconsumed != 0) {
                    // Let the listener handle the unhandled scroll
                    unconsumed = ReportListNavBarV12.getFlingListener(appBarLayout)
                            .consumeUnhandledFling(appBarLayout, newOffset, unconsumed);
                }
                mFlingConsumed += -unconsumed;
            }

            return consumed + unconsumed;//返回实际消费的距离
        }

        /**
         * 重置fling状态
         */
        @Override
        public void resetFlingState() {
            super.resetFlingState();
            if (mOffsetAnimator != null) {
                mOffsetAnimator.cancel();

            }

            // Also ends the forced fling, so later offset changes are checked only against their
            // own range.
            mForceFling = false;
            stopNestedFling();
        }

        @Override
        public boolean fling(CoordinatorLayout coordinatorLayout, ReportListNavBarV12 appBarLayout, int minOffset, int maxOffset, float velocityY) {
            // The superclass gets an unbounded range so the fling keeps going past the bar's
            // limits; setHeaderTopBottomOffset re-clamps to the saved bounds and forwards the
            // rest. mFlingConsumed restarts at 0 for each such fling.
            if (velocityY < 0) {//这里处理下向上的Fling
                mForceFling = true;
                mFlingConsumed = 0;
                mFlingLowerBound = minOffset;
                mFlingUpperBound = maxOffset;

                minOffset = Integer.MIN_VALUE;
                maxOffset = Integer.MAX_VALUE;
            }

            return super.fling(coordinatorLayout, appBarLayout, minOffset, maxOffset, velocityY);
        }
    }

    //控制scroll与fling
    public interface HeaderFlingListener {
        /**
         * @param header          当前Behavior的headerView
         * @param totalOffset     标准的offset值
         * @param unHandledOffset 还未处理的offset 此为交给外部自己进行处理
         */
        int consumeUnhandledFling(ReportListNavBarV12 header, int totalOffset, int unHandledOffset);
    }

    //设置当前控件与外部滚动之间的fling交互句柄
    public void setOnHeaderFlingUnConsumedListener(HeaderFlingListener listener) {
        // With no listener set, a forced fling is still clamped but nothing beyond the bounds is
        // forwarded.
        mHeaderFlingListener = listener;
    }

}
