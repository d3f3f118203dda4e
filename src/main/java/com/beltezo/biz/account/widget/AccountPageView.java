/*
 * A header widget with a two-page ViewPager. Page 0 shows surplus, asset and liability figures;
 * page 1 shows an AccountTendencyChartView trend chart. Dot indicators follow the page, and an eye
 * icon switches money hiding. Callers pass figures through setInformationPageData, and optionally
 * a currency and showPageType. updateInfoPage draws them while page 0 is showing, and the chart
 * pushes its own amounts into the surplus view while page 1 is showing. As the user swipes toward
 * the chart, the surplus text shrinks between two sizes found in initViews. The hidden-money flag
 * lives in AppPreferences, the slogan index in BookSharedPreferences, and chart visibility in
 * ShowStatusHelper, keyed by pageType and accountId.
 */
package com.beltezo.biz.account.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.trans.R;
import com.beltezo.widget.InterceptViewPager;
import com.beltezo.widget.RunningMoneyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AppPreferences;
import unnamed.BookSharedPreferences;
import unnamed.ContextDimensionsKt;
import unnamed.DateRangeAmount;
import unnamed.DrawableUtils;
import unnamed.FilterConfig;
import unnamed.MoneyFormatUtil;
import unnamed.ShowStatusHelper;
import unnamed.SkinChangeable;

/**
 * 账户顶部两个页面的总体布局，通过ViewPager实现
 */
