/*
 * Names the two sort directions, each carrying its own string as value.
 */
package com.beltezo.cloud.data

enum class SortOrder(val value: String) {
    ASC("ASC"),//升序
    DESC("DESC")//降序
}
