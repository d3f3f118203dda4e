/*
 * Wraps an ad's config and optional view together with layout settings and three nullable
 * callbacks. The notify methods forward events to whichever callbacks the setters stored. destroy
 * clears all three, so later notifications do nothing.
 */
package unnamed

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.beltezo.biz.adrequester.response.ConfigBean

class AdViewController(
    val config: ConfigBean,
    val adView: View? = null
) {
    var visibility: Int = View.VISIBLE
    var bounds: Rect = Rect()

    /** 广告位的宽 单位: px */
    val width: Int = ViewGroup.LayoutParams.MATCH_PARENT

    /** 广告位的高 单位: px */
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** 广告位置 */
    var gravity: Int = Gravity.CENTER_HORIZONTAL

    private var onShown: (() -> Unit)? = null
    private var onFailed: ((String) -> Unit)? = null
    private var onClicked: (() -> Unit)? = null

    /**
     * Two controllers are equal when their configs are equal, whatever their view, layout or
     * callbacks. hashCode uses only the config to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is AdViewController) {
            other.config == this.config
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return config.hashCode()
    }

    /**
     * 广告展示成功时
     */
    fun notifyShown() {
        onShown?.invoke()
    }

    /**
     * 广告点击时
     */
    fun notifyClicked() {
        onClicked?.invoke()
    }

    /**
     * 广告加载失败时
     */
    fun notifyFailed(reason: String) {
        onFailed?.invoke(reason)
        // A failure also fires the shown callback, after the failed callback has received the
        // reason.
        notifyShown()
    }

    fun setOnShown(onShown: (() -> Unit)?) {
        this.onShown = onShown
    }

    fun setOnClicked(onClicked: (() -> Unit)?) {
        this.onClicked = onClicked
    }

    fun setOnFailed(onFailed: ((String) -> Unit)?) {
        this.onFailed = onFailed
    }

    /** Releases the ad when it is replaced or its screen closes: its callbacks no longer fire. */
    fun destroy() {
        onShown = null
        onClicked = null
        onFailed = null
    }
}
