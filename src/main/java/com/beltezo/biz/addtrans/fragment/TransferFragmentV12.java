/*
 * Builds and saves a transfer between two accounts on the add-transaction screen. It extends a
 * base fragment that owns the amount field, the panels, the memo, the photos and the tag pickers.
 * initDefaultState reads the launch extras and fills the form from an existing transaction, a copy
 * source, a template or defaults. loadPanelData loads the account lists from the data cache and,
 * for a new transfer, picks an out and in pair that differ where possible. The user edits amounts,
 * picks accounts on a two-wheel picker or swaps them with an animation, and switchPanelMode
 * validates the form and starts a background save. Cache and deletion events arrive through
 * onReceive2, which re-syncs the lists and the current selections.
 */
package com.beltezo.biz.addtrans.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.biz.addtrans.activity.SaveTransTemplateActivityV12;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.data.kv.AppKv;
import com.beltezo.helper.ImageHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.wheelview.WheelView;
import com.beltezo.widget.wheelview.WheelViewV12;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountGroupHolder;
import unnamed.AccountWheelAdapter;
import unnamed.AmountInputFilter;
import unnamed.AppPreferences;
import unnamed.AmountTextSizeWatcher;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.CollectionUtilsKt;
import unnamed.CommonUtil;
import unnamed.CorporationDao;
import unnamed.CurrencyConvertHelper;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.EventTracker6;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.LongIdRegistry;
import unnamed.MoneyFormatUtil;
import unnamed.NullSafeEquals;
import unnamed.PhotoFileManager;
import unnamed.PreferenceHelper;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.TransactionQuery;
import unnamed.TransactionQueryFilter;
import unnamed.TransactionVo2;
import unnamed.ViewAnimations2;
import unnamed.WidgetManager;
import unnamed.AccountBookManager;
import unnamed.DateUtil;

/**
 * The fields below are shared by the click handlers, the text watchers and the two inner
 * AsyncBackgroundTask subclasses. CostOutInTask writes costAmount and inCost from its background
 * method, and SaveTransactionTask reads the account, amount and tag fields from its background
 * method.
 */
public class TransferFragmentV12 extends BaseAddTransObserverFragmentV12 {

    //////////////////////////////////////    UI components  ////////////////////////////
    private TextView transferInAccountTitleText;
    private TextView transferOutAccountTitleText;
    private View exchangeButton;
    private View leftLayout;

    private LinearLayout accountItemLayout;
    private LinearLayout extraLayout;
    private ViewGroup hookContainer;
    private TextView transferOutAccountText;
    private TextView transferInAccountText;
    private View addTransLineView;

    /**
     * transformHideLayout is the single-amount row, used when both accounts share a currency or
     * the out currency is null. transformShowLayout holds separate out and in amount buttons and
     * is used when the currencies differ. showAccountViews switches between the two.
     */
    private RelativeLayout transformHideLayout;
    private RelativeLayout transformShowLayout;
    private LinearLayout transferShowInLayout;
    private LinearLayout transferShowOutLayout;
    private TextView transferShowOutCurrencyText;
    private TextView transferShowInCurrencyText;
    private TextView transferShowInCostDetailText;
    private TextView transferShowOutCostDetailText;

    /**
     * 转出转入账户交换动画
     */
    private AnimatorSet exchangeAnimator;

    ////////////////////////////////////// 账户二级选择器 ////////////////////////////

    private WheelViewV12 firstLevelWheel;
    /**
     * firstLevelWheel above lists out accounts and secondLevelWheel lists in accounts. Both stay
     * null until initTwoLevelWheel first inflates the account panel, so code that uses them
     * outside that path checks for null first.
     */
    private WheelViewV12 secondLevelWheel;

    //////////////////////////////////////    Trans data  ////////////////////////////
    private int transType = 3;
    /**
     * transType just above starts at 3, which isTransferType treats as a transfer;
     * loadTransactionDetail overwrites it with the stored type for cross-currency records.
     * transactionType keeps Integer.MAX_VALUE unless loadTransaction reads a copied record, and
     * its values 0 and 1 decide which account loadPanelData replaces when both sides match.
     */
    private int transactionType = Integer.MAX_VALUE;
    /**
     * Id of the transaction being copied, from the oldId extra. A non-zero value selects the copy
     * path both when loading and when saving.
     */
    private long oldTransactionId;
    private long templateId;          //模板id
    /**
     * Id of the transaction being reopened or edited, from the id extra. In new mode it takes
     * priority over oldTransactionId and templateId.
     */
    private long transactionId;
    private long projectId;
    private long memberId;
    private long corporationId;
    /**
     * Preset account ids from the launch intent. They are read only when no transaction, copy or
     * template id is given, and zero means loadDefault uses the payment config account for that
     * side.
     */
    private long transferOutAccountId;
    private long transferInAccountId;
    /**
     * After loadAccountCache, outAccounts and inAccounts refer to the same list object. A fallback
     * entry added to one therefore also shows up in the other, and every index used on one side is
     * valid on the other. allAccounts comes from getHiddenAccounts and is only searched by
     * matchAllAccount.
     */
    private List<AccountVo> outAccounts;
    private List<AccountVo> inAccounts;
    private List<AccountVo> allAccounts;
    /**
     * Amount credited to the in account when the currencies differ. For same-currency transfers,
     * saving and templates use costAmount for both sides and ignore this value.
     */
    private double inCost;
    /**
     * In edit mode loadTransactionDetail copies the loaded out and in accounts into oldOutAccount
     * and oldInAccount; buildTransferVo passes them along next to the current pair. Outside edit
     * mode they stay null unless restoreState brings them back.
     */
    private AccountVo oldOutAccount;
    private AccountVo oldInAccount;
    private AccountVo outAccount;//转出账户
    private AccountVo inAccount;//转入账户
    /**
     * outAccountAdapter feeds firstLevelWheel and inAccountAdapter feeds secondLevelWheel. Both
     * are created in initDataSource, and their item lists are replaced through setItems after each
     * cache load.
     */
    private AccountWheelAdapter outAccountAdapter;
    private AccountWheelAdapter inAccountAdapter;
    /**
     * These add rows under each wheel are hidden until the wheel scrolls near its last entries.
     * Clicks on them go to onClick, which opens the account picker through navigateToAddItem.
     */
    private LinearLayout firstLevelAddLayout;
    private TextView firstLevelAddText;
    private LinearLayout secondLevelAddLayout;
    private TextView secondLevelAddText;

    /**
     * Set around the CurrencyConvertHelper.convert call in costButton's watcher, so that a text
     * change raised during that call does not start a nested conversion.
     */
    private boolean updatingText;//防止写入关联
    /**
     * Set only by loadTemplate. Together with a non-zero templateId, it makes a successful save
     * record template usage through getUsedCountService.
     */
    private boolean fromTemplate;//来自模板

    /**
     * Re-binds both adapters and moves each wheel to the current account. When an account is
     * missing from its list, indexOf returns -1 and that value is passed to setCurrentItem
     * unchanged.
     */
    private void refreshWheels() {
	firstLevelWheel.setViewAdapter(outAccountAdapter);
	secondLevelWheel.setViewAdapter(inAccountAdapter);
	outAccountAdapter.setItems(outAccounts);
	inAccountAdapter.setItems(inAccounts);
	if (outAccountAdapter.getItems() != null) {
	    firstLevelWheel.setCurrentItem(outAccountAdapter.getItems().indexOf(outAccount));
	}
	secondLevelWheel.setCurrentItem(inAccountAdapter.getItems().indexOf(inAccount));
    }

    /**
     * Default form for a fresh transfer, with the time set to now. Each account comes from its
     * preset id, or from the payment config's account when the id is zero. With no presets both
     * sides receive filter.getAccount(), and loadPanelData separates them later. Project, member
     * and corporation use their type defaults unless an id was passed.
     */
    private void loadDefault() {
	//默认显示的是当前日期
	tradeTimeMillis = System.currentTimeMillis();
	TransactionQueryFilter filter = dataCache.getPaymentConfigValue();
	if (transferOutAccountId == 0) {
	    outAccount = filter.getAccount();
	} else {
	    outAccount =
		    ServiceRegistry.getDefault().getAccountService().getAccountById(transferOutAccountId, false);
	}
	if (transferInAccountId == 0) {
	    inAccount = filter.getAccount();
	} else {
	    inAccount = ServiceRegistry.getDefault().getAccountService().getAccountById(transferInAccountId, false);
	}
	if (projectId == 0) {
	    selectedProject = ProjectVo.createTypeOneDefault();
	} else {
	    selectedProject =
		    ServiceRegistry.getDefault().getTagService().getProjectById(projectId);
	}
	if (memberId == 0) {
	    selectedMember = ProjectVo.createTypeTwoDefault();
	} else {
	    selectedMember =
		    ServiceRegistry.getDefault().getTagService().getProjectById(memberId);
	}
	if (corporationId == 0) {
	    selectedCorp = CorporationVo.createDefault();
	} else {
	    selectedCorp = ServiceRegistry.getDefault().getCorporationService().findById(corporationId);
	}
    }

    //////////////////////////////////////    Life cycle  ////////////////////////////

    @Override
    public String getLabelConfigKey() {
	return "transfer";
    }

    @Override
    public int getLayoutId() {
	return R.layout.transfer_fragment_v12;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
	// Mirror of onSaveInstanceState: every key read here is written there, so renaming a key on
	// only one side loses that value when the fragment is recreated. The camera file is rebuilt
	// only from a non-empty path; otherwise cameraPhotoFile keeps its current value.
	panelMode = savedInstanceState.getInt("state");
	transType = savedInstanceState.getInt("mTransType");
	transactionId = savedInstanceState.getLong("mId");
	oldTransactionId = savedInstanceState.getLong("mOldId");
	costAmount = savedInstanceState.getDouble("cost");
	inCost = savedInstanceState.getDouble("inCost");
	outAccount = (AccountVo) savedInstanceState.get("curOutAccountVo");
	inAccount = (AccountVo) savedInstanceState.get("curInAccountVo");
	oldOutAccount = (AccountVo) savedInstanceState.get("oldOutAccountVo");
	oldInAccount = (AccountVo) savedInstanceState.get("oldInAccountVo");
	selectedMember = (ProjectVo) savedInstanceState.get("memberVo");
	selectedProject = (ProjectVo) savedInstanceState.get("projectVo");
	selectedCorp = (CorporationVo) savedInstanceState.get("corporationVo");
	memoContent = savedInstanceState.getString("memo");
	tradeTimeMillis = savedInstanceState.getLong("tradeTime");
	transaction = (TransactionVo) savedInstanceState.get("mTransactionVo");
	projectIconShown = savedInstanceState.getBoolean("mShowProjectIcon");
	memberIconShown = savedInstanceState.getBoolean("mShowMemberIcon");
	corpIconShown = savedInstanceState.getBoolean("mShowCorpIcon");
	String oldCameraPath = savedInstanceState.getString("camera_path", "");
	if (!TextUtils.isEmpty(oldCameraPath)) {
	    cameraPhotoFile = new File(oldCameraPath);
	}
    }

