/*
 * Screen that asks the user to type a security answer and checks it against the value the
 * launching intent passed under "key_find_lock_patter". onCreate stores that value in the static
 * findLockPattern, builds the views and wires the button. A click on the button runs
 * onNextStepClicked, which validates the input and calls startModifyLockPattern with request code
 * 5. When that screen returns RESULT_OK for request 5, the activity opens SecurityLoginActivity
 * and finishes itself.
 */
package com.beltezo.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.widget.EditRowItemView;

import unnamed.ToastUtils;

public class SettingFindLockPatternActivity extends BaseToolBarActivity {

    public EditRowItemView verificationCodeView; //验证码
    public Button nextStepButton; //下一步

    /**
     * Static, so it is shared by every instance, and each onCreate overwrites it. It is null when
     * the launching intent carries no such extra.
     */
    public static volatile String findLockPattern;

    public final void initViews() {
        verificationCodeView = (EditRowItemView) findViewById(R.id.verification_code_eriv);
        nextStepButton = (Button) findViewById(R.id.next_step_btn);

        verificationCodeView.setTitle(getString(R.string.mymoney_common_res_id_418));
        verificationCodeView.setHint(getString(R.string.SettingFindLockPatternActivity_res_id_2));
    }

    /**
     * 处理修改密码界面返回信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 must match the code that startModifyLockPattern passes to
        // startActivityForResult. Any other result leaves this screen open.
        if (requestCode == 5
                && resultCode == RESULT_OK) { //修改密码执行成功
            Intent intent = new Intent(activity, SecurityLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_step_btn) {
            onNextStepClicked();
        }
        // The base class still handles the click after the local handling has run.
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_find_lock_pattern);

        setBackTitle2(getString(R.string.SettingFindLockPatternActivity_res_id_0));

        Intent intent = getIntent();
        findLockPattern = intent.getStringExtra("key_find_lock_patter");

        initViews();
        setClickListeners();
    }


    /**
     * 验证密保是否一致
     */
    public final boolean isPatternMatched() {
        boolean isPatternMatched = false;
        String pattern = verificationCodeView.getText().toString();
        // This is an exact, case-sensitive comparison. It is reached only after onNextStepClicked
        // has checked that findLockPattern is non-empty, so it never runs on null.
        if (findLockPattern.equals(pattern)) {
            isPatternMatched = true;
        }
        return isPatternMatched;
    }

    /**
     * 单击【下一步】按钮
     */
    public final void onNextStepClicked() {
        // An empty input and a missing or empty expected value both lead to the same "enter
        // captcha" prompt.
        boolean isPatternFilled = !TextUtils.isEmpty(verificationCodeView.getText()) && !TextUtils.isEmpty(findLockPattern);
        if (!isPatternFilled) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.action_enter_captcha)); //密保不能为空
        } else if (!isPatternMatched()) {
            ToastUtils.show(getString(R.string.SettingFindLockPatternActivity_res_id_4)); //密保不一致
        } else {
            startModifyLockPattern(); //开始修改手势密码
        }
    }

    /**
     * 开始修改手势密码
     */
    public final void startModifyLockPattern() {
        Intent intent = new Intent(activity, SettingOrModifyLockPatternActivity.class);
        // 修改手势密码模式
        intent.putExtra("mode_lock_pattern", 5);
        // The request code here must stay equal to the one checked in onActivityResult.
        startActivityForResult(intent, 5);
    }

    public final void setClickListeners() {
        nextStepButton.setOnClickListener(this);
    }
}
