/*
 * Drives a RecyclerView of a day-grouped transaction list from a DayItemList. Position 0 is always
 * a header with three summary figures and an optional timed banner; later rows are transactions,
 * past-tip rows or tail rows, chosen by getItemViewType. Transaction rows draw an icon, a title
 * with arrow images, a colored amount, a linkified memo, tags, photos and a date/balance bar, and
 * they slide left to show copy, edit and delete buttons. The swipe library calls
 * onGetSwipeReactionType and onSwipeItem; the Expand/Collapse actions returned there flip the
 * DayItem pinned flag and notify a change, and the next bind turns that flag into the row's slide
 * amount. Clicks leave through itemClickListener, itemActionListener and clickListener, which
 * callers set before rows are bound.
 */
package com.beltezo.biz.navtrans.adapter

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.request.Disposable
import coil.request.ImageRequest
import com.zenlanix.lib.base.R as BaseR
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder
import com.beltezo.adapter.noSwipeContainer
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.biz.navtrans.widget.HolderView
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.helper.ImageHelper
import com.beltezo.trans.R
import com.beltezo.widget.BalanceBarV12
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.PhotoGridViewCoil
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView
import unnamed.AbstractFixedTwoBase
import unnamed.AccountBookPeriodUtils
import unnamed.AdReporter
import unnamed.AdMasterHelper
import unnamed.AppPreferences
import unnamed.BaseApplication
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import unnamed.BasicDataIconHelper
import unnamed.DayItemList
import unnamed.DayItemList.DayItem
import unnamed.DefaultDelegate
import unnamed.EventTracker6
import unnamed.IconResources
import unnamed.ImageLoaderProvider as ImageLoader3
import coil.request.SuccessResult
import coil.target.Target
import unnamed.LinkIconSpan
import unnamed.LinkTouchMovementMethod
import unnamed.LogHelper
import unnamed.LongIdRegistry
import unnamed.MoneyFormatUtil
import unnamed.NetworkUtils2
import unnamed.PhotoFileManager
import unnamed.RedirectIntentHelper
import unnamed.ScaleToMaxSideTransformation
import unnamed.SwipeableItemAdapter
import unnamed.TodayDynamicConfigData
import unnamed.ToastUtils
import com.beltezo.widget.textview.TouchableSpan
import unnamed.TransHelper
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * Implements both RecyclerView.Adapter and the swipe library's SwipeableItemAdapter, so the same
 * holder types serve binding and swiping. The constructor's data list is read through getItemData
 * and getItemCount on every bind.
 */
