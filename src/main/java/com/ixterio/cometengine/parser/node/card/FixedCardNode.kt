/*
 * Base for cards that need no query data: loadData returns the empty result without using the view
 * model or the useCache flag.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.CardQueryResult as QueryResult

/**
 * 不需要加载接口数据的卡片
 */
@Keep
abstract class FixedCardNode(atts: Attributes?) : BaseCardNode(atts) {
    override suspend fun loadData(viewModel: BaseCulViewModel, useCache: Boolean): QueryResult {
        return QueryResult.EmptyResult
    }
}
