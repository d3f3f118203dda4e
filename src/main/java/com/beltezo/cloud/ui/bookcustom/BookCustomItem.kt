/*
 * Models book customization rows as a sealed hierarchy of two data variants: a member-and-role row
 * with avatar strings, a red-dot flag, an avatar cap defaulting to 3 and an invitation flag, and a
 * generic row with optional icon, description, subtitle and cover.
 */
package com.beltezo.cloud.ui.bookcustom

sealed class BookCustomItem {
    abstract val key: String
    /**
     * Defaults differ by variant: true for RoleItemData, false for CommonItemData.
     */
    abstract val checkLogin: Boolean

    /**
     * 角色item
     */
    data class RoleItemData(
        override val key: String,
        override val isShow: Boolean = true,
        override val checkLogin: Boolean = true,
        override val title: String = "成员与角色管理",
        val avatarIcons: List<String> = emptyList(),
        val isShowRedDot: Boolean = false,
        val maxAvatarIconAmount: Int = 3,
        val isShowInvitation: Boolean = false//判断是否显示邀请成员
    ) : BookCustomItem()

    /**
     * 普通的BookItem
     */
    data class CommonItemData(
        override val key: String,
        override val isShow: Boolean = true,
        override val checkLogin: Boolean = false,
        override val title: String,
        val leadingIcon: Any? = null,
        val desc: String? = null,
        val subTitle: String? = null,
        val bookCoverUrl: Any? = null
    ) : BookCustomItem()


    /**
     * 是否显示这个item
     */
    abstract val isShow: Boolean

    /**
     * 标题
     */
    abstract val title: String

}
