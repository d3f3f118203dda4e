/*
 * Asks the user to redraw the saved lock pattern before moving on to the password and email
 * settings screen. onCreate inflates the layout, binds the views and reads the stored pattern into
 * expectedPattern. Only then does it register itself as the pattern listener, so every detection
 * callback compares against a loaded value. Only onPatternDetected reacts; the other listener
 * callbacks are empty.
 */
package com.beltezo.biz.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.LockPatternView;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.LogHelper;

public class SettingConfirmLockPatternActivity extends BaseToolBarActivity implements LockPatternView.OnPatternListener {
    public TextView statusText;
    public LockPatternView lockPatternView;
    /**
     * Stored pattern string, read once in onCreate and compared against the string form of each
     * drawn pattern.
     */
    public String expectedPattern;

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> patternCells) {
        LogHelper.logDebug("SettingConfirmLockPattern", "SettingConfirmLockPattern->onPatternDetected");
        // Patterns of fewer than four cells are rejected before any comparison. They get the same
        // error display as a mismatch, but with a different message shown for 1000 ms.
        if (patternCells.size() < 4) {
            this.lockPatternView.setDisplayMode(2);
            this.lockPatternView.showErrorTip(1000, this.statusText, getString(R.string.mymoney_common_res_id_432), "#e95643");
            return;
        }
        // Equality is tested on the string produced by patternToString, so the drawn cells match
        // only if they encode to exactly the stored string.
        if (this.expectedPattern.equals(LockPatternView.patternToString(patternCells))) {
            openPasswordAndEmailSetting(6, 8);
        } else {
            this.lockPatternView.setDisplayMode(2);
            this.lockPatternView.showErrorTip(1000, this.statusText, getString(R.string.SettingConfirmLockPatternActivity_res_id_3), "#e95643");
        }
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    public final void openPasswordAndEmailSetting(int requestCode, int mode) {
        Intent intent = new Intent(this.activity, SettingPasswordAndEmailActivity.class);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, requestCode);
        finish();
    }

    public final void initViews() {
        this.statusText = (TextView) findViewById(R.id.des_lock_pattern_status_tv);
        this.lockPatternView = (LockPatternView) findViewById(R.id.setting_confirm_lock_pattern_lpv);
        this.statusText.setTextColor(Color.parseColor("#797a7c"));
        setBackTitle2(getString(R.string.SettingConfirmLockPatternActivity_res_id_0));
        this.statusText.setText(getString(R.string.SettingConfirmLockPatternActivity_res_id_1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_confirm_lock_pattern);
        initViews();
        this.expectedPattern = AppPreferences.getSecurityLockPattern();
        this.lockPatternView.setOnPatternListener(this);
    }
}
