/*
 * Shows habit targets in a three-column grid, grouped under category headers, and lets the user
 * pick up to 10 targets that are not yet added; the save menu asks the view model to add them and
 * then closes the screen. Existing targets arrive in the intent extra "extra_target_vo_list" and
 * go to the view model before the first refresh. itemsLiveData fills the adapter, and the
 * adapter's listener callbacks change entry states and viewModel.targetsToAdd in place. The
 * "baby_book_target_add_custom" event adds a returned custom target and refreshes, and
 * deleteResultLiveData removes a deleted custom target from the grid.
 */
package com.beltezo.babybook.biz.habit.target.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.babybook.biz.habit.target.custom.AddCustomTargetActivity
import com.beltezo.babybook.databinding.ActivityAddTargetBinding
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.trans.R
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.ToastUtils

class AddTargetActivity : BaseToolBarActivity() {
    private val viewModelLazy: Lazy<TargetAddViewModel> =
        ViewModelUtil.activityViewModel(this, TargetAddViewModel::class)

    private val viewModel: TargetAddViewModel by viewModelLazy

    /**
     * Created on first access, which happens when initView attaches it to the RecyclerView.
     */
    private val adapterLazy = lazy { TargetAddAdapter(mContext) }

    private val adapter: TargetAddAdapter by adapterLazy

    /**
     * Null when the intent carries no list. It is the same list object given to
     * setExistingTargets, and custom targets returned from the custom screen are appended to it.
     */
    private var targetVoList: ArrayList<TargetVo>? = null


    private lateinit var binding: ActivityAddTargetBinding

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "baby_book_target_add",
            "baby_book_target_add_custom"
        )
    }

    /**
     * "baby_book_target_add" just closes the screen. For the custom event, an empty bundle or a
     * value that is not a TargetVo adds nothing, but the refresh below still runs.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "baby_book_target_add" -> {
                finish()
            }

            "baby_book_target_add_custom" -> {
                //从添加自定义页面返回
                if (!eventArgs.isEmpty) {
                    val serializable = eventArgs.getSerializable("targetVo")
                    if (serializable is TargetVo) {
                        targetVoList?.add(serializable)
                    }
                }
                viewModel.refresh()
            }
        }
    }

    companion object {
        /**
         * When list is null no extra is put, so onCreate reads null for targetVoList.
         */
        fun start(context: Context, list: ArrayList<TargetVo>?) {
            val intent = Intent(context, AddTargetActivity::class.java)
            list?.let {
                intent.putExtra("extra_target_vo_list", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Save menu: finish runs even when submitTargets skips the add because nothing was selected.
     */
    override fun onCustomMenuClick(item: ToastParams?) {
        super.onCustomMenuClick(item)
        submitTargets() //保存数据
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddTargetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventTracker6.logView("首页_习惯打卡_浏览编辑页")
        val intent: Intent? = getIntent()
        targetVoList = intent?.getSerializableExtra("extra_target_vo_list") as ArrayList<TargetVo>?

        viewModel.setExistingTargets(targetVoList)

        initView()
        bindAdapterCallbacks()
        observeViewModel()
        viewModel.refresh()
    }

    private fun initView() {
        setBackTitle2("习惯打卡")
        setMenuTitle(getString(R.string.save))
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12)

        val layoutManager = GridLayoutManager(this, 3)
        // A header spans all 3 columns and every other item spans 1. For example, a header
        // followed by four entries gives a full header row, a row of three, and then one entry
        // that starts the next row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads adapter.items at layout time, so the position indexes the list the adapter
                // currently holds.
                if (adapter.items[position] is TargetAddAdapter.CategoryItem) {//分类标题占一行
                    return 3
                }

                //一行展示3个
                return 1
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }


    private fun bindAdapterCallbacks() {
        adapter.setListener(object : TargetAddAdapter.Listener {
            // The header's edit toggle passes the inverse of the current mode. Applying it rebinds
            // every row.
            override fun onEditModeChanged(value: Boolean) {
                adapter.setEditMode(value)
            }

            // Tapping an entry moves its state: ADDED is ignored, NOT_ADDED becomes SELECTED, and
            // SELECTED goes back to NOT_ADDED. Each change is mirrored in targetsToAdd and the
            // single cell is rebound.
            override fun onEntryClicked(entryItem: TargetAddAdapter.EntryItem) {
                if (entryItem.selectState == TargetAddAdapter.SelectState.ADDED) {//已添加的项，不允许添加
                    return
                }
                if (entryItem.selectState == TargetAddAdapter.SelectState.NOT_ADDED) {//没有添加，点击后添加
                    // The limit counts targetsToAdd. With 10 already selected, an 11th tap shows
                    // the toast and leaves the entry NOT_ADDED.
                    if (viewModel.targetsToAdd.size == 10) {
                        ToastUtils.show("一次最多添加10个")
                        return
                    }

                    entryItem.selectState = TargetAddAdapter.SelectState.SELECTED
                    viewModel.targetsToAdd.add(entryItem.target)
                    adapter.notifyItemChanged(adapter.items.indexOf(entryItem))
                    return
                }
                //执行到这里说明已选择，即从添加的列表移除
                if (entryItem.selectState == TargetAddAdapter.SelectState.SELECTED) {
                    entryItem.selectState = TargetAddAdapter.SelectState.NOT_ADDED
                    viewModel.targetsToAdd.remove(entryItem.target)
                    adapter.notifyItemChanged(adapter.items.indexOf(entryItem))
                }
            }

            override fun onAddCustomClicked() {
                // The new custom target comes back through the "baby_book_target_add_custom"
                // event, not an activity result.
                startActivity(Intent(mContext, AddCustomTargetActivity::class.java))
                EventTracker6.logClickEvent("首页_习惯打卡_添加目标")
            }

            // Fired by a custom entry's delete button in edit mode. The outcome arrives on
            // deleteResultLiveData.
            override fun onTargetChosen(target: TargetVo) {//针对自定义目标删除
                viewModel.deleteCustomTarget2(target)
            }
        })
    }

    private fun observeViewModel() {
        viewModel.itemsLiveData.observe(this) { list ->
            adapter.setItems(list)
        }

        // A null value means the delete failed, and the grid stays as it is.
        viewModel.deleteResultLiveData.observe(this) { targetVo ->
            if (targetVo == null) {
                ToastUtils.show("删除失败")
                return@observe
            }

            ToastUtils.show("删除成功")

            //从列表删除
            var foundItem: TargetAddAdapter.Item? = null
            // Matches by TargetVo equality over the whole list. If several entries match, the last
            // one found is removed.
            for (item in adapter.items) {
                if (item is TargetAddAdapter.EntryItem && item.target == targetVo) {
                    foundItem = item
                }
            }

            if (foundItem != null) {
                // The index is taken before removal so notifyItemRemoved gets the row's old
                // position.
                val removeIndex: Int = adapter.items.indexOf(foundItem)
                adapter.items.remove(foundItem)
                adapter.notifyItemRemoved(removeIndex)
            }
        }
    }


    private fun submitTargets() {
        // With nothing selected, addTargets is skipped.
        if (viewModel.targetsToAdd.size == 0) {
            return
        }

        viewModel.addTargets()
    }

}
