/*
 * Screen for adding or editing a lend or borrow record that links a creditor with an out account
 * and an in account, in one of four scenes that decide which account lists, labels and titles are
 * used. onCreate binds views, reads intent extras and sets the mode and scene; DataLoadTask then
 * loads accounts, projects and creditors on a worker thread and binds them on the main thread.
 * Bottom panels (amount keypad, account, creditor, project and date wheels) are built once, cached
 * in panelCache and swapped into one container, sharing currentPanelId and panelShown. Saving
 * validates the fields, and SaveTransferTask writes a TransactionVo2 assembled from the
 * selections, then finishes or resets the form for another entry.
 */
package com.beltezo.lend.biz.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.activity.TransactionMemoEditActivity;
import com.beltezo.biz.addtrans.activity.TransactionPhotoEditActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.CorpProjectSelectWayVo;
import com.beltezo.trans.R;
import com.beltezo.widget.CurrencyRateInputPanel;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.beltezo.widget.wheelview.WheelDatePicker;
import com.beltezo.widget.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountDao;
import unnamed.AccountSelectAdapter;
import unnamed.AddTransHelper;
import unnamed.AmountInputFilter;
import unnamed.AmountSummary;
import unnamed.AnimationEndListener;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BitmapHolder2;
import unnamed.BookServiceHolder;
import unnamed.ChannelConfig;
import unnamed.CommonUtil;
import unnamed.ContextDimensionsKt;
import unnamed.CorpProjectSelectWayAdapter;
import unnamed.CorporationAdapter;
import unnamed.CorporationDao;
import unnamed.CropPaths;
import unnamed.CurrencyConvertHelper;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import unnamed.DrawableUtils;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.ExternalStorageUtil;
import unnamed.ImagePicker;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.LongIdRegistry;
import unnamed.MoneyFormatUtil;
import unnamed.PhotoFileManager;
import unnamed.PickPhotoUtil;
import unnamed.PreferenceHelper;
import unnamed.ProgressDialog2;
import unnamed.ProjectWheelAdapter;
import unnamed.ProjectDao;
import unnamed.ServiceRegistry;
import unnamed.StoragePermissions;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransPhotoHelper;
import unnamed.TransSummary;
import unnamed.TransactionDao;
import unnamed.TransactionQuery;
import unnamed.TransactionVo2;

/**
 * 借贷中心借记报销新增编辑页面
 */
