/*
 * Exposes adding and editing of a Lender through YunMetaDataApi. Each call runs inside the base
 * view model's vmLaunchWithFinally with three blocks: the work, an error handler and a final
 * block. On success, each operation posts an event on the event bus with the lender id under
 * "extra_key_selectionId". Failures are turned into text on errorLiveData, with a fixed fallback
 * when ErrorMessage returns null. The final block clears messageLiveData.
 */
package com.beltezo.cloud.ui.lender

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Lender
import unnamed.EventBus as EBus
import unnamed.ErrorMessage

class AddOrEditLenderVM: BaseViewModel() {

    private val api = YunMetaDataApi.getApi()

    val addResult: MutableLiveData<Pair<Boolean, Lender>> = MutableLiveData()

    val loading = MutableLiveData(false)
    val primaryAccount = MutableLiveData<Account>()
    val secondaryAccount = MutableLiveData<Account>()

    fun addLender(lender: Lender) {
        vmLaunchWithFinally({
            messageLiveData.value = "正在添加.."
            val tag = api.addLender(lender)
            // A null result from addLender posts no event and leaves addResult unchanged.
            if (tag != null) {
                val bundle = Bundle()
                bundle.putString("extra_key_selectionId", tag.id)
                EBus.post("lender_add", bundle)
                addResult.value = Pair(first = true, second = tag)
            }
        }, {
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "添加失败"
        }, {
            messageLiveData.value = ""
        })
    }

    fun editLender(lender: Lender) {
        vmLaunchWithFinally({
            api.editLender(lender)
            val bundle = Bundle()
            // The id comes from the passed lender, since the return value of editLender is not
            // read.
            bundle.putString("extra_key_selectionId", lender.id)
            EBus.post("lender_update", bundle)

            // Set only after the edit and the event have gone through; the error block sets it
            // back to false.
            loading.value = true
        }, {
            errorLiveData.value = ErrorMessage.getMessage(it) ?: "编辑失败"
            loading.value = false
        }, {
            messageLiveData.value = ""
        })
    }
}
