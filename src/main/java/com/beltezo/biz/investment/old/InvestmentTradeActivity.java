/*
 * Screen for creating or editing a fund or stock trade, shown as swipeable pages: purchase, redeem
 * and bonus forms for funds, or buy and sell forms for stocks. onCreate binds the views.
 * readArguments then takes the trade kind, record id and page from the Intent; for an existing
 * record it looks up the stored type to pick the page, and it sizes the tabs. setupTitle follows.
 * DataLoadTask then syncs the fund and stock lists when they are empty, fetches one quote, and on
 * the main thread builds the fragments, adapter and page listener. tradeType, transId and scene
 * are shared state; page changes rewrite scene, and scene decides which stock fragment the save
 * menu calls.
 */
package com.beltezo.biz.investment.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.widget.InterceptViewPager;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountDraft;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.ContextDimensionsKt;
import unnamed.InvestConfigHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ServiceManager;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 基金交易界面
 */
public class InvestmentTradeActivity extends BaseToolBarActivity {

    /**
     * Index of the tab the indicator currently sits under, used as the start of the next slide
     * animation.
     */
    public int tabIndex = 0;

    /**
     * 基金类型交易进入方式,首先判断transId。 基金：0 ， 1 ， 2.
     */
    public long transId = 0;
    /**
     * Page index: 0 buy or purchase, 1 sell or redeem, 2 bonus. It arrives as the "scence" extra,
     * is overwritten from the stored record when editing, and later follows the selected page.
     */
    public int scene = 0;
    /**
     * 交易类型
     */
    public int tradeType = 1;

    /**
     * Tab strip container; hidden in edit mode, where only one page exists.
     */
    public FrameLayout sceneLayout;

    public TextView purchaseTab;
    public TextView redeemTab;
    public TextView bonusTab;

    public View indicatorView;
    /**
     * Width of one tab in pixels: the screen's short side divided by the number of visible tabs.
     */
    public int indicatorWidth = 0;

    /**
     * Pages in display order. It stays null until DataLoadTask.onPostExecute fills it, and the
     * adapter reads it directly.
     */
    public ArrayList<Fragment> fragmentList;
    public InterceptViewPager viewPager;
    public TradePagerAdapter pagerAdapter;

    public PurchaseFragment purchaseFragment;
    public RedeemFragment redeemFragment;
    public BonusFragment bonusFragment;
    public StockTradeFragment stockBuyFragment;
    public StockTradeFragment stockSellFragment;
    /**
     * Forwarded unchanged to every fragment in its argument bundle.
     */
    public long holdingId = 0;
    public long accountId = 0;

    /**
     * 查询指数或者基金代码
     */
    public String code;

    /**
     * 显示固定基金
     */
    public static void startFundTrade(Activity activity, FundTransaction.FundTransactionType fundTransactionType,
                                      long transId) {
        // "scence" page hint: 0 for purchase, 1 for sell, adjust and bonus. readArguments replaces
        // it with the stored record's type when transId is non-zero, so bonus still ends up on
        // page 2.
        int traType = 0;
        switch (fundTransactionType) {
            case FUND_TRANSACTION_SELL:
            case FUND_TRANSACTION_ADJUST:
            case FUND_TRANSACTION_BONUS:
                traType = 1;
                break;
            default:
                break;
        }
        Intent i = new Intent(activity, InvestmentTradeActivity.class);
        i.putExtra("transId", transId);
        // tradeType 1 marks a fund trade for isFundTrade.
        i.putExtra("tradeType", 1);
        i.putExtra("scence", traType);
        activity.startActivity(i);
    }

    /**
     * 显示固定股票
     */
    public static void startStockTrade(Activity activity, StockTransaction.StockTransactionType stockTransactionType,
                                       long transId) {
        // Sell and bonus map to page 1 and every other type to page 0. For a non-zero transId,
        // readArguments recomputes the page from the stored type.
        int traType = 0;
        switch (stockTransactionType) {
            case STOCK_TRANSACTION_SELL:
            case STOCK_TRANSACTION_BONUS:
                traType = 1;
                break;

            default:
                break;
        }
        Intent i = new Intent(activity, InvestmentTradeActivity.class);
        i.putExtra("transId", transId);
        i.putExtra("scence", traType);
        // tradeType 2 marks a stock trade for isStockTrade.
        i.putExtra("tradeType", 2);
        activity.startActivity(i);
    }

