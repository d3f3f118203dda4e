/*
 * Screen state that pairs the current RestoreData status, idle by default, with the rows shown.
 */
package com.beltezo.cloud.compose.restore

data class BookStoreState(val status: RestoreData = RestoreData.IdleData, val list:List<BookRestoreItemModel> = listOf())
