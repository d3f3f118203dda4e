/*
 * Binds a mixed search-result list into one RecyclerView. Each nested MultiItemEntity class
 * reports a fixed itemType, init maps each type to a layout, and convert picks a bind method by
 * the item's runtime class. Bind methods only fill views and attach listeners. Every user action
 * is passed out through the nullable callback properties the host sets, and nothing happens when
 * that callback is null. Header spacing depends on the item before it in data, so list order
 * affects layout. updateBookCreating changes an item and asks for that row to be rebound.
 */
package com.beltezo.biz.home.search

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import coil.size.Scale
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.biz.home.search.across.adapter.AcrossBookSearchAdapter
import com.beltezo.biz.home.search.across.adapter.AcrossBookSearchDecoration
import com.beltezo.cloud.api.YunAcrossBookSearchApi.SearchTagData
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.helper.AccBookThumbnailHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.widget.FlowLayout
import com.beltezo.widget.SimpleTagView
import com.beltezo.widget.textview.TagTextView
import kotlin.Pair
import unnamed.AppContextHolder
import unnamed.BorderDrawableFactory
import com.jakewharton.rxbinding2.view.RxView
import unnamed.dipToPx
import unnamed.getScreenShortSide
import coil.Coil
import unnamed.BookCoverTransformation
import java.util.concurrent.TimeUnit
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.widget.R as WidgetR

class SearchAccountBookAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {
    var onRecentBookClick: ((SearchRecentBookItem) -> Unit)? = null
    var onBookClick: ((SearchBookItem) -> Unit)? = null
    var onBookAddClick: ((SearchBookItem) -> Unit)? = null
    var onLinkClick: ((SearchLinkItem) -> Unit)? = null
    var onServiceClick: ((SearchServiceItem) -> Unit)? = null
    /**
     * Fired from onViewAttachedToWindow with the item at the holder's adapter position, so the
     * same item can be reported again each time its row scrolls back into view.
     */
    var onItemAttached: ((MultiItemEntity) -> Unit)? = null

    // 索引标签“清空”按钮点击回调
    var onTagDeleteClick: (() -> Unit)? = null

    // 标签点击回调
    var onTagClick: ((SearchTagData, Int) -> Unit)? = null

    // 底部“查看更多”点击回调
    var onFooterMoreClick: ((Int, Int) -> Unit)? = null

    // 跨账本搜索结果点击回调
    var onAcrossBookItemClick: ((AcrossBookSearchAdapter, View, Int) -> Unit)? = null

    /**
     * Half the screen's short side after subtracting 31dp of total padding, using integer
     * division. For example, a 1080px short side with the padding converting to 93px gives (1080 -
     * 93) / 2 = 493px.
     */
    private val cardWidth: Int
    /**
     * Three-to-four width-to-height ratio, truncated to an int. For example, a cardWidth of 493
     * gives 493 / 3.0 * 4 = 657.33, stored as 657.
     */
    private val cardHeight: Int

    init {
        val screenWidth = AppContextHolder.application.getScreenShortSide()
        val paddingSize = AppContextHolder.application.dipToPx(31f)
        cardWidth = (screenWidth - paddingSize) / 2
        cardHeight = (cardWidth / 3.0 * 4).toInt()

        // The base adapter chooses a layout from each item's itemType, so these numbers must match
        // the itemType values of the nested classes below. The last one, 8, must also match
        // FOOTER_ITEM_TYPE.
        addItemType(1, R.layout.item_search_header)
        addItemType(2, R.layout.item_home_main_adapter)
        addItemType(3, R.layout.item_home_main_template)
        addItemType(4, R.layout.item_search_service)
        addItemType(5, R.layout.item_search_recommend)
        addItemType(6, R.layout.item_search_tag)
        addItemType(7, R.layout.item_search_trans)
        addItemType(8, R.layout.item_search_footer_more)
    }

    companion object {
        /**
         * SearchFooterMoreItem reports this as its itemType, and it has to stay equal to the
         * literal 8 registered in init.
         */
        private const val FOOTER_ITEM_TYPE = 8
    }

