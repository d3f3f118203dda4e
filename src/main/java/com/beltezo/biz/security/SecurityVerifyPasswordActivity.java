/*
 * Asks the user to confirm their app lock and returns RESULT_OK on success, using one of three
 * modes chosen by the verifyStyle extra: a typed password, a drawn lock pattern, or a four-digit
 * code entered on a digit panel. Each mode compares the entry with a value stored in
 * AppPreferences, running typed and digit input through CipherUtils first. onCreate must bind the
 * views before attaching listeners and applying the style, because every later step uses the view
 * fields. Back and an unknown style both leave without RESULT_OK.
 */
package com.beltezo.biz.security;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.DigitInputPanel;
import com.beltezo.widget.LockPatternView;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.CipherUtils;
import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtils;

/**
 * 验证密码
 */
public class SecurityVerifyPasswordActivity extends BaseToolBarActivity implements LockPatternView.OnPatternListener {

    public TextView enterTitleView;
    public EditText passwordEditText;
    public TextView lockPatternDesView;
    public LockPatternView lockPatternView;
    public RelativeLayout figureLayout;
    public DigitInputPanel digitInputPanel;
    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;
    public CheckBox thirdCheckBox;
    public CheckBox fourthCheckBox;
    public LinearLayout figureContainer;

    /**
     * Mode read from the intent: 1 is a typed password, 2 a lock pattern, 3 a four-digit code. It
     * is set once in applyVerifyStyle.
     */
    public int verifyStyle;
    /**
     * The keyboard's Done key on the password field triggers a check. Other actions or views
     * return false so default handling goes on.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.verify_password_et && actionId == EditorInfo.IME_ACTION_DONE) {
                verifyTypedPassword();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logDebug(SecurityVerifyPasswordActivity.class.getSimpleName(), "onCreate()");
        setContentView(R.layout.security_verify_password_activity);
        setBackTitle2(getString(R.string.SecurityVerifyPasswordActivity_res_id_2));
        bindViews();
        bindListeners();
        initDigitPanel();
        // The stored encrypted password picks the keyboard type before the style makes the field
        // visible and may pop up the keyboard.
        updateInputType(AppPreferences.getSecurityPassword());
        applyVerifyStyle();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED explicitly, distinct from the RESULT_OK set on a successful
        // check.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public final void bindViews() {
        enterTitleView = (TextView) findViewById(R.id.enter_title_tv);
        passwordEditText = (EditText) findViewById(R.id.verify_password_et);
        lockPatternDesView = (TextView) findViewById(R.id.verify_des_lock_pattern_tv);
        lockPatternView = (LockPatternView) findViewById(R.id.verify_lock_pattern_lpv);
        figureLayout = (RelativeLayout) findViewById(R.id.rl_figure);
        digitInputPanel = (DigitInputPanel) findViewById(R.id.dip_figure);
        firstCheckBox = (CheckBox) findViewById(R.id.cb_first);
        secondCheckBox = (CheckBox) findViewById(R.id.cb_second);
        thirdCheckBox = (CheckBox) findViewById(R.id.cb_third);
        fourthCheckBox = (CheckBox) findViewById(R.id.cb_fourth);
        figureContainer = (LinearLayout) findViewById(R.id.ll_figure);
    }

    public final void bindListeners() {
        passwordEditText.addTextChangedListener(new PasswordTextWatcher());
        passwordEditText.setOnEditorActionListener(editorActionListener);
        lockPatternView.setOnPatternListener(this);
    }

    public final void initDigitPanel() {
        digitInputPanel.setDigitPanelListener(new DigitInputPanel.DigitInputListener() {
            @Override
            public void onInput(String input) {
                // All four boxes are cleared first and then the first input.length() boxes are
                // checked, so the boxes mirror the current length. A length of 0 or above 4 leaves
                // them all clear.
                firstCheckBox.setChecked(false);
                secondCheckBox.setChecked(false);
                thirdCheckBox.setChecked(false);
                fourthCheckBox.setChecked(false);
                if (input.length() == 1) {
                    firstCheckBox.setChecked(true);
                } else if (input.length() == 2) {
                    firstCheckBox.setChecked(true);
                    secondCheckBox.setChecked(true);
                } else if (input.length() == 3) {
                    firstCheckBox.setChecked(true);
                    secondCheckBox.setChecked(true);
                    thirdCheckBox.setChecked(true);
                } else if (input.length() == 4) {
                    firstCheckBox.setChecked(true);
                    secondCheckBox.setChecked(true);
                    thirdCheckBox.setChecked(true);
                    fourthCheckBox.setChecked(true);
                    // Only a full four-digit entry is checked. It is encrypted and compared with
                    // the stored figure password, so the stored value must be in the same
                    // encrypted form.
                    String type = CipherUtils.encryptWrapped(input);
                    if (type.equals(AppPreferences.getSecurityFigurePassword())) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        shakeFigureLayout();
                        // The 500 ms delay matches the shake animation's duration, so the filled
                        // boxes stay visible while the row shakes and are reset afterwards.
                        themeHelper.postDelayed(new Runnable() {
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

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        LogHelper.logDebug(SecurityVerifyPasswordActivity.class.getSimpleName(), "onPatternDetected");
        // Patterns with fewer than four cells are rejected before any comparison. They get the
        // same red hint and delayed reset as a wrong pattern, but a different message, and after
        // 2000 ms the grey default prompt returns.
        if (pattern.size() < 4) {
            showHint(getString(R.string.mymoney_common_res_id_432), "#e95643");
            lockPatternView.setDisplayMode(2);
            lockPatternView.resetDelayed(2000, lockPatternDesView, getString(R.string.mymoney_common_res_id_435), "#797a7c");
            return;
        }
        // The drawn cells are turned into a string and compared directly with the stored pattern,
        // without CipherUtils, unlike the typed and digit modes.
        if (AppPreferences.getSecurityLockPattern().equals(LockPatternView.patternToString(pattern))) {
            lockPatternDesView.setText("");
            lockPatternView.setDisplayMode(0);
            lockPatternView.clearPattern();
            setResult(RESULT_OK);
            finish();
        } else {
            showHint(getString(R.string.mymoney_common_res_id_434), "#e95643");
            lockPatternView.setDisplayMode(2);
            lockPatternView.resetDelayed(2000, lockPatternDesView, getString(R.string.mymoney_common_res_id_435), "#797a7c");
        }
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    /**
     * Encrypts the candidate and compares it with the stored encrypted password. Both callers trim
     * whitespace before calling this.
     */
    public final boolean matchesPassword(String typedPassword) {
        return CipherUtils.encryptWrapped(typedPassword).equals(AppPreferences.getSecurityPassword());
    }

