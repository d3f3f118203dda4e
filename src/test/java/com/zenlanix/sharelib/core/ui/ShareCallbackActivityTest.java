package com.zenlanix.sharelib.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beltezo.application.OpenPages;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareHandlerRegistry;
import unnamed.ShareListenerAdapter;
import unnamed.WeChatSharePlatform;

/** The share callback screens hand the platform's reply to the share that is waiting, then close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareCallbackActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end


    @Test
    public void weChatReplyReachesTheWaitingShareAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ShareConfig config = new ShareConfig.Builder(host).setWechatAppId("wx-test").build();
        WeChatSharePlatform platform = (WeChatSharePlatform) ShareHandlerRegistry.getOrCreateHandler(host, "weixin", config);
        List<String> replies = new ArrayList<>();
        platform.onActivityCreated(host, null, new ShareListenerAdapter() {
            @Override public void onSuccess(String type, java.util.Map<String, Object> result) { replies.add("ok " + type); }
            @Override public void onError(String type, ShareException e) { replies.add("error " + type); }
            @Override public void onCancel(String type) { replies.add("cancel " + type); }
        });

        WXCallbackActivity callback = pages.keep(Robolectric.buildActivity(WXCallbackActivity.class, new Intent())).create().get();
        assertSame(platform, callback.apiHandler);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(resp);

        assertEquals("[cancel weixin]", replies.toString());
        assertTrue(callback.isFinishing());
    }

    @Test
    public void callbackWithoutAWaitingShareCloses() {
        ShareHandlerRegistry.removeHandler("sina_weibo");
        Intent intent = new Intent().putExtra("type", "sina_weibo");
        assertTrue(pages.keep(Robolectric.buildActivity(SinaCallbackActivity.class, intent)).create().get().isFinishing());
        assertTrue(pages.keep(Robolectric.buildActivity(QQCallbackActivity.class, new Intent().putExtra("type", "qq"))).create().get().isFinishing());
    }
}
