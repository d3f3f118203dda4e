/*
 * Shows the recharge settings as swipeable text rows, with an empty layout when there are none.
 * onCreate inflates the binding, attaches the adapter, wires the add menu and row clicks, observes
 * settingList, and then starts the first load. The add menu opens the editor with no setting. A
 * row's delete button asks for confirmation before the view model deletes it, and any other child
 * click opens the editor with that row's setting. Each row keeps its RechargeSetting in its tag,
 * which is how the click handler gets back the data.
 */
package com.beltezo.beautybook.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenlanix.lib.base.R.drawable
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.services.SimpleTextSwipeAdapter
import com.beltezo.bizbook.R.string
import com.beltezo.bizbook.databinding.RechargeSettingActivityBinding
import com.beltezo.data.bean.RechargeSetting
import unnamed.BizInputDialogs
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.trimTrailingZeros
import unnamed.useHorizontalDividerDecoration

/**
 * 功能: 充值设置
 */
class RechargeSettingListActivity : BaseToolBarActivity() {
    private lateinit var binding: RechargeSettingActivityBinding
    /**
     * The view model is scoped to this activity, and it reloads itself when a setting changes, so
     * the list stays current after the editor returns.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, RechargeSettingListVM::class)
    private val adapter = SimpleTextSwipeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RechargeSettingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(string.title_recharge_settings))
        setMenuIconRes(drawable.icon_add_v12)
        initRecyclerView()
        setListener()
        observeViewModel()
        viewModel.loadSettings()
        EventTracker6.logView(EventTracker6.prefixWithBookName("_充值设置_浏览"))
    }

    private fun initRecyclerView() {
        binding.rechargeList.useHorizontalDividerDecoration()
        adapter.attachRecyclerView(binding.rechargeList)

    }

    override fun onCustomMenuClick(item: ToastParams?) {
        super.onCustomMenuClick(item)
        RechargeSettingEditActivity.launch(this)
        EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_充值设置_右上角添加"))
    }

    private fun setListener() {
        adapter.setOnItemChildClickListener { _, view, i ->
            val setting = adapter.getItem(i)?.tag as? RechargeSetting ?: return@setOnItemChildClickListener
            when (view.id) {
                // The delete button's id comes from another module's R class, not from this
                // module's resources.
                com.beltezo.trans.R.id.swipe_operation_delete -> {
                    BizInputDialogs.showDeleteConfirmDialog(
                        this,
                        "确定删除此充值条件吗？"
                    ) {
                        // The delete only runs in the confirm callback, but the tracking event
                        // below is logged when the dialog is shown, even if the user cancels.
                        viewModel.delete(setting)
                    }
                    EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_充值设置_删除"))
                }
                else -> {
                    RechargeSettingEditActivity.launch(this, setting)
                    EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_充值设置_编辑"))
                }
            }

        }
    }

    private fun observeViewModel() {
        viewModel.settingList.observe(this) {
            showSettings(it)
        }
    }

    private fun showSettings(list: List<RechargeSetting>?) {
        // A null value leaves the current rows and the empty layout unchanged.
        list ?: return
        adapter.setNewInstance(list.map {
            SimpleTextSwipeAdapter.TextSwipeItem().apply {
                // Both amounts are formatted with trimTrailingZeros before they are placed in the
                // title.
                title = "充值满${it.rechargeAmount.trimTrailingZeros()}元 赠送${it.giftAmount.trimTrailingZeros()}元"
                tag = it
            }
        }.toMutableList())
        // The empty layout is shown only for an empty list and is hidden otherwise.
        binding.emptyLayout.setVisibility(if (list.isEmpty()) View.VISIBLE else View.GONE)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeSettingListActivity::class.java))
        }
    }

}
