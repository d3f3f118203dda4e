/*
 * Suspends on the ext-info request for the given book ids, returning an empty list when data is
 * null.
 */
package com.beltezo.cloud.manager

import com.beltezo.cloud.api.CloudBookApi

suspend fun fetchBookExtInfo(idsBody: CloudBookApi.BookIdsBody): List<CloudBookApi.BookExtInfo> =
    StoreManager.bookApi.pullAccountBookExtInfo(idsBody).data.orEmpty()
