/*
 * Declares what an account module must provide: opening login from a Fragment or a Context with a
 * request code and callback, re-login after an error code, avatar and nickname changes, moving
 * account books by ID and checking guest-account state. Implementations receive a Context through
 * init.
 */
package com.beltezo.base.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

import unnamed.ContextInitializer;

/**
 * 账户主要是登录、补充账户等操作提供者
 *
 */
public interface AccountProvider extends ContextInitializer {

    /**
     * 登录后的回调
     */
    interface LoginCallback {
        /**
         * Takes no arguments, so it signals only that login finished and carries no result.
         */
        void onComplete();
    }

    @Override
    void init(Context context);

    /**
     * 跳转登录相关页面
     */
    void goLogin(Fragment fragment, Intent goLoginIntent, int requestCode, LoginCallback callback);

    /**
     * 跳转登录相关页面
     */
    void goLogin(Context mContext, Intent goLoginIntent, int requestCode, LoginCallback callback);

    void reLogin(Activity activity, int errorCode);

    boolean requestChangeAvatar(Context mContext);

    /**
     * 上传账号昵称给云端
     *
     * @param nickName      昵称
     * @param accountSource 账号来源
     */
    boolean updateNickNameToServer(String nickName, String accountSource);

    /**
     * Declares a checked Exception, so every caller must catch or rethrow it, as with
     * checkGuestAccountState.
     */
    void moveData(List<Long> accountBookIDs) throws Exception;

    int checkGuestAccountState() throws Exception;
}
