/*
 * Shows the list of credit tasks and reloads it after the user acts on one. A click on an item
 * child stores the item's action in clickedAction and passes the item to handleCreditAction. The
 * screens it opens return through onActivityResult, where request codes 4, 10 and 5 each lead to
 * loadNetWithAnimation with the adapter's current data. The uploadCreditSuccess event reloads at
 * once after a syn_bill click, but after an app_comment click it only sets needRefresh, which
 * onResume consumes. The CreditActionView callbacks implemented here fill the list, toggle the
 * loading indicator and show errors.
 */
package com.beltezo.biz.mycredit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R.drawable
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.mycredit.model.CreditAction
import com.beltezo.databinding.MyCreditTaskActivityBinding
import com.beltezo.helper.runIfLoggedIn
import com.beltezo.widget.CommonItemDecoration
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.AccountInfoPrefs
import unnamed.AppContextHolder3
import unnamed.ChannelManager
import unnamed.CreditActionView
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.ToastUtils
import unnamed.hideLoading
import unnamed.showLoading

/**
 * 积分任务列表页
 */
@StabilityInferred(parameters = 0)
class CreditTaskActivity : BaseToolBarActivity(), CreditActionView {
    private lateinit var binding: MyCreditTaskActivityBinding

    /**
     * Set only by uploadCreditSuccess after an app_comment click. onResume clears it before
     * reloading, so each event causes one reload.
     */
    private var needRefresh = false
    /**
     * Holds the action of the last clicked task and stays null until a click. It decides how
     * uploadCreditSuccess is handled and whether back returns RESULT_OK.
     */
    private var clickedAction: String? = null
    /**
     * Lazy, so the presenter is first built by the loadData call in onCreate.
     */
    private val presenter by lazy {
        CreditTaskPresenter(this)
    }
    private val taskAdapter by lazy {
        TaskAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyCreditTaskActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.setBackTitleRes(R.string.my_credit_activity_task_title)
        initRecyclerView()
        presenter.loadData()
        EventTracker6.logView("积分任务页")
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            // Every reload in this activity passes the adapter's current items to the presenter.
            presenter.loadNetWithAnimation(taskAdapter.data)
        }
    }

    override fun getSupportedKeys(): Array<String> {
        // The only key listed here is the event that onReceive2 reacts to.
        return arrayOf("uploadCreditSuccess")
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(
            CommonItemDecoration(
                this, resources.getDimensionPixelSize(R.dimen.credit_task_item_divider_margin),
                drawable.recycler_line_divider_v12
            )
        )
        binding.recyclerView.adapter = taskAdapter
        taskAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as CreditAction
            // The action is recorded before dispatch, so the event and result handlers can tell
            // which task was started.
            clickedAction = item.action
            handleCreditAction(this@CreditTaskActivity, item)
            EventTracker6.logClickEvent("积分任务页_" + item.title)
        }
    }

    override fun showCreditActions(dataList: List<CreditAction>) {
        // On Huawei channels only the first app_comment item is renamed, because the loop stops
        // there. The item is changed in place before it reaches the adapter.
        if (ChannelManager.isHuaweiAny) {
            val iterator: Iterator<CreditAction> = dataList.iterator()
            while (iterator.hasNext()) {
                val action = iterator.next()
                if (action.action == "app_comment") {
                    action.title =
                        getResources().getString(R.string.SettingCommonFragment_res_commend)
                    break
                }
            }
            taskAdapter.setNewData(dataList as MutableList<CreditAction>?)
        } else {
            taskAdapter.setNewData(dataList as MutableList<CreditAction>?)
        }

        // Header and footer are added only when absent, so repeated reloads do not stack them.
        if (taskAdapter.headerLayoutCount == 0) {
            val header = layoutInflater.inflate(
                R.layout.my_credit_task_header_view,
                binding.recyclerView.parent as ViewGroup, false
            )
            taskAdapter.addHeaderView(header)
        }
        if (taskAdapter.footerLayoutCount == 0) {
            val footer = layoutInflater.inflate(
                R.layout.my_credit_task_footer_view,
                binding.recyclerView.parent as ViewGroup, false
            )
            taskAdapter.addFooterView(footer)
        }
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        super.onReceive2(eventType, eventArgs)
        if ("uploadCreditSuccess" == eventType) {
            // For any other clicked action, the event is ignored.
            if ("syn_bill" == clickedAction) {
                presenter.loadNetWithAnimation(taskAdapter.data)
            } else if ("app_comment" == clickedAction) {
                // The reload is deferred until onResume.
                needRefresh = true
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) showLoading()
        else hideLoading()
    }

    override fun showErrorMessage(msg: String?) {
        // With no network, the generic network tip is shown instead of the message that arrived.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            Toast.makeText(
                this, com.zenlanix.lib.base.R.string.default_net_error_tip,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // A null message shows nothing.
        if (msg != null) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun styleToolbar(suiToolbar: SuiToolbar?) {
        super.styleToolbar(suiToolbar)
        suiToolbar?.applyWhiteBackgroundStyle()
        suiToolbar?.setDividerVisible(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            4 -> {
                presenter.loadNetWithAnimation(taskAdapter.data)
                // A null data intent or a missing extra counts as no login. The list reloads
                // either way.
                val isLoginSuccess = data?.getBooleanExtra("loginSuccess", false) == true
                if (isLoginSuccess) {
                    ToastUtils.showToast(
                        AppContextHolder3.getContext().getString(R.string.FinanceForumMyCreditActivity_res_id_51)
                    )
                }
            }
            10 -> {
                presenter.loadNetWithAnimation(taskAdapter.data)
            }
            // The reload happens only when notifications are now enabled and the stored per-user
            // open_push value is 0, and even then only through runIfLoggedIn.
            5 -> {
                // 从推送设置返回，且真的成功打开了推送
                if (NotificationManagerCompat.from(this).areNotificationsEnabled()
                    && AccountInfoPrefs.getUserInt("open_push") == 0
                ) {
                    runIfLoggedIn("open_push") {
                        presenter.loadNetWithAnimation(
                            taskAdapter.data
                        )
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Clicking any task makes the result RESULT_OK. setResult must run before super finishes
        // the activity, or the result is lost.
        if (!TextUtils.isEmpty(clickedAction)) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    companion object {
        const val TAG = "CreditTaskActivity"
    }
}
