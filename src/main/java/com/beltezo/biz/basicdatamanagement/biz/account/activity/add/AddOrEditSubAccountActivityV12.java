/*
 * Runs a form for adding or editing an account that sits under a parent account, in one of three
 * modes read from the launching intent. onCreate binds the views and only then calls parseIntent,
 * which picks the mode and fills the form: from the account service on a background thread when
 * editing, from the passed SubAccountInfo for a sub-account, or from defaults when adding. The
 * icon and currency are picked in child activities, and onActivityResult writes them into the
 * iconName and currency fields that save later reads. save checks the name, name uniqueness and
 * balance, then either writes through the account service or hands a SubAccountInfo back to the
 * caller in the result intent.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.activity.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import coil.request.ImageRequest;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.activity.AddOrEditBasicDataIconActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.SelectCurrencyActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.SubAccountInfo;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.trans.R;
import com.beltezo.widget.v12.SuperInputCell;

import unnamed.BaseApplication;
import io.reactivex.ObservableOnSubscribe;
import unnamed.MoneyFormatUtil;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.AccountDao;
import unnamed.BasicDataIconHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastParams;
import unnamed.EventBus;
import unnamed.IconResources;
import unnamed.BookManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import unnamed.ServiceRegistry;
import io.reactivex.functions.Consumer;
import unnamed.AccountBalanceUtils;
import unnamed.ImageLoaderProvider;
import unnamed.ToastUtils;
import unnamed.CurrencyVo;
import unnamed.DeviceInfo;
import coil.request.ErrorResult;

/**
 * 添加/编辑子账户页面
 *
 * 【参数】
 * <ul>
 * <li>mode 必传，取值 {@link #MODE_ADD}/{@link #MODE_EDIT}/{@link #MODE_EDIT_SUB}</li>
 * <li>id mode==MODE_ADD时为父账户id，mode==MODE_EDIT时为被编辑账户id</li>
 * <li>saveToDb 添加模式下是否保存到数据库，如果false，结果以{@link SubAccountInfo}类型返回，name为"subAccountInfo"</li>
 * <li>subAccountParam mode==MODE_EDIT_SUB时必传，子账户的参数，{@link SubAccountInfo}类型</li>
 * <li>usedAccountNames 可选，已使用的账户名称，用于重名校验</li>
 * <li>subAccountIconName 可选，子账户图标名称</li>
 * </ul>
 * 【返回值】
 * <ul>
 *     <li>mode==MODE_ADD且saveToDb为false时，(RESULT_OK, {@link SubAccountInfo})</li>
 *     <li>mode==MODE_EDIT_SUB时，表示有操作 | (RESULT_OK, {@link SubAccountInfo})</li>
 * </ul>
 */
public class AddOrEditSubAccountActivityV12 extends BaseToolBarActivity implements View.OnFocusChangeListener {
	/**
	 * Defaults to true, the same default parseIntent uses when the extra is absent, so only an
	 * explicit false makes add mode return its result instead of writing it.
	 */
	public boolean saveToDb = true;
	/**
	 * Holds one of the MODE_ constants, or -1 when the extra is missing; with -1 parseIntent
	 * matches no branch and the form is left unfilled.
	 */
	public int mode;
	public long accountId;

	/**
	 * Shared by every mode: set from the intent extra, then overwritten by initAddMode (database
	 * add), loadAccount, loadSubAccount or the icon picker, and read by loadIcon, save and
	 * copyIconIfNeeded.
	 */
	public String iconName;
	public AccountVo editingAccount;

	public SubAccountInfo subAccountInfo;
	public CurrencyVo currency;

	/**
	 * 已使用的账户名称，用于重名校验
	 */
	public String[] usedAccountNames;

	/**
	 * Loaded only in add mode with saveToDb; save copies its group, asset flag and id onto the new
	 * account.
	 */
	public AccountVo parentAccount;

