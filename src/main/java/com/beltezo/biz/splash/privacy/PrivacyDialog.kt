/*
 * Shows a full-screen consent dialog whose Compose content switches between the agreement screen
 * and a rejection recheck screen through a NavHost. Link, agree and reject actions append click
 * event names to an in-memory list. On agreement or on closing, flushEvents writes the collected
 * lists to the cache helper. Agreeing sets the stored privacy flag and then runs the callback
 * passed to show, while any dismissal finishes the host activity.
 */
package com.beltezo.biz.splash.privacy

import android.content.DialogInterface
import androidx.compose.animation.SizeTransform
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.common.url.GlobalConfigSetting
import com.beltezo.data.kv.StatisticData
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.FullScreenAlertDialog

class PrivacyDialog : FullScreenAlertDialog() {
    /**
     * The lambda reads openUserAgreement, agreePrivacy and the other lambda fields only when it is
     * composed, after construction has set them, so declaring them below this property does not
     * leave them null here.
     */
    override var composeContent: @Composable () -> Unit = {
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            startDestination = Route.AgreementContent,
            sizeTransform = {
                SizeTransform()
            },
            builder = {
                composable<Route.AgreementContent> {
                    PrivacyScreen(
                        openUserAgreement,
                        openPrivacyPolicy,
                        agreePrivacy
                    ) {
                        // Rejecting closes nothing yet; it pushes the recheck route onto the back
                        // stack, so navigateUp from that screen returns to the agreement content.
                        navController.navigate(Route.RecheckAgreement)
                        clickEvents.add("账本管理_新手引导_授权弹窗_不同意")
                    }
                }
                composable<Route.RecheckAgreement> {
                    PrivacyRecheckScreen(onRejectClose) {
                        navController.navigateUp()
                        clickEvents.add("账本管理_新手引导_拒绝提示弹窗_查看协议")
                    }
                }
            })
    }

    private val cacheHelper = RxCacheHelper()

    //页面相关的事件收集 用户查看页面时
    private val viewEvents: MutableList<String> = mutableListOf()

    //页面相关的事件收集 用户点击、拒绝交互时
    private val clickEvents: MutableList<String> = mutableListOf()


    /**
     * 上报埋点 在用户同意、关闭应用时上报
     */
    private fun flushEvents() {
        // Each list is passed to putList only if it holds at least one entry, so an empty list is
        // never written under its key.
        if (viewEvents.isNotEmpty()) {
            cacheHelper.putList(
                "key_privacy_dialog_view", viewEvents
            )
        }
        if (clickEvents.isNotEmpty()) {
            cacheHelper.putList(
                "key_privacy_dialog_click",
                clickEvents
            )
        }
    }

    /**
     * Defaults to a no-op so agreePrivacy can call it even when setOnAgree was never used.
     */
    private var onAgree: () -> Unit = {

    }

    fun setOnAgree(u: () -> Unit) {
        onAgree = u
    }


    /**
     * Records the click first, then opens the web page route with the service agreement address
     * from the global config, using the dialog's host activity.
     */
    private val openUserAgreement: () -> Unit = {
        clickEvents.add("账本管理_新手引导_授权弹窗_随手记服务协议_点击")
        MRouter.get().build("/base/ext_web").withString("url", GlobalConfigSetting.getInstance().getServiceAgreementUrl())
            .navigation(activity)
    }

    private val openPrivacyPolicy: () -> Unit = {
        clickEvents.add("账本管理_新手引导_授权弹窗_随手记隐私政策_点击")
        MRouter.get().build("/base/ext_web").withString("url", GlobalConfigSetting.getInstance().getPrivacyPolicyUrl())
            .navigation(activity)
    }

    /**
     * The flag is set and the agree click recorded before flushEvents, so the flushed list
     * includes it; only then does the caller's callback run, and the dialog is not dismissed here.
     */
    private val agreePrivacy = {
        StatisticData.privacyAgreed = true
        clickEvents.add("账本管理_新手引导_授权弹窗_同意")
        flushEvents()
        onAgree()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal, from onRejectClose or any other path, ends the host activity;
        // requireActivity throws if the dialog is no longer attached.
        requireActivity().finish()
    }

    /**
     * Dismissing triggers onDismiss, which finishes the activity; the close click is then appended
     * and both lists are flushed.
     */
    private val onRejectClose = {
        dismiss()
        clickEvents.add("账本管理_新手引导_拒绝提示弹窗_关闭应用")
        flushEvents()
    }

    companion object {
        /**
         * The agree callback is set on the new instance before it is shown under the tag
         * PrivacyDialog in the activity's fragment manager.
         */
        fun show(activity: FragmentActivity, onAgreePrivacy: () -> Unit) {
            PrivacyDialog().also {
                it.setOnAgree(onAgreePrivacy)
            }.apply {
                show(
                    activity.supportFragmentManager, "PrivacyDialog"
                )
            }
        }
    }


}
