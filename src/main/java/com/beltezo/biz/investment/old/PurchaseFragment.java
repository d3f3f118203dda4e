/*
 * Drives a form for recording a fund purchase, either as a new entry or as an edit of a record
 * loaded by transaction id. onCreate picks add or edit mode from the fragment arguments.
 * onActivityCreated then binds views, loads defaults or the stored record, renders them, and
 * starts background work: the account list always, and a remote quote that sets the per-unit value
 * in add mode. One bottom panel swaps between a numeric keypad, an account wheel and a date
 * picker, tracked by currentPanelId and panelShown, while text watchers keep amount, fee rate,
 * per-unit value and shares in step. Saving copies the form into one FundTransactionRecord and
 * writes it through remote-record helpers or the local book service, chosen by isRemoteMode.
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
import android.text.InputFilter;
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

import androidx.fragment.app.FragmentActivity;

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
import unnamed.AmountInputFilter;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.CommonUtil;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import unnamed.EventTracker6;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.PerformanceStats;
import unnamed.PriceQuote;
import unnamed.ProgressDialog2;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransactionMapper;

/**
 * 买入基金
 */
public class PurchaseFragment extends BaseObserverFragment
        implements View.OnClickListener, TextWatcher {

  /**
   * Values for transMode. onCreate picks MODE_EDIT when a non-zero transId argument is present and
   * MODE_ADD otherwise; logging, memo prefill, the delete button and quote loading all branch on
   * it.
   */
  private static final int MODE_ADD = 1;

  private static final int MODE_EDIT = 2;

  /**
   * Request codes for startActivityForResult, matched in onActivityResult: 1 is the memo editor, 3
   * the fund search screen, 4 the account management screen.
   */
  private static final int INVEST_PURCHASE_MEMO_EDIT = 1;

  private static final int INVEST_PURCHASE_SEARCH_FUND = 3;

  private static final int INVEST_PURCHASE_ACCOUNT_TRANSACTION = 4;

  // 界面部件
  public RelativeLayout panelControl;

  public LinearLayout panelLayout;

  public LinearLayout saveContainer;

  public CostButton rateButton;

  /**
   * Created lazily by showDigitPanel on first keypad use and null until then, so hidePanel and
   * fillTransaction check for null before calling finishInput.
   */
  public CurrencyRateInputPanel digitPanel;

  /**
   * Holds one cached panel at a time; each show method clears it before adding its own view.
   */
  public LinearLayout wheelContainer;

  /**
   * Visible only while the account wheel is the selected panel, and hidden even then when
   * CommonUtil.isFeatureEnabled() is true; pressing it opens account management.
   */
  public Button tabEditButton;

  public Button tabOkButton;

  /**
   * One LayoutParams instance shared by every panel added to wheelContainer: full width, wrapped
   * height.
   */
  public LinearLayout.LayoutParams panelLayoutParams =
          new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

  public LinearLayout accountWheelLayout;

  public WheelView accountWheel;

  public LinearLayout fundInfoLayout;

  public TextView fundCodeText;

  public TextView fundNameText;

  public Button saveButton;

  public Button saveAndNewButton;

  // 数据
  public int fundType;

  /**
   * Used when no "code" argument is passed and restored by initDefaultValues when empty; edit mode
   * replaces it with the code read from the stored record.
   */
  public String fundCode = "000198";

  public String fundName;

  /**
   * Purchase amount, parsed from fundAmountButton at two decimals and shown with "%.2f".
   */
  public double amount = 0;

  /**
   * Fee rate kept as a fraction and shown multiplied by 100, so 0.015 displays as "1.50".
   * afterTextChanged rejects entries of 100 or more. In remote mode initDefaultValues and
   * recalculateRate set it from getAccountBalance instead.
   */
  public double rate = 0;

  public String memo = "";

  /**
   * Trade date as the long returned by DateUtil.now(); the date picker merges new fields into it,
   * and fillTransaction stores it as both owner id and settlement date.
   */
  public long transactionDate;
  /**
   * Non-zero means edit mode; the same id is used to load the record and to delete it.
   */
  public long transactionId;

  /**
   * Selected account. It must be non-null before showAccountPanel, refreshAccountSelection or
   * fillTransaction run; RefreshTask sets one if nothing set it earlier.
   */
  public AccountVo account;

  /**
   * View id of the row whose panel was last selected, or the memo field. afterTextChanged uses it
   * to decide which value an edit belongs to, and resetItemBackground uses it to decide which row
   * to un-highlight.
   */
  public int currentPanelId;

  /**
   * Copied from currentPanelId when the tab edit button is pressed; onActivityResult checks it to
   * route the account management result.
   */
  public int previousPanelId;

  public int transMode;

  /**
   * Set false when a fund code is passed in or in edit mode; initFundState then makes the fund row
   * unclickable so the fund cannot be changed.
   */
  public boolean fundInfoClickable = true;

  /**
   * Passed through arguments or read from the stored record, and written back with setTradeTime.
   */
  public long holdingId = 0;

  /**
   * Optional argument: preselects the account and, in remote mode, seeds the starting rate from
   * that account's balance.
   */
  public long accountId = 0;

  // 动画
  public Animation slideInAnimation;

  public Animation slideOutAnimation;

  /**
   * Filled on RefreshTask's background thread. loadAccountList adds a default entry when the group
   * has no accounts, so after a successful load the wheel has at least one row.
   */
  public List<AccountVo> accountList;

  /**
   * Wheel position of the selected account, updated by the wheel's change listener.
   */
  public int accountIndex;

  public AccountSelectAdapter wheelAdapter;

  public LinearLayout fundAmountLayout;

  public LinearLayout accountLayout;

  public LinearLayout rateLayout;

  public LinearLayout dateLayout;

  public EditText memoEdit;

  public TextView memoText;

  public TextView dateText;

  /**
   * Set from InvestConfigHelper.isInvestFunctionEnabled() in initFundState; chooses the storage
   * path for loading, saving and deleting, and how the rate is derived.
   */
  public boolean isRemoteMode = false;

  /**
   * The record the form writes into. fillTransaction returns false while it is null, for example
   * when an edit id matched no record.
   */
  public FundTransactionRecord fundTransaction;

  /**
   * True from highlightPanelItem until hidePanel; the select and toggle methods use it to decide
   * whether a tap closes the open panel or opens one.
   */
  public boolean panelShown;

  /**
   * Starts at 1 for new entries; edits read it from the record's total amount and write it back
   * unchanged.
   */
  public double exchangeRate;

  public double shares;

  /**
   * Per-unit value at four decimals. recalculateShares forces it to 1 when not positive, and it is
   * pinned to 1 whenever isFundCode is true.
   */
  public double netAssetValue;

  public LinearLayout sharesLayout;

  public LinearLayout priceLayout;

  public TextView netAssetLabel;

  public Button fundAmountButton;

  public Button sharesButton;

  public Button netAssetButton;

  /**
   * Cache of built panels keyed 1 for the account wheel, 2 for the keypad and 3 for the date
   * picker. Each is inflated once and reused on later opens.
   */
  public SparseArray<View> panelCache = new SparseArray<>(10);

  public TextView accountTextView;

  /**
   * Must run before initListener and anything else that touches views. The amount button gets an
   * AmountInputFilter so keypad text is limited to amount input.
   */
  public final void initView() {
    fundInfoLayout = (LinearLayout) findView(R.id.fund_info_ly);
    fundCodeText = (TextView) findView(R.id.fund_code_tv);
    fundNameText = (TextView) findView(R.id.fund_name_tv);
    fundAmountLayout = (LinearLayout) findView(R.id.fund_amount_ly);
    fundAmountButton = (Button) findView(R.id.fund_amount_btn);
    InputFilter[] inputFilters = new InputFilter[1];
    inputFilters[0] = new AmountInputFilter();
    fundAmountButton.setFilters(inputFilters);
    accountLayout = (LinearLayout) findView(R.id.investment_account_ly_one);
    accountTextView = (TextView) findView(R.id.fund_account_tv);
    rateLayout = (LinearLayout) findView(R.id.fund_rate_ly); // 申购费率
    rateButton = (CostButton) findView(R.id.fund_rate_btn);
    sharesLayout = (LinearLayout) findView(R.id.fund_shares_ly);
    sharesButton = (Button) findView(R.id.fund_shares_btn);
    priceLayout = (LinearLayout) findView(R.id.investment_price_ly);
    netAssetLabel = (TextView) findView(R.id.fund_net_asset_label_tv);
    netAssetButton = (Button) findView(R.id.fund_net_asset_btn);
    dateLayout = (LinearLayout) findView(R.id.fund_date_ly);
    dateText = (TextView) findView(R.id.fund_date_tv);
    memoEdit = (EditText) findView(R.id.fund_memo_et);
    memoText = (TextView) findView(R.id.fund_memo_tv);
    saveButton = (Button) findView(R.id.fund_save_btn);
    saveAndNewButton = (Button) findView(R.id.fund_save_and_new_btn);
    panelLayout = (LinearLayout) findView(R.id.panel_ly);
    panelControl = (RelativeLayout) findView(R.id.panel_control_rl);
    saveContainer = (LinearLayout) findView(R.id.save_btn_container_ly);
    tabEditButton = (Button) findView(R.id.tab_edit_btn);
    tabOkButton = (Button) findView(R.id.tab_ok_btn);
    wheelContainer = (LinearLayout) findView(R.id.panel_wheel_view_container_ly);
  }

  @Override
  public String[] getSupportedKeys() {
    // Account add, update and delete events all lead to onReceive2, which reloads the account list
    // and reselects an account.
    return new String[] {"addAccount", "updateAccount", "deleteAccount"};
  }

  @Override
  public void onReceive2(String key, Bundle bundle) {
    refreshAccountSelection();
  }

  /**
   * Toolbar save. The click is logged only in add mode; it saves and leaves the screen rather than
   * resetting the form.
   */
  public void onSaveMenuClick() {
    if (isAddMode()) {
      EventTracker6.logClick("添加基金_右上角保存");
    }
    submitTransaction(false);
  }

  @Override
  public void onClick(View view) {

    // Dispatches every registered click. Number rows toggle the keypad, account and date rows open
    // their wheels, and the memo views select the inline field or open the editor. The fund row
    // opens search; the second bottom button deletes in edit mode but saves and resets in add
    // mode.
    if (view.getId() == R.id.tab_ok_btn) {
      hidePanel(R.id.tab_ok_btn);
    } else if (view.getId() == R.id.tab_edit_btn) {
      // Remembered so onActivityResult can tell that the account manager was launched from the
      // account panel.
      previousPanelId = currentPanelId;

      // The tab edit button only acts while the account wheel is the selected panel; on any other
      // panel the press does nothing.
      if (previousPanelId == R.id.investment_price_ly) {
        // 跳转到帐户管理
        Intent intent = TransActivityNavHelper.createAccountIntent(hostActivity);
        startActivityForResult(intent, INVEST_PURCHASE_ACCOUNT_TRANSACTION);
      }

    } else if (view.getId() == R.id.fund_amount_btn
            || view.getId() == R.id.fund_rate_btn
            || view.getId() == R.id.fund_shares_btn) {
      togglePanelFor((Button) view);
    } else if (view.getId() == R.id.fund_net_asset_btn) {
      // When isFundCode is true the per-unit value is pinned to 1, so an alert is shown instead of
      // opening the keypad.
      if (isFundCode()) {
        showAlert(
                BaseApplication.application.getString(
                        R.string.trans_common_res_id_644));
      } else {
        togglePanelFor((Button) view);
      }
    } else if (view.getId() == R.id.fund_date_ly) {
      selectDatePanel(R.id.fund_date_ly);
    } else if (view.getId() == R.id.fund_memo_et) {
      selectPanel(R.id.fund_memo_et);
    } else if (view.getId() == R.id.investment_account_ly_one) {
      selectAccountPanel();
    } else if (view.getId() == R.id.fund_memo_tv) {
      // The memo editor gets the fund name, a label followed by the currency symbol and current
      // amount text, the current memo, and whether this is add mode.
      Intent memoEditIntent = new Intent(hostActivity, TransactionMemoEditActivity.class);
      memoEditIntent.putExtra("leftInfo", fundNameText.getText().toString());
      memoEditIntent.putExtra(
              "rightInfo",
              BaseApplication.application.getString(R.string.trans_common_res_id_247)
                      + MoneyFormatUtil.currencySymbol("")
                      + fundAmountButton.getText().toString());
      memoEditIntent.putExtra("memo", memo);
      if (isAddMode()) {
        memoEditIntent.putExtra("mIsAddTransMode", true);
      } else {
        memoEditIntent.putExtra("mIsAddTransMode", false);
      }
      startActivityForResult(memoEditIntent, INVEST_PURCHASE_MEMO_EDIT);
    } else if (view.getId() == R.id.fund_info_ly) {
      // Closes any open panel first so its row highlight is reset before leaving the screen.
      hidePanel(currentPanelId);
      startActivityForResult(
              new Intent(getActivity(), SearchInvestActivity.class), INVEST_PURCHASE_SEARCH_FUND);
    } else if (view.getId() == R.id.fund_save_btn) {
      if (isAddMode()) {
        EventTracker6.logClick("添加基金_底部保存");
      }
      submitTransaction(false);
    } else if (view.getId() == R.id.fund_save_and_new_btn) {
      // refreshViews relabels this button as Delete in edit mode, so the same click deletes there
      // instead of saving.
      if (isEditMode()) {
        maybeDelete();
      } else {
        submitTransaction(true);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 获取模式，有无基金代码，有无交易记录ID
    Bundle b = getArguments();
    // fundType starts from configuration and is later overwritten by the stored record, the search
    // result or a fetched quote.
    this.fundType = InvestConfigHelper.getInvestVersion();
    // Each argument is optional. A null bundle leaves add mode with the default code and no preset
    // holding or account.
    if (b != null && b.containsKey("transId")) {
      transactionId = getArguments().getLong("transId", 0);
    } else {
      transactionId = 0;
    }

    if (b != null && b.containsKey("code")) {
      fundCode = getArguments().getString("code");
      // A passed-in code locks the fund row; initFundState applies the lock.
      fundInfoClickable = false;
    } else {
      fundCode = "000198";
    }

    if (b != null && b.containsKey("holdingId")) {
      holdingId = getArguments().getLong("holdingId");
    }

    if (b != null && b.containsKey("accountId")) {
      accountId = getArguments().getLong("accountId");
    }

    // Mode depends only on the transaction id, so a code without a transId still opens in add
    // mode.
    if (transactionId != 0) {
      this.transMode = PurchaseFragment.MODE_EDIT;
    } else {
      this.transMode = PurchaseFragment.MODE_ADD;
    }

    if (isAddMode()) {
      EventTracker6.logView("添加基金_首页");
    }
  }

  @Override
  public View onCreateView(
          LayoutInflater layoutInflater,
          ViewGroup viewGroup,
          Bundle savedInstanceState) {
    return layoutInflater.inflate(R.layout.investment_purchase_fragment, viewGroup, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Order matters. Views must be bound before listeners and before initFundState disables the
    // fund row; initFundState fills the fields that refreshViews renders. Animations load before
    // startRefresh, whose onPostExecute can open the keypad with slideInAnimation.
    initView();
    initListener();
    initFundState();
    refreshViews();
    loadAnimations();
    startRefresh();
    loadFundData();
  }

  /** 加载远程基金数据作为默认值 */
  public final void loadFundData() {
    // Only add mode fetches a quote; edit mode keeps the per-unit value stored with the record.
    if (isAddMode()) {
      new DataLoadTask().execute(new Void[] {});
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    LogHelper.logDebug("PurchaseFragment", "onActivityResult()");

    // A memo result updates the field and both memo views. Branches are tested in order, so the
    // account check comes before the search-result check.
    if (requestCode == INVEST_PURCHASE_MEMO_EDIT) {
      if (resultCode == Activity.RESULT_OK) {
        memo = intent.getStringExtra("memo");

        updateMemoVisibility();

        setMemoText(memo);
      }
    } else if (previousPanelId == R.id.investment_price_ly) {
      if (requestCode == INVEST_PURCHASE_ACCOUNT_TRANSACTION) {
        refreshAccountSelection();
      }
    } else if (requestCode == INVEST_PURCHASE_SEARCH_FUND) {
      // A fund picked in search replaces code, name and type with the quote's getUnit, getCode and
      // getPrecision values, then reloads accounts and the remote quote.
      if (resultCode == Activity.RESULT_OK) {
        String selectCode = intent.getStringExtra("selectCode");
        if (!TextUtils.isEmpty(selectCode)) {
          PriceQuote priceQuote = ServiceManager.getInstance().getFundService().findFundByCode(selectCode);
          if (priceQuote != null) {
            fundCode = priceQuote.getUnit();
            fundName = priceQuote.getCode();
            fundType = priceQuote.getPrecision();

            // Fixed-value funds get their per-unit value pinned to 1 right away rather than
            // waiting for the quote.
            if (isFundCode()) {
              netAssetValue = 1;
              netAssetButton.setText(String.format("%.4f", netAssetValue));
            }

            // In add mode this replaces the memo with the prefix plus the new fund name.
            fillMemoFromName();

            startRefresh();
            loadFundData();
          }
        }
      }
      // The search branch returns without calling super; the other branches fall through to it.
      return;
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  /** 初始化监听器 */
  public final void initListener() {
    fundInfoLayout.setOnClickListener(this);
    fundAmountButton.setOnClickListener(this);
    accountLayout.setOnClickListener(this);
    rateButton.setOnClickListener(this);
    sharesButton.setOnClickListener(this);
    netAssetButton.setOnClickListener(this);
    dateLayout.setOnClickListener(this);
    memoEdit.setOnClickListener(this);
    memoText.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    saveAndNewButton.setOnClickListener(this);
    tabEditButton.setOnClickListener(this);
    tabOkButton.setOnClickListener(this);

    // Watchers on the three editable buttons. afterTextChanged acts by currentPanelId, so setText
    // calls made while no matching panel is selected do not trigger a recalculation.
    fundAmountButton.addTextChangedListener(this);
    rateButton.addTextChangedListener(this);
    netAssetButton.addTextChangedListener(this);
  }

  /** 初始化下拉面板列表 */
  public final void setupWheelDisplay(WheelView wheel) {
    // Each wheel shows five rows.
    wheel.setVisibleItems(5);
  }

  /** 初始化各项默认值 */
  public final void initDefaultValues() {
    // An empty code falls back to the default before the fund lookup, so fundName and fundType can
    // still be filled.
    if (TextUtils.isEmpty(fundCode)) {
      this.fundCode = "000198";
    }

    PriceQuote priceQuote = ServiceManager.getInstance().getFundService().findFundByCode(fundCode);

    if (null != priceQuote) {
      fundName = priceQuote.getCode();
      fundType = priceQuote.getPrecision();
    }
    amount = 0;
    // In remote mode the starting rate comes from getAccountBalance for the passed account id (0
    // if none was passed); otherwise it starts at 0 on both remaining branches.
    if (isRemoteMode()) {
      rate = getAccountBalance(this.accountId);
    } else if (isFundCode()) {
      rate = 0;
    } else {
      rate = 0;
    }
    shares = 0;
    netAssetValue = 1;
    exchangeRate = 1;
    transactionDate = DateUtil.now();

    // 若传入了帐户ID, 则使用该帐户
    if (accountId != 0) {
      // A passed account id preselects that account; RefreshTask later keeps it because account is
      // no longer null.
      AccountVo accountVo =
              ServiceRegistry.getDefault().getAccountService().getAccountByIdOptional(accountId, false);
      account = accountVo;
    }

    // A fresh empty record; fillTransaction writes into it on save.
    fundTransaction = new FundTransactionRecord();
  }

  /** 加载帐户列表 */
  public final void loadAccountList() {
    AccountDao accountService = ServiceRegistry.getDefault().getAccountService();

    // Accounts come from the group cached under id 24. If that group is missing, the method logs
    // and returns, leaving accountList unchanged.
    AccountGroupVo accountGroupVo = AccountGroupCache.getVo(24L);
    if (accountGroupVo == null) {
      LogHelper.logDetailed("", "trans", "PurchaseFragment", "loadAccountList, e: failed to load touzi account group list");
      return;
    }

    accountList = accountService.listAccountsForParent(accountGroupVo.getId(), false);

    // Adds a default entry so the wheel and RefreshTask always have one item to select.
    if (accountList.isEmpty()) {
      accountList.add(AccountVo.createDefault());
    }
  }

  /** 获取指定账户的余额 */
  public static double getAccountBalance(long accountId) {
    // Looks up the summary for the given id and returns its total as a double, or 0 when no
    // summary exists.
    AccountSummary accountSummary =
            BookServiceHolder.getDefault()
                    .getAccountFundService()
                    .queryByBookId(accountId, false);
    if (accountSummary != null) {
      return accountSummary.getTotalAmount().doubleValue();
    }
    return 0;
  }

  public final String readMemoText() {
    // Reads whichever memo view is visible under the current memo mode; setMemoText keeps both in
    // sync, so either holds the latest value.
    return AppPreferences.isNewMemoMode()
            ? memoText.getText().toString()
            : memoEdit.getText().toString();
  }

  /** 根据模式刷新界面UI */
  public final void refreshViews() {
    // 名称
    if (!TextUtils.isEmpty(this.fundCode)) {
      // Code and name labels are only overwritten when the values are non-empty, so layout
      // defaults stay otherwise.
      this.fundCodeText.setText(fundCode);
    }
    if (!TextUtils.isEmpty(this.fundName)) {
      this.fundNameText.setText(fundName);
    }

    // 金额
    fundAmountButton.setTextColor(
            getActivity().getResources().getColorStateList(R.color.account_trans_text_color_payout));
    // Placeholder text; RefreshTask.onPostExecute replaces it with the selected account's name and
    // currency.
    accountTextView.setText(
            BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165));
    // These setText calls run while currentPanelId is still 0, so the watchers do not recalculate
    // anything.
    fundAmountButton.setText(String.format("%.2f", amount));

    // 费率
    rateButton.setScale(4);
    // Rate shown as a percentage: 0.015 becomes "1.50".
    rateButton.setText(String.format("%.2f", rate * 100d));

    // 份额
    sharesButton.setText(String.format("%.2f", shares));

    // 每份净值
    netAssetLabel.setText(
            BaseApplication.application.getString(R.string.trans_common_res_id_682));
    // Four decimals for the per-unit value. The adapter built next is the one showAccountPanel and
    // refreshAccountSelection fill with accountList, so it must exist before either runs.
    netAssetButton.setText(String.format("%.4f", netAssetValue));

    // 账户
    wheelAdapter = new AccountSelectAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_gravity_center);

    // 日期
    // 判断是否开启 交易时间
    if (AppPreferences.isTransTimeEnabled()) {
      // The time-of-day preference decides whether minutes are shown; DateChangeListener and
      // resetForm use the same rule.
      dateText.setText(DateUtil.formatDateTimeMinute(transactionDate));
    } else {
      dateText.setText(DateUtil.formatDate(transactionDate));
    }

    // 编辑模式下显示删除按钮
    if (isEditMode()) {
      // In edit mode the save-and-new button becomes a red Delete button; onClick routes it to
      // maybeDelete.
      saveAndNewButton.setEnabled(true);
      saveAndNewButton.setText(
              BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_delete));
      saveAndNewButton.setTextColor(Color.parseColor("#cd3501"));
      saveAndNewButton.setBackgroundResource(R.drawable.white_color_btn_bg);
    }

    updateMemoVisibility();

    // An empty memo is prefilled from the fund name (add mode only); a loaded memo is shown as is.
    if (TextUtils.isEmpty(memo)) {
      fillMemoFromName();
    } else {
      setMemoText(memo);
    }
  }

  public final void updateMemoVisibility() {
    // The memo-mode preference picks between the inline edit field and a tappable text that opens
    // the memo editor.
    if (AppPreferences.isNewMemoMode()) {
      memoEdit.setVisibility(View.GONE);
      memoText.setVisibility(View.VISIBLE);
    } else {
      memoEdit.setVisibility(View.VISIBLE);
      memoText.setVisibility(View.GONE);
    }
  }

  public final void setMemoText(String memoText) {
    // Both views are written so readMemoText gets the value whichever mode is active.
    this.memoText.setText(memoText);
    this.memoEdit.setText(memoText);
  }

  public final void loadAnimations() {
    // Slide-in is used by highlightPanelItem and slide-out by hidePanel.
    this.slideInAnimation =
            AnimationUtils.loadAnimation(this.getActivity(), com.zenlanix.lib.base.R.anim.slide_up_in);
    this.slideOutAnimation =
            AnimationUtils.loadAnimation(this.getActivity(), com.zenlanix.lib.base.R.anim.slide_down_out);
  }

  public final void showDatePanel() {
    // The picker is created once, seeded with the transaction date at that moment, and reused on
    // later opens from panelCache.
    WheelDatePicker dateTimePicker = (WheelDatePicker) panelCache.get(3);

    if (dateTimePicker == null) {
      // 创建日历面板
      boolean isTransTimeEnabled = AppPreferences.isTransTimeEnabled();

      dateTimePicker = new WheelDatePicker(getActivity(), isTransTimeEnabled);
      DatePartsUtils.DateFields dateFields = DatePartsUtils.split(transactionDate);

      dateTimePicker.setDate(
              dateFields.getYear(),
              dateFields.getMonth(),
              dateFields.getDay(),
              dateFields.getHour(),
              dateFields.getMinute(),
              dateFields.getSecond(),
              dateFields.getMillisecond(),
              new DateChangeListener());

      panelCache.put(3, dateTimePicker);
    }

    // Swaps the picker into the shared container, replacing whichever panel was there.
    wheelContainer.removeAllViews();
    wheelContainer.addView(dateTimePicker, panelLayoutParams);
  }

  public void showAccountPanel() {
    // First use inflates the wheel, wires its listener and fills it from accountList, which must
    // already be loaded by RefreshTask; later uses reuse the cached layout.
    accountWheelLayout = (LinearLayout) panelCache.get(1);

    if (accountWheelLayout == null) {
      accountWheelLayout =
              (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.add_trans_wheelview_account, null);
      accountWheel = (WheelView) accountWheelLayout.findViewById(R.id.account_wv);

      OnWheelChangedListener wheelListener =
              (wheel, oldValue, newValue) -> {
                accountIndex = newValue;
                account = accountList.get(newValue);
                recalculateRate(true);
                accountTextView.setText(account.getNameAndCurrencyType());
              };

      this.accountWheel.addChangingListener(wheelListener);

      setupWheelDisplay(accountWheel);

      //设置数据
      wheelAdapter.setItems(accountList);
      accountWheel.setViewAdapter(wheelAdapter);

      // indexOf relies on AccountVo equality; an account not in the list falls back to the first
      // row.
      accountIndex = accountList.indexOf(account);
      if (accountIndex == -1) {
        accountIndex = 0;
      }
      accountWheel.setCurrentItem(accountIndex);

      panelCache.put(1, accountWheelLayout);
    }

    wheelContainer.removeAllViews();
    wheelContainer.addView(accountWheelLayout, panelLayoutParams);
  }

  /** 判断当前基金是否使用固定单位净值 */
  public final boolean isFundCode() {
    // Delegates to configuration by fund code; when true, the per-unit value is treated as fixed
    // at 1 throughout the form.
    return InvestConfigHelper.isInvestEntryVisible(fundCode);
  }

  /** 初始化面板状态 */
  public final void initFundState() {
    // Edit mode loads the stored record and locks the fund row; add mode fills defaults. Either
    // way the fund row is made unclickable when fundInfoClickable is false.
    this.isRemoteMode = InvestConfigHelper.isInvestFunctionEnabled();

    // 从本地数据库读取相关数据
    if (isEditMode()) {
      loadExistingTransaction();

      // 编辑基金交易不允许修改基金代码
      fundInfoClickable = false;
    } else {
      initDefaultValues();
    }

    // 根据情况去除基金选择栏的点击事件
    if (!fundInfoClickable) {
      fundInfoLayout.setClickable(false);
    }
  }

  /** 读取现有基金交易记录 */
  public final void loadExistingTransaction() {
    // Remote mode loads from the invest record service and maps the result to a
    // FundTransactionRecord; otherwise the local fund transaction service returns one directly.
    if (isRemoteMode) {
      // 转换为基金交易记录
      fundTransaction =
              TransactionMapper.convertFundTransaction(
                      BookServiceHolder.getDefault()
                              .getInvestFundRecordService()
                              .findById(transactionId));
    } else {
      fundTransaction =
              BookServiceHolder.getDefault().getFundTransactionService().findRecordById(transactionId);
    }

    if (fundTransaction != null) {
      PriceQuote priceQuote = null;
      // Fields are read back from the same slots fillTransaction writes: getFundName holds the
      // code, getPrice the amount, getFee the shares, getShares the per-unit value, getTotalAmount
      // the exchange rate, getTransactionId the account id and getTradeTime the holding id. Change
      // both methods together.
      fundCode = fundTransaction.getFundName();
      if (fundCode != null) {
        priceQuote = ServiceManager.getInstance().getFundService().findFundByCode(fundCode);
      }

      if (priceQuote != null) {
        fundType = priceQuote.getPrecision();
        fundName = priceQuote.getCode();
      }
      amount = fundTransaction.getPrice();
      shares = fundTransaction.getFee();
      netAssetValue = fundTransaction.getShares();
      // A stored per-unit value of 0 or less is replaced by 1 so share calculations do not divide
      // by zero.
      if (netAssetValue <= 0) {
        netAssetValue = 1;
      }
      exchangeRate = fundTransaction.getTotalAmount();
      transactionDate = fundTransaction.getSettlementDate();

      memo = fundTransaction.getRemark();

      AccountVo accountVo =
              ServiceRegistry.getDefault()
                      .getAccountService()
                      .getAccountByIdOptional(fundTransaction.getTransactionId(), false);
      account = accountVo;
      holdingId = fundTransaction.getTradeTime();
    }
  }

  public final void startRefresh() {
    // Loads accounts off the main thread; its onPostExecute then recalculates the rate and, in add
    // mode, opens the amount keypad.
    new RefreshTask().execute(new Void[0]);
  }

  public final void startSaveTask(boolean resetAfterSave) {
    // The flag tells SaveTransTask whether to reset the form after saving or close the screen.
    new SaveTransTask().execute(new Boolean[] {resetAfterSave});
  }

  public final boolean isAddMode() {
    return MODE_ADD == this.transMode;
  }

  public final boolean isEditMode() {
    return MODE_EDIT == this.transMode;
  }

  public final boolean isRemoteMode() {
    return isRemoteMode;
  }

  /**
   * 重新计算申购费率
   *
   * @param isAccountChanged 是否因为帐户变化而触发
   */
  public final void recalculateRate(boolean isAccountChanged) {
    // The rate is reset first, so it stays 0 when no branch applies, such as an edit with a zero
    // amount.
    rate = 0;
    // In remote mode the rate comes from the account balance after an account change or in add
    // mode; otherwise it is derived from the stored fee.
    if (isRemoteMode() && (isAccountChanged || isAddMode())) {
      rate = getAccountBalance(account.getId());
    } else if (amount > 0) {
      // Inverts the fee formula in fillTransaction. With amount 1000 and stored tax 14.7783, the
      // rate is 14.7783 / 985.2217 = 0.015, shown as "1.50".
      rate = fundTransaction.getTax() / (amount - fundTransaction.getTax());
    }

    rateButton.setText(String.format("%.2f", rate * 100d));
    this.recalculateShares();
  }

  /** 根据金额、费率和净值计算份额 */
  public final void recalculateShares() {
    // Clamps a negative rate to 0 and a non-positive per-unit value to 1 before dividing, so the
    // division below stays finite.
    if (rate < 0) {
      rate = 0;
    }

    if (netAssetValue <= 0) {
      netAssetValue = 1;
    }

    // Shares = amount without fee divided by per-unit value. Example: 1000 / 1.015 / 1.2345 ≈
    // 798.0735, rounded to 798.07.
    shares = amount / (1.0 + rate) / netAssetValue;

    shares = MoneyFormatUtil.roundToScale(shares, 2);

    if (shares < 0) {
      shares = 0;
    }

    sharesButton.setText(String.format("%.2f", shares));
  }

  public final void selectPanel(int clickId) {
    // Used for the inline memo field and by resetForm: closes any open panel and records the id
    // without opening a new panel.
    if (this.panelShown) {
      this.hidePanel(clickId);
    }

    this.currentPanelId = clickId;
  }

  /** 显示帐户选择面板 */
  public final void selectAccountPanel() {
    // The account row is keyed by this layout id in currentPanelId, highlightPanelItem and
    // resetItemBackground.
    int clickId = R.id.investment_price_ly;
    hideSoftKeyboard();
    // Tapping the same row while its panel is open closes it; tapping another row closes the
    // current panel and opens the new one.
    if (this.panelShown) {
      this.hidePanel(clickId);

      if (currentPanelId != clickId) {
        showAccountPanel();
        // 为选中的项背景高亮
        highlightPanelItem(clickId);
      }
    } else {
      showAccountPanel();
      // 为选中的项背景高亮
      highlightPanelItem(clickId);
    }

    this.currentPanelId = clickId;
  }

  public final void selectDatePanel(int clickId) {
    hideSoftKeyboard();
    if (this.panelShown) {
      this.hidePanel(clickId);

      if (this.currentPanelId != clickId) {
        showDatePanel();
        highlightPanelItem(clickId);
      } else {
        // Tapping the date row a second time closes the picker and puts back the row's normal
        // background.
        dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
      }
    } else {
      this.showDatePanel();

      // 为选中的项背景高亮
      this.highlightPanelItem(clickId);
    }

    this.currentPanelId = clickId;
  }

  /** 切换数字键盘面板 */
  public final void togglePanelFor(Button clickView) {
    // Same open/close rule as the other rows, applied to the keypad for the amount, fee rate,
    // shares and per-unit value buttons.
    int clickId = clickView.getId();
    hideSoftKeyboard();
    if (this.panelShown) {
      this.hidePanel(clickId);

      if (currentPanelId != clickId) {
        showDigitPanel(clickView);
        highlightPanelItem(clickId);
      }
    } else {
      showDigitPanel(clickView);
      // 为选中的项背景高亮
      highlightPanelItem(clickId);
    }

    this.currentPanelId = clickView.getId();
  }

  public final void highlightPanelItem(int clickId) {
    // Highlights the selected row, then shows and animates the panel. The tab edit button is
    // visible only for the account row.
    if (clickId == R.id.fund_amount_btn) {
      fundAmountLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
      tabEditButton.setVisibility(View.GONE);
    } else if (clickId == R.id.investment_price_ly) {
      // 帐户编辑按钮
      accountLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
      tabEditButton.setVisibility(View.VISIBLE);
    } else if (clickId == R.id.fund_rate_btn) {
      rateLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
      tabEditButton.setVisibility(View.GONE);
    } else if (clickId == R.id.fund_shares_btn) {
      sharesLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
      tabEditButton.setVisibility(View.GONE);
    } else if (clickId == R.id.fund_net_asset_btn) {
      priceLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
      tabEditButton.setVisibility(View.GONE);
    } else if (clickId == R.id.fund_date_ly) {
      dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
      tabEditButton.setVisibility(View.GONE);
    }

    // This check overrides the branch above, so the tab edit button stays hidden for every row
    // when the feature flag is on.
    if (CommonUtil.isFeatureEnabled()) {
      tabEditButton.setVisibility(View.GONE);
    }

    panelControl.setVisibility(View.VISIBLE);
    panelLayout.setVisibility(View.VISIBLE);

    // setAnimation followed by startAnimation runs the slide-in as the panel becomes visible;
    // panelShown becomes true only here.
    panelLayout.setAnimation(slideInAnimation);
    panelLayout.startAnimation(slideInAnimation);

    this.panelShown = true;
  }

  public final void fillMemoFromName() {
    // Only add mode prefills the memo. It replaces any memo already typed with the prefix resource
    // followed by the fund name.
    if (isAddMode() && !TextUtils.isEmpty(fundName)) {
      memo =
              BaseApplication.application.getString(R.string.PurchaseFragment_res_id_6)
                      + fundName;

      setMemoText(memo);
    }
  }

  public class DateChangeListener implements WheelDatePicker.OnDateChangedListener {

    @Override
    public void onDateChanged(
            WheelDatePicker instance,
            int year,
            int month,
            int day,
            int hour,
            int minute,
            int second,
            int millisecond) {
      LogHelper.logDebug(
              "PurchaseFragment",
              ""
                      + year
                      + "年 "
                      + (month + 1)
                      + "月  "
                      + day
                      + "日"
                      + hour
                      + "时"
                      + minute
                      + "分"
                      + second
                      + "秒"
                      + millisecond
                      + "毫秒");

      // The picker's fields are merged into the current transaction date, then the label is
      // refreshed and the new date stored.
      long date =
              DatePartsUtils.mergeDate(
                      getTransactionDate(PurchaseFragment.this),
                      year,
                      month,
                      day,
                      hour,
                      minute,
                      second,
                      millisecond);

      // 判断是否开启 交易时间
      if (AppPreferences.isTransTimeEnabled()) {
        getDateText(PurchaseFragment.this).setText(DateUtil.formatDateTimeMinute(date));
      } else {
        getDateText(PurchaseFragment.this).setText(DateUtil.formatDate(date));
      }

      setTransactionDate(PurchaseFragment.this, date);

      // A quote is refetched for the new date only when the network is available, and loadFundData
      // itself runs only in add mode.
      if (NetworkUtils2.isNetworkAvailable(
              BaseApplication.application)) {
        loadFundDataOf(PurchaseFragment.this);
      }
    }
  }

  public final boolean fillTransaction() {
    // Copies the form into fundTransaction. It returns false without saving when there is no
    // record or no chosen account.
    if (fundTransaction == null) {
      return false;
    }

    // finishInput commits any number still on the keypad into its button before the amount text is
    // parsed.
    memo = readMemoText();
    // 结束数字输入
    if (digitPanel != null) digitPanel.finishInput();

    try {
      // Unparseable amount text is logged and treated as 0 instead of stopping the save.
      amount = MoneyFormatUtil.parse(fundAmountButton.getText().toString()).doubleValue();
    } catch (ParseException | NumberFormatException pe) {
      LogHelper.logCaught("", "trans", "PurchaseFragment", pe);
      amount = 0;
    }

    // 帐户
    if (account.getId() == 0) {
      // An account id of 0 means no real account is chosen; a toast is shown and the save is not
      // started.
      ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_271));
      return false;
    }

    // Shares are taken from the displayed text at two decimals, so the saved value matches what
    // the user sees.
    shares = MoneyFormatUtil.parseRounded(sharesButton.getText().toString(), 2);
    // Slot mapping mirrors loadExistingTransaction: code into fund name, name into fund code,
    // shares into fee, per-unit value into shares, exchange rate into total amount.
    fundTransaction.setFundName(fundCode);
    fundTransaction.setFundCode(fundName);
    fundTransaction.setPrice(amount);
    fundTransaction.setFee(shares);

    fundTransaction.setTotalAmount(exchangeRate);
    fundTransaction.setShares(netAssetValue);
    // Fee included in the amount: amount × rate / (1 + rate). With amount 1000 and rate 0.015 this
    // gives 14.7783 after rounding to four places; negative results are stored as 0.
    double s = amount * rate / (rate + 1.0);
    s = MoneyFormatUtil.roundToScale(s, 4);
    fundTransaction.setTax((s < 0d) ? 0 : s);
    fundTransaction.setTransactionId(account.getId());
    // The trade date goes into both owner id and settlement date.
    fundTransaction.setOwnerId(transactionDate);
    fundTransaction.setSettlementDate(transactionDate);
    fundTransaction.setRemark(memo);

    fundTransaction.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY);
    fundTransaction.setTradeTime(holdingId);
    return true;
  }

  public final void submitTransaction(boolean resetAfterSave) {
    // Save buttons are disabled so a second tap cannot start another save. They are re-enabled
    // here when filling fails, or by SaveTransTask.onPostExecute.
    saveButton.setEnabled(false);

    if (isAddMode()) {
      saveAndNewButton.setEnabled(false);
    }

    boolean filled = fillTransaction();

    if (filled) {
      startSaveTask(resetAfterSave);
    } else {
      saveButton.setEnabled(true);
      if (isAddMode()) {
        saveAndNewButton.setEnabled(true);
      }
    }
  }

  public final void hidePanel(int clickId) {

    // Commits pending keypad input so a value typed before closing is kept.
    if (digitPanel != null) {
      digitPanel.finishInput();
    }

    // The argument is not consulted; resetItemBackground clears the row recorded in
    // currentPanelId.
    resetItemBackground(clickId);

    this.panelControl.setVisibility(View.GONE);
    // The slide-out only plays when the panel was visible, so repeated hides do not replay it.
    if (this.panelLayout.getVisibility() != View.GONE) {
      // 加载退出动画
      this.panelLayout.setVisibility(View.GONE);
      this.panelLayout.startAnimation(this.slideOutAnimation);
    }

    this.panelShown = false;
  }

  public final void resetItemBackground(int clickId) {
    // Puts the normal background back on the row in currentPanelId. The account branch leaves
    // tabEditButton as it is; the next highlightPanelItem call sets its visibility.
    if (currentPanelId == R.id.fund_amount_btn) {
      fundAmountLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
      tabEditButton.setVisibility(View.GONE);
    } else if (currentPanelId == R.id.investment_price_ly) {
      accountLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
    } else if (currentPanelId == R.id.fund_rate_btn) {
      rateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
      tabEditButton.setVisibility(View.GONE);
    } else if (currentPanelId == R.id.fund_shares_btn) {
      sharesLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
      tabEditButton.setVisibility(View.GONE);
    } else if (currentPanelId == R.id.fund_net_asset_btn) {
      priceLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
      tabEditButton.setVisibility(View.GONE);
    } else if (currentPanelId == R.id.fund_date_ly) {
      dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
      tabEditButton.setVisibility(View.GONE);
    }
  }

  public final void hideSoftKeyboard() {
    // 隐藏软键盘
    InputMethodManager imm =
            (InputMethodManager) BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the keyboard only when the memo field holds input focus; the other inputs use the
    // in-page panels.
    if (memoEdit != null && imm.isActive(memoEdit)) {
      imm.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public final void showAlert(String msg) {
    // One-button notice dialog with a fixed title; the button just closes it.
    TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(this.getActivity());
    builder.setTitle(BaseApplication.application.getString(R.string.trans_common_res_id_252));
    builder.setContent(msg);
    builder.setPositiveButton(BaseApplication.application.getString(R.string.trans_common_res_id_642), null);
    builder.create();
    builder.show();
  }

  public final void maybeDelete() {
    // Only a stored record (non-zero id) can be deleted; in add mode nothing happens.
    if (transactionId != 0) {
      showDeleteDialog();
    }
  }

  public final void showDeleteDialog() {
    // Deletes after confirmation through the remote helper or the local invest service, chosen by
    // isRemoteMode. On success it notifies listeners, shows a toast and finishes the host
    // activity.
    TextContentDialog dialog = new TextContentDialog.TextContentDialogBuilder(hostActivity).setTitleRes(R.string.trans_common_res_id_2)
            .setContent(getString(R.string.delete_message))
            .setPositiveButtonRes(com.zenlanix.lib.base.R.string.action_delete,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        try {
                          boolean deleted = false;
                          if (isRemoteMode()) {
                            deleted = InvestRecordHelper.deleteRecordById(
                                    transactionId);
                          } else {
                            deleted = BookManager.getDefault().getInvestTransactionService()
                                    .deleteInvestTrade(transactionId);
                          }

                          if (deleted) {
                            InvestRecordHelper.notifyRecordChanged();

                            ToastUtils.show(
                                    BaseApplication.application.getString(
                                            com.beltezo.book.R.string.trans_common_res_id_19));
                            getActivityOf(PurchaseFragment.this).finish();
                          } else {
                            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_189));
                          }
                        } catch (AclPermissionException e) {
                          // A permission failure shows the exception's message instead of the
                          // generic failure text.
                          ToastUtils.show(e.getMessage());
                        }
                      }
                    }).setNegativeButtonRes(com.zenlanix.lib.base.R.string.action_cancel, null).create();
    dialog.show();
  }

  /** 从选择项切换到数字键盘面板 */
  @SuppressLint("InflateParams")
  public final void showDigitPanel(Button clickView) {
    // The keypad layout is inflated once and cached under key 2. Negative input and type tabs are
    // turned off for all fields.
    LinearLayout digitInputPanelLayout = (LinearLayout) panelCache.get(2);

    if (digitInputPanelLayout == null) {
      digitInputPanelLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.add_trans_digit_input_panel, null);
      digitPanel = (CurrencyRateInputPanel) digitInputPanelLayout.findViewById(R.id.cost_digit_keypad);
      digitPanel.hideTypeTabs();
      digitPanel.disableNegative();

      if (isEditMode()) {
        digitPanel.setClearDigitInput(true);
      }

      panelCache.put(2, digitInputPanelLayout);
    }

    // The layout can be cached while digitPanel is still null, so the keypad view is looked up
    // again from it.
    if (digitPanel == null) {
      digitPanel = (CurrencyRateInputPanel) digitInputPanelLayout.findViewById(R.id.cost_digit_keypad);
    }

    // 刷新输入面板
    digitPanel.setNumberBtn(clickView, false);

    // 监听输入完成事件
    digitPanel.setOnDigitInputFinishListener(
            s -> { if (panelShown) hidePanel(0); });
    // The finish listener set above closes the panel when input completes; the 0 it passes is not
    // consulted by hidePanel.
    digitPanel.setClearDigitInput(true);

    // 更换面板container的内容
    wheelContainer.removeAllViews();
    // Swaps the keypad into the shared container, replacing whichever panel was there.
    wheelContainer.addView(digitInputPanelLayout, this.panelLayoutParams);
  }

  public void refreshAccountSelection() {
    // Reloads the list and rebinds the adapter, then keeps the current account or falls back to
    // the first entry. account must be non-null on entry.
    loadAccountList();

    if (accountWheel != null) {
      accountWheel.invalidateWheel(true);
    }

    AccountDao accountService =
            ServiceRegistry.getDefault().getAccountService();
    wheelAdapter.setItems(accountList);

    // 若之前用户选择的账户不存在，则自动切换到账户列表第一个
    boolean flag = accountService.isAccountDefault(account.getId());
    // When the service confirms the account id, the account is re-read so name or currency edits
    // show; otherwise the first list entry is used, or a default when the list is empty.
    if (flag) {
      account = accountService.getAccountByIdOptional(account.getId(), false);
    } else if (!accountList.isEmpty()) {
      account = accountList.get(0);
    } else {
      account = AccountVo.createDefault();
    }

    accountTextView.setText(account.getNameAndCurrencyType());

    // Moves the wheel, if built, to the chosen account's row, or to row 0 when it is not in the
    // list.
    if (!accountList.isEmpty()) {
      int index = accountList.indexOf(account);
      if (index < 0) {
        index = 0;
      }
      if (accountWheel != null) {
        accountWheel.setCurrentItem(index);
      }
    }
  }

  /**
   * Background part loads accounts and picks a default; the main-thread part refreshes labels,
   * recalculates the rate and, in add mode, opens the amount keypad.
   */
  public class RefreshTask extends AsyncBackgroundTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... params) {
      loadAccountListOf(PurchaseFragment.this);
      loadDefaultAccount();
      return null;
    }

    public final void loadDefaultAccount() {
      // Runs only when no account was set by arguments or a stored record. For fixed-value funds
      // it first tries an account found by a fixed name, then falls back to the first list entry.
      if (PurchaseFragment.getAccount(PurchaseFragment.this) == null) {
        if (PurchaseFragment.getAccountList(PurchaseFragment.this) != null
                && !PurchaseFragment.getAccountList(PurchaseFragment.this).isEmpty()) {

          if (isFundCodeOf(PurchaseFragment.this)) {
            setAccount(PurchaseFragment.this, ServiceRegistry.getDefault().getAccountService().findAccountByName("余额宝"));
          }

          if (getAccount(PurchaseFragment.this) == null) {
            setAccount(PurchaseFragment.this, getAccountList(PurchaseFragment.this).get(0));
          }
        } else {
          setAccount(PurchaseFragment.this, AccountVo.createDefault());
        }
      }
    }

    @Override
    public void onPostExecute(Void result) {
      // The account label is updated only when an account was chosen; fund labels are refreshed
      // with the possibly updated code and name.
      if (getAccount(PurchaseFragment.this) != null) {
        getAccountText(PurchaseFragment.this).setText(getAccount(PurchaseFragment.this).getNameAndCurrencyType());
      }

      if (!TextUtils.isEmpty(getFundCode(PurchaseFragment.this))) {
        getFundCodeText(PurchaseFragment.this).setText(fundCode);
      }

      if (!TextUtils.isEmpty(getFundName(PurchaseFragment.this))) {
        getFundNameText(PurchaseFragment.this).setText(fundName);
      }

      // 计算申购费率
      recalculateRateOf(PurchaseFragment.this, false);

      // 新增模式自动弹出金额小键盘
      if (isAddModeOf(PurchaseFragment.this)) {
        // New entries start with the amount keypad open.
        togglePanelForOf(PurchaseFragment.this, getFundAmountButton(PurchaseFragment.this));
      }
    }
  }

  /**
   * Saves through one of four paths: add or edit mode, each remote or local. The result decides
   * between a success toast plus close or reset, and an error toast.
   */
  public class SaveTransTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {

    public String errorMessage;

    public ProgressDialog2 progressDialog = null;

    public boolean resetAfterSave = false;

    @Override
    public Boolean doInBackground(Boolean... params) {
      // Boolean passed by startSaveTask: true resets the form for another entry after success.
      this.resetAfterSave = params[0];

      boolean result = true;

      BookManager.InvestTransactionService service =
              BookManager.getDefault().getInvestTransactionService();

      try {
        // Remote add reports success through its return value. The other three paths count as
        // successful unless they throw.
        if (isAddModeOf(PurchaseFragment.this)) {
          if (isRemoteModeOf(PurchaseFragment.this)) {
            result =
                    InvestRecordHelper.insertInvestRecord(
                            getFundTransaction(PurchaseFragment.this),
                            getFundType(PurchaseFragment.this));
          } else {
            service.saveInvestTrade(getFundTransaction(PurchaseFragment.this),
                    CommonUtil.getAppName());
          }
        } else if (isEditModeOf(PurchaseFragment.this)) {
          if (isRemoteModeOf(PurchaseFragment.this)) {
            InvestRecordHelper.updateInvestRecord(
                    getFundTransaction(PurchaseFragment.this),
                    getFundType(PurchaseFragment.this));
          } else {
            service.updateInvestTrade(getFundTransaction(PurchaseFragment.this));
          }
        }
      } catch (AclPermissionException ape) {
        // A permission failure keeps its message for onPostExecute; other exceptions are logged
        // and get the generic error text.
        result = false;
        errorMessage = ape.getMessage();
      } catch (Exception e) {
        result = false;
        LogHelper.logCaught("流水", "trans", "PurchaseFragment", e);
      }

      return result;
    }

    @Override
    public void onPreExecute() {
      // Progress dialog shown during the save; onPostExecute dismisses it only if the activity is
      // not finishing.
      progressDialog =
              ProgressDialog2.createWithMessage(PurchaseFragment.this.getActivity(),
                      BaseApplication.application.getString(R.string.trans_common_res_id_272));
    }

    @Override
    public void onPostExecute(Boolean result) {
      if (progressDialog != null && !getActivityForStatus(PurchaseFragment.this).isFinishing()) {
        progressDialog.dismiss();
      }

      if (result) {
        InvestRecordHelper.notifyRecordChanged();
        ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));

        // Save-and-new resets the form and stays; a plain save hides the keyboard and closes the
        // activity.
        if (resetAfterSave) {
          resetForm();
        } else {
          hideKeyboardOf(PurchaseFragment.this);

          PurchaseFragment.this.getActivity().finish();
        }
      } else {
        if (TextUtils.isEmpty(errorMessage)) {
          ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
        } else {
          ToastUtils.show(errorMessage);
        }
      }

      // Buttons disabled by submitTransaction are re-enabled on both success and failure.
      getSaveButton(PurchaseFragment.this).setEnabled(true);

      if (isAddModeOf(PurchaseFragment.this)) {
        getSaveAndNewButton(PurchaseFragment.this).setEnabled(true);
      }
    }

    public final void resetForm() {
      // Closes any open panel before resetting values.
      selectPanelOf(PurchaseFragment.this, getCurrentPanelId(PurchaseFragment.this));

      setAmount(PurchaseFragment.this, 0);
      setShares(PurchaseFragment.this, 0);
      setTransactionDate(PurchaseFragment.this, DateUtil.now());

      // The static setters only change fields, so button text is updated here by hand.
      getFundAmountButton(PurchaseFragment.this).setText(String.format("%.2f", getAmount(PurchaseFragment.this)));
      getSharesButton(PurchaseFragment.this).setText(String.format("%.2f", getShares(PurchaseFragment.this)));

      // The wheel, if built, goes back to row 0.
      if (getAccountWheel(PurchaseFragment.this) != null) {
        getAccountWheel(PurchaseFragment.this).setCurrentItem(0);
      }

      // 判断是否开启 交易时间
      if (AppPreferences.isTransTimeEnabled()) {
        getDateText(PurchaseFragment.this).setText(DateUtil.formatDateTimeMinute(getTransactionDate(PurchaseFragment.this)));
      } else {
        getDateText(PurchaseFragment.this).setText(DateUtil.formatDate(getTransactionDate(PurchaseFragment.this)));
      }

      // The memo is prefilled from the fund name again and the amount keypad reopened for the next
      // entry.
      fillMemoFromNameOf(PurchaseFragment.this);

      togglePanelForOf(PurchaseFragment.this, getFundAmountButton(PurchaseFragment.this));
    }
  }

  /**
   * Fetches a quote for the fund and date and sets fundType and the per-unit value from it. It
   * runs only when loadFundData is called in add mode.
   */
  public class DataLoadTask extends IOAsyncTask<Void, Void, Boolean> {

    public PerformanceStats fetchedQuote;

    @Override
    public Boolean doInBackground(Void... params) {
      // First tries a quote for the exact transaction date.
      if (!TextUtils.isEmpty(getFundCode(PurchaseFragment.this))) {
        fetchedQuote =
                InvestmentRemoteServiceImpl.getInstance()
                        .getQuote(
                                InvestConfigHelper.isInvestFunctionEnabled(),
                                getFundCode(PurchaseFragment.this),
                                getTransactionDate(PurchaseFragment.this));
      }

      boolean result = true;
      // When the dated quote is missing, it fetches the quote list for this code and takes the
      // last entry. The false result marks this fallback, but onPostExecute applies any quote it
      // found either way.
      if (fetchedQuote == null) {
        ArrayList<String> fundCodes = new ArrayList<String>();
        fundCodes.add(getFundCode(PurchaseFragment.this));
        HashMap<String, List<PerformanceStats>> result2 = InvestmentRemoteServiceImpl.getInstance().fetchQuotesForFunds(fundCodes);
        if (result2 != null) {
          List<PerformanceStats> values2 = result2.get(getFundCode(PurchaseFragment.this));
          if (values2 != null && !values2.isEmpty()) {
            fetchedQuote = values2.get(values2.size() - 1);
          }
        }
        result = false;
      }

      return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
      LogHelper.logDebug("PurchaseFragment", "DataLoadTask#onPostExecute");

      // No quote leaves fundType and the per-unit value unchanged.
      if (fetchedQuote != null) {
        setFundType(PurchaseFragment.this, fetchedQuote.getCount());
        applyQuote(fetchedQuote);
      }
    }

    /**
     * Fixed-value funds keep a per-unit value of 1; others use the quote's minimum value. The
     * value is then shown at four decimals.
     */
    public final void applyQuote(PerformanceStats quote) {
      if (quote != null) {
        getNetAssetLabel(PurchaseFragment.this).setText(BaseApplication.application.getString(R.string.trans_common_res_id_682));

        if (isFundCodeOf(PurchaseFragment.this)) {
          setNetAssetValue(PurchaseFragment.this, 1);
        } else {
          setNetAssetValue(PurchaseFragment.this, quote.getMinValue());
        }

        getNetAssetButton(PurchaseFragment.this).setText(String.format("%.4f", getNetAssetValue(PurchaseFragment.this)));
      }
    }
  }

  /**
   * Static accessors used by the inner task and listener classes. They read or write fields
   * directly, with no view refresh or validation.
   */
  public static void setShares(PurchaseFragment fragment, double shares) {
    fragment.shares = shares;
  }

  public static void setFundType(PurchaseFragment fragment, int fundType) {
    fragment.fundType = fundType;
  }

  public static void selectPanelOf(PurchaseFragment fragment, int clickId) {
    fragment.selectPanel(clickId);
  }

  /**
   * Returns hostActivity, the same field as getActivityForStatus.
   */
  public static FragmentActivity getActivityOf(PurchaseFragment fragment) {
    return fragment.hostActivity;
  }

  public static boolean isAddModeOf(PurchaseFragment fragment) {
    return fragment.isAddMode();
  }

  public static boolean isEditModeOf(
          PurchaseFragment fragment) {
    return fragment.isEditMode();
  }

  public static boolean isRemoteModeOf(
          PurchaseFragment fragment) {
    return fragment.isRemoteMode();
  }

  public static AccountVo getAccount(PurchaseFragment fragment) {
    return fragment.account;
  }

  public static TextView getAccountText(PurchaseFragment fragment) {
    return fragment.accountTextView;
  }

  public static FundTransactionRecord getFundTransaction(
          PurchaseFragment fragment) {
    return fragment.fundTransaction;
  }

  public static int getFundType(PurchaseFragment fragment) {
    return fragment.fundType;
  }

  public static int getCurrentPanelId(PurchaseFragment fragment) {
    return fragment.currentPanelId;
  }

  public static List<AccountVo> getAccountList(PurchaseFragment fragment) {
    return fragment.accountList;
  }

  public static WheelView getAccountWheel(PurchaseFragment fragment) {
    return fragment.accountWheel;
  }

  public static Button getSaveButton(PurchaseFragment fragment) {
    return fragment.saveButton;
  }

  public static Button getSaveAndNewButton(
          PurchaseFragment fragment) {
    return fragment.saveAndNewButton;
  }

  public static Button getSharesButton(PurchaseFragment fragment) {
    return fragment.sharesButton;
  }

  public static Button getFundAmountButton(PurchaseFragment fragment) {
    return fragment.fundAmountButton;
  }

  public static Button getNetAssetButton(PurchaseFragment fragment) {
    return fragment.netAssetButton;
  }

  public static TextView getNetAssetLabel(PurchaseFragment fragment) {
    return fragment.netAssetLabel;
  }

  public static long getTransactionDate(PurchaseFragment fragment) {
    return fragment.transactionDate;
  }

  public static void setNetAssetValue(PurchaseFragment fragment, double netAssetValue) {
    fragment.netAssetValue = netAssetValue;
  }

  public static double getShares(PurchaseFragment fragment) {
    return fragment.shares;
  }

  public static double getAmount(PurchaseFragment fragment) {
    return fragment.amount;
  }

  public static void setAmount(PurchaseFragment fragment, double amount) {
    fragment.amount = amount;
  }

  public static void setAccount(PurchaseFragment fragment, AccountVo account) {
    fragment.account = account;
  }

  public static void setTransactionDate(PurchaseFragment fragment, long transactionDate) {
    fragment.transactionDate = transactionDate;
  }

  public static void loadAccountListOf(PurchaseFragment fragment) {
    fragment.loadAccountList();
  }

  public static void recalculateRateOf(PurchaseFragment fragment, boolean isAccountChanged) {
    fragment.recalculateRate(isAccountChanged);
  }

  public static void loadFundDataOf(PurchaseFragment fragment) {
    fragment.loadFundData();
  }

  public static boolean isFundCodeOf(PurchaseFragment fragment) {
    return fragment.isFundCode();
  }

  public static TextView getFundCodeText(PurchaseFragment fragment) {
    return fragment.fundCodeText;
  }

  public static TextView getFundNameText(PurchaseFragment fragment) {
    return fragment.fundNameText;
  }

  public static TextView getDateText(PurchaseFragment fragment) {
    return fragment.dateText;
  }

  public static double getNetAssetValue(PurchaseFragment fragment) {
    return fragment.netAssetValue;
  }

  public static void fillMemoFromNameOf(PurchaseFragment fragment) {
    fragment.fillMemoFromName();
  }

  public static void togglePanelForOf(PurchaseFragment fragment, Button clickView) {
    fragment.togglePanelFor(clickView);
  }

  public static FragmentActivity getActivityForStatus(
          PurchaseFragment fragment) {
    return fragment.hostActivity;
  }

  public static String getFundCode(PurchaseFragment fragment) {
    return fragment.fundCode;
  }

  public static String getFundName(PurchaseFragment fragment) {
    return fragment.fundName;
  }

  public static void hideKeyboardOf(PurchaseFragment fragment) {
    fragment.hideSoftKeyboard();
  }

  /**
   * Only afterTextChanged reacts to edits; the other two watcher callbacks are empty.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Sends the edited text to the value whose panel is selected, then recomputes shares. The
    // amount is parsed at two decimals and the per-unit value at four.
    if (currentPanelId == R.id.fund_amount_btn) {
      amount =
              MoneyFormatUtil.parseRounded(
                      fundAmountButton.getText().toString(), 2);
      recalculateShares();
    } else if (currentPanelId == R.id.fund_rate_btn) {
      // Entered as a percentage: "1.50" parses to 1.50 and becomes 0.015. Anything that works out
      // to 1 or more (100% or above) is rejected.
      double newRate = MoneyFormatUtil.parseRounded(rateButton.getText().toString(), 2) / 100;

      if (newRate >= 1) {
        showAlert(
                BaseApplication.application.getString(R.string.trans_common_res_id_683));
        // Restores the previous rate text; this setText fires the watcher again, which then
        // accepts the old value.
        rateButton.setText(String.format("%.2f", rate * 100d));
      } else {
        rate = newRate;
      }
      recalculateShares();
    } else if (currentPanelId == R.id.fund_net_asset_btn) {
      // A per-unit value parsed as 0 is turned into 1 by recalculateShares before the division.
      netAssetValue =
              MoneyFormatUtil.parseRounded(
                      netAssetButton.getText().toString(), 4);
      recalculateShares();
    }
  }
}
