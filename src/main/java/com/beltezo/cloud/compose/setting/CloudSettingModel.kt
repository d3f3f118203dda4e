package com.beltezo.cloud.compose.setting

import androidx.annotation.DrawableRes
import com.zenlanix.lib.base.R

/**
 * 云账本设置页的数据模型。
 */
sealed class CloudSettingModel {

    // region 网格区子项模型

    /**
     * 网格区使用的子项模型。
     */
    sealed class GridItem : CloudSettingModel() {

        /**
         * 成员与角色管理卡片。
         *
         * - id: 唯一标识
         * - title: 卡片标题
         * - defaultIcon: 默认图标资源
         * - avatar: 成员头像 URL 列表
         * - isShowRedDot: 是否显示红点
         * - isShowInvitation: 是否显示"邀请"入口
         * - targetUrl: 点击跳转目标 URL
         */
        data class RoleItem(
            val id: Int,
            val title: String = "成员与角色管理",
            @DrawableRes val defaultIcon: Int = R.drawable.not_login_head_icon,
            val avatar: List<String> = emptyList(),
            val isShowRedDot: Boolean = false,
            val isShowInvitation: Boolean = true,
            val targetUrl: String = "",
            val isShow: Boolean = true
        ) : GridItem()

        /**
         * 我的空间卡片。
         *
         * - id: 标识
         * - title: 卡片标题
         * - subTitle: 容量文字
         * - progress: 已用容量占比
         * - isShowRedDot: 是否显示红点
         * - targetUrl: 点击跳转目标 URL
         */
        data class CapacityItem(
            val id: Int,
            val title: String = "我的空间",
            val subTitle: String = "0MB/0MB",
            val progress: Float = 0f,
            val isShowRedDot: Boolean = false,
            val targetUrl: String = "",
            val isShow: Boolean = true
        ) : GridItem()

        /**
         * 通用网格卡片（流水回收站、操作日志等）。
         *
         * - id / title / subTitle
         * - imgData: 图标数据
         * - badgeTitle: 徽标文字
         */
        data class GridCommonItem(
            val id: Int,
            val title: String,
            val subTitle: String,
            val imgData: Any,
            val badgeTitle: String = "",
            val targetUrl: String = "",
            val isShow: Boolean = true
        ) : GridItem()
    }

    // endregion

    // region 行区子项模型

    /**
     * 行项（记账设置、分类标签、账本迁移等）。
     *
     * - id: 标识
     * - title: 主标题
     * - subTitle: 副标题
     * - imgData: 图标数据
     * - targetUrl: 跳转目标 URL
     */
    data class RowItem(
        val id: Int,
        val title: String,
        val subTitle: String = "",
        val imgData: Any,
        val targetUrl: String = "",
        val isShow: Boolean = true
    ) : CloudSettingModel()

    /**
     * 仅含标题与跳转地址的简单行（如账本结转）。
     */
    data class SimpleItem(
        val id: Int,
        val title: String,
        val targetUrl: String
    ) : CloudSettingModel()

    // endregion
}
