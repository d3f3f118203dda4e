/*
 * Hosts a single H5Fragment in a page with a transparent status bar. Callers start it through
 * startWithUrl, which passes only a URL, or through startWithApp. onCreate reads the extras,
 * finishes at once if both appId and url are empty, and otherwise places a new fragment in
 * h5_container. Back presses go to the fragment first, activity results are also passed to the
 * SDK's host provider, and onDestroy clears the preferences stored under appId.
 */
package com.ixterio.android.suihybrid.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ixterio.android.suihybrid.R;
import com.ixterio.android.suihybrid.SuiHybridSdk;

import unnamed.H5LogUtil;
import unnamed.HybridPreferences;
import unnamed.JsBridgePlugin;
import unnamed.StatusBarUtils;

public class H5HomeActivity extends AppCompatActivity {

    public String appId = "";

    public H5Fragment homeFragment;

    /**
     * 直接启动指定url的网页
     *
     * @param context 上下文
     * @param url     h5地址
     */
    public static void startWithUrl(Context context, String url) {
        // No appId is set here, so onCreate reads null for it and relies on the url alone.
        Intent intent = new Intent(context, H5HomeActivity.class);
        if (!(context instanceof Activity)) {
            // NEW_TASK is required when starting an activity from a non-Activity context such as
            // an Application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 启动小程序应用
     *
     * @param context   context
     * @param appId     启动的小程序id
     * @param appSecret 启动小程序的秘钥
     * @param url       h5地址
     * @param path      启动应用的path
     */
    public static void startWithApp(Context context, String appId, String appSecret, String url, @Nullable String path) {
        Intent intent = new Intent(context, H5HomeActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("appId", appId);
        intent.putExtra("appSecret", appSecret);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Makes the status bar transparent so the fragment's toolbar, padded by the status bar height,
     * draws behind it.
     */
    @TargetApi(23)
    public final void setTransparentStatusBar() {
        StatusBarUtils.setTranslucentStatusBar(getWindow());
        StatusBarUtils.setLightStatusBar(getWindow());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super dispatches results to fragments, which is how the file chooser result reaches
        // H5Fragment.
        super.onActivityResult(requestCode, resultCode, data);
        JsBridgePlugin resultHandler = SuiHybridSdk.INSTANCE.getHostProvider();
        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // homeFragment is set only after the extras pass the check in onCreate.
        if (!homeFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_home);

        setTransparentStatusBar();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        String appSecret = intent.getStringExtra("appSecret");
        String path = intent.getStringExtra("path");
        String url = intent.getStringExtra("url");

        // At least one of appId or url is required; a URL-only start leaves appId null.
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(url)) {
            H5LogUtil.logAlways("H5HomeActivity", "appId or url must not be empty!");
            this.finish();
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        this.homeFragment = H5Fragment.newInstance(appId, appSecret, url, path);
        // replace leaves exactly one fragment in the container.
        manager.beginTransaction()
               .replace(R.id.h5_container, this.homeFragment)
               .commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        H5LogUtil.logWithTag("H5HomeActivity", "onDestroy");
        try {
            // appId may be null or empty after a URL-only start; any failure is logged rather than
            // thrown, so destruction goes on.
            HybridPreferences.clearPreferences(getApplicationContext(), appId);
        } catch (Exception e) {
            H5LogUtil.logException("H5HomeActivity", e);
        }
    }

}
