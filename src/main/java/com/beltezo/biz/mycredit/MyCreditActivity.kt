/*
 * Shows the user's credit screen as a list whose header shows the credit summary and whose rows
 * and help link come from the presenter. onCreate builds the views and starts loading, and may
 * also trigger network reloads based on account prefs. Reloads through mPresenter.loadNet also
 * follow returns from other screens, the "uploadCreditSuccess" broadcast and onResume. Results
 * arrive through the CreditView overrides. currentAction, set when a list action is clicked,
 * decides how a later upload broadcast is handled.
 */
package com.beltezo.biz.mycredit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.mycredit.model.Credit
import com.beltezo.biz.mycredit.widget.CreditHeaderView
import com.beltezo.databinding.MyCreditActivityBinding
import com.beltezo.helper.loadCreditTotal
import com.beltezo.helper.runIfLoggedIn
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.AccountPrefs
import unnamed.AppContextHolder3
import unnamed.ColorTween
import unnamed.CreditManager
import unnamed.CreditView
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.dipToPx
import unnamed.openUrlWithParams

class MyCreditActivity : BaseToolBarActivity(), CreditView {
    private lateinit var binding: MyCreditActivityBinding

    /**
     * Created lazily with this activity as its view, so its first use in onCreate happens after
     * the binding and views exist.
     */
    private val mPresenter: MyCreditPresenter by lazy {
        MyCreditPresenter(this)
    }

    private val mAdapter: MyCreditAdapter by lazy {
        MyCreditAdapter(
            ArrayList()
        )
    }

    private val mHeaderView: CreditHeaderView by lazy {
        CreditHeaderView(this)
    }

    /**
     * Inflated against the recycler's parent with attachToRoot false, so layout params resolve
     * while the adapter attaches it; it needs binding, so only touch it after onCreate.
     */
    private val mFooterView: View by lazy {
        layoutInflater.inflate(R.layout.my_credit_footer_view, binding.recyclerView.parent as ViewGroup, false)
    }

    /**
     * Running sum of vertical scroll deltas that drives the toolbar colour; nothing here resets it
     * when data reloads.
     */
    private var scrollOffset: Int = 0
    private var helpUrl: String? = null
    private var currentAction: String? = null
    /**
     * Set only by the broadcast for "app_comment" and consumed once in onResume.
     */
    private var needsRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyCreditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()

        loadCreditTotal()
        mPresenter?.loadData()

        // Runs only when a user id exists and the validate_phone flag is still 0.
        if (!TextUtils.isEmpty(AccountManager.getZenlanixUserId()) && AccountInfoPrefs.getUserInt("validate_phone") == 0) {
            runIfLoggedIn("validate_phone") {
                mPresenter?.loadNet()
            }
        }

        if (!AccountInfoPrefs.isCreditMallNewAccountDone(AccountPrefs.getCurrentAccount())) {
            CreditManager.updateAccountActiveState {
                mPresenter?.loadNet()
            }
        }

        EventTracker6.logView("个人中心_我的积分2")
    }

    override fun onResume() {
        super.onResume()
        // Cleared before reloading so each deferred request causes exactly one reload.
        if (needsRefresh) {
            needsRefresh = false
            mPresenter?.loadNet()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 3 reloads only on RESULT_OK, 4 always reloads and toasts if loginSuccess is set, 5
        // reloads only once notifications are on and open_push is 0, and 10 always reloads.
        when (requestCode) {
            3 -> {
                if (resultCode == RESULT_OK) {
                    mPresenter?.loadNet()
                }
            }

            4 -> {
                mPresenter?.loadNet()

                val isLoginSuccess = data?.getBooleanExtra("loginSuccess", false) ?: false
                if (isLoginSuccess) {
                    ToastUtils.show(AppContextHolder3.getContext().getString(R.string.FinanceForumMyCreditActivity_res_id_51))
                }
            }

            5 -> {
                if (NotificationManagerCompat.from(this).areNotificationsEnabled()
                    && AccountInfoPrefs.getUserInt("open_push") == 0
                ) {
                    runIfLoggedIn("open_push") {
                        mPresenter?.loadNet()
                    }
                }
            }

            10 -> {
                mPresenter?.loadNet()
            }
        }
    }

    private fun initViews() {
        setBackTitleRes(R.string.my_credit_activity_title)
        setMenuIconRes(BaseR.drawable.icon_action_bar_briefing)
        setupRecyclerView()
    }

    override fun styleToolbar(toolbar: SuiToolbar) {
        super.styleToolbar(toolbar)
        // The tween spans scroll offsets from 50dp to 100dp. Over it the background goes from
        // fully transparent white to opaque white, and icons go from white to title_black.
        val gt = ColorTween().apply {
            startOffset = dipToPx(this@MyCreditActivity, 50f).toFloat()
            endOffset = dipToPx(this@MyCreditActivity, 100f).toFloat()
            startBackgroundColor = Color.parseColor("#00FFFFFF")
            endBackgroundColor = Color.parseColor("#FFFFFFFF")
            startIconColor = Color.parseColor("#FFFFFFFF")
            endIconColor = ContextCompat.getColor(applicationContext, BaseR.color.title_black)
        }
        setHeaderModeAndStyle(2, gt)
    }

    /**
     * The only broadcast key this screen subscribes to; onReceive2 handles it.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("uploadCreditSuccess")
    }

    override fun onReceive2(name: String, extra: Bundle) {
        super.onReceive2(name, extra)

        when (name) {
            "uploadCreditSuccess" -> {
                // syn_bill reloads at once, app_comment defers the reload to onResume, and any
                // other action ignores the broadcast.
                if ("syn_bill" == currentAction) {
                    mPresenter?.loadNet()
                } else if ("app_comment" == currentAction) {
                    // Reload the list once the user is back on this screen
                    needsRefresh = true
                }
            }
        }
    }

    override fun onCreditLoaded(dataList: List<CreditListItem>, credit: Credit) {
        helpUrl = credit.helpUrl
        mHeaderView.setData(credit)

        // The cast assumes the delivered list is mutable; the adapter's rows are replaced
        // wholesale.
        mAdapter.setNewData(dataList as MutableList<CreditListItem>?)

        // Adds the footer only on the first load so repeated reloads don't stack footers.
        if (mAdapter.footerLayoutCount == 0) {
            mAdapter.addFooterView(mFooterView)
        }
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding.loadingBar.visibility = View.VISIBLE
        } else {
            binding.loadingBar.visibility = View.GONE
        }
    }

    override fun showMessage(msg: String?) {
        // Offline takes priority: the generic network tip is shown and msg is dropped. When
        // online, a null msg shows nothing.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            Toast.makeText(this, BaseR.string.default_net_error_tip, Toast.LENGTH_SHORT).show()
            return
        }

        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCustomMenuClick(toastParams: ToastParams) {
        super.onCustomMenuClick(toastParams)
        // helpUrl stays null until the first onCreditLoaded.
        openUrlWithParams(helpUrl)
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@MyCreditActivity)
            adapter = mAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // For example, scrolling down 30 then 20 gives 50, and scrolling up 10 then
                    // gives 40.
                    scrollOffset += dy
                    updateHeaderScrollColor(scrollOffset)
                }
            })
        }

        mAdapter.setOnActionClickListener { headerAction ->
            currentAction = headerAction.action
            EventTracker6.logClickEvent("我的积分2_" + headerAction.title)
            handleCreditAction(this@MyCreditActivity, headerAction)
        }

        // The header is added after the adapter is attached and its listener set.
        mAdapter.addHeaderView(mHeaderView)
    }
}
