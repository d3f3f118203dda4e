/*
 * Two sort directions, each carrying its own name as value.
 */
package com.ixterio.cometengine.model.query.filter

enum class SortOrder(val value: String) {
    ASC("ASC"),
    DESC("DESC"),
}
