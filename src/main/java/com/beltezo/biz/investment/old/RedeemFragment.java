/*
 * Records, edits or deletes a sale of fund units. onCreate reads the launch arguments to pick
 * create or edit mode; onActivityCreated finds the views, loads the stored record or defaults, and
 * starts background tasks that pick an account, compute the units available to sell and, when
 * creating, fetch a unit price quote. One bottom panel at a time holds a number keypad, an account
 * wheel or a date picker, and typed units, rate or unit price feed recalcAmount, which keeps the
 * money amount in step. Saving validates inputs, fills the shared record and persists it in a
 * background task.
 */
package com.beltezo.biz.investment.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.biz.addtrans.activity.TransactionMemoEditActivity;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.CurrencyRateInputPanel;
import com.beltezo.widget.wheelview.WheelDatePicker;
import com.beltezo.widget.wheelview.WheelView;
import com.ixterio.worker.IOAsyncTask;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountDao;
import unnamed.AccountGroupCache;
import unnamed.AccountSelectAdapter;
import unnamed.AccountSummary;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.CommonUtil;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.FundCalculator;
import com.beltezo.book.db.model.invest.FundHolding;
import unnamed.FundRecord;
import unnamed.FundItem;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.ItemRepository;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PerformanceStats;
import unnamed.PriceQuote;
import unnamed.ProgressDialog2;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransactionMapper;

/**
 * 卖出基金交易
 */
public class RedeemFragment extends BaseObserverFragment implements android.view.View.OnClickListener, TextWatcher {
    private static final String TAG = "RedeemFragment";

    /**
     * The mode is fixed once in onCreate: a non-zero transId argument gives MODE_EDIT, anything
     * else MODE_CREATE. Loading, saving, deleting and the label of the second button all branch on
     * it through isEditMode and isCreateMode.
     */
    private final static int MODE_CREATE = 1;
    private final static int MODE_EDIT = 2;

    /**
     * Panels are inflated once and reused under fixed keys: 1 holds the account wheel panel, 2 the
     * number keypad panel and 3 the date picker, so each keeps its state between openings.
     */
    public SparseArray<View> panelCache = new SparseArray<View>(10);

    /**
     * Layout used each time a cached panel is put into panelContainer: full width, height wrapping
     * the panel.
     */
    public LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Both are loaded in loadAnimations before refreshFundData starts, because
     * RefreshTask.onPostExecute can open the keypad, and openPanelFor plays slideUpAnim while
     * closePanelFor plays slideDownAnim.
     */
    public Animation slideUpAnim;
    public Animation slideDownAnim;

    /**
     * shares holds the money amount of the sale shown on amountButton; recalcAmount derives it
     * from sellShares, feeRate and netAssetValue, and it is saved through setPrice.
     */
    public double shares = 0.0;
    /**
     * Number of units sold, parsed from sharesButton with two decimals and saved through setFee;
     * recalcAmount clamps it at zero.
     */
    public double sellShares;
    /**
     * A fraction, not a percentage: the rate button shows feeRate * 100 with two decimals, so
     * 0.005 appears as 0.50.
     */
    public double feeRate = 0.0;
    public String memo = "";
    /**
     * Set by RefreshTask for the current fund and account; validateAndFillTrade refuses a sale of
     * more units than this, plus the record's own units when editing.
     */
    public double availableShares = 0.0;
    /**
     * Trade time in milliseconds as produced by DateUtil.now and DatePartsUtils.toMillis; it
     * drives the date text, the date of the quote lookup and the saved settlement date.
     */
    public long tradeDate;
    /**
     * Comes from the "code" argument, the stored record, a fund search result or a fixed default;
     * fundName comes from the fund service item for that code and feeds the generated memo.
     */
    public String fundCode;
    public String fundName;
    /**
     * Passed to the remote insert and update helpers; set from a fund item's precision, a fetched
     * quote's count or the config's invest version.
     */
    public int fundType;
    /**
     * Starts from the "accountId" argument and is overwritten with the selected account's id by
     * RefreshTask.
     */
    public long accountId = 0L;
    /**
     * Holding id used for the remote availability lookup; it is read from and saved to the
     * record's trade time field.
     */
    public long holdingId = 0L;

    // 添加或编辑
    public int mode;

    // 1 卖出，2 买入
    public int tradeType = 1;

    /**
     * Tracks whether the bottom panel is open; openPanelFor sets it and closePanelFor clears it,
     * keeping it in step with panelLayout visibility, and every click handler uses it to decide
     * between opening, swapping and closing.
     */
    public boolean panelShown;
    /**
     * Cleared when a fund code is passed in or when editing; initMode then makes the fund info row
     * ignore clicks so the fund cannot be changed.
     */
    public boolean editable = true;
    /**
     * Read from the config in initMode; true sends availability lookups, saving and deleting
     * through the remote helpers instead of the local book services.
     */
    public boolean remote = false;

    /**
     * Record id from the arguments; zero means a new trade, and confirmDelete does nothing for
     * zero.
     */
    public long transId;

    /**
     * Keypad inside the cached digit panel, shared by the amount, rate, units and unit value
     * buttons; it is rebound to whichever button opened it, so typed digits land in that button's
     * text.
     */
    public CurrencyRateInputPanel digitKeypad;
    public WheelView accountWheel;
    public AccountSelectAdapter accountWheelAdapter;
    public LinearLayout panelContainer;
    public LinearLayout panelLayout;
    public LinearLayout accountPanelView;
    public RelativeLayout panelControlLayout;
    /**
     * Id of the row or button whose panel was last opened or selected; it decides which background
     * resetItemBackground restores and which button's text afterTextChanged parses.
     */
    public int selectedViewId;
    /**
     * Only set when the panel's edit tab is pressed, so that onActivityResult can tell that
     * request code 4 came from the account row.
     */
    public int clickedViewId;
    public int accountWheelIndex;
    public Button tabEditButton;
    public Button tabOkButton;

    /**
     * Unit price used by recalcAmount and for the tax, shown with four decimals; recalcAmount and
     * loadFundTrade replace a value at or below zero with 1.0.
     */
    public double netAssetValue;
    /**
     * Only carried through: read from the record's total amount field and written back there,
     * starting at 1.0 for a new sale.
     */
    public double adjustRatio;
    /**
     * The record being created or edited; validateAndFillTrade fills it and SaveTransTask persists
     * it, and validation fails at once while it is null.
     */
    public FundTransactionRecord fundTrans;

    public TextView sharesInfoText;
    public LinearLayout investInfoLayout;

    public TextView codeText;
    public TextView nameText;

    // 投资金额
    public LinearLayout amountLayout;
    public Button amountButton;

    // 账户
    public LinearLayout accountLayout;
    public TextView accountText;
    /**
     * Accounts of the investment group as loaded by loadAccountList; the account wheel lists them,
     * and selectedAccount is taken from it by wheel index.
     */
    public List<AccountVo> accountList;
    public AccountVo selectedAccount;
    // 手续费率
    public LinearLayout rateLayout;
    public CostButton rateButton;
    // 卖出份额
    public LinearLayout sharesLayout;
    public Button sharesButton;
    // 净资产
    public LinearLayout priceLayout;
    public TextView netAssetLabel;
    public Button netAssetButton;

