/*
 * Web view fragment that loads the account-opening page for the current account book. It creates
 * its web view inside webContainer, and once the activity is created it sets the page title and
 * loads pageUrl. Its event and data hooks are left empty.
 */
package com.beltezo.bizbook.shop

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.beltezo.biz.webview.BaseWebView
import com.beltezo.biz.webview.DefaultWebViewFragment
import com.beltezo.bizbook.R
import unnamed.AccountBookManager
import unnamed.ApiUrlConfig
import unnamed.WidgetManager

class OpenAccountFragment : DefaultWebViewFragment() {
    override fun onReceive2(event: String, eventArgs: Bundle) {
    }

    override fun bindEvents() {

    }

    override fun getLayoutId(): Int = R.layout.open_account_fragment

    override fun initViews(view: View) {

    }

    override fun createWebView(view: View): BaseWebView {
        return BaseWebView.create(context, findView(R.id.webContainer) as ViewGroup?)!!
    }

    override fun getLoadUrl(): String {
        val currentBook = AccountBookManager.getInstance().getCurrentBook()
        val accountUrl = WidgetManager.getInstance().getConfig("bizbook_open_account_url")
        // A non-empty "bizbook_open_account_url" config value takes priority; when it is null or
        // empty, ApiUrlConfig's businessAccountUrl is used instead. The current book's
        // syncAccountBookID is then added as the accountId query parameter.
        val targetUrl  = if (accountUrl.isNullOrEmpty()) ApiUrlConfig.getInstance().businessAccountUrl else accountUrl
        return targetUrl + "?accountId=" + currentBook.syncAccountBookID

    }

    override fun getSupportedKeys(): Array<String> = emptyArray()

    override fun initData() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPageTitle("开户")
        loadUrl(pageUrl)
    }
}
