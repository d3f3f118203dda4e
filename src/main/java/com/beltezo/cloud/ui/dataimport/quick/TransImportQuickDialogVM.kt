/*
 * Lists the account books the user may import into, adds each book's member count from a second
 * endpoint, and uploads an import file for a chosen book. Both flows show progress text through
 * messageLiveData, clear it when done, and set loadingState to true on errors they report to the
 * user. The book list is published through importBooks, and an upload that returns a non-empty
 * import id continues with loadImportConfirmRes.
 */
package com.beltezo.cloud.ui.dataimport.quick

import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.ui.dataimport.AbstractCloudTransImportVM
import com.beltezo.http.ApiError
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import unnamed.CloudAccountBook
import unnamed.ImportBookItem
import unnamed.LogHelper
import unnamed.ToastUtils

class TransImportQuickDialogVM : AbstractCloudTransImportVM() {
    /**
     * Built on first access, which happens only when the book list is loaded.
     */
    private val cloudApi by lazy { CloudBookApi.create() }

    /**
     * Stays null until a load succeeds; after that it holds a list, which may be empty.
     */
    val importBooks = MutableStateFlow<List<ImportBookItem>?>(null)

    fun loadBookListWithImportPermission() {
        vmScopeLaunch(
            onError = {
                ToastUtils.show("加载账本失败")
                loadingState.update { true }
            },
            onFinally = {
                messageLiveData.value = ""
            }
        ) {
            messageLiveData.value = "加载中..."
            //从云端获取账本列表（拥有导入权限的 账本）
            val bookList = api.getBookListWithImportPermission().cloudBookList
            //查询账本扩展信息，取得各账本的成员数
            val bookIdMap = if (bookList.isEmpty()) emptyMap() else {
                cloudApi.pullAccountBookExtInfo(
                    CloudBookApi.BookIdsBody(bookList.map { it.bookId })
                ).data.orEmpty().associate { it.bookId to it.memberCount }
            }
            importBooks.update {
                // A book with no member count in the extension info falls back to 1.
                bookList.map { cloudBook: CloudAccountBook ->
                    ImportBookItem(
                        id = cloudBook.bookId,
                        icon = cloudBook.displayIcon?.url,
                        name = cloudBook.bookName,
                        role = if (cloudBook.isOwner) "我创建" else "我参与",
                        roleNum = bookIdMap[cloudBook.bookId] ?: 1
                    )
                }
            }
        }
    }

    suspend fun uploadFile(stream: InputStream, fileName: String, bookId: String, userId: String) {
        try {
            // Switches to Main because messageLiveData's value setter must run on the main thread,
            // and callers may be on any dispatcher.
            withContext(Dispatchers.Main) { messageLiveData.value = "上传中..." }
            val requestBody = (stream).toRequestBody("application/octet-stream"
                .toMediaTypeOrNull())
            val uploadFile = MultipartBody.Part.createFormData("file", fileName, requestBody)
            val importId = api.uploadFileWithBookId(uploadFile, bookId, userId)
            val finalImportId= importId.importId
            if(finalImportId.isNotEmpty()){
                loadImportConfirmRes(finalImportId)
            }
        } catch (e: Throwable) {
            // Only ApiError shows a toast and sets loadingState; every throwable is logged.
            if(e is ApiError){
                e.message?.let {
                    ToastUtils.show(if(it.contains("Read timed out")) "请求服务器超时" else it)
                }
                loadingState.update { true }
            }
            LogHelper.logException("数据导入", "base", javaClass.simpleName, "uploadFile", e)
        } finally {
            withContext(Dispatchers.Main) { messageLiveData.value = "" }
        }
    }
}
