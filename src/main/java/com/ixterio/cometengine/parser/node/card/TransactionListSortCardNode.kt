/*
 * Draws a transaction list card from the node's JSON data, choosing what to show from a case code.
 * BuildCardView collects jsonDataState, a pair whose first element picks the case and whose second
 * holds the data. For code 4, it also collects the view model's row display config and builds the
 * transaction details from the data. It then shows at most five rows while folded. Row taps and
 * photo taps are handed to CulEngine.router together with the current context.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulTransDetail
import com.ixterio.cometengine.ui.components.card.FoldExpandListCard
import com.ixterio.cometengine.ui.components.card.trans.TransEmptyCard
import com.ixterio.cometengine.ui.components.card.trans.TransItemCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import unnamed.isNonModule
import unnamed.CulEngineThemeColors
import unnamed.TransactionCellConfig
import org.xml.sax.Attributes

/**
 * 交易列表排比字段展示卡片
 */
@Keep
class TransactionListSortCardNode(attr: Attributes) : BaseTransCardNode(attr) {

    override val cnName: String
        get() = "排比流水卡片"

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val context = LocalContext.current
        // Collecting the flow as state makes the card recompose on each emission, so a new case
        // code or new data redraws it.
        val jsonArrayState by jsonDataState.collectAsState()
        Column(
            modifier = Modifier.widthIn(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Code 1 draws one placeholder row from an empty CulTransDetail with no-op handlers,
            // codes 2 and 3 draw the empty image, and any other value draws nothing.
            when (jsonArrayState.first) {
                1 -> {
                    TransItemCard(
                        CulTransDetail(),
                        accountBookId = accountBookId,
                        position = 0,
                        onTransItemClick = {},
                        onPhotoClick = { _, _ -> }
                    )
                }

                2, 3 -> {
                    TransEmptyCard(R.drawable.bg_trans_sort_empty)
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(8.dp)
                            .background(CulEngineThemeColors.colors.background)
                    )
                }

                4 -> {
                    val displayConfig by viewModel.configFlow.collectAsState()
                    // Keyed on the data, so buildTransDetailList runs again only when
                    // jsonArrayState.second changes, not on every recomposition.
                    val transDetailList = cacheInNode(jsonArrayState.second) {
                        buildTransDetailList(jsonArrayState.second)
                    }
                    //有交易展示交易列表，无交易展示空资产流水图片
                    if (transDetailList.isNotEmpty()) {
                        // rememberSaveable keeps the fold state across recreation, and the list
                        // starts folded.
                        var isFold by rememberSaveable { mutableStateOf(true) }
                        transDetailList.forEachIndexed { idx, _ ->
                            if (!isFold || idx < 5) {
                                // Rows are clickable only when enableClick() is true and
                                // isCrossBookQuery() is false; a tap opens this item's source, and
                                // a photo tap opens its photo list at the tapped index.
                                TransItemCard(
                                    transDetailList[idx],
                                    displayConfig ?: TransactionCellConfig(),
                                    accountBookId,
                                    position = idx,
                                    clickable = enableClick() && !isCrossBookQuery(),
                                    onTransItemClick = {
                                        CulEngine.router.openWithParams(
                                            context,
                                            transDetailList[idx].source
                                        )
                                    },
                                    onPhotoClick = { photoList, index ->
                                        CulEngine.router.openIdList(context, photoList, index)
                                    }
                                )
                            }
                        }
                        // The toggle appears only with more than five items and when
                        // viewModel.isNonModule is true; without it, isFold never changes and only
                        // five rows show.
                        if (transDetailList.size > 5 && viewModel.isNonModule) {
                            FoldExpandListCard(isFold, onFoldExpand = {
                                isFold = !isFold
                            })
                        }
                    } else {
                        // Same empty image and 8dp background spacer as codes 2 and 3, used when
                        // the data yields no transactions.
                        TransEmptyCard(R.drawable.bg_trans_sort_empty)
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .background(CulEngineThemeColors.colors.background)
                        )
                    }
                }

                else -> {

                }
            }
        }
    }

    override fun tagName(): String {
        return "TransactionListSortCard"
    }

    /**
     * Returns this same instance rather than a copy, so every caller of cloneNode shares one node
     * and its data state.
     */
    override fun cloneNode(): CardNode {
        return this
    }
}
