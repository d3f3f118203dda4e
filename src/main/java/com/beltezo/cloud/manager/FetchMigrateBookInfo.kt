/*
 * Suspends on the migrate-book request and returns its whole body without reading any field.
 */
package com.beltezo.cloud.manager

import com.beltezo.cloud.api.CloudBookApi

suspend fun fetchMigrateBookInfo(): CloudBookApi.MigrateBookInfoBody = StoreManager.bookApi.pullMigrateAccountBook()
