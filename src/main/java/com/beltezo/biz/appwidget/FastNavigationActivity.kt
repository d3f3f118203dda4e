package com.beltezo.biz.appwidget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.main.CoreService
import com.beltezo.cloud.manager.MainKmpInitializer
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.helper.HandleSecurityPwHelper

/**
 * Lightweight jump-pad Activity for widget fast navigation.
 *
 * Role in the fast navigation pipeline:
 * - receives the target route carried in the "extra_fast_nav_target" extra
 * - initializes CoreService and optionally prepares CloudBook KMP configuration
 * - marks the target route with fast-navigation flags before forwarding it
 * - finishes itself immediately so this Activity does not become the user-facing page
 */
class FastNavigationActivity : BaseActivity() {
    private fun initCoreService() {
        CoreService.start(this)
    }
    
    /**
     * Bootstraps required services and immediately processes the carried target route.
     * This Activity exists only as a lightweight jump pad and does not render its
     * own business UI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initCoreService()
        
        // Only set up when at least one cloud book exists. It runs before handleFastNavigation so
        // the configuration is in place before the forwarded route starts.
        if (StoreManager.loadCachedBookList().isNotEmpty()) {
            // 存在云账本，执行 KMP CloudBook Manager 的配置初始化
            MainKmpInitializer.initConfiguration()
        }
        handleFastNavigation()
    }
    
    /**
     * Extracts the carried target route from the incoming Intent, tags it as a fast-navigation
     * launch, and forwards control to [HandleSecurityPwHelper] so password/gesture guards can run
     * before the business route opens.
     */
    fun handleFastNavigation() {
        val navTarget = intent.getParcelableExtra<Intent?>("extra_fast_nav_target")
        // A missing target starts nothing, but the activity still finishes below, so a bad launch
        // just closes.
        if (navTarget != null) {
            navTarget.putExtra("extra_fast_nav_enabled", true)
            // A redirect the caller already set, such as "home" for widget links, is kept. Only a
            // target without one gets "main".
            if (!navTarget.hasExtra("extra_fast_nav_redirect")) {
                navTarget.putExtra("extra_fast_nav_redirect", "main")
            }
            // 如果启动了手势密码校验页则不再进行主页面跳转
            val handlePw = HandleSecurityPwHelper.launchSecurityLoginIfNeeded(mContext, true, navTarget)
            // When a password or gesture check was launched, it was given navTarget. Starting
            // navTarget here as well would open the page without that check.
            if (!handlePw) {
                startActivity(navTarget)
            }
        }
        // 关闭自身
        finish()
    }

    companion object {
        /**
         * Creates the launcher Intent for this Activity.
         *
         * Non-Activity contexts such as app widgets need FLAG_ACTIVITY_NEW_TASK, while Activity
         * contexts keep the default task stack. The "extra_fast_nav_target" extra transports the
         * real business destination so this shell Activity can stay generic.
         */
        fun createLaunchIntent(context: Context, targetIntent: Intent): Intent {
            return Intent(context, FastNavigationActivity::class.java).apply {
                // Starting an Activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, which applies to widget launches.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("extra_fast_nav_target", targetIntent)
            }
        }
    }
}
