/*
 * Header for the transaction page: a two-page pager with a summary panel (balance, income, payout)
 * on page 0 and a SuperTransTrendView on page 1, plus two indicator dots. The pager's adapter
 * serves the fixed pageViews list. onPageSelected updates the dots, starts the chart animation,
 * fades a header mask in or out in the host activity and forwards the position to an optional
 * callback. Scroll-state changes set a flag so that page-change events are logged only for user
 * swipes. Callers push text through setHeaderData and chart data through setTrendData.
 */
package com.beltezo.biz.supertransactiontemplate.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.trans.R;
import com.beltezo.widget.InterceptViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker6;
import unnamed.FilterConfig;

/**
 * 流水页头部的数据面板与趋势图面板分页视图
 */
public class SuperTransPageView extends FrameLayout implements ViewPager.OnPageChangeListener {
    public Context context;

    public InterceptViewPager pager;
    public LinearLayout indicatorLayout;

    /**
     * Holds exactly two views in fixed order: the header at index 0 and the trend view at index 1.
     * The adapter and updateDots both depend on that order.
     */
    public List<View> pageViews = new ArrayList<>();
    public TextView balanceValueView;
    public TextView balanceLabelView;
    public TextView incomeValueView;
    public TextView incomeLabelView;
    public TextView payoutValueView;
    public TextView payoutLabelView;
    public SuperTransTrendView trendView;

    public View dotLeft;
    public View dotRight;

    public String balanceValue;
    public String balanceLabel;
    public String incomeValue;
    public String incomeLabel;
    public String payoutValue;
    public String payoutLabel;

    /**
     * Set while a user drag is settling, so onPageSelected can tell a swipe from a programmatic
     * setCurrentItem.
     */
    public boolean trendPageSwiped;
    public int lastScrollState;

    public OnPageChangeCallback pageChangeCallback;

    public SuperTransPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SuperTransPageView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false and then added explicitly, so rootView is the inflated
        // layout itself and its children can be looked up on it.
        View rootView = inflater.inflate(R.layout.super_trans_page_view_layout, this, false);
        pager = rootView.findViewById(R.id.pager);
        indicatorLayout = rootView.findViewById(R.id.indicator_ll);
        dotLeft = rootView.findViewById(R.id.dot_left);
        dotRight = rootView.findViewById(R.id.dot_right);

        addView(rootView);

        View headerView = inflater.inflate(R.layout.common_trans_header_layout, null);
        balanceValueView = headerView.findViewById(R.id.balance_rmv);
        balanceLabelView = headerView.findViewById(R.id.balance_label_tv);
        incomeValueView = headerView.findViewById(R.id.total_income_tv);
        incomeLabelView = headerView.findViewById(R.id.income_label_tv);
        payoutValueView = headerView.findViewById(R.id.total_payout_tv);
        payoutLabelView = headerView.findViewById(R.id.payout_label_tv);

        trendView = new SuperTransTrendView(context);
        // When the chart reports that it can take touches, paging is turned off so horizontal
        // drags reach the chart instead of flipping pages; paging comes back when the chart
        // releases touch.
        trendView.setOnTouchableListener(new SuperTransTrendView.OnTouchableChangedListener() {
            @Override
            public void onTouchableChanged(boolean canTouch) {
                if (canTouch) {
                    pager.setPagingEnabled(false);
                } else {
                    pager.setPagingEnabled(true);
                }
            }
        });
        pageViews.add(headerView);
        pageViews.add(trendView);

        pager.setAdapter(new PageAdapter());
        pager.addOnPageChangeListener(this);

