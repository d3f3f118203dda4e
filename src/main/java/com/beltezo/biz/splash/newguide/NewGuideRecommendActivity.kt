/*
 * Runs the first-launch welcome screen that shows account-book cards while preparing templates in
 * the background. onCreate starts an entry animation, asks RecommendRequester for recommendations
 * and registers for its book and guide results. onSuiteChanged builds the cards on an IO thread,
 * from the recommendation or from five preset entries. Two LiveData flags, one for the animation's
 * end and one for ready data, make the list appear only after both are true. onResults
 * pre-installs the returned templates and their themes, and all Rx work is disposed in onDestroy.
 */
package com.beltezo.biz.splash.newguide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper
import com.beltezo.biz.main.suite.BaseChooseSuiteActivity
import com.beltezo.biz.main.templateguide.NewGuideCreateTemplateActivity
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.data.kv.StatisticData
import com.beltezo.databinding.ActivityMyNewGuideBinding
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.RouterLinkHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.BooleanListener
import unnamed.ChartOptions
import unnamed.CollectionUtils
import unnamed.CompositeDisposable2
import io.reactivex.disposables.Disposable
import unnamed.EventTracker2
import unnamed.AppInitHelper
import unnamed.MainActivityNavigator
import unnamed.ClipboardLinkHelper
import unnamed.BookMarketApi
import unnamed.DeviceInfo
import unnamed.GuideBookInfo
import unnamed.GuideInfo
import com.beltezo.book.templateguide.request.ResourceDownloadListener
import com.beltezo.book.templateguide.model.GuideTemplateVo
import unnamed.ImageLoaderProvider as ImageLoader3
import coil.target.Target
import unnamed.LogHelper
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.ProgressDialog2
import unnamed.RecommendRequester
import unnamed.ResultCallback
import unnamed.Schedulers
import unnamed.SchedulerProvider
import unnamed.SuiteLoadManager
import unnamed.SuiteTemplateManager
import unnamed.TemplateManager
import unnamed.ThemeUtils
import unnamed.WidgetManager

/**
 * 新手引导流程推荐模板流程
 */
