/*
 * Builds the Compose screens for deleting a book: a summary card for one book, a plain
 * confirmation panel, a phone-code verification panel, and a cloud-book confirmation panel that
 * embeds the card. Each panel reads its colours from SCThemeHolder when it composes. None of them
 * acts on a choice itself: every button or input reports to the caller's onEvent callback as an
 * EventData code, and the caller decides what happens next. The only local state is in the phone
 * panel and the cloud panel. The phone panel keeps the typed code, a clear-button flag and a
 * countdown, and the cloud panel keeps the title alignment.
 */
package com.beltezo.biz.deletebook

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import android.animation.ValueAnimator
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltezo.cloud.R
import com.beltezo.biz.deletebook.DeleteBookVerifyState.DeleteBookInfo
import com.beltezo.cloud.compose.dialog.BottomButtonStyle4
import com.ixterio.compose.util.ImageLoader
import unnamed.ColorTheme
import unnamed.EventData
import unnamed.SCThemeHolder
import java.text.NumberFormat
import kotlin.jvm.internal.Ref

/**
 * Draws a rounded, bordered card inside a ConstraintLayout. The icon anchors the top-left corner,
 * and the name, record count and balance are linked to it, so moving the icon moves the rest of
 * the card.
 */
@Composable
fun BookInfoWithServiceInfo(
    bookInfo: DeleteBookInfo
) {
    val colors = SCThemeHolder.getColors()
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                colors.surface.container,
                RoundedCornerShape(6.dp)
            )
            .border(0.5.dp, colors.divider.color, RoundedCornerShape(6.dp))
    ) {

        // Each reference names one child below, and a constrainAs block may only link to
        // references created here.
        val (bookIcon, bookName, flowCount, balance, balanceLabel, bottomRow) = createRefs()

        // A sync book shows suiBookIcon and any other book shows bookIcon; the image is always
        // drawn at 30×40 dp.
        Image(
            painter = ImageLoader.loadBookImagePaint(
                if (bookInfo.isSyncBook) bookInfo.suiBookIcon else bookInfo.bookIcon,
                2.dp,
                6.dp
            ),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp, 40.dp)
                .constrainAs(bookIcon) {
                    top.linkTo(parent.top, 16.dp)
                    start.linkTo(parent.start, 16.dp)
                },
        )
        // Capped at 166 dp and kept to one line, so a long name ends in an ellipsis and does not
        // run into the balance text on the right.
        Text(
            text = bookInfo.bookName, modifier = Modifier
                .widthIn(max = 166.dp)
                .constrainAs(bookName) {
                    top.linkTo(bookIcon.top)
                    start.linkTo(bookIcon.end, 8.dp)
                },
            style = TextStyle(
                color = colors.colorPalette.textPrimary,
                fontSize = 14.sp
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
        // Zero records shows a fixed empty-state text. Any other count is grouped by the device
        // locale's NumberFormat, so 12345 appears as "12,345" in an English locale.
        Text(
            text = if (bookInfo.flowCount == 0) "暂无流水记录" else "已记录${
                NumberFormat.getInstance()
                    .format(bookInfo.flowCount)
            }条流水",
            modifier = Modifier
                .constrainAs(flowCount) {
                    top.linkTo(bookName.bottom, 4.dp)
                    start.linkTo(bookIcon.end, 8.dp)
                },
            style = TextStyle(
                color = colors.colorPalette.textSecondary,
                fontSize = 12.sp
            ),
            fontWeight = FontWeight.Light,
            overflow = TextOverflow.Ellipsis
        )
        // The balance is shown as given. Its top and bottom are linked to the name, so it is
        // centred vertically on the name's line at the right edge.
        Text(
            text = bookInfo.balance, modifier = Modifier
                .constrainAs(balance) {
                    end.linkTo(parent.end, 16.dp)
                    top.linkTo(bookName.top)
                    bottom.linkTo(bookName.bottom)
                },
            style = TextStyle(
                color = colors.colorPalette.textPrimary,
                fontSize = 16.sp
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )

        // A sync book gets an empty label, but the Text is still placed so the balanceLabel
        // reference stays constrained.
        Text(
            text = if (bookInfo.isSyncBook) "" else "香蕉贝余额", modifier = Modifier
                .constrainAs(balanceLabel) {
                    end.linkTo(parent.end, 16.dp)
                    top.linkTo(flowCount.top)
                    bottom.linkTo(flowCount.bottom)

                },
            style = TextStyle(
                color = colors.colorPalette.textSecondary,
                fontSize = 12.sp
            ),
            fontWeight = FontWeight.Light,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )
        // The 54 dp start padding is the icon's 16 dp offset plus its 30 dp width plus the 8 dp
        // gap, so the divider and bottom row line up with the name column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 54.dp, end = 16.dp)
                .constrainAs(bottomRow) {
                    top.linkTo(flowCount.bottom, 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colors.divider.color)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 13.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When bottomFirst is empty, its text, separator and 4 dp gap are all skipped, and
                // the row starts directly with bottomSecond.
                if (bookInfo.bottomFirst.isNotEmpty()) {
                    Text(
                        text = bookInfo.bottomFirst,
                        modifier = Modifier.padding(end = 4.dp),
                        style = TextStyle(
                            color = colors.colorPalette.textSecondary,
                            fontSize = 12.sp
                        ),
                        fontWeight = FontWeight.Light

                    )
                    Spacer(
                        Modifier
                            .width(0.5.dp)
                            .height(10.dp)
                            .background(colors.surface.separator)
                    )
                    Spacer(Modifier.width(4.dp).height(10.dp))
                }
                Text(
                    text = bookInfo.bottomSecond,
                    modifier = Modifier.padding(end = 4.dp),
                    style = TextStyle(
                        color = colors.colorPalette.textSecondary,
                        fontSize = 12.sp
                    ),
                    fontWeight = FontWeight.Light

                )
                // This separator is always drawn between bottomSecond and the usage-days text,
                // unlike the conditional one above.
                Spacer(
                    Modifier
                        .width(0.5.dp)
                        .height(10.dp)
                        .background(colors.colorPalette.textTertiary)
                )
                // bookUsedDay is inserted as is, with no grouping or pluralisation.
                Text(
                    text = "已使用${bookInfo.bookUsedDay}天",
                    modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                    style = TextStyle(
                        color = colors.colorPalette.textSecondary,
                        fontSize = 12.sp
                    ),
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}

/**
 * Shows a two-line warning, an illustration and a confirm button. It keeps no state, and pressing
 * the button emits EventData(7).
 */
@Composable
fun DeleteBookDefaultInfo(bookName: String, onEvent: (EventData) -> Unit) {
    val colors = SCThemeHolder.getColors()
    Column(
        modifier = Modifier.padding(top = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            buildAnnotatedString {
                withStyle(style = SpanStyle(colors.colorPalette.textTitle)) {
                    append("删除账本后将无法恢复")
                }
            },
            fontSize = 14.sp
        )
        // The inner accent span overrides only the colour of the quoted name, and the outer title
        // colour applies again to the closing text.
        Text(
            buildAnnotatedString {
                withStyle(style = SpanStyle(colors.colorPalette.textTitle)) {
                    append("你确定删除")
                    withStyle(style = SpanStyle(colors.colorPalette.textAccent)) {
                        append("《${bookName}》")
                    }
                    append("吗？")
                }
            },
            modifier = Modifier.padding(bottom = 20.dp),
            fontSize = 14.sp
        )
        Image(
            ImageBitmap.imageResource(R.drawable.bg_delete_book), null, Modifier.padding(horizontal = 24.dp)
        )
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(20.dp)
        )
        BottomButtonStyle4(title = "确认删除") {
            onEvent.invoke(EventData(7))
        }
    }
}

/**
 * Lays out the explanation, the bound phone number, the code input with its send-code button, a
 * link to switch to password verification, and the confirm button. userPhone and errorMsg are
 * displayed as passed in.
 */
@Composable
fun DeleteBookVerifyByPhone(bookName: String, userPhone: String, errorMsg: String? = null, onEvent: (EventData) -> Unit = {}) {
    val colors = SCThemeHolder.getColors()
    // Code (3), clear (15), send code (1) with its 60 s countdown, password instead (9, true), delete (2).
    val code = remember { mutableStateOf("") }
    // Each piece of state is kept in remember, so it survives recomposition but is reset when this
    // panel leaves the composition.
    val showClear = remember { mutableStateOf(false) }
    val showTime = remember { mutableStateOf(false) }
    val countDown = remember { mutableStateOf(60) }
    // The remembered box is the same object on every recomposition. The next line replaces its
    // contents each time, so VerifyByPhoneTimerAction, which receives the box rather than the
    // animator, sees whatever is stored when it reads it.
    val timer = remember { Ref.ObjectRef<ValueAnimator?>() }
    timer.element = rememberCountDown(countDown, showTime)
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            buildAnnotatedString {
                withStyle(style = SpanStyle(colors.surface.content)) {
                    append("验证通过后确认删除")
                    withStyle(style = SpanStyle(ColorTheme.ColorSlot47)) {
                        append("《${bookName}》")
                    }
                    append("，15分钟内删除账本无需重复验证")
                }
            },
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 20.dp)
        )
        // phone
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                bitmap = ImageBitmap.imageResource(com.beltezo.trans.R.drawable.icon_phone_default),
                contentDescription = null
            )
            Text(
                "当前绑定手机号码 $userPhone",
                fontSize = 14.sp,
                color = colors.colorPalette.textSecondary
            )
        }
        // Each change to the text is forwarded as EventData(3, it). The code state and the
        // showClear state are also handed to ClearCodeAction.
        VerifyInputRow(code, "验证码验证码验证码验证码验证码", KeyboardType.Number, errorMsg,
            onValueChange = { onEvent(EventData(3, it)) },
            onClear = ClearCodeAction(onEvent, code, showClear)) {
            CodeButton(showTime, countDown, VerifyByPhoneTimerAction(onEvent, timer, showTime))
        }
        // The interaction source is remembered so the same instance is reused across
        // recompositions. The with block makes the ThrottleClick instance the receiver, which is
        // what brings its throttle() into scope for the modifier.
        VerifyLink("账号密码验证", with(ThrottleClick(remember { MutableInteractionSource() }, LocalIndication.current, true, true, 500L, onEvent)) {
            Modifier.padding(horizontal = 24.dp).throttle()
        })
        Spacer(Modifier.fillMaxWidth().height(20.dp))
        // Confirming here emits EventData(2), a different code from the EventData(7) sent by the
        // other two panels.
        BottomButtonStyle4(title = "确认删除") {
            onEvent.invoke(EventData(2))
        }
    }
}

