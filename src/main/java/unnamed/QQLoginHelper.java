/*
 * Signs a user in through the share library's QQ login, fills the result with QQ profile data and
 * records the QQ binding on the account. authorize emits a QQResponse holding openId, accessToken
 * and qqToken. fetchUserInfo needs that qqToken, adds nickname and avatar URL, and still emits the
 * response when the profile lookup fails. bindQq then appends a BindInfo and copies the avatar
 * when the account has none. qqBound and bindInfos are rebuilt from AccountManager by
 * refreshBindInfos whenever isQqBound or addBindInfo runs.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.error.ShareException;
import com.google.gson.Gson;
import com.beltezo.R;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.beltezo.biz.message.push.PushSyncManager;
import com.beltezo.biz.personalcenter.cashredpacket.model.QQResponse;
import com.beltezo.model.BindInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QQLoginHelper implements LoginHelper.LoginCallback {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    public static volatile QQLoginHelper instance;
    public boolean qqBound;
    /**
     * Cleared and refilled by refreshBindInfos; addBindInfo appends to it and saves the whole
     * list.
     */
    public List<BindInfo> bindInfos = new ArrayList<>();

    public static QQLoginHelper getInstance() {
        if (instance == null) {
            synchronized (QQLoginHelper.class) {
                if (instance == null) {
                    instance = new QQLoginHelper();
                }
            }
        }
        return instance;
    }

    public Observable<QQResponse> authorize(final Activity activity) {
        return Observable.create(new ObservableOnSubscribe<QQResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<QQResponse> emitter) throws Exception {
                ShareHelper.shareWithListener(activity, "qq", new ShareListenerAdapter2() {
                    @Override
                    public void onSuccess(String platformName, Map<String, Object> data) {
                        String openId = (String) data.get("open_id");
                        String accessToken = (String) data.get("access_token");
                        QQToken qqToken = (QQToken) data.get("qq_token_obj");
                        // Both openId and accessToken must be non-empty. qqToken is not checked
                        // here and may be null. The same message is shown as a toast and sent as
                        // the error.
                        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                            ToastUtils.show(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.get_login_info_failed_text));
                            emitter.onError(new Throwable(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.get_login_info_failed_text)));
                            return;
                        }
                        QQResponse qqResponse = new QQResponse();
                        qqResponse.openId = openId;
                        qqResponse.accessToken = accessToken;
                        qqResponse.qqToken = qqToken;
                        emitter.onNext(qqResponse);
                    }

                    @Override
                    public void onError(String platformName, ShareException e) {
                        // The error text is a resource string followed by the library's exception
                        // message.
                        emitter.onError(new Throwable(BaseApplication.application.getString(R.string.mymoney_common_res_id_311) + e.getMessage()));
                    }

                    @Override
                    public void onCancel(String platformName) {
                        // A cancel is reported as an error, so subscribers handle it on the error
                        // path.
                        emitter.onError(new Throwable(BaseApplication.application.getString(R.string.mymoney_common_res_id_312)));
                    }
                });
            }
        });
    }

    public ObservableSource<QQResponse> fetchUserInfo(final Context context, final QQResponse qqResponse) {
        return Observable.create(new ObservableOnSubscribe<QQResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<QQResponse> emitter) throws Exception {
                UserInfo userInfo = new UserInfo(context, qqResponse.qqToken);
                try {
                    userInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object obj) {
                            // A null result emits nothing.
                            if (obj != null) {
                                JSONObject jsonObject = (JSONObject) obj;
                                String nickname = jsonObject.optString("nickname", "");
                                // Missing keys fall back to empty strings, and only a non-empty
                                // avatar URL is pushed to ThirdPartLoginManager.
                                String headImagePath = jsonObject.optString("figureurl_qq_2", "");
                                if (!TextUtils.isEmpty(headImagePath)) {
                                    ThirdPartLoginManager.getInstance().setHeadImagePath(headImagePath);
                                }
                                qqResponse.nickname = nickname;
                                qqResponse.headImageUrl = headImagePath;
                                emitter.onNext(qqResponse);
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            // A profile failure or a cancel still emits the response with nickname
                            // and headImageUrl left as they were, so the login chain continues
                            // without profile data.
                            emitter.onNext(qqResponse);
                        }

                        @Override
                        public void onCancel() {
                            emitter.onNext(qqResponse);
                        }

                        @Override
                        public void onWarning(int status) {
                        }
                    });
                } catch (Exception e) {
                    // If getUserInfo itself throws, the exception is logged and the unchanged
                    // response is emitted as well.
                    LogHelper.logCaught("", "MyMoney", "QQLoginHelper", e);
                    emitter.onNext(qqResponse);
                }
            }
        });
    }

    /**
     * The avatar path is set before syncHeadImage runs, because that method reads it back from
     * ThirdPartLoginManager.
     */
    public void bindQq(QQResponse qqResponse) {
        if (!TextUtils.isEmpty(qqResponse.headImageUrl)) {
            ThirdPartLoginManager.getInstance().setHeadImagePath(qqResponse.headImageUrl);
        }
        BindInfo bindInfo = new BindInfo("qq", qqResponse.nickname);
        addBindInfo(bindInfo);
        syncHeadImage();
    }

    public boolean isQqBound() {
        refreshBindInfos();
        return qqBound;
    }

    public final void refreshBindInfos() {
        // Reset first so that a binding which has disappeared from AccountManager reads as not
        // bound.
        qqBound = false;
        List<BindInfo> bindInfoList = AccountManager.getBindInfoList();
        bindInfos.clear();
        if (CollectionUtilsKt.isNotEmptyCollection(bindInfoList)) {
            for (BindInfo bindInfo : bindInfoList) {
                // Renames the sinaWeiBo source to sina in place, before the list is copied into
                // bindInfos.
                if ("sinaWeiBo".equals(bindInfo.from)) {
                    bindInfo.from = "sina";
                }
                if ("qq".equals(bindInfo.from)) {
                    qqBound = true;
                }
            }
            bindInfos.addAll(bindInfoList);
        }
    }

    /**
     * Refreshes first so the new entry is appended to the current list. Nothing checks for an
     * existing qq entry, so adding twice stores two. The list is then serialised with Gson and
     * saved through AccountManager.setAvatarUrl.
     */
    public final void addBindInfo(BindInfo bindInfo) {
        refreshBindInfos();
        bindInfos.add(bindInfo);
        AccountManager.setAvatarUrl((new Gson()).toJson(bindInfos));
    }

    public final void syncHeadImage() {
        String username = AccountManager.getAccountName();
        String avatarImage = AccountInfoPrefs.getAvatarImage(username);
        // Only fills an empty avatar; an account that already has one keeps it.
        if (TextUtils.isEmpty(avatarImage)) {
            String thirdPartHeadImagePath = ThirdPartLoginManager.getInstance().getHeadImagePath();
            if (!TextUtils.isEmpty(thirdPartHeadImagePath)) {
                AccountInfoPrefs.setAvatarImage(username, thirdPartHeadImagePath);
                // After saving the path, marks it as uploadable and posts setThirdPartHeadImage to
                // the current book group.
                ThirdPartLoginManager.getInstance().setHeadImageUploadable(true);
                EventBus.postToGroup(AccountBookManager.getInstance().getGroup(), "setThirdPartHeadImage");
            }
        }
    }

    @Override
    public void onLoginComplete() {
        PushSyncManager.getInstance().syncOnLaunch(BaseApplication.application);
    }

}