    /**
     * Input that is empty after trimming shows a prompt and does nothing else. A wrong password
     * only shows a toast and leaves the text in place for the user to edit.
     */
    public final void verifyTypedPassword() {
        String pwd = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_430));
            return;
        }
        if (matchesPassword(pwd)) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_431));
        }
    }

    public class PasswordTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String typedPassword = s.toString().trim();
            // Checking on every text change lets a correct password finish without pressing Done.
            // The field is disabled first so no further edits trigger more checks, while
            // verifyTypedPassword re-runs the match and finishes.
            if (matchesPassword(typedPassword)) {
                passwordEditText.setEnabled(false);
                verifyTypedPassword();
            }
        }
    }

    /**
     * Decrypts the stored password only to choose the keyboard: an all-digit password gets a
     * numeric password keyboard, anything else a text password keyboard. setRawInputType changes
     * the content type without altering the field's other state.
     */
    @SuppressLint("InlinedApi")
    public final void updateInputType(String encryptedPwd) {
        String pwd = CipherUtils.decryptTrimmed(encryptedPwd);
        if (TextUtils.isDigitsOnly(pwd)) {//全数字密码
            passwordEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            passwordEditText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public final void applyVerifyStyle() {
        // A missing extra defaults to 0, which falls through to the last branch.
        verifyStyle = this.getIntent().getIntExtra("verifyStyle", 0);
        // Each mode shows its own views and hides the others, and only the typed-password mode
        // opens the keyboard.
        if (verifyStyle == 1) {
            enterTitleView.setVisibility(View.VISIBLE);
            passwordEditText.setVisibility(View.VISIBLE);
            lockPatternDesView.setVisibility(View.GONE);
            lockPatternView.setVisibility(View.GONE);
            figureLayout.setVisibility(View.GONE);
            showKeyboard();
        } else if (verifyStyle == 2) {
            enterTitleView.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);
            lockPatternDesView.setVisibility(View.VISIBLE);
            lockPatternView.setVisibility(View.VISIBLE);
            figureLayout.setVisibility(View.GONE);
        } else if (verifyStyle == 3) {
            enterTitleView.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);
            lockPatternDesView.setVisibility(View.GONE);
            lockPatternView.setVisibility(View.GONE);
            figureLayout.setVisibility(View.VISIBLE);
        } else {
            // An unknown style shows a toast and finishes without setting a result, so the caller
            // gets the platform default of RESULT_CANCELED.
            ToastUtils.show(getString(R.string.SecurityVerifyPasswordActivity_res_id_1));
            finish();
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the input method manager reports it is active.
        // SHOW_FORCED keeps it open until it is explicitly hidden.
        if (imm.isActive()) {
            imm.showSoftInput(passwordEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    public final void showHint(String hint, String color) {
        // color must be a string that Color.parseColor accepts, such as #e95643. Other text makes
        // it throw IllegalArgumentException.
        lockPatternDesView.setTextColor(Color.parseColor(color));
        lockPatternDesView.setText(hint);
    }

    /**
     * Shakes the digit row sideways over 500 ms in 50 ms steps. With a 20 dp amplitude A, the
     * offsets run 0, A, -A, 0.8A, -0.8A, 0.6A, -0.6A, 0.4A, -0.4A, 0.2A, 0, so each swing shrinks
     * and the row ends where it started.
     */
    public final void shakeFigureLayout() {
        float pxValue = ContextDimensionsKt.dipToPx(activity, 20.0F);
        Keyframe k0 = Keyframe.ofFloat(0f, 0);
        Keyframe k1 = Keyframe.ofFloat(.1f, pxValue);
        Keyframe k2 = Keyframe.ofFloat(.2f, -pxValue);
        Keyframe k3 = Keyframe.ofFloat(.3f, .8f * pxValue);
        Keyframe k4 = Keyframe.ofFloat(.4f, .8f * -pxValue);
        Keyframe k5 = Keyframe.ofFloat(.5f, .6f * pxValue);
        Keyframe k6 = Keyframe.ofFloat(.6f, .6f * -pxValue);
        Keyframe k7 = Keyframe.ofFloat(.7f, .4f * pxValue);
        Keyframe k8 = Keyframe.ofFloat(.8f, .4f * -pxValue);
        Keyframe k9 = Keyframe.ofFloat(.9f, .2f * pxValue);
        Keyframe k10 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder h1 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(figureContainer, h1);
        animator.setDuration(500).start();
    }

}
