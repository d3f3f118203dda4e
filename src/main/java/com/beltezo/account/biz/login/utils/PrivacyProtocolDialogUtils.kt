/*
 * Shows a consent dialog for the service agreement and privacy policy, or runs the caller's action
 * at once when consent is already given. showNewPrivacyDialog builds a FullScreenAlertDialog, sets
 * its Compose content to NewPrivacyDialogContent and shows it. That content wraps AgreementText in
 * a two-button NewTextDialog. Each of the text's two clickable spans routes to the same detail
 * screen with a different URL. The dialog instance is passed down so either button can dismiss it,
 * and only the agree button runs the callback.
 */
package com.beltezo.account.biz.login.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.FragmentActivity
import com.beltezo.account.R
import com.beltezo.common.url.GlobalConfigSetting
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.FullScreenAlertDialog
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.NewTextDialog
import com.pritaro.ui.controls.ParagraphBody

/**
 * Holds no fields, so each call to showNewPrivacyDialog builds its own dialog and nothing is
 * shared between showings.
 */
object PrivacyProtocolDialogUtils {

    /**
     * Compose UI for the new privacy protocol dialog.
     */
    @Composable
    fun NewPrivacyDialogContent(
        activity: FragmentActivity,
        dialog: FullScreenAlertDialog,
        onAgreeCallback: (() -> Unit)?
    ) {
        // Fills the dialog window with a transparent background and centres the dialog card inside
        // it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {

            // The first button only dismisses the dialog. The second button takes its label from
            // the agree string resource and is the only path in the dialog that reaches
            // onAgreeCallback.
            NewTextDialog(
                message = {
                    AgreementText(activity = activity)
                },
                firstButtonText = "取消",
                secondButtonText = activity.getString(R.string.agree_privacy_protocol_login),
                onFirstButtonClick = {
                    // 取消按钮点击时，关闭弹窗
                    dismissDialog(dialog)
                },
                onSecondButtonClick = {
                    // 同意按钮点击时，执行回调并关闭弹窗
                    dismissDialogAndInvoke(dialog, onAgreeCallback)
                }
            )
        }
    }

    private fun dismissDialog(dialog: FullScreenAlertDialog) {
        dialog.dismiss()
    }

    /**
     * Dismisses first and then invokes the callback. A null callback just closes the dialog.
     */
    private fun dismissDialogAndInvoke(dialog: FullScreenAlertDialog, onAgreeCallback: (() -> Unit)?) {
        dialog.dismiss()
        // 执行同意回调
        onAgreeCallback?.invoke()
    }

    /**
     * 渲染带点击事件的协议说明文字
     */
    @Composable
    private fun AgreementText(activity: FragmentActivity) {
        // The outer span makes the whole sentence bold in the primary colour. The nested link
        // spans change only the colour, so the two titles stay bold.
        val annotatedText = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = SCTheme.colors.text.primary,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append("请阅读并同意")

                // 服务协议点击事件
                withLink(
                    link = LinkAnnotation.Clickable(
                        tag = "view_service_agreement",
                        styles = TextLinkStyles(
                            style = SpanStyle(color = SCTheme.colors.text.link)
                        ),
                        linkInteractionListener = {
                            openServiceAgreement(activity = activity, it)
                        }
                    )
                ) {
                    append("《随手记服务协议》")
                }

                append("和")

                // 隐私协议点击事件
                withLink(
                    link = LinkAnnotation.Clickable(
                        tag = "view_privacy_agreement",
                        styles = TextLinkStyles(
                            style = SpanStyle(color = SCTheme.colors.text.link)
                        ),
                        linkInteractionListener = {
                            openPrivacyPolicy(activity = activity, it)
                        }
                    )
                ) {
                    append("《隐私政策》")
                }
            }
        }
        
        // Centre alignment comes from the TextStyle, while colour and weight come from the spans
        // built above.
        ParagraphBody(
            text = annotatedText,
            style = TextStyle(textAlign = TextAlign.Center)
        )

    }


    /**
     * Reads serviceAgreementUrl from GlobalConfigSetting when the link is clicked, not when the
     * text is built, and passes it under the key url to the /forum/detail route.
     */
    private fun openServiceAgreement(activity: FragmentActivity, it: LinkAnnotation){
        MRouter.get().build("/forum/detail")
            .withString("url", GlobalConfigSetting.getInstance().serviceAgreementUrl)
            .navigation(activity)
    }
    /**
     * Uses the same route and key as the service agreement link and differs only in passing
     * privacyPolicyUrl.
     */
    private fun openPrivacyPolicy(activity: FragmentActivity, it: LinkAnnotation){
        MRouter.get().build("/forum/detail")
            .withString("url", GlobalConfigSetting.getInstance().privacyPolicyUrl)
            .navigation(activity)
    }
    /**
     * Shows the privacy dialog on top of the Activity.
     *
     * @param context The FragmentActivity context.
     * @param isAgreementChecked If true, immediately executes the callback and returns.
     * @param onAgreeCallback The action to run when consent is granted or checked.
     */
    fun showNewPrivacyDialog(
        context: FragmentActivity,
        isAgreementChecked: Boolean,
        onAgreeCallback: (() -> Unit)?
    ) {
        // 1. Immediate Consent Check
        if (isAgreementChecked) {
            // When consent is already given, the callback runs synchronously and no dialog is
            // created.
            onAgreeCallback?.invoke()
            return
        }

        // 2. Create the Compose Dialog instance
        val dialog = FullScreenAlertDialog()

        // The lambda captures this same dialog, so the buttons inside the content dismiss the
        // instance that is being shown.
        dialog.setContent {
            NewPrivacyDialogContent(context, dialog, onAgreeCallback)
        }

        // Shows the dialog through the activity's supportFragmentManager under the tag
        // ServiceAndPrivacyDialog.
        dialog.show(context.supportFragmentManager, "ServiceAndPrivacyDialog")
    }
}
