/*
 * Hosts an OrderListFragment created with "recharge" inside fragmentFl. It also logs a view event
 * for whichever book type is active.
 */
package com.beltezo.beautybook.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.order.OrderListFragment
import unnamed.EventTracker

/**
 * 充值订单列表
 *
 */
class ChargeOrderListActivity : BaseToolBarActivity() {

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.charge_order_list_activity)

        setBackTitle2(getString(R.string.title_charge_order_list))
        // Looking up the "recharge" tag first reuses a fragment that survived recreation instead
        // of creating a new one. Replacing under the same tag keeps that lookup working the next
        // time.
        var fragment = supportFragmentManager.findFragmentByTag("recharge")
        if (fragment == null) fragment = OrderListFragment.newInstance("recharge")
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentFl, fragment, "recharge").commit()

        // The beauty check comes first; if neither book type matches, no view event is logged.
        when {
            BizBookHelper.isBeautyBook() -> {
                EventTracker.logView("美业账本_会员管理_充值记录_浏览")
            }

            BizBookHelper.isRetailBook() -> {
                EventTracker.logView("零售_会员管理_充值记录_浏览")
            }

        }
    }


    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ChargeOrderListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
