package com.beltezo.cloud.compose.coverpicture.model

import android.graphics.Bitmap
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.data.PayStatus
import com.beltezo.cloud.domain.QueryOperationSpaceInfoUserCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.FileUploadApi
import unnamed.ImageCompressUtil
import unnamed.LogHelper
import com.beltezo.biz.setting.viewmodel.PersonalFeatureApi
import unnamed.getSuccessData

/**
 * Wraps the cover-picture, account, file-upload and personal-feature APIs behind suspend functions
 * that switch to Dispatchers.IO and return either CoverPictureUiState rows for a list screen or
 * simple results.
 */
class CloudCoverPictureRepository {

    companion object {}

    /**
     * Each API client is created lazily on first use, so building the repository makes no client
     * calls.
     */
    private val coverPictureApi by lazy { YunCoverPictureApi.createApi() }

    private val accountApi by lazy { CloudApi.getInstance() }

    private val fileApi by lazy { FileUploadApi.createApi() }

    private val personalFeatureapi by lazy { PersonalFeatureApi.create() }

    /**
     * Builds one flat list in display order: previewCover first when given, then for each group an
     * optional Title followed by one CoverPictureItemGroup per item list. In each group the first
     * three item lists get true as the third argument; a group with five lists gives true, true,
     * true, false, false.
     */
    suspend fun getCommonCoverPictureList(
        showScene: String,
        useScene: String,
        isPreviewUi: Boolean,
        previewCover: CoverPictureUiState? = null
    ): List<CoverPictureUiState> {
        return withContext(Dispatchers.IO) {
            try {
                val result = mutableListOf<CoverPictureUiState>()
                previewCover?.let {
                    result.add(it)
                }
                for (group in coverPictureApi.getMainCoverPicture(showScene, useScene)) {
                    // A group with a null or empty name gets no Title row, but its item lists are
                    // still added with "" as their group name.
                    if (!group.name.isNullOrEmpty()) {
                        result.add(
                            CoverPictureUiState.Title(
                                text = group.name,
                                subText = if (isPreviewUi) "（点击图片直接预览）" else null
                            )
                        )
                    }
                    group.coverPictureItemList.forEachIndexed { index, itemList ->
                        result.add(
                            CoverPictureUiState.CoverPictureItemGroup(
                                itemList, group.name ?: "", index < 3
                            )
                        )
                    }
                }
                result
            } catch (e: Exception) {
                // Any failure returns an empty list, so a supplied previewCover is dropped as
                // well.
                LogHelper.logException(
                    "", "suicloud", "CloudCoverPictureRepository", "getCommonCoverPictureList", e
                )
                emptyList()
            }
        }
    }

    /**
     * Result order is: recent title and groups, purchased title and groups, then the custom title,
     * one Custom row carrying the operation text, and the custom groups. The recent and purchased
     * titles appear only when their lists are non-empty.
     */
    suspend fun getMineCoverPictureList(
        useScene: String
    ): List<CoverPictureUiState> {
        return withContext(Dispatchers.IO) {
            try {
                val result = mutableListOf<CoverPictureUiState>()
                // The operation lookup runs alongside getMineCoverPicture and is awaited only when
                // the Custom row is built. getOperation catches its own exceptions and returns "".
                val operationAsync = async(SupervisorJob()) {
                    getOperation()
                }
                val mine = coverPictureApi.getMineCoverPicture(useScene)
                if (mine.recentlyList.isNotEmpty()) {
                    result.add(CoverPictureUiState.Title("最近使用"))
                }
                // Recent and purchased groups both flag their first three entries. Their extra
                // arguments differ only in the last one, true for recent and false for purchased.
                mine.recentlyList.forEachIndexed { index, itemList ->
                    result.add(
                        CoverPictureUiState.CoverPictureItemGroup(
                            itemList, "最近使用", index < 3, false, true, true
                        )
                    )
                }
                if (mine.mainList.isNotEmpty()) {
                    result.add(CoverPictureUiState.Title("已购图片"))
                }
                mine.mainList.forEachIndexed { index, itemList ->
                    result.add(
                        CoverPictureUiState.CoverPictureItemGroup(
                            itemList, "已购图片", index < 3, false, true, false
                        )
                    )
                }
                // The custom section title and the Custom entry are always added, even when
                // customList is empty.
                result.add(CoverPictureUiState.Title("自定义图片", "（长按图片可编辑）"))
                val operation = operationAsync.await()
                result.add(CoverPictureUiState.Custom(operation))
                // Custom groups flag only the first two entries, using index < 2, and pass true as
                // the fourth argument.
                mine.customList.forEachIndexed { index, itemList ->
                    result.add(
                        CoverPictureUiState.CoverPictureItemGroup(
                            itemList, "自定义图片", index < 2, true
                        )
                    )
                }
                result
            } catch (e: Exception) {
                LogHelper.logException(
                    "", "suicloud", "CloudCoverPictureRepository", "getMineCoverPictureList", e
                )
                emptyList()
            }
        }
    }

