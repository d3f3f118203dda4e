/*
 * Base view model for cloud transaction imports, giving subclasses a lazily created import API, a
 * loading flag and a flow that holds the parsed confirmation. An input stream can be wrapped as a
 * one-shot OkHttp request body for upload. loadImportConfirmRes polls the server with an import id
 * until parsing yields details, fails, or 30 seconds pass. It then maps the server's confirm info
 * into an ImportParseResult in which every confirmed name starts equal to the original name.
 */
package com.beltezo.cloud.ui.dataimport

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.DataImportApi
import com.beltezo.cloud.ui.dataimport.quick.TransImportQuickDialogVM
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.ToastUtil

abstract class AbstractCloudTransImportVM : BaseViewModel() {

    /**
     * Created on first access and reused for every later poll.
     */
    val api by lazy { DataImportApi.createApi() }

    // 加载状态
    val loadingState = MutableStateFlow(false)

    // 导入数据的确认数据结构
    val parseResult = MutableStateFlow<ImportParseResult?>(null)

    /**
     * Declared as a member extension, so it can be called only where this view model is in scope,
     * such as inside subclasses.
     */
    fun InputStream.toRequestBody(contentType: MediaType?) : RequestBody {
        return InputStreamRequestBody(contentType, this)
    }

    class InputStreamRequestBody(
        private val contentType: MediaType?,
        private val stream: InputStream
    ): RequestBody() {
        override fun contentType() = contentType
        /**
         * The full length of the stream is not known in advance, so -1 is reported.
         */
        override fun contentLength() = -1L

        /**
         * The stream is closed after the first write, so this body can be written only once. Copy
         * errors are thrown to the caller.
         */
        override fun writeTo(sink: BufferedSink) {
            // The use block closes the okio source, and closing the source closes the wrapped
            // stream, which is why a second write cannot succeed.
            stream.source().use { source ->
                sink.writeAll(source)
            }
        }
    }

    /**
     * 加载导入确认结果
     * @param importId 导入id
     */
    suspend fun loadImportConfirmRes(importId: String) {
        // Every timeout check below measures from this instant, so the 30-second limit covers all
        // polling.
        val startTime = System.currentTimeMillis()

        // LiveData values are set through setValue, which must run on the main thread, so the
        // progress message is posted from there.
        withContext(Dispatchers.Main) {
            messageLiveData.value = "解析中..."
        }

        val timeLimit = 30 * 1000L // 30秒超时
        if (System.currentTimeMillis() - startTime >= timeLimit) {
            return
        }
        var res = api.importConfirm(importId)
        // The loop ends when parsing fails or confirmDetail arrives. Otherwise it waits 2 seconds
        // and queries again, and after 30 seconds it returns silently with parseResult unchanged.
        // For example, a parse that is ready after 5 seconds is seen by the request made at about
        // 6 seconds.
        while (res.status != "PARSE_FAILED") {
            if (res.confirmDetail != null) {
                break
            }
            delay(2000)
            if (System.currentTimeMillis() - startTime >= timeLimit) {
                return
            }
            res = api.importConfirm(importId)
        }

        // On failure the server remark is shown, or the fallback text if there is none. Only the
        // quick-dialog subclass sets loadingState to true on this path.
        if (res.status == "PARSE_FAILED") {
            ToastUtil.show(res.remark ?: "上传失败")
            if (this is TransImportQuickDialogVM) {
                this.loadingState.update { true }
            }
            return
        }

        // This cannot be null here, because the failed status has already returned and the loop
        // otherwise exits only through the break on a non-null confirmDetail.
        val confirmDetail = res.confirmDetail!!
        val memberConfirmList =
            toConfirmDetailList(confirmDetail.memberConfirmList)
        val projectConfirmList =
            toConfirmDetailList(confirmDetail.projectConfirmList)
        val merchantConfirmList =
            toConfirmDetailList(confirmDetail.merchantConfirmList)
        val accountConfirmList =
            toConfirmDetailList(confirmDetail.accountConfirmList)

        // Each category entry becomes a parent and child pair of ConfirmDetails, and a null
        // category list becomes an empty list.
        val categoryConfirmList =
            confirmDetail.categoryConfirmList?.map {
                DataImportApi.CategoryConfirmList(
                    bussinessTypeName = it.bussinessTypeName,
                    categoryConfirmDetails = it.categoryDetailLis.map {
                        DataImportApi.CategoryConfirmDetails(
                            parentCategory = DataImportApi.ConfirmDetails(
                                originalName = it.parentCategory.name,
                                confirmedName = it.parentCategory.name,
                                newFlag = it.parentCategory.newFlag,
                            ),
                            childCategory = DataImportApi.ConfirmDetails(
                                originalName = it.childCategory.name,
                                confirmedName = it.childCategory.name,
                                newFlag = it.childCategory.newFlag
                            )
                        )
                    }
                )
            } ?: listOf()

        // Published only after a successful parse, and it replaces any earlier result.
        parseResult.update {
            ImportParseResult(
                importId = importId,
                member = memberConfirmList,
                project = projectConfirmList,
                merchant = merchantConfirmList,
                account = accountConfirmList,
                category = categoryConfirmList
            )
        }
    }


    /**
     * A null input gives an empty list. Each ConfirmInfo becomes one ConfirmDetailList, and each
     * imported item keeps its newFlag while its confirmed name is set to its original name.
     */
    fun toConfirmDetailList(confirmInfoS: List<DataImportApi.ConfirmInfo>?): List<DataImportApi.ConfirmDetailList> {
        return confirmInfoS?.map { confirmDetail ->
            DataImportApi.ConfirmDetailList(
                bussinessTypeName = confirmDetail.bussinessTypeName,
                confirmDetails = confirmDetail.importDetail.map {
                    DataImportApi.ConfirmDetails(
                        originalName = it.name,
                        confirmedName = it.name,
                        newFlag = it.newFlag
                    )
                }
            )
        } ?: listOf()
    }
}
