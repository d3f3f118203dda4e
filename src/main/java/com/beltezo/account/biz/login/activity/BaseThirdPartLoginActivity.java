/*
 * Runs third-party sign-in for a login screen. Each loginWithX method builds an RxJava chain that
 * shows a timeout dialog on subscribe, then swaps it for a wait dialog once the provider hands
 * back credentials. It then calls ThirdPartLoginManager on the IO scheduler and passes the
 * LoginResult to handleLoginResult on the main scheduler. handleLoginResult either reports success
 * to the subclass, registers a new account through RegisterThirdPartTask, or reports an error. A
 * finished registration reaches startSync, which uses skipSync and startTime captured in onCreate.
 * A separate CardNiu path launches an app or activity and later exchanges a returned code through
 * loginWithCardNiuCode.
 */
package com.beltezo.account.biz.login.activity;

import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.account.R;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.account.biz.login.helper.ThirdPartLoginHelper;
import com.beltezo.account.biz.login.model.QQResponse;
import com.beltezo.account.biz.personalcenter.activity.ThirdPartLoginVerifyActivity;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.exception.LoginFailException;
import com.beltezo.http.ApiError;
import com.beltezo.model.IdentificationVo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.ixterio.worker.IOAsyncTask;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import java.util.Map;

import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.CommonPreferences;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import unnamed.EventTracker6;
import io.reactivex.functions.Function;
import unnamed.IdentificationItem;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import unnamed.ProgressDialog2;
import unnamed.SchedulerProvider;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import unnamed.WidgetManager;

/**
 * 第三方登录界面基类
 */
public abstract class BaseThirdPartLoginActivity extends BaseLoginRegisterActivity implements LoginHelper.LoginCallback {
    /**
     * Both texts are resolved once, when the class is initialised, so BaseApplication.application
     * must already be set before this class is first used.
     */
    public static final String xiaomiFailedText;
    public static final String xiaomiCancelledText;

    static {
        xiaomiFailedText = BaseApplication.application.getString(R.string.xiaomi_login_failed_text);
        xiaomiCancelledText = BaseApplication.application.getString(R.string.xiaomi_login_cancelled_text);
    }

    /**
     * The timeout dialog shown while waiting for the provider's own authorisation; it is cancelled
     * by hideProgressDialog or by timeoutRunnable.
     */
    public ProgressDialog2 progressDialog;
    /**
     * The dialog shown while the server login call runs; it is separate from progressDialog and is
     * closed only through dismissWaitDialog.
     */
    public ProgressDialog2 waitDialog;

    /**
     * Created lazily by showLoginTimeoutDialog and nulled by hideProgressDialog, so each new
     * timeout after a hide gets a fresh runnable.
     */
    public Runnable timeoutRunnable;

    /**
     * 是否跳过同步
     */
    public boolean skipSync;
    /**
     * 同步类型
     */
    public int syncType;
    /**
     * Activity creation time, handed to the sync progress dialog in startSync.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();
        // If the launching intent has no "login_skip_sync" extra, the default comes from
        // ChannelManager.isCloudPackage().
        skipSync = getIntent().getBooleanExtra("login_skip_sync", ChannelManager.isCloudPackage());
    }

    @Override
    public void onDestroy() {
        // Removes the pending timeout callback from the handler and closes the timeout dialog
        // before the activity goes away.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every return to the started state, for example after a provider's authorisation screen,
        // closes the timeout dialog and cancels its timer; the wait dialog is left alone.
        hideProgressDialog();
    }
    /**
     * 登录成功后，获取到了登录信息后回调此接口
     * @param from 平台
     * @param identificationVo 登录信息
     */
    public abstract void onThirdPartLoginSucceeded(String from, IdentificationVo identificationVo);

    /**
     * 同步数据
     *
     * @param syncType 同步类型
     */
    public abstract void performSync(boolean isNewAccount, int syncType);

