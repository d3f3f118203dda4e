/*
 * Fetches a page notice for one code from the operation API and, when the reply holds a matching
 * entry, shows its text and link in an OperationSpaceView. Action clicks on that view open the
 * link through CustomerServiceHelper.
 */
package com.beltezo.cloud.helper

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.beltezo.widget.OperationSpaceView
import unnamed.LinkInfo
import unnamed.OperationApi
import unnamed.OperationApi.OperationQuery
import unnamed.OperationApi.PageNoticeBody
import unnamed.OperationApi.PageNoticeReq
import unnamed.OperationApi.EmptyRequest
import unnamed.CustomerServiceHelper

object TopTipsHelper {

    /**
     * Each action click passes the URL unchanged, with null as the first argument, to
     * CustomerServiceHelper.openUrl.
     */
    class TopTipsClickListener: OperationSpaceView.ActionClickListener {
        override fun onActionClick(url: String?) {
            CustomerServiceHelper.openUrl(null, url)
        }

    }

    /**
     * Created on first access, then shared by every later call.
     */
    val operationApi: OperationApi by lazy {
        OperationApi.create()
    }

    fun bindOperationNotice(
        premiumCode: String,
        lifecycleScope: LifecycleCoroutineScope,
        operationSpaceView: OperationSpaceView
    ) {
        // Currently does nothing; the notice is not loaded here.
    }

    private suspend fun getOperationNotice(
        premiumCode: String,
        operationSpaceView: OperationSpaceView,
    ) {
        // The request asks for only premiumCode, but the reply is still filtered by code below.
        val query = OperationQuery(
            EmptyRequest(),
            body = PageNoticeBody(
                pageNoticeReqVo = PageNoticeReq(
                    pageNoticeCodeList = listOf(premiumCode)
                )
            )
        )
        val result = operationApi.queryOperationSpaceInfo(query)
        // succeed is a nullable Boolean, so both null and false count as failure and leave the
        // view as it was.
        if (result.succeed == true) {
            // If data, the notice info or the list is null, or no entry carries premiumCode, the
            // view is neither shown nor changed.
            result.data?.pageNoticeInfo?.pageNoticeRespList?.firstOrNull { it.pageNoticeCode == premiumCode }?.let {
                operationSpaceView.visibility = View.VISIBLE
                operationSpaceView.setSpaceInfo(LinkInfo(it.text, it.url))
                operationSpaceView.setOnClickListener(TopTipsClickListener())
            }
        }
    }
}
