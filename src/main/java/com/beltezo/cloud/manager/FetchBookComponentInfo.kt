/*
 * Suspends on the component-info request for the given book ids and turns a null data field into
 * an empty list.
 */
package com.beltezo.cloud.manager

import com.beltezo.cloud.api.CloudBookApi

suspend fun fetchBookComponentInfo(idsBody: CloudBookApi.BookIdsBody): List<CloudBookApi.BookComponentInfo> =
    StoreManager.bookApi.pullAccountBookComponentInfo(idsBody).data.orEmpty()
