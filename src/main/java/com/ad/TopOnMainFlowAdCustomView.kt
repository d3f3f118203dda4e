/*
 * Hosts a native feed ad inside a layout that is inflated at construction and supplies the ad
 * container, a self-render area, a close button, a title and a main image. Assigning atNatives
 * drives everything. It records an ad-scenario entry, wires the SDK's click and video events and
 * the close button to the onAdClick, onAdShow and onAdClose callbacks, then either fills the
 * self-render views from the ad material or hides them for express ads. The container is rendered,
 * and prepare is called last, after the prepare info has been filled.
 */
package com.ad

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil.request.ImageRequest
import coil.size.Scale
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareInfo
import com.zenlanix.lib.base.R
import coil.Coil

class TopOnMainFlowAdCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 广告加载管理器 */
    var atNatives: ATNative? = null
        set(value) {
            // The setter does all the binding; assigning null only stores null and resets no view
            // or listener.
            field = value
            value?.run {
                // Reported with the placementId in scope and an empty scenario string, before any
                // ad is bound.
                ATNative.entryAdScenario(placementId, "")
                // Nothing below runs when the loader has no ad ready, and that includes the
                // close-button listener.
                nativeAd?.run {
                    setNativeEventListener(object : ATNativeEventListener {
                        // Impressions trigger no callback; onAdShow is raised from onAdVideoStart
                        // instead, so it fires only when the SDK reports a video start.
                        override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
                        }

                        override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
                            onAdClick?.invoke()
                        }

                        override fun onAdVideoStart(view: ATNativeAdView?) {
                            onAdShow?.invoke()

                        }

                        override fun onAdVideoEnd(view: ATNativeAdView?) {
                        }

                        override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                        }
                    })
                    // Set here rather than in init, so the close button reacts only once an ad has
                    // been bound.
                    closeIv.setOnClickListener {
                        // 广告关闭
                        onAdClose?.invoke()
                    }
                    // Shared by bindAdMaterial, which fills it, and prepare, which consumes it.
                    val atNativePrepareInfo = ATNativePrepareInfo()


                    // Self-rendered ads get their text and image bound into selfRenderView, which
                    // is then shown. Express ads render their own content, so the container gets
                    // no custom view and selfRenderView is hidden.
                    if (!isNativeExpress) {
                        bindAdMaterial(adMaterial, atNativePrepareInfo)
                        renderAdContainer(mATNativeAdView, selfRenderView)
                        selfRenderView?.visibility = VISIBLE
                    } else {
                        renderAdContainer(mATNativeAdView, null)
                        selfRenderView?.visibility = GONE
                    }

                    // Called last so that it receives the filled prepare info and the already
                    // rendered container.
                    prepare(mATNativeAdView, atNativePrepareInfo)
                }
            }
        }

    private val packageName = context.packageName

    val mContext: Context = context

    /** 广告容器 */
    var mATNativeAdView: ATNativeAdView? = null

    /** 自渲染的view */
    var selfRenderView: View? = null

    /** 关闭按钮 */
    private lateinit var closeIv: ImageView
    private lateinit var titleTv: TextView
    private lateinit var adIv: ImageView


    /**
     * Each callback is read only when its event fires, so the host may assign them before or after
     * atNatives.
     */
    var onAdShow: (() -> Unit)? = null
    var onAdClick: (() -> Unit)? = null
    var onAdClose: (() -> Unit)? = null

    /**
     * 记录当前展示的广告Id
     */
    var placementId: String? = null

    /**
     * Runs before any assignment to atNatives can happen, so the lateinit views are set by the
     * time the setter uses them.
     */
    init {
        inflate(context, R.layout.item_home_flow_custom_ad_tp, this)
        mATNativeAdView = findViewById(R.id.adContainer)
        selfRenderView = findViewById(R.id.selfRenderView)
        closeIv = findViewById(R.id.closeIv)
        titleTv = findViewById(R.id.titleTv)
        adIv = findViewById(R.id.adIv)
    }

    /**
     * 通过 [bindAdMaterial] 绑定广告数据和视图
     * @param adMaterial 广告数据
     * @param atNativePrepareInfo 广告视图绑定信息
     */
    private fun bindAdMaterial(
        adMaterial: ATNativeMaterial, atNativePrepareInfo: ATNativePrepareInfo
    ) {
        // The title slot shows the material's description text, not its title.
        titleTv.text = adMaterial.descriptionText
        val mainImageUrl = adMaterial.mainImageUrl

        // The image loads asynchronously through Coil. The gray placeholder fills adIv until the
        // main image arrives, and with crossfade off the image replaces it directly.
        val request = ImageRequest.Builder(adIv.context).data(mainImageUrl).target(adIv)
        request.scale(Scale.FILL)
        request.placeholder(ColorDrawable(resources.getColor(R.color.gray_f1)))
        request.crossfade(false)
        Coil.imageLoader(adIv.context).enqueue(request.build())

        // Registers titleTv and adIv in the prepare info that is later handed to prepare.
        atNativePrepareInfo.titleView = titleTv

        // 主图主视图
        atNativePrepareInfo.mainImageView = adIv
        // A width and height of zero leave the ad-choice view with no visible size.
        atNativePrepareInfo.choiceViewLayoutParams = LayoutParams(0, 0)
    }

}
