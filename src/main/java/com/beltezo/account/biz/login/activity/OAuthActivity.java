/*
 * Shows the signed-in account's avatar, name and masked phone and, when the button is pressed,
 * returns a login credential to the app that started this screen for a result. onCreate reads the
 * caller's package and client key, then either fills the card through showUserInfo or first routes
 * to the login page. That page's result, under request code 0, either returns to showUserInfo or
 * closes this screen. A button tap checks the network, then handleLoginRequest matches the
 * caller's signing certificate against a fixed hash list and requests an auth code or an access
 * token off the main thread. Results go back through setResult, errors go through handleError, and
 * authDisposable holds the running request so onDestroy can cancel it.
 */
package com.beltezo.account.biz.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import coil.request.ImageRequest;

import com.google.gson.Gson;
import com.beltezo.account.R;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.http.ApiError;
import com.beltezo.vendor.http.auth.AccessToken;
import com.beltezo.vendor.http.auth.AuthCode;
import com.beltezo.vendor.push.PushException;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.dialog.fragment.SimpleDialog;
import com.beltezo.widget.toolbar.SuiToolbar;

import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.CountListener;
import io.reactivex.disposables.Disposable;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.alibaba.android.arouter.facade.Postcard;
import unnamed.ProgressDialog2;
import unnamed.PushLogoffHelper;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.SignatureUtil;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;

/**
 * 授权登录页
 */
public class OAuthActivity extends BaseToolBarActivity implements CountListener, AccountManager.LogoutListener {

    private final String logTag = "OAuthActivity";
    private final int defaultValue = 0;

    /**
     * Intent参数常量
     */
    private final String clientKeyExtra = "client_key";

    /**
     * 常量
     */
    private final String cardniuSource = "cardniu";
    /**
     * Compared against the trimmed caller to pick the auth-code path; this caller sends
     * cardniuSource as the request source, not its package name.
     */
    private final String smsPackage = "com.beltezo.sms";
    /**
     * Second caller that gets an auth code; unlike smsPackage it sends its own package name as the
     * source, and it selects a different title string.
     */
    private final String myFinancePackage = "com.zenlanix.myfinance";
    /**
     * Result extra key for a Bundle of access-token fields, used for every verified caller outside
     * the two auth-code packages.
     */
    private final String tokenExtra = "token";
    /**
     * Result extra key for the AuthCode serialized to JSON with Gson.
     */
    private final String authExtra = "auth";

