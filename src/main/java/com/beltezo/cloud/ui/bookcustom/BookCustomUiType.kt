/*
 * Names the two UI states of the book custom screen, Normal and ErrorNotNetwork.
 */
package com.beltezo.cloud.ui.bookcustom

enum class BookCustomUiType {
    Normal,
    ErrorNotNetwork
}
