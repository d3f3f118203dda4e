/*
 * Builds a shareable long image from a baby photo album, offscreen: a header with the baby's name,
 * age and caption, then each cached photo scaled to the screen's short side, then a QR code for a
 * share link. All views are inflated, measured, laid out and drawn to bitmaps. onCreate reads the
 * photo paths, caption, title and a source flag from the intent. setupPlatforms hides the button
 * row and asks the base class for the long preview. createScreenshotBitmap wraps the layout
 * bitmap. shareImage refreshes the link texts before handing off to the base share, and logs a
 * click event when the page was opened from the growth moment widget.
 */
package com.beltezo.babybook.biz.photoshare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.babybook.R
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity
import com.beltezo.vendor.socialshare.ShareType
import com.beltezo.vendor.socialshare.SocialShareHelper
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountBookShareManager
import unnamed.AccountManager
import unnamed.BabyInfo
import unnamed.BitmapCache2
import unnamed.EventTracker6
import unnamed.QrCodeUtils
import unnamed.dimensionToPx
import unnamed.getScreenShortSide

/**
 * 相册分享页面
 */
class PhotoSharePreviewActivity : BaseSharePreviewActivity() {

    /**
     * Filled in onCreate, so layout building must happen after it. An absent extra gives an empty
     * list, and the image then holds no photos.
     */
    private lateinit var pictureUrls: ArrayList<String>
    /**
     * True only when the intent's fromGrowMomentWidget extra is set; it gates the click event in
     * shareImage.
     */
    private var fromGrowMoment: Boolean = false
    /**
     * When empty, refreshTexts falls back to the default content string.
     */
    private var shareText = ""
    private var shareTitle = ""

