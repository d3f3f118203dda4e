/*
 * Shows one member together with their order history in a single list, using data from
 * MemberDetailsViewModel. onCreate hands the parcelable member to the view model, which publishes
 * it and loads the first page of orders. The activity observes both LiveData values and feeds them
 * to the adapter. Scrolling to the end asks for the next page, and retry reloads from the first
 * page. In beauty-book mode, clicking the member opens the edit screen with request code 1.
 */
package com.beltezo.beautybook.member

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.MemberDetailsActivityBinding
import com.beltezo.bizbook.trans.BizOrderAdapter
import com.beltezo.data.bean.Order
import com.beltezo.data.bean.ShopMember
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.ixterio.ui.R
import unnamed.EventTracker6

class MemberDetailsActivity : BaseToolBarActivity() {

    companion object {

        fun start(context: Context, shopMember: ShopMember) {
            val intent = Intent(context, MemberDetailsActivity::class.java)
            intent.putExtra("extra.shopMember", shopMember)
            context.startActivity(intent)
        }

    }

    lateinit var binding: MemberDetailsActivityBinding

    private val viewModel by ViewModelUtil.viewModelLazy(this, MemberDetailsViewModel::class)

    private val adapter = BizOrderAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MemberDetailsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2("会员详情")

        // If the extra is missing, null is passed. setMember turns that into a member with id -1,
        // and onMemberChanged then closes the screen.
        viewModel.setMember(intent.getParcelableExtra("extra.shopMember"))

        initViews()

        EventTracker6.logView("美业账本_会员详情")

    }

    private fun initViews() {

        adapter.setShowYear(true)
        binding.memberDetailRv.layoutManager = LinearLayoutManager(activity)
        binding.memberDetailRv.adapter = adapter
        binding.memberDetailRv.addItemDecoration(adapter.itemDecoration)
        // Retry resets paging to the first page rather than continuing from the last cursor.
        adapter.setOnRetryListener {
            viewModel.refreshOrders()
        }

        val emptyTitle = getString(R.string.empty_data_title)
        val emptyDesc = ""
        adapter.setEmptyData(EmptyOrErrorLayoutV12.EmptyTips(emptyTitle, emptyDesc))

        // loadMemberOrders returns early while a query is pending or after the last page, so
        // repeated end-of-list triggers send no extra requests.
        binding.memberDetailRv.addOnReachEndListener {
            viewModel.loadMemberOrders()
        }

        viewModel.memberLiveData.observe(this) {
            onMemberChanged(it)
        }

        viewModel.ordersLiveData.observe(this) {
            onOrdersChanged(it)
        }

    }

    private fun onMemberChanged(member: ShopMember?) {
        member ?: return

        // An id of -1 is the placeholder the view model sets when no member was passed.
        if (member.id < 0) {
            finish()
            return
        }

        adapter.setShopMember(member)

        // The edit listener is only attached in beauty-book mode. Otherwise clicking the member
        // does nothing here.
        if (BizBookHelper.isBeautyBook()) {
            adapter.setOnMemberClickListener { memberId ->
                EventTracker6.logClickEvent("美业账本_会员详情_编辑")
                MemberDetailEditActivity.start(this, 1, memberId)
            }
        }

    }

    private fun onOrdersChanged(list: List<Order>?) {
        list ?: return
        // An empty list gets a white background behind the empty tips. A non-empty list gets a
        // transparent one.
        binding.memberDetailRv.setBackgroundColor(if (list.isEmpty()) Color.WHITE else Color.TRANSPARENT)
        adapter.setOrders(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches MemberDetailEditActivity.start above. RESULT_OK comes back from
        // there only after a delete, so this screen closes too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
