/*
 * Shows the reimbursement entries of type 4 in a pull-to-refresh list, with a header row at
 * adapter position 0 and one row per entry from position 1 on. loadData fetches the summaries on
 * the io scheduler and delivers them on the main scheduler, where they become reimburseList and
 * are turned into items for the adapter. The adapter reports row actions back through the
 * PlaybackCallback overrides (open, edit, toggle hidden, delete, reorder), and each of these
 * subtracts 1 from the adapter index to reach reimburseList. The toolbar menu switches drag mode,
 * and every switch reloads the data and rebuilds the menu.
 */
package com.beltezo.lend.biz.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.setting.activity.SettingEditCommonActivity
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.lend.biz.adapter.ReimburseCenterAdapter
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ReimburseCenterActivityBinding
import com.beltezo.widget.CommonItemDecoration
import com.beltezo.widget.v12.ScaleHeader
import com.beltezo.widget.v12.decoration.CardDecoration
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import unnamed.AmountSummary
import unnamed.AppContextHolder3
import unnamed.BookServiceHolder
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import unnamed.PlaybackCallback
import unnamed.ReimburseItemData
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ServiceRegistry
import unnamed.SwipeManager
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.SwipeConfig
import unnamed.dimensionToPx
import unnamed.isNotEmptyCollection
import unnamed.showLoading

class ReimburseCenterActivityV12 : BaseToolBarActivity(), PlaybackCallback {