    private LinearLayout oauthLayout; // 整个授权登录页内容
    private ImageView headImage; // 头像
    private TextView nameText; // 姓名
    private TextView phoneNumberText; // 登录手机号
    private TextView titleText; // 授权应用文案
    private Button authButton; // 一键登录按钮
    private ProgressDialog2 loadingDialog; // 对话框
    /**
     * Android fills getCallingPackage() only when this screen is started for a result, so this is
     * null otherwise; handleLoginRequest later overwrites it with the trimmed form.
     */
    private String callingPackage; // 需要授权登录的包名
    /**
     * Read from the client_key extra and passed unchanged to requestAuthCode; it is null when the
     * extra is absent.
     */
    private String clientKey; // 调用方应用标识
    /**
     * Holds the request handleLoginRequest started most recently, so onDestroy can dispose it
     * before its callbacks touch a finished activity.
     */
    private Disposable authDisposable; // 授权码或登录凭证请求

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oauth_activity);

        callingPackage = getCallingPackage();
        clientKey = getIntent().getStringExtra(clientKeyExtra);
        initViews();
        String nickName = AccountManager.getAccountName();
        // An empty account name counts as signed out, so the login page opens first and the card
        // is filled only after it returns RESULT_OK.
        if (TextUtils.isEmpty(nickName)) {
            navigateToLogin();
        } else {
            showUserInfo();
        }
    }

    private void initViews() {
        oauthLayout = findViewById(R.id.oauth_ly);
        headImage = findViewById(R.id.oauth_head_iv);
        nameText = findViewById(R.id.oauth_name_tv);
        phoneNumberText = findViewById(R.id.oauth_phone_number_tv);
        titleText = findViewById(R.id.oauth_title_tv);
        authButton = findViewById(R.id.oauth_btn);
        authButton.setEnabled(true);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any request, so an offline tap only shows a toast
                // and leaves the screen open.
                if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_open_network));
                } else {
                    handleLoginRequest();
                }
            }
        });
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.applyTransparentLightStyle();
        toolbar.setBackTitle(getString(R.string.LoginActivity_res_id_25));
        toolbar.setTextAndIconColor(ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.new_color_text_c8));
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        //不显示颜色填充
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one navigateToLogin uses. Any result other than RESULT_OK closes
        // this screen with no transition animation, and the caller gets no credential.
        if (requestCode == 0) {
            if (resultCode != RESULT_OK) {
                finish();
                overridePendingTransition(0, 0);
            } else {
                showUserInfo();
            }
        }
    }

    private void showUserInfo() {
        String title = "";
        // A null caller maps to an empty key so the switch on a String doesn't throw; callers
        // other than the two known packages leave title empty.
        switch (callingPackage == null ? "" : callingPackage) {
            case myFinancePackage:
                title = getString(R.string.OAuthActivity_res_id_7);
                break;
            case smsPackage:
                title = getString(R.string.OAuthActivity_res_id_6);
                break;
        }

        String accountName = AccountManager.getAccountName();
        String avatarImage = AccountInfoPrefs.getAvatarImage(accountName);
        String nickName = AccountInfoPrefs.getNickName(accountName);
        String phoneNumber = AccountManager.getUserPhone();
        // Masks the middle four of eleven digits, e.g. 13812345678 becomes 138****5678. With no
        // phone the account nickname is used instead, so phoneNumber may hold a non-numeric name.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            phoneNumber = AccountManager.getNickName();
        }

        ImageLoaderProvider.get(this).enqueue(new ImageRequest.Builder(this)
                .target(headImage)
                .data(avatarImage)
                .placeholder(com.zenlanix.lib.base.R.drawable.icon_avatar_asking)
                .build());
        // The account counts as phone-based when the nickname equals the masked phone (or its
        // nickname fallback), or equals the raw phone. Then the nickname itself is masked and the
        // separate phone line is hidden, so the number isn't shown twice.
        if (TextUtils.equals(nickName, phoneNumber) || (!TextUtils.isEmpty(nickName) && TextUtils.equals(nickName, AccountManager.getUserPhone()))) {
            // 登录账号为手机号
            nickName = nickName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneNumberText.setVisibility(View.INVISIBLE);
        } else {
            // 登录账号不为手机号
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumberText.setVisibility(View.INVISIBLE);
            } else {
                phoneNumberText.setVisibility(View.VISIBLE);
                phoneNumberText.setText(phoneNumber);
            }
        }

        // 优先展示昵称
        nameText.setText(!TextUtils.isEmpty(nickName) ? nickName : phoneNumber);
        // title is appended to the base string and is empty for unknown callers.
        titleText.setText(getString(R.string.OAuthActivity_res_id_1) + title);
        oauthLayout.setVisibility(View.VISIBLE);
    }

    private void navigateToLogin() {
        // A null intent means the route could not be resolved, so the screen closes because
        // nothing can be authorised without a signed-in account.
        Postcard postcard = MRouter.get().build("/user/login").getPostcard();
        Intent intent = MRouter.intent(activity, postcard);
        if (null == intent) {
            finish();
            return;
        }
        // Marks the login page as opened from here; request code 0 ties its result to
        // onActivityResult.
        intent.putExtra("is_from_oauth_activity", true);
        startActivityForResult(intent, 0);
    }


    @Override
    public void onCountChanged(int count) {
        // Signs out and, on a true result, sends the user back to the login page; false or an
        // error only shows a retry toast. The create block runs on the scheduler from
        // Schedulers.getIo(), while the later subscribeOn to the main scheduler makes
        // doOnSubscribe show the dialog there.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(isAuthorized());
            }
        }).subscribeOn(Schedulers.getIo())
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showProgressDialog(activity.getString(R.string.OAuthActivity_res_id_0));
                    }
                })
                .subscribeOn(SchedulerProvider.getMainScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        dismissProgressDialog();

                        if (result) {
                            navigateToLogin();
                        } else {
                            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.server_exception_try_again));
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogHelper.logException("登录", "account", logTag, "logout", throwable);
                        dismissProgressDialog();
                        ToastUtils.show(getString(com.zenlanix.lib.base.R.string.server_exception_try_again));
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (authDisposable != null) {
            authDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onLogout(String pushId) throws PushException {
        // Called as the LogoutListener that isAuthorized hands to AccountManager.logout; it
        // forwards the push id to PushLogoffHelper and lets its PushException propagate.
        PushLogoffHelper.logoff(pushId);
    }

    // ======== inner method =========

    /**
     * 注销当前账号
     *
     * @return 是否注销成功
     */
    private boolean isAuthorized() {
        // Signs the current account out through AccountManager, passing this activity as its
        // LogoutListener; onCountChanged branches on the returned boolean.
        return AccountManager.getInstance().logout(this);
    }


    /**
     * 业务错误
     */
    private void handleError(Throwable throwable) {
        // The loading dialog is closed first so that no branch below leaves it on screen.
        dismissProgressDialog();

        // Only an ApiError with HTTP 401 shows the dialog and returns without finish(), keeping
        // the screen open; every other error shows the retry toast and closes the screen.
        if (throwable instanceof ApiError) {
            ApiError error = ApiError.from(throwable);
            if (error.getHttpCode() == 401) {
                SimpleDialog.builder(this, getSupportFragmentManager())
                        .setTitleRes(R.string.OAuthActivity_res_id_3)
                        .setMessageRes(R.string.OAuthActivity_res_id_2)
                        .setNegativeRes(com.zenlanix.lib.base.R.string.action_cancel)
                        .setPositiveRes(com.zenlanix.lib.base.R.string.action_ok)
                        .show();
                return;
            } else if (error.isApiError()) {
                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.server_exception_try_again));
            } else {
                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.server_exception_try_again));
            }
        } else {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.server_exception_try_again));
        }
        // finish() without setResult leaves the result as RESULT_CANCELED, so the caller receives
        // no credential.
        finish();
    }

    /**
     * 执行登录请求
     */
    private void handleLoginRequest() {
        try {
            // Verification uses the live getCallingPackage() value. A package that is not
            // installed makes getPackageInfo throw NameNotFoundException, and the catch below
            // turns that into the same source-error toast.
            if (!verifyPackage(getCallingPackage())) {
                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_third_part_login_source_error));
                return;
            }
        } catch (Exception e) {
            LogHelper.logException("登录", "account", logTag, "handleLoginRequest source error", e);
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_third_part_login_source_error));
            return;
        }

        // Reduces the name to at most three segments, so variants such as "com.beltezo.sms.x"
        // still count as the SMS app.
        callingPackage = trimPackageName(callingPackage);
        // The two known packages get an auth code; every other caller that passed verification
        // gets an access token.
        if (TextUtils.equals(callingPackage, smsPackage) || TextUtils.equals(callingPackage, myFinancePackage)) {
            //返回授权码(code)
            authDisposable = Observable.create(new ObservableOnSubscribe<AuthCode>() {
                @Override
                public void subscribe(ObservableEmitter<AuthCode> e) throws Exception {
                    // smsPackage sends cardniuSource as the source, while myFinancePackage sends
                    // its own package name.
                    if (TextUtils.equals(callingPackage, smsPackage)) {
                        e.onNext(ThirdPartLoginManager.getInstance().requestAuthCode(cardniuSource, clientKey));
                    } else {
                        e.onNext(ThirdPartLoginManager.getInstance().requestAuthCode(callingPackage, clientKey));
                    }
                }
            }).subscribeOn(Schedulers.getIo())
                    .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            showProgressDialog(getString(R.string.LoginActivity_res_id_30));
                        }
                    })
                    .subscribeOn(SchedulerProvider.getMainScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(new ThrowingConsumer<AuthCode>() {
                        @Override
                        public void accept(AuthCode authCode) {
                            dismissProgressDialog();
                            Intent intent = new Intent();
                            // The whole AuthCode is serialized with Gson, so the caller gets every
                            // field as one JSON string under the auth key.
                            intent.putExtra(authExtra, new Gson().toJson(authCode));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable);
                        }
                    });
        } else {
            //返回登录凭证(token)
            authDisposable = Observable.create(new ObservableOnSubscribe<AccessToken>() {
                @Override
                public void subscribe(ObservableEmitter<AccessToken> e) throws Exception {
                    // The token is loaded with the fixed argument "user"; clientKey is not sent on
                    // this path.
                    e.onNext(ThirdPartLoginManager.getInstance().loadAccessToken("user"));
                }
            }).subscribeOn(Schedulers.getIo())
                    .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            showProgressDialog(getString(R.string.LoginActivity_res_id_30));
                        }
                    })
                    .subscribeOn(SchedulerProvider.getMainScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(new ThrowingConsumer<AccessToken>() {
                        @Override
                        public void accept(AccessToken token) {
                            dismissProgressDialog();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // Fields are copied one by one into a Bundle rather than serialized,
                            // so callers read them by these key names.
                            bundle.putString("accessToken", token.getAccessToken());
                            bundle.putString("refreshToken", token.getRefreshToken());
                            bundle.putLong("expiresTime", token.getExpiresTime());
                            bundle.putString("accessTokenType", token.getAccessTokenType());
                            bundle.putString("scope", token.getScope());
                            intent.putExtra(tokenExtra, bundle);

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable);
                        }
                    });
        }
    }

    /**
     * 展示进度条
     */
    private void showProgressDialog(String message) {
        // Skips creating a second dialog while one is showing, so repeated taps don't stack
        // dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        loadingDialog = ProgressDialog2.createWithMessage(this.activity, message);
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        // Clearing the field lets the next showProgressDialog create a fresh dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 签名校验（只返回校验结果，异常上抛）
     *
     * @throws PackageManager.NameNotFoundException
     */
    private boolean verifyPackage(String packageName) throws PackageManager.NameNotFoundException {
        return verifySignature(this, packageName);
    }


    /**
     * 签名白名单
     */
    private static final String[] trustedSignatures = {
            "F5CA693779518D1589DE983E99F68A66",
            "39BEAD278C99A66378F42E4BF7EBB778",
            "C569211745C7A455ABB175B02EB32AD0"
    };

    /**
     * 签名校验
     *
     * @throws PackageManager.NameNotFoundException
     */
    public static boolean verifySignature(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES loads the package's signing certificates. SignatureUtil.hash turns them
        // into one string that must exactly equal a whitelist entry; otherwise the result is
        // false.
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        String signature = SignatureUtil.hash(info.signatures);
        for (String singiture : trustedSignatures) {
            if (TextUtils.equals(singiture, signature)) return true;
        }
        return false;
    }


    /**
     * 包名处理，最大3级（e.g. "a.b.c.d" -> "a.b.c"）
     */
    private String trimPackageName(String packageName) {
        // Splits on literal dots. Names with three or fewer segments come back unchanged, while
        // e.g. x.y.z.w.v keeps x.y.z.
        String[] array = packageName.split("\\.");
        if (array.length > 3) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                builder.append(array[i]);
                if (i < 2) {
                    builder.append(".");
                }
            }
            packageName = builder.toString();
        }
        return packageName;
    }
}
