/*
 * Shows a paged list of transactions up to the end of today, grouped by day, where the first row
 * of each day also carries that day's income, payout and balance. onCreate checks permission,
 * initViews builds the RecyclerView, and initData fixes today's bounds and starts
 * PagingController.reload. PagingController starts a TransAsyncTask, which queries 20 transactions
 * per page off the main thread and builds rows using the shared dayPositions and dayHeaderKeys
 * maps. Its onPostExecute then merges the rows into dataList, adds the today header and footer,
 * and redraws. Any key from getSupportedKeys triggers a full reload.
 */
package com.beltezo.biz.navtrans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.activity.TransactionPhotoEditActivity;
import com.beltezo.biz.navtrans.adapter.NavDayTransAdapterV12;
import com.beltezo.biz.navtrans.widget.HolderView;
import com.beltezo.biz.navtrans.widget.TodayDecoration;
import com.beltezo.biz.supertrans.v12.TransTopTipViewV12;
import com.beltezo.biz.supertrans.v12.activity.SearchNavTransactionActivityV12;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.ixterio.worker.UIAsyncTask;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountPermissionChecker;
import unnamed.AppPreferences;
import kotlin.jvm.functions.Function2;
import unnamed.DateUtil;
import unnamed.DayItemList;
import unnamed.EventTracker6;
import kotlin.jvm.functions.Function1;
import unnamed.LogHelper;
import com.ixterio.android.extensions.math.BigDecimalUtils;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.ToastParams;
import unnamed.TodayAdManager;
import unnamed.TransFilterHolder;
import unnamed.TransNavUtils;
import unnamed.TransactionQuery;
import kotlin.Unit;

/**
 * 交易页面【流水】
 */
public class ShowTransDynamicActivityV12 extends BaseToolBarActivity implements NavDayTransAdapterV12.HolderVisibilityChecker {
    /**
     * Used as the log tag in the background task.
     */
    public static final String TAG = ShowTransDynamicActivityV12.class.getSimpleName();

    public RecyclerView recyclerView;
    public NavDayTransAdapterV12 adapter;
    public DayItemList dataList;
    public RecyclerView.LayoutManager layoutManager;
    public ProgressDialog2 progressDialog;
    /**
     * Taken once from the default ServiceRegistry when the activity is constructed, and used by
     * the background task for page queries, per-day summaries and per-day counts.
     */
    public TransactionQuery transRepository = ServiceRegistry.getDefault().getTransactionService();
    /**
     * The RecyclerView receives this wrapped adapter, while data-change notifications are sent to
     * the inner adapter.
     */
    public RecyclerView.Adapter wrapperAdapter;//装饰后的 Adapter
    public SwipeConfig swipeHelper;
    public SwipeManager stickyHeaderHelper;

    /**
     * Compared by equality with DateUtil.getDayStart results to tell today's rows apart; set once
     * in initData, before the first reload.
     */
    public long todayStart;//今天开始时间
    /**
     * Upper bound for every page query and for the search filter.
     */
    public long todayEnd;//今天结束时间
    /**
     * Created in initData; it shares refreshing and the two day maps with the activity.
     */
    public PagingController pager;//分页加载交易数据的帮助类
    /**
     * Reset to false in onResume; while it is true, isHolderVisible reports the top tip as hidden.
     */
    public boolean topTipBlocked = false;
    /**
     * Set by reload and cleared at the end of every task's onPostExecute; while it is true,
     * further reload calls are ignored.
     */
    public boolean refreshing;//是否正在刷新

    /**
     * Keyed by day-start millis. A day counts as already seen once it has an entry, and only the
     * first row of an unseen day gets the day's totals; the map is cleared only by reload.
     */
    public LongSparseArray<Integer> dayPositions = new LongSparseArray<>();//保存某天第一笔交易在整个列表中的位置
    /**
     * Maps a formatted day string to the order in which its header was assigned; today's date is
     * never added, so order 0 marks the first earlier day.
     */
    public Map<String, Integer> dayHeaderKeys = new HashMap<>();//保存日期头
    /**
     * Today's date text, appended to the back title in initData.
     */
    public String dateText;

