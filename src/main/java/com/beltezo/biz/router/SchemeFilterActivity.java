/*
 * Receives app launches that carry a link, stores the link in the shared RouterLinkHolder, logs a
 * launch event, then forwards the user. The target is the home screen if one is already in the
 * activity stack, and the splash screen otherwise. handleIntent runs both on creation and on every
 * new intent, so each entry clears and refreshes the stored link before navigating. When MRouter
 * is initialized, the target receives the link in a bundle and this activity finishes from the
 * navigation callback. Otherwise it starts the target intent directly and finishes at once.
 */
package com.beltezo.biz.router;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.RouterLinkHolder;

import unnamed.ActivityStack;
import unnamed.DebugConfig;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.Postcard;
import unnamed.StatusBarUtils;

/**
 * 主要是过滤带scheme的启动, 根据开关启动MRouter或普通方式启动
 */
public class SchemeFilterActivity extends Activity {

    /**
     * Logs the launch with a page label built from the ssj_from query parameter. For example,
     * ssj_from=abc gives the label 直达链接_abc, while a missing or empty value leaves just the 直达链接_
     * prefix.
     */
    public final void trackSchemeLaunch(@Nullable Uri uri){
        if(uri == null){
            return;
        }
        String ssjFrom = "";
        // getQueryParameter throws on opaque URIs such as mailto:x, so any exception keeps the
        // empty default and the launch is still logged.
        try {
            ssjFrom = uri.getQueryParameter("ssj_from");
        }catch (Exception e){
        }

        String page = "";
        if(!TextUtils.isEmpty(ssjFrom)){

            page = "直达链接_" + ssjFrom;
        }else{
            page = "直达链接_";
        }
        EventTracker6.logViewWithExtra("随手记_启动", page);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugConfig.isDebug()) {
            LogHelper.logDebug("ARouter", "SchemeFilterActivity onDestroy: " + this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.logTag("MyMoney", "ARouter", "SchemeFilterActivity onNewIntent()");
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        //每次进入都需要去更新scheme
        RouterLinkHolder.getInstance().clearRouterLink();
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {//解析有效的scheme
                RouterLinkHolder.getInstance().updateRouterLink(uri);
            }
        }
        if (DebugConfig.isDebug()) {
            LogHelper.logDebug("ARouter", "SchemeFilterActivity onCreate: " + this + ", uri: " + uri);
        }
        String path;
        Intent activityIntent;
        // A home screen already on the stack sends the link straight to home. A cold start goes
        // through splash instead, and the splash intent carries the fromSchemeFilterActivity flag.
        if (ActivityStack.getInstance().hasActivity("HomeActivity")) {
            activityIntent = new Intent(this, HomeActivity.class);
            path = "/main/home";
        } else {
            activityIntent = new Intent(this, SplashScreenActivity.class);
            activityIntent.putExtra("fromSchemeFilterActivity", true);
            path = "/main/splash";
        }
        trackSchemeLaunch(uri);
        if(MRouter.hasInitialized()){
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromSchemeFilterActivity", true);
            if (uri != null) {
                // The full link text travels under this fixed key. Without a URI, the bundle
                // carries only the flag.
                bundle.putString("NTeRQWvye18AkPd6G", uri.toString());
            }
            MRouter.get().build(path).with(bundle).navigation(this, mNavCallback);
        } else {
            startActivity(activityIntent);
            finish();
        }
    }

    @TargetApi(23)
    public final void setupStatusBar() {
        StatusBarUtils.setTranslucentStatusBar(getWindow());
        StatusBarUtils.setLightStatusBar(getWindow());
    }

    /**
     * Both arrival and a lost route finish this activity, so it closes whether or not the path is
     * found.
     */
    private NavCallback mNavCallback = new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            finish();
        }

        @Override
        public void onLost(Postcard postcard) {
            finish();
        }
    };
}
