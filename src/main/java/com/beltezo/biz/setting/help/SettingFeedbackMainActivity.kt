/*
 * Builds the help and feedback main page inside the shared help layout: the base class calls
 * createContentView to inflate this page's binding, then init, which sets the title, wires clicks,
 * shows entries switched on by remote widget config JSON, and requests hot questions.
 * isAccountChargeServiceEnabled stores a url and title in fields that onClick and
 * getAccountChargeTitle read later. Hot questions come back through QuestionsCallback, which adds
 * one cell per question and keeps its post link in the view tag for onHotQuestionClick. Tapping an
 * entry opens public deep links through MRouter directly, and any other url opens the forum detail
 * route.
 */
package com.beltezo.biz.setting.help

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.book.R as BookR
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity
import com.beltezo.biz.setting.SettingFeedbackActivity
import com.beltezo.biz.setting.help.helper.HelpHelper
import com.beltezo.databinding.SettingFeedbackMainActivityBinding
import com.beltezo.helper.CustomerServiceVisBmsConfigHelper
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.v12.GenericTextCell
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.AccountBookUtils
import unnamed.ApiUrlConfig
import unnamed.BaseApplication
import unnamed.BasicCellShapeHelper
import unnamed.WidgetManager
import unnamed.DebugConfig as DebugFlags
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.QuestionInfo as QuestionVo
import unnamed.ToastUtils
import unnamed.isEmptyCollection

/**
 * @description 设置-反馈主页
 */
@StabilityInferred(parameters = 0)
class SettingFeedbackMainActivity : SettingHelpBaseActivity() {
    /**
     * Assigned in createContentView, which the base onCreate runs before init, so initViews and
     * every click handler see it set.
     */
    private lateinit var feedbackBinding: SettingFeedbackMainActivityBinding
    /**
     * Set only when the account service config is enabled with a non-empty url; the
     * account_charge_service click branch reads it, and while it is null that click navigates
     * nowhere.
     */
    private var accountChargeUrl: String? = null
    private var accountChargeTitle: String? = null

    /**
     * One listener is shared by all hot question cells; it tells them apart only by the link each
     * cell keeps in its tag.
     */
    private val onClickListener = View.OnClickListener { v -> onHotQuestionClick(v) }

    override fun createContentView(): View {
        feedbackBinding = SettingFeedbackMainActivityBinding.inflate(LayoutInflater.from(this))
        return feedbackBinding.root
    }

    /**
     * The base onCreate calls this after the content view is already inside the container, so the
     * views that initViews and the question loader touch are in place.
     */
    override fun init() {
        setBackTitleRes(BookR.string.setting_feedback)
        initViews()
        loadHotQuestions()
    }

    private fun initViews() {
        // The activity is the listener here, and onClick tells these views apart by their ids.
        feedbackBinding.moreQuestionRl.setOnClickListener(this)
        feedbackBinding.feedbackBriv.setOnClickListener(this)
        
        // 检查是否显示记账功能咨询入口
        if (isAccountChargeServiceEnabled()) {
            feedbackBinding.accountChargeServiceDivider.visibility = View.VISIBLE
            feedbackBinding.accountChargeService.visibility = View.VISIBLE
            feedbackBinding.accountChargeService.setPrimaryTitle(
                null,
                getAccountChargeTitle(),
                null,
                null,
                null,
                null
            )
            feedbackBinding.accountChargeService.refreshViews()
            feedbackBinding.accountChargeService.setOnClickListener(this)
        }
        
        loadWelfareEntrance()
        // This runs after the optional welfare and account entries have their visibility set.
        BasicCellShapeHelper.updateCellShapes(feedbackBinding.groupOther)
        setupCustomerServiceClick()
    }

    /**
     * Any early return leaves the welfare views exactly as the layout declares them. Example:
     * config {"enable":1} with a non-empty url shows the divider and the entry; {"enable":0} or no
     * enable key hides both, and malformed JSON is only logged.
     */
    private fun loadWelfareEntrance() {
        val config = WidgetManager.getInstance().getConfig("welfare_exchange_entrance_config")
        val url: String? = ApiUrlConfig.getInstance().getVipExchangeUrl()
        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(url) || AccountBookUtils.isCurrentBookFlag()) {
            return
        }