class NavDayTransAdapterV12(context: Context, dataProvider: DayItemList) :
    RecyclerView.Adapter<NavDayTransAdapterV12.BaseViewHolder>(),
    SwipeableItemAdapter<NavDayTransAdapterV12.BaseViewHolder> {
    /**
     * Local copy of RecyclerView.NO_POSITION, used as the "no row is open" value of
     * expandedPosition.
     */
    private val noPosition = RecyclerView.NO_POSITION
    /**
     * View-type code for an ordinary transaction row; it is the only type that
     * onGetSwipeReactionType lets swipe.
     */
    private val itemType = 2

    /**
     * Returned for items of DayItem type 4. onCreateViewHolder has no branch for it, so such rows
     * get a TailViewHolder, and onBindViewHolder leaves them unbound.
     */
    @JvmField
    val adType = 3
    /**
     * Returned for rows whose transaction is a template; these use the same item layout as type 2
     * but get swipe reaction 0.
     */
    private val topType = 4
    /**
     * Returned for items of DayItem type 5; binding only makes the row visible.
     */
    private val pastTipType = 5
    private val context: Context

    /**
     * Receives onMenuOpened when onSwipeItem pins a row, and onMenuItemClick for the copy, edit
     * and delete buttons; while it is null those events are dropped.
     */
    private var itemActionListener: ItemActionListener? = null
    /**
     * Adapter position of the row whose swipe menu was last opened, or noPosition. onSwipeItem
     * sets and clears it, and collapseExpanded reads it before another row opens.
     */
    private var expandedPosition = noPosition

    /**
     * Nullable, so every read is guarded; while it is null, getItemCount reports 0 and getItemData
     * returns null.
     */
    private var dataProvider: DayItemList?
    private var holderChecker: HolderVisibilityChecker? = null

    /**
     * Called with the tapped view and the position captured at bind time, for taps on a row's
     * content or its memo.
     */
    private var itemClickListener: ((View, Int) -> Unit)? = null
    /**
     * Attached to the empty-state layout in the header and in type-1 item rows.
     */
    private var clickListener: View.OnClickListener? = null

    /**
     * View-type code for position 0, defaulting to 0. onCreateViewHolder and onBindViewHolder
     * compare it before every other type, so it must differ from 2 to 5 or those types become
     * unreachable.
     */
    @JvmField
    var headerType: Int = 0

    init {
        this.context = context
        this.dataProvider = dataProvider
        // Stable ids come from getItemId, which returns the position itself, so an id follows the
        // slot and not the transaction in it.
        setHasStableIds(true)
    }

    /**
     * Common base that lets one adapter handle every row; each subclass tells the swipe library
     * which view slides through getSwipeableContainerView.
     */
    abstract class BaseViewHolder(view: View) : AbstractSwipeableItemViewHolder(view)

    /**
     * Wraps the title arrow icon with extra room: 5dp on each side and 1dp below. For example, if
     * 5dp is 10 px, 1dp is 2 px and the icon is 24x24, the wrapper's bounds are 44x26 and the icon
     * is drawn at 10..34 by 0..24. ImageSpan sizes itself from these bounds, so the padding
     * becomes space around the arrow.
     */
    class ArrowSpanDrawable(mDrawable: Drawable, context: Context) : Drawable() {
        private val drawable: Drawable
        private val width: Int
        private val height: Int
        private val horizontalPadding: Int
        private val bottomPadding: Int

        init {
            this.drawable = mDrawable
            this.horizontalPadding = dimensionToPx(context, 5f)
            this.bottomPadding = dimensionToPx(context, 1f)
            this.width = mDrawable.intrinsicWidth + (horizontalPadding * 2)
            this.height = mDrawable.intrinsicHeight + bottomPadding
            this.setBounds(0, 0, this.width, this.height)
            // The inner drawable's bounds are reset here. buildTitleSpan shares one icon among all
            // its wrappers, and each wrapper sets the same padded bounds on it.
            this.drawable.setBounds(horizontalPadding, 0, this.width - horizontalPadding, this.height - bottomPadding)
        }

        /**
         * Draws only the wrapped icon; the padding stays empty.
         */
        override fun draw(canvas: Canvas) {
            this.drawable.draw(canvas)
        }

        /**
         * Alpha and color filters are ignored, and opacity is reported as UNKNOWN.
         */
        override fun setAlpha(i: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}

        override fun getOpacity(): Int {
            return PixelFormat.UNKNOWN
        }
    }

    /**
     * Callback for the swipe menu. onMenuOpened fires after onSwipeItem pins a row;
     * onMenuItemClick receives the tapped button view and the row's bound position.
     */
    interface ItemActionListener {
        fun onMenuOpened()

        fun onMenuItemClick(view: View, position: Int)
    }

    /**
     * Exact, case-sensitive match against three fixed forum host names; addLinkSpan uses it to
     * keep those links inside this app's package.
     */
    private fun isForumHostName(name: String): Boolean {
        return "bbs.community-one.example" == name || "bbs.community-two.example" == name || "bbs.community-three.example" == name
    }

    /**
     * Lets the host decide whether the header's HolderView counts as visible; a true answer hides
     * the header's empty-state layout.
     */
    interface HolderVisibilityChecker {
        fun isHolderVisible(holderView: HolderView?): Boolean
    }

    /**
     * Swipe result that unpins the DayItem at childPosition. It holds a nullable adapter reference
     * that onCleanUp drops, after which onPerformAction does nothing.
     */
    class CollapseItemAction internal constructor(adapter: NavDayTransAdapterV12?, childPosition: Int) : DefaultDelegate() {
        private var adapter: NavDayTransAdapterV12?
        private val childPosition: Int

        init {
            this.adapter = adapter
            this.childPosition = childPosition
        }

        override fun onCleanUp() {
            super.onCleanUp()
            this.adapter = null
        }

        /**
         * Acts only when the item is pinned, so a repeated run changes nothing. notifyItemChanged
         * makes the next bind set the row's slide amount back to 0.
         */
        override fun onPerformAction() {
            val d = adapter?.dataProvider
            val b: DayItem? = d?.getItem(this.childPosition)
            if (b != null && b.isPinned()) {
                b.setPinned(false)
                adapter?.notifyItemChanged(this.childPosition)
            }
        }
    }

    /**
     * Counterpart of CollapseItemAction: it pins the item so the rebound row slides its menu open.
     */
    class ExpandItemAction internal constructor(adapter: NavDayTransAdapterV12?, childPosition: Int) : AbstractFixedTwoBase() {
        private var adapter: NavDayTransAdapterV12?
        private val childPosition: Int

        init {
            this.adapter = adapter
            this.childPosition = childPosition
        }

        override fun onCleanUp() {
            super.onCleanUp()
            this.adapter = null
        }

        /**
         * Acts only when the item is unpinned. onSwipeItem already runs this action once, so any
         * later run on the same item changes nothing.
         */
        override fun onPerformAction() {
            val d = adapter?.dataProvider
            val b: DayItem? = d?.getItem(this.childPosition)
            if (b != null && !b.isPinned()) {
                b.setPinned(true)
                adapter?.notifyItemChanged(this.childPosition)
            }
        }
    }

    /**
     * Holds the header's summary board, past tip, banner image, empty-state layout and HolderView.
     * Its swipe container is noSwipeContainer(), not a view of this row.
     */
    class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        val pastTipText: TextView
        val topBoardLayout: CommonTopBoardLayout
        val adImageView: GifImageView
        val nullLayout: RelativeLayout
        val holderView: HolderView

        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }

        init {
            pastTipText = view.findViewById<TextView>(R.id.past_tig_tv)
            topBoardLayout = view.findViewById<CommonTopBoardLayout>(R.id.common_top_board_layout)
            adImageView = view.findViewById<GifImageView>(R.id.finance_ad_iv)
            nullLayout = view.findViewById<RelativeLayout>(R.id.null_rl)
            holderView = view.findViewById<HolderView>(R.id.holder_view)
        }
    }

    /**
     * Shared by type-2 and template rows. contentLayout and contentView are looked up by the same
     * id, so they are the same view; that view is the one handed to the swipe library to slide.
     */
    class ItemViewHolder(view: View) : BaseViewHolder(view) {
        val contentLayout: RelativeLayout
        val transIconView: ImageView
        val titleText: TextView
        val costText: TextView
        val memoText: TextView
        val tagText: TextView
        val photoImage: ImageView
        val photoGrid: PhotoGridViewCoil
        val shortDivider: View
        val weightHolder: View
        val copyLayout: LinearLayout
        val editLayout: LinearLayout
        val deleteLayout: FrameLayout
        val pastTigText: TextView
        val nullLayout: RelativeLayout
        val yearMonthText: TextView
        val weekText: TextView
        val dayNumText: TextView
        val dayText: TextView
        val balanceBarContainer: LinearLayout
        val balanceBar: BalanceBarV12
        val menuLayout: LinearLayout
        val contentView: View
        val redDot: View
        val longDivider: View

        override fun getSwipeableContainerView(): View {
            return contentView
        }

        init {
            contentLayout = view.findViewById<RelativeLayout>(R.id.content_ly)
            transIconView = view.findViewById<ImageView>(R.id.trans_icon_iv)
            titleText = view.findViewById<TextView>(R.id.title_tv)
            costText = view.findViewById<TextView>(R.id.cost_tv)
            memoText = view.findViewById<TextView>(R.id.memo_tv)
            tagText = view.findViewById<TextView>(R.id.tag_tv)
            photoImage = view.findViewById<ImageView>(R.id.photo_iv)
            photoGrid = view.findViewById<PhotoGridViewCoil>(R.id.photo_gv)
            shortDivider = view.findViewById<View>(R.id.div_line_short)
            weightHolder = view.findViewById<View>(R.id.item_weight_holder)
            copyLayout = view.findViewById<LinearLayout>(R.id.item_copy_ly)
            editLayout = view.findViewById<LinearLayout>(R.id.item_edit_ly)
            deleteLayout = view.findViewById<FrameLayout>(R.id.item_delete_fl)
            pastTigText = view.findViewById<TextView>(R.id.past_tig_tv)
            nullLayout = view.findViewById<RelativeLayout>(R.id.null_rl)
            yearMonthText = view.findViewById<TextView>(R.id.year_month_tv)
            weekText = view.findViewById<TextView>(R.id.week_tv)
            dayNumText = view.findViewById<TextView>(R.id.day_num_tv)
            dayText = view.findViewById<TextView>(R.id.day_tv)
            balanceBarContainer =
                view.findViewById<LinearLayout>(R.id.date_balance_bar_container_ly)
            balanceBar = view.findViewById<BalanceBarV12>(R.id.balance_bar)
            menuLayout = view.findViewById<LinearLayout>(R.id.item_menu_ll)
            contentView = view.findViewById<View>(R.id.content_ly)
            redDot = view.findViewById<View>(R.id.red_dot)
            longDivider = view.findViewById<View>(R.id.div_line_long)
        }

    }

    /**
     * Rows with no bound content; swiping stays off through noSwipeContainer() and reaction type
     * 0.
     */
    class PastViewHolder(view: View) : BaseViewHolder(view) {
        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }
    }

    class TailViewHolder(view: View) : BaseViewHolder(view) {
        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }
    }

    /**
     * Picks a layout by view type: the header layout, the past-tip layout, the item layout for
     * both type-2 and template rows, and the tail layout for anything else, which includes adType
     * rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        val holder: BaseViewHolder
        if (viewType == headerType) {
            val view = inflater.inflate(R.layout.dynamic_trans_header_layout_v12, parent, false)
            holder = HeaderViewHolder(view)
        } else if (viewType == pastTipType) {
            val view = inflater.inflate(R.layout.dynamic_trans_past_tip, parent, false)
            holder = PastViewHolder(view)
        } else if (viewType == itemType || viewType == topType) {
            val view = inflater.inflate(R.layout.show_trans_dynamic_item_v12, parent, false)
            holder = ItemViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.show_trans_tail_rl_v12, parent, false)
            holder = TailViewHolder(view)
        }

        return holder
    }

    /**
     * Only type-2 rows answer 2; header, template, tip, ad and tail rows answer 0. The type is
     * read again through getItemViewType, so a template row answers 0 even though it uses
     * ItemViewHolder.
     */
    override fun onGetSwipeReactionType(holder: BaseViewHolder, position: Int, x: Int, y: Int): Int {
        val type = getItemViewType(position)
        if (type == itemType) {
            return 2
        }

        return 0
    }

    /**
     * Nothing is drawn behind a swiped row here; the buttons it uncovers are part of the item
     * layout's menuLayout.
     */
    override fun onSetSwipeBackground(holder: BaseViewHolder, position: Int, type: Int) {}

    // result: 1 canceled, 2 swiped left, 4 swiped right
    override fun onSwipeItem(holder: BaseViewHolder, position: Int, result: Int): SwipeResultAction {
        // Trace for result 2 on row 7 while row 3 is open: collapseExpanded unpins row 3 and
        // notifies it, expandedPosition becomes 7, row 7 is pinned and notified at once, and
        // onMenuOpened fires. Result 1 returns a collapse and leaves expandedPosition as it was;
        // result 4 and any other value also clear it.
        when (result) {
            1 -> {
                return CollapseItemAction(this, position)
            }

            2 -> {
                collapseExpanded()
                expandedPosition = position

                val action = ExpandItemAction(this, position)

                // Run here so the row is already pinned when onMenuOpened fires. The long-press
                // handler relies on this call, because it throws away the returned action.
                action.performAction()

                itemActionListener?.onMenuOpened()

                return action
            }

            4 -> {
                expandedPosition = noPosition
                return CollapseItemAction(this, position)
            }

            else -> {
                expandedPosition = noPosition
                return CollapseItemAction(this, position)
            }
        }
    }

    /**
     * Reads the banner config stored as JSON in AppPreferences and decides whether to show the
     * banner. An empty config, bad JSON, or a missing or non-numeric count leaves the banner
     * untouched.
     */
    fun bindFinanceAd(holder: HeaderViewHolder) {
        val configData = AppPreferences.getFinanceAdOperationInfo()
        if (!TextUtils.isEmpty(configData)) {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(configData)
            } catch (e: JSONException) {
                LogHelper.error("", "trans", TAG, e)
            }
            if (jsonObject != null) {
                val configData = TodayDynamicConfigData(jsonObject)
                val gotoType = configData.getGotoType()
                val gotoUrl = configData.getGotoUrl()
                val picUrl = configData.getPicUrl()
                val animEndTime = configData.animateInterval
                val frequency = configData.broCount
                val adId = configData.getOrigId()
                val openUrls = configData.getShowUrls()
                val clickUrls = configData.getClickUrls()
                // -1 means "not given". Both values are parsed in one try block. A bad count stops
                // the interval from being read; a good count followed by a bad interval keeps the
                // count and leaves the interval at -1, which showAd treats as "no hide animation".
                var frequencyInt = -1
                var animEndTimeLong: Long = -1
                try {
                    if (!TextUtils.isEmpty(frequency)) {
                        frequencyInt = Integer.valueOf(frequency)
                    }
                    if (!TextUtils.isEmpty(animEndTime)) {
                        animEndTimeLong = java.lang.Long.valueOf(animEndTime)
                    }
                } catch (e: NumberFormatException) {
                    LogHelper.error("", "trans", TAG, e)
                }
                // A count of 0 shows the banner on every call, with no daily limit. A positive N
                // caps it per calendar day. Example with N = 2: the first call of a new day resets
                // the stored tally to 0; the first two calls show the banner and raise the tally
                // to 1 and 2; a third call that day skips it.
                if (frequencyInt >= 0) {
                    if (frequencyInt == 0) {
                        showAd(
                            holder,
                            adId!!,
                            animEndTimeLong,
                            picUrl!!,
                            gotoType!!,
                            gotoUrl!!,
                            openUrls,
                            clickUrls
                        )
                    } else {
                        val today = System.currentTimeMillis()
                        val lastShowTime = AppPreferences.getFinanceAdLastShowDay()
                        // Compares now with the last recorded show time; on a new day the tally is
                        // reset before it is read.
                        val isSameDay = AccountBookPeriodUtils.isSameDay(today, lastShowTime)
                        if (!isSameDay) {
                            AppPreferences.setFinanceAdShowTimesPerDay(0)
                        }
                        val count = AppPreferences.getFinanceAdShowTimesPerDay()
                        if (count < frequencyInt) {
                            showAd(
                                holder,
                                adId!!,
                                animEndTimeLong,
                                picUrl!!,
                                gotoType!!,
                                gotoUrl!!,
                                openUrls,
                                clickUrls
                            )
                            // The tally and day are written after the showAd call, whatever that
                            // call's network and URL checks decided.
                            AppPreferences.setFinanceAdShowTimesPerDay(count + 1)
                            AppPreferences.setFinanceAdLastShowDay(System.currentTimeMillis())
                        }
                    }
                }
            }
        }
    }

    /**
     * A null checker means a type-1 header always shows its empty-state layout.
     */
    fun setHolderChecker(checker: HolderVisibilityChecker?) {
        this.holderChecker = checker
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * The category branch hands off to bindCategoryIcon and returns, because that method sets the
     * image itself, possibly later from the network. Every other branch ends in the single
     * drawable set at the bottom.
     */
    fun bindTransIcon(transIconView: ImageView, trans: TransactionVo) {
        val resourceId: Int
        // A loan type wins over the transaction type. Types 0 and 1 use the category
        // icon, 2 transfer, 3 balance, 8 to 10 loan; anything else falls back to a fixed icon.
        if (TransHelper.isNonZeroType(trans.getLoanType())) {
            resourceId = TransHelper.countForType(trans.getLoanType())
        } else {
            val transType = trans.getType()
            if (transType == 0 || transType == 1) {
                val category: CategoryVo = trans.getCategoryVo()
                bindCategoryIcon(transIconView, category)
                return
            } else if (transType == 2) {
                resourceId = BasicDataIconHelper.getTransferIcon()
            } else if (transType == 3) {
                resourceId = BasicDataIconHelper.getBalanceIcon()
            } else {
                resourceId = if (transType == 8 || transType == 9 || transType == 10) {
                    BasicDataIconHelper.getLoanIconResId()
                } else {
                    BaseR.drawable.icon_qtzx
                }
            }
        }

        transIconView.setImageDrawable(context.getResources().getDrawable(resourceId))
    }

    fun setItemClickListener(itemClickListener: ((View, Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun setItemActionListener(itemActionListener: ItemActionListener?) {
        this.itemActionListener = itemActionListener
    }

    /**
     * Resolves a category icon in three steps. An empty name gets the default icon, and a name
     * known to IconResources gets that local drawable. Any other name is turned into a URL by
     * BasicDataIconHelper: a non-empty URL is loaded into the view at 37dp square with the default
     * icon as placeholder and error image, and an empty URL falls back to the default.
     */
    fun bindCategoryIcon(iconView: ImageView, category: CategoryVo) {
        val categoryIconName = category.getIconName()
        var icon: Drawable?
        if (TextUtils.isEmpty(categoryIconName)) {//无icon
            icon = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIcon())
        } else if (IconResources.containsIcon(categoryIconName)) {
            icon = context.getResources().getDrawable(IconResources.getIconResId(categoryIconName))
        } else {
            //获取网络图片
            val iconUrl = BasicDataIconHelper.getIconUrl(categoryIconName)
            if (!TextUtils.isEmpty(iconUrl)) {
                val dimension = dimensionToPx(context, 37f)
                val imageLoader = ImageLoader3.getImageLoader(iconView.context)
                val request = ImageRequest.Builder(iconView.context).data(iconUrl).target(iconView)

                request.placeholder(BasicDataIconHelper.getDefaultCategoryIcon())
                request.error(BasicDataIconHelper.getDefaultCategoryIcon())
                request.size(dimension, dimension)
                imageLoader.enqueue(request.build())
                // Returns here because the enqueued request sets the view's image itself; the
                // default-icon assignment below is only for the empty-URL case.
                return
            }

            icon = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIcon())
        }

        iconView.setImageDrawable(icon)
    }

    /**
     * Makes builder[start, end) a TouchableSpan in fixed link and pressed colors; a tap opens url
     * with ACTION_VIEW.
     */
    private fun addLinkSpan(
        builder: SpannableStringBuilder,
        start: Int,
        end: Int,
        url: String
    ) {
        val linkColor = Color.parseColor("#2b79c2")
        val linkBgColor = Color.parseColor("#dfeaf4")
        builder.setSpan(
            object : TouchableSpan(linkColor, linkBgColor) {
                override fun onClick(widget: View) {
                    try {
                        var uri = Uri.parse(url)
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            uri = Uri.parse("http://$url")
                        }
                        val intent =
                            Intent(Intent.ACTION_VIEW, uri)
                        // The standard browser application-id extra carries this app's package
                        // name, so a browser can group links opened from this app.
                        intent.putExtra(
                            "com.android.browser.application_id",
                            context.getPackageName()
                        )

                        // Links to the listed forum hosts are limited to this app's own package so
                        // they open inside it. A missing host is checked as an empty string and
                        // matches none of them.
                        if (isForumHostName(uri.getHost() ?: "")) {
                            intent.setPackage(context.getPackageName())
                        }

                        // context is whatever the constructor received; starting an activity from
                        // a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        LogHelper.error("", "trans", TAG, e)
                        ToastUtils.show(BaseApplication.application.getString(R.string.NavDayTransAdapter_res_id_2))
                    } catch (e: Exception) {
                        LogHelper.error("", "trans", TAG, e)
                    }
                }
            },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * 设置xml中Layout的weight
     */
    fun setLayoutWeight(view: View, weight: Float) {
        // Precondition: the view must sit in a LinearLayout, otherwise this cast throws
        // ClassCastException. Setting the params again makes the view lay out with the new weight.
        val layoutParams = view.layoutParams
        val linearLayoutParams: LinearLayout.LayoutParams =
            layoutParams as LinearLayout.LayoutParams
        linearLayoutParams.weight = weight
        view.setLayoutParams(linearLayoutParams)
    }

    /**
     * Shows the banner only when the network is available and picUrl is non-empty; otherwise the
     * image view is left as it was. A first-party exposure is reported before the image loads, and
     * third-party exposure URLs only after a successful load. Each tap routes by gotoType and
     * gotoUrl and reports the click to both.
     */
    fun showAd(
        holder: HeaderViewHolder,
        adId: String,
        delaySeconds: Long,
        picUrl: String,
        gotoType: String,
        gotoUrl: String,
        openUrls: List<String>?,
        clickUrls: List<String>?
    ) {
        val appContext: Application = BaseApplication.application
        if (NetworkUtils2.isNetworkAvailable(appContext) && !TextUtils.isEmpty(picUrl)) {
            holder.adImageView.visibility = View.VISIBLE
            AdReporter.report("ZBTT", adId, "1")
            val adView = holder.adImageView
            val imageLoader = ImageLoader3.getImageLoader(adView.context)
            val request = ImageRequest.Builder(adView.context).data(picUrl).target(adView)
            request.listener(object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    if (openUrls != null && !openUrls.isEmpty()) {
                        AdMasterHelper.getInstance().reportExposure(openUrls)
                    }
                }
            })
            imageLoader.enqueue(request.build())
            holder.adImageView.setOnClickListener {
                RedirectIntentHelper.routeRedirect(context, gotoType, gotoUrl)
                AdReporter.reportClick("ZBTT", adId, "1")
                if (clickUrls != null && !clickUrls.isEmpty()) {
                    AdMasterHelper.getInstance().reportClick(clickUrls)
                }
            }
            // delaySeconds is in seconds, hence the multiplication by 1000. Example: an interval
            // of 5 waits 5000 ms, grows the image to 120% in 200 ms around a pivot at 50% width
            // and 60% height, shrinks it from 120% to 0 in another 200 ms, then sets it GONE,
            // about 5.4 s after binding. A value of 0 or -1 keeps the banner on screen.
            if (delaySeconds > 0L) {
                // 延时后先放大再缩小直至隐藏
                holder.adImageView.postDelayed({
                    val animation: Animation = ScaleAnimation(
                        1.0f, 1.2f, 1.0f, 1.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.6f
                    )
                    animation.interpolator = AccelerateInterpolator()
                    animation.duration = 200L
                    val hideAnimation = ScaleAnimation(
                        1.2f, 0.0f, 1.2f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.6f
                    )
                    hideAnimation.interpolator = LinearInterpolator()
                    hideAnimation.duration = 200L
                    holder.adImageView.startAnimation(animation)
                    // The shrink starts from the grow animation's end callback, and GONE is set
                    // from the shrink's end callback, so the image is hidden only after both have
                    // run.
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            holder.adImageView.startAnimation(hideAnimation)
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                    hideAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            holder.adImageView.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                }, delaySeconds * 1000)
            }
        }
    }

    /**
     * Unpins the previously opened row if its position is still inside the list; for example, with
     * 5 items an expandedPosition of 5 is skipped. It does not reset expandedPosition, which
     * onSwipeItem overwrites right after.
     */
    private fun collapseExpanded() {
        if (expandedPosition != noPosition) {
            var itemCount = 0
            val d = dataProvider
            if (d != null) {
                itemCount = d.getCount()
            }
            if (expandedPosition <= itemCount - 1) {
                CollapseItemAction(this, expandedPosition).performAction()
            }
        }
    }

    /**
     * Branches on the view type. Headers fill the summary board, empty state and banner; past tips
     * are made visible; adType rows are skipped; every other row, whether type 2 or template, is
     * bound as a transaction. Holders are recycled, so most visibilities below are set both ways
     * on every bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        val type = getItemViewType(i)
        val item: DayItem? = getItemData(i)

        if (type == headerType) {
            val headerHolder = holder as HeaderViewHolder

            //topBoard setup
            val topBoardData = ArrayList<Pair<String, String>>()
            // Three label/amount pairs from the position-0 item: balance, amount and subtotal,
            // each 0.0 when the item is null.
            var text = context.getString(R.string.trans_common_res_id_688)
            var value = MoneyFormatUtil.formatAmount(if (item != null) item.getBalance() else 0.0)
            topBoardData.add(Pair(text, value))

            text = context.getString(BaseR.string.Transaction_res_id_1)
            value = MoneyFormatUtil.formatAmount(if (item != null) item.getAmount() else 0.0)
            topBoardData.add(Pair(text, value))

            text = context.getString(BaseR.string.Transaction_res_id_0)
            value = MoneyFormatUtil.formatAmount(if (item != null) item.getSubtotal() else 0.0)
            topBoardData.add(Pair(text, value))

            headerHolder.topBoardLayout.setTopBoardData(topBoardData)

            val itemList = ArrayList<DayItem>()
            if (dataProvider != null) {
                itemList.addAll(dataProvider!!.items)
            }

            // The checker decides whether the empty-state layout appears; with no checker set, it
            // appears.
            val hideHolder = holderChecker != null && holderChecker!!.isHolderVisible(headerHolder.holderView)
            // Only a header item of type 1 shows the past tip and the empty state. The tip also
            // needs more than two rows in the whole list: 3 rows show it, 2 rows hide it.
            if (item != null && item.getType() == 1) {
                if (itemCount <= 2) {
                    headerHolder.pastTipText.setVisibility(View.GONE)
                } else {
                    headerHolder.pastTipText.setVisibility(View.VISIBLE)
                }

                if (hideHolder) {
                    headerHolder.nullLayout.setVisibility(View.GONE)
                } else {
                    // The view event is logged only when the layout goes from hidden to visible,
                    // so rebinding a header that is already showing does not log again.
                    if (headerHolder.nullLayout.getVisibility() != View.VISIBLE) {
                        EventTracker6.logView("今日流水页_记一笔")
                    }

                    headerHolder.nullLayout.setVisibility(View.VISIBLE)
                    headerHolder.nullLayout.setOnClickListener(clickListener)
                }
            } else {
                headerHolder.nullLayout.setVisibility(View.GONE)
                headerHolder.pastTipText.setVisibility(View.GONE)
            }

            // isVisible acts as a one-shot flag. It is cleared before bindFinanceAd runs, so later
            // binds of the header skip the banner until the flag is set again.
            if (dataProvider != null && dataProvider!!.isVisible()) {
                dataProvider!!.setVisible(false)
                bindFinanceAd(headerHolder)
            }
        } else if (type == pastTipType) {
            (holder as PastViewHolder).itemView.visibility = View.VISIBLE
        } else if (type != adType) {
            // Visibilities are reset first because this holder may last have shown a different
            // kind of row.
            var normalViewHolder = holder as ItemViewHolder
            val itemType = item?.getType()
            normalViewHolder.nullLayout.visibility = View.GONE
            normalViewHolder.pastTigText.visibility = View.GONE
            normalViewHolder.menuLayout.visibility = View.VISIBLE
            // Item type 1 swaps the content for the empty-state layout and past tip, and hides the
            // menu. Types 0 and 3 differ in whether the day number and year-month labels show and
            // in the week label's left margin, 3dp against 6dp. Type 2 only shows the short
            // divider.
            if (itemType != null && itemType == 1) {
                normalViewHolder.contentLayout.visibility = View.GONE
                normalViewHolder.nullLayout.visibility = View.VISIBLE
                normalViewHolder.pastTigText.visibility = View.VISIBLE
                normalViewHolder.nullLayout.setOnClickListener(clickListener)
                normalViewHolder.menuLayout.visibility = View.GONE
            } else if (itemType != null && itemType == 0) {
                normalViewHolder.contentLayout.visibility = View.VISIBLE
                normalViewHolder.dayNumText.visibility = View.GONE
                normalViewHolder.yearMonthText.visibility = View.GONE

                var ln: LinearLayout.LayoutParams =
                    normalViewHolder.weekText.layoutParams as LinearLayout.LayoutParams
                ln.leftMargin = dipToPx(context, 3f)
            } else if (itemType != null && itemType == 3) {
                normalViewHolder.contentLayout.visibility = View.VISIBLE
                normalViewHolder.dayNumText.visibility = View.VISIBLE
                normalViewHolder.yearMonthText.visibility = View.VISIBLE
                normalViewHolder.shortDivider.visibility = View.GONE
                normalViewHolder.yearMonthText.text = item?.getMonthYearText()
                // Here type 3 can only turn the date bar on; the date block further down sets it
                // on or off again from isShowDetail.
                if (item!!.isShowDetail()) {
                    normalViewHolder.balanceBarContainer.visibility = View.VISIBLE
                }
                var ln: LinearLayout.LayoutParams =
                    normalViewHolder.weekText.layoutParams as LinearLayout.LayoutParams
                ln.leftMargin = dipToPx(context, 6f)
            } else if (itemType != null && itemType == 2) {
                normalViewHolder.contentLayout.visibility = View.VISIBLE
                normalViewHolder.shortDivider.visibility = View.VISIBLE
            }

            val transId = item?.getTransaction()?.getId()
            // The red dot shows only when the registry's removeId returns true for this
            // transaction id; rows without a transaction always hide it.
            if (transId != null && LongIdRegistry.getInstance().removeId(transId)) {
                normalViewHolder.redDot.visibility = View.VISIBLE
            } else {
                normalViewHolder.redDot.visibility = View.GONE
            }

            // This local type is the transaction's own type and shadows the view type above; the
            // cost color and the swipe menu below test it.
            val type = item?.getTransaction()?.getType() //此条交易的类型

            // Type-1 items skip this whole content block, but the menu setup after it still runs
            // for them.
            if (!(item != null && item.getType() == 1)) {
                // The primary text serves twice: as the cost width when the title is measured
                // here, and as the cost text set below.
                normalViewHolder.titleText.setText(
                    buildTitleSpan(
                        item?.getCategoryText() ?: "",
                        item?.getPrimaryText() ?: "",
                        normalViewHolder
                    )
                )

                // Transaction types 0 and 1 get the two list number colors; every other type gets
                // the plain list text color.
                if (type != null && type == 0) {
                    normalViewHolder.costText.setTextColor(context.getResources().getColor(BaseR.color.color_sui_num_list_g1))
                } else if (type != null && type == 1) {
                    normalViewHolder.costText.setTextColor(context.getResources().getColor(BaseR.color.color_sui_num_list_r1))
                } else {
                    normalViewHolder.costText.setTextColor(context.getResources().getColor(BaseR.color.color_sui_list_txt_b1))
                }

                normalViewHolder.costText.setText(item?.getPrimaryText())

                if (item?.getTransaction() != null) {
                    bindTransIcon(normalViewHolder.transIconView, item.getTransaction()!!)
                }
                val dv = normalViewHolder.tagText.layoutParams as RelativeLayout.LayoutParams
                //如果有备注设置备注
                if (!TextUtils.isEmpty(item?.getRemark())) {
                    // With a remark, the tag line's bottom margin is 8dp, otherwise 10dp. The
                    // movement method makes the spans from linkifyMemo react to taps.
                    val linkMemoStr = linkifyMemo(item?.getRemark() ?: "")
                    normalViewHolder.memoText.setVisibility(View.VISIBLE)
                    normalViewHolder.memoText.setText(linkMemoStr)
                    normalViewHolder.memoText.setMovementMethod(LinkTouchMovementMethod(context))
                    dv.bottomMargin = dipToPx(context, 8f)
                } else {
                    normalViewHolder.memoText.setVisibility(View.GONE)
                    dv.bottomMargin = dipToPx(context, 10f)
                }
                //如果有标签显示标签
                if (!TextUtils.isEmpty(item?.getSpannedText())) {
                    normalViewHolder.tagText.setVisibility(View.VISIBLE)
                    normalViewHolder.tagText.setText(item?.getSpannedText())
                } else {
                    normalViewHolder.tagText.setVisibility(View.GONE)
                }
                //如果有图片则添加图片
                if (!TextUtils.isEmpty(item?.getLocation())) {
                    // The location is a comma-separated photo list. An entry starting with "group"
                    // is used as a local path when that file exists, and as the remote URL from
                    // ImageHelper otherwise; other entries are always local paths. Example:
                    // "group/a.jpg,b.jpg" gives a's resolved URL if its local file is missing,
                    // plus b's local path.
                    val photos = item?.getLocation()!!.split(",")
                    val paths = ArrayList<String>()
                    for (photo in photos) {
                        if (photo.startsWith("group")) {
                            val filePath =
                                PhotoFileManager.getInstance().getExistingBaseDir(photo)
                            if (!File(filePath).exists()) {
                                paths.add(ImageHelper.resolveImageUrl(photo))
                                continue
                            }
                        }
                        val baseDir = PhotoFileManager.getInstance().getExistingBaseDir(photo)
                        paths.add(baseDir)
                    }
                    // Exactly one entry uses the single ImageView, whose tap opens a read-only
                    // preview of paths; two or more entries use the grid.
                    if (photos.size == 1) {
                        normalViewHolder.photoImage.visibility = View.VISIBLE
                        normalViewHolder.photoGrid.setVisibility(View.GONE)
                        normalViewHolder.photoImage.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val previewContext: Context = BaseApplication.application
                                val intent = Intent(previewContext, PhotoPreviewActivity::class.java)
                                intent.putStringArrayListExtra("extra_path_list", paths)
                                intent.putExtra("extra_only_look", true)
                                intent.putExtra("extra_item_position", 0)
                                intent.putExtra("extra_photo_type", 2)
                                if (previewContext !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                previewContext.startActivity(intent)
                            }
                        })

                        // 177dp in pixels, passed as the argument of ScaleToMaxSideTransformation.
                        val maxMargin = dimensionToPx(BaseApplication.application, 177f)
                        val singlePhotoPath =
                            if (photos[0].startsWith("group")) {
                                val filePath =
                                    PhotoFileManager.getInstance().getExistingBaseDir(photos[0])
                                if (!File(filePath).exists()) {
                                    ImageHelper.resolveImageUrl(photos[0])
                                } else {
                                    PhotoFileManager.getInstance()
                                        .getExistingBaseDir(photos[0])
                                }
                            } else {
                                PhotoFileManager.getInstance()
                                    .getExistingBaseDir(photos[0])
                            }
                        (normalViewHolder.photoImage.tag as? Disposable)?.dispose()
                        // The previous request kept in the view's tag was disposed just above, so
                        // a recycled row cannot receive a photo meant for its earlier item. The
                        // new Disposable is stored back in the tag at the end.
                        val imageLoader = ImageLoader3.getImageLoader(normalViewHolder.photoImage.context)
                        val task = ImageRequest.Builder(normalViewHolder.photoImage.context)
                            .data(singlePhotoPath)
                            .placeholder(R.drawable.show_trans_img_error)
                            .error(R.drawable.show_trans_img_error)
                            .transformations(ScaleToMaxSideTransformation(maxMargin))
                            .target(object : Target {
                                override fun onStart(placeholder: Drawable?) {
                                    normalViewHolder.photoImage.setImageDrawable(placeholder)
                                }

                                override fun onError(error: Drawable?) {
                                    normalViewHolder.photoImage.setImageDrawable(error)
                                }

                                // The placeholder is shown on start, the error drawable on failure
                                // and the result on success.
                                override fun onSuccess(result: Drawable) {
                                    normalViewHolder.photoImage.setImageDrawable(result)
                                }
                            })
                            .build()
                        normalViewHolder.photoImage.tag = imageLoader.enqueue(task)
                    } else {
                        normalViewHolder.photoImage.setVisibility(View.GONE)
                        normalViewHolder.photoGrid.setVisibility(View.VISIBLE)
                        val photoItems = ArrayList<PhotoGridViewCoil.PhotoItem>()
                        for (path in photos) {
                            if (path.startsWith("group")) {
                                val filePath =
                                    PhotoFileManager.getInstance().getExistingBaseDir(path)
                                if (!File(filePath).exists()) {
                                    val filePathUri =
                                        Uri.parse(ImageHelper.resolveImageUrl(path))
                                    photoItems.add(
                                        PhotoGridViewCoil.PhotoItem(
                                            "",
                                            filePathUri,
                                            -1,
                                            false
                                        )
                                    )
                                    continue
                                }
                            }
                            val filePathUri =
                                Uri.parse(
                                    "file://" + PhotoFileManager.getInstance()
                                        .getExistingBaseDir(path)
                                )
                            photoItems.add(
                                PhotoGridViewCoil.PhotoItem(
                                    "",
                                    filePathUri,
                                    -1,
                                    false
                                )
                            )
                        }
                        normalViewHolder.photoGrid.setOnItemClickListener(object :
                            PhotoGridViewCoil.OnItemClickListener2 {
                            // The preview gets every grid item's URI as a string, in grid order,
                            // plus the tapped index; items without a URI are left out of the list.
                            override fun onItemClick(
                                position: Int,
                                photoItem: PhotoGridViewCoil.PhotoItem,
                                photoItems: List<PhotoGridViewCoil.PhotoItem>
                            ) {
                                //设置选择的图片和路径
                                val selectedImageDatas =
                                    ArrayList<String>()
                                for (photoItem in photoItems) {
                                    val uri = photoItem.contentUri
                                    if (uri != null) {
                                        selectedImageDatas.add(uri.toString())
                                    }
                                }
                                val previewContext: Context = BaseApplication.application
                                val intent = Intent(previewContext, PhotoPreviewActivity::class.java)
                                intent.putStringArrayListExtra("extra_path_list", selectedImageDatas)
                                intent.putExtra("extra_only_look", true)
                                intent.putExtra("extra_item_position", position)
                                intent.putExtra("extra_photo_type", 2)
                                if (previewContext !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                previewContext.startActivity(intent)
                            }
                        })
                        normalViewHolder.photoGrid.setPhotos(photoItems)
                    }
                } else if (!TextUtils.isEmpty(item?.getNote())) {
                    normalViewHolder.photoImage.visibility = View.VISIBLE
                    normalViewHolder.photoGrid.setVisibility(View.GONE)
                    val path = item?.getNote()
                    normalViewHolder.photoImage.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val previewPaths = ArrayList<String>()
                            previewPaths.add(PhotoFileManager.getInstance().getExistingBaseDir(path))
                            val previewContext: Context = BaseApplication.application
                            val intent = Intent(previewContext, PhotoPreviewActivity::class.java)
                            intent.putStringArrayListExtra("extra_path_list", previewPaths)
                            intent.putExtra("extra_only_look", true)
                            intent.putExtra("extra_item_position", 0)
                            intent.putExtra("extra_photo_type", 2)
                            if (previewContext !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            previewContext.startActivity(intent)
                        }
                    })
                    val maxMargin =
                        dimensionToPx(context, 177f)
                    val singlePhotoPath =
                        PhotoFileManager.getInstance().getExistingBaseDir(path)
                    (normalViewHolder.photoImage.tag as? Disposable)?.dispose()
                    val imageLoader = ImageLoader3.getImageLoader(normalViewHolder.photoImage.context)
                    val task = ImageRequest.Builder(normalViewHolder.photoImage.context)
                        .data(singlePhotoPath)
                        .placeholder(R.drawable.show_trans_img_error)
                        .error(R.drawable.show_trans_img_error)
                        .transformations(ScaleToMaxSideTransformation(maxMargin))
                        .target(object : Target {
                            override fun onStart(placeholder: Drawable?) {
                                normalViewHolder.photoImage.setImageDrawable(placeholder)
                            }

                            override fun onError(error: Drawable?) {
                                normalViewHolder.photoImage.setImageDrawable(error)
                            }

                            override fun onSuccess(result: Drawable) {
                                normalViewHolder.photoImage.setImageDrawable(result)
                            }
                        })
                        .build()
                    normalViewHolder.photoImage.tag = imageLoader.enqueue(task)
                } else {
                    normalViewHolder.photoImage.visibility = View.GONE
                    normalViewHolder.photoGrid.setVisibility(View.GONE)
                }

                // Taps on the memo and on the content report the position captured at this bind,
                // not the holder's current position.
                if (!TextUtils.isEmpty(item?.getRemark())) {
                    normalViewHolder.memoText.tag = item
                    normalViewHolder.memoText.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            itemClickListener?.invoke(v!!, i)
                        }
                    })
                }

                normalViewHolder.contentLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemClickListener?.invoke(v!!, i)
                    }

                })
                // A long press opens the menu by the same path as a left swipe: onSwipeItem with
                // result 2 pins the row and notifies a change, and the rebind slides the content
                // open. The returned action is discarded.
                normalViewHolder.contentLayout.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        onSwipeItem(normalViewHolder, i, 2)
                        return true
                    }
                })

                // 9dp of bottom padding goes only on the last transaction of a day, or on a row
                // with no item.
                normalViewHolder.contentLayout.setPadding(
                    0,
                    0,
                    0,
                    if (item != null && !item.isLastOfDay()) 0 else dipToPx(context, 9f)
                )

                // 日期及收支栏
                if (item != null && item.isShowDetail()) {
                    normalViewHolder.balanceBarContainer.visibility = View.VISIBLE
                    normalViewHolder.weekText.text = item.getDayLabel()
                    if (item.getType() == 0) {
                        normalViewHolder.dayText.text = "今天"
                        normalViewHolder.balanceBarContainer.background =
                            context.getResources().getDrawable(BaseR.drawable.cell_bg_gradient_v12)
                        normalViewHolder.longDivider.visibility = View.VISIBLE
                    } else {
                        normalViewHolder.dayNumText.text = item.getSecondaryText()
                        normalViewHolder.dayText.text = "日"
                        normalViewHolder.balanceBarContainer.setBackgroundColor(Color.WHITE)
                        normalViewHolder.longDivider.visibility = View.GONE
                    }
                    if (item.isHighlighted()) {
                        normalViewHolder.balanceBar.visibility = View.VISIBLE
                        val balanceBar = normalViewHolder.balanceBar
                        balanceBar.setInCome(MoneyFormatUtil.formatAmount(item.getAmount()))
                        balanceBar.setOutCome(MoneyFormatUtil.formatAmount(item.getSubtotal()))
                        balanceBar.setBalance(MoneyFormatUtil.formatAmount(item.getBalance()))
                    } else {
                        normalViewHolder.balanceBar.visibility = View.GONE
                    }
                } else {
                    normalViewHolder.balanceBarContainer.visibility = View.GONE
                }
            }

            // 侧滑菜单
            val transVo = item?.getTransaction()
            // Menu setup for every non-header row bound here. Templates hide all three buttons.
            // Otherwise the transaction type picks one of three layouts: delete only (weight 4.5,
            // slide 0.1), copy/edit/delete (weight 2.5, slide 0.5), or copy/delete (weight 3.5,
            // slide 0.3).
            val isTransTemplate = if (transVo != null && transVo.isTemplate()) true else false
            if (isTransTemplate) {
                normalViewHolder.copyLayout.visibility = View.GONE
                normalViewHolder.editLayout.visibility = View.GONE
                normalViewHolder.deleteLayout.visibility = View.GONE
            } else {
                normalViewHolder.copyLayout.visibility = View.VISIBLE
                normalViewHolder.editLayout.visibility = View.VISIBLE
                normalViewHolder.deleteLayout.visibility = View.VISIBLE

                val isTransfer = transVo != null && transVo.isSpecialAccountTransfer()
                // Special transfers and types 8 to 10 keep only delete. In every branch the slide
                // amount equals that branch's maximum when the item is pinned and 0 otherwise, so
                // the pinned flag decides the slide on each bind.
                if (isTransfer || (type != null && type == 8) || (type != null && type == 9) || (type != null && type == 10)) {
                    normalViewHolder.copyLayout.visibility = View.GONE
                    normalViewHolder.editLayout.visibility = View.GONE
                    setLayoutWeight(normalViewHolder.weightHolder, 4.5f)
                    normalViewHolder.setMaxLeftSwipeAmount(-0.1f)
                    normalViewHolder.setMaxRightSwipeAmount(0f)
                    normalViewHolder.setSwipeItemHorizontalSlideAmount(if (item!!.isPinned()) -0.1f else 0f)
                } else {
                    // Types 0, 1, 2, 3 and 1000 get all three buttons and the widest slide, -0.5;
                    // this is the only branch that wires the edit button.
                    if ((type != null && type == 1) || (type != null && type == 0) || (type != null && type == 1000) || (type != null && type == 2)
                        || (type != null && type == 3)) {
                        setLayoutWeight(normalViewHolder.weightHolder, 2.5f)
                        normalViewHolder.setMaxLeftSwipeAmount(-0.5f)
                        normalViewHolder.setMaxRightSwipeAmount(0f)
                        normalViewHolder.setSwipeItemHorizontalSlideAmount(if (item!!.isPinned()) -0.5f else 0f)
                        normalViewHolder.editLayout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                itemActionListener?.onMenuItemClick(v!!, i)
                            }

                        })
                    } else {
                        // Any other type loses edit and slides to -0.3.
                        normalViewHolder.editLayout.visibility = View.GONE
                        setLayoutWeight(normalViewHolder.weightHolder, 3.5f)
                        normalViewHolder.setMaxLeftSwipeAmount(-0.3f)
                        normalViewHolder.setMaxRightSwipeAmount(0f)
                        normalViewHolder.setSwipeItemHorizontalSlideAmount(if (item != null && item.isPinned()) -0.3f else 0f)
                    }

                    normalViewHolder.copyLayout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            itemActionListener?.onMenuItemClick(v!!, i)
                        }

                    })
                }

                // Delete is wired for every non-template row, while copy is wired only outside the
                // delete-only branch.
                normalViewHolder.deleteLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemActionListener?.onMenuItemClick(v!!, i)
                    }

                })
            }
        }
    }

    /**
     * Fits category text plus cost on one line and turns every "->" into an arrow image. The room
     * is the screen's short side minus the content's left padding and 60dp for the menu, and the
     * check adds 5dp of spacing. Example: room 900 px, cost 120 px, name 850 px and 5dp = 15 px
     * gives 985 > 900, so the name is shortened.
     */
    private fun buildTitleSpan(name: String, cost: String, viewHolder: ItemViewHolder): CharSequence {
        var name = name
        val ScrrenW = getScreenShortSide(context)
        val tvNamePaint = viewHolder.titleText.getPaint()
        val tvCostPaint = viewHolder.costText.getPaint()
        val padding = viewHolder.contentLayout.getPaddingLeft()
        val moreOptionsLayoutWidth =
            dimensionToPx(context, 60f).toFloat()
        val spaceWidth =
            dimensionToPx(context, 5f).toFloat()
        var costWidth = tvCostPaint.measureText(cost)
        var titleWidth = (costWidth + tvNamePaint.measureText(name))
        if (titleWidth + spaceWidth > (ScrrenW - padding - moreOptionsLayoutWidth)
        ) {
            // For a path name the budget also subtracts the width of one "->", and the segments
            // share what remains. A name without "->" is cut at its end and returned as plain
            // text, with no arrow spans.
            var realRest = (ScrrenW - padding - moreOptionsLayoutWidth - spaceWidth - costWidth - tvNamePaint.measureText(
                "->"
            ))
            val tags = name.split("->")
            if (tags.size > 1) {
                val returnText = ellipsizeArrowPath(realRest, tags, tvNamePaint)
                name = returnText

            } else {
                return TextUtils.ellipsize(
                    name,
                    tvNamePaint,
                    (ScrrenW - padding - moreOptionsLayoutWidth - spaceWidth - costWidth),
                    TextUtils.TruncateAt.END
                )
                    .toString()
            }
        }
        // Every "->" left in the name, including those kept after shortening, gets its own
        // ArrowSpanDrawable on the baseline; all wrappers share the single icon loaded here.
        val spannableTitleName: SpannableString = SpannableString(name)
        val r: Pattern = Pattern.compile("->")
        val m: Matcher = r.matcher(spannableTitleName)
        val icon = context.getResources().getDrawable(R.drawable.show_trans_arrow_right)
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight())
        while (m.find()) {
            val span = ArrowSpanDrawable(icon, context)
            spannableTitleName.setSpan(
                ImageSpan(span, DynamicDrawableSpan.ALIGN_BASELINE),
                m.start(),
                m.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableTitleName
    }

    /**
     * Shares realRest among the path segments, shortest first, so short segments keep their full
     * text and pass their unused width on to longer ones. The results are joined again in the
     * original order with "->".
     */
    fun ellipsizeArrowPath(realRest:Float, args:List<String>, paint:TextPaint):String {
    val tmpMap: LinkedHashMap<String, String> = LinkedHashMap()
    val len:Int = args.size
    val argsSorted:MutableList<String> = ArrayList()
    argsSorted.addAll(args)
    //升序排列
    Collections.sort(argsSorted) { s1, s2 -> s1.length - s2.length }
    //初始可用
    var available = realRest / len
    //记录之前多的按照原先比例分摊到后面的剩余
    for (i in 0 until len) {
        val str = argsSorted[i]
        val returnStr = TextUtils.ellipsize(
            str,
            paint,
            available,
            TextUtils.TruncateAt.END
        ).toString()
        // Only a segment that fit uncut and is not the last passes on its leftover, spread evenly
        // over the remaining segments. Example: realRest 300 px with segments "Long name" (220 px)
        // and "Food" (50 px) starts each at 150; "Food" fits and leaves 100, so available becomes
        // (1*150+100)/1 = 250 and "Long name" fits uncut.
        if (i < len - 1 && returnStr == str) {
            //剩余的中间节点
            val len2:Int = (len - 1 - i)
            val rest:Float = ((available - paint.measureText(returnStr)))
            //按照比例分摊下去
            available = (len2 * available + rest) / len2
        }
        // Keyed by segment text, so equal segments share one entry, and the one written later is
        // used for all of them.
        tmpMap[str] = returnStr
    }
    //再次按照原顺序初始化，保留省略标志
    val builder: StringBuilder = StringBuilder()
    var i = 0
    while (i < len) {
        builder.append(tmpMap[args[i]])
        if (i < len - 1) builder.append("->")
        i++
    }
    return builder.toString()
}

    /**
     * Null when the data list is null, otherwise whatever DayItemList.getItem returns for the
     * position.
     */
    private fun getItemData(position: Int): DayItem? {
        return if (dataProvider != null) dataProvider!!.getItem(position) else null
    }

    override fun getItemCount(): Int {
        return if (dataProvider != null) dataProvider!!.getCount() else 0
    }

    /**
     * The position itself serves as the stable id that setHasStableIds(true) asks for.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Position 0 is the header whatever its item holds. Other rows are checked in order: DayItem
     * type 4 gives adType before the template test, a template transaction gives topType, type 5
     * gives the past tip, and anything else is a type-2 item.
     */
    override fun getItemViewType(position: Int): Int {
        val firstPosition = 0

        if (position == firstPosition) {
            return headerType
        }

        val item: DayItem? = getItemData(position)

        if (item != null && item.getType() == 4) {
            return adType
        } else if (item?.getTransaction() != null && item.getTransaction()!!.isTemplate()) {
            return topType
        } else if (item != null && item.getType() == 5) {
            return pastTipType
        }

        return itemType
    }

    fun linkifyMemo(memo: String): CharSequence {
        val builder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(memo)) {
            val matcher = URL_PATTERN.matcher(memo)
            var lastEnd = 0
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val url = matcher.group()
                val linkIconSpanText = " "
                val linkIconSpan = SpannableString(linkIconSpanText)
                linkIconSpan.setSpan(
                    LinkIconSpan(
                        context,
                        Color.parseColor("#dfeaf4")
                    ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val charSequence = memo.subSequence(lastEnd, start)
                builder.append(charSequence)
                if (!TextUtils.isEmpty(charSequence)) {
                    builder.append(" ")
                }
                builder.append(linkIconSpan)
                builder.append(url)
                builder.append(" ")
                // The link span starts at the URL and ends after its trailing space, so the icon
                // character is outside the tappable range.
                val linkIconSpanStart = builder.length - url.length - 1
                val linkIconSpanEnd = builder.length
                addLinkSpan(builder, linkIconSpanStart, linkIconSpanEnd, url)
                lastEnd = end
            }

            // lastEnd stays 0 only when nothing matched, because every match has positive length;
            // the builder is then empty and the plain memo is appended as is.
            if (lastEnd != 0) {
                val charSequence = memo.subSequence(lastEnd, memo.length)
                builder.append(charSequence)
            }

            if (builder.length == 0) {
                builder.append(memo)
            }
        }

        return builder
    }

    companion object {
        /**
         * Tag passed to LogHelper.error with each logged exception.
         */
        private const val TAG: String = "NavDayTransAdapter"

        private val URL_PATTERN: Pattern =
            Pattern.compile("(http://|ftp://|https://|www\\.|http://www\\.|https://www\\.|bbs\\.){1}[^一-龥\\s]*?\\.(com|net|cn|org|gov|edu|me|im)[^一-龥\\s]*")
    }
}
