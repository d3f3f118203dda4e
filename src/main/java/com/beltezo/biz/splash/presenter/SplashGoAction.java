/*
 * Routes the app from its splash screen to the next screen: a transaction-filter page, an
 * SMS-driven add-transaction page, the security login page, a specific transaction screen, or the
 * main home screen. Each go method returns early once lock() has been called. Otherwise, except
 * for the filter-transaction action, it asks tryLoginWithIntent whether any password, gesture or
 * figure lock is enabled; if one is, the login page opens instead of the target. Screens are
 * created and started through the IGoViewSupport passed in, which also supplies the launching
 * intent whose data URI is forwarded onward, and isFinish is handed unchanged to every
 * startActivity call.
 */
package com.beltezo.biz.splash.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.DebugConfig;
import com.beltezo.biz.addtrans.activity.AddTransActivityV12;
import com.beltezo.biz.main.v12.MainActivityJumpHelper;
import com.beltezo.biz.navtrans.activity.NavYearTransActivity;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.biz.splash.contract.ISplashGo;
import unnamed.AppPreferences;
import com.beltezo.vendor.router.RouterLinkHolder;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.Set;

public class SplashGoAction implements ISplashGo.IGoAction{
    /**
     * Set only by lock() in this class and never reset here; once true, every go method logs and
     * returns without starting anything.
     */
    public boolean locked = false;
    public final boolean isLocked() {
        return locked;
    }

    /**
     * 检查登录，外部链接进入应用
     */
    @Override
    public void goWithRouterLink(boolean isFinish, String mUriString, ISplashGo.IGoViewSupport goViewSupport) {
        if (isLocked()) {
            TLog.debug(TAG, "splash go action has locked");
            return;
        }

        // The router link is stored whether or not the login page intercepts, so it is kept for
        // the next screen either way.
        boolean loginIntercept = tryLogin(isFinish, goViewSupport);
        RouterLinkHolder.getInstance().updateRouterLink(Uri.parse(mUriString));
        if (!loginIntercept) {
            startMainActivity(isFinish, goViewSupport);
        }
    }

    @Override
    public void goWithNextIntent(boolean isFinish, Intent xIntent, ISplashGo.IGoViewSupport goViewSupport) {
        if (isLocked()) {
            TLog.debug(TAG, "splash go action has locked");
            return;
        }

        // When a lock is enabled the given intent rides along to the login page as "next_intent";
        // when none is, that intent is not started and the main screen opens instead.
        boolean loginIntercept = tryLoginWithIntent(isFinish, xIntent, goViewSupport);
        if (!loginIntercept) {
            startMainActivity(isFinish, goViewSupport);
        }
    }

    /**
     * 检查登录, 正常启动应用
     */
    @Override
    public void goNormally(boolean isFinish, ISplashGo.IGoViewSupport goViewSupport) {
        if (isLocked()) {
            TLog.debug(TAG, "splash go action has locked");
            return;
        }

        // With no launching intent nothing is started and the final log line is skipped.
        Intent originIntent = goViewSupport.getIntent();
        if (originIntent == null)
            return;
        // Checks run in a fixed order: filter-transaction action, then SMS category, then login or
        // main; the first branch that handles the intent stops the later ones.
        boolean isFilterTrans = handleFilterTransAction(isFinish, goViewSupport);
        boolean runAction = isFilterTrans;

        if (!isFilterTrans) {
            boolean isSms = handleSmsIntent(isFinish, goViewSupport);
            if (isSms) {
                runAction = true;
            }
        }

        if (!runAction) {
            boolean loginIntercept = tryLogin(isFinish, goViewSupport);
            if (!loginIntercept) {
                startMainActivity(isFinish, goViewSupport);
            }
        }

        TLog.debug(TAG, "splash go action has changed");
    }

    /**
     * 检查登录,启动新交易
     */
    @Override
    public void goWithTransType(boolean isFinish, int transType, String xUriString, ISplashGo.IGoViewSupport goViewSupport) {
        if (isLocked()) {
            TLog.debug(TAG, "splash go action has locked");
            return;
        }

        boolean isOriginIntentInvalid = goViewSupport.getIntent() == null;
        if (isOriginIntentInvalid) {
            return;
        }
        // tryLogin sends no next intent, so if the login page intercepts, the transaction type and
        // URI are not passed on to it.
        boolean loginIntercept = tryLogin(isFinish, goViewSupport);
        if (!loginIntercept) {
            boolean startActivity = startTransByType(isFinish, transType, xUriString, goViewSupport);
            // goNormally repeats the lock and intent checks and may send a filter or SMS intent to
            // its own screen before the main screen.
            if (!startActivity) {
                // 未指定交易类型时按正常流程启动
                goNormally(isFinish, goViewSupport);
            }
        }


    }

    @Override
    public void lock() {
        this.locked = true;
    }

    private static final String TAG = "SplashGoAction";

    public final boolean startTransByType(boolean isFinish, int transType, String xUriString, ISplashGo.IGoViewSupport goViewSupport) {
        // Returns false only when transType is 0 and the URI string is null or empty; transType 0
        // with a non-empty URI still builds a redirect intent.
        if (transType == 0 && TextUtils.isEmpty(xUriString)) {
            return false;
        }

        Intent intent = MainActivityJumpHelper.createSplashRedirectIntent(transType, xUriString, goViewSupport);
        goViewSupport.startActivity(intent, isFinish);
        return true;
    }