    // 交易日期
    public LinearLayout dateLayout;
    public TextView dateText;

    // 摘要
    public TextView memoText2;
    public EditText memoEdit;

    // 保存按钮
    public Button saveButton;
    public Button saveAndNewButton;

    /**
     * Reads only the launch arguments; views do not exist yet and are found later in
     * onActivityCreated. Passing a fund code locks the fund choice by clearing editable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseBundle extra = getArguments();
        if (extra != null && extra.containsKey("transId")) {
            transId = getArguments().getLong("transId", 0);
        } else {
            transId = 0;
        }

        if (extra != null && extra.containsKey("code")) {
            fundCode = getArguments().getString("code");
            editable = false;
        }
        if (extra != null && extra.containsKey("tradeType")) {
            tradeType = getArguments().getInt("tradeType", 1);
        }
        if (extra != null && extra.containsKey("holdingId")) {
            holdingId = getArguments().getLong("holdingId");
        }
        if (extra != null && extra.containsKey("accountId")) {
            accountId = getArguments().getLong("accountId");
        }

        if (transId != 0) {
            mode = MODE_EDIT;
        } else {
            mode = MODE_CREATE;
        }
    }

    /**
     * True only for a sale whose fund code the config marks as an invest entry; for such funds the
     * unit value is pinned to 1.0, the value button shows an error instead of the keypad, and the
     * default account is looked up by name.
     */
    public final boolean isFundCodeValid() {
        return isSellType() && InvestConfigHelper.isInvestEntryVisible(fundCode);
    }

    public final boolean isRemote() {
        return remote;
    }

    public final boolean isSellType() {
        return 1 == tradeType;
    }

    public final boolean isBuyType() {
        return 2 == tradeType;
    }

    /**
     * 编辑模式
     */
    public final boolean isEditMode() {
        return MODE_EDIT == this.mode;
    }

    /**
     * 新建模式
     */
    public final boolean isCreateMode() {
        return MODE_CREATE == this.mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.redeem_trade_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views must be found before anything uses them, listeners are bound before
        // initMode because setting a click listener makes a view clickable again and would undo
        // its setClickable(false), and populateViews reads the fields that initMode fills.
        findViews();
        bindClickListeners();
        initMode();
        populateViews();
        // Loaded before the refresh task starts, since its completion can open a panel that plays
        // these animations.
        loadAnimations();

        // load accounts and available shares
        refreshFundData();

        // load fund quote in create mode
        loadFundData();
    }