    /**
     * 获取基金交易类型
     */
    public static FundTransaction.FundTransactionType getFundTransactionType(long fundTransId) {
        // Returns FUND_TRANSACTION_UNKNOWN for id 0 or when no record is found, which leaves scene
        // unchanged in readArguments.
        FundTransaction.FundTransactionType fundTransactionType = FundTransaction.FundTransactionType.FUND_TRANSACTION_UNKNOWN;
        BookServiceHolder serviceHolder = BookServiceHolder.getDefault();
        if (fundTransId != 0) {
            // The invest-function flag picks the store: the new invest record service, whose type
            // is converted by enum name, or the older fund transaction service, which already
            // holds the enum.
            if (InvestConfigHelper.isInvestFunctionEnabled()) {
                AccountDraft investFundRecordVo = serviceHolder.getInvestFundRecordService().findById(fundTransId);
                if (investFundRecordVo != null) {
                    fundTransactionType = FundTransaction.FundTransactionType.valueOf(investFundRecordVo.getType());
                }
            } else {
                FundTransactionRecord fundTransactionRecord = serviceHolder.getFundTransactionService().findRecordById(fundTransId);
                if (fundTransactionRecord != null) {
                    fundTransactionType = fundTransactionRecord.getType();
                }
            }
        }
        return fundTransactionType;
    }

    /**
     * 获取股票交易类型
     */
    public static StockTransaction.StockTransactionType getStockTransactionType(long stockTranId) {
        // Same lookup as getFundTransactionType but against the stock stores; id 0 yields
        // STOCK_TRANSACTION_UNKNOWN.
        StockTransaction.StockTransactionType stockTransactionType = StockTransaction.StockTransactionType
                .STOCK_TRANSACTION_UNKNOWN;
        BookServiceHolder serviceHolder = BookServiceHolder.getDefault();
        if (stockTranId != 0) {
            if (InvestConfigHelper.isInvestFunctionEnabled()) {
                stockTransactionType = StockTransaction.StockTransactionType
                        .valueOf(serviceHolder.getInvestStockRecordService().findById(stockTranId).getType());
            } else {
                stockTransactionType = BookServiceHolder.getDefault().getStockTransactionService()
                        .getStockTrade(stockTranId).getType();
            }
        }
        return stockTransactionType;
    }

    /**
     * Saves through whichever fragment is on screen. The instance check only picks the branch, and
     * the call goes to the matching field, which DataLoadTask assigned when building the pages.
     */
    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        int index = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(index);
        if(fragment  == null){
            return;
        }

