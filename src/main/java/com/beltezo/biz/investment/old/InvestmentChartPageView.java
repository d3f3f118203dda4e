/*
 * Builds a two-page swipeable header for an investment screen: a text page of profit and total
 * figures and a chart page wrapping an InvestmentChartView, with a row of indicator dots beneath.
 * The constructor inflates both pages into pageViews, installs a ChartPagerAdapter that serves
 * pages straight from that list, and then binds existing indicator children as dots. Callers pick
 * a mode with setShowType, which relabels the text page and sets the chart's mode; the stored
 * showType then decides how updateProfitInfo and updateInfoWithPreDayPrice format the stable and
 * variable figures. Signed values are coloured red when positive, green when negative and a minor
 * colour at zero, and paging is switched off while the chart accepts touch.
 */
package com.beltezo.biz.investment.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.trans.R;
import com.beltezo.widget.InterceptViewPager;
import com.beltezo.widget.InvestmentChartView;

import java.util.ArrayList;

import unnamed.BaseApplication;
import unnamed.MoneyFormatUtil;

public class InvestmentChartPageView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Serves every page to the ViewPager; its count is the list size, so it must be notified
     * whenever pageViews changes.
     */
    public ChartPagerAdapter pagerAdapter;
    public InterceptViewPager viewPager;
    /**
     * Ordered page list shared by the adapter, the dot logic and setChartViewVisible: the info
     * page is added first and the chart page second.
     */
    public ArrayList<View> pageViews;
    public View infoHeaderView;
    public TextView profitLabel, profitValue, totalSumLabel, totalSumValue, totalCostLabel, totalCostValue,
            totalMarketValueLabel, totalMarketValue, stableProfitLossLabel, stableProfitLossValue,
            variableProfitLossLabel, variableProfitLossValue, preDayPriceLabel, preDayPriceValue;
    public View chartHeaderView;
    /**
     * One entry per page at initDots time; the selected page's dot is the disabled one, all others
     * are enabled.
     */
    public ImageView[] dotViews;
    /**
     * Index of the currently disabled (selected) dot, kept in step with the pager by
     * onPageSelected.
     */
    public int currentDot;
    public LinearLayout indicatorLayout;
    public LayoutInflater layoutInflater;
    public InvestmentChartView investmentChartView;

    /**
     * Starts at 0, but the info page keeps its layout labels until setShowType is called; the
     * update methods read this value to choose formatting.
     */
    public int showType = 0;

    /**
     * initViews must run before initAdapter, because the adapter and initDots both read pageViews
     * and indicatorLayout, which initViews fills.
     */
    public InvestmentChartPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutInflater = LayoutInflater.from(context);
        initViews();
        initAdapter() ;
    }



    @SuppressLint("InflateParams")
    public final void initViews() {
        // Inflated without a parent, so the layout's root layout parameters are not applied;
        // addView then attaches it to this FrameLayout with its default parameters.
        View container = layoutInflater.inflate(R.layout.investment_chart_page_layout, null);
        viewPager = (InterceptViewPager) container.findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) container.findViewById(R.id.indicator_ll);
        addView(container);

        pageViews = new ArrayList<View>();

        infoHeaderView = layoutInflater.inflate(R.layout.investment_info_header, null);
        profitLabel = (TextView) infoHeaderView.findViewById(R.id.profit_label_tv);
        profitValue = (TextView) infoHeaderView.findViewById(R.id.profit_value_tv);

        stableProfitLossLabel  = (TextView) infoHeaderView.findViewById(R.id.stable_profit_loss_label);
        stableProfitLossValue = (TextView) infoHeaderView.findViewById(R.id.stable_profit_loss_tv);

        variableProfitLossLabel = (TextView) infoHeaderView.findViewById(R.id.variable_profit_loss_label);
        variableProfitLossValue = (TextView) infoHeaderView.findViewById(R.id.variable_profit_loss_tv);

        totalSumLabel = (TextView) infoHeaderView.findViewById(R.id.total_sum_label);
        totalSumValue = (TextView) infoHeaderView.findViewById(R.id.total_sum_tv);
        totalCostLabel = (TextView) infoHeaderView.findViewById(R.id.total_cost_label);
        totalCostValue = (TextView) infoHeaderView.findViewById(R.id.total_cost_tv);
        totalMarketValueLabel = (TextView) infoHeaderView.findViewById(R.id.total_market_value_label_tv);
        totalMarketValue = (TextView) infoHeaderView.findViewById(R.id.total_market_value_tv);

        preDayPriceLabel = (TextView) infoHeaderView.findViewById(R.id.pre_day_price_label_tv);
        preDayPriceValue = (TextView) infoHeaderView.findViewById(R.id.pre_day_price_tv);
        // The info page becomes position 0 in the pager and matches dot 0.
        pageViews.add(infoHeaderView);

        chartHeaderView = layoutInflater.inflate(R.layout.investment_chart_header, null);
        investmentChartView = (InvestmentChartView) chartHeaderView.findViewById(R.id.investment_chart_view);
        // When the chart reports that it accepts touch, paging is turned off, and it is turned
        // back on when the chart stops, so a drag goes to one or the other.
        investmentChartView.setOnTouchableListener(new InvestmentChartView.OnTouchableListener() {

            @Override
            public void onTouchableChanged(boolean enableTouch) {
                if (enableTouch) {
                    viewPager.setPagingEnabled(false);
                } else {
                    viewPager.setPagingEnabled(true);
                }
            }
        });
        // The chart page becomes position 1; setChartViewVisible can later remove and re-append
        // it.
        pageViews.add(chartHeaderView);

    }

    /**
     * Binds the first pageViews.size() children of indicatorLayout as dots, so the layout needs at
     * least that many ImageView children and pageViews must not be empty, since dot 0 is disabled
     * at the end. With the two default pages, dots 0 and 1 are enabled and then dot 0 is disabled
     * to mark page 0 as selected.
     */
    public final void initDots() {
        dotViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            dotViews[i] = (ImageView) indicatorLayout.getChildAt(i);
            dotViews[i].setEnabled(true);
        }

        currentDot = 0;
        dotViews[currentDot].setEnabled(false);
    }

    /**
     * Creates the adapter over pageViews and registers this view as page-change listener before
     * the dots are bound, so later page selections move the indicator.
     */
    public final void initAdapter() {
        pagerAdapter = new ChartPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        initDots() ;
    }


    /**
     * Ignores positions outside the page list and repeats of the current page. Example: with
     * currentDot 0 and position 1, dot 1 is disabled, dot 0 is re-enabled and currentDot becomes
     * 1.
     */
    private void setCurrentDot(int position) {
        if (position < 0 || position > pageViews.size() - 1 || currentDot == position) {
            return;
        }

        dotViews[position].setEnabled(false);
        dotViews[currentDot].setEnabled(true);

        currentDot = position;
    }

    /**
     * Passes the series straight to the chart's setYearData; no copying or checking happens here.
     */
    public void setChartData(long[] xLabels, double origin, double[] fundData, double[] markData) {
        investmentChartView.setYearData(xLabels, origin, fundData, markData);
    }

    /**
     * Passes index points and the mark visibility flag straight to the chart's setIndexData.
     */
    public void updateChartData(long[] xLabels, double[] points, boolean markVisible) {
        investmentChartView.setIndexData(xLabels, points, markVisible);
    }

    /**
     * Rounds to two places first, so the sign test sees the rounded value; a positive value gets
     * an explicit "+" while negatives carry the minus from %.2f, e.g. 5 shows as "+5.00" in red.
     * Nothing is drawn when valueTv is null, and labelTv is coloured to match the value.
     */
    public final void setProfitAmountText(TextView labelTv, TextView valueTv, double amount) {
        if (valueTv != null) {
            amount = MoneyFormatUtil.roundToScale(amount, 2);
            if (amount > 0) {
                labelTv.setTextColor(getResources().getColor(R.color.text_color_red));
                valueTv.setTextColor(getResources().getColor(R.color.text_color_red));
                valueTv.setText(String.format("+%.2f", amount));
            } else if (amount < 0) {
                labelTv.setTextColor(getResources().getColor(R.color.text_color_green));
                valueTv.setTextColor(getResources().getColor(R.color.text_color_green));
                valueTv.setText(String.format("%.2f", amount));
            } else {
                labelTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                valueTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                valueTv.setText(String.format("%.2f", amount));
            }
        }
    }

    /**
     * Expects a fraction and multiplies by 100 before rounding, so 0.0523 becomes 5.23 and is
     * shown as "+5.23%" in red; the %% in the format prints a literal percent sign.
     */
    public final void setPercentText(TextView labelTv, TextView valueTv, double amount) {
        if (valueTv != null) {
            amount = MoneyFormatUtil.roundToScale(amount * 100, 2);
            if (amount > 0) {
                labelTv.setTextColor(getResources().getColor(R.color.text_color_red));
                valueTv.setTextColor(getResources().getColor(R.color.text_color_red));
                valueTv.setText(String.format("+%.2f%%", amount));
            } else if (amount < 0) {
                labelTv.setTextColor(getResources().getColor(R.color.text_color_green));
                valueTv.setTextColor(getResources().getColor(R.color.text_color_green));
                valueTv.setText(String.format("%.2f%%", amount));
            } else {
                labelTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                valueTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                valueTv.setText(String.format("%.2f%%", amount));
            }
        }
    }

    /**
     * Applies the same rounding, sign colouring and "+" prefix as setProfitAmountText;
     * updateProfitInfo uses it for the variable figure outside showType 1.
     */
    public final void setProfitLossAmountText(TextView labelTv, TextView valueTv, double amount) {
        if (valueTv != null) {
            amount = MoneyFormatUtil.roundToScale(amount, 2);
            if (amount > 0) {
                labelTv.setTextColor(getResources().getColor(R.color.text_color_red));
                valueTv.setTextColor(getResources().getColor(R.color.text_color_red));
                valueTv.setText(String.format("+%.2f", amount));
            } else if (amount < 0) {
                labelTv.setTextColor(getResources().getColor(R.color.text_color_green));
                valueTv.setTextColor(getResources().getColor(R.color.text_color_green));
                valueTv.setText(String.format("%.2f", amount));
            } else {
                labelTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                valueTv.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                valueTv.setText(String.format("%.2f", amount));
            }
        }
    }

    /**
     * Leaves the text colour untouched and prints with String.valueOf, which gives Java's shortest
     * double form rather than fixed decimals, so 12.5 shows as "12.5" and values of 1e7 or more
     * use scientific notation.
     */
    public final void setValueText(TextView textView, double value, int scale) {
        if (textView != null) {
            value = MoneyFormatUtil.roundToScale(value, scale);
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * Shared red, green and minor colour mapping for a signed number, with zero taking the minor
     * colour.
     */
    public final int getProfitColor(double profit) {
        if (profit > 0) {
            return getResources().getColor(R.color.text_color_red);
        } else if (profit < 0) {
            return getResources().getColor(R.color.text_color_green);
        } else {
            return getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor);
        }
    }

    /**
     * The colour is chosen from the rounded value, then the same value is printed with
     * String.valueOf.
     */
    public final void setColoredValueText(TextView textView, double value, int scale) {
        if (textView != null) {
            value = MoneyFormatUtil.roundToScale(value, scale);
            int color = getProfitColor(value);
            textView.setTextColor(color);
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * Needs at least two prices and compares the last two raw values to pick a direction code: 0
     * for a rise, 1 for a fall, 2 when equal. Example: [1.20, 1.25] gives a diff of 0.05 and code
     * 0, so the rounded latest price is drawn in red with an up marker.
     */
    private void setPreDayPriceText(double[] latestPrise) {
        boolean needSet = preDayPriceValue != null & latestPrise.length >= 2;
        if (needSet) {
            double newDayPrice = MoneyFormatUtil.roundToScale(latestPrise[latestPrise.length - 1], 3);
            double diff = latestPrise[latestPrise.length - 1] - latestPrise[latestPrise.length - 2];
            int rise = 0;
            if (diff > 0) {
                rise = 0;
            } else if (diff < 0) {
                rise = 1;
            } else {
                rise = 2;
            }

            formatPreDayPrice(newDayPrice, rise);
        }
    }

    /**
     * Direction codes: 0 draws red with a trailing up triangle, 1 draws green with a down
     * triangle, and 2 or any other code draws the minor colour with no marker; in every case the
     * price is printed with two decimals.
     */
    public final void formatPreDayPrice(double newDayPrice, int rise) {
        if (preDayPriceValue != null) {
            // 保留三位小数
            newDayPrice = MoneyFormatUtil.roundToScale(newDayPrice, 3);
            switch (rise) {
                case 0: {
                    //up
                    preDayPriceValue.setTextColor(getResources().getColor(R.color.text_color_red));
                    preDayPriceValue.setTextColor(getResources().getColor(R.color.text_color_red));
                    preDayPriceValue.setText(String.format("%.2f\u25B2", newDayPrice));
                }
                break;

                case 1: {
                    //down
                    preDayPriceValue.setTextColor(getResources().getColor(R.color.text_color_green));
                    preDayPriceValue.setTextColor(getResources().getColor(R.color.text_color_green));
                    preDayPriceValue.setText(String.format("%.2f\u25BC", newDayPrice));
                }
                break;

                case 2: {
                    //zero . == 0
                    preDayPriceValue.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                    preDayPriceValue.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                    preDayPriceValue.setText(String.format("%.2f", newDayPrice));
                }
                break;

                default: {
                    preDayPriceValue.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                    preDayPriceValue.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor));
                    preDayPriceValue.setText(String.format("%.2f", newDayPrice));
                }
                break;
            }
        }
    }

    /**
     * Sets total profit with sign colouring and the three totals as plain two-place numbers. Under
     * showType 1 the stable figure gets a "%" appended after rounding to four places and the
     * variable figure is plain; in every other mode both are signed, coloured amounts. The
     * previous-day price row is not touched here.
     */
    public void updateProfitInfo(double profit, double stableProfit, double unstableProfit,
                                                        double totalSum, double totalCost, double totalMarketValue) {

        //自动适应利润的红绿色显示
        setColoredValueText(profitValue, profit, 2);
        setValueText(totalSumValue, totalSum, 2);
        setValueText(totalCostValue, totalCost, 2);
        setValueText(this.totalMarketValue, totalMarketValue, 2);

        if (showType == 1) {
            stableProfitLossValue.setText(String.valueOf(MoneyFormatUtil.roundToScale(stableProfit, 4)) + "%");
            setValueText(variableProfitLossValue, unstableProfit, 4);
        } else {
            setProfitAmountText(stableProfitLossLabel, stableProfitLossValue, stableProfit);
            setProfitLossAmountText(variableProfitLossLabel, variableProfitLossValue, unstableProfit);
        }
    }

    /**
     * Fills the same totals as updateProfitInfo. Under showType 1 the stable and variable figures
     * are plain two-place numbers and latestPrise is not read. In any other mode the variable
     * figure is treated as a fraction and shown as a percent, and the previous-day price is taken
     * from the last two entries of latestPrise.
     */
    public void updateInfoWithPreDayPrice(double profit, double stableProfit, double unstableProfit,
                                          double totalSum, double totalCost, double totalMarketValue, double[] latestPrise) {
        //自动适应利润的红绿色显示
        setColoredValueText(profitValue, profit, 2);
        setValueText(totalSumValue, totalSum, 2);
        setValueText(totalCostValue, totalCost, 2);
        setValueText(this.totalMarketValue, totalMarketValue, 2);

        if (showType == 1) {
            setValueText(stableProfitLossValue, stableProfit, 2);
            setValueText(variableProfitLossValue, unstableProfit, 2);
        } else {
            setProfitAmountText(stableProfitLossLabel, stableProfitLossValue, stableProfit);
            setPercentText(variableProfitLossLabel, variableProfitLossValue, unstableProfit);
            setPreDayPriceText(latestPrise);
        }
    }

    /**
     * 图表页及指示器的显示和隐藏
     */
    public void setChartViewVisible(boolean visible) {
        // The chart page is added to or taken out of pageViews before the adapter is notified, so
        // the pager's count matches.
        if (investmentChartView != null) {
            // The contains checks keep the chart page from being added twice or removed when it is
            // absent, so repeated calls with the same flag leave the list unchanged.
            if (visible) {
                if (!pageViews.contains(chartHeaderView)) {
                    pageViews.add(chartHeaderView);
                }
            } else if (pageViews.contains(chartHeaderView)) {
                pageViews.remove(chartHeaderView);
            }

            // The dots are shown only while the chart page is in the list.
            indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
            pagerAdapter.notifyDataSetChanged();
            investmentChartView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Accepts modes 0 to 4; any other value only stores showType and changes no labels. The chart
     * mode follows the type: 0 maps to 0, types 1 and 2 map to 1, type 3 maps to 2, and type 4
     * leaves the chart mode as it was. The previous-day price rows are shown only for types 2 and
     * 3, and each of those sets its own label text.
     */
    public void setShowType(int type){
        showType = type;
        if(type == 0){
            profitLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_653));
            totalSumLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_1));
            totalCostLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_654));
            totalMarketValueLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_655));
            stableProfitLossLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_656));
            variableProfitLossLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_657));
            investmentChartView.setShowType(0);
            preDayPriceLabel.setVisibility(View.GONE);
            preDayPriceValue.setVisibility(View.GONE);
        } else if(type == 1){
            profitLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_658));
            totalSumLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_7));
            totalCostLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_659));
            totalMarketValueLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_660));
            stableProfitLossLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_10));
            variableProfitLossLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_11));
            investmentChartView.setShowType(1);
            preDayPriceLabel.setVisibility(View.GONE);
            preDayPriceValue.setVisibility(View.GONE);
        } else if(type == 2){
            profitLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_653));
            totalSumLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_13));
            totalCostLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_659));
            totalMarketValueLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_660));
            stableProfitLossLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_661));
            variableProfitLossLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_662));
            investmentChartView.setShowType(1);
            preDayPriceLabel.setVisibility(View.VISIBLE);
            preDayPriceValue.setVisibility(View.VISIBLE);
            preDayPriceLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_18));
        } else if(type == 3){
            profitLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_653));
            totalSumLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_20));
            totalCostLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_659));
            totalMarketValueLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_660));
            stableProfitLossLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_661));
            variableProfitLossLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_662));
            investmentChartView.setShowType(2);
            preDayPriceLabel.setVisibility(View.VISIBLE);
            preDayPriceValue.setVisibility(View.VISIBLE);
            preDayPriceLabel.setText(BaseApplication.application.getString(R.string.trans_common_res_id_663));
        }else if(type == 4){
            profitLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_26));
            totalSumLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_28));
            stableProfitLossLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_27));
            totalCostLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_29));
            totalMarketValueLabel.setText(BaseApplication.application.getString(R.string.InvestmentChartPageView_res_id_30));
            // Type 4 hides the variable figure row along with the previous-day price row.
            variableProfitLossLabel.setVisibility(View.GONE);
            preDayPriceLabel.setVisibility(View.GONE);
            variableProfitLossValue.setVisibility(View.GONE);
            preDayPriceValue.setVisibility(View.GONE);
        }
    }

    /**
     * Serves pages straight from pageViews; each page view is its own key object, which is why
     * isViewFromObject compares by identity.
     */
    public class ChartPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the live list size, so removing the chart page drops the count from 2 to 1
            // after notifyDataSetChanged.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches the key returned by instantiateItem, which is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position % pageViews.size()), 0);

            // The modulo keeps the index inside the list, e.g. position 3 with two pages maps to
            // page 1, and the view returned here is the same one added to the container.
            return pageViews.get(position % pageViews.size());
        }

        /**
         * Removes the view found by the same modulo mapping that instantiateItem used, so each add
         * has a matching removal.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position % pageViews.size()));
        }
    }


    /**
     * Required by ViewPager.OnPageChangeListener; scroll state is not needed for the dots.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Required by the interface; dots change only on selection, not during scrolling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps the selected position into the page list with the same modulo as the adapter, then
     * moves the disabled dot to it.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position % pageViews.size());
    }
}
