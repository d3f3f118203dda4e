/*
 * Draws the bookkeeping entry panel from the view model's form state: an account chip, the amount,
 * a memo field with a photo thumbnail, and a custom keypad. Each recomposition reads `formState`,
 * and every piece is drawn from that snapshot. The system keyboard state controls three things: it
 * clears focus, it decides when the memo text is pushed back to the view model, and it shows or
 * hides the custom keypad. `pickerState` is the one piece of local state shared across the panel:
 * the keypad writes it and the amount text reads it. The file also holds a whole-string numeric
 * check, `isNumeric`.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import android.graphics.Rect
import android.net.Uri
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.bookkeeping.widget.SharkKeyBorad
import com.beltezo.helper.MymoneyPhotoHelper
import com.pritaro.ui.controls.caption1
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.AccountInfoState
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.photoStackBackColor
import unnamed.photoStackFrontColor
import unnamed.ColorDarkenUtils.withDarken as themedColor
import java.io.File

fun String.isNumeric(): Boolean {
    // `matches` must cover the whole string, so "12", "-3.5" and "12." pass, while ".5", "1e3", ""
    // and "1,000" fail.
    return matches("[-+]?\\d+\\.?[0-9]*".toRegex())
}

/**
 * 账户Item
 */
@Composable
private fun AccountItem(
    accountInfo: AccountInfoState?,
    onAccountPick: () -> Unit,
) {
    val entranceTextColor: Color = SCThemeHolder.colors.text.primary

    // The placeholder title is used when there is no account, and also when the account has no
    // name.
    val title: String = accountInfo?.accountName ?: "空账户"
    // `icon` is typed `Any` because it holds either a remote icon URL or a local drawable
    // resource; `ImageLoader.loadImagePaint` takes both.
    val icon: Any = accountInfo?.iconUrl ?: DrawableResources.CommonIcons.account

    // The whole row is one click target, so the icon, the name and the arrow all open the account
    // picker.
    Row(
        modifier = Modifier.alphaClick(onClick = onAccountPick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(data = icon),
            contentDescription = "",
            modifier = Modifier.size(18.dp)
        )
        // Names longer than 8 characters keep their first 7 characters plus "...". A 10-character
        // name shows 7 characters and the ellipsis, while an 8-character name is shown in full.
        // Lengths count UTF-16 chars.
        Text(
            text = if (title.length > 8) "${title.substring(0, 7)}..." else title,
            modifier = Modifier.padding(start = 3.dp, end = 2.dp),
            maxLines = 1,
            style = TextStyle(
                color = entranceTextColor,
                fontSize = 12.sp
            )
        )

        Icon(
            painter = painterResource(id = DrawableResources.AssistIcons.assistArrowDown),
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            tint = SCThemeHolder.colors.icon.normal
        )
    }
}

/**
 * 记一笔输入板
 */
