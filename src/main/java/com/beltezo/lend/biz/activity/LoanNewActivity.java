/*
 * Lets the user record a new loan movement, or edit an existing one, in one of four scenes:
 * borrowing, repaying, lending out and collecting. onCreate binds views, reads the intent, picks
 * the scene and starts DataLoadTask, which loads accounts, projects and creditors off the main
 * thread and then fills the adapters. Tapping a row opens one bottom panel at a time: amount
 * keypad, date picker, project wheels, creditor wheel or account wheels. These panels are cached
 * in panelCache and tracked through currentPanelId and panelShown. Selections, amounts, memo and
 * photo state live in shared fields that save() checks and SaveTransferTask turns into a
 * TransactionVo2 for the loan service.
 */
package com.beltezo.lend.biz.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.data.db.dao.SortBy;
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
import unnamed.BitmapHolder2;
import unnamed.BookServiceHolder;
import unnamed.ChannelManager;
import unnamed.ContextDimensionsKt;
import unnamed.ScreenUtils;
import unnamed.CorpProjectSelectWayAdapter;
import unnamed.CorporationAdapter;
import unnamed.CorporationDao;
import unnamed.CurrencyConvertHelper;
import unnamed.DatePartsUtils;
import unnamed.DateUtil;
import unnamed.DrawableUtils;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.ExternalStorageUtil;
import unnamed.ImagePicker;
import unnamed.ImageUtils;
import unnamed.BookManager;
import unnamed.ChannelConfig;
import unnamed.CommonUtil;
import unnamed.CameraCaptureHelper;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.PhotoFileManager;
import unnamed.PreferenceHelper;
import unnamed.ProgressDialog2;
import unnamed.ProjectWheelAdapter;
import unnamed.ProjectDao;
import unnamed.CropPaths;
import unnamed.ServiceRegistry;
import unnamed.StoragePermissions;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.ToastParams;
import unnamed.TransPhotoHelper;
import unnamed.TransSummary;
import unnamed.TransactionQuery;
import unnamed.TransactionVo2;

/**
 * 借贷中心新建、编辑借贷
 */
public class LoanNewActivity extends BaseToolBarActivity implements OnWheelChangedListener {
    /**
     * Log tag used by every LogHelper call in this activity.
     */
    private static final String PAGE_TAG = "LoanNewActivity";
    /**
     * Request codes for startActivityForResult. onActivityResult compares against the photo codes
     * first, then the photo-edit, memo and add-account codes, and only after that against the
     * panel edit codes.
     */
    private static final int REQUEST_PHOTO_CAPTURE = 7708;
    private static final int REQUEST_PHOTO_PICK = 7707;
    /**
     * Passed to startAddAccount from the missing-account dialog. onActivityResult tests the
     * literal 5, which equals this value, and reloads all data on RESULT_OK.
     */
    private static final int REQUEST_ADD_ACCOUNT = 5;

    /**
     * Keys into panelCache, not view ids. Key 1 holds the account wheels, 2 the keypad, 3 the date
     * picker and 4 the project wheels, and showCorpWheel uses 4 + 1 for the creditor wheel.
     */
    private static final int POSITION_OF_ACCOUNT_IN_OUT_LY = 1;

    private static final int POSITION_OF_TRANSFER_BTN = 2;
    private static final int POSITION_OF_TRANSFER_DATE_LY = 3;
    private static final int POSITION_OF_PROJECT_LY = 4;

    /**
     * REQUEST_SHOW_MORE_INFO starts the photo edit screen, and REQUEST_SHOW_MEMO_EDIT starts the
     * memo editor.
     */
    private static final int REQUEST_SHOW_MORE_INFO = 3;
    private static final int REQUEST_SHOW_MEMO_EDIT = 4;
    /**
     * Both edit codes are 13. For that reason onActivityResult first checks clickedPanelId, which
     * onEditPanelClick records, to tell a project result from a creditor result.
     */
    private static final int REQUEST_EDIT_PROJECT = 13;
    private static final int REQUEST_EDIT_CORPORATION = 13;

    /**
     * Dialog id handled by onCreateDialog and requested through showDialog and removeDialog in
     * requestPhotoPermission.
     */
    private static final int MESSAGE_SHOW_PHOTO_DIALOG = 1;

    /**
     * These values are passed to the loan service as loanType. They do not follow the
     * left-to-right order of the scene bar (take, repay, lend, receive), so mapSceneToType
     * converts them to bar positions.
     */
    private static final int SCENE_TAKE_LOAN = 1;//借入
    private static final int SCENE_PAY_BEBT = 3;//还款
    private static final int SCENE_LEND_OUT = 2;//借出
    private static final int SCENE_RECEIVE_DEBT = 4;//收账

    /**
     * Indices into projectSelectWayWheel, also stored as the preference read in
     * initViewsAndAdapters.
     */
    private static final int PROJECT_SELECT_WAY_RECENT = 0;
    private static final int PROJECT_SELECT_WAY_ALL = 1;

    /**
     * Duration in milliseconds for the scene indicator move and the account wheel slide.
     */
    private static final long ANIM_INTERVAL = 250L;

    /**
     * Defaults to 3, the value isCostType tests. loadTransactionForEdit overwrites it with the
     * edited transaction's type, and that type decides which side of a cross-currency pair the
     * main record's cost fills.
     */
    public int transType = 3;

    /**
     * Scene bar. Each tab's selected state is set in switchTab, and the whole bar is hidden in
     * edit mode or when a main transaction id is passed.
     */
    public FrameLayout sceneLayout;
    public TextView borrowSwitchTV;
    public TextView payDebtSwitchTV;
    public LinearLayout lendSwitchLY;
    public TextView recieveDebtSwitchTV;
    /**
     * Width is set to a quarter of the screen in readIntent, so it covers exactly one of the four
     * tabs; animateIndicator slides it.
     */
    public View sceneIndicator;

    //债权人
    public LinearLayout creditorLayout;
    /**
     * creditorLabelText gets a scene-specific label in updateHeaderUi, and askPayDebtInfoText
     * shows the creditor's summary only in the repay and collect scenes.
     */
    public TextView creditorLabelText;
    public TextView creditorText;
    public TextView askPayDebtInfoText;

    //账户
    public LinearLayout transferAccountLayout;
    public TextView transferOutAccountText;
    public TextView transferInAccountText;
    /**
     * pickPhotoButton shows when both accounts share a currency and pickPhotoCostInButton when
     * they differ; updatePhotoButtons gives both the same thumbnail drawable.
     */
    public Button pickPhotoButton;
    public Button pickPhotoCostInButton;
    /**
     * transferCostLayout is the single-amount row for matching currencies, and
     * transferCostOutInLayout the out/in pair for differing ones; updateAccountViews shows exactly
     * one of them.
     */
    public LinearLayout transferCostLayout;
    public LinearLayout transferCostOutInLayout;
    public Button transferCurrencyButton;
    public Button transferCurrencyOutButton;
    public Button transferCurrencyInButton;
    /**
     * The amount buttons keep the amounts as text. validateInput parses that text back into
     * transAmount, transferOutAmount and transferInAmount, so whatever they display is what gets
     * saved.
     */
    public Button transferAmountButton;
    public Button transferAmountOutButton;
    public Button transferAmountInButton;
    public LinearLayout transferDateLayout;
    public TextView transferDateText;
    public LinearLayout transferProjectLayout;
    public TextView projectNameText;
    public EditText memoEditText;

    //切换账户的图标
    public ImageView accountSwitchIcon;
    //选择转账账户label
    public TextView outAccountLabel;
    //选择转账账户label
    public TextView inAccountLabel;
    //转账账户选择轮播的一个显示账户信息的item
    public TextView activeAccountView;

    /**
     * memoText is used in the new memo mode and opens a separate editor; memoEditText is edited
     * inline. updateMemoVisibility shows one of them.
     */
    public TextView memoText;
    public Button saveButton;
    public Button saveAndNewButton;

    // 整个下拉区域, 里面有panel_control_rl和panel_wheel_view_container_ly
    public LinearLayout panelLayout;
    // panel_control_rl, 里面有编辑按钮和ok按钮
    public RelativeLayout panelControlLayout;
    /**
     * editButton opens a project or creditor editor through onEditPanelClick; okButton closes the
     * panel, and onKeyDown also clicks it when Back is pressed with a panel open.
     */
    public Button editButton;
    public Button okButton;
    // 下拉区域中间放wheel view
    public LinearLayout panelWheelContainer;

    /**
     * Full width, natural height.
     */
    public LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * slideUpAnim plays on every openPanel. On the first account panel before the guide is shown,
     * showAccountWheel also gives it a one-time end listener.
     */
    public Animation slideUpAnim;
    public Animation slideDownAnim;
    public Animation arrowRotateAnim;
    public Animation arrowRotateBackAnim;
    /**
     * indicatorX holds the indicator's accumulated x translation in pixels. With fillAfter the
     * view stays where the last animation ended, so each new move starts from this value.
     * wheelItemWidth is one tab width.
     */
    public int indicatorX = 0;
    public int wheelItemWidth = 0;

    /**
     * Animates a wheel's LinearLayout weight from startValue to endValue. Every frame sets new
     * params with width 0 and the interpolated weight, so the wheel grows or shrinks against its
     * sibling. For example, with SlideAnimation(0, 1) halfway through, the weight is 0.5.
     */
    public static class SlideAnimation extends Animation {

        public float startValue;
        public float currentValue = 0;
        public float endValue;
        public float targetValue = 0;
        public WheelView wheel;

        public SlideAnimation(float startValue, float endValue, WheelView wheel) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.wheel = wheel;
        }

