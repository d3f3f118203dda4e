/*
 * Builds and starts intents that bring the user to MainActivityV12 or HomeActivity, most of them
 * with FLAG_ACTIVITY_CLEAR_TOP so activities stacked above an existing instance are cleared.
 * Extras carry templates to create, a splash redirect (type and URL), a set-password dialog flag
 * driven by AppPreferences, or a deep-link URI copied from the caller. The create methods only
 * return intents, the start methods launch them from the given Activity, and openV12MainPage
 * navigates by router path instead of by class.
 */
package com.beltezo.biz.main.v12;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.beltezo.biz.basicdatamanagement.biz.account.activity.AccountActivityV12;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.biz.splash.contract.ISplashGo;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.cloud.helper.ServiceHealthHelper;
import unnamed.AppPreferences;
import unnamed.ClipboardLinkHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;

import java.util.ArrayList;

public class MainActivityJumpHelper {
    /**
     * addFlags and setFlags have the same effect on a new intent, since it starts with no flags.
     */
    public static void startMainActivityClearTop(Activity context) {
        Intent intent = new Intent(context, MainActivityV12.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Each template is flagged isCreateVisitorBook on the caller's own objects before the list is
     * parceled under "createingTemplates"; a null or empty list starts Home with no extra.
     */
    public static void startHomeWithCreatingTemplates(Activity context,
                                                      ArrayList<TemplateVo> templateVos, boolean dismissTransition) {
        Intent openHomeIntent = new Intent(context, HomeActivity.class);
        openHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (templateVos != null && !templateVos.isEmpty()) {
            for (TemplateVo templateVo : templateVos) {
                templateVo.isCreateVisitorBook = true;
            }
            openHomeIntent.putParcelableArrayListExtra("createingTemplates", templateVos);
        }
        context.startActivity(openHomeIntent);
    }

    public static void startMainActivityPlain(Activity context) {
        Intent intent = new Intent(context, MainActivityV12.class);
        context.startActivity(intent);
    }

    /**
     * Starts main, then finishes the calling activity, so the caller is removed even when no
     * existing main instance clears it.
     */
    public static void restartMainActivity(Activity context) {
        Intent mainIntent = new Intent(context, MainActivityV12.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainIntent);
        context.finish();
    }

    public static Intent createMainActivityTopIntent(Activity context) {
        Intent intent = new Intent(context, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Adds showSetPwdDialog true when fast registration or one-click login is enabled; otherwise
     * the intent carries no extra.
     */
    public static void startMainActivityWithPwdCheck(Activity context) {
        Intent intent = new Intent(context, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (AppPreferences.isFastRegisterEnabled()
                || AppPreferences.isOneClickLogin()) {
            intent.putExtra("showSetPwdDialog", true);

        }
        context.startActivity(intent);
    }

    /**
     * Sets the same extras and flags as startMainActivityWithPwdCheck.
     */
    public static void startMainActivityWithPwdDialog(Activity context) {
        Intent intent = new Intent(context, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (AppPreferences.isFastRegisterEnabled()
                || AppPreferences.isOneClickLogin()) {
            intent.putExtra("showSetPwdDialog", true);

        }
        context.startActivity(intent);
    }

    /**
     * If any one of the three lock types is enabled, the redirect goes through
     * SecurityLoginActivity, marked is_from_splash; otherwise it targets main directly. Both
     * branches carry the same redirect extras, and the intent from viewSupport must not be null
     * here, since extras are added without a check.
     */
    public static Intent createSplashRedirectIntent(int goType,
                                                    String goUrl,
                                                    ISplashGo.IGoViewSupport viewSupport) {
        Intent intent = null;
        if (AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled()
                || AppPreferences.isSecurityFigurePasswordEnabled()) {
            intent = viewSupport.createIntent(SecurityLoginActivity.class);
            intent.putExtra("is_from_splash", true);
        } else {
            intent = viewSupport.createIntent(MainActivityV12.class);
        }
        intent.putExtra("redirect", "gotoSplash");
        intent.putExtra("gotoType", goType);
        intent.putExtra("gotoSplashUrl", goUrl);
        return intent;
    }

    /**
     * Unlike createSplashRedirectIntent, a null intent from viewSupport is returned as is.
     */
    public static Intent createHomeIntentFromSplash(ISplashGo.IGoViewSupport viewSupport) {
        Intent intent = viewSupport.createIntent(HomeActivity.class);
        if (intent != null) {
            intent.putExtra("throwNonBelongingMotionEvent", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }
        return intent;
    }

    public static Intent createMainActivityIntent(Activity context) {
        Intent intent = new Intent(context, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createHomeIntent(Activity context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Works like startHomeWithCreatingTemplates, except that the clipboard link is handled first,
     * before the intent is started.
     */
    public static void startHomeWithTemplates(Activity context,
                                              ArrayList<TemplateVo> templateVos, boolean dismissTransition) {
        Intent openHomeIntent = new Intent(context, HomeActivity.class);
        openHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ClipboardLinkHelper.handleClipboardLink(context);
        if (templateVos != null && !templateVos.isEmpty()) {
            for (TemplateVo templateVo : templateVos) {
                templateVo.isCreateVisitorBook = true;
            }
            openHomeIntent.putParcelableArrayListExtra("createingTemplates", templateVos);
        }
        context.startActivity(openHomeIntent);
    }

    /**
     * The caller's intent data URI is carried over when present, so Home receives the same link;
     * the splash redirect extras are added only when splashGotoHome is true.
     */
    public static Intent createHomeSplashRedirectIntent(Activity context, boolean splashGotoHome,
                                                        int type, String url) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri data = context.getIntent().getData();
        if (data != null) {
            intent.setData(data);

        }
        if (splashGotoHome) {
            intent.putExtra("redirect", "gotoSplash");
            intent.putExtra("gotoType", type);
            intent.putExtra("gotoSplashUrl", url);

        }
        return intent;
    }

    //先回到主页，再打开账户页
    public static void startMainAndAccountActivities(Activity context) {
        // Main is started first with CLEAR_TOP, then the account page is started without flags, so
        // it opens above main.
        Intent mainIntent = new Intent(context, MainActivityV12.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainIntent);

        Intent bookIntent = new Intent(context, AccountActivityV12.class);
        context.startActivity(bookIntent);
    }

    public static void openV12MainPage(AccountBookVo vo) {
        //如果服务异常，打开服务异常页面
        if (!ServiceHealthHelper.INSTANCE.isStatusOk() && vo.isCloudBook()) {
            MRouter.get().build("/main/service_notice").navigation();
            return;
        }
        MRouter.get().build("/main/v12_main").withBoolean("extra_key_cloud_default_open_page_is_enable", true).navigation();
    }
}
