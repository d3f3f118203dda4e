/*
 * Builds a bottom-sheet dialog that shows one tab per third-party login type and reports taps on
 * those tabs. The constructor inflates the layout, opens the sheet fully expanded, and registers a
 * single tab listener that reads each tab's string tag. initData then turns a separated config
 * string into a list of type tags, filters it by package and channel gates and by device checks,
 * and adds a tab for each supported tag. Callers should set onTabSelectionListener before calling
 * initData, because adding tabs can already trigger a selection.
 */
package com.beltezo.account.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zenlanix.lib.base.R as BaseR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.beltezo.account.R
import com.beltezo.account.biz.login.fragment.LoginFragment
import unnamed.ChannelManager
import unnamed.CommonUtil
import unnamed.PackageGate

/**
 * The theme defaults to the shared transparent bottom-sheet style, so callers normally pass only a
 * context.
 */
class LoginWaysBottomSheetFragment(context: Context, theme: Int = BaseR.style.TransparentBottomSheetDialog) : BottomSheetDialog(context, theme) {

    /**
     * Tab events are dropped while this is null; set it before initData so the automatic selection
     * of the first tab is not missed.
     */
    var onTabSelectionListener: TabSelectionListener? = null
    private val cancelTv: TextView
    private val tabLayout: TabLayout

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.login_ways_bottom_sheet_fragment, null)
        cancelTv = view.findViewById(R.id.login_ways_cancel_tv)
        tabLayout = view.findViewById(R.id.login_ways_bottom_sheet_tag_layout)
        this.setContentView(view)
        // This has to run after setContentView, because only then is the view placed inside the
        // sheet container that BottomSheetBehavior.from needs.
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // With skipCollapsed and isHideable set, dragging down hides the sheet instead of stopping
        // at a peek height.
        behavior.skipCollapsed = true
        behavior.isHideable = true
        behavior.state=BottomSheetBehavior.STATE_EXPANDED
        cancelTv.setOnClickListener(this::onCancelClick)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tag is the login type string that createTabView stores on the tab's custom
                // view; tabs without one are ignored.
                val tag = tab?.customView?.tag as? String
                if (tab != null && tag != null) onTabSelectionListener?.onLoginWaySelected(tab, tag)
            }
            // Reselection reports the same way as selection, so tapping the current tab still
            // triggers a login.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val tag = tab?.customView?.tag as? String
                if (tab != null && tag != null) onTabSelectionListener?.onLoginWaySelected(tab, tag)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Rebuilds all tabs on every call, so calling it again replaces the earlier set rather than
     * adding to it.
     */
    fun initData(config: String, onCheck: (List<String>) -> Unit) {
        tabLayout.removeAllTabs()
        // Login types may be separated by half- or full-width commas and semicolons
        val tabTags = config.replace(" ", "").split(',', '，',';','；')
        // Example: "WX, qq；wx" loses its spaces, splits to [WX, qq, wx], and becomes [wx, qq]. An
        // empty config splits to a single empty entry, so the isNotEmpty check is what falls back
        // to the defaults.
        val thirdPartyLoginTypes = if (config.isNotEmpty() && tabTags.isNotEmpty()) {
            tabTags.map { it.lowercase() }.distinct()
        } else {
            LoginFragment.thirdPartyLoginTypes
        }

        val filteredThirdPartyLoginTypes = thirdPartyLoginTypes.toMutableList()

        // Each gate removes tags only from this copy, so the shared default list in LoginFragment
        // is never changed.
        if (!PackageGate.isInSupportedPackages) {
            filteredThirdPartyLoginTypes.removeAll { it == "wx" }
        }

        if (!PackageGate.isRestrictedForAdFeature) {
            filteredThirdPartyLoginTypes.removeAll { type ->
                type == "hw" || type == "meizu" || type == "mi" || type == "qq" || type == "weibo"
            }
        }

        if (ChannelManager.isHuaweiProPackage()) {
            filteredThirdPartyLoginTypes.removeAll { it == "qq" }
        }
        // Tags such as "hw", "mi" and "meizu" get a tab only when the matching device check
        // passes; unknown or empty tags fall through to null.
        filteredThirdPartyLoginTypes.forEach { type ->
            val tabView = when (type) {
                "wx" -> createTabView(type, R.drawable.icon_other_login_way_wechat, "微信")
                "hw" -> if (CommonUtil.isHuaweiFamily() && !CommonUtil.isHonorWithoutMagicUi()) 
                    createTabView(type, R.drawable.icon_other_login_way_huawei, "华为ID") else null
                "mi" -> if (CommonUtil.isXiaomi) 
                    createTabView(type, R.drawable.icon_circle_xiaomi, "小米ID") else null
                "meizu" -> if (CommonUtil.hasSmartBarDevice()) 
                    createTabView(type, R.drawable.icon_other_login_way_flyme, "魅族ID") else null
                "qq" -> createTabView(type, R.drawable.icon_other_login_way_qq, "QQ")
                "weibo" -> createTabView(type, R.drawable.icon_other_login_way_sina, "微博")
                else -> null
            }
            // TabLayout selects the first tab added to an empty layout, so this can invoke the
            // listener during initData.
            tabView?.let { tabLayout.addTab(tabLayout.newTab().setCustomView(it)) }
        }
        // onCheck gets the filtered tag list, which can include tags whose device check failed and
        // so have no tab.
        onCheck(filteredThirdPartyLoginTypes)
    }

    private fun createTabView(tag: String, @DrawableRes iconId: Int, title: String): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.login_other_ways_tab_item_layout, null, false).apply {
                // This tag is what the tab listener reads back and passes to onLoginWaySelected.
                this.tag = tag
                findViewById<ImageView>(R.id.login_other_ways_tag_image_view).setImageResource(iconId)
                findViewById<TextView>(R.id.login_other_ways_tag_name).text = title
            }
    }

    interface TabSelectionListener {
        fun onLoginWaySelected(tab: TabLayout.Tab, tabTag: String)
    }

    @JvmName("onCancelClick")
    private fun onCancelClick(v: View?) {
        dismiss()
    }

    companion object
}
