/*
 * Handles a routing request for hybrid content by reading the request's extras and opening the
 * content through the hybrid SDK. An app id opens that app's home page, otherwise a url opens as a
 * plain page, and the return value tells the router whether anything was opened.
 */
package com.beltezo.biz.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.vendor.router.provider.FunctionService;
import com.ixterio.android.suihybrid.SuiHybridSdk;

import com.alibaba.android.arouter.facade.Postcard;
import unnamed.AppKeyConfig;
import unnamed.BaseApplication;
import unnamed.LogHelper;

public class HybridJumpService implements FunctionService {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean executeFunction(Postcard node) {
        if (node == null) {
            return false;
        }
        Bundle param = node.getExtras();
        String appId = param.getString("appId");
        String appPath = param.getString("pagePath");
        String appUrl = param.getString("downgradeUrl");
        String url = param.getString("url");
        LogHelper.logDebug("openHybrid", param.toString());
        // An app id takes priority, so a url sent alongside it is ignored. The secret passed to
        // the SDK is looked up for that app id.
        if (!TextUtils.isEmpty(appId)) {
            SuiHybridSdk.INSTANCE.openAppHome(BaseApplication.application, appId, AppKeyConfig.getSecret(appId), appUrl, appPath);
            return true;
        }
        if (!TextUtils.isEmpty(url)) {
            SuiHybridSdk.INSTANCE.openUrl(BaseApplication.application, url);
            return true;
        }
        return false;
    }
}
