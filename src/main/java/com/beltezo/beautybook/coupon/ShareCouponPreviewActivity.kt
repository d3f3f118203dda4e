/*
 * Builds an off-screen coupon card from four intent strings and a shop's name and icon, and gives
 * it to the shared preview base class as the bitmap to share. setupPlatforms inflates a detached
 * layout. onCreate fills it from the extras, then posts the shop request. Each icon load stage
 * clears the base class's screenshotBitmap and longImageBitmap and hides the share buttons.
 * createScreenshotBitmap measures the card at a fixed size, draws it and scales it down.
 */
package com.beltezo.beautybook.coupon

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import coil.request.ImageRequest
import com.beltezo.api.BizShopApi
import com.beltezo.bizbook.R
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.http.ApiError
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity
import unnamed.AccountBookService
import unnamed.ImageLoaderProvider as ImageLoader3
import coil.target.Target
import unnamed.ToastUtils
import unnamed.QrCodeUtils
import unnamed.dipToPx

class ShareCouponPreviewActivity : BaseSharePreviewActivity() {

    /**
     * A missing extra becomes an empty string, so the text views and the QR input never receive
     * null.
     */
    private var couponCode = ""
    private var couponName = ""
    private var couponTime = ""
    private var couponPremise = ""

    private lateinit var relativeLayout: RelativeLayout
    private lateinit var couponCodeImg: ImageView
    private lateinit var couponCodeTv: TextView
    private lateinit var couponNameTv: TextView
    private lateinit var couponTimeTv: TextView
    private lateinit var couponPremiseTv: TextView
    private lateinit var shopIconIv: ImageView
    private lateinit var shopNameTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        val activity = this
        // Posting makes the shop request run after onCreate returns.
        longImageButton.post { loadShopInfo(activity) }
    }

    /**
     * Measures before drawing because the card is never attached to a window, so it has no size
     * until measureAndLayout gives it one.
     */
    override fun createScreenshotBitmap(): Bitmap {
        measureAndLayout(relativeLayout)
        return createBitmapFromView(relativeLayout)
    }

    override fun setupPlatforms() {
        super.setupPlatforms()
        // Inflated with no parent, so this view tree is not part of the screen; it exists only to
        // be drawn into a bitmap.
        val contentView = layoutInflater.inflate(R.layout.coupon_share_preview_layout, null)
        relativeLayout = contentView.findViewById<RelativeLayout>(R.id.couponShareLayout)
        couponCodeImg = contentView.findViewById<ImageView>(R.id.couponCodeImg)
        couponCodeTv = contentView.findViewById<TextView>(R.id.couponCodeTv)
        couponNameTv = contentView.findViewById<TextView>(R.id.couponNameTv)
        couponTimeTv = contentView.findViewById<TextView>(R.id.couponTimeTv)
        couponPremiseTv = contentView.findViewById<TextView>(R.id.couponPremiseTv)
        shopIconIv = contentView.findViewById<ImageView>(R.id.shopIconIv)
        shopNameTv = contentView.findViewById<TextView>(R.id.shopNameTv)
    }

    private fun readIntentExtras() {
        couponCode = intent.getStringExtra("COUPON_CODE") ?: ""
        couponName = intent.getStringExtra("COUPON_NAME") ?: ""
        couponTime = intent.getStringExtra("COUPON_TIME") ?: ""
        couponPremise = intent.getStringExtra("COUPON_PREMISE") ?: ""

        // The views are lateinit, so setupPlatforms must have run before this method; otherwise
        // this line throws.
        couponCodeImg.setImageBitmap(QrCodeUtils.createQrBitmap(couponCode, this.dipToPx(200f)))
        couponCodeTv.text = "NO.$couponCode"
        couponNameTv.text = couponName
        couponTimeTv.text = couponTime
        couponPremiseTv.text = couponPremise
    }

    private fun loadShopInfo(activity: ShareCouponPreviewActivity) {
        activity.hideShareButtons()
        // The shop lookup is keyed by the value of getNowMillis, which comes from
        // AccountBookService.getCurrentBookId. The subscription is stored in the base class's
        // disposable.
        activity.disposable = BizShopApi.create().getShopInfo(activity.getNowMillis()).ioToMainFlowable()
            .subscribe({ info: BizShopApi.ShopInfo ->
                if (!info.name.isNullOrEmpty()) {
                    activity.shopNameTv.text = "来自" + info.name + "的分享"
                }
                ImageLoader3.getImageLoader(activity).enqueue(
                    ImageRequest.Builder(activity)
                        .data(info.icon)
                        .placeholder(R.drawable.default_shop_icon)
                        .target(object : Target {
                            // Clears the stored bitmaps on the button's queue, so no capture taken
                            // with the old icon is reused. The placeholder is shown at once.
                            override fun onStart(placeholder: Drawable?) {
                                activity.longImageButton.post {
                                    activity.screenshotBitmap = null
                                    activity.longImageBitmap = null
                                    activity.hideShareButtons()
                                }
                                activity.shopIconIv.setImageDrawable(placeholder)
                            }

                            // Left empty, so on failure the icon keeps the placeholder that was
                            // set in onStart.
                            override fun onError(error: Drawable?) {
                            }

                            override fun onSuccess(result: Drawable) {
                                activity.shopIconIv.setImageDrawable(result)
                                activity.longImageButton.post {
                                    activity.screenshotBitmap = null
                                    activity.longImageBitmap = null
                                    activity.hideShareButtons()
                                }
                            }
                        })
                        .build()
                )
            }, { throwable: Throwable ->
                val apiError = throwable as? ApiError
                // Shows the server's response message when the error is an ApiError that has one;
                // otherwise it shows the fixed fallback text.
                ToastUtils.show(apiError?.responseMessage ?: "获取店铺信息失败")
            })
    }

    private fun getNowMillis(): Long {
        return AccountBookService.getCurrentBookId()
    }

    private fun createBitmapFromView(view: View): Bitmap {
        val w = view.width
        val h = view.height
        val matrix = Matrix()
        // Uses the size set by measureAndLayout. If dipToPx(386f) is 1158 px, the bitmap is 1158
        // px wide before scaling.
        val screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(screenshot)
        view.layout(0, 0, w, h)
        view.draw(c)
        // Scales both sides by 0.92 with filtering, so a 1158 px width becomes about 1065 px.
        matrix.postScale(0.92f, 0.92f)
        return Bitmap.createBitmap(screenshot, 0, 0, screenshot.width, screenshot.height, matrix, true)
    }

    // Lays the detached coupon layout out at a fixed size so it can be drawn off-screen.
    private fun measureAndLayout(view: View) {
        // Both specs are EXACTLY, so the card always gets this size whatever its layout params
        // say.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(this.dipToPx(386f), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(this.dipToPx(576f), View.MeasureSpec.EXACTLY)
        )
        view.layout(
            0,
            0,
            view.getMeasuredWidth(),
            view.getMeasuredHeight()
        )
    }

    private fun hideShareButtons() {
        // Unchecks the long-image button before the simulated click, so the click always starts
        // from the unchecked state. Then both buttons are hidden.
        longImageButton.isChecked = false
        longImageButton.performClick()
        longImageButton.visibility = View.INVISIBLE
        linkButton.visibility = View.INVISIBLE
    }

    companion object {

        /**
         * These keys must match the ones readIntentExtras reads; a mismatch only produces empty
         * text, with no error.
         */
        fun launch(context: Context, name: String, code: String, time: String, premise: String) {
            context.startActivity(Intent(context, ShareCouponPreviewActivity::class.java).also {
                it.putExtra("COUPON_NAME", name)
                it.putExtra("COUPON_CODE", code)
                it.putExtra("COUPON_TIME", time)
                it.putExtra("COUPON_PREMISE", premise)
            })
        }
    }
}
