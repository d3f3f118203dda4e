/*
 * Lists the shop's VIP levels and lets the user add, edit and delete them. onCreate sets up the
 * list and divider, wires the child-click and LiveData observers, and only then calls
 * loadVipLevels. vipLevels refills the adapter and toggles the empty view. vipChangeEvent shows a
 * toast when it reports success. The toolbar icon opens the editor with no level, and a row opens
 * it with that level.
 */
package com.beltezo.beautybook.member

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.MemberLevelListActivityBinding
import com.beltezo.data.bean.ShopVipLevel
import com.beltezo.trans.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.BizInputDialogs
import unnamed.EventTracker
import unnamed.ToastParams
import unnamed.ToastUtil

class ShopVipLevelListActivity : BaseToolBarActivity() {

    /**
     * Lazy creation defers ViewModelProvider to first use, which happens in onCreate after
     * super.onCreate.
     */
    private val viewModel: ShopVipLevelListViewModel by lazy {
        ViewModelProvider(this)[ShopVipLevelListViewModel::class.java]
    }

    private lateinit var binding: MemberLevelListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MemberLevelListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("会员设置")
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12)

        val adapter = ShopVipLevelAdapter()

        binding.staffRoleRv.layoutManager = LinearLayoutManager(this)
        binding.staffRoleRv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .drawableProvider { _, _ ->
                    ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                }
                .build()
        )

        adapter.attachRecyclerView(binding.staffRoleRv)

        adapter.setOnItemChildClickListener { _, view, position ->
            val vipLevel = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Delete asks for confirmation before calling the view model. The container and the
            // swipe edit button both fall to the else branch and open the editor.
            when (view.id) {
                R.id.swipe_operation_delete -> {
                    BizInputDialogs.showDeleteConfirmDialog(context = this,
                        confirmText = "确定要删除此会员等级吗？",
                        onConfirm = {
                            viewModel.deleteVipLevel(vipLevel.id)
                        })
                }
                else -> {
                    EditShopVipLevelActivity.start(this, vipLevel)
                }
            }

        }

        viewModel.vipLevels.observe(this) {
            if (null == it) {
                return@observe
            }

            fun updateEmptyState(vipLevelList: List<ShopVipLevel>) {
                binding.emptyView.isVisible = vipLevelList.isEmpty()
                binding.staffRoleRv.isVisible = vipLevelList.isNotEmpty()
            }

            // The visibility swap is posted to emptyView, so it runs after this callback, once
            // setNewInstance below has replaced the rows.
            binding.emptyView.post { updateEmptyState(it) }
            // toMutableList makes a new list, so the adapter never holds the LiveData's own list.
            adapter.setNewInstance(it.toMutableList())
        }

        // Only a true value shows the toast; false is ignored.
        viewModel.vipChangeEvent.observe(this) { success ->
            if (success) {
                ToastUtil.show("删除成功")
            }
        }

        viewModel.loadVipLevels()

        EventTracker.logView("美业账本_会员设置")
    }

    /**
     * The add icon set in onCreate lands here and opens the editor without a level, which creates
     * a new one.
     */
    override fun onCustomMenuClick(toastParams: ToastParams) {
        EditShopVipLevelActivity.start(this)
    }
}
