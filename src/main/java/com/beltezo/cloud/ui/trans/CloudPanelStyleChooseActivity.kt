/*
 * Shows a tabbed pager with one page per picker panel style (flat, drawer and wheel) and opens it
 * on the style passed in. onCreate reads the source tag and the previous style from the intent and
 * builds one CloudPanelStyleFragment per style into the fragments list. The pager adapter then
 * serves those instances by position. A TabLayoutMediator links the tab strip to the pager and
 * calls configureTab for each position to give that tab a custom title view.
 */
package com.beltezo.cloud.ui.trans

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivityCloudPanelStyleChooseBinding
import com.beltezo.data.entity.BookUserEntity.PickerPanelMode
import com.beltezo.widget.R
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.TabIndicatorHelper

/**
 * 云具有的面板样式选择
 */
class CloudPanelStyleChooseActivity : BaseToolBarActivity() {
    lateinit var binding: ActivityCloudPanelStyleChooseBinding

    companion object {}

    /**
     * Filled once in onCreate and read by the adapter, so the order of this list is the page
     * order.
     */
    private val fragments: MutableList<CloudPanelStyleFragment> = mutableListOf()
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudPanelStyleChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_surface)

        // A missing source extra becomes an empty string, and a missing previous style falls back
        // to the flat mode key.
        val dFrom = intent.getStringExtra("extra_key_dfrom") ?: ""
        val previousStyle = intent.getStringExtra("select_picker_style")
            ?: PickerPanelMode.PICKER_PANEL_FLAT_MODE.key

        // The order here fixes both page and tab positions, and the index lookups at the end of
        // onCreate depend on it.
        val styleMode = listOf(
            PickerPanelMode.PICKER_PANEL_FLAT_MODE,
            PickerPanelMode.PICKER_PANEL_DRAWER_MODE,
            PickerPanelMode.PICKER_PANEL_WHEEL_MODE
        )

        styleMode.forEach { mode ->
            val fragment = CloudPanelStyleFragment.newInstance(dFrom, mode.key, previousStyle)
            fragments.add(fragment)
        }

        // 设置 ViewPager2 的适配器
        binding.contentVp.adapter = CloudPanelStylePagerAdapter(mContext)

        // 取消之前的 TabLayoutMediator，以防重复创建
        tabLayoutMediator?.detach()
        // 创建 TabLayoutMediator 并将其附加到 ViewPager2
        tabLayoutMediator = TabLayoutMediator(binding.titleTabLayout, binding.contentVp) { tab, position ->
            configureTab(mContext, styleMode, tab, position)
        }.also {
            // attach makes the mediator create one tab per adapter item and run configureTab on
            // each, so the adapter must already be set.
            it.attach()
        }
        with(TabIndicatorHelper) { binding.titleTabLayout.bindTabListeners() }

        // 设置当前选中的 Tab
        binding.contentVp.setCurrentItem(styleMode.map { it.key }.indexOf(previousStyle), false)
        // With no previous style extra, the flat key maps to index 0, so both the pager and the
        // tab strip start on the first page; the false arguments skip the scroll animation and the
        // indicator update.
        binding.titleTabLayout.selectTab(binding.titleTabLayout.getTabAt(styleMode.map { it.key }.indexOf(previousStyle)), false)
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(0)
        toolbar?.setBackTitle("记一笔")
        toolbar?.backIconView?.drawable?.let { drawable ->
            drawable.setTint(ContextCompat.getColor(this, R.color.color_on_surface_312C2C))
            toolbar.setBackIcon(drawable)
        }
        toolbar?.backTitleTextView?.setTextColor(ContextCompat.getColor(this, R.color.color_on_surface))
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_surface))
    }


    /**
     * Inner so it can read the activity's fragments list; the item count is the size of that list.
     */
    inner class CloudPanelStylePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }


    /**
     * 配置 TabLayout 中的每个 Tab 项
     *
     * @param context 当前的 Activity 上下文
     * @param styleMode 包含模式的列表，用于获取每个 Tab 的标题
     * @param tab 要配置的 TabLayout.Tab 实例
     * @param position 当前 Tab 在列表中的位置
     */
    private fun configureTab(
        context: Context,
        styleMode: List<PickerPanelMode>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // 创建自定义的 TabView
        val customView = TabIndicatorHelper.createTabView(
            context, styleMode[position].value
        )
        tab.customView = customView // 设置自定义视图
    }

}
