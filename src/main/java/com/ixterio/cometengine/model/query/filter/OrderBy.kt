/*
 * OrderBy holds the columns to sort by plus a free-form sort direction string.
 */
package com.ixterio.cometengine.model.query.filter

import androidx.annotation.Keep

@Keep

data class OrderBy(
    val columns: List<String>,
    val sort: String,
)
