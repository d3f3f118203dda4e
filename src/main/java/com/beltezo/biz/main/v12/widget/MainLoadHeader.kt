/*
 * A pull-down header for the refresh layout that shows a sync prompt, the last sync time or sync
 * progress, and steers an external Suspendable. While refreshPending is true, opening the header
 * shows the load group and resumes the operation, and closing it back to zero hides the group and
 * pauses it. Entering the Refreshing state or calling showLoadGroupAndClearPending ends that. Once
 * setLoadStatus(true) marks the list as loaded, state changes no longer rewrite the status text
 * and the arrow stops following the pull.
 */
package com.beltezo.biz.main.v12.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.beltezo.R
import com.beltezo.data.kv.AccountKv
import com.beltezo.widget.SyncArrowView
import com.scwang.smartrefresh.layout.constant.RefreshState
import java.util.Calendar
import unnamed.AccountManager
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import unnamed.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.Suspendable

/**
 *后台数据刷新控件
 * */
@StabilityInferred(parameters = 0)
class MainLoadHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {
    lateinit var headerLayout: ConstraintLayout
    lateinit var arrowView: SyncArrowView
    lateinit var statusText: TextView
    lateinit var loadGroup: Group

    /**
     * 控制同步操作实现类
     * */
    private var loadOperation: Suspendable? = null

    /**
     * 记录是否刷新过，true为需要，false为不需要
     * */
    private var refreshPending = false

    /**
     * 标记主列表是否已经加载好数据，可以显示，true为加载好，false为未加载好
     * */
    private var loaded = false

    init {
        LayoutInflater.from(context).inflate(R.layout.main_sync_layout,this,true)
        headerLayout = findViewById(R.id.layout_header)
        arrowView = findViewById(R.id.iv_load)
        statusText = findViewById(R.id.tv_load)
        loadGroup = findViewById(R.id.group_load)
    }
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 0

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    /**
     * While dragging, any opening with a pending refresh resumes the operation and a full close
     * pauses it; during the rebound after release only the close to 0 is acted on.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        if (isDragging) {
            if (refreshPending && percent > 0) {
                showLoadGroup()
                loadOperation?.resume()
            }
            if (percent == 0f && refreshPending) {
                hideLoadGroup()
                loadOperation?.pause()
            }

            // The arrow follows the pull only while loaded is false.
            if (!loaded) {
                if (arrowView.mode == 1) {
                    arrowView.setPercent(percent)
                }
                arrowView.setPercent(percent)
            }
        } else {
            if (percent == 0f && refreshPending) {
                hideLoadGroup()
                loadOperation?.pause()
            }
            if (!loaded && arrowView.mode == 1) {
                arrowView.setPercent(percent)
            }
        }
        // Arrow and text fade in with the pull, fully opaque at percent 1.
        arrowView.alpha = percent
        statusText.alpha = percent
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    /**
     * Texts change only while loaded is false: None shows the pull prompt, PullDownToRefresh the
     * last sync time, ReleaseToRefresh the release prompt.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {
                if (!loaded) {
                    statusText.text = "下拉同步"
                }
                // Returning to None with a refresh pending hides the group and pauses the
                // operation, the same as a close in onMoving.
                if (refreshPending) {
                    hideLoadGroup()
                    loadOperation?.pause()
                }
            }
            RefreshState.PullDownToRefresh -> {
                if (!loaded) {
                    statusText.text = getLastSyncText()
                }
                if (refreshPending) {
                    showLoadGroup()
                    loadOperation?.resume()
                }
            }
            RefreshState.ReleaseToRefresh -> {
                if (!loaded) {
                    statusText.text = "松手开始同步"
                }
            }
            RefreshState.Refreshing -> {
                // Entering Refreshing clears the flag, so later pulls no longer resume or pause
                // the operation.
                if (refreshPending) {
                    refreshPending = false
                }
            }
            else -> {}
        }
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * 显示上次的同步时间
     *
     * */
    private fun getLastSyncText(): String {
        // Sync time is kept per account; without a current account the guest key is read.
        val loginName = if (!TextUtils.isEmpty(AccountManager.getCurrentAccount())) {
            AccountManager.getCurrentAccount()
        } else {
            "guest_account"
        }
        val recentSyncTime = com.beltezo.data.kv.AccountKv.getOrCreate(loginName).recentSyncTime

        val oldTime = Calendar.getInstance()
        val nowTime = Calendar.getInstance()

        oldTime.timeInMillis = recentSyncTime
        nowTime.timeInMillis = System.currentTimeMillis()

        val oldDay = oldTime[Calendar.DAY_OF_YEAR]
        val nowDay = nowTime[Calendar.DAY_OF_YEAR]

        var timeText = "下拉同步"
        // Only a sync on the same day of the same year, at most one hour-of-day apart, gets a
        // relative text. Any other case shows the pull prompt.
        if (oldTime[Calendar.YEAR] == nowTime[Calendar.YEAR] && oldDay == nowDay && nowTime[Calendar.HOUR_OF_DAY] - oldTime[Calendar.HOUR_OF_DAY] <= 1) {
            val hours = nowTime[Calendar.HOUR_OF_DAY] - oldTime[Calendar.HOUR_OF_DAY]
            val minute = nowTime[Calendar.MINUTE] - oldTime[Calendar.MINUTE]
            val seconds = nowTime[Calendar.SECOND] - oldTime[Calendar.SECOND]
            // Hour 0: 10:20:10 to 10:20:45 gives 35 seconds, and 10:20 to 10:25 gives 5 minutes.
            // Hour 1 counts across the hour: 10:50 to 11:05 gives 10 + 5 = 15 minutes. A negative
            // hour difference matches neither branch and keeps the prompt.
            when (hours) {
                0 -> timeText = if (minute == 0) "${seconds}秒前已同步" else "${minute}分钟前已同步"
                1 -> timeText = "${((60 - oldTime[Calendar.MINUTE]) + nowTime[Calendar.MINUTE])}分钟前已同步"
            }
        }
        return timeText
    }

    /**
     * 隐藏加载进度并标记需要刷新
     * */
    fun markRefreshPending() {
        // Hides progress now so that it reappears only when the header is next pulled open.
        hideLoadGroup()
        refreshPending = true
    }
    /**
     * 显示同步进度百分比
     * */
    fun showSyncPercent(percent: Float) {
        // The percent is truncated, so 42.9 shows 42.
        statusText.text = "已同步 " + " ${percent.toInt()}%"
    }
    fun showLoadGroup() {
        loadGroup.visibility = View.VISIBLE
    }

    /**
     * Clearing the flag stops pulls from toggling the group or the operation, so the progress
     * stays visible.
     */
    fun showLoadGroupAndClearPending(){
        showLoadGroup()
        refreshPending = false
    }
    private fun hideLoadGroup() {
        loadGroup.visibility = View.GONE
    }

    /**
     * 传入同步控制的实例
     * */
    fun setLoadOperationImpl(loadOperation: Suspendable){
        this.loadOperation = loadOperation
    }
    /**
     * 是否加载好数据
     * */
    fun isLoaded() = loaded

    /**
     * 设置图标的状态为加载完成还是加载中
     * */
    fun setLoadStatus(isLoad: Boolean){
        // Switches the arrow between mode 1, which follows the pull in onMoving, and mode 2.
        loaded = isLoad
        if (loaded) {
            arrowView.mode = 2 //数据已加载完成
        } else {
            arrowView.mode = 1 // 数据未加载完成
        }
    }

    companion object
}
