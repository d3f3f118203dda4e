/*
 * Runs the screen for recording a stock buy or sell, either as a new record or as an edit of a
 * saved one chosen by a transId argument. onCreate reads the arguments into mode and scene.
 * onActivityCreated binds the views and loads either the saved transaction or defaults into the
 * numeric fields. It then starts background tasks that pick the account, compute the available
 * quantity and the rate, and fetch a price quote. Quantity, rate and price are typed on a shared
 * bottom panel whose text changes feed recalculateAmount, which derives fees and the amount. On
 * save, fillTransaction validates and copies the fields into the transaction, and SaveTransTask
 * writes it through one of two storage paths chosen by InvestConfigHelper.
 */
package com.beltezo.biz.investment.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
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
import unnamed.StockAccountItem;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookRecord2;
import unnamed.BookServiceHolder;
import unnamed.CommonUtil;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.FundRecord;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.LogHelper;
import unnamed.MediaTrack;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PriceBar;
import unnamed.ProgressDialog2;
import unnamed.RecordSelector;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.StockInvestmentCalculator;
import unnamed.StockService;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransactionMapper;

/**
 * 股票买入、卖出记账界面
 */
public class StockTradeFragment extends BaseObserverFragment implements View.OnClickListener, TextWatcher {
    /**
     * Row views bound in bindViews; they must be found in the inflated layout before bindListeners
     * or refreshViews run, since both use them without null checks.
     */
    public LinearLayout infoLayout;
    public TextView codeView;//股票代码
    public TextView nameView;//股票名称
    public TextView quantityInfoView;
    public LinearLayout amountRow; //金额
    public Button amountButton;
    public LinearLayout accountRow; //账户
    public TextView accountView;
    public LinearLayout rateRow; //费率
    public CostButton rateButton;
    public LinearLayout quantityRow; //股票数量
    public Button quantityButton;
    public LinearLayout priceRow; //净值
    public Button priceButton;
    public LinearLayout dateRow; //日期
    public TextView dateView;
    public EditText memoEdit;//备注
    public TextView memoView;//备注
    public Button saveButton;
    public Button saveAndNewButton; // 保存并新建
    public LinearLayout panelLayout; //选项面板
    public LinearLayout panelContainer;
    public RelativeLayout panelControl; //控制栏
    /**
     * tabOkButton closes any open panel; tabEditButton is shown only for the account panel and
     * launches account creation.
     */
    public Button tabOkButton;
    public Button tabEditButton;
    //Panel View
    public WheelView accountWheel; //账户选择
    public LinearLayout accountPanel;
    /**
     * Keypad inside the cached digit panel; it stays null until a numeric field is first opened,
     * which is why hidePanel and fillTransaction check it.
     */
    public CurrencyRateInputPanel digitPanel;
    //panels view and params
    public SparseArray<View> panelViews = new SparseArray<View>(10);
    public LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    public Animation slideInAnim;
    public Animation slideOutAnim;
    /**
     * Holds currentPanel at the moment tabEditButton launches another screen, so onActivityResult
     * can tell whether the request came from the account panel.
     */
    public int returnPanel;
    /**
     * View id of the field whose panel was last targeted; it stays 0 until the first selection,
     * and afterTextChanged uses it to decide which field the edited text belongs to.
     */
    public int currentPanel;
    /**
     * True while the panel area is visible; the toggle methods combine it with currentPanel to
     * decide whether a tap closes, switches or opens a panel.
     */
    public boolean panelShown;
    //Data
    public AccountSelectAdapter accountAdapter;
    /**
     * 金额默认为0.00
     */
    public double amount = 0.00;
    /**
     * 费率默认为0.0000
     */
    public double rate = 0.0000;
    /**
     * 数量默认为0
     */
    public double quantity;
    /**
     * 印花税
     */
    public double tax;
    /**
     * 总费用
     */
    public double totalFee;
    /**
     * 净值默认为0.0000
     */
    public double price;
    /**
     * Transaction time, set to DateUtil.now for a new record and replaced by the date picker; it
     * also picks the day whose quote DataLoadTask requests.
     */
    public long transDate;
    /**
     * Position of account in accountList as last chosen on the wheel; a -1 from indexOf is mapped
     * to 0 before use.
     */
    public int accountIndex;
    public String memo = "";
    /**
     * Holding left for the chosen stock and account, filled by RefreshTask only for a sale;
     * fillTransaction refuses a sale above it.
     */
    public double availableQuantity = 0;
    public List<AccountVo> accountList;
    public AccountVo account;
    public String stockCode;
    public String stockName;
    /**
     * A stockType of 1 makes recalculateAmount add a quantity-based charge; any other value adds
     * none.
     */
    public int stockType;
    /**
     * Set once in onCreate: 2 when the transId argument is non-zero, otherwise 1.
     */
    public int mode; // 1 添加模式，2 编辑模式
    //InvestmentRecord
    public StockTransactionRecord transaction;
    /**
     * Copy of InvestConfigHelper.isInvestFunctionEnabled taken in initState; refreshRate reads
     * this copy, while load, save and delete query the helper each time.
     */
    public boolean fundMode;
    // 0 买入，1 卖出
    public int scene = 0;
    /**
     * Cleared when a stock code is passed in or a saved record is edited, so the stock info row
     * ignores taps and the stock cannot be changed.
     */
    public boolean infoClickable = true;
    /**
     * Optional holdingId argument; when non-zero, fillTransaction passes it through
     * setStockAccountId, otherwise the record's value is left as is.
     */
    public long holdingId = 0;

    /**
     * Optional accountId argument that preselects the account for a new record in
     * loadDefaultValues; 0 means none was given.
     */
    public long accountId = 0;
    /**
     * 需要编辑的交易id
     */
    public long transId;

    /**
     * Reads the account's stock summary and returns its subscriptionRate, or 0.0 when the service
     * has no summary for the id; refreshRate uses this value directly as the fee rate in fund
     * mode.
     */
    public static double queryNetValueOf(long accountId) {
        StockAccountItem summary = BookServiceHolder.getDefault().getAccountStockService().getAccountItem(accountId, false);
        if (summary != null) {
            return summary.subscriptionRate.doubleValue();
        }
        return 0.0;
    }

    /**
     * Events this observer fragment subscribes to; onReceive2 receives one of these names.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addAccount", "updateAccount", "deleteAccount", "addTransaction"};
    }

    /**
     * A new transaction can change holdings, so it reruns RefreshTask; the three account events
     * only rebuild the account list and selection.
     */
    @Override
    public void onReceive2(String event, Bundle eventArgs) {
        if (event.equals("addTransaction")) {
            refreshData();
        } else {
            reloadAccountSelection();
        }
    }

