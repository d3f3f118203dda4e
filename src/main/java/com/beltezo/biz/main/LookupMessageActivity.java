/*
 * Shows the message sent for a password reset and lets the user ask for it again at most once per
 * 60-second countdown. onCreate highlights a fixed phrase in the hint and reads the mobile number
 * from the "mobile" extra. It then starts the countdown, a 60-second Animation on the resend
 * button that rewrites the button's label each frame and re-enables it at the end. Pressing resend
 * with a number runs ResentTask and restarts the countdown. The task's result code decides whether
 * to show success, report an error, or close the screen.
 */
package com.beltezo.biz.main;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.account.biz.login.activity.BaseLoginRegisterActivity;
import com.beltezo.exception.NetworkException;
import com.ixterio.worker.IOAsyncTask;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.PasswordResetResult;
import unnamed.ProgressDialog2;
import unnamed.AccountManager;

public class LookupMessageActivity extends BaseLoginRegisterActivity {
    /**
     * Both strings are read once from the application context when the class loads; resendFormat
     * takes one integer, the seconds left.
     */
    public static final String titleText = BaseApplication.application.getString(R.string.LookupMessageActivity_res_id_0);
    public static final String resendFormat = BaseApplication.application.getString(R.string.LookupMessageActivity_res_id_1);

    public TextView hintTv;
    public Button resendBtn;

    public String mobileNumber = "";

    /**
     * Built lazily by startResendCountdown and reused for every later restart.
     */
    public CountdownAnimation countdownAnimation = null;

    public class CountdownAnimation extends Animation {
        public CountdownAnimation() {
            // Linear over 60000 ms, so each frame maps interpolatedTime to whole seconds left. At
            // 0.5 the label shows 30, and at 0.99 it shows (int)0.6, which is 0.
            setDuration(60 * 1000);
            setFillEnabled(true);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (resendBtn != null) {
                resendBtn.setText(String.format(resendFormat, (int)(60 * (1.0f - interpolatedTime))));
            }
        }
    }

    public class ResentTask extends IOAsyncTask<String, Void, PasswordResetResult> {
        public ProgressDialog2 progressDialog;
        public String sentMobile;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(LookupMessageActivity.this.activity, getString(R.string.mymoney_common_res_id_182));
        }

        @Override
        public PasswordResetResult doInBackground(String... params) {
            // The number is kept so that every failure result can be built with it.
            sentMobile = params[0];

            try{
                return AccountManager.getInstance().requestPasswordReset(sentMobile);
            }catch(NetworkException e){
                LogHelper.logCaught("", "MyMoney", "LookupMessageActivity", e);

                // A network error whose message contains a given resource phrase becomes code 6
                // with its own message. Every other failure becomes code 5.
                if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(getString(R.string.mymoney_common_res_id_183))){
                    return new PasswordResetResult(6, getString(R.string.mymoney_common_res_id_184), sentMobile);
                }else{
                    return new PasswordResetResult(5, getString(R.string.mymoney_common_res_id_70), sentMobile);
                }
            }catch(Exception e){
                LogHelper.logCaught("", "MyMoney", "LookupMessageActivity", e);
                return new PasswordResetResult(5, getString(R.string.mymoney_common_res_id_70), sentMobile);
            }
        }

        @Override
        public void onPostExecute(PasswordResetResult result) {
            if(progressDialog != null && progressDialog.isShowing() && !isFinishing()){
                progressDialog.dismiss();
            }
            progressDialog = null;

            // Code 0 shows the success dialog. Codes 2 and 6 report an error and keep the screen
            // open. Any other code, including the 5 produced on failure, reports an error and
            // finishes the activity.
            switch (result.code) {
                case 2:
                    reportLoginError("LookupMessageActivity", getString(R.string.LookupMessageActivity_res_id_10));
                    break;
                case 0:
                    showMessageDialog(getString(R.string.LookupMessageActivity_res_id_9));
                    break;
                case 6:
                    reportLoginError("LookupMessageActivity", result.message);
                    break;
                default:
                    reportLoginError("LookupMessageActivity", getString(R.string.LookupMessageActivity_res_id_11));
                    LookupMessageActivity.this.finish();
            }
        }
    }

    public final void setupListeners(){
        resendBtn.setOnClickListener(this);
    }

    public final void enableResendButton() {
        if(resendBtn != null) {
            resendBtn.setText(getString(R.string.LookupMessageActivity_res_id_12));
            resendBtn.setEnabled(true);
        }
    }

    public final void findViews(){
        hintTv = (TextView) findViewById(R.id.lookup_message_hint_tv);
        resendBtn = (Button) findViewById(R.id.resend_message_btn);
    }

    /**
     * Colors only the first occurrence of the phrase. If the phrase is absent, the hint stays
     * plain.
     */
    public final void highlightHintText(){//将提示文本中的指定文字高亮
        String hintMessage = hintTv.getText().toString();

        if(hintMessage != null){
            int mobilePos = hintMessage.indexOf(getString(R.string.mymoney_common_res_id_181));

            if(mobilePos != -1){
                SpannableString stext = new SpannableString(hintMessage);
                stext.setSpan(new ForegroundColorSpan(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10)), mobilePos, mobilePos + getString(R.string.mymoney_common_res_id_181).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                hintTv.setText(stext);
            }
        }
    }

    public final void startResendCountdown(){
        if(resendBtn == null){
            return;
        }

        // The first call creates the animation and a listener that disables the button at start
        // and restores it at end. Later calls cancel and reset it so that it runs again from 60.
        if(countdownAnimation == null){
            countdownAnimation = new CountdownAnimation();

            countdownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    resendBtn.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    enableResendButton();
                }
            });
        }else{
            countdownAnimation.cancel();
            countdownAnimation.reset();
        }

        // The label and disabled state are set right away, because applyTransformation only
        // updates the label once animation frames start.
        resendBtn.setText(String.format(resendFormat, 60));
        resendBtn.setEnabled(false);
        resendBtn.startAnimation(countdownAnimation);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if(id == R.id.resend_message_btn){
            // A null or empty number does nothing: no request is sent and no countdown starts.
            if(!TextUtils.isEmpty(mobileNumber)){
                new ResentTask().execute(mobileNumber);
                startResendCountdown();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lookup_message_activity);
        setTitleText(titleText);

        findViews();
        setupListeners();
        highlightHintText();

        // getStringExtra returns null when the extra is missing; onClick's isEmpty check covers
        // that, but the countdown still starts.
        mobileNumber = getIntent().getStringExtra("mobile");
        startResendCountdown();
    }
}
