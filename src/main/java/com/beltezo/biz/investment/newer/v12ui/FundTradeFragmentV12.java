/*
 * Implements a form for recording a fund purchase or sale, either as a new entry or as an edit of
 * a stored one, with the choice made from the fragment arguments in onCreate. onActivityCreated
 * binds views and listeners, loads stored or default values, applies the labels for the mode, then
 * starts background loads of the account list and, for new entries, of a price quote. Tapping a
 * row opens a bottom panel holding a digit keypad, an account wheel or a date wheel, and text
 * watchers on the rows keep amount, shares, rate and net value in step. Saving validates the rows,
 * copies them into the shared fundTransaction record and writes it on a background task, after
 * which the form either resets for another entry or the activity finishes.
 */
package com.beltezo.biz.investment.newer.v12ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseKeyboardObserverFragment;
import com.beltezo.biz.investment.newer.vo.InvestDetailVo;
import com.beltezo.biz.investment.newer.widget.PercentEditText;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.widget.AddInvestItemV12;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.NewDigitInputPanelV12;
import com.beltezo.widget.wheelview.WheelDatePickerV12;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;
import com.ixterio.voicesdk.ui.RecognizerActivity;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountDao;
import unnamed.AccountGroupCache;
import unnamed.AccountSelectAdapter;
import unnamed.AccountSummary;
import unnamed.AddTransHelper;
import unnamed.AmountInputFilter;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.AccountBookManager;
import unnamed.CommonUtil;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import unnamed.DigitInputCallbacks;
import unnamed.EventBus;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import kotlin.jvm.functions.Function1;
import unnamed.FundCalculator;
import com.beltezo.book.db.model.invest.FundHolding;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PackageGate;
import unnamed.PerformanceStats;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.PriceQuote;
import unnamed.ProgressDialog2;
import unnamed.QuoteService;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import android.animation.AnimatorListenerAdapter;
import unnamed.SimpleTextWatcher;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransItemViewHelper;
import unnamed.TransactionMapper;
import kotlin.Unit;
import unnamed.ViewThemeHelper;

/**
 * Serves as the click listener for every row and button, and as the touch listener for the rate
 * and memo fields. The keyboard observer base reports keyboard visibility through
 * onKeyboardVisibilityChanged.
 */
