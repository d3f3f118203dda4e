/*
 * Runs a template market screen with a horizontal category strip, an expandable four-column grid
 * panel holding the same categories, and a list showing the templates of the selected category.
 * loadData fetches categories off the main thread and shows them, then asks for them again only
 * when the network is available; every non-empty result is merged into mTemplatesByCategory and
 * resets the selection to the first category. Both category adapters share mCategoryNames, and the
 * list adapter reads mTemplates, which is always refilled in place from the map. Download progress
 * arrives through an observer that is registered in onActivityCreated and removed in onDestroy.
 */
package com.beltezo.biz.main.templatemarket.fragment

import com.beltezo.widget.magicboard.SmoothLinearManager

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.main.accountbook.AddSuiteActivity
import com.beltezo.biz.main.templatemarket.adpater.MarketCategoryAdapterV12
import com.beltezo.biz.main.templatemarket.adpater.MarketCategoryPanelAdapterV12
import com.beltezo.book.templatemarket.model.TemplateIndexVo
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.databinding.TemplateMarketLayoutV12Binding
import com.beltezo.widget.DownloadButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContextHolder
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.MemoryLevelListener
import unnamed.NetworkUtils2
import unnamed.TemplateCoverHelper
import unnamed.TemplateDownloadManager
import unnamed.TemplateListAdapterV12
import unnamed.TemplateObserver
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * Receives download-button clicks from the list adapter and clicks on the "more" toggle and the
 * reload button through the same onClick.
 */
class TemplateMarketFragmentV12 : BaseFragment(), TemplateListAdapterV12.OnDownloadClickListener, View.OnClickListener {
    private lateinit var binding: TemplateMarketLayoutV12Binding
    /**
     * Passed to the list adapter at construction and only ever changed in place with clear and
     * addAll, since it is a val; positions in it are the row positions the adapter reports.
     */
    private val mTemplates = mutableListOf<TemplateVo>()
    /**
     * Shared by the strip and panel adapters, so a selectedPosition in either one indexes this
     * list and, through it, a key of mTemplatesByCategory.
     */
    private val mCategoryNames = mutableListOf<String>()
    /**
     * mutableMapOf keeps insertion order, so categories keep the order of their first load;
     * entries are overwritten per category but never removed, so a category missing from a later
     * result stays.
     */
    private val mTemplatesByCategory = mutableMapOf<String, List<TemplateVo>>()
    private lateinit var mTemplateListAdapter: TemplateListAdapterV12
    private lateinit var mMarketCategoryAdapter: MarketCategoryAdapterV12
    private lateinit var mTemplatePanelAdapter: MarketCategoryPanelAdapterV12
    private lateinit var rlMore: RelativeLayout
    private lateinit var mTopShadowView: View
    private lateinit var mLoadingFl: FrameLayout
    /**
     * togglePanel reads this flag to choose its direction, so callers set it first and then call
     * togglePanel.
     */
    var isExpanded = false