        updateDots();
    }

    /**
     * 更新左右指示器
     */
    public final void updateDots() {
        // Uses the current item modulo the page count: with two pages, item 0 lights the left dot
        // and item 1 lights the right one.
        if (pager.getCurrentItem() % pageViews.size() == 0) {
            dotLeft.setEnabled(true);
            dotRight.setEnabled(false);
        } else {
            dotLeft.setEnabled(false);
            dotRight.setEnabled(true);
        }
    }

    public final void refreshHeader() {
        balanceValueView.setText(balanceValue);
        balanceLabelView.setText(balanceLabel);
        incomeValueView.setText(incomeValue);
        incomeLabelView.setText(incomeLabel);
        payoutValueView.setText(payoutValue);
        payoutLabelView.setText(payoutLabel);

        // Visibility depends only on the label. An empty label hides both the label and its value,
        // and INVISIBLE keeps their space so the other columns do not shift.
        balanceValueView.setVisibility(TextUtils.isEmpty(balanceLabel) ? INVISIBLE : VISIBLE);
        balanceLabelView.setVisibility(TextUtils.isEmpty(balanceLabel) ? INVISIBLE : VISIBLE);
        incomeValueView.setVisibility(TextUtils.isEmpty(incomeLabel) ? INVISIBLE : VISIBLE);
        incomeLabelView.setVisibility(TextUtils.isEmpty(incomeLabel) ? INVISIBLE : VISIBLE);
        payoutValueView.setVisibility(TextUtils.isEmpty(payoutLabel) ? INVISIBLE : VISIBLE);
        payoutLabelView.setVisibility(TextUtils.isEmpty(payoutLabel) ? INVISIBLE : VISIBLE);
    }

    public void setHeaderData(String balanceValue, String balanceLabel,
                              String incomeValue, String incomeLabel,
                              String payoutValue, String payoutLabel) {
        this.balanceValue = balanceValue;
        this.balanceLabel = balanceLabel;
        this.incomeValue = incomeValue;
        this.incomeLabel = incomeLabel;
        this.payoutValue = payoutValue;
        this.payoutLabel = payoutLabel;

        refreshHeader();
    }

    public final void setHeaderMaskVisibility(int visibility) {
        // The mask lives in the host activity's layout, so nothing happens when the context is not
        // an Activity or the mask view is not found. The change fades over 200 ms.
        if (getContext() instanceof Activity) {
            View maskView = ((Activity) getContext()).findViewById(com.zenlanix.lib.base.R.id.header_background_mash);
            if (maskView != null) {
                maskView.setVisibility(visibility);
                Animation animation = null;
                if (visibility == View.VISIBLE) {
                    animation = new AlphaAnimation(0, 1);
                } else {
                    animation = new AlphaAnimation(1, 0);
                }

                animation.setDuration(200);
                maskView.startAnimation(animation);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateDots();
        // The trend page animates its chart each time it is selected and shows the header mask;
        // the summary page hides the mask.
        if (position == 1) {
            if (trendPageSwiped) {
                EventTracker6.logClickEvent("流水页_趋势图面板");
            }
            trendView.doAnim();
            setHeaderMaskVisibility(View.VISIBLE);
        } else {
            if (trendPageSwiped) {
                EventTracker6.logClickEvent("流水页_数据面板");
            }
            setHeaderMaskVisibility(View.GONE);
        }

        if (pageChangeCallback != null) {
            pageChangeCallback.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag that turns into settling marks a user swipe. onPageSelected fires before the
        // settle reaches idle, so the flag is still set when it is read, and settling to idle
        // clears it. A smooth programmatic scroll never passes through dragging, so it is not
        // logged.
        if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            trendPageSwiped = true;
        } else if (lastScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            trendPageSwiped = false;
        }
        lastScrollState = state;
    }

    /**
     * Only hides the indicator and blocks paging; the current page is left as it is, so a caller
     * that hides the trend page while it is shown should also call setPageIndex(0).
     */
    public void setHideTrendPage(boolean isHide) {
        if (isHide) {
            indicatorLayout.setVisibility(GONE);
            pager.setPagingEnabled(false);
        } else {
            indicatorLayout.setVisibility(VISIBLE);
            pager.setPagingEnabled(true);
        }
    }

    public void setOnPageChangeCallback(OnPageChangeCallback pageChangeCallback) {
        this.pageChangeCallback = pageChangeCallback;
    }

    public void setPageIndex(int index) {
        // Any index other than 1 selects page 0.
        if (index == 1) {
            pager.setCurrentItem(1);
        } else {
            pager.setCurrentItem(0);
        }
    }

    public void setTrendData(FilterConfig sourceData) {
        trendView.setLabel(sourceData.getName());

        // isEnabled decides whether decimals are formatted.
        if (sourceData.isEnabled()) {
            trendView.setFormatDecimal(true);
        } else {
            trendView.setFormatDecimal(false);
        }
        trendView.setTimePeriod(sourceData.getType());
        trendView.setTendencyData(sourceData.getItems());

        // The chart animates at once only if the trend page is on screen; otherwise onPageSelected
        // runs the animation when the user reaches it.
        if (pager.getCurrentItem() == 1) {
            trendView.doAnim();
        }
    }

    /**
     * Each position maps to a fixed view from pageViews rather than a newly built one.
     * isViewFromObject therefore compares identity, and destroyItem removes that same instance.
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position % pageViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position % pageViews.size());
            container.addView(view);
            return view;
        }

    }

    public interface OnPageChangeCallback {
        void onPageSelected(int position);
    }
}
