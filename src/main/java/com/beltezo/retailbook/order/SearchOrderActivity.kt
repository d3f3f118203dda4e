/*
 * Search screen for orders: the toolbar carries a custom search bar and the body hosts an
 * OrderListFragment that runs the query. The fragment is set up in onCreate, while the search
 * bar's text field, clear icon and cancel button are wired in onCustomLayoutInflated. Pressing the
 * keyboard action hands the typed text to the fragment's search.
 */
package com.beltezo.retailbook.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.jakewharton.rxbinding2.widget.RxTextView
import unnamed.ViewClickBinder

class SearchOrderActivity : BaseToolBarActivity() {
    private lateinit var orderListFragment: OrderListFragment

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchOrderActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun getContentLayoutResId(): Int {
        // Supplies the search bar layout whose search field, clear icon and cancel button are
        // looked up in onCustomLayoutInflated.
        return com.beltezo.trans.R.layout.common_data_search_action_bar_v12
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_order_activity)
        // After recreation the fragment manager may already hold the fragment under the
        // "orderList" tag; reusing it keeps its state, otherwise a new one is made with the "both"
        // argument.
        val fragment = supportFragmentManager.findFragmentByTag("orderList") as? OrderListFragment
        orderListFragment = fragment ?: OrderListFragment.newInstance("both")
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, orderListFragment, "orderList").commit()
    }

    @SuppressLint("CheckResult")
    override fun onCustomLayoutInflated(customView: View) {
        super.onCustomLayoutInflated(customView)
        val searchEt = customView.findViewById<EditText>(com.beltezo.trans.R.id.search_et)
        val closeIv = customView.findViewById<ImageView>(com.beltezo.trans.R.id.search_close_iv)
        val cancelTV = customView.findViewById<TextView>(com.beltezo.trans.R.id.tv_common_search_cancel)
        searchEt.hint = "搜索订单"
        RxTextView.textChangeEvents(searchEt)
            .subscribe { event ->
                val s = event.text()
                // The clear icon is shown only while the field has text.
                closeIv.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        // Any editor action, not only search, runs the query with the current text and returns
        // true to consume the event.
        searchEt.setOnEditorActionListener { _, _, _ ->
            orderListFragment.search(searchEt.text.toString())
            true
        }
        ViewClickBinder.bindClick(closeIv) {
            // Clearing the text also hides the clear icon through the text-change subscription
            // above.
            searchEt.setText("")
        }
        ViewClickBinder.bindClick(cancelTV) {
            finish()
        }
    }

}