    private val mTemplateObserver = object : TemplateObserver() {
        override fun onTemplateChanged(templateVo: TemplateVo) {
            updateDownloadProgress(templateVo)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TemplateMarketLayoutV12Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters: initAdapters needs nothing from findViews, but bindListeners touches
     * rlMore and all three adapters, and loadData writes to them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViews()
        initAdapters()
        bindListeners()
        loadData()
        TemplateDownloadManager.getInstance().addObserver(mTemplateObserver)
    }

    private fun findViews() {
        rlMore = findView(R.id.rl_more) as RelativeLayout
        mLoadingFl = findView(com.beltezo.finance.R.id.loading_fl) as FrameLayout
        mTopShadowView = findView(R.id.view_top_shadow)
    }

    private fun initAdapters() {
        mTemplateListAdapter = TemplateListAdapterV12(mContext, mTemplates)
        binding.templateListRv.adapter = mTemplateListAdapter
        mMarketCategoryAdapter = MarketCategoryAdapterV12(mContext, mCategoryNames)
        // Example: a 1080 px short side with 40 dp worth 120 px gives (1080 - 120) / 5 = 192 px
        // per item; the 0.5 added before toInt() rounds any fractional part instead of truncating
        // it.
        val screenWidth = getScreenShortSide(mContext)
        // 一屏显示 5 个分类
        mMarketCategoryAdapter.itemWidth = ((screenWidth - dipToPx(mContext, 40f)) / 5 + 0.5).toInt()
        binding.rvMarketCategory.layoutManager = SmoothLinearManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMarketCategory.setHasFixedSize(true)
        binding.rvMarketCategory.adapter = mMarketCategoryAdapter

        mTemplatePanelAdapter = MarketCategoryPanelAdapterV12(mContext, mCategoryNames)
        binding.rvTemplateMarketPanel.setHasFixedSize(true)
        binding.rvTemplateMarketPanel.layoutManager = GridLayoutManager(context, 4)
        binding.rvTemplateMarketPanel.adapter = mTemplatePanelAdapter
    }

    private fun bindListeners() {
        rlMore.setOnClickListener(this)
        mTemplateListAdapter.setOnDownloadButtonClickedListener(this)
        // A tap in the strip reports its position as level; level must be below
        // mCategoryNames.size, because that category's list is copied into mTemplates and the
        // strip scrolls to keep it in view.
        mMarketCategoryAdapter.listener = (object : MemoryLevelListener {
            override fun onLevelChanged(level: Int) {
                mMarketCategoryAdapter.selectedPosition = level
                mMarketCategoryAdapter.notifyDataSetChanged()
                mTemplates.clear()
                mTemplates.addAll(mTemplatesByCategory[mCategoryNames[level]]!!)
                mTemplateListAdapter.notifyDataSetChanged()
                binding.rvMarketCategory.smoothScrollToPosition(level)
            }
        })
        // A tap in the panel only collapses it; the chosen category is read from
        // mTemplatePanelAdapter.selectedPosition when the collapse animation ends in togglePanel.
        mTemplatePanelAdapter.listener = (object : MemoryLevelListener {
            override fun onLevelChanged(level: Int) {
                this@TemplateMarketFragmentV12.isExpanded = false
                togglePanel()
            }
        })
    }

    /**
     * reload_tv gets this listener in showNoNetwork, and rl_more gets it in bindListeners.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.reload_tv -> {
                loadData()
            }

            R.id.rl_more -> {
                this@TemplateMarketFragmentV12.isExpanded = isExpanded.not()
                togglePanel()
            }
        }
    }

    /**
     * The ?. makes this a no-op when no such view is found.
     */
    private fun hideNoNetwork() {
        findView(com.zenlanix.lib.base.R.id.no_network_ly)?.visibility = View.GONE
    }

    /**
     * Runs in lifecycleScope, so the UI updates happen on the main thread while the fetch runs on
     * Dispatchers.IO; the reload button also goes through here and so triggers both requests.
     */
    fun loadData() {
        lifecycleScope.launch {
            mLoadingFl.visibility = View.VISIBLE
            val templates = withContext(Dispatchers.IO) {
                TemplateMarketApi().loadCategoryNewTemplateVos()
            }
            mLoadingFl.visibility = View.GONE
            showTemplates(templates)
            refreshIfNetworkAvailable()
        }
    }

    private fun refreshIfNetworkAvailable() {
        val context = AppContextHolder.application
        if (NetworkUtils2.isNetworkAvailable(context)) {
            requestNetworkTemplate()
        }
    }

    /**
     * The spinner shows only when nothing is on screen yet, so a refresh over loaded data happens
     * quietly; a null or empty reply then leaves the current list untouched.
     */
    private fun requestNetworkTemplate() {
        lifecycleScope.launch {
            if (mTemplates.isEmpty()) {
                mLoadingFl.visibility = View.VISIBLE
            }
            val templates: List<TemplateIndexVo>? = withContext(Dispatchers.IO) {
                TemplateMarketApi().requestCategoryNewTemplateVos()
            }
            mLoadingFl.visibility = View.GONE
            showTemplates(templates)
        }
    }

    /**
     * Returns true when it started a collapse and false when the panel was already closed and
     * nothing changed.
     */
    fun collapseIfExpanded(): Boolean {
        if (this.isExpanded) {
            this@TemplateMarketFragmentV12.isExpanded = false
            togglePanel()
            return true
        }
        return false
    }

    /**
     * Expanding shows the panel at once, copies the strip's selection into it, slides it down from
     * minus its height to 0 over 300 ms and turns the arrow from 0 to -180 degrees; collapsing
     * slides it back up and leaves all visibility changes to onAnimationEnd. The slide uses the
     * panel's current measured height, so a panel not yet laid out has height 0 and does not move.
     */
    private fun togglePanel() {
        val translateAnimation: TranslateAnimation
        if (this.isExpanded) {
            binding.rvTemplateMarketPanel.visibility = View.VISIBLE
            binding.rvMarketCategory.visibility = View.INVISIBLE
            mTemplatePanelAdapter.selectedPosition = mMarketCategoryAdapter.selectedPosition
            mTemplatePanelAdapter.notifyDataSetChanged()
            translateAnimation = TranslateAnimation(0f, 0f, -binding.rvTemplateMarketPanel.height.toFloat(), 0f)
            translateAnimation.duration = 300
            binding.rvTemplateMarketPanel.animation = translateAnimation
            ObjectAnimator.ofFloat(binding.ivMore, "rotation", 0f, -180f).setDuration(300).start()
        } else {
            binding.tvMarketCategoryTip.visibility = View.INVISIBLE
            translateAnimation = TranslateAnimation(0f, 0f, 0f, -binding.rvTemplateMarketPanel.height.toFloat())
            translateAnimation.duration = 300
            binding.rvTemplateMarketPanel.animation = translateAnimation
            ObjectAnimator.ofFloat(binding.ivMore, "rotation", -180f, 0f).setDuration(300).start()
        }
        // onAnimationEnd reads isExpanded when the animation finishes, not when it starts, so a
        // toggle made during the 300 ms decides which branch runs.
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (isExpanded) {
                    mTopShadowView.visibility = View.GONE
                    binding.tvMarketCategoryTip.visibility = View.VISIBLE
                } else {
                    mTopShadowView.visibility = View.VISIBLE
                    binding.rvMarketCategory.visibility = View.VISIBLE
                    binding.rvTemplateMarketPanel.visibility = View.INVISIBLE
                    // On collapse the panel's choice becomes the strip's selection and refills the
                    // list, the same steps the strip listener performs.
                    val level = mTemplatePanelAdapter.selectedPosition
                    mMarketCategoryAdapter.selectedPosition = level
                    mMarketCategoryAdapter.notifyDataSetChanged()
                    binding.rvMarketCategory.smoothScrollToPosition(level)
                    mTemplates.clear()
                    mTemplates.addAll(mTemplatesByCategory[mCategoryNames[level]]!!)
                    mTemplateListAdapter.notifyDataSetChanged()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * A null or empty result shows the no-network layout only when nothing is displayed yet;
     * otherwise the data already shown stays. Example: a first load with A and B and then a second
     * with B and C leaves keys A, B, C, with B's list replaced.
     */
    private fun showTemplates(newTemplates: List<TemplateIndexVo>?) {
        if (newTemplates.isNullOrEmpty()) {
            if (mTemplates.isEmpty()) {
                showNoNetwork()
            }
        } else {
            hideNoNetwork()
            newTemplates.forEach {
                val category = it.category
                val templates = it.template
                mTemplatesByCategory[category] = templates
            }

            // Six or more categories make the "more" toggle visible; with five or fewer it becomes
            // INVISIBLE, which keeps its space in the layout.
            if (mTemplatesByCategory.size > 5) {
                rlMore.visibility = View.VISIBLE
            } else {
                rlMore.visibility = View.INVISIBLE
            }
            mCategoryNames.clear()
            mCategoryNames.addAll(mTemplatesByCategory.keys)
            // Every successful load sends the selection back to the first category, including the
            // second, network-backed load.
            mMarketCategoryAdapter.selectedPosition = 0
            mMarketCategoryAdapter.notifyDataSetChanged()
            mTemplates.clear()
            mTemplates.addAll(mTemplatesByCategory[mCategoryNames[0]]!!)
            mTemplateListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A ViewStub removes itself from the hierarchy once it is inflated, so on later calls findView
     * returns null here and only the visibility and listener lines take effect.
     */
    private fun showNoNetwork() {
        val viewStub = findView(R.id.no_network_vs) as ViewStub?
        viewStub?.inflate()
        findView(com.zenlanix.lib.base.R.id.no_network_ly).visibility = View.VISIBLE
        findView(R.id.reload_tv).setOnClickListener(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, each category's list is passed to handleTemplateDownload, and
        // mTemplates is then rebuilt from the category currently selected in the strip.
        if (isVisibleToUser) {
            EventTracker6.logClickEvent("添加账本_模板市场")
            for (category in mTemplatesByCategory.keys) {
                TemplateIndexVo.handleTemplateDownload(mTemplatesByCategory[category])
            }
            mTemplates.clear()
            if (mCategoryNames.isNotEmpty() && mTemplatesByCategory.isNotEmpty()) {
                mTemplates.addAll(mTemplatesByCategory[mCategoryNames[mMarketCategoryAdapter.selectedPosition]]!!)
                mTemplateListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TemplateDownloadManager.getInstance().removeObserver(mTemplateObserver)
    }

    /**
     * A null template or an empty templateId does nothing; otherwise the id is sent to
     * AddSuiteActivity under the key "id".
     */
    private fun openTemplate(template: TemplateVo?) {
        if (template != null && !TextUtils.isEmpty(template.templateId)) {
            // 模板使用统计（只计算模板套装ID）
            EventTracker6.logClickWithExtra("模板市场_使用模板", template.templateId)
            val intent = Intent(mContext, AddSuiteActivity::class.java)
            intent.putExtra("id", template.templateId)
            startActivity(intent)
        }
    }

    /**
     * position indexes mTemplates directly, which matches the adapter's rows because the adapter
     * was built over this same list.
     */
    override fun onDownloadClick(view: View, position: Int) {
        openTemplate(mTemplates[position])
    }

    /**
     * indexOf matches by equals, so a hit means the template is in the visible category. The entry
     * is replaced, and its row's DownloadButton is updated only when findItemView returns a view;
     * otherwise the method stops after the list update. Any exception in these steps is logged and
     * swallowed.
     */
    private fun updateDownloadProgress(templateVo: TemplateVo) {
        val index = mTemplates.indexOf(templateVo)
        if (index != -1) {
            try {
                mTemplates[index] = templateVo // 更新
                val child = mTemplateListAdapter.findItemView(index, binding.templateListRv) ?: return
                val downloadButton = child.findViewById<View>(R.id.download_template_btn)
                if (downloadButton !is DownloadButton) {
                    return
                }
                if (templateVo.templateVo.status == 7) {
                    downloadButton.setCurrentState(4)
                }
                val curProgress: Int = templateVo.templateVo.percent
                // Reaching the button's max counts as finished: the completion event is logged,
                // the template is flagged for showing, the button changes state and
                // TemplateCoverHelper processes the template id.
                if (curProgress == downloadButton.max) { // 下载完成
                    // 模板下载成功统计
                    EventTracker6.logClickWithExtra("模板市场_下载模板成功", templateVo.templateId)
                    templateVo.isNeedShowView = true
                    downloadButton.setCurrentViewState(3)
                    TemplateCoverHelper.coverTemplate(templateVo.templateId)
                } else {
                    downloadButton.progress = curProgress
                }
            } catch (e: Exception) {
                LogHelper.logCaught("", "MyMoney", "TemplateMarketFragmentV12", e)
            }
        } else {
            // For a template outside the visible category, only status 6 is handled: every entry
            // in any category with the same templateId gets status 6 and percent 100.
            if (templateVo.templateVo.status == 6) {
                for (templates in mTemplatesByCategory.values) {
                    for (tv in templates) {
                        if (tv.templateId == templateVo.templateId) {
                            tv.templateVo.apply {
                                status = 6
                                percent = 100
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
