/*
 * Builds the security settings screen. On creation it first sends the user to verify the current
 * lock, or straight to choosing a lock type if none is set. On every resume it recomputes which
 * rows are visible and what their labels say from AppPreferences. The three lock flags are always
 * checked in the order lock pattern, text password, figure password, so the first enabled one
 * decides the labels and the click targets. Child screens report back through onActivityResult,
 * where request codes 9 and 10 can close this screen and codes 2 to 4 show a result toast.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.security.SecurityVerifyPasswordActivity;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.GroupTitleRowItemView;
import com.beltezo.widget.SwitchRowItemView;

import unnamed.AppPreferences;
import unnamed.CipherUtils;
import unnamed.FingerprintAuthenticator;
import unnamed.LogHelper;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public class SettingSecurityActivity extends BaseToolBarActivity {
    public BaseRowItemView changeEmailItem;
    public BaseRowItemView changePasswordItem;
    public SwitchRowItemView quickModeSwitch;
    public BaseRowItemView securityTypeItem;
    public SwitchRowItemView fingerprintSwitch;
    public GroupTitleRowItemView spacing1Group;
    public GroupTitleRowItemView spacing2Group;
    /**
     * Built on first use by showTipDialog and reused for every later show.
     */
    public TextContentDialog tipDialog;

    /**
     * Created in onCreate before the first onResume, because refreshSecurityState asks it whether
     * fingerprint hardware exists.
     */
    public FingerprintAuthenticator fingerprintHelper;


    /**
     * Called from onResume and after a successful request 4. It first makes the password,
     * quick-mode and spacer rows visible, then hides them again below when no lock type is
     * enabled, so the final state depends only on the stored flags and the hardware check.
     */
    public final void refreshSecurityState() {
        updateEmailVisibility();
        updateGroupTitleVisibility();
        spacing1Group.setVisibility(View.VISIBLE);
        spacing2Group.setVisibility(View.VISIBLE);
        changePasswordItem.setVisibility(View.VISIBLE);
        quickModeSwitch.setVisibility(View.VISIBLE);

        quickModeSwitch.setChecked(AppPreferences.isQuickMode());

        fingerprintSwitch.setChecked(AppPreferences.isSecurityFingerprintEnabled());
        // Without fingerprint hardware, both the fingerprint switch and the first spacer are
        // hidden, whatever lock type is set.
        if (fingerprintHelper.isHardwareDetected()) {
            fingerprintSwitch.setVisibility(View.VISIBLE);
        } else {
            spacing1Group.setVisibility(View.GONE);
            fingerprintSwitch.setVisibility(View.GONE);
        }

        // Lock pattern takes priority over text password, which takes priority over figure
        // password; if several flags are set, only the first matching branch sets the labels.
        if (AppPreferences.isSecurityLockPatternEnabled()) {
            securityTypeItem.setDesc(getString(R.string.SettingSecurityActivity_res_id_20));
            changePasswordItem.setTitle(getString(R.string.SettingSecurityActivity_res_id_23));
        } else if (AppPreferences.isSecurityPasswordEnabled()) {
            securityTypeItem.setDesc(getString(R.string.SettingSecurityActivity_res_id_22));
            changePasswordItem.setTitle(getString(R.string.SettingSecurityActivity_res_id_25));
        } else if (AppPreferences.isSecurityFigurePasswordEnabled()) {
            securityTypeItem.setDesc(getString(R.string.SettingSecurityActivity_res_id_21));
            changePasswordItem.setTitle(getString(R.string.SettingSecurityActivity_res_id_24));
        } else {
            // With no lock type at all, only the type row stays visible, because
            // updateEmailVisibility has already hidden the email row and every other row here is
            // hidden too.
            securityTypeItem.setDesc(getString(R.string.SettingSecurityActivity_res_id_19));
            fingerprintSwitch.setVisibility(View.GONE);
            changePasswordItem.setVisibility(View.GONE);
            quickModeSwitch.setVisibility(View.GONE);
            spacing1Group.setVisibility(View.GONE);
            spacing2Group.setVisibility(View.GONE);
        }
    }

    /**
     * 更新安全邮箱相关信息
     */
    public final void updateEmailItem() {
        // Shows the bind title when no email is stored; otherwise it shows the change title and a
        // masked address as the description.
        changeEmailItem.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(AppPreferences.getSecurityEmail())) {
            changeEmailItem.setTitle(getString(R.string.mymoney_common_res_id_592));
        } else {
            // The stored value is passed through CipherUtils.decrypt before masking; splitting on
            // '@' leaves the domain as the last part.
            String str = unnamed.CipherUtils.decrypt(AppPreferences.getSecurityEmail());
            String[] parts = str.split("@");
            StringBuilder sb = new StringBuilder();
            if (parts.length > 1) {
                char first = str.charAt(0);
                sb.append(first);
                int lastIndex = str.length() - parts[parts.length - 1].length();
                for (int k = 0; k < lastIndex - 3; k++) {
                    sb.append("*");
                }
                if (lastIndex > 2) {
                    char last = str.charAt(lastIndex - 2);
                    sb.append(last);
                }
                sb.append("@").append(parts[parts.length - 1]);
            }
            // With no '@' in the address the split has one part, so the description is set to an
            // empty string.
            changeEmailItem.setDesc(sb.toString());
            changeEmailItem.setTitle(getString(R.string.mymoney_common_res_id_589));
        }

    }

    /**
     * The email row is shown only while some lock type is enabled, and updateEmailItem then fills
     * in its text.
     */
    public final void updateEmailVisibility() {
        if (AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityFigurePasswordEnabled()) {
            updateEmailItem();
        } else {
            changeEmailItem.setVisibility(View.GONE);
        }
    }

    /**
     * Every row sends its clicks to this activity's onClick, which dispatches on the view id.
     */
    public final void bindClickListeners() {
        changeEmailItem.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        quickModeSwitch.setOnClickListener(this);
        securityTypeItem.setOnClickListener(this);
        fingerprintSwitch.setOnClickListener(this);
    }

    /**
     * Shows both spacer rows only while some lock type is enabled.
     */
    public final void updateGroupTitleVisibility() {
        if (AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityFigurePasswordEnabled()) {
            spacing1Group.setVisibility(View.VISIBLE);
            spacing2Group.setVisibility(View.VISIBLE);
        } else {
            spacing1Group.setVisibility(View.GONE);
            spacing2Group.setVisibility(View.GONE);
        }
    }

    public final void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TextContentDialog.TextContentDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage(getString(R.string.SettingSecurityActivity_res_id_30))
                    .setPositiveButton("确定", null)
                    .create();

        }
        tipDialog.show();
    }

    public final void showFingerprintUnavailableToast() {
        ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_18));
    }

    /**
     * Must run after setContentView because it looks the rows up by id. It sets only the fixed
     * titles; refreshSecurityState later sets the titles and descriptions that depend on the lock
     * type.
     */
    public final void initViews() {
        changeEmailItem = (BaseRowItemView) findViewById(R.id.change_email_briv);
        changePasswordItem = (BaseRowItemView) findViewById(R.id.change_password_briv);
        quickModeSwitch = (SwitchRowItemView) findViewById(R.id.quick_mode_or_not_sriv);
        securityTypeItem = (BaseRowItemView) findViewById(R.id.security_type_briv);
        spacing1Group = (GroupTitleRowItemView) findViewById(R.id.Spacing1_briv);
        spacing2Group = (GroupTitleRowItemView) findViewById(R.id.Spacing2_briv);
        fingerprintSwitch = (SwitchRowItemView) findViewById(R.id.fingerprint_sriv);

        changeEmailItem.setTitle(getString(R.string.mymoney_common_res_id_589));
        changeEmailItem.setLineType(2);

        changePasswordItem.setLineType(1);

        quickModeSwitch.setTitle(getString(R.string.SettingSecurityActivity_res_id_3));
        quickModeSwitch.setLineType(2);

        securityTypeItem.setTitle(getString(R.string.mymoney_common_res_id_588));
        securityTypeItem.setLineType(1);
        fingerprintSwitch.setTitle(getString(R.string.SettingSecurityActivity_res_id_27));
        fingerprintSwitch.setSubTitle(getString(R.string.SettingSecurityActivity_res_id_29));
        fingerprintSwitch.setLineType(2);

        setBackTitle2(getString(R.string.mymoney_common_res_id_529));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 is the verification started from onCreate, and cancelling it closes this
        // screen.
        if (requestCode == 9
                && resultCode == Activity.RESULT_CANCELED) {
            finish();
        }

        // Request 10 is the type picker. Its result code is ignored: this screen closes whenever
        // no lock type is enabled after the picker returns, for example when the user backs out of
        // the first-time picker or switches the lock off there.
        if (requestCode == 10
                && !AppPreferences.isSecurityPasswordEnabled() && !AppPreferences.isSecurityLockPatternEnabled() && !AppPreferences.isSecurityFigurePasswordEnabled()) {
            finish();
        }


        // Only codes 2, 3 and 4 with RESULT_OK are handled here. Everything else, including 9, 10
        // and code 5 from the pattern editor, goes to the superclass.
        if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_12));
        } else if (requestCode == 3
                && resultCode == Activity.RESULT_OK) {
            ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_13));
        } else if (requestCode == 4
                && resultCode == Activity.RESULT_OK) {
            ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_14));
            refreshSecurityState();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The email row is visible only while a lock type is enabled. Pattern and figure locks
        // open the email screen in mode 8 without waiting for a result.
        if (id == R.id.change_email_briv) {
            if (AppPreferences.isSecurityLockPatternEnabled()) {//已有手势密码
                Intent intent = new Intent(context, SettingPasswordAndEmailActivity.class);
                intent.putExtra("mode", 8);
                startActivity(intent);
            } else if (AppPreferences.isSecurityPasswordEnabled()) {//正在使用文字密码
                // With no stored email, the text-password case opens mode 5 under request 4;
                // otherwise it opens mode 3 under request 3. onActivityResult therefore shows a
                // different toast for binding an email than for changing one.
                boolean isFirst = TextUtils.isEmpty(AppPreferences.getSecurityEmail());
                startPasswordAndEmailActivity(isFirst ? 4 : 3, isFirst ? 5 : 3);
            } else if (AppPreferences.isSecurityFigurePasswordEnabled()) {//正在使用数字密码
                Intent intent = new Intent(context, SettingPasswordAndEmailActivity.class);
                intent.putExtra("mode", 8);
                startActivity(intent);
            }
        } else if (id == R.id.change_password_briv) {
            // Each lock type has its own editor: the pattern editor under request 5, the text
            // password screen in mode 2 under request 2, or the figure screen in mode 2, which
            // checks the old code first.
            if (AppPreferences.isSecurityLockPatternEnabled()) {
                startLockPatternActivity();
            } else if (AppPreferences.isSecurityPasswordEnabled()) {
                startPasswordAndEmailActivity(2, 2);
            } else if (AppPreferences.isSecurityFigurePasswordEnabled()) {
                Intent intent = new Intent(context, SettingSecurityFigureActivity.class);
                intent.putExtra("mode", 2);
                startActivity(intent);
            }
        } else if (id == R.id.quick_mode_or_not_sriv) {
            // Quick mode can be toggled only while a lock type exists. The switch is flipped here
            // and its new state is then saved.
            if (AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityFigurePasswordEnabled()) {
                quickModeSwitch.setChecked(!quickModeSwitch.isChecked());
                AppPreferences.setQuickMode(quickModeSwitch.isChecked());
            } else {
                showFingerprintUnavailableToast();
            }
        } else if (id == R.id.security_type_briv) {
            Intent intent = new Intent();
            intent.setClass(context, SettingSecurityTypeActivity.class);
            startActivityForResult(intent, 10);
        } else if (id == R.id.fingerprint_sriv) {
            // Toggling needs at least one enrolled fingerprint; otherwise a toast is shown and the
            // system settings screen is opened. Turning the switch on also shows the tip dialog.
            if (fingerprintHelper.hasEnrolledFingerprints()) {
                fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
                AppPreferences.setSecurityFingerprintEnabled(fingerprintSwitch.isChecked());
                if (fingerprintSwitch.isChecked()) {
                    showTipDialog();
                }
            } else {
                ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_28));
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_security_activity);
        // Verification is launched before the views are set up. This activity keeps initializing
        // behind it, and the verification result arrives later as request 9.
        startSecurityVerify();
        fingerprintHelper = new FingerprintAuthenticator(this);
        LogHelper.logDebug("SettingSecurityActivity", "onCreate()");
        initViews();
        bindClickListeners();
        // Must run after initViews because it writes to quickModeSwitch.
        syncQuickModeState();
    }

    @Override
    public void onResume() {
        // Runs on every return from a child screen, so changes made there appear without an
        // explicit refresh.
        refreshSecurityState();
        super.onResume();
    }

    /**
     * The request code chooses the toast in onActivityResult, and the mode extra tells the target
     * screen what to do.
     */
    public final void startPasswordAndEmailActivity(int requestCode, int mode) {
        Intent intent = new Intent(context, SettingPasswordAndEmailActivity.class);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps stored quick mode on only while a lock type exists. The switch is hidden here, and
     * refreshSecurityState in the following onResume shows it again when a lock is set.
     */
    public final void syncQuickModeState() {
        boolean hasPassword = AppPreferences.isSecurityPasswordEnabled();
        boolean hasLock = AppPreferences.isSecurityLockPatternEnabled();
        boolean hasFigure = AppPreferences.isSecurityFigurePasswordEnabled();
        boolean quickMode = AppPreferences.isQuickMode();

        // The result is quickMode AND any lock flag. For example, quickMode true with all three
        // flags false gives false.
        boolean secureState = hasPassword && quickMode || hasLock && quickMode || hasFigure && quickMode;

        quickModeSwitch.setChecked(secureState);

        // XOR is true only when the two values differ, which happens only when quick mode is
        // stored as true with no lock; in that case false is written.
        if (quickMode ^ secureState)
            AppPreferences.setQuickMode(secureState);

        quickModeSwitch.setVisibility(View.GONE);
    }

    /**
     * verifyStyle tells the verification screen which lock to check: 2 for pattern, 1 for text
     * password, 3 for figure, in the same priority order as refreshSecurityState. With no lock,
     * the type picker opens under request 10 instead.
     */
    public final void startSecurityVerify() {
        Intent intent = new Intent();
        if (AppPreferences.isSecurityLockPatternEnabled()) {
            intent.putExtra("verifyStyle", 2);
            intent.setClass(context, SecurityVerifyPasswordActivity.class);
            startActivityForResult(intent, 9);
        } else if (AppPreferences.isSecurityPasswordEnabled()) {
            intent.putExtra("verifyStyle", 1);
            intent.setClass(context, SecurityVerifyPasswordActivity.class);
            startActivityForResult(intent, 9);
        } else if (AppPreferences.isSecurityFigurePasswordEnabled()) {
            intent.putExtra("verifyStyle", 3);
            intent.setClass(context, SecurityVerifyPasswordActivity.class);
            startActivityForResult(intent, 9);
        } else {
            intent.setClass(context, SettingSecurityTypeActivity.class);
            startActivityForResult(intent, 10);
        }
    }

    public final void startLockPatternActivity() {
        Intent intent = new Intent(context, SettingOrModifyLockPatternActivity.class);
        // Uses mode 6, whereas the type picker opens the same editor with mode 5; request 5
        // results fall through to the superclass here.
        intent.putExtra("mode_lock_pattern", 6);
        startActivityForResult(intent, 5);
    }
}
