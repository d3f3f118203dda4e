package com.beltezo.biz.basicdatamanagement.fragment

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.adapter.CorporationAdapterV12
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.CorporationViewModel
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ProjectV12FragmentBinding
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.SuperTransNavHelper
import unnamed.TextContentDialog
import unnamed.ToastUtils

/**
 * 商家列表 Page: the corporation (merchant) list, laid out as ProjectFragmentV12 lays out projects.
 */
class CorporationFragmentV12 : BaseObserverFragment() {

    companion object {
        fun newInstance(): CorporationFragmentV12 = CorporationFragmentV12()
    }

    private lateinit var topBoard: CommonTopBoardLayout
    private lateinit var binding: ProjectV12FragmentBinding
    private lateinit var corporationAdapter: CorporationAdapterV12
    private val viewModel by fragmentViewModel(CorporationViewModel::class, BasicDataViewModelFactory.getInstance())

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("updateCorporation", "addTransaction", "updateTransaction", "deleteTransaction", "syncFinish", "basicDataIconDelete")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        observeBoardData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeBoardData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProjectV12FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBoard = CommonTopBoardLayout(mContext)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                .drawableProvider { position, _ ->
                    val divider = if (position - corporationAdapter.headerLayoutCount < 0) {
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12
                    } else {
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
                    }
                    ContextCompat.getDrawable(BaseApplication.context, divider)
                }
                .build()
        )
        binding.recyclerView.addItemDecoration(CardDecoration().apply {
            setTopPredicate { (it - corporationAdapter.headerLayoutCount) == 0 }
            setBottomPredicate { (it - corporationAdapter.headerLayoutCount) >= corporationAdapter.data.size - 1 }
        })

        corporationAdapter = CorporationAdapterV12().apply {
            addHeaderView(topBoard)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.contentCell -> getItemOrNull(position)?.let {
                        SuperTransNavHelper.toSuperTransCorp(mContext, it.id, it.name)
                    }
                    R.id.swipe_operation_delete -> showDeleteDialog(position)
                    R.id.swipe_operation_edit -> getItemOrNull(position)?.let {
                        TransActivityNavHelper.startBasicDataEdit(mContext, 5, it.id, -1)
                    }
                }
            }
            setOnItemChildLongClickListener { _, view, _ ->
                handleLongClick(binding.recyclerView.findContainingViewHolder(view))
            }
        }
        corporationAdapter.attachRecyclerView(binding.recyclerView)
        (activity as BaseToolBarActivity).bindRecyclerHeader(0, binding.recyclerView, corporationAdapter)
    }

    private fun observeBoardData() {
        val owner: LifecycleOwner = try {
            viewLifecycleOwner
        } catch (e: IllegalStateException) {
            LogHelper.logCaught("", "trans", "Get LifecycleOwner faild!!!", e)
            return
        }
        viewModel.getCorporationList().observe(owner, Observer {
            if (it == null) {
                return@Observer
            }
            val boardData = ArrayList<Pair<String, String>>()
            boardData.add(Pair(BaseApplication.context.getString(R.string.trans_common_res_id_688), it.amount.totalIncomeText))
            boardData.add(Pair(BaseApplication.context.getString(R.string.trans_common_res_id_405), it.amount.totalPayoutText))
            boardData.add(Pair(BaseApplication.context.getString(R.string.trans_common_res_id_402), it.amount.netAmountText))
            topBoard.setTopBoardData(boardData)
            corporationAdapter.showIcon = it.config.showIcon
            corporationAdapter.replaceData(it.corporationList)
        })
    }

    private fun showDeleteDialog(position: Int) {
        val item = corporationAdapter.getItemOrNull(position) ?: return
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            ToastUtils.show("网络异常，请检测网络")
            return
        }
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(R.string.trans_common_res_id_2)
            .setContent(getString(R.string.CorporationMultiEditFragment_res_id_2))
            .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { _, _ ->
                // type 2: a corporation (3 would be a creditor)
                viewModel.deleteCorporationById(item.id, 2).observe(viewLifecycleOwner, Observer {
                    ToastUtils.show(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_19))
                })
            }.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
            .show()
    }
}
