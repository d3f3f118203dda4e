/*
 * Routes a product URL: http or https goes to the in-app web page, anything else is broadcast to
 * the app's own scheme handler, and an empty URL opens the default screen. Subclasses supply
 * getType.
 */
package com.beltezo.finance.biz.product.list.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.BaseApplication;
import com.beltezo.finance.helper.FinanceJumpHelper;
import com.beltezo.helper.ActivityNavHelper;

/**
 * 基础配置
 */
public abstract class BaseConfig implements IProductConfig {

    public String sourceId = "1";
    /**
     * Runs during construction, before subclass field initializers, so getType must not rely on
     * subclass fields.
     */
    public int type = getType();
    public boolean enabled = false;

    public static void launchFinance(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Intent intent = ActivityNavHelper.getDefaultIntent(context);
            // A non-Activity context needs NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // 通过广播交给应用内的scheme处理
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setAction("com.beltezo.action.SERVER_RECEIVER_LAUNCH");
            intent.setPackage(BaseApplication.appContext.getPackageName());
            intent.putExtra("launch_scheme_cmd", "launch_finance_cmd");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 网址跳转处理
     *
     * 可跳理财内部网址或者外部网址
     */
    public static void openUrl(Context context, String url) {

        // For an empty string the scheme is empty, so control reaches launchFinance, which opens
        // the default intent.
        String scheme = Uri.parse(url).getScheme();

        if (!TextUtils.isEmpty(scheme) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            // 是网址跳转
            FinanceJumpHelper.openWebUrl(context, url);
        } else {
            // 硬编码跳转处理
            launchFinance(context, url);
        }

    }
}