    /**
     * Empty messages are dropped without any report. This happens, for example, when
     * getLoginFailedMessage or getLoginPromptText gets a source key they do not list.
     */
    public final void showErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            reportLoginError("BaseThirdPartLoginActivity", message);
        }
    }

    /**
     * On the first call the dialog comes from createWithMessage with no explicit show(). On later
     * calls, an existing dialog that is hidden is shown again.
     */
    public final void showLoadingDialog() {
        if (waitDialog == null) {
            waitDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_354));
        } else if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public final void showLoginTimeoutDialog(String from) {
        // Returns early when finishing, or when a timeout dialog is already showing, so repeated
        // taps neither stack dialogs nor restart the timer.
        if (isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        // The message is a prefix string, the display name from
        // LoginHelper.getThirdPartName(from), and a suffix string joined together.
        progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.LoginActivity_res_id_28) + LoginHelper.getThirdPartName(from) + getString(R.string.LoginActivity_res_id_29));
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                }
            };
        }
        // Removing before posting keeps at most one pending timeout. After 15000 ms (15 s), the
        // dialog is cancelled and the field cleared if it is still showing.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 15000L);
    }

    public final void hideProgressDialog() {
        if (timeoutRunnable != null) {
            // Nulling the runnable here pairs with the lazy creation in showLoginTimeoutDialog.
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public final void dismissWaitDialog() {
        // The dialog is only dismissed while showing and while the activity is not finishing, but
        // the field is always cleared, so the next showLoadingDialog builds a new dialog.
        if (waitDialog != null && waitDialog.isShowing() && !isFinishing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
    }

    /**
     * 是否显示同步进度，子类可以进行覆写
     *
     * @return 是否显示同步进度
     */
    public boolean shouldShowSyncProgress() {
        // Subclasses get sync progress by default only when AccountManager holds a non-empty user
        // id.
        return !TextUtils.isEmpty(AccountManager.getZenlanixUserId());
    }

    /**
     * Registers a new account from third-party credentials on a background thread. It expects five
     * strings in the order uuid, nickname, accessToken, openId and source key. It passes itself as
     * the LoginCallback, so onLoginComplete fires from inside the registration call.
     */
    public class RegisterThirdPartTask extends IOAsyncTask<String, Void, IdentificationItem> implements LoginHelper.LoginCallback {
        /**
         * This field shadows the activity's progressDialog, so hideProgressDialog never touches
         * the registration dialog.
         */
        public ProgressDialog2 progressDialog;
        public String uuid;
        public String nickname;
        public String accessToken;
        public String openId;
        public String fromSource;
        /**
         * Starts empty and is replaced by a generic error text only when the registration call
         * throws.
         */
        public String errorMessage = "";

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_368));
        }

        @Override
        public IdentificationItem doInBackground(String... strings) {
            IdentificationItem item = new IdentificationItem();
            // The default code of -1 means a thrown exception leaves a result that onPostExecute
            // sends to the failure branch.
            item.code = -1;

            // At least five arguments are required; these reads sit outside the try block.
            uuid = strings[0];
            nickname = strings[1];
            accessToken = strings[2];
            openId = strings[3];
            fromSource = strings[4];

            try {
                item = ThirdPartLoginManager.getInstance().registerThirdPartSimple(uuid, nickname, accessToken, openId, fromSource, this);
            } catch (Exception e) {
                errorMessage = getString(R.string.msg_login_error);
            }

            return item;
        }

        @Override
        public void onPostExecute(IdentificationItem result) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // Code 0 finishes registration and code 9 opens the verification screen with the same
            // credentials. Any other code picks a message in order: the server's message, then the
            // caught-exception text, then the generic failure. Example: code 5, empty
            // result.message and no exception leaves errorMessage "", so msg_login_failed is
            // reported.
            if (result.code == 0) {
                onRegisterSuccess(fromSource);
            } else if (result.code == 9) {
                startVerifyActivity(uuid, nickname, accessToken, openId, fromSource);
            } else {
                if (!TextUtils.isEmpty(result.message)) {
                    errorMessage = result.message;
                }
                String message;
                if (TextUtils.isEmpty(errorMessage)) {
                    message = getString(com.zenlanix.lib.base.R.string.msg_login_failed);
                } else {
                    message = errorMessage;
                }
                reportLoginError("BaseThirdPartLoginActivity", message);
            }
        }

        @Override
        public void onLoginComplete() {
            // Posts an event on the EventBus once the registration call reports login completion.
            EventBus.post("start_push_after_login");
        }
    }

    /**
     * Sends all five credentials to the verification screen under fixed extra keys; its result
     * comes back with request code 6.
     */
    public final void startVerifyActivity(String uuid, String nickname, String accessToken, String openId, String fromSource) {
        Intent intent = new Intent(this, ThirdPartLoginVerifyActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("accesstoken", accessToken);
        intent.putExtra("openid", openId);
        intent.putExtra("from", fromSource);
        startActivityForResult(intent, 6);
    }

    public final void onRegisterSuccess(String from) {
        // The source key is not used. Every successful registration starts sync with type 3.
        EventTracker6.logClickEvent("第三方账号注册随手记_完成注册");
        startSync(3);
    }

    public void startSync(int syncType) {
        // Nothing happens if the activity is finishing. With skipSync, the need-sync flag is set
        // and performSync runs at once as a new account. Otherwise, only this branch stores
        // syncType in the field before showing the sync service's progress dialog with startTime.
        if (!activity.isFinishing()) {
            if (skipSync) {
                CommonPreferences.setNeedSyncByLastLogin(true);
                performSync(true, syncType);
            } else {
                this.syncType = syncType;
                WidgetManager.getSyncService().showSyncProgressDialog(
                        activity, false, shouldShowSyncProgress(), true, startTime);
            }
        }
    }

    /**
     * Maps a source key to a prompt text and returns "" for keys it does not list. For example,
     * "cardniu" gives "", which showErrorMessage then drops.
     */
    public final String getLoginPromptText(String from) {
        String content = "";

        if ("wechat".equals(from)) {
            content = getString(R.string.mymoney_common_res_id_363);
        } else if ("qq".equals(from)) {
            content = getString(R.string.mymoney_common_res_id_357);
        } else if ("sina".equals(from)) {
            content = getString(R.string.mymoney_common_res_id_360);
        } else if ("xiaomi".equals(from)) {
            content = getString(R.string.mymoney_common_res_id_373);
        } else if ("flyme".equals(from)) {
            content = getString(R.string.mymoney_common_res_id_358);
        } else if ("huawei".equals(from)) {
            content = getString(R.string.mymoney_common_res_id_674);
        }

        return content;
    }

    /**
     * Same key mapping as getLoginPromptText, with "" for unknown keys; the "qq" key uses the
     * shared library's generic login-failed text.
     */
    public final String getLoginFailedMessage(String from) {
        String message = "";

        if ("wechat".equals(from)) {
            message = getString(R.string.msg_weixin_login_failed);
        } else if ("qq".equals(from)) {
            message = getString(com.zenlanix.lib.base.R.string.msg_login_failed);
        } else if ("sina".equals(from)) {
            message = getString(R.string.msg_weibo_login_failed);
        } else if ("xiaomi".equals(from)) {
            message = getString(R.string.msg_xiaomi_login_failed);
        } else if ("flyme".equals(from)) {
            message = getString(R.string.mymoney_common_res_id_359);
        } else if ("huawei".equals(from)) {
            message = getString(R.string.huawei_msg_failed);
        }

        return message;
    }

    /**
     * A null result, or any status other than 0 and 1, reports the source's failure text. Status 0
     * needs an identification to count as success, otherwise a generic error is shown. Status 1
     * needs thirdPartUser to start registration, otherwise the prompt text is shown. Example:
     * queryHuaweiAccount rewrites status 0 without identification to 2, so it lands in the default
     * branch.
     */
    public final void handleLoginResult(ThirdPartLoginManager.LoginResult loginResult, String from) {
        if (loginResult == null) {
            showErrorMessage(getLoginFailedMessage(from));
        } else {
            switch (loginResult.status) {
                case 0:
                    if (loginResult.identification != null) {
                        onThirdPartLoginSucceeded(from, loginResult.identification);
                    } else {
                        showErrorMessage(getString(R.string.mymoney_common_res_id_356));
                    }
                    break;
                case 1:
                    if (loginResult.thirdPartUser != null) {
                        registerThirdPartAccount(loginResult, from);
                    } else {
                        showErrorMessage(getLoginPromptText(from));
                    }
                    break;
                default:
                    showErrorMessage(getLoginFailedMessage(from));
                    break;
            }
        }
    }

    /**
     * Callers must ensure thirdPartUser is non-null. The argument order matches the indices read
     * in RegisterThirdPartTask.doInBackground.
     */
    public final void registerThirdPartAccount(ThirdPartLoginManager.LoginResult loginResult, String from) {
        new RegisterThirdPartTask().execute(
                loginResult.thirdPartUser.uuid,
                loginResult.thirdPartUser.nickName,
                loginResult.thirdPartUser.accessToken,
                loginResult.thirdPartUser.openId,
                from);
    }

    public void loginWithWechat() {
        // Flow: the timeout dialog appears on subscribe, and the emitted authorisation code swaps
        // it for the wait dialog. The code is then exchanged on IO via loginWeixin, and the result
        // is handled on the main scheduler.
        ThirdPartLoginHelper.INSTANCE.observeWeChatAuth(this).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoginTimeoutDialog("wechat");
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                hideProgressDialog();
                showLoadingDialog();
            }
        }).observeOn(SchedulerProvider.getIo()).map(new Function<String, ThirdPartLoginManager.LoginResult>() {
            @Override
            public ThirdPartLoginManager.LoginResult apply(String code) throws Exception {
                // The activity is passed as the LoginCallback, so its onLoginComplete runs if the
                // manager completes a login during this call.
                return ThirdPartLoginManager.getInstance().loginWeixin(code, BaseThirdPartLoginActivity.this);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ThirdPartLoginManager.LoginResult>() {
            @Override
            public void accept(ThirdPartLoginManager.LoginResult loginResult) throws Exception {
                // The wait dialog is closed before routing, so a success or registration step
                // starts without it.
                dismissWaitDialog();
                handleLoginResult(loginResult, "wechat");
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                // Errors close both dialogs, toast the throwable's own message and log it under
                // the "wechat" failure text.
                hideProgressDialog();
                dismissWaitDialog();
                ToastUtils.show(t.getMessage());
                LogHelper.logCaught("登录", "account", getLoginFailedMessage("wechat"), t);
            }
        });
    }

    public void loginWithXiaomi() {
        // getResult() on the OAuth future is placed after observeOn(IO) so that it runs off the
        // main scheduler. The chain returns to main for the dialog swap and goes back to IO for
        // the server login.
        ThirdPartLoginHelper.INSTANCE.observeXiaomiAuth(this).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoginTimeoutDialog("xiaomi");
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).observeOn(SchedulerProvider.getIo()).map(new Function<XiaomiOAuthFuture<XiaomiOAuthResults>, XiaomiOAuthResults>() {
            @Override
            public XiaomiOAuthResults apply(XiaomiOAuthFuture<XiaomiOAuthResults> future) throws Exception {
                return future.getResult();
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<XiaomiOAuthResults>() {
            @Override
            public void accept(XiaomiOAuthResults xiaomiOAuthResults) throws Exception {
                hideProgressDialog();
                showLoadingDialog();
            }
        }).observeOn(SchedulerProvider.getIo()).map(new Function<XiaomiOAuthResults, ThirdPartLoginManager.LoginResult>() {

            @Override
            public ThirdPartLoginManager.LoginResult apply(XiaomiOAuthResults results) throws Exception {
                // Sends the access token, MAC key and MAC algorithm from the OAuth results
                // together with the activity, which is also passed as the LoginCallback.
                return ThirdPartLoginManager.getInstance().loginXiaomi(BaseThirdPartLoginActivity.this, 2882303761517134033L,
                        results.getAccessToken(), results.getMacKey(), results.getMacAlgorithm(), BaseThirdPartLoginActivity.this);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ThirdPartLoginManager.LoginResult>() {
            @Override
            public void accept(ThirdPartLoginManager.LoginResult loginResult) throws Exception {
                dismissWaitDialog();
                handleLoginResult(loginResult, "xiaomi");
            }
        }, new ThrowingConsumer<Throwable>() {

            @Override
            public void accept(Throwable e) throws Exception {
                hideProgressDialog();
                dismissWaitDialog();

                // An OperationCanceledException gets the cancelled text. Every other error gets
                // the fixed failed text, whatever its message.
                if (e instanceof OperationCanceledException) {
                    ToastUtils.show(xiaomiCancelledText);
                } else {
                    ToastUtils.show(xiaomiFailedText);
                }

                LogHelper.logCaught("登录", "account", getLoginFailedMessage("xiaomi"), e);
            }
        });
    }

    public void loginWithQq() {
        // The authorisation response is enriched with user info through flatMap on IO before the
        // dialog swap. loginQq then receives its openId, accessToken and nickname.
        ThirdPartLoginHelper.INSTANCE.observeQQAuth(this).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoginTimeoutDialog("qq");
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).observeOn(SchedulerProvider.getIo()).flatMap(new Function<QQResponse, ObservableSource<QQResponse>>() {
            @Override
            public ObservableSource<QQResponse> apply(QQResponse resp) throws Exception {
                return ThirdPartLoginHelper.INSTANCE.observeQQUserInfo(BaseThirdPartLoginActivity.this, resp);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<QQResponse>() {
            @Override
            public void accept(QQResponse qqResponse) throws Exception {
                hideProgressDialog();
                showLoadingDialog();
            }
        }).observeOn(SchedulerProvider.getIo()).map(new Function<QQResponse, ThirdPartLoginManager.LoginResult>() {
            @Override
            public ThirdPartLoginManager.LoginResult apply(QQResponse qqResponse) throws Exception {
                return ThirdPartLoginManager.getInstance().loginQq(qqResponse.openId, qqResponse.accessToken, qqResponse.nickname, BaseThirdPartLoginActivity.this);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ThirdPartLoginManager.LoginResult>() {
            @Override
            public void accept(ThirdPartLoginManager.LoginResult loginResult) throws Exception {
                dismissWaitDialog();
                handleLoginResult(loginResult, "qq");
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressDialog();
                dismissWaitDialog();
                // Falls back to msg_qq_login_failed when the throwable has no message.
                ToastUtils.show(throwable.getMessage() != null ? throwable.getMessage() : BaseApplication.application.getString(R.string.msg_qq_login_failed));
                LogHelper.logCaught("登录", "account", getLoginFailedMessage("qq"), throwable);
            }
        });
    }

    public void loginWithSina() {
        // The whole Oauth2AccessToken from the authorisation step goes to loginSina unchanged.
        ThirdPartLoginHelper.INSTANCE.observeWeiboAuth(this).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoginTimeoutDialog("sina");
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<Oauth2AccessToken>() {
            @Override
            public void accept(Oauth2AccessToken oauth2AccessToken) throws Exception {
                hideProgressDialog();
                showLoadingDialog();
            }
        }).observeOn(SchedulerProvider.getIo()).map(new Function<Oauth2AccessToken, ThirdPartLoginManager.LoginResult>() {
            @Override
            public ThirdPartLoginManager.LoginResult apply(Oauth2AccessToken token) throws Exception {
                return ThirdPartLoginManager.getInstance().loginSina(BaseThirdPartLoginActivity.this, token, BaseThirdPartLoginActivity.this);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ThirdPartLoginManager.LoginResult>() {
            @Override
            public void accept(ThirdPartLoginManager.LoginResult loginResult) throws Exception {
                dismissWaitDialog();
                handleLoginResult(loginResult, "sina");
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressDialog();
                dismissWaitDialog();
                ToastUtils.show(throwable.getMessage());
                LogHelper.logCaught("登录", "account", getLoginFailedMessage("sina"), throwable);
            }
        });
    }

    public void loginWithFlyme() {
        // The authorisation token alone is not enough here. fetchFlymeInfo runs on IO to pair it
        // with an openId before the dialog swap and loginFlyme.
        ThirdPartLoginHelper.INSTANCE.observeFlymeAuth(this).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoginTimeoutDialog("flyme");
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).observeOn(SchedulerProvider.getIo()).flatMap(new Function<String, Observable<ThirdPartLoginHelper.FlymeInfo>>() {
            @Override
            public Observable<ThirdPartLoginHelper.FlymeInfo> apply(String token) throws Exception {
                return ThirdPartLoginHelper.INSTANCE.fetchFlymeInfo(token);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<ThirdPartLoginHelper.FlymeInfo>() {
            @Override
            public void accept(ThirdPartLoginHelper.FlymeInfo flymeInfo) throws Exception {
                hideProgressDialog();
                showLoadingDialog();
            }
        }).observeOn(SchedulerProvider.getIo()).map(new Function<ThirdPartLoginHelper.FlymeInfo, ThirdPartLoginManager.LoginResult>() {

            @Override
            public ThirdPartLoginManager.LoginResult apply(ThirdPartLoginHelper.FlymeInfo flymeInfo) throws Exception {
                return ThirdPartLoginManager.getInstance().loginFlyme(flymeInfo.getToken(), flymeInfo.getOpenId(), BaseThirdPartLoginActivity.this);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ThirdPartLoginManager.LoginResult>() {
            @Override
            public void accept(ThirdPartLoginManager.LoginResult loginResult) throws Exception {
                dismissWaitDialog();
                handleLoginResult(loginResult, "flyme");
            }
        }, new ThrowingConsumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressDialog();
                dismissWaitDialog();
                ToastUtils.show(throwable.getMessage());
                LogHelper.logCaught("登录", "account", getLoginFailedMessage("flyme"), throwable);
            }
        });
    }

    /**
     * 使用华为账号登录
     */
    public void loginWithHuawei() {
        // Unlike the other providers, the server step is queryHuaweiAccount, which can finish the
        // login itself on IO before handleLoginResult runs.
        ThirdPartLoginHelper.INSTANCE.observeHuaweiAuth(this).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoginTimeoutDialog("huawei");
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<ThirdPartLoginManager.ThirdPartUser>() {
            @Override
            public void accept(ThirdPartLoginManager.ThirdPartUser thirdPartUser) throws Exception {
                hideProgressDialog();
                showLoadingDialog();
            }
        }).observeOn(SchedulerProvider.getIo()).map(new Function<ThirdPartLoginManager.ThirdPartUser, ThirdPartLoginManager.LoginResult>() {
            @Override
            public ThirdPartLoginManager.LoginResult apply(@NonNull ThirdPartLoginManager.ThirdPartUser user) throws Exception {
                return queryHuaweiAccount(user);
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ThirdPartLoginManager.LoginResult>() {
            @Override
            public void accept(ThirdPartLoginManager.LoginResult loginResult) throws Exception {
                dismissWaitDialog();
                handleLoginResult(loginResult, "huawei");
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                hideProgressDialog();
                dismissWaitDialog();
                ToastUtils.show(t.getMessage());
                LogHelper.logCaught("登录", "account", getLoginFailedMessage("huawei"), t);
            }
        });
    }

    /**
     * 查询是否使用华为账号登录
     *
     * @param user 华为账号信息
     * @return 登录结果信息
     */
    public final ThirdPartLoginManager.LoginResult queryHuaweiAccount(ThirdPartLoginManager.ThirdPartUser user) throws Exception {
        // An empty uuid returns null, which handleLoginResult reports as the huawei failure text.
        if (TextUtils.isEmpty(user.uuid)) {
            return null;
        }

        ThirdPartLoginManager.LoginResult result = ThirdPartLoginManager.getInstance().loginWithThirdPart(user.uuid,
                "huawei", user.accessToken, user.openId);
        // Status 0 needs an identification with a non-empty password, which is used as the token.
        // If it is missing, LoginFailException carries huawei_msg_failed to the chain's error
        // toast. Status 0 with no identification becomes 2 so it falls into the default failure
        // branch. Status 1 gets the user attached so registration can proceed, and other statuses
        // pass through unchanged.
        if (result != null) {
            switch (result.status) {
                case 0:
                    if (result.identification != null) {
                        IdentificationVo identification = result.identification;
                        String token = identification.getPassword();
                        if (TextUtils.isEmpty(token)) {
                            throw new LoginFailException(BaseApplication.application.getString(R.string.huawei_msg_failed));
                        }
                        // Login is completed here on the IO thread, with this activity as the
                        // callback, before handleLoginResult later calls
                        // onThirdPartLoginSucceeded.
                        LoginHelper.completeLogin(result.identification, token, this, null);
                    } else {
                        result.status = 2;
                    }
                    break;
                case 1:
                    result.thirdPartUser = user;
                    break;
            }
        }

        return result;
    }

    public void loginWithCardNiuCode(final String code) {
        // An empty code shows the auth-failed text and sends no request.
        if (TextUtils.isEmpty(code)) {
            showMessage2(BaseApplication.application.getString(R.string.cardniu_auth_failed_text));
            return;
        }

        Observable.create(new ObservableOnSubscribe<IdentificationVo>() {
            @Override
            public void subscribe(ObservableEmitter<IdentificationVo> emitter) throws Exception {
                // Exchanges the code on IO under a fixed source key; the emitter emits one value
                // and never calls onComplete.
                emitter.onNext(ThirdPartLoginManager.getInstance().loginWithOauthToken(code, "suishouji", BaseThirdPartLoginActivity.this));
            }
        }).subscribeOn(SchedulerProvider.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<IdentificationVo>() {
            @Override
            public void accept(IdentificationVo result) {
                // 登录成功
                if (result != null) {
                    // Success is reported to the subclass under the "cardniu" key.
                    onThirdPartLoginSucceeded("cardniu", result);
                } else {
                    showMessage2(BaseApplication.application.getString(R.string.msg_server_response_error));
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                LogHelper.logException("登录", "account", "BaseThirdPartLoginActivity", "sendCardNiuLoginRequestByCode", e);

                // An ApiError that is an API error shows the server's suggested message, falling
                // back to the auth-failed text. Other ApiErrors show the server-response error,
                // and any other throwable shows the auth-failed text.
                if (e instanceof ApiError) {
                    ApiError apiError = ApiError.from(e);
                    if (apiError.isApiError()) {
                        showMessage2(apiError.getSuggestedMessage(BaseApplication.application.getString(R.string.cardniu_auth_failed_text)));
                    } else {
                        showMessage2(BaseApplication.application.getString(R.string.msg_server_response_error));
                    }
                } else {
                    showMessage2(BaseApplication.application.getString(R.string.cardniu_auth_failed_text));
                }
            }
        });
    }


    public void startCardNiuLogin() {
        // Uses the installed app when the card-niu service finds it, otherwise the in-app login
        // activity.
        if (WidgetManager.getCardNiuService().isInstallCardNiu(this)) {
            startCardNiuApp();
        } else {
            startCardNiuLoginActivity();
        }
    }

    public final void startCardNiuApp() {
        // The app is reached through an implicit action with a redirect_uri extra and a client_key
        // taken from the OAuth2 auth headers; the result comes back with request code 10.
        Intent intent = new Intent("com.beltezo.sms.business.oauth.LOGIN");
        intent.putExtra("redirect_uri", "suishouji");
        try {
            Map<String, String> authHeaders = Oauth2Manager.getInstance().buildAuthHeaders();
            intent.putExtra("client_key", authHeaders.get("Client-Key"));
            startActivityForResult(intent, 10);
            overridePendingTransition(BaseLoginRegisterActivity.enterAnim, R.anim.keep_still);
        } catch (Exception e) {
            // Any exception in this block, such as building the headers or no activity answering
            // the intent, falls back to the in-app login screen.
            LogHelper.logErrorDetailed("登录", "account", "BaseThirdPartLoginActivity", "start CardNiu fail", e);
            // 出现异常时改为启动卡牛登录页
            startCardNiuLoginActivity();
        }
    }

    public final void startCardNiuLoginActivity() {
        Intent intent = new Intent(BaseThirdPartLoginActivity.this, CardNiuLoginActivity.class);
        // Request code 9 distinguishes this screen's result from the app path's 10 and
        // verification's 6.
        startActivityForResult(intent, 9);
        overridePendingTransition(BaseLoginRegisterActivity.enterAnim, R.anim.keep_still);
    }
}
