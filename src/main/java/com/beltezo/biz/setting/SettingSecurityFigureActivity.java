/*
 * Collects a four-digit code from a digit panel, shows how many digits have been entered with four
 * check boxes, and runs a small step machine to set or change the stored figure password. Mode 1
 * starts at step 1 (enter) and moves to step 2 (confirm); mode 2 starts at step 5, which checks
 * the old code and then moves to step 1. When both entries match, step 4 saves the code, returns
 * RESULT_OK and finishes. A wrong entry plays a shake animation and keeps the current step.
 */
package com.beltezo.biz.setting;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.DigitInputPanel;

import unnamed.AppPreferences;
import unnamed.CipherUtils;
import unnamed.ContextDimensionsKt;

/**
 * 数字密码设置
 */
public class SettingSecurityFigureActivity extends BaseToolBarActivity {

    public DigitInputPanel digitPanel;
    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;
    public CheckBox thirdCheckBox;
    public CheckBox fourthCheckBox;
    public LinearLayout figureLayout;

    /**
     * 动作模式： 设置（默认值）、修改
     */
    public int mode;

    /**
     * Current step; setStep keeps the title in sync. A mode other than 1 or 2 leaves it at 0,
     * which onPasswordEntered ignores.
     */
    public int step;

    /**
     * firstPassword holds the step 1 entry until the step 2 confirmation, and it is the value that
     * gets saved.
     */
    public String firstPassword;
    public String secondPassword;

    /**
     * 密码输入完毕后触发
     *
     * @param password 用户输入的密码
     */
    public final void onPasswordEntered(String password) {
        switch (step) {
            case 1: // 第一次输入密码
                firstPassword = password;

                setStep(2);
                break;
            case 2: // 第二次输入密码
                secondPassword = password;
                // On a mismatch firstPassword is kept, so only the confirmation has to be
                // repeated.
                if (firstPassword.equals(secondPassword)) {

                    setStep(4);
                } else {

                    playShakeAnimation();
                }
                break;
            case 5: // 输入原始密码
                // The entry goes through CipherUtils.encryptWrapped before it is compared with the
                // value returned by getSecurityFigurePassword.
                String encryptPassword = unnamed.CipherUtils.encryptWrapped(password);

                if (encryptPassword.equals(AppPreferences.getSecurityFigurePassword())) {
                    setStep(1);
                } else {
                    playShakeAnimation();
                }
                break;
            default:
                break;
        }
    }

    public final void playShakeAnimation() {
        // The amplitude is 20dp converted to pixels. Every 10% of the 500 ms, the position
        // switches sides at 1, 0.8, 0.6, 0.4 and 0.2 of that amplitude; at density 2 this gives
        // 40, -40, 32, -32 and so on down to 8, -8 px, then 0.
        float offsetX = ContextDimensionsKt.dipToPx(context, 20f);
        ObjectAnimator
                .ofPropertyValuesHolder(figureLayout, PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(0.1f, offsetX),
                        Keyframe.ofFloat(0.2f, -offsetX),
                        Keyframe.ofFloat(0.3f, offsetX * 0.8f),
                        Keyframe.ofFloat(0.4f, -offsetX * 0.8f),
                        Keyframe.ofFloat(0.5f, offsetX * 0.6f),
                        Keyframe.ofFloat(0.6f, -offsetX * 0.6f),
                        Keyframe.ofFloat(0.7f, offsetX * 0.4f),
                        Keyframe.ofFloat(0.8f, -offsetX * 0.4f),
                        Keyframe.ofFloat(0.9f, offsetX * 0.2f),
                        Keyframe.ofFloat(1, 0)))
                .setDuration(500).
                start();
    }

    /**
     * 切换到指定步骤并更新提示
     *
     * @param step
     */
    public final void setStep(int step) {
        // Setting a step also applies that step's side effects, so setStep(4) saves and finishes
        // at once.
        this.step = step;
        updateHintText();
    }

    /**
     * 根据密码状态更改hint
     */
    public final void updateHintText() {
        switch (step) {
            case 1:
                setBackTitle2(getString(R.string.SettingSecurityFigureActivity_res_id_3));
                break;
            case 2:
                setBackTitle2(getString(R.string.SettingSecurityFigureActivity_res_id_4));
                break;
            case 4: // 两次输入一致，保存密码
                // Saves firstPassword, which step 2 has confirmed equals secondPassword.
                AppPreferences.setSecurityFigurePassword(firstPassword);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 5:
                setBackTitle2(getString(R.string.SettingSecurityFigureActivity_res_id_7));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_security_figure_activity);
        initViews();

        Intent intent = getIntent();
        // Falls back to 1, the set flow, when the caller passes no mode.
        mode = intent.getIntExtra("mode", 1);
        if (mode == 1) {
            setStep(1);
        } else if (mode == 2) {
            setStep(5);
        }
    }

    public final void initViews() {
        digitPanel = findViewById(R.id.dip_figure);
        firstCheckBox = findViewById(R.id.cb_first);
        secondCheckBox = findViewById(R.id.cb_second);
        thirdCheckBox = findViewById(R.id.cb_third);
        fourthCheckBox = findViewById(R.id.cb_fourth);
        figureLayout = findViewById(R.id.ll_figure);

        digitPanel.setDigitPanelListener(new DigitInputPanel.DigitInputListener() {
            @Override
            public void onInput(String value) {
                // All boxes are cleared first so that deleting digits also unchecks them; lengths
                // outside 1 to 4 leave every box unchecked.
                firstCheckBox.setChecked(false);
                secondCheckBox.setChecked(false);
                thirdCheckBox.setChecked(false);
                fourthCheckBox.setChecked(false);
                if (value.length() == 1) {
                    firstCheckBox.setChecked(true);
                } else if (value.length() == 2) {
                    firstCheckBox.setChecked(true);
                    secondCheckBox.setChecked(true);
                } else if (value.length() == 3) {
                    firstCheckBox.setChecked(true);
                    secondCheckBox.setChecked(true);
                    thirdCheckBox.setChecked(true);
                } else if (value.length() == 4) {
                    firstCheckBox.setChecked(true);
                    secondCheckBox.setChecked(true);
                    thirdCheckBox.setChecked(true);
                    fourthCheckBox.setChecked(true);
                    // The panel is cleared 500 ms later, matching the shake duration, while
                    // onPasswordEntered runs right away with the full code.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            digitPanel.clearInput();
                        }
                    }, 500);
                    onPasswordEntered(value);
                }
            }
        });
    }
}