    @Override
    public void bindExtraListeners() {
	// Buttons and rows route their clicks to onClick, which tells them apart by view id.
	firstBottomButton.setOnClickListener(this);
	secondBottomButton.setOnClickListener(this);
	thirdBottomButton.setOnClickListener(this);
	secondCostButton.setOnClickListener(this);
	thirdCostButton.setOnClickListener(this);
	accountItemLayout.setOnClickListener(this);
	transferShowInLayout.setOnClickListener(this);
	transferShowOutLayout.setOnClickListener(this);

	// A single filter array is shared by the three amount fields, so all of them accept input
	// under the same AmountInputFilter rule.
	InputFilter[] filters = new InputFilter[] { new AmountInputFilter() };
	costButton.setFilters(filters);
	secondCostButton.setFilters(filters);
	thirdCostButton.setFilters(filters);

	TextView textView = costButton;
	textView.addTextChangedListener(new AmountTextSizeWatcher(textView));
	// costButton drives the other two fields. Each change is copied into thirdCostButton, the out
	// amount of the two-currency row. Unless a conversion is already running, it is then converted
	// into secondCostButton for the current pair of accounts.
	costButton.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		thirdCostButton.setText(s);
		if (!updatingText){
		    updatingText = true;
		    CurrencyConvertHelper.convert(costButton,secondCostButton,outAccount,inAccount);
		    updatingText = false;
		}
	    }
	});
	// Copies the out amount back into costButton so the saved amount follows it. Empty text is not
	// copied, so clearing this field leaves costButton as it was. Otherwise the text is written
	// only when getText() does not already compare equal to costButton's text.
	thirdCostButton.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
		    if (!thirdCostButton.getText().equals(costButton.getText())) {
			costButton.setText(s);
		    }
		}
	    }
	});
	// The swap button is also handled in onClick, where it starts startExchangeAnimation.
	exchangeButton.setOnClickListener(this);
    }

    @Override
    public void loadPanelData() {
	// Loads the account, corporation, project and member lists. Only in new-transaction mode does
	// it resolve the chosen accounts against the loaded lists and choose a pair. Edit mode keeps
	// the accounts that loadTransactionDetail read.
	loadAccountCache();
	loadCorpLists();
	loadProjectLists();
	loadMemberLists();
	if (isNewTransMode()) {
	    // A fallback account built from a string resource with currency CNY keeps the list
	    // non-empty, so the get(0) calls below cannot fail. Because inAccounts is the same list,
	    // the inAccounts check below then finds it non-empty.
	    if (outAccounts.isEmpty()) {
		outAccounts.add(new AccountVo(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165), "CNY"));
	    }
	    // matchAllAccount swaps a chosen account for the equal instance in allAccounts. An account
	    // that is not there is replaced by the first in-account.
	    if (outAccount != null) {
		outAccount = matchAllAccount(outAccount);
	    } else {
		outAccount = outAccounts.get(0);
	    }

	    if (inAccounts.isEmpty()) {
		inAccounts.add(new AccountVo(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165), "CNY"));
	    }
	    if (inAccount != null) {
		inAccount = matchAllAccount(inAccount);
	    } else {
		inAccount = inAccounts.get(0);
	    }
	    // When both sides end up equal, the first rule that applies wins. A preset in-account id
	    // with two or more accounts moves out to index 1. A copied type 1 record sets out to
	    // inAccounts[0], and a type 0 record sets in to outAccounts[0]. Otherwise, with two or
	    // more accounts, in moves to index 1. Example: no presets and list [A, B] with both set to
	    // A, so in becomes B. With a single account the pair stays equal, and validateInput
	    // rejects it later.
	    if (inAccount.equals(outAccount)) {
		if (transferInAccountId != 0 && outAccounts.size() >= 2) {
		    outAccount = outAccounts.get(1);
		} else if (transactionType == 1 && inAccounts.size() >= 1) {
		    outAccount = inAccounts.get(0);
		} else if (transactionType == 0 && inAccounts.size() >= 1) {
		    inAccount = outAccounts.get(0);
		} else if (inAccounts.size() >= 2) {
		    inAccount = inAccounts.get(1);
		}
	    }
	    showAccountViews(outAccount, inAccount);
	}
    }

    /**
     * Returns the instance held in allAccounts that equals the argument, so later code works with
     * the cached object. A null or unknown account becomes inAccounts[0], and an allAccounts that
     * isEmptyCollection reports as empty yields AccountVo.createDefault(). buildTransferVo calls
     * this for each of the four account slots, including null old accounts.
     */
    private AccountVo matchAllAccount(AccountVo account) {
	if (CollectionUtilsKt.isEmptyCollection(allAccounts)) {
	    return AccountVo.createDefault();
	}
	if (account != null) {
	    int index = allAccounts.indexOf(account);
	    if (index == -1) {
		account = inAccounts.get(0);
	    } else {
		account = allAccounts.get(index);
	    }
	} else {
	    account = inAccounts.get(0);
	}
	return account;
    }

    /**
     * Resolves an account against inAccounts: the equal entry if present, otherwise the first
     * entry, including for null. get(0) throws on an empty list. The fallback entries added by
     * loadPanelData's new-mode branch and by updateAccountSelection are what keep the list
     * non-empty there.
     */
    private AccountVo matchInAccount(AccountVo account) {
	if (account != null) {
	    int index = inAccounts.indexOf(account);
	    if (index == -1) {
		account = inAccounts.get(0);
	    } else {
		account = inAccounts.get(index);
	    }
	} else {
	    account = inAccounts.get(0);
	}
	return account;
    }

    /**
     * Same rule as matchInAccount, applied to outAccounts. selectCostButton uses both methods when
     * the account panel opens, so the labels show entries that exist in the wheels.
     */
    private AccountVo matchOutAccount(AccountVo account) {
	if (account != null) {
	    int index = outAccounts.indexOf(account);
	    if (index == -1) {
		account = outAccounts.get(0);
	    } else {
		account = outAccounts.get(index);
	    }
	} else {
	    account = outAccounts.get(0);
	}

	return account;
    }

    @Override
    public String[] getSupportedKeys() {
	// Event names this fragment subscribes to. Each one is handled by a branch in onReceive2, so
	// adding a name here without a matching branch means the event is ignored.
	return new String[] {
		"accountCacheUpdate",
		"memberCacheUpdate",
		"projectProjectUpdate",
		"corporationCacheUpdate",

		"deleteAccount",
		"deleteTransaction"
	};
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
	// Events are dropped while receivers are unregistered and panelMode is 1.
	if (!panelDataLoaded && panelMode == 1) {
	    return;
	}
	// Tag refreshes run only when that tag's panel has been built. They reload the icon setting
	// and the list, then reselect the current item by id, or by 0 when nothing is selected, so the
	// selection carries over to the new list.
	if ("memberCacheUpdate".equals(action)) {
	    if (this.memberPanelLayout != null) {
		loadShowIconConfig();
		loadMemberLists();
		ProjectVo currentProject = selectedMember;
		selectMemberById(currentProject != null ? currentProject.getId() : 0);
	    }
	} else if ("projectProjectUpdate".equals(action)) {
	    if (this.projectPanelLayout != null) {
		loadShowIconConfig();
		loadProjectLists();
		ProjectVo currentProject = selectedProject;
		selectProjectById(currentProject != null ? currentProject.getId() : 0);
	    }
	} else if ("corporationCacheUpdate".equals(action)) {
	    if (this.corpPanelLayout != null) {
		loadShowIconConfig();
		loadCorpLists();
		CorporationVo currentCorp = selectedCorp;
		selectCorpById(currentCorp != null ? currentCorp.getId() : 0);
	    }
	} else if ("accountCacheUpdate".equals(action)) {
	    // Account updates are not limited to a built panel. updateAccountSelection rebinds the
	    // adapters, moves the wheels only if they exist, and always refreshes the header texts.
	    loadShowIconConfig();
	    // account cache updated, reload accounts
	    loadAccountCache();
	    updateAccountSelection();
	} else if ("deleteAccount".equals(action) || "deleteTransaction".equals(action)) {
	    // A deletion closes the screen only in edit mode, and only when isBookExist reports that
	    // the edited transaction's id no longer exists.
	    if (this.isEditMode() && transaction != null) {
		boolean isBookExist = ServiceRegistry.getDefault().getTransactionService().isBookExist(transaction.getId());
		if (!isBookExist && getActivity() != null) {
		    getActivity().finish();
		}
	    }
	}
    }

    /**
     * Replaces the list references on every call. The adapters keep the previous lists until
     * setItems is called again, which refreshWheels and updateAccountSelection both do.
     */
    private void loadAccountCache() {
	AccountGroupHolder holder = dataCache.getTransCache();
	allAccounts = holder.getHiddenAccounts();
	outAccounts = holder.getAccounts();
	inAccounts = outAccounts;
    }

    @Override
    public void initDataSource() {
	// Both wheels use the same item layout. The out adapter gets alignment 1 and the in adapter
	// alignment 2.
	outAccountAdapter = new AccountWheelAdapter(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
	inAccountAdapter = new AccountWheelAdapter(hostActivity, R.layout.add_trans_wheelview_account_item_v12);
	outAccountAdapter.setAlignment(1);
	inAccountAdapter.setAlignment(2);
    }

    @Override
    public void bindExtraViews() {
	// thirdCostButton is the out amount and secondCostButton the in amount of the two-currency
	// row. costButton from the base class stays the amount that validateInput parses into
	// costAmount for every transfer.
	transformHideLayout = (RelativeLayout) findView(R.id.transform_hide_rl);
	transformShowLayout = (RelativeLayout) findView(R.id.transform_show_rl);
	transferShowInLayout = (LinearLayout) findView(R.id.transfer_show_in_ll);
	transferShowOutLayout = (LinearLayout) findView(R.id.transfer_show_out_ll);
	transferShowOutCurrencyText = (TextView) findView(R.id.transfer_show_out_currency_tv);
	thirdCostButton = (CostButton) findView(R.id.transfer_show_out_cost_btn);
	transferShowOutCostDetailText = (TextView) findView(R.id.transfer_show_out_cost_detail_tv);
	transferShowInCurrencyText = (TextView) findView(R.id.transfer_show_in_currency_tv);
	secondCostButton = (CostButton) findView(R.id.transfer_show_in_cost_btn);
	transferShowInCostDetailText = (TextView) findView(R.id.transfer_show_in_cost_detail_tv);
	accountItemLayout = (LinearLayout) findView(R.id.account_item_ly);
	addTransLineView = findView(R.id.view_add_trans_transfer_item_line);
	transferOutAccountText = (TextView) findView(R.id.transfer_out_account_tv);
	transferInAccountText = (TextView) findView(R.id.transfer_in_account_tv);
	transferOutAccountTitleText = (TextView) findView(R.id.transfer_out_account_title_tv);
	transferInAccountTitleText = (TextView) findView(R.id.transfer_in_account_title_tv);
	exchangeButton = findView(R.id.exchange_btn);

	leftLayout = findView(R.id.left_layout);
	// hookContainer holds the three bottom buttons: save, save as template, and save and new.
	hookContainer = (ViewGroup) findView(R.id.save_ly);
	firstBottomButton = (Button) findView(R.id.save_btn);
	secondBottomButton = (Button) findView(R.id.save_template_btn);
	thirdBottomButton = (Button) findView(R.id.save_and_new_btn);
    }

    /**
     * Runs with the loaded state: it copies the current amount into the out field and formats
     * inCost into the in field before the account row is drawn, so both rows start with matching
     * values.
     */
    @Override
    public void initPanelState() {
	//转入转出值
	thirdCostButton.setText(costButton.getText());
	secondCostButton.setText(MoneyFormatUtil.formatTwoDecimal(inCost));
	showAccountViews(outAccount, inAccount);
	// The bottom button bar is shown only for a new transfer in a book whose isOccasionTen()
	// returns true; edit mode always hides it.
	if (!isEditMode()) {
	    if (AccountBookManager.getInstance().getCurrentBook().isOccasionTen()) {
		hookContainer.setVisibility(View.VISIBLE);
	    } else {
		hookContainer.setVisibility(View.GONE);
	    }
	} else {
	    hookContainer.setVisibility(View.GONE);
	}
    }

    /**
     * Fills the form from the template with id templateId. If the template is missing, it shows a
     * toast, finishes the host and returns false. A member, project or corporation without an id
     * falls back to its type default. The trade time is always now, not a time stored in the
     * template.
     */
    private boolean loadTemplate() {
	TransactionTemplateVo templateVo = ServiceRegistry.getDefault().getTransactionTemplateService().getTemplateById(templateId);
	if (templateVo == null) {
	    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_304));
	    //加载模板失败
	    hostActivity.finish();
	    return false;
	}

	costAmount = templateVo.getOutMoney();
	outAccount = templateVo.getOutAccountVo();
	inAccount = templateVo.getInAccountVo();
	tradeTimeMillis = System.currentTimeMillis();
	selectedMember = templateVo.getMemberVo();
	if (selectedMember == null || !selectedMember.hasId()) {
	    selectedMember = ProjectVo.createTypeTwoDefault();
	}
	selectedProject = templateVo.getProjectVo();
	if (selectedProject == null || !selectedProject.hasId()) {
	    selectedProject = ProjectVo.createTypeOneDefault();
	}
	selectedCorp = templateVo.getCorporationVo();
	if (selectedCorp == null || !selectedCorp.hasId()) {
	    selectedCorp = CorporationVo.createDefault();
	}
	memoContent = templateVo.getMemo();
	// isSameCurrency reads outAccount and inAccount, so it has to run after they are assigned
	// above. inCost is taken from the template only when the currencies differ.
	if (!isSameCurrency()){
	    costAmount = templateVo.getOutMoney();
	    inCost = templateVo.getInMoney();
	}
	fromTemplate = true;
	return true;
    }

    /**
     * Copy source: reads amount, time, tags, memo and photos from the record with id
     * oldTransactionId. Accounts are set only for types 0 and 1, and then both sides get the same
     * account, which loadPanelData's type rules later split. Other types keep whatever accounts
     * were set before. Returns false after a toast and finishing the host when the record is
     * missing.
     */
    private boolean loadTransaction() {
	TransactionVo item = ServiceRegistry.getDefault().getTransactionService().findTransactionById(oldTransactionId);
	//账单不存在，则关闭该页面
	if (item == null) {
	    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_259));
	    hostActivity.finish();
	    return false;
	}
	transaction = item;
	// 流水数据
	costAmount = item.getCost();
	tradeTimeMillis = item.getTradeTime();
	selectedCorp = item.getCorporationVo();
	selectedProject = item.getProjectVo();
	selectedMember = item.getMemberVo();
	memoContent = item.getMemo();
	transaction.setPhotoName(item.getPhotoName());
	transaction.setPhotoUploaded(item.isPhotoUploaded());
	transaction.setPhotos(item.getPhotos());
	transactionType = item.getType();
	if (transactionType == 0 || transactionType == 1) {
	    outAccount = item.getAccountVo();
	    inAccount = item.getAccountVo();
	}
	return true;
    }

    /**
     * Serves two cases: reopening a record as a new one (isSecondMode false, time reset to now)
     * and editing it (true, stored time kept). In edit mode the loaded accounts are also stored as
     * oldOutAccount and oldInAccount. Tags without an id fall back to their type defaults.
     */
    private boolean loadTransactionDetail(boolean isSecondMode) {
	//此时是修改和复制
	TransactionVo item = ServiceRegistry.getDefault().getTransactionService().findTransactionById(transactionId);
	if (item == null) {
	    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_259));

	    //加载账单失败
	    hostActivity.finish();
	    return false;
	}
	transaction = item;
	//流水
	costAmount = item.getCost();
	outAccount = item.getAccountVo();
	inAccount = item.getAnotherInAccountVo();
	if (isEditMode()) {
	    oldOutAccount = outAccount;
	    oldInAccount = inAccount;
	}
	if (isSecondMode) {
	    tradeTimeMillis = transaction.getTradeTime();
	} else {
	    tradeTimeMillis = DateUtil.now();
	}
	selectedProject = item.getProjectVo();
	if (selectedProject == null || !selectedProject.hasId()) {
	    selectedProject = ProjectVo.createTypeOneDefault();
	}
	selectedMember = item.getMemberVo();
	if (selectedMember == null || !selectedMember.hasId()) {
	    selectedMember = ProjectVo.createTypeTwoDefault();
	}
	selectedCorp = item.getCorporationVo();
	if (selectedCorp == null || !selectedCorp.hasId()) {
	    selectedCorp = CorporationVo.createDefault();
	}
	memoContent = item.getMemo();
	// Same currency: the amount goes straight into costButton. Different currencies: transType
	// becomes the stored type, which decides whether this record's cost fills costAmount or
	// inCost. CostOutInTask then looks up the paired record through getRelation() for the other
	// side and writes both fields when it finishes.
	if (isSameCurrency()) {
	    costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
	} else {
	    transType = item.getType();
	    if (isTransferType()) {
		costAmount = item.getCost();
	    } else {
		inCost = item.getCost();
	    }
	    loadTransactionCost(item.getRelation());
	}
	return true;
    }
    /**
     * Runs the paired-record lookup off the main thread. The fields are shown in the task's
     * onPostExecute.
     */
    private void loadTransactionCost(String key) {
	new CostOutInTask().execute(new String[] { key });
    }

    /**
     * The flag reaches SaveTransactionTask.doInBackground as params[0]. onPostExecute reads it to
     * decide between resetting the form and finishing the screen.
     */
    private void saveTransactionAsync(boolean isSaveAndNew) {
	new SaveTransactionTask().execute(new Boolean[] { isSaveAndNew });
    }

    //////////////////////////////////////    Event handlers  ////////////////////////////

    @Override
    public void onClick(View v) {
	// Clicks are ignored completely in cross-book mode.
	if (crossBookMode) {
	    return;
	}
	final int id = v.getId();
	// Taps on the area around an amount button are passed on to that button, so onClick runs again
	// with the button's own id.
	if (id == R.id.transfer_show_out_ll) {
	    thirdCostButton.performClick();
	    return;
	} else if (id == R.id.transfer_show_in_ll) {
	    secondCostButton.performClick();
	    return;
	}
	// Any tap except one on the memo field reports the panel as not expanded.
	if (id != R.id.memo_et) {
	    notifyPanelExpanded(false);
	}
	// Branches that return skip the selection logic further down. The other branches fall through,
	// so the tapped view is also handled as a possible selection change.
	if(id == R.id.iv_add_trans_panel_edit){
		//进入管理界面
		navigateToEditItem();
		return;
	}else if (id == R.id.pick_photo_btn) {
	    showPhotoDialog();
	} else if (id == R.id.rl_photo_preview) {
	    openPhotoPreview();
	} else if (id == R.id.ll_panel_add_first_level || id == R.id.ll_panel_add_second_level) {
	    //添加新项
	    navigateToAddItem();
	    return;
	} else if (id == R.id.iv_add_trans_panel_search) {
	    navigateToSearch();
	    return;
	} else if (id == R.id.tab_ok_btn) {
	    setCostButtonSelected(costButtonId);
	    return;
	} else if (id == R.id.voice_input_iv) {
	    hideKeyboard();
	    startVoiceInput();
	    EventTracker6.logClickEvent("新记一笔_语音备注");
	    return;
	} else if (id == R.id.close_member_item) {
	    animateMemberAddIn();
	    saveLabelConfig("member", 0);
	} else if (id == R.id.close_corp_item) {
	    animateCorpAddIn();
	    saveLabelConfig("corporation", 0);
	} else if (id == R.id.close_project_item) {
	    animateProjectAddIn();
	    saveLabelConfig("project", 0);
	} else if (id == R.id.close_time_item) {
	    animateTradeTimeAdd();
	    saveLabelConfig("date", 0);
	} else if (id == R.id.add_member_tv) {
	    animateMemberItemIn();
	    saveLabelConfig("member", 1);
	} else if (id == R.id.add_corp_tv) {
	    animateCorpItemIn();
	    saveLabelConfig("corporation", 1);
	} else if (id == R.id.add_project_tv) {
	    animateProjectItemIn();
	    saveLabelConfig("project", 1);
	} else if (id == R.id.ad_trade_time_tv) {
	    animateTimeItemIn();
	    saveLabelConfig("date", 1);
	} else if (id == R.id.exchange_btn) {
	    startExchangeAnimation();
	} else if (id == R.id.save_btn) {
	    switchPanelMode(true,false);
	} else if (id == R.id.save_template_btn) {
	    // The template button goes to refreshData, which opens the template save screen and does
	    // not save a transaction.
	    refreshData();
	} else if (id == R.id.save_and_new_btn) {
	    switchPanelMode(false,true);
	}

	// clearFocus is true when a different view was tapped or the panel is hidden. Example:
	// costButtonId is account_item_ly and the panel is open. Tapping the account row again gives
	// clearFocus false, so setCostButtonSelected closes the account panel and nothing reopens it.
	int previousButtonId = costButtonId;
	boolean clearFocus = previousButtonId != id || !panelVisible;
	// An active keyboard on the memo field is closed and the memo row deselected for any tap
	// outside the memo.
	if (inputMethodManager.isActive(memoEdit) && id != R.id.memo_et) {
	    deselectView(memoLayout);
	    inputMethodManager.hideSoftInputFromWindow(memoEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
	}
	// Only these views become the active selector. Any other id leaves costButtonId unchanged, so
	// the close call below still targets the row that was active before.
	if (id == R.id.cost_btn || id == R.id.transfer_show_in_cost_btn || id == R.id.transfer_show_out_cost_btn ||
		id == R.id.account_item_ly || id == R.id.member_item_fl ||
		id == R.id.corp_item_ly || id == R.id.project_item_ly || id == R.id.time_item_ly) {
	    costButtonId = id;
	    lastCostButtonId = id;
	}

	// For tag rows, scrollOffset is set to 0 when no scrolling is needed, or to the negative of
	// the required offset to move the content up. A negative required offset leaves scrollOffset
	// unchanged.
	if (id == R.id.member_item_fl || id == R.id.project_item_ly || id == R.id.corp_item_ly) {
	    int requiredScrollOffset = computeScrollOffset(v);
	    if (requiredScrollOffset == 0) {
		scrollOffset = 0;
	    } else if (requiredScrollOffset > 0) {
		//需要向上滚动
		scrollOffset = -requiredScrollOffset;
	    }
	}
	setCostButtonSelected(previousButtonId);
	if (clearFocus) {
	    selectCostButton(id);
	    if (id == R.id.member_item_fl || id == R.id.project_item_ly || id == R.id.corp_item_ly) {
		//自动滚动到指定项目
		scrollToView(v);
	    }
	}
    }

    /**
     * Opens the editor for a selector. Amount buttons show the keypad and highlight the currency
     * label of the side being edited. The account row builds the wheels on first use, shows the
     * panel and re-matches both accounts against their lists. Tag rows return early while their
     * full list is still null. notifyPanelClosed runs only for the wheel-style panels.
     */
    @Override
    public void selectCostButton(int id) {
	panelDividerView.setVisibility(View.VISIBLE);
	searchIcon.setVisibility(View.VISIBLE);
	boolean animated = false;
	if (id == R.id.cost_btn) {
	    showCostKeypad();
	    notifyCostPanelAction(costButton, costDetailText, false);
	} else if (id == R.id.transfer_show_in_cost_btn) {
	    transferShowOutCurrencyText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
	    transferShowInCurrencyText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h));
	    showCostKeypad();
	    notifyCostPanelAction(secondCostButton, transferShowInCostDetailText, true);
	} else if (id == R.id.transfer_show_out_cost_btn) {
	    transferShowOutCurrencyText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h));
	    transferShowInCurrencyText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
	    //转出金额
	    showCostKeypad();
	    notifyCostPanelAction(thirdCostButton, transferShowOutCostDetailText, false);
	} else if (id == R.id.account_item_ly) {
	    //账户
	    initTwoLevelWheel();
	    // showAccountPanel uses extraLayout, which the previous call either takes from the cache
	    // or inflates, so these two calls cannot be swapped.
	    showAccountPanel();
	    showAccountViews(matchOutAccount(outAccount), matchInAccount(inAccount));
	    animated = true;
	    searchIcon.setVisibility(View.GONE);
	    panelDividerView.setVisibility(View.GONE);
	} else if (id == R.id.time_item_ly) {
	    //日期
	    createDatePicker();
	    showDatePanel();
	    animated = true;
	} else if (id == R.id.member_item_fl) {
	    //成员
	    if (memberListAll == null) {
		return;
	    }
	    createMemberPanel();
	    showMemberPanel();
	    animated = true;
	} else if (id == R.id.project_item_ly) {
	    if (projectListAll == null) {
		return;
	    }
	    //项目
	    createProjectPanel();
	    showProjectPanel();
	    animated = true;
	} else if (id == R.id.corp_item_ly) {
	    //商家
	    if (corpListAll == null) {
		return;
	    }
	    createCorpPanel();
	    showCorpPanel();
	    animated = true;
	}
	if (animated) {
	    notifyPanelClosed();
	}
    }

    /**
     * Inverse of selectCostButton: closes the editor that belongs to id. For the time and tag rows
     * it first builds the picker or panel if it does not exist yet, then hides it. Tag rows are
     * skipped while their full list is still null.
     */
    @Override
    public void setCostButtonSelected(int id) {
	notifyPanelRefresh();
	searchIcon.setVisibility(View.GONE);
	if (id == R.id.cost_btn) {
	    //金额
	    hideCostKeypad();
	} else if (id == R.id.transfer_show_in_cost_btn) {
	    //转入金额
	    hideCostKeypad();
	    transferShowInCurrencyText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
	} else if (id == R.id.transfer_show_out_cost_btn) {
	    //转出金额
	    hideCostKeypad();
	    transferShowOutCurrencyText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
	} else if (id == R.id.account_item_ly) {
	    //账户
	    hideAccountPanel();
	} else if (id == R.id.time_item_ly) {
	    //选择时间
	    if (datePicker == null) {
		createDatePicker();
	    }
	    hideDatePanel();
	} else if (id == R.id.member_item_fl) {
	    //成员
	    if (memberListAll == null) {
		return;
	    }
	    if (memberPanelLayout == null) {
		createMemberPanel();
	    }
	    hideMemberPanel();
	} else if (id == R.id.project_item_ly) {
	    //项目
	    if (projectListAll == null) {
		return;
	    }
	    if (projectPanelLayout == null) {
		createProjectPanel();
	    }
	    hideProjectPanel();
	} else if (id == R.id.corp_item_ly) {
	    //商家
	    if (corpListAll == null) {
		return;
	    }
	    if (corpPanelLayout == null) {
		createCorpPanel();
	    }
	    hideCorpPanel();
	}
    }

    /**
     * Highlights both account titles, hides the line under the account row, and shows tabLayout
     * unless CommonUtil.isFeatureEnabled() returns true.
     */
    private void showAccountPanel() {
	extraLayout.setVisibility(View.VISIBLE);
	transferOutAccountTitleText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h));
	transferInAccountTitleText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h));

	selectView(accountItemLayout);
	addTransLineView.setVisibility(View.INVISIBLE);
	if (CommonUtil.isFeatureEnabled()) {
	    tabLayout.setVisibility(View.GONE);
	} else {
	    tabLayout.setVisibility(View.VISIBLE);
	}
	showPanel();
    }

    /**
     * Reverses showAccountPanel, except that tabLayout is always hidden here.
     */
    private void hideAccountPanel() {
	hidePanel();
	extraLayout.setVisibility(View.GONE);
	transferOutAccountTitleText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
	transferInAccountTitleText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.color_c));
	deselectView(accountItemLayout);
	addTransLineView.setVisibility(View.VISIBLE);
	tabLayout.setVisibility(View.GONE);
    }


    /**
     * Central point for account choice. It updates both labels, switches between the single-amount
     * and two-currency rows, and commits the pair into outAccount and inAccount when either id
     * changed, then converts the amount again. Wheel scrolls and the swap animation both take
     * effect through this method. Example: out in CNY and in in USD shows the two-currency row
     * labelled CNY and USD.
     */
    private void showAccountViews(AccountVo accountOut, AccountVo accountIn) {
	if (transferOutAccountText != null && accountOut != null) {
	    transferOutAccountText.setText(accountOut.getNameAndCurrencyType());
	}

	if (transferInAccountText != null && accountIn != null) {
	    transferInAccountText.setText(accountIn.getNameAndCurrencyType());
	}

	String currencyCode = accountOut != null ? accountOut.getCurrencyType() : null;
	// A null out currency counts as the same currency. A null accountIn combined with a known out
	// currency leaves both rows as they were.
	if (currencyCode == null || (accountIn != null && currencyCode.equals(accountIn.getCurrencyType()))) {
	    transformHideLayout.setVisibility(View.VISIBLE);
	    transformShowLayout.setVisibility(View.GONE);
	} else if (accountIn != null) {
	    transformHideLayout.setVisibility(View.GONE);
	    transformShowLayout.setVisibility(View.VISIBLE);
	    transferShowOutCurrencyText.setText(accountOut.getCurrencyType());
	    transferShowInCurrencyText.setText(accountIn.getCurrencyType());
	}
	// 账户变化时同步金额换算
	if (accountOut!= null && accountIn != null && (outAccount.getId() != accountOut.getId() || inAccount.getId() != accountIn.getId())) {
	    outAccount = accountOut;
	    inAccount = accountIn;
	    CurrencyConvertHelper.convert(costButton,secondCostButton,outAccount,inAccount);
	}
    }

    /**
     * Builds the account wheel panel once and stores it under key 3 in panelViewCache. Later calls
     * find the cached layout and only refresh the wheels.
     */
    private void initTwoLevelWheel() {
	extraLayout = (LinearLayout) panelViewCache.get(3);
	if (extraLayout == null) {
	    extraLayout = (LinearLayout) layoutInflater.inflate(R.layout.add_trans_two_level_wheelview_blank_v12, null);
	    firstLevelWheel = (WheelViewV12) extraLayout.findViewById(R.id.first_level_wv);
	    secondLevelWheel = (WheelViewV12) extraLayout.findViewById(R.id.second_level_wv);
	    firstLevelAddLayout = (LinearLayout) extraLayout.findViewById(R.id.ll_panel_add_first_level);
	    firstLevelAddText = (TextView) extraLayout.findViewById(R.id.tv_panel_add_first_level);
	    firstLevelAddText.setText(getString(R.string.trans_common_res_id_756));
	    firstLevelAddLayout.setOnClickListener(this);
	    secondLevelAddLayout = (LinearLayout) extraLayout.findViewById(R.id.ll_panel_add_second_level);
	    secondLevelAddText = (TextView) extraLayout.findViewById(R.id.tv_panel_add_second_level);
	    secondLevelAddText.setText(getString(R.string.trans_common_res_id_756));
	    secondLevelAddLayout.setOnClickListener(this);

	    // Scrolling the out wheel previews the account through showAccountViews, which also
	    // commits it. The add row fades in when the index reaches the last two entries. Example:
	    // with 5 accounts, index 3 or 4 shows it and index 2 hides it.
	    firstLevelWheel.addChangingListener(new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		    AccountVo accountVo = outAccountAdapter.getItem(newValue);
		    showAccountViews(accountVo, inAccount);
		    if (newValue >= outAccounts.size() - 2) {
			ViewAnimations2.fadeIn(firstLevelAddLayout);
		    } else {
			firstLevelAddLayout.setVisibility(View.GONE);
		    }
		}
	    });
	    // Same behavior for the in wheel: the scrolled account is committed as inAccount together
	    // with the current outAccount, and the add row follows the same last-two-entries rule.
	    secondLevelWheel.addChangingListener(new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		    AccountVo accountVo = inAccountAdapter.getItem(newValue);
		    showAccountViews(outAccount, accountVo);
		    if (newValue >= inAccounts.size() - 2) {
			ViewAnimations2.fadeIn(secondLevelAddLayout);
		    } else {
			secondLevelAddLayout.setVisibility(View.GONE);
		    }
		}
	    });
	    // The layout is cached before it is attached, so every later call takes the reuse path and
	    // only calls refreshWheels.
	    panelViewCache.put(3, extraLayout);
	    wheelContainer.addView(extraLayout, wheelLayoutParams);
	}

	refreshWheels();
    }

    /**
     * 执行切换动画
     */
    private void startExchangeAnimation() {
	// While a swap is running, new swap taps are ignored until the animation ends or is cancelled.
	if (exchangeAnimator != null) {
	    return;
	}

	// The starting translations are saved so the labels can return to them. The swap itself comes
	// from drawing the labels again with the accounts exchanged, not from the views that were
	// moved.
	final float startX = transferOutAccountText.getTranslationX();
	final float startY = transferOutAccountText.getTranslationY();
	final float otherStartX = transferInAccountText.getTranslationX();
	final float otherStartY = transferInAccountText.getTranslationY();

	// The two labels slide in opposite directions across the combined width of the left layout and
	// the swap button, while the button rotates 180 degrees, all over 400 ms.
	ObjectAnimator transfer_out_x = ObjectAnimator.ofFloat(transferOutAccountText, View.TRANSLATION_X, 0, leftLayout.getWidth() + exchangeButton.getWidth());
	ObjectAnimator transfer_in_x = ObjectAnimator.ofFloat(transferInAccountText, View.TRANSLATION_X, 0, -(leftLayout.getWidth() + exchangeButton.getWidth()));

	Animator outFadeAnimator = createFadeAnimator(transferOutAccountText, 0.1f, 0.9f);
	Animator inFadeAnimator = createFadeAnimator(transferInAccountText, 0.1f, 0.9f);

	ObjectAnimator rotation = ObjectAnimator.ofFloat(exchangeButton, View.ROTATION, 0, 180);

	AnimatorSet set = new AnimatorSet();
	set.playTogether(transfer_out_x, transfer_in_x, outFadeAnimator, inFadeAnimator, rotation);
	set.setDuration(400);
	set.addListener(new AnimatorListenerAdapter() {
	    @Override
	    public void onAnimationEnd(Animator animation) {
		// Does nothing if the host is gone or the animator field was already cleared. Otherwise
		// showAccountViews(inAccount, outAccount) sees changed ids and commits the exchanged pair,
		// and the labels jump back to their starting offsets.
		if (getActivity() != null && !getActivity().isFinishing() && exchangeAnimator != null) {
		    exchangeAnimator = null;
		    showAccountViews(inAccount, outAccount);
		    transferOutAccountText.setTranslationX(startX);
		    transferOutAccountText.setTranslationY(startY);
		    transferInAccountText.setTranslationX(otherStartX);
		    transferInAccountText.setTranslationY(otherStartY);
		}
	    }

	    @Override
	    public void onAnimationCancel(Animator animation) {
		// Animator.cancel also delivers onAnimationEnd after this callback. Clearing the field
		// here makes that end callback skip the swap.
		exchangeAnimator = null;
	    }
	});
	set.setInterpolator(new LinearInterpolator());
	set.start();
	exchangeAnimator = set;
    }

    /**
     * Alpha follows the animated fraction: it fades out over [0, start], stays 0 in between, and
     * fades back in over [end, 1]. With start 0.1 and end 0.9, a fraction of 0.05 gives 0.5, 0.5
     * gives 0, and 0.95 gives 0.5. The enclosing set's duration and linear interpolator also apply
     * to this animator.
     */
    private Animator createFadeAnimator(final View target, final float start, final float end) {
	ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
	valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	    @Override
	    public void onAnimationUpdate(ValueAnimator animation) {
		float animatedFraction = animation.getAnimatedFraction();
		if (animatedFraction <= start) {
		    target.setAlpha(1 - animatedFraction / start);
		} else if (animatedFraction >= end) {
		    target.setAlpha((animatedFraction - end) / (1 - end));
		} else {
		    target.setAlpha(0f);
		}
	    }
	});
	return valueAnimator;
    }

    /**
     * After the base reset, a screen opened from a template also closes the active editor.
     */
    @Override
    public void resetCostButton() {
	super.resetCostButton();
	if (templateId != 0) {
	    setCostButtonSelected(costButtonId);
	}
    }

    /**
     * Cancels a running swap. The cancel callback clears the field, so the end callback that
     * follows does not touch the labels.
     */
    @Override
    public void onDestroy() {
	super.onDestroy();
	AnimatorSet set = exchangeAnimator;
	if (set != null) {
	    set.cancel();
	    exchangeAnimator = null;
	}
    }

    //////////////////////////////////////    Helper methods  ////////////////////////////

    /*
     * 是否转账类型
     */
    private boolean isTransferType() {
	return transType == 3;
    }

    /**
     * Shared save entry for save and save-and-new. It closes the active editor first. If
     * validation fails, it reports the panel as locked and flagged and returns false without
     * saving. Otherwise it reads the memo from the field and starts the background save; a true
     * result only means the save was started.
     */
    @Override
    public boolean switchPanelMode(boolean isExit, boolean isSaveAndNew){
	setCostButtonSelected(costButtonId);
	if (!validateInput()) {
	    notifyPanelLocked(true);
	    notifyPanelFlag(true);
	    return false;
	}
	trackSaveSuccess();
	memoContent = getMemoText();
	saveTransactionAsync(isSaveAndNew);
	return true;
    }

    /**
     * Builds a TransactionTemplateVo of type 3 from the form and opens the template save screen.
     * validateInput runs first, so a template also needs two distinct, non-zero accounts and
     * amounts that parse. A merchant picked from nearby results is resolved to a stored one before
     * it is copied.
     */
    @Override
    public void refreshData() {
	//保存为模板
	if (!validateInput()) {
	    return;
	}
	memoContent = getMemoText();
	// 如果是新增商家
	if (nearbyCorpPicked) {
	    resolveCorporation();
	}
	TransactionTemplateVo templateVo = new TransactionTemplateVo();
	templateVo.setType(3);
	// Same-currency pairs store costAmount as both amounts. Otherwise the in amount is inCost as
	// parsed by validateInput.
	if (isSameCurrency()){
	    templateVo.setOutMoney(costAmount);
	    templateVo.setInMoney(costAmount);
	}else {
	    templateVo.setOutMoney(costAmount);
	    templateVo.setInMoney(inCost);
	}
	templateVo.setCategoryVo(null);
	templateVo.setInAccountVo(inAccount);
	templateVo.setOutAccountVo(outAccount);
	templateVo.setCorporationVo(selectedCorp);
	templateVo.setProjectVo(selectedProject);
	templateVo.setMemberVo(selectedMember);
	templateVo.setMemo(memoContent);
	Bundle bundle = new Bundle();
	bundle.putParcelable("template_vo", templateVo);
	Intent intent = new Intent(hostActivity, SaveTransTemplateActivityV12.class);
	intent.putExtras(bundle);
	startActivity(intent);
    }

    /**
     * Chooses the data source in order of priority. In new mode: transactionId (reopen as new),
     * then oldTransactionId (copy), then templateId, otherwise defaults. In edit mode a zero
     * transactionId closes the screen. The loaders' boolean results are ignored here; on failure
     * each has already shown a toast and finished the host.
     */
    @Override
    public void initDefaultState() {
	//解析不同来源的参数
	readIntentExtras();
	if (isNewTransMode()) {
	    if (transactionId != 0) {
		loadTransactionDetail(false);
	    } else if (oldTransactionId != 0) {
		//复制账单
		loadTransaction();
	    } else if (templateId != 0) {
		//从模板加载
		loadTemplate();
	    } else {
		loadDefault();
	    }
	} else if (isEditMode()) {
	    //流水为空才关闭
	    if (transactionId == 0) {
		ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_199));
		hostActivity.finish();
		return;
	    }
	    loadTransactionDetail(true);
	}
    }

    /**
     * 用于重置一个新建交易的输入状态
     */
    @Override
    public void resetInput() {
	// SaveTransactionTask calls this after a successful save-and-new. It closes the active editor,
	// clears the inputs, and in edit mode resets the panel mode. It then scrolls to the top and
	// taps the amount button so that editor opens again.
	setCostButtonSelected(costButtonId);
	clearInputs();
	if (isEditMode()) {
	    resetPanelMode();
	}

	//滚动回顶部并重新选中金额
	contentScroll.smoothScrollTo(0, 0);
	costButton.performClick();
    }

    /**
     * Accounts, tags and time are kept, so the next entry starts from the same pair. A new
     * TransactionVo replaces the saved one, and photoPaths is emptied, so the next save carries no
     * photos unless new ones are added.
     */
    private void clearInputs() {
	oldTransactionId = 0;
	costAmount = 0;
	memoContent = "";
	loadPhotoPaths();
	costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
	setMemoTextValue(memoContent);
	transaction = new TransactionVo();
	photoPaths.clear();
	loadPhotoPaths();
    }

    /**
     * Turns a typed merchant name into a stored one. It reuses an existing merchant of that name,
     * or inserts one and adds it to corpListAll.
     */
    private void resolveCorporation() {
	// Called from refreshData on the main thread and from SaveTransactionTask on a background
	// thread; both paths replace selectedCorp. A new corporation is read back by the id that
	// insertCorporation returns before being added to corpListAll.
	String name = selectedCorp.getName();
	CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
	CorporationVo corp = corporationDao.findByName(name);
	if (corp == null) {
	    long id = corporationDao.insertCorporation(name, 2);
	    corp = corporationDao.findById(id);
	    corpListAll.add(corp);
	    selectedCorp = corp;
	} else {
	    selectedCorp = corp;
	}
    }

    /**
     * Checks in order: both accounts set, different ids, neither id zero, then both amount fields
     * parse as doubles. Parsing overwrites costAmount and inCost, and the save reads those fresh
     * values. secondCostButton must therefore hold a number even for same-currency transfers.
     * Example: costButton "12.50" with secondCostButton "" makes parseDouble throw, a toast is
     * shown and false is returned.
     */
    private boolean validateInput() {
	if (outAccount == null || inAccount == null) {
	    return false;
	}
	if (outAccount.getId() == inAccount.getId()) {
	    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_337));
	    return false;
	}
	if (outAccount.getId() == 0) {
	    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_338));
	    return false;
	}
	if (inAccount.getId() == 0) {
	    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_339));
	    return false;
	}
	String costText = costButton.getText().toString();
	String inCostText = secondCostButton.getText().toString();
	boolean shouldAlert = false;
	try {
	    costAmount = Double.parseDouble(costText);
	    inCost = Double.parseDouble(inCostText);
	} catch (Exception e) {
	    LogHelper.logCaught("流水", "trans", "TransferFragment", e);
	    shouldAlert = true;
	}
	if (shouldAlert) {
	    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_341));
	    return false;
	}
	// A tag row that is hidden saves as its default, whatever was picked before it was hidden.
	if (selectedProject == null || projectItemLayout.getVisibility() == View.GONE) {
	    selectedProject = ProjectVo.createTypeOneDefault();
	}
	if (selectedCorp == null || corpItemLayout.getVisibility() == View.GONE) {
	    selectedCorp = CorporationVo.createDefault();
	}
	if (selectedMember == null || memberItemLayout.getVisibility() == View.GONE) {
	    selectedMember = ProjectVo.createTypeTwoDefault();
	}
	return true;
    }

    /**
     * 解析不同来源的参数
     */
    private Intent readIntentExtras() {
	// Reads the launch extras. When the templateId extra is missing, the id may come from the data
	// URI's templateId query parameter; Long.valueOf throws on a value that is not a number. The
	// trade time defaults to now.
	Intent launchIntent = getTransIntent();
	if (launchIntent == null) {
	    return null;
	}
	panelMode = launchIntent.getIntExtra("state", 1);
	oldTransactionId = launchIntent.getLongExtra("oldId", 0);
	templateId = launchIntent.getLongExtra("templateId", 0);

	if (templateId == 0) {
	    Uri uri = launchIntent.getData();
	    if (uri != null) {
		String templateIdString = uri.getQueryParameter("templateId");
		if (templateIdString != null) {
		    templateId = Long.valueOf(templateIdString);
		}
	    }
	}
	transactionId = launchIntent.getLongExtra("id", 0);
	panelMode = launchIntent.getIntExtra("state", 1);
	costAmount = launchIntent.getDoubleExtra("cost", 0);
	projectId = launchIntent.getLongExtra("projectId", 0);
	memberId = launchIntent.getLongExtra("memberId", 0);
	corporationId = launchIntent.getLongExtra("corpId", 0);
	tradeTimeMillis = launchIntent.getLongExtra("tradeTime", DateUtil.now());
	//只有以上参数都为空，才从intent里面获取转入转出账户
	if (oldTransactionId == 0 && transactionId == 0 && templateId == 0) {
	    transferInAccountId = launchIntent.getLongExtra("transferAccountInId", 0);
	    transferOutAccountId = launchIntent.getLongExtra("transferAccountOutId", 0);
	}
	return launchIntent;
    }

    //编辑按钮事件
    private void navigateToEditItem() {
	// Routes by the last selected row, not by the view that was tapped. Rows without a branch do
	// nothing. Projects and members share startProjectMultiEdit and are told apart by 1 and 2.
	if (lastCostButtonId == R.id.account_item_ly) {
	    //账户详情
	    TransActivityNavHelper.startAccountMultiEdit(hostActivity);
	} else if (lastCostButtonId == R.id.project_item_ly) {
	    TransActivityNavHelper.startProjectMultiEdit(hostActivity, 1);
	} else if (lastCostButtonId == R.id.corp_item_ly) {
	    TransActivityNavHelper.startCorporationMultiEdit(hostActivity);
	} else if (lastCostButtonId == R.id.member_item_fl) {
	    TransActivityNavHelper.startProjectMultiEdit(hostActivity, 2);
	}
    }



    //添加账户项目信息
    private void navigateToAddItem(){
	// The request codes 13, 15 and 14 come back to onActivityResult, which handles them only while
	// lastCostButtonId still points at the same row.
	if(lastCostButtonId == R.id.account_item_ly){
            TransActivityNavHelper.startAccountGroupSelectForFragment(TransferFragmentV12.this, -1);
	}else if(lastCostButtonId == R.id.project_item_ly){
	    TransActivityNavHelper.startBasicDataEditForFragment(this, 3, 0, 13);
	}else if(lastCostButtonId == R.id.corp_item_ly){
	    TransActivityNavHelper.startBasicDataEditForFragment(this, 5, 0, 15);
	}else if(lastCostButtonId == R.id.member_item_fl){
	    TransActivityNavHelper.startBasicDataEditForFragment(this, 4, 0, 14);
	}
    }

    //查询信息
    private void navigateToSearch(){
	// Project and member searches return under request codes 8 and 9, which onActivityResult
	// handles whatever row is selected at that point.
	if(lastCostButtonId == R.id.project_item_ly){
	    Intent intent3 = new Intent(hostActivity, CommonDataSearchActivityV12.class);
	    intent3.putExtra("common_data_type", 3);
	    startActivityForResult(intent3, 8);
	}else if(lastCostButtonId == R.id.corp_item_ly){
	    openCorpSearch();
	}else if(lastCostButtonId == R.id.member_item_fl){
	    Intent intent = new Intent(hostActivity, CommonDataSearchActivityV12.class);
	    intent.putExtra("common_data_type", 4);
	    startActivityForResult(intent, 9);
	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// costAmount is re-read from the field so an amount typed but not yet saved survives. The keys must
	// match those in restoreState.
	costAmount = getCostAmountFromButton(costButton);
	memoContent = getMemoText();

	outState.putInt("state", panelMode);
	outState.putInt("mTransType", transType);
	outState.putLong("mId", transactionId);
	outState.putLong("mOldId", oldTransactionId);
	outState.putDouble("cost", costAmount);
	outState.putDouble("inCost", inCost);
	outState.putParcelable("curOutAccountVo", outAccount);
	outState.putParcelable("curInAccountVo", inAccount);
	outState.putParcelable("oldOutAccountVo", oldOutAccount);
	outState.putParcelable("oldInAccountVo", oldInAccount);
	outState.putParcelable("memberVo", selectedMember);
	outState.putParcelable("corporationVo", selectedCorp);
	outState.putParcelable("projectVo", selectedProject);
	outState.putString("memo", memoContent);
	outState.putLong("tradeTime", tradeTimeMillis);
	outState.putParcelable("mTransactionVo", transaction);
	outState.putBoolean("mShowProjectIcon", projectIconShown);
	outState.putBoolean("mShowMemberIcon", memberIconShown);
	outState.putBoolean("mShowCorpIcon", corpIconShown);
	// camera_path is written only when a file exists. restoreState reads a missing key as an empty
	// path and leaves cameraPhotoFile unchanged.
	if (cameraPhotoFile != null) {
	    outState.putString("camera_path", cameraPhotoFile.getAbsolutePath());
	}
    }

    @Override
    public void setCostPanelShown(boolean adjust) {
	super.setCostPanelShown(adjust);
    }

    /**
     * Dispatches on the request code first. 1001 inserts the returned memo text. 8, 9 and 10 apply
     * search results for project, member and corporation. The add-item codes 13, 14 and 15 are
     * checked only under the matching lastCostButtonId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (requestCode == 1001) {
	    if (resultCode == Activity.RESULT_OK) {
		String newMemo = data.getStringExtra("data");
		if (!TextUtils.isEmpty(newMemo)) {
		    int start = memoEdit.getSelectionStart();
		    Editable editable = memoEdit.getEditableText();
		    // Inserts at the cursor. No selection (-1), or a cursor at or past the end, appends
		    // instead. Example: text "abc" with the cursor at 1 becomes "aXbc", and with the
		    // cursor at 3 becomes "abcX".
		    if (start < 0 || start >= editable.length()) {
			editable.append(newMemo);
		    } else {
			editable.insert(start, newMemo);
		    }
		}
	    }
	} else if (requestCode == 8) {
	    if (resultCode == Activity.RESULT_OK) {
		long id = data.getLongExtra("common_data_return_id", 0);
		ProjectVo projectVo;
		if (id == 0) {
		    projectVo = ProjectVo.createTypeOneDefault();
		} else {
		    projectVo = ServiceRegistry.getDefault().getTagService().getProjectById(id);
		}
		// Only a real change updates the row. The pick gets group index 0 when it is in the
		// default list, otherwise 1, and is added to the full list if it is missing; the wheels
		// follow if they were built. The panel closes and the row is highlighted for 500 ms
		// whether or not anything changed.
		if (projectVo != null && !NullSafeEquals.equalsOrBothNull(projectVo, selectedProject)) {
		    projectItemView.setContent(projectVo.getName());
		    selectedProject = projectVo;

		    if (projectListDefault != null && projectListDefault.contains(projectVo)) {
			selectedProjectWayIndex = 0;
		    } else if (projectListAll != null && projectListAll.contains(selectedProject)) {
			selectedProjectWayIndex = 1;
		    } else {
			if (projectListAll == null) {
			    projectListAll = new ArrayList<ProjectVo>();
			}
			projectListAll.add(projectVo);
			selectedProjectWayIndex = 1;
		    }
		    if (projectMainWheel != null) {
			projectMainWheel.setCurrentItem(selectedProjectWayIndex);
			updateProjectWheel(selectedProjectWayIndex);
		    }
		}
		setCostButtonSelected(costButtonId);
		//选中动画
		selectView(projectItemLayout);
		handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			deselectView(projectItemLayout);
		    }
		}, 500);
	    }
	} else if (requestCode == 9) {
	    if (resultCode == Activity.RESULT_OK) {
		long id = data.getLongExtra("common_data_return_id", 0);
		ProjectVo projectVo;
		if (id == 0) {
		    projectVo = ProjectVo.createTypeTwoDefault();
		} else {
		    projectVo = ServiceRegistry.getDefault().getTagService().getProjectById(id);
		}
		// Same rule as the project result, applied to members: memberListDefault gives index 0,
		// otherwise the item goes into memberListAll at index 1.
		if (projectVo != null && !NullSafeEquals.equalsOrBothNull(projectVo, selectedMember)) {
		    memberItemView.setContent(projectVo.getName());
		    selectedMember = projectVo;

		    if (memberListDefault != null && memberListDefault.contains(projectVo)) {
			selectedMemberWayIndex = 0;
		    } else if (memberListAll != null && memberListAll.contains(selectedMember)) {
			selectedMemberWayIndex = 1;
		    } else {
			if (memberListAll == null) {
			    memberListAll = new ArrayList<ProjectVo>();
			}
			memberListAll.add(projectVo);
			selectedMemberWayIndex = 1;
		    }
		    if (memberMainWheel != null) {
			memberMainWheel.setCurrentItem(selectedMemberWayIndex);
			updateMemberWheel(selectedMemberWayIndex);
		    }
		}
		setCostButtonSelected(costButtonId);
		//选中动画
		selectView(memberItemLayout);
		handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			deselectView(memberItemLayout);
		    }
		}, 500);
	    }
	} else if (requestCode == 10) {
	    if (resultCode == Activity.RESULT_OK) {
		long id = data.getLongExtra("common_data_return_id", 0);
		CorporationVo corporationVo;
		if (id == 0) {
		    // For corporations, id 0 means the entry is built from the returned intent by
		    // createCorpFromIntent instead of being looked up.
		    corporationVo = createCorpFromIntent(data);
		} else {
		    corporationVo = ServiceRegistry.getDefault().getCorporationService().findById(id);
		}
		// Same rule as the project result, applied to corporations: corpListDefault gives index 0,
		// otherwise the item goes into corpListAll at index 1.
		if (corporationVo != null && !NullSafeEquals.equalsOrBothNull(corporationVo, selectedCorp)) {
		    corpItemView.setContent(corporationVo.getName());
		    selectedCorp = corporationVo;

		    if (corpListDefault != null && corpListDefault.contains(corporationVo)) {
			selectedCorpWayIndex = 0;
		    } else if (corpListAll != null && corpListAll.contains(selectedCorp)) {
			selectedCorpWayIndex = 1;
		    } else {
			if (corpListAll == null) {
			    corpListAll = new ArrayList<CorporationVo>();
			}
			corpListAll.add(corporationVo);
			selectedCorpWayIndex = 1;
		    }
		    if (corpMainWheel != null) {
			corpMainWheel.setCurrentItem(selectedCorpWayIndex);
			updateCorpWheel(selectedCorpWayIndex);
		    }
		}
		setCostButtonSelected(costButtonId);
		//选中动画
		selectView(corpItemLayout);
		handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
			deselectView(corpItemLayout);
		    }
		}, 500);
	    }
	} else if (lastCostButtonId == R.id.project_item_ly) {
	    // A newly added project, member or corporation is selected by the id the editor returned.
	    // A zero or missing id leaves the current selection unchanged.
	    if (requestCode == 13) {
		long id = (data != null) ? data.getLongExtra("id", 0) : 0;
		if (id != 0) {
		    selectProjectById(id);
		}
	    }
	} else if (lastCostButtonId == R.id.corp_item_ly) {
	    if (requestCode == 15) {
		long id = (data != null) ? data.getLongExtra("id", 0) : 0;
		if (id != 0) {
		    selectCorpById(id);
		}
	    }
	} else if (lastCostButtonId == R.id.member_item_fl) {
	    if (requestCode == 14) {
		long id = (data != null) ? data.getLongExtra("id", 0) : 0;
		if (id != 0) {
		    selectMemberById(id);
		}
	    }
	}
    }



    /**
     * Fetches the paired amount of a cross-currency transfer. For the transfer type, the lookup is
     * by key and fills inCost; otherwise it is by number and fills costAmount. Both fields are rewritten
     * on the UI thread even when nothing is found.
     */
    public class CostOutInTask extends AsyncBackgroundTask<String, Void, Void> {

	@Override
	public Void doInBackground(String... strings) {
	    TransactionQuery transactionService = ServiceRegistry.getDefault().getTransactionService();
	    TransactionVo transaction;
	    // isTransferType reads transType, which loadTransactionDetail set from the stored record
	    // before starting this task.
	    if (isTransferType()) {
		transaction = transactionService.findTransactionByKey(strings[0]);
	    } else {
		transaction = transactionService.findTransactionByNumber(strings[0]);
	    }
	    if (transaction != null) {
		if (isTransferType()) {
		    inCost = transaction.getCost();
		} else {
		    costAmount = transaction.getCost();
		}
	    }
	    return null;
	}

	@Override
	public void onPostExecute(Void aVoid) {
	    costButton.setText(MoneyFormatUtil.formatTwoDecimal(costAmount));
	    secondCostButton.setText(MoneyFormatUtil.formatTwoDecimal(inCost));
	}
    }

    /**
     * 异步保存交易
     */
    public class SaveTransactionTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {

	/**
	 * Copied from the first parameter in doInBackground and read in onPostExecute to choose
	 * between resetting the form and finishing the screen.
	 */
	boolean isSaveAndNew;

	/**
	 * Set from an AclPermissionException message. When it is present, onPostExecute shows it
	 * instead of the generic failure toast.
	 */
	String errorMessage;

	/**
	 * Runs the whole save off the UI thread. It turns photoPaths into stored names, picks the two
	 * amounts, resolves a typed merchant, then writes through the trade service according to the
	 * mode: copy, new or edit. On success it updates the three recent lists, records template
	 * usage and marks that a save has happened.
	 */
	@Override
	public Boolean doInBackground(Boolean... params) {
	    // 保存流水的其它信息
	    isSaveAndNew = params[0];
	    StringBuilder photos = new StringBuilder();
	    String newImagePath = "";
	    for (String item : photoPaths) {
		String baseDirPath = PhotoFileManager.getInstance().getBaseDir();
		String imagePath = "";
		if (item.contains(baseDirPath)) {
		    imagePath = item.substring(item.indexOf(baseDirPath) + baseDirPath.length());
		} else if (item.contains("group")) {
		    imagePath = ImageHelper.extractGroupOssPath(item);
		} else {
		    imagePath = PhotoFileManager.newJpgName();
		    File baseFile = PhotoFileManager.getInstance().getBaseFile(imagePath);
		    if(!item.startsWith("content://")){
			item = "file://"+item;
		    }
		    ImageUtils.savePhotoToFile(baseFile, Uri.parse(item));
		}
		if (TextUtils.isEmpty(newImagePath)) {
		    photos.append(imagePath);
		    newImagePath = imagePath;
		} else {
		    photos.append(",").append(imagePath);
		}
	    }

	    // With no photos, the photo fields are cleared and the uploaded flag is set false. Any
	    // photo sets the flag true.
	    if (TextUtils.isEmpty(newImagePath) && TextUtils.isEmpty(photos.toString())) {
		transaction.setPhotoName("");
		transaction.setPhotos("");
		transaction.setPhotoUploaded(false);
	    } else {
		transaction.setPhotoName(newImagePath);
		transaction.setPhotos(photos.toString());
		transaction.setPhotoUploaded(true);
	    }
	    boolean isSuccess = false;
	    double outCost = 0;
	    double inCost = 0;
	    // The local inCost hides the field of the same name. Same-currency transfers save
	    // costAmount for both sides.
	    if (isSameCurrency()){
		outCost = costAmount;
		inCost = costAmount;
	    }else {
		outCost = costAmount;
		inCost = TransferFragmentV12.this.inCost;
	    }
	    if (nearbyCorpPicked) {
		resolveCorporation();
	    }
	    BookManager.TradeService reimbursementService = BookManager.getDefault().getReimbursementService();
	    if (isNewTransMode()) {
		// Copy mode builds a new TransactionVo and calls addTradeTransaction with the source id. A
		// non-zero returned id counts as success and becomes the only entry in LongIdRegistry.
		// Other exceptions are logged and leave isSuccess false.
		if (oldTransactionId != 0) {
		    //复制
		    TransactionVo vo = new TransactionVo();
		    vo.setOutMoney(outCost);
		    vo.setAccountVo(outAccount);
		    vo.setInMoney(inCost);
		    vo.setAnotherInAccountVo(inAccount);
		    vo.setTradeTime(tradeTimeMillis);
		    vo.setProjectVo(selectedProject);
		    vo.setMemberVo(selectedMember);
		    vo.setCorporationVo(selectedCorp);
		    vo.setMemo(memoContent);
		    vo.setPhotoName(transaction.getPhotoName());
		    vo.setPhotoUploaded(transaction.isPhotoUploaded());
		    vo.setPhotos(transaction.getPhotos());
		    try {
			long id = reimbursementService.addTradeTransaction(oldTransactionId, vo, 2, CommonUtil.getAppName());
			isSuccess = id != 0;
			if (isSuccess) {
			    LongIdRegistry ids = LongIdRegistry.getInstance();
			    ids.clearIds();
			    ids.addId(id);
			}
		    } catch (UnsupportTransTypeException e) {
			LogHelper.logCaught("流水", "trans", "TransferFragment", e);
		    } catch (AclPermissionException e) {
			errorMessage = e.getMessage();
		    } catch (Exception e) {
			LogHelper.logCaught("流水", "trans", "TransferFragment", e);
		    }
		} else {
		    // A new transfer is sent to updateTrade as a TransactionVo2 from buildTransferVo. The
		    // addTransfer web event is sent after the call whatever id it returned. Only
		    // AclPermissionException is caught on this path.
		    try {
			TransactionVo2 transferVo = buildTransferVo(outCost,inCost);
			long id = reimbursementService.updateTrade(transferVo, CommonUtil.getAppName(), true);
			isSuccess = id != 0;
			WebEventNotifier.getInstance().notifyEvent("addTransfer", transferVo);
		    } catch (AclPermissionException e) {
			errorMessage = e.getMessage();
		    }
		}
	    } else if (isEditMode()) {
		// Edit mode passes the built TransactionVo2 to removeTrade and uses its boolean result as
		// success. On success the edited id becomes the only entry in LongIdRegistry.
		try {
		    TransactionVo2 transferVo = buildTransferVo(outCost,inCost);
		    isSuccess = reimbursementService.removeTrade(transferVo, true);
		    if (isSuccess) {
			LongIdRegistry ids = LongIdRegistry.getInstance();
			ids.clearIds();
			ids.addId(transactionId);
		    }
		} catch (AclPermissionException e) {
		    errorMessage = e.getMessage();
		}
	    }
	    if (isSuccess) {
		//更新历史列表
		updateCorporationHistory();
		updateProjectHistory();
		updateMemberHistory();

		// Template usage is recorded only when the form was loaded from a template and templateId
		// is still non-zero.
		if(fromTemplate && templateId != 0) {
		    //更新模板使用次数
		    ServiceRegistry.getDefault().getUsedCountService().onStart(templateId);
		}
		if (!PreferenceHelper.isSaveMarked()) {
		    PreferenceHelper.markSave();
		}
	    }
	    return isSuccess;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onPostExecute(Boolean result) {
	    // Runs on the UI thread and reports the panel as locked and flagged in both outcomes.
	    // Success shows a toast, starts the widget work, and then either resets for a new entry or
	    // finishes. Failure shows the ACL message or a generic one, then rebuilds the account
	    // wheels.
	    notifyPanelLocked(true);
	    notifyPanelFlag(true);
	    if (result) {
		if(AppPreferences.isAddTransRemindEnabled()){
		    AppKv.instance.setKeepingAtRemindCycle(true);
		}
		ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_219));
		WidgetManager.getInstance().startAppWidgetWorkManger();
		if (isSaveAndNew) {
		    resetInput();
		} else {
		    hostActivity.finish();
		}
	    } else {
		if (TextUtils.isEmpty(errorMessage)) {
		    ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_335));
		} else {
		    ToastUtils.show(errorMessage);
		}
		initTwoLevelWheel();
	    }
	}

	/**
	 * 更新商家操作历史
	 */
	private void updateCorporationHistory() {
	    // Keeps corpListDefault as a most-recent-first list. An existing entry moves to the front.
	    // A new entry goes to the front after a lone entry without an id is removed, or after the
	    // last item is dropped when the list holds 10 or more. Example: [A, B, C] and picking C
	    // gives [C, A, B]. Picking A changes nothing and skips the save.
	    CorporationVo vo = selectedCorp;
	    //自定义商家暂时不保存到历史记录中
	    if (!vo.hasId()) {
		return;
	    }
	    List<CorporationVo> vos = corpListDefault;
	    int index = vos.indexOf(vo);
	    if (index == -1) {
		int size = vos.size();
		if (size == 1) {
		    CorporationVo vo2 = vos.get(0);
		    if (!vo2.hasId()) {
			vos.remove(vo2);
		    }
		} else if (size >= 10) {
		    vos.remove(size - 1);
		}
		vos.add(0, vo);
	    } else if (index == 0) {
		return;
	    } else {
		vos.remove(index);
		vos.add(0, vo);
	    }
	    if (!vos.isEmpty()) {
		ServiceRegistry.getDefault().getLocalRecentService().saveRecentCorporations(vos);
	    }
	}

	/**
	 * 更新成员操作历史
	 */
	private void updateMemberHistory() {
	    // Same rule as updateCorporationHistory, applied to memberListDefault and saved through
	    // saveRecentMembers. A member without an id is never recorded.
	    ProjectVo vo = selectedMember;
	    //自定义成员暂时不保存到历史记录中
	    if (!vo.hasId()) {
		return;
	    }
	    List<ProjectVo> vos = memberListDefault;
	    int index = vos.indexOf(vo);
	    if (index == -1) {
		int size = vos.size();
		if (size == 1) {
		    ProjectVo vo2 = vos.get(0);
		    if (!vo2.hasId()) {
			vos.remove(vo2);
		    }
		} else if (size >= 10) {
		    vos.remove(size - 1);
		}
		vos.add(0, vo);
	    } else if (index == 0) {
		return;
	    } else {
		vos.remove(index);
		vos.add(0, vo);
	    }
	    if (!vos.isEmpty()) {
		ServiceRegistry.getDefault().getLocalRecentService().saveRecentMembers(vos);
	    }
	}

	/**
	 * 更新项目操作历史
	 */
	private void updateProjectHistory() {
	    // Same rule as updateCorporationHistory, applied to projectListDefault and saved through
	    // saveRecentProjects. A project without an id is never recorded.
	    ProjectVo vo = selectedProject;
	    //自定义项目暂时不保存到历史记录中
	    if (!vo.hasId()) {
		return;
	    }
	    List<ProjectVo> vos = projectListDefault;
	    int index = vos.indexOf(vo);
	    if (index == -1) {
		int size = vos.size();
		if (size == 1) {
		    ProjectVo vo2 = vos.get(0);
		    if (!vo2.hasId()) {
			vos.remove(vo2);
		    }
		} else if (size >= 10) {
		    vos.remove(size - 1);
		}
		vos.add(0, vo);
	    } else if (index == 0) {
		return;
	    } else {
		vos.remove(index);
		vos.add(0, vo);
	    }
	    if (!vos.isEmpty()) {
		ServiceRegistry.getDefault().getLocalRecentService().saveRecentProjects(vos);
	    }
	}
	/**
	 * Maps the form onto TransactionVo2. The out amount goes to amount and the in amount to fee.
	 * The four account slots get matchAllAccount of the current out, old out, current in and old
	 * in accounts, in that order. The old accounts are null outside edit mode, and matchAllAccount
	 * turns null into inAccounts[0], or into a default when allAccounts is empty. The photo name
	 * and photo list go to name and extraInfo.
	 */
	private TransactionVo2 buildTransferVo(double outCost,double inCost){
	    TransactionVo2 transferVo = new TransactionVo2();
	    transferVo.setId(transactionId);
	    transferVo.setAmount(outCost);
	    transferVo.setAccountFrom(matchAllAccount(outAccount));
	    transferVo.setAccountTo(matchAllAccount(oldOutAccount));
	    transferVo.setFee(inCost);
	    transferVo.setAccountOut(matchAllAccount(inAccount));
	    transferVo.setAccountIn(matchAllAccount(oldInAccount));
	    transferVo.setTime(tradeTimeMillis);
	    transferVo.setProject(selectedProject);
	    transferVo.setMember(selectedMember);
	    transferVo.setCorporation(selectedCorp);
	    transferVo.setTag(memoContent);
	    transferVo.setName(transaction.getPhotoName());
	    transferVo.setExtraInfo(transaction.getPhotos());
	    transferVo.setExtraInfo(transaction.getPhotos());
	    transferVo.setReimbursed(true);
	    return transferVo;
	}
    }

    /**
     * Compares the currency codes ignoring case, so "cny" and "CNY" match. A missing account or a
     * null out currency counts as different.
     */
    private  boolean isSameCurrency(){
	if (outAccount == null || inAccount == null) {
	    return false;
	}
	String currencyCode = outAccount.getCurrencyType();
	return currencyCode != null && currencyCode.equalsIgnoreCase(inAccount.getCurrencyType());
    }

     /**
      * Re-resolves both accounts after an account cache reload. Each one is replaced by the equal
      * instance in its list, or by the first entry when it is gone, and an empty list first gets a
      * fallback entry. If the pair ends up equal with two or more entries, in moves to index 1
      * when out is first, otherwise to index 0. Example: [A, B, C] with both set to B makes in A.
      */
     private void updateAccountSelection() {
	if (outAccounts.isEmpty()) {
	    outAccounts.add(new AccountVo(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165), "CNY"));
	}
	if (outAccount != null) {
	    int index = outAccounts.indexOf(outAccount);
	    if (index == -1) {
		outAccount = outAccounts.get(0);
	    } else {
		outAccount = outAccounts.get(index);
	    }
	} else {
	    outAccount = outAccounts.get(0);
	}

	if (inAccounts.isEmpty()) {
	    inAccounts.add(new AccountVo(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_165), "CNY"));
	}
	if (inAccount != null) {
	    int index = inAccounts.indexOf(inAccount);
	    if (index == -1) {
		inAccount = inAccounts.get(0);
	    } else {
		inAccount = inAccounts.get(index);
	    }
	} else {
	    inAccount = inAccounts.get(0);
	}

	if (inAccount.equals(outAccount) && inAccounts.size() >= 2) {
	    inAccount = inAccounts.get(inAccounts.indexOf(outAccount) == 0 ? 1 : 0);
	}
	outAccountAdapter.setItems(outAccounts);
	inAccountAdapter.setItems(inAccounts);
	// The wheels are touched only once initTwoLevelWheel has built them; before that, only the
	// adapters and labels are updated.
	if (firstLevelWheel != null && secondLevelWheel != null) {
	    // 先停止滚轮滚动再更新选中项
	    firstLevelWheel.scroller.stopScrolling();
	    secondLevelWheel.scroller.stopScrolling();
	    firstLevelWheel.setCurrentItem(outAccountAdapter.getItems().indexOf(outAccount));
	    secondLevelWheel.setCurrentItem(inAccountAdapter.getItems().indexOf(inAccount));
	}

	// showAccountViews commits the pair and converts the amount again only if an id changed;
	// otherwise it just redraws the labels and the currency row.
	showAccountViews(outAccount, inAccount);
    }

}
