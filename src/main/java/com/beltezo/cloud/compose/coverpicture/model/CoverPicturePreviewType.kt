package com.beltezo.cloud.compose.coverpicture.model

/**
 * 封面预览类型
 * @property type
 * @property title
 */
enum class CoverPicturePreviewType(val type:Int,val title:String){
    /**
     * Each entry pairs a numeric type code with its display title.
     */
    BOOK(1,"账本封面图片"),
    HOME(2,"首页统计卡片图片"),
    TRANS(3,"流水页顶部图片")
}
