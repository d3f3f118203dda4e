package com.beltezo.biz.todocard.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zenlanix.lib.base.R.drawable
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityAddOrEditTodoListBinding
import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.TextContentDialog
import unnamed.TodoCard
import unnamed.TodoJobStore
import unnamed.ToastParams
import unnamed.ToastUtils

class AddOrEditTodoListActivity : BaseToolBarActivity() {

  companion object {
    /**
     * 当 extra_todo_list_mode 为 MODE_ADD 时，表示添加新的 TodoList
     * 当 extra_todo_list_mode 为 MODE_EDIT 时，表示编辑已有的 TodoList
     */
    const val EXTRA_TODO_LIST_MODE = "extra_todo_list_mode"
    const val EXTRA_TODO_LIST_ID = "extra_todo_list_id"
    const val EXTRA_TODO_LIST_NAME = "extra_todo_list_name"

    private const val MODE_ADD = 0
    private const val MODE_EDIT = 1
  }

  private lateinit var binding: ActivityAddOrEditTodoListBinding

  private var mode: Int? = MODE_ADD
  private var listName: String? = ""
  private var listId: String? = ""
  val inputMethodManager: InputMethodManager by lazy {
    mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityAddOrEditTodoListBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val intent = intent
    // A missing mode extra falls back to MODE_ADD. A missing name or id extra leaves that field
    // null, so add mode usually starts with no old name to compare against.
    mode = intent?.getIntExtra(EXTRA_TODO_LIST_MODE, MODE_ADD)
    listName = intent?.getStringExtra(EXTRA_TODO_LIST_NAME)
    listId = intent?.getStringExtra(EXTRA_TODO_LIST_ID)
    setupToolbar()
    initListeners()
    EventTracker6.logView("待办卡片_设置清单_浏览")
  }

  fun setupToolbar() {
    setMenuTitle(getString(R.string.save))
    setMenuIconRes(drawable.icon_search_frame_copy_v12)

    if (mode != MODE_EDIT) {
      setBackTitle2("创建清单")
      binding.deleteBtn.visibility = View.GONE
    } else {
      setBackTitle2("编辑")
      binding.deleteBtn.visibility = View.VISIBLE
    }

    // The old name is filled in here because validateName treats saving an unchanged name as a
    // case where there is nothing to save.
    if (!listName.isNullOrEmpty()) {
      binding.todoListEt.setText(listName)
    }

    // Focus the name field and show the keyboard once the view is laid out
    binding.todoListEt.postDelayed({
      binding.todoListEt.requestFocus()
      inputMethodManager.showSoftInput(binding.todoListEt, InputMethodManager.SHOW_IMPLICIT)
    }, 100L)
  }

  fun initListeners() {
    binding.saveBtn.setOnClickListener {
      save()
    }

    binding.deleteBtn.setOnClickListener {
      delete()
    }
  }

  fun save() {
    var listName = binding.todoListEt.text.toString()
    if (!validateName(listName)) {
      return
    }

    this.listName = listName
    var bundle = Bundle()
    bundle.putString(EXTRA_TODO_LIST_NAME, this.listName)
    if (mode != MODE_ADD) {
      bundle.putString(EXTRA_TODO_LIST_ID, listId)
      bundle.putString(EXTRA_TODO_LIST_NAME, this.listName)
      EventBus.dispatch(AccountBookManager.getCurrentGroup(), "todo_card_list_edit", bundle)
      ToastUtils.show(getString(R.string.todo_job_res_id_7))
    } else {
      bundle.putString(EXTRA_TODO_LIST_ID, TodoCard.generateListId())
      bundle.putString(EXTRA_TODO_LIST_NAME, this.listName)
      EventBus.dispatch(AccountBookManager.getCurrentGroup(), "todo_card_list_add", bundle)
      ToastUtils.show(getString(R.string.todo_job_res_id_6))
    }

    EventTracker6.logClickEvent("待办卡片_设置清单_保存")
    finish()
  }

  private fun delete() {
    TextContentDialog.TextContentDialogBuilder(mContext)
      .setTitle("删除清单")
      .setContent("删除后无法恢复，确认删除?")
      .setPositiveButton("删除") { dialog, which ->
        val bundle = Bundle()
        // The id and name sent here come from the intent, not from the text field, so a rename the
        // user has typed but not saved is not part of the delete event.
        bundle.putString(EXTRA_TODO_LIST_ID, listId)
        bundle.putString(EXTRA_TODO_LIST_NAME, listName)
        EventBus.dispatch(AccountBookManager.getCurrentGroup(), "todo_card_list_delete", bundle)
        EventTracker6.logClickEvent("待办卡片_设置清单_删除")
        ToastUtils.show(getString(R.string.todo_job_res_id_8))
        finish()
      }
      .setNegativeButton("取消", null)
      .createDialog()
      .show()
  }

  fun validateName(name: String?): Boolean {
    if (name.isNullOrEmpty()) {
      ToastUtils.show(getString(R.string.todo_job_res_id_4))
      return false
    } else if (name == listName) {
      if (mode == MODE_EDIT) {
        finish()
      }

      return false
    } else if (TodoJobStore.isTodoCardFlowConfigured(name)) {
      ToastUtils.show(getString(R.string.todo_job_res_id_5))
      return false
    }

    return true
  }

  /**
   * The custom menu item, which setupToolbar titles with the save string, saves exactly like the
   * save button does.
   */
  override fun onCustomMenuClick(menuItem: ToastParams?) {
    super.onCustomMenuClick(menuItem)
    save()
  }
}
