/*
 * Loads book templates and creates a cloud book from one of them, reporting results through
 * LiveData that CreateAccBookActivity observes. Both calls run through vmLaunchOnError with a
 * success block and an error block. The progress text set in messageLiveData is reset to an empty
 * string on each path.
 */
package com.beltezo.cloud.ui.create

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.helper.RecordCreateBookHelper
import com.beltezo.http.ApiError
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.SuiteInfo
import unnamed.createBook
import unnamed.getTemplates

class CreateStoreVM : BaseViewModel() {

    val createResult = EventLiveData<Boolean>()
    val templates = MutableLiveData<List<SuiteInfo>>()
    val errorMessage = MutableLiveData<String>()

    fun createCloudBook(templateId: String) {
        messageLiveData.value = "正在创建账本"
        vmLaunchOnError({
            val accountBook = CloudBookApi.PROVIDER.get().createBook(body = CloudBookApi.CreateBookBody(templateId))
            // A null book ends the call with only the progress text reset. createResult gets no
            // value, so the page neither sets a result nor closes.
            if (accountBook == null) {
                messageLiveData.value = ""
                return@vmLaunchOnError
            }
            RecordCreateBookHelper.recordCreateBook(accountBook.bookId)
            createResult.value = true
            // The new bookId is dispatched under the key extra.bookId with the event name
            // addSuite.
            val bundle = Bundle()
            bundle.putString("extra.bookId", accountBook.bookId)
            EventNotifier.dispatch("", "addSuite", bundle)
            messageLiveData.value = ""
        }, {
            messageLiveData.value = ""
            createResult.value = false
            // 2665: the app version is too old to create this book
            if (it is ApiError && it.responseCode == 2665) {
                errorMessage.value = it.responseMessage ?: ""
            } else {
                // Other failures go to the shared error channel, with an empty string when
                // ErrorMessage yields no message.
                errorLiveData.value = ErrorMessage.messageOf(it) ?: ""
            }
        })
    }

    fun loadStoreTemplate() {
        vmLaunchOnError({
            val templateList = CloudBookApi.PROVIDER.get().getTemplates().data
            // Maps each server template to a SuiteInfo. title holds the id, which the adapter
            // passes back to createCloudBook. thumbnail holds the name that the row shows. A null
            // list becomes an empty one.
            templates.value = templateList.orEmpty().map { r ->
                SuiteInfo().apply {
                    title = r.id
                    thumbnail = r.name
                    backgroundKey = r.icon?.url
                    count = 9
                    tag = r
                }
            }
        }, {
            // Failure posts an empty list, which the activity handles the same as having no
            // templates.
            templates.value = emptyList()
        })
    }
}