        try {
            val json = JSONObject(config)
            val enabled = (json.optInt("enable", 0) == 1)
            val visibleFlag = if (enabled) View.VISIBLE else View.GONE
            
            feedbackBinding.welfareDivider.setVisibility(visibleFlag)
            feedbackBinding.welfareEntrance.setVisibility(visibleFlag)
            // The lambda keeps the url read at load time, so every tap opens that same url on the
            // forum detail route.
            feedbackBinding.welfareEntrance.setOnClickListener { v -> onWelfareClick(url, v) }
        } catch (e: Exception) {
            LogHelper.logException("", "MyMoney", TAG, "welfare config json error $config", e)
        }
    }

    private fun onWelfareClick(url: String?, view: View) {
        MRouter.get().build("/forum/detail").withString("url", url).navigation(this)
    }

    /**
     * Returns true only when enable equals 1 and the url is non-empty. For example,
     * {"enable":1,"url":""} returns false and leaves both cached fields untouched. A JSON parse
     * error is swallowed and also yields false.
     */
    private fun isAccountChargeServiceEnabled(): Boolean {
        val chargeConfig = WidgetManager.getInstance().getConfig("account_customer_service")
        if (DebugFlags.isDebug()) {
            LogHelper.logDebug(TAG, "判断记账客服入口是否显示：$chargeConfig")
        }
        if (chargeConfig == null) {
            return false
        }
        try {
            val json = JSONObject(chargeConfig)
            val enable = json.optInt("enable", 0) == 1
            if (enable) {
                val url = json.optString("url")
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                // 根据 JSON 中的 title 字段来显示
                val title = json.optString("title")
                // org.json's optString returns an empty string for a missing key, so a config
                // without a title falls back to the string resource.
                val finalTitle = if (TextUtils.isEmpty(title)) {
                    BaseApplication.context.getString(R.string.setting_feedback_account_charge_service)
                } else {
                    title
                }
                this.accountChargeUrl = url
                this.accountChargeTitle = finalTitle
                return true
            }
        } catch (ignore: Exception) {
        }
        return false
    }

    /**
     * Falls back to the default string whenever no title has been cached, for example when the
     * account service config is disabled.
     */
    fun getAccountChargeTitle(): String {
        return accountChargeTitle ?: BaseApplication.context.getString(R.string.setting_feedback_account_charge_service)
    }

    private fun onHotQuestionClick(view: View) {
        // The tag holds the post link set in populateQuestions, so a question whose postLink is
        // null gives a cell that ignores taps.
        if (view.tag != null) {
            EventTracker6.logClickEvent("求助反馈_热点问题")
            val intent = Intent(activity, ForumDetailActivity::class.java)
            intent.putExtra("url", view.tag as String)
            startActivity(intent)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadHotQuestions() {
        // The callback checks this reference before touching the UI, so a result that arrives
        // after the page is gone or finishing does nothing.
        val activityWeakReference = WeakReference<Activity>(activity)
        HelpHelper.fetchHotQuestions(QuestionsCallback(
            weakReference = activityWeakReference,
            hostActivity = this@SettingFeedbackMainActivity
        ))
    }

    /**
     * Receives the hot question result or an error from HelpHelper and turns it into cells or a
     * toast on the host page.
     */
    private class QuestionsCallback: HelpHelper.DataListener<List<QuestionVo>> {
        private val weakReference: WeakReference<Activity>
        private val hostActivity: SettingFeedbackMainActivity

        constructor(
            weakReference: WeakReference<Activity>,
            hostActivity: SettingFeedbackMainActivity
        ) {
            this.weakReference = weakReference
            this.hostActivity = hostActivity
        }

        override fun onData(t: List<QuestionVo>) {
            populateQuestions(t)
        }

        override fun onFailed(e: Throwable) {
            val activity = weakReference.get()
            if (activity == null || activity.isFinishing) return
            // The failure toast appears only while the page is alive and not finishing.
            ToastUtils.show(hostActivity.getString(R.string.setting_feedback_main_activity_tip_load_hot_questions_failed))
        }

        private fun populateQuestions(questionVos: List<QuestionVo>) {
            val activity = weakReference.get()

            if (activity == null || activity.isFinishing) return
            // An empty list adds nothing, so the container keeps only what the layout declares.
            if (questionVos.isEmptyCollection()) return

            // Dividers go only between cells. With 3 questions the container gets cell, line,
            // cell, line, cell, which is 5 views, and only the first cell is marked topShape.
            val size = questionVos.size
            for (i in 0 until size) {
                val vo = questionVos[i]
                
                val cell = GenericTextCell(hostActivity.activity)
                cell.setPrimaryTitle(null, vo.questionName, null, null, null, null)
                cell.refreshViews()
                cell.tag = vo.postLink
                cell.setOnClickListener(hostActivity.onClickListener)
                if (i == 0) {
                    cell.topShape = true
                }
                
                hostActivity.feedbackBinding.hotQuestionContainerLy.addView(cell)
                
                if (i != size - 1) {
                    val lineView = View(hostActivity.activity)
                    lineView.setBackgroundResource(BaseR.drawable.recycler_line_divider_margin_left_18_v12)
                    hostActivity.feedbackBinding.hotQuestionContainerLy.addView(
                        lineView
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.more_question_rl -> {
                EventTracker6.logClickEvent("求助反馈_查看更多问题")
                // 进入“分类页”
                launch2(SettingHelpQuestionTypeActivity::class.java)
            }
            R.id.feedback_briv -> {
                EventTracker6.logClickEvent("更多_意见反馈")
                // 进入“意见反馈”
                launch2(
                    SettingFeedbackActivity::class.java
                )
            }
            // The click is logged even when no url is cached and nothing opens. A public deep link
            // is routed by its Uri; any other url goes to forum detail with the cached title as
            // extraTitle.
            R.id.account_charge_service -> {
                val url = accountChargeUrl
                if (!TextUtils.isEmpty(url)) {
                    if (DeepLinkRoute.isPublicDeepLink(url)) {
                        MRouter.get().build(Uri.parse(url)).navigation(this)
                    } else {
                        var finalUrl = url
                        MRouter.get().build("/forum/detail").withString(
                            "url",
                            finalUrl
                        ).withString(
                            "extraTitle",
                            getAccountChargeTitle()
                        ).navigation(this)
                    }
                }
                EventTracker6.logClickEvent("求助反馈_记账功能咨询")
            }
            else -> {}
        }
    }

    @SuppressLint("CheckResult")
    private fun setupCustomerServiceClick() {
        // Every tap goes through onCustomerServiceClick, which loads the config again, so the
        // entry has no title or url cached between taps.
        feedbackBinding!!.wxCustomerServiceEntrance.setOnClickListener(View.OnClickListener { view: View -> onCustomerServiceClick(view) })
    }

    /**
     * Loads the config by its key and config name, then hands the returned name and url to
     * bindCustomerServiceEntrance, which retitles the entry and navigates.
     */
    private fun onCustomerServiceClick(view: View?) {
        CustomerServiceVisBmsConfigHelper.loadVisOrBMSConfig(
            "WDQZFKKF",
            "customer_service_config"
        ) { enable, url, name ->
            this@SettingFeedbackMainActivity.bindCustomerServiceEntrance(name, url)
        }
        EventTracker6.logClickEvent("求助反馈_记账功能咨询")
    }

    private fun bindCustomerServiceEntrance(name: String, url: String) {
        var name = name
        // An empty name falls back to the default customer service string, so the entry never
        // shows a blank title.
        if (TextUtils.isEmpty(name)) {
            name = BaseApplication.context
                .getString(R.string.setting_customer_service)
        }

        feedbackBinding.wxCustomerServiceEntrance.setPrimaryTitle(text = name)
        feedbackBinding.wxCustomerServiceEntrance.refreshViews()

        // An empty url only retitles the entry. A non-deep-link url opens forum detail with the
        // default customer service string as extraTitle, not the configured name.
        if (!TextUtils.isEmpty(url)) {
            if (DeepLinkRoute.isPublicDeepLink(url)) {
                MRouter.get().build(Uri.parse(url)).navigation(activity)
            } else {
                MRouter.get().build("/forum/detail").withString("url", url)
                    .withString(
                        "extraTitle",
                        activity.getString(R.string.setting_customer_service)
                    ).navigation(this)
            }
        }
    }

    companion object {
        /**
         * The class's simple name, used as the log tag by the debug and exception logging in this
         * page.
         */
        private val TAG: String = SettingFeedbackMainActivity::class.java.simpleName
    }
}
