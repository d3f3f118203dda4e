/*
 * Runs a small step machine for drawing a gesture lock pattern, either to set a new one or to
 * check the stored one before changing it. The mode comes from the intent extra mode_lock_pattern
 * and defaults to setting. LockPatternView reports each finished drawing to onPatternDetected,
 * which picks the next step from firstPattern and the mode. setStep then updates the tip text, the
 * reset link and the pattern view. In setting mode, two matching drawings are saved to
 * AppPreferences and the screen closes with RESULT_OK after one second; in check mode, a correct
 * drawing switches to setting mode.
 */
package com.beltezo.biz.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppPreferences;
import unnamed.LogHelper;

/**
 * 手势密码activity
 */
public class SettingOrModifyLockPatternActivity extends BaseToolBarActivity implements LockPatternView.OnPatternListener {
    private TextView tipText;
    private TextView resetText;
    private LockPatternView patternView;
    /**
     * 第一次输入手势
     */
    private List<LockPatternView.Cell> firstPattern;
    /**
     * 保存各种操作步骤，包括设置新的锁屏密码，重置密码
     */
    private int step;
    /**
     * Step codes handled by setStep. Their values differ from the two public mode values.
     */
    private static final int SETTING_LOCK_PATTERN = 1;
    private static final int MAKE_SURE_PATTERN = 2;
    private static final int INPUT_ERROR = 3;
    private static final int PATTERN_COMFIRMED = 4;
    private static final int INPUT_RIGHT = 8;
    private static final int INPUT_ERROR_TOO_MANY_STEP = 9;
    private static final int LOCK_SCREEM_INPUT = 7;
    /**
     * 当前模式：设置手势密码或应用锁输入
     */
    private int mode;
    /**
     * Values that callers pass in the mode_lock_pattern extra.
     */
    public static final int MODE_LOCKSCREEN_INPUT = 6;
    public static final int MODE_SETTING_LOCK_PATTERN = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lock_pattern_activity);
        mode = getIntent().getIntExtra("mode_lock_pattern", MODE_SETTING_LOCK_PATTERN);
        initViews();
        patternView.setOnPatternListener(this);
        resetText.setOnClickListener(this);
        if (mode == MODE_SETTING_LOCK_PATTERN) {
            //设置手势密码
            setBackTitle2(getString(R.string.SettingOrModifyLockPatternActivity_res_id_0));
            setStep(SETTING_LOCK_PATTERN);
        } else if (mode == MODE_LOCKSCREEN_INPUT) {
            //应用锁页面
            setBackTitle2(getString(R.string.SettingOrModifyLockPatternActivity_res_id_1));
            setStep(LOCK_SCREEM_INPUT);
        }
    }

    private void initViews() {
        patternView = (LockPatternView) findViewById(R.id.lock_pattern_lpv);
        tipText = (TextView) findViewById(R.id.des_lock_parrent_tv);
        resetText = (TextView) findViewById(R.id.reset_lock_parrent_tv);
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        LogHelper.logDebug("SettingLockPatternActivity", "onPatternDetected");
        // Drawings of fewer than four cells are rejected before anything else, so firstPattern
        // keeps its value and the current step continues.
        if (pattern.size() < 4) {
            showTip(getString(R.string.mymoney_common_res_id_432), "#c95643");
            patternView.setDisplayMode(2);
            patternView.resetDelayed(1000, tipText, getString(R.string.mymoney_common_res_id_586),
                    "#797a7c");
            return;
        }
        if (firstPattern == null) {
            //第一次设置密码
            firstPattern = new ArrayList<>(pattern);
            if (mode == MODE_SETTING_LOCK_PATTERN) {
                setStep(MAKE_SURE_PATTERN);
            } else if (mode == MODE_LOCKSCREEN_INPUT) {
                // Check mode compares string forms, because the stored pattern was written with
                // patternToString.
                if (AppPreferences.getSecurityLockPattern().equals(LockPatternView.patternToString(firstPattern))) {
                    setStep(INPUT_RIGHT);
                } else {
                    setStep(INPUT_ERROR_TOO_MANY_STEP);
                }
            }
        } else {
            // In setting mode the second drawing must match the first cell for cell, as
            // List.equals checks.
            if (firstPattern.equals(pattern)) {
                setStep(PATTERN_COMFIRMED);
            } else {
                //输入错误
                setStep(INPUT_ERROR);
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reset_lock_parrent_tv) {
            // The link is only visible after a mismatch. It discards the first drawing and starts
            // setting from scratch.
            setStep(SETTING_LOCK_PATTERN);//重置密码
        }
    }

    /**
     * 设置提示文字及颜色
     */
    private void showTip(String text, String color) {
        try {
            tipText.setText(text);
            tipText.setTextColor(Color.parseColor(color));
        } catch (ClassCastException e) {
            LogHelper.logDebug("SettingLockPatternActivity", getString(R.string.SettingOrModifyLockPatternActivity_res_id_11) + color);
        }
    }

    /**
     * 显示指定步骤
     */
    private void setStep(int step) {
        // Each step sets the tip text and colour. The two error steps also pass resetDelayed a
        // one-second delay with a neutral prompt to show next.
        this.step = step;
        switch (step) {
            case SETTING_LOCK_PATTERN:
                //设置新的锁屏密码
                showTip(getString(R.string.SettingOrModifyLockPatternActivity_res_id_2), "#797a7c");
                resetText.setVisibility(View.GONE);
                firstPattern = null;
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case MAKE_SURE_PATTERN:
                //确认密码
                showTip(getString(R.string.mymoney_common_res_id_583), "#797a7c");
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case INPUT_ERROR:
                //输入密码错误
                showTip(getString(R.string.SettingOrModifyLockPatternActivity_res_id_4), "#c95643");
                resetText.setVisibility(View.VISIBLE);
                patternView.setDisplayMode(2);
                patternView.resetDelayed(1000, tipText, getString(R.string.mymoney_common_res_id_583),
                        "#797a7c");
                patternView.enableInput();
                break;
            case PATTERN_COMFIRMED:
                //再次输入密码完成，并保存至本地
                saveLockPattern();
                // Waits one second so the success tip stays visible before RESULT_OK is returned.
                // The timer cancels itself so its thread ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        timer.cancel();
                        //返回密码设置结果
                        setResult(RESULT_OK);
                        finish();
                    }

                }, 1000);
                break;
            case INPUT_RIGHT:
                //输入手势正确，转为设置新手势
                mode = MODE_SETTING_LOCK_PATTERN;
                setStep(SETTING_LOCK_PATTERN);
                break;
            case INPUT_ERROR_TOO_MANY_STEP:
                //显示输入错误提示
                showTip(getString(R.string.SettingOrModifyLockPatternActivity_res_id_7), "#c95643");
                resetText.setVisibility(View.GONE);
                patternView.setDisplayMode(2);
                // Clearing firstPattern makes the next drawing get checked against the stored
                // pattern again instead of being treated as a confirmation.
                firstPattern = null;
                patternView.resetDelayed(1000, tipText, getString(R.string.mymoney_common_res_id_584),
                        "#797a7c");
                patternView.enableInput();
                break;
            case LOCK_SCREEM_INPUT:
                //显示输入手势密码提示
                showTip(getString(R.string.mymoney_common_res_id_584), "#797a7c");
                resetText.setVisibility(View.GONE);
                firstPattern = null;
                patternView.clearPattern();
                patternView.enableInput();
                break;
        }
    }

    /**
     * 保存手势密码至本地
     */
    private void saveLockPattern() {
        //重置密码时首先显示的是正确状态
        patternView.setDisplayMode(0);
        // Input is disabled so nothing can be drawn during the one-second wait before finish.
        patternView.disableInput();
        AppPreferences.setSecurityLockPattern(LockPatternView.patternToString(firstPattern));
        showTip(getString(R.string.SettingOrModifyLockPatternActivity_res_id_9), "#797a7c");
        LogHelper.logDebug("SettingLockPatternActivity", getString(R.string.SettingOrModifyLockPatternActivity_res_id_10));
    }
}