public class FundTradeFragmentV12 extends BaseKeyboardObserverFragment implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "FundTradeFragment";

    /**
     * Parent passed to the style helpers whenever a row is highlighted or un-highlighted.
     */
    protected LinearLayout tradeContainer;
    protected TextView fundInfoTv;

    //底部保存按钮布局
    protected View saveBtnContainer;
    //再记一笔 or 删除
    protected Button fundSaveAndNewBtn;
    //保存
    protected Button fundSaveBtn;

    //买入金额 or 卖出份额
    protected AddInvestItemV12 buyOrRedeemItem;
    //当前净值
    protected AddTransItemV12 netAssetItem;
    //持有份额
    protected AddTransItemV12 holdingItem;
    //交易时间
    protected AddTransItemV12 tradeTimeItem;
    // 账户
    protected AddTransItemV12 accountItem;

    /**
     * Row holding the rate label and rate input. It starts in whatever visibility the layout gives
     * it; updateRate shows it once a nonzero rate appears and never hides it again.
     */
    protected LinearLayout rateForBuyLayout;
    // 买入费率
    protected TextView rateForBuyTv;
    protected PercentEditText rateInput;

    //备注view控制：用于交互样式动画实现
    protected LinearLayout memoItemLayout;
    protected ImageView closeMemoIv;
    protected EditText memoEdit;
    protected TextView memoTitleTv;
    //备注触发
    protected TextView memoTriggerTv;
    //语音输入
    protected ImageView voiceInputIv;
    protected LinearLayout memoContainer;

    //聚焦
    protected boolean rateFocused;
    protected boolean memoFocused;

    protected FrameLayout panelLayout;
    protected ImageView searchIv;
    protected ImageView editIv;
    protected ImageView panelEditSearchDivider;
    protected Button tabOkBtn;
    protected NewDigitInputPanelV12 digitPanel;
    //滚轮容器
    protected LinearLayout wheelContainer;
    protected LinearLayout wheelLayout;
    private RelativeLayout panelControlLayout;
    //业务相关参数
    protected List<AccountVo> accounts;
    /**
     * Currently chosen account. AccountLoadTask, the account wheel and reloadAccounts set it, and
     * updateRate, validateAndFillForm and reloadAccounts read its id, so it must be non-null by
     * the time they run.
     */
    protected AccountVo account;
    protected WheelViewV12 wheelView;
    /**
     * Position in accounts that the account wheel last reported. It is kept equal to the index
     * used to pick account.
     */
    protected int selectedAccountIndex;
    protected AccountSelectAdapter wheelAdapter;
    /**
     * Set by the date listener when a new trade date is picked while online. netAssetWatcher
     * consumes it once, so a quote reloaded for the new date recalculates shares or amount.
     */
    protected boolean dateChanged;
    //当前面板对应的控件
    protected int currentPanelId;
    /**
     * Copy of currentPanelId taken when the panel edit icon is tapped. onActivityResult checks it
     * so an account reload happens only when the icon was used from the account row.
     */
    protected int lastClickedId;
    /**
     * Set from the "scene" argument: 0 means buy and 1 means redeem. Any other value makes both
     * isBuyMode and isRedeemMode false.
     */
    protected int scene;
    /**
     * Passed to the insert and update helpers on save. onCreate seeds it from the invest config
     * version, and quote loading or stored-record loading may later overwrite it.
     */
    protected int fundSource;
    /**
     * Trade moment in epoch milliseconds. It drives the time row, the quote lookup and the
     * future-date check in validateAndFillForm.
     */
    protected long tradeTime;
    /**
     * Copied into and out of the record's total-amount field. New buys start it at 1.0; edits load
     * it from the stored record.
     */
    protected double priceFactor;
    /**
     * Buy amount in money, or the money value derived from shares when redeeming. The rows'
     * watchers update it and validateAndFillForm reads it.
     */
    protected double amount;
    /**
     * Fee rate as a fraction: recalcShares multiplies by (1 - rate), so 0.015 takes 1.5% off.
     * Negative values are clamped to 0 before use.
     */
    protected double rate;
    /**
     * Share count rounded to two decimals. Buying derives it from amount; redeeming reads it from
     * the entry row.
     */
    protected double shares;
    /**
     * Net value per share with four decimals. The recalculation methods replace any value of zero
     * or below with 1.0.
     */
    protected double netAssetValue;
    /**
     * Upper limit on shares for a sale, checked in validateAndFillForm and shown as the hint of
     * the redeem row.
     */
    protected double maxRedeemShares;
    protected String memo;
    private boolean hasChanges;
    protected String fundCode;
    protected String fundName;
    /**
     * One record object is shared by loading, validateAndFillForm (which fills it) and
     * SaveTransTask (which writes it). validateAndFillForm refuses to run while it is null.
     */
    protected com.beltezo.book.db.model.invest.FundTransactionRecord fundTransaction;
    /**
     * Id of the stored trade being edited. A value of 0 means a new entry, and delete is offered
     * only when it is nonzero.
     */
    protected long transId;
    /**
     * Set in onCreate: 1 means a new entry and 2 means editing a stored one. It stays 0 if the
     * fragment has no arguments, which makes both mode checks false.
     */
    protected int editMode;
    /**
     * Read from the invest config at the start of loadData. It selects which services are used to
     * load, save and delete, and whether updateRate queries the account.
     */
    private boolean investAclEnabled;
    /**
     * When true, a plain save finishes without opening the fund detail screen.
     */
    protected boolean fromInvestmentMain;
    /**
     * Slide-in and slide-out animations for the bottom panel. They are loaded in onActivityCreated
     * before the first panel can be shown.
     */
    private Animation slideUpAnim;
    private Animation slideDownAnim;

    /**
     * Full height of the memo container, captured once. It is shared by expandView and
     * collapseView.
     */
    protected int cachedHeight;
    /**
     * Width of the memo trigger text. collapseWidth stores it so that expandWidth can restore it.
     */
    protected int cachedWidth;
    /**
     * True between showPanel and hidePanel. selectPanel checks it to close an open panel before
     * switching rows.
     */
    protected boolean panelVisible;

    /**
     * Label width last applied to all rows. updateLabelLengths compares against it so that it
     * rewrites labels only when the widest label changes.
     */
    private int labelLength;

    private LinearLayout.LayoutParams containerParams;

    /**
     * Sets the starting numeric values and flags. Everything else is filled in onCreate and
     * onActivityCreated.
     */
    public FundTradeFragmentV12() {
        labelLength = 0;
        // These params are used for every view put
        // into wheelContainer.
        containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        amount = 0d;
        rate = 0d;
        memo = "";
        hasChanges = false;
        investAclEnabled = false;
        fromInvestmentMain = false;
    }

    /**
     * Caches the panel contents so each is built only once. Key 1 holds the account wheel layout,
     * key 2 the digit keypad frame, and key 3 the date picker.
     */
    protected SparseArray<View> panelViews = new SparseArray<>(10);

    /**
     * Attached to the cost button of the entry row in buy mode only. Each change turns the cost
     * text into amount, writes the formatted amount back as the row content, then derives shares
     * from it.
     */
    private TextWatcher buyCostWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            String cost = getBuyOrRedeemItem(FundTradeFragmentV12.this).getCostBtn().getText().toString();
            // An empty cost text leaves the previous amount in place, so the content and the
            // shares still reflect the last valid value.
            if (!TextUtils.isEmpty(cost)) {
                amount = parseAmountOf(FundTradeFragmentV12.this, cost);
            }
            getBuyOrRedeemItem(FundTradeFragmentV12.this).setContent(String.valueOf(MoneyFormatUtil.formatTwoDecimalSigned
                    (getAmount(FundTradeFragmentV12.this))));
            recalcSharesOf(FundTradeFragmentV12.this);
        }
    };
    /**
     * Attached in redeem mode. The typed text is the share count: it is mirrored into the row
     * content and then priced into amount by recalcAmount. Any exception thrown during the
     * recalculation is logged and swallowed, so typing never crashes the form.
     */
    private TextWatcher redeemCostWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                getBuyOrRedeemItem(FundTradeFragmentV12.this).setContent(editable.toString());
                recalcAmountOf(FundTradeFragmentV12.this);
            }
            catch (Exception e) {
                LogHelper.logCaught("流水", "trans",  TAG, e);
            }
        }
    };
    /**
     * Watches the net value row, which is updated both by the keypad and by code such as
     * applyModeUi and applyQuote.
     */
    private TextWatcher netAssetWatcher = new SimpleTextWatcher() {


        // Parses the text rounded to four decimals, matching the precision that formatPrice
        // writes.
        private double parseFourDecimals(String content){
            return MoneyFormatUtil.parseRounded(content, 4);
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Reacts only while the net value row owns the panel (the user is typing) or right
            // after a date change triggered a quote reload. Other code that sets the text, such as
            // applyModeUi before any row is chosen, does not trigger a recalculation.
            if (getPanelId(FundTradeFragmentV12.this) == getNetAssetItem(FundTradeFragmentV12.this).getId()
                    || isDateChanged(FundTradeFragmentV12.this)) {
                // The flag is cleared first so that the next programmatic update is ignored again.
                setDateChanged(FundTradeFragmentV12.this, false);
                netAssetValue = parseFourDecimals(getNetAssetItem(FundTradeFragmentV12.this).getContent().toString());
                if(isRedeemModeFor(FundTradeFragmentV12.this)) {
                    recalcAmountOf(FundTradeFragmentV12.this);
                }
                else {
                    recalcSharesOf(FundTradeFragmentV12.this);
                }
            }
        }
    };
    private TextWatcher holdingWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * The args are read in onCreate under the keys "transId", "selectCode", "scene" and
     * "from_investment_main".
     */
    public static FundTradeFragmentV12 newInstance(Bundle args) {
        FundTradeFragmentV12 fragment = new FundTradeFragmentV12();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Formats with two decimals using the default locale. For example, 1234.5 becomes "1234.50".
     * formatShares does the same, and formatPrice uses four decimals.
     */
    public static String formatAmount(double value) {
        return String.format("%.2f", value);
    }

    public static String formatShares(double value) {
        return String.format("%.2f", value);
    }

    public static String formatPrice(double value) {
        return String.format("%.4f", value);
    }

    private static String toAmountText(double v) {
        return formatAmount(v);
    }

    private static String toSharesText(double v) {
        return formatShares(v);
    }

    private static String toPriceText(double v) {
        return formatPrice(v);
    }

    /**
     * A scene of 0 means buy. isRedeemMode checks for 1; isNewMode and isEditMode check editMode
     * for 1 and 2.
     */
    protected boolean isBuyMode() {
        return 0 == scene;
    }

    protected boolean isRedeemMode() {
        return 1 == scene;
    }

    protected boolean isNewMode() {
        return 1 == editMode;
    }

    protected boolean isEditMode() {
        return 2 == editMode;
    }

    /**
     * Static pass-through helpers. The watchers, listeners and inner task classes call them with
     * FundTradeFragmentV12.this to read or write this fragment's fields and methods.
     */
    private static void setSelectedAccountIndex(FundTradeFragmentV12 fundTradeFragment, int selectedAccountIndex) {
        fundTradeFragment.selectedAccountIndex = selectedAccountIndex;
    }

    private static void selectPanelById(FundTradeFragmentV12 fragment, int id) {
        fragment.selectPanel(id);
    }

    private static void setAccount(FundTradeFragmentV12 fundTradeFragment, AccountVo account) {
        fundTradeFragment.account = account;
    }

    private static void updateRateOf(FundTradeFragmentV12 fragment, boolean shouldRefresh) {
        fragment.updateRate(shouldRefresh);
    }

    private static AddTransItemV12 getAccountItem(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.accountItem;
    }

    private static double parseAmountOf(FundTradeFragmentV12 fragment, String v) {
        return fragment.parseAmount(v);
    }

    private static double roundAmountOf(FundTradeFragmentV12 fragment, double v) {
        return fragment.roundToTwo(v);
    }

    private static void setAmount(FundTradeFragmentV12 fundTradeFragment, double amount) {
        fundTradeFragment.amount = amount;
    }

    private static void setShares(FundTradeFragmentV12 fundTradeFragment, double shares) {
        fundTradeFragment.shares = shares;
    }

    private static void setNetAssetValue(FundTradeFragmentV12 fundTradeFragment, double netAssetValue) {
        fundTradeFragment.netAssetValue = netAssetValue;
    }

    private static void setMaxRedeemShares(FundTradeFragmentV12 fundTradeFragment, double maxRedeemShares) {
        fundTradeFragment.maxRedeemShares = maxRedeemShares;
    }

    private static AccountVo getAccount(FundTradeFragmentV12 fundTradeFragment){
        return fundTradeFragment.account;
    }

    private static void updateLabelLengthsOf(FundTradeFragmentV12 fragment){
        fragment.updateLabelLengths();
    }

    private static AddInvestItemV12 getBuyOrRedeemItem(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.buyOrRedeemItem;
    }

    private static boolean isFromInvestmentMain(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.fromInvestmentMain;
    }

    private static double getAmount(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.amount;
    }

    private static FragmentActivity getHostActivity(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.hostActivity;
    }

    private static boolean isSpecialFundOf(FundTradeFragmentV12 fragment){
       return fragment.isSpecialFund();
    }

    private static boolean isBuyModeFor(FundTradeFragmentV12 fragment) {
        return fragment.isBuyMode();
    }


    private static boolean isRedeemModeFor(FundTradeFragmentV12 fragment) {
        return fragment.isRedeemMode();
    }


    private static boolean isNewModeFor(FundTradeFragmentV12 fragment){
        return fragment.isNewMode();
    }

    private static double getNetAssetValue(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.netAssetValue;
    }

    private static Button getFundSaveAndNewBtn(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.fundSaveAndNewBtn;
    }

    private static boolean isEditModeFor(FundTradeFragmentV12 fragment) {
        return fragment.isEditMode();
    }

    private static Button getFundSaveBtn(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.fundSaveBtn;
    }

    private static FragmentActivity getActivityForDismiss(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.hostActivity;
    }

    private static void loadAccountListOf(FundTradeFragmentV12 fragment) {
        fragment.loadAccountList();
    }

    private static double getShares(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.shares;
    }

    private static void setRate(FundTradeFragmentV12 fundTradeFragment, double rate) {
        fundTradeFragment.rate = rate;
    }

    private static void recalcAmountOf(FundTradeFragmentV12 fragment){
        fragment.recalcAmount();
    }

    private static void recalcSharesOf(FundTradeFragmentV12 fragment) {
        fragment.recalcShares();
    }

    private static List<AccountVo> getAccounts(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.accounts;
    }

    private static WheelViewV12 getWheelView(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.wheelView;
    }

    private static long getTradeTime(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.tradeTime;
    }

    private static void setTradeTime(FundTradeFragmentV12 fundTradeFragment, long tradeTime) {
        fundTradeFragment.tradeTime = tradeTime;
    }

    private static void loadQuotesOf(FundTradeFragmentV12 fragment){
        fragment.loadQuotes();
    }

    private static AddTransItemV12 getTradeTimeItem(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.tradeTimeItem;
    }

    private static long getTransId(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.transId;
    }

    private static FragmentActivity getActivityForDelete(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.hostActivity;
    }

    private static void hideKeyboardOf(FundTradeFragmentV12 fragment) {
        fragment.hideKeyboard();
    }

    private static String getFundCode(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.fundCode;
    }

    private static String getFundName(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.fundName;
    }

    private static FragmentActivity getActivityForDetail(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.hostActivity;
    }

    private static com.beltezo.book.db.model.invest.FundTransactionRecord getFundTransaction(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.fundTransaction;
    }

    private static int getFundSource(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.fundSource;
    }

    private static int getPanelId(FundTradeFragmentV12 fragment){
        return fragment.currentPanelId;
    }

    private static void setFundSource(FundTradeFragmentV12 fundTradeFragment, int fundSource) {
        fundTradeFragment.fundSource = fundSource;
    }

    private static void setDateChanged(FundTradeFragmentV12 fundTradeFragment, boolean dateChanged) {
        fundTradeFragment.dateChanged = dateChanged;
    }

    private static boolean isDateChanged(FundTradeFragmentV12 fragment){
        return fragment.dateChanged;
    }

    private static AddTransItemV12 getNetAssetItem(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.netAssetItem;
    }

    private static void showPanelForViewOf(FundTradeFragmentV12 fragment, View view) {
      fragment.showPanelForView(view);
    }

    private static boolean isInvestAclFor(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.isInvestAcl();
    }

    private static AddTransItemV12 getHoldingItem(FundTradeFragmentV12 fundTradeFragment) {
        return fundTradeFragment.holdingItem;
    }

    /**
     * Makes the wheel show five rows at a time.
     */
    private void setWheelVisibleItems(WheelView wheel) {
        wheel.setVisibleItems(5);
    }

    /**
     * Looks up every view from the inflated layout. It must run before bindListeners and
     * applyModeUi, because both use these fields.
     */
    protected void bindViews() {
        tradeContainer = (LinearLayout) findView(R.id.fun_trade_ll);
        fundInfoTv = (TextView) findView(R.id.fund_info_tv);
        buyOrRedeemItem = (AddInvestItemV12) findView(R.id.buy_or_redeem_ati);
        netAssetItem = (AddTransItemV12) findView(R.id.net_asset_ati);
        holdingItem = (AddTransItemV12) findView(R.id.holding_ati);
        tradeTimeItem = (AddTransItemV12) findView(R.id.trade_time_ati);
        accountItem = (AddTransItemV12) findView(R.id.account_ati);
        rateForBuyLayout = (LinearLayout) findView(R.id.rate_for_buy_ly);
        rateForBuyTv = (TextView) findView(R.id.rate_for_buy_tv);
        rateInput = (PercentEditText) findView(R.id.rate_for_buy_et);

        //备注
        memoItemLayout = (LinearLayout) findView(R.id.fun_trade_memo_item_ll);
        memoContainer = (LinearLayout) findView(R.id.memo_container_ly);
        memoEdit = (EditText) findView(R.id.memo_et);
        memoTitleTv = (TextView) findView(R.id.memoTitleTv);
        memoTriggerTv = (TextView) findView(R.id.memo_trigger_tv);

        saveBtnContainer = findView(R.id.save_btn_container_ly);
        fundSaveBtn = (Button) findView(R.id.fund_save_btn);
        fundSaveAndNewBtn = (Button) findView(R.id.fund_save_and_new_btn);
        closeMemoIv = (ImageView) findView(R.id.close_memo_item_iv);
        voiceInputIv = (ImageView) findView(R.id.voice_input_iv);
        // Restricts what can be typed into the content view of the entry row to the format
        // accepted by AmountInputFilter.
        InputFilter[] inputFilterArr = {new AmountInputFilter()};
        buyOrRedeemItem.getTvContent().setFilters(inputFilterArr);
        panelLayout = (FrameLayout) findView(R.id.panel_ly);
        panelControlLayout = (RelativeLayout) findView(R.id.panel_control_rl);
        editIv = (ImageView) findView(R.id.iv_add_trans_panel_edit);
        searchIv = (ImageView) findView(R.id.iv_add_trans_panel_search);
        panelEditSearchDivider = (ImageView) findView(R.id.panelEditSearchDivideView);
        tabOkBtn = (Button) findView(R.id.tab_ok_btn);
        wheelContainer = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);
    }

    /**
     * Highlights the row matching id and applies the selected style relative to tradeContainer.
     * The panel edit icon is shown only for the account row, because onClick acts on that icon
     * only for accounts. The memo row takes a separate style call that also gets its inner layout,
     * and it shows the cursor.
     */
    private void updateSelectedItemStyle(int id) {
        //聚焦交互的核心样式逻辑
        if (id == R.id.buy_or_redeem_ati) {
            buyOrRedeemItem.setSelected(true);
            editIv.setVisibility(View.GONE);
            TransItemViewHelper.applyTransItemStyle(hostActivity, buyOrRedeemItem, tradeContainer);
        } else if (id == R.id.account_ati) {
            accountItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, accountItem, tradeContainer);
            editIv.setVisibility(View.VISIBLE);
        } else if (id == R.id.rate_for_buy_ly || id == R.id.rate_for_buy_et) {
            rateForBuyLayout.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, rateForBuyLayout, tradeContainer);
            editIv.setVisibility(View.GONE);
        } else if (id == R.id.holding_ati) {
            holdingItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, holdingItem, tradeContainer);
            editIv.setVisibility(View.GONE);
        } else if (id == R.id.net_asset_ati) {
            netAssetItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, netAssetItem, tradeContainer);
            editIv.setVisibility(View.GONE);
        } else if (id == R.id.trade_time_ati) {
            tradeTimeItem.setSelected(true);
            TransItemViewHelper.applyTransItemStyle(hostActivity, tradeTimeItem, tradeContainer);
            editIv.setVisibility(View.GONE);
        } else if (id == R.id.memo_et || id == R.id.memo_container_ly) {
            memoContainer.setSelected(true);
            memoEdit.setCursorVisible(true);
            TransItemViewHelper.bindTransItemView(hostActivity, memoContainer, memoItemLayout, tradeContainer);
        }

    }

    /**
     * Wires the clicks, touches and text watchers. The scene must already be known from onCreate,
     * because the cost watcher is chosen by mode.
     */
    protected void bindListeners() {

        buyOrRedeemItem.setOnClickListener(this);
        buyOrRedeemItem.setInterceptTouch(true);
        accountItem.setOnClickListener(this);
        holdingItem.setOnClickListener(this);
        netAssetItem.setOnClickListener(this);
        tradeTimeItem.setOnClickListener(this);
        memoEdit.setOnTouchListener(this);
        fundSaveBtn.setOnClickListener(this);
        fundSaveAndNewBtn.setOnClickListener(this);
        editIv.setOnClickListener(this);
        tabOkBtn.setOnClickListener(this);
        // Only one cost watcher is attached. In redeem mode the row holds shares; otherwise it
        // holds a money amount.
        if(isRedeemMode()){
            buyOrRedeemItem.getCostBtn().addTextChangedListener(redeemCostWatcher);
        }
        else {
            buyOrRedeemItem.getCostBtn().addTextChangedListener(buyCostWatcher);
        }
        rateInput.setOnTouchListener(this);
        // A new rate from the rate input is stored and the dependent value is recalculated: amount
        // when redeeming, shares otherwise.
        rateInput.setRateChangedListener(new Function1<Double, Unit>() {
            @Override
            public Unit invoke(Double rate) {
                setRate(FundTradeFragmentV12.this, rate);
                if (isRedeemModeFor(FundTradeFragmentV12.this)) {
                    recalcAmountOf(FundTradeFragmentV12.this);
                } else {
                    recalcSharesOf(FundTradeFragmentV12.this);
                }
                return null;
            }
        });
        // Called when the rate input reports a value it rejects. The user gets an error dialog and
        // the stored rate is left unchanged.
        rateInput.setRateOverListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer rate) {
                String message = BaseApplication.application.getString(R.string.trans_common_res_id_683);
                showErrorOf(FundTradeFragmentV12.this, message);
                return null;
            }
        });
        // The holding watcher does nothing on change, so shares shown in the holding row are read
        // only when saving.
        netAssetItem.getTvContent().addTextChangedListener(netAssetWatcher);
        holdingItem.getTvContent().addTextChangedListener(holdingWatcher);
        closeMemoIv.setOnClickListener(this);
        voiceInputIv.setOnClickListener(this);
        memoTriggerTv.setOnClickListener(this);
    }

    private static void showErrorOf(FundTradeFragmentV12 fundTradeFragment, String content) {
        fundTradeFragment.showErrorDialog(content);
    }

    /**
     * Shows a titled message dialog whose only button just closes it.
     */
    private void showErrorDialog(String content) {
        new TextContentDialog.TextContentDialogBuilder(getActivity()).setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_252))
                .setContent(content)
                .setPositiveButton(BaseApplication.application.getString(R.string.trans_common_res_id_642), null).show();
    }

    /**
     * Resets rate to 0, then picks a new rate. When the investment feature is enabled and the
     * account was just chosen by the user or the entry is new, the rate comes from the account.
     * Otherwise the rate is derived back from the stored tax.
     */
    private void updateRate(boolean userInvest) {
        rate = 0.0;
        if(isInvestAcl() && (userInvest || isNewMode())) {
            rate = queryRateFor(getAccount(this).getId());
        } else if (getAmount(this) > 0.0){
            double tax = getFundTransaction(this).getTax();
            rate = tax / (getAmount(this) - tax);
        }
        // A nonzero rate reveals the rate row. A zero rate leaves its visibility unchanged.
        if (rate != 0.0 && this.rateForBuyLayout.getVisibility() == View.GONE) {
            this.rateForBuyLayout.setVisibility(View.VISIBLE);
        }
        rateInput.setRate(rate);
        // New entries refresh shares so that the holding row reflects the new rate immediately.
        if (isNewMode()) {
            recalcSharesOf(this);
        }
    }

    /**
     * Checks the form in order and stops at the first failure with a toast. On success it copies
     * every value into fundTransaction and returns true; saveFund calls SaveTransTask only after
     * that. A false return leaves the record partly or wholly unchanged.
     */
    private boolean validateAndFillForm() {
        if (getFundTransaction(this) == null) {
            return false;
        }
        // Asks the keypad for its final value before any row text is read. The returned value is
        // not used here.
        if(null != digitPanel){
            digitPanel.getFinalOperationNum();
        }

        // A selected account with id 0 is rejected.
        if(getAccount(this).getId() == 0L){
            ToastUtils.show(BaseApplication.application.getString(R.string.FundTradeFragment_tip_no_null_account));
            return false;
        }

        // When buying, shares come from the holding row and amount from the entry row. An empty
        // entry row keeps the amount that the watcher last stored.
        if (!isRedeemModeFor(this)) {
            shares = parseShares(getHoldingItem(this).getContent().toString());
            String memoOrCost = getBuyOrRedeemItem(this).getContent().toString();
            if (!TextUtils.isEmpty(memoOrCost)) {
                amount = parseAmountOf(this,memoOrCost);
            }

        } else {//is redeem scene
            String memoOrCost = getBuyOrRedeemItem(this).getContent().toString();
            if(TextUtils.isEmpty(memoOrCost)){
                ToastUtils.show(BaseApplication.application.getString(R.string.investment_redeem_num_toast_message));
                return false;
            }
            // When redeeming, the entry row is the share count, rounded to two decimals. For
            // example, with maxRedeemShares 300.00, an entry of 350 is rejected with the maximum
            // shown in the toast.
            shares = parseShares(memoOrCost);
            if(shares > maxRedeemShares){
                ToastUtils.show(getString(R.string.FundTradeFragment_tip_maximum_redeem_shares, String.valueOf(maxRedeemShares)));
                return false;
            }
        }

        // Zero and negative net values are reported with separate messages. Both stop the save.
        if (getNetAssetValue(this) == 0.0) {
            ToastUtils.show(BaseApplication.application.getString(R.string.FundTradeFragment_tip_no_zero_net_asset_value));
            return false;
        }

        if (getNetAssetValue(this) < 0.0) {
            ToastUtils.show(BaseApplication.application.getString(R.string.FundTradeFragment_tip_no_negative_net_asset_value));
            return false;
        }

        if(shares < 0.0){
            ToastUtils.show(BaseApplication.application.getString(R.string.FundTradeFragment_tip_no_negative_shares));
            return false;
        }

        // Compares calendar days only. Both the current time and tradeTime are cut to midnight, so
        // a trade later today passes, while one dated tomorrow fails.
        Calendar tradeTimeOfDate = Calendar.getInstance();
        tradeTimeOfDate.set(Calendar.HOUR_OF_DAY, 0);
        tradeTimeOfDate.set(Calendar.MINUTE, 0);
        tradeTimeOfDate.set(Calendar.SECOND, 0);
        tradeTimeOfDate.set(Calendar.MILLISECOND, 0);
        Calendar saveDate = Calendar.getInstance();
        saveDate.setTimeInMillis(tradeTime);
        saveDate.set(Calendar.HOUR_OF_DAY, 0);
        saveDate.set(Calendar.MINUTE, 0);
        saveDate.set(Calendar.SECOND, 0);
        saveDate.set(Calendar.MILLISECOND, 0);
        if (saveDate.after(tradeTimeOfDate)) {
            ToastUtils.show(getString(R.string.FundTradeFragment_tip_invalid_trade_time));
            return false;
        }

        // The record fields are filled crosswise: price receives amount, fee receives shares,
        // total amount receives priceFactor, and shares receives the net value. loadEditFund reads
        // them back with the same mapping.
        getFundTransaction(this).setFundName(fundName);
        getFundTransaction(this).setFundCode(fundCode);
        getFundTransaction(this).setPrice(amount);
        getFundTransaction(this).setFee(shares);
        getFundTransaction(this).setTotalAmount(priceFactor);
        getFundTransaction(this).setShares(netAssetValue);
        // Example: amount 1000 at rate 0.015 gives 1000 × 0.015 / 1.015 ≈ 14.778, so updateRate
        // gets the same rate back as tax / (amount − tax). A negative rate would make this
        // negative, hence the clamp to 0.
        double tax = amount * rate / (1.0 + rate);
        if (tax < 0.0) {
            tax = 0.0;
        }
        getFundTransaction(this).setTax(tax);
        // The account id is stored in the record's transactionId field, and loadEditFund uses it
        // to look the account up again.
        getFundTransaction(this).setTransactionId(getAccount(this).getId());
        getFundTransaction(this).setSettlementDate(tradeTime);
        memo = memoEdit.getText().toString();
        getFundTransaction(this).setRemark(memo);
        FundTransaction.FundTransactionType type = isRedeemModeFor(this) ? FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL : FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY;
        getFundTransaction(this).setType(type);
        return true;
    }

    /**
     * Closes any open panel before recording the new row, so that at most one panel is visible.
     * resetSelectedItemStyle in hidePanel still sees the old id when it runs.
     */
    private void selectPanel(int itemId) {
        if (panelVisible) {
            hidePanel();
        }
        currentPanelId = itemId;
    }

    /**
     * Hides the soft keyboard only if the memo or rate field is its current target, and removes
     * the highlight of the current row each time it does so.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (memoEdit != null && imm.isActive(memoEdit)) {
            imm.hideSoftInputFromWindow(this.memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            resetSelectedItemStyle();
        }
        if (rateInput != null && imm.isActive(rateInput)) {
            imm.hideSoftInputFromWindow(rateInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            resetSelectedItemStyle();
        }
    }

    /**
     * Loads the account list off the main thread. The results reach the form in
     * AccountLoadTask.onPostExecute.
     */
    private void loadAccounts() {
        new AccountLoadTask().execute(new Void[0]);
    }

    /**
     * Looks up the account summary by id. In buy mode it returns the summary's total amount and in
     * redeem mode its balance. It returns 0 when no summary exists or the scene is neither mode.
     */
    private double queryRateFor(long accountId) {
        AccountSummary accountSummary = BookServiceHolder.getDefault().getAccountFundService().queryByBookId(accountId, false);
        if (accountSummary != null && isBuyModeFor(this)) {
            return accountSummary.getTotalAmount().doubleValue();
        }else if(accountSummary != null && isRedeemModeFor(this)){
            return accountSummary.getBalance().doubleValue();
        }
        return 0.0;
    }

    /**
     * Fills accounts with the children of the cached account group. If the group is missing, it
     * logs and returns, leaving accounts as it was, which may be null.
     */
    private void loadAccountList() {
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        // 投资类账户分组
        AccountGroupVo group = AccountGroupCache.getVo(24L);
        if (group == null) {
            LogHelper.logDetailed("", "trans", TAG, "loadAccountList, e: failed to load touzi account group list");
            return;
        }
        accounts = accountService.listAccountsForParent(group.getId(), false);
        // An empty list gets one default account, so the wheel and index lookups have at least one
        // entry.
        if(accounts.isEmpty()){
            accounts.add(AccountVo.createDefault());
        }
    }

    /**
     * Public save entry for the host screen. It records a click event only for new entries, then
     * saves without resetting for another entry.
     */
    public void onTopSaveClicked() {
        if (isNewMode()) {
            if (isBuyMode()) {
                EventTracker6.logClick("添加基金_右上角保存");
            } else if (isRedeemMode()) {
                EventTracker6.logClick("基金卖出_右上角保存");
            }
        }
        saveFund(false);
    }

    /**
     * Disables the save buttons before validating so that repeated taps cannot start a second
     * save. They are re-enabled here on validation failure, or by SaveTransTask.onPostExecute
     * after the write. The second button is touched only in new mode, because in edit mode it is
     * the delete button.
     */
    private void saveFund(boolean newTransaction) {
        this.fundSaveBtn.setEnabled(false);
        if (isNewMode()) {
            fundSaveAndNewBtn.setEnabled(false);
        }
        if (!validateAndFillForm()) {
            this.fundSaveBtn.setEnabled(true);
            if (isNewMode()) {
                this.fundSaveAndNewBtn.setEnabled(true);
            }
            return;
        }
        startSave(newTransaction);
    }

    /**
     * The flag travels as the task's first parameter and decides between resetting the form and
     * finishing once the write completes.
     */
    private void startSave(boolean newTransaction) {
        new SaveTransTask().execute(new Boolean[]{Boolean.valueOf(newTransaction)});
    }

    /**
     * Shows the account wheel in the panel area. It is built on first use and cached under key 1;
     * later calls reuse it, so the list is refreshed only by reloadAccounts.
     */
    public void showAccountWheel() {
        wheelLayout = (LinearLayout) panelViews.get(1);

        if (wheelLayout == null) {
            wheelLayout = (LinearLayout) LayoutInflater.from(getActivity()).
                    inflate(R.layout.add_trans_one_level_wheelview_v12, null);
            wheelView = (WheelViewV12) wheelLayout.findViewById(R.id.new_wv);

            // Each wheel move updates the index and the account, requeries the rate as a user
            // choice, and writes the account name with its currency to the row.
            wheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    setSelectedAccountIndex(FundTradeFragmentV12.this, newValue);
                    setAccount(FundTradeFragmentV12.this, getAccounts(FundTradeFragmentV12.this).get(selectedAccountIndex));
                    updateRateOf(FundTradeFragmentV12.this, true);
                    getAccountItem(FundTradeFragmentV12.this).
                            setContent(getAccount(FundTradeFragmentV12.this).getNameAndCurrencyType());
                }
            });
            setWheelVisibleItems(wheelView);

            wheelAdapter.setItems(accounts);
            wheelView.setViewAdapter(wheelAdapter);
            // Starts the wheel on the current account, or on the first entry when the account is
            // not in the list.
            selectedAccountIndex = accounts.indexOf(account);
            if (selectedAccountIndex == -1) {
                selectedAccountIndex = 0;
            }
            wheelView.setCurrentItem(selectedAccountIndex);

            panelViews.put(1, wheelLayout);
        }
        // The panel area holds one content view at a time, so it is cleared before the wheel is
        // added.
        wheelContainer.removeAllViews();
        wheelContainer.addView(wheelLayout, this.containerParams);
    }

    /**
     * Shows the date wheel set to tradeTime. The picker is created once with the time-of-day
     * option taken from the preferences, cached under key 3, and reset to tradeTime with a fresh
     * listener on every call.
     */
    private void showDatePicker() {
        WheelDatePickerV12 dp = (WheelDatePickerV12) panelViews.get(3);
        DatePartsUtils.DateFields parts = DatePartsUtils.fromMillis(tradeTime);

        if (dp == null) {
            dp = new WheelDatePickerV12(getActivity(), AppPreferences.isTransTimeEnabled());
            dp.setDateTime(parts.getYear(), parts.getMonth(), parts.getDay(), parts.getHour(),
                    parts.getMinute(), parts.getSecond(), parts.getMillisecond(),
                    new WheelDateListener());
            panelViews.put(3, dp);
        } else {
            dp.setDateTime(parts.getYear(), parts.getMonth(), parts.getDay(), parts.getHour(),
                    parts.getMinute(), parts.getSecond(), parts.getMillisecond(),
                    new WheelDateListener());
        }
        wheelContainer.removeAllViews();
        wheelContainer.addView(dp, this.containerParams);
    }

    /**
     * Shows the digit keypad bound to target. The keypad frame is inflated once and cached under
     * key 2, but the listener is replaced on every call so results go to the latest target.
     */
    @SuppressLint("InflateParams")
    private void showDigitPanel(final TextView target, int panelId) {
        FrameLayout panel = (FrameLayout) panelViews.get(2);

        if (panel == null) {
            panel = (FrameLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.trans_digit_invest_panel, null);
            this.digitPanel = (NewDigitInputPanelV12) panel.findViewById(R.id.cost_digit_keypad);
            this.digitPanel.hideTabLayout();
            // In edit mode the keypad is told to clear input, a setting applied once when the
            // keypad is first built.
            if (isEditMode()) {
                this.digitPanel.setClearDigitInput(true);
            }

            panelViews.put(2, panel);
        }

        // Covers the case where the cached frame exists but the field was never set, by finding
        // the keypad in that frame again.
        if (digitPanel == null) {
            digitPanel = (NewDigitInputPanelV12) panel.findViewById(R.id.cost_digit_keypad);
        }

        // Seeds the keypad with the target's current text and limits results to four decimal
        // places.
        digitPanel.restoreInput(target.getText().toString(), true, true);
        this.digitPanel.setRoundLen(4);
        this.digitPanel.setDigitPanelListener(new NewDigitInputPanelV12.DigitPanelListener() {
            @Override
            public void onKeyClicked(int keyCode, String previewResult) {
                DigitInputCallbacks.onDigitAppended(this, keyCode, previewResult);
            }

            @Override
            public void onOperatorClicked(int keyCode, String previewResult) {
                DigitInputCallbacks.onDigitReplaced(this, keyCode, previewResult);
            }

            @Override
            public void onInputStarted() {
                DigitInputCallbacks.onDigitCleared(this);
            }

            @Override
            public void onResultChanged(String previewResult) {
                // Each preview result is written straight into the target. This fires the cost or
                // net value watcher, which keeps amount, shares or amount-from-shares current
                // while the user types.
                target.setText(previewResult);
            }

            @Override
            public void showMessage(CharSequence message) {
            }

            // Finishing the entry closes the panel, which also clears the row highlight.
            @Override
            public void onFinish(String result) {
                FundTradeFragmentV12.this.hidePanel();
            }

            @Override
            public void onTabChanged(RadioGroup radioGroup, int checkedId, int oldCheckedId){
            }

            @Override
            public void onCalculatingChanged(boolean isCalculating){
            }
        });
        wheelContainer.removeAllViews();
        wheelContainer.addView(panel, this.containerParams);
    }

    protected boolean isInvestAcl() {
        return this.investAclEnabled;
    }

    /**
     * Closes the keyboard, switches the panel to the trade time row, loads the date wheel and then
     * shows the panel. This order lets the previous panel close before the new content is placed.
     */
    private void openTradeTimePanel(int panelId) {
        hideKeyboard();
        selectPanel(panelId);
        showDatePicker();
        showPanel(panelId);
    }

    /**
     * Does nothing until accounts has been loaded, so tapping the account row before
     * AccountLoadTask finishes has no effect.
     */
    private void openAccountPanel(int panelId) {
        if (accounts == null) {
            return;
        }
        hideKeyboard();
        selectPanel(panelId);
        showAccountWheel();
        showPanel(panelId);
    }

    /**
     * Loads the slide animations used by showPanel and hidePanel. This must happen before the
     * first panel opens, which AccountLoadTask triggers.
     */
    private void loadAnimations() {
        this.slideUpAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_up_in);
        this.slideDownAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_down_out);
    }

    /**
     * Reverses updateSelectedItemStyle for the row named by currentPanelId. The rate row is
     * matched only by its input id and the memo only by its edit id.
     */
    private void resetSelectedItemStyle() {
        //聚焦交互的核心样式逻辑
        if (this.currentPanelId == R.id.buy_price_or_sell_shares_ati || this.currentPanelId == R.id.buy_or_redeem_ati) {
            this.buyOrRedeemItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, this.buyOrRedeemItem, this.tradeContainer);
            this.editIv.setVisibility(View.GONE);
        } else if (this.currentPanelId == R.id.account_ati) {
            this.accountItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, this.accountItem, this.tradeContainer);
        } else if (this.currentPanelId == R.id.rate_for_buy_et) {
            this.rateForBuyLayout.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, this.rateForBuyLayout, this.tradeContainer);
            this.editIv.setVisibility(View.GONE);
        } else if (this.currentPanelId == R.id.holding_ati) {
            this.holdingItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, this.holdingItem, this.tradeContainer);
            this.editIv.setVisibility(View.GONE);
        } else if (this.currentPanelId == R.id.net_asset_ati) {
            this.netAssetItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, this.netAssetItem, this.tradeContainer);
            this.editIv.setVisibility(View.GONE);
        } else if (this.currentPanelId == R.id.trade_time_ati) {
            this.tradeTimeItem.setSelected(false);
            TransItemViewHelper.applyInvestItemStyle(hostActivity, this.tradeTimeItem, this.tradeContainer);
            this.editIv.setVisibility(View.GONE);
        } else if (this.currentPanelId == R.id.memo_et) {
            this.memoContainer.setSelected(false);
            TransItemViewHelper.bindInvestItemView(hostActivity, this.memoContainer, this.memoItemLayout, this.tradeContainer);
        }
    }

    /**
     * Shows the view and grows its height from 0 to cachedHeight over 300 ms by rewriting the
     * layout params on each frame.
     */
    private void expandView(ViewGroup view) {
        view.setVisibility(View.VISIBLE);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The full height is captured only while cachedHeight is still 0. After collapseView the
        // params hold 0, so the cached value is what lets a later expand restore the full height.
        if (cachedHeight == 0) {
            cachedHeight = params.height;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, cachedHeight);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Shrinks the height from cachedHeight to 0 over 300 ms, then hides the view. The params keep
     * a height of 0 afterwards.
     */
    private void collapseView(ViewGroup view) {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (cachedHeight == 0) {
            cachedHeight = params.height;

        }
        ValueAnimator animator = ValueAnimator.ofInt(cachedHeight, 0);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden once its height reaches 0.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Records the current width, then animates it down to 0 over 300 ms and hides the view at the
     * end.
     */
    private void collapseWidth(TextView view) {
        cachedWidth = view.getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(cachedWidth, 0);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Shows the view and animates its width from 0 up to cachedWidth over 300 ms.
     */
    private void expandWidth(TextView view) {
        view.setVisibility(View.VISIBLE);
        // If collapseWidth never ran, cachedWidth is still 0, so the view is measured without
        // limits to find the width its text needs.
        if(cachedWidth == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED));
            cachedWidth = view.getMeasuredWidth();
        }
        ValueAnimator animator = ValueAnimator.ofInt(0,cachedWidth);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.width = (Integer) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * The voice button is shown only when both the package gate and the new memo mode preference
     * allow it.
     */
    private void updateVoiceVisibility() {
        if (PackageGate.isRestrictedForAdFeature() && AppPreferences.isNewMemoMode()) {
            this.voiceInputIv.setVisibility(View.VISIBLE);
        }else{
            this.voiceInputIv.setVisibility(View.GONE);
        }
    }

    /**
     * With no network, only a toast is shown. Otherwise the audio recording permission is
     * requested, and on grant the recognizer starts with request code 1001, whose text
     * onActivityResult inserts into the memo.
     */
    private void startVoiceInput() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_311));
        }else{
            PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext
                    (hostActivity)
                    .addPermission("android.permission.RECORD_AUDIO").setCallback(new StringArrayCallback
                            () {
                @Override
                public void onFailed(@NonNull String[] permissions) {
                    ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
                }

                @Override
                public void onSucceed(@NonNull String[] permissions) {
                    Intent intent = new Intent(getActivityForDelete
                            (FundTradeFragmentV12.this), RecognizerActivity.class);
                    FundTradeFragmentV12.this.startActivityForResult(intent, 1001);
                }
            }).build());
        }
    }

    /**
     * Posts "fundSaveSuccess" to the current account book group before the activity finishes.
     */
    private void reportSaveSuccess() {
        EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "fundSaveSuccess");
    }

    /**
     * Clears the form for the next entry after a save-and-new. It closes the panel, zeroes amount
     * and shares, sets the time to now, and recomputes the redeem limit from current holdings.
     * Then it moves the account wheel to the first entry and reopens the keypad on the entry row.
     */
    private void resetForm() {
        // Calls selectPanel with the current id, which closes any open panel without changing the
        // selected row.
        selectPanelById(this, getPanelId(this));
        setAmount(this, 0.0);
        setShares(this, 0.0);
        setTradeTime(this, DateUtil.now());
        // The limit is recomputed because the saved sale has changed the holdings. It is rounded
        // to two decimals.
        setMaxRedeemShares(this, roundAmountOf(this,FundCalculator.getHoldingShares(getFundCode(this), -1L)));
        getBuyOrRedeemItem(this).setContent(toAmountText(getAmount(this)));
        getHoldingItem(this).setContent(toSharesText(getShares(this)));
        if (getWheelView(this) != null) {
            getWheelView(this).setCurrentItem(0);
        }
        if (AppPreferences.isTransTimeEnabled()) {
            getTradeTimeItem(this).setContent(DateUtil.formatDateTimeMinute(getTradeTime(this)));
        } else {
            getTradeTimeItem(this).setContent(DateUtil.formatDate(getTradeTime(this)));
        }
        showPanelForViewOf(this, getBuyOrRedeemItem(this));
    }

    /**
     * Takes the keypad's final value, removes the row highlight, and hides the panel controls. The
     * panel itself slides out only if it was visible.
     */
    private void hidePanel() {
        if(digitPanel != null){
            digitPanel.getFinalOperationNum();
        }
        resetSelectedItemStyle();
        this.panelControlLayout.setVisibility(View.GONE);
        if (this.panelLayout.getVisibility() != View.GONE) {
            this.panelLayout.setVisibility(View.GONE);
            this.panelLayout.startAnimation(this.slideDownAnim);
        }
        panelVisible = false;
    }

    /**
     * Joins the name and code with a space; for example, name "ABC" and code "000001" give "ABC
     * 000001". When the name is empty, the result starts with a space.
     */
    private void updateFundInfo() {
        String info = "";
        if (!TextUtils.isEmpty(fundName)) {
            info = info + fundName;
        }
        if (!TextUtils.isEmpty(fundCode)) {
            info = info + " " + fundCode;
        }
        fundInfoTv.setText(info);
    }

    /**
     * Makes every row label the same width as the longest one. The seven lengths include the plain
     * rate and memo TextViews, which are padded with padRight instead.
     */
    private void updateLabelLengths() {

        int[] labelLengthArr = {tradeTimeItem.getLabelLength(),
                netAssetItem.getLabelLength(),
                holdingItem.getLabelLength(),
                accountItem.getLabelLength(),
                rateForBuyTv.getText().length(),
                buyOrRedeemItem.getLabelLength(),
                memoTitleTv.getText().length()};
        Arrays.sort(labelLengthArr);

        // The array has seven entries, so after sorting, index 6 holds the largest. For example,
        // lengths 4, 4, 4, 2, 4, 4, 2 give 4.
        int max = labelLengthArr[6];
        // Labels are rewritten only when the maximum changes, so repeated calls after quote loads
        // cost little.
        if (max != this.labelLength) {
            this.tradeTimeItem.setLabelLength(max);
            this.netAssetItem.setLabelLength(max);
            this.holdingItem.setLabelLength(max);
            this.rateForBuyTv.setText(AddTransHelper.padRight(this.rateForBuyTv.getText().toString(), max));
            this.accountItem.setLabelLength(max);
            this.buyOrRedeemItem.setLabelLength(max);
            this.memoTitleTv.setText(AddTransHelper.padRight(this.memoTitleTv.getText().toString(),max));
            this.labelLength = max;
        }
    }

    /**
     * Derives shares for a purchase as amount minus the fee, divided by the net value, rounded to
     * two decimals, and writes the result to the holding row.
     */
    private void recalcShares() {
        if (this.rate < 0.0) {
            this.rate = 0.0;
        }
        // A net value of zero or below is replaced by 1.0 in the field itself, which avoids
        // dividing by zero.
        if (getNetAssetValue(this) <= 0.0) {
            netAssetValue = 1.0;
        }

        // For example, amount 1000, rate 0.015 and net value 1.2345 give 985 / 1.2345 ≈ 797.894,
        // which rounds to 797.89.
        shares = roundToTwo(getAmount(this) * (1.0 - this.rate) / getNetAssetValue(this));
        if(shares < 0.0){
            shares = 0.0;
        }
        getHoldingItem(this).setContent(toSharesText(shares));
    }

    /**
     * Prices a sale: the share count from the entry row, reduced by the rate, times the net value.
     * Nothing is written to the rows; only shares and amount change.
     */
    private void recalcAmount() {
        if (this.rate < 0.0) {
            this.rate = 0.0;
        }
        if (getNetAssetValue(this) <= 0.0) {
            netAssetValue = 1.0;
        }
        if (getShares(this) < 0.0) {
            shares = 0.0;
        }
        // An empty entry row leaves shares and amount as they were.
        String costStr = getBuyOrRedeemItem(this).getContent().toString();
        if (!TextUtils.isEmpty(costStr)) {
            shares = parseShares(costStr);
            // For example, 500 shares at rate 0.005 and net value 1.2 give 500 × 0.995 × 1.2 =
            // 597.0.
            setAmount(this, normalizeAmount(getShares(this) * (1.0 - this.rate) * getNetAssetValue(this)));
        }
    }

    /**
     * Text that cannot be parsed is logged, shown to the user as a toast, and treated as 0.
     */
    private double parseAmount(String value) {
        try {
            return MoneyFormatUtil.parseToBigDecimal(value).doubleValue();
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans",  TAG, e);
            ToastUtils.show(getString(R.string.trans_common_res_id_733));
            return 0.0;
        }
    }

    /**
     * Passes the value through MoneyFormatUtil's BigDecimal conversion, so amount takes the scale
     * that the helper applies.
     */
    private double normalizeAmount(double value){
        return MoneyFormatUtil.toBigDecimal(value).doubleValue();
    }

    /**
     * Parses a share count rounded to two decimals, the precision used by the share rows.
     */
    private double parseShares(String input){
        return MoneyFormatUtil.parseRounded(input, 2);
    }

    private double roundToTwo(double value){
        return MoneyFormatUtil.roundToScale(value, 2);
    }

    /**
     * Opens the keypad for a row. The keypad edits the row's content TextView, the view itself
     * when it is a TextView, or the cost button of the investment row, checked in that order. The
     * keyboard is hidden and the panel switched first, as in the other open methods.
     */
    private void showPanelForView(View target) {
        int id = target.getId();
        hideKeyboard();
        selectPanel(id);
        if (target instanceof AddTransItemV12) {
            showDigitPanel(((AddTransItemV12) target).getTvContent(), id);
        } else if (target instanceof TextView) {
            showDigitPanel((TextView) target, id);
        } else if (target instanceof AddInvestItemV12) {
            showDigitPanel(((AddInvestItemV12) target).getCostBtn(), id);
        }
        showPanel(id);
    }

    /**
     * Drops focus from the memo or rate field if either was focused, highlights the row, hides the
     * edit icon when the feature flag is on, then slides the panel in and marks it visible.
     */
    private void showPanel(int panelId) {
        if (this.memoFocused) {
            this.memoEdit.clearFocus();
        }
        if (this.rateFocused) {
            this.rateInput.clearFocus();
        }
        updateSelectedItemStyle(panelId);
        if (CommonUtil.isFeatureEnabled()) {
            this.editIv.setVisibility(View.GONE);
        }
        this.panelControlLayout.setVisibility(View.VISIBLE);
        this.panelLayout.setVisibility(View.VISIBLE);
        this.panelLayout.setAnimation(this.slideUpAnim);
        this.panelLayout.startAnimation(this.slideUpAnim);
        panelVisible = true;
    }

    /**
     * Asks the invest config whether this fund code gets the special entry. When it does, the net
     * value is fixed at 1.0, the net value row refuses editing, and a named account is
     * preselected.
     */
    private boolean isSpecialFund(){
        return InvestConfigHelper.isInvestEntryVisible(fundCode);
    }

    /**
     * The investment flag is read first, because loadEditFund branches on it. Edit mode loads the
     * stored record whatever the scene; otherwise redeem and buy start a fresh record.
     */
    private void loadData() {
        investAclEnabled = InvestConfigHelper.isInvestFunctionEnabled();
        if (isEditMode()) {
            loadEditFund();
        } else if (isRedeemModeFor(this)) {
            initRedeemFund();
        }else if(isBuyModeFor(this)){
            initNewFund();
        }
    }

    /**
     * Loads the stored record, converting it when it comes from the investment record service. It
     * then copies the record and quote values into the fields. A missing record leaves every field
     * unchanged, and validateAndFillForm later refuses to save.
     */
    private void loadEditFund() {
        if (isInvestAcl()){
            fundTransaction = TransactionMapper.convertFundTransaction(BookServiceHolder.getDefault().getInvestFundRecordService().findById(transId));
        } else {
            fundTransaction = BookServiceHolder.getDefault().getFundTransactionService().findRecordById(transId);
        }

        if (null != fundTransaction) {
            PriceQuote priceQuote = null;
            fundCode = fundTransaction.getFundCode();

            // fundName is taken from the quote's getCode and fundSource from its getPrecision.
            if (null != fundCode) {
                priceQuote = ServiceManager.getInstance().getFundService().getPriceQuote(fundCode);
            }

            if (null != priceQuote) {
                fundSource = priceQuote.getPrecision();
                fundName = priceQuote.getCode();
            }
            if(isRedeemMode()){
                if(isInvestAcl()){
                    // With the investment feature enabled, the shares in this record are added
                    // back to current holdings so they stay sellable. For example, holdings of 200
                    // plus 50 in this record allow 250.
                    maxRedeemShares = roundToTwo(FundCalculator.getHoldingShares(fundCode, -1L) + fundTransaction.getFee());
                } else {
                    FundHolding fundHolding = BookServiceHolder.getDefault().getFundHoldingService().findByCode(fundCode);
                    if(null != fundHolding){
                        // Without the feature, the limit is the holding's market value minus its
                        // cost. It stays 0 when the fund has no holding.
                        maxRedeemShares = MoneyFormatUtil.toBigDecimal(fundHolding.getMarketValue() - fundHolding.getCost()).doubleValue();
                    }
                }
            }
            // Reads fields back using the same crosswise mapping that validateAndFillForm writes:
            // price to amount, shares to net value, fee to shares.
            amount = fundTransaction.getPrice();
            netAssetValue = fundTransaction.getShares();
            shares = fundTransaction.getFee();
            if (netAssetValue <= 0.0) {
                netAssetValue = 1.0;
            }
            priceFactor = fundTransaction.getTotalAmount();
            tradeTime = fundTransaction.getSettlementDate();
            memo = fundTransaction.getRemark();
            // The account is looked up by the id stored in transactionId. If it is null,
            // AccountLoadTask picks one later.
            account = ServiceRegistry.getDefault().getAccountService().getAccountByIdOptional(fundTransaction.getTransactionId(), false);
        }
    }

    /**
     * Prepares a new purchase. An empty code falls back to the same default code used in onCreate,
     * and the name and fundSource come from the quote when one exists. Amount and shares start at
     * 0, priceFactor at 1.0 and the time at now.
     */
    private void initNewFund() {
        if(TextUtils.isEmpty(fundCode)){
            fundCode = "000198";
        }
        PriceQuote priceQuote = ServiceManager.getInstance().getFundService().getPriceQuote(this.fundCode);
        if (priceQuote != null) {
            fundName = priceQuote.getCode();
            fundSource = priceQuote.getPrecision();
        }
        amount = 0.0;
        shares = 0.0;
        priceFactor = 1.0;
        tradeTime = DateUtil.now();
        this.fundTransaction = new com.beltezo.book.db.model.invest.FundTransactionRecord();
    }

    /**
     * Quotes are fetched only for new entries. Edits keep the net value stored in the record.
     */
    private void loadQuotes() {
        if (isNewMode()){
            new QuoteLoadTask().execute(new Void[0]);
        }
    }

    /**
     * Prepares a new sale: the time is set to now, the name comes from the quote, and the limit is
     * the current holdings rounded to two decimals. fundSource keeps the value set in onCreate.
     */
    private void initRedeemFund() {
        tradeTime = DateUtil.now();
        PriceQuote priceQuote = ServiceManager.getInstance().getFundService().getPriceQuote(fundCode);
        if (priceQuote != null) {
            fundName = priceQuote.getCode();
        }
        maxRedeemShares = roundToTwo(FundCalculator.getHoldingShares(fundCode, -1L));
        this.fundTransaction = new com.beltezo.book.db.model.invest.FundTransactionRecord();
    }

    /**
     * The order matters. Views come before listeners; data loads before the UI reads it;
     * animations load before AccountLoadTask can open the first panel; and applyModeUi creates the
     * wheel adapter before any account reload uses it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        loadData();
        applyModeUi();
        loadAnimations();
        loadAccounts();
        loadQuotes();
        if(isNewMode() && isBuyModeFor(this)) {
            EventTracker6.logView("添加基金_首页");
        }
    }


    /**
     * Fills the rows for the current mode from the loaded fields. Setting row text here does not
     * trigger netAssetWatcher, because no row is selected yet and dateChanged is false.
     */
    private void applyModeUi() {
        editIv.setImageDrawable(ViewThemeHelper.tintDrawable(this.hostActivity,
                ContextCompat.getDrawable(this.hostActivity, R.drawable
                        .icon_add_trans_panel_edit_v12), ContextCompat.getColor(this.hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        searchIv.setImageDrawable(ViewThemeHelper.tintDrawable(this.hostActivity,
                ContextCompat.getDrawable(this.hostActivity, R.drawable
                        .icon_add_trans_panel_search_v12), ContextCompat.getColor(this.hostActivity, com.zenlanix.lib.base.R.color.color_c)));
        // In redeem mode the entry row holds shares and the holding row is hidden. An edit shows
        // the stored shares, and a new sale shows the limit as a hint.
        if (isRedeemMode()) {
            this.buyOrRedeemItem.setLabel(BaseApplication.application.getString(R.string.investment_redeem_num_redeem_num_tv_text));
            if(isEditMode()) {
                this.buyOrRedeemItem.setContent(String.valueOf(shares));
            } else {
                this.buyOrRedeemItem.getTvContent().setHint(String.format(BaseApplication.application.getString(R.string.RedeemFragment_res_id_6), maxRedeemShares));
            }
            this.holdingItem.setVisibility(View.GONE);
            this.netAssetItem.setLabel(BaseApplication.application.getString(R.string.FundTradeFragment_now_value_label_tv_text_sell));
            this.tradeTimeItem.setLabel(BaseApplication.application.getString(R.string.investment_redeem_trade_time_tv_text));
            this.rateForBuyTv.setText(BaseApplication.application.getString(R.string.investment_redeem_rate_tv_text));
        } else {
            this.buyOrRedeemItem.setLabel(BaseApplication.application.getString(R.string.investment_redeem_num_buy_num_tv_text));
            // A purchase starts at "0.00" and shows the stored amount only when it is nonzero.
            this.buyOrRedeemItem.setContent("0.00");
            this.buyOrRedeemItem.setIcon(R.drawable.icon_invest_money);
            if(amount != 0.0){
               this.buyOrRedeemItem.setContent(formatAmount(amount));
            }
            this.netAssetItem.setLabel(BaseApplication.application.getString(R.string.FundTradeFragment_now_value_label_tv_text_buy));
            this.netAssetItem.setContent(formatPrice(netAssetValue));
            this.holdingItem.setContent(formatShares(shares));
        }
        updateFundInfo();
        // The net value row is set here for both modes, so a sale also shows the loaded value.
        this.netAssetItem.setContent(formatPrice(netAssetValue));
        restoreMemo();
        // Placeholder text remains until AccountLoadTask or the wheel writes the real account
        // name.
        this.accountItem.setContent(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165));
        // The adapter is created here because showAccountWheel and reloadAccounts both expect it.
        wheelAdapter = new AccountSelectAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_gravity_center);
        if (AppPreferences.isTransTimeEnabled()) {
            tradeTimeItem.setContent(DateUtil.formatDateTimeMinute(tradeTime));
        } else {
            tradeTimeItem.setContent(DateUtil.formatDate(tradeTime));
        }
        // In edit mode the second button becomes a red delete button. onClick sends it to
        // onDeleteRequested instead of save-and-new.
        if (isEditMode()) {
            this.fundSaveAndNewBtn.setEnabled(true);
            this.fundSaveAndNewBtn.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_delete));
            this.fundSaveAndNewBtn.setTextColor(ContextCompat.getColor(hostActivity, com.zenlanix.lib.base.R.color.color_r));
            this.fundSaveAndNewBtn.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_red_btn_bg_v12);
        }
        searchIv.setVisibility(View.GONE);
        panelEditSearchDivider.setVisibility(View.GONE);
        updateVoiceVisibility();
        // Runs last, after every label text above has been set.
        updateLabelLengths();
    }

    /**
     * A non-empty memo opens the memo box and hides its trigger text, so an edited record shows
     * its note.
     */
    protected void restoreMemo(){
        if (!TextUtils.isEmpty(memo)) {
            memoContainer.setVisibility(View.VISIBLE);
            memoTriggerTv.setVisibility(View.GONE);
            memoEdit.setText(memo);
        }
    }

    /**
     * The bottom save bar is hidden while the keyboard is up and shown again when it closes.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible) {
        if(saveBtnContainer != null) {
            saveBtnContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens the fund detail screen with investment type 1 and this fund's code and name.
     */
    private void openDetail(){
        InvestDetailVo homeFundItem = new InvestDetailVo();
        homeFundItem.setInvestmentType(1);
        homeFundItem.setCode(getFundCode(this));
        homeFundItem.setName(getFundName(this));
        InvestDetailActivityV12.Companion.start(getActivityForDetail(this),homeFundItem);
    }

    /**
     * Reads the launch arguments. A transId of 0 means a new entry; the scene defaults to 0, which
     * is buy. Without arguments, editMode and scene keep their defaults of 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        fundSource = InvestConfigHelper.getInvestVersion();
        if (args != null) {
            transId = args.getLong("transId", 0L);
            editMode = (transId == 0L ? 1 : 2);
            fundCode = args.getString("selectCode", "000198");
            scene = args.getInt("scene", 0);
            fromInvestmentMain = args.getBoolean("from_investment_main", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.investment_fund_trade_fragment_v12, container, false);
    }

    /**
     * Broadcast keys this fragment handles; any of them makes onReceive2 reload the accounts.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addAccount", "updateAccount", "deleteAccount"};
    }

    /**
     * The key and data are ignored, since every supported key needs the same full reload.
     */
    @Override
    public void onReceive2(String key, Bundle data) {
        reloadAccounts();
    }

    /**
     * Routes each tap by view id. Rows open their panels, memo controls swap the memo box and
     * trigger with animations, and the bottom buttons save, save and reset, or delete.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tab_ok_btn) {
            hidePanel();
        } else if (viewId == R.id.iv_add_trans_panel_edit) {
            // Records which row the panel belonged to. Only the account row starts the account
            // screen, with request code 4, which onActivityResult handles.
            this.lastClickedId = this.currentPanelId;
            if (this.lastClickedId == R.id.account_ati) {
                Intent intent = TransActivityNavHelper.createAccountIntent(this.hostActivity);
                this.startActivityForResult(intent, 4);
            }
        } else if (viewId == R.id.buy_or_redeem_ati) {
            showPanelForView(buyOrRedeemItem);
        } else if (viewId == R.id.holding_ati) {
            showPanelForView(holdingItem);
        } else if (viewId == R.id.net_asset_ati) {
            // For special funds the net value is fixed, so an error dialog replaces the keypad.
            if(isSpecialFundOf(this)){
                showErrorOf(this,BaseApplication.application.getString(R.string.trans_common_res_id_644));
            } else {
                showPanelForView(netAssetItem);
            }
        } else if (viewId == R.id.trade_time_ati) {
            openTradeTimePanel(R.id.trade_time_ati);
        } else if (viewId == R.id.account_ati) {
            openAccountPanel(R.id.account_ati);
        } else if (viewId == R.id.close_memo_item_iv) {
            // Closing the memo collapses the box and brings back the trigger text; the trigger
            // does the reverse.
            collapseView(memoContainer);
            expandWidth(memoTriggerTv);
        } else if (viewId == R.id.memo_trigger_tv) {
            expandView(memoContainer);
            collapseWidth(memoTriggerTv);
        } else if (viewId == R.id.voice_input_iv) {
            hideKeyboard();
            startVoiceInput();
            EventTracker6.logClick("新记一笔_语音备注");
        } else if (viewId == R.id.fund_save_btn) {
            if(isNewMode()) {
                if(isBuyMode()) {
                    EventTracker6.logClick("添加基金_底部保存");
                } else if(this.isRedeemMode()){
                    EventTracker6.logClick("基金卖出_底部保存");
                }
            }
            saveFund(false);
        } else if (viewId == R.id.fund_save_and_new_btn) {
            if(isNewMode()){
                if(isRedeemMode()) {
                    EventTracker6.logClick("基金卖出_再记一笔");
                }
            }
            // In edit mode the second button deletes the record; otherwise it saves and keeps the
            // form open for another entry.
            if(isEditMode()){
                onDeleteRequested();
            } else {
                saveFund(true);
            }
        }
    }

    /**
     * Delete is offered only for a stored record, one with a nonzero transId.
     */
    private void onDeleteRequested() {
        if (getTransId(this) != 0L) {
            showDeleteDialog();
        }
    }

    /**
     * Asks for confirmation, then deletes the record through the service that matches the
     * investment flag. On success it broadcasts the change and closes the screen; otherwise it
     * shows a failure toast, or the permission message when the service throws that exception.
     */
    private void showDeleteDialog() {
        new TextContentDialog.TextContentDialogBuilder(hostActivity).setTitle(R.string.trans_common_res_id_2).setContent(BaseApplication.application.getString(R.string.delete_message)).setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int paramInt) {
                try {
                    boolean ret = false;
                    if ( isInvestAclFor(FundTradeFragmentV12.this)) {
                        ret = InvestRecordHelper.deleteRecordById(getTransId(FundTradeFragmentV12.this));
                    } else {
                        ret = BookManager.getDefault().getInvestTransactionService().deleteInvestTrade(getTransId(FundTradeFragmentV12.this));
                    }
                    if (ret) {
                        InvestRecordHelper.notifyRecordChanged();
                        ToastUtils.show(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                        getHostActivity(FundTradeFragmentV12.this).finish();
                        return;
                    }
                    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_189));
                } catch (AclPermissionException e) {
                    ToastUtils.show(e.getMessage());
                }
            }
        }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).show();
    }

    /**
     * Request code 4 comes from the account screen opened by the edit icon. Code 1001 comes from
     * the voice recognizer and is handled only when the result is OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logDebug(TAG, "onActivityResult()");
        if (requestCode == 4) {
            if (this.lastClickedId == R.id.account_ati) {
                reloadAccounts();
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Recognized text is inserted at the memo cursor. For example, memo "abc" with the
            // cursor at 1 becomes "aXbc" for "X". A cursor at the end or a missing selection
            // appends instead.
            String resultStr = data.getStringExtra("data");
            if (!TextUtils.isEmpty(resultStr)) {
                int index = memoEdit.getSelectionStart();
                Editable editable = memoEdit.getEditableText();
                if (index >= 0 && index < editable.length()) {
                    editable.insert(index, resultStr);
                } else {
                    editable.append(resultStr);
                }
            }
        }
        // The base class still receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the accounts on the calling thread and refreshes the wheel. It keeps the current
     * account when the service reports its id as a default, and otherwise falls back to the first
     * account or a new default one. wheelAdapter and account must already be set.
     */
    public void reloadAccounts() {
        loadAccountList();
        if (wheelView != null) {
            wheelView.setCyclic(true);
        }
        AccountDao as = ServiceRegistry.getDefault().getAccountService();
        wheelAdapter.setItems(accounts);
        if (as.isAccountDefault(account.getId())) {
            account = as.getAccountByIdOptional(account.getId(), false);
        } else if (!accounts.isEmpty()){
            account = accounts.get(0);
        }else{
            account = AccountVo.createDefault();
        }
        accountItem.setContent(account.getNameAndCurrencyType());
        // The wheel is moved only when it exists; an account missing from the list puts the wheel
        // on entry 0.
        if(!accounts.isEmpty()){
            int index = accounts.indexOf(account);
            if (index < 0) {
                index = 0;
            }
            if(wheelView != null) {
                wheelView.setCurrentItem(index);
            }
        }
    }

    /**
     * Returning false lets the edit text still take focus and place
     * the cursor.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on finger-up over the rate or memo field. It closes the panel and highlights
        // that row, and sets the focus flag so showPanel later clears focus from the field.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            hideKeyboard();
            if (view.getId() == R.id.rate_for_buy_et) {
                selectPanel(R.id.rate_for_buy_et);
                updateSelectedItemStyle(R.id.rate_for_buy_et);
                rateFocused = true;
            } else if (view.getId() == R.id.memo_et) {
                selectPanel(R.id.memo_et);
                updateSelectedItemStyle(R.id.memo_et);
                memoFocused = true;
            }
        }
        return false;
    }

    /**
     * Receives date wheel changes. The month is zero-based, as the log line's month + 1 shows.
     */
    private class WheelDateListener implements WheelDatePickerV12.DateChangedListener {
        private WheelDateListener() {
        }

        @Override
        public void onDateChanged(WheelDatePickerV12 view, int year, int month, int day, int hour, int minute, int second, int millisecond) {
            LogHelper.logDebug(TAG, year + "年 " + (month + 1) + "月  " + day + "日" + hour + "时" + minute + "分" + second + "秒" + millisecond + "毫秒");
            // Merges the picked parts into the previous tradeTime, updates the row in the format
            // the time preference asks for, and stores the result.
            long millis = DatePartsUtils.toMillis(getTradeTime(FundTradeFragmentV12.this), year, month, day, hour, minute, second, millisecond);
            if (AppPreferences.isTransTimeEnabled()) {
                getTradeTimeItem(FundTradeFragmentV12.this).setContent(DateUtil.formatDateTimeMinute(millis));
            } else {
                getTradeTimeItem(FundTradeFragmentV12.this).setContent(DateUtil.formatDate(millis));
            }
            setTradeTime(FundTradeFragmentV12.this, millis);
            // When online, a quote is reloaded for the new date, and the flag makes
            // netAssetWatcher recalculate once the new net value arrives.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                setDateChanged(FundTradeFragmentV12.this, true);
                loadQuotesOf(FundTradeFragmentV12.this);
            }
        }
    }

    /**
     * Loads accounts in the background and picks one if none is set, then shows its name, sets the
     * rate and opens the keypad on the entry row when done.
     */
    private class AccountLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        private AccountLoadTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            loadAccountListOf(FundTradeFragmentV12.this);
            loadAccountIntoForm();
            return null;
        }

        /**
         * An account loaded for an edit is kept. Otherwise special funds try an account found by a
         * fixed name, then the first listed account is used, and with no list a default account is
         * created.
         */
        private void loadAccountIntoForm() {
            if (FundTradeFragmentV12.getAccount(FundTradeFragmentV12.this) == null) {
                if (FundTradeFragmentV12.getAccounts(FundTradeFragmentV12.this) != null && !FundTradeFragmentV12.getAccounts(FundTradeFragmentV12.this).isEmpty()) {
                    if (isSpecialFundOf(FundTradeFragmentV12.this)) {
                        FundTradeFragmentV12.setAccount(FundTradeFragmentV12.this, ServiceRegistry.getDefault().getAccountService().findAccountByName("余额宝"));
                    }
                    if (FundTradeFragmentV12.getAccount(FundTradeFragmentV12.this) == null) {
                        FundTradeFragmentV12.setAccount(FundTradeFragmentV12.this, (AccountVo) FundTradeFragmentV12.getAccounts(FundTradeFragmentV12.this).get(0));
                    }
                } else {
                    FundTradeFragmentV12.setAccount(FundTradeFragmentV12.this, AccountVo.createDefault());
                }
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (getAccount(FundTradeFragmentV12.this) != null) {
                getAccountItem(FundTradeFragmentV12.this).setContent(getAccount(FundTradeFragmentV12.this).getNameAndCurrencyType());
            }
            // The rate is set here as a non-user choice, so edits derive it from the stored tax
            // unless the entry is new.
            FundTradeFragmentV12.updateRateOf(FundTradeFragmentV12.this, false);
            // Opening the keypad here makes the entry row ready for input as soon as the accounts
            // are available.
            showPanelForViewOf(FundTradeFragmentV12.this, FundTradeFragmentV12.getBuyOrRedeemItem(FundTradeFragmentV12.this));
        }
    }


    /**
     * Fetches a price quote for the fund and trade date in the background and applies it to the
     * net value row.
     */
    private class QuoteLoadTask extends IOAsyncTask<Void, Void, Boolean> {

        /**
         * Set by doInBackground and read by onPostExecute. It stays null when both lookups fail.
         */
        PerformanceStats quote;

        @Override
        public Boolean doInBackground(Void... params) {
            // First asks for the quote at tradeTime. If that returns nothing, it fetches the
            // fund's quote list and takes the last entry. The result is false whenever the first
            // lookup failed, even if the fallback found a quote.
            Boolean isSuccess = true;
            QuoteService quoteService = InvestmentRemoteServiceImpl.getInstance();
            if (!TextUtils.isEmpty(getFundCode(FundTradeFragmentV12.this))) {
                quote = quoteService.getQuote
                        (InvestConfigHelper.isInvestFunctionEnabled(),getFundCode(FundTradeFragmentV12.this), FundTradeFragmentV12.getTradeTime(FundTradeFragmentV12.this));
            }
            if(quote == null) {
                ArrayList<String> fcs = new ArrayList<>();
                fcs.add(getFundCode(FundTradeFragmentV12.this));
                HashMap<String, List<PerformanceStats>> quotes = quoteService.fetchQuotesForFunds(fcs);
                if (quotes != null) {
                    List<PerformanceStats> quoteArr = quotes.get(getFundCode(FundTradeFragmentV12.this));
                    if (CollectionUtilsKt.isNotEmptyCollection(quoteArr)) {
                        quote = quoteArr.get(quoteArr.size() - 1);
                    }
                }
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            LogHelper.logDebug(TAG, "QuoteLoadTask#onPostExecute");
            // The success flag is not consulted; any quote found is applied. fundSource is taken
            // from the quote's getCount.
            if (null != quote) {
                setFundSource(FundTradeFragmentV12.this,quote.getCount());
                applyQuote(quote);
                updateLabelLengthsOf(FundTradeFragmentV12.this);
            }
        }

        /**
         * Sets the mode label and the quote date as a sub-label, then the net value. Special funds
         * get 1.0, and other funds the quote's minimum value.
         */
        private void applyQuote( PerformanceStats quote) {
            if (null != quote) {
                String netAssetLabel = "";
                if (isBuyModeFor(FundTradeFragmentV12.this)){
                    netAssetLabel = BaseApplication.application.getString(R.string.FundTradeFragment_now_value_label_tv_text_buy);
                }
                else if(isRedeemModeFor(FundTradeFragmentV12.this)){
                    netAssetLabel = BaseApplication.application.getString(R.string.FundTradeFragment_now_value_label_tv_text_sell);
                }
                // The pattern "yyyy.M.d" gives year, month and day without zero padding.
                String sublabel = DateUtil.formatDate(quote.getTimestamp(),"yyyy.M.d");
                getNetAssetItem(FundTradeFragmentV12.this).setLabel(netAssetLabel);
                if(!TextUtils.isEmpty(sublabel)){
                    getNetAssetItem(FundTradeFragmentV12.this).setSubLabel("("+sublabel+")");
                }
                if(isSpecialFundOf(FundTradeFragmentV12.this)){
                    setNetAssetValue(FundTradeFragmentV12.this, 1.0);
                } else{
                    setNetAssetValue(FundTradeFragmentV12.this, quote.getMinValue());
                }
                // Writing the four-decimal text triggers netAssetWatcher, which recalculates only
                // after a date change or while that row is being edited.
                getNetAssetItem(FundTradeFragmentV12.this).setContent(toPriceText(getNetAssetValue(FundTradeFragmentV12.this)));
            }
        }

    }

    /**
     * Writes fundTransaction in the background and then re-enables the save buttons. On success it
     * either resets the form or finishes the screen.
     */
    private class SaveTransTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        private ProgressDialog2 progressDialog;
        String errorMessage;
        boolean toNew;

        public SaveTransTask() {
            progressDialog = null;
            toNew = false;
        }

        @Override
        public void onPreExecute() {
            // The progress dialog is created before the work starts, and onPostExecute dismisses
            // it unless the activity is finishing.
            progressDialog = ProgressDialog2.createWithMessage(FundTradeFragmentV12.this.getActivity(), BaseApplication.application.getString(R.string.trans_common_res_id_272));
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            Boolean isSuccessful = false;
            // The first parameter is the save-and-new flag passed from startSave.
            toNew = params[0].booleanValue();
            BookManager.InvestTransactionService service = BookManager.getDefault().getInvestTransactionService();
            try {
                // New entries are inserted through the investment helper when the feature is
                // enabled, which reports its own result. Otherwise they go through the trade
                // service and count as saved.
                if (isNewModeFor(FundTradeFragmentV12.this)) {
                    if (isInvestAclFor(FundTradeFragmentV12.this)) {
                        isSuccessful =  InvestRecordHelper.insertInvestRecord(getFundTransaction(FundTradeFragmentV12.this), getFundSource(FundTradeFragmentV12.this));
                    }
                    else {
                        service.saveInvestTrade(getFundTransaction(FundTradeFragmentV12.this), CommonUtil.getAppName());
                        isSuccessful = true;
                    }
                } else {
                    if (isEditModeFor(FundTradeFragmentV12.this)) {
                        if (isInvestAclFor(FundTradeFragmentV12.this)) {
                            InvestRecordHelper.updateInvestRecord(getFundTransaction(FundTradeFragmentV12.this),getFundSource(FundTradeFragmentV12.this));
                        }
                        else {
                            service.updateInvestTrade(getFundTransaction(FundTradeFragmentV12.this));
                        }
                    }
                    // Outside new mode, the result is true unless an exception was thrown.
                    isSuccessful = true;
                }
            } catch (AclPermissionException e) {
                // A permission failure keeps its message for the toast; any other exception is
                // logged and leaves the result false.
                errorMessage = e.getMessage();
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans",  TAG, e);
            }

            return isSuccessful;
        }

        @Override
        public void onPostExecute(Boolean isSuccessful) {
            if (this.progressDialog != null && !getActivityForDismiss(FundTradeFragmentV12.this).isFinishing()) {
                progressDialog.dismiss();
            }

            // On success the record change is broadcast and a toast is shown. Save-and-new then
            // resets the form; a plain save hides the keyboard, reports success, opens the detail
            // screen unless opened from the investment main screen, and finishes the activity.
            if (isSuccessful) {
                InvestRecordHelper.notifyRecordChanged();
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
                if (toNew) {
                    resetForm();
                } else {
                    hideKeyboardOf(FundTradeFragmentV12.this);
                    reportSaveSuccess();
                    if (!isFromInvestmentMain(FundTradeFragmentV12.this)){
                       openDetail();
                    }
                    FundTradeFragmentV12.this.getActivity().finish();
                }
            } else if (TextUtils.isEmpty(errorMessage)) {
                // Without a stored message a generic failure toast is shown.
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
            }else {
                ToastUtils.show(errorMessage);
            }
            // Buttons are re-enabled in every outcome, undoing the disable done in saveFund. The
            // second button is re-enabled only in new mode.
            getFundSaveBtn(FundTradeFragmentV12.this).setEnabled(true);
            if (isNewModeFor(FundTradeFragmentV12.this)) {
                getFundSaveAndNewBtn(FundTradeFragmentV12.this).setEnabled(true);
            }
        }

    }

}