    /**
     * There is no catch here. A null balance response fails at !!, and API errors reach the
     * caller.
     */
    suspend fun getPersonalTotalAmount(): Int {
        return withContext(Dispatchers.IO) {
            accountApi.queryPersonalBananaBalance()!!.getTotalAmount().toInt()
        }
    }

    /**
     * Returns true only when orderStatus equals PayStatus.SUCCESS.type. Any other status returns
     * false, and exceptions propagate.
     */
    suspend fun purchasing(id: String): Boolean {
        return withContext(Dispatchers.IO) {
            val purchasing = coverPictureApi.purchasing(
                YunCoverPictureApi.PurchasingBody("themeCover", id)
            )
            purchasing.orderStatus == PayStatus.SUCCESS.type
        }
    }

    /**
     * The response of use is not inspected. The method returns true whenever the call does not
     * throw.
     */
    suspend fun use(id: String, useScene: String): Boolean {
        return withContext(Dispatchers.IO) {
            coverPictureApi.use(id, useScene)
            true
        }
    }

    suspend fun deleteCustomPicture(id: String) {
        withContext(Dispatchers.IO) {
            coverPictureApi.deleteCustomPicture(id)
        }
    }

    /**
     * Works in two steps. First it uploads the compressed bitmap through the file API, then it
     * registers the returned url and fileNo with the cover API. It returns false when the upload
     * list is empty or when url or fileNo is null or empty. Exceptions propagate.
     */
    suspend fun uploadImage(
        useScene: String,
        bitmap: Bitmap
    ): Boolean {
        return withContext(Dispatchers.IO) {

            val mediaType = "multipart/form-data".toMediaTypeOrNull()
            val compressToBytes = ImageCompressUtil.compressToBytes(bitmap, 155, true)
            // The file name embeds System.currentTimeMillis(), so each upload gets a different
            // name.
            val list = fileApi.uploadFile(
                "19007".toRequestBody(mediaType),
                "12".toRequestBody(mediaType),
                listOf(
                    MultipartBody.Part.createFormData(
                        "file",
                        "custom_cover_picture_${System.currentTimeMillis()}.jpg",
                        compressToBytes.toRequestBody(mediaType)
                    )
                )
            )
            if (list.isEmpty()) {
                return@withContext false
            }
            // Only the first upload response is used. Any others are ignored.
            val uploadDataResp = list[0]
            if (uploadDataResp.url.isNullOrEmpty()) {
                return@withContext false
            }
            val fileNo = uploadDataResp.fileNo
            if (fileNo.isNullOrEmpty()) {
                return@withContext false
            }
            // The url was checked to be non-empty above, which is what the !! relies on.
            coverPictureApi.uploadCustomPicture(
                useScene, CloudApi.Icon("", uploadDataResp.url!!, fileNo, "", "")
            )
            true
        }
    }

    suspend fun useCustomPic(id: String): Boolean {
        return withContext(Dispatchers.IO) {
            // As with use, only a thrown exception stops this from returning true.
            coverPictureApi.useCustom(id)
            true
        }
    }

    /**
     * 获取运营图片
     */
    suspend fun getOperation(): String {
        // Queries a single operation corner code and returns the text of the first entry whose
        // code matches. It returns "" when nothing matches, when the matched text is null, or on
        // any exception.
        return withContext(Dispatchers.IO) {
            try {
                val cornerCode = "picture_shop_my_custom"
                val iterator = QueryOperationSpaceInfoUserCase(
                    emptyList(),
                    listOf(cornerCode),
                    emptyList(),
                    Dispatchers.IO
                ).invoke(Unit).getSuccessData()
                    ?.data?.operationCornerInfo?.operationCornerRespList?.iterator()
                var result: String? = null
                // The iterator is null when getSuccessData or any nested field in the chain is
                // null. The loop is then skipped and "" is returned.
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        val operation = iterator.next()
                        if (operation.operationCornerCode == cornerCode) {
                            result = operation.text
                            break
                        }
                    }
                }
                result ?: ""
            } catch (e: Exception) {
                LogHelper.logException(
                    "", "suicloud", "CloudCoverPictureRepository", "getOperation", e
                )
                ""
            }
        }
    }

    /**
     * 会员体系信息查询
     */
    suspend fun queryPersonalFeatureDetails(
        featureCode: String
    ): PersonalFeatureApi.PersonalFeatureDetails? {
        // Returns the API result as-is, which may be null. Exceptions are not caught here.
        return withContext(Dispatchers.IO) {
            personalFeatureapi.queryPersonalFeatureDetails(featureCode)
        }
    }
}
