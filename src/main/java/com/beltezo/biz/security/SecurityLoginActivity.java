/*
 * Shows an unlock screen that accepts one stored secret: a gesture pattern, a typed password, or a
 * four-digit code, chosen in initData in that order, plus an optional fingerprint prompt. onCreate
 * binds views and listeners, then initData reads the preference flags and either shows one unlock
 * panel or leaves at once through jumpActivity when none is set. Every successful check (pattern,
 * typed password, digit code, fingerprint) ends in jumpActivity, which clears the AppLockManager
 * lock and then either finishes or opens the main screen through goMain. The screen also lets the
 * user switch the current account book through background tasks that fill accountBookList and
 * accountNameList. It also offers quick-add shortcuts that open transaction screens without
 * passing any check.
 */
package com.beltezo.biz.security;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.beltezo.R;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.biz.setting.SettingPasswordAndEmailActivity;
import com.beltezo.cloud.data.TradeType;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.exception.AccountBookException;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.RoutePathHelper;
import com.beltezo.widget.DigitInputPanel;
import com.beltezo.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookService;
import unnamed.AccountBookUtils;
import unnamed.AccountPermissionChecker;
import unnamed.MainActivityNavigator;
import unnamed.AppInitHelper;
import unnamed.AppLockManager;
import unnamed.AppPreferences;
import unnamed.AppWidgetWorkerHelper;
import unnamed.BaseApplication;
import unnamed.CipherUtils;
import unnamed.CommonUtil;
import unnamed.ContextDimensionsKt;
import unnamed.DebugConfig;
import unnamed.EventListener2;
import unnamed.EventBus;
import unnamed.FingerprintAuthenticator;
import unnamed.Flip3DAnimation;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PreferenceHelper;
import unnamed.ProgressDialog2;
import unnamed.MainActivityState;
import unnamed.SimpleTextWatcher;
import unnamed.StatusBarUtils;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 密码保护登录界面
 *
 */
public class SecurityLoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, LockPatternView.OnPatternListener, SwitchDialogFragment.OnSwichDialogListener {

    /**
     * Views below are bound in initView from whichever of the two layouts initContentView
     * inflated, so both layouts need every id that initView looks up.
     */
    public RelativeLayout switchSuiteRl;
    public LinearLayout securityLy;
    public RelativeLayout numPasswordRl;
    public RelativeLayout lockPatternRl;
    public Button switchSuiteBtn;

    /**
     * The quick-add panel is shown only when updateQuickTransPanel finds both the add-transaction
     * permission and quick mode; onClick checks the permission again before each of these buttons
     * acts.
     */
    public LinearLayout quickTransPanel;
    public Button goTemplateBtn;
    public Button goAddIncomeBtn;
    public Button goAddPayoutBtn;
    public Button goAddTransferBtn;

    /**
     * The typed-password field. PasswordTextWatcher checks it on every edit, and passwordInputType
     * picks a numeric or text keyboard from the stored password.
     */
    public EditText passwordEt;
    public TextView forgetPasswordTv;
    /**
     * Status line above the unlock panel. setStatusText sets its text and color, and
     * LockPatternView.resetDelayed restores its prompt after a rejected pattern.
     */
    public TextView desStatusTv;
    public LockPatternView loginLockPatternLpv;
    public TextView forgetLockPatternTv;

    //指纹和数字密码
    public TextView fingerprintTv;//指纹图标
    public TextView fingerprint2Tv;//指纹提示文字
    public TextView fingerprint3Tv;//指纹提示文字
    public TextView forgetFigureTv;//忘记数字密码
    public RelativeLayout figureRl;//数字密码页面
    /**
     * Keypad for the digit code. Its listener, set in initListener, mirrors the entered length
     * onto the four check boxes below.
     */
    public DigitInputPanel digitInputPanel;//数字按键
    /**
     * The four check boxes act as dots: when n digits have been entered, the first n are checked,
     * for n from 0 to 4.
     */
    public CheckBox cbFirst;
    public CheckBox cbSecond;
    public CheckBox cbThird;
    public CheckBox cbFourth;
    public LinearLayout figureLl;//数字密码输入框


    /**
     * Main-thread handler shared by the delayed verify, the keyboard scroll and the digit-input
     * reset; onDestroy removes all of its callbacks so none of them runs after the activity is
     * gone.
     */
    public Handler handler = new Handler();
    public ScrollView scrollContainer;

    /**
     * Read from the launching intent in onCreate. fromSplash is one of the inputs to
     * jumpActivity's choice between finish and goMain, and goMain passes all three values on to
     * MainActivityNavigator.
     */
    public boolean fromSplash;
    public int gotoType;
    public String gotoSplashUrl;

    //切换账本
    public SwitchDialogFragment switchDialog;

    //指纹验证
    public FingerprintAuthenticator fingerprintManager;
    /**
     * Built once, on first use, in showFingerprintDialog together with dialogBuilder,
     * dialogClickListener and the two tip views; later calls reuse all of them.
     */
    public TextContentDialog fingerprintDialog;
    public TextContentDialog.Builder dialogBuilder;
    public DialogInterface.OnClickListener dialogClickListener;

    public TextView fingerprintTip1;
    public TextView fingerprintTip2;

    //用户选中的是账本集合的哪一个
    public int suiteIndex = 0;
    // 切换账本后，用户选中的是切换账本列表的那一项
    public int selectedSuiteIndex = 0;


    /**
     * Stays null until LoadSuiteTask first runs. switchSuite treats null as not yet loaded and an
     * empty list as nothing to switch to. accountNameList holds the display names at the same
     * indexes.
     */
    public List<AccountBookVo> accountBookList;
    public CharSequence[] accountNameList;

    /**
     * Boxed flags filled from AppPreferences in initData (fingerprintEnabled in initFingerprint).
     */
    public Boolean hasPassword;//是否设置密码登录
    public Boolean showLocus;//是否显示手势轨迹
    public Boolean fingerprintEnabled;//是否开启指纹密码登录
    /**
     * Holds the password in its stored, encrypted form. checkPassword compares it with the
     * encrypted input instead of decrypting it; passwordInputType decrypts it only to test whether
     * it is all digits.
     */
    public String storedPassword = "";

