/*
 * Prompts users without an account to log in or register once their transaction count passes a
 * rising threshold. checkLogin starts a background task only when the app lock is open and no
 * account exists. The task computes the count and decides whether to remind and at which step;
 * onFinished opens the login guide for a result. Thresholds are multiplier × base^(step − 1), with
 * step and last count kept in CommonPreferences, so each reminder raises the next threshold. A
 * separate dialog offers the guest-account recovery screens.
 */
package com.beltezo.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.account.biz.guestaccount.activity.PickTransActivity;
import com.beltezo.account.biz.guestaccount.activity.VerifyIdentityActivity;
import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper;
import com.beltezo.account.biz.personalcenter.activity.LoginOrRegisterGuideActivity;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.bookop.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppLockManager;
import unnamed.BaseApplication;
import unnamed.ChoiceDialog;
import unnamed.CommonPreferences;
import unnamed.GuestAccountStore;
import unnamed.ServiceRegistry;
import unnamed.WidgetManager;

public class MainActivityTipsHelper {

    /**
     * 检查用户是否登录
     */
    public static void checkLogin(Activity activity, int requestCode) {
        // Both conditions are checked again in onFinished, since they can change while the task
        // runs.
        boolean isLocked = AppLockManager.getInstance().isLocked();
        boolean loggedIn = AccountManager.hasUserAccount();

        // 只有锁解开以后才执行该检测，提示用户登录,并且用户未登录
        if (!isLocked && !loggedIn) {
            new CheckLoginTask(activity, requestCode).execute();
        }
    }

    public static void showTipsDialog(Context context) {
        // Two options, indexes 0 and 1; choosing 0 only closes the dialog.
        final String[] options = {BaseApplication.application.getString(R.string.mymoney_common_res_id_35), BaseApplication.application.getString(com.beltezo.R.string.MainActivityTipsHelper_res_id_1)};
        String message = BaseApplication.application.getString(com.beltezo.R.string.MainActivityTipsHelper_res_id_2);

        ChoiceDialog dialog = new ChoiceDialog(context,message, options);
        dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int which) {
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        // Two or more committed answers send the user to identity verification
                        // instead of the transaction-picking screen.
                        if (GuestAccountStore.getCommitAnswerTimes() >= 2) {
                            Intent intent = new Intent(context, VerifyIdentityActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PickTransActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    case 2:
                        GuestAccountLoginHelper.clearGuestAccountDataAsync();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * doWork fills the fields on a background thread and onFinished reads them afterwards, so the
     * fields are the only state passed between the two.
     */
    public static class CheckLoginTask extends SimpleAsyncTask {
        public int requestCode;
        public WeakReference<Activity> activityRef;
        public int transactionCount;
        public boolean shouldRemind;
        public boolean isFirstTime;
        public int remindStep;

        public CheckLoginTask(Activity activity, int requestCode) {
            activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
        }

        @Override
        public void doWork() {
            // 计算次数
            transactionCount = (int) ServiceRegistry.getDefault().getTransactionService().getTransactionCount();
            // 计算公式
            String formulaJson = WidgetManager.getInstance().getConfig("RemindReigsterAlertFormula");
            // Defaults are base 4 and multiplier 6, giving thresholds 6, 24, 96, 384 for steps 1
            // to 4. A remote JSON config can override them.
            int formulaBase = 4;
            int formulaMultiplier = 6;
            if (!TextUtils.isEmpty(formulaJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(formulaJson);
                    formulaBase = jsonObject.optInt("formulaBase", 4);
                    formulaMultiplier = jsonObject.optInt("formulaMultiplier", 6);
                } catch (JSONException e) {
                    // 解析失败时使用默认值
                }
                // Either value zero or negative restores both defaults. The check runs only when
                // config text exists; a parse error leaves the defaults, since optInt was never
                // reached.
                if (formulaBase <= 0 || formulaMultiplier <= 0) {
                    formulaBase = 4;
                    formulaMultiplier = 6;
                }
            }

            int lastCheckTransCount = CommonPreferences.getLastCheckTransCount();
            int checkLoginCountFactor = CommonPreferences.getCheckLoginCountFactor();
            // A stored factor of 0 means no check has been saved. The first reminder then needs
            // more than 24 transactions, whatever the formula.
            isFirstTime = checkLoginCountFactor == 0;
            if (isFirstTime) {
                shouldRemind = transactionCount > 24;
            } else {
                // Later reminders need the count to exceed both the count at the last reminder and
                // the threshold of the saved step; with defaults and step 3 that is more than 96.
                shouldRemind = transactionCount > lastCheckTransCount && transactionCount > formulaMultiplier * (Math.pow(formulaBase, checkLoginCountFactor - 1));
            }

            // The next step is the first whose threshold the count doesn't exceed. First time with
            // 30 transactions and defaults: 30 > 6 and 30 > 24 but not > 96, so step 3. With 10
            // transactions the step is 2.
            if (shouldRemind || isFirstTime) {
                // 计算下一个档位
                // 如果转账笔数已经超过当前计算的笔数，则继续向上一个比档
                remindStep = checkLoginCountFactor + 1;
                int count = 0;
                // Stops early if the activity has been collected, so remindStep may be left lower.
                while (transactionCount > formulaMultiplier * (Math.pow(formulaBase, remindStep - 1))
                        && activityRef.get() != null) {
                    remindStep++;
                    count++;
                    // Caps the climb at 21 steps past the first candidate, whatever the count.
                    if (count > 20) {
                        break;
                    }
                }
            }
        }

        @Override
        public void onFinished() {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A first check without a reminder only saves the step. With 10 transactions that is
            // step 2, so the next check needs more than 24.
            if (!shouldRemind && isFirstTime) {
                CommonPreferences.setCheckLoginCountFactor(remindStep);
                return;
            }

            boolean isLocked = AppLockManager.getInstance().isLocked();
            boolean hasAccount = AccountManager.hasUserAccount();
            // The lock is set before starting the guide, so checkLogin won't start another task
            // while it is open.
            if (shouldRemind && !isLocked && !hasAccount) {
                AppLockManager.getInstance().setLocked(true);
                Intent loginIntent = new Intent(activity, LoginOrRegisterGuideActivity.class);
                // The guide is told this is the first reminder when no count has been saved yet.
                loginIntent.putExtra("firstRemind",
                        CommonPreferences.getLastCheckTransCount() == 0);
                // Both values are saved before launch, so the next reminder needs more
                // transactions than now and the step's threshold.
                CommonPreferences.setLastCheckTransCount(transactionCount);
                CommonPreferences.setCheckLoginCountFactor(remindStep);
                activity.startActivityForResult(loginIntent, requestCode);
            }
        }
    }

}
