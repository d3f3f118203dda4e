/*
 * Presenter for a forum post detail screen that connects a web page to a native view. Callbacks
 * from the page's script bridge arrive as BridgeHandler objects, pass the same three guards, and
 * have their JSON turned into view updates. User taps go the other way, as javascript: URLs handed
 * to view.evaluateUrl. Network and image work runs inside Observables composed with
 * applySchedulers and registered through submit, and the subscriber callbacks deliver the results
 * to the view. The fields fromBbs, postParam, actionParam and pendingAction are shared between
 * callbacks, and setShareStatus can only report an action after onPostIdsLoaded or
 * onPostParamLoaded has set actionParam, so earlier codes wait in pendingAction.
 */
package com.beltezo.bbs.biz.forum.presenter;

import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.utils.AppInfoUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.beltezo.api.AppApi;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.model.PostParamWrapper;
import com.beltezo.bbs.biz.forum.model.UploadPostImageModel;
import com.beltezo.biz.manager.HeadImageService;
import com.beltezo.common.CommonResult;
import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookService;
import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.BasePresenter;
import unnamed.BoardConfigItem;
import unnamed.BridgeHandler;
import unnamed.ChannelManager;
import unnamed.CipherUtils;
import unnamed.CommonUtil;
import unnamed.DeviceInfo3;
import unnamed.EventTracker6;
import unnamed.ForumActionParam;
import unnamed.ForumApi;
import unnamed.HelpItem;
import unnamed.ImageUtils;
import unnamed.JsonUtils3;
import unnamed.TypeMarker2;
import unnamed.LogHelper;
import unnamed.MessageCenterApi;
import unnamed.NetworkUtils2;
import unnamed.PostPublishView;
import unnamed.RequestUtil;
import unnamed.ShareContentProvider;
import unnamed.RomUtils;
import unnamed.WidgetManager;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

/**
 * 帖子详情界面的Presenter
 */
@TypeMarker2
public class ForumDetailPresenter extends BasePresenter implements ShareContentProvider {
    /**
     * Action code waiting to be reported by setShareStatus; 0 means nothing is waiting. The code
     * stays set while actionParam is missing or holds only -1 ids, and onPostParamLoaded replays
     * it once the ids arrive.
     */
    public int pendingAction = 0;
    public PostPublishView view;
    /**
     * Posting parameters parsed in onPostParamLoaded. The field is null until then, and
     * onPostButtonClick passes it to the view as it stands.
     */
    public PostParamWrapper postParam;
    /**
     * Copied from the page's fromBBS value. A value of 1 disables saving in onPostInfoLoaded and
     * blocks removing a recommendation in toggleRecommend.
     */
    public int fromBbs = 0;
    /**
     * Ids that setShareStatus reports with each action. Type 1 comes from onPostIdsLoaded and
     * carries a post id; type 2 comes from onPostParamLoaded and has post id -1.
     */
    public ForumActionParam actionParam;

    public ForumDetailPresenter(PostPublishView view) {
        this.view = view;
        // The view receives the presenter during construction, so it can call back before any
        // other setup.
        this.view.showChooser(this);
    }

    /**
     * 根据当前收藏状态调用网页的收藏或取消收藏函数
     */
    public void runFavoriteScript(boolean hasFavorite) {
        // The current state picks the direction: true calls the page's unFavorite and false calls
        // favorite. Each call passes the name of the callback the page should answer with.
        if (hasFavorite) {// 是否收藏，然后回调不同的js函数
            view.evaluateUrl("javascript:unFavorite('unFavorite_cb')");
        } else {
            // 当我们点击收藏按钮时。直接操作js
            view.evaluateUrl("javascript:favorite('favorite_cb')");
        }
    }

