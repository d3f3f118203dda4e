/*
 * Shows a join QR code that lets a new staff member join the current shop, optionally tied to a
 * role passed through start. onCreate inflates the layout, fills the role caption and starts
 * observing the view model's shop info. Each shop info value loads the icon and name and draws a
 * QR bitmap from a join link built from the shop code and, when present, the role id. Closing the
 * screen posts a staff-change event on EventBus so other screens can refresh.
 */
package com.beltezo.bizbook.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import coil.load
import com.beltezo.api.BizShopApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ClerkAddActivityBinding
import com.beltezo.data.bean.StaffRole
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.BaseApplication
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.QrCodeUtils
import unnamed.dipToPx

class AddStaffActivity : BaseToolBarActivity() {
    private val viewModel by ViewModelUtil.activityViewModel(this, AddStaffVM::class)
    private lateinit var binding: ClerkAddActivityBinding

    /**
     * Read lazily from the intent and null when start was called without a role; a null role keeps
     * the layout's default caption and leaves roleId out of the link.
     */
    private val role: StaffRole? by lazy {
        intent.getParcelableExtra<StaffRole>(EXTRA_ROLE)
    }

    companion object {
        private const val EXTRA_ROLE = "extra.role"
        fun start(context: Context, role: StaffRole? = null) {
            val intent = Intent(context, AddStaffActivity::class.java)
            // The extra is only written for a non-null role, which is what makes the lazy read
            // above return null.
            role?.let { intent.putExtra(EXTRA_ROLE, it) }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClerkAddActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.title_staff_add)
        bindRole()
        observeShopInfo()
        // Only the first matching book type logs a view event, and nothing is logged when none
        // match.
        when {
            BizBookHelper.isBeautyBook() -> EventTracker6.logView("美业账本_手艺人_浏览二维码")
            BizBookHelper.isRetailBook() -> EventTracker6.logView("零售_管店_店铺二维码_浏览")
            BizBookHelper.isMemberBook() -> EventTracker6.logView("收钱账本_店铺二维码_浏览")
        }
    }

    override fun onDestroy() {
        // Posted before super.onDestroy on every destroy of this screen, whether or not anyone
        // joined.
        EventBus.post("biz_book_staff_change")
        super.onDestroy()
    }

    private fun bindRole() {
        role?.let {
            // The caption and the role name view change only when a role exists.
            binding.tipsTv.text = "扫描加入店铺，成为"
            binding.roleNameTv.text = it.name
            binding.roleNameTv.visibility = View.VISIBLE
        }
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarBackgroundColor(
            ContextCompat.getColor(
                applicationContext,
                com.zenlanix.lib.base.R.color.v12_color_grey_bg
            )
        )
    }

    private fun observeShopInfo() {
        viewModel.shopInfoLiveData.observe(this) {
            bindShopInfo(it)
        }
    }

    private fun bindShopInfo(info: BizShopApi.ShopInfo?) {
        // A null emission is ignored and the current display stays as it was.
        if (info == null) return
        //店铺图标
        val icon = info.icon
        // The same default shop drawable is used both while loading and when loading fails.
        binding.shopIconIv.load(icon) {
            placeholder(R.drawable.default_shop_icon)
            error(R.drawable.default_shop_icon)
        }
        //店铺名称
        binding.shopNameTv.text = info.name
        //店铺二维码
        val host =
            if (BaseApplication.sInitialized) "t.shopjoin-cn.example" else "t.shopjoin.example"
        val url =
            if (role == null) "https://$host/joinstore?code=${info.code}" else "https://$host/joinstore?code=${info.code}&roleId=${role?.roleId}"
        // The QR bitmap side is 200 dp, converted to pixels by dipToPx.
        QrCodeUtils.createQrBitmap(url, dipToPx(this, 200f)).also { bitmap ->
            binding.qrCodeIv.setImageBitmap(bitmap)
        }
    }
}
