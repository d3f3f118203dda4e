/*
 * Draws the rejection reminder as a centered text dialog over a transparent full-screen box. It
 * offers a choice between closing the app and going back to read the agreements.
 */
package com.beltezo.biz.splash.privacy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.beltezo.BaseApplication
import com.beltezo.account.R
import com.pritaro.ui.controls.NewTextDialog

@Composable
fun PrivacyRecheckScreen(finishActivity: () -> Unit, recheckPolicyContent: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Transparent), contentAlignment = Alignment.Center) {

        // The first button runs finishActivity, which PrivacyDialog binds to its dismiss-and-flush
        // handler. The second runs recheckPolicyContent, which there navigates back up to the
        // agreement screen.
        NewTextDialog(message = {
            Text(text = "同意《用户协议》和《隐私政策》后，才能继续使用随手记。")
        }, title = BaseApplication.getResString(R.string.tips_title), firstButtonText = "关闭应用", secondButtonText = "查看协议", onFirstButtonClick = finishActivity, onSecondButtonClick = recheckPolicyContent)
    }

}
