/*
 * Hosts a tab pager whose pages come from a list of cash containers, and keeps the toolbar styled
 * to the selected tab. onCreate finishes at once without account permission; otherwise it reads
 * the launch extras, inflates the layout and starts a MyCashPresenter. initViews creates a
 * TabContentLoader around the pager, and loadTabs asks it to update. When the loader shows content
 * it replaces containers, then builds the adapter and tabs, selects the default tab, styles the
 * toolbar and binds WebView scroll callbacks, in that order. The adapter, the page listeners and
 * back handling all read the shared containers list and currentIndex.
 */
package com.beltezo.loan.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.ui.BaseFragment;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.biz.webview.WebViewHost;
import com.beltezo.loan.R;
import com.beltezo.loan.biz.model.mycashnow.CashContainerBean;
import com.beltezo.loan.biz.presenter.MyCashPresenter;
import com.beltezo.vendor.autofill.WebAutofiller;
import com.beltezo.widget.ViewPagerWithWebViewScroll;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.ixterio.ui.tablayout.SuiTabLayout;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountPermissionChecker;
import unnamed.BehaviorReporter;
import unnamed.CashTabHelper;
import unnamed.CashTitleHelper;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.ColorTween;
import unnamed.DefaultStatusView;
import unnamed.EventTracker;
import unnamed.LifecycleCallbacks;
import unnamed.LogHelper;
import unnamed.ThemeStyles.StyleConfig;

public class MyCashNowMainActivity extends BaseToolBarActivity implements LifecycleCallbacks {
    /**
     * selectTab indexes this array by tab position, so only positions 0 to 2 have a tag.
     */
    public static final String[] tabTags = new String[]{"tab1", "tab2", "tab3"};
    public SuiTabLayout tabLayout;
    public ViewPagerWithWebViewScroll viewPager;
    public MyCashNowPagerAdapter pagerAdapter;//viewpager适配器
    public TabContentLoader loader;
    /**
     * Holds the position last passed to selectTab; onBackPressed uses it to find the visible
     * fragment.
     */
    public int currentIndex;
    public int screenHeight;
    public int selectedIndex = 0;
    public List<CashContainerBean> containers = new ArrayList<>();
    /**
     * Stays -1 when the launch intent carries no default_fragment_to_show extra.
     */
    public int defaultFragmentIndex = -1;
    public String innerMedia;
    public String navTarget;

    /**
     * 获取 Toolbar 高度 + 屏幕高度1/5, webview滑动的初始值
     */
    public final int getToolbarOffset() {
        // Resolves the theme's actionBarSize to pixels, leaving 0 if the attribute is not found.
        // With a 168 px bar and a screenHeight of 2400, the result is 168 + 480 = 648. The
        // division by 5 is integer division.
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight + (screenHeight / 5);
    }

    /**
     * 获取默认显示的tab index
     */
    public final int findDefaultTabIndex() {
        // With no containers, and otherwise with no container flagged isDefaultShow, the first tab
        // (0) is chosen. When several are flagged, the first one wins.
        if (!CollectionUtilsKt.isNotEmptyCollection(containers)) return 0;
        for (int i = 0; i < containers.size(); i++) {
            if (containers.get(i).isDefaultShow()) {
                return i;
            }
        }
        return 0;
    }