    public final void loadAnimations() {
        // load animations
        slideUpAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_up_in);
        slideDownAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_down_out);
    }

    /**
     * 初始化模式
     */
    public final void initMode() {
        // Edit mode replaces the defaults with the stored record and locks the fund; create mode
        // builds a fresh record in initDefaultFund. Both helpers set up a sale only and return
        // early for other trade types.
        remote = InvestConfigHelper.isInvestFunctionEnabled();

        if (isEditMode()) {
            loadFundTrade();
            editable = false;
        } else {
            initDefaultFund();
        }

        if (!editable) {
            investInfoLayout.setClickable(false);
        }
    }

    public final void populateViews() {
        if (!TextUtils.isEmpty(fundCode)) {
            codeText.setText(fundCode);
        }

        if (!TextUtils.isEmpty(fundName)) {
            nameText.setText(fundName);
        }

        sharesButton.setTextColor(getActivity().getResources().getColorStateList(R.color.account_trans_text_color_income));
        sharesInfoText.setVisibility(View.VISIBLE);

        // Placeholder account text until RefreshTask.onPostExecute writes the selected account's
        // name.
        accountText.setText(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_165));
        amountButton.setText(String.format("%.2f", shares));

        rateButton.setScale(4);
        rateButton.setText(String.format("%.2f", feeRate * 100));
        sharesButton.setText(String.format("%.2f", sellShares));

        netAssetLabel.setText(BaseApplication.context.getString(R.string.trans_common_res_id_682));
        netAssetButton.setText(String.format("%.4f", netAssetValue));

        // The adapter is created here but filled later in showAccountPanel and
        // refreshAccountSelection, which both need it non-null, so populateViews must run before
        // either.
        accountWheelAdapter = new AccountSelectAdapter(hostActivity,
                R.layout.add_trans_wheelview_simple_item_gravity_center);

        if (AppPreferences.isTransTimeEnabled()) {
            dateText.setText(DateUtil.formatDateTimeMinute(tradeDate));
        } else {
            dateText.setText(DateUtil.formatDate(tradeDate));
        }

        // When editing, the second button becomes a delete button; onClick checks the mode and
        // deletes instead of saving again.
        if (isEditMode()) {
            saveAndNewButton.setEnabled(true);
            saveAndNewButton.setText(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_delete));
            saveAndNewButton.setTextColor(Color.parseColor("#cd3501"));
            saveAndNewButton.setBackgroundResource(R.drawable.white_color_btn_bg);
        }

        updateMemoVisibility();

        // With no stored memo one is generated from the fund name, which only happens in create
        // mode; otherwise the stored memo is shown.
        if (TextUtils.isEmpty(memo)) {
            updateMemoFromFund();
        } else {
            setMemoText(memo);
        }
    }

    /**
     * 根据设置显示摘要输入框或摘要文本
     */
    public final void updateMemoVisibility() {
        // Only one of the two memo views is visible; getMemoInput reads from the view chosen by
        // the same setting, and setMemoText writes both so the text survives a change of setting.
        if (AppPreferences.isNewMemoMode()) {
            memoEdit.setVisibility(View.GONE);
            memoText2.setVisibility(View.VISIBLE);
        } else {
            memoEdit.setVisibility(View.VISIBLE);
            memoText2.setVisibility(View.GONE);
        }
    }

    public final void configureWheel(WheelView wheel) {
        wheel.setVisibleItems(5);
    }

    public final void findViews() {
        investInfoLayout = (LinearLayout) findView(R.id.invest_info_ly);
        codeText = (TextView) findView(R.id.invest_code_tv);
        nameText = (TextView) findView(R.id.invest_name_tv);
        sharesInfoText = (TextView) findView(R.id.invest_shares_info_tv);

        amountLayout = (LinearLayout) findView(R.id.invest_amount_ly);
        amountButton = (Button) findView(R.id.invest_amount_btn);

        accountLayout = (LinearLayout) findView(R.id.invest_account_ly);
        accountText = (TextView) findView(R.id.invest_account_tv);

        rateLayout = (LinearLayout) findView(R.id.invest_rate_ly);
        rateButton = (CostButton) findView(R.id.invest_rate_btn);

        sharesLayout = (LinearLayout) findView(R.id.invest_shares_ly);
        sharesButton = (Button) findView(R.id.invest_shares_btn);

        priceLayout = (LinearLayout) findView(R.id.invest_price_ly);
        netAssetLabel = (TextView) findView(R.id.net_asset_label_tv);
        netAssetButton = (Button) findView(R.id.net_asset_btn);

        dateLayout = (LinearLayout) findView(R.id.invest_date_ly);
        dateText = (TextView) findView(R.id.invest_date_tv);

        memoText2 = (TextView) findView(R.id.memo_tv);
        memoEdit = (EditText) findView(R.id.memo_et);
        saveButton = (Button) findView(R.id.save_btn);
        saveAndNewButton = (Button) findView(R.id.save_and_new_btn);

        panelLayout = (LinearLayout) findView(R.id.panel_ly);
        panelControlLayout = (RelativeLayout) findView(R.id.panel_control_rl);
        tabEditButton = (Button) findView(R.id.tab_edit_btn);
        tabOkButton = (Button) findView(R.id.tab_ok_btn);
        panelContainer = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);
    }

    /**
     * 显示日期面板
     */
    public final void showPanelFor(int clickedViewId) {
        // hide soft input
        hideSoftInput();

        // Clicking the date row toggles: with the date panel open the panel closes and the row
        // background is restored; with another panel open that panel closes and the date picker
        // takes its place.
        if (panelShown) {
            closePanelFor(clickedViewId);

            if (selectedViewId != clickedViewId) {
                showDatePicker();
                openPanelFor(clickedViewId);
            } else {
                // 再次点击日期时恢复选中状态
                dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            }
        } else {
            showDatePicker();
            openPanelFor(clickedViewId);
        }
        selectedViewId = clickedViewId;
    }

    /**
     * 隐藏键盘
     */
    public final void hideSoftInput() {
        // Hides the keyboard only when it is active for the memo field; the null check covers
        // calls before findViews has run.
        InputMethodManager imm = (InputMethodManager) BaseApplication.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (memoEdit != null && imm.isActive(memoEdit)) {
            imm.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示日期选择面板
     */
    public final void showDatePicker() {
        // The picker is built once and seeded from tradeDate at that moment; later openings reuse
        // it as it was left, with the same listener.
        WheelDatePicker datePicker = (WheelDatePicker) panelCache.get(3);
        if (null == datePicker) {
            datePicker = new WheelDatePicker(getActivity(), AppPreferences.isTransTimeEnabled());

            DatePartsUtils.DateFields dateFields = DatePartsUtils.splitDate(tradeDate);
            datePicker.setDate(dateFields.getYear(),
                    dateFields.getMonth(),
                    dateFields.getDay(),
                    dateFields.getHourOfDay(),
                    dateFields.getMinute(),
                    dateFields.getSecond(),
                    dateFields.getMillisecond(),
                    new DateChangeListener());
            panelCache.put(3, datePicker);
        }
        // The container holds one panel at a time, so the previous panel is removed before this
        // one is added.
        panelContainer.removeAllViews();
        panelContainer.addView(datePicker, panelParams);
    }

    /**
     * Each wheel change rebuilds tradeDate from the picked parts via DatePartsUtils.toMillis,
     * which also receives the old tradeDate, and shows it in the same format as populateViews.
     */
    public class DateChangeListener implements WheelDatePicker.OnDateChangedListener {
        @Override
        public void onDateChanged(WheelDatePicker picker, int year, int month, int day,
                int hour, int minute, int second, int millisecond) {
            LogHelper.logDebug(TAG, year + "年 " + (month + 1) + "月  " + day + "日" + hour + "时" + minute + "分" + second + "秒" + millisecond + "毫秒");
            long newTradeDate = DatePartsUtils.toMillis(tradeDate,
                    year, month, day, hour, minute, second, millisecond);

            if (AppPreferences.isTransTimeEnabled()) {
                dateText.setText(DateUtil.formatDateTimeMinute(newTradeDate));
            } else {
                dateText.setText(DateUtil.formatDate(newTradeDate));
            }
            tradeDate = newTradeDate;

            // A new date can change the unit price, so the quote is fetched again when a network
            // is available; loadFundData does this only in create mode.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                loadFundData();
            }
        }
    }

    /**
     * 显示数字面板，指定按钮
     */
    public final void openDigitPanel(Button button) {
        // 金额，费率，卖出份额，净资产
        int viewId = button.getId();

        hideSoftInput();

        // Same toggle rule as the date row: clicking the button whose keypad is open closes it,
        // clicking another button moves the keypad to it. The stored id tells afterTextChanged
        // which value is being typed.
        if (panelShown) {
            closePanelFor(viewId);

            if (selectedViewId != viewId) {
                showDigitPanel(button);
                openPanelFor(viewId);
            }
        } else {
            showDigitPanel(button);
            openPanelFor(viewId);
        }
        selectedViewId = button.getId();
    }

    @SuppressLint("InflateParams")
    public final void showDigitPanel(Button digitButton) {
        // Built once under key 2; negatives are disabled, so typed amounts, rates, units and unit
        // values cannot go below zero.
        LinearLayout digitPanel = (LinearLayout) panelCache.get(2);
        if (digitPanel == null) {
            digitPanel = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.add_trans_digit_input_panel, null);
            digitKeypad = (CurrencyRateInputPanel) digitPanel.findViewById(R.id.cost_digit_keypad);
            digitKeypad.hideTypeTabs();

            digitKeypad.disableNegative();

            if (isEditMode()) {
                digitKeypad.setClearDigitInput(true);
            }

            panelCache.put(2, digitPanel);
        }

        // Covers the case where the cached panel exists but digitKeypad has not been set.
        if (digitKeypad == null) {
            digitKeypad = (CurrencyRateInputPanel) digitPanel.findViewById(R.id.cost_digit_keypad);
        }
        // Rebinds the keypad to the clicked button on every opening; finishing input closes the
        // panel, which restores the background of the selected row.
        digitKeypad.setNumberBtn(digitButton, false);
        digitKeypad.setOnDigitInputFinishListener(new CurrencyRateInputPanel.OnDigitInputFinishListener() {

            @Override
            public void onFinish(String value) {
                closePanelFor(0);
            }
        });
        // Clear-input is turned on for every opening, not only for edit mode as during
        // construction.
        digitKeypad.setClearDigitInput(true);
        panelContainer.removeAllViews();
        panelContainer.addView(digitPanel, panelParams);
    }

    /**
     * 隐藏面板
     */
    public final void closePanelFor(int viewId) {

        if (digitKeypad != null) {
            digitKeypad.getDisplayValue();
        }

        // The row whose background is restored is picked by selectedViewId inside
        // resetItemBackground, so callers such as the keypad's finish handler can pass 0.
        resetItemBackground(viewId);

        panelControlLayout.setVisibility(View.GONE);
        // The slide-down animation plays only if the panel was visible, so closing an already
        // closed panel shows no animation.
        if (panelLayout.getVisibility() != View.GONE) {
            panelLayout.setVisibility(View.GONE);
            panelLayout.startAnimation(slideDownAnim);
        }
        panelShown = false;
    }

    public final void openPanelFor(int clickedViewId) {
        // Highlights the row being edited. The edit tab is shown only for the account row, where
        // it leads to account creation, and is hidden for every row when
        // CommonUtil.isFeatureEnabled returns true.
        if (clickedViewId == R.id.invest_amount_btn) {
            // 金额
            amountLayout
                    .setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (clickedViewId == R.id.invest_account_ly) {
            accountLayout
                    .setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.VISIBLE);
        } else if (clickedViewId == R.id.invest_rate_btn) {
            rateLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (clickedViewId == R.id.invest_shares_btn) {
            // 卖出份额
            sharesLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (clickedViewId == R.id.net_asset_btn) {
            // 净资产
            priceLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (clickedViewId == R.id.invest_date_ly) {
            // 交易日期
            dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        }

        if (CommonUtil.isFeatureEnabled()) {
            tabEditButton.setVisibility(View.GONE);
        }

        panelControlLayout.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.setAnimation(slideUpAnim);
        panelLayout.startAnimation(slideUpAnim);
        panelShown = true;
    }

    /**
     * 重置选中项背景
     */
    public final void resetItemBackground(int clickedViewId) {
        // Restores the normal background of the row named by selectedViewId, so it has to run
        // before selectedViewId moves to the new row; the memo field and 0 match no branch and
        // change nothing.
        if (selectedViewId == R.id.invest_amount_btn) {
            // 金额
            amountLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (selectedViewId == R.id.invest_account_ly) {
            accountLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
        } else if (selectedViewId == R.id.invest_rate_btn) {
            rateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (selectedViewId == R.id.invest_shares_btn) {
            sharesLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (selectedViewId == R.id.net_asset_btn) {
            priceLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (selectedViewId == R.id.invest_date_ly) {
            dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        }
    }

    /**
     * 切换panel
     *
     * @param clickedViewId
     */
    public final void switchSelection(int clickedViewId) {
        // Closes any open panel and moves the selection without opening a new one; used when the
        // memo field is tapped and when resetting for a new entry.
        if (panelShown) {
            closePanelFor(clickedViewId);
        }

        selectedViewId = clickedViewId;
    }

    /**
     * Reads the record from the investment record service when the invest function is enabled,
     * otherwise from the fund transaction service, and copies it into the screen fields. The
     * mapping mirrors validateAndFillTrade: fund name holds fundCode, price holds the money
     * amount, fee holds the units, shares holds the unit value, settlement date holds tradeDate
     * and trade time holds holdingId.
     */
    public final void loadFundTrade() {
        if (!isSellType()) {
            return;
        }

        if (InvestConfigHelper.isInvestFunctionEnabled()) {
            fundTrans = TransactionMapper.convertFundTransaction(
                    BookServiceHolder.getDefault().getInvestFundRecordService().findById(transId));
        } else {
            fundTrans = BookServiceHolder.getDefault().getFundTransactionService().findRecordById(transId);
        }

        if (fundTrans == null) {
            return;
        }

        fundCode = fundTrans.getFundName();

        // Name and fundType come from the fund service item for the code; without an item they
        // keep their previous values.
        PriceQuote fundComposite = ServiceManager.getInstance().getFundService().findItem(fundCode);
        if (fundComposite != null) {
            fundType = fundComposite.getPrecision();
            fundName = fundComposite.getCode(); // 基金名称
        }
        shares = fundTrans.getPrice();
        sellShares = fundTrans.getFee();
        // 净值
        netAssetValue = fundTrans.getShares();
        // A stored unit value of zero or less becomes 1.0 so the later multiplications and the
        // rate division use a positive price.
        if (netAssetValue <= 0) {
            netAssetValue = 1.0;
        }

        adjustRatio = fundTrans.getTotalAmount();
        tradeDate = fundTrans.getSettlementDate();
        memo = fundTrans.getRemark();
        // If this yields no account, RefreshTask later picks one from the account list.
        selectedAccount = ServiceRegistry.getDefault().getAccountService().getAccountByIdOptional(fundTrans.getFundAccountId(), false);
        holdingId = fundTrans.getTradeTime();
    }

    /**
     * 网络加载基金净值
     */
    public class DataLoadTask extends IOAsyncTask<Void, Void, Boolean> {
        /**
         * Quote found by the background step, read on the main thread in onPostExecute.
         */
        public PerformanceStats fetchedFund;

        public DataLoadTask() {
        }

        /**
         * Asks the remote service for the quote of fundCode at tradeDate. When that gives nothing,
         * it fetches the quote list for the code and takes its last entry, for example index 2 of
         * a three-item list, and the task then returns false.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            if (!TextUtils.isEmpty(fundCode)) {
                fetchedFund = InvestmentRemoteServiceImpl.getInstance().getQuote(InvestConfigHelper.isInvestFunctionEnabled(), fundCode, tradeDate);
            }

            boolean succ = true;

            if (fetchedFund == null) {
                ArrayList<String> fundCodeList = new ArrayList<String>();
                fundCodeList.add(fundCode);

                HashMap<String, List<PerformanceStats>> result = InvestmentRemoteServiceImpl.getInstance().fetchQuotesForFunds(fundCodeList);
                if (result != null) {
                    List<PerformanceStats> quotes = result.get(fundCode);

                    if (quotes != null && !quotes.isEmpty()) {
                        fetchedFund = quotes.get(quotes.size() - 1);
                    }
                }
                succ = false;
            }

            return succ;
        }

        @Override
        public void onPostExecute(Boolean result) {
            LogHelper.logDebug(TAG, "DataLoadTask#onPostExecute");
            // fundType and the shown unit value change only when some quote was found.
            if (fetchedFund != null) {
                fundType = fetchedFund.getCount();
                bindQuote(fetchedFund);
            }
        }

        public final void bindQuote(PerformanceStats fundComposite) {
            if (fundComposite != null) {
                // 显示净值
                netAssetLabel.setText(BaseApplication.context.getString(R.string.trans_common_res_id_682));
                // Funds marked by isFundCodeValid keep a unit value of 1.0 whatever the quote
                // says; others take the quote's min value. The new button text reaches
                // afterTextChanged, which recalculates the amount only while the value button is
                // selected.
                if (isFundCodeValid()) {
                    netAssetValue = 1.0;
                } else {
                    netAssetValue = fundComposite.getMinValue();
                }
                netAssetButton.setText(String.format("%.4f", netAssetValue));
            }
        }
    }

    /**
     * Quotes are fetched only in create mode, so an edited trade keeps its stored unit value.
     */
    public final void loadFundData() {
        if (isCreateMode()) {
            DataLoadTask prepareTask = new DataLoadTask();
            prepareTask.execute();
        }
    }

    /**
     * Runs RefreshTask without the silent flag, so in create mode its completion opens the units
     * keypad.
     */
    public final void refreshFundData() {
        RefreshTask refreshTask = new RefreshTask();
        refreshTask.execute();
    }

    public class SaveTransTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {

        /**
         * Holds the message of a permission error for the failure toast; other failures leave it
         * null and the generic text is shown.
         */
        public String errorMsg;
        public ProgressDialog2 progressDialog = null;
        /**
         * True for save-and-new, taken from the task argument in doInBackground.
         */
        public boolean duplicate = false;

        public SaveTransTask() {
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(getActivity(),
                    BaseApplication.context.getString(R.string.trans_common_res_id_272));
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            // The single boolean argument tells onPostExecute whether to reset the form for
            // another entry or close the screen.
            duplicate = params[0];

            boolean succ = false;
            BookManager.InvestTransactionService book_service = BookManager.getDefault().getInvestTransactionService();
            // Remote mode goes through InvestRecordHelper with fundType, local mode through the
            // book's invest transaction service; succ turns true only if the call returns without
            // throwing.
            try {
                if (isCreateMode()) {
                    if (isRemote()) {
                        InvestRecordHelper.insertInvestRecord(fundTrans, fundType);
                    } else {
                        book_service.saveInvestTrade(fundTrans, CommonUtil.getAppName());
                    }
                } else if (isEditMode()) {
                    if (isRemote()) {
                        InvestRecordHelper.updateInvestRecord(fundTrans, fundType);
                    } else {
                        book_service.updateInvestTrade(fundTrans);
                    }
                }

                succ = true;
            } catch (AclPermissionException e) {
                errorMsg = e.getMessage();
            } catch (Exception e) {
                // Any other exception is only logged; errorMsg stays empty, so onPostExecute shows
                // the generic failure text.
                LogHelper.logCaught("流水", "trans", TAG, e);
            }

            return succ;
        }

        /**
         * 再记一笔：重置输入
         */
        public final void resetForNewTrade() {
            // Keeps the fund, account list, rate, unit value and record object, clears the amount
            // and units, sets the time to now and puts the account wheel back on its first item,
            // then regenerates the memo and opens the keypad on the amount button.
            switchSelection(selectedViewId);
            shares = 0.0;
            sellShares = 0.0;
            tradeDate = DateUtil.now();

            amountButton.setText(String.format("%.2f", shares));
            sharesButton.setText(String.format("%.2f", sellShares));
            if (accountWheel != null) {
                accountWheel.setCurrentItem(0);
            }

            if (AppPreferences.isTransTimeEnabled()) {
                dateText.setText(DateUtil.formatDateTimeMinute(tradeDate));
            } else {
                dateText.setText(DateUtil.formatDate(tradeDate));
            }

            updateMemoFromFund();
            openDigitPanel(amountButton);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed only while the host activity is not finishing.
            if (progressDialog != null && !hostActivity.isFinishing()) {
                progressDialog.dismiss();
            }

            if (result) {
                // Listeners are told the records changed before this screen either resets or
                // finishes.
                InvestRecordHelper.notifyRecordChanged();
                ToastUtils
                        .showToast(BaseApplication.context.getString(R.string.trans_common_res_id_219));
                if (duplicate) {
                    resetForNewTrade();
                } else {
                    hideSoftInput();
                    getActivity().finish();
                }
            } else {
                if (TextUtils.isEmpty(errorMsg))
                    ToastUtils
                            .showToast(BaseApplication.context.getString(R.string.trans_common_res_id_335));
                else
                    ToastUtils.showToast(errorMsg);
            }
            // enable save button
            saveButton.setEnabled(true);
            // saveTrade disabled both buttons to block repeat taps; they are re-enabled here after
            // success or failure, the second one only in create mode, matching saveTrade.
            if (isCreateMode()) {
                saveAndNewButton.setEnabled(true);
            }
        }
    }

    /**
     * 保存用户输入
     */
    public final void saveTrade(boolean saveAsNew) {
        // Buttons are disabled before validating so a second tap cannot start another save; if
        // validation fails they are re-enabled at once and no task starts.
        saveButton.setEnabled(false);
        if (isCreateMode()) {
            saveAndNewButton.setEnabled(false);
        }

        boolean succ = validateAndFillTrade();

        if (!succ) {
            saveButton.setEnabled(true);
            if (isCreateMode()) {
                saveAndNewButton.setEnabled(true);
            }
            return;
        }
        saveInBackground(saveAsNew);

    }

    public final void saveInBackground(boolean duplicate) {
        SaveTransTask saveTransTask = new SaveTransTask();
        saveTransTask.execute(duplicate);
    }

    public final void confirmDelete() {
        // A zero id means nothing is stored yet, so no dialog is shown.
        if (transId != 0) {
            showDeleteDialog();
        }
    }

    /**
     * The positive button deletes directly in its click handler through the remote helper or the
     * local book service, depending on remote. Success broadcasts the change, shows a toast and
     * finishes the host; a false result shows a failure toast; a permission error shows its own
     * message.
     */
    public final void showDeleteDialog() {
        TextContentDialog.Builder builder = new TextContentDialog.Builder(hostActivity);
        builder.setTitleRes(R.string.trans_common_res_id_2)
                .setMessage(BaseApplication.context.getString(R.string.delete_message))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            boolean success;
                            if (isRemote())
                                success = InvestRecordHelper.deleteRecordById(transId);
                            else
                                success = BookManager.getDefault().getInvestTransactionService().deleteInvestTrade(transId);
                            if (success) {
                                InvestRecordHelper.notifyRecordChanged();

                                ToastUtils.showToast(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                                hostActivity.finish();
                            } else {
                                ToastUtils.showToast(BaseApplication.context
                                        .getString(R.string.trans_common_res_id_189));
                            }
                        } catch (AclPermissionException e) {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).create().show();
    }

    /**
     * 验证并填充fundTrans
     */
    public final boolean validateAndFillTrade() {
        // 基金交易对象无效时
        if (fundTrans == null) {
            return false;
        }

        // Steps run in order: memo, amount, account, units and their limit, then the record is
        // filled. A failed check shows a toast and returns false before fundTrans is changed.
        memo = getMemoInput();

        if (null != digitKeypad) {
            digitKeypad.getDisplayValue();
        }

        // sell amount in user's input
        try {
            // The amount is read back from the button text rather than taken from the field; text
            // that cannot be parsed counts as 0.
            shares = MoneyFormatUtil.parseToBigDecimal(amountButton.getText().toString()).doubleValue();
        } catch (ParseException | NumberFormatException e) {
            LogHelper.logCaught("", "trans", TAG, e);
            shares = 0;
        }

        // an account must be selected
        if (selectedAccount.getId() == 0) {
            // An account id of 0 counts as no account chosen.
            ToastUtils.showToast(BaseApplication.context.getString(R.string.trans_common_res_id_271));
            return false;
        }

        // Units are parsed from the button text and rounded to two decimals.
        sellShares = MoneyFormatUtil.parseRounded(sharesButton.getText().toString(), 2);

        // ensure units sold are not bigger than available units
        if (isCreateMode()) {
            // A new sale may not exceed availableShares: with 120 available, 150 typed units are
            // refused.
            if (sellShares > availableShares) {
                ToastUtils.showToast(BaseApplication.context
                        .getString(R.string.trans_common_res_id_685));
                return false;
            }
        } else if (isEditMode() && fundTrans != null) {
            // When editing, the record's own units are added back because they are already counted
            // as sold: with 50 available and 30 in the record, up to 80 units pass.
            double fee = fundTrans.getFee();
            if (sellShares > (availableShares + fee)) {
                ToastUtils.showToast(BaseApplication.context
                        .getString(R.string.trans_common_res_id_685));
                return false;
            }
        }

        // fill fundTrans with latest valid data
        if (null != fundTrans) {
            fundTrans.setFundName(fundCode);
            fundTrans.setFundCode(fundName);
            fundTrans.setPrice(shares);
            fundTrans.setFee(sellShares);
            fundTrans.setTotalAmount(adjustRatio);
            fundTrans.setShares(netAssetValue);
            // Tax is units times unit value times rate, rounded to four places and floored at
            // zero; 200 units at a value of 1.25 and a rate of 0.003 give 0.75.
            double tax = MoneyFormatUtil.roundToScale(sellShares * netAssetValue * feeRate, 4);
            if (tax < 0) {
                tax = 0;
            }
            fundTrans.setTax(tax);
            // The selected account's id is written through setTransactionId, while loadFundTrade
            // reads the account from getFundAccountId.
            fundTrans.setTransactionId(selectedAccount.getId());
            fundTrans.setSettlementDate(tradeDate);
            fundTrans.setRemark(memo);
            // The type is always set to a sell, whatever tradeType holds.
            fundTrans.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL);
            fundTrans.setTradeTime(holdingId);
        }
        return true;
    }

    public class RefreshTask extends AsyncBackgroundTask<Void, Void, Void> {
        /**
         * True when the refresh follows an account wheel change: the keypad is then not reopened
         * and updateAmounts takes the remote branch even when editing.
         */
        public boolean silent;

        public RefreshTask(boolean silent) {
            this.silent = silent;
        }

        public RefreshTask() {
            this.silent = false;
        }

        /**
         * Runs off the main thread: loads accounts, picks one only when none is selected, then
         * recomputes the units available to sell; onPostExecute shows the results.
         */
        @Override
        public Void doInBackground(Void... params) {
            // load accounts of the investment group
            loadAccountList();
            // init account if necessary
            if (selectedAccount == null) {
                // Preference order: for funds marked by isFundCodeValid an account found by a
                // fixed name, then the first listed account; a missing or empty list gives a
                // default account.
                if (accountList != null && !accountList.isEmpty()) {
                    // 默认账户为'余额宝'
                    if (isFundCodeValid()) {
                        selectedAccount = ServiceRegistry.getDefault().getAccountService()
                                .findAccountByName("余额宝");
                    }
                    if (selectedAccount == null) {
                        selectedAccount = accountList.get(0);
                    }
                } else {
                    selectedAccount = AccountVo.createDefault();
                }
            }
            // From here on accountId follows the selected account, replacing any value from the
            // arguments.
            accountId = selectedAccount.getId();
            // available shares for selling
            if (isSellType()) {
                if (isRemote()) {
                    if (selectedAccount != null) {
                        // Remote mode finds the holding by account and fund code; its id is stored
                        // in holdingId, which is later saved with the record.
                        FundItem fundHoldVo = BookServiceHolder.getDefault().getInvestFundHoldService().findByIdAndName(accountId, fundCode);
                        if (null != fundHoldVo) {
                            holdingId = fundHoldVo.getId();
                            availableShares = computeHoldingProfit(accountId, holdingId);
                        } else {
                            // No remote holding for this account and fund leaves nothing to sell.
                            availableShares = 0.0;
                        }
                    }
                } else {
                    // Local mode finds the holding by fund code alone and uses market value minus
                    // cost value, passed through MoneyFormatUtil.toBigDecimal; without a holding
                    // availableShares keeps its previous value.
                    FundHolding fundHolding = BookServiceHolder.getDefault().getFundHoldingService().findByCode(fundCode);
                    if (null != fundHolding) {
                        availableShares = MoneyFormatUtil.toBigDecimal(fundHolding.getMarketValue()
                                - fundHolding.getCostValue()).doubleValue();
                    }
                }
            }
            return null;

        }

        /**
         * Result of FundCalculator.getTotalInvested for the account and holding, with -1L as the
         * third argument; RefreshTask uses it as the units available to sell.
         */
        public final double computeHoldingProfit(long accountId, long holdingId) {
            return FundCalculator.getTotalInvested(accountId, holdingId, -1L);
        }

        @Override
        public void onPostExecute(Void result) {
            LogHelper.logDebug(TAG, "DataLoadTask#onPostExecute");

            if (selectedAccount != null) {
                accountText.setText(selectedAccount.getNameAndCurrencyType());
            }

            if (!TextUtils.isEmpty(fundCode)) {
                codeText.setText(fundCode);
            }
            if (!TextUtils.isEmpty(fundName)) {
                nameText.setText(fundName);
            }

            // The info line shows availableShares through a format string resource.
            sharesInfoText.setText(String.format(BaseApplication
                            .context.getString(R.string.RedeemFragment_res_id_6),
                    availableShares));

            updateAmounts(this.silent);

            // Only a non-silent refresh in create mode opens the units keypad, so the user starts
            // by typing units.
            if (isCreateMode() && !this.silent) {
                openDigitPanel(sharesButton);
            }
        }

        public final void updateAmounts(boolean silent) {
            // In remote mode, when creating or after a wheel change, feeRate takes fetchNetValue
            // for the account. Otherwise the rate is derived from the stored tax: 0.75 / 200 units
            // / 1.25 = 0.003, shown as 0.30; it stays 0 unless the amount is positive.
            // recalcAmount then rebuilds the amount.
            feeRate = 0.0;
            if (isRemote() && (isCreateMode() || silent)) {
                accountId = selectedAccount.getId();
                feeRate = fetchNetValue(accountId);
            } else {
                if (shares > 0) {
                    feeRate = fundTrans.getTax() / sellShares / netAssetValue;
                }
            }

            rateButton.setText(String.format("%.2f", feeRate * 100));
            recalcAmount();
        }
    }

    /**
     * Runs after account or transaction events and after returning from account creation. It
     * reloads accounts, refills the wheel adapter, keeps the current account when isAccountDefault
     * accepts its id and otherwise falls back to the first or a default account, then moves the
     * wheel to it.
     */
    public void refreshAccountSelection() {
        loadAccountList();
        if (accountWheel != null) {
            accountWheel.setCyclic(true);
        }
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        accountWheelAdapter.setItems(accountList);

        // keep the selected account if it still exists
        if (accountService.isAccountDefault(selectedAccount.getId())) {
            selectedAccount = accountService.getAccountByIdOptional(selectedAccount.getId(), false);
        }
        // use first account as default.
        else {
            if (!accountList.isEmpty()) {
                selectedAccount = accountList.get(0);
            } else {
                selectedAccount = AccountVo.createDefault();
            }
        }
        accountText.setText(selectedAccount.getNameAndCurrencyType());
        if (!this.accountList.isEmpty()) {
            // indexOf relies on AccountVo equality; an account not found gives -1, and the wheel
            // then goes to the first item.
            int index = this.accountList.indexOf(selectedAccount);
            if (index < 0) {
                index = 0;
            }
            if (this.accountWheel != null) {
                this.accountWheel.setCurrentItem(index);
            }
        }
    }

    /**
     * Accounts come from the cached group with a fixed id; without that group it logs and leaves
     * accountList as it was. An empty group gets one default account, so get(0) and the wheel
     * always have an item.
     */
    public final void loadAccountList() {
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        // investment account group
        AccountGroupVo accountGroup = AccountGroupCache.getVo(24L);
        if (accountGroup == null) {
            LogHelper.logError("", "trans", TAG, "loadAccountList, e: failed to load touzi account group list");
            return;
        }
        accountList = accountService.listAccountsForParent(accountGroup.getId(), false);
        if (accountList.isEmpty()) {
            accountList.add(AccountVo.createDefault());
        }
    }

    /**
     * 更新摘要
     */
    public final void updateMemoFromFund() {
        // Only in create mode with a known fund name: the memo becomes a sell or buy prefix plus
        // the fund name and is written to both memo views; in any other case the memo is left
        // alone.
        if (isCreateMode() && !TextUtils.isEmpty(fundName)) {
            if (isSellType()) {
                memo = BaseApplication.context.getString(R.string.RedeemFragment_res_id_7)
                        + fundName;
            } else if (isBuyType()) {
                memo = BaseApplication.context.getString(R.string.trans_common_res_id_684) + fundName;
            }
            setMemoText(memo);
        }
    }

    @SuppressLint("InflateParams")
    public void showAccountPanel() {
        // Built once under key 1. The wheel starts at the selected account, or at the first item
        // when that account is not in the list.
        accountPanelView = (LinearLayout) panelCache.get(1);
        if (accountPanelView == null) {
            // 账户
            accountPanelView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.add_trans_wheelview_account, null);
            accountWheel = (WheelView) accountPanelView.findViewById(R.id.account_wv);
            accountWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                    // Every wheel move selects that account and shows its name. In remote mode it
                    // also sets feeRate and starts a silent RefreshTask, which recomputes
                    // availability and amounts for the new account without reopening the keypad.
                    accountWheelIndex = newIndex;
                    selectedAccount = accountList.get(newIndex);
                    accountText.setText(selectedAccount.getNameAndCurrencyType());

                    if (isRemote()) {
                        feeRate = fetchNetValue(selectedAccount.getId());
                        new RefreshTask(true).execute();
                    }
                }
            });
            configureWheel(accountWheel);
            accountWheelAdapter.setItems(accountList);
            accountWheel.setViewAdapter(accountWheelAdapter);

            accountWheelIndex = accountList.indexOf(selectedAccount);
            if (accountWheelIndex == -1) {
                accountWheelIndex = 0;
            }
            accountWheel.setCurrentItem(accountWheelIndex);

            panelCache.put(1, accountPanelView);
        }

        panelContainer.removeAllViews();
        panelContainer.addView(accountPanelView, panelParams);
    }

    /**
     * 显示账户选择面板
     */
    public final void showAccountSelector() {
        // Same toggle rule as the date row: clicking the account row with its panel open just
        // closes the panel.
        final int clickedViewId = R.id.invest_account_ly;
        hideSoftInput();

        if (panelShown) {
            closePanelFor(clickedViewId);

            if (selectedViewId != clickedViewId) {
                showAccountPanel();
                openPanelFor(clickedViewId);
            }
        } else {
            showAccountPanel();
            openPanelFor(clickedViewId);
        }
        selectedViewId = clickedViewId;
    }

    /**
     * Returns the balance of the account summary for the id, or 0 when no summary is found.
     */
    public static double fetchNetValue(long accountId) {
        double value = 0;

        AccountSummary accountViewModel = BookServiceHolder.getDefault()
                .getAccountFundService()
                .queryByBookId(accountId, false);

        if (accountViewModel != null) {
            value = accountViewModel.getBalance().doubleValue();
        }

        return value;
    }

    /**
     * Logs its own click event in create mode, then saves without starting a new entry.
     */
    public void saveFromMenu() {
        if (isCreateMode()) {
            EventTracker6.logClickEvent("基金卖出_右上角保存");
        }
        saveTrade(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The OK tab only closes the panel; the edit tab acts only while the account row is
        // selected, opening account creation with request code 4.
        if (id == R.id.tab_ok_btn) {
            closePanelFor(R.id.tab_ok_btn);
        } else if (id == R.id.tab_edit_btn) {
            clickedViewId = selectedViewId;
            if (clickedViewId == R.id.invest_account_ly) {
                Intent intent = TransActivityNavHelper.createAccountIntent(hostActivity);
                startActivityForResult(intent, 4);
            }
        } else if (id == R.id.invest_amount_btn || id == R.id.invest_rate_btn || id == R.id.invest_shares_btn) {
            openDigitPanel((Button) v);
        } else if (id == R.id.net_asset_btn) {
            // For funds marked by isFundCodeValid the unit value is fixed at 1.0, so an error
            // dialog takes the keypad's place.
            if (isFundCodeValid()) {
                showErrorDialog(BaseApplication.context.getString(R.string.trans_common_res_id_644));
            } else {
                openDigitPanel((Button) v);
            }
        } else if (id == R.id.invest_date_ly) {
            showPanelFor(R.id.invest_date_ly);
        } else if (id == R.id.memo_et) {
            switchSelection(R.id.memo_et);
        } else if (id == R.id.invest_account_ly) {
            showAccountSelector();
        } else if (id == R.id.memo_tv) {
            // Opens the memo editor with request code 1, passing the fund name, the amount with a
            // currency symbol, the current memo and whether a new trade is being added.
            Intent intent = new Intent(hostActivity, TransactionMemoEditActivity.class);
            intent.putExtra("leftInfo", nameText.getText().toString());
            intent.putExtra("rightInfo", BaseApplication.context.getString(R.string.trans_common_res_id_247) + MoneyFormatUtil.currencySymbol("") + amountButton.getText().toString());
            intent.putExtra("memo", memo);
            if (isCreateMode()) {
                intent.putExtra("mIsAddTransMode", true);
            }
            else {
                intent.putExtra("mIsAddTransMode", false);
            }
            startActivityForResult(intent, 1);
        } else if (id == R.id.invest_info_ly) {
            // Any open panel is closed before the fund search opens with search type 2 and request
            // code 3.
            closePanelFor(selectedViewId);
            // 基金搜索界面
            Intent intent = new Intent(getActivity(), SearchInvestActivity.class);
            intent.putExtra("searchType", 2);
            startActivityForResult(intent, 3);
        } else if (id == R.id.save_btn) {
            if (isCreateMode()) {
                EventTracker6.logClickEvent("基金卖出_底部保存");
            }
            saveTrade(false);
        } else if (id == R.id.save_and_new_btn) {
            // 编辑模式下删除交易
            if (isEditMode()) {
                confirmDelete();
            } else {
                if (isCreateMode()) {
                    EventTracker6.logClickEvent("基金卖出_再记一笔");
                }
                saveTrade(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logDebug(TAG, "onActivityResult()");
        // Request 1 returns an edited memo, request 4 follows account creation and refreshes
        // accounts whatever the result code, request 3 returns a picked fund; other codes go to
        // the superclass.
        if (requestCode == 1) {// 更新memoEdit
            if (resultCode == Activity.RESULT_OK) {
                memo = data.getStringExtra("memo");
                updateMemoVisibility();
                setMemoText(memo);
            }
        } else if (requestCode == 4) {
            if (clickedViewId == R.id.invest_account_ly) {
                refreshAccountSelection();
            }
        } else if (requestCode == 3) {// 搜索完毕，返回基金code
            if (resultCode == Activity.RESULT_OK) {
                String selectCode = data.getStringExtra("selectCode");
                if (!TextUtils.isEmpty(selectCode)) {
                    // The picked code is looked up again and nothing changes if no item is found;
                    // the fund code comes from the item's unit and the name from its code.
                    PriceQuote fundComposite = ServiceManager.getInstance().getFundService().findItem(selectCode);
                    if (fundComposite == null) {
                        return;
                    }

                    // 基金code
                    this.fundCode = fundComposite.getUnit();
                    // 基金名称
                    this.fundName = fundComposite.getCode();
                    this.fundType = fundComposite.getPrecision();
                    // For such funds the unit value is pinned to 1.0 at once; the memo,
                    // availability and quote are then reloaded for the new fund.
                    if (isFundCodeValid()) {
                        netAssetValue = 1.0;

                        netAssetButton.setText(String.format("%.4f", 1.00));
                    }

                    updateMemoFromFund();

                    refreshFundData();
                    loadFundData();
                }
            }
            // Request 3 returns here without calling the superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a message with a single button that only closes the dialog.
     */
    public final void showErrorDialog(String message) {
        TextContentDialog.Builder builder = new TextContentDialog.Builder(getActivity());
        builder.setTitle(BaseApplication.context.getString(R.string.trans_common_res_id_252));
        builder.setMessage(message);
        builder.setPositiveButtonText(BaseApplication.context.getString(R.string.trans_common_res_id_642),
                null);
        builder.create();
        builder.show();
    }

    /**
     * 读取摘要输入
     */
    public final String getMemoInput() {
        // Reads from the view that updateMemoVisibility shows under the same setting.
        if (AppPreferences.isNewMemoMode()) {
            return memoText2.getText().toString();
        }
        return memoEdit.getText().toString();
    }

    public final void setMemoText(String memo) {
        memoText2.setText(memo);
        memoEdit.setText(memo);
    }

    @Override
    public String[] getSupportedKeys() {
        // Event keys this observer is given through onReceive2.
        return new String[] { "addAccount", "updateAccount", "deleteAccount", "addTransaction", "fundTradeADD", "fundTradeUpdate",
                "fundTradeDelete" };
    }

    @Override
    public void onReceive2(String key, Bundle args) {
        // Fund trade events only need availability and amounts refreshed; all other keys are
        // account or transaction changes, which reload and reselect accounts.
        if (key.equals("fundTradeADD") || key.equals("fundTradeUpdate")
                || key.equals("fundTradeDelete")) {
            refreshFundData();
        } else {
            refreshAccountSelection();
        }
    }

    public final void bindClickListeners() {
        investInfoLayout.setOnClickListener(this);
        amountButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        sharesButton.setOnClickListener(this);
        netAssetButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        memoEdit.setOnClickListener(this);
        memoText2.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveAndNewButton.setOnClickListener(this);

        tabEditButton.setOnClickListener(this);
        tabOkButton.setOnClickListener(this);

        // Only these three buttons have text watchers; amountButton has none, so recalcAmount
        // writing it does not re-enter afterTextChanged.
        sharesButton.addTextChangedListener(this);
        rateButton.addTextChangedListener(this);
        netAssetButton.addTextChangedListener(this);
    }

    /**
     * Sets up a new sale: a fixed default fund code when none was passed, the account from the
     * argument id, fundType from the config version or the fund item's precision, zero amounts,
     * unit value and adjust ratio 1.0, time now, and an empty record for validateAndFillTrade to
     * fill. For other trade types nothing is set and fundTrans stays null, so validation fails.
     */
    public final void initDefaultFund() {
        if (isSellType()) {
            ItemRepository ItemService = ServiceManager.getInstance().getFundService();
            // 默认基金代码
            if (TextUtils.isEmpty(fundCode)) {
                fundCode = "000198";
            }
            if (accountId != 0) {
                selectedAccount = ServiceRegistry.getDefault().getAccountService()
                        .getAccountByIdOptional(accountId, false);
            }
            // 基金类型
            fundType = InvestConfigHelper.getInvestVersion();
            PriceQuote composite = ItemService.findItem(fundCode);
            if (composite != null) {
                fundName = composite.getCode();
                fundType = composite.getPrecision();
            }

            shares = 0.00;
            feeRate = 0;
            sellShares = 0.00;
            netAssetValue = 1.00;
            adjustRatio = 1.00;
            tradeDate = DateUtil.now();
            fundTrans = new FundTransactionRecord();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reacts only to the value being typed, chosen by selectedViewId, so text set by code on
        // the other watched buttons is ignored.
        if (selectedViewId == R.id.invest_shares_btn) {
            sellShares = MoneyFormatUtil.parseRounded(sharesButton.getText().toString(), 2);
            recalcAmount();
        } else if (selectedViewId == R.id.invest_rate_btn) {
            // The rate is typed as a percentage: 0.50 becomes 0.005. A value of 100 or more is
            // refused with a dialog and the old rate is written back; that write re-enters this
            // method with the old value, which is then accepted.
            double rate = MoneyFormatUtil.parseRounded(rateButton.getText().toString(), 2) / 100;
            if (rate >= 1.00) {
                showErrorDialog(BaseApplication.context.getString(R.string.trans_common_res_id_683));
                // 恢复原费率
                rateButton.setText(String.format("%.2f", feeRate * 100));
            } else {
                feeRate = rate;
            }
            recalcAmount();
        } else if (selectedViewId == R.id.net_asset_btn) {
            // Unit value is parsed with four decimals, matching how it is shown.
            netAssetValue = MoneyFormatUtil.parseRounded(netAssetButton.getText().toString(), 4);
            recalcAmount();
        }
    }

    /**
     * Clamps rate and units at zero and resets a unit value at or below zero to 1.0, then rebuilds
     * the amount: 100 units at rate 0.005 and value 1.2345 give 100 × 0.995 × 1.2345 = 122.83275,
     * rounded to 122.83 and shown on the amount button.
     */
    public final void recalcAmount() {
        if (feeRate < 0.0) {
            feeRate = 0.0;
        }

        if (netAssetValue <= 0.0) {
            netAssetValue = 1.0;
        }

        if (sellShares < 0.0) {
            sellShares = 0.0;
        }

        // 卖出金额 = 份额 × (1 - 费率) × 净值
        shares = sellShares * (1 - feeRate) * netAssetValue;

        shares = MoneyFormatUtil.roundToScale(shares, 2);

        String currencyDouble = String.format("%.2f", shares);
        amountButton.setText(currencyDouble);
    }

}