    /**
     * Dispatch goes by class rather than by itemType. Each branch assumes the views of the layout
     * registered for that class's type, and an item matching no branch is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is SearchHeaderItem -> {
                bindHeaderItem(holder, item)
            }
            is SearchRecentBookItem -> {
                bindRecentBookItem(holder, item)
            }
            is SearchBookItem -> {
                bindBookItem(holder, item)
            }
            is SearchLinkItem -> {
                bindLinkItem(holder, item)
            }
            is SearchServiceItem -> {
                bindServiceItem(holder, item)
            }
            is SearchTagItem -> {
                bindTagItem(holder, item)
            }
            is SearchTransItem -> {
                bindTransPreviewItem(holder, item)
            }
            is SearchFooterMoreItem -> {
                bindFooterMoreItem(holder, item)
            }
        }
    }

    /**
     * With an empty iconUrl no image request is made and the icon view is not touched. Name and
     * description are always overwritten.
     */
    private fun bindLinkItem(holder: BaseViewHolder, linkItem: SearchLinkItem) {
        val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)
        val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
        val descTv = holder.itemView.findViewById<TextView>(R.id.desc_tv)

        if (linkItem.iconUrl.isNotEmpty()) {
            Coil.imageLoader(iconIv.context).enqueue(
                ImageRequest.Builder(iconIv.context)
                    .data(linkItem.iconUrl)
                    .target(iconIv)
                    .build()
            )
        }
        nameTv.text = linkItem.name
        descTv.text = linkItem.desc

