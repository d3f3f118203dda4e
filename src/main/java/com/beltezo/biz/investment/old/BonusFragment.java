/*
 * Records a new fund dividend, or edits or deletes an existing one, as a fragment whose mode is
 * fixed in onCreate: a non-zero transId argument means edit, otherwise add. onActivityCreated
 * builds the screen in a set order: bind views, register clicks, load data, render, then start two
 * background tasks that load accounts and, in add mode, the fund's latest quote. One bottom panel
 * area shows one of three cached panels at a time: account wheel, amount keypad or date picker.
 * currentClickedId and isPanelShowing record which control owns it. Saving copies screen state
 * into fundTransaction and writes it through one of two storage paths chosen by isNewInvestment.
 */
package com.beltezo.biz.investment.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.biz.addtrans.activity.TransactionMemoEditActivity;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.widget.CurrencyRateInputPanel;
import com.beltezo.widget.dialog.alert.AlertDialog2;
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
import unnamed.AmountInputFilter;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.DateUtil;
import unnamed.DatePartsUtils;
import unnamed.CommonUtil;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.InvestConfigHelper;
import unnamed.InvestRecordHelper;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.NetworkUtils2;
import unnamed.PerformanceStats;
import unnamed.PriceQuote;
import unnamed.ProgressDialog2;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.TransactionMapper;

/**
 * Every click is routed to onClick, which dispatches on view id. Results of the memo editor,
 * account group picker and fund search come back through onActivityResult as request codes 1, 4
 * and 3.
 */
