/*
 * Lets the user choose which entry tabs are shown, from a full list that the view model supplies.
 * onCreate builds the list, subscribes to the view model and then asks it to load both the full
 * tab list and the current selection. Each row's switch edits a local copy of the selection and
 * marks the screen modified. On back, a modified selection goes to saveTabs, and the screen closes
 * only after the save result comes back.
 */
package com.beltezo.biz.setting.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.setting.viewmodel.SettingAddTransTabViewModel
import com.beltezo.book.xbook.vo.AddTransTabVo
import com.beltezo.trans.R
import com.beltezo.trans.databinding.SettingAddTransTabLayoutBinding
import com.beltezo.widget.v12.GenericSwitchCell
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AddTransTabs
import unnamed.ToastUtils

/**
 * @Description: 记一笔 tab 设置
 */
class SettingAddTransTabActivity : BaseToolBarActivity() {
    private val viewModel: SettingAddTransTabViewModel by activityViewModel(SettingAddTransTabViewModel::class)

    /**
     * A local copy that the switches edit in place and that is later passed to saveTabs. While it
     * is null, toggling a switch still sets modified but changes no list, and back skips saving.
     */
    private var selectedTabs: MutableList<AddTransTabVo>? = null

    private var allTabs: List<AddTransTabVo>? = null

    private lateinit var adapter: TabItemAdapter

    /**
     * Set by any toggle, even one that is undone, so back saves whenever a switch was touched.
     */
    private var modified: Boolean = false

    private lateinit var binding: SettingAddTransTabLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingAddTransTabLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(com.beltezo.book.R.string.trans_common_res_tab_type))

        // Must run before observeViewModel because the allTabs observer uses the lateinit adapter.
        setupRecyclerView()

        observeViewModel()

        viewModel.refreshTabs()
    }

    private fun observeViewModel() {
        viewModel.selectedTabs.observe(this) {
            // toMutableList makes a new list, so toggles do not change the view model's own list
            // until it is saved.
            selectedTabs = it?.toMutableList()
        }
        viewModel.allTabs.observe(this) {
            allTabs = it
            // Only this emission redraws the rows. Checked states are read from selectedTabs while
            // binding.
            adapter.notifyDataSetChanged()
        }
        // Both success and failure close the screen after the toast.
        viewModel.saveResult.observe(this) {
            if (it) {
                ToastUtils.showToast("保存成功")
            } else {
                ToastUtils.showToast("保存失败")
            }
            finish()

        }
    }

    /**
     * With unsaved changes, the screen stays open here; saveResult closes it later. Otherwise back
     * behaves as usual.
     */
    override fun onBackPressed() {
        selectedTabs.let {
            if (modified && it != null) {
                viewModel.saveTabs(it)
            }else{
                super.onBackPressed()
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = TabItemAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@SettingAddTransTabActivity.adapter
        }
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .drawableProvider { position, parent -> getDividerDrawable(position, parent) }
                .build()
        )
    }

    private fun getDividerDrawable(position: Int, parent: RecyclerView?): Drawable? {
        return ContextCompat.getDrawable(
            activity,
            com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
        )
    }

    inner class TabItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.setting_add_trans_tab_item_layout, parent, false)
            return ItemViewHolder(view!!)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Safe to use !! because getItemCount returns 0 while allTabs is null, so no rows are
            // bound.
            val tab = allTabs!![position]
            holder.switchCell.setPrimaryTitle(
                text = AddTransTabs.getTabLabel(tab.id)
            )
            // A row is checked when the selection holds a tab equal to this one under
            // AddTransTabVo's equals.
            holder.switchCell.setChecked(
                selectedTabs?.contains(tab) ?: false,
                false
            )
            holder.switchCell.refreshViews()
            // The listener is replaced on every bind, so a recycled holder always acts on its
            // current tab. The contains checks keep the list free of duplicates and skip removing
            // a tab that is absent.
            holder.switchCell.setOnCheckedChangeListener {
                modified = true
                if (it) {
                    selectedTabs?.let { list ->
                        if (!list.contains(tab)) {
                            list.add(tab)
                        }
                    }
                } else {
                    selectedTabs?.let { list ->
                        if (list.contains(tab)) {
                            list.remove(tab)
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return allTabs?.size ?: 0
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val switchCell: GenericSwitchCell = itemView.findViewById(R.id.switch_cell)
    }
}
