/*
 * Shows a tip dialog that explains the eye icon used to hide and show amounts on the home page.
 * Callers go through showIfNeeded, which checks a flag in AppKv, shows the fragment, then sets the
 * flag. onCreateDialog makes the window background transparent, and onCreateView hosts the Compose
 * tree. DialogThemeContent wraps DialogBody in the app theme, and the body's one button dismisses
 * the fragment.
 */
package com.beltezo.biz.cloudbook.main

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.beltezo.R
import com.beltezo.data.kv.AppKv
import com.pritaro.ui.SCAppTheme
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.PrimaryButton as ButtonV2
import com.pritaro.ui.controls.ParagraphBody as ParagraphText
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.utils.adaptiveColor as resolveThemeColor

class EyeTipsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Clearing the window background leaves only the rounded 12dp card drawn by DialogBody
        // visible, so the default dialog background does not show around its corners.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The ComposeView bridges the fragment's view system to Compose, and its content is
        // composed once the view is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                DialogThemeContent()
            }
        }
    }

    @Composable
    private fun DialogThemeContent() {
        // SCTheme.colors lookups inside DialogBody read their values from this SCAppTheme wrapper.
        SCAppTheme {
            DialogBody()
        }
    }

    @Composable
    private fun DialogBody() {
        // The 303dp card width matches the image: 279dp plus 12dp padding on each side gives
        // 303dp.
        Column(
            modifier = Modifier
                .width(303.dp)
                .background(
                    color = SCTheme.colors.background.dialog,
                    shape = RoundedCornerShape(12.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.img_main_eyes_tips),
                contentDescription = null,
                modifier = Modifier
                    .padding(12.dp)
                    .width(279.dp)
                    .height(116.dp)
            )

            // With 32dp horizontal padding, the text inside this 303dp column gets 303 − 64 =
            // 239dp of width.
            Column(
                modifier = Modifier
                    .width(303.dp)
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StyledText(
                    text = "隐藏/显示统计数据",
                    style = TextStyle(
                        color = resolveThemeColor(Color.Black),
                        fontWeight = FontWeight.Medium,
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                ParagraphText(
                    text = "点击“小眼睛”图标，首页的金额数据变为**；再次点击小眼睛即可恢复显示",
                    style = TextStyle(
                        color = SCTheme.colors.text.secondary,
                        textAlign = TextAlign.Center
                    )
                )
            }
            // The button's 235dp width plus 34dp start and end padding gives 235 + 68 = 303dp,
            // matching the card width.
            Box(
                modifier = Modifier
                    .padding(
                        start = 34.dp,
                        top = 8.dp,
                        end = 34.dp,
                        bottom = 24.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The dismiss method reference closes the fragment, and with it the dialog.
                ButtonV2(
                    text = "我知道了", modifier = Modifier.width(235.dp).height(44.dp),
                    onClick = ::dismiss
                )
            }
        }
    }

    companion object {
        /**
         * The flag is written right after show() is requested, not when the user dismisses the
         * dialog. Later calls do nothing while isEyeTipsShown() returns true, and "EyeTipsDialog"
         * is the fragment tag.
         */
        fun showIfNeeded(manager: FragmentManager) {
            AppKv.run {
                if (!isEyeTipsShown()) {
                    val dialog = EyeTipsDialog()
                    dialog.show(manager, "EyeTipsDialog")
                    setEyeTipsShown(true)
                }
            }
        }
    }
}