public class BonusFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "BonusFragmentV12";
	
	public LinearLayout fundInfoLayout;
	public TextView fundCodeTv;
	public TextView fundNameTv;
	public LinearLayout bonusLayout;
	public Button bonusBtn;
	public LinearLayout accountLayout;
    public TextView accountTv;
    public LinearLayout dateLayout;
    public TextView dateTv;
    public EditText memoEt;
    public TextView memoTv;
    public Button saveBtn;
    public Button saveAndNewBtn;
	public LinearLayout panelLayout;
	public RelativeLayout panelControlLayout;
	public Button tabOkBtn;
	public Button tabEditBtn;	
    public CheckBox bonusBuyCb;
    public LinearLayout bonusBuyLayout;
    
	/**
	 * Panels are cached under fixed keys: 1 is the account wheel, 2 the digit keypad, 3 the date
	 * picker. Each is inflated once and then reused, so wheel position and picker state survive
	 * while the user switches between panels.
	 */
	public SparseArray<View> panelCache = new SparseArray<View>(10);
	/**
	 * Stays null until the keypad is first shown; hidePanel and checkAndFillTransaction check for
	 * null before committing pending input.
	 */
	public CurrencyRateInputPanel digitInputPanel;
	public LinearLayout panelContainer;
	/**
	 * One layout params instance is shared by every panel added to panelContainer; width matches
	 * the container and height wraps the panel.
	 */
	public LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * 当前模式：1为增行模式，2为编辑模式
	 */
	public int mode;
	/**
	 * 是否可选择基金
	 */
	public boolean editable = true;
	/**
	 * 子交易ID
	 */
	public long transId;
	/**
	 * 基准净值
	 */
	public double netValue;
	/**
	 * 份额
	 */
	public double shares;

	/**
	 * 金额
	 */
	public double amount = 0;
	/**
	 * 基金代码
	 */
	public String fundCode = "000198";
	/**
	 * Set from PriceQuote lookups; while it is empty, the default memo is not rebuilt and the fund
	 * name label keeps its layout text.
	 */
	public String fundName;
	/**
	 * 持仓ID
	 */
	public long holdingId = 0;
	
	/**
	 * Filled by loadAccountList, either on RefreshTask's background thread or on the main thread
	 * for request 4; stays null if the account group cannot be found.
	 */
	public List<AccountVo> accountList;
	/**
	 * 当前选中的账户
	 */
	public AccountVo selectedAccount;
	/**
	 * Written to both memo views by setMemo; checkAndFillTransaction re-reads it from whichever
	 * view is visible before saving.
	 */
	public String memo = "";	
		
	public WheelView accountWheel;	
	/**
	 * Last position chosen on the account wheel, set by the wheel's change listener.
	 */
	public int accountIndex;
	/**
	 * Created in fillViews, so loadAccountPanel and the request 4 handler rely on fillViews having
	 * run first.
	 */
	public AccountSelectAdapter accountAdapter;
	
	// 当前所展示的时间
	public long tradeTime;	
	/**
	 * 当前显示的面板是否是通用面板
	 */
	public boolean isPanelShowing;
	/**
	 * 当前所点击的UI Control 的id
	 */
	public int currentClickedId;
	/**
	 * 进入到转换面板之前焦点控件的id
	 */
	public int lastClickedId;
	/**
	 * Loaded in initAnimations, which runs after the first render; showPanel and hidePanel play
	 * them when the panel area appears and disappears.
	 */
	public Animation slideUpAnim;
	public Animation slideDownAnim;
	
	/**
	 * Account id passed as an argument; 0 means no account is preselected and RefreshTask picks
	 * one.
	 */
	public long accountId = 0;
	
	/**
	 * The record that is saved. initAddData creates it empty and loadEditData loads it. If it is
	 * null, checkAndFillTransaction returns false and nothing is saved.
	 */
	public FundTransactionRecord fundTransaction;
	/**
	 * 基金类型
	 */
	public int fundType;
	
	/**
	 * These values match the literals 1 and 2 that isAddMode and isEditMode compare mode against.
	 */
	private static final int FIX_INVEST = 1;
	private static final int MODIFY_INVEST = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads transId, code, holdingId and accountId from the arguments; any missing key leaves
		// that field at its default. fundType starts from the config version and is replaced later
		// by fund or quote lookups.
		Bundle bundle = getArguments();
		fundType = InvestConfigHelper.getInvestVersion();
		if (bundle!= null && bundle.containsKey("transId")) {
			transId = getArguments().getLong("transId", 0);
		} else {
			transId = 0;
		}
		
		// 设置将基金以参数的形式传入进来时，不能编辑基金代码
		if (bundle!= null &&bundle.containsKey("code")) {
			fundCode = getArguments().getString("code");
			editable = false;
		} else {
			// Without a code argument the fund stays selectable and starts at the fixed default
			// code.
			fundCode = "000198";
		}
		if (bundle!= null &&bundle.containsKey("holdingId")) {
			holdingId = getArguments().getLong("holdingId");
		}
		
		if (bundle!= null &&bundle.containsKey("accountId")) {
			accountId = getArguments().getLong("accountId");
		}
		
		// The mode is fixed here and never changes afterwards, so edit mode always has a non-zero
		// transId.
		if (transId != 0) {
			mode = MODIFY_INVEST;
		} else {
			mode = FIX_INVEST;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.investment_bonus_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews must run before anything touches views. initData runs before
		// fillViews because fillViews shows the values initData loads. refreshAccounts and
		// loadQuote start async tasks whose results arrive after this first render.
		initViews();
		setListeners();
		initData();
		fillViews();
		initAnimations();
		refreshAccounts();
		loadQuote();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tab_ok_btn) {
			hidePanel(id);
		} else if (id == R.id.tab_edit_btn) {
			// Records which panel was open so the request 4 result can tell it came from the
			// account panel. Only the account panel opens the account group picker.
			lastClickedId = currentClickedId;
			if (lastClickedId == R.id.investment_price_ly) {
				Intent intent = TransActivityNavHelper.createAccountGroupSelectIntent(hostActivity);
				startActivityForResult(intent, 4);
			}
		} else if (id == R.id.fund_bonus_btn || id == R.id.fund_rate_btn 
				|| id == R.id.fund_shares_btn) {
			// All digit buttons share the single cached keypad, rebound to the clicked button each
			// time.
			toggleDigitPanel((Button)v);
		} else if (id == R.id.fund_net_asset_btn) {
			// Money funds keep a fixed net value of 1, so a tip dialog is shown instead of the
			// keypad.
			if (isMoneyFund()) {
				showTipDialog(BaseApplication.application.getString(R.string.trans_common_res_id_644));
			}else {
				toggleDigitPanel((Button)v);
			}
		} else if (id == R.id.fund_date_ly) {
			toggleDatePanel(id);
		} else if (id == R.id.fund_memo_et) {
			switchFocus(id);
		} else if (id == R.id.investment_account_ly) {
			toggleAccountPanel();
		} else if (id == R.id.fund_memo_tv) {
			// The memo editor receives the fund name, a label with currency symbol and current
			// amount text, the current memo and the add-mode flag. Its result returns as request
			// 1.
			Intent intent = new Intent(hostActivity, TransactionMemoEditActivity.class);
			intent.putExtra("leftInfo", fundNameTv.getText().toString());
			intent.putExtra("rightInfo", BaseApplication.application.getString(R.string.trans_common_res_id_247) + 
					MoneyFormatUtil.currencySymbol("") + bonusBtn.getText().toString());
			
			intent.putExtra("memo", memo);
			if (isAddMode()) {
				intent.putExtra("mIsAddTransMode", true);
			} else {
				intent.putExtra("mIsAddTransMode", false);
			}
			startActivityForResult(intent, 1);
		} else if (id == R.id.fund_info_ly) {
			hidePanel(currentClickedId);
			// Closes any open panel before opening fund search, whose chosen code returns as
			// request 3.
			Intent intent = new Intent(getActivity(), SearchInvestActivity.class);
			intent.putExtra("searchType", 3);
			startActivityForResult(intent, 3);
		} else if (id == R.id.fund_save_btn) {
			saveTransaction(false);
		} else if (id == R.id.fund_save_and_new_btn) {
			// In edit mode fillViews relabels this button as Delete, so it deletes instead of
			// saving and starting a new entry.
			if (isEditMode()) {
				deleteTrans();
			} else {
				saveTransaction(true);
			}
		} else if (id == R.id.bonus_buy_ll) {
		    // The whole row toggles the checkbox. The default memo wording and, in legacy storage,
		    // the account row's visibility follow the new state.
		    bonusBuyCb.toggle();
		    refreshDefaultMemo();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelper.d(TAG, "onActivityResult()");
		// The memo is taken only on RESULT_OK; a cancelled editor leaves the current memo.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				memo = data.getStringExtra("memo");
				updateMemoView();
				setMemo(memo);
			}
		} else if (requestCode == 4) {
			// Handled whatever the result code, because the user may have changed accounts in the
			// group picker. The list is reloaded synchronously, and the current selection is kept
			// only if isAccountDefault accepts it. Otherwise the first account is used, or the
			// default placeholder if the list is empty. selectedAccount must already be non-null
			// here.
			if (lastClickedId == R.id.investment_price_ly) {
				loadAccountList();
				if (accountWheel != null) {
					accountWheel.invalidateWheel(true);
				}
				AccountDao accountDao = ServiceRegistry.getInstance().getAccountService();
				// Adapter items and accountList are replaced together, because the wheel listener
				// indexes accountList with wheel positions.
				accountAdapter.setItems(accountList);
				if (accountDao.isAccountDefault(selectedAccount.getId())) {
					selectedAccount = accountDao.getAccountByIdOptional(selectedAccount.getId(), false);
				} else {
					if (!accountList.isEmpty()) {
						selectedAccount = accountList.get(0);
					} else {
						selectedAccount = AccountVo.createDefault();
					}
				}
				accountTv.setText(selectedAccount.getName());
				if (!accountList.isEmpty()) {
					int index = accountList.indexOf(selectedAccount);
					// If the chosen account is not in the new list, the wheel falls back to
					// position 0.
					if (index < 0) {
						index = 0;
					}
					if (accountWheel != null) {
						accountWheel.setCurrentItem(index);
					}
				}
			}
		} else if (requestCode == 3) {
			// A new fund replaces code, name and type. For a money fund, netValue is forced to 1
			// and reinvestment is checked with its row hidden. Memo, accounts and quote are then
			// refreshed for the new fund.
			if (resultCode == Activity.RESULT_OK) {
				final String selectCode = data.getStringExtra("selectCode");
				if (!TextUtils.isEmpty(selectCode)) {
					PriceQuote priceQuote = ServiceManager.getInstance().getFundService().findFundByCode(selectCode);
					if (priceQuote != null) {
						fundCode = priceQuote.getUnit();
						fundName = priceQuote.getCode();
						fundType = priceQuote.getPrecision();
						if (isMoneyFund()) {
							netValue = 1;
							bonusBuyLayout.setVisibility(View.GONE);
							bonusBuyCb.setChecked(true);
						} else {
							bonusBuyLayout.setVisibility(View.VISIBLE);
						}
						refreshDefaultMemo();
						refreshAccounts();
						loadQuote();
					}
				}
			}
			// Returns early so super is skipped only for request 3; requests 1 and 4 fall through
			// to it below.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Writes fundTransaction off the main thread. The Boolean parameter says whether to stay on
	 * the screen for another entry, and the result reports whether the write completed.
	 */
	public class SaveTransTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {	
		public ProgressDialog2 progressDialog = null;
		public String errorMessage;
		public boolean isContinue = false;
		
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog2.createWithMessage(getActivity(), BaseApplication.application.getString(R.string.trans_common_res_id_272));
		}

		@Override
		public Boolean doInBackground(Boolean... params) {
			boolean isSuccess = false;
			// Stored so onPostExecute, on the main thread, can choose between resetting the form
			// and closing the screen.
			this.isContinue = params[0];

			BookManager.InvestTransactionService investTransService = BookManager.getDefault().getInvestTransactionService();
			try {
				// Four write paths: add or edit, each through InvestRecordHelper when
				// isNewInvestment is true, or the book manager's invest transaction service
				// otherwise.
				if (isAddMode()) {
					
					if (isNewInvestment()) {
						InvestRecordHelper.insertInvestRecord(fundTransaction, fundType);
					} else {
						investTransService.saveInvestTrade(fundTransaction, CommonUtil.getAppName());
					}

				} else if (isEditMode()) {
				
					if (isNewInvestment()) {
						InvestRecordHelper.updateInvestRecord(fundTransaction, fundType);
					}else {
						investTransService.updateInvestTrade(fundTransaction);
					}
				}
				// Success means only that no exception was thrown. A permission error keeps its
				// message for the toast; any other exception is logged and leaves errorMessage
				// empty, so the generic failure toast is shown.
				isSuccess = true;
			} catch (AclPermissionException aclPermissionException) {
				errorMessage = aclPermissionException.getMessage();
			} catch (Exception e) {
				LogHelper.error("流水", "trans", TAG, e);
			}

			return isSuccess;
		}

		@Override
		public void onPostExecute(Boolean success) {
			// The dialog is dismissed only while the host is not finishing, so it is not touched
			// as the activity goes away.
			if (progressDialog != null && !hostActivity.isFinishing()) {
				progressDialog.dismiss();
			}
			if (success) {
				// Listeners are notified before the form resets or the activity finishes.
				InvestRecordHelper.notifyRecordChanged();
				ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
				if (isContinue) {
					// 重置控件信息
					resetViews();
				} else {
					hideSoftInput();
					getActivity().finish();
				}
			} else {
				if (TextUtils.isEmpty(errorMessage)) {
					ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
				}else{
					ToastUtils.show(errorMessage);
				}
			}
			
			// Re-enables the buttons that saveTransaction disabled, whatever the outcome.
			// Save-and-new is re-enabled only in add mode; in edit mode it is the delete button
			// and was never disabled.
			saveBtn.setEnabled(true);
			if (isAddMode()) {
				saveAndNewBtn.setEnabled(true);
			}
		}
		
		/**
		 * 重置UI，以方便继续记录操作
		 */
		public final void resetViews() {
			// Closes any open panel, then clears amount and shares and sets the time to now. The
			// fund, account and reinvestment choice carry over to the next entry.
			switchFocus(currentClickedId);
			//金额
			amount = 0;
			//份额
			shares = 0;
			
			tradeTime = DateUtil.now();
			
			// With amount 0 this shows "0.00".
			bonusBtn.setText(String.format("%.2f", amount));
			// The wheel exists only if the account panel has been opened at least once.
			if (accountWheel != null) {
				accountWheel.setCurrentItem(0);
			}
			if (AppPreferences.isTransTimeEnabled()) {
			    dateTv.setText(DateUtil.formatLunarDateTime(tradeTime));
			} else {
			    dateTv.setText(DateUtil.formatDateTime(tradeTime));
			}
			refreshDefaultMemo();
			// Reopens the keypad so the next amount can be typed at once.
			toggleDigitPanel(bonusBtn);
		}
	}
	
	/**
	 * 日期时间改变监听类
	 * 
	 */
	public class DateChangeListener implements WheelDatePicker.OnDateChangedListener {

		@Override
		public void onDateChanged(WheelDatePicker picker, final int year, final int month, final int day, final int hour, final int min, int second, int millisecond) {
		    LogHelper.d(TAG, year + "年 " + (month + 1) + "月  "
                        + day + "日" + hour + "时" + min + "分"+ second + "秒"+ millisecond + "毫秒");
		    // Merges the picked fields into tradeTime to give a new millisecond time, then shows
		    // it in the same format used elsewhere.
		    final long changeMills = DatePartsUtils.merge(tradeTime, year, month, day, hour, min, second, millisecond);
		    
		    if (AppPreferences.isTransTimeEnabled()) {
		        dateTv.setText(DateUtil.formatLunarDateTime(changeMills));
            } else {
                dateTv.setText(DateUtil.formatDateTime(changeMills));
            }
            tradeTime = changeMills;
			// The quote for the new date is requested only when the network is available, and
			// loadQuote itself acts only in add mode.
			if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
			    loadQuote();
			}
		}
		
	}
	
	public class RefreshTask extends AsyncBackgroundTask<Void, Void, Void> {
	    
		@Override
        public Void doInBackground(Void... params) {
            // Runs on a background thread and only assigns accountList; views are updated in
            // onPostExecute on the main thread.
            loadAccountList();
            return null;
        }

        @Override
		public void onPostExecute(Void result) {
		    LogHelper.d(TAG, "DataLoadTask#onPostExecute");
		    
			// An account is picked only if none is chosen yet; initAddData from accountId or
			// loadEditData may already have set one. With no accounts the default placeholder is
			// used.
			if (selectedAccount == null) {
				if (accountList == null || accountList.isEmpty()) {// 没有投资账户时使用默认账户
					selectedAccount = AccountVo.createDefault();
				} else {
					// For money funds an account with a fixed name is tried first; if none is
					// found, the first account is used.
					if (isMoneyFund()) {
						AccountDao accountDao = ServiceRegistry.getInstance().getAccountService();
						selectedAccount = accountDao.findAccountByName("余额宝");
					}
					if (selectedAccount == null) {
						selectedAccount = accountList.get(0);
					}
				}
			}
			if (selectedAccount != null) {
				accountTv.setText(selectedAccount.getName());
			}
			if(!TextUtils.isEmpty(fundCode)){
				fundCodeTv.setText(fundCode);
			}
			if (!TextUtils.isEmpty(fundName)) {	
				fundNameTv.setText(fundName);
			}
			// In add mode the keypad opens once accounts are loaded, ready for the dividend
			// amount.
			if (isAddMode()) {
				toggleDigitPanel(bonusBtn);
			}
		}
	}
	
	public class DataLoadTask extends IOAsyncTask<Void, Void, Boolean> {
		public PerformanceStats lastQuote;

		@Override
		public Boolean doInBackground(Void... arg0) {
			// Asks for the quote of fundCode at tradeTime first. If that returns nothing, it
			// fetches the fund's quote list and takes the last entry; with three entries it takes
			// index 2. The result is false whenever the first lookup fails, even if the fallback
			// finds a quote.
			if (!TextUtils.isEmpty(fundCode)) {
				lastQuote = InvestmentRemoteServiceImpl.getInstance().getQuote(InvestConfigHelper.isInvestFunctionEnabled(),
						fundCode, tradeTime);
			}
			boolean isSuccess = true;
			if (lastQuote == null) {
				ArrayList<String> params = new ArrayList<String>();
				params.add(fundCode);
				HashMap<String, List<PerformanceStats>> map = InvestmentRemoteServiceImpl.getInstance().fetchQuotesForFunds(params);
				if (map != null) {
					List<PerformanceStats> list = map.get(fundCode);
					if (list != null && !list.isEmpty()) {
						lastQuote = list.get(list.size() - 1);
					}
				}
				isSuccess = false;
			}
			return isSuccess;
		}
		
		@Override
        public void onPostExecute(Boolean result) {
            LogHelper.d(TAG, "DataLoadTask#onPostExecute");
            
            if (lastQuote != null) {
                // Acts only on whether a quote was found, not on the Boolean result. fundType is
                // replaced from the quote before the net value is applied.
                fundType = lastQuote.getCount();
                applyQuote(lastQuote);
            }
        }

		/**
		 * 根据获取到的行情设置基准净值
		 * 
		 * @param quote
		 */
		public final void applyQuote(final PerformanceStats quote) {
			// Money funds keep net value 1; other funds take the quote's getMinValue as the base
			// net value used to convert dividends into shares.
			if (quote != null) {
				if (isMoneyFund()) {
					netValue = 1;
				} else {
					netValue = quote.getMinValue();
				}
			}
		}
	}
	
	/**
	 * Decided from the current fundCode through InvestConfigHelper, so the answer changes as soon
	 * as a new fund is chosen.
	 */
	public final boolean isMoneyFund() {
		return InvestConfigHelper.isInvestEntryVisible(fundCode);
	}
	

	/**
     * 加载账户信息
     */
    public final void loadAccountList() {
        // Looks up the investment account group in the cache by a fixed id. If it is missing, the
        // method logs and returns, leaving accountList as it was, possibly null. Otherwise it
        // lists that group's child accounts.
        AccountGroupVo accountGroup = null;
        AccountDao accountDao = ServiceRegistry.getInstance().getAccountService();
        accountGroup = AccountGroupCache.getVo(24L);

        if (accountGroup == null) {
            LogHelper.i("", "trans", TAG, "loadAccountList, e: failed to load touzi account group list" );
            return;
        }
        long accountGroupId = accountGroup.getId();
        accountList = accountDao.listAccountsForParent(accountGroupId, false);
    }
	
	/**
	 * 保存交易
	 */
	public void save() {
		// Public entry point that saves and closes, with no new entry afterwards.
		saveTransaction(false);
	}
	
	public final void setListeners() {
		// Every clickable control shares the fragment as listener so onClick can dispatch on id.
		fundInfoLayout.setOnClickListener(this);
		bonusBtn.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		memoEt.setOnClickListener(this);
		memoTv.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		saveAndNewBtn.setOnClickListener(this);
		bonusBuyLayout.setOnClickListener(this);
		tabEditBtn.setOnClickListener(this);
		tabOkBtn.setOnClickListener(this);
	}
	
	/**
	 * 保存交易
	 * 
	 * @param isContinue 是否继续记一笔
	 */
	public final void saveTransaction(boolean isContinue) {
	    // Both buttons are disabled first to block a second submit while the task runs. They are
	    // re-enabled here if validation fails, or in onPostExecute otherwise.
	    saveBtn.setEnabled(false);
	    if (isAddMode()) {
	        saveAndNewBtn.setEnabled(false);
	    }
		boolean isCheckSuccessfully = checkAndFillTransaction();
		if (isCheckSuccessfully) {
		    startSaveTask(isContinue);
		} else {
		    saveBtn.setEnabled(true);
		    if (isAddMode()) {
		        saveAndNewBtn.setEnabled(true);
	        }
		}
	}
	
	public final void startSaveTask(boolean isContinue) {
	    new SaveTransTask().execute(isContinue);
	}
	
	/**
	 * 获取金额，份额，基准净值的值并进行校验，在检验无误后才会保存交易
	 */
	public final boolean checkAndFillTransaction() {
		if (fundTransaction == null) {
			return false;
		}
		// The memo is read from whichever memo view is visible at this moment.
		memo = getMemo();
		//如果用户没有保存原来软键盘输入的数据，则点击保存的时候，要保存当前软键盘里的值
		if (digitInputPanel != null ) {
		    // Commits any half-typed keypad value into the button text so it is included in the
		    // parse below.
		    digitInputPanel.finishInput();
		}
		
		try {
			// Unparseable text gives amount 0 rather than failing validation.
			amount = MoneyFormatUtil.parse(bonusBtn.getText().toString()).doubleValue();
		} catch (final ParseException | NumberFormatException e) {
			LogHelper.error("", "trans", TAG, e);
			amount = 0;
		}
		// selectedAccount must be non-null here. An account id of 0 stops the save with a toast
		// before any field of fundTransaction is written.
		if (selectedAccount.getId() == 0) {
			ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_271));
			return false;
		}
		fundTransaction.setFundCode(fundCode);
		fundTransaction.setFundName(fundName);
		fundTransaction.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS);
		// 判断是否是分红再投资
		if (bonusBuyCb.isChecked() && netValue != 0) {
		    shares = MoneyFormatUtil.roundToScale(amount / netValue, 2);
		    fundTransaction.setType(FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY);
		    amount = 0;
		} else {
		    // In the cash branch, leftover shares, for example from an edited reinvestment record,
		    // override the typed amount: 80 shares at 1.25 give amount 100 and shares 0.
		    if(shares > 0) {
                amount = shares * netValue;
                shares = 0;
            }
		}
		fundTransaction.setTotalAmount(amount);
		fundTransaction.setShares(shares);
		fundTransaction.setPrice(netValue);
		// Dividends carry no fee, so the fee is always stored as 0.
		fundTransaction.setFee(0);
		fundTransaction.setFundAccountId(selectedAccount.getId());
		fundTransaction.setTradeTime(tradeTime);
		// The settlement date carries the chosen time, and loadEditData reads tradeTime back from
		// the settlement date.
		fundTransaction.setSettlementDate(tradeTime);
		fundTransaction.setMemo(memo);
		// The trade time slot is overwritten with holdingId; loadEditData reads holdingId back
		// from getTradeTime, so the two methods mirror each other.
		fundTransaction.setTradeTime(holdingId);
		return true;
	}
	
	/**
	 * 将交易信息录入到UI
	 */
	public final void fillViews() {
		// Shows the loaded or default fund. The account label shows a placeholder until
		// RefreshTask sets the chosen account's name.
		if (!TextUtils.isEmpty(fundCode)) {
			fundCodeTv.setText(fundCode);
		}
		if (!TextUtils.isEmpty(fundName)) {
			fundNameTv.setText(fundName);
		}
		
		accountTv.setText(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165));
		bonusBtn.setText(String.format("%.2f", amount));
		// Created here, before any account panel exists, so loadAccountPanel can attach it to the
		// wheel.
		accountAdapter = new AccountSelectAdapter(hostActivity, R.layout.add_trans_wheelview_simple_item_gravity_center);

        if (AppPreferences.isTransTimeEnabled()) {
            dateTv.setText(DateUtil.formatLunarDateTime(tradeTime));

        } else {
            dateTv.setText(DateUtil.formatDateTime(tradeTime));
        }
		
		//"编辑模式"特有处理
		if (isEditMode()) {
			saveAndNewBtn.setEnabled(true);
			saveAndNewBtn.setText(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_delete));
			saveAndNewBtn.setTextColor(Color.parseColor("#cd3501"));
			saveAndNewBtn.setBackgroundResource(R.drawable.white_color_btn_bg);
		}
		updateMemoView();
		//设置投资摘要
		if (TextUtils.isEmpty(memo)) {
			refreshDefaultMemo();
		} else {
			setMemo(memo);
		}
		
	}
	
	/**
	 * 初始化UI界面中的控件
	 */
	public final void initViews() {
		fundInfoLayout = (LinearLayout)findView(R.id.fund_info_ly);
		fundCodeTv = (TextView)findView(R.id.fund_code_tv);
		fundNameTv = (TextView)findView(R.id.fund_name_tv);
		bonusLayout = (LinearLayout)findView(R.id.fund_bonus_ly);
		bonusBtn = (Button)findView(R.id.fund_bonus_btn);
	    // The amount filter is applied to the button's text, which the keypad writes into.
	    InputFilter[] filters = {new AmountInputFilter()};
		bonusBtn.setFilters(filters);
		
		accountLayout = (LinearLayout)findView(R.id.investment_account_ly);
        accountTv = (TextView)findView(R.id.fund_account_tv);
        dateLayout = (LinearLayout)findView(R.id.fund_date_ly);
        dateTv = (TextView)findView(R.id.fund_date_tv);
        memoEt = (EditText)findView(R.id.fund_memo_et);
        memoTv = (TextView)findView(R.id.fund_memo_tv);
        saveBtn = (Button)findView(R.id.fund_save_btn);
        saveAndNewBtn = (Button)findView(R.id.fund_save_and_new_btn);
        
        bonusBuyLayout = (LinearLayout)findView(R.id.bonus_buy_ll);
        bonusBuyCb = (CheckBox)findView(R.id.bonus_buy_cb);
        
        panelLayout = (LinearLayout)findView(R.id.panel_ly);
        panelControlLayout = (RelativeLayout)findView(R.id.panel_control_rl);
        tabEditBtn = (Button)findView(R.id.tab_edit_btn);
        tabOkBtn = (Button)findView(R.id.tab_ok_btn);
        panelContainer = (LinearLayout)findView(R.id.panel_wheel_view_container_ly);
	}
	
	/**
	 * 初始化新增模式下的默认数据
	 */
	public final void initAddData() {
		// Falls back to the default code, then takes name and type from the fund lookup when it
		// succeeds. netValue stays 1 until DataLoadTask applies a quote.
		if (TextUtils.isEmpty(fundCode)) {
			fundCode = "000198";
		}
		PriceQuote priceQuote = ServiceManager.getInstance().getFundService().findFundByCode(fundCode);
		if ( priceQuote != null) {
			fundName = priceQuote.getCode();
			fundType = priceQuote.getPrecision();
		}
		shares = 0;//份额
		amount = 0;//金额
		netValue = 1;//净值
		
		tradeTime = DateUtil.now();
		// An account is preselected only when an accountId argument was given; otherwise
		// RefreshTask picks one.
		if (accountId != 0) {
			selectedAccount = ServiceRegistry.getInstance().getAccountService().getAccountByIdOptional(accountId, false);
		}
		fundTransaction = new FundTransactionRecord();
	}

	/**
	 * 加载UI界面中的编辑面板
	 * 
	 * @param v 触发该编辑面板的UI控件view
	 */
	@SuppressLint("InflateParams")
    public final void loadDigitPanel(Button v) {
		// Inflated and configured once, under cache key 2. Later calls reuse the view and only
		// rebind it to the clicked button.
		View view = panelCache.get(2);
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.add_trans_digit_input_panel, null);
			digitInputPanel = (CurrencyRateInputPanel)view.findViewById(R.id.cost_digit_keypad);
			digitInputPanel.hideTypeTabs();
			digitInputPanel.disableNegative();
			if (isEditMode()) {
                digitInputPanel.setClearDigitInput(true);
            }
			panelCache.put(2, view);
		}
		// Re-fetches the keypad from the cached view if the field is null while the view already
		// exists.
		if (digitInputPanel == null) {
		    digitInputPanel = (CurrencyRateInputPanel)view.findViewById(R.id.cost_digit_keypad);
		}
		digitInputPanel.setNumberBtn(v, false);
		// The finish listener is registered again on every bind; finishing input closes the panel
		// only if it is still showing.
		digitInputPanel.setOnDigitInputFinishListener(new CurrencyRateInputPanel.OnDigitInputFinishListener() {
            
            @Override
            public void onFinish(String cost) {
                if (isPanelShowing) {
                    hidePanel(0);
                }
            }
        });
		digitInputPanel.setClearDigitInput(true);
		// The container holds one panel at a time, so any previous panel is removed first.
		panelContainer.removeAllViews();
		panelContainer.addView(view, panelLayoutParams);
	}
	
	/**
	 * 初始化动画效果
	 */
	public final void initAnimations() {
		slideUpAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_up_in);
		slideDownAnim = AnimationUtils.loadAnimation(getActivity(), com.zenlanix.lib.base.R.anim.slide_down_out);
	}
	
	/**
	 * 获取摘要
	 */
	public final String getMemo() {
		// Reads the view that updateMemoView makes visible for the same preference, so the saved
		// memo matches what the user sees.
		String memo = null;
		if(AppPreferences.isNewMemoMode()) {
			memo = memoTv.getText().toString();
		} else {
			memo = memoEt.getText().toString();
		}
		return memo;
	}
	
	/** 
	 * 刷新投资账户列表
	 */
	public final void refreshAccounts() {
		// A new task is created on each call, because an async task instance runs only once.
		RefreshTask task = new RefreshTask();
		task.execute();
	}
	
	/**
	 * 新增模式下抓取基金的最新净值
	 */
	public final void loadQuote() {
	    // Only add mode fetches a quote; edit mode keeps the price stored in the record.
	    if (isAddMode()) {
	        new DataLoadTask().execute();
	    }
	}
	
	public final void initData() {
        // 针对查看模式，修改模式的初始化操作
        if (isEditMode()) {
            // 获取指定的基金流水信息
            loadEditData();
            editable = false;
        } else {
            // 初始化默认数据
            initAddData();
        }
        if (!editable) {
            fundInfoLayout.setClickable(false);
        }
        //针对余额宝，默认勾选“分红再投资”
        if (isMoneyFund() && !isNewInvestment()) {
            bonusBuyLayout.setVisibility(View.GONE);
            bonusBuyCb.setChecked(true);
        } else {
            bonusBuyLayout.setVisibility(View.VISIBLE);
        }
        // A checked reinvestment box hides the account row on first display.
        if (bonusBuyCb.isChecked()) {
            accountLayout.setVisibility(View.GONE);
        } else {
            accountLayout.setVisibility(View.VISIBLE);
        }
    }
	
	public final void refreshDefaultMemo() {
        // Does nothing until fundName is known. Otherwise it overwrites the memo, even one typed
        // by the user, with the dividend or reinvestment prefix followed by the fund name. In
        // legacy storage it also shows or hides the account row.
        if (!TextUtils.isEmpty(fundName)) {
            // 设置默认摘要 
            if (bonusBuyCb.isChecked()) {
                memo = BaseApplication.application.getString(R.string.BonusFragment_res_id_5) + fundName;
                if (!isNewInvestment()) {
                    accountLayout.setVisibility(View.GONE);
                }
            } else {
                memo = BaseApplication.application.getString(R.string.BonusFragment_res_id_6) + fundName;
                if (!isNewInvestment()) {
                    accountLayout.setVisibility(View.VISIBLE);
                }
            }
            setMemo(memo);
        }
    }
	
	/**
	 * 根据设置切换摘要的显示控件
	 */
	public final void updateMemoView() {
		// Exactly one memo view is visible, chosen by the memo mode preference.
		if (AppPreferences.isNewMemoMode()) {
			memoEt.setVisibility(View.GONE);
			memoTv.setVisibility(View.VISIBLE);
		} else {
			memoEt.setVisibility(View.VISIBLE);
			memoTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置摘要
	 * 
	 * @param s
	 */
	public final void setMemo(final String s) {
		// Both views always get the same text, so switching memo mode shows the same memo.
		memoEt.setText(s);
		memoTv.setText(s);
	}
	
	/**
	 * 加载系统时间选择窗口
	 */
	public final void toggleDatePanel(final int id) {
		// Three cases: no panel open opens the date panel; a different panel open closes it and
		// opens the date panel; the date panel itself open closes it. currentClickedId is updated
		// last.
		hideSoftInput();
		if (isPanelShowing) {
			// hidePanel runs before currentClickedId changes, so the highlight of the previously
			// active control is cleared.
			hidePanel(id);
			if (currentClickedId != id) {
				loadDatePanel();
				showPanel(id);
			} else {
				dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			}
		} else {
			loadDatePanel();
			showPanel(id);
		}
		currentClickedId = id;
	}
	
	/**
	 * 1、通过已存在于SparseArray中的日期面板加载日期选择窗口，或初始化该面板
	 * 2、触发该面板的UI控件id为fund_date_ly
	 */
	public final void loadDatePanel() {
		// Created once under cache key 3, starting from tradeTime at that moment. Later openings
		// reuse the same picker and its current fields.
		WheelDatePicker datePicker = (WheelDatePicker)panelCache.get(3);
		if (datePicker == null) {
			datePicker = new WheelDatePicker(getActivity(), AppPreferences.isTransTimeEnabled());
            DatePartsUtils.DateFields dateFields = DatePartsUtils.split(tradeTime);
            datePicker.setDate(dateFields.getYear(), dateFields
                    .getMonth(), dateFields.getDay(), dateFields.getHour(), dateFields
                            .getMinute(), dateFields.getSecond(), dateFields.getMillisecond(),
                            new DateChangeListener());
			panelCache.put(3, datePicker);
		}
		panelContainer.removeAllViews();
		panelContainer.addView(datePicker, panelLayoutParams);
	}
	
	/**
	 * 隐藏当前显示的面板
	 * 
	 * @param id 待处理面板的控件id
	 */
	public final void hidePanel(final int id) {
		// Commits pending keypad input, clears the active control's highlight and hides the panel
		// area. The slide-down animation plays only if the area was visible.
		if (digitInputPanel != null) {
			digitInputPanel.finishInput();
		}
		resetClickedViewBackground();
		panelControlLayout.setVisibility(View.GONE);
		if (panelLayout.getVisibility() != View.GONE) {
			panelLayout.setVisibility(View.GONE);
			panelLayout.startAnimation(slideDownAnim);
		}
		isPanelShowing = false;
	}
	
	/**
	 * 将所有与通用控件相关的控件恢复原样
	 */
	public final void resetClickedViewBackground() {
		// Keys on currentClickedId, so it must run before that field is updated; ids without a
		// branch, such as the memo field, change nothing.
		if (currentClickedId == R.id.fund_bonus_btn) {
			bonusLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			tabEditBtn.setVisibility(View.GONE);
		} else if (currentClickedId == R.id.investment_price_ly) {
			accountLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
		} else if (currentClickedId == R.id.fund_date_ly) {
			dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			tabEditBtn.setVisibility(View.GONE);
		}
	}
	
	/**
     * 对传入的对面板进行显隐效果处理，并不对具体的UI面板元素进行加载
     * 
     * @param v 触发数字输入面板的按钮
     */
	public final void toggleDigitPanel(Button v) {
	    // Same open, switch or close logic as toggleDatePanel. Pressing the same button again only
	    // closes the keypad.
	    final int id = v.getId();
		hideSoftInput();
		if (isPanelShowing) {
			hidePanel(id);
			if (currentClickedId != id) {
				loadDigitPanel(v);
				showPanel(id);
			}			
		} else {
			loadDigitPanel(v);
			showPanel(id);
		}
		currentClickedId = v.getId();
	}
	
	/**
	 * 判断打开的软键盘存在并关闭它
	 */
	public final void hideSoftInput() {
		// Hides the keyboard only when it is active for the memo field; before initViews, memoEt
		// is null and nothing happens.
		InputMethodManager imm = (InputMethodManager)BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (memoEt != null) {
			if (imm.isActive(memoEt)) {
				imm.hideSoftInputFromWindow(memoEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 将触发面板的控件对应显示特定的效果
	 * 
	 * @param id
	 */
	public final void showPanel(final int id) {
		// Highlights the control that owns the panel. The edit tab shows only for the account
		// panel, and is hidden for every panel when CommonUtil.isFeatureEnabled returns true.
		if (id == R.id.fund_bonus_btn) {
			bonusLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
			tabEditBtn.setVisibility(View.GONE);
		} else if (id == R.id.investment_price_ly) {
			accountLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
			tabEditBtn.setVisibility(View.VISIBLE);
		} else if (id == R.id.fund_date_ly) {
			dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
			tabEditBtn.setVisibility(View.GONE);
		}
		if (CommonUtil.isFeatureEnabled()) {
			tabEditBtn.setVisibility(View.GONE);
		}
		// Sets isPanelShowing last, so all toggle methods see the panel as open only after it is
		// visible.
		panelControlLayout.setVisibility(View.VISIBLE);
		panelLayout.setVisibility(View.VISIBLE);
		panelLayout.setAnimation(slideUpAnim);
		panelLayout.startAnimation(slideUpAnim);
		isPanelShowing = true;
	}
	
	/**
	 * 开始调出存各账户信息的面板
	 */
	public final void toggleAccountPanel() {
		// The account panel is keyed by investment_price_ly, not by the row's own id. showPanel,
		// resetClickedViewBackground, onClick and onActivityResult all compare against this same
		// id.
		int id = R.id.investment_price_ly;
		hideSoftInput();
		if (isPanelShowing) {
			hidePanel(id);
			if (currentClickedId != id) {
				loadAccountPanel();
				showPanel(id);
			}	
		} else {
			loadAccountPanel();
			showPanel(id);
		}
		currentClickedId = id;
	}
	
	/**
	 * 1、加载显示所存储账户额的面板，或初始化该面板
	 * 2、触发该面板的UI控件id为investment_price_ly
	 */
	public void loadAccountPanel() {
		// Built once under cache key 1. The wheel's change listener updates selectedAccount,
		// accountIndex and the account label. A null accountList becomes an empty list, and an
		// unknown selection starts the wheel at position 0.
		View accountPanel = panelCache.get(1);
		if (accountPanel == null) {
			accountPanel = LayoutInflater.from(getActivity()).inflate(R.layout.add_trans_wheelview_account, null);
			accountWheel = (WheelView)accountPanel.findViewById(R.id.account_wv);
			accountWheel.addChangingListener(new OnWheelChangedListener() {					
				@Override
				public void onChanged(WheelView wheelView, final int oldValue, final int newValue) {
					accountIndex = newValue;
					// Indexes accountList directly, so the list must match the adapter's items;
					// the request 4 handler replaces both together.
					selectedAccount = accountList.get(newValue);
					accountTv.setText(selectedAccount.getName());
				}
			});
			initWheel(accountWheel);
			if (accountList == null) {
				accountList = new ArrayList<AccountVo>();
			}
			accountAdapter.setItems(accountList);
			accountWheel.setViewAdapter(accountAdapter);
			accountIndex = accountList.indexOf(selectedAccount);
			if (accountIndex == -1) {
				accountIndex = 0;
			}
			accountWheel.setCurrentItem(accountIndex);
			panelCache.put(1, accountPanel);
		}
		panelContainer.removeAllViews();
		panelContainer.addView(accountPanel, panelLayoutParams);
	}
	
	/**
	 * 初始化账户轮盘
	 * 
	 * @param wheel
	 */
	public final void initWheel(WheelView wheel) {
		// Shows five rows of the wheel at a time.
		wheel.setVisibleItems(5);
	}
	
	/**
	 * Chooses the storage path for save, update and delete, and the edit record source in
	 * loadEditData, together with the money fund handling in initData and the account row toggling
	 * in refreshDefaultMemo.
	 */
	public static boolean isNewInvestment() {
		return InvestConfigHelper.isInvestFunctionEnabled();
	}
	
	public final boolean isAddMode() {
		return 1 == mode;
	}
	
	public final boolean isEditMode() {
		return 2 == mode;
	}
	
	/**
	 * Closes any open panel and makes the given control the active one without opening another
	 * panel.
	 */
	public final void switchFocus(final int id) {
		if (isPanelShowing) {
			hidePanel(id);
		}
		currentClickedId = id;
	}

    /**
	 * 删除流水信息
	 */
	public final void deleteTrans() {
		// A delete needs a stored record; transId is non-zero in edit mode by how onCreate picks
		// the mode.
		if (transId != 0) {			
			showDeleteDialog();
		}
	}
	
	/** 
	 * 弹出删除框，确认是否删除
	 */
	public final void showDeleteDialog() {
		// The positive button runs the deletion; the negative button only dismisses the dialog.
		AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(hostActivity);
		builder.setTitle3(R.string.trans_common_res_id_2);
		builder.setMessage(R.string.delete_message);
		builder.setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new CheckInputBtnClickListener());
		builder.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null);
		AlertDialog2 dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 加载待编辑的流水信息
	 */
	public final void loadEditData() {
	    // The record is read from the new record service through TransactionMapper, or from the
	    // legacy fund transaction service, matching the path used when saving. If nothing is
	    // found, the defaults from onCreate and the field initializers remain.
	    if (InvestConfigHelper.isInvestFunctionEnabled()) {
	        this.fundTransaction = TransactionMapper.convertFundTransaction(BookServiceHolder.getInstance().getInvestFundRecordService().findById(transId));
	    } else {
	        this.fundTransaction = BookServiceHolder.getInstance().getFundTransactionService().findRecordById(transId);
	    }
        
        if (this.fundTransaction != null) {
            fundCode = this.fundTransaction.getFundCode();
            PriceQuote priceQuote = ServiceManager.getInstance().getFundService().findFundByCode(fundCode);
            if ( priceQuote != null) {
                fundType = priceQuote.getPrecision();
                fundName = priceQuote.getCode();
            }
            amount = this.fundTransaction.getTotalAmount();
            shares = this.fundTransaction.getShares();
            netValue = this.fundTransaction.getPrice();
            // A missing or non-positive stored price becomes 1, so the reinvestment division in
            // checkAndFillTransaction stays defined; a price of 0 gives netValue 1.
            if (netValue <= 0) {
                netValue = 1;
            }
            tradeTime = this.fundTransaction.getSettlementDate();
            memo = this.fundTransaction.getMemo();
            // A reinvestment record stores shares, so the shown amount is rebuilt from them: 80
            // shares at 1.25 give 100. This needs the checkbox bound, which initViews does before
            // initData.
            if (this.fundTransaction.getType() == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY) {
                bonusBuyCb.setChecked(true);
                amount = netValue * shares;
            } else {
                bonusBuyCb.setChecked(false);
            }
            selectedAccount = ServiceRegistry.getInstance().getAccountService().getAccountByIdOptional(this.fundTransaction.getFundAccountId(), false);
            // Reads holdingId from the trade time slot, where checkAndFillTransaction stores it.
            holdingId = this.fundTransaction.getTradeTime();
        }
	}

    /**
     * Deletes synchronously on the main thread through the same storage choice used when saving.
     * On success it notifies listeners, shows a toast and finishes the host. A false result shows
     * a failure toast, and a permission error shows its own message.
     */
    class CheckInputBtnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {  
            try {  
                boolean delSuccess = false;
                if (isNewInvestment()) {
                    delSuccess = InvestRecordHelper.deleteRecordById(transId); 
                } else {
                    delSuccess = BookManager.getDefault().getInvestTransactionService().deleteInvestTrade(transId);
                }
                if (delSuccess) {
                    InvestRecordHelper.notifyRecordChanged();
                    ToastUtils.show(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19));
                    hostActivity.finish();
                } else {
                    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_189));
                }  
            } catch (AclPermissionException aclPermissionException) {  
                ToastUtils.show(aclPermissionException.getMessage());
            }  
        }
    }
	
    /**
     * 弹出非法操作对话框
     * 
     * @param message
     */
    public final void showTipDialog(final String message) {
        // Information dialog with a single button and no listener, so pressing it only closes the
        // dialog.
        AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(getActivity());
        builder.setTitle2(BaseApplication.application.getString(R.string.trans_common_res_id_252));
        builder.setMessage(message);
        builder.setPositiveButton(BaseApplication.application.getString(R.string.trans_common_res_id_642), null);
        builder.create();
        builder.show();
    }
}
