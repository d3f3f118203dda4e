/*
 * Renders one child row of a book custom module inside a lazy list. CommonItemData children become
 * attribute rows and RoleItemData children become role rows; any other kind draws nothing. Every
 * click goes to the shared onClick together with an action string. In guide mode that string is
 * the 1-based module position, otherwise the module title.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import unnamed.BookCustomModuleData

class ModuleListItem(
    private val children: List<BookCustomItem>,
    private val onClick: (item: BookCustomItem, action: String) -> Unit,
    private val isGuide: Boolean,
    private val parentIndex: Int,
    private val moduleItem: BookCustomModuleData
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int, childItem: BookCustomItem) {
        when (childItem) {
            is BookCustomItem.CommonItemData -> {
                val title = childItem.title
                val desc = childItem.desc
                val subTitle = childItem.subTitle
                // Every row except the last gets a divider; with 3 children, rows 0 and 1 get one
                // and row 2 does not.
                val isShowDividerView = index != children.size - 1
                val leadingIcon = childItem.leadingIcon
                val bookCoverUrl = childItem.bookCoverUrl
                val isBookNameItem = childItem.key == BookCustomItemKey.BOOK_CUSTOM_BOOK_NAME.key
                showBookAttributesItem(
                    title = title,
                    desc = desc,
                    subTitle = subTitle,
                    bookCoverUrl = bookCoverUrl,
                    showDividerLine = isShowDividerView,
                    leadingIcon = leadingIcon,
                    bookNameItem = isBookNameItem,
                    onclick = remember(onClick, childItem, isGuide, parentIndex, moduleItem) {
                        {
                            onClick.invoke(
                                childItem,
                                if (isGuide) (parentIndex + 1).toString() else moduleItem.title
                            )
                        }
                    }
                )
            }
            is BookCustomItem.RoleItemData -> {
                val avatarIcons = childItem.avatarIcons
                val maxAvatarIconAmount = childItem.maxAvatarIconAmount
                val isShowRedDot = childItem.isShowRedDot
                val isShowInvitation = childItem.isShowInvitation
                showRoleItem(avatarIcons = avatarIcons,
                    maxAvatarIconAmount = maxAvatarIconAmount,
                    isShowRedDot = isShowRedDot,
                    isShowInvitation = isShowInvitation,
                    goManagerRoles = remember(onClick, childItem, isGuide, parentIndex, moduleItem) {
                        {
                            onClick.invoke(
                                childItem,
                                if (isGuide) (parentIndex + 1).toString() else moduleItem.title
                            )
                        }
                    },
                    goInvitation = remember(onClick, isGuide, parentIndex, moduleItem) {
                        {
                            onClick.invoke(
                                BookCustomItem.CommonItemData(
                                    key = BookCustomItemKey.BOOK_CUSTOM_ROLE_INVITATION.key,
                                    title = if (isGuide) {
                                        "成员与角色管理_添加"
                                    } else {
                                        "添加"
                                    },
                                    checkLogin = true
                                ),
                                if (isGuide) (parentIndex + 1).toString() else moduleItem.title
                            )
                        }
                    })
            }
            else -> {}
        }
    }
}
