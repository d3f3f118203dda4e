/*
 * Holds static checks that decide whether a cached plan may appear. isConfigValid tests required
 * fields in a fixed order, logs the first failure and returns false. SplashConfigCache.loadCache
 * uses it to filter plans. isResourceReady checks that each image file exists on disk. shouldShow
 * chains validity, resource readiness, the start-to-stop date window and isSchemeDue. isSchemeDue
 * applies the show scheme to the times the config cache records.
 */
package com.ixterio.android.splash;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Collection;
import java.util.Date;

import com.ixterio.android.splash.SplashConfigCache.ConfigBundle;

import unnamed.BitmapCache2;
import unnamed.SplashAdData;

/**
 * 用于验证广告配置/资源的类,它的功能：<br>
 * <li>1. 验证广告配置的参数是否合法：验证{@link SplashValidator#isConfigValid} </li>
 * <li>1.2 验证广告配置是否已展示过：验证{@link SplashValidator#shouldShow} </li>
 * <li>2. 验证广告资源如图片是否已经下载 #{@link SplashValidator#isResourceReady}
 */
public final class SplashValidator {

    /**
     * Checks run in this order: null, planId, adOrigId, start date, stop date, duration, picUrl,
     * showScheme, adValue. Only the first failure is logged.
     */
    public static boolean isConfigValid(SplashAdData config) {
        if (config == null) {
            SplashLog.createError().setThrowable(new RuntimeException("checkConfig a null config")).log();
            return false;
        }

        if (TextUtils.isEmpty(config.planId)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("planId cannot be empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }

        if (TextUtils.isEmpty(config.adOrigId)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("adOrigId cannot be empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }

        // The start time must be non-empty and must also yield a Date from getStartDate.
        if (TextUtils.isEmpty(config.startTime) || config.getStartDate() == null) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("startTime format is abnormal or empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }
        if (TextUtils.isEmpty(config.stopTime) || config.getStopDate() == null) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("stopTime format is abnormal or empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }
        // Duration must be digits only, which is the same rule ConfigSplash uses to parse it.
        if (TextUtils.isEmpty(config.duration) || !TextUtils.isDigitsOnly(config.duration)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("duration format is abnormal or empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }
        if (TextUtils.isEmpty(config.picUrl)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("picUrl cannot be empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }

        // Only digit strings pass here. Anything but "1", "2" or "3" is still rejected later in
        // isSchemeDue.
        if (TextUtils.isEmpty(config.showScheme) || !TextUtils.isDigitsOnly(config.showScheme)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("showScheme format is abnormal or empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }
        // Accepts digits and dots. "12.5" passes, and so do "1..2" and ".", but "-1" fails.
        if (TextUtils.isEmpty(config.adValue) || !isNumericText(config.adValue)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("adValue format is abnormal or empty"))
                    .appendExtra("ConfigBean", config)
                    .log();
            return false;
        }
        return true;
    }

    /**
     * Every image URL needs an existing disk file. An empty collection counts as ready. An
     * exception thrown while checking, including iterating a null collection, is logged and also
     * counts as ready.
     */
    public static boolean isResourceReady(SplashAdData config) {
        if (config == null) {
            SplashLog.createError().setThrowable(new RuntimeException("checkResourceDownload a null config")).log();
            return false;
        }
        Collection<String> picUrls = config.getPicUrls();
        try {
            for (String picUrl : picUrls) {
                if (!BitmapCache2.diskFile(picUrl).exists()) {
                    return false;
                }
            }
        } catch (Exception e) {
            SplashLog.createError().setThrowable(e).log();
            return true;
        }

        return true;
    }

    /**
     * A bundle is rejected at the first failing step. Missing resources and an out-of-window date
     * are logged as info, not as errors.
     */
    public static boolean shouldShow(ConfigBundle bundle) {
        if (bundle == null) {
            SplashLog.createError().setThrowable(new RuntimeException("checkShowCondition a null ConfigBundle")).log();
            return false;
        }
        if (TextUtils.isEmpty(bundle.planId)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("checkShowCondition a illegal ConfigBundle, planId cannot be empty"))
                    .appendExtra("PlanId", bundle.config == null ? "" : bundle.config.planId)
                    .log();
            return false;
        }
        if (bundle.config == null || !isConfigValid(bundle.config)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("checkShowCondition a illegal ConfigBundle, configBean format is abnormal or empty"))
                    .appendExtra("PlanId", bundle.config == null ? "" : bundle.config.planId)
                    .log();
            return false;
        }
        if (!isResourceReady(bundle.config)) {
            SplashLog.createInfo()
                    .appendBody("checkShowCondition skip, resource is not download")
                    .appendExtra("PlanId", bundle.config.planId)
                    .log();
            return false;
        }
        Date now = new Date();
        Date start = bundle.config.getStartDate();
        Date stop = bundle.config.getStopDate();
        // Both bounds are inclusive: a time equal to the start or stop still passes.
        if (now.before(start) || now.after(stop)) {
            SplashLog.createInfo()
                    .appendBody("checkShowCondition skip, date is illegal")
                    .appendExtra("PlanId", bundle.config.planId)
                    .log();
            return false;
        }
        return isSchemeDue(bundle);
    }

    public static boolean isSchemeDue(ConfigBundle bundle) {
        String scheme = bundle.config.showScheme;
        if (TextUtils.isEmpty(scheme)) {
            SplashLog.createError()
                    .setThrowable(new RuntimeException("checkSchemeRules skip, scheme is empty"))
                    .appendExtra("ConfigBean", bundle.config)
                    .log();
            return false;
        }
        // "1" shows once per calendar day, judged by showTime. "2" always shows. "3" waits out a
        // click interval. Any other value rejects the plan.
        switch (scheme) {
            case "1":
                //时间不在同一天，就展示
                return !DateUtils.isToday(bundle.status.showTime);
            case "2":
                //不验证次数
                return true;
            case "3":
                String scheme_interval = bundle.config.showSchemeInterval;
                long click = bundle.status.clickTime;
                if (TextUtils.isEmpty(scheme_interval) || !TextUtils.isDigitsOnly(scheme_interval)) {
                    //interval参数异常，点击过就不再展示
                    if (click != 0)
                        return false;
                } else {
                    long day = Long.parseLong(scheme_interval);
                    // The interval is in days. For "2", a plan clicked at time T stays hidden
                    // until T plus 172,800,000 ms. A clickTime of 0 never blocks.
                    if (click != 0 && System.currentTimeMillis() < click + day * 24 * 3600 * 1000)
                        return false;
                }
                return true;
            default:
                SplashLog.createError()
                        .setThrowable(new RuntimeException("checkSchemeRules skip, unknown scheme"))
                        .appendExtra("ConfigBean", bundle.config)
                        .log();
                return false;
        }
    }

    /**
     * Character.isDigit also accepts non-ASCII digits. Empty text returns true, so callers check
     * for emptiness first.
     */
    public static boolean isNumericText(CharSequence text) {
        final int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (!Character.isDigit(c) && '.' != c) {
                return false;
            }
        }
        return true;
    }

}