	/**
	 * Balance loaded in edit mode, kept as the baseline from which save works out the change that
	 * is stored.
	 */
	public double originalBalance;
	/**
	 * Name loaded in edit mode; isNameDuplicate skips the database lookup when the typed name
	 * matches it, ignoring case.
	 */
	public String originalName;

	public EditText nameEt;
	public ImageView nameIv;
	public SuperInputCell iconCell;
	public SuperInputCell balanceCell;
	public SuperInputCell currencyCell;
	public SuperInputCell hideCell;
	public SuperInputCell memoCell;
	public EditText memoEt;
	public View accountNameContainer;

	public InputMethodManager inputMethodManager;

	public Button saveButton;
	/**
	 * The one cell currently drawn as selected, or null; selectView keeps it to a single cell.
	 */
	public View selectedView;

	public static final int MODE_ADD = 1;
	public static final int MODE_EDIT = 0;
	public static final int MODE_EDIT_SUB = 2;
	/**
	 * Request codes that onActivityResult uses to tell the currency picker's reply from the icon
	 * picker's.
	 */
	private static final int REQUEST_CODE_SELECT_CURRENCY = 1;
	private static final int REQUEST_CODE_SELECT_ICON = 2;
	private static final String TAG = "AddOrEditSubAccountActivityV12";

	@Override
	public void onPreCreate() {
		super.onPreCreate();
		this.getStateHelper().setEnabled(false);
	}

	public final void exit() {
		finish();
	}