        /**
         * When currentValue already equals targetValue, the weight stays fixed for the whole run.
         */
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float value = currentValue;
            if (currentValue != targetValue) {
                value = currentValue + ((targetValue - currentValue) * interpolatedTime);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, value);
            wheel.setLayoutParams(layoutParams);
            t.getMatrix().setTranslate(0, value);
        }

        /**
         * Copies start and end into the working values on every initialize, so a reused instance
         * restarts from startValue.
         */
        @Override
        public void initialize(int width, int height, int parentWidth,
                int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            currentValue = this.startValue;
            targetValue = this.endValue;
        }

    }

    // 左右切换账户(转入账户, 转出账户)的wheel view
    public WheelView slideWheel;
    // 左右切换账户(转入账户, 转出账户)的wheel view 的转出账户
    public WheelView outAccountWheel;
    // 左右切换账户(转入账户, 转出账户)的wheel view 的转入账户
    public WheelView inAccountWheel;
    // 左右切换账户的点击区域
    public View accountSwitchArea;

    //项目类型
    public WheelView projectSelectWayWheel;
    //项目
    public WheelView projectWheel;

    //债权人
    public WheelView creditorWheel;

    /**
     * Created the first time showDigitPanel runs and then reused. setClearDigitInput uses it
     * directly, so it must have been created before then.
     */
    public CurrencyRateInputPanel digitPanel;

    /**
     * Holds each inflated panel so its wheels keep their state between openings. RefreshDataTask
     * clears it so that panels are rebuilt against reloaded data.
     */
    public SparseArray<View> panelCache = new SparseArray<>(10);

    /**
     * Entries come from AddTransHelper, and their order matches PROJECT_SELECT_WAY_RECENT (0) and
     * PROJECT_SELECT_WAY_ALL (1).
     */
    public List<CorpProjectSelectWayVo> projectSelectWays;
    public CorpProjectSelectWayAdapter projectSelectWayAdapter;
    public ProjectWheelAdapter projectAdapter;
    public AccountSelectAdapter inAccountAdapter;
    public AccountSelectAdapter outAccountAdapter;
    public CorporationAdapter creditorAdapter;

    public GestureDetector gestureDetector;
    /**
     * Set true by expandAccountSwitch, which animates slideWheel's weight from 1 to 0. Set false
     * by hideAccountWheel, which animates it back from 0 to 1. updateAccountLabels reads it to
     * pick between one label and two.
     */
    public boolean accountSwitchExpanded = false;

    /**
     * photoHolder owns the bitmap and its uri. photoName is the file name in the current book's
     * photo folder, and photoChanged is passed on when saving.
     */
    public BitmapHolder2 photoHolder = new BitmapHolder2();
    public String photoName;
    public boolean photoChanged;
    public LayerDrawable photoDrawable;
    /**
     * Stops the out-amount TextWatcher from re-entering itself when the currency conversion writes
     * text into the amount buttons.
     */
    public boolean suppressTextWatcher = false;
    /**
     * A ConditionVariable starts closed. updatePhotoButtons closes it while swapping the thumbnail
     * and opens it afterwards, and SavePhotoTask blocks on it, so the file is written only after a
     * thumbnail has been applied.
     */
    public ConditionVariable photoLock;

    //project
    public int projectSelectWay;//项目筛选方式，最近项目/全部项目

    /**
     * allProjects always starts with the default project that loadProjects inserts. The recent
     * list gets that default entry only when it would otherwise be empty.
     */
    public List<ProjectVo> allProjects;//全部项目
    public List<ProjectVo> currentProjects;//当前项目，最近项目或全部项目

    public List<ProjectVo> projectsNoNone;//最近项目

    /**
     * Changed by showProjectInfo and applyProject. buildTransferVo saves it, and
     * updateRecentProjects moves it to the front of the recent list.
     */
    public ProjectVo selectedProject;//当前选中的项目

    //corporations
    public List<CorporationVo> creditors;//债权人

    /**
     * Kept in step with creditorId by showCreditorInfo. A creditorId of 0 means no creditor, and
     * validateInput rejects it.
     */
    public CorporationVo creditor;//当前选中的债权人

    //账户相关
    public List<AccountVo> cashAccounts;
    /**
     * The account lists are filled from separate account service queries in loadAccounts, and
     * initAccountListsForScene combines them per scene.
     */
    public List<AccountVo> cardAccounts;
    public List<AccountVo> debtAccounts;
    public List<AccountVo> lendAccounts;
    public List<AccountVo> investAccounts;
    public List<AccountVo> allAccounts;

    /**
     * The out and in lists can be the very list objects loaded above rather than copies, so adding
     * a placeholder to them also changes that loaded list.
     */
    public List<AccountVo> outAccounts;//转出账户
    public AccountVo transferOutAccount;//选中的转出账户

    public List<AccountVo> inAccounts;//转入账户
    public AccountVo transferInAccount;//选中的转入账户

    /**
     * Snapshot of the selections made by initAccountListsForScene; buildTransferVo passes them as
     * the old accounts.
     */
    public AccountVo initialOutAccount;
    public AccountVo initialInAccount;

    /**
     * transactionId is 0 for a new record. transMode comes from the "state" extra, where 1 means
     * new and 2 means edit.
     */
    public long transactionId;
    public int transMode;

    /**
     * transAmount is used when both accounts share a currency; otherwise transferOutAmount and
     * transferInAmount are used.
     */
    public double transAmount;
    public double transferOutAmount;
    public double transferInAmount;
    public long transDate;
    public String memo = "";
    /**
     * Starts at 0, so the first switchTab call always passes its loanType != nav test. After that
     * it holds one of the SCENE_* values.
     */
    public int loanType;

    //主交易id
    public long mainTransactionId;

    /**
     * Filled in loadCreditors, keyed by each summary's getTime() value, and read in
     * showCreditorInfo with the creditor id as the key.
     */
    public LongSparseArray<AmountSummary> creditorCosts = new LongSparseArray<>();

    // 当前打开的面板id
    public int currentPanelId;
    // 点击编辑按钮时所在的面板id
    public int clickedPanelId;

    /**
     * A non-zero creditorIdExtra locks the creditor row in updateHeaderUi. creditorId follows the
     * creditor currently shown.
     */
    public long creditorIdExtra;
    public long creditorId;

    /**
     * Account ids from the intent; loadAccounts uses them to preselect the two sides.
     */
    public long transferAccountInIdExtra;
    public long transferAccountOutIdExtra;

    /**
     * Amount from the "transferAmount" extra, shown in the amount button before any input.
     */
    public double initialAmount;

    /**
     * True from openPanel until closePanel. The toggle methods, the keypad finish listener and
     * onKeyDown all check it.
     */
    public boolean panelShown;

    /**
     * The call order matters. Views must exist before listeners are bound, and readIntent sizes
     * sceneIndicator and sets transMode, which initViewsAndAdapters relies on. loadData comes last
     * because its onPostExecute uses the adapters, animations and panels set up earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoLock = new ConditionVariable();
        setContentView(R.layout.loan_new_activity);
        bindViews();
        bindListeners();
        readIntent();
        initViewsAndAdapters();
        loadAnimations();

        gestureDetector = new GestureDetector(activity, new GestureListener());
        loadData();
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.setLayoutMode(4);
    }

    /**
     * Every menu item saves with position 0 and without starting a new record. Position 0 then
     * goes through closePanelIfOpen, which resets currentPanelId to 0.
     */
    @Override
    public boolean onMenuItemSelect(ToastParams item) {
        super.onMenuItemSelect(item);
        save(0, false);
        return true;
    }

    /**
     * Missing extras fall back to new mode (state 1), no creditor, no preset accounts and an
     * amount of 0. Example: on a 1080 px wide screen wheelItemWidth is 270, and the indicator is
     * made 270 px wide to cover one tab.
     */
    public final void readIntent(){
        Intent intent = getIntent();

        transMode = intent.getIntExtra("state", 1);
        transDate = DateUtil.now();
        creditorId = creditorIdExtra = intent.getLongExtra("creditorId", 0);

        transferAccountInIdExtra = intent.getLongExtra("transferAccountInId", 0);
        transferAccountOutIdExtra = intent.getLongExtra("transferAccountOutId", 0);

        initialAmount = intent.getDoubleExtra("transferAmount", 0);

        mainTransactionId = intent.getLongExtra("mainTransactionId", 0);
        wheelItemWidth = ScreenUtils.getScreenWidth(activity) / 4;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)sceneIndicator.getLayoutParams();
        layoutParams.width = wheelItemWidth;
        sceneIndicator.setLayoutParams(layoutParams);
    }

    /**
     * 初始化标题、适配器以及各场景下的初始界面
     */
    public final void initViewsAndAdapters() {
        // Three start paths. Edit mode takes its scene from the extra and loads the stored record.
        // New mode with a main transaction takes its scene from the extra and prefills the
        // amounts. Otherwise switchTab applies the requested scene. In the first two paths
        // loanType is set directly, so the indicator is not animated.
        setMenuTitle(getString(R.string.lend_common_res_id_52));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_actionbar_save);
        creditorAdapter = new CorporationAdapter(activity, R.layout.add_trans_wheelview_simple_item_gravity_center);
        outAccountAdapter = new AccountSelectAdapter(this, R.layout.add_trans_wheelview_simple_item_gravity_center);
        inAccountAdapter = new AccountSelectAdapter(this, R.layout.add_trans_wheelview_simple_item_gravity_right);

        projectAdapter = new ProjectWheelAdapter(this, R.layout.add_trans_wheelview_simple_icon_item);
        projectSelectWays = AddTransHelper.getSelectWayList();
        projectSelectWayAdapter = new CorpProjectSelectWayAdapter(activity, R.layout.add_trans_wheelview_simple_item_gravity_center);
        projectSelectWayAdapter.setItems(projectSelectWays);
        projectSelectWay = AppPreferences.getTransCorpProjectSelectWay();

        updateMemoVisibility();

        transferAmountButton.setText(MoneyFormatUtil.formatTwoDecimal(initialAmount));
        // Shows the time of day only when the transaction-time preference is enabled; otherwise
        // only the date is shown.
        if (AppPreferences.isTransTimeEnabled()) {
            transferDateText.setText(DateUtil.formatDateTimeMinute(transDate));
        } else {
            transferDateText.setText(DateUtil.formatDate(transDate));
        }
        // Looks up the preset creditor on the main thread, so updateHeaderUi can show its name
        // straight away.
        if (creditorIdExtra != 0) {
            creditor = ServiceRegistry.getDefault().getCorporationService().findById(creditorIdExtra);
        }

        if(isEditTransaction()){
            loanType = getIntent().getIntExtra("scene",1);
            sceneLayout.setVisibility(View.GONE);
            creditor = ServiceRegistry.getDefault().getCorporationService().findById(creditorIdExtra);
            // Save-and-new stays disabled in edit mode, because save() and SaveTransferTask
            // re-enable it only in new mode.
            saveAndNewButton.setEnabled(false);
            updateSaveHint();
            updateAccountLabels();
            updateHeaderUi();
            loadTransactionForEdit();
        }else{
            if(mainTransactionId != 0){
                loanType = getIntent().getIntExtra("scene",1);
                sceneLayout.setVisibility(View.GONE);
                transferAmountButton.setText(MoneyFormatUtil.formatTwoDecimal(initialAmount));
                // Copies the preset amount into the out-side field as well, so the pair rows start
                // with the same value if the currencies turn out to differ.
                transferOutAmount = initialAmount;
                transferAmountOutButton.setText(MoneyFormatUtil.formatTwoDecimal(transferOutAmount));
                updateSaveHint();
                updateAccountLabels();
                updateHeaderUi();
            }else {
                // Goes through switchTab so that the tab selection, account lists, labels and
                // indicator all follow the scene; the default scene is 1 (take loan).
                int fromTab = getIntent().getIntExtra("scene",1);
                switchTab(fromTab);
            }
        }
    }

    /**
     * The keypad panel is inflated once and cached under POSITION_OF_TRANSFER_BTN, then
     * re-targeted to the tapped amount button on every call. In edit mode the clear flag is set
     * when the keypad is created; for the in-amount button it is set on every opening.
     */
    @SuppressLint("InflateParams")
    public final void showDigitPanel(Button button) {
        LinearLayout panel = (LinearLayout) panelCache.get(POSITION_OF_TRANSFER_BTN);
        if (panel == null) {
            panel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.add_trans_digit_input_panel, null);
            digitPanel = (CurrencyRateInputPanel) panel.findViewById(R.id.cost_digit_keypad);
            digitPanel.hideTypeTabs();
            if (isEditTransaction()) {
                digitPanel.setClearDigitInput(true);
            }
            panelCache.put(POSITION_OF_TRANSFER_BTN, panel);
        }
        // Resolves the keypad again from the cached panel when the field is unset.
        if (digitPanel == null) {
            digitPanel = (CurrencyRateInputPanel) panel.findViewById(R.id.cost_digit_keypad);
        }
        digitPanel.setNumberBtn(button, false);

        // The finish listener is replaced on every call. Finishing keypad input closes the whole
        // panel if it is still open (closePanel finishes the keypad input again).
        digitPanel.setOnDigitInputFinishListener(new CurrencyRateInputPanel.OnDigitInputFinishListener() {
            @Override
            public void onFinish(String content) {
                if (panelShown) {
                    closePanel(0);
                }
            }
        });

        if (button.getId() == R.id.transfer_amount_in_btn) {
            digitPanel.setClearDigitInput(true);
        }

        // The container holds only one panel at a time, so the previous panel is removed before
        // this one is added.
        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(panel, panelLayoutParams);
    }

    /**
     * init the content of the project fragment
     * 项目滚轮视图和项目滚轮视图的切换滚轮视图
     */
    public final void showProjectPanel() {
        // Built once. The starting list is chosen like this: if "recent" was chosen but the recent
        // list is only the placeholder, "all" is used; in edit mode, if the selected project is
        // missing from "recent" but present in "all", "all" is used. The result is stored back
        // into the field before the wheels are positioned.
        LinearLayout panel = (LinearLayout) panelCache.get(POSITION_OF_PROJECT_LY);
        if (panel == null) {
            panel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.add_trans_wheelview_project_new, null);
            projectSelectWayWheel = (WheelView) panel.findViewById(R.id.project_select_way_wv);
            projectWheel = (WheelView) panel.findViewById(R.id.project_wv);

            projectSelectWayWheel.addChangingListener(this);
            projectSelectWayWheel.setViewAdapter(projectSelectWayAdapter);

            projectWheel.addChangingListener(this);
            projectWheel.setViewAdapter(projectAdapter);

            // Works on a local copy so that both checks test the stored preference and not each
            // other's result.
            int projectSelectWay = this.projectSelectWay;

            //没有最近项目
            List<ProjectVo> projects = projectsNoNone;
            // Example: the recent list is [placeholder], so its size is 1 and the only entry is
            // invalid, and a stored way of 0 becomes 1.
            if ((this.projectSelectWay == PROJECT_SELECT_WAY_RECENT && projects.size() == 1)
                    && !projects.get(0).isValid()) {
                projectSelectWay = PROJECT_SELECT_WAY_ALL;
            }

            if (isEditTransaction()) {
                boolean existsAll = allProjects.contains(selectedProject);
                boolean existsRecent = projectsNoNone.contains(selectedProject);
                if (this.projectSelectWay == PROJECT_SELECT_WAY_RECENT //之前选的是最近项目
                        && !existsRecent //最近项目中没有
                        && existsAll //全部项目中有
                ) {
                    //则显示全部项目
                    projectSelectWay = PROJECT_SELECT_WAY_ALL;
                }
            }

            this.projectSelectWay = projectSelectWay;

            // The field is already updated here, so if onChanged is called for this wheel it sees
            // no change and does not rebuild the project wheel a second time.
            projectSelectWayWheel.setCurrentItem(this.projectSelectWay);
            updateProjectWheel(this.projectSelectWay);

            panelCache.put(POSITION_OF_PROJECT_LY, panel);
        }
        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(panel, panelLayoutParams);
    }

    //project wheel view点击项目类型后，需要对应显示
    public final void updateProjectWheel(int projectSelectWay) {
        // force refresh
        projectWheel.invalidateWheel(true);

        // currentProjects must follow the list the adapter shows, because onChanged looks up the
        // picked project in it by index. In the "all" view the edit button is shown only while
        // CommonUtil.isFeatureEnabled() is false.
        if (projectSelectWay == PROJECT_SELECT_WAY_RECENT) {
            //最近项目
            editButton.setVisibility(View.GONE);
            projectAdapter.setItems(projectsNoNone);
            currentProjects = projectsNoNone;
        } else {
            //全部项目
            if (CommonUtil.isFeatureEnabled()) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
            projectAdapter.setItems(allProjects);
            currentProjects = allProjects;
        }

        // Example: the selected project is not in the recent list, so the index is -1 and the
        // wheel shows entry 0. selectedProject changes only when the wheel reports a change.
        int index = currentProjects.indexOf(selectedProject);
        if (index == -1) {
            index = 0;
        }
        projectWheel.scrollToItem(index, false);
    }

    /**
     * 加载转账的数据，账户、项目、债权人等
     */
    public final void loadData() {
        // Also called after an account is added and on the "updateCreditor" broadcast, which
        // reloads all three data sets.
        new DataLoadTask().execute();
    }

    /**
     * 异步加载转账的数据，账户、项目、债权人
     * 然后改变fragment对应的内容
     */
    public class DataLoadTask extends AsyncBackgroundTask<Void, Void, Void> {

        /**
         * Runs the three loaders off the main thread; they assign the account, project and
         * creditor fields. onPostExecute then builds the scene's account lists and puts everything
         * on screen.
         */
        @Override
        public Void doInBackground(Void... voids) {
            LogHelper.debug(PAGE_TAG, "DataLoadTask#doInBackground()");
            loadAccounts();
            loadProjects();
            loadCreditors();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            LogHelper.debug(PAGE_TAG, "DataLoadTask#onPostExecute");
            // Must run before the two account adapters are filled, because it is what assigns
            // outAccounts and inAccounts.
            initAccountListsForScene();
            creditorAdapter.setItems(creditors);
            projectAdapter.setItems(allProjects);

            // selectedProject is not null here: loadProjects sets it from the default payout
            // project whenever it is still null.
            showProjectInfo(selectedProject);
            showCreditorInfo(creditor);
            updateMemoForCreditorText();

            outAccountAdapter.setItems(outAccounts);
            inAccountAdapter.setItems(inAccounts);

            // A new record opens the keypad on the single amount first; the currency check below
            // may then move it to the out amount.
            if (isNewTransaction()) {
                openAmountPanel(transferAmountButton);
            }

            updateAccountViews(transferOutAccount, transferInAccount);
            // Runs after updateAccountViews has shown the out/in rows, so the click reaches a
            // visible button.
            clickTransferOutIfCurrencyDiffers(transferOutAccount, transferInAccount);
        }

    }

    /**
     * Compares currency codes exactly. A null out currency counts as matching. The click goes
     * through onClick to openAmountPanel, which closes an open keypad and reopens it on the out
     * amount.
     */
    public final void clickTransferOutIfCurrencyDiffers(AccountVo outAccount, AccountVo inAccount) {
        String currencyCode = outAccount.getCurrencyType();
        if (currencyCode != null && !currencyCode.equals(inAccount.getCurrencyType())) {
            // 外币账户时，默认进入转出金额
            transferAmountOutButton.performClick();
        }
    }

    /**
     * Run when a sync finishes. It rebuilds all panels from fresh data and keeps the current
     * account, creditor and project where they still exist.
     */
    public class RefreshDataTask extends AsyncBackgroundTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            // Cached panels hold wheels bound to the old data, so they are dropped and rebuilt the
            // next time they open.
            if (panelCache != null) {
                panelCache.clear();
            }
            if (panelWheelContainer != null) {
                panelWheelContainer.removeAllViews();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            loadAccounts();
            loadProjects();
            loadCreditors();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            initAccountListsForScene();
            creditorAdapter.setItems(creditors);
            projectAdapter.setItems(allProjects);

            outAccountAdapter.setItems(outAccounts);
            inAccountAdapter.setItems(inAccounts);

            // Unlike DataLoadTask, which calls initAccountListsForScene only, this restores the
            // prior selections by equality and keeps the two sides apart when it can.
            initAccountSelection();

            // A missing creditor is passed as id 0, which goes through the normal lookup branch of
            // applyCreditor rather than the -1 re-fetch branch.
            applyCreditor(creditor == null ? 0 : creditor.getId());
            applyProject(selectedProject != null ? selectedProject.getId() : 0);
            // Closing with currentPanelId resets the background of the row whose panel was open.
            closePanel(currentPanelId);
        }

    }

    /**
     * Runs on a background thread. Every list is sorted by use count, and initAccountListsForScene
     * later decides which list serves which side in each scene.
     */
    public final void loadAccounts() {
        AccountDao accountTransactionService = ServiceRegistry.getDefault().getAccountService();
        cashAccounts = accountTransactionService.listAccountsSortedBy(SortBy.SORT_BY_USED_COUNT);
        cardAccounts = accountTransactionService.listAccountsSorted(SortBy.SORT_BY_USED_COUNT);
        debtAccounts = accountTransactionService.listAccountsOrdered(SortBy.SORT_BY_USED_COUNT);

        lendAccounts = accountTransactionService.listAccountsByName(SortBy.SORT_BY_USED_COUNT);
        investAccounts = accountTransactionService.listAccountsWithOrder(true, false, SortBy.SORT_BY_USED_COUNT);

        allAccounts = accountTransactionService.listAccountsByOrder(SortBy.SORT_BY_USED_COUNT);

        // The "in" id extra preselects the out-side account, and the "out" id extra preselects the
        // in-side account; initAccountListsForScene keeps them only if they are in that scene's
        // lists.
        if (transferAccountInIdExtra != 0) {
            transferOutAccount = accountTransactionService.getAccount(transferAccountInIdExtra, false);
        }

        if (transferAccountOutIdExtra != 0) {
            transferInAccount = accountTransactionService.getAccount(transferAccountOutIdExtra, false);
        }
    }

    public final void loadProjects() {
        List<ProjectVo> projects;

        // Empties the old list object before the field moves to the newly queried list.
        if (allProjects != null) {
            allProjects.clear();
        }
        ServiceRegistry registry = ServiceRegistry.getDefault();
        ProjectDao projectTransactionService = registry.getTagService();
        projects = projectTransactionService.getProjectList(1, false);
        allProjects = projects;
        // Example: a query returning [A, B] gives allProjects = [default, A, B], so index 0 always
        // stands for no specific project.
        allProjects.add(0, ProjectVo.createTypeOneDefault());

        projects = registry.getLocalRecentService().getProjects();
        projectsNoNone = projects;
        // The placeholder keeps the recent wheel from being empty; updateRecentProjects removes it
        // once a real project is recorded.
        if (projectsNoNone.isEmpty()) {
            //展示最近项目时，如果没有最近项目，则默认在里面显示一个 无
            projectsNoNone.add(ProjectVo.createTypeOneDefault());
        }
        // Also set in updateProjectWheel. It is set here so that applyProject's fallback to entry
        // 0 works before the project panel has been built.
        currentProjects = projectSelectWay == PROJECT_SELECT_WAY_RECENT ? projectsNoNone : allProjects;

        // Only fills a missing selection, so a project from an edited record or an earlier pick
        // survives a reload.
        if (selectedProject == null) {
            selectedProject = registry.getPreferenceService().getDefaultPayoutProject();
        }
    }

    public final void loadCreditors() {
        List<AmountSummary> summaries = BookServiceHolder.getDefault().getLoanService().listTransactionsByType(3, false);
        // Cleared before refilling, so summaries from an earlier load do not linger.
        creditorCosts.clear();
        for (AmountSummary summary : summaries) {
            creditorCosts.put(summary.getTime(), summary);
        }
        creditors = ServiceRegistry.getDefault().getCorporationService().getCorporations(false);
    }

    /**
     * Does nothing if the scene is unchanged. Otherwise it marks the tab, checks that the needed
     * accounts exist, and refreshes title, labels, header, account lists, wheels, creditor hint
     * and auto memo. The borrow and repay scenes check account type 1, and lend and collect check
     * type 2.
     */
    public final void switchTab(int nav) {
        if (loanType != nav) {
            // Captured before loanType is overwritten, so the indicator knows where to start.
            int lastNav = loanType;
            switch (nav) {
                case SCENE_TAKE_LOAN:
                    borrowSwitchTV.setSelected(true);
                    payDebtSwitchTV.setSelected(false);
                    lendSwitchLY.setSelected(false);
                    recieveDebtSwitchTV.setSelected(false);

                    loanType = SCENE_TAKE_LOAN;
                    // The result is not used: the scene switches even while the missing-account
                    // dialog is showing.
                    validateAccountsForType(1);
                    break;
                case SCENE_PAY_BEBT:
                    borrowSwitchTV.setSelected(false);
                    payDebtSwitchTV.setSelected(true);
                    lendSwitchLY.setSelected(false);
                    recieveDebtSwitchTV.setSelected(false);

                    loanType = SCENE_PAY_BEBT;
                    validateAccountsForType(1);
                    break;
                case SCENE_LEND_OUT:
                    borrowSwitchTV.setSelected(false);
                    payDebtSwitchTV.setSelected(false);
                    lendSwitchLY.setSelected(true);
                    recieveDebtSwitchTV.setSelected(false);

                    loanType = SCENE_LEND_OUT;
                    validateAccountsForType(2);
                    break;
                case SCENE_RECEIVE_DEBT:
                    borrowSwitchTV.setSelected(false);
                    payDebtSwitchTV.setSelected(false);
                    lendSwitchLY.setSelected(false);
                    recieveDebtSwitchTV.setSelected(true);

                    loanType = SCENE_RECEIVE_DEBT;
                    validateAccountsForType(2);
                    break;
            }
            updateSaveHint();
            updateAccountLabels();
            updateHeaderUi();
            // Returns early while the account lists are still loading; updateAccountViews below
            // also does nothing while either account is null.
            initAccountListsForScene();
            refreashAccountAdapters();
            updateAccountViews(transferOutAccount, transferInAccount);
            showCreditorInfo(creditor);
            updateMemoForCreditorText();

            animateIndicator(lastNav, nav);
        }
    }

    // 场景对应在场景栏中的位置
    public final int mapSceneToType(int scene){
        // Turns a scene constant into its 1-based position in the bar: take 1, repay 2, lend 3,
        // receive 4. Any other value, such as the initial 0, is returned unchanged.
        int referenceScene = scene;
        switch(scene){
            case SCENE_TAKE_LOAN:
                referenceScene = 1;
                break;
            case SCENE_PAY_BEBT:
                referenceScene = 2;
                break;
            case SCENE_LEND_OUT:
                referenceScene = 3;
                break;
            case SCENE_RECEIVE_DEBT:
                referenceScene = 4;
                break;
        }
        return referenceScene;
    }

    public final void animateIndicator(int lastScene, int nextScene){
        lastScene = mapSceneToType(lastScene);
        // The initial scene 0 is treated as position 1, which assumes the indicator starts under
        // the first tab.
        if(lastScene == 0){
            lastScene = 1;
        }

        nextScene = mapSceneToType(nextScene);

        // Example: with 270 px tabs, moving from the start (position 1) to collect (4) gives an
        // offset of 810, so the indicator goes from 0 to 810. Moving on to repay (2) gives -540,
        // so it goes from 810 to 270.
        int offset = (nextScene - lastScene) * wheelItemWidth;
        int startX = indicatorX;
        indicatorX = startX + offset;
        Animation animation = new TranslateAnimation(startX, indicatorX, 0f, 0f);

        animation.setDuration(ANIM_INTERVAL);
        animation.setFillAfter(true);
        sceneIndicator.startAnimation(animation);
    }

    /**
     * 校验当前借贷类型所需的账户是否存在，不存在则提示添加
     */
    public final boolean validateAccountsForType(int type) {
        // Type 1 needs at least one account from the same query that fills lendAccounts, and type
        // 2 needs hasAnyAccount(true). Any other type passes without a dialog. On failure a dialog
        // offers to add an account with a type code, and the result comes back as
        // REQUEST_ADD_ACCOUNT and triggers a reload.
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        boolean accountValid = true;
        String content = "";
        long type2Label = 0;
        if(type == 1){
            List<AccountVo> lendAccountList = accountService.listAccountsByName(SortBy.SORT_BY_ORDER);
            boolean hasLendAccount = lendAccountList.size() > 0;
            if(!hasLendAccount){
                content = getString(R.string.lend_common_res_id_58);
                type2Label = 13L;
                accountValid = false;
            }
        }
        if(type == 2){
            boolean hasBorrowAccount = accountService.hasAnyAccount(true);
            if(!hasBorrowAccount){
                content = getString(R.string.lend_common_res_id_59);
                type2Label = 16L;
                accountValid = false;
            }
        }
        if (!accountValid) {
            TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(this);
            builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips));
            builder.setContent(content);
            builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null);
            // A final copy is needed so the anonymous click listener can capture the code.
            final long code = type2Label;
            builder.setNegativeButton(getString(R.string.lend_common_res_id_60), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TransActivityNavHelper.startAddAccount(activity, code, "", REQUEST_ADD_ACCOUNT);
                }
            });
            builder.show();
        }
        return accountValid;
    }

    /**
     * Works only once the account panel has been built, since the wheel fields are set in
     * showAccountWheel. The wheels are given the scene's current lists and moved to the selected
     * accounts.
     */
    public final void refreashAccountAdapters(){
        View panel = panelCache.get(POSITION_OF_ACCOUNT_IN_OUT_LY);
        if(panel != null) {
            outAccountAdapter.setItems(outAccounts);
            inAccountAdapter.setItems(inAccounts);

            outAccountWheel.setViewAdapter(outAccountAdapter);
            inAccountWheel.setViewAdapter(inAccountAdapter);
            outAccountWheel.setCurrentItem(outAccountAdapter.getItems().indexOf(transferOutAccount));
            inAccountWheel.setCurrentItem(inAccountAdapter.getItems().indexOf(transferInAccount));
        }
    }

    public final void initAccountListsForScene(){
        // Returns while any list is missing, which is the case until loadAccounts has run.
        if(cashAccounts == null || cardAccounts == null || debtAccounts == null || lendAccounts == null || investAccounts == null || allAccounts == null){
            return;
        }

        List<AccountVo> startList=null;
        List<AccountVo> endList=null;
        //所有场景下支付方式
        switch(loanType){
            // Account sources per scene. Take: from lendAccounts into cashAccounts. Repay: from
            // allAccounts into lendAccounts. Lend: from cash plus card into debtAccounts. Collect:
            // from debtAccounts into cash plus card. Any other loanType uses investAccounts on
            // both sides.
            case SCENE_TAKE_LOAN:
                startList = lendAccounts;
                endList = cashAccounts;
                break;
            case SCENE_PAY_BEBT:
                startList = allAccounts;
                endList = lendAccounts;
                break;
            case SCENE_LEND_OUT:
                startList = new ArrayList<>();
                startList.addAll(cashAccounts);
                startList.addAll(cardAccounts);
                endList = debtAccounts;
                break;
            case SCENE_RECEIVE_DEBT:
                endList = new ArrayList<>();
                startList = debtAccounts;
                endList.addAll(cashAccounts);
                endList.addAll(cardAccounts);
                break;
            default:
                startList = investAccounts;
                endList = investAccounts;
                break;
        }

        outAccounts = startList;
        inAccounts = endList;

        // A placeholder account, built from a resource name and the "CNY" code, keeps both wheels
        // non-empty and gives every index a valid entry.
        if (inAccounts.isEmpty()) {
            //如果当前场景的转入账户为空，添加默认账户
            inAccounts.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
        }

        if (outAccounts.isEmpty()) {
            //如果当前场景的转出账户为空，添加默认账户
            outAccounts.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
        }

        // For new records only: lending preselects the in account named TransSummary.secondLabel,
        // and borrowing preselects the out account named TransSummary.thirdLabel. If several
        // accounts share the name, the last one wins.
        if (isNewTransaction()) {
            if (loanType == SCENE_LEND_OUT) {
                for (AccountVo account : inAccounts) {
                    if (account.getName().equals(TransSummary.secondLabel)) {
                        transferInAccount = account;
                    }
                }
            }else if(loanType == SCENE_TAKE_LOAN){
                for (AccountVo account : outAccounts) {
                    if (account.getName().equals(TransSummary.thirdLabel)) {
                        transferOutAccount = account;
                    }
                }
            }
        }

        // The current selection is matched by equality. A selection that is missing or null falls
        // back to index 0, and the chosen accounts become the initial ones passed on at save.
        int indexOfOut = outAccounts.indexOf(transferOutAccount);
        if (indexOfOut < 0) {
            indexOfOut = 0;
        }

        transferOutAccount = outAccounts.get(indexOfOut);
        initialOutAccount = transferOutAccount;
        int indexOfIn = inAccounts.indexOf(transferInAccount);
        if (indexOfIn < 0) {
            indexOfIn = 0;
        }
        transferInAccount = inAccounts.get(indexOfIn);
        initialInAccount = transferInAccount;
    }

    /**
     * Keeps the previous selection when an equal account is still listed, and otherwise uses the
     * first entry. It fills an empty list with the same placeholder first, so get(0) cannot fail.
     */
    public final void initAccountSelection() {
        if (outAccounts.isEmpty()) {
            outAccounts.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
        }

        AccountVo oldTransferOutAccount = this.transferOutAccount;
        if (oldTransferOutAccount != null) {
            //可能不在转出账户列表中
            int index = outAccounts.indexOf(oldTransferOutAccount);
            if (index != -1) {
                this.transferOutAccount = outAccounts.get(index);
            } else {
                this.transferOutAccount = outAccounts.get(0);
            }
        } else {
            this.transferOutAccount = outAccounts.get(0);
        }

        if (inAccounts.isEmpty()) {
            inAccounts.add(new AccountVo(getString(R.string.lend_common_res_id_63), "CNY"));
        }

        AccountVo oldTransferInAccount = this.transferInAccount;
        if (oldTransferInAccount != null) {
            //可能不在转入账户账户列表中
            int index = inAccounts.indexOf(oldTransferInAccount);
            if (index != -1) {
                this.transferInAccount = inAccounts.get(index);
            } else {
                this.transferInAccount = inAccounts.get(0);
            }
        } else {
            this.transferInAccount = inAccounts.get(0);
        }

        //转出账户、转入账户不能一样
        if (transferInAccount == transferOutAccount && inAccounts.size() >= 2) {
            // The test compares object identity, so it applies only when both sides hold the very
            // same instance, as when one list backs both sides; the in side then moves to the
            // second entry.
            transferInAccount = inAccounts.get(1);
        }

        // The wheels exist only after showAccountWheel has run; before that, only the fields
        // change.
        if (outAccountWheel != null && inAccountWheel != null) {
            // force refresh
            outAccountWheel.invalidateWheel(true);
            inAccountWheel.invalidateWheel(true);

            outAccountWheel.setCurrentItem(outAccountAdapter.getItems().indexOf(transferOutAccount));
            inAccountWheel.setCurrentItem(inAccountAdapter.getItems().indexOf(transferInAccount));
        }
    }

    /**
     * 显示债权人信息
     */
    public final void showCreditorInfo(CorporationVo creditor) {
        // A null argument falls back to the first creditor. With no creditors at all, the row
        // shows a resource text and the selection is cleared to id 0, which validateInput later
        // rejects.
        if (creditor == null) {
            if (creditors == null || creditors.isEmpty()) {
                creditorText.setText(getString(R.string.lend_common_res_id_84));
                this.creditor = null;
                this.creditorId = 0;
                askPayDebtInfoText.setVisibility(View.GONE);
                return;
            }
            creditor = creditors.get(0);
        }
        String creditorName = creditor.getName();
        creditorName = TextUtils.isEmpty(creditorName) ? getString(R.string.lend_common_res_id_84) : creditorName;
        this.creditor = creditor;
        creditorId = creditor.getId();
        creditorText.setText(creditorName);

        // 还款、收账时显示该债权人的汇总金额
        if (creditorId != 0 && creditorCosts.size() != 0) {
            // Repaying shows the creditor's summary amount, and collecting shows its balance. For
            // new records the same value is also written into the single amount button, or into
            // the out button when the currencies differ, replacing what was typed. Example:
            // repaying with a summary amount of 500 sets the amount button to 500 in signed money
            // format.
            if (loanType == SCENE_PAY_BEBT) {
                AmountSummary amountSummary = creditorCosts.get(creditorId);
                if (amountSummary != null) {
                    askPayDebtInfoText.setVisibility(View.VISIBLE);
                    askPayDebtInfoText.setText(getString(R.string.lend_common_res_id_85) + MoneyFormatUtil.formatCurrency(amountSummary.getAmount().doubleValue(), null) + ")");
                    if (isNewTransaction()) {
                        if (isSameCurrency()) {
                            transferAmountButton.setText(MoneyFormatUtil.formatMoneySigned(amountSummary.getAmount().doubleValue()));
                        } else {
                            transferAmountOutButton.setText(MoneyFormatUtil.formatMoneySigned(amountSummary.getAmount().doubleValue()));
                        }
                    }
                } else {
                    askPayDebtInfoText.setVisibility(View.GONE);
                }
            } else if (loanType == SCENE_RECEIVE_DEBT) {
                AmountSummary amountSummary = creditorCosts.get(creditorId);
                if (amountSummary != null) {
                    askPayDebtInfoText.setVisibility(View.VISIBLE);
                    askPayDebtInfoText.setText(getString(R.string.lend_common_res_id_86) + MoneyFormatUtil.formatCurrency(amountSummary.getBalance().doubleValue(), null) + ")");
                    if (isNewTransaction()) {
                        if (isSameCurrency()) {
                            transferAmountButton.setText(MoneyFormatUtil.formatMoneySigned(amountSummary.getBalance().doubleValue()));
                        } else {
                            transferAmountOutButton.setText(MoneyFormatUtil.formatMoneySigned(amountSummary.getBalance().doubleValue()));
                        }
                    }
                } else {
                    askPayDebtInfoText.setVisibility(View.GONE);
                }
            } else {
                askPayDebtInfoText.setVisibility(View.GONE);
            }
        } else {
            askPayDebtInfoText.setVisibility(View.GONE);
        }
    }

    public final void applyCreditor(long creditorId) {
        CorporationDao corporationTransactionService = ServiceRegistry.getDefault().getCorporationService();
        CorporationVo creditor;
        // -1 means the editor returned no id. The current creditor is then fetched again by its
        // own id to pick up any changes. If a lookup gives null, showCreditorInfo falls back to
        // the first creditor or the empty state.
        if (creditorId != -1) {
            creditor = corporationTransactionService.findById(creditorId);
            this.creditor = creditor;
            showCreditorInfo(this.creditor);
        } else {
            if (this.creditor != null) {
                creditor = corporationTransactionService.findById(this.creditor.getId());
                this.creditor = creditor;
            }
            showCreditorInfo(this.creditor);
        }
        // The wheel exists only after the creditor panel has been opened once; it is then
        // re-filled and moved to the creditor, or to entry 0 if the creditor is not listed.
        if (creditorWheel != null) {
            // force refresh
            creditorWheel.invalidateWheel(true);
            creditorAdapter.setItems(creditors);
            int index = creditors.indexOf(this.creditor);
            if (index == -1) {
                index = 0;
            }
            creditorWheel.scrollToItem(index, false);
        }
    }

    public final void applyProject(long projectId) {
        ProjectDao projectTransactionService = ServiceRegistry.getDefault().getTagService();
        ProjectVo project;
        if (projectId != -1) {
            project = projectTransactionService.getProjectById(projectId);

            // A project id with no match falls back to the first entry of the list currently
            // shown.
            if (project == null) {
                project = currentProjects.get(0);
            }
            selectedProject = project;
        } else {
            // With -1 the current project is fetched again. It is replaced by the list's first
            // entry when it no longer exists or when its status is 1.
            if (projectTransactionService.existsById(selectedProject.getId())) {
                project = projectTransactionService.getProjectById(selectedProject.getId());
                if (project.getStatus() == 1) {
                    project = currentProjects.get(0);
                }
            } else {
                project = currentProjects.get(0);
            }
            selectedProject = project;
        }

        if (projectWheel != null) {
            updateProjectWheel(projectSelectWay);
        }
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        // "syncFinish" refreshes and keeps the current selections. "updateCreditor" reloads
        // everything through DataLoadTask. The other keys listed in getSupportedKeys are received
        // without any action here.
        if ("syncFinish".equals(action)) {
            // 数据同步完成
            new RefreshDataTask().execute();
        } else if ("updateCreditor".equals(action)) {
            loadData();
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransactionTemplate", "deleteTransactionTemplate", "updateTransactionTemplate",
                "updateCreditor", "syncFinish"};
    }

    public final void updateHeaderUi(){
        // Borrow and repay share one creditor label, and lend and collect share the other.
        switch (loanType) {
            case SCENE_TAKE_LOAN:
                creditorLabelText.setText(getString(R.string.lend_common_res_id_53));
                break;
            case SCENE_RECEIVE_DEBT:
                creditorLabelText.setText(getString(R.string.lend_common_res_id_54));
                break;
            case SCENE_LEND_OUT:
                creditorLabelText.setText(getString(R.string.lend_common_res_id_54));
                break;
            case SCENE_PAY_BEBT:
                creditorLabelText.setText(getString(R.string.lend_common_res_id_53));
                break;

        }

        // In edit mode, or when a creditor was passed in, the creditor row is disabled and greyed.
        // This uses the creditor that initViewsAndAdapters looked up from creditorIdExtra.
        if(isEditTransaction() || creditorIdExtra != 0){
            int color = getResources().getColor(com.zenlanix.lib.base.R.color.text_color_minor);
            creditorLayout.setEnabled(false);
            creditorLabelText.setTextColor(color);
            creditorText.setTextColor(color);
            creditorText.setText(creditor.getName());
            askPayDebtInfoText.setTextColor(color);

        }
    }

    public final void showProjectInfo(ProjectVo project) {
        // Also updates selectedProject, so picks on the project wheel reach the saved record
        // through this method. An empty name shows a resource text instead.
        String text = project.getName();
        text = TextUtils.isEmpty(text) ? getString(R.string.lend_common_res_id_83) : text;
        selectedProject = project;
        projectNameText.setText(text);
    }

    /**
     * Sets the centre title from the mode and the scene. Edit and new mode each have their own
     * four titles.
     */
    public final void updateSaveHint(){
        if(isEditTransaction()){
            switch (loanType) {
                case SCENE_TAKE_LOAN:
                    setCenterTitle2(getString(R.string.lend_common_res_id_12));
                    break;
                case SCENE_LEND_OUT:
                    setCenterTitle2(getString(R.string.lend_common_res_id_13));
                    break;
                case SCENE_PAY_BEBT:
                    setCenterTitle2(getString(R.string.lend_common_res_id_55));
                    break;
                case SCENE_RECEIVE_DEBT:
                    setCenterTitle2(getString(R.string.LoanNewActivity_res_id_7));
                    break;
            }
        }else{
            switch (loanType) {
                case SCENE_TAKE_LOAN:
                    setCenterTitle2(getString(R.string.lend_common_res_id_56));
                    break;
                case SCENE_LEND_OUT:
                    setCenterTitle2(getString(R.string.LoanNewActivity_res_id_10));
                    break;
                case SCENE_PAY_BEBT:
                    setCenterTitle2(getString(R.string.lend_common_res_id_57));
                    break;
                case SCENE_RECEIVE_DEBT:
                    setCenterTitle2(getString(R.string.LoanNewActivity_res_id_11));
                    break;
            }
        }
    }
    public final void updateAccountLabels() {
        // When expanded, one label is shown and the active account text, the switch icon and the
        // in label are hidden. When collapsed, both labels and texts are shown. The active text is
        // the out side for take and collect and the in side for lend and repay, matching the wheel
        // showAccountWheel picks as slideWheel.
        if (accountSwitchExpanded) {
            switch (loanType) {
                case SCENE_TAKE_LOAN:
                    outAccountLabel.setText(getString(R.string.lend_common_res_id_68));
                    activeAccountView = transferOutAccountText;
                    transferInAccountText.setVisibility(View.VISIBLE);
                    break;
                case SCENE_LEND_OUT:
                    outAccountLabel.setText(getString(R.string.LoanNewActivity_res_id_31));
                    activeAccountView = transferInAccountText;
                    transferOutAccountText.setVisibility(View.VISIBLE);
                    break;
                case SCENE_PAY_BEBT:
                    outAccountLabel.setText(getString(R.string.lend_common_res_id_70));
                    activeAccountView = transferInAccountText;
                    transferOutAccountText.setVisibility(View.VISIBLE);
                    break;
                case SCENE_RECEIVE_DEBT:
                    outAccountLabel.setText(getString(R.string.lend_common_res_id_69));
                    activeAccountView = transferOutAccountText;
                    transferInAccountText.setVisibility(View.VISIBLE);
                    break;
            }
            // activeAccountView is set by the switch above only for the four scenes, so loanType
            // must hold one of them by the time this runs.
            activeAccountView.setVisibility(View.GONE);
            accountSwitchIcon.setVisibility(View.GONE);
            inAccountLabel.setVisibility(View.GONE);
        } else {
            switch (loanType) {
                case SCENE_TAKE_LOAN:
                    outAccountLabel.setText(getString(R.string.lend_common_res_id_71));
                    inAccountLabel.setText(getString(R.string.lend_common_res_id_72));
                    activeAccountView = transferOutAccountText;
                    transferInAccountText.setVisibility(View.VISIBLE);
                    break;
                case SCENE_LEND_OUT:
                    outAccountLabel.setText(getString(R.string.LoanNewActivity_res_id_36));
                    inAccountLabel.setText(getString(R.string.lend_common_res_id_73));
                    activeAccountView = transferInAccountText;
                    transferOutAccountText.setVisibility(View.VISIBLE);
                    break;
                case SCENE_PAY_BEBT:
                    outAccountLabel.setText(getString(R.string.lend_common_res_id_75));
                    inAccountLabel.setText(getString(R.string.lend_common_res_id_71));
                    activeAccountView = transferInAccountText;
                    transferOutAccountText.setVisibility(View.VISIBLE);
                    break;
                case SCENE_RECEIVE_DEBT:
                    outAccountLabel.setText(getString(R.string.lend_common_res_id_73));
                    inAccountLabel.setText(getString(R.string.lend_common_res_id_74));
                    activeAccountView = transferOutAccountText;
                    transferInAccountText.setVisibility(View.VISIBLE);
                    break;
            }
            activeAccountView.setVisibility(View.VISIBLE);
            accountSwitchIcon.setVisibility(View.VISIBLE);
            inAccountLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否隐藏面板控制栏
     */
    public final boolean shouldHidePanel(int position) {
        // Always false, so openPanel shows the control bar for every panel.
        return false;
    }

    public final void savePhoto(){
        new SavePhotoTask().execute();
    }

    public class SavePhotoTask extends AsyncBackgroundTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... unUse) {
            // Runs only for a new bitmap still marked for saving. A fresh jpg name is made, the
            // photo is marked changed, and the file is written to the current book's photo folder
            // once photoLock is open. Errors are logged, and the task returns null either way.
            if (photoHolder.hasBitmap() && photoHolder.isNeedSavePhotoToSd()) {
                photoName = PhotoFileManager.newJpgName();
                photoChanged = true;

                try {
                    photoLock.block();
                    AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                    File dest = PhotoFileManager.getInstance(accountBook).getBaseFile(photoName);
                    photoHolder.saveTo(getContentResolver(), dest);
                } catch (Exception e) {
                        LogHelper.error("", "trans", PAGE_TAG, e);
                }
            }
            return null;
        }
    }

    public final void updatePhotoButtons() {
        int sizeInPx = -1;
        if (photoHolder.hasBitmap()) {
            // Closing the lock makes a concurrent SavePhotoTask wait until the new thumbnail
            // drawable is in place.
            photoLock.close();

            if (photoDrawable != null) {
                // Detaching the old layered drawable means it can no longer invalidate the buttons
                // once it has been replaced.
                photoDrawable.setCallback(null);
            }
            photoDrawable = (LayerDrawable) getResources().getDrawable(com.zenlanix.lib.base.R.drawable.expense_photo);

            Drawable thumbnail = DrawableUtils.toDrawable(activity.getResources(), photoHolder.getBitmap());
            photoDrawable.setDrawableByLayerId(com.zenlanix.lib.base.R.id.expense_photo, thumbnail);
            pickPhotoButton.setBackgroundDrawable(photoDrawable);
            pickPhotoCostInButton.setBackgroundDrawable(photoDrawable);

            // Reopened on this path only; without a bitmap there is nothing for SavePhotoTask to
            // write, and it skips the wait entirely.
            photoLock.open();


            sizeInPx = ContextDimensionsKt.dipToPx(activity, 69);
        } else {
            pickPhotoButton.setBackgroundResource(R.drawable.expense_camera_btn);
            pickPhotoCostInButton.setBackgroundResource(R.drawable.expense_camera_btn);

            sizeInPx = ContextDimensionsKt.dipToPx(activity, 63);
        }

        // Both buttons are resized only when their width differs: 69 dp with a thumbnail and 63 dp
        // with the camera icon.
        ViewGroup.LayoutParams layoutParams = pickPhotoButton.getLayoutParams();
        if (layoutParams.width != sizeInPx && sizeInPx != -1) {
            layoutParams.width = sizeInPx;
            layoutParams.height = sizeInPx;
            pickPhotoButton.setLayoutParams(layoutParams);
        }

        layoutParams = pickPhotoCostInButton.getLayoutParams();
        if (layoutParams.width != sizeInPx && sizeInPx != -1) {
            layoutParams.width = sizeInPx;
            layoutParams.height = sizeInPx;
            pickPhotoCostInButton.setLayoutParams(layoutParams);
        }
    }

    public final void updateMemoVisibility() {
        if (AppPreferences.isNewMemoMode()) {
            memoEditText.setVisibility(View.GONE);
            memoText.setVisibility(View.VISIBLE);
        } else {
            memoEditText.setVisibility(View.VISIBLE);
            memoText.setVisibility(View.GONE);
        }
    }

    public final boolean isSameCurrency() {
        if (transferOutAccount != null && transferInAccount != null) {
            // Currency codes are compared ignoring case. If either side is missing, the result is
            // false, which routes saving and validation to the two-amount path.
            return transferOutAccount.getCurrencyType().equalsIgnoreCase(transferInAccount.getCurrencyType());
        } else {
            return false;
        }
    }

    /**
     * Both checks read transMode, so any value other than 1 or 2 counts as neither new nor edit.
     */
    public final boolean isNewTransaction() {
        return 1 == transMode;
    }

    public final boolean isEditTransaction() {
        return 2 == transMode;
    }

    /**
     * In edit mode this decides which side comes from the stored cost and which from
     * CostOutInTask.
     */
    public final boolean isCostType() {
        return transType == 3;
    }

    public final void updateAmountColors(int position) {
        // The side being edited gets one text color on its currency and amount and the other side
        // gets the second color; any other id changes nothing.
        if (position == R.id.transfer_amount_out_btn) {
            transferCostOutInLayout.setSelected(true);
            transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_new_bg);
            transferCurrencyOutButton.setTextColor(0xffa05001);
            transferAmountOutButton.setTextColor(0xffa05001);
            transferCurrencyInButton.setTextColor(0xff848484);
            transferAmountInButton.setTextColor(0xff848484);
        } else if (position == R.id.transfer_amount_in_btn) {
            transferCostOutInLayout.setSelected(false);
            transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_in_new_bg);
            transferCurrencyOutButton.setTextColor(0xff848484);
            transferAmountOutButton.setTextColor(0xff848484);
            transferCurrencyInButton.setTextColor(0xffa05001);
            transferAmountInButton.setTextColor(0xffa05001);
        }
    }

    /**
     * 根据位置 关闭指定的panel
     */
    public final void closePanel(int position) {
        // Finishing the keypad first writes the last typed digits into the amount button before
        // the panel goes away.
        if (digitPanel != null) {
            digitPanel.finishInput();
        }

        // The reset uses currentPanelId, which still names the panel being closed; position names
        // the next panel or the control that closed this one.
        resetPanelBackgrounds(position);

        panelControlLayout.setVisibility(View.GONE);
        // The slide-down animation plays only when the panel layout was still showing.
        if (panelLayout.getVisibility() != View.GONE) {
            panelLayout.setVisibility(View.GONE);
            panelLayout.startAnimation(slideDownAnim);
        }

        panelShown = false;

        transferCostLayout.setSelected(false);
        transferCostOutInLayout.setSelected(false);
        transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
    }

    /**
     * Same visibility rules as updateAccountViews, without touching the currency labels or photo
     * buttons; called after an edited record has loaded.
     */
    public final void updateCostLayout() {
        if (isSameCurrency()) {
            transferCostLayout.setVisibility(View.VISIBLE);
            transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
            transferCostOutInLayout.setVisibility(View.GONE);
        } else {
            transferCostLayout.setVisibility(View.GONE);
            transferCostLayout.setSelected(false);
            transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
            transferCostOutInLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置当前打开的面板对应条目的背景
     *
     * @param position 接下来要打开的面板id
     */
    public final void resetPanelBackgrounds(int position) {
        // Restores the pressed background of the row whose panel was open. The amount pair keeps
        // its background when the next panel is the other side of the pair. Closing the project or
        // creditor panel also hides the edit button.
        if (currentPanelId == R.id.transfer_btn) {
            transferDateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            transferProjectLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
        } else if (currentPanelId == R.id.transfer_date_ly) {
            transferDateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
        } else if (currentPanelId == R.id.transfer_project_ly) {
            transferProjectLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            // reset edit button
            editButton.setVisibility(View.GONE);
        } else if (currentPanelId == R.id.transfer_account_out_in_ly) {
            transferAccountLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
        } else if (currentPanelId == R.id.transfer_amount_out_btn || currentPanelId == R.id.transfer_amount_in_btn) {
            if (position != R.id.transfer_amount_out_btn && position != R.id.transfer_amount_in_btn) {
                transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
            }
        } else if (currentPanelId == R.id.creditor_ly) {
            creditorLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            // reset edit button
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 打开指定id的panel
     */
    public final void openPanel(int position) {

        // 根据position, 更新编辑按钮的显示隐藏
        if (position == R.id.creditor_ly) {
            // Only the creditor panel starts with the edit button. For the project panel this runs
            // after showProjectPanel, so it overrides the visibility updateProjectWheel set for
            // this opening.
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // 根据position, 更新该panel的背景图
        if (position == R.id.transfer_date_ly) {
            transferDateLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
            editButton.setVisibility(View.GONE);
        } else if (position == R.id.transfer_project_ly) {
            transferProjectLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
        } else if (position == R.id.transfer_account_out_in_ly) {
            transferAccountLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
        } else if (position == R.id.transfer_amount_btn) {
            transferCostLayout.setSelected(true);
        } else if (position == R.id.transfer_amount_out_btn || position == R.id.transfer_amount_in_btn) {
            updateAmountColors(position);
        } else if (position == R.id.creditor_ly) {
            creditorLayout.setBackgroundResource(com.zenlanix.lib.base.R.color.common_item_bg_pressed);
        }

        // When this flag is on, the edit button is hidden on every panel.
        if (CommonUtil.isFeatureEnabled()) {
            editButton.setVisibility(View.GONE);
        }

        // Wheel panels get a text "OK" button; the keypad and account panels get the arrow-style
        // button with no text.
        if (position == R.id.transfer_project_ly || position == R.id.transfer_date_ly
                || position == R.id.creditor_ly) {
            okButton.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_wheel_menu_btn);
            okButton.setText("OK");
        } else {
            okButton.setBackgroundResource(R.drawable.add_trans_tab_ok_arrow_btn);
            okButton.setText("");
        }

        if (shouldHidePanel(position)) {
            panelControlLayout.setVisibility(View.GONE);
        } else {
            panelControlLayout.setVisibility(View.VISIBLE);
        }
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.setAnimation(slideUpAnim);
        panelLayout.startAnimation(slideUpAnim);

        // Set last, so listeners reacting to panelShown see the panel as open only once it is
        // shown.
        panelShown = true;
    }

    /**
     * 如果panel是开着的, 关闭由position指定panel, 更改currentPanelId
     * 如果panel是关着的, 更改currentPanelId
     *
     * @param position 关闭的panel对应的position
     */
    public final void closePanelIfOpen(int position) {
        // currentPanelId is updated whether or not a panel was open; the memo field and
        // validateInput use this to record where focus went.
        if (panelShown) {
            closePanel(position);
        }

        currentPanelId = position;
    }

    /**
     * 切换到场景栏中右侧的场景
     */
    public final void switchToNextTabNav() {
        // Moves one tab to the right in bar order, take → repay → lend → collect. Collect has no
        // right neighbour, and switchToPrevTabNav mirrors this to the left.
        switch (loanType) {
            case SCENE_TAKE_LOAN:
                switchTab(SCENE_PAY_BEBT);
                break;
            case SCENE_PAY_BEBT:
                switchTab(SCENE_LEND_OUT);
                break;
            case SCENE_LEND_OUT:
                switchTab(SCENE_RECEIVE_DEBT);
                break;
        }
    }

    /**
     * 切换到场景栏中左侧的场景
     */
    public final void switchToPrevTabNav() {
        switch (loanType) {
            case SCENE_LEND_OUT:
                switchTab(SCENE_PAY_BEBT);
                break;
            case SCENE_PAY_BEBT:
                switchTab(SCENE_TAKE_LOAN);
                break;
            case SCENE_RECEIVE_DEBT:
                switchTab(SCENE_LEND_OUT);
                break;
        }
    }


    /**
     * 收起左右切换账户wheel view
     */
    public final void hideAccountWheel() {
        // Restores two-wheel mode. For lend and repay the out wheel gets weight 1, replacing the
        // 0.5 set at build time. slideWheel then animates from weight 0 to 1 over 250 ms while the
        // arrow rotates.
        accountSwitchExpanded = false;
        updateAccountLabels();
        if(loanType == SCENE_LEND_OUT || loanType == SCENE_PAY_BEBT){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            outAccountWheel.setLayoutParams(layoutParams);
        }

        accountSwitchArea.startAnimation(arrowRotateAnim);
        Animation anim = new SlideAnimation(0, 1, slideWheel);
        anim.setDuration(ANIM_INTERVAL);
        slideWheel.startAnimation(anim);
    }

    /**
     * 展开左右切换账户wheel view
     */
    public final void expandAccountSwitch() {
        // slideWheel shrinks from weight 1 to 0 so the other wheel takes the width. The first
        // time, before the guide has been shown, it runs for 550 ms; when it ends, the arrow
        // background changes and the guide is recorded as shown.
        accountSwitchExpanded = true;
        updateAccountLabels();
        accountSwitchArea.startAnimation(arrowRotateBackAnim);

        boolean shouldAnim = !PreferenceHelper.hasShownAccountSwitchGuide();
        Animation anim = new SlideAnimation(1, 0, slideWheel);
        anim.setDuration(shouldAnim ? 550l : ANIM_INTERVAL);

        anim.setAnimationListener(new AnimationEndListener(){
            @Override
            public void onAnimationEnd(Animation animation) {

                if(!PreferenceHelper.hasShownAccountSwitchGuide()){
                    accountSwitchArea.setBackgroundResource(R.drawable.loan_switch_account_arrow_btn);
                    PreferenceHelper.markAccountSwitchGuideShown();
                }
            }
        });

        slideWheel.startAnimation(anim);
    }

    // 新建时场景栏可见，则先交给手势处理左右滑动切换场景
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are checked only while a new record shows the scene bar. GestureDetector
        // reports true for an event only when onFling accepts it, so children still get the down
        // and move events of a swipe.
        boolean handled = false;
        if(isNewTransaction() && sceneLayout.getVisibility() == View.VISIBLE){
            handled = gestureDetector.onTouchEvent(ev);
        }
        if (handled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.debug(PAGE_TAG, "onActivityResult()");
        // Camera and gallery results fill photoHolder, refresh the buttons and save the file. The
        // camera result reads the temp-file uri set in launchCamera or createPhotoDialog.
        if (requestCode == REQUEST_PHOTO_CAPTURE) {
            if (resultCode == RESULT_OK) {
                TransPhotoHelper.pickPhotoFromCamera(photoHolder);
                updatePhotoButtons();
                savePhoto();
            }
        }else if (requestCode == REQUEST_PHOTO_PICK) {
            if (resultCode == RESULT_OK && data != null) {
                //获取图片的路径
                TransPhotoHelper.pickPhotoFromIntent(data,photoHolder);
                updatePhotoButtons();
                savePhoto();
            }
        } else if (requestCode == REQUEST_SHOW_MORE_INFO) {
            if (resultCode == RESULT_OK) {
                // From the photo edit screen: a deletion resets the holder and marks it deleted,
                // and SaveTransferTask later removes the file. A change takes the new name when
                // one is given and reloads the thumbnail from the book's photo folder.
                if (data.getBooleanExtra("isPhotoDeleted", false)) {
                    photoHolder.reset();
                    photoHolder.setPhotoDeleted(true);
                } else if (data.getBooleanExtra("isPhotoChanged", false)) {
                    String photoName = data.getStringExtra("photoName");
                    if (!TextUtils.isEmpty(photoName)) {
                        this.photoName = photoName;
                    }
                    photoChanged = true;
                    //重新加载缩略图
                    AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                    Uri source = Uri.parse("file://" + PhotoFileManager.getInstance(accountBook).getExistingBaseDir(this.photoName));
                    photoHolder.setUri(source);
                    Bitmap bitmap = ImageUtils.decodeSampledFromUri(1024, 2097152, photoHolder.getUri(), getContentResolver());
                    photoHolder.setBitmap(bitmap);
                }
                updatePhotoButtons();
            }
        } else if (requestCode == REQUEST_SHOW_MEMO_EDIT) {
            if (resultCode == RESULT_OK) {
                // Stores the edited memo and writes it into both memo views.
                memo = data.getStringExtra("memo");
                updateMemoVisibility();
                setMemo(memo);
            }
        } else if(requestCode == 5){
            if(resultCode == RESULT_OK){
                loadData();
            }
        }  else {
            // Project and creditor edits share request code 13, so the panel recorded in
            // onEditPanelClick picks the branch. With no data the id stays -1, which makes
            // applyProject or applyCreditor re-fetch the current selection.
            if (clickedPanelId == R.id.transfer_project_ly) {
                LogHelper.debug(PAGE_TAG, "mClickEditBtnOnWhichPanel == R.id.transfer_project_ly");
                if (requestCode == REQUEST_EDIT_PROJECT) {
                    LogHelper.debug(PAGE_TAG, "requestCode == SettingProjectActivity.REQUEST_SELECT_PROJECT_CODE");
                    long pid = -1;
                    if (data != null) {
                        pid = data.getLongExtra("id", -1);
                    }
                    LogHelper.debug(PAGE_TAG, "onActivityResult for edit income project, id: " + pid);
                    // 进行项目列表的更新之后, 应用自定义项目, 更新ui
                    loadProjects();
                    // The projects are reloaded first, so a project created in the editor can be
                    // found by id.
                    applyProject(pid);
                }
            } else if (clickedPanelId == R.id.creditor_ly) {
                LogHelper.debug(PAGE_TAG, "mClickEditBtnOnWhichPanel == R.id.creditor_ly");
                if (requestCode == REQUEST_EDIT_CORPORATION) {
                    long id = -1;
                    if (data != null) {
                        id = data.getLongExtra("id", -1);
                    }
                    LogHelper.debug(PAGE_TAG, "onActivityResult for edit creditor, id: " + id);
                    loadCreditors();
                    applyCreditor(id);
                }
            }
        }
        // Called for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the photo uri and the pending-save flag are kept, so a camera capture can be
        // recovered when the activity is recreated.
        outState.putParcelable("mPhotoUri",photoHolder.getUri());
        outState.putBoolean("mNeedSavePhotoToSd",photoHolder.isNeedSavePhotoToSd());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(photoHolder == null){
            photoHolder = new BitmapHolder2();
        }

        photoHolder.setUri((Uri)savedInstanceState.getParcelable("mPhotoUri"));
        // A restored uri with no bitmap is loaded again from the camera output and saved.
        if (photoHolder.getUri() != null && !photoHolder.hasBitmap()) {
            TransPhotoHelper.pickPhotoFromCamera(photoHolder);
            savePhoto();
        }
        photoHolder.setNeedSavePhotoToSd(savedInstanceState.getBoolean("mNeedSavePhotoToSd"));

        updatePhotoButtons();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case MESSAGE_SHOW_PHOTO_DIALOG:
                // Channels configured for camera only get a one-option dialog; all others get the
                // camera-or-gallery picker.
                if (ChannelConfig.isCameraOnly()) {
                    return createAccountDialog();
                }
                return createPhotoDialog();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * 创建只能拍照的对话框
     */
    public final Dialog createAccountDialog() {
        // One item; picking index 0 opens the camera, and any other index does nothing.
        String[] itemClassify = new String[]{getString(R.string.lend_common_res_id_76)};
        String title = getString(R.string.lend_common_res_id_77);
        AlertDialog2.Builder2 builder =
                new AlertDialog2.Builder2(activity);
        builder.setTitle2(title);
        builder.setItems(itemClassify, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        launchCamera();
                        break;
                    default:
                        break;
                }

            }
        });
        return builder.create();
    }

    /**
     * 创建相机、相册选择的对话框
     */
    public final Dialog createPhotoDialog() {
        // The holder is reset and pointed at the temp file when the dialog is built, so a camera
        // result can be read from there. requestPhotoPermission removes the dialog in new mode so
        // this runs again.
        File tempFile = PhotoFileManager.getTempFile();
        Uri photoUri = Uri.fromFile(tempFile);

        ImagePicker picker = ImagePicker.builder(this).setCameraOutput(this, tempFile).build();
        photoHolder.reset();
        photoHolder.setUri(photoUri);
        return picker.createDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a panel open clicks OK, which closes the panel instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && panelShown) {
            okButton.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the held photo before the activity is torn down.
        photoHolder.reset();
        super.onDestroy();
    }

    public final void setMemo(String memo) {
        // Writes both memo views so the text survives a switch of memo mode; getMemoText reads the
        // one the current mode shows.
        memoText.setText(memo);
        memoEditText.setText(memo);
    }

    public final String getMemoText() {
        if (AppPreferences.isNewMemoMode()) {
            return memoText.getText().toString();
        }
        return memoEditText.getText().toString();
    }

    public final void updateMemoForCreditorText(){
        // For new records with a creditor, the memo is rebuilt only when it is empty or starts
        // with one of the four automatic prefixes, so text the user wrote is kept. Example: a
        // take-loan memo of prefix 64 plus creditor X becomes prefix 65 plus creditor Y after
        // switching to repay and picking Y.
        if(isNewTransaction() && creditor != null){
            memo = getMemoText();
            if(TextUtils.isEmpty(memo) || memo.startsWith(getString(R.string.lend_common_res_id_64)) || memo.startsWith(getString(R.string.lend_common_res_id_65)) || memo.startsWith(getString(R.string.lend_common_res_id_66)) || memo.startsWith(getString(R.string.lend_common_res_id_67))){
                switch(loanType){
                    case SCENE_TAKE_LOAN:
                        memo = getString(R.string.lend_common_res_id_64) + creditor.getName();
                        break;
                    case SCENE_PAY_BEBT:
                        memo = getString(R.string.lend_common_res_id_65) + creditor.getName();
                        break;
                    case SCENE_LEND_OUT:
                        memo = getString(R.string.lend_common_res_id_66) + creditor.getName();
                        break;
                    case SCENE_RECEIVE_DEBT:
                        memo = getString(R.string.lend_common_res_id_67) + creditor.getName();
                        break;
                }
                setMemo(memo);
            }
        }
    }

    public final void loadTransactionForEdit(){
        if(isEditTransaction()){

            //获得借贷主交易id
            transactionId = getIntent().getLongExtra("id", 0);
            // An id of 0 means there is nothing to edit, so a message is shown and the screen
            // closes without loading anything.
            if (transactionId == 0) {
                ToastUtils.show(getString(R.string.lend_common_res_id_61));
                finish();
                return;
            }

            // Loaded on the main thread; amount, photo, accounts, date, project, memo and type are
            // copied into the fields before the layout is updated.
            TransactionVo text = ServiceRegistry.getDefault().getTransactionService().findTransactionById(transactionId);
            transAmount = text.getCost();
            photoName = text.getPhotoName();

            transferOutAccount = text.getAccount();
            transferInAccount = text.getToAccount();

            if(transferOutAccount != null){
                transferOutAccountText.setText(transferOutAccount.getNameAndCurrencyType());
            }
            if(transferInAccount != null){
                transferInAccountText.setText(transferInAccount.getNameAndCurrencyType());
            }

            transDate = text.getTradeTime();
            // Edit mode always shows the time of day, whatever the transaction-time preference
            // says.
            transferDateText.setText(DateUtil.formatDateTimeMinute(transDate));

            selectedProject = text.getProject();
            // A missing or invalid project is replaced by the default project, which also sits at
            // index 0 of allProjects.
            if (selectedProject == null || !selectedProject.isValid()) {
                //查询不到或无效时，指定为无类型项目
                selectedProject = ProjectVo.createTypeOneDefault();
            }

            memo = text.getMemo();
            setMemo(memo);
            transType = text.getType();

            // Same currency puts the stored cost into the single button. Otherwise the cost fills
            // one side according to isCostType, and CostOutInTask looks up the related transaction
            // to fill the other side.
            if(isSameCurrency()){
                transferAmountButton.setText(MoneyFormatUtil.formatTwoDecimal(transAmount));
            }else{
                if (isCostType()) {
                    transferOutAmount = text.getCost();
                }else{
                    transferInAmount = text.getCost();
                }
                startCostOutInTask(text.getRelation());
            }
            if (!TextUtils.isEmpty(photoName)) {
                //如果sd卡无效，则不重新加载原来的附图
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                    ToastUtils.show(getString(R.string.lend_common_res_id_62));
                } else {
                    AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                    Uri source = Uri.parse("file://" + PhotoFileManager.getInstance(accountBook).getExistingBaseDir(photoName));
                    photoHolder.setUri(source);
                    Bitmap bitmap = ImageUtils.decodeSampledFromUri(1024, 2097152, photoHolder.getUri(), getContentResolver());
                    photoHolder.setBitmap(bitmap);

                    updatePhotoButtons();
                }
            }
            // Run last, after the accounts are known, so the matching amount row is the one shown.
            updateCostLayout();
        }
    }
    public final void onEditPanelClick(){
        // Records the open panel, so the shared request code can be resolved in onActivityResult.
        // Other panels do nothing here.
        clickedPanelId = currentPanelId;
        if(clickedPanelId == R.id.transfer_project_ly){
            TransActivityNavHelper.startMemberOrProjectSelector(activity, true, 1, REQUEST_EDIT_PROJECT);
        }else if(clickedPanelId == R.id.creditor_ly){
            // Opens the loan main screen in creditor-selection mode; the picked id comes back as
            // the "id" extra.
            Intent intent = new Intent(activity, LoanMainActivity.class);
            intent.putExtra("targetFor", 5);
            intent.putExtra("selectCreditor", true);
            startActivityForResult(intent, REQUEST_EDIT_CORPORATION);
        }
    }
    public final void startCostOutInTask(String relation){
        new CostOutInTask().execute(relation);
    }

    public final void launchCamera(){
        // 打开默认的相机
        File tempFile = PhotoFileManager.getTempFile();
        // The holder is reset and given the temp file's uri before the camera starts, so the
        // capture result reads that file.
        photoHolder.reset();
        photoHolder.setUri(Uri.fromFile(tempFile));
        new CameraCaptureHelper(this, tempFile).execute();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each scene tab also sets the keypad's clear flag, so the next digit entry replaces the
        // current amount.
        if (id == R.id.loan_borrow_tv) {//借入
            switchTab(SCENE_TAKE_LOAN);
            setClearDigitInput(true);
        } else if (id == R.id.loan_pay_debt_tv) {//还款
            switchTab(SCENE_PAY_BEBT);
            setClearDigitInput(true);
        } else if (id == R.id.loan_lend_ly) {//借出
            switchTab(SCENE_LEND_OUT);
            setClearDigitInput(true);
        } else if (id == R.id.loan_ask_debt_tv) {//收款
            switchTab(SCENE_RECEIVE_DEBT);
            setClearDigitInput(true);
        } else if (id == R.id.creditor_ly) {//债权人
            // With no creditors the settings editor opens instead of an empty wheel.
            if(creditorAdapter != null){
                if(creditorAdapter.getCount() > 0){
                    openCreditorPanel(R.id.creditor_ly);
                }else{
                    Intent intent = TransActivityNavHelper.createSettingEditIntent(activity, 7);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.pick_photo_btn || id == R.id.pick_photo_cost_in_btn) {
            requestPhotoPermission();
        } else if (id == R.id.transfer_save_btn) {
            // Both save buttons pass the same position; only the saveAndNew flag tells them apart.
            save(R.id.transfer_save_btn, false);
        } else if (id == R.id.transfer_save_and_new_btn) {
            save(R.id.transfer_save_btn, true);
        } else if (id == R.id.tab_edit_btn || id == R.id.tab_edit_with_lbs_btn) {
            onEditPanelClick();
        } else if (id == R.id.tab_ok_btn) {
            closePanel(R.id.tab_ok_btn);
        } else if (id == R.id.tab_ok_with_lbs_btn) {
            closePanel(R.id.tab_ok_with_lbs_btn);
        } else if (id == R.id.transfer_account_out_in_ly) { // 转账账户
            // The account panel cannot open until DataLoadTask has built the scene's lists.
            if (outAccounts == null || inAccounts == null) {
                return;
            }
            onTransferAccountClick();
        } else if (id == R.id.transfer_amount_btn //转账金额（同币种）
                || id == R.id.transfer_amount_out_btn //转账金额（转出金额）
                || id == R.id.transfer_amount_in_btn) { //转账金额（转入金额）
            openAmountPanel((Button)view);
        } else if (id == R.id.transfer_date_ly) {//日期
            openDatePanel(R.id.transfer_date_ly);
        } else if (id == R.id.transfer_project_ly) { // 项目
            // The project panel opens only when the adapter has entries.
            if(projectAdapter.getCount() != 0){
                openProjectPanel(R.id.transfer_project_ly);
            }
        } else if (id == R.id.transfer_memo_et) {
            // 如果面板是打开的，先关闭
            closePanelIfOpen(R.id.transfer_memo_et);
        } else if (id == R.id.transfer_memo_tv) { // 备注信息
            // 如果当前转账信息没选完整，不允许填写备注
            if (transferOutAccount == null || transferInAccount == null) {
                return;
            }

            // The memo editor shows the pair as "out>in", for example "Cash>Bank", so both
            // accounts must be chosen first.
            String accountPair = transferOutAccount.getName() + ">" + transferInAccount.getName();
            Intent intent = new Intent(activity, TransactionMemoEditActivity.class);
            intent.putExtra("leftInfo", accountPair);
            intent.putExtra("memo", memo);

            if (isNewTransaction()) {
                intent.putExtra("mIsAddTransMode", true);
            } else {
                intent.putExtra("mIsAddTransMode", false);
            }
            startActivityForResult(intent, REQUEST_SHOW_MEMO_EDIT);
        } else if (id == R.id.loan_center_switch_whell_view_iv && slideWheel != null) {
            // 转账账户(转入账户, 转出账户)的wheel view部分的向右向左的点击图标
            if (accountSwitchExpanded) {
                hideAccountWheel();
            } else {
                expandAccountSwitch();
            }
        }
    }

    @Override
    public void onChanged(WheelView view, int oldValue, int newValue) {
        int id = view.getId();
        // Out and in wheel changes re-run updateAccountViews, which may swap between single and
        // pair amount rows. A project pick reads currentProjects, the list the wheel shows, and a
        // creditor pick also refreshes the automatic memo.
        if (id == R.id.out_account_wv) {
            updateAccountViews(outAccountAdapter.getItem(newValue), transferInAccount);
        } else if (id == R.id.in_account_wv) {
            updateAccountViews(transferOutAccount, inAccountAdapter.getItem(newValue));
        } else if (id == R.id.project_wv) {
            showProjectInfo(currentProjects.get(newValue));
        } else if (id == R.id.project_select_way_wv) {
            // Rebuilds the project wheel only when the way actually changes.
            if (projectSelectWay != newValue) {
                projectSelectWay = newValue;
                updateProjectWheel(newValue);
            }
        } else if (id == R.id.corp_wv) {
            showCreditorInfo(creditors.get(newValue));
            updateMemoForCreditorText();
        }
    }

    public final void requestPhotoPermission() {
        StoragePermissions.requestStoragePermission(this, new StringArrayCallback() {
            @Override
            public void onSucceed(@NonNull String[] strings) {
                // On permission grant: without an SD card a message shows. A photo that has been
                // loaded and named opens the photo edit screen. Otherwise the picker dialog opens,
                // unless the storage check shows a warning first. A denial is ignored.
                if (!CropPaths.isSdCardAvailable()) {
                    ToastUtils.show(LoanNewActivity.this.getString(R.string.lend_common_res_id_82));
                } else if (photoHolder.hasBitmap() && !TextUtils.isEmpty(photoName)) {//如果已拍照，并已保存
                    Intent intent = new Intent(activity, TransactionPhotoEditActivity.class);
                    intent.putExtra("photoName", photoName);
                    startActivityForResult(intent, REQUEST_SHOW_MORE_INFO);
                } else {
                    if (ExternalStorageUtil.showStorageWarningIfInsufficient(activity)) {
                        return;
                    }

                    if(isNewTransaction()){
                        removeDialog(MESSAGE_SHOW_PHOTO_DIALOG);
                    }
                    showDialog(MESSAGE_SHOW_PHOTO_DIALOG);
                }
            }

            @Override
            public void onFailed(@NonNull String[] strings) {

            }
        });
    }

    public final void showCorpWheel(){
        // Cached under POSITION_OF_PROJECT_LY + 1 (5). It is built once and positioned on the
        // current creditor, or on entry 0 if that creditor is not in the list.
        LinearLayout panel = (LinearLayout) panelCache.get(POSITION_OF_PROJECT_LY + 1);
        if(panel == null){
            panel = (LinearLayout)getLayoutInflater().inflate(R.layout.add_trans_wheelview_corp, null);
            creditorWheel = (WheelView)panel.findViewById(R.id.corp_wv);
            creditorWheel.addChangingListener(this);
            creditorWheel.setViewAdapter(creditorAdapter);
            int index = creditors.indexOf(creditor);
            if (index == -1) {
                index = 0;
            }
            creditorWheel.setCurrentItem(index);
            panelCache.put(POSITION_OF_PROJECT_LY + 1, panel);
        }
        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(panel, panelLayoutParams);
    }
    /**
     * 打开债权人面板
     */
    public final void openCreditorPanel(int id) {
        hideKeyboard();

        // Toggle pattern shared by the date, project, amount and account panels: an open panel is
        // closed first, and a new one opens only if a different row was tapped. Tapping the same
        // row again just closes it. Example: date open, tap project → date closes and project
        // opens; tap project again → it closes.
        if (panelShown) {
            closePanel(id);
            if (currentPanelId != id) {
                showCorpWheel();
                openPanel(id);
            } else {
                creditorLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            }
        } else {
            showCorpWheel();
            openPanel(id);
        }

        currentPanelId = id;
    }

    /**
     * 打开日期面板
     */
    public final void openDatePanel(int id) {
        hideKeyboard();

        // Same toggle as the creditor panel, with the date row's background restored when the same
        // row closes its own panel.
        if (panelShown) {
            closePanel(id);
            if (currentPanelId != id) {
                showDatePicker();
                openPanel(id);
            } else {
                transferDateLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            }
        } else {
            showDatePicker();
            openPanel(id);
        }

        currentPanelId = id;
    }

    /**
     * 打开金额输入面板
     */
    public final void openAmountPanel(Button button) {
        int id = button.getId();

        hideKeyboard();
        // Same toggle, keyed by the button id, so moving between the single, out and in amounts
        // reopens the keypad on the new button.
        if (panelShown) {
            closePanel(id);
            if (currentPanelId != id) {
                showDigitPanel(button);
                openPanel(id);
            }
        } else {
            showDigitPanel(button);

            openPanel(id);
        }

        currentPanelId = button.getId();
    }

    /**
     * show date picker
     */
    public final void showDatePicker() {
        // Layout of the date picker
        WheelDatePicker picker = (WheelDatePicker) panelCache.get(POSITION_OF_TRANSFER_DATE_LY);
        // Built once, from transDate as it is at the first opening. Later changes reach transDate
        // only through DatePickedListener.
        if (picker == null) {
            picker = new WheelDatePicker(this, AppPreferences.isTransTimeEnabled());
            DatePartsUtils.DateFields dateFields = DatePartsUtils.split(transDate);
            picker.setDate(dateFields.getYear(), dateFields.getMonth(),
                    dateFields.getDay(), dateFields.getHour(),
                    dateFields.getMinute(), dateFields.getSecond(),
                    dateFields.getMillisecond(), new DatePickedListener());
            panelCache.put(POSITION_OF_TRANSFER_DATE_LY, picker);
        }

        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(picker, panelLayoutParams);
    }

    /**
     * date picked listener
     */
    public class DatePickedListener implements WheelDatePicker.OnDateChangedListener {
        @Override
        public void onDateChanged(WheelDatePicker picker, int year, int monthOfYear,
                int dayOfMonth, int hourOfDay, int minute, int second, int millis) {
            LogHelper.debug(PAGE_TAG, year + "年 " +
                    (monthOfYear + 1) + "月  " +
                    dayOfMonth + "日" +
                    hourOfDay + "时" +
                    minute + "分" +
                    second + "秒" +
                    millis + "毫秒");
            // Merges the picked parts into transDate and refreshes the date text in the same
            // format initViewsAndAdapters used. monthOfYear is zero-based, which is why the log
            // adds one.
            transDate = DatePartsUtils.merge(transDate, year, monthOfYear, dayOfMonth,
                    hourOfDay, minute, second, millis);
            if (AppPreferences.isTransTimeEnabled()) {
                transferDateText.setText(DateUtil.formatDateTimeMinute(transDate));
            } else {
                transferDateText.setText(DateUtil.formatDate(transDate));
            }

        }
    }

    /**
     * 打开项目面板
     */
    public final void openProjectPanel(int id) {
        // hide the keyboard for input transfer memo
        hideKeyboard();

        // Same toggle as the other panels, restoring the project row's background when it closes
        // itself.
        if (panelShown) {
            closePanel(id);
            if (currentPanelId != id) {
                showProjectPanel();
                openPanel(id);
            } else {
                transferProjectLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
            }
        } else {
            showProjectPanel();
            openPanel(id);
        }

        currentPanelId = id;
    }

    /**
     * 左右切换账户(转入账户, 转出账户)的wheel view部分, 进行对象生成以及点击监听器的设置
     */
    @SuppressLint("InflateParams")
    public final void showAccountWheel() {
        View panel = panelCache.get(POSITION_OF_ACCOUNT_IN_OUT_LY);
        if (panel == null) {
            panel = LayoutInflater.from(this).inflate(R.layout.transfer_wheelview_account_for_loan_center, null);
            outAccountWheel = (WheelView) panel.findViewById(R.id.out_account_wv);
            inAccountWheel = (WheelView) panel.findViewById(R.id.in_account_wv);
            accountSwitchArea = panel.findViewById(R.id.loan_center_switch_whell_view_iv);
            panelCache.put(POSITION_OF_ACCOUNT_IN_OUT_LY, panel);

            outAccountWheel.addChangingListener(this);
            inAccountWheel.addChangingListener(this);
            accountSwitchArea.setOnClickListener(this);

            // 设置wheel view的weight, 并且确定slideWheel是哪一个wheel view
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.5f;
            outAccountWheel.setLayoutParams(layoutParams);

            switch (loanType) {
                case SCENE_TAKE_LOAN://借入
                    slideWheel = outAccountWheel;
                    break;
                case SCENE_LEND_OUT://借出
                case SCENE_PAY_BEBT://还款
                    slideWheel = inAccountWheel;
                    break;
                case SCENE_RECEIVE_DEBT://收款
                    slideWheel = outAccountWheel;
                    break;
            }
            activeAccountView.setVisibility(View.VISIBLE);
            slideWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            // Before the guide has been shown, both wheels get weight 1. Once the panel's slide-up
            // ends, the arrow is highlighted and clicked after 200 ms, which runs
            // expandAccountSwitch, and the listener is removed so this happens once.
            if(!PreferenceHelper.hasShownAccountSwitchGuide()){
                outAccountWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                inAccountWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

                accountSwitchExpanded = false;
                slideUpAnim.setAnimationListener(new AnimationEndListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        accountSwitchArea.setBackgroundResource(R.drawable.loan_center_arrow_pressed);
                        themeHelper.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                accountSwitchArea.performClick();
                                slideUpAnim.setAnimationListener(null);
                            }
                        }, 200l);
                    }

                });

            }
        }

        // Runs on every opening so the wheels show the current scene's lists and selections.
        refreashAccountAdapters();
        panelWheelContainer.removeAllViews();
        panelWheelContainer.addView(panel, panelLayoutParams);
    }

    /**
     * load animation for slide up and slide down
     */
    public final void loadAnimations() {
        // Loaded once in onCreate; openPanel, closePanel and the account switch reuse the same
        // instances.
        slideUpAnim = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_up_in);
        slideDownAnim = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_down_out);
        arrowRotateAnim = AnimationUtils.loadAnimation(this, R.anim.loan_toggle_arrow_rotate);
        arrowRotateBackAnim = AnimationUtils.loadAnimation(this, R.anim.loan_toggle_arrow_rotate_back);
    }

    // 点击上部的转账账户区域
    public final void onTransferAccountClick() {
        // Same toggle as the other panels, for the account row.
        int id = R.id.transfer_account_out_in_ly;

        hideKeyboard();
        if (panelShown) {
            closePanel(id);
            if (currentPanelId != id) {
                showAccountWheel();
                openPanel(id);
            }
        } else {
            showAccountWheel();
            openPanel(id);
        }

        currentPanelId = id;
    }

    public final void updateAccountViews(AccountVo transferOutAccount, AccountVo transferInAccount) {
        // Does nothing while either side is null, which keeps the labels unchanged until the lists
        // have loaded.
        if (transferOutAccount == null || transferInAccount == null) {
            return;
        }
        this.transferOutAccount = transferOutAccount;
        this.transferInAccount = transferInAccount;

        transferOutAccountText.setText(transferOutAccount.getNameAndCurrencyType());
        transferInAccountText.setText(transferInAccount.getNameAndCurrencyType());

        String sourceCurrency = transferOutAccount.getCurrencyType();
        // Matching currencies, or a null out currency, show the single amount row and the main
        // photo button. Differing ones show the out/in pair with both currency labels and the
        // second photo button. Example: CNY to CNY gives the single row; CNY to USD gives the
        // pair.
        if (sourceCurrency == null || sourceCurrency.equals(transferInAccount.getCurrencyType())) {
            //同币种，没有汇率
            transferCostLayout.setVisibility(View.VISIBLE);
            transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
            transferCostOutInLayout.setVisibility(View.GONE);

            transferCurrencyButton.setText(sourceCurrency);

            pickPhotoButton.setVisibility(View.VISIBLE);
            pickPhotoCostInButton.setVisibility(View.GONE);
        } else {
            //币种不同，有汇率
            transferCostLayout.setVisibility(View.GONE);
            transferCostLayout.setSelected(false);
            transferCostOutInLayout.setBackgroundResource(R.drawable.transfer_cost_out_in_new_bg);
            transferCostOutInLayout.setVisibility(View.VISIBLE);

            transferCurrencyOutButton.setText(sourceCurrency);
            transferCurrencyInButton.setText(transferInAccount.getCurrencyType());

            pickPhotoButton.setVisibility(View.GONE);
            pickPhotoCostInButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setClearDigitInput(boolean isClear){
        // Only true has an effect; false leaves the keypad's flag as it is.
        if (isClear) {
            digitPanel.setClearDigitInput(true);
        }
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the memo field is the active input target.
        if (inputMethodManager.isActive(memoEditText)) {
            inputMethodManager.hideSoftInputFromWindow(memoEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            LogHelper.debug("LoanNewActivity", getString(R.string.LoanNewActivity_res_id_64));
        }
    }

    public class CostOutInTask extends AsyncBackgroundTask<String, Void, Void>{
        @Override
        public Void doInBackground(String... params) {
            TransactionQuery transactionService = ServiceRegistry.getDefault().getTransactionService();
            TransactionVo transaction;
            // Uses the relation string from the edited record. The cost type looks it up by key
            // and any other type by number, and the found cost fills the side
            // loadTransactionForEdit left empty. If nothing is found, that side keeps its earlier
            // value.
            if(isCostType()){
                transaction = transactionService.findTransactionByKey(params[0]);
            }else{
                transaction = transactionService.findTransactionByNumber(params[0]);
            }
            if(null != transaction){
                if (isCostType()) {
                    transferInAmount = transaction.getCost();
                }else{
                    transferOutAmount = transaction.getCost();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Writes both sides, including the one loadTransactionForEdit filled from the main
            // record.
            transferAmountOutButton.setText(MoneyFormatUtil.formatTwoDecimal(transferOutAmount));
            transferAmountInButton.setText(MoneyFormatUtil.formatTwoDecimal(transferInAmount));
        }
    }

    public final boolean validateInput(int position) {
        // Checks in this order: creditor chosen, both accounts present, different account ids,
        // non-zero account ids, amount text present, and amount text parseable. The creditor and
        // missing-account failures return before closePanelIfOpen, so the open panel stays up.
        if (creditorId == 0) {
            if (creditors != null && !creditors.isEmpty()) {
                ToastUtils.show(getString(R.string.LoanNewActivity_res_id_57));
            } else {
                ToastUtils.show(getString(R.string.LoanNewActivity_res_id_56));
            }
            return false;
        }

        if(transferOutAccount == null || transferInAccount == null){
            return false;
        }

        // Closes the panel before the id checks and the reading of amount text.
        closePanelIfOpen(position);

        // 验证转入、转出账户是否为同一个
        if (transferOutAccount.getId() == transferInAccount.getId()) {
            ToastUtils.show(getString(R.string.lend_common_res_id_87));
            return false;
        }

        if (transferOutAccount.getId() == 0) {
            ToastUtils.show(getString(R.string.lend_common_res_id_88));
            return false;
        }

        if (transferInAccount.getId() == 0) {
            ToastUtils.show(getString(R.string.lend_common_res_id_89));
            return false;
        }

        // Finishing the keypad flushes pending input into the buttons before their text is read.
        if(digitPanel != null) {
            digitPanel.finishInput();
        }

        String costText = transferAmountButton.getText().toString();
        String costOutText = transferAmountOutButton.getText().toString();
        String costInText = transferAmountInButton.getText().toString();

        // Only the rows in use are checked: the single amount when currencies match, otherwise
        // both out and in.
        if (isSameCurrency()) {
            if (TextUtils.isEmpty(costText)) {
                ToastUtils.show(getString(R.string.lend_common_res_id_90));
                return false;
            }
        } else {
            if (TextUtils.isEmpty(costOutText) || TextUtils.isEmpty(costInText)) {
                ToastUtils.show(getString(R.string.lend_common_res_id_90));
                return false;
            }
        }

        boolean isError = false;
        try {
            // Parses the button text into the amount fields, for example "12.50" becomes 12.5. Any
            // parse error is logged and reported with a message.
            if (isSameCurrency()) {
                transAmount = Double.parseDouble(costText);
            }else{
                transferOutAmount = Double.parseDouble(costOutText);
                transferInAmount = Double.parseDouble(costInText);
            }
        } catch (Exception e) {
            LogHelper.error("", "trans", PAGE_TAG, e);
            isError = true;
        }

        if (isError) {
            ToastUtils.show(getString(R.string.lend_common_res_id_91));
            return false;
        }

        return true;
    }

    public final void save(int position, boolean saveAndNew) {
        // Disables the menu and buttons so a second tap cannot start another save. They are
        // re-enabled here on validation failure, or by SaveTransferTask when it finishes.
        setMenuVisible(false);
        saveButton.setEnabled(false);
        if (isNewTransaction()) {
            saveAndNewButton.setEnabled(false);
        }
        if (!validateInput(position)) {
            setMenuVisible(true);
            saveButton.setEnabled(true);
            if (isNewTransaction()) {
                saveAndNewButton.setEnabled(true);
            }
            return;
        }
        // The memo is read from the visible view now, since buildTransferVo runs in the background
        // and uses the field.
        memo = getMemoText();
        saveTransfer(saveAndNew);
    }

    public final void saveTransfer(boolean saveAndNew) {
        new SaveTransferTask().execute(saveAndNew);
    }

    /**
     * 保存后继续新建时重置界面
     */
    public final void resetForNewTransaction() {
        // Clears the photo, amounts, memo and id and switches to new mode, keeping scene,
        // accounts, creditor, project and date. The keypad then opens on whichever amount row is
        // visible.
        photoName = "";
        photoChanged = false;
        if (digitPanel != null) {
            digitPanel.reset();
        }
        photoHolder.reset();
        updatePhotoButtons();
        transactionId = 0;
        transMode = 1;
        transAmount = 0;
        transferOutAmount = 0;
        transferInAmount = 0;
        memo = "";
        // A zero amount is written as the literal "0.00"; the out and in buttons go through the
        // formatter.
        transferAmountButton.setText(transAmount == 0.0 ? "0.00" : MoneyFormatUtil.formatTwoDecimal(transAmount));
        transferAmountOutButton.setText(MoneyFormatUtil.formatTwoDecimal(transferOutAmount));
        transferAmountInButton.setText(MoneyFormatUtil.formatTwoDecimal(transferInAmount));
        setMemo(memo);
        if (transferCostLayout.getVisibility() == View.VISIBLE) {
            transferAmountButton.performClick();
        } else {
            transferAmountOutButton.performClick();
        }
    }

    public class SaveTransferTask extends AsyncBackgroundTask<Boolean, Void, Boolean> {
        public String errorMessage;
        public ProgressDialog2 progressDialog = null;
        public boolean saveAndNew = false;

        @Override
        public void onPreExecute() {
            Context context = LoanNewActivity.this;
            // Shows the progress dialog before the background work starts; onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog2.createWithMessage(context, context.getString(R.string.lend_common_res_id_92));
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            boolean success = false;
            saveAndNew = params[0];
            // A photo marked deleted has its file removed and its name cleared before the record
            // is built, so the saved record carries no photo.
            if (photoHolder.isPhotoDeleted()) {
                File file = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentBook()).getBaseFile(photoName);
                if (file.exists()) {
                    file.delete();
                }
                photoName = "";
                photoChanged = false;
            }
            BookManager.TransactionService loanService = BookManager.getDefault().getTransactionService();
            try {
                if (isNewTransaction()) {
                    // For new records, repaying and collecting are saved through copyTransaction
                    // together with mainTransactionId, while borrowing and lending are saved
                    // through addTransaction.
                    if (loanType != SCENE_TAKE_LOAN && loanType != SCENE_LEND_OUT) {
                        loanService.copyTransaction(mainTransactionId, creditorId, buildTransferVo(),
                                loanType, CommonUtil.getAppName());
                    } else {
                        loanService.addTransaction(creditorId, buildTransferVo(), loanType, CommonUtil.getAppName());
                    }
                } else if (isEditTransaction()) {
                    loanService.removeTransactions(buildTransferVo(), loanType);
                }
                success = true;
            } catch (AclPermissionException e) {
                errorMessage = e.getMessage();
            } catch (Exception e) {
                LogHelper.error("", "trans", PAGE_TAG, e);
            }
            // Recent projects, last-used account and the first-loan flag are updated only after a
            // successful save.
            if (success) {
                updateRecentProjects();
                updateLastUsedAccount();
                if (!PreferenceHelper.isLoanAdded()) {
                    PreferenceHelper.markLoanAdded();
                }
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // The dialog is dismissed only while the activity is not finishing.
            if (progressDialog != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (success) {
                ToastUtils.show(LoanNewActivity.this.getString(R.string.lend_common_res_id_93));
                // Save-and-new stays on the screen and resets it; a plain save hides the keyboard
                // and closes the activity.
                if (saveAndNew) {
                    resetForNewTransaction();
                } else {
                    hideKeyboard();
                    LoanNewActivity.this.finish();
                }
            } else if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(LoanNewActivity.this.getString(R.string.lend_common_res_id_94));
            } else {
                ToastUtils.show(errorMessage);
            }
            // Restores the controls disabled in save(). After a reset transMode is 1, so
            // save-and-new comes back as well.
            setMenuVisible(true);
            saveButton.setEnabled(true);
            if (isNewTransaction()) {
                saveAndNewButton.setEnabled(true);
            }
        }

        // 记录最近使用的账户
        public final void updateLastUsedAccount() {
            long accountId;
            // Takes the in account's id, then the out account's, and makes no service call when
            // neither gives a non-zero id.
            if (transferInAccount != null) {
                accountId = transferInAccount.getId();
            } else if (transferOutAccount != null) {
                accountId = transferOutAccount.getId();
            } else {
                accountId = 0L;
            }
            if (accountId != 0L) {
                ServiceRegistry.getDefault().getAccountService().removeAccount(accountId);
            }
        }

        public final void updateRecentProjects() {
            ProjectVo project = selectedProject;
            // Invalid projects, such as the default one, are not recorded as recent.
            if (!project.isValid()) {
                LogHelper.debug(PAGE_TAG,
                        "updateRecentProjects, the selected project is invalid, skip updating recent projects");
                return;
            }
            List<ProjectVo> recentProjects = projectsNoNone;
            // Keeps a most-recent-first list of at most 10. A new project replaces a lone
            // placeholder, or pushes out the last entry when the list is full. A listed project
            // moves to the front. Example: [A, B, C] after picking C becomes [C, A, B].
            int index = recentProjects.indexOf(project);
            if (index == -1) {
                int size = recentProjects.size();
                if (size == 1) {
                    ProjectVo first = recentProjects.get(0);
                    if (!first.isValid()) {
                        recentProjects.remove(first);
                    }
                } else if (size >= 10) {
                    recentProjects.remove(size - 1);
                }
                recentProjects.add(0, project);
            } else {
                // Already at the front, so there is nothing to change or save.
                if (index == 0) {
                    return;
                }
                recentProjects.remove(index);
                recentProjects.add(0, project);
            }
            LogHelper.debug(PAGE_TAG, "updateRecentProjects, size of recent projects list: " + recentProjects.size());
            // Saves the list through the local recent service.
            if (!recentProjects.isEmpty()) {
                ServiceRegistry.getDefault().getLocalRecentService().saveRecentProjects(recentProjects);
                LogHelper.debug(PAGE_TAG, "updateRecentProjects, completed");
            }
        }

        public final TransactionVo2 buildTransferVo() {
            TransactionVo2 transfer = new TransactionVo2();
            double outAmount;
            double inAmount;
            // Matching currencies use transAmount on both sides. Example: 100 becomes out 100 and
            // in 100. Otherwise the separately entered out and in amounts are used.
            if (isSameCurrency()) {
                outAmount = transAmount;
                inAmount = transAmount;
            } else {
                outAmount = transferOutAmount;
                inAmount = transferInAmount;
            }
            // transactionId is 0 for new records and the edited record's id otherwise; the initial
            // accounts go in as the old pair.
            transfer.setId(transactionId);
            transfer.setOutAmount(outAmount);
            transfer.setOutAccount(transferOutAccount);
            transfer.setOldOutAccount(initialOutAccount);
            transfer.setInAmount(inAmount);
            transfer.setInAccount(transferInAccount);
            transfer.setOldInAccount(initialInAccount);
            transfer.setTradeTime(transDate);
            transfer.setProject(selectedProject);
            transfer.setMemo(memo);
            transfer.setPhotoName(photoName);
            transfer.setPhotoChanged(photoChanged);
            return transfer;
        }
    }

    public final void bindViews() {
        sceneLayout = findViewById(R.id.loan_scene_fl);

        borrowSwitchTV = findViewById(R.id.loan_borrow_tv);
        payDebtSwitchTV = findViewById(R.id.loan_pay_debt_tv);
        lendSwitchLY = findViewById(R.id.loan_lend_ly);
        recieveDebtSwitchTV = findViewById(R.id.loan_ask_debt_tv);

        sceneIndicator = findViewById(R.id.loan_scene_indicator_v);

        creditorLayout = findViewById(R.id.creditor_ly);
        creditorLabelText = findViewById(R.id.creditor_label_tv);
        creditorText = findViewById(R.id.creditor_tv);
        askPayDebtInfoText = findViewById(R.id.ask_pay_debt_info_tv);

        transferAccountLayout = findViewById(R.id.transfer_account_out_in_ly);
        transferOutAccountText = findViewById(R.id.transfer_out_account_tv);
        transferInAccountText = findViewById(R.id.transfer_in_account_tv);
        pickPhotoButton = findViewById(R.id.pick_photo_btn);
        pickPhotoCostInButton = findViewById(R.id.pick_photo_cost_in_btn);
        transferCostLayout = findViewById(R.id.transfer_cost_ly);
        transferCostOutInLayout = findViewById(R.id.transfer_cost_out_in_ly);
        transferCurrencyButton = findViewById(R.id.transfer_currency_btn);
        transferCurrencyOutButton = findViewById(R.id.transfer_currency_out_btn);
        transferCurrencyInButton = findViewById(R.id.transfer_currency_in_btn);
        transferAmountButton = findViewById(R.id.transfer_amount_btn);
        transferAmountOutButton = findViewById(R.id.transfer_amount_out_btn);
        transferAmountInButton = findViewById(R.id.transfer_amount_in_btn);
        // One filter array is shared by all three amount buttons, applying AmountInputFilter to
        // whatever the keypad writes.
        InputFilter[] inputFilters = new InputFilter[]{new AmountInputFilter()};
        transferAmountButton.setFilters(inputFilters);
        transferAmountOutButton.setFilters(inputFilters);
        transferAmountInButton.setFilters(inputFilters);

        transferDateLayout = findViewById(R.id.transfer_date_ly);
        transferDateText = findViewById(R.id.transfer_date_tv);

        transferProjectLayout = findViewById(R.id.transfer_project_ly);
        projectNameText = findViewById(R.id.transfer_project_tv);

        memoEditText = findViewById(R.id.transfer_memo_et);
        memoText = findViewById(R.id.transfer_memo_tv);

        saveButton = findViewById(R.id.transfer_save_btn);
        saveAndNewButton = findViewById(R.id.transfer_save_and_new_btn);

        panelLayout = findViewById(R.id.panel_ly);
        panelControlLayout = findViewById(R.id.panel_control_rl);
        editButton = findViewById(R.id.tab_edit_btn);
        okButton = findViewById(R.id.tab_ok_btn);
        panelWheelContainer = findViewById(R.id.panel_wheel_view_container_ly);

        accountSwitchIcon = findViewById(R.id.loan_center_trans_account_iv);
        outAccountLabel = findViewById(R.id.transfer_out_account_label_tv);
        inAccountLabel = findViewById(R.id.transfer_in_account_label_tv);
    }

    /**
     * bind all the listeners
     */
    public final void bindListeners() {
        // The activity handles every click through onClick, which dispatches on the view id.
        borrowSwitchTV.setOnClickListener(this);
        payDebtSwitchTV.setOnClickListener(this);
        lendSwitchLY.setOnClickListener(this);
        recieveDebtSwitchTV.setOnClickListener(this);

        creditorLayout.setOnClickListener(this);
        transferAccountLayout.setOnClickListener(this);

        editButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        pickPhotoButton.setOnClickListener(this);
        pickPhotoCostInButton.setOnClickListener(this);

        transferCostLayout.setOnClickListener(this);
        transferAmountButton.setOnClickListener(this);
        transferAmountOutButton.setOnClickListener(this);
        transferAmountInButton.setOnClickListener(this);
        transferDateLayout.setOnClickListener(this);
        transferProjectLayout.setOnClickListener(this);
        memoEditText.setOnClickListener(this);
        memoText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveAndNewButton.setOnClickListener(this);

        // Only the out amount is watched: each change converts it into the in amount using the
        // selected accounts. The flag keeps the watcher from running again on a change it causes
        // itself.
        transferAmountOutButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!suppressTextWatcher) {
                    suppressTextWatcher = true;
                    CurrencyConvertHelper.convert(transferAmountOutButton, transferAmountInButton, transferOutAccount, transferInAccount);
                    suppressTextWatcher = false;
                }
            }
        });

    }

    /**
     * 处理左右滑动手势，切换借贷场景
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Set to the screen width the first time a fling arrives.
         */
        public int swipeThreshold;

        /**
         * Edit mode and a hidden scene bar ignore flings. A fling counts only when its horizontal
         * travel passes half the screen width; for example, on a 1080 px screen it must exceed 540
         * px.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null || isEditTransaction() || sceneLayout.getVisibility() == View.GONE) {
                return false;
            }
            if (swipeThreshold == 0) {
                swipeThreshold = ScreenUtils.getScreenWidth(activity);
            }
            //滑动完成X坐标获取
            float xTotalMove = e2.getRawX() - e1.getRawX();
            //如果X坐标之差,大于屏幕宽度的一半,才会触发,否则无效
            if (Math.abs(xTotalMove) > (swipeThreshold / 2)) {
                //右向左滑
                if (xTotalMove < 0) {
                    // Right-to-left moves to the next scene, left-to-right to the previous one; an
                    // accepted fling returns true so dispatchTouchEvent consumes it.
                    switchToNextTabNav();
                } else if (xTotalMove > 0) {//左到右
                    switchToPrevTabNav();
                }
                return true;
            }
            return false;
        }

    }
}
