package com.beltezo.cloud.ui.bookcustom

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.components.EmptyDataPlaceHolderCard
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.button.SingleButton
import unnamed.BookCustomModuleData
import unnamed.CustomerServiceHelper
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/*
 * The book customization pages (the settings page and the new-book guide): the module list the view model
 * holds, each row reporting its item (and the module's title, or in the guide its 1-based position) to
 * onItemClick; the back icon reports the item with key "-1".
 */

private const val PAGE_TITLE = "账本自定义"

/** The customization page: top bar, notification bar, the modules and the footer text. */
@Composable
fun CloudBookCustomViewModel.bookCustomUI(onItemClick: (BookCustomItem, String?) -> Unit) {
    val list = sections.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.background.page)
    ) {
        BookCustomTopBar(PAGE_TITLE, onItemClick)
        LazyColumn(modifier = Modifier.weight(1f)) {
            BookCustomListContent(0x00000000L, onItemClick, list)(this)
        }
    }
}

/** The new-book guide: title and text of the guide, its modules, its button and the way to all settings. */
@Composable
fun CloudBookCustomViewModel.bookCustomGuideUI(onItemClick: (BookCustomItem, String?) -> Unit) {
    val list = sections.collectAsState()
    val guideUi = uiState.collectAsState()
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.background.page)
    ) {
        BookCustomTopBar(guideUi.value.name, onItemClick)
        if (guideUi.value.uiType == BookCustomUiType.ErrorNotNetwork) {
            EmptyDataPlaceHolderCard(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 69.dp),
                iconRes = com.pritaro.ui.R.drawable.no_network,
                tipTitle = "无网络",
                tipDesc = "请检查网络后再试",
                actionText = null
            )
            return@Column
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            item { BookCustomGuideTitleItem(guideUi)(this) }
            showModuleList(this, list.value, true, onItemClick)
            if (guideUi.value.isShowButtonModule) {
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp, bottom = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (guideUi.value.buttonSwitch == 1 && guideUi.value.buttonName.isNotEmpty()) {
                            SingleButton(guideUi.value.buttonName) {
                                CustomerServiceHelper.openUrl(context, guideUi.value.buttonNavUrl)
                            }
                        }
                        val moreClick = remember { BookCustomGuideMoreClick() }
                        Text(
                            text = "更多自定义设置",
                            modifier = Modifier
                                .padding(top = 12.dp)
                                .clickable(onClick = moreClick),
                            color = SCThemeHolder.colors.text.secondary,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}

/** The bar with the back icon (reported as the item with key "-1") and [title]. */
@Composable
private fun BookCustomTopBar(title: String, onItemClick: (BookCustomItem, String?) -> Unit) {
    SuiBaseTopAppBar(
        title = title,
        leftContent = {
            val backClick = ThrottleClickModifier(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                enabledThrottle = true,
                throttleTime = 300L,
                onClick = onItemClick
            )
            Image(
                painter = painterResource(id = DrawableResources.CommonIcons.back),
                contentDescription = null,
                modifier = backClick(Modifier.size(24.dp))
            )
        }
    )
}

/** One card per shown module (its title over its shown rows). */
fun showModuleList(
    lazy: LazyListScope,
    list: List<BookCustomModuleData>,
    isGuide: Boolean,
    onClick: (BookCustomItem, String?) -> Unit
) {
    list.forEachIndexed { parentIndex, moduleItem ->
        if (!moduleItem.isShow) return@forEachIndexed
        val children = moduleItem.items.filter { it.isShow }
        val row = ModuleListItem(children, onClick, isGuide, parentIndex, moduleItem)
        lazy.item {
            Text(
                text = moduleItem.title,
                modifier = Modifier.padding(start = 28.dp, top = 16.dp, bottom = 8.dp),
                color = SCThemeHolder.getColors().text().secondary(),
                fontSize = 13.sp
            )
        }
        lazy.itemsIndexed(children) { index, item ->
            Box(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .background(SCThemeHolder.getColors().surface().card())
            ) {
                row(this@itemsIndexed, index, item)
            }
        }
    }
}

/** A row of the customization list: [leading] (title part) and [trailing] (value part), then the arrow. */
@Composable
private fun BookCustomRow(
    onClick: () -> Unit,
    showDividerLine: Boolean,
    leadingIcon: Any?,
    leading: @Composable RowScope.() -> Unit,
    trailing: @Composable RowScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            leadingIcon?.let {
                Image(
                    painter = ImageLoader.loadImagePaint(data = it),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(24.dp),
                    colorFilter = ColorFilter.tint(SCThemeHolder.getColors().icon().main())
                )
            }
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                content = leading
            )
            trailing()
            Image(
                painter = painterResource(id = DrawableResources.AssistIcons.assistArrowRight),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(12.dp)
            )
        }
        if (showDividerLine) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(SCThemeHolder.getColors().surface().divider())
            )
        }
    }
}

/**
 * A common row: icon, title and description, and on the right the subtitle (the book's name on the name row)
 * or the book's cover, then the arrow.
 */
@Composable
fun showBookAttributesItem(
    title: String,
    desc: String?,
    subTitle: String?,
    bookCoverUrl: Any?,
    showDividerLine: Boolean,
    leadingIcon: Any?,
    bookNameItem: Boolean,
    onclick: () -> Unit
) {
    BookCustomRow(
        onClick = onclick,
        showDividerLine = showDividerLine,
        leadingIcon = leadingIcon,
        leading = {
            Column {
                Text(text = title, color = SCThemeHolder.getColors().text().primary(), fontSize = 15.sp)
                desc?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 2.dp),
                        color = SCThemeHolder.getColors().text().secondary(),
                        fontSize = 12.sp
                    )
                }
            }
        },
        trailing = {
            if (bookCoverUrl != null) {
                Image(
                    painter = ImageLoader.loadImagePaint(bookCoverUrl),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Crop
                )
            } else if (!subTitle.isNullOrEmpty()) {
                Text(
                    text = subTitle,
                    modifier = Modifier.weight(1f, fill = false),
                    color = if (bookNameItem) {
                        SCThemeHolder.getColors().text().primary()
                    } else {
                        SCThemeHolder.getColors().text().secondary()
                    },
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    )
}

/**
 * The members row: title (with a red dot when members wait for approval), the members' avatars, "添加" when
 * members may be invited, and the arrow.
 */
@Composable
fun showRoleItem(
    avatarIcons: List<String>,
    maxAvatarIconAmount: Int,
    isShowRedDot: Boolean,
    isShowInvitation: Boolean,
    goManagerRoles: () -> Unit,
    goInvitation: () -> Unit
) {
    BookCustomRow(
        onClick = goManagerRoles,
        showDividerLine = false,
        leadingIcon = null,
        leading = {
            Text(text = "成员与角色管理", color = SCThemeHolder.getColors().text().primary(), fontSize = 15.sp)
            if (isShowRedDot) {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFFF4D4F))
                )
            }
        },
        trailing = {
            AvatarRowContent(avatarIcons.size, maxAvatarIconAmount, avatarIcons)()
            if (isShowInvitation) {
                val invitationClick = AlphaClickModifier(true, true, goInvitation)
                Text(
                    text = "添加",
                    modifier = invitationClick(Modifier.padding(start = 8.dp)),
                    color = SCThemeHolder.getColors().text().primary(),
                    fontSize = 14.sp
                )
            }
        }
    )
}
