/*
 * Calls WidgetManager to fetch the book config and the common config at startup. When the common
 * config arrives, the callback runs on the main thread: it reloads the version evaluate dialog
 * config and copies the host list under "jssdk_auth_white_list" into both AuthManager and
 * JsHostAuthManager. It then calls CommonConfigObserver.onConfigFetched. A JSON error in the host
 * list is logged and still reaches the observer call, while a failed fetch goes to the error
 * consumer and the observer is not called. A private helper adds the activity center item to the
 * bottom board once when its config sets force to 1.
 */
package com.beltezo.biz.splash.inittask.task;

import android.text.TextUtils;

import com.beltezo.biz.main.function.ConfigBottomLoadDataHelper;
import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;
import com.beltezo.vendor.js.JsHostAuthManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.VersionEvaluateDialogHelper;
import unnamed.BottomBoardConfig;
import unnamed.WidgetManager;
import com.ixterio.android.suihybrid.jssdk.api.auth.AuthManager;
import unnamed.CommonPreferences;
import unnamed.CommonConfigObserver;
import io.reactivex.functions.Consumer;

@TaskConfig(name = "FetchCommonConfigTask",
        schemeTime = 28,
        taskType = 3)
public class FetchCommonConfigTask implements InitTask {
    private static final String TAG = "FetchCommonConfigTask";

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        fetchCommonConfigFromServer();
    }

    private void fetchCommonConfigFromServer() {
        WidgetManager.getInstance().fetchBookConfig();
        // The emitted string is not used. The callback runs on the AndroidSchedulers.mainThread() scheduler and reads
        // values back through getConfig.
        WidgetManager.getInstance().fetchConfig().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        VersionEvaluateDialogHelper.getInstance().loadConfig();
                        //  更新Js SDK 信任的白名单
                        try {
                            String jssdkAuthWhiteHosts = WidgetManager.getInstance().getConfig("jssdk_auth_white_list");
                            // An empty or missing value skips the update, and nothing already held
                            // by the two managers is removed here.
                            if (!TextUtils.isEmpty(jssdkAuthWhiteHosts)) {
                                JSONArray jsonArray = new JSONArray(jssdkAuthWhiteHosts);
                                List<String> whiteListHosts = new ArrayList<>();
                                // Each element is taken as text with optString, with no filtering
                                // or deduplication, so every element in the array is passed on.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String host = jsonArray.optString(i);
                                    whiteListHosts.add(host);
                                }
                                // Both managers receive the same list built from this config.
                                AuthManager.getInstance().addWhiteList(whiteListHosts);
                                JsHostAuthManager.getInstance().addHosts(whiteListHosts);
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught; after logging, onConfigFetched below
                            // still runs.
                            LogHelper.logCaught("", "MyMoney", TAG, e);
                        }
                        // Runs last in the callback, after the host list step, whether or not the
                        // list parsed.
                        CommonConfigObserver.onConfigFetched();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logThrowable("MyMoney", TAG, "", throwable);
                    }
                });
    }

    /**
     * 检测【活动中心】是否需要强制添加到常用功能中
     */
    private void checkActivityCenterBottomBoardForceAdd() {
        // An exception thrown before the preference is reset leaves it true, so the check is
        // attempted again on a later call.
        try {
            if (CommonPreferences.isCheckActivityCenterBottomboardForceAdd()) {
                // The config is read only when the activity center entry is enabled; in both cases
                // the preference is reset afterwards.
                if (ConfigBottomLoadDataHelper.getCenterActivity().enable()) {
                    String config = WidgetManager.getInstance().getConfig("bottomboard_activity_center");
                    //  配置为空时使用缓存配置
                    if (TextUtils.isEmpty(config)) {
                        config = ConfigBottomLoadDataHelper.getCenterActivity().getCacheConfig();
                    }
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject json = new JSONObject(config);
                        // force defaults to 0 when absent; {"force":1} adds the item, and optInt
                        // also turns a string such as "1" into 1.
                        int optFlag = json.optInt("force", 0);
                        boolean isForce = (optFlag == 1);
                        if (isForce) {
                            //  强制添加【活动中心】到常用功能中
                            BottomBoardConfig.addItem("function", "3", 99);
                        }
                    }
                }
                //  无论本地配置数据是否可用，均只强制添加一次
                CommonPreferences.setCheckActivityCenterBottomboardForceAdd(false);//  强制添加一次
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
    }

}
