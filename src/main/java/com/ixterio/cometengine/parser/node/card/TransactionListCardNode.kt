/*
 * Renders a card listing transactions, driven by a (status, payload) pair collected from
 * jsonDataState. The status picks what appears: a placeholder row, an empty card, or rows parsed
 * from the payload. Each parsed row is drawn with a cell config from the view model, and a "view
 * more" footer follows when clicks are enabled. Any status other than 1 to 4 leaves the column
 * empty.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulTransDetail
import com.ixterio.cometengine.ui.components.card.trans.ViewMoreCard
import com.ixterio.cometengine.ui.components.card.trans.TransEmptyCard
import com.ixterio.cometengine.ui.components.card.trans.TransItemCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.TransactionCellConfig

/**
 * 模板中的流水卡片
 */
@Keep
open class  TransactionListCardNode(
    attributes: Attributes
) : BaseTransCardNode(attributes) {
    /**
     * The tag name under which this node appears in the template.
     */
    override fun tagName(): String {
        return "TransactionListCard"
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val context = LocalContext.current
        // first holds the status code and second holds the JSON payload; only status 4 reads the
        // payload.
        val jsonState by jsonDataState.collectAsState()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 1: loading, 2/3: nothing to show, 4: data loaded
            when (jsonState.first) {
                1 -> {
                    // During loading, one placeholder row is built from an empty detail at
                    // position 0, and its photo and item callbacks do nothing.
                    TransItemCard(
                        CulTransDetail.getEmptyDetail(),
                        accountBookId = accountBookId,
                        position = 0,
                        onPhotoClick = { _: List<String>, _: Int -> },
                        onTransItemClick = {}
                    )
                }
                2, 3 -> {
                    TransEmptyCard()
                }
                4 -> {
                    // When the view model has no config yet (null), each row falls back to a
                    // default TransactionCellConfig.
                    val config by viewModel.configFlow.collectAsState()
                    // The payload is passed to cacheInNode as its key, along with a builder that
                    // parses that same payload into the detail list.
                    val list = cacheInNode(jsonState.second) {
                        buildTransDetailList(jsonState.second)
                    }
                    if (list.isNotEmpty()) {
                        for (index in list.indices) {
                            val detail = list[index]
                            // A cross-book query with clicks enabled gives rows that cannot be
                            // clicked, yet the footer below still appears because it checks only
                            // enableClick().
                            TransItemCard(
                                transDetail = detail,
                                cellConfig = config ?: TransactionCellConfig(),
                                accountBookId = accountBookId,
                                position = index,
                                clickable = enableClick() && !isCrossBookQuery(),
                                onPhotoClick = { photos: List<String>, photoIndex: Int ->
                                    CulEngine.router.openIdList(context, photos, photoIndex)
                                },
                                onTransItemClick = {
                                    CulEngine.router.openWithParams(context, detail.source)
                                }
                            )
                        }
                        // The footer calls performClick with a null second argument.
                        if (enableClick()) ViewMoreCard {
                            performClick(context, null)
                        }
                    } else {
                        TransEmptyCard()
                    }
                }
            }
        }
    }
    /**
     * The Chinese display name for this node.
     */
    override val cnName: String get() = "流水卡片"
}
