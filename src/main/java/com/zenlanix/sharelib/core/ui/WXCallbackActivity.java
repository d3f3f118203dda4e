/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the incoming Intent to an IWXAPI's
 * handleIntent with this activity as the event handler, and the SDK then calls onReq or onResp.
 * When ShareHandlerRegistry has a platform under "weixin", its API and handleResponse are used;
 * otherwise a fresh API is created only to parse the intent. Each callback ends in finish.
 */
package com.zenlanix.sharelib.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ShareHandlerRegistry;
import unnamed.SharePlatform;
import unnamed.WeChatSharePlatform;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    public WeChatSharePlatform apiHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The cast below assumes that the handler under "weixin" is a WeChatSharePlatform. A
            // ClassCastException falls into the catch and finishes the activity.
            SharePlatform platform = ShareHandlerRegistry.getHandler("weixin");
            if (platform == null) {
                WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(),this);
            } else {
                apiHandler = (WeChatSharePlatform) platform;
                apiHandler.ensureApi().handleIntent(getIntent(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, which the fallback branch
        // reads.
        setIntent(intent);
        if (apiHandler == null) {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
        } else {
            apiHandler.ensureApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // With no registered platform the response is dropped, and only the activity closes.
        if (apiHandler != null) {
            apiHandler.handleResponse(baseResp);
        }
        finish();
    }
}
