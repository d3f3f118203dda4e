/*
 * GroupBy holds the grouping columns, and Filter reads only the first one.
 */
package com.ixterio.cometengine.model.query.filter

import androidx.annotation.Keep

@Keep
data class GroupBy(
    val columns: List<String>,
)
