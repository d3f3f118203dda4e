package com.ixterio.cometengine.model.query

import androidx.annotation.Keep
import com.ixterio.cometengine.model.query.filter.Filter

/**
 * 嵌入数据的查询
 */
@Keep
data class EmbedDataQuery(val filter: Filter?,
                          val maxShowCount: Int,
                          val accountBookID: String?)
