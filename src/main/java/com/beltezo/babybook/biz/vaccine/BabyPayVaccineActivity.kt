/*
 * Shows a list of self-paid vaccines from a view model and reacts to its state. List data fills
 * the adapter or shows an empty state. Error codes 1 and 2 open dialogs asking the user to log in
 * or to upgrade to a sync book. The message and error streams drive a progress dialog and toasts.
 * onCreate wires the list and observers before requesting data, then shows a retry state when no
 * network is available, and item clicks in the adapter go to the view model's status update.
 */
package com.beltezo.babybook.biz.vaccine

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R
import com.beltezo.babybook.databinding.GrowVaccineActivityBinding
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.helper.ActivityNavHelper
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.ToastUtils

/**
 * 宝宝数据 mvvm 界面
 * 负责展示数据，转发用户交互（网络请求）
 */
class BabyPayVaccineActivity : BaseToolBarActivity() {
    private val viewModel by ViewModelUtil.activityViewModel(this, BabyVaccineVM::class)
    private lateinit var binding: GrowVaccineActivityBinding
    /**
     * Created in initRecyclerView. The observers use safe calls on it, so data arriving before it
     * exists would be dropped.
     */
    private var adapter: BabyVaccineAdapter? = null
    /**
     * Holds the one progress dialog currently shown; each new message or error dismisses it first.
     */
    private var loadingDialog: ProgressDialog2? = null

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        adapter = BabyVaccineAdapter(this, 1)
        // 状态变更回调
        adapter?.setOnItemClick { v, item ->
            viewModel.updateVaccineStatue(v, item)
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BabyPayVaccineActivity.adapter
            // A line is drawn only between two adjacent items that are both of view type 1. For
            // view types 0, 1, 1, 1, positions 1 and 2 get a line, while position 0 and the last
            // position get the empty divider.
            val divider =
                HorizontalDividerItemDecoration.Builder(this@BabyPayVaccineActivity.mContext).drawableProvider { position, parent ->
                    // 返回最后一个item 不需要Divide
                    // 后一个的类型不是immunization不需要显示
                    val drawableId =
                        if (position < this.adapter!!.itemCount - 1 &&
                            this.adapter?.getItemViewType(position) == 1 &&
                            this.adapter?.getItemViewType(position + 1) == 1
                        ) {
                            R.drawable.recycler_line_divider_margin_left_18_height_05
                        } else {
                            R.drawable.recycler_line_divider_none_v12
                        }
                    ContextCompat.getDrawable(BaseApplication.application, drawableId)
                }.build()
            addItemDecoration(divider)
        }
    }

    /**
     * 注册ViewModel livedata
     */
    private fun observeViewModel() {
        // An empty list hides the recycler and shows the error view in state 0. Otherwise the
        // whole list is replaced and redrawn.
        viewModel.items.observe(this) { data ->
            if (data.isEmpty()) {
                //没有列表数据的时候，显示异常界面
                binding.errorView.showState(0)
                binding.errorView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                adapter?.setItems(data)
                adapter?.notifyDataSetChanged()
                binding.errorView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
        viewModel.errorCode.observe(this) { syncState ->
            when (syncState) {
                // Code 1 hides the list and asks the user to log in. Both buttons close this page,
                // the positive one after opening login.
                1 -> {
                    binding.errorView.showState(0)
                    binding.errorView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                    TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("请先登录随手记")
                        .setCancelable3(false).setPositiveButton("登录") { dialog, which ->
                            ActivityNavHelper.openLogin(mContext)
                            finish()
                        }
                        .setNegativeButton("取消") { dialog, which -> finish() }
                        .show()
                }
                // Code 2 hides the list and shows a notice whose button only dismisses it.
                2 -> {
                    binding.errorView.showState(0)
                    binding.errorView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                    TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("请升级成同步账本")
                        .setCancelable3(false).setPositiveButton("确定", null)
                        .show()
                }
            }
        }
        viewModel.messageLiveData.observe(this) { message ->
            loadingDialog?.dismiss()
            // A null or empty message only closes the current progress dialog.
            if (!message.isNullOrEmpty()) {
                loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
            }
        }
        viewModel.errorLiveData.observe(this) { errorMessage ->
            loadingDialog?.dismiss()
            ToastUtils.show(errorMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GrowVaccineActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("自费疫苗接种清单")
        initRecyclerView()
        observeViewModel()
        // Data is requested even when offline. When the network check fails, the error view
        // switches to state 1, and its action requests the data again.
        viewModel.getData(2)
        //没有网络
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            binding.errorView.showState(1) {
                viewModel.getData(2)
            }
            binding.errorView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        EventTracker6.logView("自费疫苗详情页浏览")
    }
}