    /**
     * Sets the toolbar state key before the base creation work runs.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // 设置页面状态名称
        getStateHelper().toolbarConfigKey = "TodayTransListPage";
    }

    //监听的广播列表
    //addTransaction：新增交易回调
    //updateTransaction：修改交易回调
    //deleteTransaction：删除交易回调
    //changeNickName：昵称修改回调
    //changeImage：用户头像修改回调
    //addMessage：增加新消息
    //updateMessage：消息中心更新
    //deleteMessage：删除某条消息
    //syncFinish：云同步完成
    @Override
    public String[] getSupportedKeys() {
        // Any of these keys reaches onReceive2, which reloads the whole list.
        return new String[]{
                "addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "changeNickName",
                "changeImage",
                "addMessage",
                "updateMessage",
                "deleteMessage",
                "loginMymoneyAccountSuccess",
                "syncFinish",
                "updateCategory", // 流水中有分类信息，修改分类后要刷新
        };
    }

    /**
     * Ignores the key and bundle; a broadcast that arrives while a refresh is running is dropped
     * by reload's guard.
     */
    @Override
    public void onReceive2(String s, Bundle bundle) {
        pager.reload();
    }

    /**
     * Adds search and add entries; the values 102 and 103 passed here are the ones
     * onMenuItemSelect compares getGravity against.
     */
    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> items) {
        ToastParams searchMenuItem = new ToastParams(getApplicationContext(), 0, 102, 0, getString(R.string.trans_common_res_id_224));
        searchMenuItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_search_v12);
        ToastParams addTransMenuItem = new ToastParams(getApplicationContext(), 0, 103, 0, getString(R.string.trans_common_res_id_216));
        addTransMenuItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12);
        items.add(searchMenuItem);
        items.add(addTransMenuItem);
        applyMenuConfig(items);
        return true;
    }

    /**
     * 103 starts the add flow tagged as the add button, 102 opens search, and anything else falls
     * back to the base handling, whose result is returned.
     */
    @Override
    public boolean onMenuItemSelect(ToastParams feature) {
        boolean resultFlag = true;
        switch (feature.getGravity()) {
            case 103:
                reportTodayClick(true);
                break;
            case 102:
                openSearch();
                break;
            default:
                resultFlag = super.onMenuItemSelect(feature);
        }
        return resultFlag;
    }

    /**
     * 创建一个「今日」详情item ，仅作为「今日」的列表项展示
     */
    public final DayItemList.DayItem createTodayHeaderItem() {
        DayItemList.DayItem todayHeaderItem = new DayItemList.DayItem(this);
        todayHeaderItem.setType(1);
        TransactionVo trans = new TransactionVo();
        trans.setTradeTime(todayStart);
        todayHeaderItem.bind(trans);
        todayHeaderItem.setPinned(false);
        return todayHeaderItem;
    }

    /**
     * Type 5 row that the background task inserts right after the last today row, ahead of the
     * first earlier-day header.
     */
    public final DayItemList.DayItem createEmptyItem() {
        DayItemList.DayItem emptyItem = new DayItemList.DayItem(this);
        emptyItem.setType(5);
        return emptyItem;
    }

    /**
     * Type 4 is the footer that isLastItemFooter looks for; end records whether the pager has
     * reached its last page.
     */
    public final DayItemList.DayItem createFooterItem(boolean end) {
        DayItemList.DayItem emptyItem = new DayItemList.DayItem(this);
        emptyItem.setType(4);
        emptyItem.setExpanded(end);
        return emptyItem;
    }

    /**
     * Must run after initViews, because the task started by reload writes into the dataList and
     * adapter built there.
     */
    public final void initData() {
        todayStart = DateUtil.getTodayStartMillis();
        todayEnd = DateUtil.getTodayEnd();
        dateText = formatDate(new SimpleDateFormat(getString(R.string.ShowTransDynamicActivity_res_id_2)),
                todayStart);
        setBackTitle2((getString(com.beltezo.book.R.string.trans_common_res_id_488)) + dateText);

        pager = new PagingController();
        // Starts the first page load; it shows the progress dialog and sets refreshing.
        pager.reload();

        // Fetches ad configs; onResume redraws the list once an ad is present.
        TodayAdManager.getInstance().fetchConfigs();
    }

    /**
     * Builds the adapter chain, scroll paging, decoration and swipe helpers; every listener here
     * reads the shared dataList.
     */
    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Shared by the adapter, the decoration, the click handlers and the task's onPostExecute;
        // the background work builds its own list and merges it on the main thread.
        dataList = new DayItemList();

        adapter = new NavDayTransAdapterV12(this, dataList);
        adapter.setHolderChecker(this);
        // A tap on a checked row only unchecks it; otherwise it opens the transaction. In both
        // cases that row is redrawn.
        adapter.setItemClickListener(new Function2<View, Integer, Unit>() {
            @Override
            public Unit invoke(View view, Integer position) {
                DayItemList.DayItem item = dataList.getItem(position);
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    TransNavUtils.openTransaction(activity, item.getTransaction());
                }
                adapter.notifyItemChanged(position.intValue());
                return null;
            }
        });

        adapter.setClickListener(this);
        adapter.setItemActionListener(new NavDayTransAdapterV12.ItemActionListener() {
            @Override
            public void onMenuOpened() {
                // Sets the sticky helper's return-to-position animation duration to zero while a
                // row menu is open.
                stickyHeaderHelper.setReturnToDefaultPositionAnimationDuration(0L);
            }

            @Override
            public void onMenuItemClick(View v, int position) {
                DayItemList.DayItem item = dataList.getItem(position);
                // A position with no item ends the action.
                if (item == null) {
                    return;
                }
                TransactionVo transactionVo = item.getTransaction();
                long transId = transactionVo.getId();
                int transType = transactionVo.getType();
                int loanType = transactionVo.getLoanType();
                // The action is chosen by the clicked view id, and each one passes the
                // transaction's id, type and loan type. The list is not changed here; it is
                // rebuilt when one of the supported keys arrives.
                if (v.getId() == R.id.item_copy_ly) {
                    TransNavUtils.copyTransaction(activity, transId, transType, loanType);
                } else if (v.getId() == R.id.item_edit_ly) {
                    TransNavUtils.showTransactionMenu(activity, transId, transType, loanType);
                } else if (v.getId() == R.id.item_delete_fl) {
                    TransNavUtils.deleteTransaction(transId, loanType);
                }
            }
        });

        swipeHelper = new SwipeConfig();
        swipeHelper.setInterceptScrolling(true);
        swipeHelper.setEnabled(true);

        // The adapter is wrapped before setAdapter so that the RecyclerView receives the wrapped
        // one.
        stickyHeaderHelper = new SwipeManager();
        wrapperAdapter = stickyHeaderHelper.createWrappedAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setItemAnimator(null);//禁用 item 动画
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        // Loads the next page when scrolling stops with the last row visible. For example, with 41
        // rows and the last visible position at 40, 40 + 1 == 41 triggers loadNextPage. The check
        // uses the inner adapter's count.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int lastPosition = manager.findLastVisibleItemPosition();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition + 1 == adapter.getItemCount()) {
                        // loadNextPage itself ignores calls while loading or once the end has been
                        // reached.
                        pager.loadNextPage();
                    }
                }

            }
        });
        // The top predicate reports rows that show day details, the bottom predicate reports
        // dimmed rows, and a position with no item yields false for both.
        CardDecoration decoration = new TodayDecoration(dataList);
        decoration.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer integer) {
                DayItemList.DayItem item = dataList.getItem(integer);
                return item != null ? item.isShowDetail() : false;
            }
        });
        decoration.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer integer) {
                DayItemList.DayItem item = dataList.getItem(integer);
                return item != null ? item.isDimmed() : false;
            }
        });
        recyclerView.addItemDecoration(decoration);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_list_decoration_color));
        // Swipe handling is attached before the sticky helper, on the same RecyclerView.
        swipeHelper.attachRecyclerView(recyclerView);
        stickyHeaderHelper.attachRecyclerView(recyclerView);

        bindRecyclerHeader(0, recyclerView, wrapperAdapter);
    }

    /**
     * The adapter registered this activity as its click listener. The memo view opens the DayItem
     * in its tag, the photo view previews the path string in its tag, and the empty-state views
     * start the add flow.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.memo_tv) {
            openTransactionDetail(v);
        } else if (v.getId() == R.id.photo_iv) {
            Object object = v.getTag();
            if (object == null) {
                return;
            }
            previewPhoto((String) object);
        } else if (v.getId() == R.id.null_rl || v.getId() == R.id.today_null_rl) {//没有交易记录或者今日无交易
            EventTracker6.logClickEvent("今日流水页_记一笔");
            reportTodayClick(false);
        }
    }

    /**
     * true labels the launch as coming from the add button and false as coming from the record
     * button; only the source label differs.
     */
    public final void reportTodayClick(boolean fromWhere) {
        if (fromWhere) {//从添加按钮进入
            TransActivityNavHelper.startAddTransFrom(activity, "今日流水页_添加按钮");
        } else {//从记一笔按钮进入
            TransActivityNavHelper.startAddTransFrom(activity, "今日流水页_记一笔");
        }
    }

    /**
     * Searches from time 0 to the end of today. The filter is passed through the TransFilterHolder
     * singleton rather than the intent, so it has to be set before launch2.
     */
    public final void openSearch() {
        TransFilterVo filter = new TransFilterVo();
        filter.getTransFilterDescription().setTimePeriodType(0);
        filter.setBeginTime(0L);
        filter.setEndTime(todayEnd);
        // 传递过来筛选条件
        TransFilterHolder.getInstance().setFilter(filter);
        launch2(SearchNavTransactionActivityV12.class);
    }

    /**
     * 查看照片
     * @param path  图片名称
     */
    public final void previewPhoto(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(activity, TransactionPhotoEditActivity.class);
            intent.putExtra("photoName", path);
            intent.putExtra("canEdit", false);
            startActivity(intent);
        }
    }


    /**
     * 查看交易详情
     */
    public final void openTransactionDetail(View v) {
        // Expects the view's tag to hold a DayItem; a null tag does nothing.
        Object obj = v.getTag();
        if (obj != null) {
            DayItemList.DayItem item = (DayItemList.DayItem) obj;
            TransNavUtils.openTransaction(activity, item.getTransaction());
        }
    }

    /**
     * True only for a non-empty list whose last row is type 4. It is used to remove the old footer
     * before appending a page and to avoid adding a second footer.
     */
    public final boolean isLastItemFooter() {
        int length = dataList.items.size();
        boolean needAddFooter = false;
        if (dataList.items.size() > 0) {
            DayItemList.DayItem lastItem = dataList.items.get(length - 1);
            needAddFooter = lastItem.getType() == 4;
        }
        return needAddFooter;
    }

    /**
     * If permission is denied, the activity finishes before any layout or load. Views are built
     * before data because initData starts the load that fills dataList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AccountPermissionChecker.isAllowed()) {
            finish();
            return;
        }
        setContentView(R.layout.show_trans_dynamic_ll);
        initViews();
        initData();
        EventTracker6.logView("今日流水页");
    }

    /**
     * Allows the top tip again and redraws every row when TodayAdManager holds an ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        topTipBlocked = false;
        if (TodayAdManager.getInstance().getTodayAd() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断此 holder 是否显示
     */
    @Override
    public boolean isHolderVisible(HolderView holderView) {
        if (topTipBlocked) {
            return false;
        }
        TransTopTipViewV12 topTipView = (TransTopTipViewV12) holderView.getCurVisiableView();
        if (topTipView == null) {
            TransTopTipViewV12 newTipView = new TransTopTipViewV12(this);
            newTipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            newTipView.setLocationId(1);
            if (newTipView.getHasMessage()) {
                holderView.replaceVisibleView(newTipView);
                topTipView = newTipView;
            }
        }
        return topTipView != null;
    }

    /**
     * Paging state, with methods synchronized on this object; the background task locks the same
     * object while it updates the state.
     */
    public class PagingController {
        /**
         * Counts full pages received; loadNextPage turns it into the query offset.
         */
        public int pageIndex;
        public int offset;
        /**
         * loading is set by TransAsyncTask's constructor and cleared in onPostExecute; end is set
         * when a page returns fewer than 20 rows.
         */
        public boolean loading, end;
        public TransAsyncTask task;
        // Carried between pages for a day whose rows continue onto the next page.
        public int dayIndex, dayTradeCount;

        /**
         * Clears the day maps so every day counts as new again. The old rows remain in dataList
         * until the refresh task's onPostExecute clears them.
         */
        public synchronized void reload() {
            if (refreshing) {
                return;
            }
            refreshing = true;

            dayPositions.clear();
            dayHeaderKeys.clear();

            // A cancelled task checks isCancelled inside its locked sections and stops before
            // changing the page counters or the maps.
            if (task != null && !task.isCancelled()) {
                //任务尚未取消，就取消加载
                task.cancelTask(true);
            }
            pageIndex = 0;
            offset = 0;

            // A dialog is shown only while the activity is not finishing, and any earlier dialog
            // is dismissed first so that at most one is showing.
            if (!activity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = new ProgressDialog2(ShowTransDynamicActivityV12.this);
                progressDialog.setMessage(getString(R.string.trans_common_res_id_471));
                progressDialog.show();
            }

            task = new TransAsyncTask(this, true);
            task.execute(new Void[0]);
        }

        /**
         * A running reload also blocks this, because its task's constructor has already set
         * loading. For example, after two full pages pageIndex is 2, so the offset is 40.
         */
        public synchronized void loadNextPage() {
            if (!loading && !end) {
                loading = true;
                if (task != null && task.getStatus() != UIAsyncTask.Status.FINISHED) {
                    task.cancelTask(true);
                }

                offset = pageIndex * 20;
                task = new TransAsyncTask(this, false);
                task.execute(new Void[0]);
            }
        }
    }

    /**
     * Builds the rows for one page off the main thread and hands them to onPostExecute.
     */
    public class TransAsyncTask extends AsyncBackgroundTask<Void, Void, Integer> {//每天一个汇总，每天汇总排在每天交易的最前面
        public PagingController pager;
        /**
         * refresh is true when the task comes from reload. isSynced is read from preferences on
         * each run and decides whether rows show their time.
         */
        public boolean refresh, isSynced;
        /**
         * Filled in the background and appended to dataList on the main thread.
         */
        public List<DayItemList.DayItem> loadedItems = new ArrayList<>();

        /**
         * Marks the pager as loading at construction, before execute is called.
         */
        public TransAsyncTask(PagingController pager, boolean refresh) {
            this.pager = pager;
            pager.loading = true;
            this.refresh = refresh;
        }

        @Override
        public Integer doInBackground(Void... voids) {
            isSynced = AppPreferences.isTransTimeEnabled();
            List<TransactionVo> loadedTrans = transRepository
                    .queryTransactionsByAccountTime(20L, pager.offset, todayEnd);
            // Page accounting under the pager lock, and a cancelled task returns 0 before touching
            // it. For example, 20 rows move pageIndex from 1 to 2 with end false, while 7 rows set
            // end true and leave pageIndex as it is.
            synchronized (pager) {
                if (isCancelled()) {
                    return 0;
                }
                if (loadedTrans.size() >= 20) {
                    pager.pageIndex++;
                    pager.end = false;
                } else {
                    pager.end = true;
                }
            }
            if (loadedTrans.size() > 0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.ShowTransDynamicActivity_res_id_3));
                // Index of the last today row in loadedItems; it stays -1 unless an earlier-day
                // header is reached after some rows.
                int todaySize = -1;
                // On load-more the counters resume from the pager, so a day split across pages
                // keeps counting. For example, a day with 5 trades and 3 on the previous page
                // resumes at 3, and its row at index 4 == 5 - 1 is marked last of day.
                int dayIndex = refresh ? 0 : pager.dayIndex;//当前交易在当天中的序号
                int dayTradeCount = refresh ? 0 : pager.dayTradeCount;//单日交易笔数
                int position = 0;//当前交易在本次加载中的序号
                for (TransactionVo oneTrans : loadedTrans) {
                    DayItemList.DayItem item = new DayItemList.DayItem(ShowTransDynamicActivityV12.this);
                    long tradeStart = DateUtil.getDayStart(oneTrans.getTradeTime());
                    // For the first row of an unseen day, the day's per-category summary and trade
                    // count are queried over that whole day.
                    if (dayPositions.get(tradeStart) == null) {//如果第一次出现这一天的交易,重新计算相关汇总信息
                        long tradeEnd = getEndOfDayMillis(oneTrans.getTradeTime());
                        //如果第一次出现这一天的交易，那么就先把这一天的综合查询
                        HashMap<String, HashMap<String, BigDecimal>> historyTrans = transRepository.summarizeByCategory(tradeStart, tradeEnd);//类型对应的结余情况
                        TransFilterParams filter = new TransFilterParams();
                        filter.setBeginTime(tradeStart);
                        filter.setEndTime(tradeEnd);
                        dayTradeCount = transRepository.countByFilter(filter);//当天的交易笔数
                        LogHelper.logDebug(TAG, getString(R.string.ShowTransDynamicActivity_res_id_5) + dayTradeCount);
                        // Records the day's first position: on refresh it is counted within this
                        // load, and on append it is offset by the existing list size.
                        synchronized (pager) {
                            if (isCancelled()) {
                                break;
                            }
                            if (refresh) {
                                dayPositions.put(tradeStart, position);
                            } else {
                                dayPositions.put(tradeStart, dataList.items.size() + position);
                            }
                        }
                        // Looked up by the trade day's formatted date; the inner map provides
                        // incomeAmount and payoutAmount.
                        Map<String, BigDecimal> dayStatistics = historyTrans.get(DateUtil.formatDate(oneTrans.getTradeTime()));
                        if (dayStatistics != null) {
                            //使用 HashMap : (key:date 对象 , value:支出收入余额情况)
                            double income = dayStatistics.get("incomeAmount").doubleValue();
                            double payout = dayStatistics.get("payoutAmount").doubleValue();
                            item.setAmount(income);//当日总收入
                            item.setSubtotal(payout);//当日总支出
                            // For example, 300 income and 120 payout give a balance of 180.
                            item.setBalance(BigDecimalUtils.subtract(income, payout));//当日结余
                            // Today's first row becomes type 0 and pinned; other days are pinned,
                            // and highlighted only when they have more than one trade.
                            if (tradeStart == todayStart) {
                                item.setType(0);
                                item.setHighlighted(false);
                                item.setPinned(true);
                            } else {
                                if (dayTradeCount > 1) {
                                    item.setHighlighted(true);
                                } else {
                                    item.setHighlighted(false);
                                }
                                //所有日的汇总信息都是作为header展示和作用的
                                item.setPinned(true);
                            }
                        } else {
                            // Without statistics the totals are zero; an earlier day's row is
                            // unpinned only when its transaction type is 0 or 1.
                            item.setAmount(0.00d);
                            item.setSubtotal(0.00d);
                            item.setBalance(0.00d);
                            item.setHighlighted(false);
                            int type = oneTrans.getType();
                            if (tradeStart == todayStart) {
                                item.setType(0);
                                item.setPinned(true);
                            } else if (type == 1 || type == 0) {
                                item.setPinned(false);
                            } else {
                                item.setPinned(true);
                            }
                        }
                        // Marks this row as the one carrying the day's totals, which the
                        // decoration's top predicate reads. dayIndex is reset to 0 and incremented
                        // at the end of the loop, so the next row of the same day is 1.
                        item.setShowDetail(true);
                        item.setLastOfDay(dayTradeCount == 1);
                        dayIndex = 0;
                    } else {//非第一次出现这一天的交易,更新日期高亮状态
                        // A later row is last of its day when its index reaches the day's count
                        // minus one.
                        item.setLastOfDay(dayIndex == dayTradeCount - 1);
                        item.setHighlighted(false);
                        item.setPinned(false);
                    }
                    //设置日期时间的分组
                    String days2 = dateFormat.format(new Date(oneTrans.getTradeTime()));
                    int headerOrder = -1;
                    synchronized (pager) {
                        if (isCancelled()) {
                            break;
                        }
                        // The first row with an unseen non-today date key takes the next header
                        // order and becomes type 3.
                        if (tradeStart != todayStart && !dayHeaderKeys.containsKey(days2)) {
                            headerOrder = dayHeaderKeys.size();
                            dayHeaderKeys.put(days2, headerOrder);
                        }
                    }
                    if (headerOrder != -1) {
                        item.setType(3);
                        if (headerOrder == 0) {//为0, 表明是今天头部的下一个item, 需要填充一个空的 item
                            // 占位, 让头部不被分割线与 card 对齐.
                            item.setShowWeekday(false);
                            // The previous row in loadedItems is the last today row. When this
                            // load starts with an earlier day, the list is empty and no empty row
                            // is inserted.
                            if (loadedItems != null && loadedItems.size() > 0) {
                                todaySize = loadedItems.size() - 1;
                            }
                        } else {//否则, 正常显示头部.
                            item.setShowWeekday(true);
                        }
                    }

                    // Shows the time only when the preference read at the start of this run is
                    // enabled.
                    item.setShowTime(isSynced);
                    item.bind(oneTrans);

                    if (loadedItems != null) {
                        loadedItems.add(item);
                    }

                    //第一项为今天的交易时，再添加一次该项
                    if (loadedItems != null && loadedItems.size() == 1 && isTodayDate(tradeStart)) {
                        // Adds the same item object a second time, so onPostExecute sees a today
                        // row first and skips createTodayHeaderItem.
                        loadedItems.add(item);
                    }

                    position++;
                    dayIndex++;
                }
                // The counters are saved only when the run was not cancelled, so a cancelled run
                // cannot change how the next page continues.
                if (!isCancelled()) {
                    pager.dayIndex = dayIndex;
                    pager.dayTradeCount = dayTradeCount;
                }
                if (todaySize != -1) {
                    if (loadedItems != null) {
                        // Inserts the empty row just before the first earlier-day header. For
                        // example, 4 rows already loaded give todaySize 3, so the empty row goes
                        // to index 4 and the header moves to 5.
                        loadedItems.add(todaySize + 1, createEmptyItem());
                    }
                }
            }
            // Returns the number of rows queried; onPostExecute merges loadedItems only when it is
            // greater than zero.
            return loadedTrans.size();
        }

        @Override
        public void onPostExecute(Integer count) {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing() &&
                    !activity.isDestroyed()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    LogHelper.logCaught("", "trans", TAG, e);
                }
            }

            if (refresh) {
                // On refresh the list is cleared here on the main thread, so the old rows stay
                // visible until the new page arrives.
                dataList.items.clear();
            }
            if (count > 0) {
                // The old footer is removed first so that the footer stays the last row after
                // appending.
                if (isLastItemFooter()) {
                    //删除最后的footer
                    dataList.items.remove(dataList.items.size() - 1);
                }
                dataList.items.addAll(loadedItems);
            }
            pager.loading = false;

            if (!pager.loading) {
                // Inserts the today header at the front when the list is empty or does not start
                // with a today row.
                boolean needAddTodayItem = true;
                // update list header
                if (dataList.items.size() > 0) {
                    DayItemList.DayItem firstDayItem = dataList.items.get(0);
                    if (isTodayDate(firstDayItem.getTransaction().getTradeTime())) {
                        needAddTodayItem = false;
                    }
                }
                if (needAddTodayItem) {
                    dataList.items.add(0, createTodayHeaderItem());
                }
                if (!isLastItemFooter()) {
                    // Appends one footer, carrying whether the last page has been reached.
                    dataList.items.add(createFooterItem(pager.end));
                }

                adapter.notifyDataSetChanged();
            }
            // Cleared by every task's completion, including next-page tasks.
            refreshing = false;
        }
    }

    /**------------------------------------------- 一些工具类方法start-----------------------------------------------------------*/

    /**
     * @param dateFormat SimpleDateFormat
     * @param date       毫秒时间
     * @return 交易日期字符串
     */
    public static String formatDate(SimpleDateFormat dateFormat, long date) {
        // Formats the millis with the given formatter in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * @param timeMillis
     * @return 是否为今天
     */
    public final boolean isTodayDate(long timeMillis) {
        // Compares against todayStart, which is fixed when initData runs.
        return todayStart == DateUtil.getDayStart(timeMillis);
    }

    /**------------------------------------------- 一些工具类方法end-----------------------------------------------------------*/

    /**
     * 返回所在日 23:59:59.999 的毫秒时间
     */
    public static long getEndOfDayMillis(long timeMillis) {
        // Keeps the calendar date and moves to its last millisecond in the default time zone; for
        // example, 14:30 becomes 23:59:59.999 of the same day. It is used as the inclusive end for
        // a day's summary and count.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

}
