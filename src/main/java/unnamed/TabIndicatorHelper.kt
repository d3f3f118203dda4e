/*
 * Styles TabLayout tabs that use the custom tab_book_keeping view. createTabView inflates that
 * view with a title and an indicator image, and bindTabListeners attaches a listener that restyles
 * tabs as the selection changes. A selected or reselected tab shows its indicator and shadow and
 * gets an 18sp title in the surface colour. An unselected tab hides both and shrinks its title to
 * 14sp in the muted colour. Views are found by the ids title, indicator and indicatorShadow, so
 * tabs without them skip styling but still reach the callbacks.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R.color
import com.google.android.material.tabs.TabLayout
import com.beltezo.cloud.R
import kotlin.math.abs

object TabIndicatorHelper {

    /**
     * Selection restyles the custom tab view and calls onSelected. Reselection restyles it again
     * and calls onReselected, or onSelected when onReselected is null.
     */
    fun TabLayout.bindTabListeners(
        onSelected: ((TabLayout.Tab?) -> Unit)? = null,
        onUnselected: ((TabLayout.Tab?) -> Unit)? = null,
        onReselected: ((TabLayout.Tab?) -> Unit)? = null
    ) {
        // Each call adds a new listener with its own lastPosition, and listeners added earlier
        // stay attached.
        addOnTabSelectedListener(TabSelectionListener(this, onSelected, onUnselected, onReselected))
    }

    /**
     * 创建自定义 Tab 视图
     */
    fun createTabView(
        context: Context,
        titleText: String,
        titleColor: Int = ContextCompat.getColor(context, color.color_c)
    ): View {

        // The view is inflated with no parent, so the root's layout attributes from XML are not
        // applied here.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.tab_book_keeping, null)
        view.findViewById<AppCompatTextView>(R.id.title).run {
            this.text = titleText
            setTextColor(titleColor)
        }

        // Below API 24 a static indicator is used; on newer versions the animated one is used, and
        // onTabSelected starts it when it is an AnimatedVectorDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            view.findViewById<AppCompatImageView>(R.id.indicator)
                .setImageResource(R.drawable.indicator_tab_book_keeping_static)
        } else {
            view.findViewById<AppCompatImageView>(R.id.indicator)
                .setImageResource(R.drawable.indicator_tab_book_keeping)
        }
        return view
    }

    private class TabSelectionListener(
        private val layout: TabLayout,
        private val onSelected: ((TabLayout.Tab?) -> Unit)?,
        private val onUnselected: ((TabLayout.Tab?) -> Unit)?,
        private val onReselected: ((TabLayout.Tab?) -> Unit)? = null
    ) : TabLayout.OnTabSelectedListener {

        /**
         * Position of the last selected tab, starting at 0, used to detect long jumps.
         */
        private var lastPosition = 0

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val indicatorImage = tab?.customView?.findViewById<AppCompatImageView>(R.id.indicator)
            val indicatorShadowImage = tab?.customView?.findViewById<AppCompatImageView>(
                R.id.indicatorShadow
            )
            indicatorImage?.let {
                it.visibility = View.VISIBLE
                // Only on API 24+ with an animated drawable does the indicator animate and the
                // shadow fade in and appear; otherwise the shadow keeps its current visibility.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    it.drawable is AnimatedVectorDrawable
                ) {
                    (it.drawable as AnimatedVectorDrawable).start()
                    val animation = AnimationUtils.loadAnimation(it.context, android.R.anim.fade_in)
                    animation.isFillEnabled = true
                    // fillAfter keeps the faded-in end state after the animation finishes.
                    animation.fillAfter = true
                    indicatorShadowImage?.setAnimation(animation)
                    indicatorShadowImage?.visibility = View.VISIBLE
                }
            }
            tab?.findTitleView()?.apply {
                // Size is in sp; 18 marks a selected tab, as in onTabReselected, while
                // onTabUnselected uses 14.
                setTextSize(18.0f)
            }
            tab?.findTitleView()?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        this@TabSelectionListener.layout.context,
                        com.beltezo.widget.R.color.color_on_surface
                    )
                )
            }

            // A null tab counts as position 0. For example, going from lastPosition 1 to position
            // 5 differs by 4, so the jump path below is taken; going from 1 to 3 differs by 2, so
            // onSelected runs.
            val position = tab?.position ?: 0
            // A jump of three or more tabs re-selects the target tab instead of notifying
            if (abs(position - lastPosition) >= 3) {
                // This is updated before select(), so if select() re-enters this method for the
                // same tab, the difference is 0.
                lastPosition = position
                layout.getTabAt(position)?.select()
            } else {
                onSelected?.invoke(tab)
            }
            lastPosition = position
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val indicatorImage = tab?.customView?.findViewById<AppCompatImageView>(R.id.indicator)
            // GONE hides the indicator and shadow so they take no space.
            indicatorImage?.visibility = View.GONE
            val indicatorShadowImage = tab?.customView?.findViewById<AppCompatImageView>(
                R.id.indicatorShadow
            )
            indicatorShadowImage?.visibility = View.GONE
            tab?.findTitleView()?.apply {
                setTextSize(14.0f)
            }
            tab?.findTitleView()?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        this@TabSelectionListener.layout.context,
                        com.beltezo.widget.R.color.color_on_surface_AA
                    )
                )
            }
            // onUnselected runs after restyling, so the callback sees the tab in its unselected
            // look.
            onUnselected?.invoke(tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            tab?.findTitleView()?.apply {
                setTextSize(18.0f)
            }
            tab?.findTitleView()?.apply {
                setTextColor(
                    ContextCompat.getColor(
                        this@TabSelectionListener.layout.context,
                        com.beltezo.widget.R.color.color_on_surface
                    )
                )
            }
            // Reselection shows the indicator and shadow again but does not restart the animation.
            val indicatorImage = tab?.customView?.findViewById<AppCompatImageView>(R.id.indicator)
            indicatorImage?.visibility = View.VISIBLE
            val indicatorShadowImage = tab?.customView?.findViewById<AppCompatImageView>(
                R.id.indicatorShadow
            )
            indicatorShadowImage?.visibility = View.VISIBLE
            (onReselected ?: onSelected)?.invoke(tab)
        }
    }

    /**
     * tab上查找title控件
     */
    fun TabLayout.Tab.findTitleView(): AppCompatTextView? {
        // Returns null when the tab has no custom view or that view has no R.id.title child.
        return customView?.findViewById<AppCompatTextView>(R.id.title)
    }
}
