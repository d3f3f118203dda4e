/*
 * Hosts a service notice screen that either embeds a CulHomeFragment or shows a Compose
 * placeholder with an icon, title and subtitle. On create it checks the current account book.
 * Books that support components get their view model observers registered, a config load started
 * and the fragment attached. Other books go straight to the placeholder. Config, empty-state and
 * network LiveData then decide whether the placeholder or the fragment container is visible, and
 * showEmptyView and hideEmptyView swap the two.
 */
package com.beltezo.biz.main.v12

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.main.cul.CULVM
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.ixterio.cometengine.R.drawable
import com.ixterio.cometengine.ui.activity.CulHomeFragment
import com.ixterio.compose.components.EmptyDataPlaceHolderScreen
import unnamed.AccountBookManager
import unnamed.getStatusBarHeight

/**
 * 服务公告详情页.
 */
class ServiceNoticeActivity : BaseActivity() {
    /**
     * View model that loads the configuration and publishes the config, empty-state and network
     * LiveData observed in initCulVm.
     */
    private val culVm by ViewModelUtil.activityViewModel(this, CULVM::class)

    /**
     * Resolved on first use, so it must not be touched before setContentView in onCreate has
     * inflated the layout.
     */
    private val emptyCv by lazy<ComposeView> { findViewById(R.id.service_notice_empty_error_cv) }

    /**
     * Set only on the component branch, so it stays null otherwise and the safe cast in the config
     * observer does nothing.
     */
    private var currentFragment: Fragment? = null

    // 是否显示的本地兜底展示
    private var showingFallback = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_health)
        loadServiceHealth()
        ServiceHealthHelper.showUnhealthyDialog(this)
    }

    private fun loadServiceHealth() {
        val vo = AccountBookManager.getInstance().currentBook
        // With no current book there is nothing to show, so the activity finishes and returns
        // before any view or fragment work.
        if (vo == null) {
            finish()
            return
        }
        if (vo.isSupportComponent) {
            // Observers are registered before loadConfig is triggered, so the values that load
            // produces reach them.
            initCulVm()
            culVm.loadConfig(needUseCacheData = false, isFetch = true)
            currentFragment = CulHomeFragment()
            findViewById<FrameLayout>(R.id.service_health_container_fl).fitsSystemWindows = true
            // commit throws IllegalStateException once the activity state has been saved; the
            // catch retries with commitAllowingStateLoss so the fragment is still attached.
            try {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.service_health_container_fl, currentFragment!!)
                    .commit()
            } catch (e: Exception) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.service_health_container_fl, currentFragment!!)
                    .commitAllowingStateLoss()
            }
        } else {
            showLoadFailed(
                title = "数据加载失败",
                subTitle = "请稍后重试",
                tipImageRes = drawable.ic_no_data
            )
        }
    }

    private fun initCulVm() {
        culVm.configData.observe(this) {
            // Null or empty config shows the placeholder; any non-empty string hides it and is
            // handed to the fragment.
            if (TextUtils.isEmpty(it)) {
                if (!showingFallback) {
                    showLoadFailed(
                        title = "加载配置失败",
                        subTitle = "请稍后重试",
                        tipImageRes = drawable.ic_no_data
                    )
                } else {
                    showLoadFailed(
                        title = "加载配置失败",
                        subTitle = "请稍后重试",
                        tipImageRes = drawable.ic_no_data
                    )
                }
            } else {
                hideEmptyView()
                (currentFragment as? CulHomeFragment)?.apply {
                    setOnItemSelectedListener {
                        showLoadFailed(
                            title = "加载配置失败",
                            subTitle = "请稍后重试",
                            tipImageRes = drawable.ic_no_data
                        )
                    }
                    setOnRetryListener {
                        // 标记展示本地兜底的界面
                        showingFallback = true
                    }
                    setOnEmptyStateListener { }
                    // The non-null assertion holds because TextUtils.isEmpty returned false, which
                    // excludes null.
                    loadConfig(it!!, true)
                }
            }
        }
        culVm.emptyState.observe(this) {
            showLoadFailed(
                title = "加载配置失败",
                subTitle = "请稍后重试",
                tipImageRes = drawable.ic_no_data
            )
        }
        culVm.networkUnavailable.observe(
            this
        ) {
            // Only true shows the no-network placeholder; false leaves whatever view is currently
            // visible.
            if (it) {
                showLoadFailed(
                    title = "无网络",
                    subTitle = "请检查网络设置并再次刷新",
                    tipImageRes = drawable.ic_no_network
                )
            }
        }
    }

    private fun showLoadFailed(title: String, subTitle: String, @DrawableRes tipImageRes: Int) {
        emptyCv.setContent {
            EmptyDataPlaceHolderScreen(
                iconRes = tipImageRes,
                tipTitle = title,
                tipDesc = subTitle,
                actionText = "刷新",
                actionClick = {
                },
                onBack = {
                    onBackPressed()
                }
            )
        }
        // Top padding of the status bar height keeps the placeholder content below the status bar.
        emptyCv.setPadding(0, mContext.getStatusBarHeight(), 0, 0)
        showEmptyView()
    }

    private fun showEmptyView() {
        // The visibility check makes repeated calls no-ops, so several observers can request the
        // placeholder without re-toggling the container.
        if (emptyCv.visibility == View.GONE) {
            emptyCv.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.service_health_container_fl).visibility = View.INVISIBLE
        }
    }

    private fun hideEmptyView() {
        // Mirrors showEmptyView: acts only when the placeholder is visible, restoring the fragment
        // container.
        if (emptyCv.visibility == View.VISIBLE) {
            emptyCv.visibility = View.GONE
            findViewById<FrameLayout>(R.id.service_health_container_fl).visibility = View.VISIBLE
        }
    }
}
