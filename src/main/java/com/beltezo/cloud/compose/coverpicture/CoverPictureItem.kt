/*
 * Provides the pieces of a cover picture grid: a button label chosen from an item's replace, use,
 * price and purchase state, lazy-grid keys and spans for each UI state, and a composable for the
 * book cover preview. The preview asks coil for the image, with the target callbacks handed to a
 * BookCoverLoadCallback built over a remembered bitmap state. It draws the placeholder resource
 * while that state is null. The image then sits inside the shared preview container, with a "已购"
 * badge when the item is purchased.
 */
package com.beltezo.cloud.compose.coverpicture

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.size.Scale
import coil.target.Target
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState
import com.beltezo.cloud.data.PriceType
import com.ixterio.compose.components.Bubbles
import unnamed.RoundedCornersTransformation3
import unnamed.SCThemeHolder
import unnamed.ColorDarkenUtils.withDarkenBasedSurfaceList

/** 封面按钮文案 */
fun YunCoverPictureApi.CoverPictureItem.buttonText(
    isReplace: Boolean,
    source: Int?
): String {
    // Branch order decides the label: a replace in progress wins over everything, and being in use
    // wins over price or purchase. For example, an item with useStatus true while isReplace is
    // true still reads "更换中...".
    return when {
        /** 处于更换中 */
        isReplace -> "更换中..."

        /** 已使用 */
        useStatus == true -> "使用中"

        /**
         * 立即使用：source 为 2、免费、isFreeDiscount 或已购买
         * 其余为单张购买
         */
        else -> {
            val isFree = price?.priceType == PriceType.Free.type
            // Any one of the four conditions gives "立即使用". So source 2 on a paid, unbought item
            // still offers immediate use. A null purchaseStatus counts as not purchased because of
            // the == true comparison.
            if (source == 2 || isFree || isFreeDiscount() || purchaseStatus == true) "立即使用"
            else "单张购买"
        }
    }
}

/** 生成列表中每个元素的key */
fun itemKey(index: Int, item: CoverPictureUiState): Any {
    // The index is part of every key, so two entries with the same coverId or title stay distinct,
    // but an entry that moves to another position gets a new key. For example, a
    // CoverPictureItemGroup at index 3 with coverId 7 yields "item-3-7". The when has no else
    // branch, so each new state subtype needs its own key here.
    return when (item) {
        is CoverPictureUiState.Empty -> "none-$index" //数据为空
        is CoverPictureUiState.Loading -> "loading-$index"//加载中
        is CoverPictureUiState.Title -> "${item.text}-$index" //标题
        is CoverPictureUiState.BookCoverPreview ->
            "preview-book-${item.item.coverId}-$index" //账本封面预览
        is CoverPictureUiState.HomeCoverPreview ->
            "preview-home-${item.item.coverId}-$index" //首页封面预览
        is CoverPictureUiState.TransTopCoverPreview ->
            "preview-trans-${item.item.coverId}-$index"
        is CoverPictureUiState.Custom ->
            "cover_picture_custom-$index"
        is CoverPictureUiState.CoverPictureItemGroup ->
            "item-$index-${item.item.coverId}"
        is CoverPictureUiState.ExceptionData ->
            "exception-$index-${item.title}-${item.subTitle}"
    }
}

/** 网格布局中每个元素占用宽度 */
fun buildSpan(): (LazyGridItemSpanScope, Int, CoverPictureUiState) -> GridItemSpan =
    { lazyGridItemSpanScope: LazyGridItemSpanScope,
      index: Int,
      item: CoverPictureUiState ->
        GridItemSpan(
            when (item) {
                /** 自定义背景占一行 */
                is CoverPictureUiState.Custom -> (lazyGridItemSpanScope.maxLineSpan) //一行
                else -> 1 //其余元素占一格
            }
        )
    }

/** 账本封面预览 */
@Composable
fun BookCoverPicturePreviewItem(
    item: YunCoverPictureApi.CoverPictureItem,
    isReplace: Boolean,
    isReplaceBtn1: Boolean,
    amount: Int?,
    custom1: String,
    subscribeStatus: Boolean,
    onClick: (String, YunCoverPictureApi.CoverPictureItem) -> Unit
) {
    // The density turns the dp sizes below into pixels for the coil request. At density 2, the
    // 100×133 dp size becomes 200×266 px.
    val density = LocalDensity.current
    /** 通过 coil 加载的预览图 */
    val coverBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    /** 占位图资源id */
    val placeholderResId = R.drawable.cover_picture_book_placeholder

    // The same coverBitmap state is passed for both constructor arguments. The callback is created
    // anew on each recomposition, since it is not remembered.
    val bookCoverLoadCallback = BookCoverLoadCallback(coverBitmap, coverBitmap)
    /** 加载图片 */
    LoadPreviewImage(item.previewImage?.url) {
        // The requested pixel size matches the Image's 100×133 dp bounds. Because the Image uses
        // ContentScale.None, the decoded bitmap is drawn at that size without further scaling.
        // RoundedCornersTransformation3 receives 5 dp and 16 dp converted to pixels.
        this.data(item.previewImage?.url)
            .placeholder(placeholderResId)
            .scale(Scale.FILL)
            .size(
                width = with(density) { 100.dp.toPx().toInt() },
                height = with(density) { 133.dp.toPx().toInt() }
            )
            .transformations(
                RoundedCornersTransformation3(
                    with(density) { 5.dp.toPx() },
                    with(density) { 16.dp.toPx() }
                )
            )
            .target(
                // The built BookCoverLoadCallback (one class stands once) fills the state.
                onStart = { bookCoverLoadCallback.onStart(it) },
                onError = { bookCoverLoadCallback.onError(it) },
                onSuccess = { bookCoverLoadCallback.onSuccess(it) }
            )
    }

    // The container receives the button and replace parameters together with onClick. The trailing
    // Box lambda is the preview content it places.
    CoverPicturePreviewContainer(
        item,
        isReplace,
        isReplaceBtn1,
        amount,
        custom1,
        subscribeStatus,
        onClick
    ) {
        /** 预览封面，已购买时显示“已购”标签 */
        Box(modifier = Modifier.wrapContentWidth(), contentAlignment = Alignment.TopCenter) {
            // While no bitmap has been stored, the placeholder drawable is decoded through
            // imageResource, so the slot is never empty.
            Image(
                bitmap = coverBitmap.value ?: ImageBitmap.imageResource(id = placeholderResId),
                contentDescription = "预览封面",
                modifier = Modifier.padding(top = 40.dp, bottom = 20.dp).width(100.dp).height(133.dp),
                contentScale = ContentScale.None
            )

            // The badge appears only when purchaseStatus is exactly true. Its top padding of 48 dp
            // puts it 8 dp below the image's 40 dp top inset, near the image's top edge.
            if (item.purchaseStatus == true) Bubbles(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 8.dp, top = 48.dp),
                title = "已购",
                textStyle = TextStyle(
                    color = SCThemeHolder.colors.textColors().primary(),
                    fontSize = 10.sp
                ),
                backgroundColors =
                withDarkenBasedSurfaceList(
                    listOf(
                        Color(0xCCFEFAF6),
                        Color(0xCCFEFAF6)
                    )
                ),
                topStart = 5.dp,
                topEnd = 5.dp,
                bottomStart = 5.dp,
                bottomEnd = 5.dp
            )
        }
    }
}
