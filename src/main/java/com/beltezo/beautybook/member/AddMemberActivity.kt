/*
 * Displays the shop's icon, its name and a QR code built from its storeVipUrl, all taken from the
 * view model's shopInfoLiveData. onCreate inflates the binding and sets the content view before
 * observeShopInfo, because the observer writes straight into binding views. start opens the screen
 * from any Context.
 */
package com.beltezo.beautybook.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import coil.load
import com.zenlanix.lib.base.R.color
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.MemberAddActivityBinding
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.EventTracker
import unnamed.QrCodeUtils
import unnamed.dipToPx

/**
 * 美业账本 - 添加会员
 *
 */
class AddMemberActivity : BaseToolBarActivity() {

    /**
     * Assigned in onCreate, so it must not be read before then, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MemberAddActivityBinding

    val viewModel: AddMemberVM by ViewModelUtil.activityViewModel(this, AddMemberVM::class)

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        binding = MemberAddActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitleRes(R.string.title_member_add)
        observeShopInfo()
        EventTracker.logView("美业账本_添加会员")
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        // Applies the grey background only when a toolbar is actually passed in.
        toolbar?.setToolbarBackgroundColor(
            ContextCompat.getColor(
                applicationContext,
                color.v12_color_grey_bg
            )
        )
    }

    fun observeShopInfo() {
        // The observer is tied to this activity's lifecycle and runs once per emitted value, so a
        // cached result and then a fresh one are each rendered.
        viewModel.shopInfoLiveData.observe(this) { info ->
            if (info == null) return@observe
            binding.shopIconIv.load(info.icon)
            binding.shopNameTv.text = info.name
            // The QR bitmap's size is 200 dp, converted to pixels by dipToPx.
            val verticalBitmap = QrCodeUtils.createQrBitmap(info.storeVipUrl, dipToPx(this, 200f))
            binding.qrCodeIv.setImageBitmap(verticalBitmap)
        }
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AddMemberActivity::class.java))
        }
    }
}
