/*
 * Shows a project list under a summary board of income, payout and profit figures, both filled
 * from the view model's project data. onCreateView inflates the binding, and onViewCreated builds
 * the board, the row decorations and the adapter. onActivityCreated and every supported broadcast
 * event then call observeBoardData, which subscribes to the view model's LiveData and pushes each
 * non-null result into the board and the adapter. Row child clicks are routed by view id to
 * opening a project, a delete confirmation or the edit screen. A delete goes through the view
 * model and shows a toast when its LiveData emits.
 */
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.adapter.ProjectAdapterV12
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.ProjectViewModel
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ProjectV12FragmentBinding
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.SuperTransNavHelper
import unnamed.TextContentDialog
import unnamed.ToastUtils

/**
 * 项目列表 Page
 */
class ProjectFragmentV12 : BaseObserverFragment() {

    companion object {
        fun newInstance(): ProjectFragmentV12 {
            return ProjectFragmentV12()
        }
    }

    /**
     * Created in onViewCreated and added as the adapter's only header here, so header-offset
     * arithmetic below assumes it sits at adapter position 0.
     */
    private lateinit var topBoard: CommonTopBoardLayout
    private lateinit var binding: ProjectV12FragmentBinding
    private lateinit var projectAdapter: ProjectAdapterV12
    private val viewModel by fragmentViewModel(ProjectViewModel::class, BasicDataViewModelFactory.getInstance())

    override fun getSupportedKeys(): Array<String> {
        // Any of these keys triggers the same refresh, since onReceive2 ignores both the event
        // name and its arguments.
        return arrayOf("updateProject", "addTransaction", "updateTransaction", "deleteTransaction","syncFinish", "basicDataIconDelete")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        observeBoardData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated has set topBoard and projectAdapter, which the observer
        // dereferences; observing earlier would hit uninitialized lateinit fields.
        observeBoardData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProjectV12FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBoard = CommonTopBoardLayout(mContext)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // With no animator, replaceData swaps rows without item animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                .drawableProvider { position, _ ->
                    // header rows get no divider
                    if (position - projectAdapter.headerLayoutCount < 0) {
                        // The provider runs at draw time, after projectAdapter is assigned below.
                        // With one header, position 0 gives -1 and gets the empty divider, while
                        // position 1, the first project, gives 0 and gets the left-margin divider.
                        ContextCompat.getDrawable(BaseApplication.context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)
                    } else {
                        ContextCompat.getDrawable(
                            BaseApplication.context,
                            com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
                        )
                    }
                }
                .build()
        )

        binding.recyclerView.addItemDecoration(CardDecoration().apply {
            // Marks the first project row as the card top, for example adapter position 1 with one
            // header.
            setTopPredicate {
                (it - projectAdapter.headerLayoutCount) == 0
            }
            // Marks the last project row as the card bottom. With three projects and one header,
            // position 3 gives 3 - 1 = 2 >= 2.
            setBottomPredicate {
                (it - projectAdapter.headerLayoutCount) >= projectAdapter.data.size - 1
            }
        })

        projectAdapter = ProjectAdapterV12().apply {
            addHeaderView(topBoard)
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                // getItem may return null for the given position, and each handler below then does
                // nothing.
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val id = view.id
                    if (id == R.id.contentCell) {
                        openProjectDetail(position)
                    } else if (id == R.id.swipe_operation_delete) {
                        showDeleteDialog(position)
                    } else if (id == R.id.swipe_operation_edit) {
                        editProject(position)
                    }
                }
            })

            setOnItemChildLongClickListener(object : BaseQuickAdapter.OnItemChildLongClickListener {
                override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                    // Hands the view holder that contains the pressed child to the adapter, whose
                    // result reports whether the long click was consumed.
                    return projectAdapter.handleLongClick(this@apply.recyclerView.findContainingViewHolder(view))
                }
            })
        }


        // Attached only after the adapter exists, because the decorations above read
        // projectAdapter.
        projectAdapter.attachRecyclerView(binding.recyclerView)
        (activity as BaseToolBarActivity).bindRecyclerHeader(0, binding.recyclerView, projectAdapter)

    }

    private fun observeBoardData() {
        var owner: LifecycleOwner? = null
        // viewLifecycleOwner throws IllegalStateException when the fragment has no view, for
        // example when an event arrives after the view is destroyed. The failure is logged and no
        // observer is added.
        try {
            owner = viewLifecycleOwner
        } catch (e: IllegalStateException) {
            LogHelper.logCaught("", "trans", "Get LifecycleOwner faild!!!", e)
        }
        if (owner == null) {
            return
        }
        viewModel.getProjectData().observe(owner, Observer {
            if (it == null) {
                return@Observer
            }
            //load board data
            val boardData = ArrayList<Pair<String, String>>()
            // Pairs a string-resource label with totalIncomeText, then totalPayoutText, then
            // profitText, and the board receives them in that order.
            boardData.add(Pair(BaseApplication.context.getString(R.string.trans_common_res_id_688), it.amount.totalIncomeText))
            boardData.add(Pair(BaseApplication.context.getString(R.string.trans_common_res_id_405), it.amount.totalPayoutText))
            boardData.add(Pair(BaseApplication.context.getString(R.string.trans_common_res_id_402), it.amount.profitText))
            topBoard.setTopBoardData(boardData)
            // Set before replaceData so the rebound rows read the current showIcon setting.
            projectAdapter.showIcon = it.config.showIcon
            projectAdapter.replaceData(it.projectList)
        })
    }

    private fun openProjectDetail(position: Int) {
        // Opens the project's transaction list using its id and name.
        projectAdapter.getItem(position)?.let { item ->
            SuperTransNavHelper.toSuperTransProjectList(mContext, item.id, item.name)
        }
    }

    private fun showDeleteDialog(position: Int) {
        projectAdapter.getItem(position)?.let { item ->
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                ToastUtils.show("网络异常，请检测网络")
                return
            }
            // For example, transCount 5 selects the message about associated transactions, and 0
            // selects the plain confirmation.
            val msgResId = if (item.transCount > 0) {
                R.string.project_msg_sure_to_delete_item_and_associated_trans
            } else {
                R.string.project_msg_sure_to_delete_item
            }
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle(R.string.trans_common_res_id_2)
                .setContent(getString(msgResId))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { dialog, which ->
                    deleteProject(item.id)
                }.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .show()
        }
    }

    private fun deleteProject(id: Long) {
        // The toast shows on every emission of the returned LiveData, whatever value it carries.
        viewModel.deleteProjectById(id).observe(viewLifecycleOwner, Observer {
            ToastUtils.show( BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_19))
        })
    }

    private fun editProject(position: Int) {
        // Logged before the item lookup, so the event is recorded even when getItem returns null.
        EventTracker6.logClickEvent("项目列表左滑_编辑")
        projectAdapter.getItem(position)?.let { item ->
            TransActivityNavHelper.startBasicDataEdit(mContext, 3, item.id, -1)
        }
    }

}