        //保存逻辑
        if(fragment instanceof PurchaseFragment){
            purchaseFragment.onSaveMenuClick();

        }else if(fragment instanceof RedeemFragment){
            redeemFragment.saveFromMenu();

        }else if(fragment instanceof BonusFragment){
            bonusFragment.save();

        }else if(fragment instanceof StockTradeFragment){
            // Both stock pages share one class, so scene tells buy from sell; updateTabSelection
            // keeps scene equal to the current page.
            if(scene == 0){
                stockBuyFragment.onSaveClicked();

            }else if(scene== 1){
                stockSellFragment.onSaveClicked();
            }
        }
    }

    public final void initViews() {
        sceneLayout = (FrameLayout) findViewById(R.id.investment_scene_fl);
        purchaseTab = (TextView) findViewById(R.id.investment_purchase_tv);
        redeemTab = (TextView) findViewById(R.id.investment_redemption_tv);
        bonusTab = (TextView) findViewById(R.id.investment_bonus_tv);

        indicatorView = findViewById(R.id.investment_scene_indicator_v);

        viewPager = (InterceptViewPager) findViewById(R.id.pager);
        // With at most three pages, a limit of 2 keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(2);
    }

    public final void loadData() {
        new DataLoadTask().execute();
    }

    /**
     * Must run after initViews, since it writes to the tab views and the indicator.
     */
    public final void readArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            scene = intent.getIntExtra("scence", 0);
            transId = intent.getLongExtra("transId", 0);
            code = intent.getStringExtra("code");
            // Defaults to 1, so an Intent with no tradeType is treated as a fund trade.
            tradeType = intent.getIntExtra("tradeType", 1);
            holdingId = intent.getLongExtra("holdingId", 0);
            accountId = intent.getLongExtra("accountId", 0);

        }

        // For an existing record, the stored transaction type decides the page: purchase or buy
        // gives 0, sell, adjust or redeem gives 1, and either bonus type gives 2. Unknown types
        // keep the Intent's scene.
        if (0 != transId) {
            if (this.isFundTrade()) {
                FundTransaction.FundTransactionType fundTransactionType = getFundTransactionType(transId);
                //页码重造
                switch (fundTransactionType) {
                    case FUND_TRANSACTION_BUY:
                        scene = 0;
                        break;
                    case FUND_TRANSACTION_SELL:
                        scene = 1;
                        break;
                    case FUND_TRANSACTION_ADJUST:
                        scene = 1;
                        break;
                    case FUND_TRANSACTION_BONUS_BUY:
                        scene = 2;
                        break;
                    case FUND_TRANSACTION_BONUS:
                        scene = 2;
                        break;
                    default:
                        break;
                }
            } else if (this.isStockTrade()) {
                StockTransaction.StockTransactionType stockTransactionType = getStockTransactionType(transId);
                switch (stockTransactionType) {
                    case STOCK_TRANSACTION_BUY:
                        scene = 0;
                        break;
                    case STOCK_TRANSACTION_SELL:
                        scene = 1;
                        break;
                    default:
                        break;
                }
            }

        }

        if (isFundTrade()) {
            purchaseTab.setText(getString(R.string.trans_common_res_id_670));
            redeemTab.setText(getString(R.string.trans_common_res_id_671));
            bonusTab.setVisibility(View.VISIBLE);
            // Three tabs for funds: on a 1080 px short side each tab and the indicator are 360 px
            // wide.
            indicatorWidth = ContextDimensionsKt.getScreenShortSide(this.activity) / 3;

        } else if (isStockTrade()) {
            purchaseTab.setText(getString(R.string.trans_common_res_id_668));
            redeemTab.setText(getString(R.string.trans_common_res_id_669));
            bonusTab.setVisibility(View.GONE);
            // Two tabs for stocks, with the bonus tab gone: 1080 / 2 = 540 px each.
            indicatorWidth = ContextDimensionsKt.getScreenShortSide(this.activity) / 2;
        }
        // If tradeType is neither 1 nor 2, indicatorWidth stays 0.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        lp.width = indicatorWidth;
        indicatorView.setLayoutParams(lp);
    }

    /**
     * 是否是基金交易
     */
    public final boolean isFundTrade() {
        return 1 == tradeType;
    }

    /**
     * 是否是新建交易
     */
    public final boolean isNewTrade() {
        return 0 == transId;
    }

    public final boolean isStockTrade() {
        return 2 == tradeType;
    }

    /**
     * All three tabs route to onClick, even when the bonus tab is hidden.
     */
    public final void bindClickListeners() {
        purchaseTab.setOnClickListener(this);
        redeemTab.setOnClickListener(this);
        bonusTab.setOnClickListener(this);
    }

    /**
     * Depends on scene and transId being final, so it must run after readArguments. New trades get
     * a title per trade kind. Edited trades get one per page and trade kind, except page 2, which
     * shares one title.
     */
    public final void setupTitle() {
        this.setMenuTitle(getString(R.string.trans_common_res_id_201));
        // 标题
        if (isNewTrade()) {// 新建
            if (isFundTrade()) {
                this.setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_7));

            } else if (isStockTrade()) {
                this.setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_8));
            }

        } else {// 编辑
            if (0 == scene) {
                if (isFundTrade()) {
                    this.setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_9));

                } else if (isStockTrade()) {
                    this.setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_10));
                }

            } else if (1 == scene) {
                if (isFundTrade()) {
                    this.setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_11));

                } else if (isStockTrade()) {
                    this.setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_12));
                }

            } else if (2 == scene) {
                this.setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_13));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.investment_purchase_tv) {
            viewPager.setCurrentItem(0);

        } else if (id == R.id.investment_redemption_tv) {
            viewPager.setCurrentItem(1);

        } else if (id == R.id.investment_bonus_tv) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investment_trade_activity);
        initViews();
        bindClickListeners();
        readArguments();
        setupTitle();
        loadData();
    }

    /**
     * Slides the indicator horizontally by whole tab widths. For example, with width 360, going
     * from tab 0 to tab 2 moves it from x 0 to x 720. setFillAfter keeps it at the end position,
     * since the view's layout position never changes.
     */
    public final void animateIndicator(int fromPosition, int toPosition) {
        Animation animation = new TranslateAnimation(fromPosition * indicatorWidth, toPosition * indicatorWidth,
                0, 0);
        animation.setDuration(250);
        animation.setFillAfter(true);
        indicatorView.startAnimation(animation);
    }

    /** view pager adapter */
    public class TradePagerAdapter extends FragmentStatePagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    /**
     * Loads the data the pages need off the main thread, then builds the pages on it. A progress
     * dialog is created in onPreExecute and dismissed in onPostExecute.
     */
    public class DataLoadTask extends IOAsyncTask<Void, Void, Void> {

        public ProgressDialog2 progressDialog = null;

        @Override
        public Void doInBackground(Void... voids) {
            // Local counts of known funds and stocks, read before the sync decision.
            int fundCount = ServiceManager.getInstance().getFundService().getFundCount();
            int stockCount = ServiceManager.getInstance().getStockService().getStockCount();
            // Each remote list is synced when its local list is empty and a network is
            // available.
            if (fundCount <= 0 || stockCount <= 0) {
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    if (fundCount <= 0) {
                        InvestmentRemoteServiceImpl.getInstance().syncFundRecords();
                    }
                    if (stockCount <= 0) {
                        InvestmentRemoteServiceImpl.getInstance().syncStockRecords();
                    }
                }
            }

            // Fetches a quote for the given code, or a fixed default code when none was passed.
            if (isFundTrade()) {
                List<String> fundList = new ArrayList<>();
                if (TextUtils.isEmpty(code)) {
                    fundList.add("000198");
                } else {
                    fundList.add(code);
                }
                InvestmentRemoteServiceImpl.getInstance().fetchQuotesForFunds(fundList);
            } else if (isStockTrade()) {
                List<String> stockList = new ArrayList<>();
                if (TextUtils.isEmpty(code)) {
                    stockList.add("000001");
                } else {
                    stockList.add(code);
                }
                InvestmentRemoteServiceImpl.getInstance().fetchQuotesForStocks(stockList);
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity,
                    getString(R.string.trans_common_res_id_673));
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                // Dismissal is skipped if the activity is finishing. Any exception is only logged,
                // so page building still runs.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                LogHelper.logDebug("InvestmentTradeActivity", e.getMessage());
            }

            // Counts are read again so the check sees what the sync added.
            int stockCount = ServiceManager.getInstance().getStockService().getStockCount();
            int fundCount = ServiceManager.getInstance().getFundService().getFundCount();
            // The screen closes if the list this trade needs is still empty after the sync.
            if ((isFundTrade() && fundCount <= 0) || (isStockTrade() && stockCount <= 0)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_681));
                InvestmentTradeActivity.this.finish();
            } else {
                // Every fragment gets the same base arguments; "code" is added only when present.
                Bundle bundle = new Bundle();
                bundle.putLong("transId", transId);
                bundle.putLong("holdingId", holdingId);
                bundle.putLong("accountId", accountId);

                if (!TextUtils.isEmpty(code)) {
                    bundle.putString("code", code);
                }
                bundle.putInt("tradeType", tradeType);

                fragmentList = new ArrayList<>();
                // New trade: all pages of the trade kind are built, and the tabs stay visible for
                // switching.
                if (isNewTrade()) {// 新建
                    fragmentList.clear();
                    if (isFundTrade()) {
                        purchaseFragment = new PurchaseFragment();
                        purchaseFragment.setArguments(bundle);
                        redeemFragment = new RedeemFragment();
                        redeemFragment.setArguments(bundle);
                        bonusFragment = new BonusFragment();
                        bonusFragment.setArguments(bundle);
                        fragmentList.add(purchaseFragment);
                        fragmentList.add(redeemFragment);
                        fragmentList.add(bonusFragment);

                    } else if (isStockTrade()) {
                        stockBuyFragment = new StockTradeFragment();
                        // Buy gets "scence" 0. The sell bundle is a copy of this bundle with
                        // "scence" overwritten to 1, so the two fragments differ only in that
                        // value.
                        bundle.putInt("scence", 0);
                        stockBuyFragment.setArguments(bundle);
                        stockSellFragment = new StockTradeFragment();
                        Bundle sellBundle = new Bundle(bundle);
                        sellBundle.putInt("scence", 1);
                        stockSellFragment.setArguments(sellBundle);
                        fragmentList.add(stockBuyFragment);
                        fragmentList.add(stockSellFragment);
                    }

                } else {// 编辑
                    fragmentList.clear();
                    sceneLayout.setVisibility(View.GONE);

                    if (0 == scene) {// 单买
                        if (isFundTrade()) {
                            purchaseFragment = new PurchaseFragment();
                            purchaseFragment.setArguments(bundle);
                            fragmentList.add(purchaseFragment);

                        } else if (isStockTrade()) {
                            stockBuyFragment = new StockTradeFragment();
                            bundle.putInt("scence", 0);
                            stockBuyFragment.setArguments(bundle);
                            fragmentList.add(stockBuyFragment);
                        }

                    } else if (1 == scene) {// 单赎
                        if (isFundTrade()) {
                            redeemFragment = new RedeemFragment();
                            redeemFragment.setArguments(bundle);
                            fragmentList.add(redeemFragment);
                        } else if (isStockTrade()) {
                            stockSellFragment = new StockTradeFragment();
                            Bundle sellBundle = new Bundle(bundle);
                            sellBundle.putInt("scence", 1);
                            stockSellFragment.setArguments(sellBundle);
                            fragmentList.add(stockSellFragment);
                        }
                    } else if (2 == scene) {// 红利
                        bonusFragment = new BonusFragment();
                        bonusFragment.setArguments(bundle);
                        fragmentList.add(bonusFragment);
                    }
                }

                pagerAdapter = new TradePagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                // The save menu is hidden while the user drags between pages and shown again for
                // every other scroll state.
                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            setMenuVisible(false);
                        } else {
                            setMenuVisible(true);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        updateTabSelection(position);
                    }
                });

                // Only new trades start on the requested page. In edit mode the single page is
                // already at index 0.
                if (isNewTrade()) {
                    viewPager.setCurrentItem(scene);
                }
            }
        }

        /**
         * Marks only the chosen tab as selected and stores the page in scene, which
         * onCustomMenuClick reads. The indicator slides only when the tab actually changes, and
         * tabIndex records where it ended.
         */
        public final void updateTabSelection(int selected) {
            if (selected == 0) {
                purchaseTab.setSelected(true);
                redeemTab.setSelected(false);
                bonusTab.setSelected(false);

            } else if (selected == 1) {
                purchaseTab.setSelected(false);
                redeemTab.setSelected(true);
                bonusTab.setSelected(false);

            } else if (selected == 2) {
                purchaseTab.setSelected(false);
                redeemTab.setSelected(false);
                bonusTab.setSelected(true);
            }

            scene = selected;
            if (tabIndex != selected) {
                animateIndicator(tabIndex, selected);
                tabIndex = selected;
            }
        }
    }
}
