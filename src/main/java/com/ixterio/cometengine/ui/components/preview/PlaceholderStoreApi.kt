package com.ixterio.cometengine.ui.components.preview

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Header
import unnamed.CabQueryApi
import retrofit2.http.Query

class PlaceholderStoreApi:CabQueryApi {
    /**
     * Only this override repeats the Retrofit annotations. bookId travels in the Trading-Entity
     * header, the version in Target-CUL-Version, path as a query parameter, and etag in the
     * standard HTTP If-None-Match header for conditional requests.
     */
    override suspend fun downloadStore(
        @Header("Trading-Entity") bookId: String,
        @Header("Target-CUL-Version") targetCulVersion: String,
        @Query("path") path: String,
        @Header("If-None-Match") etag: String
    ): Response<ResponseBody> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteStore(
        bookId: String,
        path: String
    ): Response<ResponseBody> {
        TODO("Not yet implemented")
    }

    override suspend fun storeList(
        bookId: String,
        body: CabQueryApi.StorePathBody
    ): Response<ResponseBody> {
        TODO("Not yet implemented")
    }

    override suspend fun saveStore(
        bookId: String,
        path: String,
        title: String,
        version: String,
        configBody: String
    ): Response<ResponseBody> {
        TODO("Not yet implemented")
    }

    override suspend fun query(
        bookId: String,
        tableName: String,
        bodyJson: String
    ): ResponseBody {
        TODO("Not yet implemented")
    }

    override suspend fun queryTransaction(
        queryPath: String,
        bookId: String,
        bodyJson: String
    ): ResponseBody {
        TODO("Not yet implemented")
    }

    override suspend fun batchQuery(
        bookId: String,
        bodyJson: String
    ): ResponseBody {
        TODO("Not yet implemented")
    }

}
