/*
 * Lets the user choose which page a cloud account book opens on by default. A caller opens it with
 * start(), then gets a result back. buildItems() fills the RecyclerView and marks the currently
 * stored page. Tapping a different page shows a blocking progress dialog and saves the choice in a
 * coroutine. The activity then finishes with RESULT_OK and the page title, or with RESULT_CANCELED
 * if the save fails.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivityCloudDefaultOpenPageSettingBinding
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.bookkeeping.adapter.CloudBookDefaultOpenAdapter
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.widget.toolbar.SuiToolbar
import kotlinx.coroutines.launch
import unnamed.LogHelper
import unnamed.OpenPageItem
import unnamed.ProgressDialog2
import unnamed.ToastUtils

class CloudDefaultOpenPageSettingActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityCloudDefaultOpenPageSettingBinding

    /**
     * The dialog cannot be cancelled, so the user cannot back out while a save is running.
     */
    private val progressDialog: ProgressDialog2 by lazy {
        ProgressDialog2(this).apply {
            setCancelable(false)
            setMessage("请稍后...")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudDefaultOpenPageSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding.defaultOpenPageItems) {
            layoutManager = LinearLayoutManager(this@CloudDefaultOpenPageSettingActivity)
            adapter = CloudBookDefaultOpenAdapter(buildItems()).apply {
                onItemClickListener = { onItemClick(it) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed here in case the activity is destroyed while it is still
        // showing, which would otherwise leak its window.
        progressDialog.run { if (isShowing) dismiss() }
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setTintMenuIcon(false)
        toolbar?.setToolbarType(4)
        toolbar?.setCenterTitle("账本默认打开")
    }

    private fun onItemClick(item: OpenPageItem) {
        // Picking the page that is already stored saves nothing and reports RESULT_CANCELED, so
        // the caller sees no change.
        if (item.id == AccountBookKv.getDefault().cloudDefaultOpenPage) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        progressDialog.show()

        lifecycleScope.launch {
            try {
                val cloudBookConfigManager = CloudBookConfigManager
                // The config is written first, so if setConfig throws, the local AccountBookKv
                // value is left unchanged.
                cloudBookConfigManager.setConfig("bookkeeping.default_open_page", item.id.toString())

                AccountBookKv.getDefault().cloudDefaultOpenPage = item.id

                // The caller reads the new page's title from the extra "key_open_page_title".
                val intent = Intent().apply {
                    putExtra("key_open_page_title", item.pageTitle)
                }
                setResult(Activity.RESULT_OK, intent)
            } catch (e: Exception) {
                LogHelper.logCaught("", "suicloud", "CloudDefaultOpenPageSettingActivity", e)
                ToastUtils.show("设置失败，请稍后重试")
                setResult(Activity.RESULT_CANCELED)
            }

            // This runs after both success and failure, so the dialog always closes and the
            // activity finishes.
            progressDialog.dismiss()
            finish()
        }
    }

    private fun buildItems(): List<OpenPageItem> {
        // The stored id marks which entry is selected; for example, 14 marks only "记账日历".
        val currentId = AccountBookKv.getDefault().cloudDefaultOpenPage

        val items = arrayOf(
            OpenPageItem(0, "首页", currentId == 0),
            OpenPageItem(1, "记一笔", currentId == 1),
            OpenPageItem(13, "模板记账", currentId == 13, 1),
            OpenPageItem(2, "流水", currentId == 2),
            OpenPageItem(14, "记账日历", currentId == 14),
            OpenPageItem(3, "账户", currentId == 3),
            OpenPageItem(4, "图表", currentId == 4, 1),
            OpenPageItem(9, "借贷中心", currentId == 9, 2),
        )

        // The entries are copied into a mutable list so the template entry can be removed below.
        val itemList = arrayListOf(*items)

        val addTransModeJson = ConfigManager.getBookUserConfig("addtrans.mode")
        val addTransModeType = ConfigManager.parseConfig(addTransModeJson, BookUserEntity.AddTransModeType::class.java, BookUserEntity.AddTransModeType())
        val mode = addTransModeType.mode

        // The template page is not offered in easy add-trans mode
        if (mode == BookUserEntity.AddTransMode.EASY.mode) {
            // Only the first entry with id 13 is removed. Breaking right after removeAt stops the
            // loop from walking indices that have shifted.
            for (i in itemList.indices) {
                if (itemList[i].id == 13) {
                    itemList.removeAt(i)
                    break
                }
            }
        }

        return itemList
    }

    companion object {
        /**
         * The result comes back to the caller's onActivityResult with this requestCode.
         */
        fun start(
            activity : Activity,
            requestCode : Int
        ) {
            val intent = Intent(activity, CloudDefaultOpenPageSettingActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
