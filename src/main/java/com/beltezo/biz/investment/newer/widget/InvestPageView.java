/*
 * A FrameLayout that holds an InterceptViewPager with a row of page indicator images, and keeps an
 * InvestTendencyChartView as the first entry of pageViews. Construction inflates the layout,
 * registers the page-change listener, creates the chart and enables the first indicator. On each
 * page selection the listener moves the enabled state to that page's indicator.
 */
package com.beltezo.biz.investment.newer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.trans.R;
import com.beltezo.widget.InterceptViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分页指示器和趋势图表的视图
 */
public class InvestPageView extends FrameLayout {
    public InterceptViewPager viewPager;
    public LinearLayout indicatorLayout;
    public ImageView[] indicators;
    public int currentPage;

    public InvestTendencyChartView tendencyChartView;

    public List<View> pageViews = new ArrayList<>(2);

    public boolean initialized = false;//是否已初始化


    public InvestPageView(@NonNull Context context) {
        this(context, null);
    }

    public InvestPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public final void initViews(){
        // Inflated with attachToRoot false and added explicitly below, so the returned view is the
        // layout's own root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.invest_page_view_layout, this, false);
        viewPager = view.findViewById(R.id.pager);
        indicatorLayout = view.findViewById(R.id.indicator_ly);

        // Field initializers run before the constructor body, so pageChangeListener is already
        // non-null here even though it is declared further down.
        viewPager.addOnPageChangeListener(pageChangeListener);

        addView(view);

        // The chart must be added to pageViews before initIndicators, which sizes the indicator
        // array from that list.
        tendencyChartView = new InvestTendencyChartView(getContext());
        pageViews.add(tendencyChartView);

        initIndicators();
    }

    /**
     * Takes the first pageViews.size() children of indicatorLayout as ImageViews, so the layout
     * needs at least that many image children in page order. All start disabled and then page 0 is
     * enabled, so pageViews must not be empty.
     */
    public final void initIndicators(){
        indicators = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(false);
        }

        currentPage = 0;
        indicators[0].setEnabled(true);
    }

    public void setTendencyChartShowType(int type) {
        if (tendencyChartView != null) {
            tendencyChartView.setShowType(type);
        }
    }

    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The modulo maps the position into pageViews' range: with one page view, every
            // position maps to 0. The chart animation checks the raw position and runs only when
            // it is exactly 1.
            handlePageSelected(position % pageViews.size());
            if (position == 1){
                tendencyChartView.doAnim();
            }
        }

        // Out-of-range positions are ignored. For a new page it enables that page's indicator and
        // disables the previous one. Selecting the current page changes nothing.
        public final void handlePageSelected(int position) {
            if (position < 0 || position > pageViews.size() - 1) {
                return;
            }
            if (currentPage != position) {
                indicators[position].setEnabled(true);
                indicators[currentPage].setEnabled(false);
                currentPage = position;
            }
        }

    };
}
