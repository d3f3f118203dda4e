/*
 * Shows a list of members under a header board of income, payout and surplus totals, and reloads
 * it whenever one of the subscribed events arrives. onViewCreated builds the header board, the
 * divider and card decorations and the adapter; observeMembers then pushes the view model's totals
 * to the board and its member rows to the adapter. Clicks on a row's children open the detail
 * screen, a delete confirmation or the edit screen, each looking up the item by the clicked
 * position. topBoard and memberAdapter are lateinit and set in onViewCreated, so observeMembers
 * and the click handlers must not run before it.
 */
package com.beltezo.biz.basicdatamanagement.fragment

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.adapter.MemberAdapterV12
import com.beltezo.biz.basicdatamanagement.viewmodel.BasicDataViewModelFactory
import com.beltezo.biz.basicdatamanagement.viewmodel.MemberViewModel
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ProjectV12FragmentBinding
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.SuperTransNavHelper
import unnamed.TextContentDialog
import unnamed.ToastUtils

class MemberFragmentV12 : BaseObserverFragment() {

    private val viewModel = ViewModelUtil.fragmentViewModel(
        this,
        MemberViewModel::class,
        BasicDataViewModelFactory.getInstance()
    )

    /**
     * Reads the holder's value on every access instead of keeping its own reference.
     */
    private val memberViewModel: MemberViewModel
        get() = viewModel.value

    private lateinit var topBoard: CommonTopBoardLayout

    private lateinit var memberAdapter: MemberAdapterV12

    private lateinit var binding: ProjectV12FragmentBinding

    /**
     * Any of these event names leads to onReceive2, which reloads the whole list.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "updateMember", "addTransaction", "updateTransaction", "deleteTransaction", "syncFinish", "basicDataIconDelete"
        )
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // The event name and its arguments are ignored; every subscribed event triggers the same
        // full reload.
        observeMembers()
    }

    private fun showDeleteDialog(pos: Int) {
        val item = memberAdapter.getItem(pos)
        if (item != null) {
            val context = BaseApplication.application
            // Without a network connection the user gets a toast and no dialog appears.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                ToastUtils.showToast("网络异常，请检测网络")
                return
            }
            // A positive timestamp picks the message resource named for associated transactions;
            // zero or a negative value picks the plain message.
            val msgRes = if (item.timestamp > 0L) {
                R.string.member_msg_sure_to_delete_item_and_associated_trans
            } else {
                R.string.member_msg_sure_to_delete_item
            }
            // Only the positive button deletes; the negative button has a null listener and just
            // closes the dialog.
            TextContentDialog.TextContentDialogBuilder(hostActivity)
                .setTitle(R.string.trans_common_res_id_2)
                .setContent(getString(msgRes))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { _, _ -> deleteMember(item.projectId) }
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .show()
        }
    }

    /**
     * 删除成员
     *
     * @param memberId 成员 id
     */
    private fun deleteMember(memberId: Long) {
        // Observed with the view lifecycle, so the result callback stops once the view is
        // destroyed.
        memberViewModel.deleteMemberById(memberId).observe(viewLifecycleOwner) {
            showDeleteResult(it)
        }
    }

    /**
     * 编辑成员
     *
     * @param pos 成员序号
     */
    private fun editMember(pos: Int) {
        EventTracker6.logClickEvent("成员列表左滑_编辑")
        val item = memberAdapter.getItem(pos)
        if (item != null) {
            TransActivityNavHelper.startBasicDataEdit(
                hostActivity,
                4,
                item.projectId,
                -1
            )
        }
    }

    private fun observeMembers() {
        // A null emission is skipped, which leaves the earlier board and list on screen.
        memberViewModel.getMemberData().observe(viewLifecycleOwner) { projectListData ->
            if (projectListData == null) {
                return@observe
            }
            // The three board entries keep a fixed order: income, payout, then surplus, each
            // paired with its label.
            val topBoardData = ArrayList<Pair<String, String>>()
            topBoardData.add(
                Pair(
                    BaseApplication.application.getString(R.string.trans_common_res_id_688),
                    projectListData.amount.incomeText
                )
            )
            topBoardData.add(
                Pair(
                    BaseApplication.application.getString(R.string.trans_common_res_id_405),
                    projectListData.amount.payoutText
                )
            )
            topBoardData.add(
                Pair(
                    BaseApplication.application.getString(R.string.trans_common_res_id_402),
                    projectListData.amount.surplusText
                )
            )
            topBoard.setTopBoardData(topBoardData)
            // Set before replaceData so rows bound during the replacement see the current icon
            // setting.
            memberAdapter.showIcon = projectListData.config.showIcon
            memberAdapter.replaceData(projectListData.memberList)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ProjectV12FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here because it is added as the adapter's header below and filled in later by
        // observeMembers.
        topBoard = CommonTopBoardLayout(hostActivity)

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // No animator, so replaceData refreshes the rows without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity).drawable(
                com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
            ).drawableProvider { position, parent ->
                return@drawableProvider if (position - memberAdapter.headerLayoutCount < 0) {
                    ContextCompat.getDrawable(
                        BaseApplication.application,
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12
                    )
                } else {
                    ContextCompat.getDrawable(
                        BaseApplication.application,
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
                    )
                }
            }.build()
        )
        // 列表item修改成卡片式样式需要加如下代码
        val cardDecoration = CardDecoration().apply {
            // These lambdas read memberAdapter only when the list is drawn, after the assignment
            // below has run. With one header, position 1 is the top card.
            setTopPredicate { pos -> return@setTopPredicate pos - memberAdapter.headerLayoutCount == 0 }
            // With one header and 5 items, position 5 gives 4 >= 4 and is the bottom card; with no
            // items the bound is -1, so every position past the headers counts as bottom.
            setBottomPredicate { pos -> return@setBottomPredicate (pos - memberAdapter.headerLayoutCount) >= (memberAdapter.data.size - 1) }
        }
        binding.recyclerView.addItemDecoration(cardDecoration)

        memberAdapter = MemberAdapterV12()
        memberAdapter.addHeaderView(topBoard)
        memberAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.contentCell -> openMemberDetail(position)
                R.id.swipe_operation_delete -> showDeleteDialog(position)
                R.id.swipe_operation_edit -> editMember(position)
            }
        }
        // Passes the ViewHolder containing the pressed child to the adapter, and its result tells
        // whether the long click was consumed.
        memberAdapter.setOnItemChildLongClickListener { _, view, position ->
            return@setOnItemChildLongClickListener memberAdapter.handleLongClick(
                memberAdapter.recyclerView.findContainingViewHolder(
                    view
                )
            )
        }
        // The host activity must be a BaseToolBarActivity, or this cast throws.
        memberAdapter.attachRecyclerView(binding.recyclerView)
        (activity as BaseToolBarActivity).bindRecyclerHeader(0, binding.recyclerView, memberAdapter)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // First load; later reloads come from onReceive2.
        observeMembers()
    }

    private fun openMemberDetail(position: Int) {
        // A position with no item does nothing.
        memberAdapter.getItem(position)?.let {
            SuperTransNavHelper.toSuperTransProject(
                hostActivity,
                it.projectId,
                it.projectName
            )
        }
    }

    /**
     * 显示删除结果
     */
    private fun showDeleteResult(success: Boolean) {
        ToastUtils.showToast(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_19))
    }

    companion object {
        fun newInstance() = MemberFragmentV12()
    }
}