    /**
     * 加载帮助分类
     */
    public void loadHelpCategories() {
        // The request and the parsing run inside the Observable. The subscriber only hands the
        // finished list to the view, and failures are logged, not shown.
        submit(Observable.create(new ObservableOnSubscribe<ArrayList<HelpItem>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<HelpItem>> emitter) throws Exception {
                try {
                    // 请求帮助分类并转化为字符
                    String result = MessageCenterApi.Companion.createApi().getHelpCategory().b0().string();
                    // 转化为json对象
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when errCode is missing, which lands in the catch and becomes
                    // onError. An errCode other than 1, or a missing or empty items array,
                    // completes without emitting, so showTopics is not called at all.
                    if (jsonObject.getInt("errCode") == 1) {
                        JSONArray array = jsonObject.optJSONArray("items");
                        if (array != null && array.length() > 0) {
                            ArrayList<HelpItem> categories = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                if (item != null) {
                                    // optString returns an empty string for a missing key, so
                                    // entries without name or url still become HelpItems with
                                    // empty fields.
                                    String name = item.optString("name");
                                    String url = item.optString("url");
                                    HelpItem category = new HelpItem();
                                    category.setName(name);
                                    category.setLink(url);
                                    categories.add(category);
                                }
                            }
                            // 创建好的数据发出来，交给订阅回调accept消费
                            emitter.onNext(categories);
                        }
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // Skips sending an error once the subscription has been disposed.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).compose(applySchedulers()).subscribe(new Consumer<ArrayList<HelpItem>>() {
            @Override
            public void accept(ArrayList<HelpItem> categories) throws Exception {
                // 设置默认分类
                view.showTopics(categories);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", throwable);
            }
        }));
    }

