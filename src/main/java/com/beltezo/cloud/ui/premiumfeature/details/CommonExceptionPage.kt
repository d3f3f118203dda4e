/*
 * Shows a full-screen error page for a premium feature, built entirely from one
 * PremiumFeaturePageState. A flat top bar holds a back icon, which closes the hosting activity,
 * and the state's pageTitle. The body passes the state's image, texts, button label and click
 * handler to the shared ExceptionUI. The composable keeps no remembered state, so what it draws
 * depends only on the state the caller passes in.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.compose.restore.ExceptionUI
import com.ixterio.compose.ext.alphaClick
import unnamed.AppTheme

@Composable
fun CommonExceptionPage(exceptionType: PremiumFeaturePageState) {
    // The safe cast gives null when the composition's context is not a BaseActivity, and the back
    // action then does nothing instead of throwing.
    val activity = LocalContext.current as? BaseActivity

    // Scaffold passes the height of the top bar to the content as padding, which the body applies
    // so ExceptionUI is not drawn underneath the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                modifier = Modifier.statusBarsPadding(),
                backgroundColor = AppTheme.colors.navBar.background,
                elevation = 0.dp
            ) {
                // A filling Box lets the icon and title be aligned separately, so the title is
                // centred on the whole bar width and not pushed right by the icon.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    //返回按钮
                    Image(
                        painter = painterResource(id = R.drawable.icon_cloud_nav_back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp, 24.dp)
                            .padding(start = 12.dp)
                            .align(Alignment.CenterStart)
                            .alphaClick(
                                enabled = true,
                                enabledThrottle = true
                            ) {
                                // Closing the activity is the only navigation here; with no
                                // BaseActivity found, the tap is ignored.
                                activity?.finish()
                            },
                        colorFilter = ColorFilter.tint(AppTheme.colors.icon.primary)
                    )

                    Text(
                        text = exceptionType.pageTitle,
                        modifier = Modifier.align(Alignment.Center),
                        color = AppTheme.colors.text.title,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
            ) {
                // Arguments are positional, so their order must match ExceptionUI's parameters;
                // the page's button action comes from exceptionType.onClick.
                ExceptionUI(
                    exceptionType.imgData,
                    exceptionType.title,
                    exceptionType.subTitle,
                    exceptionType.btnText,
                    exceptionType.onClick
                )
            }
        },
    )
}
