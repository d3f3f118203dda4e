/*
 * A phone-number login screen drawn over a full-width background image, with a modal bottom sheet
 * that offers other ways to log in. All data comes from MobLoginUiState and every user action goes
 * out through a callback, so the caller owns the login state. The one piece of local state is
 * whether the sheet is visible. It lives in a remembered sheet state and changes only through
 * coroutines launched from a remembered scope. Tapping the bottom text opens the sheet, and the
 * sheet's close action hides it again.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltezo.account.biz.login.model.ThirdLoginChanel
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.AccountSheet
import com.pritaro.ui.controls.CheckBox
import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.PrimaryBtn
import com.pritaro.ui.controls.SpannableParagraphText
import com.pritaro.ui.controls.SuiBottomSheetLayout
import com.pritaro.ui.controls.Text
import com.pritaro.ui.controls.TopAppBar
import com.pritaro.ui.utils.adaptToTheme
import com.pritaro.ui.utils.alphaClick
import com.pritaro.ui.utils.noRippleClickable
import com.pritaro.ui.utils.windowInsetsPaddingBottom
import kotlinx.coroutines.launch

/**
 * Lays out the phone, change label, login button, protocol checkbox and bottom text, and wraps
 * them in the sheet layout. Most callbacks are passed straight through. The sheet's close action
 * is handled here, and the protocol callback is wrapped in a lambda.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MobLoginScreen(
    uiState: MobLoginUiState,
    onBackClick: () -> Unit,
    onPhoneChangeClick: () -> Unit,
    onPhoneLoginClick: () -> Unit,
    onCheckProtocolClick: (Boolean) -> Unit,
    onSwitchPasswordClick: () -> Unit,
    onThirdLoginClick: (ThirdLoginChanel) -> Unit
) {
    // The sheet starts hidden. Because skipHalfExpanded is true, show() moves it straight to fully
    // expanded with no half-open stop.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // show() and hide() on the sheet state are suspend functions, so click handlers must launch
    // them in this composition-bound scope. They cannot be called directly.
    val coroutineScope = rememberCoroutineScope()

    // The sheet content and the screen body share one sheetState. The same instance is opened from
    // the bottom text and closed from the sheet's own close action.
    SuiBottomSheetLayout(
        sheetContent = {
            MobLoginSheetContent(
                uiState = uiState,
                dismissDialog = {
                    coroutineScope.launch {
                        // Only hides the sheet and does not notify the caller. The caller never
                        // learns that the sheet was dismissed.
                        sheetState.hide()
                    }
                },
                switchPassword = onSwitchPasswordClick,
                thirdLoginClick = onThirdLoginClick,
            )
        },
        sheetState = sheetState,
        sheetContainerColor = SCTheme.color.background.primary
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = SCTheme.color.background.primary)
        ) {
            // Background Image
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(uiState.backgroundImgRes)
                    .build(),
                contentDescription = "Mob Login Background Image",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            // The column fills the screen above the image with a transparent background, so the
            // image stays visible behind the top bar and the 368dp spacer.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Transparent)
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Top App Bar
                TopAppBar(
                    title = "",
                    backgroundColor = Color.Transparent,
                    onNavigationClick = onBackClick,
                    actions = null
                )

                // Background image plus top bar
                Spacer(modifier = Modifier.height(368.dp))

                // Phone number display and change button
                ConstraintLayout {
                    // The two references let the change label be positioned relative to the
                    // phone-number text rather than to the parent.
                    val (phoneNumberRef, changeRef) = createRefs()

                    Text(
                        text = uiState.displayPhoneNumber,
                        modifier = Modifier.constrainAs(phoneNumberRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        }
                    )

                    Text(
                        text = uiState.title,
                        modifier = Modifier
                            .constrainAs(changeRef) {
                                // The label starts 8dp after the phone number's end. Its bottom is
                                // pinned to the number's bottom, so texts of different heights
                                // share a bottom edge.
                                start.linkTo(phoneNumberRef.end, margin = 8.dp)
                                bottom.linkTo(phoneNumberRef.bottom)
                            }
                            .clickable(onClick = onPhoneChangeClick)
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The 40dp horizontal padding sets the button's width. On a 360dp-wide screen,
                // fillMaxWidth inside it gives 360 − 80 = 280dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Login button
                    PrimaryBtn(
                        text = uiState.loginButtonText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                        onClick = onPhoneLoginClick
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Agreements
                Row(
                    modifier = Modifier.padding(horizontal = 46.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .padding(
                                horizontal = 1.dp,
                                vertical = 2.dp
                            )
                    ) {
                        // The checked state is read from uiState.isCheckProtocol, and changes are
                        // reported through onCheckProtocolClick.
                        CheckBox(
                            size = CheckBoxSize.Small,
                            isCheck = uiState.isCheckProtocol,
                            onCheckChanged = { onCheckProtocolClick(!it) },
                        )
                    }

                    Spacer(modifier = Modifier.width(4.dp))
                    SpannableParagraphText(
                        text = uiState.protocolAnnotatedString,
                    )
                }

                // The weighted spacer takes all remaining column height, which pushes the bottom
                // text to the foot of the screen whatever the phone and button heights are.
                Spacer(modifier = Modifier.weight(1f))

                // Bottom text
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = uiState.bottomText,
                        modifier = Modifier.alphaClick {
                            // Opening the sheet is the only route to the third-party and password
                            // options. Without this launch, the sheet content never appears.
                            coroutineScope.launch {
                                sheetState.show()
                            }
                        },
                        style = TextStyle(
                            color = Color(0xFF54648C).adaptToTheme()
                        ),
                    )

                    Spacer(modifier = Modifier.height(24.dp))
                }

                Spacer(modifier = Modifier.windowInsetsPaddingBottom())
            }
        }
    }
}

/**
 * Renders the sheet body: a header with a close action, then one row of third-party icons followed
 * by a password-login pill. Icon and pill taps call their callbacks without hiding the sheet. Only
 * the header's close action triggers dismissDialog.
 */
