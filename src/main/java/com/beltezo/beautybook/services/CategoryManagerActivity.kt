/*
 * Lists, creates, renames and deletes categories through CategoryManagerVM. onCreate sets up the
 * list and two observers, then asks the view model to load. Each loaded list becomes
 * SimpleTextSwipeAdapter items whose tag holds the Category. The add menu and the row child clicks
 * share one dialog that either adds or renames, and the delete child click asks for confirmation
 * first. Editing is gated by canManage, which comes from the current role config. When the screen
 * was opened through startForResult, a value from categoryIdEvent is returned to the caller and
 * the screen closes.
 */
package com.beltezo.beautybook.services

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.BizInputItemBinding
import com.beltezo.bizbook.databinding.ServiceTypeManagerActivityBinding
import com.beltezo.data.bean.BeautyRoleConfig
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import com.beltezo.trans.R.id
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.BizInputDialogs
import unnamed.EventTracker6
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils

class CategoryManagerActivity : BaseToolBarActivity() {
    private lateinit var binding: ServiceTypeManagerActivityBinding

    private fun onCategoriesLoaded(adapter: SimpleTextSwipeAdapter, categories: List<Category>) {

        // Posting defers the empty-view toggle to the view's message queue instead of running it
        // together with the adapter update.
        binding.emptyView.post { updateEmptyState(categories) }

        // Each item keeps its Category in tag, so onItemChildClick can recover the id and name
        // from a position.
        adapter.setNewInstance(categories.map {
            SimpleTextSwipeAdapter.TextSwipeItem().apply {
                title = it.name
                tag = it
            }
        }.toMutableList())
    }

    private fun updateEmptyState(typeList: List<Category>) {
        binding.emptyView.visibility = if (typeList.isEmpty()) View.VISIBLE else View.GONE
    }

    private val viewModel: CategoryManagerVM by ViewModelUtil.activityViewModel(this, CategoryManagerVM::class)

    /**
     * This value is computed once, on first use. Beauty roles need isModifyServiceFlag and retail
     * roles need canPurchase. Any other role config, including none, cannot manage.
     */
    private val canManage by lazy {
        when (val roleConfig = BizBookHelper.getRoleConfig()) {
            is BeautyRoleConfig -> {
                roleConfig.isModifyServiceFlag
            }

            is RetailRoleConfig -> {
                roleConfig.canPurchase
            }

            else -> false
        }
    }

    /**
     * add new category
     */
    override fun onCustomMenuClick(params: ToastParams) {
        // The add icon is only set when canManage is true, and showCategoryDialog checks that flag
        // again.
        EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_分类管理_新建分类"))
        showCategoryDialog()
    }

    /**
     * A null category means create mode; otherwise the dialog renames. The title, the prefilled
     * text and the tracked events all follow that choice. When canManage is false, no dialog is
     * shown at all.
     */
    private fun showCategoryDialog(category: Category? = null) {
        if (!canManage) {
            return
        }
        val inputItemBinding = BizInputItemBinding.inflate(LayoutInflater.from(this), null, false)
        inputItemBinding.inputEt.hint = "请输入分类名称"
        inputItemBinding.inputEt.setText(category?.name ?: "")
        with(inputItemBinding.inputEt) {
            // This places the cursor after any prefilled name.
            setSelection(length())
        }
        val dialog = TextContentDialog.TextContentDialogBuilder(this)
            .setTitle(if (category == null) "新建分类" else "编辑分类名称")
            .setCustomView(inputItemBinding.root, false)
            .setNegativeButton(getString(R.string.action_cancel)) { _: DialogInterface, _: Int ->
                if (category == null) {
                    EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_分类管理_新建分类_取消"))
                } else {
                    EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_分类管理_编辑分类名称_取消"))
                }
            }.setPositiveButton(getString(R.string.action_ok)) { _: DialogInterface, _: Int ->
                if (category == null) {
                    EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_分类管理_新建分类_确定"))
                } else {
                    EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_分类管理_编辑分类名称_确定"))
                }
                /**update or insert*/
                val categoryName = inputItemBinding.inputEt.text.toString()
                // Only an exactly empty string is rejected, and it only gets a toast; the text is
                // not trimmed and the view model is not called.
                if (categoryName.isEmpty()) {
                    ToastUtils.show("分类名称不能为空")
                } else {
                    if (category == null) {
                        viewModel.addCategory(categoryName)
                    } else {
                        viewModel.update(category.id, categoryName)
                    }
                }
            }
        dialog.show()

        /**
         * show the soft keyboard for the name input after a short delay
         */
        inputItemBinding.inputEt.requestFocus()
        themeHelper.postDelayed({
            // The safe cast means a missing input service simply skips the keyboard request.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(inputItemBinding.inputEt, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    private fun onItemChildClick(
        adapter: SimpleTextSwipeAdapter,
        view: View,
        position: Int
    ) {
        val item = adapter.getItem(position)
        // Rows whose tag is not a Category are ignored.
        val category = (item?.tag as? Category) ?: return
        /**delete*/
        if (view.id == id.swipe_operation_delete) {
            // The deletion runs only after the user confirms.
            BizInputDialogs.showDeleteConfirmDialog(this, "确定要删除此分类吗？") {
                viewModel.delete(category.id)
            }
        } else {
            /** update category name*/
            EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_分类管理_分类名称"))
            showCategoryDialog(category)
        }
    }

    private fun finishWithNewCategory(id: Long) {
        // This acts only when the screen was launched with extra.addCategory. Otherwise the id is
        // ignored and the screen stays open. The result carries the id under extra.newCategoryId
        // with RESULT_OK.
        if (intent.getBooleanExtra("extra.addCategory", false)) {
            val intent = Intent()
            intent.putExtra("extra.newCategoryId", id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ServiceTypeManagerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("分类管理")

        if (canManage) {
            setMenuIconRes(R.drawable.icon_add_v12)
        }

        with(binding.categoryRv) {
            layoutManager = LinearLayoutManager(this@CategoryManagerActivity)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@CategoryManagerActivity)
                    .drawableProvider { _: Int, _: RecyclerView -> ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_line_divider_margin_left_18_v12) }
                    .build()
            )
        }

        val adapter = SimpleTextSwipeAdapter()
        // Without manage rights, the adapter is set directly instead of through
        // attachRecyclerView.
        if (canManage) {
            adapter.attachRecyclerView(binding.categoryRv)
        } else {
            binding.categoryRv.adapter = adapter
        }

        adapter.setOnItemChildClickListener { _, view1, position ->
            onItemChildClick(adapter, view1, position)
        }

        // Null emissions are skipped; each non-null list replaces the adapter items and refreshes
        // the empty view.
        viewModel.categories.observe(this) {
            if (it != null) {
                onCategoriesLoaded(adapter, it)
            }
        }
        viewModel.categoryIdEvent.observe(this) { finishWithNewCategory(it) }
        // Loading starts only after both observers are registered.
        viewModel.loadCategories()

        /**log view event */
        EventTracker6.logView(EventTracker6.prefixWithBookName("_分类管理"))
    }

    companion object {
        /**
         * This is a plain launch, so no result is returned.
         */
        fun start(context: Context) {
            val intent = Intent(context, CategoryManagerActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The extra makes finishWithNewCategory return the id, which arrives in the caller's
         * onActivityResult under requestCode.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CategoryManagerActivity::class.java)
            intent.putExtra("extra.addCategory", true)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
