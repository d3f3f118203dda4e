package com.beltezo.helper

import unnamed.IconResources

/**
 * 基础数据（分类、账户、项目等）的内置图标：按图标名查本地图标资源，全部取自 IconResources。
 */
object CommonBasicDataIconResourcesHelper {

    /** 找不到图标时用的默认图标。 */
    @JvmField
    val defaultIconResId: Int = IconResources.ecommerceDefaultIcon

    /** 是否是随应用内置的图标名（否则是用户上传的自定义图标）。 */
    @JvmStatic
    fun containsIcon(iconName: String?): Boolean = IconResources.containsIcon(iconName)

    @JvmStatic
    fun isCommonIcon(iconName: String?): Boolean = containsIcon(iconName)

    @JvmStatic
    fun hasIcon(iconName: String?): Boolean = containsIcon(iconName)

    @JvmStatic
    fun isBuiltInIcon(iconName: String?): Boolean = containsIcon(iconName)

    @JvmStatic
    fun isLocalIcon(iconName: String?): Boolean = containsIcon(iconName)

    @JvmStatic
    fun getIconResId(iconName: String?): Int = IconResources.getIconResId(iconName)

    @JvmStatic
    fun getCommonIconResId(iconName: String?): Int = getIconResId(iconName)

    @JvmStatic
    fun getCommonIconRes(iconName: String?): Int = getIconResId(iconName)
}