    public final void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            // The int extra falls back to -1 and the strings fall back to null. Existing field
            // values are therefore overwritten even when the extras are absent.
            defaultFragmentIndex = intent.getIntExtra("default_fragment_to_show", -1);
            innerMedia = intent.getStringExtra("inner_media");
            navTarget = intent.getStringExtra("nav");
        }
    }

    public final void initScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // screenHeight takes the value from ContextDimensionsKt.getScreenLongSide; the
        // DisplayMetrics filled above do not feed into it.
        int longSide = ContextDimensionsKt.getScreenLongSide(activity);
        screenHeight = longSide;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    public final void restoreDefaultTab() {
        selectedIndex = findDefaultTabIndex();
        // Only reachable with an empty list, where findDefaultTabIndex returns 0; it clamps the
        // index to 0.
        if (selectedIndex >= containers.size()) selectedIndex = 0;
        viewPager.setCurrentItem(selectedIndex, true);
        // ViewPager skips onPageSelected when the item does not change, for example when it is
        // already at 0. Calling selectTab directly ensures currentIndex, the WebView link and
        // tracking are set. It uses the pager's actual item.
        selectTab(viewPager.getCurrentItem());
    }

    public final void applyToolbarStyle(int position) {
        // The position wraps by modulo the list size. A null style leaves the header untouched, a
        // default style sets mode 0, and any other style builds a ColorTween from its colors and
        // angles for mode 2.
        StyleConfig style = containers.get(position % containers.size()).toolbarStyle;
        if (style == null) return;
        if (style.isDefault()) {
            setHeaderMode(0);
        } else {
            ColorTween scrollTween = new ColorTween();
            scrollTween.startBackgroundColor = style.overlayColor;
            scrollTween.endBackgroundColor = style.textColor;
            scrollTween.startIconColor = style.primaryColor;
            scrollTween.endIconColor = style.secondaryColor;
            scrollTween.startOffset = style.startAngle;
            scrollTween.endOffset = style.endAngle;
            setHeaderModeAndStyle(2, scrollTween);
        }
    }

    public final void setupPagerAdapter() {
        // 设置适配器
        pagerAdapter = new MyCashNowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps up to three pages on either side attached, so with three tabs no
        // fragment is destroyed while switching.
        viewPager.setOffscreenPageLimit(3);

        // 设置TabLayout
        ArrayList<String> titles = new ArrayList<>();
        for (CashContainerBean bean : containers) titles.add(bean.title);
        tabLayout.addTabTitles(titles);
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is hidden when there are fewer than two containers.
        if (containers.size() < 2) tabLayout.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Only while scrolling away from page 0 or 1 are the toolbar colors blended. The
            // highlight and icon colors of the current and next containers are blended by
            // positionOffset, which runs from 0 at the current page toward 1 as the next page
            // arrives. Any exception, such as from a container without a toolbarStyle, is logged
            // rather than thrown.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    if (position == 0) {
                        //判断style
                        CashContainerBean info = containers.get(position % containers.size());
                        StyleConfig first = info.toolbarStyle;
                        if (containers.size() > position + 1) {
                            info = containers.get(position + 1);
                            StyleConfig second = info.toolbarStyle;
                            int headColor = ColorTween.interpolateColor(positionOffset, first.highlightColor, second.highlightColor);
                            int textColor = ColorTween.interpolateColor(positionOffset, first.iconColor, second.iconColor);
                            applyToolbarColors(headColor, textColor);
                        }
                    } else if (position == 1) {
                        CashContainerBean info = containers.get(position % containers.size());
                        StyleConfig first = info.toolbarStyle;
                        if (containers.size() > position + 1) {
                            info = containers.get(position + 1);
                            StyleConfig second = info.toolbarStyle;
                            int headColor = ColorTween.interpolateColor(positionOffset, first.highlightColor, second.highlightColor);
                            int textColor = ColorTween.interpolateColor(positionOffset, first.iconColor, second.iconColor);
                            applyToolbarColors(headColor, textColor);
                        }
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("贷款", "loan", "MyCashNowMainActivity", e);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                applyToolbarStyle(position);
            }
        });
    }

    public final void selectTab(int position) {
        currentIndex = position;
        // Throws for a position outside containers; callers pass pager positions, which the
        // adapter bounds to the list size.
        CashContainerBean container = containers.get(currentIndex);
        Fragment fragment = container.container;
        if (fragment instanceof WebViewHost) {
            WebView webView = ((WebViewHost) fragment).getWebView();
            // Gives the pager the tab's WebView, so the pager and the page's scrolling can be
            // coordinated.
            viewPager.setWebView(webView);
        }
        // 统计代码
        EventTracker.logClickWithExtra("随手借点_" + container.title, tabTags[currentIndex]);

        // Applies getToolbarOffset as the scroll limit; this relies on initScreenHeight having set
        // screenHeight.
        viewPager.setWebScrollLimit(true, getToolbarOffset());
        // The isEmpty check guards against a null path before the case-insensitive comparison with
        // myCashNow.
        if (!TextUtils.isEmpty(container.path) && container.path.equalsIgnoreCase("myCashNow")) {
            BehaviorReporter.reportView("随手借点首页", "");
            BehaviorReporter.reportView("借贷_首页", "");
        }
    }

    public final void bindWebViewListeners() {
        // Every WebViewHost container forwards its scroll position t to updateHeaderScrollColor,
        // so the header color follows page scrolling. Other fragments get no callback.
        for (CashContainerBean bean : containers) {
            Fragment fragment = bean.container;
            if (fragment instanceof WebViewHost) {
                ((WebViewHost) fragment).setScrollCallback(new BaseWebView.ScrollCallback() {
                    @Override
                    public void onScrolled(int l, int t) {
                        updateHeaderScrollColor(t);
                    }
                });
            }
        }
    }

    public final void applyToolbarColors(int headColor, int textColor) {
        toolbar.setBackgroundColor(headColor);
        toolbar.setTextAndIconColor(textColor);
    }

    @Override
    public void initViews() {
        initScreenHeight();
        setBackTitle(CashTitleHelper.getBackTitle());
        viewPager = findViewById(R.id.pager);
        //禁止ViewPager的左右滑动
        viewPager.setNoScroll(true);
        // The loader is created here, so initViews must run before loadTabs calls
        // loader.updateState.
        loader = new TabContentLoader(viewPager);
    }

    @Override
    public void pullAutofillConfig() {
        new WebAutofiller().pullBankCodeAndUrl();
    }

    @Override
    public void loadTabs() {
        loader.updateState();
    }

    @Override
    public void onBackPressed() {
        // Back is first offered to the visible tab. For a WebViewHost, onBack returning true
        // consumes it. Any other container is cast to BaseFragment and its isLazy result is taken
        // as the handled flag. Only an unhandled back finishes through super and logs the return
        // event. An out-of-range currentIndex goes straight to super without logging.
        boolean isCallSuper = false;
        if (currentIndex < containers.size()) {
            CashContainerBean containerBean = containers.get(currentIndex);
            Fragment container = containerBean.container;
            boolean hasBack = false;
            if (container instanceof WebViewHost) {
                hasBack = ((WebViewHost) container).onBack();
            } else {
                hasBack = ((BaseFragment) container).isLazy();
            }
            isCallSuper = !hasBack;
            if (isCallSuper) super.onBackPressed();
        } else {
            super.onBackPressed();
        }
        if (isCallSuper) EventTracker.logClickEvent("随手借点_返回");
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        toolbar.setToolbarType(2);
        // setupPagerAdapter uses tabLayout, so this must run before the loader shows content.
        tabLayout = toolbar.getTabLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without account permission the activity finishes before any layout or presenter exists.
        if (!AccountPermissionChecker.hasPermission()) {
            finish();
            return;
        }
        readIntentExtras();
        setContentView(R.layout.my_cash_now_main_activity);
        new MyCashPresenter(this, null).start();
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // After state restore, the FragmentManager already holds the recreated fragments.
        // instantiateItem returns the existing fragment for each position, so containers is
        // re-pointed at the live instances instead of stale ones. An empty list rebinds nothing.
        MyCashNowPagerAdapter adapter = (MyCashNowPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            pagerAdapter = adapter;
            for (int i = 0; i < containers.size(); i++) {
                containers.get(i).container = (Fragment) pagerAdapter.instantiateItem(viewPager, i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Reads containers live. FragmentPagerAdapter calls getItem only when no fragment for that
     * position is already in the FragmentManager.
     */
    public class MyCashNowPagerAdapter extends FragmentPagerAdapter {

        public MyCashNowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return containers.size();
        }

        @Override
        public Fragment getItem(int i) {
            return containers.get(i).container;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return containers.get(position).title;
        }

    }

    /**
     * loadData and showNetError both go to showContent, and hasContent reports false, so the tabs
     * are built whether or not loading succeeded.
     */
    public class TabContentLoader extends DefaultStatusView {
        public TabContentLoader(View targetView) {
            super(targetView);
        }

        @Override
        public void loadData() {

            showContent();
        }

        @Override
        public void showContent() {
            // Arguments are attached and the excluded tab is removed before the adapter is built,
            // so the adapter never sees the removed tab. The adapter must exist before
            // restoreDefaultTab moves the pager.
            containers = CashTabHelper.getCashTabs();
            attachTabArguments();
            //setup pager adapter
            setupPagerAdapter();
            //select default tab
            restoreDefaultTab();
            //apply toolbar style
            applyToolbarStyle(viewPager.getCurrentItem());
            //bind webview events
            bindWebViewListeners();
            super.showContent();
        }

        @Override
        public void showNetError() {
            showContent();
        }

        @Override
        public boolean hasContent() {
            return false;
        }

        public final void attachTabArguments() {
            // The loop walks backwards so that remove(i) only shifts entries already visited. With
            // three entries and index 1 removed, the former index 2 has already been handled.
            // Existing argument bundles are reused. Every tab gets useCircleProgress. Tabs with
            // isLoanTab also get inner_media and nav, which may be null. A tab titled 贷款 is
            // removed after its arguments are set.
            for (int i = containers.size() - 1; i >= 0; i--) {
                CashContainerBean bean = containers.get(i);
                Fragment fragment = bean.container;
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                if (bean.isLoanTab) {
                    arguments.putString("inner_media", innerMedia);
                    arguments.putString("nav", navTarget);
                }
                arguments.putBoolean("useCircleProgress", true);
                fragment.setArguments(arguments);
                if ("贷款".equals(bean.title)) {
                    containers.remove(i);
                }
            }
        }
    }

}
