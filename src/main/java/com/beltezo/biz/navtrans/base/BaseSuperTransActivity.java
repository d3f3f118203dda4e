/*
 * Shows one period's transactions (year, month or week, per getPeriodType) as expandable groups in
 * a RecyclerView, with a floating group header pinned under the toolbar. Pulling down moves to the
 * previous period and pulling up moves to the next, and the bottom tabs and popups pass a grouping
 * code to getTransConfig().setPosition. The content view must be set before initViews runs;
 * initViews builds the list before the floating header and then calls initExpandedMap, which calls
 * the subclass's loadData. Data arrives through showTransGroups. The scroll listener, the header
 * binders and the expand/collapse callbacks share groupPosition, previousFirstVisiblePosition,
 * expandedFlags and expandedPositionsByType.
 */
package com.beltezo.biz.navtrans.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.navtrans.activity.NavTransViewSettingActivity;
import com.beltezo.biz.navtrans.adapter.NavTransAdapter;
import com.beltezo.biz.navtrans.widget.NavRefreshFooter;
import com.beltezo.biz.navtrans.widget.NavRefreshHeader;
import com.beltezo.biz.supertrans.v12.activity.SearchNavTransactionActivityV12;
import com.beltezo.biz.supertrans.v12.filter.SystemOwnTemplateEditActivityV12;
import com.beltezo.biz.supertransactiontemplate.activity.SuperEditTopActivity;
import com.beltezo.biz.supertransactiontemplate.adapter.SuperTransAdapter;
import com.beltezo.biz.theme.view.AccountMash;
import com.beltezo.biz.theme.view.SkinImageView;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.OrderModel;
import com.beltezo.model.invest.SuperTransGroupVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.SuperTransactionBottomTabContainer;
import com.beltezo.widget.orderdrawer.OrderDrawerLayout;
import com.beltezo.widget.orderdrawer.OrderMenuLayout;
import com.beltezo.widget.toolbar.HeaderToolbarCoordinateScrollListener;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.PopupMenuItem;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DrawableUtils;
import unnamed.EventTracker6;
import unnamed.MoneyFormatUtil;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import unnamed.PopupMenu;
import unnamed.ProgressDialog2;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import unnamed.RefreshLayout;
import unnamed.RefreshListenerAdapter;
import unnamed.TransFilterHolder;
import unnamed.StatusBarUtils;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.ToastParams;
import unnamed.TransConfig;
import unnamed.TransFilterController;
import unnamed.TransNavUtils;
import unnamed.TransSortOrderFactory;
import unnamed.TransViewConfig;
import unnamed.TransactionListItem;
import unnamed.TransactionSectionAdapter;

/**
 * Receives the expand and collapse callbacks from expandableManager, which registers this activity
 * in initRecyclerView, and the bottom tab clicks, which initViews routes here through
 * setSuperTransactionBottomTabOperationCallback(this).
 */
