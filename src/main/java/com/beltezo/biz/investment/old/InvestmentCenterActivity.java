/*
 * Runs the investment-center screen: it lists the locally stored fund and stock holdings in an
 * expandable list and refreshes their seven-day values, profits and return percentages in a
 * background task. onCreate first shows the holdings with zero increases, then onResume and the
 * refresh menu start a RefreshTask, which may sync remote records, loads quotes, fills per-day
 * arrays and then pushes rows and totals into the list and the chart pager. Edit mode turns row
 * taps from opening details into deletion. Deleting a holding that still has transactions goes
 * through a batch-delete screen, and its OK result comes back through onActivityResult, which
 * reads the holdingId and investmentType stored beforehand.
 */
package com.beltezo.biz.investment.old;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.biz.setting.activity.SettingBatchDelTransActivity;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.model.invest.InvestmentGroupWrapper;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.BalanceRecord;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookRecord2;
import unnamed.BookServiceHolder;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;
import com.beltezo.book.db.model.invest.FundHolding;
import unnamed.FundQuoteUtils;
import com.beltezo.utils.FundAlgorithms;
import unnamed.InvestConfigHelper;
import unnamed.InvestmentExpandableAdapter;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PerformanceStats;
import unnamed.PopupMenu;
import unnamed.PopupMenuItem;
import unnamed.PriceBar;
import unnamed.ProgressDialog2;
import unnamed.RecordSelector;
import unnamed.ServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * Activity behind the investment center; it is also the child-click listener of its own list, so
 * row taps come back to onChildClick.
 */
public class InvestmentCenterActivity extends BaseToolBarActivity implements OnChildClickListener {
    /**
     * Menu ids compared in onMenuItemSelect against the value read through getGravity;
     * fillToolbarMenu builds items with MENU_REFRESH, MENU_EDIT, MENU_ADD and MENU_SAVE.
     */
    private static final int MENU_REFRESH = 1;
    private static final int MENU_EDIT = 2;
    private static final int MENU_ADD_FUND = 3;
    private static final int MENU_ADD_STOCK = 4;
    private static final int MENU_ADD = 5;
    private static final int MENU_SAVE = 6;

    /**
     * Progress view inflated in initAdapter and put on the refresh item in place of its icon while
     * a refresh runs.
     */
    public View refreshProgressView;

    public ExpandableListView investmentList;
    public ListViewEmptyTips emptyTips;
    public InvestmentExpandableAdapter adapter;
    public PopupMenu addMenu;
    /**
     * Wealth-index history kept across refreshes; computeDailyValues fetches it only while it is
     * null or empty, so later refreshes reuse the first non-empty list.
     */
    public List<BalanceRecord> historyList;

    public InvestmentChartPageView chartPageView;

