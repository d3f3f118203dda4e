/*
 * Renders a message-detail screen in Jetpack Compose from the list held in
 * MessageCenterViewModel.messageListState. MessageDetailScreen collects that state and draws
 * MessageTopBar. It then shows EmptyMsg when messages is null or empty, or otherwise delegates to
 * MessageDetailList. MessageDetailList collects the same state again and emits one
 * MessageDetailItem card per entry inside a LazyColumn. Nothing here changes state; every user
 * action is reported upward through the single onClick callback as an ActionEvent, and a tap on a
 * card sends type 2.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlanix.lib.base.R
import com.beltezo.biz.message.vm.MessageCenterViewModel
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader

import unnamed.MessageItemEvent as ActionEvent
import unnamed.SCThemeHolder

/**
 * Placeholder shown when the message list is null or empty. It fills all available space with the
 * surface color and places a fixed illustration 69dp below the top, sized 336 by 182 dp, with a
 * hint-colored caption beneath it.
 */
@Composable
fun EmptyMsg() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.surface.main),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(R.drawable.bg_no_message_tip),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 69.dp)
                .size(336.dp, 182.dp)
        )
        // The caption is a literal string in code rather than a value read from R.
        Text(
            text = "这里没有任何消息呢", style = TextStyle(
                color = SCThemeHolder.colors.text.hint,
                fontSize = 12.sp
            )
        )
    }
}

/**
 * Draws one message as a timestamp above a rounded card. Every parameter except onClick has a
 * default, so a call needs only the callback. The outer column is the tap target, so a tap
 * anywhere on it, including the time text, sends one event.
 */
@Composable
fun MessageDetailItem(
    messageId: Long = -1L,
    time: String = "",
    messageTitle: String = "",
    messageContent: String = "",
    btnText: String? = null,
    userIcon: Any? = null,
    userName: String = "",
    gotoUrl: String = "",
    scope: Int = 0,
    onClick: (ActionEvent) -> Unit
) {

    Column(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 20.dp)
            .fillMaxWidth()
            .noRippleClickable {
                // Event type 2 packs messageId, gotoUrl and scope into a Triple, and the receiver
                // reads them as first, second and third. With the defaults this sends (-1, "", 0).
                // noRippleClickable means a press shows no ripple.
                onClick(ActionEvent(2, Triple(messageId, gotoUrl, scope)))
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = time, modifier = Modifier.padding(bottom = 10.dp), style = TextStyle(
                color = SCThemeHolder.colors.text.hint,
                fontSize = 10.sp
            )
        )

        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .wrapContentWidth()
                .wrapContentHeight()
                .background(
                    SCThemeHolder.colors.surface.main,
                    shape = RoundedCornerShape(8.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top

            ) {
                Text(
                    text = messageTitle, style = TextStyle(
                        color = SCThemeHolder.colors.text.title,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 22.4.sp,
                    )
                )
                // The weighted spacer takes all leftover width in the row. This pushes the user
                // icon and name to the right edge while the title stays at the left.
                Spacer(modifier = Modifier.weight(1f))
                // The icon-and-name group appears only when userIcon is non-null, so userName is
                // never shown on its own, even when non-empty. userIcon is typed Any? and is
                // passed straight to ImageLoader.loadImagePaint.
                if (userIcon != null) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = ImageLoader.loadImagePaint(userIcon),
                            contentDescription = null,
                        )

                        Text(
                            text = userName,
                            modifier = Modifier.padding(start = 4.dp),
                            style = TextStyle(
                                color = SCThemeHolder.colors.text.hint,
                                fontSize = 12.sp
                            )
                        )
                    }
                }
            }

            Text(
                text = messageContent,
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.body,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 19.6.sp
                )
            )

            // A null btnText removes both the divider and the centered action line, while an empty
            // string still draws them with no text. The action text has no click handler of its
            // own, so tapping it sends the same type 2 event as the rest of the card.
            if (btnText != null) {
                // A 0.5dp full-width spacer with a background serves as the divider line, drawn in
                // the hint color at 40 percent alpha.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(SCThemeHolder.colors.text.hint.copy(alpha = 0.4f))
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = btnText, style = TextStyle(
                            color = SCThemeHolder.colors.text.action,
                            fontSize = 12.sp
                        )
                    )
                }
            }
        }
    }
}

/**
 * Collects messageListState itself instead of taking a list, so it recomposes on its own whenever
 * the view model emits. It repeats the null-or-empty check and can show EmptyMsg by itself.
 */
@Composable
fun MessageDetailList(
    vm: MessageCenterViewModel,
    onClick: (ActionEvent) -> Unit
) {

    val state by vm.messageListState.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.list.background),
        contentAlignment = Alignment.TopStart
    ) {
        val list = state.messages
        if (list.isNullOrEmpty()) {
            EmptyMsg()
        } else {
            // The list comes from state.messages, and remember is keyed on it.
            var msglist by remember(list) {
                mutableStateOf(list)
            }
            // Items are emitted without keys, so each row's identity follows its position in the
            // list. The 16dp top padding offsets the first timestamp from the top edge.
            LazyColumn(modifier = Modifier.padding(top = 16.dp)) {
                // Every field of the entry is passed through unchanged, and all rows share the
                // same onClick, so events from different rows differ only in their Triple payload.
                items(msglist) { item ->
                    MessageDetailItem(
                        messageId = item.messageId,
                        time = item.time,
                        messageTitle = item.messageTitle,
                        messageContent = item.messageContent,
                        btnText = item.btnText,
                        userIcon = item.userIcon,
                        userName = item.userName,
                        gotoUrl = item.gotoUrl,
                        scope = item.scope,
                        onClick = onClick
                    )
                }
            }
        }
    }
}

/**
 * Top-level screen: a full-size column with the top bar first and the body below it. The title
 * defaults to an empty string.
 */
@Composable
fun MessageDetailScreen(
    title: String = "",
    vm: MessageCenterViewModel,
    onClick: (ActionEvent) -> Unit
) {

    val state by vm.messageListState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.surface.main),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // MessageTopBar receives the title, a back drawable from another module's R and the
        // callback lambda as positional arguments.
        MessageTopBar(
            title,
            com.pritaro.ui.R.drawable.back,
            // event type 1 is sent when the back button is pressed
            { onClick(ActionEvent(1)) }
        )

        // The choice between EmptyMsg and the list is made from the state collected here. When
        // messages is null or empty, MessageDetailList is never composed.
        if (state.messages.isNullOrEmpty()) {
            EmptyMsg()
        } else {
            MessageDetailList(
                vm = vm,
                onClick = onClick
            )
        }
    }
}
