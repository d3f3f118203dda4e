/*
 * Lets the user turn the app lock on or off and pick a lock type: a switch reveals the type rows,
 * and each row opens the matching setup screen for a result. On success, onActivityResult enables
 * the chosen type in AppPreferences, disables the other types, turns quick mode on and finishes.
 * For pattern and figure, if no security email is enabled yet, the email screen runs first under
 * its own request code. Turning the switch off while a lock exists calls clearSecuritySettings.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.toolbar.SuiToolbar;

import unnamed.AppPreferences;
import unnamed.ToastUtils;

/**
 * 安全方式选择
 */
public class SettingSecurityTypeActivity extends BaseToolBarActivity {

    public LinearLayout noPasswordLayout;
    public LinearLayout gesturePasswordLayout;
    public LinearLayout figurePasswordLayout;
    public LinearLayout textPasswordLayout;

    public LinearLayout pwStyleLayout;

    public Switch rightSwitch;
    /**
     * Set to true when a stored lock is found on resume or after a successful setup. The switch
     * clears settings only when it is true, so unchecking with no lock recorded only hides the
     * type rows.
     */
    public Boolean hasPassword = false;

    public final void initViews() {
        noPasswordLayout = (LinearLayout) findViewById(R.id.ll_no_psd);
        pwStyleLayout = findViewById(R.id.ll_pw_style);
        gesturePasswordLayout = (LinearLayout) findViewById(R.id.ll_gesture_psd);
        figurePasswordLayout = (LinearLayout) findViewById(R.id.ll_figure_psd);
        textPasswordLayout = (LinearLayout) findViewById(R.id.ll_text_psd);
        rightSwitch = findViewById(R.id.right_switch);
    }

