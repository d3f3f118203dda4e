/*
 * Shows the page reached after a carry-over is submitted, names the new book and lets the user
 * switch to it. start packs the new and old book ids and names into extras, and onCreate reads
 * them and closes the page if the new id or name is missing. The switch is requested over EventBus
 * while a non-cancellable progress dialog shows. The dialog ends with a "switch_book_fail" event,
 * which getSupportedKeys subscribes to, or with a 4-second timeout that reports failure if the
 * dialog is still up. The time between onResume and onStop is logged as the stay time.
 */
package com.beltezo.cloud.ui.carryover

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivityCloudCarryOverResultBinding
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.EventBus
import unnamed.EventTracker2
import unnamed.ProgressDialog2
import unnamed.StyledTextBuilder
import unnamed.ToastUtil

/**
 *@description: 提交结转后结果页面
 */
class CloudCarryOverResultActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityCloudCarryOverResultBinding
    /**
     * Reset on every onResume, so onStop measures only the latest visible stretch.
     */
    private var startTimeMillis = 0L
    /**
     * Created in setupViews, and dismissProgress reads it, including from onDestroy.
     */
    private lateinit var progressDialog:ProgressDialog2

    companion object {
        /**
         * The extra keys written here must match the ones readIntentExtras reads.
         */
        fun start(context:Context,newBookId:String,newBookName:String,oldBookId:String,oldBookName:String){
            val intent = Intent(context,CloudCarryOverResultActivity::class.java).apply {
                putExtra("extra_key_new_book_id",newBookId)
                putExtra("extra_key_new_book_name",newBookName)
                putExtra("extra_key_old_book_id",oldBookId)
                putExtra("extra_key_old_book_name",oldBookName)

            }
            context.startActivity(intent)
        }
    }

    var newBookId = ""
    var newBookName = ""
    var oldBookId = ""
    var oldBookName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // do the initialization.
        binding = ActivityCloudCarryOverResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        // finish inside readIntentExtras does not stop onCreate, so setupViews still runs and the
        // dialog exists by the time onDestroy dismisses it.
        setupViews()
        EventTracker2.logView("账本结转提交页")
    }

    fun setupViews() {
        progressDialog = ProgressDialog2(this)
        progressDialog.apply {
            setMessage("账本切换中..")
            setCancelable(false)
        }

        binding.newBookNameTip.setText(makeNewBookNameSection())
        binding.switchBookButton.setOnClickListener {
            onViewNewBookClick(it)
        }
    }

    private fun onViewNewBookClick(view: View) {
        EventTracker2.logClickEvent("账本结转提交页_底部按钮_查看新账本")
        //点击查看新账本，弹出切换dialog。 切换过程中通过eventBus 来通知本页面
        progressDialog.show()

        val bundle = Bundle().apply {
            putString("extra.bookId",newBookId)
        }
        // The switch is only requested here, and the one reply this page handles is
        // switch_book_fail.
        EventBus.dispatch("", "addSuite", bundle)

        // 4秒后仍在切换则视为切换失败
        themeHelper.postDelayed({ onSwitchTimeout() }, 4000)

    }

    /**
     * Runs 4000 ms after the click. If a failure event already closed the dialog it does nothing,
     * so the failure toast appears once.
     */
    private fun onSwitchTimeout() {
        if (progressDialog.isShowing) {
            dismissProgress()
            ToastUtil.show("账本切换失败")
        }
    }

    private fun makeNewBookNameSection() = StyledTextBuilder(this)
        .appendText("将为您生成新账本")
        .appendText("《${newBookName}》")
        .appendColor(Color.parseColor("#ECA76C"))

    fun readIntentExtras() {
        //must not be empty.
        newBookId = intent.getStringExtra("extra_key_new_book_id") ?: ""
        newBookName = intent.getStringExtra("extra_key_new_book_name") ?: ""
        // The new book's id and name are both needed for the text and the switch request, while
        // the old book's values may stay empty.
        if (newBookId.isEmpty() || newBookName.isEmpty()) {
            ToastUtil.show("参数异常")
            finish()
        }
        oldBookId = intent.getStringExtra("extra_key_old_book_id") ?: ""
        oldBookName = intent.getStringExtra("extra_key_old_book_name") ?: ""
    }

    override fun onDestroy() {
        dismissProgress()
        EventTracker2.logClickEvent("账本结转提交页_返回")
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        startTimeMillis = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        val endTimeMillis = System.currentTimeMillis()
        // time_op is the stay in milliseconds. For example, resuming at 1000 and stopping at 6500
        // logs 5500.
        EventTracker2.logEvent("账本结转提交页_离开", "leave", "{\"time_op\": ${endTimeMillis - startTimeMillis}}", "")
    }

    //监听eventbus
    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Any other subscribed event falls through to the base class.
        if (event == "switch_book_fail") {
            // 切换失败
            dismissProgress()
            ToastUtil.show("账本切换失败")
        }else
            super.onReceive2(event ,eventArgs)
    }

    fun dismissProgress() {
        // The isShowing guard lets the timeout, the failure event and onDestroy each call this in
        // any order.
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setBackTitleVisible(false)
    }

    override fun getSupportedKeys(): Array<String> {
        // Subscribes this page to the failure event that onReceive2 handles.
        return arrayOf("switch_book_fail")

    }
}
