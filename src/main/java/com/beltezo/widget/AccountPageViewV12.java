/*
 * A two-page pager showing a summary board and a trend chart, with two dots marking the current
 * page. init inflates the layout, builds both pages in pages and serves them through PageAdapter.
 * It also reads ShowStatusHelper to reopen the chart page. onPageSelected updates the dots,
 * animates the chart, toggles a header mask in the host Activity and stores which page is shown.
 * onPageScrollStateChanged records whether a change came from a user drag, so only dragged changes
 * are logged as click events.
 */
package com.beltezo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.trans.R;
import com.beltezo.widget.v12.chart.TrendView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.SupportHideListener;
import unnamed.EventTracker6;
import unnamed.FilterConfig;
import unnamed.ShowStatusHelper;

/**
 * 流水Tab内数据切换页
 *
 */
public class AccountPageViewV12 extends FrameLayout implements ViewPager.OnPageChangeListener {
    public Context context;
    public OnHideMoneyChangedListener hideMoneyListener;
    public InterceptViewPager pager;

    public LinearLayout indicatorLayout;
    public View leftDot;
    public View rightDot;

    public CommonTopBoardLayout topBoard;
    public TrendView trendView;

    /**
     * The order is fixed: index 0 is the board and index 1 is the chart. The checks for position 1
     * elsewhere rely on this.
     */
    public List<View> pages = new ArrayList<>();

    /**
     * Holds the last scroll state that onPageScrollStateChanged received, so the next call can
     * compare against it.
     */
    public int pageState;
    /**
     * Set when a drag turns into settling and cleared when settling ends, and read by
     * onPageSelected.
     */
    public boolean wasDragging;

