/*
 * Builds a WeChat request for picking invoices from the user's WeChat card package. If WeChat is
 * not installed, WeiXinImport only shows a toast. Otherwise it fetches a ticket for the current
 * book, then builds and signs a ChooseCardFromWXCardPackage.Req inside map. The signed request is
 * published on wxCardRequest for the observer to send. A failed ticket fetch posts the error
 * message instead.
 */
package com.beltezo.biz.billrecognize.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenlanix.lib.base.R
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import unnamed.AppContextHolder
import unnamed.CipherUtils as CipherUtil
import unnamed.ToastUtil
import unnamed.WeChatUtils
import unnamed.bookId
import java.util.Locale

class BillImportVM: BaseViewModel() {

    val api = BizBillRecognizeApi.create()

    val wxCardRequest = MutableLiveData<ChooseCardFromWXCardPackage.Req>()

    fun WeiXinImport() {
        if (WeChatUtils.api.isWXAppInstalled.not()) {
            ToastUtil.show(AppContextHolder.context.getString(R.string.WeiXinUtils_res_id_0))
            return
        }
        api.getTicket(bookId)
            .map {
                val req = ChooseCardFromWXCardPackage.Req()
                req.appId = WeChatUtils.getAppId()
                // The millisecond timestamp and the 16-character nonce are set on the request and
                // also signed below, so the sent values and the signed values are the same
                // strings.
                req.timeStamp = System.currentTimeMillis().toString()
                req.nonceStr = CipherUtil.randomString(16)
                // "1" lets the user select several invoices at once.
                req.canMultiSelect = "1"
                req.cardType = "INVOICE"
                req.signType = "SHA1"
                // sign over the lower-cased ticket followed by app id, timestamp, nonce and card type
                val signBuilder = StringBuilder(it.ticket?.lowercase(Locale.getDefault()).toString())
                signBuilder.append(req.appId).append(req.timeStamp)
                    .append(req.nonceStr).append(req.cardType)
                // The hash uses SHA1, which matches the signType set above.
                req.cardSign = CipherUtil.sha1Hash(signBuilder.toString())
                req
            }
            .ioToMainFlowable()
            .subscribe({
                wxCardRequest.value = it
            }, {
                errorLiveData.value = "拉取失败"
            }).addTo(this)
    }
}