public abstract class BaseSuperTransActivity extends BaseToolBarActivity implements
        RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        SuperTransactionBottomTabContainer.OnTabClickListener {

    /**
     * Never created in this class; onDestroy and dismissLoadingState only check whether it is
     * showing and dismiss it.
     */
    public ProgressDialog2 loadingDialog;
    // 右上角顶部菜单
    public PopupMenu topPopupMenu;
    // 底部导航 时间周期
    public SuperTransactionBottomTabContainer bottomTabContainer;
    /**
     * Built lazily by initTimePopup on the first time-tab click; showTimePopup dereferences it
     * without a null check, so it must be built first.
     */
    public PopupWindow timePopup;
    /**
     * Built lazily by initMorePopup on the first more-tab click; showMorePopup dereferences it
     * without a null check.
     */
    public PopupWindow morePopup;
    // 排序抽屉
    public OrderDrawerLayout orderDrawer;
    /**
     * Floating group header; its Y is set relative to toolbar.getHeight(), and refreshGroupHeader
     * binds it through a GroupHolder as if it were an adapter group row.
     */
    public RelativeLayout suspensionLayout;
    /**
     * View of the next group header row found during onScrolled; used to push the floating header
     * up as that row reaches it.
     */
    public View groupHeaderView;
    /**
     * Flat adapter position of the first visible row, refreshed on every onScrolled call.
     */
    public int firstVisiblePosition;
    // 选中(展开)的分组条目标识
    public boolean[] expandedFlags;
    /**
     * Measured height of suspensionLayout, read in a post() after the first layout; it stays 0
     * until then, so the overlap maths below treat the header as zero height.
     */
    public int headerHeight;
    /**
     * Set just before the synthetic scrollBy(0, 1) that follows a collapse, so that one onScrolled
     * call skips resetting the header's Y; onScrolled clears it at its end.
     */
    public boolean autoScrolling;
    /**
     * Next group header's view while the refresh footer moves; it is recomputed on each footer
     * move event.
     */
    public View pinnedGroupView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    // 布局管理器
    public LinearLayoutManager layoutManager;
    /**
     * Tracks which groups are expanded and converts between group and flat positions;
     * flatToGroupPosition, isHeaderPosition and findNextPinnedPosition all depend on its state.
     */
    public RecyclerViewExpandableItemManager expandableManager;
    /**
     * Touch-guard configuration attached to the list first; it blocks vertical scrolling while a
     * swipe animation runs.
     */
    public SwipeConfig touchManager;
    /**
     * Wraps the expandable adapter so that rows can be swiped to reveal the copy, edit and delete
     * buttons handled in onItemAction.
     */
    public SwipeManager swipeManager;
    // RecyclerView 通用适配器
    public RecyclerView.Adapter wrappedAdapter;
    // 流水数据适配器
    public NavTransAdapter navAdapter;
    /**
     * Listener that keeps the floating header's position, visibility and contents in step with
     * scrolling.
     */
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Data provider behind navAdapter; initRecyclerView starts it empty and showTransGroups
     * replaces it.
     */
    public TransactionSectionAdapter transGroups;
    /**
     * The layout's refresh header, cast to this type; updateRefreshTexts rewrites its texts for
     * each period.
     */
    public NavRefreshHeader refreshHeader;
    /**
     * The layout's refresh footer; it also receives the toolbar views and the header scroll
     * listener so that it can move them while the user pulls.
     */
    public NavRefreshFooter refreshFooter;
    // 记忆展开组
    public HashMap<Integer, HashSet<Integer>> expandedPositionsByType;

    /**
     * Compared with getPeriodType(); other places compare with the literals 0, 1 and 2 directly,
     * which are the same values.
     */
    public final int periodYearType = 0;
    public final int periodMonthType = 1;
    public final int periodWeekType = 2;

    /**
     * Last first-visible flat position seen by onScrolled; refreshGroupHeader turns it into the
     * group shown in the floating header.
     */
    public int previousFirstVisiblePosition = 0;
    // Position of group in currently “pinned”
    public int groupPosition = 0;

    /**
     * 返回周期类型
     *
     * @return 年 0, 月 1, 周 2
     */
    public abstract int getPeriodType();

    /**
     * Passed to the NavTransAdapter constructor; bindGroupTitle treats the value 2 specially for
     * grouping code 8.
     */
    public abstract int getDisplayMode();

    /**
     * Called throughout without a null check, so it must return a live controller from initViews
     * until onDestroy.
     */
    public abstract TransFilterController getTransConfig();

    /**
     * Started from index 2 of the top popup menu.
     */
    public abstract void openMultiManagement();

    /**
     * Called at the end of initExpandedMap, once expandedPositionsByType exists, because
     * showTransGroups reads that map.
     */
    public abstract void loadData();

    /**
     * Used as the back title and, for month periods, inside both refresh "complete" texts.
     */
    public abstract String getPeriodTitle();

    /**
     * Called with true for the pull-down (header) texts and with false for the pull-up (footer)
     * texts.
     */
    public abstract String getTypeLabel(boolean before);

    /**
     * 切换到上一周期
     */
    public abstract void moveToPreviousPeriod();

    /**
     * 切换到下一周期
     */
    public abstract void moveToNextPeriod();

    /**
     * 返回按钮的事件处理
     */
    @Override
    public void onBackPressed() {
        // While the sort drawer is open, back closes it and is consumed; otherwise normal back
        // handling runs.
        if (orderDrawer != null && orderDrawer.tryCloseMenu()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onReceive2(String errCode, Bundle bundle) {
        // Any received event re-enables the controller; errCode and bundle are ignored.
        getTransConfig().setEnabled(true);
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Turns on the base class's state helper during the pre-create step.
        getStateHelper().setEnabled(true);
    }

    /**
     * Defaults to false; openEditTop forwards it as the "showTrendPage" extra, so subclasses can
     * override it to change that screen.
     */
    public boolean showTrendPage() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_trans_with_edit_layout);
        // Gives the status bar dark icons over the light layout.
        StatusBarUtils.setLightStatusBar(getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller after the base class has torn down.
        getTransConfig().onDestroy();

        // Dismissing a dialog that is still showing keeps its window from staying attached to the
        // destroyed activity; the reference is also cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Ends every kind of loading indicator: the dialog and whichever refresh or load-more
     * animation is in progress.
     */
    public void dismissLoadingState() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Skips the dismiss while the activity is finishing.
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
        }
        // finishRefresh and finishLoadMore are each called only in their matching state, so a
        // finished animation is not ended twice.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 显示流水分组数据
     *
     * @param transGroups
     * @param displayMode
     * @param viewConfig
     */
    public void showTransGroups(TransactionSectionAdapter transGroups, int displayMode, TransViewConfig viewConfig) {
        // Before initRecyclerView has created navAdapter, or for a null result, the call does
        // nothing.
        if (transGroups != null && navAdapter != null) {
            this.transGroups = transGroups;

            navAdapter.setDisplayMode(displayMode);
            navAdapter.setShowEmptyHeader(viewConfig.getShowBudgetToolbar());
            navAdapter.setFilterExpanded(viewConfig.getShowFilterToolbar());
            navAdapter.setCompleteMode(viewConfig.getViewComplete());
            navAdapter.setPageIndexFlag(TransConfig.isMonthTrans());
            navAdapter.setDataProvider(this.transGroups);

            // Resets every flag to false for the new group count; the expandGroup calls below go
            // through onGroupExpand, which sets the flags of the reopened groups again.
            expandedFlags = new boolean[this.transGroups.getGroupCount()];
            // Reads the remembered set under displayMode, while onGroupExpand and onGroupCollapse
            // file positions under getTransConfig().getCount().
            HashSet<Integer> flagSet = expandedPositionsByType.get(displayMode);
            if (flagSet != null) {
                for (int flatPos : flagSet) {
                    // Drops remembered positions the new data no longer has; for example, a
                    // remembered 7 is skipped when there are only 5 groups.
                    if (flatPos < this.transGroups.getGroupCount()) {
                        expandableManager.expandGroup(flatPos);
                    }
                }
            }
            // Full rebind, so the floating header shows the new data and not the previous
            // period's.
            refreshGroupHeader(false);

            // Passes displayMode as the tab code, which updateBottomTab maps to a tab index.
            updateBottomTab(viewConfig.getShowBottomToolbar(), displayMode);
            refreshTitles();
        }
    }

    /**
     * 刷新分组头部
     */
    public void refreshGroupHeader(boolean withIndicator) {
        // Example: group 0 collapsed, group 1 expanded with 2 children, and a last first-visible
        // position of 3 give group 1.
        groupPosition = flatToGroupPosition(previousFirstVisiblePosition);

        // Group 0 and out-of-range results leave the floating header's bound contents as they
        // were.
        if (groupPosition != 0 && groupPosition < transGroups.getGroupCount()) {
            SuperTransGroupVo groupVo = transGroups.getGroup(groupPosition).getGroup();
            // Wrapping the floating layout in the adapter's GroupHolder lets the same bind methods
            // as a real group row fill it.
            SuperTransAdapter.GroupHolder groupHolder = new SuperTransAdapter.GroupHolder(suspensionLayout);

            // With withIndicator true (after a tap that expands or collapses), the data is
            // unchanged, so only the arrow is refreshed.
            if (!withIndicator) {
                // 标题
                bindGroupTitle(groupVo, groupHolder, getTransConfig().getCount());
                // 支出收入条形
                bindGroupBars(groupVo, groupHolder);
                // 结余值
                bindGroupAmount(groupVo, groupHolder);
            }
            // 刷新展开箭头
            bindGroupIndicator(groupHolder);
        }
    }

    /**
     * The filter settings are stored on the data provider and shown by adapter row 0, so only that
     * row is rebound.
     */
    public void updateFilter(TransactionSectionAdapter.FilterConfig filterConfig) {
        if (navAdapter != null) {
            transGroups.setHeaderFilter(filterConfig);
            navAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Runs after each data load so that the title and the pull texts name the current period.
     */
    private void refreshTitles() {
        // 年/月/周 时间
        setBackTitle2(getPeriodTitle());
        // 下拉刷新
        updateRefreshTexts();
    }

    /**
     * Each text is prefix resource + period label + shared suffix; the header uses the label for
     * the earlier period and the footer the label for the later one.
     */
    private void updateRefreshTexts() {
        String beforeType = getTypeLabel(true);
        String suffixRefresh = getString(R.string.trans_common_res_id_726);

        // 设置刷新Header
        refreshHeader.setPullContent(getString(R.string.trans_common_res_id_503) + beforeType + suffixRefresh);
        refreshHeader.setReleaseContent(getString(R.string.trans_common_res_id_504) + beforeType + suffixRefresh);
        refreshHeader.setRefreshContent(getString(R.string.trans_common_res_id_505) + beforeType + suffixRefresh);

        // 设置刷新Footer
        String afterType = getTypeLabel(false);
        refreshFooter.setPullContent(getString(R.string.trans_common_res_id_508) + afterType + suffixRefresh);
        // The footer release text uses the same prefix resource as the header release text; only
        // the label differs.
        refreshFooter.setReleaseContent(getString(R.string.trans_common_res_id_504) + afterType + suffixRefresh);
        refreshFooter.setRefreshContent(getString(R.string.trans_common_res_id_505) + afterType + suffixRefresh);

        // For month periods both "complete" texts use the current period title; otherwise each
        // uses its direction's label.
        if (getPeriodType() == periodMonthType) {
            String periodCompleteText = getPeriodTitle();
            refreshHeader.setCompleteContent(getString(R.string.trans_common_res_id_507) + periodCompleteText + suffixRefresh);
            refreshFooter.setCompleteContent(getString(R.string.trans_common_res_id_507) + periodCompleteText + suffixRefresh);
        } else {
            refreshHeader.setCompleteContent(getString(R.string.trans_common_res_id_507) + beforeType + suffixRefresh);
            refreshFooter.setCompleteContent(getString(R.string.trans_common_res_id_507) + afterType + suffixRefresh);
        }
    }

    /**
     * The value from getGravity() is read as the menu id: 1 opens the top popup, 2 opens search, 3
     * opens the add-transaction helper, and anything else goes to the base class.
     */
    @Override
    public boolean onMenuItemSelect(ToastParams item) {
        int menuId = item.getGravity();
        if (menuId == 1) {
            showMainPopup();
        } else if (menuId == 2) {
            openSearch();
        } else if (menuId == 3) {
            openNavHelper();
        } else {
            return super.onMenuItemSelect(item);
        }

        return true;
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menus) {
        // Builds the more, search and add toolbar items with their icons, in that order.
        ToastParams itemMenu = new ToastParams(getApplicationContext(), 0, 1, 0, getString(R.string.trans_common_res_id_352));
        itemMenu.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_more);
        ToastParams itemSearch = new ToastParams(getApplicationContext(), 0, 2, 0, getString(R.string.trans_common_res_id_224));
        itemSearch.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_search);
        ToastParams itemAdd = new ToastParams(getApplicationContext(), 0, 3, 0, getString(R.string.trans_common_res_id_216));
        itemAdd.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);

        menus.add(itemMenu);
        menus.add(itemSearch);
        menus.add(itemAdd);

        // Only for year periods (type 0) is the finished list handed to applyMenuConfig.
        if (getPeriodType() == 0) {
            applyMenuConfig(menus);
        }

        return true;
    }

    public void initViews() {
        // The casts require these ids to be these widget types in the content layout.
        bottomTabContainer = (SuperTransactionBottomTabContainer) findViewById(R.id.bottom_tab_container);
        bottomTabContainer.setSuperTransactionBottomTabOperationCallback(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.ptr_layout);

        // The layout must hold a NavRefreshHeader and a NavRefreshFooter, or these casts throw.
        refreshHeader = (NavRefreshHeader) refreshLayout.getRefreshHeader();
        refreshFooter = (NavRefreshFooter) refreshLayout.getRefreshFooter();

        // Pulling down loads the previous period and pulling up loads the next, instead of
        // refreshing in place or appending.
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                moveToNextPeriod();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                moveToPreviousPeriod();
            }
        });

        // The list must exist before initSuspensionLayout, whose footer listener uses
        // layoutManager; refreshLayout must already be set because that method registers on it.
        initRecyclerView();
        initSuspensionLayout();

        ImageView headerToolbarIV = (ImageView) findViewById(com.zenlanix.lib.base.R.id.header_background);
        AccountMash accountMash = (AccountMash) findViewById(com.zenlanix.lib.base.R.id.header_background_mash);
        refreshHeader.setHeadToolbarIV(headerToolbarIV);
        refreshHeader.setAccountMash(accountMash);

        refreshFooter.setHeadToolbarIV(headerToolbarIV);
        SkinImageView toolbarTopBgIV = (SkinImageView) findViewById(com.zenlanix.lib.base.R.id.toolbar_background);
        refreshFooter.setToolbarBg(toolbarTopBgIV);

        // 144dp converted to pixels caps how far the header toolbar and footer scroll together.
        int maxHeight = ContextDimensionsKt.dimensionToPx(getApplicationContext(), 144.0F);
        // bindRecyclerHeader comes from the base class; its returned listener is shared with the
        // footer so both move the header toolbar the same way.
        HeaderToolbarCoordinateScrollListener scrollListener = bindRecyclerHeader(maxHeight, recyclerView, wrappedAdapter);
        refreshFooter.setHeaderToolbarScrollListener(scrollListener);
        refreshFooter.setMaxHeight(maxHeight);

        // Kept last: initExpandedMap calls loadData, and the loaded data needs the views above.
        initExpandedMap();
    }

    @Override
    public void onClick(View view) {
        // Time rows set codes 5 to 10, and the member and corp rows set 3 and 4; these same codes
        // key expandedPositionsByType and are the cases in updateBottomTab.
        int viewId = view.getId();
        if (viewId == R.id.time_year_rl) {
            showTimePopup(false);
            getTransConfig().setPosition(5);
        } else if (viewId == R.id.time_season_rl) {
            showTimePopup(false);
            getTransConfig().setPosition(6);
        } else if (viewId == R.id.time_month_rl) {
            showTimePopup(false);
            getTransConfig().setPosition(7);
        } else if (viewId == R.id.time_week_rl) {
            showTimePopup(false);
            getTransConfig().setPosition(8);
        } else if (viewId == R.id.time_day_rl) {
            showTimePopup(false);
            getTransConfig().setPosition(9);
        } else if (viewId == R.id.time_hour_rl) {
            showTimePopup(false);
            getTransConfig().setPosition(10);
        } else if (viewId == R.id.member_rl) {
            showMorePopup(false);
            getTransConfig().setPosition(3);
        } else if (viewId == R.id.corp_rl) {
            showMorePopup(false);
            getTransConfig().setPosition(4);
        }
    }

    @Override
    public void onCategoryTabClick(View view) {
        // Category tab selects code 0.
        getTransConfig().setPosition(0);

    }

    @Override
    public void onAccountTabClick(View view) {
        // Account tab selects code 1.
        getTransConfig().setPosition(1);
    }

    @Override
    public void onProjectTabClick(View view) {
        // Project tab selects code 14.
        getTransConfig().setPosition(14);
    }

    @Override
    public void onMoreTabClick(View view) {
        // The popup is built on first use and then reused.
        if (morePopup == null) {
            initMorePopup();
        }

        showMorePopup(true);
    }

    @Override
    public void onTimeTabClick(View view) {

        // Built on first use, like the more popup.
        if (timePopup == null) {
            initTimePopup();
        }

        showTimePopup(true);
    }

    // 更多操作
    public final void initMorePopup() {
        // Inflated with no parent; measure(0, 0) is unspecified in both directions, so the
        // measured height is the content's natural height, which becomes the popup height next to
        // a fixed width of 66dp.
        View view = activity.getLayoutInflater().inflate(
                R.layout.super_trans_more_tab_popup_list_item, null);
        RelativeLayout memberRl = (RelativeLayout) view.findViewById(R.id.member_rl);
        RelativeLayout projectRl = (RelativeLayout) view.findViewById(R.id.corp_rl);

        view.setFocusable(true);
        view.measure(0, 0);
        // A focusable popup that accepts outside touches and has a transparent background closes
        // when the user taps outside it.
        morePopup = new PopupWindow(view,
                ContextDimensionsKt.dimensionToPx(activity, 66.0F),
                view.getMeasuredHeight(), true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new ColorDrawable(0));
        morePopup.setAnimationStyle(R.style.SuperTransPopupWindow);

        // Both rows go to this activity's onClick, which closes the popup and applies the code.
        memberRl.setOnClickListener(this);
        projectRl.setOnClickListener(this);
    }

    /**
     * Leaves toolbar styling to the base class unchanged.
     */
    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
    }

    public final void initTimePopup() {
        // Built the same way as the more popup, but with six time rows.
        View view = activity.getLayoutInflater().inflate(
                R.layout.super_trans_time_tab_popup_list_item, null);
        RelativeLayout yearRl = (RelativeLayout) view.findViewById(R.id.time_year_rl);
        RelativeLayout seasonRl = (RelativeLayout) view.findViewById(R.id.time_season_rl);
        RelativeLayout monthRl = (RelativeLayout) view.findViewById(R.id.time_month_rl);
        RelativeLayout weekRl = (RelativeLayout) view.findViewById(R.id.time_week_rl);
        RelativeLayout dayRl = (RelativeLayout) view.findViewById(R.id.time_day_rl);
        RelativeLayout hourRl = (RelativeLayout) view.findViewById(R.id.time_hour_rl);

        view.setFocusable(true);
        view.measure(0, 0);
        timePopup = new PopupWindow(view,
                ContextDimensionsKt.dimensionToPx(activity, 66.0F),
                view.getMeasuredHeight(), true);
        timePopup.setOutsideTouchable(true);
        timePopup.setBackgroundDrawable(new ColorDrawable(0));
        timePopup.setAnimationStyle(R.style.SuperTransPopupWindow);

        yearRl.setOnClickListener(this);
        seasonRl.setOnClickListener(this);
        monthRl.setOnClickListener(this);
        weekRl.setOnClickListener(this);
        dayRl.setOnClickListener(this);
        hourRl.setOnClickListener(this);
    }

    /**
     * Needs initMorePopup to have run; onMoreTabClick ensures this before showing.
     */
    public final void showMorePopup(boolean show) {
        if (show && !morePopup.isShowing()) {
            int[] location = new int[2];
            // Places the popup so that its bottom edge meets the tab bar's top: a bar at y=1800
            // with a 300px popup gives y=1500, anchored to the right.
            bottomTabContainer.getLocationOnScreen(location);

            morePopup.showAtLocation(bottomTabContainer,
                    Gravity.TOP | Gravity.RIGHT, location[0], location[1]
                            - morePopup.getHeight());
        } else if (!show && morePopup.isShowing() && !activity.isFinishing()) {
            morePopup.dismiss();
        }
    }

    /**
     * Same placement as showMorePopup, but anchored to the left, above the time tab.
     */
    public final void showTimePopup(boolean show) {
        if (show && !timePopup.isShowing()) {
            int[] location = new int[2];
            bottomTabContainer.getLocationOnScreen(location);

            timePopup.showAtLocation(bottomTabContainer, Gravity.TOP | Gravity.LEFT, location[0], location[1] - timePopup.getHeight());
        } else if (!show && timePopup.isShowing() && !activity.isFinishing()) {
            timePopup.dismiss();
        }
    }

    //----------------------------------
    private void initRecyclerView() {
        // Builds the list: managers, adapter with listeners, two-level wrapping, layout, the
        // header-height probe, the scroll listener and the swipe hooks.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // No saved expansion state is restored; showTransGroups replays remembered groups instead.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        expandableManager.setOnGroupExpandListener(this);
        expandableManager.setOnGroupCollapseListener(this);

        touchManager = new SwipeConfig();
        touchManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchManager.setEnabled(true);

        swipeManager = new SwipeManager();

        // Starts with an empty provider so the adapter can be built before any data arrives.
        transGroups = new TransactionSectionAdapter();
        navAdapter = new NavTransAdapter(activity, expandableManager, transGroups, getDisplayMode());
        // 流水条目点击
        navAdapter.setChildClickListener(new SuperTransAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View child, int groupPosition, int childPosition) {
                TransactionListItem transactionItem = transGroups.getChild(groupPosition, childPosition);
                // Ignores taps on stale positions.
                if (transactionItem == null) return;

                // A highlighted row's first tap only clears the highlight; the next tap opens the
                // transaction.
                if (transactionItem.isHighlighted()) {
                    transactionItem.setHighlighted(false);
                } else {
                    TransNavUtils.openTransaction(activity, transactionItem.getTransaction());
                }

                // Full refresh so that the cleared highlight is redrawn.
                navAdapter.notifyDataSetChanged();
            }
        });
        // 流水条目操作按钮点击
        navAdapter.setActionListener(new SuperTransAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View child, int groupPosition, int childPosition) {
                TransactionListItem transactionItem = transGroups.getChild(groupPosition, childPosition);
                if (transactionItem == null) return;

                TransactionVo transVo = transactionItem.getTransaction();
                long transId = transVo.getId();
                int type = transVo.getType();
                int loanType = transVo.getLoanType();
                // The tapped swipe button's id chooses copy, edit menu or delete, all for the
                // row's transaction id, type and loan type.
                if (child.getId() == R.id.item_copy) {
                    // 复制
                    TransNavUtils.copyTransaction(activity, transId, type, loanType);
                } else if (child.getId() == R.id.item_edit) {
                    // 编辑
                    TransNavUtils.showTransactionMenu(activity, transId, type, loanType);
                } else if (child.getId() == R.id.item_delete) {
                    // 删除
                    TransNavUtils.deleteTransaction(transId, loanType);
                }
            }

            @Override
            public void onExpandReady() {
                // Resets any open swipe over 300ms once the adapter reports it is ready to expand.
                swipeManager.resetSwipe(300L);
            }
        });
        // 头部点击
        navAdapter.setHeaderClickListener(new SuperTransAdapter.OnHeaderClickListener() {
            @Override
            public void onClick(View event) {
                // The toggle flips the header filter's flag and rebinds row 0, which shows that
                // filter.
                if (event.getId() == R.id.filter_condition_open_close_ly) {
                    // Logs a separate click event for year, month and other period types.
                    if (getPeriodType() == 0) {
                        EventTracker6.logClickEvent("流水详情页_流水筛选工具条");
                    } else if (getPeriodType() == 1) {
                        EventTracker6.logClickEvent("本月流水_筛选条件");
                    } else {
                        EventTracker6.logClickEvent("本周流水_筛选条件");
                    }

                    TransactionSectionAdapter.FilterConfig filterConfig = transGroups.getHeaderFilter();
                    filterConfig.setFlagB(!filterConfig.isFlagB());
                    navAdapter.notifyItemChanged(0);
                } else if (event.getId() == R.id.filter_condition_edit_tv) {
                    openFilter();
                }
            }
        });
        // 目标点击
        navAdapter.setGroupClickListener(new SuperTransAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick() {
                EventTracker6.logClickEvent("流水页_目标");
                // Template type 8 for year, 7 for month, and 6 for week or any other period type.
                int templateType = 6;
                if (getPeriodType() == 0) {
                    templateType = 8;
                } else if (getPeriodType() == 1) {
                    templateType = 7;
                } else if (getPeriodType() == 2) {
                    templateType = 6;
                }
                MRouter.get().build("/trans/super_budget")
                        .withInt("key_template_type", templateType)
                        .navigation(activity);
            }
        });

        // The expandable adapter wraps navAdapter, and the swipe adapter wraps that; the list is
        // given the outermost wrapper.
        wrappedAdapter = expandableManager.createWrappedAdapter(navAdapter);
        wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);


        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setHasFixedSize(false);
        // With no item animator, expand, collapse and highlight changes redraw at once instead of
        // animating.
        recyclerView.setItemAnimator(null);

        // Deferred until after layout, when suspensionLayout has a real height.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = suspensionLayout.getHeight();
            }
        });

        // 上下滚动事件监听，更新分组悬浮头部数据
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // A new first row, outside a post-collapse nudge, snaps the header back to just
                // under the toolbar before any push-up is applied.
                if (previousFirstVisiblePosition != firstVisiblePosition && !autoScrolling) {
                    suspensionLayout.setY(toolbar.getHeight());
                }

                // 下一个条目是否为分组标题
                int nextPositionPackedPosition = firstVisiblePosition + 1;
                // Example: toolbar 200, headerHeight 120 and next header top 80 give Y = 200 -
                // (120 - 80) = 160, so the floating header rides 40px up.
                if (isHeaderPosition(nextPositionPackedPosition)) {
                    groupHeaderView = layoutManager.findViewByPosition(nextPositionPackedPosition);

                    if (groupHeaderView != null && groupHeaderView.getTop() <= headerHeight) {
                        // 当Header上滑到Toolbar下方时，固定移动Header，与Toolbar贴合
                        suspensionLayout.setY(toolbar.getHeight() - (headerHeight - groupHeaderView.getTop()));
                    }
                }

                // 当前位置与上一个位置的不同,说明产生了滚动
                if (previousFirstVisiblePosition != firstVisiblePosition) {
                    // 记录当前的位置
                    previousFirstVisiblePosition = firstVisiblePosition;
                    // Hidden at flat position 0, the top of the list, and shown once the list
                    // scrolls past it.
                    if (previousFirstVisiblePosition > 0) {
                        suspensionLayout.setVisibility(View.VISIBLE);
                    } else {
                        suspensionLayout.setVisibility(View.INVISIBLE);
                    }
                    // Rebinds only when the first visible row falls in a different group from the
                    // one shown.
                    if (groupPosition != flatToGroupPosition(previousFirstVisiblePosition)) {
                        refreshGroupHeader(false);
                    }
                }
                autoScrolling = false;
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // Attached in this order, after the adapter has been set.
        touchManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        expandableManager.attachRecyclerView(recyclerView);

        // Turns pull-to-refresh off while a row is being swiped, so the swipe cannot start a
        // period change, and back on when the swipe finishes.
        swipeManager.setOnSwipeEventListener(new SwipeManager.OnSwipeEventListener() {
            @Override
            public void onSwipeFinished(int groupPosition, int childPosition, int result) {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeStarted(int groupPosition) {
                refreshLayout.setEnabled(false);
            }
        });

    }

    /**
     * 记忆 分组展开
     */
    public final void initExpandedMap() {
        // One set of remembered expanded group positions per grouping code: 0, 1, 3, 4, 5 to 10
        // and 14. onGroupExpand and onGroupCollapse call get() on this map without a null check,
        // so getCount() must be one of these keys.
        expandedPositionsByType = new HashMap<>();
        expandedPositionsByType.put(5, new HashSet<Integer>());
        expandedPositionsByType.put(6, new HashSet<Integer>());
        expandedPositionsByType.put(7, new HashSet<Integer>());
        expandedPositionsByType.put(8, new HashSet<Integer>());
        expandedPositionsByType.put(9, new HashSet<Integer>());
        expandedPositionsByType.put(10, new HashSet<Integer>());
        expandedPositionsByType.put(0, new HashSet<Integer>());
        expandedPositionsByType.put(1, new HashSet<Integer>());
        expandedPositionsByType.put(14, new HashSet<Integer>());
        expandedPositionsByType.put(3, new HashSet<Integer>());
        expandedPositionsByType.put(4, new HashSet<Integer>());

        // Loads only after the map exists, because showTransGroups reads it.
        loadData();
    }

    /**
     * 初始化悬浮分组头部
     */
    public final void initSuspensionLayout() {
        // Tapping the floating header expands or collapses the group it shows.
        suspensionLayout = (RelativeLayout) findViewById(R.id.suspension_layout);
        suspensionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps when there is no group or the position is past the current data.
                if (groupPosition == -1 || groupPosition >= transGroups.getGroupCount()) {
                    return;
                }

                if (expandableManager.isGroupExpanded(groupPosition)) {
                    // After a collapse, rows shift under the header; a 1px scroll flagged as
                    // automatic makes onScrolled recompute the header without snapping it back.
                    expandableManager.collapseGroup(groupPosition);
                    refreshGroupHeader(true);
                    autoScrolling = true;
                    recyclerView.scrollBy(0, 1);
                } else {
                    expandableManager.expandGroup(groupPosition);
                    refreshGroupHeader(true);
                }
            }
        });

        // 悬浮头联动设置
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                if (isDragging) {
                    // Looks for the next group header row within the current group's rows after
                    // the first visible one.
                    pinnedGroupView = layoutManager.findViewByPosition(findNextPinnedPosition(
                            layoutManager.findFirstVisibleItemPosition(), groupPosition));
                    if (suspensionLayout != null && pinnedGroupView != null) {
                        float offsetFoot = offset;
                        // Example: next header Y 400 and headerHeight 120 leave a 280px gap; an
                        // offset of 300 lifts the header by 20 above toolbar height.
                        if (offsetFoot > pinnedGroupView.getY() - headerHeight) {
                            suspensionLayout.setY(toolbar.getHeight() - (offsetFoot - (pinnedGroupView.getY() - headerHeight)));
                        }
                    }
                } else {
                    pinnedGroupView = layoutManager.findViewByPosition(findNextPinnedPosition(
                            layoutManager.findFirstVisibleItemPosition(), groupPosition));
                    if (suspensionLayout != null && pinnedGroupView != null) {
                        float offsetFoot = offset;
                        // On release, the header moves by offset but is capped at toolbar height
                        // while the next header is still clear, or at toolbar height minus the
                        // overlap once it has reached the floating header.
                        if (pinnedGroupView.getTop() > headerHeight) {
                            if (suspensionLayout.getY() + offsetFoot < toolbar.getHeight()) {
                                suspensionLayout.setY(suspensionLayout.getY() + offsetFoot);
                            } else {
                                suspensionLayout.setY(toolbar.getHeight());
                            }
                        } else {
                            if (suspensionLayout.getY() + offsetFoot < toolbar.getHeight() - (headerHeight - pinnedGroupView.getTop())) {
                                suspensionLayout.setY(suspensionLayout.getY() + offsetFoot);
                            } else {
                                suspensionLayout.setY(toolbar.getHeight() - (headerHeight - pinnedGroupView.getTop()));
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void setContentView(View v) {
        // Every content view is placed inside the sort drawer, so orderDrawer exists for back
        // handling and showOrderDrawerMenu.
        orderDrawer = new OrderDrawerLayout(this, v, new OrderMenuLayout(this));
        super.setContentView(orderDrawer);
    }

    /**
     * 绑定收起和展开时箭头产生的变化 展开与收缩联动
     *
     * @param groupHolder
     */
    public final void bindGroupIndicator(SuperTransAdapter.GroupHolder groupHolder) {
        // Reads the flag of the field groupPosition, not of the holder, so it reflects the group
        // currently in the floating header.
        if (!expandedFlags[groupPosition]) {
            groupHolder.indicatorIcon.setBackgroundResource(R.drawable.super_trans_group_item_indicator);
        } else {
            // Expanded groups get the same arrow bitmap rotated 180 degrees.
            Matrix matrix = new Matrix();
            Resources res = groupHolder.itemView.getContext().getResources();
            Bitmap arrowBitmap = BitmapFactory.decodeResource(res, R.drawable.super_trans_group_item_indicator);
            matrix.postRotate(-180.0F);
            Bitmap bmp = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
            BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
            groupHolder.indicatorIcon.setBackgroundDrawable(bmpDrawable);
            // The decoded source is freed once the rotated copy exists.
            if (!arrowBitmap.isRecycled()) {
                arrowBitmap.recycle();
            }
            if (bmp != null && bmp.isRecycled()) {
                bmp.recycle();
            }

        }
    }

    /**
     * 绑定组条形
     *
     * @param groupVo
     * @param groupHolder
     */
    public final void bindGroupBars(SuperTransGroupVo groupVo, SuperTransAdapter.GroupHolder groupHolder) {
        // Grouping code 0 hides the income/payout bars entirely.
        if (getTransConfig().getCount() == 0) {
            // 隐藏
            groupHolder.incomePayoutLayout.setVisibility(View.GONE);
        } else {
            groupHolder.incomePayoutLayout.setVisibility(View.VISIBLE);

            double incomeAmount = groupVo.getIncomeSum();
            double payoutAmount = groupVo.getPayoutSum();
            double maxAmount = groupVo.getMaxSum();
            float screenWidth = ContextDimensionsKt.getScreenShortSide(groupHolder.itemView.getContext());
            if (incomeAmount > 0) {
                ViewGroup.LayoutParams params = groupHolder.incomeIndicator.getLayoutParams();
                // Bar width is amount / max × screen short side / 3, clamped to 5..300px. Example:
                // 500 / 1000 × 1080 / 3 = 180px.
                params.width = (int) (incomeAmount / maxAmount * screenWidth / 3.0);
                if (params.width < 5) {
                    params.width = 5;
                } else if (params.width > 300) {
                    params.width = 300;
                }
                groupHolder.incomeIndicator.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = groupHolder.incomeIndicator.getLayoutParams();
                // Zero or negative amounts get a 2px stub instead of the 5px minimum.
                params.width = 2;
                groupHolder.incomeIndicator.setLayoutParams(params);
            }

            if (payoutAmount > 0) {
                ViewGroup.LayoutParams params = groupHolder.payoutIndicator.getLayoutParams();
                params.width = (int) (payoutAmount / maxAmount * screenWidth / 3.0);
                if (params.width < 5) {
                    params.width = 5;
                } else if (params.width > 300) {
                    params.width = 300;
                }
                groupHolder.payoutIndicator.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = groupHolder.payoutIndicator.getLayoutParams();
                params.width = 2;
                groupHolder.payoutIndicator.setLayoutParams(params);
            }

            groupHolder.incomeLabelText.setText(groupVo.getIncomeLabel());
            groupHolder.payoutLabelText.setText(groupVo.getPayoutLabel());
            groupHolder.incomeAmountText.setText(MoneyFormatUtil.formatMoneySigned(incomeAmount));
            groupHolder.payoutAmountText.setText(MoneyFormatUtil.formatMoneySigned(payoutAmount));
        }
    }

    /**
     * 绑定结余值
     *
     * @param groupVo
     * @param groupHolder
     */
    public final void bindGroupAmount(SuperTransGroupVo groupVo, SuperTransAdapter.GroupHolder groupHolder) {
        // The balance is income minus payout and can be negative.
        double amount = groupVo.getIncomeSum() - groupVo.getPayoutSum();
        double maxAmount = groupVo.getMaxSum();
        Context context = groupHolder.itemView.getContext();
        float screenWidth = ContextDimensionsKt.getScreenShortSide(context);

        // Grouping code 0 hides the balance bar and colours the amount: the empty-title
        // placeholder gets c6, payout groups c11 and all others c12.
        if (getTransConfig().getCount() == 0) {
            // 隐藏
            groupHolder.balanceLabelText.setVisibility(View.GONE);
            groupHolder.balanceIndicator.setVisibility(View.GONE);
            if (TransactionSectionAdapter.EMPTY_TEXT.equals(groupVo.getTitle())) {
                groupHolder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            } else {
                if (groupVo.isPayout()) {
                    groupHolder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c11));
                } else {
                    groupHolder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
                }
            }
        } else {
            groupHolder.balanceLabelText.setVisibility(View.VISIBLE);
            groupHolder.balanceIndicator.setVisibility(View.VISIBLE);
            groupHolder.balanceAmountText.setTextColor(context.getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c6));
            if (amount > 0) {
                ViewGroup.LayoutParams params = groupHolder.balanceIndicator.getLayoutParams();
                // Same scale as the other bars, but with no 300px cap: 600 / 1000 × 1080 / 3 =
                // 216px.
                params.width = (int) (amount / maxAmount * screenWidth / 3.0);
                if (params.width < 5) {
                    params.width = 5;
                }
                groupHolder.balanceIndicator.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = groupHolder.balanceIndicator.getLayoutParams();
                params.width = 2;
                groupHolder.balanceIndicator.setLayoutParams(params);
            }
        }
        // The signed balance text is set in both branches.
        groupHolder.balanceAmountText.setText(MoneyFormatUtil.formatMoneySigned(amount));
    }

    public void bindGroupTitle(SuperTransGroupVo groupVo, SuperTransAdapter.GroupHolder groupHolder, int count) {
        // Title width and size by code: 5 and 6 give 68dp at 16sp, 7 gives 52dp at 21sp, 9 gives
        // 56dp at 21sp with subtitle, 10 gives 84dp at 13sp, and anything else 84dp at 16sp.
        if (5 == count || 6 == count) {
            ViewGroup.LayoutParams params = groupHolder.titleText.getLayoutParams();
            params.width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 68.0F);
            groupHolder.titleText.setLayoutParams(params);

            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(groupVo.getTitle());
        } else if (7 == count) {
            ViewGroup.LayoutParams params = groupHolder.titleText.getLayoutParams();
            params.width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 52.0F);
            groupHolder.titleText.setLayoutParams(params);

            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0F);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(groupVo.getTitle());
        } else if (8 == count) {
            ViewGroup.LayoutParams params = groupHolder.titleText.getLayoutParams();

            // For code 8, display mode 2 shows a 21sp title with subtitle; other modes show 16sp
            // with no subtitle.
            if (getDisplayMode() == 2) {
                params.width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 68.0F);
                groupHolder.titleText.setLayoutParams(params);

                groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0F);
                groupHolder.subTitleText.setVisibility(View.VISIBLE);
                groupHolder.titleText.setText(groupVo.getTitle());
                groupHolder.subTitleText.setText(groupVo.getSubTitle());
            } else {
                params.width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 68.0F);
                groupHolder.titleText.setLayoutParams(params);

                groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                groupHolder.subTitleText.setVisibility(View.GONE);
                groupHolder.titleText.setText(groupVo.getTitle());
            }

        } else if (9 == count) {
            ViewGroup.LayoutParams params = groupHolder.titleText.getLayoutParams();
            params.width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 56.0F);
            groupHolder.titleText.setLayoutParams(params);

            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0F);
            groupHolder.subTitleText.setVisibility(View.VISIBLE);
            groupHolder.titleText.setText(groupVo.getTitle());
            groupHolder.subTitleText.setText(groupVo.getSubTitle());
        } else if (10 == count) {
            ViewGroup.LayoutParams params = groupHolder.titleText.getLayoutParams();
            params.width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 84.0F);
            groupHolder.titleText.setLayoutParams(params);

            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(groupVo.getTitle());
        } else {
            ViewGroup.LayoutParams params = groupHolder.titleText.getLayoutParams();
            params.width = ContextDimensionsKt.dimensionToPx(groupHolder.itemView.getContext(), 84.0F);
            groupHolder.titleText.setLayoutParams(params);

            groupHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            groupHolder.subTitleText.setVisibility(View.GONE);
            groupHolder.titleText.setText(groupVo.getTitle());
            // The subtitle text is set here but stays hidden (GONE).
            groupHolder.subTitleText.setText(groupVo.getSubTitle());
        }
    }

    /**
     * 打开编辑顶部
     */
    public void openEditTop() {
        // Sends the period name, the trend flag, template type 8, 7 or 6 and the controller's
        // transaction id; request code 3 makes onActivityResult call the controller's onStop on
        // RESULT_OK.
        EventTracker6.logClickEvent("更多_编辑上面板");
        long transId = getTransConfig().getTransactionId();
        Intent intent = new Intent(activity, SuperEditTopActivity.class);
        if (getPeriodType() == periodYearType) {
            intent.putExtra("transType", "year");
            intent.putExtra("showTrendPage", showTrendPage());
            intent.putExtra(PARAM_TEMPLATE_TYPE, 8);
            intent.putExtra(PARAM_TEMPLATE_ID, transId);
        } else if (getPeriodType() == periodMonthType) {
            intent.putExtra("transType", "month");
            intent.putExtra("showTrendPage", showTrendPage());
            intent.putExtra(PARAM_TEMPLATE_TYPE, 7);
            intent.putExtra(PARAM_TEMPLATE_ID, transId);
        } else {
            intent.putExtra("transType", "week");
            intent.putExtra("showTrendPage", showTrendPage());
            intent.putExtra(PARAM_TEMPLATE_TYPE, 6);
            intent.putExtra(PARAM_TEMPLATE_ID, transId);

        }
        startActivityForResult(intent, 3);
    }

    /**
     * Extra keys shared by openEditTop and openViewSetting.
     */
    private static final String PARAM_TEMPLATE_TYPE = "template_source_type";
    private static final String PARAM_TEMPLATE_ID = "template_id";

    public void openFilter() {
        // Logs a separate filter event per period type.
        if (getPeriodType() == 0) {
            EventTracker6.logClickEvent("流水详情页_更多_筛选");
        } else if (getPeriodType() == 1) {
            EventTracker6.logClickEvent("本月流水_更多_筛选");
        } else {
            EventTracker6.logClickEvent("本周流水_更多_筛选");
        }

        long transId = getTransConfig().getTransactionId();
        // Template source 8 for year, 7 for month and 6 otherwise, matching openEditTop.
        int templateSourceType = 6;
        if (getPeriodType() == 0) {
            templateSourceType = 8;
        } else if (getPeriodType() == 1) {
            templateSourceType = 7;
        }

        SystemOwnTemplateEditActivityV12.start(activity, transId, templateSourceType);
    }

    public void openViewSetting() {
        long transId = getTransConfig().getTransactionId();
        Intent intent = new Intent(activity, NavTransViewSettingActivity.class);
        // trans_from runs 6, 7, 8 for year, month, week, while the template type runs 8, 7, 6.
        if (getPeriodType() == periodYearType) {
            EventTracker6.logClickEvent("流水详情页_更多_视图");
            // 年流水
            intent.putExtra("trans_from", 6);
            intent.putExtra(PARAM_TEMPLATE_TYPE, 8);
            intent.putExtra(PARAM_TEMPLATE_ID, transId);
        } else if (getPeriodType() == periodMonthType) {
            EventTracker6.logClickEvent("本月流水_更多_视图");
            // 月流水
            intent.putExtra("trans_from", 7);
            intent.putExtra(PARAM_TEMPLATE_TYPE, 7);
            intent.putExtra(PARAM_TEMPLATE_ID, transId);
        } else {
            EventTracker6.logClickEvent("本周流水_更多_视图");
            // 周流水
            intent.putExtra("trans_from", 8);
            intent.putExtra(PARAM_TEMPLATE_TYPE, 6);
            intent.putExtra(PARAM_TEMPLATE_ID, transId);
        }


        // Sends three current states read from the controller as the screen's initial toggle
        // values.
        intent.putExtra("show_filter_toolbar", getTransConfig().isRunning());
        intent.putExtra("show_bottom_toolbar", getTransConfig().isCancelled());
        intent.putExtra("trans_view_type", getTransConfig().hasNext());


        // Request code 2 makes onActivityResult disable the controller on RESULT_OK.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Code 1 expects a TransFilterVo in "transFilterVo" and applies it to the
                // controller.
                TransFilterVo filterVo = (TransFilterVo) data.getParcelableExtra("transFilterVo");
                getTransConfig().setFilter(filterVo);
            } else if (requestCode == 2) {
                getTransConfig().setEnabled(false);
            } else if (requestCode == 3) {
                getTransConfig().onStop();
            }
        }
    }

    /**
     * Maps a grouping code to a tab: 0 to 2, 1 to 3, 14 to 4, 3 and 4 to 5 with a label, and 5 to
     * 10 to 1 with a time label; other codes change visibility only.
     */
    public final void updateBottomTab(boolean shouldVisible, int position) {
        if (!shouldVisible) {
            bottomTabContainer.setVisibility(View.GONE);
        } else {
            bottomTabContainer.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    bottomTabContainer.selectTab(2);
                    break;
                case 1:
                    bottomTabContainer.selectTab(3);
                    break;
                case 14:
                    bottomTabContainer.selectTab(4);
                    break;
                case 3:
                    bottomTabContainer.setMoreTabText(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_15));
                    bottomTabContainer.selectTab(5);
                    break;
                case 4:
                    bottomTabContainer.setMoreTabText(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_16));
                    bottomTabContainer.selectTab(5);
                    break;
                case 5:
                    bottomTabContainer.setTimeTabText(BaseApplication.application.getString(R.string.trans_common_res_id_197));
                    bottomTabContainer.selectTab(1);
                    break;
                case 6:
                    bottomTabContainer.setTimeTabText(BaseApplication.application.getString(R.string.trans_common_res_id_433));
                    bottomTabContainer.selectTab(1);
                    break;
                case 7:
                    bottomTabContainer.setTimeTabText(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_132));
                    bottomTabContainer.selectTab(1);
                    break;
                case 8:
                    bottomTabContainer.setTimeTabText(BaseApplication.application.getString(R.string.trans_common_res_id_434));
                    bottomTabContainer.selectTab(1);
                    break;
                case 9:
                    bottomTabContainer.setTimeTabText(BaseApplication.application.getString(R.string.trans_common_res_id_455));
                    bottomTabContainer.selectTab(1);
                    break;
                case 10:
                    bottomTabContainer.setTimeTabText(BaseApplication.application.getString(R.string.trans_common_res_id_370));
                    bottomTabContainer.selectTab(1);
                    break;
                default:
                    break;
            }
        }
    }

    private void openSearch() {
        // Puts the current filter in the shared holder before starting the search screen.
        TransFilterHolder.getInstance().setFilter(getTransConfig().getFilter());
        launch2(SearchNavTransactionActivityV12.class);
    }

    /**
     * 打开排序抽屉
     */
    private void showOrderDrawerMenu() {
        EventTracker6.logClickEvent("流水详情页_更多_排序");
        // 设置排序抽屉
        final SuperTransTemplateConfig templateConfig = getTransConfig().getTemplateConfig();
        // With no template configuration the drawer is not opened.
        if (templateConfig == null) {
            return;
        }

        SuperTransTemplateConfig.SortConfig sortConfig = templateConfig.getTransSort();
        // The code is captured when the drawer opens and used when the order is saved.
        final int count = getTransConfig().getCount();

        // Replaces any earlier listener, so saving applies to the template as it was when this
        // drawer opened.
        orderDrawer.setOnOrderDrawerListener(new OrderDrawerLayout.OrderListener() {
            @Override
            public void onOrderSaved(OrderModel orderModel) {
                SuperTransTemplateConfig.SectionConfig sectionConfig = TransSortOrderFactory
                        .createTemplateConfig(templateConfig.getTemplateId(), templateConfig.getSourceType(), orderModel, count);
                // A null section configuration from the factory leaves the template unchanged.
                if (sectionConfig != null) {
                    getTransConfig().applyTemplate(sectionConfig);
                }
            }
        });
        orderDrawer.showOrder(TransSortOrderFactory.createOrderModel(sortConfig, count));
    }

    /**
     * 弹出顶部菜单
     */
    private void showMainPopup() {
        // The menu is built on the first tap and then reused.
        if (topPopupMenu == null) {
            initPopupMenu();
        }

        View decorView = getWindow().getDecorView();
        Rect rect = new Rect();
        // The visible frame's top is below the status bar; the menu sits 30dp below that and 50dp
        // from the right edge.
        decorView.getWindowVisibleDisplayFrame(rect);

        int offsetY = rect.top + ContextDimensionsKt.dimensionToPx(activity, 30.0F);
        int offsetX = ContextDimensionsKt.dimensionToPx(activity, 50.0F);
        topPopupMenu.showAtBottomRight(decorView, offsetX, offsetY);
    }

    /**
     * 初始化顶部菜单
     */
    private void initPopupMenu() {
        // Seven items with ids 0 to 6; only the previous and next labels depend on the period
        // type.
        List<PopupMenuItem> actions = new ArrayList<>();

        PopupMenuItem previous;
        PopupMenuItem next;

        if (getPeriodType() == periodYearType) {
            previous = new PopupMenuItem(0L, getString(R.string.NavYearTransActivity_res_id_18), -1, null, null, null);
            next = new PopupMenuItem(1L, getString(R.string.NavYearTransActivity_res_id_19), -1, null, null, null);
        } else if (getPeriodType() == periodMonthType) {
            previous = new PopupMenuItem(0L, getString(R.string.trans_common_res_id_509), -1, null, null, null);
            next = new PopupMenuItem(1L, getString(R.string.trans_common_res_id_510), -1, null, null, null);
        } else {
            previous = new PopupMenuItem(0L, getString(R.string.NavWeekTransActivity_res_id_17), -1, null, null, null);
            next = new PopupMenuItem(1L, getString(R.string.NavWeekTransActivity_res_id_18), -1, null, null, null);
        }
        previous.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_pre)));
        next.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_next)));

        PopupMenuItem multiItem = new PopupMenuItem(2L, getString(R.string.trans_common_res_id_375), -1, null, null, null);
        multiItem.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_multi_management)));
        PopupMenuItem editItem = new PopupMenuItem(3L, getString(R.string.SuperTransactionMainActivity_res_id_134), -1, null, null, null);
        editItem.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_edit_top_board)));
        PopupMenuItem filterItem = new PopupMenuItem(4L, getString(R.string.trans_common_res_id_416), -1, null, null, null);
        filterItem.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_trans_filter)));
        PopupMenuItem orderItem = new PopupMenuItem(5L, getString(R.string.trans_common_res_id_order), -1, null, null, null);
        orderItem.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_view_order)));
        PopupMenuItem viewItem = new PopupMenuItem(6L, getString(R.string.trans_common_res_id_376), -1, null, null, null);
        viewItem.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_view_setting)));

        actions.add(previous);
        actions.add(next);
        actions.add(multiItem);
        actions.add(editItem);
        actions.add(filterItem);
        actions.add(orderItem);
        actions.add(viewItem);

        topPopupMenu = new PopupMenu(activity, actions, true, false);
        topPopupMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {

            @Override
            public void onItemIndex(int index) {
                // Index order matches the order the items are added: previous, next,
                // multi-management, edit top, filter, sort, view setting.
                if (index == 0) {
                    moveToPreviousPeriod();
                } else if (index == 1) {
                    moveToNextPeriod();
                } else if (index == 2) {
                    openMultiManagement();
                } else if (index == 3) {
                    openEditTop();
                } else if (index == 4) {
                    openFilter();
                } else if (index == 5) {
                    showOrderDrawerMenu();
                } else if (index == 6) {
                    openViewSetting();
                }
            }

        });
    }

    private void openNavHelper() {
        // Starts the add-transaction flow from the toolbar's add item.
        TransActivityNavHelper.startAddTrans(activity);
    }

    //--------------------------------------------------

    /**
     * 由列表位置求所在的分组位置
     *
     * @return 返回相应的分组位置
     */
    public final int flatToGroupPosition(int position) {
        // Takes off each expanded group's children and then the group row itself; the first group
        // where the count goes below zero holds the position. Positions past the end give 0.
        int count = position;

        for (int i = 0; i < expandableManager.getGroupCount(); i++) {
            if (expandableManager.isGroupExpanded(i)) {
                count -= expandableManager.getChildCount(i);
            }
            if (--count < 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 查找下一个悬浮头部选中位置
     *
     * @param firstPackedPosition 第一个可见条目位置
     * @param groupPackedPosition 组流水位置
     * @return 返回悬浮头部选中位置
     */
    public final int findNextPinnedPosition(int firstPackedPosition, int groupPackedPosition) {
        // Returns 0 for an out-of-range group; it then scans at most the group's child count + 1
        // rows after the first visible one for a header row, and returns 0 if none is found.
        if (groupPackedPosition >= expandableManager.getGroupCount()) {
            return 0;
        }
        int packedPosition = firstPackedPosition;
        for (int i = 0; i < expandableManager.getChildCount(groupPackedPosition) + 1; i++) {
            ++packedPosition;
            if (isHeaderPosition(packedPosition)) {
                return packedPosition;
            }
        }
        return 0;
    }

    /**
     * 确定选中的条目是 分组标题
     *
     * @param position 指定选中的条目
     * @return
     */
    public final boolean isHeaderPosition(int position) {
        // Row 0 never counts as a header.
        if (position < 1) {
            return false;
        }

        // Removes each group's rows in turn; a remainder of exactly 0 means the position is the
        // next group's row. Example: group 0 expanded with 2 children puts group 1 at row 3.
        for (int groupPos = 0; groupPos < expandableManager.getGroupCount(); groupPos++) {
            if (!expandableManager.isGroupExpanded(groupPos)) {
                --position;
            } else {
                position -= expandableManager.getChildCount(groupPos);
                --position;
            }

            if (position < 0) {
                return false;
            }

            if (position == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 滚动到指定分组
     *
     * @param position
     */
    public final void scrollToPosition(int position) {
        // Passes 130dp as the library's second (child item height) argument with zero margins.
        int offset = ContextDimensionsKt.dimensionToPx(this, 130.0F);
        expandableManager.scrollToGroup(position, offset, 0, 0);

    }

    /**
     * 分组展开回调
     *
     * @param groupPosition 展开的分组
     * @param fromUser
     * @param payload
     */
    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only user taps scroll the expanded group into view.
        if (fromUser) {
            // 滚动到指定条目
            scrollToPosition(groupPosition);
        }
        // Records the group under the current grouping code so that showTransGroups can reopen it
        // after a reload.
        expandedPositionsByType.get(getTransConfig().getCount()).add(groupPosition);
        expandedFlags[groupPosition] = true;
    }

    /**
     * 分组收起回调
     *
     * @param groupPosition
     * @param fromUser
     * @param payload
     */
    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
        // Removes the position from the current code's set, so it is not reopened.
        expandedPositionsByType.get(getTransConfig().getCount()).remove(groupPosition);
        expandedFlags[groupPosition] = false;
    }
}