@Composable
fun SharkInputBoard(
    viewModel: SharkVM,
    onAccountPick: () -> Unit,
    onAmountClick: () -> Unit = {},
    onMemoClick: () -> Unit = {},
    onPhotoPick: () -> Unit = {},
    onDateChange: () -> Unit = {},
    onTransSave: () -> Unit
) {
    // Collecting the `StateFlow` as state means any change to the form recomposes this whole
    // panel.
    val uiState by viewModel.formState.collectAsState()
    val focusManager = LocalFocusManager.current
    val keyboardState by keyboardAsState()

    // This runs during composition, so every recomposition that sees the keyboard closed drops
    // focus. When the system keyboard is dismissed, for example by the back key, the memo field
    // stops looking active.
    if (keyboardState == Keyboard.Closed) {
        focusManager.clearFocus()
    }

    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RectangleShape,
        backgroundColor = SCThemeHolder.colors.background.panel,
        elevation = 5.dp
    ) {

        Column(modifier = Modifier
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // The keypad reports text through this state. While it is non-empty it replaces the
            // view model's amount in the display, and on first composition it is empty, so the
            // stored amount shows.
            var pickerState: String by remember { mutableStateOf("") }

            Row(modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(57.dp),
                verticalAlignment = Alignment.CenterVertically) {
                AccountItem(
                    accountInfo = if (uiState.currentTradeType == TradeType.PAYOUT.value) {
                        uiState.payoutAccountInfo
                    } else {
                        uiState.incomeAccountInfo
                    },
                    onAccountPick = onAccountPick
                )
                // The layout takes all the row width left after the account chip, and the amount
                // is pinned to its right edge and centred vertically.
                ConstraintLayout(modifier = Modifier.fillMaxHeight()
                    .weight(1f)) {
                    val amountRef = createRef()
                    Text(
                        text = pickerState.ifEmpty { uiState.amount.toString() },
                        modifier = Modifier
                            .constrainAs(amountRef) {
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                            .noRippleClickable {
                                // Focus is dropped from the memo field before the caller handles
                                // the amount tap.
                                focusManager.clearFocus()
                                onAmountClick()
                            }
                    )
                }
            }
            // The Row inside draws the memo background, the memo icon and the photo area. The
            // `BasicTextField` declared later in this Box is stacked over that Row rather than
            // placed inside it.
            Box(modifier = Modifier.height(56.dp)
                .fillMaxWidth(),
                contentAlignment = Alignment.TopStart){
                Row (modifier = Modifier.fillMaxSize()
                .padding(start = 8.dp,top = 8.dp, end = 14.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically){
                    // This rounded pill takes all width not used by the photo area, and it only
                    // draws the background and the icon; typing happens in the overlaid text
                    // field.
                    Row(modifier = Modifier.height(36.dp)
                    .weight(1f)
                    .background(SCThemeHolder.colors.fill.input,
                            RoundedCornerShape(18.dp)), verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start){
                        Spacer(modifier = Modifier.width(10.dp))
                        Icon(
                                painter = painterResource(id = DrawableResources.CommonIcons.memo),
                                contentDescription = "",
                                modifier = Modifier
                                        .size(24.dp)
                                        .padding(3.dp),
                                tint = SCThemeHolder.colors.icon.normal
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // With no photos a plain picker icon is shown; otherwise only the first photo
                    // is drawn as a thumbnail, and tapping either one calls `onPhotoPick`.
                    if(uiState.photoUrlList.isEmpty()){
                        Icon(
                                painter = ImageLoader.loadImagePaint(data = DrawableResources.CommonIcons.image),
                                contentDescription = "",
                                modifier = Modifier
                                        .size(24.dp)
                                        .noRippleClickable(onClick = onPhotoPick),
                                tint = SCThemeHolder.colors.icon.normal,
                        )
                    } else {
                        // Only the first entry is used, and its `id` query parameter decides how
                        // it is loaded.
                        val id = Uri.parse(uiState.photoUrlList.first()).getQueryParameter("id")
                        val models = if (id == null){
                            if (uiState.photoUrlList.first().startsWith("content://")){
                                uiState.photoUrlList.first()
                            } else {
                                File(uiState.photoUrlList.first())
                            }
                        } else {
                            MymoneyPhotoHelper.getInstance().getThumbnailFile(id)
                        }
                        Box(modifier = Modifier.size(36.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .noRippleClickable(onClick = onPhotoPick),
                            contentAlignment = Alignment.BottomStart){
                            Image(painter = ImageLoader.loadImagePaint(data = models),
                                    contentDescription = "",
                                    modifier = Modifier.size(36.dp),
                                    contentScale = ContentScale.Crop)
                            // A 16dp strip fades from transparent to 35% black so the white count
                            // stays readable over light photos.
                            Box (modifier = Modifier.fillMaxWidth()
                                .height(16.dp)
                                .background(Brush.verticalGradient(listOf(
                                    Color(0xFF000000).copy(alpha = 0f),
                                    Color(0xFF000000).copy(alpha = 0.35f)
                                ))),
                            contentAlignment = Alignment.Center){
                                Row (verticalAlignment = Alignment.CenterVertically){
                                    // The count is the number of entries in `photoUrlList`, not
                                    // just the one photo being drawn.
                                    caption1(
                                            text = "${uiState.photoUrlList.size}",
                                            style = TextStyle(
                                                    color = Color.White
                                            )
                                    )
                                    Spacer(modifier = Modifier.width(1.dp))
                                    Text(
                                            text = "张",
                                            style = TextStyle(
                                                    color = Color.White,
                                                    fontSize = 8.sp
                                            )
                                    )
                                }
                            }
                        }
                        // 多张图片时在缩略图右侧叠加两条竖条
                        if (uiState.photoUrlList.size > 1) {
                            Box(modifier = Modifier.size(3.dp, 30.dp)
                                .background(themedColor(photoStackBackColor, SCThemeHolder.colors.text.primary),
                                    RoundedCornerShape(0.dp, 3.dp, 3.dp, 0.dp)))
                            Box(modifier = Modifier.size(3.dp, 24.dp)
                                .background(themedColor(photoStackFrontColor, Color(0xFF0F0F0F)),
                                    RoundedCornerShape(0.dp, 3.dp, 3.dp, 0.dp)))
                        }
                    }
                }
                // Keying `remember` on `uiState.memo` rebuilds the local text whenever the view
                // model's memo changes. Any unsynced typing is then replaced by the stored memo.
                var value: TextFieldValue by remember(uiState.memo){
                    mutableStateOf(TextFieldValue(uiState.memo))
                }
                // This copies the local memo text to the view model's memo each time the system
                // keyboard opens or closes. Closing the keyboard is therefore when typed text
                // reaches the view model.
                LaunchedEffect(key1 = keyboardState){
                    // This also runs once on first composition, writing back the memo that was
                    // just read from `uiState`.
                    viewModel.setMemo(value.text)
                }
                val interactionSource = remember{ MutableInteractionSource() }
                // Every interaction the field emits reaches `onMemoClick`, whatever its kind, so a
                // single touch can trigger it more than once.
                LaunchedEffect(key1 = interactionSource, block = {
                    interactionSource.interactions.collect{
                        onMemoClick()
                    }
                })
                // The start padding of 42dp matches the row's 8dp padding plus the 10dp spacer
                // plus the 24dp icon, so text begins right after the memo icon. The end padding
                // grows by 12dp when the stack bars follow the thumbnail, so text stays clear of
                // the photo area. The decoration box adds nothing, so there is no placeholder.
                BasicTextField(
                    value = value,
                    onValueChange = {
                        value = it
                    },
                    modifier = Modifier
                            .height(56.dp)
                            .fillMaxWidth()
                            .padding(start = 42.dp, top = 16.dp, end = (if (uiState.photoUrlList.size > 1) 76 else 64).dp),
                    textStyle = TextStyle(
                            color = SCThemeHolder.colors.text.primary,
                            fontSize = 14.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text
                    ),
                    keyboardActions = KeyboardActions(
                            onDone = { focusManager.clearFocus() },
                            onGo = { focusManager.clearFocus() }
                    ),
                    singleLine = true,
                    interactionSource = interactionSource,
                    cursorBrush = SolidColor(SCThemeHolder.colors.text.highlight),
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                )
            }
            // The custom keypad is shown only while the system keyboard is closed, so the two
            // never appear together.
            if(keyboardState == Keyboard.Closed){
                // The second argument is the setter for `pickerState`, and whatever text the
                // keypad passes it replaces the amount shown above.
                SharkKeyBorad(viewModel,{pickerState = it},onDateChange,onTransSave)
            }
        }
    }


}
