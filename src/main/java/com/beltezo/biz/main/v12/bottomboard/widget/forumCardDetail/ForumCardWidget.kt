/*
 * Shows a home-page bottom-board card that lists forum threads in a RecyclerView, lets the user
 * like a thread or open it, and can add one ad to the list. bindForumData is the entry point: it
 * takes its CompositeDisposable2 from forumData.cardInfo, then either fills sample cards for
 * preview or calls loadCardData. loadCardData calls loadAd when the list is not empty and then
 * attaches the click listener. Every subscription goes into that shared holder, so nothing is
 * tracked before bindForumData runs or when cardInfo is null. A like updates the item at once and
 * is then confirmed or rolled back by the server reply.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.forumCardDetail

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ad.TTAdHelper
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.main.v12.bottomboard.data.ForumCardData
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.AdRequestManager
import unnamed.AdViewController
import unnamed.BaseApplication
import unnamed.BbsThreadInfo
import unnamed.CompositeDisposable2
import unnamed.CurrentUser
import unnamed.EventTracker6
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.ToastUtils
import unnamed.WidgetManager
import unnamed.dipToPx

/**
 * 首页底部看板的社区精选卡片
 */
class ForumCardWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCardWidget(context, attrs, defStyleAttr) {
    private val adapter by lazy { ForumCardAdapter() }
    private var compositeDisposable: CompositeDisposable2? = null
    /**
     * Computed on first access from the current book's name and storeID joined by "_", then kept
     * for the life of the widget.
     */
    private val uploadCustom by lazy { AccountBookManager.getInstance().currentBook.let { vo -> vo.accountBookName + "_" + vo.storeID } }
    /**
     * Holds the third-party feed ad so it can be passed to releaseAd before a newer ad replaces
     * it.
     */
    private var currentAd: AdViewController? = null