    public AccountPageViewV12(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AccountPageViewV12(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching and then added explicitly with addView.
        View root = inflater.inflate(R.layout.account_page_view_layout_v12, this, false);
        pager = (InterceptViewPager) root.findViewById(R.id.pager);
        indicatorLayout = (LinearLayout) root.findViewById(R.id.indicator_ll);
        leftDot = root.findViewById(R.id.dot_left);
        rightDot = root.findViewById(R.id.dot_right);

        addView(root);

        topBoard = new CommonTopBoardLayout(context);

        trendView = new TrendView(context);
        // While the chart reports that it is touchable, paging is turned off so horizontal
        // gestures reach the chart.
        trendView.setOnTouchableListener(new TrendView.OnTouchableChangedListener() {
            @Override
            public void onTouchableChanged(boolean enabled) {
                if (enabled) {
                    pager.setPagingEnabled(false);
                } else {
                    pager.setPagingEnabled(true);
                }
            }
        });

        pages.add(topBoard);
        pages.add(trendView);

        pager.setAdapter(new PageAdapter());
        pager.addOnPageChangeListener(this);

        // Restores the chart page if it was shown last, and explicitly shows the header mask that
        // belongs with it.
        if (ShowStatusHelper.isMainShown()) {
            pager.setCurrentItem(1);
            setHeaderMaskVisibility(View.VISIBLE);
        }

        updateDotState();
    }

    public final void updateDotState() {
        // 当前为第一页时点亮左侧指示点，否则点亮右侧指示点
        if (pager.getCurrentItem() % pages.size() == 0) {
            leftDot.setEnabled(true);
            rightDot.setEnabled(false);
        } else {
            leftDot.setEnabled(false);
            rightDot.setEnabled(true);
        }
    }

    /**
     * 设置顶部看板数据
     * @param boardDataList 看板显示数据
     * @param isSupportHideMoney 是否支持隐藏看板金额
     * @param hideMoney 看板是否隐藏金额
     */
    public void setTopBoardData(ArrayList<Pair<String, String>> boardDataList, boolean isSupportHideMoney, boolean hideMoney) {
        // When hiding is unsupported, a null listener is passed and the hideMoney flag is not
        // applied.
        if (isSupportHideMoney) {
            topBoard.setSupportHide(new SupportHideListener() {
                @Override
                public void onChange() {
                    toggleHideMoney();
                }
            });
            topBoard.setHideAmount(hideMoney);
        } else {
            topBoard.setSupportHide(null);
        }

        topBoard.setTopBoardData(boardDataList);
    }

    /**
     * 设置趋势图数据
     * @param filterConfig 趋势图数据
     * @param hideMoney 是否隐藏金额
     */
    public void setTrendData(FilterConfig filterConfig, boolean hideMoney) {
        int trendType;
        // Maps the filter type to a chart period: 1 gives 1, 5 gives 3, and any other type gives
        // 2.
        switch (filterConfig.getType()) {
            case 1:
                trendType = 1;
                break;
            case 5:
                trendType = 3;
                break;
            default:
                trendType = 2;
                break;
        }
        trendView.setHideMoney(hideMoney);
        trendView.setLabel(filterConfig.getName());
        trendView.setFormatDecimal(filterConfig.isEnabled());
        trendView.setTimePeriod(trendType);
        trendView.setTendencyData(filterConfig.getItems());
        // Animates immediately only if the chart page is showing; otherwise onPageSelected
        // animates it when the page is reached.
        if (pager.getCurrentItem() == 1) {
            trendView.doAnim();
        }
    }

    public class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo maps a position onto the two fixed page views. Since getCount equals
            // pages.size(), positions are already in range.
            int posIndex = position % pages.size();
            View page = pages.get(posIndex);
            // The same view instances are added every time, which is why destroyItem must remove
            // them before they can be added again.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int posIndex = position % pages.size();
            container.removeView(pages.get(posIndex));
        }
    }

    /**
     * Flips the stored preference and notifies the listener. This method does not call
     * topBoard.setHideAmount itself.
     */
    public final void toggleHideMoney() {
        boolean old = AppPreferences.isAccountMoneyHidden();

        boolean hide = !old;
        AppPreferences.setAccountMoneyHidden(hide);
        if (hideMoneyListener != null) {
            hideMoneyListener.onHideMoneyChanged(hide);
        }
    }

    public final void setHeaderMaskVisibility(int visibility) {
        // Works only when hosted directly in an Activity, looking up the mask view by id in the
        // whole window; otherwise it does nothing.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            View headerMask = activity.findViewById(com.zenlanix.lib.base.R.id.header_background_mash);
            if (headerMask != null) {
                headerMask.setVisibility(visibility);
                Animation anim;
                // Fades in when shown and fades out when hidden, over 200 ms in both cases.
                if (visibility == View.VISIBLE) {
                    anim = new AlphaAnimation(0f, 1f);
                } else {
                    anim = new AlphaAnimation(1f, 0f);
                }
                anim.setDuration(200);
                headerMask.startAnimation(anim);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateDotState();
        // Position 1 is the chart page, the second entry in pages.
        if (position == 1) { // 显示趋势图面板
            if (wasDragging) {
                EventTracker6.logClickEvent("流水页_趋势图面板");
            }
            trendView.doAnim();
            setHeaderMaskVisibility(View.VISIBLE);
            ShowStatusHelper.setMainShown(true);
        } else {// 显示流水顶部数据面板
            if (wasDragging) {
                EventTracker6.logClickEvent("流水页_数据面板");
            }
            setHeaderMaskVisibility(View.GONE);
            ShowStatusHelper.setMainShown(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the transition from a drag to settling marks the change as user-driven, and
        // settling to idle resets the mark.
        if (pageState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            wasDragging = true;
        } else if (pageState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            wasDragging = false;
        }
        pageState = state;
    }

    /**
     * 设置是否隐藏趋势图
     */
    public void setHideTrendPage(boolean hide) {
        // Hides the dots and locks paging but leaves the current page as it is.
        if (hide) {
            indicatorLayout.setVisibility(View.GONE);
            pager.setPagingEnabled(false);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            pager.setPagingEnabled(true);
        }
    }

    public void setPageIndex(int index) {
        switch (index) {
            case 1:
                pager.setCurrentItem(1);
                break;

            // Any index other than 1 falls through to the board page.
            default:
            case 0:
                pager.setCurrentItem(0);
                break;
        }
    }

    /**
     * 设置隐藏金额变化监听器
     */
    public void setOnHideMoneyChangedListener(OnHideMoneyChangedListener l) {
        hideMoneyListener = l;
    }

    /**
     * 隐藏金额变化监听器
     *
     */
    public interface OnHideMoneyChangedListener {
        void onHideMoneyChanged(boolean hideMoney);
    }

    public void setOnPageChangeCallback(PageChangeCallback callback) {
    }

    public interface PageChangeCallback {
    }
}
