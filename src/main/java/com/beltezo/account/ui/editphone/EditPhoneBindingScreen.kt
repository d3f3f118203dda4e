package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenlanix.lib.base.R
import com.pritaro.ui.controls.SuiBottomSheetDialogContent
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.baseTopAppBar
import com.pritaro.ui.controls.title1
import com.pritaro.ui.controls.title2
import unnamed.AppTheme

// Shows the bound phone number and offers a way to change it or unbind it.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PhoneInfoUI(
    phone: String,
    avatarUrl: String,
    onBack: () -> Unit,
    onUnBinding: () -> Unit,
    onChangePhone: () -> Unit,
) {
    // This one scope and the sheet state are handed to both the top-bar actions and the sheet
    // content, so they all drive the same sheet.
    val scope = rememberCoroutineScope()
    // Starts hidden so the sheet appears only when asked for. skipHalfExpanded = true means it
    // goes straight between hidden and fully expanded, with no half-open stop.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = AppTheme.colors.background.page
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            baseTopAppBar(
                "手机号",
                navigationIcon = { PhoneInfoUIBackIcon(onBack) },
                actions = { PhoneInfoUIActions(scope, state) },
            )
            Column(
                modifier = Modifier.padding(horizontal = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(80.dp))
                title2(
                    "您的账号已绑定手机号",
                    textStyle = TextStyle(
                        color = AppTheme.colors.text.secondary,
                    )
                )
                Spacer(modifier = Modifier.height(28.dp))
                // The 64dp box is clipped to a circle. The placeholder is shown until the image at
                // avatarUrl has loaded.
                AsyncImage(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape),
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(avatarUrl)
                        .placeholder(R.drawable.icon_avatar_asking)
                        .build(),
                    contentDescription = "用户头像"
                )
                Spacer(modifier = Modifier.height(12.dp))
                title1(
                    phone,
                    textStyle = TextStyle(
                        color = AppTheme.colors.text.primary,
                        fontWeight = FontWeight.Medium,
                    )
                )
                Spacer(modifier = Modifier.height(50.dp))
                // Only the change action lives on the page. Unbinding is reached through the
                // bottom sheet.
                SuiPrimaryTextButton(
                    "更换手机号",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    onClick = onChangePhone
                )
            }

        }

        // Placed after the Column in the same Surface, so it is drawn on top of the page content
        // rather than laid out below it.
        SuiBottomSheetDialogContent(state) {
            PhoneInfoUIDialog(scope, onUnBinding, state)
        }

    }

}
