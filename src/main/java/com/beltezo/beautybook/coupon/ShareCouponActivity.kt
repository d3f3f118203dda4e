/*
 * Shows one coupon from a coupon batch, with its name, usage condition, a time line, a QR code of
 * its code and the code as text, and starts the share preview from a button. onCreate reads both
 * objects from the intent, then calls populateViews, then setupListeners. populateViews writes the
 * time text into endTimeTv, and onShareClick later reads it back from there. The batch name, the
 * coupon code, that time text and the raw batch condition go to ShareCouponPreviewActivity as
 * plain strings.
 */
package com.beltezo.beautybook.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.BizCouponApi
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.CouponShareActivityBinding
import com.beltezo.widget.toolbar.SuiToolbar
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.StringUtils2
import unnamed.QrCodeUtils
import unnamed.dipToPx

class ShareCouponActivity : BaseToolBarActivity() {

    private lateinit var coupon: BizCouponApi.Coupon

    private lateinit var batch: BizCouponApi.CouponBatch

    private lateinit var binding: CouponShareActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CouponShareActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras are required: a missing or wrong-typed extra makes the non-null assertion
        // throw and the screen never opens. The intent must be built by launch below, because the
        // keys are private.
        batch = intent.getParcelableExtra<BizCouponApi.CouponBatch>(EXTRA_COUPON_BATCH)!!
        coupon = intent.getParcelableExtra<BizCouponApi.Coupon>(EXTRA_COUPON)!!

        setBackTitle2(getString(R.string.title_share_coupon))
        populateViews()
        setupListeners()

        EventTracker6.logView("美业账本_分享卡券")
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarBackgroundColor(ContextCompat.getColor(applicationContext, BaseR.color.v12_color_grey_bg))
    }

    private fun setupListeners() {
        binding.shareBtn.setOnClickListener {
            onShareClick(it)
        }
    }

    private fun onShareClick(v: View) {
        EventTracker6.logClickEvent("美业账本_分享卡券")
        val couponName = batch.name
        val code = coupon.code
        // Reads the text already shown instead of formatting again, so the preview gets the same
        // begin-time or end-time phrase that populateViews chose.
        val endTime = binding.endTimeTv.text.toString()
        val couponPremise = batch.condition
        ShareCouponPreviewActivity.launch(this, couponName, code, endTime, couponPremise)
    }

    private fun populateViews() {
        binding.nameTv.text = batch.name
        // The view gets a changed copy of the condition, with "元" replaced by "可用", but the share
        // click passes the raw batch.condition.
        binding.conditionTv.text = StringUtils2.replace(batch.condition, "元", "可用")

        val nowMillis = System.currentTimeMillis()
        // Before the batch starts, this shows its begin time followed by " 可用". From the begin
        // moment on, it shows the end time followed by " 到期". For example, with beginTime one hour
        // ahead, the begin time is shown. The formatter uses H, so 9:05 prints as "9:05", not
        // "09:05".
        val time = if (nowMillis < batch.beginTime) {
            val formatter: Format = SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA)
            formatter.format(batch.beginTime) + " 可用"
        } else {
            val formatter: Format = SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA)
            formatter.format(batch.endTime) + " 到期"
        }
        binding.endTimeTv.text = time

        // The QR image encodes the same code that is printed below it as "NO.<code>".
        val bitmap = QrCodeUtils.createQrBitmap(coupon.code, this.dipToPx(200f))
        binding.qrCodeIv.setImageBitmap(bitmap)
        binding.codeTv.text = "NO.${coupon.code}"

        binding.shareBtn.setTextColor(
            DrawableUtils.createColorStateList(
                ContextCompat.getColor(
                    this,
                    BaseR.color.color_h
                )
            )
        )
        // Wraps the button's current background, so the pressed effect is added on top of the
        // drawable set in the layout.
        binding.shareBtn.background = DrawableUtils.applyPressedEffect(
            activity,
            binding.shareBtn.background
        )
    }

    companion object {

        private const val EXTRA_COUPON = "extra.coupon"
        private const val EXTRA_COUPON_BATCH = "extra.couponBatch"

        /**
         * Puts the batch and the coupon under the private keys that onCreate reads back.
         */
        fun launch(context: Context, batch: BizCouponApi.CouponBatch, coupon: BizCouponApi.Coupon) {
            context.startActivity(Intent(context, ShareCouponActivity::class.java).also {
                it.putExtra(EXTRA_COUPON_BATCH, batch)
                it.putExtra(EXTRA_COUPON, coupon)
            })
        }
    }
}