    /**
     * Must run before every other setup step, since all later methods use these fields; the casts
     * assume the layout inflated in onCreateView.
     */
    public final void bindViews() {
        infoLayout = (LinearLayout)findView(R.id.invest_info_ly);
        codeView = (TextView)findView(R.id.invest_code_tv);
        nameView = (TextView)findView(R.id.invest_name_tv);
        quantityInfoView= (TextView)findView(R.id.invest_quantity_info_tv);
        amountRow = (LinearLayout)findView(R.id.invest_amount_ly);
        amountButton = (Button)findView(R.id.invest_amount_btn);
        accountRow = (LinearLayout)findView(R.id.invest_account_ly);
        accountView = (TextView)findView(R.id.invest_account_tv);
        rateRow = (LinearLayout)findView(R.id.invest_rate_ly);
        rateButton = (CostButton)findView(R.id.invest_rate_btn);
        quantityRow = (LinearLayout)findView(R.id.invest_quantity_ly);
        quantityButton = (Button)findView(R.id.invest_quantity_btn);
        priceRow = (LinearLayout)findView(R.id.invest_price_ly);
        priceButton = (Button)findView(R.id.invest_price_btn);
        dateRow = (LinearLayout)findView(R.id.invest_date_ly);
        dateView = (TextView)findView(R.id.invest_date_tv);
        memoEdit = (EditText)findView(R.id.memo_et);
        memoView = (TextView)findView(R.id.memo_tv);
        saveButton = (Button)findView(R.id.save_btn);
        saveAndNewButton = (Button)findView(R.id.save_and_new_btn);
        panelLayout = (LinearLayout)findView(R.id.panel_ly);
        panelControl = (RelativeLayout)findView(R.id.panel_control_rl);
        tabEditButton = (Button)findView(R.id.tab_edit_btn);
        tabOkButton = (Button)findView(R.id.tab_ok_btn);
        panelContainer = (LinearLayout)findView(R.id.panel_wheel_view_container_ly);
    }

    /**
     * 存入内存
     */
    public final void loadAccounts() {
        // Replaces accountList with the accounts under the group cached with id 25. If that group
        // is not cached, it logs and returns, leaving accountList as it was, which is null on a
        // first call.
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();

        // 投资账户组
        AccountGroupVo avo = AccountGroupCache.getVo(25L);
        if (avo == null) {
            LogHelper.logDetailed("", "trans", "StockTradeFragment",
                    "loadAccountList, e: failed to load touzi account group list");
            return;
        }
        accountList = accountService.listAccountsForParent(avo.getId(), false);
        // An empty group still gets one default account, so the wheel has an item and get(0) in
        // RefreshTask and reloadAccountSelection finds an element.
        if (accountList.isEmpty()) {
            accountList.add(AccountVo.createDefault());
        }
    }

