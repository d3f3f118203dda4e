/*
 * Enumerates four item kinds: title, time, sort and operator.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

enum class ItemType {
    TITLE, TIME, SORT, OPERATOR
}
