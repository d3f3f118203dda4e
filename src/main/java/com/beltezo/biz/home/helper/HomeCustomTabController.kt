/*
 * Drives one optional home tab from a remote config: the configured label and icons are used only
 * when the config is enabled and has a non-blank URL and label, otherwise the tab is hidden and
 * falls back to the default title and icon. bindConfig must run first; it clears cached state and
 * draws the unselected look, and updateSelected then repaints on selection changes. Two caches
 * skip repeated work: lastSelected for the selection and lastState for the pair of selection and
 * icon URL last drawn.
 */
package com.beltezo.biz.home.helper

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.beltezo.biz.analytis.ZenlanixLogEvents

class HomeCustomTabController(
    private val container: LinearLayout,
    private val iconView: ImageView,
    private val titleView: TextView,
    @DrawableRes private val defaultIconRes: Int,
    private val defaultTitle: String
) {

    private var config: TabItemConfig? = null
    /**
     * Null means nothing has been drawn yet, which forces the next applyIcon call to render.
     */
    private var lastState: Pair<Boolean, String?>? = null
    private var lastSelected: Boolean? = null

    /**
     * 绑定配置
     * - 有效则展示并绑定名称、图标
     * - 无效则隐藏
     */
    fun bindConfig(conf: TabItemConfig?) {
        config = conf
        container.visibility = if (hasValidConfig()) View.VISIBLE else View.GONE
        titleView.text = resolveTitle()
        // 重置状态，强制下一次更新图标
        lastState = null
        lastSelected = null
        // Because both caches were just cleared, this call always renders, even if the tab was
        // already unselected.
        updateSelected(false)
        if (hasValidConfig()){
            logTabShow()
        }
    }

    /**
     * 根据选择态更新图标
     */
    private fun applyIcon(selected: Boolean) {
        val url = if (hasValidConfig()) {
            // For example, selected with a blank iconSelected gives a blank URL, so the default
            // icon is set below.
            if (selected) config?.iconSelected else config?.iconNormal
        } else null
        val current = Pair(selected, url)
        // 相同状态不重复刷新
        if (lastState == current) return
        lastState = current

        if (!url.isNullOrBlank()) {
            // 有效 URL 则用 Coil 加载，失败会回退到默认图标
            val imageLoader: ImageLoader = Coil.imageLoader(iconView.context)
            val request = ImageRequest.Builder(iconView.context)
                .data(url)
                .target(iconView)
                .apply {
                    placeholder(defaultIconRes)
                    error(defaultIconRes)
                    crossfade(false)
                }
                .build()
            imageLoader.enqueue(request)
        } else {
            iconView.setImageResource(defaultIconRes)
        }
    }

    /**
     * 更新选中态
     */
    fun updateSelected(selected: Boolean) {
        val effectiveSelected = hasValidConfig() && selected
        // Skips only once an icon has been drawn; an invalid config forces the unselected state,
        // so selecting a hidden tab changes nothing.
        if (lastSelected == effectiveSelected && lastState != null) return
        lastSelected = effectiveSelected
        container.isSelected = effectiveSelected
        titleView.typeface = if (effectiveSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        applyIcon(effectiveSelected)
    }

    /**
     * 配置是否有效
     * - Enable=true
     * - Url 非空
     * - Tab名字 非空
     */
    private fun hasValidConfig(): Boolean =
        config?.enable == true &&
                !config?.url.isNullOrBlank() &&
                !config?.label.isNullOrBlank()

    /**
     * 可点击的 URL
     */
    fun getUrl(): String? = if (hasValidConfig()) config?.url else null

    /**
     * 解析最终展示的标题
     * - 配置有效且名称非空则用配置的名称
     * - 否则走默认
     */
    private fun resolveTitle(): String {
        val label = config?.label
        return if (hasValidConfig() && !label.isNullOrBlank()) label else defaultTitle
    }

    /**
     * 记录 tab 曝光事件
     */
    fun logTabShow(){
        // Builds the event name from the text shown, so a label of "Shop" logs "Shoptab".
        ZenlanixLogEvents.logView(titleView.text.toString()+"tab")
    }

    /**
     * 记录点击 tab 事件
     */
    fun logTabClick(){
        ZenlanixLogEvents.logClick(titleView.text.toString()+"tab")
    }
}
