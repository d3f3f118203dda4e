/*
 * Creates a cloud account book from a template id and reports the outcome through callbacks.
 * createCloudBookByTemplateId calls the API on the IO dispatcher and records the new book id. It
 * then passes the caller either the book with an empty message or null with the error text. The
 * private helpers map outcomes and errors onto integer listener states, toasts, an "addSuite"
 * event and logs.
 */
package com.beltezo.cloud.utils

import android.os.Bundle
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.helper.RecordCreateBookHelper
import com.beltezo.exception.CreateBookException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BookSourceRecorder
import unnamed.CloudAccountBook
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.ToastUtils
import unnamed.createBook
import unnamed.reportWithUserInfo

object CreateTemplateBookHelper {
    private val logTag = "TemplateCreateHelper"

    suspend fun createCloudBookByTemplateId(
        templateId: String,
        from: String,
        callback: suspend (result: CloudAccountBook?, message: String) -> Unit
    ) {
        try {
            val bookResult = withContext(Dispatchers.IO) {
                CloudBookApi.PROVIDER.get().createBook(
                    body = CloudBookApi.CreateBookBody(templateId, from)
                )?.apply {
                    // Runs only for a non-null book, so a null result skips recording and reaches
                    // the callback with an empty message.
                    RecordCreateBookHelper.recordCreateBook(bookId)
                }
            }
            callback.invoke(bookResult, "")
        } catch (e: Exception) {
            LogHelper.reportWithUserInfo(
                businessType = "新手引导",
                moduleType = "suicloud",
                tag = logTag,
                message = "createCloudBookByTemplateId-from:$from",
                throwable = e
            )
            // A missing exception message becomes "", which the caller below treats as a failure
            // without a specific message.
            callback.invoke(null, e.message ?: "")
        }
    }

    // Listener states: 0 started, 1 failed without a specific message, -1 failed with a message, 2 created.
    private suspend fun createBookByTemplateIdBody(
        listener: ((Int) -> Unit)?,
        templateId: String,
        from: String,
        dFrom: String
    ) {
        try {
            listener?.invoke(0)
            // For a null book, a non-empty message is toasted and selects -1, while an empty one
            // selects 1 with no toast.
            createCloudBookByTemplateId(templateId, from) { bookResult, message ->
                if (bookResult == null) {
                    if (message.isNotEmpty()) {
                        ToastUtils.show(message)
                        listener?.invoke(-1)
                    } else {
                        listener?.invoke(1)
                    }
                } else {
                    // Other components learn of the new book through this event, keyed by
                    // "extra.bookId".
                    EventBus.dispatch("", "addSuite", Bundle().apply {
                        putString("extra.bookId", bookResult.bookId)
                    })
                    listener?.invoke(2)
                    BookSourceRecorder.reportBookCreated(bookResult.toAccountBookVo(), dFrom)
                }
            }
        } catch (e: Exception) {
            LogHelper.logCaught(processName = "", logType = "suicloud", tag = logTag, throwable = e)
            // A null message shows no toast, but the listener still gets 1.
            e.message?.let {
                ToastUtils.show(it)
            }
            listener?.invoke(1)
        }
    }

    /**
     * The returned lambda reads isCreatedSuccess.element only when invoked, so the flag may be set
     * after the callback is built.
     */
    private fun templateCreatedCallback(
        isCreatedSuccess: Ref.BooleanRef,
        listener: ((Int) -> Unit)?
    ) = { _: TemplateVo ->
        if (isCreatedSuccess.element) {
            listener?.invoke(2)
        } else {
            listener?.invoke(1)
        }
        Unit
    }

    private fun templateErrorCallback(
        listener: ((Int) -> Unit)?
    ) = { throwable: Throwable ->
        when (throwable) {
            is CreateBookException -> {
                // Only CreateBookException gives -1; any other throwable gives 1, and every
                // throwable is logged afterwards.
                listener?.invoke(-1)
            }
            else -> listener?.invoke(1)
        }
        LogHelper.logCaught(processName = "", logType = "suicloud", tag = logTag, throwable = throwable)
        Unit
    }
}
