/*
 * Shows a home-page card of habit check-in targets, using TargetWidgetItemAdapter in the base
 * card's RecyclerView. onData either shows a preview of default targets or fetches targets from
 * the network, showing up to three of them or the empty state. The adapter reports row and
 * clock-in taps back here. clockIn sends the request, then updates the shared TargetVo and redraws
 * its row. Login state decides where the empty layout and the more button navigate.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.target

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.babybook.biz.habit.target.add.AddTargetActivity
import com.beltezo.babybook.biz.habit.target.detail.TargetDetailActivity
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.vendor.router.MRouter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.ClockInTargetApi
import unnamed.EventTracker6
import unnamed.HabitCheckInFlowItem
import unnamed.HabitIconRegistry
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.SchedulerProvider
import unnamed.ToastUtils
import io.reactivex.schedulers.Schedulers

class TargetCardWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardWidget(context, attrs, defStyleAttr) {

    /**
     * Each assignment resets the title and adds a divider decoration. True uses the 16-margin
     * drawable with a divider after the last row, and false uses the 18-margin one without it.
     * onData reads this flag, so set it before data arrives.
     */
    var showPreview: Boolean = false
        set(value) {
            field = value
            titleTv.text = initTitle
            if (value) {
                widgetItemRecyclerView.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context).drawableProvider(::dividerDrawable16).showLastDivider().build()
                )
            } else {
                widgetItemRecyclerView.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context).drawableProvider(::dividerDrawable18).build()
                )
            }
        }

    /**
     * Created on the first clock-in. onData builds its own instance from the same factory instead
     * of using this one.
     */
    private val serviceApi: ClockInTargetApi by lazy { ClockInTargetApi.FACTORY.create() }

    /**
     * The same instance is attached to the RecyclerView in init and filled by onData. clockIn
     * searches its data to find the row to refresh.
     */
    val adapter: TargetWidgetItemAdapter by lazy { TargetWidgetItemAdapter() }

    init {
        initRecyclerView()
        setupAdapterListener()
    }

    private fun initRecyclerView() {
        widgetItemRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        widgetItemRecyclerView.adapter = adapter
    }

    private fun setupAdapterListener() {
        adapter.setItemListener(object : TargetWidgetItemAdapter.OnItemActionListener {
            // Opens the detail screen, then logs the target's name and check-in total, followed by
            // the generic board click.
            override fun onItemClick(targetVo: TargetVo) {
                TargetDetailActivity.start(context, targetVo)

                val json = JSONObject()
                json.put("text", targetVo.name)
                json.put("number", targetVo.clockInSum)
                EventTracker6.logClickWithExtra("首页_习惯打卡_点击卡片", json.toString())
                EventTracker6.logClickWithExtra("下看板点击", "习惯打卡")
            }

            override fun onClockInClick(view: View, targetVo: TargetVo) {
                clockIn(view, targetVo)
                EventTracker6.logClickWithExtra("下看板点击", "习惯打卡")
            }
        })
    }

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_target_widget_empty_layout

    override val initTitle: String
        get() = "习惯打卡"

    /**
     * Without an account the user is routed to login instead of the add-target screen. onMoreClick
     * follows the same rule.
     */
    override fun onEmptyLayoutClick() {
        if (AccountManager.hasUserAccount()) {
            AddTargetActivity.start(context, null)
        } else {
            MRouter.get().build("/user/login_new").navigation()
        }
    }

    override fun onMoreClick() {
        if (AccountManager.hasUserAccount()) {
            MRouter.get().build("/baby/baby_all_target").navigation()
        } else {
            MRouter.get().build("/user/login_new").navigation()
        }

        EventTracker6.logClickWithExtra("下看板点击", "习惯打卡")
    }

    /**
     * After the base empty state, the footer and ellipsis are hidden and the more view is kept
     * visible, so navigation is still possible.
     */
    override fun showEmpty() {
        super.showEmpty()
        footerLayout.visibility = View.GONE
        moreView.visibility = View.VISIBLE
        ellipsisView.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventTracker6.logView("首页_习惯打卡_浏览")
    }

    /**
     * The button stays disabled until the request ends and is re-enabled on both result and error,
     * so repeated taps cannot send duplicate check-ins. Only a code of 0 counts as success. Any
     * other code or an error just shows the failure toast.
     */
    @SuppressLint("CheckResult")
    fun clockIn(view: View, targetVo: TargetVo) {
        view.isEnabled = false
        serviceApi.clockIn(AccountBookService.getCurrentId(), targetVo.id).subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler()).subscribe({ data ->
                if (data.code == 0) {
                    // The tapped object is changed in place, for example a count of 4 becomes 5.
                    // It is then found by indexOf in adapter.data, so the rebound row shows the
                    // new status and count.
                    targetVo.status = 1
                    targetVo.clockInSum = targetVo.clockInSum + 1

                    // 刷新对应item
                    adapter.notifyItemChanged(adapter.data.indexOf(targetVo))
                    HabitIconRegistry.startTargetToast(context, targetVo.clockInSum)
                } else {
                    // 服务器返回操作失败，需要显示提示语
                    ToastUtils.show("打卡失败，请重试！")
                }
                view.isEnabled = true
            }, { e ->
                // 弹出错误提示
                view.isEnabled = true
                ToastUtils.show("打卡失败，请重试！")
                LogHelper.logCaught("宝贝账本", "babybook", "TargetCardWidget", e)
            })
    }

    /**
     * Null data leaves the card untouched. In preview mode the adapter gets default targets with
     * the action area hidden. Otherwise the title is restyled, and no network, an empty result or
     * an error all lead to showEmpty.
     */
    fun onData(data: HabitCheckInFlowItem?) {
        if (data != null) {
            if (showPreview) {
                setPreviewMode(true)
                adapter.setPreviewMode(true)
                adapter.setItems(HabitCheckInFlowItem.createDefaultTargets())
            } else {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    ClockInTargetApi.FACTORY.create().queryTargetList(AccountBookService.getCurrentId()).map {
                        // When the response's size is above 3, only the first three targets are
                        // kept, so a size of 5 gives three rows.
                        if (it.size > 3) {
                            it.targets.subList(0, 3)
                        } else {
                            it.targets
                        }
                    }.subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler())
                        .subscribe({ targetList ->
                            if (targetList.size > 0) {
                                showContent()
                                adapter.setItems(targetList)
                            } else {
                                showEmpty()
                            }
                        }, {
                            showEmpty()
                        })
                } else {
                    showEmpty()
                }
            }

        }
    }

    companion object {
        /**
         * The unused position and parent parameters make the function match the divider builder's
         * drawable provider. The drawable is resolved through the application context.
         */
        private fun dividerDrawable16(position: Int, parent: RecyclerView): Drawable? {
            return ContextCompat.getDrawable(
                BaseApplication.application,
                com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_16_v12_daynight
            )
        }

        private fun dividerDrawable18(position: Int, parent: RecyclerView): Drawable? {
            return ContextCompat.getDrawable(
                BaseApplication.application,
                com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight
            )
        }
    }

}