    public Boolean hasPattern;//是否设置手势密码登录
    /**
     * Set once the typed password matches. After that PasswordTextWatcher no longer schedules the
     * delayed verify.
     */
    public boolean passwordMatched;
    public String storedPattern = "";

    public Boolean hasFigure;
    public String storedFigure;
    /**
     * Parcelable taken from the launching intent. jumpActivity passes it to MessageHandleHelper
     * once and then clears it, so a second unlock does not replay it.
     */
    public Message pendingMessage;
    //是否从桌面快捷方式进入解锁页面
    public boolean isShortcutLaunch = false;

    /**
     * Flips securityLy from 270 to 360 degrees about its own center, with depth 310, over 500 ms
     * with deceleration. It then calls toggleUnlockMode to swap the visible panel. The pivot comes
     * from the container's current size, so the container must already be laid out.
     */
    public Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Find the center of the container
            final float centerX = securityLy.getWidth() / 2.0f;
            final float centerY = securityLy.getHeight() / 2.0f;
            Flip3DAnimation rotation = new Flip3DAnimation(270.0f,
                    360.0f, centerX, centerY, 310.0f, false);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            // Animate the container
            securityLy.startAnimation(rotation);

            toggleUnlockMode();
        }
    };

    /**
     * PasswordTextWatcher posts this with an 8000 ms delay and removes it on every edit, so verify
     * runs only after the input has stayed unchanged that long.
     */
    public Runnable verifyRunnable = new Runnable() {

        @Override
        public void run() {
            verify();
        }
    };

    /**
     * Scrolls scrollContainer to its bottom so the input area stays above the soft keyboard;
     * addKeyboardListener posts it.
     */
    @NonNull
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollContainer.fullScroll(View.FOCUS_DOWN);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //因兼容部分小型手机的显示 ，暂时用2个布局
        initContentView();

        initView();
        initFingerprint();
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.root_container));
        initForgetPassword();
        initListener();
        initPasswordEditText();
        initCurrentBook();
        initTitle();
        initData();

        //设置数字密码的输入框的类型（纯数字、数字和字母）
        passwordInputType(storedPassword);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pendingMessage = (Message) extras.getParcelable("extra_key_message");
        }
        fromSplash = getIntent().getBooleanExtra("is_from_splash", false);
        gotoType = getIntent().getIntExtra("gotoType", 0);
        gotoSplashUrl = getIntent().getStringExtra("gotoSplashUrl");

        // Keeps the input visible when the soft keyboard opens, for the rest of the activity's
        // life.
        addKeyboardListener();

        // Announces entry to this screen on the event bus; jumpActivity posts the matching
        // securityLoginSuccess event.
        EventBus.postToGroup("", "securityLoginEnter");
        AppInitHelper.waitForAppInit();
    }

    /**
     * 初始化文件布局
     */
    public final void initContentView() {
        // 兼容小屏幕的手机和mx2/mx3的手机
        if (isSmallScreen(activity) || isMxDevice()) {
            setContentView(R.layout.security_login_short_activity);
        } else {
            setContentView(R.layout.security_login_activity);
        }
    }

    /**
     * 绑定控件
     */
    public final void initView() {
        switchSuiteRl = (RelativeLayout) findViewById(R.id.switch_suite_rl);
        securityLy = (LinearLayout) findViewById(R.id.security_ly);

        numPasswordRl = (RelativeLayout) findViewById(R.id.num_password_rl);
        lockPatternRl = (RelativeLayout) findViewById(R.id.lock_pattern_rl);
        switchSuiteBtn = (Button) findViewById(R.id.switch_suite_btn);

        quickTransPanel = (LinearLayout) findViewById(R.id.quick_trans_panel_ly);
        goTemplateBtn = (Button) findViewById(R.id.go_trans_template_btn);
        goAddIncomeBtn = (Button) findViewById(R.id.go_add_income_btn);
        goAddPayoutBtn = (Button) findViewById(R.id.go_add_payout_btn);
        goAddTransferBtn = (Button) findViewById(R.id.go_add_transfer_btn);

        passwordEt = (EditText) findViewById(R.id.password_et);
        forgetPasswordTv = (TextView) findViewById(R.id.forget_password_tv);
        desStatusTv = (TextView) findViewById(R.id.des_status_tv);
        loginLockPatternLpv = (LockPatternView) findViewById(R.id.login_lock_pattern_lpv);
        forgetLockPatternTv = (TextView) findViewById(R.id.forget_lock_pattern_tv);
        loginLockPatternLpv.setPadding(0, 0, 0, 0);
        scrollContainer = (ScrollView) findViewById(R.id.scroll_container);

        //指纹
        fingerprintTv = (TextView) findViewById(R.id.fingerprint_tv);
        fingerprint2Tv = (TextView) findViewById(R.id.fingerprint2_tv);
        fingerprint3Tv = (TextView) findViewById(R.id.fingerprint3_tv);
        //数字密码
        forgetFigureTv = (TextView) findViewById(R.id.tv_foget_figure);
        figureRl = (RelativeLayout) findViewById(R.id.rl_figure);
        digitInputPanel = (DigitInputPanel) findViewById(R.id.dip_figure);
        cbFirst = (CheckBox) findViewById(R.id.cb_first);
        cbSecond = (CheckBox) findViewById(R.id.cb_second);
        cbThird = (CheckBox) findViewById(R.id.cb_third);
        cbFourth = (CheckBox) findViewById(R.id.cb_fourth);
        figureLl = (LinearLayout) findViewById(R.id.ll_figure);
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Remembers a launch through the shortcut action. onKeyDown and jumpActivity then treat it
        // like a locked launch: Back goes to the home screen and a successful unlock only
        // finishes.
        if (getIntent() != null && "com.beltezo.shortcut.security".equals(getIntent().getAction())) {
            isShortcutLaunch = true;
        }

        // The order of checks below sets the priority: a pattern wins over a typed password, which
        // wins over the digit code. Only one panel is shown even when several are enabled.
        hasPattern = AppPreferences.isSecurityLockPatternEnabled();
        hasPassword = AppPreferences.isSecurityPasswordEnabled();
        hasFigure = AppPreferences.isSecurityFigurePasswordEnabled();
        showLocus = AppPreferences.isAlwaysEnabled();
        loginLockPatternLpv.setIsShowLocus(showLocus);
        loginLockPatternLpv.setTactileFeedbackEnabled(false);

        loginLockPatternLpv.setIsShowLocus(showLocus);

        if (hasPattern) {
            storedPattern = AppPreferences.getSecurityLockPattern();
            showLockPattern();//使用手势密码
        } else if (hasPassword) {
            storedPassword = AppPreferences.getSecurityPassword();
            // The stored password may still be plain text; upgradePassword re-saves it so that
            // storedPassword holds the form checkPassword compares against.
            upgradePassword();
            showNumPassword();//使用数字密码
        } else if (hasFigure) {
            storedFigure = AppPreferences.getSecurityFigurePassword();
            showFigurePassword();//使用图形密码
        } else {
            // No lock is set, so the screen leaves at once and skips the fingerprint and tip setup
            // below.
            jumpActivity();// 如果都不满足则直接进入主界面
            return;
        }

        //添加指纹登录
        if (fingerprintManager.isSupported() && fingerprintEnabled) {
            fingerprintTv.setVisibility(View.VISIBLE);
            fingerprint2Tv.setVisibility(View.VISIBLE);
            fingerprint3Tv.setVisibility(View.VISIBLE);
            showFingerprintDialog();
        } else {
            fingerprintTv.setVisibility(View.INVISIBLE);
            fingerprint2Tv.setVisibility(View.INVISIBLE);
            fingerprint3Tv.setVisibility(View.INVISIBLE);
        }

        // A shortcut launch within 500 ms of the main screen's recorded start time, while the app
        // is not locked, skips unlocking. Example: start time 1000, now 1300, not locked gives 300
        // < 500, so jumpActivity runs.
        if (isShortcutLaunch && System.currentTimeMillis() - MainActivityState.getStartTime() < 500 && !AppLockManager.getInstance().isLocked()) {
            jumpActivity();
        } else {
            // The first visit shows a one-time tip and records that it was shown, so it does not
            // appear again.
            if (!PreferenceHelper.isSecurityTipShown()) {
                ToastUtils.show(getString(R.string.SecurityLoginActivity_res_id_0));
                PreferenceHelper.setSecurityTipShown(true);
            }
            // If the security-lock preference was off, it is switched on and AppLockManager is
            // marked unlocked in the same step.
            if (!AppPreferences.isSecurityLock()) {
                AppPreferences.setSecurityLock(true);
                AppLockManager.getInstance().setLocked(false);
            }
        }

    }

    /**
     * 根据已保存的密码是否为纯数字，设置密码输入框的类型
     */
    @SuppressLint("InlinedApi")
    public final void passwordInputType(String password) {
        // Uses setRawInputType, which changes only the keyboard type. Example: a stored password
        // that decrypts to "1234" gets the number-password keyboard; one that decrypts to "ab12"
        // gets the text-password keyboard.
        if (TextUtils.isDigitsOnly(CipherUtils.decryptTrimmed(password))) {
            passwordEt.setRawInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER); // 纯数字
        } else {
            passwordEt.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);//字母
        }
    }

    /**
     * 根据配置初始化
     */
    public final void initFingerprint() {
        // fingerprintEnabled is only the user's preference; initData checks device support
        // separately through fingerprintManager.isSupported.
        fingerprintEnabled = AppPreferences.isSecurityFingerprintEnabled();
        fingerprintManager = new FingerprintAuthenticator(this);
    }

    /**
     * 未开启时隐藏忘记密码入口
     */
    public final void initForgetPassword() {
        // The forget-password link is hidden when email recovery is turned off in the preferences.
        if (!AppPreferences.isSecurityEmailEnabled()) {
            forgetPasswordTv.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定事件
     */
    public final void initListener() {
        // Every view registered with this goes to onClick, which dispatches on the view id.
        switchSuiteRl.setOnClickListener(this);
        goTemplateBtn.setOnClickListener(this);
        goAddIncomeBtn.setOnClickListener(this);
        goAddPayoutBtn.setOnClickListener(this);
        goAddTransferBtn.setOnClickListener(this);
        passwordEt.setOnEditorActionListener(this);
        forgetPasswordTv.setOnClickListener(this);
        loginLockPatternLpv.setOnPatternListener(this);
        forgetLockPatternTv.setOnClickListener(this);
        //指纹密码
        fingerprintTv.setOnClickListener(this);
        fingerprint2Tv.setOnClickListener(this);
        fingerprint3Tv.setOnClickListener(this);
        //图形密码
        forgetFigureTv.setOnClickListener(this);
        // onInput receives the whole entered string each time, not just the newest digit. Its
        // length decides how many dots are checked, and only a length of 4 triggers a check.
        digitInputPanel.setDigitPanelListener(new DigitInputPanel.DigitInputListener() {
            @Override
            public void onInput(String digits) {
                // 每次输入清除掉所有已选的
                cbFirst.setChecked(false);
                cbSecond.setChecked(false);
                cbThird.setChecked(false);
                cbFourth.setChecked(false);

                if (digits.length() == 1) {
                    // 第一次输入显示第一位
                    cbFirst.setChecked(true);
                } else if (digits.length() == 2) {
                    cbFirst.setChecked(true);
                    cbSecond.setChecked(true);
                } else if (digits.length() == 3) {
                    cbFirst.setChecked(true);
                    cbSecond.setChecked(true);
                    cbThird.setChecked(true);
                } else if (digits.length() == 4) {
                    cbFirst.setChecked(true);
                    cbSecond.setChecked(true);
                    cbThird.setChecked(true);
                    cbFourth.setChecked(true);

                    // 输够四位开始检测密码是否正确
                    if (CipherUtils.encryptWrapped(digits).equals(AppPreferences.getSecurityFigurePassword())) {
                        jumpActivity();
                    } else {
                        // 否则重新输入
                        shakeFigureInput();
                        // 延迟重置
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                digitInputPanel.clearInput();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * 软键盘弹出时滚动到底部
     */
    public final void addKeyboardListener() {
        // Global layout fires on every relayout, including when the keyboard opens or closes.
        // While the keyboard is up, each pass drops any pending scroll and queues a new one 16 ms
        // later, so a burst of layouts produces a single scroll.
        getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isSoftKeyboardShown()) {
                            handler.removeCallbacks(scrollRunnable);
                            handler.postDelayed(scrollRunnable, 16);
                        }
                    }
                }
        );
    }

    /**
     * 软键盘是否弹出
     */
    public final boolean isSoftKeyboardShown() {
        // Counts the keyboard as shown when the visible frame ends more than 100 dp above the
        // decor view's bottom. Example: density 3.0, decor bottom 2400 and visible bottom 1500
        // give a gap of 900, which is more than 300, so the result is true.
        Rect r = new Rect();
        View content = getWindow().getDecorView();
        content.findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);
        int screenHeight = content.getBottom();
        DisplayMetrics displayMetrics = content.getResources().getDisplayMetrics();
        if ((screenHeight - r.bottom) > displayMetrics.density * 100) {
            return true;
        } else {
            return false;
        }
    }

    public final void initCurrentBook() {
        // With no current book the quick-add panel is hidden and the switch button keeps its text
        // from the layout.
        AccountBookVo currentAccountBook = AccountBookManager.getInstance().getCurrentBook();
        if (currentAccountBook == null) {
            quickTransPanel.setVisibility(View.GONE);
        } else {
            switchSuiteBtn.setText(currentAccountBook.getName());
            updateQuickTransPanel(currentAccountBook);
        }
    }

    /**
     * 检测是否显示流水账收支，快捷功能
     *
     * @param book
     */
    public final void updateQuickTransPanel(AccountBookVo book) {
        // Visibility depends only on the permission check and quick mode.
        if (hasAddTransPermission() && AppPreferences.isQuickMode()) {
            quickTransPanel.setVisibility(View.VISIBLE);
        } else {
            quickTransPanel.setVisibility(View.GONE);
        }
    }

    public final boolean hasAddTransPermission() {
        return AccountPermissionChecker.hasPermission();
    }

    public final void upgradePassword() {
        // Empty values and values that are already wrapped are left alone. Otherwise the value is
        // saved again through AppPreferences and read back, so storedPassword ends up in its
        // stored form.
        if (!TextUtils.isEmpty(storedPassword) && !CipherUtils.isWrapped(storedPassword)) {
            // 未加密的旧数据，重新加密保存
            AppPreferences.setSecurityPassword(storedPassword);
            storedPassword = AppPreferences.getSecurityPassword();
        }
    }

    @Override
    public void onClick(View v) {
        // Quick-add buttons do nothing without the add-transaction permission. The reset links
        // need a network connection and show a toast without one. The forget-password and
        // forget-digit links both open the same password screen.
        int viewId = v.getId();
        if (viewId == R.id.switch_suite_rl || viewId == R.id.switch_suite_btn) { //切换账本
            switchSuite();
        } else if (viewId == R.id.go_trans_template_btn) { //模板
            if (hasAddTransPermission()) {
                goTransTemplate();
            }
        } else if (viewId == R.id.go_add_income_btn) { //收入
            if (hasAddTransPermission()) {
                goAddIncome();
            }
        } else if (viewId == R.id.go_add_payout_btn) { //支出
            if (hasAddTransPermission()) {
                goAddPayout();
            }
        } else if (viewId == R.id.go_add_transfer_btn) { //转账
            if (hasAddTransPermission()) {
                goAddTransfer();
            }
        } else if (viewId == R.id.forget_password_tv) {
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                goModifyPassword();
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_428));
            }
        } else if (viewId == R.id.forget_lock_pattern_tv) {
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                goResetLockPattern();
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_428));
            }
        } else if (viewId == R.id.fingerprint_tv || viewId == R.id.fingerprint2_tv || viewId == R.id.fingerprint3_tv) {
            // Each tap on a fingerprint view reopens the dialog and starts a new authentication.
            showFingerprintDialog();
        } else if (viewId == R.id.tv_foget_figure) {
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                goModifyPassword();
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_428));
            }
        }
    }

    /**
     * 切换账本后的回调
     */
    @Override
    public void onSwitchSelected(int index) {
        // Only records the choice; no switch happens until onPositive.
        selectedSuiteIndex = index;
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternStart() {
    }

    /**
     * 取消切换账本
     */
    @Override
    public void onCancel() {
        switchDialog.dismiss();
    }

    /**
     * 切换账本
     */
    @Override
    public void onPositive() {
        // Confirming the book that is already current just dismisses the dialog. Otherwise
        // SwitchSuiteTask switches books in the background and moves suiteIndex only if the switch
        // succeeds.
        if (selectedSuiteIndex != suiteIndex) { //切换到其他账本
            new SwitchSuiteTask().execute(selectedSuiteIndex);
        }

        switchDialog.dismiss();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for the Done action on the password field, so the default Done handling is
        // skipped; PasswordTextWatcher does the checking instead.
        boolean handled = false;
        if (v.getId() == R.id.password_et && actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> cells) {
        LogHelper.logDebug("SecurityLoginActivity", "onPatternDetected");
        // Patterns with fewer than 4 cells are rejected before any comparison and get a different
        // message from a wrong pattern. After 2000 ms the view resets and the status line gets the
        // input prompt back in the default color.
        if (cells.size() < 4) {
            setStatusText(getString(R.string.mymoney_common_res_id_432), "#e95643");
            loginLockPatternLpv.setDisplayMode(2);
            //延迟两秒钟
            loginLockPatternLpv.resetDelayed(2000, desStatusTv, getString(com.zenlanix.lib.base.R.string.action_input_password), "#797a7c");
        } else {
            // The drawn cells are turned into a string and must equal the saved pattern string
            // exactly.
            String pattern = LockPatternView.patternToString(cells);
            if (storedPattern.equals(pattern)) {
                desStatusTv.setText("");
                loginLockPatternLpv.setDisplayMode(0);
                // The pattern view is cleared before leaving so no drawn path stays on screen.
                loginLockPatternLpv.clearPattern();

                jumpActivity();
            } else {
                setStatusText(getString(R.string.mymoney_common_res_id_434), "#e95643");
                loginLockPatternLpv.setDisplayMode(2);
                //延迟两秒钟
                loginLockPatternLpv.resetDelayed(2000, desStatusTv, getString(com.zenlanix.lib.base.R.string.action_input_password), "#797a7c");
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }


    /**
     * 退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the app is locked and the security-lock preference is on, or on a shortcut launch,
        // Back sends the user to the home screen instead of closing this screen. The home intent
        // is started only if some activity can handle it. Either way the method returns false
        // without calling super, so the default Back handling is skipped. An exception is logged
        // and falls through to super.
        LogHelper.logDebug("SecurityLoginActivity", "onKeyDown");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //如果需要密码保护，则点击home退到后台
            if ((AppLockManager.getInstance().isLocked() && AppPreferences.isSecurityLock()) || isShortcutLaunch) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list != null && !list.isEmpty()) {
                        startActivity(intent);
                    }
                    return false;
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "SecurityLoginActivity", e);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 1，账本列表尚未加载，则先加载
     * 2 已经加载账本列表，则直接显示切换账本弹窗
     */
    public final void switchSuite() {
        // The first tap only starts loading; LoadSuiteTask opens the dialog itself when it
        // finishes.
        if (accountBookList == null) {
            loadAccountBooks();//1，加载账本列表
        } else if (accountBookList.isEmpty()) {
            ToastUtils.show("账本列表为空");
        } else {
            showSwitchDialog();//2 切换账本弹窗
        }
    }

    /**
     * 切换账本
     */
    public final void showSwitchDialog() {
        // The dialog opens on the current book's index, so leaving the selection unchanged makes
        // onPositive skip the switch. The fragment is created once and is not shown again while it
        // is already added or while the activity is finishing.
        selectedSuiteIndex = suiteIndex;
        if (switchDialog == null) {
            switchDialog = new SwitchDialogFragment();
        }
        if (!switchDialog.isAdded() && !isFinishing()) {
            // The list can be empty after LoadSuiteTask if every source returned nothing or the
            // first one threw.
            if (accountBookList.isEmpty()) {
                return;
            }
            switchDialog.setData(accountNameList, selectedSuiteIndex);
            switchDialog.show(getFragmentManager(), "SwichAccountDialog");
        }
    }

    /**
     * 切换账本操作
     */

    public class SwitchSuiteTask extends AsyncBackgroundTask<Integer, Integer, Boolean> {

        /**
         * Takes one Integer, an index into accountBookList as chosen in the dialog.
         */
        public ProgressDialog2 progressDialog;
        public String suiteName;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_425));
        }

        @Override
        public Boolean doInBackground(Integer... params) {
            boolean result = false;
            int selectedIndex = params[0];
            // suiteName is set before the switch so that the failure toast can also name the book.
            AccountBookVo book = accountBookList.get(selectedIndex);
            suiteName = book.getName();
            try {
                AccountBookManager.getInstance().switchBook2(book);
                // suiteIndex moves only after switchBook2 returns without throwing, so it keeps
                // pointing at the real current book when the switch fails.
                suiteIndex = selectedIndex;
                AppWidgetWorkerHelper.INSTANCE.enqueuePeriodicUpdate(true);
                result = true;
            } catch (SQLiteNotCloseException e) {
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // Dismissing is guarded and wrapped because the activity may be finishing when the
                // task completes; a failure here is only logged.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "SecurityLoginActivity", e);
            }

            // On success the quick-add panel is checked again against the newly current book, and
            // the switch button shows its name.
            if (result) {
                AccountBookVo currentAccountBook = AccountBookManager.getInstance().getCurrentBook();
                updateQuickTransPanel(currentAccountBook);
                switchSuiteBtn.setText(suiteName);
                ToastUtils.show(getString(R.string.SecurityLoginActivity_switch_book_succeed, suiteName));
            } else {
                ToastUtils.show(getString(R.string.SecurityLoginActivity_switch_book_fail, suiteName));
            }
        }
    }

    /**
     * 加载账本列表，并生成切换列表中显示的名称
     */
    public class LoadSuiteTask extends AsyncBackgroundTask<Void, Integer, Void> {

        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, "加载账本列表中...");
        }

        @Override
        public Void doInBackground(Void... params) {
            // Assigning a new list here means switchSuite sees it as loaded from now on. Books are
            // added in the order cloud, local, sync, which fixes the indexes the dialog and
            // SwitchSuiteTask use.
            accountBookList = new ArrayList<>();
            try {
                accountBookList.addAll(StoreManager.INSTANCE.getCloudBookListBlocking());
                accountBookList.addAll(AccountBookService.getLocalBooks());
                accountBookList.addAll(AccountBookService.getSyncBooks());
            } catch (AccountBookException e) {
                LogHelper.logCaught("", "MyMoney", "SecurityLoginActivity", e);
            }

            List<AccountBookVo> books = accountBookList;
            AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
            // Each name gets a suffix by kind, tested in this order: cloud book, book bound to an
            // account, other. The index of the entry equal to the current book becomes suiteIndex.
            // Example: with three books where the second equals the current book, suiteIndex
            // becomes 1.
            if (books != null && !books.isEmpty()) {
                accountNameList = new String[books.size()];
                int i = 0;
                int size = books.size();
                while (i < size) {
                    AccountBookVo book1 = books.get(i);
                    if (book1.equals(currentBook)) {
                        suiteIndex = i;
                    }

                    if (book1.isCloudBook()) {
                        accountNameList[i] = book1.getName() + "(神象云)";
                    } else if (book1.hasBindAccount()) {
                        accountNameList[i] = book1.getName() + getString(R.string.mymoney_common_res_id_422);
                    } else {
                        accountNameList[i] = book1.getName() + getString(R.string.mymoney_common_res_id_423);
                    }
                    i++;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "SecurityLoginActivity", e);
            }
            // Opens the dialog whether or not any books were found; showSwitchDialog returns early
            // on an empty list.
            showSwitchDialog();
        }
    }

    /**
     * 加载数据，并显示切换账本界面
     */
    public final void loadAccountBooks() {
        new LoadSuiteTask().execute();
    }

    /**
     * 使用数字密码
     */
    public final void showNumPassword() {
        // Each of the three show methods sets the visibility of all three panels, so exactly one
        // panel is visible afterwards.
        setStatusText(getString(com.zenlanix.lib.base.R.string.action_input_password), "#797a7c");
        lockPatternRl.setVisibility(View.GONE);
        numPasswordRl.setVisibility(View.VISIBLE);
        forgetPasswordTv.setVisibility(View.VISIBLE);

        figureRl.setVisibility(View.GONE);
    }

    /**
     * 使用手势密码
     */
    public final void showLockPattern() {
        setStatusText("", "#797a7c");
        lockPatternRl.setVisibility(View.VISIBLE);
        numPasswordRl.setVisibility(View.GONE);

        figureRl.setVisibility(View.GONE);
    }

    /**
     * 使用图形密码
     */
    public final void showFigurePassword() {
        setStatusText("", "#797a7c");
        lockPatternRl.setVisibility(View.GONE);
        numPasswordRl.setVisibility(View.GONE);

        figureRl.setVisibility(View.VISIBLE);
    }

    /**
     * 在手势密码和数字密码之间切换
     */
    public final void toggleUnlockMode() {
        // Switches only between the pattern and typed-password panels. From the digit panel
        // lockPatternRl is not shown, so this goes to the pattern panel. The keyboard is hidden
        // first because the pattern panel takes no typing.
        if (lockPatternRl.isShown()) {
            showNumPassword();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(lockPatternRl.getWindowToken(), 0);
            }
            showLockPattern();
        }
    }

    /**
     * 设置状态提示文字及颜色
     */
    public final void setStatusText(String text, String color) {
        // color must be a string Color.parseColor accepts, such as "#797a7c"; any other value
        // throws IllegalArgumentException.
        desStatusTv.setTextColor(Color.parseColor(color));
        desStatusTv.setText(text);
    }


    /**
     * 加密后的密码
     *
     * @param inputPws
     */
    public final boolean checkPassword(String inputPws) {
        // Encrypts the input and compares it with storedPassword rather than decrypting the stored
        // value. This works only if encryptWrapped gives the same output every time for the same
        // input.
        String secret = CipherUtils.encryptWrapped(inputPws);
        return secret.equals(storedPassword);
    }

    public final void initPasswordEditText() {
        // Attaching the watcher here makes every edit trigger a check.
        passwordEt.addTextChangedListener(new PasswordTextWatcher());
        passwordEt.setHint(getString(R.string.SecurityLoginActivity_res_id_1));
    }

    /**
     * 跳转到流水记新增
     */
    public final void goAddIncome() {
        // Marks the start as a quick add before navigating; goMain resets the flag to false. A
        // cloud-flagged current book goes through the router with the income trade type; other
        // books use the local quick-add screen, with 1 here and 0 in goAddPayout.
        DebugConfig.setFromQuickAdd(true);

        if (AccountBookUtils.isCurrentBookFlag()) {
            MRouter.get().build(RoutePathHelper.INSTANCE.getCloudAddTransRoutePath())
                    .withString("extra_key_dfrom", "密码保护页")
                    .withString("extra_key_trade_type", TradeType.INCOME.getValue())
                    .navigation(activity);
        } else {
            TransActivityNavHelper.startQuickAddTrans(activity, 1);
        }
    }

    /**
     * 跳转到流水记新增
     */
    public final void goAddPayout() {
        // Same routing as goAddIncome, but with the payout trade type.
        DebugConfig.setFromQuickAdd(true);

        if (AccountBookUtils.isCurrentBookFlag()) {
            MRouter.get().build(RoutePathHelper.INSTANCE.getCloudAddTransRoutePath())
                    .withString("extra_key_dfrom", "密码保护页")
                    .withString("extra_key_trade_type", TradeType.PAYOUT.getValue())
                    .navigation(activity);
        } else {
            TransActivityNavHelper.startQuickAddTrans(activity, 0);
        }
    }

    /**
     * 跳转到流水记新增
     */
    public final void goAddTransfer() {
        // For local books, sends an add-transaction intent flagged as a quick add started from
        // this screen.
        DebugConfig.setFromQuickAdd(true);

        if (AccountBookUtils.isCurrentBookFlag()) {
            MRouter.get().build(RoutePathHelper.INSTANCE.getCloudAddTransRoutePath())
                    .withString("extra_key_dfrom", "密码保护页")
                    .withString("extra_key_trade_type", TradeType.TRANSFER.getValue())
                    .navigation(activity);
        } else {
            Intent intent = TransActivityNavHelper.createAddTransIntent(activity);
            intent.putExtra("fragmentType", 2);
            intent.putExtra("isQuickAddTrans", true);
            intent.putExtra("isFromSecurityLogin", true);
            startActivity(intent);
        }
    }

    /**
     * 跳转到模板记账
     */
    public final void goTransTemplate() {
        // Same split as goAddTransfer, but with the template trade type and a different
        // fragmentType.
        DebugConfig.setFromQuickAdd(true);
        if (AccountBookUtils.isCurrentBookFlag()) {
            MRouter.get().build(RoutePathHelper.INSTANCE.getCloudAddTransRoutePath())
                    .withString("extra_key_dfrom", "密码保护页")
                    .withString("extra_key_trade_type", TradeType.TEMPLATE.getValue())
                    .navigation(activity);
        } else {
            Intent intent = TransActivityNavHelper.createAddTransIntent(this);
            intent.putExtra("fragmentType", 8);
            intent.putExtra("isQuickAddTrans", true);
            intent.putExtra("isFromSecurityLogin", true);
            startActivity(intent);
        }
    }

    /**
     * 验证数字密码是否正确
     */
    public final void verify() {
        // The input is trimmed the same way as in PasswordTextWatcher, so leading and trailing
        // spaces are ignored in both places.
        String inputPwd = passwordEt.getText().toString().trim();

        if (TextUtils.isEmpty(inputPwd)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_430));
        } else {
            if (checkPassword(inputPwd)) {
                jumpActivity();
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_431));
            }
        }
    }

    /**
     * 往输入框添加监听器
     */
    public class PasswordTextWatcher extends SimpleTextWatcher {

        /**
         * Each edit cancels any pending delayed verify. A match unlocks at once and disables the
         * field. Otherwise, when the encrypted input is exactly as long as the stored value,
         * verify is scheduled 8000 ms later, so a wrong entry of that length eventually gets the
         * error toast.
         */
        @Override
        public void afterTextChanged(Editable s) {
            handler.removeCallbacks(verifyRunnable);
            String inputPws = s.toString().trim();
            boolean hasMatch = checkPassword(inputPws);
            if (hasMatch) {
                // The flag is set before verify, so later edits do not schedule another delayed
                // check.
                passwordMatched = true;
                passwordEt.setEnabled(false);
                verify();
            } else {
                //输入长度与密码一致时延迟校验
                int pwdLength = storedPassword.length();
                int inputPwdLength = CipherUtils.encryptWrapped(inputPws).length();
                if (inputPwdLength == pwdLength && !passwordMatched) {
                    handler.postDelayed(verifyRunnable, 8000);
                }
            }
        }
    }

    /**
     * 跳转到修改密码页面
     */
    public final void goModifyPassword() {
        Intent i = new Intent(activity, SettingPasswordAndEmailActivity.class);
        // Request code 1 makes onActivityResult reload the stored password.
        i.putExtra("mode", 4);
        startActivityForResult(i, 1);
    }

    /**
     * 跳转到手势密码修改页面
     */
    public final void goResetLockPattern() {
        // Request code 2 makes onActivityResult reload the stored pattern, whatever the result
        // code.
        Intent i = new Intent(activity, SettingPasswordAndEmailActivity.class);
        i.putExtra("mode", 7);
        startActivityForResult(i, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the password screen, only an OK result reloads the password and shows a notice. For
        // the pattern screen, the pattern is reloaded on any result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            storedPassword = AppPreferences.getSecurityPassword();
            new TextContentDialog.Builder(activity)
                    .setTitle(getString(com.beltezo.cloud.R.string.tips))
                    .setContent(getString(R.string.SecurityLoginActivity_res_id_12))
                    .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_got_it), null)
                    .createDialog().show();
        } else if (requestCode == 2) {
            storedPattern = AppPreferences.getSecurityLockPattern();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化标题
     */
    public final void initTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.SecurityLoginActivity_res_id_2));
        }
    }

    /**
     * 跳转到主页
     */
    public final void jumpActivity() {
        // Every successful unlock ends here. A pending message is handled before leaving. If the
        // lock preference is on, the app is locked and the screen did not come from the splash
        // screen, or on a shortcut launch, the screen only finishes; otherwise it opens the main
        // screen. In both cases the lock is cleared.
        LogHelper.logTag("MyMoney", "SecurityLoginActivity", "jumpActivity()");

        EventBus.postToGroup("", "securityLoginSuccess");
        if (pendingMessage != null) {
            MessageHandleHelper.handleMessageClick(activity, pendingMessage);
            pendingMessage = null;
        }

        if ((AppPreferences.isSecurityLock() && AppLockManager.getInstance().isLocked() && !fromSplash) || isShortcutLaunch) {
            AppLockManager.getInstance().setLocked(false);
            finish();
        } else {
            AppLockManager.getInstance().setLocked(false);
            goMain(true);
        }
    }

    /**
     * 跳转到主页
     *
     * @param destroyCurrent 是否销毁当前activity
     */
    public final void goMain(boolean destroyCurrent) {
        // Builds the main-screen intent from the splash extras, then checks for an optional
        // next_intent extra. For widget launches, the four widget extras are copied onto the main
        // intent. An intent that resolves to this app's package is started after the main screen.
        // Any other next_intent is dropped and only the main screen opens.
        DebugConfig.setFromQuickAdd(false);
        //跳转主页，并打开后续页面
        Intent nextIntent = MainActivityNavigator.createSplashRedirectIntent(this, fromSplash, gotoType, gotoSplashUrl);
        Intent currentIntent = getIntent();
        Intent securityIntent = null;
        if (currentIntent != null) {
            securityIntent = currentIntent.getParcelableExtra("next_intent");
        }
        if (securityIntent != null) {
            boolean isFromWidget = securityIntent.getBooleanExtra("key_app_widget_is_from_widget", false);
            String dfrom = securityIntent.getStringExtra("key_app_widget_dfrom");
            int navType = securityIntent.getIntExtra("key_app_widget_nav_type", -1);
            if (isFromWidget) {
                nextIntent.putExtra("key_app_widget_is_from_widget", isFromWidget);
                nextIntent.putExtra("key_app_widget_dfrom", dfrom);
                nextIntent.putExtra("key_app_widget_nav_type", navType);
                nextIntent.putExtra("key_app_widget_nav_link", securityIntent.getStringExtra("key_app_widget_nav_link"));
                startActivity(nextIntent);
            } else if (isOwnActivityIntent(securityIntent)) {
                // URI grant flags are removed, so the forwarded intent does not pass URI
                // permissions on.
                securityIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                // startActivities puts the main screen first and securityIntent on top, so Back
                // from the forwarded screen returns to the main screen.
                startActivities(new Intent[]{nextIntent, securityIntent});
            } else {
                startActivity(nextIntent);
            }
        } else {
            startActivity(nextIntent);
        }
        if (destroyCurrent) {
            finish();
        }
    }

    private boolean isOwnActivityIntent(Intent intent) {
        // Returns true only when the package manager resolves the intent to an activity in this
        // app's package; an intent that does not resolve gives false.
        ComponentName component = intent.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    @Override
    public boolean shouldCount() {
        return true;
    }

    //数字密码错误时的抖动动画
    public final void shakeFigureInput() {
        // Moves the digit boxes sideways through keyframes whose swing drops by a fifth of diff
        // each step, from diff down to 0.2 diff, and ends back at 0 after 500 ms. Example: if
        // dipToPx returns 40 px, the swings are 40, -40, 32, -32, 24, -24, 16, -16, 8, 0.
        final float diff = ContextDimensionsKt.dipToPx(activity, 20.0f);
        ObjectAnimator.ofPropertyValuesHolder(figureLl,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0f, 0f),

                        Keyframe.ofFloat(.1f, diff),
                        Keyframe.ofFloat(.2f, -diff),

                        Keyframe.ofFloat(.3f, diff * .8f),
                        Keyframe.ofFloat(.4f, -diff * .8f),

                        Keyframe.ofFloat(.5f, diff * .6f),
                        Keyframe.ofFloat(.6f, -diff * .6f),

                        Keyframe.ofFloat(.7f, diff * .4f),
                        Keyframe.ofFloat(.8f, -diff * .4f),

                        Keyframe.ofFloat(.9f, diff * .2f),
                        Keyframe.ofFloat(1f, 0f))).setDuration(500).start();
    }


    /*支持指纹密码*******************************************************/
    public final void showFingerprintDialog() {
        // Each call hides the keyboard, builds the dialog on first use, resets the tip texts and
        // starts a new authentication.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
        }
        if (fingerprintDialog == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_fingerprint, null);
            fingerprintTip1 = (TextView) contentView.findViewById(R.id.tv_fingerprint_tip1);
            fingerprintTip2 = (TextView) contentView.findViewById(R.id.tv_fingerprint_tip2);
            dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In quick mode the positive button opens the payout quick-add screen;
                    // otherwise it just closes the dialog so the user can type the password.
                    if (AppPreferences.isQuickMode()) {
                        goAddPayout();//密码保护登录页面-跳转到：流水账支出
                    } else {
                        fingerprintDialog.dismiss();
                    }
                }
            };
            dialogBuilder = (TextContentDialog.Builder) new TextContentDialog.Builder(this).setCustomView(contentView, false)
                    .setPositiveButton(com.beltezo.cloud.R.string.action_cancel, null);
            fingerprintDialog = dialogBuilder.createDialog();
            final InputMethodManager finalImm = imm;
            // However the dialog is dismissed, the fingerprint scan is cancelled, and if the input
            // method is active the keyboard comes back for the password field.
            fingerprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    fingerprintManager.cancel();
                    if (finalImm.isActive()) {
                        finalImm.showSoftInput(passwordEt, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
        // The tips are reset on every show because the callbacks below overwrite them.
        fingerprintTip1.setText("随手记Touch ID");
        fingerprintTip2.setVisibility(View.VISIBLE);
        fingerprintDialog.show();

        // After a failure or lockout, the callbacks make the positive button either a quick-add or
        // a type-password action and add a cancel button; refreshButtons applies the change to the
        // dialog that is already showing.
        fingerprintManager.authenticate(3, new EventListener2() {
            @Override
            public void onLockedOut() {
                fingerprintTip1.setText("设备已被锁定，请稍后再试");
                fingerprintTip2.setVisibility(View.INVISIBLE);
                if (AppPreferences.isQuickMode()) {
                    ((TextContentDialog.Builder) dialogBuilder.setPositiveButton("记一笔", dialogClickListener))
                            .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null);
                } else {
                    ((TextContentDialog.Builder) dialogBuilder.setPositiveButton("输入密码", dialogClickListener))
                            .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null);
                }
                dialogBuilder.refreshButtons();
            }

            @Override
            public void onFailed(int failCount) {
                shakeFingerprintTip("再试一次");
                if (AppPreferences.isQuickMode()) {
                    ((TextContentDialog.Builder) dialogBuilder.setPositiveButton("记一笔", dialogClickListener))
                            .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null);
                } else {
                    ((TextContentDialog.Builder) dialogBuilder.setPositiveButton("输入密码", dialogClickListener))
                            .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null);
                }
                dialogBuilder.refreshButtons();
                fingerprintTip1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(boolean lockedOut) {
                if (lockedOut) {
                    shakeFingerprintTip("设备已被锁定，请稍后再试");
                    fingerprintTip2.setVisibility(View.INVISIBLE);
                    if (AppPreferences.isQuickMode()) {
                        ((TextContentDialog.Builder) dialogBuilder.setPositiveButton("记一笔", dialogClickListener))
                                .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null);
                    } else {
                        ((TextContentDialog.Builder) dialogBuilder.setPositiveButton("输入密码", dialogClickListener))
                                .setNegativeButton(com.beltezo.cloud.R.string.action_cancel, null);
                    }
                    dialogBuilder.refreshButtons();
                } else {
                    // Errors that are not a lockout close the dialog, and its dismiss listener
                    // then cancels the scan.
                    fingerprintDialog.dismiss();
                }
            }

            @Override
            public void onSucceeded() {
                // Success takes the same exit as every other unlock path.
                jumpActivity();
            }
        });
    }

    //设置指纹提示文字并抖动
    public final void shakeFingerprintTip(String tip1) {
        // Sets the first tip's text, then applies the same decaying 500 ms shake that
        // shakeFigureInput uses.
        final float diff = ContextDimensionsKt.dipToPx(activity, 20.0f);
        fingerprintTip1.setText(tip1);
        ObjectAnimator.ofPropertyValuesHolder(fingerprintTip1,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0f, 0f),

                        Keyframe.ofFloat(.1f, diff),
                        Keyframe.ofFloat(.2f, -diff),

                        Keyframe.ofFloat(.3f, diff * .8f),
                        Keyframe.ofFloat(.4f, -diff * .8f),

                        Keyframe.ofFloat(.5f, diff * .6f),
                        Keyframe.ofFloat(.6f, -diff * .6f),

                        Keyframe.ofFloat(.7f, diff * .4f),
                        Keyframe.ofFloat(.8f, -diff * .4f),

                        Keyframe.ofFloat(.9f, diff * .2f),
                        Keyframe.ofFloat(1f, 0f)
                )).setDuration(500).start();
    }

    @Override
    public void onDestroy() {
        // Drops every pending runnable on the shared handler and closes the fingerprint dialog;
        // its dismiss listener then cancels the scan.
        handler.removeCallbacksAndMessages(null);
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.dismiss();
        }
        super.onDestroy();
    }


    public static boolean isSmallScreen(Context context) {
        // A screen ratio above 0.6 and up to 0.75 counts as small. Example: 0.7 is small, while
        // 0.6 and 0.5625 are not.
        float screenRatio = CommonUtil.getScreenRatio(context);
        if (screenRatio > 0.6f && screenRatio <= 0.75f) {
            return true;
        }
        return false;
    }

    public static boolean isMxDevice() {
        // Compares Build.DEVICE exactly, case-sensitive, with the two names listed.
        String deviceName = Build.DEVICE;
        if ("mx3".equals(deviceName) || "mx2".equals(deviceName)) {
            return true;
        }
        return false;
    }

}