class NewGuideRecommendActivity : BaseChooseSuiteActivity(), ResultCallback<GuideBookInfo>,
    ResourceDownloadListener {

    /**
     * This is public so the go-main callbacks in this package can dismiss it. They check that it
     * is non-null and showing first.
     */
    var preloadDialog: ProgressDialog2? = null
    /**
     * This dialog shows while the cards are built. showGuideDialogDelayed creates it lazily, and
     * dismissGuideDialog closes it.
     */
    private var guideDialog: ProgressDialog2? = null
    private var subscription: Disposable? = null
    private lateinit var binding: ActivityMyNewGuideBinding
    /**
     * Shared RecommendRequester. This activity adds itself as its guide and books listener, and
     * onDestroy removes both.
     */
    private val accountManager = RecommendRequester.getInstance()
    /**
     * Collects every Rx subscription started here, so that onDestroy cancels pending requests,
     * theme downloads and list builds together.
     */
    private val disposables = CompositeDisposable2()

    private val eventRegistration  = EventBusRegistration()

    private var adapter = MyNewGuideAdapter()
    /**
     * Rows the adapter shows: one GuideTemplateItem per card plus one trailing EmptyItem.
     * updateList refills it.
     */
    private var items: MutableList<MultiItemEntity> = ArrayList()

    /**
     * 是否已经展示新顶部布局
     */
    private var guidanceShown = false
    /**
     * This is set at the end of onCreate. A non-first launch returns before that point, so it
     * stays 0 and onDestroy logs no dwell time.
     */
    private var startTime: Long = 0

    /**
     * 供同包的回调访问当前页面的上下文
     */
    internal val hostContext: AppCompatActivity
        get() = mContext

    /**
     * Shows the toolbar but hides its back view. Back presses are handled by onBackPressed
     * instead.
     */
    override fun initToolbar() {
        super.initToolbar()
        toolbar?.visibility = View.VISIBLE
        toolbar?.setBackViewVisible(false)
    }

    /**
     * 初始页面列表
     */
    private val guideTemplates = ArrayList<GuideTemplateVo>()

    /**
     * 首次更新UI动画已经播放。 由于固定动画时间长，接口返回比较慢的话，要等到动画播放完毕才显示列表
     */
    private var listReadyLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * [guideTemplates] 填充好，可以直接更新UI
     */
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Returns early with no dialog, with one that is not showing, or when the activity is
     * finishing, so dismiss is only called on a visible dialog.
     */
    private fun dismissGuideDialog() {
        if (guideDialog == null || isFinishing || !guideDialog!!.isShowing) {
            return
        }

        guideDialog?.dismiss()
    }

    /**
     * 进入首页
     *
     * @param appFrom 来源
     */
    fun startMainActivity(appFrom: Int) {
        // overridePendingTransition applies to a transition already requested, so it must come
        // after startActivity and finish.
        val intent = MainActivityNavigator.createHomeEntryIntent(this, appFrom, true)
        ClipboardLinkHelper.handleClipboardLink(this)
        startActivity(intent)
        this.finish()
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left)
    }

    /**
     * Leaves the guide for template creation and finishes this screen, so it does not stay on the
     * back stack.
     */
    fun openCreateTemplate() {
        val intent = Intent(mContext,  NewGuideCreateTemplateActivity::class.java)
        mContext.startActivity(intent)
        mContext.finish()
    }

    /**
     * Back does not exit the app; it goes to template creation, like the select button.
     */
    override fun onBackPressed() {
        openCreateTemplate()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.select_template_btn -> {
                // The button is disabled first, so a second tap cannot open template creation
                // twice.
                view.isClickable = false
                AppInitHelper.waitForAppInit()
                openCreateTemplate()

                if (RouterLinkHolder.getInstance().isEmpty() && DeepLinkRoute.isPublicDeepLink("")) {
                    RouterLinkHolder.getInstance().updateRouterLink(Uri.parse(""))
                }
                // One tap logs two click events, one under each event name.
                EventTracker2.logClick("新手引导1_欢迎页_选账本")
                EventTracker2.logClick("账本管理_新手引导_欢迎页_选账本")
            }
        }
    }

    /**
     * 启动入场动画
     */
    private fun startEntryAnimation() {
        // The top layout is made visible, then slides up 200 px to its resting place while fading
        // in.
        binding.switchTopLl.visibility = View.VISIBLE
        // 1 入场动画
        val topLayoutTranslationY: ObjectAnimator = ObjectAnimator.ofFloat(
            binding.switchTopLl,
            "translationY", 200f, 0f
        )

        // 2 背景入场动画
        val animator = ObjectAnimator.ofFloat(binding.switchTopLl, "alpha", 0.0f, 1.0f)
        // The fade starts 300 ms after the slide. Both take the set's 1300 ms duration, so the
        // slide ends at 1300 ms and the fade at about 1600 ms.
        animator.startDelay = 300

        val animatorSet = AnimatorSet()
        animatorSet.play(topLayoutTranslationY).with(animator)
        animatorSet.duration = 1300

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Marks the animation as done. If the data is already built, observeLiveData shows
                // the list now.
                listReadyLiveData.value = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    private fun observeLiveData() {
        // Both flags must be true before updateList runs, and whichever turns true second triggers
        // it. The !! reads depend on onCreate setting both values to false before this method is
        // called.
        listReadyLiveData.observe(this){
            if (loadingLiveData.value!!) { //数据已经发回，直接更新UI
                // 这里延迟0.1秒，更新列表
                handler.postDelayed(Runnable { updateList(guideTemplates) }, 100)
            }
        }

        loadingLiveData.observe(this){
            if (listReadyLiveData.value!!) {
                updateList(guideTemplates) //动画已经播放，直接更新UI
            }
        }
    }

    /**
     * 请求模板接口
     */
    private fun requestRecommendedTemplates() {
        // With no network, no request is made. onSuiteChanged checks the network itself and uses
        // the preset cards when it is down.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            val api = BookMarketApi.createApi()
            val observable = api.requestRecommedTemplateData(DeviceInfo.getUuid())
            // The request is kept in disposables so onDestroy cancels it. Its result is read later
            // through hasRecommendation and recommendation.
            disposables.insert(accountManager.requestAll(observable))
            accountManager.addGuideListener(this) //更新 顶部布局
        }
    }

    /**
     * 展示引导页对应的文案
     */
    private fun loadHomeGuidance() {
        // After one successful load, later calls return at once.
        if (guidanceShown) {
            return
        }
        // 加载新手引导的顶部布局
        val content =
            WidgetManager.getInstance().getConfig("novice_guidance_home_page")
        // With no config content yet, the method re-posts itself to the main handler at its end.
        // It keeps retrying on later loop passes until content arrives.
        if (!TextUtils.isEmpty(content)) {
            guidanceShown = true
            val `object` = JSONObject(content)
            // Each field is optional: optString gives an empty string for a missing key.
            val mainTitle = `object`.optString("main_title", "")
            if (!mainTitle.isNullOrEmpty()) {
                setTitle(mainTitle)
            }
            val boldText = `object`.optString("subtitle_bold_text", "")
            var withoutBoldText = `object`.optString("subtitle_without_bold_text", "")
            // A missing plain part falls back to the same text initViews sets. This makes the
            // check below true, so setSlogan always runs here.
            if (withoutBoldText.isNullOrEmpty()) {
                withoutBoldText = "不管此刻你处在人生的哪段旅程中，总有一本账能记录下你的人生旅程…"
            }
            if (!boldText.isNullOrEmpty() || !withoutBoldText.isNullOrEmpty()) {
                setSlogan(boldText, withoutBoldText)
            }
            val picture = `object`.optString("picture", "")
            if (!picture.isNullOrEmpty()) { //设置top 图
                loadTopImage(picture)
            }
            return
        }
        handler.post { loadHomeGuidance() }
    }

    /**
     * 账本及模板下载
     *
     * @param templateVo vo
     */
    private fun preDownloadTemplate(templateVo: TemplateVo?) {
        if (templateVo == null) {
            return
        }
        // Only the formatter call with index 3 does work. It finds the template by id in
        // SuiteTemplateManager and, if that template has a theme id, pre-downloads the theme; if
        // the template is not found, it only logs.
        val chartOptions = ChartOptions()
            .setZoomable(false)
            .setScrollable(false)
            .setValueFormatter { template, index ->
                if (index == 3) {
                    val bgTemplate =
                        SuiteTemplateManager.getInstance().findTemplate(template.templateId)
                    if (bgTemplate == null) {
                        LogHelper.logDetailed(
                            "闪屏", "base",
                            "MyNewGuide", "pre download template fail , template id " + template.templateVo
                        )
                    } else {
                        val themeId: String? = bgTemplate.seed?.themeId
                        if (themeId != null) {
                            preDownloadTheme(themeId)
                        }
                    }
                }
            }
        // The theme download is started only through the formatter set above.
        TemplateManager.getInstance().installTemplate(templateVo, chartOptions)
    }

    /**
     * 预下载主题
     *
     * @param themeId 主题id
     */
    private fun preDownloadTheme(themeId: String) {
        // Only non-empty ids made of digits go on, because the id is parsed to Int. For example,
        // "42" proceeds and "42a" returns.
        if (TextUtils.isEmpty(themeId) || !TextUtils.isDigitsOnly(themeId)) {
            return
        }
        val observable = Observable.create { e: ObservableEmitter<Boolean> ->
            val id = themeId.toInt()
            // Emits whether a theme was found for the id. The lookup runs on the IO scheduler and
            // the result is logged on the main one.
            e.onNext(ThemeUtils.getThemeById(id, true) != null)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainScheduler)

        val disposable = observable.subscribe({ aBoolean ->
            LogHelper.logDebug("MyNewGuide", "download template result $aBoolean")
        }, { e ->
            LogHelper.logThrowable("MyMoney", "MyNewGuide", "", e)
        })
        disposables.insert(disposable)
    }

    /**
     * 构建列表数据
     *
     * @param isPreset  是否模板拉取失败
     * @param container 保存结果的容器
     * @return 是否使用了推荐接口返回的数据
     */
    private fun buildGuideList(isPreset: Boolean, container: MutableList<GuideTemplateVo>?): Boolean {
        // Becomes true only when at least one recommended story was turned into a card.
        var hashingPrefer = false
        if (container == null) {
            return false
        }

        // The container is cleared first, so each call replaces its contents rather than
        // appending.
        container.clear()
        if (!isPreset && RecommendRequester.getInstance().hasRecommendation()) {
            val response = RecommendRequester.getInstance().recommendation
            if (response != null) {
                val stories = response.guideStories
                val list: MutableList<GuideTemplateVo> = java.util.ArrayList<GuideTemplateVo>()
                // Each story becomes one card. A null story list leaves the list empty, so the
                // presets below are used.
                stories?.forEach { story ->
                    val vo = GuideTemplateVo(GuideBookInfo())
                    vo.title = story.templateName
                    vo.userName = story.referrerName
                    // Tags come as one string split on the full-width comma, so "a，b" gives the
                    // two tags "a" and "b".
                    val split = story.referrerTags.split("，")
                    vo.recommenderTags = java.util.ArrayList<String>(split)
                    vo.avatarUrl = story.referrerIcon
                    vo.bookCountText = story.referrerBooks
                    vo.memo = story.suggestion
                    list.add(vo)
                }
                if (list.isNotEmpty()) {
                    // The first recommended card starts selected.
                    list[0].setSelected(true)
                    container.addAll(list)
                    hashingPrefer = true
                }
            }
        }

        // Preset cards are used when isPreset is true, when no recommendation exists, or when it
        // held no stories. These five fixed entries have no avatar URL, so convert skips avatar
        // loading for them.
        if (!hashingPrefer) {
            var vo = GuideTemplateVo(GuideBookInfo())
            vo.title = "旅行账本"
            vo.userName = "酱酱"
            vo.recommenderTags = CollectionUtils.toList("25岁", "旅游达人")
            vo.avatarUrl = ""
            vo.bookCountText = "账本8个"
            vo.memo = "旅行时，朋友们都会推举我为记账官，我的秘诀是旅行账本，记账轻松又公开透明"
            container.add(vo)

            vo = GuideTemplateVo(GuideBookInfo())
            vo.title = "宝贝账本"
            vo.userName = "豆麻麻"
            vo.recommenderTags = CollectionUtils.toList("35岁", "有2萌娃")
            vo.avatarUrl = ""
            vo.bookCountText = "账本5个"
            vo.memo = "教育上，11岁大宝花了86328元，6岁二宝花了20837元，2个宝贝账本清楚记着呢"
            container.add(vo)

            vo = GuideTemplateVo(GuideBookInfo())
            vo.title = "人情账本"
            vo.userName = "大海"
            vo.recommenderTags = CollectionUtils.toList("32岁", "自由职业")
            vo.avatarUrl = ""
            vo.bookCountText = "账本7个"
            vo.memo = "我清楚每一个朋友的红包往来，因为我有人情账本"
            container.add(vo)

            vo = GuideTemplateVo(GuideBookInfo())
            vo.title = "汽车账本"
            vo.userName = "老林"
            vo.recommenderTags = CollectionUtils.toList("35岁", "中层管理")
            vo.avatarUrl = ""
            vo.bookCountText = "账本5个"
            vo.memo = "车子的花销我一直用汽车账本，账目清晰很喜欢"
            container.add(vo)

            vo = GuideTemplateVo(GuideBookInfo())
            vo.title = "差旅账本"
            vo.userName = "大明"
            vo.recommenderTags = CollectionUtils.toList("28岁", "工作狂人")
            vo.avatarUrl = ""
            vo.bookCountText = "账本3个"
            vo.memo = "用差旅账本2年了，记账报销轻松又便捷"
            container.add(vo)
        }
        return hashingPrefer
    }

    /**
     * 更新账本及模板列表信息
     *
     * @param result 列表数据
     */
    private fun updateList(result: List<GuideTemplateVo>?) {
        // Null or empty input leaves the current rows as they are.
        if (result != null && result.isNotEmpty()) {
            items.clear()
            result.forEach { vo ->
                items.add(GuideTemplateItem(vo))
            }
            // Every refresh that passes the check ends with one EmptyItem row after the cards.
            items.add(EmptyItem())
            adapter.notifyDataSetChanged()
            // Replays the row animation loaded in initViews for the new rows.
            binding.recyclerview.scheduleLayoutAnimation()
        }
    }

    private fun registerGuestAccount() {
        // Runs on the IO dispatcher within the activity's lifecycle scope. A failure is only
        // logged and does not stop the guide.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                GuestAccountLoginHelper.getGuestAccountStatus()
            } catch (e: Exception) {
                LogHelper.logException("", "base", "MyNewGuide", "registerGuestAccount", e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before the first-launch check, so it also runs when the screen finishes at
        // once.
        super.onCreate(savedInstanceState)
        // 注册访客
        registerGuestAccount()

        binding = ActivityMyNewGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only a first launch keeps this screen. Otherwise it finishes right away, before any
        // listener is added or startTime is set.
        val isFirstLaunch = intent.getBooleanExtra("extra_is_first_launch", false)
        if (!isFirstLaunch) {
            finish()
            return
        }

        // 新手引导 - 欢迎页
        EventTracker2.logView("新手引导1_欢迎页")
        EventTracker2.logView("账本管理_新手引导_欢迎页")

        // Both flags need values before observeLiveData, whose observers read them with !!.
        listReadyLiveData.value = false
        loadingLiveData.value = false
        registerSuiteListener()
        showGuideDialogDelayed()

        StatisticData.instance.isFreshUser = true
        // 初始化界面
        initViews()
        observeLiveData()
        // 初始化并请求模板等数据源
        requestRecommendedTemplates()
        // Results arrive in onResults, which pre-installs the templates and then removes this
        // listener.
        accountManager.addBooksListener(this)
        // 加载新手引导的顶部布局文案
        loadHomeGuidance()
        startTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        if (startTime > 0) {
            // Dwell time is logged in milliseconds as a JSON string. For example, leaving after
            // 4500 ms logs {"time_op":"4500"}.
            val extJson = String.format("{\"time_op\":\"%d\"}", System.currentTimeMillis() - startTime)
            EventTracker2.logLeave("账本管理_新手引导_欢迎页_停留时长", extJson)
        }

        // Listeners are removed and Rx work disposed before super.onDestroy, so pending results
        // stop reaching this activity.
        accountManager.removeBooksListener(this)
        accountManager.removeGuideListener(this)
        disposables.dispose()

        eventRegistration.unregister()
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        super.onDestroy()
    }

    /**
     * On failure the books listener is dropped, and onResults is not expected for this request.
     */
    override fun onFail() {
        accountManager.removeBooksListener(this)
    }

    override fun onGuidePageDownloaded(h: GuideInfo) {}

    override fun onSuiteChanged() {
        // Builds the cards on the IO scheduler and delivers them on the main scheduler.
        val observable = Observable.create { e: ObservableEmitter<List<GuideTemplateVo>> ->
            val list = ArrayList<GuideTemplateVo>()
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {// 有网
                if (!RecommendRequester.getInstance().hasRecommendation()) { //没有获取到模板，等待后重试
                    // With no recommendation yet, this polls up to three times, one second apart.
                    // i is checked before it drops, taking the values 3, 2 and 1, so the wait is
                    // at most about 3 s before the fallback.
                    var i = 3
                    while (i-- > 0 && !RecommendRequester.getInstance().hasRecommendation()) {
                        try {
                            Thread.sleep(1000)
                        } catch (ignored: InterruptedException) {
                        }
                    }
                }
                // A present, non-null recommendation gives recommended cards. A failed wait gives
                // the presets.
                if (RecommendRequester.getInstance().hasRecommendation() && RecommendRequester.getInstance().recommendation != null) { //有网又获取到模板
                    buildGuideList(false, list)
                } else { //拉模板失败
                    buildGuideList(true, list)
                }
            } else { //没有网
                buildGuideList(true, list)
            }
            e.onNext(list)
            e.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainScheduler)

        val disposable = observable.subscribe(
            { templates ->
                guideTemplates.clear()
                guideTemplates.addAll(templates)
                loadingLiveData.value = true
                dismissGuideDialog()
            },
            { e ->
                LogHelper.logThrowable("MyMoney", "MyNewGuide", "", e)
                dismissGuideDialog()
            })

        disposables.insert(disposable)
    }

    private fun showGuideDialogDelayed() {
        // Posted to the main handler, so the dialog is made and shown after onCreate returns. It
        // is reused if it exists, cannot be cancelled, and is skipped when the activity is
        // finishing or the dialog is already showing.
        handler.post {
            if (guideDialog == null) {
                guideDialog = ProgressDialog2(this)
                guideDialog!!.setMessage(getString(R.string.GuideCreateTemplateActivity_res_id_0))
                guideDialog!!.setCancelable(false)
            }
            if (!isFinishing) {
                if (guideDialog?.isShowing == true) {
                    return@post
                }
                guideDialog?.show()
            }
        }
    }

    /**
     * Extra row with its own layout and no data. convert leaves it as it is.
     */
    private class EmptyItem : MultiItemEntity {
        override val itemType: Int get() = MyNewGuideAdapter.TYPE_EMPTY
    }

    private class GuideTemplateItem(val guideTemplateVo: GuideTemplateVo) : MultiItemEntity {
        override val itemType: Int get() = MyNewGuideAdapter.TYPE_GUIDE_TEMPLATE
    }

    /**
     * Two-type adapter: init binds each type constant to its own row layout, and convert fills
     * only template rows.
     */
    private class MyNewGuideAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

        companion object {
            const val TYPE_GUIDE_TEMPLATE = 7
            const val TYPE_EMPTY = 8
        }

        init {
            addItemType(TYPE_GUIDE_TEMPLATE, R.layout.new_guide_template_item)
            addItemType(TYPE_EMPTY, R.layout.new_guide_empty_item)
        }

        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                TYPE_GUIDE_TEMPLATE -> {
                    val data = item as? GuideTemplateItem ?: return
                    val vo = data.guideTemplateVo
                    // The user line is built only when a name exists. A name with tags "25" and
                    // "x" and book text "3 books" gives "name 25 x  |  3 books".
                    if (!vo.userName.isNullOrEmpty()) {
                        val userInfo =
                            StringBuilder(vo.userName)
                        val recommenderTags = vo.recommenderTags
                        recommenderTags.forEach { tag ->
                            userInfo.append(" ").append(tag)
                        }
                        userInfo.append("  |  ").append(vo.bookCountText)
                        holder.setText(R.id.userInfo_tv, userInfo.toString())
                    }
                    holder.setText(R.id.template_name_tv, vo.title)
                    holder.setText(R.id.memo_tv, vo.memo)
                    val imageView = holder.getView<ImageView>(R.id.recommender_head_iv)
                    // The avatar loads only when a URL exists, with the no-network icon as
                    // placeholder. With no URL, the view keeps whatever image it already holds.
                    if (!vo.avatarUrl.isNullOrEmpty()) {
                        val imageLoader = ImageLoader3.getLoader(imageView.context)
                        val request = ImageRequest.Builder(imageView.context)
                            .data(vo.avatarUrl)
                            .target(imageView)
                            .also { it.placeholder(R.drawable.icon_avatar_not_net) }
                            .build()
                        imageLoader.enqueue(request)
                    }
                }
                TYPE_EMPTY -> {
                    // do nothing
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * unregister removes this listener from SuiteLoadManager. Any throwable is logged, so
     * onDestroy still goes on.
     */
    private class EventBusRegistration : BooleanListener {
        private var registered = false
        override fun onChanged(changed: Boolean) {
            registered = true
        }

        fun unregister() {
            try {
                SuiteLoadManager.getInstance().removeListener(this)
            } catch (e: Throwable) {
                LogHelper.logCaught("闪屏", "MyMoney", "MyNewGuide", e)
            }
        }
    }

    private fun initViews() {
        // Starts with no bold part and the default text. loadHomeGuidance may later replace it.
        setSlogan("", "不管此刻你处在人生的哪段旅程中，总有一本账能记录下你的人生旅程…")

        //选账本按钮
        binding.selectTemplateBtn.setOnClickListener(this)
        val recyclerViewLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.layoutManager = recyclerViewLayoutManager
        val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.rv_item_add_anim)
        binding.recyclerview.layoutAnimation = controller
        // The adapter is given items, which updateList later refills before calling
        // notifyDataSetChanged.
        adapter.setNewInstance(items)
        binding.recyclerview.adapter = adapter
        // 开始入场动画
        startEntryAnimation()
    }

    /**
     * 设置slogan 内容
     *
     * @param boldText          加粗的内容
     * @param withoutBoldText   未加粗的内容
     */
    private fun setSlogan(boldText: String, withoutBoldText: String) {
        val content = boldText + withoutBoldText
        val ss = SpannableString(content)
        val bss = StyleSpan(Typeface.BOLD)
        // Bold covers the first boldText.length characters. Bold "Hi " with plain "there" bolds
        // indices 0 to 3, and an empty bold part makes a zero-length span.
        ss.setSpan(bss, 0, boldText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.sloganTv.text = ss
    }

    /**
     * 设置标题的内容
     *
     * @param title 标题栏文字
     */
    private fun setTitle(title: String) {
        binding.welcomeTv.text = title
    }

    /**
     * 设置顶部的图片
     *
     * @param url 图片的地址
     */
    private fun loadTopImage(url: String) {
        // The placeholder becomes the top layout background when loading starts and is replaced on
        // success. On error the placeholder stays.
        val imageLoader = ImageLoader3.getLoader(this)
        val request = ImageRequest.Builder(mContext)
            .data(url)
            .placeholder(R.drawable.new_guide_top_bg)
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                    binding.switchTopLl.background = placeholder
                }

                override fun onError(error: Drawable?) {

                }

                override fun onSuccess(result: Drawable) {
                    if (result != null) {
                        binding.switchTopLl.background = result
                    }
                }
            })
            .build()
        imageLoader.enqueue(request)
    }

    override fun onResults(list: List<GuideBookInfo>?) {
        // Each book info is wrapped as a card only to read its template fields. Entries with an
        // empty template id are skipped below.
        val guideTemplateVos: MutableList<GuideTemplateVo> = mutableListOf()
        if (list != null) {
            for (guideBookInfo in list) {
                guideTemplateVos.add(GuideTemplateVo(guideBookInfo))
            }
        }

        guideTemplateVos.forEach { guideTemplateVo ->
            if(TextUtils.isEmpty(guideTemplateVo.templateId)){
                return@forEach
            }
            // Copies the card's template fields into a TemplateVo, so the template can be
            // installed and its theme fetched.
            val templateVo = TemplateVo(guideTemplateVo.templateId.toString(),false)
            templateVo.occasion = guideTemplateVo.occasion
            templateVo.title = guideTemplateVo.title
            templateVo.shareCode = guideTemplateVo.shareCode
            templateVo.bookId = guideTemplateVo.bookId
            templateVo.tag = guideTemplateVo.tag
            templateVo.accountBookCover = guideTemplateVo.accountBookCover
            templateVo.simpleMemo = guideTemplateVo.simpleMemo
            templateVo.templateCoverThumbnail = guideTemplateVo.templateCoverThumbnail
            preDownloadTemplate(templateVo)
        }
        // The listener is removed after the first result, so later book updates do not trigger new
        // installs.
        accountManager.removeBooksListener(this)
    }
}
