/*
 * Implements AccountProvider by handing each request to a router, an activity or a static helper,
 * and keeps no state of its own. Both goLogin variants throw on a null target or callback. They
 * call the callback at once when the process check fails or one-click login is switched off.
 * Otherwise they route to "/user/login" with the caller's extras plus from=9 and the request code,
 * and do not call the callback themselves. The avatar, nickname and guest-account methods return
 * or propagate what their helpers give.
 */
package com.beltezo.account.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper;
import com.beltezo.account.biz.personalcenter.activity.AccountInfoActivity;
import com.beltezo.account.biz.personalcenter.task.ReLoginTask;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.data.kv.AppKv;
import com.beltezo.vendor.router.MRouter;

import java.util.List;

import unnamed.AccountManager;
import unnamed.OneClickLoginHelper;
import unnamed.UserNicknameUpdater;

public class AccountProviderImpl implements AccountProvider{
    private static final String TAG = "AccountProviderImpl";
    /**
     * Left empty: no method here reads fields set up beforehand.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void goLogin(Context activity, Intent intent, int requestCode, LoginCallback loginCallback) {
        // A null intent is allowed and replaced below; only a null target or callback is rejected.
        if(activity == null || loginCallback == null){
            throw new IllegalArgumentException("参数不能为空");
        }
        // A non-Activity context cannot be used to start for a result, so the callback fires
        // immediately and nothing is opened.
        if (!(activity instanceof Activity)) {
            // 非 Activity 的 Context 无法接收登录结果，直接回调
            loginCallback.onComplete();
            return;
        }
        if(!OneClickLoginHelper.isMymoneyProcess()){
            // 进程不符时不处理，直接回调
            loginCallback.onComplete();
            return;
        }
        Activity mActivity = (Activity) activity;
        if(intent == null){
            intent = new Intent();
        }
        //开启一键登录的情况下，打开登录
        if(AppKv.instance.isEnableOneClickLogin()){
            // The extra is added to the caller's intent; with a null intent the bundle sent to the
            // router holds only from=9.
            intent.putExtra("from", 9);
            // No callback on this path: the caller learns the outcome through the request code.
            MRouter.get().build("/user/login").with(intent.getExtras()).navigation(mActivity, requestCode);
        }else{
            loginCallback.onComplete();
        }
    }

    @Override
    public void goLogin(Fragment fragment, Intent intent, int requestCode, LoginCallback loginCallback) {
        if(fragment == null || loginCallback == null){
            throw new IllegalArgumentException("参数不能为空");
        }
        if(!OneClickLoginHelper.isMymoneyProcess()){
            // 进程不符时不处理，直接回调
            loginCallback.onComplete();
            return;
        }
        if(intent == null){
            intent = new Intent();
        }
        //开启一键登录的情况下，打开登录
        if(AppKv.instance.isEnableOneClickLogin()){
            intent.putExtra("from", 9);
            MRouter.navigation(fragment, MRouter.get().build("/user/login").with(intent.getExtras()).getPostcard(),
                    requestCode, null);
        }else{
            loginCallback.onComplete();
        }
    }

    @Override
    public void reLogin(Activity activity, int requestCode) {
        // A new ReLoginTask is created for every call, with the activity and request code handed
        // over unchanged.
        new ReLoginTask(activity,requestCode).execute();
    }

    @Override
    public boolean requestChangeAvatar(Context context) {
        if(context == null){
            return false;
        }
        //只对登录状态下有效
        if(!AccountManager.hasUserAccount()){
            return false;
        }
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("request_change_avatar_token", true);
        // A non-Activity context, such as the application, may only start an activity with
        // NEW_TASK; CLEAR_TOP reuses an open AccountInfoActivity and drops the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

    @Override
    @WorkerThread
    public boolean updateNickNameToServer(String nickName, String token) {
        return UserNicknameUpdater.updateNickname(nickName, token);
    }

    @Override
    public int checkGuestAccountState() throws Exception {
        return GuestAccountLoginHelper.getGuestAccountStatus();
    }

    @Override
    public void moveData(List<Long> accountBooks) throws Exception {
        GuestAccountLoginHelper.migrateAccountBooks(accountBooks);
    }
}
