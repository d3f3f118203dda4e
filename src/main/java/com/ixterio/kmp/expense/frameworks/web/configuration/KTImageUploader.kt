package com.ixterio.kmp.expense.frameworks.web.configuration

import com.ixterio.kmp.expense.common.entity.tag.KTImage

/** Uploads a transaction picture through the platform: (type, file name, retry count) -> image. */
object KTImageUploader {
    private var upload: (suspend (String, String, Int) -> KTImage)? = null

    fun setUpload(upload: suspend (String, String, Int) -> KTImage) {
        this.upload = upload
    }

    suspend fun upload(type: String, name: String, count: Int): KTImage =
        (upload ?: throw IllegalStateException("no image uploader set"))(type, name, count)
}
