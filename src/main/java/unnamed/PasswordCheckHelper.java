/*
 * Asks the user to confirm the account password in a dialog before a protected action, and
 * remembers a success for 15 minutes. While the last recorded time is inside that window,
 * showPasswordDialog calls onSuccess at once. Otherwise it shows a dialog that highlights the
 * display name and checks the entered password with a login call on an IO thread. It reports
 * onSuccess, onError2, onCancel or onForgotPassword through the callback. A successful check
 * stores the time through recordPasswordTime, and clearPasswordTime resets it so the next call
 * prompts again.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;

import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.bookop.R;

/**
 * 密码验证工具类
 *
 */
public class PasswordCheckHelper {

    /**
     * 密码验证回调
     */
    public static class PasswordCheckCallback {
        /**
         * The base onSuccess and onError2 throw NullPointerException through throw null, so
         * callers need a subclass that overrides them; onCancel and onForgotPassword default to
         * doing nothing.
         */
        public void onSuccess() {
            throw null;
        }

        public void onError2() {
            throw null;
        }

        public void onCancel() {
        }

        public void onForgotPassword() {
        }
    }

    /**
     * 标记为已验证
     */
    public static void markPasswordChecked() {
        recordPasswordTime();
    }

    /**
     * 弹窗验证密码
     */
    public static void verifyPassword(Context context, PasswordCheckCallback callback) {
        verifyPasswordWithHint(context, callback, "");
    }

    /**
     * 弹窗验证密码，提供可选的密码提示语参数
     */
    public static void verifyPasswordWithHint(Context context, PasswordCheckCallback callback, String passwordHint) {
        showPasswordDialog(context, callback, passwordHint, false);
    }

    /**
     * @param passwordHint        可选的密码提示语参数
     * @param isExchangeZenlanixUse 是否展示忘记密码按钮
     */
    public static void showPasswordDialog(final Context context, final PasswordCheckCallback callback,
                                          final String passwordHint, boolean isExchangeZenlanixUse) {
        // A null callback is allowed on every path; outcomes are then dropped.
        if (!isPasswordExpired()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        String strBegin = BaseApplication.application.getString(R.string.CheckPasswordHelper_res_id_0);
        String strEmail = AccountManager.getDisplayName();
        String strEnd;
        // With a display name, the message adds a resource filled with passwordHint; with an empty
        // name, a different resource without the hint is used.
        if (!TextUtils.isEmpty(strEmail)) {
            strEnd = strBegin + strEmail + BaseApplication.application.getString(R.string.CheckPasswordHelper_res_id_1, passwordHint);
        } else {
            strEnd = strBegin + strEmail + BaseApplication.application.getString(R.string.CheckPasswordHelper_res_id_2);
        }

        SpannableString spannableString = new SpannableString(strEnd);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F5A623"));
        // The span covers exactly the display name. With a prefix of 10 characters and a name of
        // 5, characters 10 to 14 are colored; an empty name gives an empty span.
        spannableString.setSpan(foregroundColorSpan, strBegin.length(), strBegin.length() + strEmail.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        InputAlterDialogBuilder builder = new InputAlterDialogBuilder(context);
        builder.setTitle(com.zenlanix.lib.base.R.string.safety_tips)//标题
               .setContentText(spannableString)//主文
               .setHintTextRes(com.zenlanix.lib.base.R.string.action_input_password);//提示文

        // Shared by whichever button confirms the password, which depends on the last parameter.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(builder.getEditView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Read when the button is clicked, after the keyboard is hidden, with surrounding
                // spaces trimmed.
                final String password = builder.getEditView().getEditableText().toString().trim();
                AbstractSource.create(new ResultCallback9() {
                    @Override
                    public void onResult(CompletionListener listener) throws Exception {
                        // The login runs off the main thread and sends the SHA-1 of the password.
                        // An exception from it reaches onError, and completion reaches onComplete,
                        // both on the main scheduler.
                        Oauth2Manager.getInstance().loginWithPassword(1, AccountManager.getAccountName(), DigestUtils.sha1(password));
                        listener.onComplete();
                    }
                }).subscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new CompletionObserver() {
                    @Override
                    public void onComplete() {
                        // The time is stored before onSuccess, so a check started inside the
                        // callback passes at once within the 15-minute window.
                        markPasswordChecked();

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError2();
                        }
                    }
                });
            }
        };

        builder.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
        // When the flag is set, the neutral button verifies and the positive one reports a
        // forgotten password; otherwise the positive button verifies. The cancel button always
        // reports onCancel.
        if (isExchangeZenlanixUse) {
            ((InputAlterDialogBuilder)builder.setNeutralButton(R.string.action_delete_accbook,
                    onClickListener)).setPositiveButton(R.string.msg_forget_password,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onForgotPassword();
                            }
                        }
                    });
        } else {
            builder.setPositiveButton(R.string.action_delete_accbook, onClickListener);
        }
        builder.show();
    }

    /**
     * 是否已过期(默认超时时间为15分钟)
     */
    public static boolean isPasswordExpired() {
        long beforeTime = AppPreferences.getRemoveBookTimeForRecordPassword();
        long nowTime = System.currentTimeMillis();
        // A time stored 14 minutes ago gives 840,000 ms, below 900,000, so it is not expired; a
        // cleared time of 0 counts as expired at any current clock time.
        return nowTime - beforeTime >= 15 * 60 * 1000; //默认超时时间为15分钟
    }

    public static void recordPasswordTime() {
        AppPreferences.setRemoveBookTimeForRecordPassword(System.currentTimeMillis());
    }

    /**
     * 清除密码验证时间
     */
    public static void clearPasswordTime() {
        // Writes only when a time is stored; 0 makes the next check prompt.
        if (AppPreferences.getRemoveBookTimeForRecordPassword() > 0) {
            AppPreferences.setRemoveBookTimeForRecordPassword(0L);
        }
    }

}