    /**
     * The link title and content are refreshed before the base class shares, so the share uses the
     * intent's title and text or the defaults. The event carries the current book's name, its sync
     * id and the share type name. It is skipped when no book is current, and any exception thrown
     * while building or sending it is caught, so it does not escape after the share has started.
     */
    public override fun shareImage(shareImage: Bitmap?, shareType: ShareType?) {
        refreshTexts()
        super.shareImage(shareImage, shareType)
        if (fromGrowMoment) {
            try {
                val accountBookVo = AccountBookManager.getInstance().currentBook
                if (accountBookVo != null) {
                    val jsonObject = JSONObject()
                    jsonObject.put("name", accountBookVo.accountBookName)
                    jsonObject.put("bookid", accountBookVo.syncAccountBookID)
                    jsonObject.put("type", shareType?.name)
                    EventTracker6.logClickWithExtra(
                            "首页_生活动态_相册_分享",
                            jsonObject.toString()
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun createScreenshotBitmap(): Bitmap {
        val layoutBitmap = buildLayoutBitmap()
        // The result is as wide as the screen's short side and as tall as the layout bitmap, which
        // was itself measured to that same width.
        val screenshotBitmap = Bitmap.createBitmap(getScreenShortSide(this), layoutBitmap.height, Bitmap.Config.ARGB_8888)
        screenshotBitmap.density = resources.displayMetrics.densityDpi
        val canvas = Canvas(screenshotBitmap)
        val paint = Paint()
        // Draws the layout at the top-left only when it has a height.
        if (layoutBitmap.height > 0) {
            canvas.drawBitmap(layoutBitmap, 0f, 0f, paint)
        }
        return screenshotBitmap
    }

    /**
     * 构建布局Bitmap
     */
    private fun buildLayoutBitmap(): Bitmap {
        val photoShareLayout = layoutInflater.inflate(R.layout.photo_share_preview_layout, null) as ViewGroup
        val photoContainer = photoShareLayout.findViewById<LinearLayout>(R.id.photo_container_ll)
        val screenShortSide = getScreenShortSide(this)

        //设置宝宝名字年龄信息
        val infoKey = AccountBookPreferences.getDefault().babyInfoKey
        // A blank name becomes the default label. A negative birthday drops the age; otherwise the
        // text reads as the name followed by " / " and the formatted age.
        val babyInfo = BabyInfo(infoKey)
        var name: String? = babyInfo.name
        if (name.isNullOrBlank()) {
            name = "我的宝贝"
        } else {
            name = babyInfo.name
        }
        var age: String
        val birth = babyInfo.birthday
        if (birth < 0) {
            age = ""
        } else {
            age = " / " + BabyBookHelper.formatBabyAge(birth)
        }
        photoShareLayout.findViewById<TextView>(R.id.nameTv).setText(name + age)

        //设置分享文字
        val shareText = intent.getStringExtra("share_text")
        val nameText: String
        if (shareText.isNullOrBlank()) {
            nameText = "对宝宝的爱，都记录在册"
        } else {
            nameText = shareText
        }
        photoShareLayout.findViewById<TextView>(R.id.shareTv).setText(nameText)


        //设置照片
        addImagesToLayout(photoContainer)

        //设置底部的分享二维码
        addShareQrToLayout(photoContainer)

        // An exact width with an unspecified height lets the children decide the total height. The
        // container is laid out before the whole layout is measured, so its size is already final.
        photoContainer.measure(
                View.MeasureSpec.makeMeasureSpec(screenShortSide, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        photoContainer.layout(0, 0, photoContainer.measuredWidth, photoContainer.measuredHeight)

        photoShareLayout.apply {
            measure(
                    View.MeasureSpec.makeMeasureSpec(screenShortSide, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
        }
        photoShareLayout.layout(0, 0, photoShareLayout.measuredWidth, photoShareLayout.measuredHeight)
        // The bitmap matches the measured layout exactly, so its height grows with the number and
        // proportions of the photos.
        val layoutBitmap = Bitmap.createBitmap(
                photoShareLayout.measuredWidth,
                photoShareLayout.measuredHeight,
                Bitmap.Config.ARGB_8888
        )
        photoShareLayout.draw(Canvas(layoutBitmap))
        return layoutBitmap
    }

    /**
     * 构建二维码小长图
     */
    private fun buildQrBitmap(link: String?): Bitmap? {
        val shareQrShotSmallLayout =
                layoutInflater.inflate(BaseR.layout.share_qr_screenshot_small_layout, null)
        val qrCodeIv = shareQrShotSmallLayout.findViewById<ImageView>(BaseR.id.qrCodeIv)
        // With an empty link, no QR code is set and the small layout is drawn with an empty image
        // view.
        if (!TextUtils.isEmpty(link)) {
            val bitmap = QrCodeUtils.createQrCode(link)
            if (bitmap != null) {
                qrCodeIv.setImageBitmap(bitmap)
            }
        }
        shareQrShotSmallLayout.apply {
            measure(
                    View.MeasureSpec.makeMeasureSpec(getScreenShortSide(this@PhotoSharePreviewActivity), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            layout(0, 0, measuredWidth, measuredHeight)
        }
        // Returns null when measuring yields no width, so the caller gets no bitmap.
        if (shareQrShotSmallLayout.measuredWidth <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(
                shareQrShotSmallLayout.measuredWidth,
                shareQrShotSmallLayout.measuredHeight,
                Bitmap.Config.ARGB_8888
        )
        shareQrShotSmallLayout.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 刷新分享链接
     */
    private fun refreshTexts() {
        // An empty title or text shows the default strings from the base resources instead.
        if (TextUtils.isEmpty(shareTitle)) {
            linkTitle.setText(BaseR.string.base_share_preview_default_title)
        } else {
            linkTitle.text = shareTitle
        }
        if (TextUtils.isEmpty(shareText)) {
            linkContent.setText(BaseR.string.base_share_preview_default_content)
        } else {
            linkContent.text = shareText
        }
    }

    /**
     * 照片添加到布局
     */
    private fun addImagesToLayout(photoContainer: LinearLayout) {
        // Each entry is resolved to its disk cache file. Photos that fail to decode or have zero
        // height are skipped, so the image may hold fewer photos than there are paths.
        for (picture in pictureUrls) {
            val pictureBitmap =
                    BitmapFactory.decodeFile(BitmapCache2.diskFile(picture).getAbsolutePath())
            if (pictureBitmap != null && pictureBitmap.height > 0) {
                val imageView = ImageView(mContext)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val topMargin = dimensionToPx(this, 6f)
                params.topMargin = topMargin
                imageView.layoutParams = params
                imageView.setImageBitmap(pictureBitmap)

                // Measuring with an exact width makes the container's measured width equal the
                // screen's short side, and that becomes the photo's width.
                photoContainer.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                getScreenShortSide(this),
                                View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                params.width = photoContainer.measuredWidth
                // The height keeps the photo's aspect ratio: an 800 by 600 photo in a 1080 px wide
                // container gets 600 / 800 × 1080 = 810 px.
                params.height =
                        (pictureBitmap.height.toFloat() / pictureBitmap.width.toFloat() * photoContainer.measuredWidth).toInt()
                imageView.layoutParams = params
                photoContainer.addView(imageView)
            }
        }
    }

    /**
     * 二维码添加到布局
     */
    private fun addShareQrToLayout(photoContainer: LinearLayout) {
        val template =
                AccountBookShareManager.getCurrent().shareTemplate(AccountManager.getAlternateLoginKey() + " 分享的账本模板")
        // Stays empty when there is no template or no share URL, and buildQrBitmap then draws no
        // code.
        var deeplink: String = ""
        if (template != null && template.shareUrl != null) {
            deeplink = SocialShareHelper.shortenUrl(URLConfig.appApiUrl, template.shareUrl)
        }
        val imageView = ImageView(mContext)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val topMargin = dimensionToPx(this, 6f)
        params.topMargin = topMargin
        imageView.layoutParams = params
        // A null bitmap from buildQrBitmap leaves this view without an image.
        imageView.setImageBitmap(buildQrBitmap(deeplink))
        photoContainer.addView(imageView)
    }

    public override fun setupPlatforms() {
        super.setupPlatforms()
        // The platform buttons are hidden, and the page shows the long image preview instead.
        buttonContainer.visibility = View.GONE
        generateLongImagePreview()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        // Missing extras fall back to an empty list, false or empty strings.
        pictureUrls = intent.getStringArrayListExtra("picture_url") ?: ArrayList()
        fromGrowMoment = intent.getBooleanExtra("fromGrowMomentWidget", false)
        shareText = intent.getStringExtra("share_text") ?: ""
        shareTitle = intent.getStringExtra("share_title") ?: ""
    }

    companion object
}
