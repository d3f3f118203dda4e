/*
 * Guards sensitive actions by asking for the account password again, with one success covering the
 * next 15 minutes. showPasswordDialog reports success at once when the last verification is
 * recent. Otherwise it shows an input dialog, hashes the entered text with SHA, verifies it
 * through Oauth2Manager on an IO thread and reports the result on the main thread. A successful
 * check stores the current time in MymoneyPreferences, which restarts the window; clearVerifyTime
 * makes the next check prompt again.
 */
package com.beltezo.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;

import com.beltezo.BaseApplication;
import com.beltezo.biz.manager.MyMoneyAccountManager;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.bookop.R;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.widget.dialog.alert.InputAlertBuilder;
import com.ixterio.android.extensions.encrypt.SHA;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 密码验证默认时长为15分钟
 */
public class CheckPasswordHelper {
    /**
     * The default methods are empty, so callers override only the outcomes they handle.
     */
    public static class CheckPasswordCallback{
        public void onSuccess(){

        }
        public void onForgetPassword(){

        }
        public void onError2(){

        }
        public void onCancel(){

        }
    }
    /**
     * Storing the current time restarts the 15-minute window.
     */
    public static void onPasswordVerified() {
        saveVerifyTime();
    }
    public static void checkPassword(final Context context, final CheckPasswordCallback callback){
        checkPasswordWithTip(context, callback, "");
    }
    public static void checkPasswordWithTip(final Context context, final CheckPasswordCallback callback, String tip){
        showPasswordDialog(context,callback,tip,false);
    }

    public static void showPasswordDialog(final Context context, final CheckPasswordCallback callback, String tip, boolean forgetBtn){
        // Skipping the dialog still calls onSuccess, so callers cannot tell a cached verification
        // from a fresh one.
        if (!needsPasswordCheck()) {
            if(callback != null) {
                callback.onSuccess();
            }
            return;
        }

        //提示文案
        String message_prefix = BaseApplication.application.getString(R.string.CheckPasswordHelper_res_id_0);
        String username = MyMoneyAccountManager.getUserName();

        String message;
        // Both branches put the username right after the prefix, and the span below uses that
        // position for its start and end offsets.
        if(!TextUtils.isEmpty(username)){
            message = message_prefix + username + BaseApplication.application.getString(R.string.CheckPasswordHelper_res_id_1 ,tip);
        }else{
            message = message_prefix + username + BaseApplication.application.getString(R.string.CheckPasswordHelper_res_id_2);
        }
        SpannableString ss = new SpannableString(message);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F5A623"));
        // The span covers exactly the username characters that follow the prefix.
        ss.setSpan(span,message_prefix.length(),message_prefix.length() + username.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final InputAlertBuilder builder = new InputAlertBuilder(context);
        builder.setTitle(com.zenlanix.lib.base.R.string.safety_tips)
                .setMessage(ss)
                .setHint(com.zenlanix.lib.base.R.string.action_input_password);

        DialogInterface.OnClickListener onPositiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //隐藏软键盘
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(builder.getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The password is read when the button is tapped and trimmed of surrounding
                // whitespace.
                final String password = builder.getEditText().getEditableText().toString().trim();
                Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        // A normal return counts as success. Any exception thrown here reaches
                        // onError and becomes onError2.
                        Oauth2Manager.getInstance().verifyPassword(1,  //写死type
                                MyMoneyAccountManager.getUserId(),    //获取userId
                                SHA.encode(password));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                                // The time is saved before the callback, so checks made inside the
                                // window pass without a dialog.
                                onPasswordVerified();
                                if(callback != null){
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(callback != null){
                                    callback.onError2();
                                }
                            }
                        });

            }
        };
        // Cancel only notifies the callback.
        builder.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null){
                    callback.onCancel();
                }
            }
        });

        // With forgetBtn, the verify listener moves to the neutral button and the positive button
        // calls onForgetPassword. Without it, the verify listener sits on the positive button.
        if(forgetBtn){
            ((InputAlertBuilder) builder.setNeutralButton(R.string.action_delete_accbook,onPositiveListener))

                    .setPositiveButton(R.string.msg_forget_password, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(callback != null){
                                callback.onForgetPassword();
                            }
                        }
                    });
        }else{
            builder.setPositiveButton(R.string.action_delete_accbook, onPositiveListener);
        }
        builder.show();
    }

    /**
     * Example: after verifying at time T, a call at T + 14 minutes returns false and one at T + 15
     * minutes returns true. With a stored time of 0, the difference is the full epoch time, so a
     * check is needed.
     */
    public static boolean needsPasswordCheck() {
        long verifyTime = MymoneyPreferences.getPasswordVerifyTime();
        long current = System.currentTimeMillis();
        // 大于15分钟重新验证
        return current - verifyTime >= 15 * 60 * 1000;
    }

    public static void saveVerifyTime() {
        MymoneyPreferences.setPasswordVerifyTime(System.currentTimeMillis());
    }

    /**
     * Writes 0 only when a positive time is stored.
     */
    public static void clearVerifyTime() {
        long verifyTime = MymoneyPreferences.getPasswordVerifyTime();
        if (verifyTime > 0) {
            MymoneyPreferences.setPasswordVerifyTime(0L);
        }
    }
}
