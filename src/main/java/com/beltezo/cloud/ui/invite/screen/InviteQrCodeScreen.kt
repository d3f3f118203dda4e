/*
 * Renders a ledger-invite screen and lets the user share a captured image of it. The invite card
 * shows the inviter, the current book name, a QR code for the invite URL, optional role invite
 * codes and an expiry line. InviteQrCodeScreen composes QrContentCard twice with the same
 * arguments: once inside CaptureBitmap, over a save background with a logo, to produce the shared
 * bitmap, and once in the visible scrollable layout above the share panel. QrContentCard reads the
 * book name from the AccountBookManager singleton, draws the QR through QrCodeCard and hands the
 * codes to InviteRoleCodeContent. InviteRoleCodeContent splits the codes into rows of three
 * (InviteRoleCodeGridCard) and a trailing row of one or two (InviteRoleCodeCard), built from
 * RoleCodeCard cells and DashLine separators.
 */
package com.beltezo.cloud.ui.invite.screen

import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.api.MemberInvite.BookInviteMessage
import com.beltezo.cloud.api.MemberInvite.RoleCodeInfo
import com.beltezo.cloud.ui.invite.model.loadInviteQrCodeImage
import com.beltezo.cloud.ui.invite.model.InviteWay
import com.beltezo.data.kv.AccountBookKv
import com.ixterio.android.screenshot.CaptureBitmap
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.components.BottomShareCard
import com.ixterio.compose.preview.SuiPreviewTheme
import com.ixterio.compose.util.ImageLoader
import com.ixterio.compose.ext.alphaClick
import unnamed.AccountManager
import unnamed.DrawableResources
import unnamed.AppTheme
import unnamed.AccountBookManager
import unnamed.ShareWay

/**
 * Builds the full screen: a captured variant for sharing and a visible variant with a top bar, a
 * scrolling card and a share panel, both fed the same invite data.
 */
@Composable
fun InviteQrCodeScreen(
    inviterName: String,
    inviteWay: InviteWay,
    inviteMessage: BookInviteMessage,
    roleCodeList: ArrayList<RoleCodeInfo>,
    selectedRoleName: String,
    expireTime: String,
    shareWayList: List<ShareWay>,
    onBackClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {
        // 生成截图图片
        val shotImg = CaptureBitmap {
            // IntrinsicSize.Min lets the fillMaxSize background and logo boxes take the card's
            // height, so the captured image is as tall as the padded card and no taller.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.bg_invite_qrcode_save),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.FillWidth
                )
                // The 65dp top and 86dp bottom padding leave room on the save background above the
                // card and for the logo below it.
                Box(
                    modifier = Modifier.padding(top = 65.dp, bottom = 86.dp)
                ) {
                    QrContentCard(
                        inviterName = inviterName,
                        inviteWay = inviteWay,
                        inviteMessage = inviteMessage,
                        roleCodeList = roleCodeList,
                        selectedRoleName = selectedRoleName,
                        expireTime =expireTime
                    )
                }
                // Pins the share logo 33dp above the bottom of the captured layout, inside the
                // 86dp space left under the card.
                Box(
                    modifier = Modifier.fillMaxSize().padding(bottom = 33.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_share_logo_shot),
                        contentDescription ="",
                        modifier = Modifier.width(108.dp)
                    )
                }
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.bg_invite_qrcode),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth,
                alignment = Alignment.TopCenter
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SuiBaseTopAppBar(
                    title = "账本二维码",
                    textStyle = TextStyle(
                        color = AppTheme.colors.text.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    leftContent = {
                        Image(
                            painter = painterResource(id = DrawableResources.CommonIcons.back),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).alphaClick(onClick = onBackClick),
                            colorFilter = ColorFilter.tint(color = AppTheme.colors.text.primary)
                        )
                    },
                    backgroundColor = Color.Transparent,
                )
                // weight(1f) gives the scroll area whatever height the top bar and share card
                // leave, so a long card scrolls instead of pushing the share panel off screen.
                Box(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f)
                        .padding(top = (if (roleCodeList.size > 3) 18 else 62).dp)
                ) {
                    QrContentCard(
                        inviterName = inviterName,
                        inviteWay = inviteWay,
                        inviteMessage = inviteMessage,
                        roleCodeList = roleCodeList,
                        selectedRoleName = selectedRoleName,
                        expireTime = expireTime
                    )
                }
                BottomShareCard(shareWayList = shareWayList) {
                    // shotImg is invoked inside the click handler, so a capture is requested when
                    // a share way is tapped rather than during composition. The result is passed
                    // to that share way together with its name.
                    shareWay ->
                    shareWay.onClick(shotImg(), shareWay.name)
                }
            }
        }
    }
}


