/*
 * Drives a multi-type home feed list of recommend cards, a tag row, ad slots and one user-info
 * card, with each entity class tied to a layout through its itemType and bound in convert. Callers
 * push content through updateRecommends and updateUserInfo, which keep the user card at index 1
 * (or 0 on an empty list) and notify the list, while notifyTagListChanged refreshes a tag row at
 * that same index. Taps leave through the public listener properties. Ad rows fetch a config,
 * render it through ThirdAdHelper and report a corrected list position through positionCallback
 * when the config is empty, the request errors or the ad is closed. Card sizes come from a column
 * width computed once per adapter.
 */
package com.beltezo.biz.home.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import coil.request.ImageRequest
import coil.size.Precision
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.beltezo.R
import com.beltezo.data.kv.AppKv
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.widget.AdWrapperView
import com.beltezo.widget.FlowLayout
import net.center.blurview.ShapeBlurView
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.min
import unnamed.AccountManager
import unnamed.AdRequestManager
import unnamed.BaseApplication
import io.reactivex.disposables.Disposable
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.LogHelper
import unnamed.PackageGate
import com.jakewharton.rxbinding2.view.RxView
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.openDeepLink

/**
 * The activity is used only for rendering ads and for the ad-free button's login branch; when it
 * is null, ad configs are still requested but nothing is rendered.
 */
