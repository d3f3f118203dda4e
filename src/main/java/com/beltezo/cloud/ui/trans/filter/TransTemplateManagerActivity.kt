/*
 * Shows the user's saved transaction filter templates as a list with swipe and delete actions, and
 * opens the matching transaction view when a row is tapped. onCreate builds the list through
 * initView, subscribes to the view model through observeViewModel and only then asks for a load.
 * Results come back through LiveData: an empty list switches to the empty state and a prompt to
 * create a template, and a non-empty list fills the adapter. Four broadcast keys for add, update,
 * delete and sort each trigger the same reload. The toolbar offers a bulk edit screen and an add
 * screen.
 */
package com.beltezo.cloud.ui.trans.filter

import unnamed.dipToPx
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.databinding.ActivityTransFilterManagerBinding
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import com.beltezo.trans.R as TransR
import com.beltezo.cloud.R as CloudR
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtil

class TransTemplateManagerActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityTransFilterManagerBinding
    private var progressDialog: ProgressDialog2? = null
    private val templateViewModel: TransTemplateVM by ViewModelUtil.viewModel(this, TransTemplateVM::class)
    private var adapter: TransFilterManagerAdapter? = null
    private lateinit var itemSlideHelper: ItemSlideHelper

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransFilterManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("超级流水")
        initView()
        // Observers must be registered before loadFilterTemplates below, and initView must come
        // first so that adapter is non-null when filterItems first emits.
        observeViewModel()
        //刷新数据
        templateViewModel.loadFilterTemplates()

        // 无网络时显示无网络界面
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // The load above has already been started, so this only overrides the visible state
            // offline. The retry callback loads again, and a successful result hides viewError
            // through the filterItems observer.
            binding.viewError.showState(1) {
                templateViewModel.loadFilterTemplates()
            }
            binding.viewError.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }


    /**
     * The event name and arguments are ignored, so any of the keys from getSupportedKeys causes a
     * full reload.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        // 刷新列表
        templateViewModel.loadFilterTemplates()
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "trans_filter_add",
            "trans_filter_update",
            "trans_filter_delete",
            "trans_filter_sort"
        )
    }

    /**
     * The menu items differ only by the value 1 or 2 and their icon. onMenuItemSelect dispatches
     * on gravity 1 and 2, so those values must stay in step with what is built here.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        //编辑
        val editMenuItem = ToastParams(applicationContext, 0, 1, 0, "")
        editMenuItem.setIconRes(R.drawable.icon_write_v12)
        menuItemList?.add(editMenuItem)
        // 新增
        val addMenuItem = ToastParams(applicationContext, 0, 2, 1, "")
        addMenuItem.setIconRes(R.drawable.icon_add_v12)
        menuItemList?.add(addMenuItem)

        return true
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        // Any other value, including a null item, matches no branch and falls through to the
        // superclass result.
        when (suiMenuItem?.gravity) {
            1 -> {
                //编辑
                TransTemplateMultiEditActivity.Launcher.start(activity = mContext)
            }

            2 -> {
                //新建
                TransTemplateAddActivity.start(mContext, needSave = true)
            }
        }

        return super.onMenuItemSelect(suiMenuItem)
    }

    /**
     * Not cancelable, so the user must choose: cancel returns RESULT_OK and closes this screen,
     * and confirm opens the add screen while this screen stays open.
     */
    private fun showExitConfirmDialog() {
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(getString(CloudR.string.tips))
            .setContent(getString(TransR.string.SuperTransactionTemplateListActivity_res_id_13))
            .setNegativeButton(getString(CloudR.string.action_cancel)) { _, _ ->
                setResult(RESULT_OK)
                finish()
            }
            .setPositiveButton(getString(TransR.string.SuperTransactionTemplateListActivity_res_id_15)) { _, _ ->
                TransTemplateAddActivity.start(mContext, needSave = true)
            }
            .setCancelable3(false)
            .createDialog().show()
    }

    private fun observeViewModel() {
        templateViewModel.filterItems.observe(this) {
            if (it.isEmpty()) {
                binding.viewError.showState(0)
                binding.viewError.showEmpty("无记录", "暂无超级流水看板")
                binding.viewError.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                // This runs on every empty emission, so each reload that returns nothing shows
                // another prompt.
                showExitConfirmDialog()
            } else {
                adapter?.setList(it)
                binding.viewError.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
        templateViewModel.messageLiveData.observe(this) {
            // The previous progress dialog is dismissed first so at most one is held. A null or
            // empty message means loading ended and only hides it.
            progressDialog?.dismiss()
            if (it.isNullOrEmpty()) {
                return@observe
            }
            progressDialog = ProgressDialog2.FACTORY.createCancelable(mContext, it, true)
        }
        templateViewModel.errorLiveData.observe(this) {
            progressDialog?.dismiss()
            ToastUtil.show(it)
        }
    }

    private fun initView() {
        adapter = TransFilterManagerAdapter()
        adapter!!.setDeleteClickListener { item ->
            //删除
            val dialogBuilder = TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("是否确认删除？")
                .setCancelable3(false)
            // Deletion goes through the same list call as bulk delete, wrapped as a single-id
            // list. The list refreshes only when filterItems emits again.
            dialogBuilder.setPositiveButton("确认") { _, _ ->
                templateViewModel.deleteTemplates(listOf(item.id))
            }.setNegativeButton("取消", null).show()
        }
        adapter!!.setContentClickListener {
            //看板内容跳转
            val filter: CloudTransFilter = it.rawData as CloudTransFilter
            SuperTransActivity.launch(mContext, SourceFrom.FILTER_BOARD, it.name, filter)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds an 8dp gap under every row, the last one included.
                outRect.bottom = (this@TransTemplateManagerActivity).dipToPx(8f)
            }
        })

        // A zero remove duration makes deleted rows disappear at once, and turning off change
        // animations stops rows from flashing when setList rebinds them.
        binding.recyclerView.itemAnimator?.apply {
            this.removeDuration = 0
            if (this is SimpleItemAnimator) {
                supportsChangeAnimations = false
            }
        }

        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper(): ItemSlideHelper {
                // The field is read only when the helper calls back, by which time the assignment
                // on this statement has completed.
                return itemSlideHelper
            }

            override fun getContentViewId(): Int {
                // This names the child view inside each row that the helper moves during a swipe.
                return CloudR.id.item_content_rl
            }

            // Every row may be swiped, with no per-item check.
            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                //是否允许滑动
                return true
            }
        })
        itemSlideHelper.attachToRecyclerView(binding.recyclerView)
    }
}