/**
 * Draws the invite card with a round avatar straddling its top edge. The card column is padded
 * down by half the logo size (24dp), and the logo is drawn afterwards in the TopCenter box so it
 * overlaps the card.
 */
@Composable
fun QrContentCard(
    inviterName: String,
    inviteWay: InviteWay,
    inviteMessage: BookInviteMessage,
    roleCodeList: ArrayList<RoleCodeInfo>,
    selectedRoleName: String,
    expireTime: String
) {
    Box(contentAlignment = Alignment.TopCenter) {
        val logoSize = 48.dp
        Column {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = logoSize / 2, end = 24.dp, bottom = 0.dp)
                    .background(AppTheme.colors.background.card, RoundedCornerShape(12.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // An empty inviterName falls back to the logged-in account's display name. The top
                // padding of 8dp plus half the logo (32dp in total) keeps the name clear of the
                // overlapping avatar.
                Text(
                    text = inviterName.ifEmpty { AccountManager.getDisplayName() }!!,
                    modifier = Modifier.padding(top = 8.dp + logoSize / 2, bottom = 8.dp),
                    color = AppTheme.colors.text.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // With no current book the name becomes empty, so the text reads 邀请您加入【】.
                val bookName = AccountBookManager.getInstance().getCurrentBook()?.accountBookName.orEmpty()
                val shareText = buildAnnotatedString {
                    append("邀请您加入")
                    withStyle(SpanStyle(color = AppTheme.colors.text.highlight)) {
                        append("【$bookName】")
                    }
                    // The role suffix is appended only for BY_ROLE with a non-empty role name.
                    // Every other case, including BY_ROLE with an empty name, ends with 一起记账.
                    if(inviteWay == InviteWay.BY_ROLE && selectedRoleName.isNotEmpty()) {
                        append("成为")
                        withStyle(SpanStyle(color = AppTheme.colors.text.highlight)) {
                            append(" $selectedRoleName")
                        }
                    } else {
                        append("一起记账")
                    }
                }
                Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text(
                        text = shareText,
                        color = AppTheme.colors.text.primary,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                QrCodeCard(inviteMessage.url)

                // The code section appears only for BY_CODE with at least one code. An empty list
                // under BY_CODE shows neither the hint nor the rows.
                if(inviteWay == InviteWay.BY_CODE && roleCodeList.isNotEmpty()) {
                    Text(
                        text = "输入邀请码加入账本",
                        modifier = Modifier.padding(start = 0.dp, top = 14.dp, end = 0.dp, bottom = 10.dp),
                        color = AppTheme.colors.text.secondary,
                        fontSize = 12.sp
                    )
                    InviteRoleCodeContent(roleCodeList)
                }
                // The top gap depends only on whether roleCodeList is empty, not on inviteWay. A
                // BY_ROLE card with a non-empty list therefore still gets 7dp instead of 20dp.
                Text(
                    text = "$expireTime 前有效",
                    modifier = Modifier.padding(top = if (roleCodeList.isEmpty()) 20.dp else 7.dp, bottom = 16.dp),
                    color = AppTheme.colors.text.hint,
                    fontSize = 10.sp
                )
            }
            // Adds 10dp below the card inside the outer column, so the card's bottom edge does not
            // sit flush against the following layout.
            Spacer(modifier = Modifier.height(10.dp))
        }

        // show the logo outside card
        Image(
            painter = ImageLoader.loadImagePaint(inviteMessage.inviterIcon.url) { },
            contentDescription = null,
            modifier = Modifier.size(logoSize)
        )
    }
}


/**
 * Draws a 190dp rounded card holding a 174dp QR bitmap centred in it, and sets a stored flag once
 * when it enters composition.
 */
@Composable
private fun QrCodeCard(url: String) {
    val qrCodeSize = 190
    val qrCode = 174
    // The delegated state is null until the image for url is available. Until then only the two
    // rounded backgrounds are drawn.
    val bitmap by loadInviteQrCodeImage(url, qrCode.toFloat())
    val backgroundCardPaint = Paint().apply {
        color = AppTheme.colors.background.primary.toArgb()
    }
    Canvas(
        modifier =
            Modifier
                .padding(top = 18.dp)
                .size(qrCodeSize.dp)
    ) {
        // The rounded backgrounds go through the native Android canvas, because they use
        // android.graphics.Paint and RectF rather than Compose draw calls.
        val canvas = drawContext.canvas
        val corner = 8.dp.toPx()
        val strokeWidth = 1.dp.toPx()
        val cardSize = qrCodeSize.dp.toPx()
        // (190 - 174) / 2 = 8dp, which centres the bitmap with an 8dp margin on each side.
        val qrCodeOffset = ((qrCodeSize - qrCode) / 2).dp.toPx()

        // 绘制二维码卡片背景
        canvas.nativeCanvas.drawRoundRect(
            RectF(0f, 0f, cardSize, cardSize),
            corner, corner, backgroundCardPaint
        )

        // The white rect runs from strokeWidth to cardSize - strokeWidth. At density 3 that is 3px
        // to 567px of a 570px card, leaving a 1dp rim of the primary background visible as a
        // border.
        val qrCodePaint = Paint().apply {
            color = Color.White.toArgb()
        }
        // 绘制二维码背景
        canvas.nativeCanvas.drawRoundRect(
            RectF(
                strokeWidth,
                strokeWidth,
                cardSize - 2 * strokeWidth + strokeWidth,
                cardSize - 2 * strokeWidth + strokeWidth
            ),
            corner, corner, qrCodePaint
        )

        // 绘制二维码
        bitmap?.asImageBitmap()?.let {
            drawImage(
                image = it,
                topLeft = Offset(qrCodeOffset, qrCodeOffset)
            )
        }
    }
    // Keyed on Unit, so the flag is written once each time QrCodeCard enters composition, not on
    // recompositions.
    LaunchedEffect(key1 = Unit, block = {
        AccountBookKv.getDefault().isShowWechatSubscriptionItem = true
    })
}

/**
 * 邀请码显示卡片
 */
@Composable
private fun RowScope.RoleCodeCard(info: RoleCodeInfo?) {
    // weight(1f) gives every cell in a row an equal share of its width, including a cell whose
    // info is null.
    Column(
        modifier = Modifier.weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null info renders empty texts, so the cell keeps its share of the row without visible
        // content.
        Text(
            text = info?.roleCode ?: "",
            color = AppTheme.colors.text.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        // Role names are cut to their first 8 characters so the label fits under the code.
        Text(
            text = info?.roleName?.take(8) ?: "",
            color = AppTheme.colors.text.tertiary,
            fontSize = 12.sp
        )
    }
}

/**
 * Splits the codes into full rows of three and one trailing row for a remainder of one or two. For
 * 7 codes: rows [0,3) and [3,6) go to the grid card, then the remaining 1 goes to
 * InviteRoleCodeCard.
 */
@Composable
fun InviteRoleCodeContent(roleCodeList: List<RoleCodeInfo>) {
    val roleCodeListSize = roleCodeList.size
    var index = 0
    var subSize: Int
    while (index < roleCodeListSize) {
        subSize = (roleCodeListSize - index) / 3
        // The else branch runs only when 1 or 2 codes remain, so rows equals the remainder and is
        // at least 1, and the loop always advances.
        if (subSize > 0) {
            // The grid card always receives exactly three codes from here.
            InviteRoleCodeGridCard(roleCodeList.subList(index, index + 3))
            index += 3
        } else {
            subSize = roleCodeListSize - index
            val rows = subSize % 3
            InviteRoleCodeCard(roleCodeList.subList(index, index + rows))
            index += rows
        }
    }
}

/**
 * 邀请码分行 显示3个
 *
 *  [] [] []
 *  [] [] []
 */
@Composable
fun InviteRoleCodeGridCard(roleCodeList: List<RoleCodeInfo>) {
    // rowCount is the ceiling of size / 3. For example, 2 codes give (2 + 2) / 3 = 1 row and 4
    // codes give 2 rows.
    val contentWidth = 3
    val rowCount = (roleCodeList.size + contentWidth - 1) / contentWidth
    for (row in 0 until rowCount) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Each row reads up to three slots by index. A separator is drawn only before a slot
            // that holds a code, and missing slots still render as empty, equal-width cells.
            RoleCodeCard(roleCodeList.getOrNull(row * 3 + 0))
            roleCodeList.getOrNull(row * 3 + 1)?.let {
                DashLine()
            }
            RoleCodeCard(roleCodeList.getOrNull(row * 3 + 1))
            roleCodeList.getOrNull(row * 3 + 2)?.let {
                DashLine()
            }
            RoleCodeCard(roleCodeList.getOrNull(row * 3 + 2))
        }
    }
}

/**
 * Lays out a trailing row of one or two codes, inset 53dp on each side so the cells sit closer
 * together than in a full row of three. Any other list size leaves the row empty.
 */
@Composable
private fun InviteRoleCodeCard(roleCodeList: List<RoleCodeInfo>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .padding(horizontal = 53.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (roleCodeList.size) {
            1 -> {
                RoleCodeCard(roleCodeList[0])
            }

            // Two codes are split by a single dashed separator, matching the spacing of a full
            // row.
            2 -> {
                RoleCodeCard(roleCodeList[0])
                DashLine()
                RoleCodeCard(roleCodeList[1])
            }
        }
    }
}

/**
 * Draws a 0.5dp-wide, 24dp-tall vertical dashed separator, offset 10dp down to line up with the
 * code text.
 */
@Composable
private fun DashLine() {
    // Alternates 6px dashes and 6px gaps, starting with a dash at the top.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 6f), 0f)
    val lineColor = AppTheme.colors.text.divider
    Canvas(
        modifier =
            Modifier
                .padding(top = 10.dp)
                .width(0.5.dp)
                .height(24.dp)
    ) {
        drawLine(
            color = lineColor,
            start = Offset(0f, 0f),
            end = Offset(x = 0f, y = size.height),
            pathEffect = pathEffect
        )
    }
}

/**
 * Previews the trailing row with two codes, in light and night mode.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun InviteRoleCodeCardPreview() {
    SuiPreviewTheme {
        val roleCode = RoleCodeInfo(roleName = "账本拥有者", roleDesc = "", roleCode = "123456")
        InviteRoleCodeCard(
            arrayListOf(roleCode, roleCode)
        )
    }
}

/**
 * Previews the trailing row with a single code, in light and night mode.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun InviteRoleCodeCardPreview2() {
    SuiPreviewTheme {
        val roleCode = RoleCodeInfo(roleName = "账本拥有者", roleDesc = "", roleCode = "123456")
        InviteRoleCodeCard(
            arrayListOf(roleCode)
        )
    }
}

/**
 * With only two codes the single grid row leaves its third cell empty, which shows how
 * InviteRoleCodeGridCard fills missing slots.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun InviteRoleCodeGridCardPreview() {
    SuiPreviewTheme {
        val roleCode = RoleCodeInfo(roleName = "账本拥有者", roleDesc = "", roleCode = "12345")
        InviteRoleCodeGridCard(
            arrayListOf(roleCode, roleCode)
        )
    }
}
