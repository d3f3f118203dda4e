/*
 * Takes a JSON list of invoice secrets from an intent extra, sends it to the bill-recognize API's
 * wxImport endpoint for the current account book, and closes itself when the call ends.
 * startActivity puts the list under the extra key that onCreate reads and passes to
 * handlerInvoiceImport. That method parses the list, shows a non-cancelable progress dialog while
 * the request runs, shows a toast with the outcome on the main thread, and finishes. The
 * Disposable and dialog fields are shared with onDestroy, which disposes the pending request and
 * dismisses the dialog.
 */
package com.beltezo.biz.billrecognize.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.google.gson.reflect.TypeToken
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.ui.BaseToolBarActivity
import unnamed.AccountBookService
import io.reactivex.disposables.Disposable
import unnamed.EventBus
import unnamed.JsonUtils3 as JsonParser2
import unnamed.MainThreadScheduler
import unnamed.ProgressDialog2
import unnamed.IoSchedulerProvider
import unnamed.ToastUtil

class BillWXImportActivity : BaseToolBarActivity() {

    /**
     * Holds the running wxImport subscription; handlerInvoiceImport replaces it and onDestroy
     * disposes it.
     */
    private var disposable: Disposable? = null
    private var progressDialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A missing extra becomes an empty string, so handlerInvoiceImport finishes the activity
        // instead of parsing null.
        val cardItemList = intent.getStringExtra("card_item_list") ?: ""
        handlerInvoiceImport(cardItemList)
    }

    fun handlerInvoiceImport(cardItemList: String) {
        val wxImport = BizBillRecognizeApi.WXImportBean()
        if (TextUtils.isEmpty(cardItemList)) {
            finish()
        } else {
            // InvoiceSecretListType carries the generic List element type, which a plain Class
            // object loses to erasure.
            val infoList: List<BizBillRecognizeApi.InvoiceSecret>? =
                JsonParser2.fromJsonType(InvoiceSecretListType().type, cardItemList)
            if (infoList.isNullOrEmpty()) {
                return
            }
            wxImport.infos.addAll(infoList)

            // Cancels any earlier request before starting a new one, so only one import result can
            // reach the callbacks.
            disposable?.let { if (!it.isDisposed) it.dispose() }

            // The dialog is built once and reused on later calls.
            if (progressDialog == null) {
                progressDialog = ProgressDialog2(this)
                progressDialog?.setMessage("识别中")
                progressDialog?.setCancelable(false)
            }

            disposable =
                BizBillRecognizeApi.create().wxImport(
                        AccountBookService.currentBookId(),
                        wxImport
                )
                    .subscribeOn(IoSchedulerProvider.ioScheduler())
                    .doOnSubscribe {
                        // The subscribeOn(main) below controls this callback, so the dialog is
                        // shown on the UI thread while the request is subscribed on the IO
                        // scheduler.
                        progressDialog?.show()
                    }
                    .subscribeOn(MainThreadScheduler.mainScheduler)
                    .observeOn(
                            MainThreadScheduler.mainScheduler
                    )
                    .subscribe({ invoices ->
                        val (code, _, msg) = invoices
                        progressDialog?.dismiss()
                        // A code of 0 means success; otherwise the server message is shown, or a
                        // generic failure text when that message is null or blank.
                        if (code == 0) {
                            ToastUtil.show("导入成功")
                        } else {
                            ToastUtil.show(if (msg.isNullOrBlank()) "导入失败" else msg)
                        }
                        finish()
                        // Finishing and the "bill_add" event happen for any server response,
                        // including a non-zero code; the error path below posts no event.
                        EventBus.post("bill_add")
                    }) { e ->
                        progressDialog?.dismiss()
                        ToastUtil.show("导入失败")
                        finish()
                    }
        }
    }

    override fun onDestroy() {
        disposable?.let { if (!it.isDisposed) it.dispose() }
        progressDialog?.dismiss()
        super.onDestroy()
    }

    class InvoiceSecretListType : TypeToken<List<BizBillRecognizeApi.InvoiceSecret>>()

    companion object {
        /**
         * An empty cardItemList makes the started activity close at once without a request.
         */
        fun startActivity(context: Context, cardItemList: String) {
            val intent = Intent(context, BillWXImportActivity::class.java)
            intent.putExtra("card_item_list", cardItemList)
            context.startActivity(intent)
        }
    }
}