public class AccountPageView extends FrameLayout implements
        ViewPager.OnPageChangeListener, View.OnClickListener, SkinChangeable {

    // ViewPager
    public InterceptViewPager pager;
    /**
     * The order is fixed: index 0 is the information page and index 1 is the chart. The adapter,
     * the dots and every page check depend on it.
     */
    public List<View> pages = new ArrayList<View>(2);

    // 图标
    public ImageView[] dots;
    // 页面图标布局
    public LinearLayout indicatorLayout;
    // 当前页面位置标识
    public int currentDot;
    // ViewPager滚动状态
    public int scrollState;

    // 收支页面左上角结余文本
    public TextView surplusLabelView;
    // 收支页面左上角结余数字
    public RunningMoneyView surplusAmountView;
    // 收支页面左下角文本和数字
    public TextView assetLabelView, liabilityLabelView;
    public TextView assetAmountView, liabilityAmountView;

    // 信息页面的文本和数字
    public String surplusLabelText, assetLabelText, liabilityLabelText;
    public String assetAmountText, liabilityAmountText;
    /**
     * The raw surplus value; updateInfoPage formats it or hands it to the numeric setMoney.
     */
    public double surplusAmount;

    // 眼睛标志
    public ImageView hideMoneyIcon;
    // 货币显示格式
    public String currencyType;
    // 为true时下次显示金额使用滚动动画
    public boolean amountPlain = true;

    // ----------走势页面-----------

    // 折线图表
    public AccountTendencyChartView tendencyChart;

    /**
     * Read only when pageType is 2, as the ShowStatusHelper key for per-account chart visibility.
     */
    public long accountId;

    /**
     * When true, setTendencyChartShowStatus returns early, so page changes do not store chart
     * visibility.
     */
    public boolean tendencyChartDisabled = false;

    // 1为账户主页，2为详情页
    public int pageType = 1;

    // 原始字号和可缩小的字号差值
    public float originalAmountTextSize, amountTextSizeDelta;
    /**
     * Each size shrinks from its original value down to original minus delta, the 12.375 sp
     * minimum, on the chart page.
     */
    public float originalLabelTextSize, labelTextSizeDelta;

    /**
     * Optional; toggleMoneyVisibility calls it only when one is set.
     */
    public HideMoneyListener hideMoneyListener;

    // 提示语
    public static final String[] slogans = {"*富可敌国*", "*身家过亿*", "*多得可怕*","*家财万贯*","*日进斗金*",
            "*财不外露*","*小康水平*","*温饱线上*"};

    public AccountPageView(Context context) {
        super(context);
        initViews();
    }

    public AccountPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.account_page_view_layout, this, false);
        pager = root.findViewById(R.id.pager);
        indicatorLayout = root.findViewById(R.id.indicator_ll);
        surplusLabelView = root.findViewById(R.id.surplus_label_tv);
        surplusAmountView = root.findViewById(R.id.surplus_amount_tv);
        hideMoneyIcon = root.findViewById(R.id.hide_money_iv);
        // The eye starts in the closed state with the "show money" description; updateInfoPage
        // sets the real state later.
        hideMoneyIcon.setImageDrawable(
                DrawableUtils.getTintedDrawable(getContext(), R.drawable.eye_close_for_home_custom, 0xFF673F01));
        hideMoneyIcon.setContentDescription(getContext().getString(com.zenlanix.lib.base.R.string.show_money));
        hideMoneyIcon.setOnClickListener(this);
        addView(root);
        // 第一个页面
        View infoPageView = inflater.inflate(R.layout.account_information_page_view, null);
        assetLabelView = infoPageView.findViewById(R.id.asset_label_tv);
        assetAmountView = infoPageView.findViewById(R.id.asset_amount_tv);
        liabilityLabelView = infoPageView.findViewById(R.id.liability_label_tv);
        liabilityAmountView = infoPageView.findViewById(R.id.liability_amount_tv);
        // 第二个页面
        tendencyChart = new AccountTendencyChartView(getContext());
        // The mapping is inverted: a true argument turns pager paging off and false turns it back
        // on, so the chart and the pager never both page on the same drag.
        tendencyChart.setOnTouchableListener(new AccountTendencyChartView.OnTouchableChangedListener() {
            @Override
            public void onTouchableChanged(boolean canPaging) {
                if (canPaging) {
                    pager.setPagingEnabled(false);
                } else {
                    pager.setPagingEnabled(true);
                }
            }
        });
        // 当滑动图表时，需要将滚动值更新上结余
        tendencyChart
                .setOnSurplusAmountChangedListener(new AccountTendencyChartView.OnSurplusAmountChangedListener() {
                    @Override
                    public void onSurplusAmountChanged(double amount) {
                        // Chart values are applied only while the chart page is current. Hiding
                        // blocks them only on the main page, since on the detail page (pageType 2)
                        // amounts show even when hiding is on.
                        if (pager.getCurrentItem() == 1
                                && !(AppPreferences.isAccountMoneyHidden() && pageType == 1)) {
                            if (!TextUtils.isEmpty(currencyType)) {
                                surplusAmountView.setMoney(amount, currencyType);
                            } else {
                                surplusAmountView.setMoney(amount);
                            }
                        }
                    }
                });
        pages.add(infoPageView);
        pages.add(tendencyChart);
        pager.setAdapter(new PageAdapter());
        pager.addOnPageChangeListener(this);
        // 初始化大小
        float minSize = ContextDimensionsKt.applyDimensionToPx(getContext(),
                TypedValue.COMPLEX_UNIT_SP, 12.375f);
        originalAmountTextSize = surplusAmountView.getTextSize();
        amountTextSizeDelta = originalAmountTextSize - minSize;
        originalLabelTextSize = surplusLabelView.getTextSize();
        labelTextSizeDelta = originalLabelTextSize - minSize;
        initDots();
    }

    /**
     * Needs indicatorLayout to hold at least as many ImageView children as there are pages. All
     * dots start disabled except dot 0.
     */
    public final void initDots() {
        dots = new ImageView[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            dots[i] = (ImageView) indicatorLayout.getChildAt(i);
            dots[i].setEnabled(false);
        }
        currentDot = 0;
        dots[currentDot].setEnabled(true);
    }

    /**
     * A null config is ignored. Each DateRangeAmount becomes a ChartNode made of its end date and
     * amount, in list order.
     */
    public void setTendencyChartData(FilterConfig config) {
        if (config == null) {
            return;
        }
        List<DateRangeAmount> results = config.getItems();
        List<AccountTendencyChartView.ChartNode> chartNodes = new ArrayList<AccountTendencyChartView.ChartNode>(
                results.size());
        for (DateRangeAmount recordsVo : results) {
            chartNodes.add(new AccountTendencyChartView.ChartNode(recordsVo
                    .getEndDate(), recordsVo.getAmount()));
        }
        tendencyChart.setTendencyData(chartNodes);
        // 如果设置数据时就是在这个页面，是不会走onPageSelected方法的，故需手动执行动画
        if (pager.getCurrentItem() == 1) {
            tendencyChart.doAnim();
        }
    }

    /**
     * 控制第一个页面的金额显示
     */
    public final void updateInfoPage() {
        // Runs only while page 0 is showing. On the chart page, the chart's callback drives the
        // surplus view instead.
        if (pager.getCurrentItem() != 0) {
            return;
        }
        // Masking applies only to the main page. It shows "****" for asset and liability and a
        // slogan for the surplus, and sets amountPlain true so the next reveal uses the numeric
        // setMoney.
        if (AppPreferences.isAccountMoneyHidden() && pageType == 1) {
            assetLabelView.setText(assetLabelText);
            assetAmountView.setText("****");
            liabilityLabelView.setText(liabilityLabelText);
            liabilityAmountView.setText("****");
            surplusLabelView.setText(surplusLabelText);
            // The stored index has to stay inside slogans; toggleMoneyVisibility only stores
            // values from nextInt(slogans.length).
            surplusAmountView.setText(slogans[BookSharedPreferences.getDefault().getHideMoneyTextIndex()]);
            hideMoneyIcon.setImageDrawable(DrawableUtils.getTintedDrawable(getContext(), R.drawable.eye_close_for_home_custom, 0xFF673F01));
            hideMoneyIcon.setContentDescription(getContext().getString(com.zenlanix.lib.base.R.string.show_money));
            amountPlain = true;

        } else {
            assetLabelView.setText(assetLabelText);
            assetAmountView.setText(assetAmountText);
            liabilityLabelView.setText(liabilityLabelText);
            liabilityAmountView.setText(liabilityAmountText);
            surplusLabelView.setText(surplusLabelText);
            if (TextUtils.isEmpty(currencyType)) {
                // When amountPlain is true the numeric setMoney overload is used, otherwise a
                // preformatted string is used. The flag is then cleared, so only the first display
                // after hiding, or after start-up, takes the numeric path.
                if (amountPlain) {
                    surplusAmountView.setMoney(surplusAmount);
                } else {
                    surplusAmountView.setMoney(MoneyFormatUtil.formatMoneySigned(surplusAmount));
                }
            } else {
                if (amountPlain) {
                    surplusAmountView.setMoney(surplusAmount, currencyType);
                } else {
                    surplusAmountView.setMoney(MoneyFormatUtil.formatCurrency(surplusAmount, currencyType));
                }
            }
            hideMoneyIcon.setImageDrawable(DrawableUtils.getTintedDrawable(getContext(), R.drawable.eye_open_for_home_custom, 0xFF673F01));
            hideMoneyIcon.setContentDescription(getContext().getString(com.zenlanix.lib.base.R.string.hide_money));
            amountPlain = false;
        }
    }

    /**
     * 刷新走势图
     */
    public final void refreshTendencyChart() {
        tendencyChart.invalidate();
    }

    /**
     * 为子视图指定类型
     * @param pageType 类型，1为账户主页，2为详情页
     * @param accountId 仅在类型为2时传入，表示账户ID
     */
    public void showPageType(int pageType,long... accountId) {
        // If pageType 2 arrives with no accountId, the previous accountId, first 0, is kept.
        this.pageType = pageType;
        if (pageType == 2){
            if (accountId != null && accountId.length > 0){
                this.accountId = accountId[0];
            }
            tendencyChart.setShowType(2);
        } else {
            tendencyChart.setShowType(1);
        }
        // When the stored state says the chart should show, this jumps to page 1 and sets the
        // fully shrunk text sizes directly.
        if (isTendencyChartVisible()) {
            pager.setCurrentItem(1);
            // 非动画的调整大小
            surplusAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalAmountTextSize - amountTextSizeDelta);
            surplusLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalLabelTextSize - labelTextSizeDelta);
        }
    }

    /**
     * 判断是否应该显示走势图
     */
    public final boolean isTendencyChartVisible() {
        // Any pageType other than 1 or 2 counts as not visible.
        if (pageType == 1) {
            return ShowStatusHelper.isMainShown();
        } else if (pageType == 2) {
            return ShowStatusHelper.isDetailShown(accountId);
        }
        return false;
    }

    /**
     * 切换金额显示
     */
    public final void toggleMoneyVisibility() {
        // Flips the global hidden flag and stores a fresh random slogan index in 0 to
        // slogans.length minus 1 on every toggle. It then redraws both pages and tells the
        // listener the new state.
        boolean isHide = !AppPreferences.isAccountMoneyHidden();
        AppPreferences.setAccountMoneyHidden(isHide);
        Random random = new Random();
        BookSharedPreferences.getDefault().setHideMoneyTextIndex(random.nextInt(slogans.length));
        updateInfoPage();
        refreshTendencyChart();
        // 通知外界
        if (hideMoneyListener != null) {
            if (isHide) {
                hideMoneyListener.onMoneyHidden();
            } else {
                hideMoneyListener.onMoneyShown();
            }
        }
    }

    /**
     * 设置自定义结余标签文字
     */
    public void setSurplusLabel(String surplusLabel) {
        surplusLabelView.setText(surplusLabel);
    }

    /**
     * 设置自定义资产标签文字
     */
    public void setAssetLabel(String assetLabel) {
        assetLabelView.setText(assetLabel);
    }

    /**
     * 设置自定义负债标签文字
     */
    public void setLiabilityLabel(String liabilityLabel) {
        liabilityLabelView.setText(liabilityLabel);
    }

    /**
     * 取消走势图显示状态
     */
    public void setDisableTendencyChartShowStatus(boolean disable) {
        tendencyChartDisabled = disable;
    }

    /**
     * 设置显示三个金额数字
     *
     * @param dataList 长度应该为3，第一个是左上角结余，后两个分别是左下角金额
     */
    public void setInformationPageData(
            ArrayList<Pair<String, ? extends Number>> dataList) {
        // Expects at least three pairs. The first number must be a Double because of the cast. The
        // other two are formatted when they are Doubles and otherwise use toString; for example,
        // Integer 3 shows as "3". The texts are stored and then drawn by updateInfoPage, which
        // draws only on page 0.
        surplusLabelText = dataList.get(0).first;
        surplusAmount = (Double) dataList.get(0).second;
        assetLabelText = dataList.get(1).first;
        if (dataList.get(1).second instanceof Double) {
            assetAmountText = MoneyFormatUtil.formatMoneySigned((Double) dataList
                    .get(1).second);
        } else {
            assetAmountText = dataList.get(1).second.toString();
        }
        liabilityLabelText = dataList.get(2).first;
        if (dataList.get(2).second instanceof Double) {
            liabilityAmountText = MoneyFormatUtil.formatMoneySigned((Double) dataList
                    .get(2).second);
        } else {
            liabilityAmountText = dataList.get(2).second.toString();
        }
        updateInfoPage();
    }

    /**
     * 设置账户货币类型
     */
    public void setAccountCurrencyType(String currencyType) {
        // Only stored here; it takes effect at the next updateInfoPage call or chart callback.
        this.currencyType = currencyType;
    }

    /**
     * An index of 1 selects the chart with the shrunk sizes; any other value selects page 0 with
     * the original sizes.
     */
    public void setViewIndex(int index) {
        if (index == 1) {
            pager.setCurrentItem(1);
            // 非动画的调整大小
            surplusAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    originalAmountTextSize - amountTextSizeDelta);
            surplusLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    originalLabelTextSize - labelTextSizeDelta);
        } else {
            pager.setCurrentItem(0);
            // 非动画的调整大小
            surplusAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    originalAmountTextSize);
            surplusLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    originalLabelTextSize);
        }
    }

    /**
     * 设置左上角眼睛图标显示或隐藏
     */
    public void setHideMoneyVisibility(int visibility) {
        hideMoneyIcon.setVisibility(visibility);
    }

    /**
     * Out-of-range or unchanged positions are ignored. The new dot is enabled before the old one
     * is disabled.
     */
    private void setCurrentDot(int positon) {
        if (positon < 0 || positon > pages.size() - 1
                || currentDot == positon) {
            return;
        }
        dots[positon].setEnabled(true);
        dots[currentDot].setEnabled(false);
        currentDot = positon;
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the dot index within the page count.
        setCurrentDot(position % pages.size());

        // The chart page refreshes its surplus, animates, stores visibility as shown and fades the
        // header mask in. Page 0 restores the full text sizes, redraws the figures, stores
        // visibility as hidden and fades the mask out.
        if (position == 1) {
            // 走势=1

            tendencyChart.refreshSurplusAmount();
            tendencyChart.doAnim();
            // 记录走势图显示状态
            setTendencyChartShowStatus(true);
            setHeaderMaskVisibility(VISIBLE);
        } else {
            surplusAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalAmountTextSize);
            surplusLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalLabelTextSize);
            updateInfoPage();
            // 记录走势图不显示状态
            setTendencyChartShowStatus(false);
            setHeaderMaskVisibility(GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // While dragging from page 0, size falls in proportion to the offset. For example, with an
        // original of 60 px, a delta of 23 and an offset of 0.5, the size is 48.5 px. Resizing is
        // skipped only while settling with page 0 already current.
        if (position == 0) {
            if (scrollState != ViewPager.SCROLL_STATE_SETTLING || pager.getCurrentItem() != 0) {
                // 手指滑动时，改变字号
                surplusAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        originalAmountTextSize - amountTextSizeDelta * positionOffset);
                surplusLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        originalLabelTextSize - labelTextSizeDelta * positionOffset);
            }
            // 改变眼睛大小
            hideMoneyIcon.setScaleX(1 - positionOffset);
            hideMoneyIcon.setScaleY(1 - positionOffset);

        } else if (position == 1) {
            // Offset 0 at position 1 means the pager is resting on the chart, so the final shrunk
            // sizes and a zero-scale eye are applied.
            if (positionOffset == 0) {
                // 停在走势图时使用缩小后的字号并隐藏眼睛
                surplusAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        originalAmountTextSize - amountTextSizeDelta);
                surplusLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        originalLabelTextSize - labelTextSizeDelta);
                hideMoneyIcon.setScaleX(0);
                hideMoneyIcon.setScaleY(0);
            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onPageScrolled can tell a settle back to page 0 from a drag.
        scrollState = state;
    }

    /**
     * 显示或隐藏头部背景遮罩，并带渐变动画
     */
    public final void setHeaderMaskVisibility(int visibility) {
        // Works only when the context is an Activity that holds the mask view; otherwise nothing
        // changes. The view is switched at once and then faded over 200 ms.
        if (getContext() instanceof Activity) {
            View view = ((Activity)getContext())
                    .findViewById(com.zenlanix.lib.base.R.id.header_background_mash);
            if (view != null) {
                view.setVisibility(visibility);
                Animation animation;
                if (visibility == VISIBLE) {
                    animation = new AlphaAnimation(0f, 1.0f);
                } else {
                    animation = new AlphaAnimation(1.0f, 0f);
                }
                animation.setDuration(200);
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Reuses the two fixed page views. instantiateItem adds the same View instance and returns it
     * as its own key, so isViewFromObject compares by identity and destroyItem removes that view.
     */
    public final class PageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position % pages.size()));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(pages.get(position
                    % pages.size()), 0);
            return pages.get(position
                    % pages.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public interface HideMoneyListener {

        void onMoneyShown();

        void onMoneyHidden();

    }

    public void setHideMoneyListener(HideMoneyListener hideMoneyListener) {
        this.hideMoneyListener = hideMoneyListener;
    }

    @Override
    public void onClick(View v) {
        // Only the eye icon registers this listener, but the id check keeps other views out.
        if (v.getId() == R.id.hide_money_iv) {
            toggleMoneyVisibility();
        }
    }

    /**
     * 是否需要换肤
     */
    @Override
    public void setIsSupportChangeSkin(boolean isSupportChangeSkin) {
    }

    @Override
    public void changeSkin(boolean isNightMode) {
        // Re-tints whatever eye drawable is current: night mode uses the tint value from initViews
        // and updateInfoPage, and day mode uses 0xFFFFFFFF.
        if (hideMoneyIcon != null){
            if (isNightMode){
                hideMoneyIcon.setImageDrawable(DrawableUtils.tintDrawable(hideMoneyIcon.getDrawable(), 0xFF673F01));
            } else {
                hideMoneyIcon.setImageDrawable(DrawableUtils.tintDrawable(hideMoneyIcon.getDrawable(), 0xFFFFFFFF));
            }
        }
    }

    /**
     * 保存走势图显示状态
     */
    private void setTendencyChartShowStatus(boolean canShow){
        // Page type 1 stores one shared flag, type 2 stores a flag per accountId, and any other
        // type stores nothing.
        if (tendencyChartDisabled){
            return;
        }
        if (pageType == 1){
            ShowStatusHelper.setMainShown(canShow);
        } else if (pageType == 2){
            ShowStatusHelper.setDetailShown(accountId,canShow);
        }
    }
}
