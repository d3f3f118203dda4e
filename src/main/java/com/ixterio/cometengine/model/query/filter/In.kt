/*
 * In pairs a column name with the allowed values. An empty column matches no Filter branch.
 */
package com.ixterio.cometengine.model.query.filter

import androidx.annotation.Keep

@Keep
data class In(
    val values: List<String> = emptyList(),
    val column: String = "",
)