    /**
     * 处理网页回传的帖子信息
     */
    public void onPostInfoLoaded(BridgeHandler handler) {
        // The same three guards open every bridge callback in this class: the host permission
        // check, the ProcessorV1 type, and a non-null context. Failing any one of them ends the
        // call silently, with no view change.
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            String jsonStr = fdHandler.getJsonParam();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt yields 0 for a missing key. A page that omits replies or fromBBS is therefore
            // treated as 0, which leaves saving enabled.
            int replyVisible = jsonObject.optInt("replies");
            fromBbs = jsonObject.optInt("fromBBS");
            view.setMode(replyVisible);
            view.setSaveEnabled(fromBbs != 1);

            String shareImg = jsonObject.optString("shareimgsrc");
            // The reply flag and the share image source go together to view.showError; a missing
            // shareimgsrc arrives as an empty string.
            view.showError(replyVisible, shareImg);
        } catch (JSONException e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        } catch (Exception e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }
    }

    /**
     * 处理网页回传的推荐和收藏状态
     */
    public void onPostStatusLoaded(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            String jsonStr = fdHandler.getJsonParam();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // 是否已推荐（1_已推荐）
            int isRecommended = jsonObject.optInt("isRecommended");
            // 是否已收藏（1_已收藏）
            int isFavorited = jsonObject.optInt("isFavorited");

            // Both flags are compared with 1, so any other value, including a missing key read as
            // 0, turns the state off. Recommend maps to setSyncEnabled and favorite to
            // setPublishEnabled, the same pairing the add and remove callbacks below use.
            view.setSyncEnabled(isRecommended == 1);
            view.setPublishEnabled(isFavorited == 1);
        } catch (Exception e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }
    }

    /**
     * 添加推荐的回调
     */
    public void onRecommendAdded(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            String jsonStr = fdHandler.getJsonParam();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optBoolean is false for a missing or non-boolean success, which takes the failure
            // branch.
            boolean success = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            if (success) {
                view.setSyncEnabled(true);
                view.showPreview(message);
                // Only a successful recommend reports an action code (20004) through
                // setShareStatus; removing a recommendation reports nothing.
                setShareStatus(20004);
            } else {
                // On failure the page's own message is shown when the page sent one, and a local
                // string is used otherwise.
                if (!TextUtils.isEmpty(message)) {
                    view.showPreview(message);
                } else {
                    view.showPreview(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_1));
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }
    }

    /**
     * 取消推荐的回调
     */
    public void onRecommendRemoved(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            String jsonStr = fdHandler.getJsonParam();
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean success = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            if (success) {
                view.setSyncEnabled(false);
                view.showPreview(message);
            } else {
                // Unlike onRecommendAdded, a failure here always shows the local string and
                // ignores any page message.
                view.showPreview(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_2));
            }
        } catch (Exception e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }
    }

    /**
     * 添加收藏的回调
     */
    public void onFavoriteAdded(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            String jsonStr = fdHandler.getJsonParam();
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean success = jsonObject.optBoolean("success");
            // Success changes the favorite state and reports code 20005. The message below is
            // shown for success and failure alike.
            if (success) {
                view.setPublishEnabled(true);
                setShareStatus(20005);
            }
            // getString, unlike optString, throws when message is missing. The catch then shows
            // the local fallback text, even if the favorite state was already changed above. Only
            // JSONException is caught, so any other exception leaves this method.
            view.showPreview(jsonObject.getString("message"));
        } catch (JSONException e) {
            view.showPreview(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_3));
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }

    }

    /**
     * 取消收藏的回调
     */
    public void onFavoriteRemoved(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            String jsonStr = fdHandler.getJsonParam();
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                view.setPublishEnabled(false);
            }
            // As in onFavoriteAdded, a missing message falls to the catch and the local text,
            // after setPublishEnabled may already have run. No action code is reported for
            // removal.
            view.showPreview(jsonObject.getString("message"));
        } catch (JSONException e) {
            view.showPreview(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_4));
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }
    }

    /**
     * 网页回传是否可用
     */
    public void onEnableChanged(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(fdHandler.getJsonParam());
            // A missing enable key reads as false, so the view is hidden through
            // setVisible(false).
            boolean enable = jsonObject.optBoolean("enable");
            view.setVisible(enable);
        } catch (JSONException e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }
    }

    /**
     * 网页回传帖子、版块和分组的id
     */
    public void onPostIdsLoaded(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(fdHandler.getJsonParam());
            // Each missing id defaults to -1, the value setShareStatus uses to tell that no ids
            // are known.
            long groupId = jsonObject.optLong("groupId", -1);
            long boardId = jsonObject.optLong("topicId", -1);
            long postId = jsonObject.optLong("tid", -1);
            actionParam = new ForumActionParam(1, postId, boardId, groupId);
            // pendingAction is set before the call so that, if all three ids are -1,
            // setShareStatus returns early and code 20003 is kept for onPostParamLoaded to replay.
            // Example: tid 55, topicId 7 and groupId -1 give ForumActionParam(1, 55, 7, -1), and
            // setShareStatus notifies WidgetManager and clears pendingAction to 0.
            pendingAction = 20003;
            setShareStatus(20003);
        } catch (JSONException e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }
    }

    /**
     * 网页回传发帖参数
     */
    public void onPostParamLoaded(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (!(handler instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 fdHandler = (ZenlanixProvider.ProcessorV1) handler;
        if (fdHandler.getContext() == null) {
            return;
        }

        // fid stays 0 if parsing fails before the value is read.
        long fid = 0;
        try {
            String jsonValue = fdHandler.getJsonParam();
            // A parse failure, or a null result that makes the getters below throw, is only
            // logged. The view is still updated afterwards with whatever postParam now holds.
            postParam = JsonUtils3.fromJsonClass(PostParamWrapper.class, jsonValue);
            // 保存topicId和groupId，供后续动作使用
            actionParam = new ForumActionParam(2, -1, postParam.getTopicId(), postParam.getGroupId());
            // A code held back earlier, such as 20003 from onPostIdsLoaded with all ids at -1, is
            // now reported with the topic and group ids taken from postParam.
            if (pendingAction != 0) {
                setShareStatus(pendingAction);
            }
            fid = postParam.getFid();
        } catch (Exception e) {
            LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
        }

        // Business items are passed only when postParam exists and its pertain value is "sy".
        // Otherwise the view gets false and null, with fid 0 if parsing failed.
        boolean hasBusiness = postParam != null && "sy".equals(postParam.getPertain());
        List items = hasBusiness ? postParam.getBusiness() : null;
        view.applyBusinessItems(hasBusiness, items, fid);
    }

    @Override
    public BaseShareContent getShareContent() {
        // Share content comes from the view, not from this presenter.
        return view.getShareContent();
    }

    /**
     * 给WEB页面注入本地参数
     */
    public JSONObject metaJson;

    /**
     * The meta object is built on the first call and cached in metaJson. Later calls inject the
     * same object without reading device, network or account state again.
     */
    public void injectMetaScript() {
        if (metaJson == null) {
            metaJson = new JSONObject();
            try {
                metaJson.put("Version", "1.0");
                metaJson.put("BBSAPIVersion", String.valueOf(1));
                metaJson.put("AppVersion", AppInfoUtil.getVersionName(BaseApplication.application));
                metaJson.put("AppName", MyMoneyCommonUtil.getAppName());
                metaJson.put("Platform", "Android");
                metaJson.put("PartnerCode", ChannelManager.getChannelOrDefault());
                metaJson.put("ProductName", CommonUtil.getChannelName());
                metaJson.put("OsVersion", DeviceInfo3.getOsVersion());
                metaJson.put("NetWorkType", NetworkUtils2.getNetworkName(BaseApplication.application));
                String accountName = AccountManager.getAccountName();
                // With no account name, Account is sent as an empty string instead of an encrypted
                // value.
                String encryptedAccountName = "";
                if (!TextUtils.isEmpty(accountName)) {
                    encryptedAccountName = CipherUtils.encryptDefault(accountName);
                }
                metaJson.put("Account", encryptedAccountName);
                metaJson.put("UUID", CommonUtil.getUuid());
                metaJson.put("Rom", RomUtils.getRomName());
                metaJson.put("PackageName", BaseApplication.application.getPackageName());
            } catch (JSONException e) {
                LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", e);
                // Resetting to null skips injection this time and makes the next call rebuild the
                // object from scratch.
                metaJson = null;
            }
        }

        if (metaJson != null) {
            // The JSON text is assigned to window.FDBBSMeta in the page as an object literal.
            view.evaluateUrl("javascript:window.FDBBSMeta =" + metaJson.toString());
        }
    }

    /**
     * 获取微信支付订单信息
     */
    public void requestWxpayOrder(final String prepayId) {
        submit(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // An empty prepayId completes without a request, so neither subscriber
                    // callback receives a value.
                    if (TextUtils.isEmpty(prepayId)) {
                        emitter.onComplete();
                        return;
                    }
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("prepayId", prepayId);
                    paramJson.put("from", "sq");

                    // 加密数据
                    CipherUtils.EncryptedPair encryptedPair = CipherUtils.createEncryptedPair(paramJson.toString());
                    // The request is sent only when the encrypted pair passes
                    // RequestUtil.isValidEncryptPair. Otherwise the observable completes with no
                    // value.
                    if (RequestUtil.isValidEncryptPair(encryptedPair)) {
                        // 获取微信支付订单
                        String result = AppApi.Companion.create()
                                .getWxpayOrderInfo(encryptedPair.encryptedValue, encryptedPair.encryptedKey).b0().string();
                        emitter.onNext(result);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).compose(applySchedulers()).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", throwable);
                    }
                }));
    }

    /**
     * 点击发帖
     */
    public void onPostButtonClick(String segment) {
        // An empty segment is logged as an empty string. Both click events are recorded whether or
        // not the user is logged in.
        EventTracker6.logClickWithExtra("版块首页_发帖", TextUtils.isEmpty(segment) ? "" : segment);
        EventTracker6.logClick("社区_版块_发帖");
        if (AccountManager.hasUserAccount()) {
            // postParam may still be null here if the page has not yet sent posting parameters.
            view.fillPostParams(postParam);
        } else {
            view.requestLogin();
        }
    }

    /**
     * 添加或取消推荐
     */
    public void toggleRecommend(boolean currUnRecommend) {
        // The network is checked first, so an offline tap shows a tip and never reaches the page.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            view.showPreview(BaseApplication.application.getString(R.string.bbs_common_res_id_40));
        } else {
            if (currUnRecommend) { // 取消推荐
                // fromBbs comes from onPostInfoLoaded; when it is 1, removing the recommendation
                // is refused with a tip instead of calling the page.
                if (fromBbs == 1) {
                    view.showPreview(BaseApplication.application.getString(R.string.bbs_has_commend_tip));
                } else {
                    // 直接操作js
                    view.evaluateUrl("javascript:window.unrecommend('unrecommend_cb')");
                }
            } else { // 添加推荐
                // Adding a recommendation is not restricted by fromBbs.
                view.evaluateUrl("javascript:window.recommend('recommend_cb')");
            }
        }
    }

    /**
     * 提交发帖
     */
    public void submitPost(String subject, List<String> imageUrlPaths) {
        // The checks run in order: network, then empty subject. Either failure shows a tip and
        // nothing is sent.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            view.showPreview(BaseApplication.application.getString(R.string.bbs_common_res_id_40));
        } else if (TextUtils.isEmpty(subject)) {
            view.showPreview(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_6));
        } else {
            // Progress is shown only for a logged-in user, though the post goes ahead in both
            // cases.
            if (AccountManager.hasUserAccount()) {
                view.showProgress();
            }

            // Only a list with more than one path goes through uploadImagesAndPost. Null, empty
            // and single-path lists skip uploading and pass null image ids. Example: two paths
            // upload both images, while one path sends the subject alone.
            if (imageUrlPaths != null && imageUrlPaths.size() > 1) {
                uploadImagesAndPost(subject, imageUrlPaths);
            } else {
                try {
                    // The subject is URL-encoded as UTF-8 before it reaches the view, as after
                    // uploads. Every Java platform must support UTF-8, so the catch is not reached
                    // in practice.
                    subject = URLEncoder.encode(subject, "UTF-8");
                    view.showDialog(subject, null);
                } catch (UnsupportedEncodingException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 先上传图片再发帖
     */
    public final void uploadImagesAndPost(final String subject, final List<String> imgPaths) {
        submit(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // All images go through one ForumApi instance built on
                // URLConfig.communityTransferUrl.
                ForumApi forumApi = Networker.createService(URLConfig.communityTransferUrl, ForumApi.class);
                StringBuilder imageIdsBuilder = new StringBuilder();
                // 逐个上传存在的本地图片
                for (int i = 0; i < imgPaths.size(); i++) {
                    // Stops between uploads once the subscription is disposed, without emitting
                    // anything.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    String path = imgPaths.get(i);

                    File file = new File(path);
                    // Empty paths and files that do not exist are skipped silently rather than
                    // failing the post.
                    if (!TextUtils.isEmpty(path) && file.exists()) {
                        UploadPostImageModel imageModel = forumApi.uploadImage(buildUploadBody(file)).b0();

                        // Only positive ids are kept, so an image whose upload returns an id of 0
                        // or below is left out of the post.
                        if (imageModel.getId() > 0) {
                            imageIdsBuilder.append(imageModel.getId()).append(",");
                        }
                    }
                }

                // Trims the trailing comma: ids 12 and 34 build "12,34," and become "12,34". When
                // no image yields an id, the string stays empty and is still emitted.
                if (imageIdsBuilder.length() > 0 && imageIdsBuilder.lastIndexOf(",") != -1) {
                    imageIdsBuilder.deleteCharAt(imageIdsBuilder.length() - 1);
                }

                // There is no try/catch here, so an exception thrown by an upload reaches the
                // error consumer through RxJava's create operator.
                emitter.onNext(imageIdsBuilder.toString());
                emitter.onComplete();
            }
        }).compose(applySchedulers()).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String imageIds) throws Exception {
                        // 图片上传完成后，提交帖子内容和图片id
                        String subjectCode = URLEncoder.encode(subject, "UTF-8");
                        // The subject is encoded only now, after all uploads, and goes to the view
                        // with the comma-separated ids.
                        view.showDialog(subjectCode, imageIds);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both error branches close the view. An UploadImgErrorException also
                        // passes its errorCode to setDefaultCategory, and any other error sets a
                        // fixed header text.
                        if (throwable instanceof UploadImgErrorException) {// 假如是上传图片的异常
                            view.finishView();
                            view.setDefaultCategory(((UploadImgErrorException) throwable).errorCode);
                        } else {
                            view.finishView();
                            view.setHeaderTitle(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_7));
                        }
                    }
                }));
    }

    // 创建上传图片的request body
    public final RequestBody buildUploadBody(File file) {
        // Each file goes in form field Filedata, named asset.jpeg with type image/jpeg, whatever
        // its actual format.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Filedata", "asset.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
    }

    /**
     * 用于上传图片的异常
     */
    public static class UploadImgErrorException extends Exception {
        /**
         * Boxed Integer, so it holds null if the constructor receives null.
         */
        final Integer errorCode;

        public UploadImgErrorException(Integer statusCode) {
            errorCode = statusCode;
        }
    }

    /**
     * 在帖子详情里点击分享按钮
     */
    public void onShareClick(String segment) {
        // A null segment is logged as an empty string. The share itself is started by the page's
        // SSJBridgeShare function.
        EventTracker6.logClickWithExtra("帖子详情页_分享", segment == null ? "" : segment);
        view.evaluateUrl("javascript:SSJBridgeShare()");
    }

    /**
     * 修改头像
     */
    public void uploadAvatar(Context context, final Uri avatarUri) {
        submit(Observable.create(new ObservableOnSubscribe<CommonResult>() {
            @Override
            public void subscribe(ObservableEmitter<CommonResult> emitter) throws Exception {
                try {
                    // 上传用户头像
                    Bitmap avatarBitmap;
                    // try-with-resources closes the stream even when decoding fails. decodeStream
                    // returns null for data it cannot decode, and the result is used as it stands.
                    try (InputStream avatarStream = context.getContentResolver().openInputStream(avatarUri)) {
                        avatarBitmap = BitmapFactory.decodeStream(avatarStream);
                    }

                    CommonResult commonResult = null;
                    String accountName = AccountManager.getAccountName();
                    HeadImageService headImageService = new HeadImageService(accountName);
                    // Offline, nothing is uploaded: the account is flagged through
                    // AccountInfoPrefs and commonResult stays null.
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        commonResult = headImageService.uploadAvatar(avatarBitmap);
                    } else {
                        AccountInfoPrefs.setNeedUploadHeadImage(accountName, true);
                    }

                    // A null result, whether from being offline or from the service, is replaced
                    // by one carrying a local error message, so the subscriber always receives a
                    // value.
                    if (commonResult == null) {
                        commonResult = new CommonResult();
                        commonResult.setErrMsg(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_9));
                    }

                    // renameAndSaveImage runs whether or not the upload happened.
                    headImageService.renameAndSaveImage();

                    emitter.onNext(commonResult);
                    emitter.onComplete();
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        })
                .compose(applySchedulers())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult commonResult) throws Exception {
                        // On success, errCode 0 and errCode 1 show different texts, and the first
                        // non-empty result path goes back to the page through view.saveDraft with
                        // the modify_avatar_cb name. On failure, the error message is shown only
                        // if there is one.
                        if (commonResult.isSucceed()) {
                            if (commonResult.getErrCode() == 0) {
                                view.showPreview(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_10));
                            } else if (commonResult.getErrCode() == 1) {
                                view.showPreview(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_11));
                            }
                            if (commonResult.getResults() != null && commonResult.getResults().length > 0) {
                                // 回调js头像上传成功。
                                String avatarImgPath = commonResult.getResults()[0];
                                if (!TextUtils.isEmpty(avatarImgPath)) {
                                    view.saveDraft("modify_avatar_cb", avatarImgPath, "");
                                }
                            }
                        } else if (!TextUtils.isEmpty(commonResult.getErrMsg())) {
                            view.showPreview(commonResult.getErrMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "bbs", "ForumDetailPresenter", throwable);
                        // The progress is hidden from both the error callback and the completion
                        // callback, so it closes however the task ends.
                        view.hideProgress();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        view.hideProgress();
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This fourth argument runs on subscribe, so the loading dialog appears
                        // before the upload starts.
                        view.showLoadingDialog(BaseApplication.application.getString(R.string.ForumDetailPresenter_res_id_12));
                    }
                }));
    }

    /**
     * 把图片数据回传给网页
     */
    public void sendImageToScript(final int digits, final Bitmap bitmap, final String callback) {
        // A null bitmap returns before any work is submitted, so the callback is never called.
        if (bitmap == null) {
            return;
        }
        submit(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String imgData = ImageUtils.encodeRgb565Base64(digits, bitmap);
                    emitter.onNext(imgData);
                    emitter.onComplete();
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        })
                .compose(applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String imgData) throws Exception {
                        // An empty encoding skips the call. Otherwise the page function named by
                        // callback receives the data and the fixed extension ".jpg" as two
                        // single-quoted string arguments.
                        if (!TextUtils.isEmpty(imgData)) {
                            // 调用js
                            view.evaluateUrl("javascript:" + callback + "('" + imgData + "','" + ".jpg" + "')");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("社区", "bbs", "ForumDetailPresenter", throwable);
                    }
                }));
    }

    /**
     * 通知帖子相关的动作事件
     */
    @Override
    public void setShareStatus(int shareType) {
        // Code 0 means nothing to report and is ignored without touching pendingAction.
        if (shareType == 0) {
            return;
        }

        // Code 20008 is dropped, and any pending code is cleared, when actionParam is set with a
        // type other than 1, such as the type 2 from onPostParamLoaded. The code goes ahead when
        // actionParam is null or of type 1.
        if (shareType == 20008) {
            if (actionParam != null && actionParam.getType() != 1) {
                pendingAction = 0;
                return;
            }
        }

        // The code is stored first so that, with no actionParam yet, it waits for
        // onPostParamLoaded to replay it.
        pendingAction = shareType;
        if (actionParam != null) {
            String currBookId = AccountBookService.getStoreId();
            long boardId = actionParam.getBoardId();
            long postId = actionParam.getPostId();
            long groupId = actionParam.getGroupId();
            // All three ids at -1 means none are known, so the code stays pending instead of being
            // sent.
            if (boardId == -1 && postId == -1 && groupId == -1) {
                return;
            }

            // The ids are sent as strings together with the current account book id from
            // AccountBookService.getStoreId. Clearing pendingAction afterwards keeps
            // onPostParamLoaded from reporting the same code again.
            WidgetManager.getInstance().notifyAction(new BoardConfigItem(pendingAction, currBookId,
                    String.valueOf(boardId), String.valueOf(postId), String.valueOf(groupId)));
            pendingAction = 0;
        }
    }
}
