/*
 * Gives every item a null content type, so all items share one type.
 */
package com.beltezo.cloud.ui.bookkeeping.shark
import unnamed.SharkItemUiState

private object NullGridContentType : (SharkItemUiState) -> Any? by { null }