class MainRecommendAdapter(
    var activity: FragmentActivity?
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    companion object

    /**
     * One subscription slot shared by every ad row: each bindAdItem call replaces it, the
     * render-finished callback disposes it, and the success handler sets it to null.
     */
    private var mAdDisposable: Disposable? = null

    /**
     * Receives the tag whose chip was tapped, at most once per second per chip because of the
     * throttle in createTagView.
     */
    var tagClickListener: ((HomeMainTag) -> Unit)? = null

    /**
     * Called with the item when a non-preview recommend card is tapped.
     */
    var recommendClickListener: ((RecommendItem) -> Unit)? = null

    /**
     * Receives an ad row's index in the recommend list: its adapter position, minus one when a
     * user card sits ahead of it and the position is not 0.
     */
    var positionCallback: ((Int) -> Unit)? = null

    /**
     * Called with the entity of each holder as it attaches to the window.
     */
    var attachedListener: ((MultiItemEntity) -> Unit)? = null

    /**
     * One feed entry, where type 3 marks an ad slot that updateRecommends turns into an AdItem and
     * type 1 marks a video. ratio is width over height and sets the cover height.
     */
    class RecommendItem(
        val id: String = "",
        var positionId: String = "",
        val iconUrl: String = "",
        val title: String = "",
        val bookName: String = "",
        val bookUsers: String = "",
        val ratio: Double = 1.0,
        val type: Int = 0,
        val redirectUrl: String = "",
        val templateId: Long = 0,
        val rawData: Any? = null,
        var hasEventUpload: Boolean? = false,
        val isPreview: Boolean = false
    ) : MultiItemEntity {
        override val itemType: Int = 1
        /**
         * This check decides both the filtering and the AdItem conversion in updateRecommends.
         */
        fun isAd() = type == 3
        fun isVideo() = type == 1
        /**
         * Returns the video label for type 1 and the image-text label for every other type, ads
         * included.
         */
        fun typeLabel() = if (isVideo()) "视频" else "图文"
    }

    data class HomeMainTag(
        var id: String = "",
        var name: String = "",
        var isSelected: Boolean = false,
    ) {
        /**
         * Compares the same three fields that hashCode mixes, so equal tags always hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HomeMainTag) {
                return false
            }
            if (this.id != other.id)
                return false
            if (this.name != other.name)
                return false
            if (this.isSelected != other.isSelected)
                return false
            return true

        }

        override fun hashCode(): Int {
            // Mixes id and name with factor 31, then multiplies by 31 again and adds 1 for a
            // selected tag, so toggling isSelected changes the hash.
            var result = 31 * id.hashCode() + name.hashCode()
            result = result * 31 + if (isSelected) 1 else 0
            return result
        }
    }

    /**
     * Row of tag chips; in preview mode bindTagItem shows a placeholder view instead of the chips.
     */
    class TagListItem(
        var tags: ArrayList<HomeMainTag> = ArrayList(),
        var isPreview: Boolean = false,
    ) : MultiItemEntity {
        override val itemType: Int = 2
    }

    /**
     * Ad slot made from an ad RecommendItem. isShowUserCard records whether a user card was in the
     * list when it was built, and it drives the position correction sent to positionCallback.
     */
    class AdItem(
        var positionId: String,
        var isShowUserCard: Boolean
    ) : MultiItemEntity {

        override val itemType: Int = 3
    }

    /**
     * Base of the user-info cards. isPreview is not a constructor property of the subclasses, so
     * it plays no part in their equals, hashCode or toString.
     */
    abstract class HomeMainUserInfo(var isPreview: Boolean = false) : MultiItemEntity

    ///月卡样式
    data class HomeMainUserInfoMonthCard(
        val loginDays: String = "",
        val coinTitle: String = "",
        val coinDetail: String = "",
        val url: String = "",
        val link: String = "",
    ) : HomeMainUserInfo() {
        override val itemType: Int = 4

        /**
         * Compares every constructor field and ignores isPreview from the base class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HomeMainUserInfoMonthCard) {
                return false
            }
            if (this.loginDays != other.loginDays)
                return false
            if (this.coinTitle != other.coinTitle)
                return false
            if (this.coinDetail != other.coinDetail)
                return false
            if (this.url != other.url)
                return false
            if (this.link != other.link)
                return false
            return true

        }

        override fun hashCode(): Int {
            var result = 31 * loginDays.hashCode() + coinTitle.hashCode()
            result = result * 31 + coinDetail.hashCode()
            result = result * 31 + url.hashCode()
            result = result * 31 + link.hashCode()
            return result
        }
    }

    ///默认卡片
    data class HomeMainUserInfoDefault(
        //昵称
        val nickName: String = "",
        //累计记账天数
        val accountingDays: String = "",
        //日期
        val currentDate: String = "",
        //星期
        val currentWeek: String = "",
        val firstContent: String = "",
        val secondContent: String = "",
        //运营位配置
        val url: String = "",
        val link: String = "",
        val logoUrl: String = "",
        val cycleCalendarZodiacYear: String = "",
        val lunaCalendarMonthDay: String = "",
        val guideContent: String = "",
        val qrCodeUrl: String = "",
        val imageUrl: String = "",
    ) : HomeMainUserInfo() {
        override val itemType: Int = 5

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HomeMainUserInfoDefault) {
                return false
            }
            if (this.nickName != other.nickName)
                return false
            if (this.accountingDays != other.accountingDays)
                return false
            if (this.currentDate != other.currentDate)
                return false
            if (this.currentWeek != other.currentWeek)
                return false
            if (this.firstContent != other.firstContent)
                return false
            if (this.secondContent != other.secondContent)
                return false
            if (this.url != other.url)
                return false
            if (this.link != other.link)
                return false
            if (this.logoUrl != other.logoUrl)
                return false
            if (this.cycleCalendarZodiacYear != other.cycleCalendarZodiacYear)
                return false
            if (this.lunaCalendarMonthDay != other.lunaCalendarMonthDay)
                return false
            if (this.guideContent != other.guideContent)
                return false
            if (this.qrCodeUrl != other.qrCodeUrl)
                return false
            if (this.imageUrl != other.imageUrl)
                return false
            return true
        }

        /**
         * Same 31-multiplier chain over all fourteen fields, in the order equals checks them.
         */
        override fun hashCode(): Int {
            var result = 31 * nickName.hashCode() + accountingDays.hashCode()
            result = result * 31 + currentDate.hashCode()
            result = result * 31 + currentWeek.hashCode()
            result = result * 31 + firstContent.hashCode()
            result = result * 31 + secondContent.hashCode()
            result = result * 31 + url.hashCode()
            result = result * 31 + link.hashCode()
            result = result * 31 + logoUrl.hashCode()
            result = result * 31 + cycleCalendarZodiacYear.hashCode()
            result = result * 31 + lunaCalendarMonthDay.hashCode()
            result = result * 31 + guideContent.hashCode()
            result = result * 31 + qrCodeUrl.hashCode()
            result = result * 31 + imageUrl.hashCode()
            return result
        }
    }

    /**
     * Callback for the tag row's change text, fired at most once per second by bindTagItem.
     */
    interface ChangeClickListener {
        fun onChange()
    }


    ///两列卡片，高度最大为宽度的4/3
    private val cardWidth = (getScreenShortSide(BaseApplication.context) -
            (BaseApplication.context.dipToPx(31F))) / 2
    /**
     * Example: with a 1080 px short side at 3x density, 31 dp is 93 px, so cardWidth is (1080 -
     * 93) / 2 = 493 and cardHeight is 493 / 3.0 * 4 = 657.33, truncated to 657.
     */
    private val cardHeight = (cardWidth / 3.0 * 4).toInt()

    /**
     * Set only through setChangeClickListener; while it is null, taps on the change text do
     * nothing.
     */
    private var changeClickListener: ChangeClickListener? = null

    /**
     * Maps each itemType to its layout. The numbers must match the itemType overrides of the
     * entity classes (1 to 5 here). Type 6 also gets a layout, but convert binds nothing for it.
     */
    init {
        addItemType(1, R.layout.item_home_main_recommend)
        addItemType(2, R.layout.item_home_main_tag)
        addItemType(3, R.layout.item_home_main_flow_ad)
        addItemType(4, R.layout.item_home_user_info_v1)
        addItemType(5, R.layout.item_home_user_info_v2)
        addItemType(6, R.layout.item_home_user_info_loading)
    }

    fun setChangeClickListener(changeClick: ChangeClickListener) {
        changeClickListener = changeClick
    }

    /**
     * Rebinds index 1 only when it holds the tag row; any other content leaves the list untouched.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyTagListChanged() {
        if (this.data.size >= 2 && this.data[1] is TagListItem) {
            notifyItemChanged(1)
        }
    }

    /**
     * Replaces the whole list: everything except the first user-info card, including any tag row,
     * is dropped before the new recommends go in.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateRecommends(recommends: List<RecommendItem>) {
        //是否有用户信息
        val userInfo = this.data.firstOrNull { it is HomeMainUserInfo }
        // The user card was captured just above, so it can be put back after this clear.
        this.data.clear()

        //过滤及转换
        val processedRecommends = recommends
            .filter {
                if (!it.isAd()) {
                    true //非广告保留
                } else {
                    // An ad survives only when its positionId is non-empty and
                    // PackageGate.isRestrictedForBackupFeature is true; failing either condition
                    // drops it before any AdItem is made.
                    !(it.positionId.isEmpty() || !PackageGate.isRestrictedForBackupFeature)
                }
            }
            .map {
                // Each surviving ad becomes an AdItem that remembers whether a user card will sit
                // ahead of it.
                if (it.isAd())
                    AdItem(it.positionId, userInfo != null)
                else
                    it
            }
        this.data.addAll(processedRecommends)

        //加到第2条
        if (userInfo != null) {
            // Puts the user card second, after the first recommend, or first when the list is empty.
            this.data.add(min(1, this.data.size), userInfo)
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps the user card at index 1: it replaces or removes a card already there, or otherwise
     * inserts the new entity. A null entity with no card present does nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateUserInfo(entity: MultiItemEntity?) {
        //第2个如果是UserInfo，直接进行更新
        if (this.data.size >= 2 && this.data[1] is HomeMainUserInfo) {
            val userInfo = this.data[1] as HomeMainUserInfo

            // Null removes the existing card and animates only that removal.
            if (entity == null) {
                this.data.removeAt(1)
                notifyItemRemoved(1)
                return
            }
            // Skips rebinding when both sides print the same string. For the user-info data
            // classes that string holds the class name and every constructor field, so an
            // identical card causes no refresh.
            if (this.data[1].toString() == entity.toString()) {
                return //无需更新
            }
            // Replaces the card in place and rebinds only index 1.
            this.data[1] = entity
            notifyItemChanged(1)

        } else {
            // Inserts after the first item, or at 0 on an empty list, matching updateRecommends.
            val index = if (this.data.isNotEmpty()) 1 else 0
            if (entity != null) {
                this.data.add(index, entity)
                notifyItemInserted(index)
            }
        }
    }

    /**
     * Binds the month-card style: texts from the item, a background loaded after layout, and two
     * click targets that both open item.link. Only the card click is tracked.
     */
    private fun bindMonthCardUserInfo(holder: BaseViewHolder, item: HomeMainUserInfoMonthCard) {
        val userInfoCL = holder.itemView.findViewById<ConstraintLayout>(R.id.cl_user_info)
        val loginDaysTv = holder.itemView.findViewById<TextView>(R.id.tv_login_days)
        val coinTitleTv = holder.itemView.findViewById<TextView>(R.id.tv_coin_title)
        val coinDetailTv = holder.itemView.findViewById<TextView>(R.id.tv_coin_detail)
        val userInfoBgIv = holder.itemView.findViewById<ImageView>(R.id.im_bg)
        val vipMoreBtn = holder.itemView.findViewById<Button>(R.id.btn_more)
        // Tracking payload sent with card clicks, marking the month-card style.
        val params = JsonObject()
        params.addProperty("page_type", "月卡样式")
        loginDaysTv.text = item.loginDays
        coinTitleTv.text = item.coinTitle
        coinDetailTv.text = item.coinDetail

        //图片异步加载
        userInfoBgIv.post {
            // Posted to the view's queue so width and height are read after the current pass
            // rather than during binding. MonthCardImageTarget applies only the start placeholder.
            ImageLoader3.get(userInfoBgIv.context).enqueue(
                ImageRequest.Builder(userInfoBgIv.context).data(item.url).allowHardware(false).size(
                    userInfoBgIv.width, userInfoBgIv.height
                ).target(
                    MonthCardImageTarget(
                        userInfoBgIv
                    )
                ).build()
            )
        }
        userInfoCL.setOnClickListener {
            item.link.openDeepLink()
            EventTracker6.uploadClickEvent(
                "随手记新首页_账本推荐_信息流运营位_点击",
                params.toString()
            )
        }
        vipMoreBtn.setOnClickListener {
            item.link.openDeepLink()
        }
    }

    /**
     * Dispatches by entity class, not by itemType. An item of any class not listed here binds
     * nothing and keeps its inflated layout as is.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            //榜单内容
            is RecommendItem -> {
                bindRecommendItem(holder, item)
            }

            //广告
            is AdItem -> {
                bindAdItem(holder, item)
            }

            //tag
            is TagListItem -> {
                bindTagItem(holder, item)
            }

            //月卡样式
            is HomeMainUserInfoMonthCard -> {
                bindMonthCardUserInfo(holder, item)
            }

            //默认信息流卡片
            is HomeMainUserInfoDefault -> {
                bindDefaultUserInfo(holder, item)
            }

        }

    }

    /**
     * Builds one chip per tag: selected tags get color_h and bold, others color_b and normal, on a
     * single line ellipsized at the end.
     */
    private fun createTagView(tag: HomeMainTag, context: Context): TextView {
        val quickActionView = TextView(context)
        quickActionView.text = tag.name
        quickActionView.textSize = 12f
        quickActionView.setBackgroundResource(R.drawable.home_main_tag_bg)
        quickActionView.setPadding(context.dipToPx(8f), 0, context.dipToPx(8f), 0)
        quickActionView.gravity = Gravity.CENTER
        if (tag.isSelected) {
            quickActionView.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_h))
            quickActionView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            quickActionView.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_b))
            quickActionView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        quickActionView.isSingleLine = true
        quickActionView.ellipsize = TextUtils.TruncateAt.END
        // throttleFirst passes the first click and drops any further ones within the next second.
        RxView.clicks(quickActionView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            tagClickListener?.invoke(tag)
        }
        return quickActionView
    }


    /**
     * Requests a 172 by 172 dp ad config for the row's position, renders it through ThirdAdHelper,
     * and shows or hides the ad card and the ad-free button according to the outcome.
     */
    private fun bindAdItem(holder: BaseViewHolder, item: AdItem) {

        val adWrapperView = holder.itemView.findViewById<AdWrapperView>(R.id.adWrapperView)
        val adView = holder.itemView.findViewById<CardView>(R.id.adViewCL)
        val exemptAdView = holder.itemView.findViewById<LinearLayout>(R.id.exemptAdLl)
        val exemptExtView = holder.itemView.findViewById<LinearLayout>(R.id.exemptExt)
        val exemptAdTextView = holder.itemView.findViewById<TextView>(R.id.exemptAdTv)
        val size = ThirdAdHelper.AdSize(
            172.0F,
            172.0F
        )
        // The product name and this row's positionId go into the request, with width and height
        // taken from the 172 dp ad size.
        val requestBean = AdRequestManager().buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes(item.positionId)
            .withPositionSize(item.positionId, size.getWidthDpValue().toInt(), size.getHeightDpValue().toInt())
            .requestAd()
        // Success with a config renders the ad. Success without a config, an unsuccessful response
        // and a stream error all hide both views, but only the empty-config and error paths report
        // the position.
        mAdDisposable = requestBean.subscribe({ responseBeans ->
            if (responseBeans.isSuccess) {
                val configBean = responseBeans.firstConfigObject
                if (configBean != null) {
                    activity?.let {
                        // When rendering finishes, the subscription is disposed and the ad-free
                        // button gets its copy and click handler, plus a view event when
                        // isShowAdBtn is true. The ad card turns visible, and the button shows
                        // only for isShowAdBtn == true. The trailing lambda hides both views.
                        ThirdAdHelper.loadMainFlowAd(it, configBean, size, onRenderFinished = {
                            mAdDisposable?.dispose()
                            configBean?.let {
                                exemptAdTextView.text = it.adBtnCopy
                                exemptAdView.setOnClickListener {
                                    handleAdClick(
                                        configBean.adBtnCopy,
                                        configBean.adBtnLink
                                    )
                                }
                                if (configBean.isShowAdBtn == true) {
                                    EventTracker6.logView("随手记首页信息流_免广告_" + configBean.adBtnCopy + "_曝光")
                                }
                            }
                            adView.visibility = View.VISIBLE
                            exemptAdView.visibility =
                                if (configBean.isShowAdBtn == true) View.VISIBLE else View.GONE
                            adWrapperView.setAdConfig(it)
                        }) {
                            adView.visibility = View.GONE
                            exemptAdView.visibility = View.GONE
                        }
                    }
                } else {
                    adView.visibility = View.GONE
                    exemptAdView.visibility = View.GONE
                    // Example: with a user card, an AdItem at adapter position 5 reports 4, while
                    // one at position 0 reports 0.
                    var realPosition = getItemPosition(item)
                    realPosition -= if (item.isShowUserCard) { //多了UserInfo，所以要-1
                        if (realPosition == 0) 0 else 1
                    } else {
                        0
                    }
                    positionCallback?.invoke(realPosition)
                }
            } else {
                adView.visibility = View.GONE
                exemptAdView.visibility = View.GONE
            }
            // Runs for every success response, including when rendering has only been started.
            mAdDisposable = null
        }) { e ->
            exemptAdView.visibility = View.GONE
            adView.visibility = View.GONE

            var realPosition = getItemPosition(item)
            realPosition -= if (item.isShowUserCard) { //多了UserInfo，所以要-1
                if (realPosition == 0) 0 else 1
            } else {
                0
            }
            positionCallback?.invoke(realPosition)
            // The error is logged after the position has been reported.
            LogHelper.logException("广告", "", "NewsWidget", "loadAdError", e)

        }

        // Closing the ad reports the same corrected position as the failure paths.
        adWrapperView.onCloseAd = {
            var realPosition = getItemPosition(item)
            realPosition -= if (item.isShowUserCard) { //多了UserInfo，所以要-1
                if (realPosition == 0) 0 else 1
            } else {
                0
            }
            positionCallback?.invoke(realPosition)
        }
    }

    /**
     * Opens the link directly for a signed-in user. Otherwise it posts the link under handleAdUrl
     * and routes to login. The click event is logged in every case, even with a null activity.
     */
    private fun handleAdClick(label: String, link: String) {
        if (null != activity) {
            if (AccountManager.hasUserAccount()) {
                link.openDeepLink()
            } else {
                // The link travels in a Bundle posted on the event bus before the login screen
                // opens.
                val bundle = Bundle()
                bundle.putString("link", link)
                EventBus.post("handleAdUrl", bundle)
                MRouter.get().build("/user/login_new").navigation();
            }
        }
        EventTracker6.logClickEvent("随手记首页信息流_免广告_" + label + "_点击")
    }

    /**
     * Binds either the preview placeholder or the real card. Preview clears the click listener so
     * a recycled holder does not keep the previous item's handler.
     */
    private fun bindRecommendItem(holder: BaseViewHolder, item: RecommendItem) {
        val previewCL = holder.itemView.findViewById<ConstraintLayout>(R.id.cl_content_preview)
        val contentCL = holder.itemView.findViewById<ConstraintLayout>(R.id.cl_content)
        val coverIv = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
        val titleTv = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val bookNameTv = holder.itemView.findViewById<TextView>(R.id.tv_book_name)
        val bookUsersTv = holder.itemView.findViewById<TextView>(R.id.tv_book_users)
        val videoTV = holder.itemView.findViewById<ImageView>(R.id.iv_video)

        if (item.isPreview) {
            previewCL.visibility = View.VISIBLE
            contentCL.visibility = View.GONE
            holder.itemView.setOnClickListener(null)
        } else {
            previewCL.visibility = View.GONE
            contentCL.visibility = View.VISIBLE

            //设置封面的宽高
            val imageHeight = min(cardHeight, (cardWidth / item.ratio).toInt())
            // The cover height is cardWidth / ratio capped at cardHeight: with cardWidth 493,
            // ratio 1.0 gives 493, and ratio 0.5 gives 986, capped to 657. A ratio of 0 yields
            // infinity, which toInt clamps to Int.MAX_VALUE, so the cap applies.
            val layoutParams = coverIv.layoutParams
            layoutParams.width = cardWidth
            layoutParams.height = imageHeight
            coverIv.layoutParams = layoutParams
            //封面加载
            val imageUrl = item.iconUrl

            // Requests exactly the cover box size with hardware bitmaps off, targeting the
            // ImageView so the result is set on it.
            ImageLoader3.get(coverIv.context).enqueue(ImageRequest.Builder(coverIv.context).data(imageUrl).target(coverIv).also {
                it.allowHardware(false)
                it.size(cardWidth, imageHeight)
                it.precision(Precision.EXACT)
            }.build())
            titleTv.text = item.title
            bookNameTv.text = item.bookName
            bookUsersTv.text = item.bookUsers
            //视频右上角有图标
            videoTV.visibility = if (item.isVideo()) View.VISIBLE else View.GONE

            holder.itemView.setOnClickListener {
                recommendClickListener?.invoke(item)
            }
        }
    }

    /**
     * Preview shows a placeholder view; otherwise this binds the change text and rebuilds every
     * chip from item.tags.
     */
    private fun bindTagItem(holder: BaseViewHolder, item: TagListItem) {
        val contentLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_content)
        val previewView = holder.itemView.findViewById<View>(R.id.view_preview)
        val changeTv = holder.itemView.findViewById<TextView>(R.id.change_tv)

        if (item.isPreview) {
            contentLayout.visibility = View.GONE
            previewView.visibility = View.VISIBLE
        } else {
            contentLayout.visibility = View.VISIBLE
            previewView.visibility = View.GONE

            // Subscribes again on every bind, throttled to one click per second.
            RxView.clicks(changeTv).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                changeClickListener?.onChange()
            }

            val flowLayout = holder.itemView.findViewById<FlowLayout>(R.id.fl_tab)
            // Clears the previous chips first, since the holder may be recycled from another bind.
            flowLayout.removeAllViews()
            // Each chip is wrap-content wide and 24 dp high.
            item.tags.forEach {
                flowLayout.addView(
                    createTagView(it, holder.itemView.context),
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        context.dipToPx(24f)
                    )
                )
            }
        }
    }

    /**
     * Binds the default card: sizes depend on content length, the nickname's visibility on sign-in
     * state, and the share tip on a stored first-show flag.
     */
    private fun bindDefaultUserInfo(holder: BaseViewHolder, item: HomeMainUserInfoDefault) {
        val userInfoCL = holder.itemView.findViewById<ConstraintLayout>(R.id.cl_user_info)
        val userInfoBgIv = holder.itemView.findViewById<ImageView>(R.id.im_bg)
        val nameTv = holder.itemView.findViewById<TextView>(R.id.tv_user_info_nick_name)
        val accountDaysTv = holder.itemView.findViewById<TextView>(R.id.tv_accounting_days)
        val dateTv = holder.itemView.findViewById<TextView>(R.id.tv_current_month)
        val weekTv = holder.itemView.findViewById<TextView>(R.id.tv_current_week)
        val firstTv = holder.itemView.findViewById<TextView>(R.id.tv_first_content)
        val secondTv = holder.itemView.findViewById<TextView>(R.id.tv_second_content)
        val userInfoIconIv = holder.itemView.findViewById<ShapeBlurView>(R.id.iv_date_card_bg)
        val spaceView = holder.itemView.findViewById<View>(R.id.space)
        val shareRoot = holder.itemView.findViewById<LinearLayout>(R.id.ll_month_card)
        val tipIv = holder.itemView.findViewById<ImageView>(R.id.share_tip)

        //typeface
        dateTv.typeface =
            Typeface.createFromAsset(context.assets, "fonts/Sui-Cardniu-Bold.otf")
        // The longer of the two content lines picks the size set; on a tie, secondContent's length
        // is used, which is the same value.
        val maxLength = if (item.firstContent.length > item.secondContent.length) {
            item.firstContent.length
        } else {
            item.secondContent.length
        }
        //字体大小适配
        val iconSize: Float
        val bigTextSize: Int
        val smallTextSize: Float
        // Example: contents of 5 and 3 characters give maxLength 5, so the 50 dp icon and 14/12.5
        // sp texts; two 4-character contents keep 60 dp and 19/17.
        if (maxLength > 4) {
            iconSize = 50F
            bigTextSize = 14
            smallTextSize = 12.5F

        } else {
            iconSize = 60F
            bigTextSize = 19
            smallTextSize = 17F

        }
        // The same dp size goes to the blurred background and the month-card container, so both
        // stay square and matched.
        BaseApplication.context.dipToPx(iconSize).let {
            //month card icon resize
            userInfoIconIv.layoutParams.width = it
            userInfoIconIv.layoutParams.height = it
            shareRoot.layoutParams.width = it
            shareRoot.layoutParams.height = it
        }
        dateTv.textSize = bigTextSize.toFloat()
        weekTv.textSize = smallTextSize
        firstTv.textSize = bigTextSize.toFloat()
        secondTv.textSize = bigTextSize.toFloat()
        //nickName
        nameTv.text = "亲爱的${item.nickName}"
        //accountDays
        accountDaysTv.text = item.accountingDays
        //date
        dateTv.text = item.currentDate
        //星期x
        weekTv.text = item.currentWeek
        firstTv.text = item.firstContent
        secondTv.text = item.secondContent
        //分享提示
        val isFirstShowShareTip = AppKv.instance.isFirstShowInfoFlowShareTip
        // The tip shows until the flag turns true, which only a card click sets here.
        tipIv.visibility = if (isFirstShowShareTip) View.GONE else View.VISIBLE
        //已登录且有昵称时显示昵称
        if (AccountManager.hasUserAccount()) {
            if (item.nickName.isNotEmpty()) {
                nameTv.visibility = View.VISIBLE
                spaceView.visibility = View.GONE

            } else {
                nameTv.visibility = View.GONE
                spaceView.visibility = View.VISIBLE

            }

        } else {
            nameTv.visibility = View.GONE
            spaceView.visibility = View.VISIBLE

        }


        val params = JsonObject()
        params.addProperty("page_type", "默认样式")
        //图片异步加载
        userInfoBgIv.post {
            ImageLoader3.get(userInfoBgIv.context).enqueue(
                ImageRequest.Builder(userInfoBgIv.context).data(item.url).allowHardware(false).size(
                    userInfoBgIv.width, userInfoBgIv.height
                ).target(
                    DefaultUserInfoImageTarget(
                        userInfoBgIv
                    )
                ).build()
            )
        }
        // A click opens the link, hides the tip and logs the share-click event name only while the
        // flag is still false. The flag is then set, so later clicks log the plain click name.
        userInfoCL.setOnClickListener {
            item.link.openDeepLink()
            tipIv.visibility = View.GONE
            val value = if (!AppKv.instance.isFirstShowInfoFlowShareTip) {
                "随手记新首页_账本推荐_信息流运营位_分享点击"
            } else {
                "随手记新首页_账本推荐_信息流运营位_点击"
            }
            EventTracker6.uploadClickEvent(
                value, params.toString()
            )
            AppKv.instance.isFirstShowInfoFlowShareTip = true
        }
    }

    /**
     * Looks up the entity by the holder's current adapterPosition and passes it to
     * attachedListener.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachedListener?.invoke(getItem(holder.adapterPosition))
    }
}
