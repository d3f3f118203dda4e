package com.beltezo.biz.splash.privacy

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.beltezo.BaseApplication
import com.beltezo.account.R
import com.pritaro.ui.controls.NewTextDialog
import kotlinx.serialization.Serializable

/** PrivacyDialog's two pages: the agreement, and the recheck shown after declining. */
@Serializable
sealed interface Route {
    @Serializable
    data object AgreementContent : Route

    @Serializable
    data object RecheckAgreement : Route
}

/**
 * The agreement page of PrivacyDialog (beside PrivacyRecheckScreen): the two agreements open on a
 * tap; the first button declines (the dialog then shows the recheck page), the second agrees.
 */
@Composable
fun PrivacyScreen(
    openUserAgreement: () -> Unit,
    openPrivacyPolicy: () -> Unit,
    agreePrivacy: () -> Unit,
    disagree: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Transparent), contentAlignment = Alignment.Center) {
        NewTextDialog(message = {
            Column {
                Text(text = "请阅读并同意《用户协议》和《隐私政策》后开始使用随手记。")
                Row {
                    Text(text = "《用户协议》", color = Color(0xFF3F7FFF), modifier = Modifier.clickable { openUserAgreement() })
                    Text(text = "《隐私政策》", color = Color(0xFF3F7FFF), modifier = Modifier.clickable { openPrivacyPolicy() })
                }
            }
        }, title = BaseApplication.getResString(R.string.tips_title), firstButtonText = "不同意", secondButtonText = "同意",
            onFirstButtonClick = disagree, onSecondButtonClick = agreePrivacy)
    }
}