    /**
     * 是否预览模式
     */
    var showPreview: Boolean = false
        set(value) {
            field = value
            // Preview mode uses a left-inset divider and also draws one after the last item;
            // otherwise dividers are full width.
            if (value) widgetItemRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).drawableProvider { i: Int, view: RecyclerView? -> marginLeftDivider(i, view) }.showLastDivider().build()) else widgetItemRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).drawableProvider { i: Int, view: RecyclerView? -> fullWidthDivider(i, view) }.build())
            // The title is refreshed here because initTitle depends on showPreview.
            titleTv.text = initTitle
        }

    init {
        titleTv.textSize = 18f
        ellipsisView.layoutParams = (ellipsisView.layoutParams as FrameLayout.LayoutParams).apply { this.marginStart = context.dipToPx(50f) }

        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context)
        widgetItemRecyclerView.adapter = adapter
    }

    /**
     * isLikeClick tells the like button apart from a tap on the thread. The shared board click
     * event at the end is not logged when the like path returns early for login or network.
     */
    private val cardClickListener: (BbsThreadInfo, Boolean) -> Unit = onCardClick@{ item: BbsThreadInfo, isLikeClick: Boolean ->
        if (isLikeClick) {
            EventTracker6.logClickWithExtra("首页_社区卡片_点赞", uploadCustom)
            if(!AccountManager.hasUserAccount()){
                ActivityNavHelper.openLogin(context)
                return@onCardClick
            }
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                ToastUtils.showToastRes(R.string.mymoney_common_res_id_176)
                return@onCardClick
            }
            val cardInfo = item
            val oldIsLiked = cardInfo.isRecommend
            var oldLikeCount: Int
            // recommends is a string, so a value that cannot be parsed counts as 0 and a like then
            // shows 1.
            try {
                oldLikeCount = cardInfo.recommends.toInt()
            } catch (e: Exception) {
                oldLikeCount = 0
            }

            // 先本地更新点赞状态，请求失败时回滚
            updateCardItem(item, !oldIsLiked, if (oldIsLiked) oldLikeCount - 1 else oldLikeCount + 1)

            val observableToggleLike = ForumCardData.recommendThread(item.tid, oldIsLiked)
            // Example: not liked with 5 likes shows as liked with 6 right away. A negative reply
            // reloads the whole list, any other reply becomes the count, and an error restores not
            // liked with 5 and shows a toast.
            val tLikeDisposable = observableToggleLike.subscribe({ integer ->
                if (integer < 0) loadCardData() else updateCardItem(item, !oldIsLiked, integer)
            }) {
                updateCardItem(item, oldIsLiked, oldLikeCount)
                ToastUtils.showToast("操作失败")
            }

            // When compositeDisposable is null this subscription is not stored anywhere.
            compositeDisposable?.insert(tLikeDisposable)
        } else {
            EventTracker6.logClickWithExtra("首页_社区卡片_帖子", uploadCustom)
            MRouter.get().build("/forum/detail")
                    .withString("url", CurrentUser.getInstance().getThreadDetailUrl(item.tid))
                    .navigation(context)
        }

        EventTracker6.logClickWithExtra("下看板点击", "社区精华")
    }

    private fun marginLeftDivider(i: Int, view: RecyclerView?): Drawable? {
        return ContextCompat.getDrawable(BaseApplication.application, BaseR.drawable.recycler_line_divider_margin_left_50_v12)
    }

    private fun fullWidthDivider(i: Int, view: RecyclerView?): Drawable? {
        return ContextCompat.getDrawable(BaseApplication.application, BaseR.drawable.recycler_line_divider_v12)
    }

    /**
     * 读取社区导航配置中指定字段的值
     */
    private fun getBbsConfig(key: String): String? {
        val bookConfig = WidgetManager.getInstance().getBookConfig("navigation_item_bbs_config")
        // Any exception while reading the JSON gives null, so callers fall back to their defaults.
        try {
            return JsonUtils3.getJsonValue(bookConfig, key)
        } catch (e: Exception) {
            return null
        }
    }

    override val initTitle: CharSequence
        get() = if (showPreview) "社区精选" else getBbsConfig("title") ?: "社区精选"

    /**
     * 获取广告配置，并按配置加载广告
     */
    private fun loadAd() {
        val disposable = AdRequestManager().buildRequest().withProductName("MyMoney").addPositionIndexes("SSJSYSQKP").requestFirstConfig().subscribe({ configBean: ConfigBean ->
            if (configBean.adPlatform == AdPlatform.VIS) {
                adapter.adConfig = (AdViewController(configBean))
                return@subscribe
            }
            var activity: Activity? = null
            var contextTemp = context
            // Walks down the ContextWrapper chain to the first Activity; if none is found, no
            // third-party ad is loaded.
            while (contextTemp is ContextWrapper) {
                if (contextTemp is Activity) {
                    activity = contextTemp
                    break
                }
                contextTemp = contextTemp.baseContext
            }
            // The older ad is released before the new one is stored and handed to the adapter.
            activity?.let { ThirdAdHelper.loadFeedAd(it, configBean, TTAdHelper.getPlatformAdCode(AdCode.BBS_CARD_AD)) { ad -> releaseAd();currentAd = ad;adapter.adConfig = (ad) } }
        }, { e: Throwable -> LogHelper.logException("广告", "", "ForumCardWidget", "loadAdError", e) })
        compositeDisposable?.insert(disposable)
    }

    /**
     * 加载卡片列表数据
     */
    private fun loadCardData() {
        // groupId may be null when the config lacks it; it is passed on unchanged.
        val disposable = ForumCardData.loadCardData(getBbsConfig("groupId")).subscribe({
            if (it.isEmpty()) showEmpty() else showContent()

            adapter.setItems(it)
            if (!it.isEmpty()) loadAd()

            // The listener is attached only after a successful load, because bindForumData clears
            // it before loading starts.
            adapter.likeListener = cardClickListener
        }, {
            showEmpty()
        })
        compositeDisposable?.insert(disposable)
    }

    fun releaseAd() {
        // Notifies the held ad and then drops the reference, so a second call does nothing.
        currentAd?.notifyShown()
        currentAd = null
    }

    /**
     * 绑定数据
     */
    fun bindForumData(forumData: ForumCardData) {
        adapter.likeListener = null
        // The holder for all later subscriptions comes from the card data.
        compositeDisposable = forumData.cardInfo

        if (showPreview) {
            adapter.loadSampleCards()
            setPreviewMode(true)
            return
        }

        compositeDisposable?.apply {
            loadCardData()
            EventTracker6.logViewWithExtra("首页_社区卡片", uploadCustom)
        }?:let { showEmpty() }
    }

    /**
     * 更新卡片点赞状态和点赞数
     */
    private fun updateCardItem(info: BbsThreadInfo, isLike: Boolean, likeSize: Int) {
        info.setRecommend(isLike)
        info.recommends = likeSize.toString()

        val index = adapter.indexOfTid(info.tid)
        // The payload pairs the like state with the count for a partial rebind; the bounds check
        // skips threads that are no longer listed.
        if (index >= 0 && index < adapter.itemCount) adapter.notifyItemChanged(index, Pair(info.isRecommend, info.recommends))
    }

    public override fun onMoreClick() {
        MRouter.get().build("/forum/detail")
                .withString("url", getBbsConfig("url")?:CurrentUser.getInstance().communityUrl)
                .navigation(context)

        //查看更多
        EventTracker6.logClickWithExtra("首页_社区卡片_点击查看更多", uploadCustom)
        EventTracker6.logClickWithExtra("下看板点击", "社区精华")
    }

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_forum_card_widget_empty_layout

    override fun showEmpty() {
        super.showEmpty()
        // This view comes from emptyLayoutRes and may be missing, so the call below is null-safe.
        val emptyLy = findViewById<EmptyOrErrorLayoutV12>(R.id.forumEmptyLy)
        emptyLy?.showEmpty("暂无记录", "");
    }
}