public class ReimburseNewActivity extends BaseToolBarActivity implements
		OnWheelChangedListener {
	/***activity***/
	private static final String TAG = "ReimburseNewActivity";

	/***request code***/
	private static final int RESULT_ID_PHOTO_EDIT = 3;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * REQUEST_PICK_FROM_LOCAL is also the code startCameraIntent uses to launch the gallery
	 * picker.
	 */
	private static final int REQUEST_OUT_READ_MEMO = 4;
	private static final int REQUEST_MODIFY_ACCOUNT_CODE = 5;
	private static final int REQUEST_SELECT_CREDITOR_CODE = 13;
	private static final int REQUEST_PICK_FROM_CAMERA = 7708;
	private static final int REQUEST_PICK_FROM_LOCAL = 7707;

	/***dialog id***/
	private static final int DIALOG_CHOOSE_IMAGE_SOURCE = 1;
	/***状态***/
	private static final int STATE_ADD = 1;
	/**
	 * state selects add or edit behaviour; it comes from the "state" extra and resetForm sets it
	 * back to STATE_ADD after a save-and-new.
	 */
	private static final int STATE_EDIT = 2;
	private int state;

	/***借款场景***/
	private static final int SCENE_LEND_PAY = 1;
	/**
	 * scene starts at 0, so the first switchScene call made from setupUi does not return early; a
	 * scene value outside these four falls to the default branch of updateAccountLists.
	 */
	private static final int SCENE_LEND_MONEY = 2;
	private static final int SCENE_ASK_RECEIVED = 3;
	private static final int SCENE_ASK_DEBT = 4;
	/***方向***/
	private int scene;

	/***数据***/
	private long transferDate;
	/**
	 * creditorIdExtra keeps the id passed in the intent and, when non-zero, locks the creditor row
	 * in refreshTitle; creditorId follows the current selection through applyCorp and is what
	 * validateInput checks and the save task sends.
	 */
	private long creditorIdExtra;
	private long creditorId;
	private long transactionId;
	/**
	 * A non-zero mainTransactionId hides the scene tabs in setupUi and is passed to
	 * copyTransaction when saving in scenes other than LEND_PAY and LEND_MONEY.
	 */
	private long mainTransactionId;
	/**
	 * Account ids from the intent; zero means none was passed. loadAccounts resolves them to
	 * AccountVo objects.
	 */
	private long transferAccountInId;
	private long transferAccountOutId;
	/**
	 * Prefilled amount from the intent, shown in the single amount field and, with a main
	 * transaction, also used as outAmount.
	 */
	private double transferAmount;

	private CorporationVo selectedCorp;
	private List<CorporationVo> corpList;
	/**
	 * Loan summaries keyed by each summary's getTime() value; applyCorp looks them up with the
	 * creditor id to show and prefill an outstanding amount.
	 */
	private LongSparseArray<AmountSummary> corpRates = new LongSparseArray<AmountSummary>();
	private String memo = "";

	private ProjectVo selectedProject;
	/**
	 * Full project list; loadProjects inserts the default project at index 0.
	 */
	private List<ProjectVo> expenseProjects;

	/**
	 * Six account lists filled by loadAccounts; updateAccountLists combines them per scene into
	 * outAccountList and inAccountList, which back the two account wheels.
	 */
	private List<AccountVo> accountsGroupOne;
	private List<AccountVo> accountsGroupTwo;
	private List<AccountVo> accountsGroupThree;
	private List<AccountVo> accountsGroupFour;
	private List<AccountVo> accountsGroupFive;
	private List<AccountVo> accountsGroupSix;
	private List<AccountVo> outAccountList;
	private List<AccountVo> inAccountList;
	private AccountVo outAccount;
	private AccountVo inAccount;
	/**
	 * Accounts selected when updateAccountLists last ran; buildTransferRequest sends them
	 * alongside the current selections.
	 */
	private AccountVo initialOutAccount;
	private AccountVo initialInAccount;
	/**
	 * Index of the select-way wheel: 0 shows recentProjects, any other value shows
	 * expenseProjects.
	 */
	private int projectSelectWay = 0;
	/*********UI相关*********/
	protected List<CorpProjectSelectWayVo> selectWayList;
	private CorporationAdapter corpAdapter;
	private AccountSelectAdapter outAccountAdapter;
	private AccountSelectAdapter inAccountAdapter;
	private ProjectWheelAdapter projectAdapter;
	private CorpProjectSelectWayAdapter selectWayAdapter;
	
	/** 左上方借款借入切换场景 **/
	private FrameLayout loanSceneLayout;
	private TextView lendTab;
	private TextView askDebtTab;
	private View sceneIndicator;
	// 存储最新使用的--标签
	private List<ProjectVo> recentProjects;
	// 当前显示的--标签
	private List<ProjectVo> displayProjects;

	private LinearLayout switchAccountLayout;
	private TextView outAccountText;
	private TextView inAccountText;

	private LinearLayout creditorLayout;
	private TextView creditorText;
	private TextView creditorLabel;
	private TextView askPayInfoText;

	/** 转账行 **/
	private LinearLayout projectLayout;
	private TextView projectText;
	private LinearLayout dateLayout;
	private TextView dateText;
	private Button pickPhotoButton;
	private Button pickPhotoCostInButton;
	private LinearLayout costOutLayout;
	private LinearLayout costOutInLayout;
	private Button currencyButton;
	private Button amountButton;
	private Button currencyOutButton;
	private Button amountOutButton;
	private Button currencyInButton;
	private Button amountInButton;
	/** 成员变量 **/
	private double amount;
	/**
	 * Used instead of amount when the two accounts have different currencies; validateInput parses
	 * them from the out and in amount buttons.
	 */
	private double outAmount;
	private double inAccountAmount;
	private CurrencyRateInputPanel digitInputPanel;
	private EditText memoEdit;
	private TextView memoText;
	private Button saveButton;
	private Button saveAndNewButton;

	/**
	 * Layered thumbnail built by refreshPhoto; the previous drawable's callback is cleared before
	 * it is replaced.
	 */
	private LayerDrawable photoDrawable;
	private BitmapHolder2 photoManager = new BitmapHolder2();
	private String photoName;
	/**
	 * Set when SavePhotoTask writes a new file or the photo editor reports a change; sent to the
	 * save request through setReimbursed.
	 */
	private boolean photoChanged;
	private boolean textChangeFlag = false;

	/** 当前面板 **/
	private int currentPanelId;
	/**
	 * Panel that was open when the edit tab button was pressed; onActivityResult reads it to
	 * decide whether a REQUEST_SELECT_CREDITOR_CODE result reloads projects or creditors.
	 */
	private int clickEditPanelId;
	/**
	 * True while the bottom panel is up; the toggle methods, updatePanelState and the back key
	 * read it to decide whether to hide first.
	 */
	private boolean panelShown;
	private LinearLayout panelLayout;
	private RelativeLayout panelControlLayout;
	private Button tabEditButton;
	private Button tabOKButton;
	/** 包含WheelView的容器 **/
	private LinearLayout panelContainer;
	private WheelView outAccountWheel;
	private WheelView inAccountWheel;
	private WheelView corpWheel;
	private WheelView projectWheel;
    private WheelView selectWayWheel;

	/** 面板视图缓存 **/
	private SparseArray<View> panelCache = new SparseArray<View>(10);
	/**
	 * One LayoutParams instance is reused for every panel added to panelContainer.
	 */
	private LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/** 动画 **/
	private Animation slideUpAnim;
	private Animation slideDownAnim;
	private Animation toggleArrowAnim;
	private Animation toggleArrowBackAnim;

	private GestureDetector gestureDetector;
	/**
	 * A new ConditionVariable starts closed; refreshPhoto closes it while swapping the thumbnail
	 * and opens it afterwards, and SavePhotoTask blocks on it before writing, so a photo write
	 * waits until refreshPhoto has shown a photo.
	 */
	private ConditionVariable photoSaveLock;
    
    /**
     * Transaction type read from the record in edit mode; isCostType compares it with 3 to decide
     * which of outAmount and inAccountAmount comes from the record and which from its related
     * record.
     */
    private int accountType = 3;
    
    /**
     * Half the screen's short side, set in readIntentExtras; it is both the scene indicator's
     * width and the distance animateIndicator slides it.
     */
    private int transferWidth = 0;
    
    private TextView lend_center_tv_out_label;
    private TextView lend_center_tv_in_label;
    private ImageView lend_center_trans_account_iv;
    private View lend_center_switch_whell_view_iv;
    /**
     * The account wheel and its label that collapse or grow when the arrow is toggled, chosen per
     * scene in showAccountPanel and refreshAccountLabels.
     */
    private WheelView activeWheel;
    private TextView activeLabel;
    /**
     * True while activeWheel is collapsed; refreshAccountLabels and the arrow click branch read
     * it.
     */
    private boolean wheelExpanded = false;
	/**
	 * Order matters: bindViews must run before readIntentExtras, which resizes sceneIndicator, and
	 * setupUi needs the extras; animations and the gesture detector are created before loadData,
	 * whose onPostExecute can open the amount panel using slideUpAnim.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoSaveLock = new ConditionVariable();
		setContentView(R.layout.reimburse_new_activity);
		bindViews();
		bindListeners();
		readIntentExtras();
		setupUi();
		initAnimations();

		gestureDetector = new GestureDetector(activity, new GestureListener());

		loadData();
	}
	/**
	 * Broadcast keys this screen subscribes to; onReceive2 acts on updateReimburse and syncFinish,
	 * and the template keys reach it without any action.
	 */
	@Override
	public String[] getSupportedKeys() {
		return new String[] { "addTransactionTemplate",
				"deleteTransactionTemplate",
				"updateTransactionTemplate",
				"updateReimburse",
				"syncFinish"};
	}
	/**
	 * updateReimburse repeats the initial load, while syncFinish uses RefreshDataTask, which also
	 * drops cached panels and re-resolves the selected creditor, project and accounts against the
	 * fresh lists.
	 */
	@Override
	public void onReceive2(String key, Bundle args) {
		if ("updateReimburse".equals(key)) {
			loadData();
		} else if ("syncFinish".equals(key)) {
			new RefreshDataTask().execute();
		}
	}
	private void bindViews() {
		loanSceneLayout = (FrameLayout) findViewById(R.id.loan_scene_fl);
		lendTab = (TextView) findViewById(R.id.loan_lend_tv);
		askDebtTab = (TextView) findViewById(R.id.loan_ask_debt_tv);
		sceneIndicator = findViewById(R.id.loan_scene_indicator_v);
		creditorLayout = (LinearLayout) findViewById(R.id.creditor_ly);
		creditorLabel = (TextView) findViewById(R.id.creditor_label_tv);
		creditorText = (TextView) findViewById(R.id.creditor_tv);
		askPayInfoText = (TextView) findViewById(R.id.ask_pay_debt_info_tv);
		switchAccountLayout = (LinearLayout) findViewById(R.id.transfer_account_out_in_ly);
		outAccountText = (TextView) findViewById(R.id.transfer_out_account_tv);
		inAccountText = (TextView) findViewById(R.id.transfer_in_account_tv);
		pickPhotoButton = (Button) findViewById(R.id.pick_photo_btn);
		pickPhotoCostInButton = (Button) findViewById(R.id.pick_photo_cost_in_btn);
		costOutLayout = (LinearLayout) findViewById(R.id.transfer_cost_ly);
		costOutInLayout = (LinearLayout) findViewById(R.id.transfer_cost_out_in_ly);
		currencyButton = (Button) findViewById(R.id.transfer_currency_btn);
		currencyOutButton = (Button) findViewById(R.id.transfer_currency_out_btn);
		currencyInButton = (Button) findViewById(R.id.transfer_currency_in_btn);
		amountButton = (Button) findViewById(R.id.transfer_amount_btn);
		amountOutButton = (Button) findViewById(R.id.transfer_amount_out_btn);
		amountInButton = (Button) findViewById(R.id.transfer_amount_in_btn);
		// One filter array is shared by the three amount buttons.
		InputFilter[] filters = { new AmountInputFilter() };
		amountButton.setFilters(filters);
		amountOutButton.setFilters(filters);
		amountInButton.setFilters(filters);
		dateLayout = (LinearLayout) findViewById(R.id.transfer_date_ati);
		dateText = (TextView) findViewById(R.id.transfer_date_tv);
		projectLayout = (LinearLayout) findViewById(R.id.transfer_project_ati);
		projectText = (TextView) findViewById(R.id.transfer_project_tv);
		memoEdit = (EditText) findViewById(R.id.transfer_memo_et);
		memoText = (TextView) findViewById(R.id.transfer_memo_tv);
		saveButton = (Button) findViewById(R.id.transfer_save_btn);
		saveAndNewButton = (Button) findViewById(R.id.transfer_save_and_new_btn);
		panelLayout = (LinearLayout) findViewById(R.id.panel_ly);
		panelControlLayout = (RelativeLayout) findViewById(R.id.panel_control_rl);
		tabEditButton = (Button) findViewById(R.id.tab_edit_btn);
		tabOKButton = (Button) findViewById(R.id.tab_ok_btn);
		panelContainer = (LinearLayout) findViewById(R.id.panel_wheel_view_container_ly);
		lend_center_trans_account_iv = (ImageView) findViewById(R.id.loan_center_trans_account_iv);
		lend_center_tv_out_label = (TextView) findViewById(R.id.transfer_out_account_label_tv);
		lend_center_tv_in_label = (TextView) findViewById(R.id.transfer_in_account_label_tv);
	}
	/**
	 * Every row and button is routed to onClick, which dispatches by view id.
	 */
	private void bindListeners() {
		lendTab.setOnClickListener(this);
		askDebtTab.setOnClickListener(this);
		creditorLayout.setOnClickListener(this);
		switchAccountLayout.setOnClickListener(this);
		tabEditButton.setOnClickListener(this);
		tabOKButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		pickPhotoCostInButton.setOnClickListener(this);
		costOutLayout.setOnClickListener(this);
		amountButton.setOnClickListener(this);
		amountOutButton.setOnClickListener(this);
		amountInButton.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		projectLayout.setOnClickListener(this);
		memoEdit.setOnClickListener(this);
		memoText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		saveAndNewButton.setOnClickListener(this);
		// 转出金额变化时同步换算转入金额，标志位防止重入
		amountOutButton.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (!textChangeFlag) {
					textChangeFlag = true;
					CurrencyConvertHelper.convert(amountOutButton, amountInButton,
							outAccount, inAccount);
					textChangeFlag = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}
	private void loadData() {
		new DataLoadTask().execute();
	}
	/**
	 * Runs on a DataLoadTask or RefreshDataTask worker thread and only fills fields; the views are
	 * bound later by updateAccountLists on the main thread.
	 */
	private void loadAccounts() {
		AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
		accountsGroupOne = accountService.listTopAccounts();
		accountsGroupTwo = accountService.listAllAccounts();
		accountsGroupThree = accountService.listOpenAccounts();
		accountsGroupFour = accountService.listAllAccountsUnsorted();
		accountsGroupFive = accountService.listAccountsByFlags(true, false);
		accountsGroupSix = accountService.listVisibleAccounts();
		// The account for transferAccountInId becomes outAccount and the one for
		// transferAccountOutId becomes inAccount; updateAccountLists then looks them up in the
		// scene's lists.
		if (transferAccountInId != 0) {
			outAccount = accountService.getAccount(transferAccountInId, false);
		}

		if (transferAccountOutId != 0) {
			inAccount = accountService.getAccount(transferAccountOutId, false);
		}
	}

	/**
	 * Returns early until loadAccounts has filled all six groups, as happens when switchScene runs
	 * from setupUi before any data has loaded.
	 */
	private void updateAccountLists() {
		if (accountsGroupOne == null || accountsGroupTwo == null
				|| accountsGroupThree == null || accountsGroupFour == null
				|| accountsGroupSix == null || accountsGroupFive == null)
			return;
		// For example, SCENE_LEND_MONEY gives the out wheel group one followed by group two, and
		// the in wheel group three.
		switch (scene) {
		case SCENE_LEND_PAY:
			outAccountList = accountsGroupFour;
			inAccountList = accountsGroupOne;
			break;
		case SCENE_ASK_DEBT:
			// Combined sides get a new ArrayList; single-group sides share the group list itself,
			// so a placeholder added below goes into that group list.
			inAccountList = new ArrayList<AccountVo>();
			outAccountList = accountsGroupThree;
			inAccountList.addAll(accountsGroupOne);
			inAccountList.addAll(accountsGroupTwo);
			break;
		case SCENE_LEND_MONEY:
			outAccountList = new ArrayList<AccountVo>();
			outAccountList.addAll(accountsGroupOne);
			outAccountList.addAll(accountsGroupTwo);
			inAccountList = accountsGroupThree;
			break;
		case SCENE_ASK_RECEIVED:
			outAccountList = accountsGroupSix;
			inAccountList = accountsGroupFour;
			break;
		default:
			outAccountList = accountsGroupFive;
			inAccountList = accountsGroupFive;
			break;
		}

		// An empty side gets one placeholder account built from a string resource with currency
		// CNY, so the get calls below never see an empty list.
		if (inAccountList.isEmpty()) {
			inAccountList.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
		}
		if (outAccountList.isEmpty()) {
			outAccountList.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
		}
		// 1、初始化账号
		if (isAddMode()) {
			if (scene == SCENE_LEND_MONEY) {
				for (AccountVo accvo : inAccountList) {
					if (accvo.getName().equals(TransSummary.secondLabel))
						inAccount = accvo;
				}
			} else if (scene == SCENE_LEND_PAY) {
				for (AccountVo accvo : outAccountList) {
					if (accvo.getName().equals(TransSummary.thirdLabel))
						outAccount = accvo;
				}
			}
		}
		// A current account not found in the list (indexOf gives -1, as for null) falls back to
		// index 0; the result is also kept as the initial account for the save request.
		int idx = outAccountList.indexOf(outAccount);
		if (idx < 0)
			idx = 0;
		outAccount = outAccountList.get(idx);
		initialOutAccount = outAccount;
		idx = inAccountList.indexOf(inAccount);
		if (idx < 0)
			idx = 0;
		inAccount = inAccountList.get(idx);
		initialInAccount = inAccount;
	}

	private void loadCorps() {
		List<AmountSummary> corpSums = BookServiceHolder.getDefault().getLoanService()
				.listTransactionsByType(4, false);
		corpRates.clear();
		// Summaries sharing a getTime() value overwrite each other, so the last one listed is
		// kept.
		for (AmountSummary sum : corpSums) {
			corpRates.put(sum.getTime(), sum);
		}

		// 所有
		corpList = ServiceRegistry.getDefault().getCorporationService()
				.getActiveCorporations(false);
	}

	/**
	 * Runs on a worker thread: rebuilds expenseProjects with the default project at index 0,
	 * reloads recentProjects and picks displayProjects from projectSelectWay.
	 */
	private void loadProjects() {
		if (expenseProjects != null)
			expenseProjects.clear();

		ServiceRegistry registry = ServiceRegistry
				.getDefault();
		ProjectDao tagService = registry
				.getTagService();
		expenseProjects = tagService.getProjectList(1, false);
		expenseProjects.add(0, ProjectVo.createTypeOneDefault());
		recentProjects = registry
                .getLocalRecentService().getProjects();
		// 处理从未加载并保存项目时的情况
		if (recentProjects.isEmpty()) {
			recentProjects.add(ProjectVo.createTypeOneDefault());
		}
		if (projectSelectWay == 0) {
			displayProjects = recentProjects;
		} else {
			displayProjects = expenseProjects;
		}
		// selectedProject is only filled when empty, so a project read by loadTransaction in edit
		// mode or chosen earlier survives a reload.
		if (selectedProject == null) {
			selectedProject = registry.getPreferenceService()
					.getDefaultPayoutProject();
		}
	}

	/**
	 * 加载交易
	 */
	private void loadTransaction() {
		// Runs on the main thread from setupUi and acts only in edit mode, filling fields and
		// views from the stored transaction whose id is the "id" extra.
		if (isEditMode()) {
			Intent intent = getIntent();
			transactionId = intent.getLongExtra("id", 0);

			// A missing id shows a toast and finishes the activity.
			if (transactionId == 0) {
				ToastUtils.show(getString(R.string.lend_common_res_id_61));
				finish();
			}

			TransactionQuery transactionService = ServiceRegistry.getDefault()
					.getTransactionService();
			TransactionVo transactionVo = transactionService
					.findTransactionById(transactionId);
			// When no transaction is found nothing is filled and the fields keep their defaults.
			if (null != transactionVo) {
				amount = transactionVo.getCost();
				photoName = transactionVo.getPhotoName();
				outAccount = transactionVo.getAccountVo();
				inAccount = transactionVo.getAnotherInAccountVo();
				if (outAccount != null)
					outAccountText.setText(outAccount.getNameAndCurrencyType());
				if (inAccount != null){
					inAccountText.setText(inAccount.getNameAndCurrencyType());
				}
				transferDate = transactionVo.getTradeTime();
				dateText.setText(DateUtil.formatDateTimeMinute(transferDate));

				selectedProject = transactionVo.getProjectVo();
				if (selectedProject == null || !selectedProject.hasId()) {
					selectedProject = ProjectVo.createTypeOneDefault();
				}
				memo = transactionVo.getMemo();
				setMemo(memo);

				// accountType must be set before isCostType is used below and in CostOutInTask.
				this.accountType = transactionVo.getType();
				// Same currency puts the stored cost in the single amount field. Otherwise the
				// stored cost fills one side, picked by isCostType, and CostOutInTask loads the
				// record named by getRelation() for the other side.
				if (isSameCurrency()) {
					amountButton.setText(MoneyFormatUtil
							.formatTwoDecimal(amount));
				} else {
					if(isCostType()){
					outAmount = transactionVo.getCost();
					}else{
					inAccountAmount = transactionVo.getCost();
					}
					startCostOutIn(transactionVo.getRelation());
				}
				// The stored photo is loaded only when external storage is not MEDIA_REMOVED;
				// otherwise a toast is shown and the photo name is kept for saving.
				if (!TextUtils.isEmpty(photoName)) {
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_REMOVED)) {
						ToastUtils.show(getString(R.string.lend_common_res_id_62));
					} else {
						AccountBookVo currentBook = AccountBookManager.getInstance()
								.getCurrentBook();
						photoManager
								.setUri(Uri.parse("file://"
										+ PhotoFileManager
												.getInstance(currentBook)
												.getExistingBaseDir(photoName)));
						Bitmap photoBitmap = ImageUtils.decodeSampledFromUri(
								1024, 1024 * 1024 * 2, photoManager.getUri(),
								getContentResolver());
						photoManager.setBitmap(photoBitmap);
						refreshPhoto();
					}
				}
				refreshTransferType();	
			}

		}
	}

	/**
	 * Loads the other half of a cross-currency record: for the cost type it finds the transaction
	 * by key and stores its cost as inAccountAmount, otherwise by number as outAmount.
	 * onPostExecute writes both amounts to the out and in buttons, so a side that was not found
	 * keeps its earlier value.
	 */
	private class CostOutInTask extends
			AsyncBackgroundTask<String, Void, Void> {

		@Override
		public Void doInBackground(String... costOutTrans) {
			TransactionQuery transactionService = ServiceRegistry.getDefault()
					.getTransactionService();
			TransactionVo transactionCostOut = null;
			if(isCostType()){
				transactionCostOut = transactionService.findTransactionByKey(costOutTrans[0]);
			}else{
				transactionCostOut = transactionService.findTransactionByNumber(costOutTrans[0]);
			}
			if(transactionCostOut != null && isCostType()){
				inAccountAmount = transactionCostOut.getCost();
			}else if(transactionCostOut != null){
				outAmount = transactionCostOut.getCost();
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Void result) {
			amountOutButton.setText(MoneyFormatUtil
					.formatTwoDecimal(outAmount));	
			amountInButton.setText(MoneyFormatUtil
					.formatTwoDecimal(inAccountAmount));
		}
	}
	
	private void startCostOutIn(String costOutIn) {
		new CostOutInTask().execute(costOutIn);
	}
	
	/**
	 * Builds the wheel adapters and reads the project select way and memo preference, then
	 * branches by mode: edit mode and add mode with a main transaction take the scene from the
	 * intent and hide the scene tabs, while plain add mode goes through switchScene so tabs,
	 * labels and lists are set together.
	 */
	private void setupUi() {

		setMenuTitle(getString(R.string.lend_common_res_id_52));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_actionbar_save);
        
		corpAdapter = new CorporationAdapter(activity,
				R.layout.add_trans_wheelview_simple_item_gravity_center);
		outAccountAdapter = new AccountSelectAdapter(this,
				R.layout.add_trans_wheelview_simple_item_gravity_center);
		inAccountAdapter = new AccountSelectAdapter(this,
				R.layout.add_trans_wheelview_simple_item_gravity_right);
		projectAdapter = new ProjectWheelAdapter(this,
				R.layout.add_trans_wheelview_simple_icon_item);
		selectWayList = AddTransHelper.getSelectWayList();
		selectWayAdapter = new CorpProjectSelectWayAdapter(activity,
				R.layout.add_trans_wheelview_simple_item_gravity_center);
		selectWayAdapter.setItems(selectWayList);

		projectSelectWay = AppPreferences.getTransCorpProjectSelectWay();

		refreshMemoVisibility();

		amountButton.setText(MoneyFormatUtil.formatTwoDecimal(transferAmount));
		// With the time preference on, the date row shows minutes; otherwise only the date.
		if (AppPreferences.isTransTimeEnabled()) {
			dateText.setText(DateUtil.formatDateTimeMinute(transferDate));
		} else {
			dateText.setText(DateUtil.formatDate(transferDate));
		}
		// A creditor passed in the intent is fetched by id; edit mode fetches it again below with
		// the same id.
		if (creditorIdExtra != 0) {
			selectedCorp = ServiceRegistry.getDefault().getCorporationService().findById(creditorIdExtra);
		}

        if(isEditMode())
        {
            scene = getIntent().getIntExtra("scene", SCENE_LEND_MONEY);
            loanSceneLayout.setVisibility(View.GONE);
            selectedCorp = ServiceRegistry.getDefault().getCorporationService().findById(creditorIdExtra);
            // Save-and-new is disabled in edit mode; save and SaveTransferTask only re-enable it
            // in add mode.
            saveAndNewButton.setEnabled(false);
            refreshSaveLabel();
            refreshAccountLabels();
            refreshTitle();
            loadTransaction();
        }
        else
        {
            if(mainTransactionId != 0)
            {
                scene = getIntent().getIntExtra("scene", SCENE_LEND_MONEY);
                loanSceneLayout.setVisibility(View.GONE);
                amountButton.setText(MoneyFormatUtil.formatTwoDecimal(transferAmount));
                outAmount = transferAmount;
                amountOutButton.setText(MoneyFormatUtil.formatTwoDecimal(outAmount));
                refreshSaveLabel();
                refreshAccountLabels();
                refreshTitle();
            }
            else
            {
                // scene is still 0 at this point, so switchScene performs its full update for the
                // intent's scene and, for the default LEND_MONEY, skips the indicator slide.
                int savedScene = getIntent().getIntExtra("scene", SCENE_LEND_MONEY);
                switchScene(savedScene);
            }
        }
	}

	private void initAnimations() {
		slideUpAnim = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_up_in);
		slideDownAnim = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_down_out);
		toggleArrowAnim = AnimationUtils.loadAnimation(this, R.anim.loan_toggle_arrow_rotate);
		toggleArrowBackAnim = AnimationUtils.loadAnimation(this, R.anim.loan_toggle_arrow_rotate_back);
	}

	/**
	 * transferDate starts at the current time, and creditorId and creditorIdExtra both start from
	 * the "creditorId" extra. The indicator width equals the slide distance in animateIndicator,
	 * e.g. 540 px wide and 540 px of travel on a 1080 px short side.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();

		// activity行为
		state = intent.getIntExtra("state", STATE_ADD);
		// 数据
		transferDate = DateUtil.now();
		creditorId = creditorIdExtra = intent.getLongExtra("creditorId", 0);
		transferAccountInId = intent.getLongExtra("transferAccountInId", 0);
		transferAccountOutId = intent.getLongExtra("transferAccountOutId", 0);
		transferAmount = intent.getDoubleExtra("transferAmount", 0);
		mainTransactionId = intent.getLongExtra("mainTransactionId", 0);
		transferWidth = ContextDimensionsKt.getScreenShortSide(activity)/2;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)sceneIndicator.getLayoutParams();
		params.width = transferWidth;
		sceneIndicator.setLayoutParams(params);
	}

	/**
	 * Sets the creditor label for the scene; in edit mode or when a creditor came with the intent,
	 * the creditor row is disabled and its texts greyed so the creditor stays fixed.
	 */
	private void refreshTitle() {
		// 标签1
		switch (scene) {
		case SCENE_LEND_PAY:
			creditorLabel.setText(getString(R.string.lend_common_res_id_53));
			break;
		case SCENE_ASK_DEBT:
			creditorLabel.setText(getString(R.string.ReimburseNewActivity_res_id_2));
			break;
        case SCENE_LEND_MONEY:
            creditorLabel.setText(getString(R.string.ReimburseNewActivity_res_id_2));
            break;    
		case SCENE_ASK_RECEIVED:
			creditorLabel.setText(getString(R.string.lend_common_res_id_53));
			break;
		}
		if (isEditMode() || creditorIdExtra != 0) {
			int color = getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor);
			creditorLayout.setEnabled(false);
			creditorLabel.setTextColor(color);
			creditorText.setTextColor(color);
			if (selectedCorp != null)
				creditorText.setText(selectedCorp.getName());
			askPayInfoText.setTextColor(color);
		}
	}

	/**
	 * Sets the centre toolbar title from mode and scene; a scene outside the four leaves the title
	 * unchanged.
	 */
	private void refreshSaveLabel() {
		if (isEditMode()) {
			switch (scene) {
			case SCENE_LEND_PAY:
				setCenterTitle2(getString(R.string.lend_common_res_id_12));
				break;
			case SCENE_LEND_MONEY:
				setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_4));
				break;
            case SCENE_ASK_DEBT:
                setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_5));
                    break;    
			case SCENE_ASK_RECEIVED:
				setCenterTitle2(getString(R.string.lend_common_res_id_55));
				break;
			}
		} else {
			switch (scene) {
			case SCENE_LEND_PAY:
				setCenterTitle2(getString(R.string.lend_common_res_id_56));
				break;
			case SCENE_LEND_MONEY:
				setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_8));
				break;
            case SCENE_ASK_DEBT:
                setCenterTitle2(getString(R.string.ReimburseNewActivity_res_id_9));               
                    break; 
			case SCENE_ASK_RECEIVED:
				setCenterTitle2(getString(R.string.lend_common_res_id_57));
				break;
			}
		}
	}

	/**
	 * Reads whichever memo view the new-memo preference shows; setMemo writes both views, so
	 * either one holds the current text.
	 */
	private String currentMemoText() {
		if (AppPreferences.isNewMemoMode()) {
			return memoText.getText().toString();
		} else {
			return memoEdit.getText().toString();
		}
	}

	private void setMemo(String memo) {
		memoText.setText(memo);
		memoEdit.setText(memo);
	}

	/**
	 * 根据两个账户货币是否相同，切换金额输入区域
	 */
	private void refreshTransferType() {
		// applyAccounts makes the same visibility switch and also sets currency labels and photo
		// buttons; this method is used in edit mode once the stored accounts are known.
		if (isSameCurrency()) {
			// 显示统一输入（或修改）同一货币金额的区域
			costOutLayout.setVisibility(View.VISIBLE);
			costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
			costOutInLayout.setVisibility(View.GONE);
		} else {
			// 显示分别输入（或修改）转出和转入金额的区域
			costOutLayout.setVisibility(View.GONE);
			costOutLayout.setSelected(false);
			costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
			costOutInLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Case-insensitive compare of currency codes; false while either account is missing, which
	 * sends callers down the two-amount path.
	 */
	private boolean isSameCurrency() {
		if (outAccount == null || inAccount == null) {
			return false;
		}
		return outAccount.getCurrencyType().equalsIgnoreCase(
				inAccount.getCurrencyType());
	}
	private boolean isCostType(){
		return accountType == 3;
	}

	/** 从底端划出面板 **/
	private void showPanel(int panelId) {
		// Highlights the row owning panelId, sets the edit and OK tab buttons for it and slides
		// the panel up; callers must fill panelContainer before calling it.
		if (panelId == R.id.creditor_ly) {
			tabEditButton.setVisibility(View.VISIBLE);
		} else {
			tabEditButton.setVisibility(View.GONE);
		}
		if (panelId == R.id.transfer_date_ati) {
			dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
			tabEditButton.setVisibility(View.GONE);
		} else if (panelId == R.id.transfer_project_ati) {
			projectLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
		} else if (panelId == R.id.transfer_account_out_in_ly) {
			switchAccountLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
		} else if (panelId == R.id.transfer_amount_btn) {
			costOutLayout.setSelected(true);
		} else if (panelId == R.id.transfer_amount_out_btn
				|| panelId == R.id.transfer_amount_in_btn) {
			updateAmountTabColors(panelId);
		} else if (panelId == R.id.creditor_ly) {
			creditorLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
		}
		
		// When CommonUtil.isFeatureEnabled() is true the edit button is hidden whichever panel
		// opens.
		if (CommonUtil.isFeatureEnabled()) {
			tabEditButton.setVisibility(View.GONE);
		}

		// Wheel panels for project, date and creditor get a text "OK" button; the keypad and
		// account panels get an arrow button with no text.
		if (panelId == R.id.transfer_project_ati
				|| panelId == R.id.transfer_date_ati
				|| panelId == R.id.creditor_ly) {
			tabOKButton.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_wheel_menu_btn);
			tabOKButton.setText("OK");
		} else {
			tabOKButton.setBackgroundResource(R.drawable.add_trans_tab_ok_arrow_btn);
			tabOKButton.setText("");
		}
		if (isPanelDisabled(panelId)) {
			panelControlLayout.setVisibility(View.GONE);
		} else {
			panelControlLayout.setVisibility(View.VISIBLE);
		}
		panelLayout.setVisibility(View.VISIBLE);
		panelLayout.setAnimation(slideUpAnim);
		panelLayout.startAnimation(slideUpAnim);
		panelShown = true;
	}

	/**
	 * Clears the highlight of the panel recorded in currentPanelId, hides the controls, slides the
	 * panel down only when it is visible and deselects both amount areas; panelId names the panel
	 * coming next and only matters for the two amount buttons.
	 */
	private void hidePanel(int panelId) {
		if (digitInputPanel != null) {
			digitInputPanel.getDisplayValue();
		}
		updatePanelBackground(panelId);
		panelControlLayout.setVisibility(View.GONE);
		if (panelLayout.getVisibility() != View.GONE) {
			panelLayout.setVisibility(View.GONE);
			panelLayout.startAnimation(slideDownAnim);
		}
		panelShown = false;
		costOutLayout.setSelected(false);
		costOutInLayout.setSelected(false);
		costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
	}

	/**
	 * 判断是否需要从底端禁掉面板
	 * 
	 * @param panelId
	 * @return
	 */
	private boolean isPanelDisabled(int panelId) {
		return false;
	}

	/**
	 * Marks which side of the two-currency row is being edited: the active side's currency and
	 * amount get 0xffa05001 text and a side-specific background, the other side 0xff848484.
	 */
	private void updateAmountTabColors(int viewId) {
		if (viewId == R.id.transfer_amount_out_btn) {
			costOutInLayout.setSelected(true);
			costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_new_bg);
			currencyOutButton.setTextColor(0xffa05001);
			amountOutButton.setTextColor(0xffa05001);
			currencyInButton.setTextColor(0xff848484);
			amountInButton.setTextColor(0xff848484);
		} else if (viewId == R.id.transfer_amount_in_btn) {
			costOutInLayout.setSelected(false);
			costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_in_new_bg);
			currencyOutButton.setTextColor(0xff848484);
			amountOutButton.setTextColor(0xff848484);
			currencyInButton.setTextColor(0xffa05001);
			amountInButton.setTextColor(0xffa05001);
		}
	}

	/** 更新当前面板状态 **/
	private void updatePanelState(int panelId) {
		// Closes any open panel and records panelId as current without opening anything; used by
		// the memo field and by validateInput.
		if (panelShown) {
			hidePanel(panelId);
		}
		currentPanelId = panelId;
	}

	/**
	 * Resets the row highlight of the panel being left, read from currentPanelId; moving between
	 * the out and in amount buttons keeps costOutInLayout's background because
	 * updateAmountTabColors sets it again.
	 */
	private void updatePanelBackground(int panelId) {
		if (currentPanelId == R.id.transfer_btn) {
			dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			projectLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
		} else if (currentPanelId == R.id.transfer_date_ati) {
			dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
		} else if (currentPanelId == R.id.transfer_project_ati) {
			projectLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			tabEditButton.setVisibility(View.GONE);
		} else if (currentPanelId == R.id.transfer_account_out_in_ly) {
			switchAccountLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
		} else if (currentPanelId == R.id.transfer_amount_out_btn
				|| currentPanelId == R.id.transfer_amount_in_btn) {
			if (panelId != R.id.transfer_amount_out_btn
					&& panelId != R.id.transfer_amount_in_btn) {
				costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
			}
		} else if (currentPanelId == R.id.creditor_ly) {
			creditorLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			tabEditButton.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	private void showAmountPanel(Button targetButton) {
		// The keypad view is inflated once and cached under key 2; later calls only rebind it to
		// targetButton and replace the finish listener, which hides the panel.
		View panelView = (LinearLayout) panelCache.get(2);
		if (panelView == null) {
			panelView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.add_trans_digit_input_panel, null);
			digitInputPanel = (CurrencyRateInputPanel) panelView
					.findViewById(R.id.cost_digit_keypad);
			digitInputPanel.hideTypeTabs();
			// In edit mode the keypad gets setClearDigitInput(true) when first built; the
			// in-amount button gets it on every call below.
			if (isEditMode()) {
				digitInputPanel.setClearDigitInput(true);
			}
			panelCache.put(2, panelView);
		}

		if (digitInputPanel == null) {
			digitInputPanel = (CurrencyRateInputPanel) panelView
					.findViewById(R.id.cost_digit_keypad);
		}
		digitInputPanel.setNumberBtn(targetButton, false);

		// 当点击“完成”按钮时，隐藏面板
		digitInputPanel
				.setOnDigitInputFinishListener(new CurrencyRateInputPanel.OnDigitInputFinishListener() {

					@Override
					public void onFinish(String value) {
						hidePanel(0);
					}
				});

		if (targetButton.getId() == R.id.transfer_amount_in_btn) {
			digitInputPanel.setClearDigitInput(true);
		}

		panelContainer.removeAllViews();
		panelContainer.addView(panelView, panelLayoutParams);
	}

	@SuppressLint("InflateParams")
	private void showAccountPanel() {
		// The account view is built once under key 1; each call then reloads both wheels from the
		// current lists before placing the view in panelContainer.
		View b = panelCache.get(1);
		if (b == null) {
			b = LayoutInflater.from(this).inflate(
					R.layout.transfer_wheelview_account_for_loan_center, null);
			outAccountWheel = (WheelView) b.findViewById(R.id.out_account_wv);
			inAccountWheel = (WheelView) b.findViewById(R.id.in_account_wv);
			lend_center_switch_whell_view_iv = b.findViewById(R.id.loan_center_switch_whell_view_iv);
			panelCache.put(1, b);
			outAccountWheel.addChangingListener(this);
			inAccountWheel.addChangingListener(this);
			lend_center_switch_whell_view_iv.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			params.weight = 0.5f;
			outAccountWheel.setLayoutParams(params);
			// activeWheel is the out wheel for LEND_PAY and ASK_DEBT and the in wheel for
			// LEND_MONEY and ASK_RECEIVED, matching activeLabel in refreshAccountLabels.
			switch (scene) {
			case SCENE_LEND_PAY:
				activeWheel = outAccountWheel;
				break;
			case SCENE_LEND_MONEY:
			case SCENE_ASK_RECEIVED:
				activeWheel = inAccountWheel;
				break;
			case SCENE_ASK_DEBT:
				activeWheel = outAccountWheel;
				break;
			}
			// Relies on activeLabel having been set by refreshAccountLabels, which setupUi reaches
			// before a panel can be opened by a click.
			activeLabel.setVisibility(View.VISIBLE);
			activeWheel.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,1));
			// Until the arrow hint is marked shown, both wheels start at equal weight and, 200 ms
			// after the slide-up animation ends, the arrow is clicked by code; the listener then
			// removes itself, so this happens once per build.
			if(!PreferenceHelper.isArrowExpanded()){
			outAccountWheel.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,1));
			inAccountWheel.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,1));
			wheelExpanded = false;
			slideUpAnim.setAnimationListener(new AnimationEndListener(){
				@Override
				public void onAnimationEnd(final Animation animation) {
					lend_center_switch_whell_view_iv.setBackgroundResource(R.drawable.loan_center_arrow_pressed);
					themeHelper.postDelayed(new Runnable() {
						@Override
						public void run() {
							lend_center_switch_whell_view_iv.performClick();
							slideUpAnim.setAnimationListener(null);
						}
					},200);
				}
			});
			}
		}

		refreshAccountWheels();
		panelContainer.removeAllViews();
		panelContainer.addView(b, panelLayoutParams);
	}

	@SuppressLint("InflateParams")
	private void showCorpPanel() {
		// Built once under key 5; the starting item comes from selectedCorp only at build time,
		// later positions are set by the wheel itself and applyCorpId.
		View b = (LinearLayout) panelCache.get(5);
		if (b == null) {
			b = (LinearLayout) getLayoutInflater().inflate(
					R.layout.add_trans_wheelview_corp, null);
			corpWheel = (WheelView) b.findViewById(R.id.corp_wv);
			corpWheel.addChangingListener(this);
			corpWheel.setViewAdapter(corpAdapter);
			int idx = corpList.indexOf(selectedCorp);
			if (idx == -1)
				idx = 0;
			corpWheel.setCurrentItem(idx);
			panelCache.put(5, b);
		}
		panelContainer.removeAllViews();
		panelContainer.addView(b, panelLayoutParams);
	}

	@SuppressLint("InflateParams")
	private void showProjectPanel() {
		// Built once under key 4; both wheels report to onChanged, and the list shown depends on
		// projectSelectWay after the adjustments below.
		View b = (LinearLayout) panelCache.get(4);
		if (b == null) {
			b = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.add_trans_wheelview_project_new, null);
			selectWayWheel = (WheelView) b
					.findViewById(R.id.project_select_way_wv);
			projectWheel = (WheelView) b.findViewById(R.id.project_wv);
			selectWayWheel.addChangingListener(this);
			selectWayWheel.setViewAdapter(selectWayAdapter);
			projectWheel.addChangingListener(this);
			projectWheel.setViewAdapter(projectAdapter);
			// 常用项目只有一个无效项目时切换到全部项目
			int x = projectSelectWay;
			if (x == 0 && recentProjects.size() == 1
					&& !recentProjects.get(0).hasId()) {
				x = 1;
			}
			// In edit mode a selected project that exists in the full list but not among recent
			// ones also forces the full list, so the wheel can land on it.
			if (isEditMode()
					&& (expenseProjects.contains(selectedProject) && !recentProjects
							.contains(selectedProject)) && x == 0) {
				x = 1;
			}
			// The adjusted way is written back so the select-way wheel, onChanged's comparison and
			// refreshProjectWheel agree.
			projectSelectWay = x;
			selectWayWheel.setCurrentItem(projectSelectWay);
			refreshProjectWheel(projectSelectWay);
			panelCache.put(4, b);
		}
		panelContainer.removeAllViews();
		panelContainer.addView(b, panelLayoutParams);
	}
	private void showDatePanel() {
		// Cached under key 3 and seeded from transferDate only when first built;
		// DatePickedListener writes each change back to transferDate.
		WheelDatePicker b = (WheelDatePicker) panelCache.get(3);
		if (b == null) {
			boolean showTime = AppPreferences.isTransTimeEnabled();
			b = new WheelDatePicker(this, showTime);
			// 显示日期
			DatePartsUtils.DateFields dateFields = DatePartsUtils.split(transferDate);
			b.setDate(dateFields.getYear(), dateFields.getMonth(),
					dateFields.getDay(), dateFields.getHour(),
					dateFields.getMinute(), dateFields.getSecond(),
					dateFields.getMillisecond(),
					new DatePickedListener());
			panelCache.put(3, b);
		}
		panelContainer.removeAllViews();
		panelContainer.addView(b, panelLayoutParams);
	}

	private void refreshAccountWheels() {
		// Does nothing until the account panel has been built; otherwise rebinds both adapters to
		// the current lists and moves each wheel to its selected account.
		View b = panelCache.get(1);
		if (b != null) {
			outAccountAdapter.setItems(outAccountList);
			inAccountAdapter.setItems(inAccountList);
			outAccountWheel.setViewAdapter(outAccountAdapter);
			inAccountWheel.setViewAdapter(inAccountAdapter);
			int idx = outAccountAdapter.getItems().indexOf(outAccount);
			outAccountWheel.setCurrentItem(idx);
			idx = inAccountAdapter.getItems().indexOf(inAccount);
			inAccountWheel.setCurrentItem(idx);
		}
	}

	private void switchToAskDebt() {
		// Fling target: it only moves from LEND_MONEY to ASK_DEBT, and switchToLend only the
		// reverse, so a fling in the other two scenes does nothing.
		if (scene == SCENE_LEND_MONEY) {
			switchScene(SCENE_ASK_DEBT);
		}
	}

	private void switchToLend() {
		if (scene == SCENE_ASK_DEBT) {
			switchScene(SCENE_LEND_MONEY);
		}
	}

	/**
	 * Ignores a repeat of the current scene. It updates the tab selection and checks accounts for
	 * the new scene, which may show a dialog without stopping the switch, then refreshes labels
	 * and titles, rebuilds the account lists before rebinding wheels and accounts, reapplies the
	 * creditor and regenerates the memo.
	 */
	private void switchScene(int newScene) {
		int oldScene = scene;
		if (oldScene == newScene) {
			return;
		}

		// 更新场景
		switch (newScene) {
		case SCENE_LEND_MONEY:
			lendTab.setSelected(true);
			askDebtTab.setSelected(false);
			scene = newScene;
			validatePanelScene(2);
			break;
		case SCENE_ASK_DEBT:
			lendTab.setSelected(false);
			askDebtTab.setSelected(true);
			scene = newScene;
			validatePanelScene(2);
			break;
		case SCENE_LEND_PAY:
		case SCENE_ASK_RECEIVED:
			lendTab.setSelected(false);
			askDebtTab.setSelected(false);
			scene = newScene;
			validatePanelScene(1);
			break;
		}

		// 更新UI
		refreshSaveLabel();
		refreshAccountLabels();
		refreshTitle();
		updateAccountLists();
		refreshAccountWheels();
		applyAccounts(outAccount, inAccount);
		applyCorp(selectedCorp);
		refreshMemo();
		
		// Skips the slide only when the first scene set from onCreate is LEND_MONEY, since
		// oldScene is still 0 then.
		if(oldScene!=0||newScene!=SCENE_LEND_MONEY)
			animateIndicator(newScene);
	}

	/**
	 * ASK_DEBT slides the indicator from 0 to transferWidth and any other scene from transferWidth
	 * back to 0; fillAfter keeps it at the end, e.g. 540 px to the right after switching to ask
	 * debt with transferWidth 540.
	 */
	private void animateIndicator(int newScene) {
		int toX = transferWidth;
		
		TranslateAnimation animation = newScene == SCENE_ASK_DEBT ? new TranslateAnimation(
				0, toX, 0, 0):new TranslateAnimation(
						toX, 0, 0, 0);
		
		animation.setDuration(250);
		animation.setFillAfter(true);
		sceneIndicator.startAnimation(animation);
	}

	/**
	 * Kind 1 requires at least one account from listAllAccountsUnsorted and kind 2 requires
	 * hasAnyAccount(true). On failure a dialog offers to add an account, started with
	 * REQUEST_MODIFY_ACCOUNT_CODE so a successful result reloads data in onActivityResult.
	 */
	private boolean validatePanelScene(int scene) {
		AccountDao service = ServiceRegistry.getDefault().getAccountService();
		boolean isValid = true;
		long accountBookKey = 0;
		String desc = "";

		// 是否有可用账户
		if (scene == 1) {
			List<AccountVo> all = service.listAllAccountsUnsorted();
			boolean hasAccount = all.size() > 0;
			if (!hasAccount) {
				desc = getString(R.string.lend_common_res_id_58);
				accountBookKey = 13;
				isValid = false;
			}
		}

		if (scene == 2) {
			boolean hasExternalAccount = service.hasAnyAccount(true);
			if (!hasExternalAccount) {
				desc = getString(R.string.lend_common_res_id_59);
				accountBookKey = 16;
				isValid = false;
			}
		}

		if (!isValid) {
			final long addAccountKey = accountBookKey;
			TextContentDialog.Builder titleDialog = new TextContentDialog.Builder(this);
			titleDialog.setTitle(getString(com.zenlanix.lib.base.R.string.tips));
			titleDialog.setContent(desc);
			titleDialog.setNeutralButton(getString(com.zenlanix.lib.base.R.string.action_ok), null);
			titleDialog.setPositiveButton(getString(R.string.lend_common_res_id_60),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							TransActivityNavHelper
									.startAddAccount(activity, addAccountKey,
											"", REQUEST_MODIFY_ACCOUNT_CODE);
						}
					});
			titleDialog.show();
		}

		return isValid;
	}

	/**
	 * Picks label texts and activeLabel per scene. Collapsed (wheelExpanded true) shows one label
	 * line and hides activeLabel, the arrow image and the in label; the normal state shows both
	 * labels, the arrow and activeLabel.
	 */
	private void refreshAccountLabels() {
		if (wheelExpanded) {
			switch (scene) {
			case SCENE_LEND_PAY:
				lend_center_tv_out_label.setText(getString(R.string.lend_common_res_id_68));
				activeLabel = outAccountText;
				inAccountText.setVisibility(View.VISIBLE);
				break;
			case SCENE_LEND_MONEY:
				lend_center_tv_out_label.setText(getString(R.string.ReimburseNewActivity_res_id_29));
				activeLabel = inAccountText;
				outAccountText.setVisibility(View.VISIBLE);
				break;
			case SCENE_ASK_RECEIVED:
				lend_center_tv_out_label.setText(getString(R.string.lend_common_res_id_70));
				activeLabel = inAccountText;
				outAccountText.setVisibility(View.VISIBLE);
				break;
			case SCENE_ASK_DEBT:
				lend_center_tv_out_label.setText(getString(R.string.lend_common_res_id_69));
				activeLabel = outAccountText;
				inAccountText.setVisibility(View.VISIBLE);
				break;
			}
			activeLabel.setVisibility(View.GONE);
			lend_center_trans_account_iv.setVisibility(View.GONE);
			lend_center_tv_in_label.setVisibility(View.GONE);
		} else {

			switch (scene) {
			case SCENE_LEND_PAY:
				lend_center_tv_out_label.setText(getString(R.string.lend_common_res_id_71));
				lend_center_tv_in_label.setText(getString(R.string.lend_common_res_id_72));
				activeLabel = outAccountText;
				inAccountText.setVisibility(View.VISIBLE);
				break;
			case SCENE_LEND_MONEY:
				lend_center_tv_out_label.setText(getString(R.string.ReimburseNewActivity_res_id_34));
				lend_center_tv_in_label.setText(getString(R.string.lend_common_res_id_73));
				activeLabel = inAccountText;
				outAccountText.setVisibility(View.VISIBLE);
				break;
			case SCENE_ASK_RECEIVED:
				lend_center_tv_out_label.setText(getString(R.string.lend_common_res_id_75));
				lend_center_tv_in_label.setText(getString(R.string.lend_common_res_id_71));
				activeLabel = inAccountText;
				outAccountText.setVisibility(View.VISIBLE);
				break;
			case SCENE_ASK_DEBT:
				lend_center_tv_out_label.setText(getString(R.string.lend_common_res_id_73));
				lend_center_tv_in_label.setText(getString(R.string.lend_common_res_id_74));
				activeLabel = outAccountText;
				inAccountText.setVisibility(View.VISIBLE);
				break;
			}
			activeLabel.setVisibility(View.VISIBLE);
			lend_center_trans_account_iv.setVisibility(View.VISIBLE);
			lend_center_tv_in_label.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In add mode with a creditor, replaces the memo with a scene prefix plus the creditor name,
	 * but only when the memo is empty or already starts with one of the four generated prefixes,
	 * so typed text is kept; switching LEND_MONEY to ASK_DEBT swaps only the prefix. The condition
	 * also copies the visible memo text into memo.
	 */
	private void refreshMemo() {
		if (isAddMode() && selectedCorp != null &&
				(TextUtils.isEmpty(memo = currentMemoText())
						|| memo.startsWith(getString(R.string.lend_common_res_id_64))
						|| memo.startsWith(getString(R.string.lend_common_res_id_65))
						|| memo.startsWith(getString(R.string.lend_common_res_id_114))
						|| memo.startsWith(getString(R.string.lend_common_res_id_115)))) {
			switch (scene) {
			case SCENE_LEND_PAY:
				memo = getString(R.string.lend_common_res_id_64)  + selectedCorp.getName();
				break;
			case SCENE_LEND_MONEY:
				memo = getString(R.string.lend_common_res_id_115) + selectedCorp.getName();
				break;
			case SCENE_ASK_DEBT:
				memo = getString(R.string.lend_common_res_id_114) + selectedCorp.getName();
				break;
			case SCENE_ASK_RECEIVED:
				memo = getString(R.string.lend_common_res_id_65) + selectedCorp.getName();
				break;
			}
			setMemo(memo);
		}
	}

	/**
	 * Applied after a tab switch in onClick so the keypad gets setClearDigitInput(true).
	 */
	private void setClearDigits(boolean clear) {
		if (clear) {
			digitInputPanel.setClearDigitInput(true);
		}
	}

	/**
	 * An empty project name is shown with a fallback string, but the project itself is still
	 * stored.
	 */
	private void applyProject(ProjectVo projectVo) {
		String name = projectVo.getName();
		if (TextUtils.isEmpty(name))
			name = getString(R.string.lend_common_res_id_83);
		selectedProject = projectVo;
		projectText.setText(name);
	}

	/**
	 * A null creditor falls back to the first in corpList, or hides the info line when the list is
	 * empty. For ASK_RECEIVED and ASK_DEBT, a corpRates entry under creditorId fills the info line
	 * with getAmount or getBalance and, in add mode, prefills whichever amount field the currency
	 * check selects.
	 */
	private void applyCorp(CorporationVo corpVo) {
		if (corpVo == null) {
			if (corpList == null || corpList.isEmpty()) {
				askPayInfoText.setVisibility(View.GONE);
				return;
			}
			corpVo = corpList.get(0);
		}

		String name = corpVo.getName();
		if (TextUtils.isEmpty(name))
			name = getString(R.string.lend_common_res_id_84);
		selectedCorp = corpVo;
		creditorId = corpVo.getId();
		creditorText.setText(name);
		if (creditorId == 0 || corpRates.size() == 0) {
			askPayInfoText.setVisibility(View.GONE);
		} else if (scene == SCENE_ASK_RECEIVED) {
			AmountSummary summary = corpRates.get(creditorId);
			if (summary != null) {
				askPayInfoText.setVisibility(View.VISIBLE);
				askPayInfoText.setText(getString(R.string.lend_common_res_id_85) +  MoneyFormatUtil.formatCurrency(summary.getAmount().doubleValue(),
								null) + ")");
				if (isAddMode()) {
					if (isSameCurrency())
						amountButton.setText(MoneyFormatUtil
								.formatMoneySigned(summary.getAmount().doubleValue()));
					else
						amountOutButton.setText(MoneyFormatUtil
								.formatMoneySigned(summary.getAmount().doubleValue()));

				}
			} else {
				askPayInfoText.setVisibility(View.GONE);
			}
		} else if (scene == SCENE_ASK_DEBT) {
			AmountSummary summary = corpRates.get(creditorId);
			if (summary != null) {
				askPayInfoText.setVisibility(View.VISIBLE);
				askPayInfoText.setText(getString(R.string.lend_common_res_id_86) + MoneyFormatUtil.formatCurrency(summary.getBalance().doubleValue(),
								null) + ")");
				if (isAddMode()) {
					if (isSameCurrency())
						amountButton.setText(MoneyFormatUtil
								.formatMoneySigned(summary.getBalance().doubleValue()));
					else
						amountOutButton.setText(MoneyFormatUtil
								.formatMoneySigned(summary.getBalance().doubleValue()));
				}
			} else {
				askPayInfoText.setVisibility(View.GONE);
			}
		} else {
			askPayInfoText.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches the wheel between recent and all projects and keeps displayProjects on the same
	 * list, so onChanged maps wheel indices correctly; the selected project's index is used, or 0
	 * when absent. The edit button shows only for the full list unless the feature flag hides it.
	 */
	private void refreshProjectWheel(int selectWay) {
		projectWheel.invalidateWheel(true);
		if (selectWay == 0) {
			tabEditButton.setVisibility(View.GONE);
			projectAdapter.setItems(recentProjects);
			displayProjects = recentProjects;
		} else {
			if (CommonUtil.isFeatureEnabled()) {
				tabEditButton.setVisibility(View.GONE);
			} else {
				tabEditButton.setVisibility(View.VISIBLE);
			}
			projectAdapter.setItems(expenseProjects);
			displayProjects = expenseProjects;
		}
		int idx = displayProjects.indexOf(selectedProject);
		if (idx == -1)
			idx = 0;
		projectWheel.setCurrentItem(idx, false);
	}

	/** 导入相片 **/
	private void requestPhotoPermissions() {
		// After storage permission is granted: without an SD card a toast shows; a photo with a
		// name opens the photo editor; otherwise, unless a low-storage warning is shown, the image
		// source dialog opens. In add mode the dialog is removed first so onCreateDialog builds it
		// again with a fresh temp file. Denial does nothing.
		String bottomTip = BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_storage_desc);
		 StoragePermissions.requestStoragePermissionWithTips(this, new StringArrayCallback() {
			@Override
			public void onSucceed(@NonNull String[] permissions) {
				if (!CropPaths.isSdCardAvailable()) {
					ToastUtils.show(ReimburseNewActivity.this.getString(R.string.lend_common_res_id_82));
				} else {
					if (photoManager.hasPhoto()
							&& !TextUtils.isEmpty(photoName)) {
						Intent intent = new Intent(activity,
								TransactionPhotoEditActivity.class);
						intent.putExtra("photoName", photoName);
						startActivityForResult(intent, RESULT_ID_PHOTO_EDIT);
					} else {
						if(ExternalStorageUtil.showStorageWarningIfInsufficient(activity)){
							return;
						}
						if (isAddMode()) {
							removeDialog(DIALOG_CHOOSE_IMAGE_SOURCE);
						}
						showDialog(DIALOG_CHOOSE_IMAGE_SOURCE);
					}
				}
			}

			@Override
			public void onFailed(@NonNull String[] permissions) {

			}
		}, bottomTip);
	}
	/** 日期面板已更新 **/
	private class DatePickedListener implements WheelDatePicker.OnDateChangedListener {

		/**
		 * Merges the picked fields into transferDate and reformats the date row; the log prints
		 * month + 1, so month is zero-based here.
		 */
		@Override
		public void onDateChanged(WheelDatePicker view, int year, int month,
				int dayOfMonth, int hour, int minute, int second,
				int millisecond) {
			LogHelper.logDebug(TAG, year + "年 " + (month + 1) + "月  "
					+ dayOfMonth + "日" + hour + "时" + minute + "分" + second + "秒"+millisecond+"毫秒");

			transferDate = DatePartsUtils.merge(transferDate, year, month,
					dayOfMonth, hour, minute, second, millisecond);
			if (AppPreferences.isTransTimeEnabled()) {
				dateText.setText(DateUtil.formatDateTimeMinute(transferDate));
			} else {
				dateText.setText(DateUtil.formatDate(transferDate));
			}
		}
	}

	/**
	 * Loads accounts, projects and creditors on a worker thread, then binds on the main thread in
	 * order: account lists before adapters and applyAccounts, creditor before refreshMemo so the
	 * memo can use its name. Add mode also opens the amount keypad.
	 */
	private class DataLoadTask extends
			AsyncBackgroundTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... params) {
			LogHelper.logDebug(TAG, "DataLoadTask#doInBackground()");
			loadAccounts();
			loadProjects();
			loadCorps();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			LogHelper.logDebug(TAG, "DataLoadTask#onPostExecute");
			updateAccountLists();
			corpAdapter.setItems(corpList);
			projectAdapter.setItems(expenseProjects);
			applyProject(selectedProject);
			applyCorp(selectedCorp);
			refreshMemo();
			outAccountAdapter.setItems(outAccountList);
			inAccountAdapter.setItems(inAccountList);
			if(isAddMode())
				toggleAmountPanel(amountButton);
			applyAccounts(outAccount,inAccount);
		}
	}
	
	/**
	 * Used after a sync: onPreExecute empties panelCache and the container so panels are rebuilt
	 * with the new data on next open, and onPostExecute re-resolves accounts, creditor and project
	 * against the fresh lists and closes any open panel.
	 */
	private class RefreshDataTask extends
	AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            // 先清空缓存的的面板
            if (panelCache != null) {
                panelCache.clear();
            }
            if(panelContainer!=null)
            {
            	panelContainer.removeAllViews();
            }
        }
        
        @Override
        public Void doInBackground(Void... params) {
            loadAccounts();
            loadProjects();
            loadCorps();
            return null;
        }
        
        @Override
        public void onPostExecute(Void result) {
            updateAccountLists();
            corpAdapter.setItems(corpList);
            projectAdapter.setItems(expenseProjects);
            outAccountAdapter.setItems(outAccountList);
            inAccountAdapter.setItems(inAccountList);
            ensureDefaultAccounts();
            // A missing creditor or project passes 0 rather than -1, so applyCorpId and
            // applyProjectId take their lookup-by-id branch.
            applyCorpId(selectedCorp == null ? 0 : selectedCorp.getId());
            applyProjectId(selectedProject == null ? 0 : selectedProject.getId());
            hidePanel(currentPanelId);
        }
	}
	
	/**
	 * A horizontal fling longer than half the screen's short side switches scene: leftward to ask
	 * debt, rightward to lend. With a 1080 px short side a 600 px swipe switches and a 400 px one
	 * does not. Disabled in edit mode and when the scene tabs are hidden.
	 */
	private class GestureListener extends
	GestureDetector.SimpleOnGestureListener {
		/**
		 * Screen short side, read on the first fling and reused afterwards.
		 */
		private int lastWidth;

        @Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1 == null || e2 == null || isEditMode() || loanSceneLayout.getVisibility() == View.GONE)
				return false;
			if(lastWidth == 0){
				lastWidth = ContextDimensionsKt.getScreenShortSide(activity);
			}
			float distance = e2.getRawX() - e1.getRawX();
			if(Math.abs(distance) > lastWidth / 2){ // 间距大于屏幕宽度一半才能切换
				if(distance < 0){
					switchToAskDebt();
				}else if(distance > 0){
					switchToLend();
				}
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Ignores the call unless both accounts are non-null. Different currency codes (case-sensitive
	 * compare) show the out/in row with both codes and the photo button inside it; equal codes, or
	 * a null out code, show the single amount row.
	 */
	private void applyAccounts(AccountVo account1, AccountVo account2) {
		if (account1 == null || account2 == null)
			return;
		outAccount = account1;
		inAccount = account2;
		outAccountText.setText(outAccount.getNameAndCurrencyType());
		inAccountText.setText(inAccount.getNameAndCurrencyType());
		String currencyCode1 = outAccount.getCurrencyType();
		if (currencyCode1 != null
				&& !currencyCode1.equals(inAccount.getCurrencyType())) {
			costOutLayout.setVisibility(View.GONE);
			costOutLayout.setSelected(false);
			costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
			costOutInLayout.setVisibility(View.VISIBLE);
			currencyOutButton.setText(currencyCode1);
			currencyInButton.setText(inAccount.getCurrencyType());
			pickPhotoButton.setVisibility(View.GONE);
			pickPhotoCostInButton.setVisibility(View.VISIBLE);
		} else {
			costOutLayout.setVisibility(View.VISIBLE);
			costOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
			costOutInLayout.setVisibility(View.GONE);
			currencyButton.setText(currencyCode1);
			pickPhotoButton.setVisibility(View.VISIBLE);
			pickPhotoCostInButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Re-finds outAccount and inAccount in the reloaded lists, adding a placeholder to an empty
	 * list and falling back to index 0. If both resolve to the same object and the in list has two
	 * or more entries, the in side takes index 1, e.g. lists [A, B] with both on A give out A and
	 * in B.
	 */
	public void ensureDefaultAccounts(){
		if (outAccountList.isEmpty()) {
			outAccountList.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
		}
		if(outAccount != null){
			int idx = outAccountList.indexOf(outAccount);
			if (idx != -1)
				outAccount = outAccountList.get(idx);
			else outAccount = outAccountList.get(0);
		}else outAccount = outAccountList.get(0);
		if (inAccountList.isEmpty()) {
			inAccountList.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
		}
		if(inAccount != null){
			int idx = inAccountList.indexOf(inAccount);
			if (idx != -1)
				inAccount = inAccountList.get(idx);
			else inAccount = inAccountList.get(0);
		}else inAccount = inAccountList.get(0);
		
		if(inAccount == outAccount
				&& inAccountList.size() >= 2){
			inAccount = inAccountList.get(1);
		}
		
		// The wheels exist only after the account panel has been built.
		if(outAccountWheel != null && inAccountWheel != null){
			outAccountWheel.invalidateWheel(true);
			inAccountWheel.invalidateWheel(true);
			outAccountWheel.setCurrentItem(outAccountAdapter.getItems().indexOf(outAccount));
			inAccountWheel.setCurrentItem(inAccountAdapter.getItems().indexOf(inAccount));
		}
	}
	/**
	 * -1 means no id came back, so the current creditor is fetched again by its own id; any other
	 * id is fetched directly. applyCorp then updates the row and, when the creditor wheel exists,
	 * it is reset to the new list at the creditor's index, or 0 if absent.
	 */
	public void applyCorpId(long corpId){
		CorporationDao corpService = ServiceRegistry.getDefault()
				.getCorporationService();
		if (corpId != -1) {
			// 如果传递了ID，则获取并显示
			selectedCorp = corpService.findById(corpId);
			applyCorp(selectedCorp);
		} else {
			if (selectedCorp != null) {
				corpId = selectedCorp.getId();
				selectedCorp = corpService.findById(corpId);
			}
			// 恢复
			applyCorp(selectedCorp);
		}
		
		
		if (corpWheel != null) {
			int index = -1;
			corpWheel.invalidateWheel(true);
			corpAdapter.setItems(corpList);
			index = corpList.indexOf(selectedCorp);
			if (index == -1)
				index = 0;
			corpWheel.setCurrentItem(index, false);
		}
	}
	/**
	 * With an id, loads that project and falls back to the first displayed project when none is
	 * found. With -1, reloads the current project if it still exists, falling back to the first
	 * displayed one when it is gone or its status is 1. The project wheel is refreshed if built.
	 */
	public void applyProjectId(long projectId){
		ProjectDao projectService = ServiceRegistry.getDefault().getTagService();
		if (projectId != -1) {
			this.selectedProject = projectService.getProjectById(projectId);
			if (this.selectedProject == null) {
				this.selectedProject = displayProjects.get(0);
			}
		} else {

			if (projectService.existsById(selectedProject. // 如果当前项目id存在
					getId())) {
				selectedProject = projectService.getProjectById(selectedProject
						.getId());
				if (selectedProject.getStatus() == 1) {
					selectedProject = displayProjects.get(0);
				}
			} else {
				// 如果当前项目id不存在，则使用默认的常用项目
				selectedProject = displayProjects.get(0);
			}
		}
		if (projectWheel != null) {
			refreshProjectWheel(projectSelectWay);
		}
	}
	@Override
	public Dialog onCreateDialog(int id) {
		// Album-only channels get a one-item dialog that opens the gallery; others get the
		// camera-or-album picker.
		switch (id) {
		case DIALOG_CHOOSE_IMAGE_SOURCE:
			return ChannelConfig.isAlbumOnly()?createDeleteDialog():createCameraDialog();

		default:
			return super.onCreateDialog(id);
		}
	}
	
	/**
	 * Item 0 calls startCameraIntent, which launches the gallery picker with
	 * REQUEST_PICK_FROM_LOCAL.
	 */
	private Dialog createDeleteDialog() {
        String[] items = new String[1];
        items[0] = getString(R.string.lend_common_res_id_76);
        String message = getString(R.string.lend_common_res_id_77);
        AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(activity);
        builder.setTitle2(message);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    startCameraIntent();
                    break;
                default:
                    break;
                }
            }
        });
        return builder.create();
    }
	
	/**
	 * photoManager is cleared and pointed at a new temp file before the picker is built, so it
	 * refers to the file the camera is told to write.
	 */
	private Dialog createCameraDialog() {
		File tempFile = PhotoFileManager.getTempFile();
		Uri sourceUri = Uri.fromFile(tempFile);
		photoManager.clear();
		photoManager.setUri(sourceUri);
		return ImagePicker.builder(this)
				.setCameraOutput(this, tempFile)
				.build().createDialog();
	}
	private void startCameraIntent() {
		PickPhotoUtil.pickImageFromActivity(this, REQUEST_PICK_FROM_LOCAL);
	}

	/**
	 * With a photo, builds a layered drawable holding the bitmap, sets it on both photo buttons
	 * and sizes them from 69 via dimensionToPx; without, restores the camera icon at 63. Layout
	 * params are reassigned only when the width changes.
	 */
	private void refreshPhoto() {
		int pixelSize;
		Drawable oldPhotoDrawable;
		if (photoManager.hasPhoto()) {
			// The lock is closed while the drawable is swapped and opened afterwards, which also
			// releases a SavePhotoTask waiting to write.
			photoSaveLock.close();
			if ((oldPhotoDrawable = photoDrawable) != null) {
				oldPhotoDrawable.setCallback(null);
			}
			LayerDrawable thumbnailBackground = photoDrawable = (LayerDrawable) getResources()
					.getDrawable(com.zenlanix.lib.base.R.drawable.expense_photo);

			thumbnailBackground
					.setDrawableByLayerId(com.zenlanix.lib.base.R.id.expense_photo, DrawableUtils
							.toDrawable(getResources(), photoManager.getBitmap()));
			pickPhotoButton.setBackgroundDrawable(photoDrawable);
			pickPhotoCostInButton.setBackgroundDrawable(photoDrawable);
			photoSaveLock.open();
			pixelSize = ContextDimensionsKt.dimensionToPx(activity, 69.0F);
		} else {
			pixelSize = ContextDimensionsKt.dimensionToPx(activity, 63.0F);
			pickPhotoButton.setBackgroundResource(R.drawable.expense_camera_btn);
			pickPhotoCostInButton.setBackgroundResource(R.drawable.expense_camera_btn);
		}
		ViewGroup.LayoutParams params = pickPhotoButton.getLayoutParams();
		if (params.width != pixelSize && pixelSize != ViewGroup.LayoutParams.MATCH_PARENT) {
			params.width = pixelSize;
			params.height = pixelSize;
			pickPhotoButton.setLayoutParams(params);
		}

		ViewGroup.LayoutParams params2 = pickPhotoCostInButton.getLayoutParams();
		if (params2.width != pixelSize && pixelSize != ViewGroup.LayoutParams.MATCH_PARENT) {
			params2.width = pixelSize;
			params2.height = pixelSize;
			pickPhotoCostInButton.setLayoutParams(params2);
		}
	}

	/**
	 * Creditor panel toggle: a second tap on the open creditor panel closes it and resets the row;
	 * a tap while another panel is open closes that one and opens this one. currentPanelId is
	 * updated in every case.
	 */
	private void togglePanel(int newPanelId) {
		hideKeyboard();
		if (panelShown) {
			hidePanel(newPanelId);
			if (currentPanelId != newPanelId) {
				showCorpPanel();
				showPanel(newPanelId);
			} else {
				creditorLayout
						.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			}
		} else {
			showCorpPanel();
			showPanel(newPanelId);
		}
		currentPanelId = newPanelId;
	}

	/** 切换日期面板 **/
	private void toggleDatePanel(int newPanelId) {
		// Same toggle pattern as togglePanel, for the date panel.
		hideKeyboard();
		if (panelShown) {
			hidePanel(newPanelId);
			if (currentPanelId != newPanelId) {
				showDatePanel();
				showPanel(newPanelId);
			} else {
				dateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			}
		} else {
			showDatePanel();
			showPanel(newPanelId);
		}
		currentPanelId = newPanelId;
	}

	private void toggleProjectPanel(int newPanelId) {
		// Same toggle pattern as togglePanel, for the project panel.
		hideKeyboard();
		if (panelShown) {
			hidePanel(newPanelId);
			if (currentPanelId != newPanelId) {
				showProjectPanel();
				showPanel(newPanelId);
			} else {
				projectLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
			}
		} else {
			showProjectPanel();
			showPanel(newPanelId);
		}
		currentPanelId = newPanelId;
	}

	/** amountsLayout toggle画面表示 **/
	private void toggleAmountPanel(Button targetButton) {
		// Keyed by the button's id, so tapping the other amount button hides the keypad and
		// reopens it bound to that button; tapping the same one only hides it.
		int newPanelId = targetButton.getId();
		hideKeyboard();
		if (panelShown) {
			hidePanel(newPanelId);
			if (currentPanelId != newPanelId) {
				showAmountPanel(targetButton);
				showPanel(newPanelId);
			}
		} else {
			showAmountPanel(targetButton);
			showPanel(newPanelId);
		}
		currentPanelId = targetButton.getId();
	}

	private void hideKeyboard() {
		// Only hides the soft keyboard when the memo field is the active input.
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		if (imm.isActive(memoEdit)) {
			imm.hideSoftInputFromWindow(memoEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 切换账户 **/
	private void onAccountSwitch() {
		// Same toggle pattern for the account panel; onClick calls it only after both account
		// lists exist.
		int panelId = R.id.transfer_account_out_in_ly;
		hideKeyboard();
		if (panelShown) {
			hidePanel(panelId);
			if (currentPanelId != panelId) {
				showAccountPanel();
				showPanel(panelId);
			}
		} else {
			showAccountPanel();
			showPanel(panelId);
		}
		currentPanelId = panelId;
	}

	/**
	 * Handles the edit tab button for the open panel: project opens the multi-edit screen,
	 * creditor opens LoanMainActivity in creditor-selection mode. clickEditPanelId is kept so
	 * onActivityResult knows which list to reload.
	 */
	private void onCreditorAction() {
		clickEditPanelId = currentPanelId;
		if (clickEditPanelId == R.id.transfer_project_ati) {// 点击了编辑按钮
			TransActivityNavHelper.startProjectMultiEdit(activity, 1);
		} else if (clickEditPanelId == R.id.creditor_ly) {
			Intent intent = new Intent(activity, LoanMainActivity.class);
			intent.putExtra("targetFor", 5);
			intent.putExtra("selectCreditor", true);
			intent.putExtra("keyMode", 4);
			startActivityForResult(intent, REQUEST_SELECT_CREDITOR_CODE);
		}
	}

	/**
	 * 保存交易
	 *
	 * @param andNew
	 */
	private void saveTransfer(boolean andNew) {
		new SaveTransferTask().execute(andNew);
	}

	/**
	 * The gesture detector sees events only in add mode with the scene tabs visible; when it
	 * reports the event handled, dispatch stops there, otherwise normal dispatch runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if ((!isAddMode() || loanSceneLayout.getVisibility() != View.VISIBLE)
				|| !gestureDetector.onTouchEvent(ev)) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	/**
	 * Both save buttons pass transfer_save_btn as the panel id, while the toolbar save passes 0.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.loan_lend_tv) {
			switchScene(SCENE_LEND_MONEY);
			setClearDigits(true);
		} else if (id == R.id.loan_ask_debt_tv) {
			switchScene(SCENE_ASK_DEBT);
			setClearDigits(true);
		} else if (id == R.id.creditor_ly) {
			// With no creditors the settings edit screen opens instead of the wheel panel.
			if (corpAdapter != null) {
				if (corpAdapter.getCount() > 0) {
					togglePanel(R.id.creditor_ly);
				} else {
					Intent intent = TransActivityNavHelper
							.createSettingEditIntent(activity, 9);
					startActivity(intent);
				}
			}
		} else if (id == R.id.pick_photo_btn || id == R.id.pick_photo_cost_in_btn) {
			requestPhotoPermissions();
		} else if (id == R.id.transfer_save_btn) {
			save(R.id.transfer_save_btn, false);
		} else if (id == R.id.transfer_save_and_new_btn) {
			save(R.id.transfer_save_btn, true);
		} else if (id == R.id.tab_edit_btn
				|| id == R.id.tab_edit_with_lbs_btn) {
			onCreditorAction();
		} else if (id == R.id.tab_ok_btn) {
			hidePanel(R.id.tab_ok_btn);
		} else if (id == R.id.tab_ok_with_lbs_btn) {
			hidePanel(R.id.tab_ok_with_lbs_btn);
		} else if (id == R.id.transfer_account_out_in_ly) {
			if (null != outAccountList && null != inAccountList) {
				onAccountSwitch();
			}
		} else if (id == R.id.transfer_amount_btn || id == R.id.transfer_amount_out_btn
				|| id == R.id.transfer_amount_in_btn) {
			toggleAmountPanel((Button) v);
		} else if (id == R.id.transfer_date_ati) {
			toggleDatePanel(R.id.transfer_date_ati);
		} else if (id == R.id.transfer_project_ati) {
			// The project panel only opens when the adapter has items.
			if (projectAdapter.getCount() != 0) {
				toggleProjectPanel(R.id.transfer_project_ati);
			}
		} else if (id == R.id.transfer_memo_et) {
			updatePanelState(R.id.transfer_memo_et);
		} else if (id == R.id.transfer_memo_tv) {
			if (null == outAccount || null == inAccount) {
				return;
			}
			// The memo editor gets the two account names joined with ">" as its leftInfo.
			String leftInfo = outAccount.getName() + ">"
					+ inAccount.getName();
			Intent modifyMemoIntent = new Intent(activity,
					TransactionMemoEditActivity.class);
			modifyMemoIntent.putExtra("leftInfo", leftInfo);
			modifyMemoIntent.putExtra("memo", memo);
			if (isAddMode()) {
				modifyMemoIntent.putExtra("mIsAddTransMode", true);
			} else {
				modifyMemoIntent.putExtra("mIsAddTransMode", false);
			}
			startActivityForResult(modifyMemoIntent, REQUEST_OUT_READ_MEMO);
		}else if (id == R.id.loan_center_switch_whell_view_iv) {
			// The arrow only acts after showAccountPanel has chosen activeWheel.
			if(activeWheel == null) return;
		
				if(wheelExpanded){
					hideAccountWheel();
				}else{
					expandAccountWheel();
				}
		}
	}

	/**
	 * Account wheels replace one side and keep the other, the project wheel indexes
	 * displayProjects, the select-way wheel swaps lists only on a real change, and the creditor
	 * wheel indexes corpList and then regenerates the memo.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int id = wheel.getId();
		if (id == R.id.out_account_wv) {
			applyAccounts(outAccountAdapter.getItem(newValue), inAccount);
		} else if (id == R.id.in_account_wv) {
			applyAccounts(outAccount, inAccountAdapter.getItem(newValue));
		} else if (id == R.id.project_wv) {
			applyProject(displayProjects.get(newValue));
		} else if (id == R.id.project_select_way_wv) {
			if (projectSelectWay != newValue) {
				projectSelectWay = newValue;
				refreshProjectWheel(newValue);
			}
		} else if (id == R.id.corp_wv) {
			applyCorp(corpList.get(newValue));
			refreshMemo();
		}
	}

	/**
	 * Returns to the two-wheel layout: activeWheel's weight grows from 0 to 1 over 250 ms, and for
	 * LEND_MONEY and ASK_RECEIVED the out wheel is reset to weight 1.
	 */
	private void hideAccountWheel() {
		wheelExpanded = false;
		refreshAccountLabels();
		if(scene == SCENE_LEND_MONEY || scene == SCENE_ASK_RECEIVED){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.FILL_PARENT, 1f);
		outAccountWheel.setLayoutParams(params);
		}
		lend_center_switch_whell_view_iv.startAnimation(toggleArrowAnim);
		SlideAnimation slideAnim = new SlideAnimation(0,1,activeWheel);
		slideAnim.setDuration(250);
		activeWheel.startAnimation(slideAnim);
	}
	
	/**
	 * Shrinks activeWheel's weight from 1 to 0 so the other wheel takes the row; before the hint
	 * is marked shown it runs 550 ms instead of 250, then swaps the arrow background and marks the
	 * hint shown.
	 */
	private void expandAccountWheel() {
		wheelExpanded = true;
		refreshAccountLabels();
		lend_center_switch_whell_view_iv.startAnimation(toggleArrowBackAnim);
		boolean isArrowExpanded = PreferenceHelper.isArrowExpanded();
		SlideAnimation slideAnim = new SlideAnimation(1,0,activeWheel);
		slideAnim.setDuration(isArrowExpanded?250:550);
		slideAnim.setAnimationListener(new AnimationEndListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				if(!PreferenceHelper.isArrowExpanded()){
					lend_center_switch_whell_view_iv.setBackgroundResource(R.drawable.loan_switch_account_arrow_btn);
					PreferenceHelper.markArrowShown();
				}
			}
		});
		activeWheel.startAnimation(slideAnim);
	}

	/**
	 * 检查视图输入，并将字符串转换为对象值
	 */
	private boolean validateInput(int dismissingPanel) {

		// 验证第一项（必选）
		if (creditorId == 0) {
			// Without a creditor, the toast differs by whether any creditors exist to choose from.
			if (corpList != null && !corpList.isEmpty()) {
				ToastUtils.show(getString(R.string.ReimburseNewActivity_res_id_54));
			} else {
				ToastUtils.show(getString(R.string.ReimburseNewActivity_res_id_53));
			}
			return false;
		}

		// Checks run in order: creditor, both accounts present (failing silently), then the open
		// panel is closed, then distinct and non-zero account ids, non-empty amounts and parsing;
		// the first failure returns false.
		if (outAccount == null || inAccount == null) {
			return false;
		}

		updatePanelState(dismissingPanel);

		if (outAccount.getId() == inAccount.getId()) {
			ToastUtils.show(getString(R.string.lend_common_res_id_87));
			return false;
		}
		if (outAccount.getId() == 0) {
			ToastUtils.show(getString(R.string.lend_common_res_id_88));
			return false;
		}
		if (inAccount.getId() == 0) {
			ToastUtils.show(getString(R.string.lend_common_res_id_89));
			return false;
		}

		if (digitInputPanel != null) {
			digitInputPanel.getDisplayValue();
		}
		String text1 = amountButton.getText().toString();
		String text2 = amountOutButton.getText().toString();
		String text3 = amountInButton.getText().toString();
		// Same currency needs only the single amount; otherwise both out and in texts must be
		// present and both must parse.
		if (isSameCurrency()) {
			if (TextUtils.isEmpty(text1)) {
				ToastUtils.show(getString(R.string.lend_common_res_id_90));
				return false;
			}
		} else {
			if (TextUtils.isEmpty(text2) || TextUtils.isEmpty(text3)) {
				ToastUtils.show(getString(R.string.lend_common_res_id_90));
				return false;
			}
		}
		boolean valueError = false;
		// On success amount, or the out/in pair, is updated for buildTransferRequest; a parse
		// failure is logged and reported with its own toast.
		try {
			if (isSameCurrency()) {
				amount = Double.parseDouble(text1);
			} else {
				outAmount = Double.parseDouble(text2);
				inAccountAmount = Double.parseDouble(text3);
			}
		} catch (Exception e) {
			valueError = true;
			LogHelper.logCaught("", "trans", TAG, e);
		}
		if (valueError) {
			ToastUtils.show(getString(R.string.lend_common_res_id_91));
			return false;
		}
		return true;
	}

	/**
	 * 点击保存按钮后，先校验，校验通过则后台保存交易
	 *
	 * @param saveMenuId 点击保存按钮时为：R.id.transfer_save_btn；点击菜单保存时为0
	 * @param andNew
	 */
	private void save(int saveMenuId, boolean andNew) {
		setMenuVisible(false); // 禁用菜单
		// Buttons and menu are disabled before validation so repeated taps do not start a second
		// save; they are re-enabled on a validation failure here or in
		// SaveTransferTask.onPostExecute.
		saveButton.setEnabled(false);
		if (isAddMode()) {
			saveAndNewButton.setEnabled(false);
		}
		if (!validateInput(saveMenuId)) { // 非法输入时
			setMenuVisible(true); // 解禁菜单
			saveButton.setEnabled(true);
			if (isAddMode()) {
				saveAndNewButton.setEnabled(true);
			}
			return;
		}
		// 若存在合法输入，则保存交易
		memo = currentMemoText();
		// memo was refreshed from the visible memo view just before this, and the task reads it in
		// buildTransferRequest.
		saveTransfer(andNew);
	}

	// 后台保存相片
	private void savePhoto() {
		SavePhotoTask savePhoto = new SavePhotoTask();
		savePhoto.execute();
	}

	@Override
	public void styleToolbar(SuiToolbar toolBar) {
		super.styleToolbar(toolBar);
		toolBar.setToolbarType(4);
	}

	/**
	 * The toolbar save passes 0, so validateInput records no panel as current.
	 */
	@Override
	public void onCustomMenuClick(ToastParams queueParams) {
		super.onCustomMenuClick(queueParams);
		save(0, false);
	}
	
	/**
	 * Writes the record on a worker thread. A removed photo has its file deleted and its name
	 * cleared first. Add mode uses copyTransaction with mainTransactionId for scenes other than
	 * LEND_PAY and LEND_MONEY and updateRecord for those two, keeping the new id as the only entry
	 * in LongIdRegistry; edit mode calls clearRecords. Any exception leaves the result false.
	 */
	private class SaveTransferTask extends
			AsyncBackgroundTask<Boolean, Void, Boolean> {
		private ProgressDialog2 progressDialog = null;
		private boolean saveAndNewMode = false;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog2.createWithMessage(
					ReimburseNewActivity.this,
					getString(R.string.lend_common_res_id_92));
		}

		@Override
		public Boolean doInBackground(Boolean... params) {
			boolean result = false;
			saveAndNewMode = params[0];
			if (photoManager.isRemoved()) {
				AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
				File file = PhotoFileManager.getInstance(currentBook)
						.getBaseFile(
								photoName);
				if (file.exists()) {
					file.delete();
				}
				photoName = "";
				photoChanged = false;
			}
			TransactionDao service = BookServiceHolder.getDefault().getLoanService();
			try {
				long id = 0;
                if (isAddMode()) {
                    if(scene != SCENE_LEND_PAY && scene != SCENE_LEND_MONEY)
                    {
                        id = service.copyTransaction(mainTransactionId, creditorId, buildTransferRequest(), scene, CommonUtil.getAppName(), true);
                    }
                    else
                    {
                        id = service.updateRecord(creditorId, buildTransferRequest(),
                                scene, CommonUtil.getAppName(), true);
                    }
                    
                    if (id != 0) {
                        LongIdRegistry registry = LongIdRegistry.getInstance();
                        registry.clearIds();
                        registry.addId(id);
                    }
                } else if (isEditMode()) {
                    service.clearRecords(buildTransferRequest(), scene);
                }
                result = true;
			} catch (Exception e) {
				LogHelper.logCaught("", "trans", TAG, e);
			}

			// Recent projects and the tip flag change only after a successful write.
			if (result) {
				updateRecentProjects();
				if (!PreferenceHelper.isTipShown()) {
					PreferenceHelper.markTipShown();
				}
			}

			return result;
		}

		@Override
		public void onPostExecute(Boolean result) {
			// The progress dialog is not dismissed when the activity is already finishing.
			if (progressDialog != null && !activity.isFinishing()) {
				progressDialog.dismiss();
			}

			if (result) {
				ToastUtils.show(getString(R.string.lend_common_res_id_93));
				// Save-and-new resets the form for the next entry instead of finishing.
				if (saveAndNewMode) {
					resetForm();
				} else {
					hideKeyboard();
					finish();
				}
			} else {
				ToastUtils.show(getString(R.string.lend_common_res_id_94));
			}

			setMenuVisible(true);
			saveButton.setEnabled(true);
			if (isAddMode()) {
				saveAndNewButton.setEnabled(true);
			}
		}

		/**
		 * Keeps recentProjects most-recent-first with at most 10 entries: a new project goes to
		 * the front after dropping a lone placeholder or the tenth entry, an existing one moves to
		 * the front, and one already first changes nothing. For example, 10 entries without P
		 * become P plus the first 9.
		 */
		private void updateRecentProjects() {
			ProjectVo selected = selectedProject;
			// 不保存无效项目
			if (!selected.hasId()) {
				LogHelper.logDebug(TAG,
						"updateRecentProjects, the selected project is invalid, skip updating recent projects");
				return;
			}
			// 检查是否需要更新常用项目
			List<ProjectVo> recent = recentProjects;
			int idx = recent.indexOf(selected);
			if (idx == -1) {
				int i = recent.size();
				if (i == 1) {
					ProjectVo p = recent.get(0);
					if (!p.hasId()) { // 删除无效项目
						recent.remove(p);
					}
				} else if (i >= 10) {
					recent.remove(i - 1);
				}
				recent.add(0, selected);
			} else if (idx == 0) {
				return;
			} else {
				recent.remove(idx);
				recent.add(0, selected);
			}
			LogHelper.logDebug(TAG,
					"updateRecentProjects, size of recent projects list: "
							+ recent.size());
			if (!recent.isEmpty()) {
				ServiceRegistry.getDefault().getLocalRecentService()
						.saveRecentProjects(recent);
				LogHelper.logDebug(TAG,
						"updateRecentProjects, completed");
			}
		}

		/**
		 * Same currency sends amount as both amount and fee; otherwise outAmount as amount and
		 * inAccountAmount as fee. The current accounts go in accountFrom and accountOut, the
		 * accounts held at the last updateAccountLists in accountTo and accountIn; transactionId
		 * stays 0 for new records.
		 */
		private TransactionVo2 buildTransferRequest() {
			TransactionVo2 req = new TransactionVo2();
			double cost = 0, fee = 0;
			if (isSameCurrency()) {
				cost = amount;
				fee = amount;
			} else {
				cost = outAmount;
				fee = inAccountAmount;
			}
			req.setId(transactionId);
			req.setAmount(cost);
			req.setAccountFrom(outAccount);
			req.setAccountTo(initialOutAccount);
			req.setFee(fee);
			req.setAccountOut(inAccount);
			req.setAccountIn(initialInAccount);
			req.setTime(transferDate);
			req.setProject(selectedProject);
			req.setTag(memo);
			req.setName(photoName);
			req.setReimbursed(photoChanged);
			return req;
		}
	}

	/**
	 * Acts only when a photo is held and flagged for saving: picks a new jpg name, marks the photo
	 * changed, waits on photoSaveLock until refreshPhoto has finished, then writes the bitmap into
	 * the current book's photo directory. Errors are logged and the new name is kept.
	 */
	private class SavePhotoTask extends
			AsyncBackgroundTask<Void, Void, Void> {

		// 只是处理相片的存储，并记录相片名，不改变交易的状态
		@Override
		public Void doInBackground(Void... params) {
			if (photoManager.hasPhoto() && photoManager.isNeedSavePhotoToSd()) {
				photoName = PhotoFileManager.newJpgName();
				photoChanged = true;
				try {
					photoSaveLock.block();
					AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
					File file = PhotoFileManager.getInstance(currentBook)
							.getBaseFile(photoName);
					photoManager.saveTo(getContentResolver(), file);
				} catch (Exception e) {
					LogHelper.logCaught("", "trans", TAG, e);
				}
			}
			return null;
		}
	}
	/** 重置表单，准备下一次交易纪录操作 **/
	private void resetForm() {
		// Clears photo, ids, amounts and memo and returns to add mode while keeping scene,
		// accounts, creditor, project and date; the final performClick reopens the keypad on
		// whichever amount row is visible.
		photoName = "";
		photoChanged = false;
		if(digitInputPanel != null)
			digitInputPanel.reset();
		photoManager.clear();
		refreshPhoto();

		transactionId = 0;
		state = STATE_ADD;

		amount = 0;
		outAmount = 0;
		inAccountAmount = 0;
		memo = "";
		amountButton
				.setText((Double.compare(amount, 0) == 0) ? "0.00"
						: MoneyFormatUtil.formatTwoDecimal(amount));
		amountOutButton.setText(MoneyFormatUtil.formatTwoDecimal(outAmount));
		amountInButton.setText(MoneyFormatUtil.formatTwoDecimal(inAccountAmount));
		setMemo(memo);
		if (costOutLayout.getVisibility() == View.VISIBLE)
			this.amountButton.performClick();
		else
			this.amountOutButton.performClick();
	}

	private boolean isEditMode() {
		return STATE_EDIT == state;
	}

	private boolean isAddMode() {
		return STATE_ADD == state;
	}

	/**
	 * Removing pending callbacks drops the delayed arrow click posted from showAccountPanel.
	 */
	@Override
	public void onDestroy() {
		themeHelper.removeCallbacksAndMessages(null);

		photoManager.clear();
		super.onDestroy();
	}

	/**
	 * Request codes are matched first; only codes not matched there reach the clickEditPanelId
	 * branches, which handle REQUEST_SELECT_CREDITOR_CODE by reloading projects or creditors and
	 * applying the returned id, or -1 when none came back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelper.logDebug(TAG, "onActivityResult()");
		// Camera and gallery results refresh the thumbnail before savePhoto, so the save task is
		// not left waiting on photoSaveLock.
		if (requestCode == REQUEST_PICK_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
				TransPhotoHelper.pickPhotoFromCamera(photoManager);
				refreshPhoto();
				savePhoto();
			}
		} else if (requestCode == REQUEST_PICK_FROM_LOCAL) {
			if (resultCode == RESULT_OK && data != null) {
				TransPhotoHelper.pickPhotoFromIntent(data, photoManager);
				refreshPhoto();
				savePhoto();
			}
		} else if (requestCode == RESULT_ID_PHOTO_EDIT) {
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("isPhotoDeleted", false)) {
					photoManager.clear();
					photoManager.setDeleted(true);
				} else if (data.getBooleanExtra("isPhotoChanged", false)) {
					String photoName = data.getStringExtra("photoName");
					if (!TextUtils.isEmpty(photoName)) {
						this.photoName = photoName;
					}
					// 标识相片变更
					this.photoChanged = true;
					AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
					this.photoManager
							.setUri(Uri.parse("file://"
									+ PhotoFileManager
											.getInstance(currentBook)
											.getExistingBaseDir(this.photoName)));
					Bitmap photoBitmap = ImageUtils.decodeSampledFromUri(1024,
							1024 * 1024 * 2, this.photoManager.getUri(),
							getContentResolver());
					photoManager.setBitmap(photoBitmap);
				}
				refreshPhoto();
			}
		} else if (requestCode == REQUEST_OUT_READ_MEMO) {
			if (resultCode == RESULT_OK) {
				this.memo = data.getStringExtra("memo");
				refreshMemoVisibility();
				setMemo(this.memo);
			}
		} else if (requestCode == REQUEST_MODIFY_ACCOUNT_CODE) {
			if (resultCode == RESULT_OK) {
				loadData();
			}
		} else if (clickEditPanelId == R.id.transfer_project_ati) {
			LogHelper.logDebug(TAG,
					"mClickEditBtnOnWhichPanel == R.id.transfer_project_ly");
			if (requestCode == REQUEST_SELECT_CREDITOR_CODE) {
				LogHelper.logDebug(TAG,
						"requestCode == SettingProjectActivity.REQUEST_SELECT_PROJECT_CODE");
				long id = -1;
				if (data != null) {
					id = data.getLongExtra("id", -1);
				}
				LogHelper.logDebug(TAG, "onActivityResult for edit income project, id: " + id);
				loadProjects();
				applyProjectId(id);
			}
		} else if (clickEditPanelId == R.id.creditor_ly) {
			LogHelper.logDebug(TAG,
					"mClickEditBtnOnWhichPanel == R.id.creditor_ly");
			if (requestCode == REQUEST_SELECT_CREDITOR_CODE) {
				long id = -1;
				if (data != null) {
					id = data.getLongExtra("id", -1);
				}
				LogHelper.logDebug(TAG, "onActivityResult for edit creditor, id: " + id);
				loadCorps();
				applyCorpId(id);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void refreshMemoVisibility() {
		if (AppPreferences.isNewMemoMode()) {
			memoEdit.setVisibility(View.GONE);
			memoText.setVisibility(View.VISIBLE);
		} else {
			memoEdit.setVisibility(View.VISIBLE);
			memoText.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the photo URI and its save flag are kept across recreation; the other fields are
	 * rebuilt from the intent in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable("mPhotoUri", photoManager.getUri());
		outState.putBoolean("mNeedSavePhotoToSd",
				photoManager.isNeedSavePhotoToSd());
	}

	/**
	 * When a URI was saved but no bitmap is held, the bitmap is reloaded through
	 * pickPhotoFromCamera before the thumbnail is refreshed.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (null == photoManager) {
			photoManager = new BitmapHolder2();
		}
		photoManager.setUri((Uri) savedInstanceState.getParcelable("mPhotoUri"));
		if (null != photoManager.getUri() && !photoManager.hasPhoto()) {
			TransPhotoHelper.pickPhotoFromCamera(photoManager);
		}
		photoManager.setNeedSavePhotoToSd(savedInstanceState.getBoolean("mNeedSavePhotoToSd"));
		refreshPhoto();
	}
	
	/**
	 * Back closes an open panel through the OK button instead of leaving the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If panel is shown, press Back to dismiss it.
			if (panelShown) {
				tabOKButton.performClick();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Animates a wheel's layout weight from fromOffset to toOffset by setting new LayoutParams
	 * every frame, and also translates by the same offset on the y axis; from 1 to 0 at
	 * interpolatedTime 0.25 gives weight 0.75.
	 */
	static class SlideAnimation extends Animation{
		private float fromOffset;
		private float toOffset;
		private float currentOffset = 0;
		private float targetOffset = 0;
		private WheelView targetWheel;

		public SlideAnimation(float fromOffset,float toOffset,WheelView targetView){
			this.fromOffset = fromOffset;
			this.toOffset = toOffset;
			this.targetWheel = targetView;
		}
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			float offset = currentOffset;
			// When start and target offsets are equal, the weight stays at the start value.
			if(Float.compare(currentOffset, targetOffset) != 0){
				// 计算偏移量
				offset = currentOffset + (targetOffset - currentOffset) * interpolatedTime;
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.FILL_PARENT, offset);
			targetWheel.setLayoutParams(params);
			t.getMatrix().setTranslate(0, offset);
		}
		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// Offsets are copied from the constructor values when the animation is initialized.
			currentOffset = fromOffset;
			targetOffset = toOffset;
		}
	}
}