    /**
     * True while rows delete on tap; fillToolbarMenu reads it to show only the save item, and
     * onBackPressed reads it to leave edit mode instead of closing.
     */
    public boolean editing;
    /**
     * Set by showItems when at least one group has rows; fillToolbarMenu uses it to change the
     * refresh and edit items.
     */
    public boolean hasItems;
    /**
     * Id of the holding picked for deletion, set by deleteHolding before any dialog opens;
     * onActivityResult deletes this id when the confirmation is accepted.
     */
    public long holdingId = 0L;
    /**
     * 1 for a fund holding and 2 for a stock holding; onActivityResult picks the delete service by
     * this value, and any other value deletes nothing.
     */
    public int investmentType = 1;
    public boolean refreshing = false;
    /**
     * Set and cleared by InvestmentRecordLoadTask; loadRecords returns early while it is true.
     */
    public boolean loadingRecords = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investment_center_activity);
        findViews();
        registerChildListener();
        initAdapter();
        // Fills the list from local data with zero increases so rows appear before the first
        // RefreshTask, started in onResume, replaces them.
        buildChildItems();
        EventTracker6.logView("收益中心_首页");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with forceRefresh true, so returning from a trade, detail or delete
        // screen reloads quotes and rows.
        refresh(true);
    }

    @Override
    public void onBackPressed() {
        // In edit mode back only leaves edit mode; the click event is logged in both branches.
        if (editing) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
        EventTracker6.logClick("投资中心_返回");
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> group) {
        // While editing the toolbar holds only the save item; otherwise it holds refresh, edit and
        // add, in that order.
        if (editing) {
            ToastParams menuItem = new ToastParams(getApplicationContext(), 0, MENU_SAVE,
                    0, getString(com.zenlanix.lib.base.R.string.alert_dialog_save));
            menuItem.setIconRes(com.zenlanix.lib.base.R.drawable.abc_ic_cab_done_holo_dark);
            group.add(menuItem);
        } else {
            ToastParams refreshMenu = new ToastParams(getApplicationContext(), 0, MENU_REFRESH, 0,
                    getString(R.string.trans_common_res_id_479));
            refreshMenu.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_refresh);
            group.add(refreshMenu);
            // During a refresh the progress view is placed on the refresh item; afterwards the
            // view is cleared so the icon returns.
            if (refreshing) {
                refreshMenu.setCustomView(refreshProgressView);
                refreshMenu.setShowing(false);
            } else {
                refreshMenu.setShowing(true);
                refreshMenu.setCustomView(null);
            }

            ToastParams editMenu = new ToastParams(getApplicationContext(), 0, MENU_EDIT,
                    1, getString(R.string.trans_common_res_id_645));
            // 编辑。
            editMenu.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_edit);
            group.add(editMenu);

            ToastParams addMenu = new ToastParams(getApplicationContext(), 0, MENU_ADD,
                    1, getString(R.string.trans_common_res_id_352));
            // 添加。
            addMenu.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);
            group.add(addMenu);

            // With no rows, the refresh and edit items get setCancelable(false), and the edit item
            // also gets setShowing(false).
            if (!hasItems) {
                refreshMenu.setCancelable(false);
                editMenu.setCancelable(false);
                editMenu.setShowing(false);
            }
        }


        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menuItem) {
        boolean ret = true;
        // Returns true for the handled ids; unknown ids go to the base class and its result is
        // returned.
        switch (menuItem.getGravity()) {
            case MENU_REFRESH: {
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    refresh(false);
                } else {
                    ToastUtils.show(getString(R.string.trans_common_res_id_647));
                }
                break;
            }
            case MENU_EDIT: {
                if (adapter != null) {
                    enterEditMode();
                }
                break;
            }
            case MENU_SAVE: {
                exitEditMode();
                break;
            }
            case MENU_ADD: {
                EventTracker6.logClick("收益中心_添加");
                showAddPopup();
                break;
            }
            // These two cases run the same count check and start the same trade screen as
            // openFundTrade and openStockTrade, with tradeType 1 for funds and 2 for stocks.
            case MENU_ADD_FUND: {
                if (ServiceManager.getInstance().getFundService().getFundCount() > 0) {
                    Intent fundTradeIntent = new Intent(this, InvestmentTradeActivity.class);
                    fundTradeIntent.putExtra("tradeType", 1);
                    startActivity(fundTradeIntent);
                } else {
                    ToastUtils.show(getString(R.string.trans_common_res_id_648));
                }
                break;
            }
            case MENU_ADD_STOCK: {
                if (ServiceManager.getInstance().getStockService().getStockCount() > 0) {
                    Intent fundTradeIntent = new Intent(this, InvestmentTradeActivity.class);
                    fundTradeIntent.putExtra("tradeType", 2);
                    startActivity(fundTradeIntent);
                } else {
                    ToastUtils.show(getString(R.string.trans_common_res_id_648));
                }
                break;
            }
            default: {
                ret = super.onMenuItemSelect(menuItem);
                break;
            }
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only the OK result leads to the final delete confirmation.
        // deleteHolding also calls this method directly with RESULT_OK to skip the batch-delete
        // screen.
        if (resultCode == RESULT_OK) {
            showConfirmDialog(new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        boolean result = false;
                        // holdingId and investmentType are read when the user confirms, so they
                        // hold whatever the most recent deleteHolding call stored.
                        if (investmentType == 1) {
                            result = BookManager.getDefault().getInvestService().deleteProject(holdingId);
                        } else if (investmentType == 2) {
                            result = BookManager.getDefault().getMemberService().deleteInvestById(holdingId);
                        }
                        // A successful delete reloads the screen with forceRefresh; a false result
                        // shows the failure toast, and a permission exception shows its own
                        // message.
                        if (result) {
                            refresh(true);
                            ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                        } else {
                            ToastUtils.show(getString(R.string.trans_common_res_id_649));
                        }
                    } catch (AclPermissionException e) {
                        ToastUtils.show(e.getMessage());
                    }
                }
            });

        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupIndex, int childIndex, long id) {
        // Until initAdapter has run there is no adapter, and the tap is ignored.
        if (adapter != null) {
            InvestmentChildWrapper wrapper = adapter.getChild(groupIndex, childIndex);
            // The adapter's edit flag, switched by enterEditMode and exitEditMode, decides whether
            // the tapped row is deleted or opened.
            if (adapter.isEditMode()) {
                deleteHolding(wrapper);
            } else {
                openHoldingDetail(wrapper);
            }
        }
        // Returns true in every case, so the list treats the tap as handled even when nothing
        // happened.
        return true;
    }

    public void refresh(boolean forceRefresh) {
        // Each call builds a new task, so its per-day arrays and totals start at zero; refreshes
        // are not merged or cancelled here.
        new RefreshTask(forceRefresh).execute();
    }

    public void enterEditMode() {
        editing = true;
        // invalidateOptionsMenu makes the toolbar rebuild, so fillToolbarMenu reads the new
        // editing value and shows the save item.
        invalidateOptionsMenu();
        if (adapter != null) {
            adapter.enableEditMode();
        }
    }

    public void exitEditMode() {
        editing = false;
        invalidateOptionsMenu();
        if (adapter != null) {
            adapter.disableEditMode();
        }
    }

    public final void expandAllGroups() {
        // Needs the adapter from initAdapter; showItems calls it after setData so every group, new
        // ones included, opens expanded.
        final int gc = adapter.getGroupCount();
        for (int i = 0; i < gc; ++i) {
            investmentList.expandGroup(i);
        }
    }

    public final void setRefreshing(boolean refreshing) {
        // Stores the flag read by fillToolbarMenu, then asks for the toolbar menu to be refreshed
        // so the refresh item can switch between icon and progress view.
        this.refreshing = refreshing;
        refreshToolbarMenu();
    }

    public final void buildChildItems() {
        ArrayList<InvestmentChildWrapper> childItems = new ArrayList<InvestmentChildWrapper>();
        ArrayList<InvestmentChildWrapper> p2pItems = new ArrayList<InvestmentChildWrapper>();
        // Fund holdings whose code passes isInvestEntryVisible go to the first list and become
        // group 1 in showItems; the remaining funds and all stocks share the second list, group 2.
        ArrayList<FundHolding> fundHoldings = BookServiceHolder.getDefault().getFundHoldingService().getAllHoldings();
        if (!fundHoldings.isEmpty()) {
            for (FundHolding fundHolding : fundHoldings) {
                FundWrapper child = new FundWrapper();
                child.setHolding(fundHolding);
                child.setIncrease(0.0);
                child.setIncreasePercent(0.0);
                if (InvestConfigHelper.isInvestEntryVisible(fundHolding.getCode())) {
                    p2pItems.add(child);
                } else {
                    childItems.add(child);
                }
            }
        }

        // Stocks come from the stock holding service and always go to the second list; their
        // increase values start at zero, as the funds' do.
        ArrayList<BookRecord2> stockHoldings = BookServiceHolder.getDefault().getStockHoldingService().listHoldings();
        if (!stockHoldings.isEmpty()) {
            for (BookRecord2 holding : stockHoldings) {
                StockWrapper child = new StockWrapper();
                child.setHolding(holding);
                child.setIncrease(0.0);
                child.setIncreasePercent(0.0);
                childItems.add(child);
            }
        }
        // The first list is passed as showItems' fundItems and the second, mixed list as its
        // stockItems.
        showItems(p2pItems, childItems);
    }

    public final void buildAddMenu() {
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        // Item 0 opens the fund trade and item 1 the stock trade; onItemIndex relies on the order
        // in which the two items are added below.
        PopupMenuItem fundItem = new PopupMenuItem(0L, getString(R.string.InvestmentCenterActivity_res_id_6), -1, null, null, null);
        PopupMenuItem stockItem = new PopupMenuItem(1L, getString(R.string.InvestmentCenterActivity_res_id_7), -1, null, null, null);
        items.add(fundItem);
        items.add(stockItem);
        // Built on first use from showAddPopup and then reused for every later tap on add.
        addMenu = new PopupMenu(activity, items, false, false);
        addMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int position) {
                if (position == 0) {
                    EventTracker6.logClick("收益中心_添加_基金");
                    openFundTrade();
                } else if (position == 1) {
                    EventTracker6.logClick("收益中心_添加_股票");
                    openStockTrade();
                }
            }
        });
    }

    public final void showAddPopup() {
        // Creates the popup lazily on the first call.
        if (addMenu == null) {
            buildAddMenu();
        }

        View decorView = getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Places the popup below the top of the visible window frame: 30 and 4 go through
        // dimensionToPx for the vertical and right offsets.
        int topOffset = frame.top + ContextDimensionsKt.dimensionToPx(BaseApplication.application, 30.0f);
        int rightOffset = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 4.0f);

        addMenu.showAtBottomRight(decorView, rightOffset, topOffset);
    }

    public final void deleteHolding(InvestmentChildWrapper wrapper) {
        // Only fund and stock wrappers are handled; any other wrapper type, a null holding or an
        // id of 0 ends the call with nothing shown.
        if (wrapper instanceof FundWrapper) {
            final FundHolding holding = ((FundWrapper) wrapper).getHolding();
            if (holding != null) {
                long holdingId = holding.getId();
                // Records are looked up by the holding id, and their presence decides which of the
                // three delete paths is taken.
                if (holdingId != 0) {
                    ArrayList<FundTransactionRecord> records = BookServiceHolder.getDefault().getFundTransactionService().listByFundAccountId(holdingId);
                    if (!records.isEmpty()) {
                        // True as soon as one record has a type other than the bonus buy.
                        boolean hasRecordWithoutBonus = false;
                        // One entry per record; a null record leaves its entry at 0.
                        long[] transactionIds = new long[records.size()];
                        for (int i = 0; i < records.size(); i++) {
                            FundTransactionRecord tran = records.get(i);
                            if (tran != null) {
                                transactionIds[i] = tran.getCreateTime();
                                if (tran.getType() != FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY) {
                                    hasRecordWithoutBonus = true;
                                }
                            }
                        }

                        // Stores the target for onActivityResult before either dialog opens,
                        // because the confirmation arrives later through that callback.
                        this.holdingId = holding.getId();
                        investmentType = 1;

                        // Any record other than a bonus buy sends the user to the batch-delete
                        // screen first; when every record is a bonus buy, the final confirmation
                        // opens at once.
                        if (hasRecordWithoutBonus) {
                            showBatchDeleteDialog(transactionIds);
                        } else {
                            onActivityResult(0, RESULT_OK, null);
                        }
                    } else {
                        // With no records the plain delete dialog removes the holding directly
                        // through the invest service; this path shows a toast only on success or
                        // on a permission error.
                        showDeleteDialog(new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (BookManager.getDefault().getInvestService().deleteProject(holding.getId())) {
                                        refresh(true);
                                        ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                                    }
                                } catch (AclPermissionException e) {
                                    ToastUtils.show(e.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        } else if (wrapper instanceof StockWrapper) {
            // Stock holdings use getBookId as their id, both for the record lookup and for
            // deletion through the member service.
            final BookRecord2 holding = ((StockWrapper) wrapper).getHolding();
            if (holding != null) {
                long holdingId = holding.getBookId();
                if (holdingId != 0) {
                    ArrayList<StockTransactionRecord> records = BookServiceHolder.getDefault().getStockTransactionService().listByStockAccountId(holdingId);
                    if (!records.isEmpty()) {
                        long[] transactionIds = new long[records.size()];
                        for (int i = 0; i < records.size(); i++) {
                            StockTransactionRecord tran = records.get(i);
                            if (tran != null) {
                                transactionIds[i] = tran.getTransactionId();
                            }
                        }

                        // The stock target is stored before the batch dialog; unlike funds, any
                        // record at all leads to the batch-delete screen.
                        investmentType = 2;
                        this.holdingId = holding.getBookId();

                        showBatchDeleteDialog(transactionIds);
                    } else {
                        showDeleteDialog(new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (BookManager.getDefault().getMemberService().deleteInvestById(holding.getBookId())) {
                                        refresh(true);
                                        ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                                    } else {
                                        ToastUtils.show(getString(R.string.trans_common_res_id_649));
                                    }
                                } catch (AclPermissionException e) {
                                    ToastUtils.show(e.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public final void openHoldingDetail(InvestmentChildWrapper wrapper) {
        // Passes the same holdingId and investmentType pair (1 for funds, 2 for stocks) that
        // deleteHolding uses; a null holding or an id of 0 opens nothing.
        if (wrapper instanceof FundWrapper) {
            FundHolding holding = ((FundWrapper) wrapper).getHolding();
            if (holding != null) {
                long holdingId = holding.getId();
                if (holdingId != 0) {
                    EventTracker6.logClick("收益中心_列表详情");
                    Intent intent = new Intent(this, InvestmentDetailActivity.class);
                    intent.putExtra("holdingId", holdingId);
                    intent.putExtra("investmentType", 1);
                    startActivity(intent);
                }
            }
        } else if (wrapper instanceof StockWrapper) {
            BookRecord2 holding = ((StockWrapper) wrapper).getHolding();
            if (holding != null) {
                long holdingId = holding.getBookId();
                if (holdingId != 0) {
                    EventTracker6.logClick("收益中心_列表详情");
                    Intent intent = new Intent(this, InvestmentDetailActivity.class);
                    intent.putExtra("holdingId", holdingId);
                    intent.putExtra("investmentType", 2);
                    startActivity(intent);
                }
            }
        }
    }

    public final void showItems(ArrayList<InvestmentChildWrapper> fundItems, ArrayList<InvestmentChildWrapper> stockItems) {
        // groups and childGroups are parallel lists: the group at index i owns the rows at index
        // i.
        ArrayList<InvestmentGroupWrapper> groups = new ArrayList<InvestmentGroupWrapper>();
        ArrayList<ArrayList<InvestmentChildWrapper>> childGroups = new ArrayList<ArrayList<InvestmentChildWrapper>>();

        // An empty list gets no group, so indexes shift; with only stocks the stock group sits at
        // index 0.
        if (!fundItems.isEmpty()) {
            InvestmentGroupWrapper fundGroup = new InvestmentGroupWrapper(1);
            groups.add(fundGroup);
            childGroups.add(fundItems);
        }

        if (!stockItems.isEmpty()) {
            InvestmentGroupWrapper stockGroup = new InvestmentGroupWrapper(2);
            groups.add(stockGroup);
            childGroups.add(stockItems);
        }
        // The empty tip shows only when both lists are empty.
        if (childGroups.isEmpty()) {
            emptyTips.setVisibility(View.VISIBLE);
        } else {
            emptyTips.setVisibility(View.GONE);
        }
        // hasItems changes here without invalidateOptionsMenu, so the toolbar reflects it the next
        // time the menu is rebuilt, for example after setRefreshing.
        hasItems = !childGroups.isEmpty();
        adapter.setData(groups, childGroups);
        expandAllGroups();
    }

    public final void findViews() {
        // Must run before registerChildListener and initAdapter, which use these views.
        chartPageView = (InvestmentChartPageView) findViewById(R.id.pager);
        investmentList = (ExpandableListView) findViewById(R.id.investment_elv);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.lv_empty_lvet);
    }

    public final void registerChildListener() {
        investmentList.setOnChildClickListener(this);
    }

    @SuppressLint("InflateParams")
    public final void initAdapter() {
        // Sets up the title, the empty-list text, the list adapter and the chart pager; the
        // adapter has to exist before buildChildItems and showItems run.
        setBackTitle2(getString(R.string.trans_common_res_id_645));
        emptyTips.setContentText(getString(R.string.trans_common_res_id_459));
        adapter = new InvestmentExpandableAdapter(activity);
        investmentList.setAdapter(adapter);
        // Without a network only a toast is shown; setup goes on, and refreshes later work from
        // local data.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_646));
        }
        chartPageView.setShowType(0);
        // Inflated with a null parent, because it is later given to the toolbar item as a custom
        // view.
        refreshProgressView = getLayoutInflater().inflate(com.zenlanix.lib.base.R.layout.actionbar_refresh_progress, null);
    }

    public final void openFundTrade() {
        // At least one fund must be known to the fund service before the trade screen opens;
        // otherwise a toast is shown.
        if (ServiceManager.getInstance().getFundService().getFundCount() <= 0) {
            ToastUtils.show(getString(R.string.trans_common_res_id_648));
        } else {
            Intent fundTradeIntent = new Intent(this, InvestmentTradeActivity.class);
            // tradeType 1 asks the trade screen for a fund trade; openStockTrade passes 2 for
            // stocks.
            fundTradeIntent.putExtra("tradeType", 1);
            startActivity(fundTradeIntent);
        }
    }

    public final void openStockTrade() {
        if (ServiceManager.getInstance().getStockService().getStockCount() <= 0) {
            ToastUtils.show(getString(R.string.trans_common_res_id_648));
        } else {
            Intent fundTradeIntent = new Intent(this, InvestmentTradeActivity.class);
            fundTradeIntent.putExtra("tradeType", 2);
            startActivity(fundTradeIntent);
        }
    }

    public final void showDeleteDialog(OnClickListener l) {
        // Confirms a delete that has no transactions; the cancel button has no listener, and the
        // delete itself is done in the caller's listener.
        TextContentDialog alertDialog = new TextContentDialog.Builder(activity)
                .setTitle(getString(R.string.trans_common_res_id_2))
                .setMessage(getString(R.string.InvestmentCenterActivity_res_id_18))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, l)
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).create();

        alertDialog.show();
    }

    public final void showConfirmDialog(OnClickListener l) {
        // Final confirmation used by onActivityResult, both after the batch-delete screen and for
        // fund holdings whose records are all bonus buys.
        TextContentDialog alertDialog = new TextContentDialog.Builder(activity)
                .setTitle(getString(R.string.trans_common_res_id_2))
                .setMessage(getString(R.string.InvestmentCenterActivity_res_id_23))
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), l)
                .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null).create();

        alertDialog.show();
    }

    public final void showBatchDeleteDialog(final long[] transIds) {
        TextContentDialog.Builder builder = new TextContentDialog.Builder(activity);
        builder.setTitle(getString(R.string.trans_common_res_id_2))
                .setMessage(getString(R.string.InvestmentCenterActivity_res_id_14))
                .setPositiveButton(getString(R.string.InvestmentCenterActivity_res_id_15), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the batch-delete screen filtered to the collected ids; it is
                        // started with request code 0, and its OK result arrives in
                        // onActivityResult.
                        Intent deleteIntent = new Intent(activity, SettingBatchDelTransActivity.class);
                        deleteIntent.putExtra("filterTransByTransId", transIds);
                        startActivityForResult(deleteIntent, 0);
                    }
                })
                .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_got_it), null).create().show();
    }

    /**
     * List row for a stock holding; setting the holding fills in the row's name, type and share
     * count.
     */
    public static class StockWrapper extends InvestmentChildWrapper {
        public BookRecord2 holding;

        public BookRecord2 getHolding() {
            return holding;
        }

        /**
         * Name comes from getBookName; the share total sums over the whole range, with -1L for
         * both bounds.
         */
        public final void bindStock(BookRecord2 holding) {
            setName(holding.getBookName());
            setType(BaseApplication.application.getString(R.string.InvestmentCenterActivity_res_id_31));
            double totalShares = BookServiceHolder.getDefault().getStockHoldingService()
                    .sumRate(holding.getBookId(), -1L, -1L);
            // Two decimals in the default locale, so 3.14159 becomes "3.14".
            setShares(String.format("%.2f", totalShares));
        }

        public void setHolding(BookRecord2 holding) {
            this.holding = holding;
            // A null holding is stored but leaves the earlier name, type and shares as they were.
            if (holding != null) {
                bindStock(holding);
            }
        }
    }

    /**
     * List row for a fund holding; its type label depends on the same isInvestEntryVisible check
     * that picks the fund's group.
     */
    public static class FundWrapper extends InvestmentChildWrapper {
        public FundHolding holding;

        public FundHolding getHolding() {
            return holding;
        }

        public final void bindFund(FundHolding holding) {
            setName(holding.getName());
            if (InvestConfigHelper.isInvestEntryVisible(holding.getCode())) {
                setType(BaseApplication.application.getString(R.string.trans_common_res_id_651));
            } else {
                setType(BaseApplication.application.getString(R.string.trans_common_res_id_652));
            }
            // Total shares across the full range (-1L, -1L), shown with two decimals like the
            // stock rows.
            double totalShares = BookServiceHolder.getDefault().getFundHoldingService()
                    .getTotalShares(holding.getId(), -1L, -1L);
            setShares(String.format("%.2f", totalShares));
        }

        public void setHolding(FundHolding holding) {
            this.holding = holding;
            if (holding != null) {
                bindFund(holding);
            }
        }
    }

    /**
     * One refresh run: onPreExecute picks the progress style, doInBackground syncs if needed and
     * fills the per-day arrays and row lists, and onPostExecute shows them and may start a record
     * load. Funds and stocks add into the same arrays, so compute methods must run on a fresh
     * task.
     */
    public class RefreshTask extends IOAsyncTask<Void, Void, Void> {

        /**
         * Passed to the quote loaders; true skips reuse of previously loaded quotes as far as
         * those loaders honour it.
         */
        public boolean forceRefresh;
        /**
         * Created only when needsFetch is set; onPostExecute dismisses it if it is still showing.
         */
        public ProgressDialog2 loadingDialog = null;
        /**
         * Every array has one slot per entry of dates; index 6 is the most recent day. dates and
         * dailyValues are replaced in doInBackground, and the rest add up contributions from every
         * holding.
         */
        public long[] dates = new long[7];
        public double[] dailyValues = new double[7];
        public double[] fundProfit = new double[7];
        public double[] stockProfit = new double[7];
        public double[] totalProfit = new double[7];
        public double[] totalGain = new double[7];
        public double[] percentReturns = new double[7];
        public double[] sumValues = new double[7];
        public double[] dailyCost = new double[7];
        public double[] dailyChange = new double[7];
        /**
         * Rows for the first and second list groups; they are created in onPreExecute and cleared
         * before computing, so only one run's rows are shown.
         */
        public ArrayList<InvestmentChildWrapper> fundItems = null;
        public ArrayList<InvestmentChildWrapper> stockItems = null;

        /**
         * Summed over all holdings from their full-range cost, value and income, and combined in
         * onPostExecute into the overall profit.
         */
        public double totalValue = 0.0;
        public double totalCost = 0.0;
        public double totalIncome = 0.0;

        /**
         * True when a remote sync must run before computing, as decided in onPreExecute.
         */
        public boolean needsFetch = false;

        public RefreshTask(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work, so the lists exist when
            // doInBackground clears and fills them.
            fundItems = new ArrayList<InvestmentChildWrapper>();
            stockItems = new ArrayList<InvestmentChildWrapper>();

            int fundCount = ServiceManager.getInstance().getFundService().getFundCount();
            int stockCount = ServiceManager.getInstance().getStockService().getStockCount();

            // A sync is needed unless both the fund and the stock service report at least one
            // entry, and it needs a network; e.g. 0 funds and 5 stocks while online shows the
            // loading dialog.
            if (!(fundCount > 0 && stockCount > 0) && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                needsFetch = true;
                loadingDialog = ProgressDialog2.createWithMessage(activity,
                        getString(R.string.trans_common_res_id_650));
            } else {
                // Without a sync the refresh only shows the toolbar spinner.
                setRefreshing(true);
            }
        }

        @Override
        public Void doInBackground(Void... arg0) {
            // Syncs funds, then stocks, before any reading, so the computations below see the
            // newly fetched records.
            if (needsFetch) {
                InvestmentRemoteServiceImpl.getInstance().syncFundRecords();
                InvestmentRemoteServiceImpl.getInstance().syncStockRecords();
            }

            // The dates must be set before computeDailyValues and the compute methods, which index
            // every array by them.
            dates = lastSevenDays();
            dailyValues = computeDailyValues(dates);

            fundItems.clear();
            stockItems.clear();
            // Funds go first and stocks second; both add into the shared arrays, and
            // computeStockItems recomputes percentReturns from the combined totals when stocks
            // exist.
            computeFundItems();
            computeStockItems();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Dismissal is guarded so a finished activity does not touch its dialog; any exception
            // here is only logged, and the rows are still shown.
            try {
                if (loadingDialog != null && loadingDialog.isShowing()
                        && !activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
                setRefreshing(false);
            } catch (Exception e) {
                LogHelper.logDebug("InvestmentCenterActivity", e.getMessage());
            }

            // Replaces the rows shown since onCreate or the previous refresh with this run's rows
            // and increases.
            showItems(fundItems, stockItems);

            // The chart gets the last day's profits: the total, the first profit array and the
            // second one.
            double baseProfit = fundProfit[6];
            double baseProfit2 = stockProfit[6];
            // Overall profit is value minus cost plus income, rounded to two places: value 1200,
            // cost 1000 and income 50 give 250.00.
            double totalProfit1 = roundValue(totalValue - totalCost + totalIncome);
            chartPageView.updateProfitInfo(totalProfit[6], baseProfit, baseProfit2, totalProfit1, totalCost, totalValue);
            chartPageView.setChartData(dates, 2.75, percentReturns, dailyValues);

            // Starts a record load after displaying, when the cached records have expired.
            loadRecords();
        }

        // Midnight timestamps of the seven days starting one week ago.
        public final long[] lastSevenDays() {
            // Today itself is excluded: with today's midnight at T, dates[0] is T minus 7 days and
            // dates[6] is T minus 1 day.
            long[] dates = new long[7];
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // Stepping with Calendar.add keeps each entry at local midnight even when a day has a
            // different length.
            cal.add(Calendar.DATE, -7);

            for (int i = 0; i < dates.length; ++i) {
                dates[i] = cal.getTimeInMillis();
                cal.setTimeInMillis(dates[i]);
                cal.add(Calendar.DATE, +1);
            }
            return dates;
        }

        /**
         * For each date, takes the balance of the latest history record whose timestamp is not
         * after that date, which assumes the history is in ascending time order.
         */
        public final double[] computeDailyValues(long[] dates) {
            double[] values = new double[7];
            // Fetches the history only when none is cached; a non-empty list stays for later
            // refreshes.
            if (null == historyList || historyList.isEmpty()) {
                historyList = InvestmentRemoteServiceImpl.getInstance().getWealthIndex2();
            }
            // Fewer than seven history records, or none, leave every daily value at zero.
            if (null == historyList || historyList.size() < 7) {
                return values;
            }
            for (int i = 0; i < values.length; ++i) {
                long valueTime = dates[i];
                double todayValue = 0;
                // The first record seeds the value whatever its timestamp, so a date before all
                // history still gets the first balance; a null first record leaves the seed at 0.
                for (int j = 0; j < historyList.size(); ++j) {
                    BalanceRecord record = historyList.get(j);
                    if (record == null) {
                        continue;
                    }
                    if (j == 0) {
                        todayValue = record.getBalance();
                        continue;
                    }
                    // Stops at the first record after the date, so a record stamped exactly at
                    // midnight counts for that day.
                    if (record.getTimestamp() > valueTime) {
                        break;
                    }
                    todayValue = record.getBalance();
                }
                values[i] = todayValue;
            }
            return values;
        }

        /**
         * Every profit and percentage shown goes through this two-decimal rounding.
         */
        public final double roundValue(double value) {
            return MoneyFormatUtil.roundToScale(value, 2);
        }

        public final void loadRecords() {
            // Skips the load while an earlier InvestmentRecordLoadTask still has loadingRecords
            // set.
            if (loadingRecords) {
                return;
            }
            // A load starts only with a network and at least one expired cache; the two flags are
            // passed, fund then stock, in the order the load task reads them.
            boolean needsFundFetch = InvestmentCacheHelper.getInstance().isFundRecordExpired();
            boolean needsStockFetch = InvestmentCacheHelper.getInstance().isStockRecordExpired();
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)
                    && (needsFundFetch || needsStockFetch)) {
                new InvestmentRecordLoadTask().bindLifecycle(this).execute(needsFundFetch, needsStockFetch);
            }
        }

        /**
         * Adds every fund holding's daily cost, market value, profit and gain to the shared
         * arrays, builds one row per fund from its last day, and sums full-range totals. Holdings
         * with no quotes still add their cost, with value, profit and gain of 0.
         */
        public void computeFundItems() {
            ArrayList<FundHolding> fundHoldings = BookServiceHolder.getDefault().getFundHoldingService().getAllHoldings();
            if (!fundHoldings.isEmpty()) {

                // One code per holding; the quotes for all of them are loaded in a single call,
                // and the map is keyed by the code.
                ArrayList<String> fundCodes = new ArrayList<String>();
                for (FundHolding holding : fundHoldings) {
                    fundCodes.add(holding.getCode());
                }

                if (!fundCodes.isEmpty()) {
                    final int days = dates.length;

                    boolean investFunctionEnabled = InvestConfigHelper.isInvestFunctionEnabled();
                    HashMap<String, List<PerformanceStats>> fundPerformanceMap = InvestmentRemoteServiceImpl.getInstance().loadFundQuotes(investFunctionEnabled, fundCodes, forceRefresh);
                    for (FundHolding fundHolding : fundHoldings) {
                        if (fundHolding != null) {
                            // Market value per day for this holding; the daily profit for a day is
                            // computed from this day's value and the day before.
                            double[] amountArray = new double[days];
                            final long fundHoldingId = fundHolding.getId();
                            double costPrice = 0;
                            double totalValue2 = 0;
                            double incomeValue = 0;
                            // Cost, shares and income are read as of each day's midnight.
                            for (int index = 0; index < days; index++) {
                                final long todayTime = dates[index];
                                double costPrice2 = FundQuoteUtils.getCost(fundHoldingId, todayTime);
                                double shares = FundQuoteUtils.getShares(fundHoldingId, todayTime);
                                double incomeValue2 = FundQuoteUtils.getIncome(fundHoldingId, todayTime);

                                double profitValue = 0;
                                double gainValue = 0;
                                double annualizedReturns = 0;

                                // The isInvestEntryVisible check separates funds measured by
                                // annualized return from funds valued by market price; it picks
                                // both the formulas and the row group.
                                boolean p2p = InvestConfigHelper.isInvestEntryVisible(fundHolding.getCode());
                                List<PerformanceStats> statistics = fundPerformanceMap.get(fundHolding.getCode());
                                if (statistics != null && !statistics.isEmpty()) {
                                    // The quote for the day is picked from this fund's series; a
                                    // missing quote leaves the rate and average at 0.
                                    PerformanceStats currentStatistic = FundAlgorithms.findQuoteByDate(statistics, todayTime);
                                    double priceValue = 0;
                                    amountArray[index] = FundQuoteUtils.calcMarketValue(currentStatistic, costPrice2, shares, p2p);

                                    if (currentStatistic != null) {
                                        annualizedReturns = currentStatistic.getMaxValue();
                                        priceValue = currentStatistic.getAverage();
                                    }

                                    // For these funds the profit comes from shares and the day's
                                    // average, and the gain from the annualized rate: 10000 shares
                                    // at a max value of 2.5 give 250.
                                    if (p2p) {
                                        profitValue = FundAlgorithms.calcMoneyFundProfit(shares, priceValue);
                                        profitValue = roundValue(profitValue);
                                        gainValue = shares * annualizedReturns / 100.0;
                                    } else {
                                        // The daily profit is computed only from index 2 on, so
                                        // the first two days add 0 profit.
                                        if (index > 1) {
                                            profitValue = FundQuoteUtils.calcDailyProfit(fundHoldingId, amountArray[index], amountArray[index - 1], todayTime);
                                            profitValue = roundValue(profitValue);
                                        }
                                        // The gain is value minus cost plus income: 1100 - 1000 +
                                        // 20 gives 120.
                                        gainValue = amountArray[index] - costPrice2 + incomeValue2;
                                    }
                                }
                                // These sums are added for every day and holding, including
                                // holdings without quotes.
                                dailyCost[index] += costPrice2;
                                sumValues[index] += amountArray[index];
                                dailyChange[index] += amountArray[index] - costPrice2;
                                // Profit from the first kind of fund goes to fundProfit; profit
                                // from the other funds goes to stockProfit, together with the
                                // stocks.
                                if (p2p) {
                                    fundProfit[index] += profitValue;
                                } else {
                                    stockProfit[index] += profitValue;
                                }
                                totalProfit[index] += profitValue;
                                totalGain[index] += gainValue;

                                // The row uses the last day (index 6), and that day's holding
                                // value is kept for totalValue.
                                if (index == days - 1) {
                                    totalValue2 = FundQuoteUtils.calcHoldingValue(fundHoldingId, amountArray[index], p2p, dates[days - 1]);
                                    FundWrapper wrapper = new FundWrapper();
                                    wrapper.setHolding(fundHolding);
                                    wrapper.setIncrease(profitValue);
                                    if (InvestConfigHelper.isInvestEntryVisible(fundHolding.getCode())) {
                                        wrapper.setIncreasePercent(annualizedReturns);
                                        fundItems.add(wrapper);
                                    } else {
                                        // The increase percent is (value - cost) / cost * 100:
                                        // value 1100 and cost 1000 give 10.00; a zero cost gives
                                        // 0.
                                        double calculateWrapperIncrease = 0.0;
                                        if (costPrice2 != 0) {
                                            calculateWrapperIncrease = (amountArray[index] - costPrice2) / costPrice2 * 100;
                                            calculateWrapperIncrease = roundValue(calculateWrapperIncrease);
                                        }
                                        wrapper.setIncreasePercent(calculateWrapperIncrease);
                                        stockItems.add(wrapper);
                                    }
                                }
                            }
                            // Full-range figures use -1L instead of a day and go into the task
                            // totals.
                            costPrice = FundQuoteUtils.getCost(fundHoldingId, -1L);
                            totalCost += costPrice;
                            totalValue += totalValue2;
                            incomeValue = FundQuoteUtils.getIncome(fundHoldingId, -1L);
                            totalIncome += incomeValue;
                        }
                    }
                    // The return is the total gain over the absolute cost: gain 30 with cost 600
                    // or -600 gives 5.00, and a zero cost gives 0.
                    for (int index = 0; index < days; ++index) {
                        double amountArray2 = dailyCost[index];
                        if (amountArray2 > 0) {
                            percentReturns[index] = roundValue(totalGain[index] / amountArray2 * 100);
                        } else if (amountArray2 < 0) {
                            percentReturns[index] = roundValue(totalGain[index] / (amountArray2 * -1) * 100);
                        } else {
                            percentReturns[index] = 0;
                        }
                    }
                }
            }
        }

        /**
         * Same scheme as computeFundItems for stock holdings, with values from closing prices and
         * gains that have no income term; every stock row goes to the second group.
         */
        public void computeStockItems() {
            ArrayList<BookRecord2> stockHoldings = BookServiceHolder.getDefault().getStockHoldingService().listHoldings();
            if (!stockHoldings.isEmpty()) {

                // Quotes are requested and looked up by each holding's getBookName.
                ArrayList<String> stockCodes = new ArrayList<String>();
                for (BookRecord2 h : stockHoldings) {
                    stockCodes.add(h.getBookName());
                }

                if (!stockCodes.isEmpty()) {
                    final int days = dates.length;

                    HashMap<String, List<PriceBar>> stockQuoteMap = InvestmentRemoteServiceImpl.getInstance().loadStockQuotes(stockCodes, forceRefresh);
                    for (BookRecord2 stockHolding : stockHoldings) {
                        if (stockHolding != null) {
                            // Stays at 0 on days without a price bar, so those days add only their
                            // cost.
                            double[] amountArray = new double[days];
                            final long stockHoldingId = stockHolding.getBookId();
                            double costPrice = 0;
                            double totalValue2 = 0;
                            for (int index = 0; index < days; index++) {
                                final long todayTime = dates[index];
                                double costPrice2 = RecordSelector.getCost(stockHoldingId, todayTime);
                                double shares = RecordSelector.getShares(stockHoldingId, todayTime);

                                double profitValue = 0;
                                double profitValue2 = 0;

                                List<PriceBar> priceBars = stockQuoteMap.get(stockHolding.getBookName());
                                if (priceBars != null && !priceBars.isEmpty()) {
                                    PriceBar currentPrice = RecordSelector.selectForDate(priceBars, todayTime);
                                    // Market value is computed from the selected bar's close and
                                    // the shares held on that day.
                                    if (currentPrice != null) {
                                        amountArray[index] = RecordSelector.calcMarketValue(currentPrice.getClose(), shares);
                                    }

                                    // As for funds, the daily profit starts from the third day.
                                    if (index > 1) {
                                        profitValue = RecordSelector.calcDailyProfit(stockHoldingId, amountArray[index], amountArray[index - 1], todayTime);
                                        profitValue = roundValue(profitValue);
                                    }

                                    // The gain is the market value minus the cost, without income.
                                    profitValue2 = amountArray[index] - costPrice2;
                                }
                                dailyCost[index] += costPrice2;
                                sumValues[index] += amountArray[index];
                                dailyChange[index] += amountArray[index] - costPrice2;

                                // Stock profit adds to the same stockProfit slot that
                                // non-first-kind funds filled.
                                stockProfit[index] += profitValue;

                                totalProfit[index] += profitValue;
                                totalGain[index] += profitValue2;

                                // Builds the row from the last day, like the fund rows; a zero
                                // cost gives a 0 percent increase.
                                if (index == days - 1) {
                                    totalValue2 = RecordSelector.calcHoldingValue(stockHoldingId, amountArray[index], dates[days - 1]);
                                    StockWrapper wrapper = new StockWrapper();
                                    wrapper.setHolding(stockHolding);
                                    wrapper.setIncrease(profitValue);
                                    double calculateWrapperIncrease = 0.0;
                                    if (costPrice2 != 0) {
                                        calculateWrapperIncrease = (amountArray[index] - costPrice2) / costPrice2 * 100;
                                        calculateWrapperIncrease = roundValue(calculateWrapperIncrease);
                                    }
                                    wrapper.setIncreasePercent(calculateWrapperIncrease);
                                    stockItems.add(wrapper);
                                }
                            }
                            // Full-range cost for the task totals; no income total is kept for
                            // stocks.
                            costPrice = RecordSelector.getCost(stockHoldingId, -1L);
                            totalCost += costPrice;
                            totalValue += totalValue2;
                        }
                    }
                    // Recomputed after the stocks are added, so the final percentages cover funds
                    // and stocks together.
                    for (int index = 0; index < days; ++index) {
                        double amountArray2 = dailyCost[index];
                        if (amountArray2 > 0) {
                            percentReturns[index] = roundValue(totalGain[index] / amountArray2 * 100);
                        } else if (amountArray2 < 0) {
                            percentReturns[index] = roundValue(totalGain[index] / (amountArray2 * -1) * 100);
                        } else {
                            percentReturns[index] = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Background sync of fund and stock records, started from loadRecords when the caches have
     * expired.
     */
    public class InvestmentRecordLoadTask extends IOAsyncTask<Boolean, Void, Void> {

        /**
         * Expects two flags, fund then stock; with fewer than two arguments nothing is synced. If
         * a sync throws, the exception is logged and loadingRecords is still reset, so later loads
         * can run.
         */
        @Override
        public Void doInBackground(Boolean... arg0) {
            try {
                if (arg0.length >= 2) {
                    // The flag is raised only once the task is running in the background, while
                    // loadRecords checks it when starting a load.
                    loadingRecords = true;
                    boolean needsFundFetch = arg0[0];
                    boolean needsStockFetch = arg0[1];
                    if (needsFundFetch) {
                        InvestmentRemoteServiceImpl.getInstance().syncFundRecords();
                    }
                    if (needsStockFetch) {
                        InvestmentRemoteServiceImpl.getInstance().syncStockRecords();
                    }
                }
            } catch (Exception e) {
                LogHelper.logException("流水", "trans", "InvestmentCenterActivity", e);
            } finally {
                // Cleared on every path, including a failed sync.
                loadingRecords = false;
            }
            return null;
        }
    }
}