    public final void startMainActivity(boolean isFinish, ISplashGo.IGoViewSupport goViewSupport) {
        // The quick-add flag is cleared before every home-screen launch, including deep-link ones.
        DebugConfig.setFromQuickAdd(false);
        Intent intent = MainActivityJumpHelper.createHomeIntentFromSplash(goViewSupport);

        if (intent == null) {
            return;
        }

        // A launching URI with a non-empty scheme is copied onto the home intent, so a deep link
        // reaches the home screen.
        Uri uri = getIntentUri(goViewSupport);
        // 派发Intent中的uri
        if (uri != null) {
            intent.setData(uri);
        }
        goViewSupport.startActivity(intent, isFinish);
    }

    public final void startSecurityLogin(boolean isFinish, Intent nextIntent, ISplashGo.IGoViewSupport goViewSupport) {
        Intent xIntent = goViewSupport.createIntent(SecurityLoginActivity.class);
        if (xIntent == null) {
            return;
        }
        // 防止SecurityLoginActivity多次加入栈中
        xIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = getIntentUri(goViewSupport);
        if (uri != null) {
            xIntent.setData(uri);
        }
        // The login page always gets is_from_splash true; a null nextIntent, as tryLogin sends,
        // leaves the next_intent extra absent.
        xIntent.putExtra("is_from_splash", true);
        if (nextIntent != null) {
            xIntent.putExtra("next_intent", nextIntent);
        }
        goViewSupport.startActivity(xIntent, isFinish);
    }

    /**
     *
     * @param goViewSupport
     * @return 如果是短信入口，就返回为true，否则返回false
     */
    public final boolean handleSmsIntent(boolean isFinish, ISplashGo.IGoViewSupport goViewSupport) {
        Intent intent = goViewSupport.getIntent();
        // Only the first category returned by the set's iterator is compared, so an intent with
        // several categories may not match. This returns false when no add-trans intent is
        // created, so goNormally then goes on to login or main.
        Set<String> categorySet = intent.getCategories();
        if (CollectionUtils.isNotEmpty(categorySet)) {
            String category = categorySet.iterator().next();
            if (category.equals("com.beltezo.ui.category.MY_MONEY_SMS")) {
                Intent addTransIntent = goViewSupport.createIntent(AddTransActivityV12.class);
                if (addTransIntent == null) {
                    return false;
                }
                // The add-transaction screen gets transType 0 and the current quick-add flag from
                // DebugConfig.
                addTransIntent.putExtra("transType", 0);
                addTransIntent.putExtra("isQuickAddTrans", DebugConfig.isQuickAddTrans());
                // A set lock opens the login page, which starts the add-trans screen afterwards.
                if (!tryLoginWithIntent(isFinish, addTransIntent, goViewSupport)) {
                    goViewSupport.startActivity(addTransIntent, isFinish);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 处理KADOUER过来的行为
     */
    public final boolean handleFilterTransAction(boolean isFinish, ISplashGo.IGoViewSupport goViewSupport) {
        // getIntent() is assumed non-null here, which goNormally checks first; with the constant
        // on the left, a null action simply yields false.
        boolean isFilterTrans = "com.beltezo.ui.action.FILTER_KADOUER_TRANS".equals(goViewSupport.getIntent().getAction());
        if (isFilterTrans) {
            goViewSupport.startActivity(NavYearTransActivity.class, isFinish);
            return true;
        }
        return false;
    }

    public final boolean tryLoginWithIntent(boolean isFinish,
                                       Intent intent, ISplashGo.IGoViewSupport goViewSupport) {
        //当安全性密码为null时，不可能进入锁定界面
        if (TextUtils.isEmpty(AppPreferences.getSecurityPassword())
                && AppPreferences.isSecurityPasswordEnabled()) {
            // The corrected flag is written back to preferences, so later launches do not see an
            // enabled password with nothing stored.
            AppPreferences.setSecurityPasswordEnabled(false);
        }

        boolean isEnablePassword = AppPreferences.isSecurityPasswordEnabled();
        boolean isEnableLockGesture = AppPreferences.isSecurityLockPatternEnabled();
        boolean isEnableFigurePassword = AppPreferences.isSecurityFigurePasswordEnabled();

        /**
         * 已设置安全密码/手势密码/数字图案密码至少其一的，则进入登陆页
         */
        if(isEnablePassword || isEnableLockGesture || isEnableFigurePassword){
            startSecurityLogin(isFinish, intent, goViewSupport);
            return true;
        }

        return false;
    }

    /**
     * 尝试检查登录, 这里使用OriginIntent
     */
    public final boolean tryLogin(boolean isFinish, ISplashGo.IGoViewSupport goViewSupport) {
        return tryLoginWithIntent(isFinish, null, goViewSupport);
    }

    public final Uri getIntentUri(ISplashGo.IGoViewSupport goViewSupport) {
        Intent originIntent = goViewSupport.getIntent();
        // Each step is null-checked; a data URI with no scheme, such as a bare path, yields null
        // just like no data.
        boolean uriIsNotEmpty = originIntent != null && originIntent.getData() != null && !TextUtils.isEmpty(originIntent.getData().getScheme());
        return uriIsNotEmpty ? originIntent.getData() : null;
    }
}