/**
 * Asks the user to confirm deleting a cloud book, shows the book's summary card, and emits
 * EventData(7) from the confirm button.
 */
@Composable
fun DeleteCloudBookInfoStatus(bookInfo: DeleteBookInfo, onEvent: (EventData) -> Unit) {
    val colors = SCThemeHolder.getColors()
    // Starts as Start, then onTextLayout resets it after each layout. A title that fits on one
    // line is centred, and a wrapped title stays left-aligned. Changing the alignment does not
    // change the line count, so the value settles after one extra recomposition.
    var textAlign by remember {
        mutableStateOf(TextAlign.Start)
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            buildAnnotatedString {
                withStyle(style = SpanStyle(colors.colorPalette.textTitle)) {
                    append("是否确认删除")
                    withStyle(style = SpanStyle(colors.colorPalette.textAccent)) {
                        append("《${bookInfo.bookName}》")
                    }
                    // The recycle-bin recovery note is added only when isShareBook is false, so a
                    // shared book's prompt ends right after its name.
                    if (!bookInfo.isShareBook) {
                        append("，删除7天内可通过我的-账本回收站恢复")
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 20.dp),
            textAlign = textAlign,
            onTextLayout = {
                textAlign = if (it.lineCount == 1) {
                    TextAlign.Center
                } else {
                    TextAlign.Start
                }
            }
        )
        // The same DeleteBookInfo fills the card, so the name in the title and the name on the
        // card always match.
        BookInfoWithServiceInfo(bookInfo = bookInfo)

        Spacer(
            Modifier
                .fillMaxWidth()
                .height(20.dp)
        )
        // This is the same event code as the default panel's button, so the caller cannot tell
        // from the code alone which panel was confirmed.
        BottomButtonStyle4(title = "确认删除") {
            onEvent.invoke(EventData(7))
        }

    }

}