	public final void finishWithResult(int resultCode, Intent intent) {
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Switches the toolbar menu and the bottom button together, because both lead to save and both
	 * must be off while a save is running.
	 */
	public void setSaveEnabled(boolean saveEnabled) {
		setMenuVisible(saveEnabled);
		saveButton.setEnabled(saveEnabled);
	}

	/**
	 * Works out a fallback icon from the account's group chain: the parent group's id picks an
	 * icon file, except for one fixed grandparent id, which gets a fixed icon. A null group
	 * anywhere in the chain throws, which the catch turns into a fixed default icon name.
	 */
	public final String getDefaultIconName(AccountVo accountVo) {
		String defaultIconName;
		try {
			AccountGroupVo topAccountGroup = accountVo.getAccountGroup();
			long subProject = topAccountGroup.getParent().getId();
			if (topAccountGroup.getParent().getParent().getId() == 14) {// 信用卡账户
				defaultIconName = "zhang_hu_xinyongka_1";
			} else {
				defaultIconName = BasicDataIconHelper.getIconFileName(subProject);
			}
		} catch (Exception e) {
			LogHelper.d(TAG, e.getMessage());
			defaultIconName = "zhang_hu_xianjin_2";
		}

		return defaultIconName;
	}

	/**
	 * A null or empty code falls back to the default currency from settings. A code the currency
	 * service does not know still returns a usable object, with the code itself used as the
	 * display name.
	 */
	public static CurrencyVo findCurrency(String currencyCode) {
		if (TextUtils.isEmpty(currencyCode)) {
			currencyCode = ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
		}
		CurrencyVo currencyVo = ServiceRegistry.getDefault().getCurrencyCodeService().findByCode(currencyCode);
		if (currencyVo == null) {
			currencyVo = new CurrencyVo();
			currencyVo.setCurrencyCode(currencyCode);
			currencyVo.setCurrencyName(currencyCode);
		}

		return currencyVo;
	}

	/**
	 * The parent account and its default icon are loaded only when the result goes to the
	 * database; otherwise iconName keeps whatever the intent passed in. The currency always starts
	 * as the default one.
	 */
	public final void initAddMode() {
		if (saveToDb) {
			parentAccount = ServiceRegistry.getDefault().getAccountService().getAccount(accountId, false);
			iconName = getDefaultIconName(parentAccount);
		}

		currency = findCurrency(null);
		// The hint is built with the default locale, so it reads 0.00 where the locale uses a dot
		// as the decimal separator.
		balanceCell.setInputEditHint(String.format("%.2f", 0.0d));
		showCurrency();
		loadIcon();
		showKeyboard(nameEt);
	}

	@Override
	public void onCustomMenuClick(ToastParams params) {
		save();
	}

	public final void showCurrency() {
		currencyCell.setInputText(currency.getCurrencyName());
	}

	/**
	 * Must run before parseIntent, which sets the button text and hide cell visibility on the
	 * views found here.
	 */
	public final void initViews() {
		accountNameContainer = findViewById(R.id.account_name_container);
		nameEt = (EditText) findViewById(R.id.name_et);
		nameIv = (ImageView) findViewById(R.id.name_iv);
		iconCell = (SuperInputCell) findViewById(R.id.icon_cell);
		balanceCell = (SuperInputCell) findViewById(R.id.balance_cell);
		currencyCell = (SuperInputCell) findViewById(R.id.currency_cell);
		hideCell = (SuperInputCell) findViewById(R.id.hide_cell);
		memoCell = (SuperInputCell) findViewById(R.id.memo_cell);
		memoEt = (EditText) findViewById(R.id.memo_et);
		saveButton = (Button) findViewById(R.id.save_btn);

		iconCell.setTitle(getString(R.string.trans_common_res_id_394));
		iconCell.setIcon(R.drawable.icon_basic_data_icon_v12);
		balanceCell.setTitle(getString(R.string.trans_common_res_id_194));
		balanceCell.setIcon(R.drawable.icon_invest_rate);
		balanceCell.setInputEditType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
		currencyCell.setTitle(getString(R.string.trans_common_res_id_205));
		currencyCell.setIcon(R.drawable.icon_account_currency_v12);
		hideCell.setTitle(getString(R.string.trans_common_res_id_206));
		hideCell.setIcon(R.drawable.icon_account_hide_v12);
		memoCell.setTitle(getString(R.string.account_add_memo_title));
		memoCell.setIcon(R.drawable.icon_remark_v12);

		iconCell.setOnClickListener(this);
		balanceCell.setOnClickListener(this);
		currencyCell.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		memoEt.setOnFocusChangeListener(this);
		nameEt.setOnFocusChangeListener(this);
		// Caps the name at 50 characters and the balance text at 9 characters, with sign and
		// decimal point counted.
		nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		balanceCell.getInputEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		// Replaces the activity listener set just above, so for the name field this listener alone
		// runs: it clears the cell selection on focus, and when focus leaves it shows the name
		// icon only if some text was typed.
		nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectView(null);
					nameIv.setVisibility(View.GONE);
				} else {
					if (TextUtils.isEmpty(nameEt.getText())) {
						nameIv.setVisibility(View.GONE);
					} else {
						nameIv.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		nameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the hint only while the field is empty, so a typed name is never drawn
				// beside it.
				if (TextUtils.isEmpty(s)) {
					nameEt.setHint(R.string.account_add_account_name_hint);
				} else {
					nameEt.setHint(null);
				}
			}
		});
		accountNameContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the cursor to the end of the name before the keyboard opens, so a tap
				// anywhere in the row appends text.
				nameEt.setSelection(nameEt.length());
				showKeyboard(nameEt);
			}
		});
	}

	/**
	 * The mode decides the title, button label and hide cell visibility, then loads the data. A
	 * missing id in edit mode, or in database add mode, closes the page without a result; sub mode
	 * without its parcel closes with RESULT_CANCELED.
	 */
	public final void parseIntent() {
		Intent intent = getIntent();

		mode = intent.getIntExtra("mode", -1);
		accountId = intent.getLongExtra("id", 0);
		saveToDb = intent.getBooleanExtra("saveToDb", true);

		subAccountInfo = intent.getParcelableExtra("subAccountParam");
		usedAccountNames = intent.getStringArrayExtra("usedAccountNames");
		iconName = intent.getStringExtra("subAccountIconName");

		if (mode == MODE_EDIT) {
			setBackTitle2(getString(R.string.trans_common_res_id_220));
			saveButton.setText(getString(R.string.account_edit_save));
			hideCell.setVisibility(View.VISIBLE);

			if (accountId == 0) {
				// 错误处理
				exit();
			} else {
				loadAccount();
			}
		} else if (mode == MODE_ADD) {
			setBackTitle2(getString(R.string.AddOrEditSubAccountActivity_res_id_7));
			saveButton.setText(getString(R.string.account_add_save));
			hideCell.setVisibility(View.GONE);

			if (accountId == 0 && saveToDb) {// 错误处理
				exit();
			} else {
				initAddMode();
			}

		} else if (mode == MODE_EDIT_SUB) {
			setBackTitle2(getString(R.string.trans_common_res_id_220));
			// In sub mode the bottom button deletes rather than saves; see onClick.
			saveButton.setText(getString(com.zenlanix.lib.base.R.string.action_delete));
			hideCell.setVisibility(View.GONE);

			if (subAccountInfo == null) {// 错误处理
				finishWithResult(RESULT_CANCELED, null);
			} else {
				loadSubAccount();
			}
		}
	}


	/**
	 * Reads the account on the io scheduler and fills the views on the main thread. originalName,
	 * originalBalance and editingAccount stay unset until this callback runs.
	 */
	public final void loadAccount() {
		// Fills the form once the account is loaded. A null account or a load error shows a toast
		// and closes the page.
		Observable.create(new ObservableOnSubscribe<AccountVo>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<AccountVo> emitter) {
				AccountVo accountVo = ServiceRegistry.getDefault().getAccountService().getAccount(accountId, false);
				emitter.onNext(accountVo);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<AccountVo>() {
					@Override
					public void accept(AccountVo accountVo) throws Exception {
						if (accountVo == null) {
							ToastUtils.show(BaseApplication.application.getString(R.string.account_edit_wrong_id));
							finish();
						} else {
							editingAccount = accountVo;
							currency = findCurrency(accountVo.getCurrencyType());
							iconName = accountVo.getIconName();
							originalName = editingAccount.getName();

							// The balance is read through AccountBalanceUtils rather than a plain
							// getter; save uses the same value as its baseline.
							originalBalance = AccountBalanceUtils.getBalance(editingAccount);
							nameEt.setText(editingAccount.getName());
							nameEt.setSelection(nameEt.length());
							nameEt.setHint(null);
							balanceCell.setInputEditText(MoneyFormatUtil.formatTwoDecimal(originalBalance));
							memoEt.setText(editingAccount.getMemo());
							hideCell.setSwitch(editingAccount.isHidden());
							showCurrency();
							loadIcon();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						LogHelper.logCaught("", "trans", TAG, throwable);
						ToastUtils.show(BaseApplication.application.getString(R.string.account_edit_wrong_id));
						finish();
					}
				});
	}

	/**
	 * Fills the form straight from the passed parcel, with no database access; the hide cell stays
	 * hidden in this mode.
	 */
	public final void loadSubAccount() {
		currency = findCurrency(subAccountInfo.getCurrencyType());
		iconName = subAccountInfo.getIconName();
		nameEt.setText(subAccountInfo.getName());
		nameEt.setSelection(nameEt.length());
		balanceCell.setInputEditText(MoneyFormatUtil.formatTwoDecimal(subAccountInfo.getAmount()));
		memoEt.setText(subAccountInfo.getMemo());
		showCurrency();
		loadIcon();
	}

	/**
	 * A name known to IconResources is shown from a packaged resource. Any other name is resolved
	 * to a path and loaded by the image loader, which hides the view if loading fails. The view is
	 * made visible first so that a failed earlier load does not keep it hidden.
	 */
	public final void loadIcon() {
		iconCell.getInputIconIv().setVisibility(View.VISIBLE);
		if (IconResources.containsIcon(iconName)) {
			iconCell.getInputIconIv().setImageResource(IconResources.getIconResId(iconName));
		} else {
			String iconPath = BasicDataIconHelper.resolveIconPath(iconName);
			ImageLoaderProvider.get(this).enqueue(new ImageRequest.Builder(this)
					.data(iconPath)
					.target(iconCell.getInputIconIv())
					.listener(new ImageRequest.Listener() {
						@Override
						public void onError(@NonNull ImageRequest request, @NonNull ErrorResult result) {
							iconCell.getInputIconIv().setVisibility(View.GONE);
						}
					}).build());
		}
	}

	/**
	 * Returns true when the name clashes. The first check uses the database, for database adds and
	 * for edits where the name changed, ignoring case. Edits and database adds then return false,
	 * and so does sub mode with an unchanged name. Only a returned-result add, or a sub-account
	 * whose name changed, reaches the last check against usedAccountNames and the database.
	 */
	public final boolean isNameDuplicate(String name) {
		AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
		if ((isAddMode() && saveToDb) || (isEditMode() && !originalName.equalsIgnoreCase(name))) {
			if (accountDao.hasAccountNamed(name)) {
				return true;
			}
		}
		// Example: in sub mode, renaming "Cash" to "cash" returns false here, while renaming it to
		// "Wallet" falls through to the last check.
		if ((!isAddMode() || saveToDb) && (!isSubAccountMode() || subAccountInfo.getName().equalsIgnoreCase(name))) {
			return false;
		}
		if (!containsUsedName(name) && !accountDao.hasAccountNamed(name)) {
			return false;
		}
		return true;
	}

	/**
	 * Accepts whatever Double.valueOf parses, including forms such as "1e3", "NaN" or "Infinity";
	 * a null input is caught and returns false.
	 */
	public static boolean isValidNumber(String number) {
		try {
			Double.valueOf(number);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final boolean isAddMode() {
		return mode == MODE_ADD;
	}

	public final boolean isEditMode() {
		return mode == MODE_EDIT;
	}

	public final boolean isSubAccountMode() {
		return mode == MODE_EDIT_SUB;
	}

	/**
	 * Compares ignoring case; a null array counts as no names used.
	 */
	public final boolean containsUsedName(String name) {
		if (usedAccountNames == null) {
			return false;
		}
		for (String usedName : usedAccountNames) {
			if (usedName.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The save controls are turned off first and turned back on along every failure path, so only
	 * a successful save or a returned result leaves them off. An empty balance counts as 0, and
	 * the name is trimmed before it is checked.
	 */
	public final void save() {
		setSaveEnabled(false);
		String name = nameEt.getText().toString().trim();
		String originalBalanceText = balanceCell.getInputEditText().toString().trim();
		String memo = memoEt.getText().toString();
		boolean isHide = hideCell.isSwitchChecked();
		String iconName = this.iconName;
		// currency stays null until a mode has filled it; in that case a fixed currency code and
		// name are used.
		String currencyCode = currency == null ? "CNY" : currency.getCurrencyCode();
		String currencyName = currency == null ? "人民币" : currency.getCurrencyName();

		if (TextUtils.isEmpty(originalBalanceText)) {
			originalBalanceText = "0";
		}

		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(getString(R.string.trans_common_res_id_210));
			setSaveEnabled(true);
		} else if (isNameDuplicate(name)) {
			ToastUtils.show(getString(R.string.AddOrEditSubAccountActivity_res_id_12));
			setSaveEnabled(true);
		} else if (!isValidNumber(originalBalanceText)) {
			ToastUtils.show(getString(R.string.AddOrEditSubAccountActivity_res_id_14));
			setSaveEnabled(true);
		} else {
			BookManager.AccountService accountService = BookManager.getDefault().getAccountService();
			if (isSubAccountMode()) {
				// Writes into the same parcel object that came in and sends it back, so the caller
				// gets its own object edited.
				SubAccountInfo subAccount = subAccountInfo;
				subAccount.setName(name);
				subAccount.setAmount(Double.valueOf(originalBalanceText));
				subAccount.setCurrencyType(currencyCode);
				subAccount.setMemo(memo);
				subAccount.setCurrencyName(currencyName);
				// 2：编辑
				subAccount.setAction(2);
				subAccount.setIconName(iconName);

				// Reuses the launching intent as the result, so the extras that came in also go
				// back to the caller.
				Intent intent = getIntent();
				intent.putExtra("subAccountInfo", subAccount);
				finishWithResult(RESULT_OK, intent);
			} else if (isAddMode()) {
				if (saveToDb) {
					AccountVo parent = parentAccount;
					AccountVo newAccount = new AccountVo();
					newAccount.setName(name);
					newAccount.setIconName(iconName);
					newAccount.setAccountGroup(parent.getAccountGroup());
					newAccount.setHidden(false);
					newAccount.setCountedOutAssets(parent.isCountedOutAssets());
					newAccount.setCurrencyType(currencyCode);
					newAccount.setMemo(memo);
					newAccount.setParentAccountId(parent.getAccountId());
					double originalBalance = Double.valueOf(originalBalanceText);
					newAccount.setBalance(originalBalance);
					AccountBalanceUtils.setBalanceByType(newAccount, originalBalance);

					// An id of 0 counts as failure. A permission exception supplies the toast
					// text; any other exception from addAccount is not caught here.
					long id = 0l;
					String errorText = null;
					try {
						id = accountService.addAccount(newAccount, DeviceInfo.getAppName());
					} catch (AclPermissionException e) {
						errorText = e.getMessage();
					}
					if (id != 0) {
						// Any icon not built in is copied into the account book only after the
						// account was written.
						copyIconIfNeeded();
						ToastUtils.show(getString(R.string.trans_common_res_id_219));
						exit();
					} else {
						setSaveEnabled(true);
						if (TextUtils.isEmpty(errorText)) {
							ToastUtils.show(getString(R.string.trans_common_res_id_221));
						} else {
							ToastUtils.show(errorText);
						}
					}
				} else {
					SubAccountInfo subAccount = new SubAccountInfo();
					subAccount.setName(name);
					subAccount.setAmount(Double.valueOf(originalBalanceText));
					subAccount.setCurrencyType(currencyCode);
					subAccount.setMemo(memo);
					subAccount.setCurrencyName(currencyName);
					// 1：新增
					subAccount.setAction(1);
					subAccount.setIconName(iconName);

					Intent intent = getIntent();
					intent.putExtra("subAccountInfo", subAccount);
					finishWithResult(RESULT_OK, intent);
				}
			} else if (isEditMode()) {
				// The balance field stores the change, while setBalanceByType gets the full new
				// value. Example: loaded 100.00 and typed 150 gives setBalance(50.0) and
				// setBalanceByType(account, 150.0).
				double newBalance = Double.valueOf(originalBalanceText);
				boolean originalHide = editingAccount.isHidden();

				AccountVo account = editingAccount;
				account.setName(name);
				account.setIconName(iconName);
				account.setCurrencyType(currencyCode);
				account.setMemo(memo);
				account.setBalance(newBalance - originalBalance);
				account.setHidden(isHide);
				AccountBalanceUtils.setBalanceByType(account, newBalance);

				boolean result = false;
				String errorText = null;
				try {
					result = accountService.updateAccount(account, DeviceInfo.getAppName());
					// Posted only when the hidden flag changed and updateAccount returned without
					// throwing, even if it returned false.
					if (originalHide != isHide) {
						// 发送账户显示隐藏的通知
						EventBus.post("hideOrShowAccount");
					}
				} catch (AclPermissionException e) {
					errorText = e.getMessage();
				}
				if (result) {
					copyIconIfNeeded();
					ToastUtils.show(getString(R.string.trans_common_res_id_219));
					exit();
				} else {
					setSaveEnabled(true);
					if (TextUtils.isEmpty(errorText)) {
						ToastUtils.show(getString(R.string.trans_common_res_id_221));
					} else {
						ToastUtils.show(errorText);
					}
				}
			}
		}
	}

	/**
	 * Built-in icons are skipped; any other icon name is copied so that the saved account can find
	 * it.
	 */
	public final void copyIconIfNeeded() {
		if (!BasicDataIconHelper.isBuiltinIcon(iconName)) {
			BasicDataIconHelper.copyIconToAccountBook(iconName);
		}
	}

	/**
	 * Selecting the already selected view does nothing; null just clears the current selection.
	 */
	public final void selectView(View view) {
		if (selectedView == view) {
			return;
		}
		if (selectedView != null && selectedView.isSelected()) {
			selectedView.setSelected(false);
		}
		selectedView = view;
		if (selectedView != null) {
			selectedView.setSelected(true);
		}
	}

	/**
	 * The 100 ms delay lets the view attach and take focus first. Because of it, the runnable also
	 * runs after onCreate has set inputMethodManager, even when called from parseIntent. The
	 * keyboard opens only if the view took focus.
	 */
	public final void showKeyboard(final View view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view.requestFocus()) {
					inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The currency picker's reply is used only when its result code is 1; the icon picker's
		// only with RESULT_OK.
		if (REQUEST_CODE_SELECT_CURRENCY == requestCode) {
			if (1 == resultCode) {
				currency = findCurrency(intent.getStringExtra("currencyCode"));
				showCurrency();
			}
		} else if (REQUEST_CODE_SELECT_ICON == requestCode && resultCode == RESULT_OK) {
			iconName = intent.getStringExtra("iconName");
			loadIcon();
		}
	}

	@Override
	public void onBackPressed() {
		// Modes that hand a result back send an explicit RESULT_CANCELED with no data, so the
		// caller can tell a cancel from a result; database modes just close.
		if ((isAddMode() && !saveToDb) || isSubAccountMode()) {
			finishWithResult(RESULT_CANCELED, null);
		} else {
			exit();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.icon_cell) {
			selectView(null);
			// The current icon, if there is one, is passed along so the picker can start on it.
			Intent iconIntent = new Intent(activity, AddOrEditBasicDataIconActivityV12.class);
			if (!TextUtils.isEmpty(iconName)) {
				iconIntent.putExtra("iconName", iconName);
			}
			startActivityForResult(iconIntent, REQUEST_CODE_SELECT_ICON);
		} else if (id == R.id.balance_cell) {
			selectView(balanceCell);
			showKeyboard(balanceCell.getInputEt());
		} else if (id == R.id.currency_cell) {
			selectView(null);
			Intent currencyIntent = new Intent(activity, SelectCurrencyActivityV12.class);
			// The current code goes to the picker, falling back to the same fixed code save uses
			// when currency is still null.
			currencyIntent.putExtra("from", 2);
			currencyIntent.putExtra("currencyCode", currency == null ? "CNY" : currency.getCurrencyCode());
			startActivityForResult(currencyIntent, REQUEST_CODE_SELECT_CURRENCY);
		} else if (id == R.id.save_btn) {
			// In sub mode the button marks the parcel for deletion and returns it without running
			// any of save's checks.
			if (isSubAccountMode()) {
				SubAccountInfo subAccount = subAccountInfo;
				// 3：删除
				subAccount.setAction(3);

				Intent intent = getIntent();
				intent.putExtra("subAccountInfo", subAccount);
				finishWithResult(RESULT_OK, intent);
			} else {
				save();
			}
		}
	}

	/**
	 * initViews must come before parseIntent; the keyboard manager set last is first used by the
	 * delayed runnables that showKeyboard posts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_sub_account_v12);
		setMenuVisible(true);
		setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
		initViews();
		parseIntent();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if ((id == R.id.name_et || id == R.id.memo_et) && hasFocus) {
			selectView(null);
		}
	}
}