    private lateinit var binding: ReimburseCenterActivityBinding
    private val mLayoutManager by lazy { LinearLayoutManager(this) }
    private val mRecyclerViewTouchActionGuardManager by lazy { SwipeConfig() }
    private val mRecyclerViewDragDropManager by lazy { RecyclerViewDragDropManager() }
    private val mRecyclerViewSwipeManager by lazy { SwipeManager() }
    private var wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * The list handed to mAdapter; refreshItems clears and refills this same list, then notifies
     * the adapter.
     */
    private val items = mutableListOf<ReimburseItemData>()
    private val mAdapter by lazy { ReimburseCenterAdapter(items) }
    /**
     * Kept in the same order as items, so an entry sits at adapter index minus 1. It is replaced
     * as a whole on each successful load.
     */
    private var reimburseList = mutableListOf<AmountSummary>()
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(true)
    }

    private fun openAddReimburse() {
        startActivity(TransActivityNavHelper.createSettingEditIntent(mContext, 9))
    }

    @SuppressLint("CheckResult")
    private fun loadData(isShowLoading: Boolean = false) {
        if (isShowLoading) {
            showLoading()
        }
        // The block runs on the io scheduler, so the header text is posted with runOnUiThread
        // rather than set directly.
        val observable = Observable.create<MutableList<AmountSummary>> { emitter ->
            val service = BookServiceHolder.getDefault().loanService
            val settings = service.getSettings(4)
            runOnUiThread { mAdapter.setHeaderText(MoneyFormatUtil.formatMoneySigned(settings.payout)) }
            // The current drag mode is passed to the query, which is why every mode switch calls
            // loadData again.
            val list = service.listTransactionsByType(4, mAdapter.isDragMode())
            emitter.onNext(list)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler())
        observable.subscribe({ list ->
            mAdapter.setEditMode(!(list.isNotEmptyCollection()))
            reimburseList = list
            refreshItems(list)
        }) { e ->
            LogHelper.logThrowable(
                "trans",
                "ReimburseCenterActivityV12",
                "",
                e
            )
        }
    }

    /**
     * Reloads for any eventType; the events come from the names listed in getSupportedKeys.
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        loadData()
    }

    /**
     * When isValid rejects the id, only a toast appears. Otherwise a confirm dialog calls
     * checkPermission with the id and type 4 on the positive button.
     */
    override fun setTimestamp(id: Long) {
        if (!ServiceRegistry.getDefault().corporationService.isValid(id)) {
            ToastUtils.show(getString(R.string.LoanMainActivity_res_id_18))
            return
        }
        TextContentDialog.TextContentDialogBuilder(mContext).setTitle(R.string.delete_title)
            .setMessage(getString(R.string.LoanMainActivity_res_id_19))
            .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { _, _ ->
                val loanService = ServiceRegistry.getDefault().corporationService
                loanService.checkPermission(id, 4)
                ToastUtils.show(getString(R.string.lend_common_res_id_14))
            }
            .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).create().show()
    }

    /**
     * The ids added here (1, 2, 3) are the gravity values that onMenuItemSelect switches on. Drag
     * mode offers only id 3, and normal mode offers ids 1 and 2.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        if (mAdapter.isDragMode()) {
            menuItemList?.add(ToastParams(AppContextHolder3.getContext(), 3, getString(com.zenlanix.lib.base.R.string.action_edit)).apply { iconRes = com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12 })
        } else {
            menuItemList?.add(ToastParams(AppContextHolder3.getContext(), 1, getString(com.zenlanix.lib.base.R.string.action_edit)).apply { iconRes = com.zenlanix.lib.base.R.drawable.icon_write_v12 })
            menuItemList?.add(ToastParams(AppContextHolder3.getContext(), 2, getString(R.string.ReimburseCenterActivity_menu_add)).apply { iconRes = com.zenlanix.lib.base.R.drawable.icon_add_v12 })
        }
        return true
    }

    /**
     * index is an adapter position and goes to getItem unchanged. Swipe state is reset before the
     * detail screen opens.
     */
    override fun setIndex(index: Int) {
        mAdapter.resetSwipe()
        val intent = Intent(this, ReimburseDetailActivity::class.java).apply {
            putExtra("extra_reimburse_id", mAdapter.getItem(index).id)
            putExtra("extra_reimburse_name", mAdapter.getItem(index).title)
        }
        startActivity(intent)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        when (suiMenuItem?.gravity) {
            1->{
                mAdapter.resetSwipe()
                mAdapter.setDragMode(true)
                loadData()
                refreshToolbarMenu()
            }
            2->{ openAddReimburse()}
            // Leaving drag mode reloads with the flag off and then rebuilds the menu, so item 1
            // and item 2 come back.
            3 -> {
               mAdapter.setDragMode(false)
                loadData()
                refreshToolbarMenu()
            }
        }
        return true
    }

    /**
     * With the header at position 0, adapter index 1 reads reimburseList[0]. The summary's time
     * value is sent as the "id" extra.
     */
    override fun setCount(index: Int) {
        mAdapter.resetSwipe()
        val summary = reimburseList[index - 1]
        val intent = Intent(this, SettingEditCommonActivity::class.java)
        intent.putExtra("mode", 10)
        intent.putExtra("id", summary.time)
        startActivity(intent)
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("updateCreditor",
            "updateReimburse", "addTransaction", "updateTransaction", "deleteTransaction", "syncSuccess"
        )
    }

    /**
     * Both positions are adapter indices. For example, moving from 3 to 1 removes reimburseList[2]
     * and inserts it at 0. The id-to-index map is then built from items in its current order and
     * saved with updateSortOrder, and sync is turned on afterwards.
     */
    override fun setRange(fromPosition: Int, toPosition: Int) {
        // reimburseList follows the moved row, so setMode reads the same index as the adapter.
        reimburseList.add(toPosition - 1, reimburseList.removeAt(fromPosition - 1))
        val trans = ServiceRegistry.getDefault()
        val map = LongSparseArray<Int>()
        items.forEachIndexed { index, item ->
            map.put(item.id, index)
        }
        val loanService = trans.corporationService
        loanService.updateSortOrder(map, 4, false)
        val settingService = trans.settingService
        settingService.setSyncEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReimburseCenterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(R.string.lend_common_res_id_36))
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true)
        mRecyclerViewTouchActionGuardManager.setEnabled(true)
        mAdapter.setItemOperateListener(this)
        // The adapter is wrapped by drag-drop first and swipe second, and the outer swipe wrapper
        // is what the RecyclerView gets. onDestroy releases this whole chain.
        wrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter))
        binding.recyclerView.setLayoutManager(mLayoutManager)
        binding.recyclerView.setAdapter(wrappedAdapter)
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.addItemDecoration(
            CommonItemDecoration(this, dimensionToPx(this, 16f), fromIndex = 1)
        )
        binding.recyclerView.addItemDecoration(CardDecoration().apply {
            // Data rows start at position 1 because of the header, so the card's top edge goes on
            // position 1 and its bottom on position items.size. With 3 items, for example, the
            // bottom edge is on row 3.
            setTopPredicate { it == 1 }
            setBottomPredicate { it == items.size }
        })
        // The default item animator is removed here, before the guard, drag-drop and swipe
        // managers attach to the view.
        binding.recyclerView.setItemAnimator(null)
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(binding.recyclerView)
        mRecyclerViewDragDropManager.attachRecyclerView(binding.recyclerView)
        mRecyclerViewSwipeManager.attachRecyclerView(binding.recyclerView)
        binding.refreshLayout.setRefreshHeader(ScaleHeader(this))
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setReboundInterpolator(DecelerateInterpolator())
        binding.refreshLayout.setReboundDuration(450)
        // Pulling only plays the header animation and ends it
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.finishRefresh()
        }
        // Registers the header at position 0, which is the offset behind every index - 1 in this
        // class.
        bindRecyclerHeader(0, binding.recyclerView, wrappedAdapter)
        loadData()
    }

    /**
     * A status of 1 marks the row as hidden, and each balance is formatted with a sign. A null
     * list leaves items empty, and the empty view then depends only on the edit-mode flag.
     */
    private fun refreshItems(list: List<AmountSummary>?) {
        items.clear()
        list?.forEach {
            items.add(
                ReimburseItemData(it.time,it.title,
                MoneyFormatUtil.formatMoneySigned(it.balance.toDouble()),
                    isHidden = it.status == 1
                )
            )
        }
        mAdapter.notifyDataSetChanged()
        if (mAdapter.isEditMode()) {
            binding.emptyOrErrorView.visibility = View.VISIBLE
        } else {
            binding.emptyOrErrorView.visibility = View.GONE
        }
    }

    /**
     * The three managers are released first, then every adapter in the wrapper chain, and the
     * field is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRecyclerViewDragDropManager.release()
        mRecyclerViewSwipeManager.release()
        mRecyclerViewTouchActionGuardManager.release()
        if (wrappedAdapter != null) {
            wrappedAdapter?.let {
                WrapperAdapterUtils.releaseAll(it)
                wrappedAdapter = null
            }
        }
    }

    /**
     * Flips status between 1 and 0 and mirrors the change in the adapter row's isHidden, so the
     * two lists stay in sync. Any status other than 1 becomes 1. The new value is then saved with
     * setStatus under type 4.
     */
    override fun setMode(index: Int) {
        val summary = reimburseList[index - 1]
        val data = mAdapter.getItem(index)
        if (summary.status == 1) {
            summary.status = 0
            data.isHidden = false
        } else {
            summary.status = 1
            data.isHidden = true
        }
        mAdapter.notifyItemChanged(index)
        val trans = ServiceRegistry.getDefault()
        val loanService = trans.corporationService
        loanService.setStatus(summary.time, summary.status, 4, false)
    }

    companion object
}