    public final void bindListeners() {
        noPasswordLayout.setOnClickListener(this);
        gesturePasswordLayout.setOnClickListener(this);
        figurePasswordLayout.setOnClickListener(this);
        textPasswordLayout.setOnClickListener(this);
        // Fires both for user toggles and for state changes made by setChecked in onResume.
        rightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwStyleLayout.setVisibility(View.VISIBLE);
                } else {
                    pwStyleLayout.setVisibility(View.GONE);
                    if (hasPassword) {
                        // The security screen opens this one under request 10, so once this screen
                        // finishes it finds no lock enabled and closes too.
                        clearSecuritySettings();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {//密码设置成功

            ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_11));
            AppPreferences.setQuickMode(true);
            finish();
            hasPassword = true;
            return;

        } else if (requestCode == 5
                && resultCode == Activity.RESULT_OK) {//手势设置成功，转入设置密码
            //如果密码邮箱界面 第一次进入会显示密码邮箱修改界面
            if (!AppPreferences.isSecurityEmailEnabled()) {
                // Request 6 runs the email screen in mode 6. Its success is handled by the next
                // branch exactly as a pattern set when an email already exists.
                startPasswordAndEmailActivity(6, 6);
            } else {
                ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_15));
                // The text and figure codes are disabled and blanked before the pattern flag is
                // enabled, so only one of the three lock flags is left on after these writes.
                AppPreferences.setSecurityPasswordEnabled(false);
                AppPreferences.setSecurityPassword("");
                AppPreferences.setSecurityFigurePasswordEnabled(false);
                AppPreferences.setSecurityFigurePassword("");
                AppPreferences.setSecurityLockPatternEnabled(true);
                AppPreferences.setQuickMode(true);
                hasPassword = true;
                finish();
            }
        } else if (requestCode == 6
                && resultCode == Activity.RESULT_OK) {
            ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_15));
            AppPreferences.setSecurityPasswordEnabled(false);
            AppPreferences.setSecurityPassword("");
            AppPreferences.setSecurityFigurePasswordEnabled(false);
            AppPreferences.setSecurityFigurePassword("");
            AppPreferences.setSecurityLockPatternEnabled(true);
            AppPreferences.setQuickMode(true);
            hasPassword = true;
            finish();
        } else if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {//数字密码成功
            // The figure screen returns RESULT_OK only from its save step. Here the figure flag is
            // enabled, and the text and pattern types are disabled and blanked.
            if (AppPreferences.isSecurityEmailEnabled()) {//有邮箱
                ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_11));
                AppPreferences.setSecurityPasswordEnabled(false);
                AppPreferences.setSecurityPassword("");
                AppPreferences.setSecurityLockPatternEnabled(false);
                AppPreferences.setSecurityLockPattern("");
                AppPreferences.setSecurityFigurePasswordEnabled(true);
                AppPreferences.setQuickMode(true);
                hasPassword = true;
                finish();
            } else {//第一次进密码邮箱修改界面
                // Without an email, binding runs first in mode 6 under request 3, and the branch
                // below completes the figure setup.
                startPasswordAndEmailActivity(3, 6);
            }
        } else if (requestCode == 3
                && resultCode == Activity.RESULT_OK) {//邮箱成功
            ToastUtils.show(getString(R.string.SettingSecurityActivity_res_id_11));
            AppPreferences.setSecurityPasswordEnabled(false);
            AppPreferences.setSecurityPassword("");
            AppPreferences.setSecurityLockPatternEnabled(false);
            AppPreferences.setSecurityLockPattern("");
            AppPreferences.setSecurityFigurePasswordEnabled(true);
            AppPreferences.setQuickMode(true);
            hasPassword = true;
            finish();
        }
        // Reached for every result, including the handled ones that have already called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // RESULT_CANCELED goes back to the caller. The security screen ignores the code for
        // request 10 and decides by whether any lock flag is set.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_no_psd) {

        } else if (id == R.id.ll_gesture_psd) {
            Intent intent = new Intent(context, SettingOrModifyLockPatternActivity.class);
            intent.putExtra("mode_lock_pattern", 5);
            // Request 5 leads to the pattern branch of onActivityResult; the figure and text rows
            // use requests 2 and 1.
            startActivityForResult(intent, 5);
        } else if (id == R.id.ll_figure_psd) {
            Intent intent = new Intent(context, SettingSecurityFigureActivity.class);
            intent.putExtra("mode", 1);
            startActivityForResult(intent, 2);
        } else if (id == R.id.ll_text_psd) {
            Intent intent = new Intent(context, SettingPasswordAndEmailActivity.class);
            intent.putExtra("mode", 1);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_security_type_activity);
        initViews();

        bindListeners();
    }

    @Override
    public void onResume() {
        // The type rows are hidden first and shown again only if a stored lock exists.
        pwStyleLayout.setVisibility(View.GONE);
        if (AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityFigurePasswordEnabled()) {//有手势,文字,数字密码
            pwStyleLayout.setVisibility(View.VISIBLE);
            rightSwitch.setChecked(true);
            hasPassword = true;
        } else {//无密码
            pwStyleLayout.setVisibility(View.GONE);
            rightSwitch.setChecked(false);
        }
        super.onResume();
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);

        toolbar.setCenterTitle(R.string.mymoney_common_res_id_529);
        toolbar.setToolbarType(4);
    }

    /**
     * 启动密码邮箱修改界面
     */
    public final void startPasswordAndEmailActivity(int requestCode, int mode) {
        Intent intent = new Intent(context, SettingPasswordAndEmailActivity.class);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 清空所有数据
     */
    public final void clearSecuritySettings() {
        // Disables and blanks all three lock types and the email, then turns off the lock flag
        // itself.
        AppPreferences.setSecurityPasswordEnabled(false);
        AppPreferences.setSecurityPassword("");
        AppPreferences.setSecurityFigurePasswordEnabled(false);
        AppPreferences.setSecurityFigurePassword("");
        AppPreferences.setSecurityLockPatternEnabled(false);
        AppPreferences.setSecurityLockPattern("");
        AppPreferences.setSecurityEmailEnabled(false);
        AppPreferences.setSecurityEmail("");
        AppPreferences.setSecurityLock(false);
    }
}