        holder.itemView.setOnClickListener {
            onLinkClick?.invoke(linkItem)
        }
    }

    private fun bindBookItem(holder: BaseViewHolder, bookItem: SearchBookItem) {
        val tagTv = holder.itemView.findViewById<TagTextView>(R.id.tv_tag_title)
        val iconIv = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
        val titleTv = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val descTv = holder.itemView.findViewById<TextView>(R.id.tv_desc)
        val addIv = holder.itemView.findViewById<ImageView>(R.id.iv_add)
        val progressTv = holder.itemView.findViewById<TextView>(R.id.tv_creating)

        val radius = AppContextHolder.application.dipToPx(1.5f)
        val corner = AppContextHolder.application.dipToPx(5f)
        // The placeholder shows until Coil finishes loading. Scale.FILL fills the view bounds, and
        // BookCoverTransformation receives the 1.5dp and 5dp values converted to pixels.
        val coilRequest = ImageRequest.Builder(iconIv.context)
            .data(bookItem.iconUrl)
            .target(iconIv)
            .placeholder(BaseR.drawable.suite_bg_for_standard_0)
            .transformations(BookCoverTransformation(true, radius, corner))
            .scale(Scale.FILL)
            .build()
        Coil.imageLoader(iconIv.context).enqueue(coilRequest)
        titleTv.text = bookItem.bookName
        descTv.text = bookItem.desc

        // The tag appears only when hotTagStatus is 1 and a name is present. In that case
        // hotTagColor goes to Color.parseColor, which throws on a malformed color string, so it
        // must be a valid color such as "#RRGGBB".
        if (bookItem.hotTagStatus == 1 && bookItem.hotTagName.isNotEmpty()) {
            tagTv.visibility = View.VISIBLE
            tagTv.text = bookItem.hotTagName
            tagTv.setTagStyle(bookItem.hotTagColor)
            tagTv.setTextColor(Color.parseColor(bookItem.hotTagColor))
        } else {
            tagTv.visibility = View.GONE
        }

        // While creating, the add button and description become INVISIBLE rather than GONE, so
        // they keep their space and the row does not shift. A progress label counts up in their
        // place, worded by isCloudBook.
        if (bookItem.isCreating) {
            addIv.visibility = View.INVISIBLE
            descTv.visibility = View.INVISIBLE
            progressTv.visibility = View.VISIBLE
            startProgressAnimation(progressTv, if (bookItem.isCloudBook) "正在创建" else "正在下载")
        } else {
            addIv.visibility = View.VISIBLE
            descTv.visibility = View.VISIBLE
            progressTv.visibility = View.INVISIBLE
        }

        // Listeners are set again on every bind, so they always capture the item currently bound
        // to this reused holder.
        holder.itemView.setOnClickListener {
            onBookClick?.invoke(bookItem)
        }

        addIv.setOnClickListener {
            onBookAddClick?.invoke(bookItem)
        }
    }

    /**
     * Counts from 1 to 99 over 1000ms, writing content, the value and "%" into the view. The
     * default interpolator is symmetric, so at the halfway point the value is 1 + 0.5 × 98 = 50.
     * It stops at 99% until the row is rebound.
     */
    private fun startProgressAnimation(tv: TextView, content: String) {
        val anim = ValueAnimator.ofInt(1, 99)
        anim.addUpdateListener { tv.text = content + it.animatedValue as Int + "%" }
        anim.duration = 1000
        anim.start()
    }

    /**
     * The row is found with indexOf, which compares these plain classes by reference, so the
     * caller must pass the same instance that is stored in data. notifyItemChanged then makes
     * convert run bindBookItem again with the new flag.
     */
    fun updateBookCreating(bookItem: SearchBookItem, isCreating: Boolean) {
        bookItem.isCreating = isCreating
        notifyItemChanged(data.indexOf(bookItem))
    }

    // 计算header布局Margin值
    private fun bindHeaderItem(holder: BaseViewHolder, headerItem: SearchHeaderItem) {
        val titleTv = holder.itemView.findViewById<TextView>(R.id.title_tv)
        val layoutParams = titleTv.layoutParams as FrameLayout.LayoutParams

        // The top margin is 20dp at position 0. Otherwise it is 32dp, unless the previous item is
        // a footer whose type is not 3, which gives 8dp. For example, [Footer(type 1), Header]
        // gets 8dp and [Footer(type 3), Header] gets 32dp. A header missing from data makes
        // indexOf return -1, so previousIndex is -2 and the margin is 32dp.
        val topMargin = if (data.indexOf(headerItem) == 0) {
            context.dipToPx(20f)
        } else {
            val previousIndex = data.indexOf(headerItem) - 1
            if (previousIndex < 0 || previousIndex >= data.size || data[previousIndex] !is SearchFooterMoreItem) {
                context.dipToPx(32f)
            } else {
                val footerItem = data[previousIndex] as SearchFooterMoreItem
                if (footerItem.type == 3) {
                    context.dipToPx(32f)
                } else {
                    context.dipToPx(8f)
                }
            }
        }
        layoutParams.topMargin = topMargin

        // Header type selects the bottom margin: 8dp for types 2, 4 and 5, 2.5dp for type 3, and
        // 12dp for every other type.
        val bottomMarginDip = when (headerItem.type) {
            2 -> 8.0f
            3 -> 2.5f
            4, 5 -> 8.0f
            else -> 12.0f
        }
        layoutParams.bottomMargin = context.dipToPx(bottomMarginDip)

        // Assigning the params back makes the view lay out again with the new margins.
        titleTv.layoutParams = layoutParams

        // Bold is drawn through the paint flag rather than a bold typeface.
        titleTv.paint.isFakeBoldText = true

        titleTv.text = headerItem.title
    }

    private fun bindRecentBookItem(holder: BaseViewHolder, recentBookItem: SearchRecentBookItem) {
        val iconIv = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
        val titleTv = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val updateTv = holder.itemView.findViewById<TextView>(R.id.tv_time)
        val countTv = holder.itemView.findViewById<TextView>(R.id.tv_count)
        val countIv = holder.itemView.findViewById<ImageView>(R.id.iv_count)
        val creatorTv = holder.itemView.findViewById<TextView>(R.id.tv_creator)
        val flagTv = holder.itemView.findViewById<TextView>(R.id.tv_local)

        holder.itemView.setPadding(
            holder.itemView.context.dipToPx(4f),
            0,
            holder.itemView.context.dipToPx(16f),
            0
        )

        // Cover thumbnails of AccountBookVo data go through AccBookThumbnailHelper. Any other raw
        // data falls back to Coil with iconUrl and the standard placeholder.
        if (recentBookItem.rawData is AccountBookVo) {
            AccBookThumbnailHelper.loadAccBookCoverThumbToImageView(
                recentBookItem.rawData,
                context.dipToPx(1.5f),
                context.dipToPx(5f),
                iconIv
            )
        } else {
            val coilRequest = ImageRequest.Builder(iconIv.context)
                .data(recentBookItem.iconUrl)
                .target(iconIv)
                .placeholder(BaseR.drawable.suite_bg_for_standard_0)
                .build()
            Coil.imageLoader(iconIv.context).enqueue(coilRequest)
        }

        titleTv.text = recentBookItem.name
        titleTv.setTextColor(ContextCompat.getColor(context, WidgetR.color.color_a))

        // The default border and grey text are reapplied on every bind before the branches below.
        // This keeps a reused row from carrying over the colors of a previously bound online
        // private-zone book.
        flagTv.background = BorderDrawableFactory.createBorderDrawable(
            strokeColor = "#E0E1ED"
        )
        flagTv.setTextColor(Color.parseColor("#AAAAAA"))

        // For a cloud book the label is always visible. If StoreManager finds the book and its
        // private zone has a zone code, the label text, text color and border switch according to
        // isOnline. Non-cloud books show the local label only when isLocal is true.
        if ((recentBookItem.rawData as? AccountBookVo)?.isCloudBook() == true) {
            flagTv.text = "神象云账本"
            flagTv.visibility = View.VISIBLE

            val book = StoreManager.findBookById((recentBookItem.rawData as AccountBookVo).bookId)

            book?.userPrivateZone?.takeIf { it.hasZoneCode }?.let { zone ->
                if (zone.isOnline) {
                    flagTv.setTextColor(Color.parseColor("#56C4C5"))
                    flagTv.background = BorderDrawableFactory.createBorderDrawable(
                        backgroundColor = "#F2FBFB",
                        strokeColor = "#E4F8F8",
                    )
                    flagTv.text = "独立部署·在线"
                } else {
                    flagTv.background = BorderDrawableFactory.createBorderDrawable(
                        backgroundColor = "#F8F8F8",
                        strokeColor = "#F1F1F1"
                    )
                    flagTv.text = "独立部署·离线"
                }
            }
        } else {
            if (recentBookItem.isLocal) {
                flagTv.text = "离线账本"
                flagTv.visibility = View.VISIBLE
            } else {
                flagTv.visibility = View.GONE
            }
        }

        updateTv.text = recentBookItem.time
        creatorTv.text = recentBookItem.creator
        // Member count followed by the 人 suffix, for example 3 becomes "3人".
        countTv.text = "${recentBookItem.memberCount}人"

        countIv.setImageResource(if (recentBookItem.memberCount == 1) R.drawable.icon_home_main_person else R.drawable.icon_home_main_people)
        countIv.visibility = View.GONE

        holder.itemView.setOnClickListener {
            onRecentBookClick?.invoke(recentBookItem)
        }
    }

    private fun bindServiceItem(holder: BaseViewHolder, serviceItem: SearchServiceItem) {
        val iconIv = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
        val titleTv = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val bookNameTv = holder.itemView.findViewById<TextView>(R.id.tv_book_name)
        val bookUsersTv = holder.itemView.findViewById<TextView>(R.id.tv_book_users)
        val videoIv = holder.itemView.findViewById<ImageView>(R.id.iv_video)

        // The image height is reset to cardWidth on every bind, whatever the loaded image's
        // proportions are.
        iconIv.layoutParams.let {
            it.height = cardWidth
            iconIv.layoutParams = it
        }

        val coilRequest = ImageRequest.Builder(iconIv.context)
            .data(serviceItem.iconUrl)
            .target(iconIv)
            .build()

        Coil.imageLoader(iconIv.context).enqueue(coilRequest)

        titleTv.text = serviceItem.title
        bookNameTv.text = serviceItem.bookName
        bookUsersTv.text = serviceItem.bookUsers
        // The video marker follows isVideo on each bind, so reused rows do not keep a stale
        // marker.
        videoIv.visibility = if (serviceItem.isVideo) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            onServiceClick?.invoke(serviceItem)
        }
    }

    // 底部“查看更多”监听
    private fun bindFooterMoreItem(holder: BaseViewHolder, headerItem: SearchFooterMoreItem) {
        val titleTv = holder.itemView.findViewById<TextView>(R.id.search_footer_more_title_tv)
        val rightArrowIv = holder.itemView.findViewById<ImageView>(R.id.search_footer_more_right_arrow_iv)

        // Type 4 is a blank transparent spacer. It clears any earlier click handling and returns.
        if (headerItem.type == 4) {
            holder.itemView.setOnClickListener(null)
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            titleTv.visibility = View.GONE
            rightArrowIv.visibility = View.GONE
            return
        } else {
            titleTv.visibility = View.VISIBLE
            rightArrowIv.visibility = View.VISIBLE
        }

        // Type 3 is drawn as the bottom of a white card with rounded lower corners, an unrotated
        // arrow and the longer label. Every other shown type except 4 gets a transparent
        // background, an arrow turned 90 degrees and the short label.
        if (headerItem.type == 3) {
            holder.itemView.setBackgroundResource(BaseR.drawable.bg_white_bottom_radius_12dp)
            rightArrowIv.rotation = 0f
            titleTv.text = "查看更多账本与流水"
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            rightArrowIv.rotation = 90f
            titleTv.text = "查看更多"
        }

        // Only the first click in any 1300ms window passes. The callback gets the footer's type
        // and its index, looked up at click time, so it reflects any list changes made after
        // binding.
        RxView.clicks(holder.itemView)
            .throttleFirst(1300L, TimeUnit.MILLISECONDS)
            .subscribe {
                onFooterMoreClick?.invoke(headerItem.type, data.indexOf(headerItem))
            }
    }

    //索引标签
    private fun bindTagItem(holder: BaseViewHolder, headerItem: SearchTagItem) {
        val titleTv = holder.itemView.findViewById<TextView>(R.id.search_tag_title_tv)
        val deleteIv = holder.itemView.findViewById<ImageView>(R.id.search_tag_delete_iv)
        val flowLayout = holder.itemView.findViewById<FlowLayout>(R.id.search_tag_flow_layout)
        val containerLl = holder.itemView.findViewById<RelativeLayout>(R.id.search_tag_container_rl)
        val layoutParams = containerLl.layoutParams as LinearLayout.LayoutParams

        // The first tag section sits 20dp from the top and later sections sit 24dp from the top.
        val topMargin = if (headerItem.isFirst) 20f else 24f
        layoutParams.topMargin = context.dipToPx(topMargin)

        containerLl.layoutParams = layoutParams

        // Style 1 shows the delete icon, throttled to one click per second, and limits the tags to
        // two rows. Any other style hides the icon and allows unlimited rows.
        if (headerItem.titleStyle == 1) {
            deleteIv.visibility = View.VISIBLE
            RxView.clicks(deleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    onTagDeleteClick?.invoke()
                }

            flowLayout.setMaxRows(2)
        } else {
            deleteIv.visibility = View.GONE
            flowLayout.setMaxRows(Int.MAX_VALUE)
        }

        titleTv.text = headerItem.title
        // Old tag views are cleared first, because a reused holder would otherwise keep the
        // previous item's tags.
        flowLayout.removeAllViews()
        headerItem.itemData.forEach { itemData ->
            val simpleTagView = SimpleTagView(context).apply {
                // For style 1 the callback receives a new SearchTagData built from the tag text.
                // Other styles pass the paired SearchTagData, or a default one when that is null,
                // and the style number is passed alongside.
                setTagContentListener {
                    onTagClick?.invoke(
                        if (headerItem.titleStyle == 1)
                            SearchTagData(itemData.first)
                        else
                            itemData.second ?: SearchTagData(),

                        headerItem.titleStyle
                    )
                }
                setTagName(itemData.first)
                // The operation badge is shown only when the paired data has an operation tag with
                // a non-empty description.
                useOperationView { operationTagView ->
                    operationTagView.visibility =
                        if (itemData.second?.operationTag?.desc.isNullOrEmpty())
                            View.GONE
                        else
                            View.VISIBLE
                    operationTagView.text = itemData.second?.operationTag?.desc ?: ""
                }
                // Custom colors are applied only when an operation tag exists, otherwise
                // SimpleTagView keeps its own.
                itemData.second?.operationTag?.let {
                    applyColors(it.textColor, it.backgroundColor, it.strokeColor)
                }
            }
            flowLayout.addView(simpleTagView)
        }
    }

    private fun bindTransPreviewItem(holder: BaseViewHolder, headerItem: SearchTransItem) {
        val previewLl = holder.itemView.findViewById<LinearLayout>(R.id.search_trans_preview_ll)
        val allRv = holder.itemView.findViewById<RecyclerView>(R.id.across_book_search_rv)

        // Preview mode shows the static layout on a fully rounded white background. The full mode
        // shows the nested list on a background rounded only at the top.
        if (headerItem.isPreview) {
            previewLl.visibility = View.VISIBLE
            allRv.visibility = View.GONE

            holder.itemView.setBackgroundResource(BaseR.drawable.bg_white_radius_12dp)
        } else {
            previewLl.visibility = View.GONE
            allRv.visibility = View.VISIBLE

            holder.itemView.setBackgroundResource(BaseR.drawable.bg_white_top_radius_12dp)

            // A new nested adapter is created on each bind. Its click handler forwards that
            // adapter along with the view and position, so the host can read the clicked node from
            // it.
            val adapter = AcrossBookSearchAdapter().apply {
                setOnItemClickListener { _, view, position ->
                    onAcrossBookItemClick?.invoke(this, view, position)
                }
            }

            allRv.adapter = adapter
            // Decorations stay on a reused RecyclerView, so this one is added only when none is
            // present, which keeps the 12f spacing from stacking on rebinds.
            if (allRv.itemDecorationCount == 0) {
                allRv.addItemDecoration(
                    AcrossBookSearchDecoration(
                        context,
                        12f
                    )
                )
            }

            adapter.setList(headerItem.list)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The item is looked up by the holder's current adapter position at the moment of
        // attachment.
        val item = getItem(holder.adapterPosition)
        onItemAttached?.invoke(item)
    }

    /**
     * type only chooses the header's bottom margin in bindHeaderItem, and itemType 1 selects the
     * header layout.
     */
    class SearchHeaderItem(
        var title: String,
        val type: Int,
    ) : MultiItemEntity {
        override val itemType: Int = 1
    }

    /**
     * An AccountBookVo rawData switches on the thumbnail helper and the cloud-book label.
     * memberCount defaults to 1.
     */
    class SearchRecentBookItem(
        var id: String,
        var name: String = "",
        var iconUrl: String = "",
        var creator: String = "",
        var isLocal: Boolean = false,
        var time: String = "",
        var memberCount: Int = 1,
        val rawData: Any? = null,
        var hasUpload: Boolean = false,
    ) : MultiItemEntity {
        override val itemType: Int = 2
    }

    /**
     * isCreating is mutable so updateBookCreating can toggle it. The hot tag fields are read only
     * when hotTagStatus is 1.
     */
    class SearchBookItem(
        var id: String = "",
        var iconUrl: String = "",
        var bookName: String = "",
        var desc: String = "",
        var tags: List<String> = arrayListOf(),
        var redirectUrl: String = "",
        var isCreating: Boolean = false,
        var rawData: Any? = null,
        var hasUpload: Boolean = false,
        // 热门标签
        var hotTagName: String = "",
        var hotTagColor: String = "",
        var hotTagStatus: Int = 0,
        // 是否是云账本类型
        var isCloudBook: Boolean = false
    ) : MultiItemEntity {
        override val itemType: Int = 3
    }

    /**
     * An empty iconUrl makes bindLinkItem skip the image load.
     */
    class SearchLinkItem(
        var name: String = "",
        var desc: String = "",
        var iconUrl: String = "",
        var linkUrl: String = "",
        var rawData: Any? = null,
        var hasUpload: Boolean = false,
    ) :
        MultiItemEntity {
        override val itemType: Int = 4
    }

    /**
     * isVideo controls the video marker shown over the card.
     */
    class SearchServiceItem(
        var id: String = "",
        var iconUrl: String = "",
        var title: String = "",
        var bookName: String = "",
        var bookUsers: String = "",
        var ratio: Double = 1.0,
        var redirectUrl: String = "",
        var isVideo: Boolean = false,
        var rawData: Any? = null,
        var hasUpload: Boolean = false,
    ) : MultiItemEntity {
        override val itemType: Int = 5
    }

    /**
     * In each pair, first is the text shown on the tag, and second is optional extra data used for
     * operation badges and as the click payload in non-history styles.
     */
    class SearchTagItem(
        val title: String,
        val itemData: List<Pair<String, SearchTagData?>> = emptyList(),
        val titleStyle: Int = 1,  // 1为历史搜索
        var isFirst: Boolean = false, // 是否为第一个标签
    ) : MultiItemEntity {
        override val itemType: Int = 6

        companion object {
        }
    }

    // 查看更多
    class SearchFooterMoreItem(
        val type: Int,
    ) : MultiItemEntity {
        /**
         * type 3 renders as a card footer, type 4 as a blank spacer, and other values as a plain
         * "more" row. A header that follows a footer reads this type to pick its top margin.
         */
        override val itemType: Int = FOOTER_ITEM_TYPE

        companion object {
        }
    }

    /**
     * isPreview chooses between the static preview layout and the nested list, which is filled
     * from list.
     */
    class SearchTransItem(
        val isPreview: Boolean, // 是否为“预览模式”
        val list: List<BaseNode>,
    ) : MultiItemEntity {
        override val itemType: Int = 7
    }
}
