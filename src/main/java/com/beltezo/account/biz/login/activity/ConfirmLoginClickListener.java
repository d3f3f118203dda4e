/*
 * Handles a tap on the recent-login page's confirm button. It logs click events, shows a network
 * message and stops when offline, and otherwise opens the sync progress dialog through
 * WidgetManager with loginByWay as its callback. loginByWay posts the recordGuestBook event and
 * then picks the login routine from the activity's loginFrom code, which it reads through
 * LoginGuideActivity's static accessor.
 */
package com.beltezo.account.biz.login.activity;

import android.view.View;

import com.zenlanix.lib.base.R;
import com.beltezo.account.biz.login.helper.ThirdPartLoginHelper;

import unnamed.BaseApplication;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.NetworkUtils2;
import unnamed.WidgetManager;

public class ConfirmLoginClickListener implements View.OnClickListener {
    /**
     * This is the owning activity. Its loginFrom code and login methods drive every branch, and
     * IdentificationCallback reaches the activity through this field.
     */
    public final LoginGuideActivity loginActivity;

    public ConfirmLoginClickListener(LoginGuideActivity loginGuideActivity) {
        loginActivity = loginGuideActivity;
    }

    @Override
    public void onClick(View v) {
        if (LoginGuideActivity.getLoginFrom(loginActivity) == 9) {
            //YD一键登录快捷页
            EventTracker6.logClickEvent("YD一键登录快捷页_手机号一键登录");
        }
        EventTracker6.logClickEvent("最近登录页_确认登录");

        // The offline check runs only after both click events are logged, so a tap is counted even
        // when no login starts.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            loginActivity.showMessage2(loginActivity.getString(R.string.msg_open_network));
            return;
        }

        // The activity's startTime is passed as the dialog's tag. LoginGuideActivity.onReceive2
        // compares it with the flag of the later dismissal broadcast, so only this page's dialog
        // is handled.
        WidgetManager.getInstance().showSyncProgressDialog(LoginGuideActivity.getActivityForDialog(loginActivity), false,
                loginActivity.shouldShowSyncProgress(), true, loginActivity.startTime, result -> loginByWay(result));
    }

    /**
     * result is never read. A code with no branch here, such as 0 or 11, only posts the event.
     */
    private void loginByWay(boolean result) {
        EventBus.post("recordGuestBook");
        // Codes 1 and 2 both log in again with the stored user name and password through
        // LoginTask.
        if (LoginGuideActivity.getLoginFrom(loginActivity) == 1 || LoginGuideActivity.getLoginFrom(loginActivity) == 2) { // 手机号或邮箱登录
            LoginGuideActivity.performRecentLogin(loginActivity);
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 3) { //微信登录
            loginActivity.loginWithWechat();
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 4) { //qq登录
            loginActivity.loginWithQq();
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 5) { //微博登录
            loginActivity.loginWithSina();
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 6) { //xiaomi登录
            loginActivity.loginWithXiaomi();
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 7) { //flyme登录
            loginActivity.loginWithFlyme();
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 8) {
            loginActivity.loginWithHuawei();
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 10) { //卡牛登录
            loginActivity.startCardNiuLogin();
        } else if (LoginGuideActivity.getLoginFrom(loginActivity) == 12) { // 随手记登录
            // Code 12 is asynchronous, and IdentificationCallback finishes it back on the
            // activity.
            ThirdPartLoginHelper.INSTANCE.loginToMymoneyDefault(loginActivity, new IdentificationCallback(this));
        }
    }
}