    /**
     * A single handler, onClick, serves every row and button and dispatches by view id. Only
     * quantity, rate and price get text watchers, so the amount text set by recalculateAmount does
     * not feed back into afterTextChanged.
     */
    public final void bindListeners() {
        infoLayout.setOnClickListener(this);
        amountButton.setOnClickListener(this);
        accountRow.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        quantityButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);
        dateRow.setOnClickListener(this);
        memoEdit.setOnClickListener(this);
        memoView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveAndNewButton.setOnClickListener(this);
        tabEditButton.setOnClickListener(this);
        tabOkButton.setOnClickListener(this);
        quantityButton.addTextChangedListener(this);
        rateButton.addTextChangedListener(this);
        priceButton.addTextChangedListener(this);
    }

    /**
     * Loaded before refreshData in onActivityCreated, because RefreshTask may open the quantity
     * panel and showPanel starts slideInAnim.
     */
    public final void loadAnimations() {
        slideInAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_up_in);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_down_out);
    }

    /**
     * Edit mode loads the saved record and locks the stock row; add mode fills defaults.
     * infoClickable may already be false from a code argument in onCreate, so the lock is applied
     * after either branch.
     */
    public final void initState() {
        fundMode = InvestConfigHelper.isInvestFunctionEnabled();
        if (isEditMode()) {
            loadTransaction();
            infoClickable = false;
        } else {
            loadDefaultValues();
        }
        if (!infoClickable) {
            infoLayout.setClickable(false);
        }
    }

    /**
     * The record comes from one of two services depending on the invest setting; if the result is
     * null, every field keeps its default and transaction stays null.
     */
    public final void loadTransaction() {
        if (InvestConfigHelper.isInvestFunctionEnabled()) {
            transaction = TransactionMapper.convertStockTransaction(
                    BookServiceHolder.getDefault().getInvestStockRecordService().findById(transId));
        } else {
            transaction = BookServiceHolder.getDefault().getStockTransactionService().getStockTrade(transId);
        }
        if (transaction != null) {
            MediaTrack media = null;
            stockCode = transaction.getStockCode();
            // The stock list lookup fills only the name and type; for an unknown code the name
            // stays unset and the type keeps 0, so no quantity-based charge applies.
            if (stockCode != null) {
                media = ServiceManager.getInstance().getStockService().findStockByCode(stockCode);
            }

            if (media != null) {
                stockName = media.getUrl();
                stockType = media.getType();
            }
            // The getters below mirror the setters in fillTransaction: amount through getPrice,
            // quantity through getCommission, price through getStampTax, total fee through
            // getCashAmount and account id through getCreateTime.
            amount = transaction.getPrice();

            quantity = transaction.getCommission();
            tax = transaction.getCostBasis();
            totalFee = transaction.getCashAmount();
            price = transaction.getStampTax();
            // A non-positive saved price becomes 1.0, the same start value loadDefaultValues uses,
            // so refreshRate can divide by quantity times price instead of falling back to rate 0.
            if (price <= 0) {
                price = 1.0; //设置最小值
            }
            transDate = transaction.getOwnerId();
            memo = transaction.getRemark();
            // The account is looked up by the id stored through setCreateTime; if the lookup
            // yields null, RefreshTask falls back to the first listed account.
            account = ServiceRegistry.getDefault().getAccountService().getAccountByIdOptional(transaction.getCreateTime(),
                    false);
        }
    }

    /**
     * UI上更新备忘录
     */
    public final void updateMemoVisibility() {
        // Only one memo widget is visible at a time, and getMemoText reads that same one; setMemo
        // writes both, so switching mode still shows the current text.
        if (AppPreferences.isNewMemoMode()) {
            memoEdit.setVisibility(View.GONE);
            memoView.setVisibility(View.VISIBLE);
        } else {
            memoEdit.setVisibility(View.VISIBLE);
            memoView.setVisibility(View.GONE);
        }
    }

    public final void setupWheel(WheelView wheel) {
        //设置wheel的样式
        wheel.setVisibleItems(5);
    }

    /**
     * Pushes the loaded fields into the views once, after initState. bindListeners has already
     * run, so these setText calls reach afterTextChanged, but with currentPanel still 0 no branch
     * matches and the fields are not re-parsed.
     */
    public final void refreshViews() {
        if (!TextUtils.isEmpty(stockCode)) {
            codeView.setText(stockCode);
        }

        if (!TextUtils.isEmpty(stockName)) {
            nameView.setText(stockName);
        }

        if (isBuy()) {
            quantityButton.setTextColor(getActivity().getResources().getColorStateList(
                    R.color.account_trans_text_color_payout));
            //不可用股票暂不显示
            quantityInfoView.setVisibility(View.GONE);
        } else {
            quantityButton.setTextColor(getActivity().getResources().getColorStateList(
                    R.color.account_trans_text_color_income));
            //不可用股数，仅卖出时显示
            quantityInfoView.setVisibility(View.VISIBLE);
        }
        // A fixed placeholder label, shown until RefreshTask's onPostExecute writes the chosen
        // account's name.
        accountView.setText(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165));
        amountButton.setText(String.format("%.2f", amount));
        rateButton.setScale(4);
        // rate is held as a fraction and shown as a percentage with four decimals; for example,
        // 0.00025 appears as 0.0250.
        rateButton.setText(String.format("%.4f", rate * 100));
        quantityButton.setText(String.format("%.2f", quantity));
        priceButton.setText(String.format("%.4f", price));
        // The adapter is created here, but it only receives accountList when the account panel is
        // first built or the list is reloaded.
        accountAdapter = new AccountSelectAdapter(hostActivity,
                R.layout.add_trans_wheelview_simple_item_gravity_center);
        if (AppPreferences.isTransTimeEnabled()) {//判断是否开启交易时间设置
            dateView.setText(DateUtil.formatDateTimeMinute(transDate));
        } else {
            dateView.setText(DateUtil.formatDate(transDate));
        }
        // In edit mode the save-and-new button becomes a delete button, and onClick routes its
        // taps to onDeleteClicked instead of submitSave.
        if (isEditMode()) { //编辑模式
            saveAndNewButton.setEnabled(true);
            saveAndNewButton.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_delete));
            saveAndNewButton.setTextColor(Color.parseColor("#cd3501"));
            saveAndNewButton.setBackgroundResource(R.drawable.white_color_btn_bg);
        }
        updateMemoVisibility();
        // A saved memo is kept as is; an empty one gets the default text, which fillDefaultMemo
        // only produces in add mode with a known stock name.
        if (TextUtils.isEmpty(memo)) {
            fillDefaultMemo();
        } else {
            setMemo(memo);
        }
    }

    /**
     * scene comes from the scence argument. A value other than 0 or 1 is neither buy nor sell:
     * branches that test isBuy alone treat it as a sale, while recalculateAmount leaves the amount
     * untouched.
     */
    public final boolean isBuy() {
        return scene == 0;
    }

    public final boolean isSell() {
        return 1 == scene;
    }

    /**
     * mode is assigned only in onCreate, so add and edit do not change during the fragment's life.
     */
    public final boolean isAddMode() {
        return 1 == mode;
    }

    public final boolean isEditMode() {
        return 2 == mode;
    }

    /**
     * Builds the account wheel once and caches it under key 1; later calls only re-add the cached
     * view. The start position is the current account's index, or 0 when it is not in the list,
     * for example while account is still null.
     */
    public void showAccountPanel() {
        accountPanel = (LinearLayout)panelViews.get(1);
        if (accountPanel == null) {
            //Panel
            accountPanel = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.add_trans_wheelview_account,
                    null);
            accountWheel = (WheelView)accountPanel.findViewById(R.id.account_wv);
            // Each wheel move replaces account and reruns RefreshTask silently, so the available
            // quantity and, in fund mode, the rate follow the new account without popping up the
            // keypad.
            accountWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    accountIndex = newValue;
                    account = accountList.get(accountIndex);
                    accountView.setText(account.getNameAndCurrencyType());

                    // 更新账户变动对于投资类型的影响
                    new RefreshTask(true).execute();
                }
            });
            setupWheel(accountWheel);
            accountAdapter.setData(accountList);
            accountWheel.setViewAdapter(accountAdapter);
            accountIndex = accountList.indexOf(account);
            if (accountIndex == -1) {
                accountIndex = 0;
            }
            accountWheel.setCurrentItem(accountIndex);
            panelViews.put(1, accountPanel);
        }
        panelContainer.removeAllViews();
        panelContainer.addView(accountPanel, panelParams);
    }

    /**
     * The picker is created once, with transDate as it stands at the first opening, and cached
     * under key 3; changes come back through DateChangeListener.
     */
    public final void showDatePanel() {
        WheelDatePicker datePicker = (WheelDatePicker)panelViews.get(3);
        if (datePicker == null) {
            datePicker = new WheelDatePicker(getActivity(), AppPreferences.isTransTimeEnabled());
            DatePartsUtils.DateFields dps = DatePartsUtils.split(transDate);
            datePicker.setDate(dps.getYear(), dps.getMonth(), dps.getDay(), dps.getHour(),
                    dps.getMinute(), dps.getSecond(), dps.getMillisecond(), new DateChangeListener());
            panelViews.put(3, datePicker);
        }
        panelContainer.removeAllViews();
        panelContainer.addView(datePicker, panelParams);
    }

    @SuppressLint("InflateParams")
    public final void showDigitPanel(Button source) {
        LinearLayout digitPanelView = (LinearLayout)panelViews.get(2);
        if (digitPanelView == null) {
            digitPanelView = (LinearLayout)LayoutInflater.from(getActivity())
                    .inflate(R.layout.add_trans_digit_input_panel, null);
            digitPanel = (CurrencyRateInputPanel)digitPanelView.findViewById(R.id.cost_digit_keypad);
            digitPanel.hideTypeTabs();
            digitPanel.disableNegative();
            if (isEditMode()) {
                digitPanel.setClearDigitInput(true);
            }
            panelViews.put(2, digitPanelView);
        }
        if (digitPanel == null) {
            digitPanel = (CurrencyRateInputPanel)digitPanelView.findViewById(R.id.cost_digit_keypad);
        }
        digitPanel.setNumberBtn(source, false);
        digitPanel.setOnDigitInputFinishListener(new CurrencyRateInputPanel.OnDigitInputFinishListener() {
            @Override
            public void onFinish(String value) {
                hidePanel(0);
            }
        });
        digitPanel.setClearDigitInput(true);
        panelContainer.removeAllViews();
        panelContainer.addView(digitPanelView, panelParams);
    }

    /**
     * Tapping the date row while its own panel is open closes it; tapping it while another panel
     * is open swaps panels. currentPanel is assigned last, because hidePanel resets the previous
     * field's background through it.
     */
    public final void switchToDatePanel(int id) {
        hideKeyboard();
        if (panelShown) {
            hidePanel(id);
            if (currentPanel != id) {
                showDatePanel();
                showPanel(id);
            } else {
                dateRow.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            }
        } else {
            showDatePanel();
            showPanel(id);
        }
        currentPanel = id;
    }

    /**
     * Hides the soft keyboard only when the memo field holds it, so opening a panel does not leave
     * the keyboard over the panel.
     */
    public final void hideKeyboard() {
        InputMethodManager input = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null && memoEdit != null && input.isActive(memoEdit)) {
            input.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Follows the same toggle rule as the date row: the same button closes its panel, another
     * button switches to it, and a closed panel opens. For example, with the quantity panel open,
     * tapping price hides quantity, points the keypad at price and shows it.
     */
    public final void toggleDigitPanel(Button source) {
        int source_id = source.getId();
        hideKeyboard();
        if (panelShown) {
            hidePanel(source_id);
            if (currentPanel != source_id) {
                showDigitPanel(source);
                showPanel(source_id);
            }
        } else {
            showDigitPanel(source);
            showPanel(source_id);
        }
        currentPanel = source.getId();
    }

    /**
     * Closes any open panel and makes id current without opening anything; the memo field and
     * resetForm use this.
     */
    public final void setPanelTarget(int id) {
        if (panelShown) {
            hidePanel(id);
        }
        currentPanel = id;
    }

    /**
     * The branch is chosen by currentPanel, not by the argument, so this must run before
     * currentPanel is set to the new target; otherwise the previous row would keep its pressed
     * background.
     */
    public final void resetPanelBackground(int id) {
        if (currentPanel == R.id.invest_amount_btn) {
            amountRow.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (currentPanel == R.id.invest_account_ly) {
            accountRow.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
        } else if (currentPanel == R.id.invest_rate_btn) {
            rateRow.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (currentPanel == R.id.invest_quantity_btn) {
            quantityRow.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (currentPanel == R.id.invest_price_btn) {
            priceRow.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        } else if (currentPanel == R.id.invest_date_ly) {
            dateRow.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            tabEditButton.setVisibility(View.GONE);
        }
    }

    /**
     * The hide animation starts only when the panel area was visible, so repeated calls do not
     * replay it; panelShown is cleared in every case.
     */
    public final void hidePanel(int id) {
        if (digitPanel != null) {
            digitPanel.getDisplayValue();
        }
        resetPanelBackground(id);
        panelControl.setVisibility(View.GONE);
        if (panelLayout.getVisibility() != View.GONE) {
            panelLayout.setVisibility(View.GONE);
            panelLayout.startAnimation(slideOutAnim);
        }
        panelShown = false;
    }

    /**
     * Marks the matching row as pressed and decides the edit tab: it is shown only for the account
     * row, and never when CommonUtil.isFeatureEnabled is true. An id that matches no row leaves
     * the tab as it was.
     */
    public final void showPanel(int id) {
        if (id == R.id.invest_amount_btn) {
            amountRow.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (id == R.id.invest_account_ly) {
            accountRow.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.invest_rate_btn) {
            rateRow.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (id == R.id.invest_quantity_btn) {
            quantityRow.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (id == R.id.invest_price_btn) {
            priceRow.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        } else if (id == R.id.invest_date_ly) {
            dateRow.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            tabEditButton.setVisibility(View.GONE);
        }
        if (CommonUtil.isFeatureEnabled()) {
            tabEditButton.setVisibility(View.GONE);
        }
        panelControl.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.setAnimation(slideInAnim);
        panelLayout.startAnimation(slideInAnim);
        panelShown = true;
    }

    /**
     * Logs a click event only for new records, then saves and closes the screen without starting
     * another entry.
     */
    public void onSaveClicked() {
        if (isAddMode()) {
            if (isBuy()) {
                EventTracker6.logClickEvent("添加股票_右上角保存");
            } else if (isSell()) {
                EventTracker6.logClickEvent("卖出股票_右上角保存");
            }
        }
        submitSave(false);
    }

    /**
     * transId 0 means there is no saved record, so nothing is offered for deletion.
     */
    public final void onDeleteClicked() {
        if (transId != 0) {
            showDeleteDialog();
        }
    }

    public final String getMemoText() {
        String memoText = "";
        if (AppPreferences.isNewMemoMode()) {
            memoText = memoView.getText().toString();
        } else {
            memoText = memoEdit.getText().toString();
        }
        return memoText;
    }

    /**
     * Negative inputs are clamped to 0. The base is quantity times price and the fee is rate times
     * base, both rounded to cents, with a floor of 5 once quantity is positive. Example: quantity
     * 1000, price 10.0, rate 0.0003, type 1 gives base 10000.00, fee 3.00 raised to 5 and tax
     * 0.60. A buy gives a total fee of 5.60 and an amount of 10005.60. A sale adds 0.001 of the
     * base (10.00), giving a total fee of 15.60 and an amount of 9984.40.
     */
    public final void recalculateAmount() {
        if (rate < 0) {
            rate = 0.0000;
        }

        if (price < 0) {
            price = 0.0000;
        }
        if (quantity < 0) {
            quantity = 0;
        }

        double baseAmount = MoneyFormatUtil.roundToScale(quantity * price, 2);
        double fee = MoneyFormatUtil.roundToScale(rate * baseAmount, 2);

        // With quantity 0 the fee keeps its computed value, which is 0 for a zero base, so an
        // empty form shows an amount of 0.0.
        if (quantity > 0 && fee < 5.0) {
            fee = 5;
        }
        // 类型为1的股票按数量另计费用
        if (stockType == 1) {
            tax = MoneyFormatUtil.roundToScale(quantity * 0.0006, 2);
        } else {
            tax = 0.00;
        }

        if (isBuy()) {
            totalFee = tax + fee;
            amount = baseAmount + totalFee;
        } else if (isSell()) {
            //印花税卖出后收取
            totalFee = MoneyFormatUtil.roundToScale(baseAmount * 0.001, 2) + fee + tax;
            amount = baseAmount - totalFee;
        }
        amount = MoneyFormatUtil.roundToScale(amount, 2);
        // String.valueOf drops trailing zeros, so 10005.60 shows as 10005.6, not in the
        // two-decimal form refreshViews uses; fillTransaction later parses whatever text is here.
        amountButton.setText(String.valueOf(amount));
    }

    /**
     * Runs RefreshTask in non-silent mode, so a new record opens the quantity keypad once loading
     * finishes.
     */
    public final void refreshData() {
        new RefreshTask().execute();
    }

    /**
     * Rebuilds the list after account events or account creation. If the service reports the
     * current id through isAccountDefault, the account is re-read by that id; otherwise the first
     * listed account replaces it, or a default one when the list is empty.
     */
    public void reloadAccountSelection() {
        // 重新加载账户组账户列表
        loadAccounts();
        if (accountWheel != null) {
            //无限旋转
            accountWheel.setCyclic(true);
        }

        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        accountAdapter.setData(accountList);
        if (accountService.isAccountDefault(account.getId())) {
            account = accountService.getAccountByIdOptional(account.getId(), false);
        } else if (!accountList.isEmpty()) {
            account = accountList.get(0);
        } else {
            account = AccountVo.createDefault();
        }

        accountView.setText(account.getNameAndCurrencyType());
        // The wheel position follows the account's place in the list, or 0 if it is absent; the
        // wheel only exists once the account panel has been opened.
        if (!accountList.isEmpty()) {
            int position = accountList.indexOf(account);
            if (position < 0) {
                position = 0;
            }
            if (accountWheel != null) {
                accountWheel.setCurrentItem(position);
            }
        }
    }

    /**
     * Looks up a price for stockCode on transDate and, failing that, the last bar of the general
     * quote list for that code; onPostExecute applies whichever was found to price.
     */
    public class DataLoadTask extends IOAsyncTask<Void, Void, Boolean> {
        public PriceBar quote;

        @Override
        public Boolean doInBackground(Void... params) {
            if (!TextUtils.isEmpty(stockCode)) {
                quote = InvestmentRemoteServiceImpl.getInstance().getStockQuote(stockCode, transDate);
            }

            // 取不到指定日期的行情时，取最近一条行情
            boolean success = true;
            // The fallback returns false even when a bar is found, so the result tells whether the
            // exact date matched; onPostExecute looks only at quote.
            if (quote == null) {
                ArrayList<String> stockCodes = new ArrayList<String>();
                stockCodes.add(stockCode);
                HashMap<String, List<PriceBar>> pricebars = InvestmentRemoteServiceImpl.getInstance().fetchQuotesForStocks(stockCodes);
                if (pricebars != null) {
                    List<PriceBar> list = pricebars.get(stockCode);
                    if (list != null && !list.isEmpty()) {
                        quote = list.get(list.size() - 1);
                    }
                }
                success = false;
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            LogHelper.logDebug("StockTradeFragment", "DataLoadTask#onPostExecute");
            if (quote != null) {
                applyQuote(quote);
            }
        }

        /**
         * price is set directly from the close, so it takes effect even if the watcher does not
         * re-parse it; the button shows two decimals here, against four in refreshViews. The
         * amount is recomputed through afterTextChanged only when price is the current panel.
         */
        public final void applyQuote(PriceBar bar) {
            if (bar != null) {
                price = bar.getClose();
                priceButton.setText(String.format("%.2f", price));
            }
        }
    }

    /**
     * doInBackground reloads accounts, makes sure account is set and, for a sale, computes the
     * available quantity. onPostExecute shows these values, recomputes rate and amount, and in add
     * mode opens the quantity keypad unless silent is set.
     */
    public class RefreshTask extends AsyncBackgroundTask<Void, Void, Void> {

        public boolean silent; // 是否静默模式，即不需要弹出数字输入软键盘

        public RefreshTask() {
            this.silent = false;
        }

        public RefreshTask(boolean silent) {
            this.silent = silent;
        }

        @Override
        public Void doInBackground(Void... params) {
            loadAccounts();
            // After this step account is non-null, so onPostExecute and refreshRate can read its
            // id.
            if (account == null) {
                if (accountList != null && !accountList.isEmpty()) {
                    account = accountList.get(0);
                } else {
                    account = AccountVo.createDefault();
                }
            }

            if (!isBuy()) {//股票卖出时，需计算卖出后剩余股数，买入无剩余股数
                // query available quantity
                if (InvestConfigHelper.isInvestFunctionEnabled()) {
                    if (account != null) {
                        // In fund mode the holding is found by account id and stock code, and
                        // getTotalProfit over its fund id gives the quantity; no holding means 0
                        // available.
                        FundRecord holding = BookServiceHolder.getDefault().getInvestStockHoldService().findByIdAndName(
                                account.getId(), stockCode);
                        if (holding != null) {
                            availableQuantity = StockInvestmentCalculator.getTotalProfit(account.getId(), holding.getFundId(),
                                    -1L);
                        } else {
                            availableQuantity = 0;
                        }
                    }
                } else {
                    // Without fund mode the holding is looked up by stock code alone, not per
                    // account; when none is found, availableQuantity keeps its previous value
                    // instead of being reset.
                    BookRecord2 hm = BookServiceHolder.getDefault().getStockHoldingService().findRecord(stockCode);
                    if (hm != null) {
                        availableQuantity = BookServiceHolder.getDefault().getStockHoldingService().sumRate(hm.getBookId(), -1L, -1L);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            LogHelper.logDebug("StockTradeFragment", "DataLoadTask#onPostExecute");
            if (account != null) {
                accountView.setText(account.getNameAndCurrencyType());
            }

            if (!TextUtils.isEmpty(stockCode)) {
                codeView.setText(stockCode);
            }

            if (!TextUtils.isEmpty(stockName)) {
                nameView.setText(stockName);
            }

            refreshRate(silent);

            // The format receives availableQuantity as a double; the label is refilled on every
            // refresh but is only visible for a sale.
            quantityInfoView.setText(String.format(BaseApplication.application.getString(R.string.StockTradeFragment_res_id_5),
                        availableQuantity));
            if (isAddMode() && !silent) {
                // 设置数量输入
                toggleDigitPanel(quantityButton);
            }
        }

        /**
         * The rate is always a fraction of quantity * price, shown multiplied by 100 with 4
         * decimals, so 0.0003 reads as 0.0300. In fund mode, for a new record or after an account
         * change, it is taken from the account's net value. After an account change in a new
         * record without fund mode, the typed rate is kept. Otherwise it is derived back from the
         * saved fee, e.g. fee 3.0 / (1000 * 10.0) = 0.0003.
         */
        public final void refreshRate(boolean silent) {
            if (fundMode && (isAddMode() || silent)) {
                rate = queryNetValueOf(account.getId());
            } else if (!isAddMode() || !silent) {
                rate = 0.0;
                // transaction is read here in add mode too, where it is the empty record from
                // loadDefaultValues. getTotalAmount is where fillTransaction stores the fee
                // computed from quantity, price and rate; getTransferFee is read only when that
                // value is 0.
                double costValue = transaction.getTotalAmount();
                if (costValue == 0) {
                    costValue = transaction.getTransferFee();
                }
                if (quantity != 0 && price != 0) {
                    rate = costValue / (quantity * price);
                }
            }

            // recalculateAmount then brings tax, total fee and amount in line with the new rate.
            rateButton.setText(String.format("%.4f", rate * 100));
            recalculateAmount();
        }
    }

    /**
     * Uses the old transDate as the base for combine and replaces it only after updating the
     * label. With the network available, it asks for a quote for the new day, which loadStockQuote
     * does only for new records.
     */
    public class DateChangeListener implements WheelDatePicker.OnDateChangedListener {

        @Override
        public void onDateChanged(WheelDatePicker view, int year,
                                  int month, int day, int hour,
                                  int min, int sec, int mil) {
            LogHelper.logDebug("StockTradeFragment", "" + year + "年 " + (month + 1) + "月  " + day + "日" + hour + "时" + min
                        + "分" + sec + "秒" + mil + "毫秒");
            long time;
            time = DatePartsUtils.combine(transDate, year, month, day, hour, min, sec, mil);
            if (AppPreferences.isTransTimeEnabled()) {
                dateView.setText(DateUtil.formatDateTimeMinute(time));
            } else {
                dateView.setText(DateUtil.formatDate(time));
            }
            transDate = time;
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                loadStockQuote();
            }
        }
    }

    /**
     * Quotes are fetched only for new records, so editing a saved trade never overwrites its
     * stored price.
     */
    public final void loadStockQuote() {
        if (isAddMode()) {
            new DataLoadTask().execute();
        }
    }

    /**
     * Order matters here: views come before listeners, and state before refreshViews so loaded
     * values are shown. Animations come before refreshData, whose result may open a panel. The
     * quote task starts last and may overwrite price when it returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        bindListeners();
        initState();
        refreshViews();
        loadAnimations();
        refreshData();
        loadStockQuote();
        if (isAddMode() && isBuy()) {
            EventTracker6.logView("添加股票_首页");
        }
    }

    /**
     * Reads the arguments before any view exists. mode is derived only from transId, so a code
     * argument alone keeps add mode while locking the stock row.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args!=null && args.containsKey("transId")) {
            transId = getArguments().getLong("transId", 0);
        } else {
            transId = 0;
        }

        if(args!=null && args.containsKey("code")) {
            stockCode = getArguments().getString("code");
            infoClickable = false;
        }

        if (args!=null && args.containsKey("holdingId")) {
            holdingId = getArguments().getLong("holdingId");
        }

        if (args!=null && args.containsKey("accountId")) {
            accountId = getArguments().getLong("accountId");
        }

        // The scence argument: 0 selects buy and 1 sell; a missing key keeps buy.
        if (args!=null && args.containsKey("scence")) {
            scene = getArguments().getInt("scence", 0);
        }

        if(transId != 0) {
            mode = 2;
        } else {
            mode = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.investment_stock_buy_fragment, container, false);
    }

    /**
     * All three watched buttons share this handler, so the target field is taken from currentPanel
     * rather than from the Editable. Quantity is parsed to 2 decimals, price to 4, and rate to 4
     * before dividing by 100; for example, a typed 0.0300 becomes 0.0003.
     */
    @Override
    public void afterTextChanged(Editable text) {
        int id;
        id = currentPanel;
        if (id == R.id.invest_quantity_btn) {
            quantity = MoneyFormatUtil.parseRounded(quantityButton.getText().toString(), 2);
            recalculateAmount();
        } else if (id == R.id.invest_rate_btn) {
            double rateValue = MoneyFormatUtil.parseRounded(rateButton.getText().toString(), 4) / 100;
            // A rate of 100% or more, typed as 100 or above, is rejected: an error dialog appears,
            // the previous rate is written back into the button, and the amount is recomputed with
            // it.
            if (rateValue >= 1.0) {
                String errorMessage = BaseApplication.application.getString(R.string.trans_common_res_id_683);
                showErrorDialog(errorMessage);
                rateButton.setText(String.format("%.4f", rate * 100));
            } else {
                rate = rateValue;
            }
            recalculateAmount();
        } else if (id == R.id.invest_price_btn) {
            price = MoneyFormatUtil.parseRounded(priceButton.getText().toString(), 4);
            recalculateAmount();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Dispatches by view id. Panel rows go through the toggle methods, while memo editing, stock
     * search and account creation start other screens with request codes 1, 3 and 4, handled in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tab_ok_btn) {
            hidePanel(R.id.tab_ok_btn);
        } else if (vId == R.id.tab_edit_btn) {
            // Remembers which panel launched the account screen, so onActivityResult reloads
            // accounts only when it was the account panel.
            returnPanel = currentPanel;
            if (returnPanel == R.id.invest_account_ly) {
                // 4：新建账户
                startActivityForResult(TransActivityNavHelper.createAccountGroupSelectIntent(hostActivity), 4);
            }
        } else if (vId == R.id.invest_amount_btn || vId == R.id.invest_rate_btn
                || vId == R.id.invest_quantity_btn) {
            toggleDigitPanel((Button)v);
        } else if (vId == R.id.invest_price_btn) {
            toggleDigitPanel((Button)v);
        } else if (vId == R.id.invest_date_ly) {
            switchToDatePanel(R.id.invest_date_ly);
        } else if (vId == R.id.memo_et) {
            setPanelTarget(R.id.memo_et);
        } else if (vId == R.id.invest_account_ly) {
            onAccountFieldClicked();
        } else if (vId == R.id.memo_tv) {
            Intent intent = new Intent(hostActivity, TransactionMemoEditActivity.class);
            intent.putExtra("leftInfo", nameView.getText().toString());
            intent.putExtra("rightInfo", BaseApplication.application.getString(R.string.trans_common_res_id_247)
                    + MoneyFormatUtil.currencySymbol("") + amountButton.getText().toString());
            intent.putExtra("memo", memo);
            // The memo editor is told whether this is a new record; its result comes back in the
            // memo extra.
            if (isAddMode()) {
                intent.putExtra("mIsAddTransMode", true);
            } else {
                intent.putExtra("mIsAddTransMode", false);
            }
            // 1：编辑备注
            startActivityForResult(intent, 1);
        } else if (vId == R.id.invest_info_ly) {
            // The open panel is closed before the stock search starts; searchType 4 is sent for a
            // buy and 5 for a sale.
            hidePanel(currentPanel);
            Intent intent = new Intent(getActivity(), SearchInvestActivity.class);
            if (isBuy()) {
                intent.putExtra("searchType", 4);
            } else {
                intent.putExtra("searchType", 5);
            }
            // 3：选择股票
            startActivityForResult(intent, 3);
        } else if (vId == R.id.save_btn) {
            if (isAddMode()) {
                if (isBuy()) {
                    EventTracker6.logClickEvent("添加股票_底部保存");
                } else if (isSell()) {
                    EventTracker6.logClickEvent("卖出股票_底部保存");
                }
            }
            submitSave(false);
        } else if (vId == R.id.save_and_new_btn) {
            if (isAddMode() && isSell()) {
                EventTracker6.logClickEvent("卖出股票_再记一笔");
            }
            // In edit mode refreshViews relabeled this button as delete.
            if (isEditMode()) {
                onDeleteClicked();
            } else {
                submitSave(true);
            }
        }
    }

    /**
     * Applies the same toggle rule as the digit and date panels, here to the account wheel.
     */
    public final void onAccountFieldClicked() {
        int id = R.id.invest_account_ly;
        hideKeyboard();
        if (panelShown) {
            hidePanel(id);
            if (currentPanel != id) {
                showAccountPanel();
                showPanel(id);
            }
        } else {
            showAccountPanel();
            showPanel(id);
        }
        currentPanel = id;
    }

    /**
     * Deletion runs on the UI thread inside the dialog's positive handler, switching on the invest
     * setting just as save does. A permission exception shows its message. Success notifies
     * listeners and closes the host activity; failure shows an error toast and keeps the form.
     */
    public final void showDeleteDialog() {
        new TextContentDialog.TextContentDialogBuilder(hostActivity).setTitle(R.string.trans_common_res_id_2)
                .setContent(BaseApplication.application.getString(R.string.delete_message)).setPositiveButton(
                        com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    boolean success = InvestConfigHelper.isInvestFunctionEnabled() ?
                                            InvestRecordHelper.deleteAccountById(transId) :
                                            BookManager.getDefault().getTradeService().deleteInvestRecord(transId);

                                    if (success) {
                                        InvestRecordHelper.notifyRecordChanged();
                                        ToastUtils.show(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                                        hostActivity.finish(); // 编辑界面主动关闭
                                    } else {
                                        ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_189));
                                    }
                                } catch (AclPermissionException e) {
                                    ToastUtils.show(e.getMessage());
                                }
                            }
                        }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).createDialog().show();
    }

    /**
     * Builds the memo from a buy or sell prefix plus the stock name, only for new records with a
     * known name; this overwrites any typed memo, for example after another stock is chosen.
     */
    public final void fillDefaultMemo() {
        if (isAddMode() && !TextUtils.isEmpty(stockName)) {
            // 默认备注
            if (isBuy()) {
                memo = BaseApplication.application.getString(R.string.StockTradeFragment_res_id_6)+ stockName;
            } else {
                memo = BaseApplication.application.getString(R.string.trans_common_res_id_684) + stockName;
            }
            setMemo(memo);
        }
    }

    /**
     * Writes both memo widgets, so the text survives a switch of memo mode.
     */
    public final void setMemo(String memo) {
        memoView.setText(memo);
        memoEdit.setText(memo);
    }

    /**
     * Without a code argument, the first stock in the list is used, taking its code from getName
     * and its label from getUrl. With no stocks at all, a toast shows and the activity finishes,
     * but execution continues, so the defaults below are still assigned.
     */
    public final void loadDefaultValues() {
        StockService stockService = ServiceManager.getInstance().getStockService();
        if (TextUtils.isEmpty(stockCode)) {
            if (stockService.getStockCount() <= 0) {
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_681));
                getActivity().finish();
            } else {
                MediaTrack media = (MediaTrack)stockService.getAllStocks().get(0);
                if (media != null) {
                    stockCode = media.getName();
                    stockName = media.getUrl();
                    stockType = media.getType();
                }
            }
        } else {
            MediaTrack media = stockService.findStockByCode(stockCode);
            if (media != null) {
                stockName = media.getUrl();
                stockType = media.getType();
            }
        }
        amount = 0.0;
        rate = 0.0;
        quantity = 0.0;
        // Price starts at 1.0, not 0, so a quantity entered before a quote arrives already gives a
        // non-zero amount; for example, 100 on a buy of a non-type-1 stock gives base 100.00, fee
        // 5 and amount 105.00.
        price = 1.0;
        tax = 0.0;
        totalFee = 0.0;
        transDate = DateUtil.now();
        if (accountId != 0) {
            account = ServiceRegistry.getDefault().getAccountService().getAccountByIdOptional(accountId, false);
        }
        // A fresh record gives fillTransaction and refreshRate a non-null target in add mode.
        transaction = new StockTransactionRecord();
    }

    public final void saveTransaction(boolean addNew) {
        new SaveTransTask().execute(addNew);
    }

    /**
     * The buttons are disabled first, to block a second submit while validation and the save task
     * run. A failed check restores them here, and SaveTransTask restores them afterwards. In edit
     * mode the second button serves as delete and is left enabled.
     */
    public final void submitSave(boolean isSaveAndNew) {
        saveButton.setEnabled(false);
        if (isAddMode()) {
            saveAndNewButton.setEnabled(false);
        }
        if (!fillTransaction()) {
            saveButton.setEnabled(true);
            if (isAddMode()) {
                saveAndNewButton.setEnabled(true);
            }
            return;
        }
        saveTransaction(isSaveAndNew);
    }

    /**
     * Validates the form and copies it into transaction, returning false with a toast at the first
     * failed check. The checks run in order: missing record, account id 0, quantity 0, then the
     * available quantity for a sale. Memo and amount are read from the views; a non-numeric amount
     * becomes 0 instead of failing.
     */
    public final boolean fillTransaction() {
        if (transaction == null) {
            return false;
        }

        // 备忘录
        memo = getMemoText();
        if (digitPanel != null) {
            digitPanel.getDisplayValue();
        }
        // 交易金额
        try {
            amount = MoneyFormatUtil.parseToBigDecimal(amountButton.getText().toString()).doubleValue();
        } catch (ParseException | NumberFormatException e) {
            LogHelper.logCaught("", "trans", "StockTradeFragment", e);
            amount = 0;
        }

        // 账户
        if (account.getId() == 0) {
            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_271));
            return false;
        }
        // 股票数量，卖出时不能大于可用数量
        quantity = MoneyFormatUtil.parseRounded(quantityButton.getText().toString(), 2);
        if (quantity == 0) {
            ToastUtils.show(BaseApplication.application.getString(R.string.StockTradeFragment_res_id_19));
            return false;
        }
         if (isBuy()) {
            transaction.setType(StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY);
        } else {
            if (isAddMode()) {
                // A new sale may not exceed the holding; for example, with 300 available, 300
                // passes and 300.01 is refused.
                if (quantity > availableQuantity) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_686));
                    return false;
                }
            } else if (isEditMode()) {
                // When a sale is edited, the record's own quantity is added back, because the
                // holding already excludes it: with 300 available and 200 in the record, up to 500
                // is accepted. getCommission must be read before setCommission overwrites it
                // below.
                double oldQuantity = transaction.getCommission();
                if (quantity > availableQuantity + oldQuantity) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_686));
                    return false;
                }
            }
            transaction.setType(StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL);
        }
        transaction.setStockCode(stockCode);
        transaction.setStockName(stockName);
        transaction.setPrice(amount);// 交易金额
        transaction.setCommission(quantity);// 交易数量
        transaction.setStampTax(price);// 净值
        transaction.setTransferFee(tax);
        transaction.setCashAmount(totalFee);//交易费用
        // The rate-based fee is rounded to 4 places and stored through setTotalAmount, which
        // refreshRate divides back by quantity times price when the record is edited; for example,
        // 200 at 12.5 with rate 0.00025 stores 0.625.
        double transferFee = MoneyFormatUtil.roundToScale(quantity * price * rate, 4);// 费率
        if (transferFee < 0) {
            transferFee = 0;
        }
        transaction.setTotalAmount(transferFee);//transfer_fee
        // The account id is stored through setCreateTime, and loadTransaction reads it back
        // through getCreateTime.
        transaction.setCreateTime(account.getId());
        transaction.setSettlementDate(transDate); // 交易日期
        transaction.setMemo(memo); // 交易备忘录
        if (holdingId != 0) {
            transaction.setStockAccountId(holdingId);
        }
        return true;
    }

    /**
     * A one-button dialog used for the rejected rate; it changes no field.
     */
    public final void showErrorDialog(String message) {
        final TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(getActivity());
        builder.setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_252));
        builder.setContent(message);
        builder.setPositiveButton(BaseApplication.application.getString(R.string.trans_common_res_id_642), null);
        builder.createDialog();
        builder.show();
    }

    /**
     * Takes the save-and-new flag as its single parameter, so execute must be given one value for
     * params[0].
     */
    public class SaveTransTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        public boolean saveAndNew = false;
        public ProgressDialog2 progressDialog = null;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(StockTradeFragment.this.getActivity(),
                    BaseApplication.application.getString(R.string.trans_common_res_id_272));
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            boolean success = false;
            saveAndNew = params[0];

            BookManager.InvestTradeService tradeService = BookManager.getDefault().getTradeService();
            // Add or update is chosen by mode, and the storage path by the invest setting at save
            // time. A permission exception keeps its message for the toast; any other exception is
            // logged and reported with a generic message.
            try {
                if (isAddMode()) {
                    if (InvestConfigHelper.isInvestFunctionEnabled()) {
                        InvestRecordHelper.insertInvestTransaction(transaction);
                    } else {
                        tradeService.saveInvestRecord(transaction, CommonUtil.getAppName());
                    }
                } else if (isEditMode()) {
                    if (InvestConfigHelper.isInvestFunctionEnabled()) {
                        InvestRecordHelper.updateInvestTransaction(transaction);
                    } else {
                        tradeService.updateInvestRecord(transaction);
                    }
                }
                success = true;
            } catch (AclPermissionException e) {
                errorMessage = e.getMessage();
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "StockTradeFragment", e);
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The progress dialog is dismissed only while the host is still alive; the buttons are
            // re-enabled in every outcome.
            if (progressDialog != null && !hostActivity.isFinishing()) progressDialog.dismiss();

            if (result) {
                InvestRecordHelper.notifyRecordChanged();
                ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
                if (saveAndNew) {
                    resetForm();
                } else {
                    hideKeyboard();
                    getActivity().finish();
                }
            } else {
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
                } else {
                    ToastUtils.show(errorMessage);
                }
            }
            saveButton.setEnabled(true);
            if (isAddMode()) {
                saveAndNewButton.setEnabled(true);
            }
        }

        /**
         * Prepares another entry after a successful save-and-new: it closes the open panel, clears
         * amount and quantity, resets the date to now and rewrites the default memo, while stock,
         * price and rate stay. It then opens the amount keypad and reruns RefreshTask, whose
         * non-silent pass in add mode switches to the quantity keypad.
         */
        public final void resetForm() {
            setPanelTarget(currentPanel);
            amount = 0.0;
            quantity = 0.0;
            transDate = DateUtil.now();
            amountButton.setText(String.format("%.2f", amount));
            quantityButton.setText(String.format("%.2f", quantity));
            if (accountWheel != null) {
                accountWheel.setCurrentItem(0); //回到第一个选项
            }
            if (AppPreferences.isTransTimeEnabled()) {//判断是否开启交易时间设置
                dateView.setText(DateUtil.formatDateTimeMinute(transDate));
            } else {
                dateView.setText(DateUtil.formatDate(transDate));
            }
            fillDefaultMemo();
            toggleDigitPanel(amountButton);
            refreshData();
        }
    }

    /**
     * Request 1 takes the edited memo only on RESULT_OK. Request 4 reloads accounts whatever the
     * result. Request 3 swaps the stock and returns without calling super, while the other codes
     * fall through to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.logDebug("StockTradeFragment", "onActivityResult()");
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                memo = data.getStringExtra("memo");
                updateMemoVisibility();
                setMemo(memo);
            }
        } else if (requestCode == 4) {
            if (returnPanel == R.id.invest_account_ly) {
                reloadAccountSelection();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String newCode = data.getStringExtra("selectCode");
                if (!TextUtils.isEmpty(newCode)) {
                    // 查询新的股票代码
                    MediaTrack newStock = ServiceManager.getInstance().getStockService().findStockByCode(newCode);
                    if (newStock != null) {
                        stockCode = newStock.getName();
                        stockName = newStock.getUrl();
                        stockType = newStock.getType();
                        // 刷新默认备注
                        fillDefaultMemo();
                        // A new stock changes the available holding and the quote, so both tasks
                        // rerun; the quote loads only for new records.
                        refreshData();
                        loadStockQuote();
                    }
                }
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
