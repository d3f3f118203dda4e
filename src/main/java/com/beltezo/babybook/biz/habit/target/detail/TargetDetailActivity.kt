/*
 * Shows one target's check-in records as a paged, refreshable list and lets the user check in from
 * a row. The target arrives as a Serializable extra, and a missing extra closes the screen at
 * once. In onCreate, the target goes to the adapter and its createTime to the view model; views,
 * refresh, listeners and observers are then set up, and the first query runs last. Refresh, reload
 * and load-more all call the view model. The observers stop the refresh spinners, switch between
 * the list and the no-network layout, and turn load-more off at the end of data. A successful
 * check-in patches the first row in place, posts an event and shows a toast.
 */
package com.beltezo.babybook.biz.habit.target.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.babybook.biz.habit.target.TargetRecordVo
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.babybook.databinding.ActivityTargetDetailBinding
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.EventBus
import unnamed.HabitIconRegistry
import unnamed.ToastUtil

class TargetDetailActivity : BaseToolBarActivity() {

    companion object {
        fun start(context: Context, targetVo: TargetVo) {
            val intent = Intent(context, TargetDetailActivity::class.java).apply {
                // Read back in onCreate under the same key, with a cast to TargetVo.
                putExtra("extra_target_vo", targetVo)
            }
            context.startActivity(intent)
        }
    }

    private val viewModel: TargetDetailViewModel by ViewModelUtil.activityViewModel(this, TargetDetailViewModel::class)
    private lateinit var binding: ActivityTargetDetailBinding
    /**
     * Created on first access, which happens in onCreate after super.onCreate.
     */
    private val adapter by lazy { TargetRecordAdapter(mContext) }
    /**
     * Set once in onCreate. The later target!! uses depend on the listeners being attached only
     * after the null check has passed.
     */
    private var target: TargetVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTargetDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // as? turns a missing or wrongly typed extra into null instead of throwing.
        target = intent?.getSerializableExtra("extra_target_vo") as? TargetVo
        val t = target
        if (t == null) {
            ToastUtil.show("参数错误！")
            finish()
            return
        }

        adapter.setTarget(t)
        // Given to the view model before any query is issued.
        viewModel.setStartTime(t.createTime)

        initViews()
        setupRefresh()
        setListeners()
        observeViewModel()

        // Loads the first page; later pages come from getMoreRecords.
        viewModel.queryTargetRecords(t.id)
    }

    @SuppressLint("WrongConstant")
    private fun initViews() {
        setBackTitle2("${target?.name}详情")
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mContext)
                .drawableProvider { position, parent -> getDivider(position, parent) }
                .build()
        )
    }

    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh runs the same query as the first load and the reload button.
            viewModel.queryTargetRecords(target!!.id)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.getMoreRecords(target!!.id)
        }
    }

    private fun setListeners() {
        binding.reloadBtn.setOnClickListener {
            viewModel.queryTargetRecords(target!!.id)
        }
        adapter.setOnClockInListener(object : TargetRecordAdapter.OnClockInListener {
            override fun onClockIn(targetVo: TargetVo) {
                viewModel.clockIn(targetVo)
            }
        })
    }

    private fun observeViewModel() {
        viewModel.records.observe(this) { records ->
            adapter.setRecords(records)
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.visibility = View.VISIBLE
            binding.noNetworkLayout.visibility = View.GONE
        }
        // On error only the spinners stop; the list already shown stays as it is.
        viewModel.errorLiveData.observe(this) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
        viewModel.showEmpty.observe(this) { noNetwork ->
            binding.refreshLayout.visibility = if (noNetwork) View.GONE else View.VISIBLE
            binding.noNetworkLayout.visibility = if (noNetwork) View.VISIBLE else View.GONE
        }
        // A true value turns load-more off, and a later false turns it back on.
        viewModel.endReached.observe(this) { noMore ->
            binding.refreshLayout.setEnableLoadMore(!noMore)
        }
        viewModel.clockInResult.observe(this) { targetVo ->
            if (targetVo != null) {
                // Mark today's record as checked in without reloading the list
                if (adapter.getData().size > 0) {
                    (adapter.getData()[0] as TargetRecordVo).status = 1
                    (adapter.getData()[0] as TargetRecordVo).checkInTime = System.currentTimeMillis()
                    adapter.notifyItemChanged(0)
                }
                val bundle = Bundle().apply { putSerializable("targetVo", targetVo) }
                EventBus.postWithBundle("baby_book_target_clock_in", bundle)
                // The toast receives clockInSum + 1, so a value of 4 shows 5.
                HabitIconRegistry.startTargetToast(mContext, targetVo.clockInSum + 1)
            } else {
                // A null result from the view model is how a failed check-in is signalled.
                ToastUtil.show("打卡失败，请重试！")
            }
        }
    }

    private fun getDivider(position: Int, recyclerView: RecyclerView): Drawable? {
        // Position 0 gets the no-line drawable, and every later row gets the 4dp divider.
        return if (position == 0) {
            ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_line_divider_none_v12)
        } else {
            ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_bg_divider_4dp_v12)
        }
    }

}
