/*
 * Draws one lazy-list entry: the item at index is cast to PremiumFeatureDetailsPageItem and shown
 * as a title bar, then image, video and Q&A cards, with the image and video cards sharing
 * picsHeightMap.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap

class DetailsContentItemsContent(
    private val items: List<Any?>,
    private val picsHeightMap: SnapshotStateMap<String, Int>,
    private val vm: PremiumFeatureDetailsVM,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast fails on a null entry or any other type.
        val item = items[index] as PremiumFeatureDetailsPageItem

        TitleBar(title = item.name)

        ImageCard(item.picUrl, item.content, picsHeightMap)

        VideoCard(item.additional, vm, picsHeightMap)

        QaListCard(item.qaList)
    }
}
