/*
 * Models each kind of entry a cover picture screen can show as one subtype of a sealed class, so a
 * when over the state can cover every case without an else. Loading and Empty carry no data. The
 * other subtypes wrap text, error visuals, or an API cover item with flags for previewing or
 * grouping it.
 */
package com.beltezo.cloud.compose.coverpicture.model

import com.beltezo.cloud.api.YunCoverPictureApi

/**
 * 封面图片 （UI数据）
 */
sealed class CoverPictureUiState(){

    /**
     * Loading and Empty are objects, so each is a single shared instance with no payload.
     */
    object Loading:CoverPictureUiState()

    object Empty: CoverPictureUiState()

    /**
     * 提示文案
     * @property text
     */
    data class Title(val text:String,val subText:String? = null): CoverPictureUiState()
    /**
     * 自定义封面
     * @property cornerMark
     */
    data class Custom(val cornerMark:String): CoverPictureUiState()


    /**
     * The book, home and transaction top previews have the same fields. They differ only in their
     * default preview type, which a caller may still override.
     */
    data class BookCoverPreview(
        val item:YunCoverPictureApi.CoverPictureItem,
        val isReplace:Boolean=false,
        val isBtn1Replace:Boolean=false,
        val type: CoverPicturePreviewType = CoverPicturePreviewType.BOOK,
    ):CoverPictureUiState()

    /**
     * Being a data class, its equality and copy take the item, both flags and the type together.
     */
    data class HomeCoverPreview(
        val item:YunCoverPictureApi.CoverPictureItem,
        val isReplace:Boolean=false,
        val isBtn1Replace:Boolean=false,
        val type: CoverPicturePreviewType = CoverPicturePreviewType.HOME,
    ):CoverPictureUiState()

    data class TransTopCoverPreview(
        val item:YunCoverPictureApi.CoverPictureItem,
        val isReplace:Boolean=false,
        val isBtn1Replace:Boolean=false,
        val type: CoverPicturePreviewType = CoverPicturePreviewType.TRANS,
    ):CoverPictureUiState()

    /**
     * 异常数据
     * @property imgData
     * @property title
     * @property subTitle
     * @property btnText
     */
    data class ExceptionData(
        val imgData:Int,
        val title:String,
        val subTitle:String,
        val btnText:String?,
        ):CoverPictureUiState()

    /**
     * 图片分组
     * @property item
     * @property isBelongCustom：是否属于自定义分组图片
     * @property isBelongPurchasedGroup：是否属于已购分组图片
     * @property isRecentlyGroup：是否属于最近使用分组图片
     * @property groupName
     */
    data class CoverPictureItemGroup(
        val item:YunCoverPictureApi.CoverPictureItem,
        val groupName:String,
        val adjustItemSpace:Boolean=false,
        val isBelongCustom:Boolean=false,
        val isBelongPurchasedGroup:Boolean=false,
        val isRecentlyGroup:Boolean=false,
    ):CoverPictureUiState()


}
