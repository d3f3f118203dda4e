package com.beltezo.beautybook.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.AddOrEditMemberTagActivityBinding
import com.beltezo.data.bean.ShopMember
import com.beltezo.data.bean.ShopMemberTag
import unnamed.BizInputDialogs
import unnamed.IconResources
import unnamed.ProgressDialog2
import unnamed.ToastParams
import unnamed.ToastUtil
import unnamed.setOnSingleClickListener

/**
 * 新建 / 编辑会员标签：名称、图标（存在标签的 icon 字段里）和标签会员。
 * Opened read-only (editable = false) from the coupon screen's tag info icon.
 */
class EditMemberTagActivity : BaseToolBarActivity() {

    companion object {
        private const val REQUEST_SELECT_MEMBERS = 1
        private const val REQUEST_SELECT_ICON = 2
        private const val MENU_ID_SAVE = 1

        fun start(context: Context, tag: ShopMemberTag? = null, editable: Boolean = true) {
            val intent = Intent(context, EditMemberTagActivity::class.java)
            intent.putExtra("extra.memberTag", tag)
            intent.putExtra("extra.editable", editable)
            context.startActivity(intent)
        }
    }

    private val viewModel: EditMemberTagViewModel by ViewModelUtil.activityViewModel(this, EditMemberTagViewModel::class)

    private lateinit var binding: AddOrEditMemberTagActivityBinding
    private lateinit var adapter: MemberListIndexAdapter
    private var editable = true
    private var dialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddOrEditMemberTagActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        editable = intent.getBooleanExtra("extra.editable", true)
        val tag: ShopMemberTag? = intent.getParcelableExtra("extra.memberTag")
        viewModel.bindTag(tag)
        setBackTitle2(
            when {
                viewModel.isNewTag -> "新建标签"
                editable -> "编辑标签"
                else -> tag?.name ?: ""
            }
        )
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        adapter = MemberListIndexAdapter()
        binding.memberIndexRv.setLayoutManager(LinearLayoutManager(this))
        binding.memberIndexRv.addItemDecoration(adapter.createDividerDecoration(this))
        binding.memberIndexRv.setAdapter(adapter)

        binding.tagNameEt.setText(viewModel.tagName.value)
        binding.tagNameEt.isEnabled = editable
        binding.writeIv.isVisible = editable
        binding.arrowIv.isVisible = editable
        binding.addMemberCell.isVisible = editable
        binding.addMemberIv.isVisible = editable
        if (!editable) return

        binding.tagNameEt.doAfterTextChanged { viewModel.updateTagName(it?.toString() ?: "") }
        binding.tagIconCell.setOnSingleClickListener {
            SimpleIconSelectActivity.start(this, REQUEST_SELECT_ICON, viewModel.tagRemarkText)
        }
        binding.addMemberCell.setOnSingleClickListener {
            SelectShopMemberActivity.startForResult(this, REQUEST_SELECT_MEMBERS, "选择会员", viewModel.copyMemberList())
        }
        // 左滑删除标签会员
        adapter.onDelClickListener = { viewModel.removeMember(it) }
        if (!viewModel.isNewTag) {
            // The adapter shows its bottom delete footer while this text is set.
            adapter.searchKeyword = "删除标签"
            adapter.onBottomDelClickListener = {
                BizInputDialogs.showDeleteConfirmDialog(this, "确定要删除此标签吗？") { viewModel.deleteTag() }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.tagRemark.observe(this) { iconName ->
            // Same fallback as ShopMemberTag.getIconResId for a name not in the icon set.
            if (iconName != null) binding.tagIv.setImageResource(
                if (IconResources.containsIcon(iconName)) IconResources.getIconResId(iconName)
                else com.beltezo.trans.R.drawable.tag_hongbao
            )
        }
        viewModel.memberList.observe(this) { list ->
            if (list != null) {
                binding.emptyView.isVisible = list.isEmpty()
                binding.memberIndexRv.setIndexBarVisibility(list.isNotEmpty())
                binding.titleTv.text = "标签会员(${list.size})"
                adapter.setItems(list)
            }
        }
        viewModel.messageLiveData.observe(this) { message ->
            if (message != null) {
                dialog?.dismiss()
                if (message.isNotEmpty()) {
                    dialog = ProgressDialog2.FACTORY.createWithTitle(this, "", message)
                }
            }
        }
        viewModel.errorLiveData.observe(this) { message ->
            if (!message.isNullOrEmpty()) ToastUtil.show(message)
        }
        viewModel.saveResult.observe(this) { result ->
            if (result != null && result.first) {
                ToastUtil.show(result.second)
                finish()
            }
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        if (editable) {
            menuItemList.add(ToastParams(this, MENU_ID_SAVE, "保存"))
        }
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        if (suiMenuItem.gravity == MENU_ID_SAVE) {
            viewModel.saveTag()
            return true
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (editable && viewModel.hasChanges()) {
            BizInputDialogs.showConfirmDialog(
                context = this,
                title = "提示",
                confirmText = "标签有修改，确定不保存就离开吗？",
                positiveText = "离开",
                onConfirm = { finish() }
            )
            return
        }
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_SELECT_MEMBERS -> data.getParcelableArrayListExtra<ShopMember>("extra.selectMemberList")
                ?.let { viewModel.replaceMemberList(it) }
            REQUEST_SELECT_ICON -> data.getStringExtra("extra.selectedIconName")?.let { viewModel.updateTagRemark(it) }
        }
    }
}