@Composable
fun MobLoginSheetContent(
    uiState: MobLoginUiState,
    dismissDialog: () -> Unit,
    switchPassword: () -> Unit,
    thirdLoginClick: (ThirdLoginChanel) -> Unit,
) {
    AccountSheet(
        "选择登录方式",
        null,
        onClose = { dismissDialog() },
    )

    Spacer(modifier = Modifier.height(24.dp))

    // spacedBy with CenterHorizontally puts 16dp between every pair of items and centres the whole
    // group while it fits in the row's width.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp),
        horizontalArrangement = Arrangement.spacedBy(
            space = 16.dp,
            alignment = Alignment.CenterHorizontally
        )
    ) {
        // 渲染第三方登录 Logo
        items(uiState.thirdLoginList) { thirdLoginItem ->
            Image(
                painter = painterResource(id = thirdLoginItem.icon),
                contentDescription = thirdLoginItem.title,
                modifier = Modifier
                    .size(36.dp)
                    .noRippleClickable {
                        // The whole ThirdLoginChanel item is passed back, so the caller decides
                        // which channel was chosen from the item itself.
                        thirdLoginClick(thirdLoginItem)
                    }
            )
        }

        item {
            // This 1dp item adds an extra spacing slot. The gap between the last icon and the
            // password pill becomes 16 + 1 + 16 = 33dp instead of 16dp. If thirdLoginList is
            // empty, the spacer still comes first, ahead of the pill.
            Spacer(modifier = Modifier.width(1.dp))
        }

        // 密码登录
        item {
            // RoundedCornerShape(50) is a percentage of the shorter side. At 36dp high, each
            // corner has an 18dp radius, which makes the 72dp-wide box a pill.
            Box(
                modifier = Modifier
                    .size(width = 72.dp, height = 36.dp)
                    .background(
                        color = SCTheme.color.background.secondary,
                        shape = RoundedCornerShape(50)
                    )
                    .noRippleClickable {
                        switchPassword()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text("密码登录")
            }
        }
    }

    Spacer(modifier = Modifier.height(32.dp))

    // Adds bottom window-inset space after the fixed 32dp gap, so the row keeps clear of the
    // bottom system area.
    Spacer(modifier = Modifier.windowInsetsPaddingBottom())
}
