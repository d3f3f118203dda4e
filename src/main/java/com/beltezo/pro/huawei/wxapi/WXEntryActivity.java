/*
 * Receives the requests and responses that the WeChat SDK delivers through the WXCallbackActivity
 * base class and turns them into in-app navigation. onReq targets the home screen when an activity
 * named HomeActivity is on the stack, and the splash screen otherwise. For a show-message request
 * it stores any URI from messageExt in RouterLinkHolder, then navigates through MRouter if the
 * router is initialized, or with a plain startActivity if not. onResp opens the bill import for a
 * non-empty card-package selection and ends every path by routing to /main/transfer_wx. onReq
 * calls its superclass after navigating, while onResp calls it before.
 */
package com.beltezo.pro.huawei.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.ui.WXCallbackActivity;
import com.beltezo.biz.billrecognize.activity.BillWXImportActivity;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.RouterLinkHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import unnamed.ActivityStack;
import unnamed.DebugConfig;
import unnamed.EventBus;
import unnamed.LogHelper;

/*
 * 微信回调
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onReq(BaseReq baseReq) {
        Intent intent;
        String routePath;
        //判断首页界面是否已打开，如果已经打开，返回首页；如果未打开或已销毁，打开启动页并处理跳转路径
        if (ActivityStack.getInstance().hasActivity("HomeActivity")) {
            intent = new Intent(this, HomeActivity.class);
            routePath = "/main/home";
        } else {
            intent = new Intent(this, SplashScreenActivity.class);
            intent.putExtra("fromWXEntryActivity", true);
            routePath = "/main/splash";
        }
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            WXMediaMessage msg = ((ShowMessageFromWX.Req) baseReq).message;
            String str = msg.messageExt;
            // The stored link is cleared first, so a link from an earlier message does not survive
            // a message whose messageExt is empty. Only a URI with a non-empty scheme is stored,
            // but the parsed uri is still forwarded in the bundle below even without a scheme.
            RouterLinkHolder.getInstance().clearRouterLink();
            //若无额外Url跳转参数
            Uri uri = null;
            if (str != null && !str.isEmpty()) {
                uri = Uri.parse(str);
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    RouterLinkHolder.getInstance().updateRouterLink(uri);
                }
            }

            if (DebugConfig.isDebug()) {
                LogHelper.logDebug("WXEntryActivity", "WXEntryActivity onCreate: " + this + ", uri: " + uri);
            }
            //路由已初始化时通过路由跳转，否则直接启动界面
            if (MRouter.hasInitialized()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromWXEntryActivity", true);
                if (uri != null) {
                    bundle.putString("NTeRQWvye18AkPd6G", uri.toString());  //额外跳转路径
                }
                MRouter.get().build(routePath).with(bundle).navigation();
            } else {
                startActivity(intent);
            }
        } else {
            //未能获取 扩展跳转路径
            startActivity(intent);
        }
        super.onReq(baseReq);
    }

    /**
     * Only type 16 carrying a ChooseCardFromWXCardPackage.Resp is handled specially. A null or any
     * other response goes straight to the superclass and the transfer route. A null or empty
     * cardItemList skips the import and the bill_wx_import_success event but still runs the same
     * closing steps.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 16: 从微信卡包选择卡券的回调
        if (baseResp == null || baseResp.getType() != 16
                || !(baseResp instanceof ChooseCardFromWXCardPackage.Resp)) {
            super.onResp(baseResp);
            MRouter.get().build("/main/transfer_wx").navigation();
            return;
        }

        ChooseCardFromWXCardPackage.Resp resp = (ChooseCardFromWXCardPackage.Resp) baseResp;
        String cardItemList = resp.cardItemList;
        if (cardItemList != null && !cardItemList.isEmpty()) {
            BillWXImportActivity.Companion.startActivity(this, cardItemList);
            EventBus.post("bill_wx_import_success");
        }
        super.onResp(baseResp);
        MRouter.get().build("/main/transfer_wx").navigation();
    }
}
