/*
 * Shows a card listing finance news boards, with an ad slot served through the adapter. Callers
 * pass a FinanceNewsCard to bindData. Preview cards fill the adapter with sample boards; live
 * cards fetch boards on an IO thread, get the result on the main scheduler, and then call loadAd.
 * The last card and two request subscriptions are shared state, so a fetch disposed on detach can
 * be restarted from the stored card on reattach. The ad path either loads a third-party feed ad,
 * which needs an Activity from the context chain, or builds a controller straight from the config.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.news

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ad.TTAdHelper
import com.beltezo.bbs.R
import com.beltezo.bbs.card.NewsBoardData
import com.beltezo.bbs.card.NewsBoardRepository
import com.beltezo.bbs.card.NewsItemAdapter
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.biz.main.v12.feed.FinanceNewsActivity
import com.beltezo.data.kv.AppKv
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AdRequestManager
import unnamed.AdViewController
import unnamed.BaseApplication
import io.reactivex.disposables.Disposable
import unnamed.EventTracker6
import unnamed.FinanceNewsCard
import unnamed.LogHelper
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ThrowingConsumer

/**
 * 理财资讯卡片 Widget
 */
class NewsWidget : BaseCardWidget {

    /**
     * Created in initRecyclerView by every constructor, so it exists before bindData or loadAd use
     * it.
     */
    private lateinit var adapter: NewsItemAdapter
    /**
     * Last card passed to bindData; reused on reattach and checked to detect a switch out of
     * preview mode.
     */
    private var cardData: FinanceNewsCard? = null
    private var loadDisposable: Disposable? = null
    /**
     * Non-null only while a board fetch is pending, because both result handlers reset it. A
     * disposed non-null value therefore means detaching cut the fetch off.
     */
    private var fetchDisposable: Disposable? = null
    /**
     * Third-party ad controller, kept so that clearAd can call notifyShown on it before a newer
     * one replaces it.
     */
    private var adData : AdViewController? = null

    constructor(context: Context) : super(context) {
        initRecyclerView()
        initOptional()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRecyclerView()
        initOptional()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initRecyclerView()
        initOptional()
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        widgetItemRecyclerView.layoutManager = linearLayoutManager
        adapter = NewsItemAdapter(context)
        widgetItemRecyclerView.adapter = adapter
        // Every divider uses the same drawable, which is fetched with the application context
        // instead of the view's context.
        widgetItemRecyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider { _, _ ->
                    ContextCompat.getDrawable(
                        BaseApplication.application,
                        com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight
                    )
                }
                .build()
        )
    }

    private fun initOptional() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fetch interrupted by detaching is started again.
        if (fetchDisposable?.isDisposed == true) {
            fetchDisposable = null
            bindData(cardData)
        }
    }

    override fun onDetachedFromWindow() {
        // Only the board fetch is cancelled here, and onAttachedToWindow checks its disposed
        // state.
        fetchDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    override val initTitle: CharSequence
        get() = context.getString(R.string.home_page_category_feed_finance)

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_news_widget_empty_layout

    override fun onMoreClick() {
        EventTracker6.logClickEvent("首页_理财资讯_查看更多")
        EventTracker6.logClickWithExtra("下看板点击", "理财资讯")
        val intent = Intent(context, FinanceNewsActivity::class.java)
        context.startActivity(intent)
    }

    private fun loadAd(){
        loadDisposable?.dispose()
        // Any earlier ad request is disposed first, so only the newest config reaches the adapter.
        loadDisposable = AdRequestManager().buildRequest() // 创建广告请求实例
            .withProductName("MyMoney")
            .addPositionIndexes("SSJSYLCZXKP")
            .requestFirstConfig()
            .subscribe(ThrowingConsumer<ConfigBean> { // 处理请求成功回调
                // Platforms other than VIS go through the third-party loader, which needs an
                // Activity. VIS configs are wrapped in an AdViewController directly.
                if( it.adPlatform!= AdPlatform.VIS ){
                    var activity :Activity? = null
                    var ctx = context
                    // Unwraps ContextWrapper layers until an Activity turns up. If the chain ends
                    // without one, activity stays null and no ad is loaded.
                    while (ctx is ContextWrapper) {
                        if (ctx is Activity) {
                            activity = ctx;
                            break;
                        }
                        ctx = ctx.baseContext;
                    }
                    if(  activity != null ){

                        ThirdAdHelper.loadFeedAd(activity,it, TTAdHelper.getPlatformAdCode(AdCode.FINANCE_CARD_AD)){ adController->
                            // 清空旧的广告数据
                            clearAd()
                            adData = adController
                            adapter.updateAdConfig(adController)
                        }
                    }
                }else{
                    val adConfig = AdViewController(it)
                    adapter.updateAdConfig(adConfig)
                }
            }, ThrowingConsumer<Throwable> {  // 处理请求失败回调
                // Failures are only logged, and the adapter keeps whatever ad config it already
                // had.
                LogHelper.logException("广告","","NewsWidget","loadAdError",it)
            })
    }

    fun clearAd() {
        loadDisposable?.dispose()
        adData?.notifyShown()
    }

    fun bindData(cardData: FinanceNewsCard?) {
        if (cardData == null) {
            return
        }
        // Read before the stored card is overwritten, so that a change from preview to live can be
        // detected.
        val wasPreview = this.cardData?.isPreviewMode() == true
        this.cardData = cardData

        this.setPreviewMode(cardData.isPreviewMode())
        if (cardData.isPreviewMode()) {
            adapter.setPreviewMode2(true)
            adapter.setCompactMode(cardData.compactMode)
            val previewBoards = NewsBoardRepository.getSampleBoards()
            adapter.setBoardList(previewBoards)
        } else {
            adapter.setPreviewMode2(false)
            // Data already loaded: only reload the ad
            if (adapter.itemCount > 0 && !wasPreview) {
                loadAd()
                return
            }

            val dataObservable = NewsBoardRepository.fetchBoards()
            // A newer bind replaces any pending fetch, so an older result cannot overwrite newer
            // data.
            fetchDisposable?.dispose()
            fetchDisposable = dataObservable.subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe(ThrowingConsumer<List<NewsBoardData>> {
                    fetchDisposable = null
                    val boards: List<NewsBoardData> = it
                    if (boards.isEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                        adapter.setBoardList(boards)
                        loadAd()
                        // Logged only while AppKv.pageNumStorageTime is 0. The group comes from
                        // the last board's ab_plan: "a" logs group A, and any other value, null
                        // included, logs group B.
                        if (AppKv.pageNumStorageTime == 0L) {
                            if (TextUtils.equals(boards[boards.size - 1].ab_plan, "a")) {
                                EventTracker6.logView("首页_信息流_流量分发_A组")
                            } else {
                                EventTracker6.logView("首页_信息流_流量分发_B组")
                            }
                        }
                    }
                }, ThrowingConsumer<Throwable> {
                    // An error shows the empty layout, just as an empty list does.
                    fetchDisposable = null
                    showEmpty()
                })
        }
    }
}
