/*
 * Shows a grid of photos in a RecyclerView, either in a square style with three columns or in a
 * ratio style on a six-span grid. The view reads the divider width and style from XML attributes,
 * inflates its layout, and sets up a GridLayoutManager whose span lookup depends on the style, the
 * item count and the adapter's view types. PhotoAdapter picks a view type for each item, creates
 * the matching holder, and loads each image through BitmapCache from a content Uri, a URL or a
 * drawable resource. For some cells the loaded bitmap is sized in a posted block, once the
 * RecyclerView has a width. PhotoItem is the value type that describes one cell.
 */
package com.ixterio.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixterio.ui.R
import unnamed.BitmapCache
import unnamed.ButtonDrawables
import unnamed.FileResolver
import unnamed.dimensionToPx

/**
 * 图片网格
 */
class PhotoGridView : FrameLayout {

    //region 属性

    lateinit var recyclerView: RecyclerView
    /**
     * Created in init with the same styleMode as the view. The span lookup asks it for the item
     * count and view types, so it must exist before the grid lays out.
     */
    private lateinit var adapter: PhotoAdapter

    /** 网格间的边距 */
    private var dividerWidth: Float = 0f

    /**
     * Total spans of the grid. init sets it to 3 for styleSquare and 6 for styleRatio, so this
     * initial 6 only survives for other style values.
     */
    private var spanCount: Int = 6

    /**
     * Any value other than styleSquare or styleRatio takes the ratio branch of the span lookup,
     * but the adapter gives every item itemTypeItem for it.
     */
    private var styleMode: Int = styleSquare

    //endregion

    //region 构造方法

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, -1)

    /**
     * Every constructor ends here, so init runs once for each instance and recyclerView and
     * adapter are set before any outside call.
     */
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
        init(context, set, defStyle)
    }

    //endregion

    //region 功能方法

    private fun init(context: Context, set: AttributeSet?, defStyle: Int) {
        @SuppressLint("Recycle")
        val ta = context.obtainStyledAttributes(set, R.styleable.PhotoGridView, defStyle, 0)
        // getDimension returns the attribute already converted to pixels, as a float.
        dividerWidth = ta.getDimension(R.styleable.PhotoGridView_pgvDividerWidth, dimensionToPx(context, 6f).toFloat())
        styleMode = ta.getInteger(R.styleable.PhotoGridView_styleMode, styleSquare)
        // Both attributes are read before recycling, because the TypedArray cannot be used after
        // recycle.
        ta.recycle()

        // Square mode uses 3 spans of width 1, giving three per row. Ratio mode uses 6 spans, so
        // cells of 2 spans (three per row) and cells of 3 spans (two per row) fit the same grid.
        spanCount = when (styleMode) {
            styleSquare -> {
                3
            }
            styleRatio -> {
                6
            }
            else -> spanCount
        }

        // With attachToRoot true, the layout's children are added to this FrameLayout and the
        // returned view is this view, so findViewById searches the new children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.sui_ui_photo_grid_view_layout, this, true)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        adapter = PhotoAdapter(styleMode)
        recyclerView.adapter = adapter
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        recyclerView.layoutManager = gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // In square mode a lone item of default type spans all 3 columns. Every other
                // cell, including a lone add button or empty cell, takes one column.
                return if (styleMode == styleSquare) {
                    when {
                        adapter.itemCount == 1 && position == 0 -> {
                            when (adapter.getItemViewType(position)) {
                                PhotoAdapter.itemTypeDefault -> {
                                    spanCount
                                }
                                else -> {
                                    1
                                }
                            }
                        }
                        else -> {
                            1
                        }

                    }
                } else {
                    // In ratio mode, a lone photo spans all 6; a lone add button or empty cell
                    // takes 2. With 2 or 4 items, every cell takes 3, so there are two per row.
                    // With 3, 5 or more items, every cell takes 2. Because the rule reads the
                    // total count, adding an add button changes the width of every cell.
                    when {
                        adapter.itemCount == 1 && position == 0 -> {
                            when (adapter.getItemViewType(position)) {
                                PhotoAdapter.itemTypeDefault -> {
                                    spanCount
                                }
                                else -> {
                                    2
                                }
                            }
                        }
                        adapter.itemCount == 2 || adapter.itemCount == 4 -> {
                            3
                        }
                        else -> {
                            2
                        }
                    }
                }

            }
        }
        // With nested scrolling off, an enclosing scrolling parent does the scrolling when the
        // grid sits inside one.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each side gets half the divider, truncated to whole pixels, so two neighbours
                // leave about one divider between them while the outer edges get half. Example:
                // 7px gives 3px per side and 6px between cells.
                val dividerHalf = (dividerWidth / 2).toInt()
                outRect.set(dividerHalf, dividerHalf, dividerHalf, dividerHalf)
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        adapter.setItemClickListener(listener)
    }

    //endregion

    /**适配图片item*/
    class PhotoAdapter constructor(private var styleMode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        //region 适配器属性

        /**数据源*/
        val items = ArrayList<PhotoItem>()
        private val selectedItems = ArrayList<PhotoItem>()

        //endregion

        //region 适配器方法

        fun setItemClickListener(listener: OnItemClickListener?) {
            // 监听器不会被保存
        }

        /**
         * The count includes add-button and empty placeholder items, so they also change the view
         * types and span widths.
         */
        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * An add button is checked before an empty item, and both before photo types. In square
         * mode, a photo is itemTypeDefault only when it is the sole item; otherwise it is
         * itemTypeItem.
         */
        override fun getItemViewType(position: Int): Int {
            val item = items[position]
            return if (styleMode == styleSquare) {
                when {
                    item.isAddBtn -> {
                        itemTypeAddButton
                    }
                    item.isEmpty -> {
                        itemTypeEmpty
                    }
                    else -> {
                        if (item.isAddBtn || items.size != 1) {
                            itemTypeItem
                        } else {
                            itemTypeDefault
                        }
                    }
                }
            } else if (styleMode == styleRatio) {
                // In ratio mode a lone photo is itemTypeDefault. With 2 or 4 items a photo is
                // itemTypeItemTwo, and otherwise itemTypeItem. Example: 5 items give itemTypeItem,
                // which gets a SquarePhotoItemViewHolder.
                when {
                    item.isAddBtn -> {
                        itemTypeAddButton
                    }
                    item.isEmpty -> {
                        itemTypeEmpty
                    }
                    else -> {
                        if (item.isAddBtn || items.size != 1) {
                            if (item.isAddBtn || items.size == 2 || items.size == 4) {
                                itemTypeItemTwo
                            } else {
                                itemTypeItem
                            }
                        } else {
                            itemTypeDefault
                        }
                    }
                }
            } else {
                // For any other style every position is itemTypeItem, even add buttons and empty
                // items.
                itemTypeItem
            }

        }

        /**
         * Add-button items are never bound. Empty items fall through every holder check below, so
         * nothing is loaded into them either.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (!item.isAddBtn) {

                if (holder is SquarePhotoItemViewHolder) {
                    /*加载正方形图片*/
                    if (styleMode == styleSquare) {
                        // The image source is chosen in a fixed order: content Uri, then URL with
                        // interceptor, then plain URL, then resource, then placeholder. Example:
                        // an item with both a Uri and a URL loads the Uri.
                        when {
                            item.contentUri != null -> {
                                BitmapCache.fromUri(item.contentUri)
                                        .into(holder.imageView)
                            }
                            item.url.isNotEmpty() && item.interceptor != null -> {
                                BitmapCache.fromUrl(item.url)
                                        .withInterceptor(item.interceptor)
                                        .into(holder.imageView)
                            }
                            item.url.isNotEmpty() -> {
                                BitmapCache.fromUrl(item.url)
                                        .into(holder.imageView)
                            }
                            // -1 is PhotoItem's default drawableRes, meaning no resource was
                            // given.
                            item.drawableRes != -1 -> {
                                holder.imageView.setImageResource(item.drawableRes)
                            }
                            else -> {
                                holder.imageView.setImageResource(R.drawable.icon_placeholder)
                            }
                        }
                    } else if (styleMode == styleRatio) {
                        // This is the same source order, but a resource also goes through
                        // BitmapCache so that the callback below can size the view.
                        val req = when {
                            item.contentUri != null -> {
                                BitmapCache.fromUri(item.contentUri)
                            }
                            item.url.isNotEmpty() && item.interceptor != null -> {
                                BitmapCache.fromUrl(item.url)
                                        .withInterceptor(item.interceptor)
                            }
                            item.url.isNotEmpty() -> {
                                BitmapCache.fromUrl(item.url)
                            }
                            item.drawableRes != -1 -> {
                                BitmapCache.fromRes(item.drawableRes)
                            }
                            else -> {
                                BitmapCache.fromRes(R.drawable.icon_placeholder)
                            }
                        }
                        // The view is only updated when the loaded bitmap is non-null. Posting to
                        // the RecyclerView defers the sizing until it has a laid-out width. The
                        // height becomes one third of that width, for example 900 gives 300, about
                        // the width of a two-of-six cell.
                        req.into(holder.imageView) { bitmap ->
                            if (bitmap != null) {
                                holder.parent.post {
                                    val width = holder.parent.width.toFloat() * 1 / 3
                                    val layoutParams = holder.imageView.layoutParams
                                    layoutParams.height = width.toInt()
                                    holder.imageView.layoutParams = layoutParams
                                    holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                                    holder.imageView.setImageBitmap(bitmap)
                                }
                            }
                            true
                        }
                    }
                } else if (holder is PhotoItemViewHolder) {
                    /*加载长方形图片*/
                    if (styleMode == styleSquare) {
                        // In square mode this holder comes from itemTypeDefault, so it shows a
                        // lone photo sized from its bitmap.
                        val req = when {
                            item.contentUri != null -> {
                                BitmapCache.fromUri(item.contentUri)
                            }
                            item.url.isNotEmpty() && item.interceptor != null -> {
                                BitmapCache.fromUrl(item.url)
                                        .withInterceptor(item.interceptor)
                            }
                            item.url.isNotEmpty() -> {
                                BitmapCache.fromUrl(item.url)
                            }
                            item.drawableRes != -1 -> {
                                BitmapCache.fromRes(item.drawableRes)
                            }
                            else -> {
                                BitmapCache.fromRes(R.drawable.icon_placeholder)
                            }
                        }
                        req.into(holder.imageView) { bitmap ->
                            if (bitmap != null) {
                                holder.parent.post {
                                    val width = bitmap.width
                                    val height = bitmap.height

                                    // With RecyclerView width W: parentWidth and parentHeight are
                                    // both 2W/3, parentW is W, and parentH is W/3. They are the
                                    // targets and caps for the scaling below.
                                    val parentWidth = holder.parent.width.toFloat() * 2 / 3
                                    val parentW = holder.parent.width.toFloat()

                                    val parentHeight = holder.parent.width * 2 / 3.toFloat()
                                    val parentH = holder.parent.width * 1 / 3.toFloat()

                                    var scale = 1.0f
                                    // For landscape images with W=900: a 1200x800 bitmap has ratio
                                    // 1.5, scale 600/1200=0.5, and shows at 600x400 with
                                    // FIT_START. A 4000x1000 bitmap exceeds 3:1, gets scale
                                    // 300/1000=0.3, becomes 1200x300, and is capped to 900x300
                                    // with CENTER_CROP.
                                    if (width >= height) {
                                        if (width.toFloat() / height > 3) {
                                            scale = parentH / height
                                            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                                        } else {
                                            scale = parentWidth / width
                                            holder.imageView.scaleType = ImageView.ScaleType.FIT_START
                                        }
                                    } else {
                                        // For portrait images with W=900: an 800x1200 bitmap gets
                                        // scale 600/1200=0.5 and shows at 400x600. A 1000x4000
                                        // bitmap exceeds 1:3, gets scale 600/3/1000=0.2, becomes
                                        // 200x800, and is capped to 200x600 with CENTER_CROP.
                                        if (height.toFloat() / width > 3) {
                                            scale = parentHeight / 3 / width
                                            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                                        } else {
                                            scale = parentWidth / height
                                            holder.imageView.scaleType = ImageView.ScaleType.FIT_START
                                        }
                                    }

                                    val layoutParams = holder.imageView.layoutParams
                                    // The width is capped at the full RecyclerView width, and the
                                    // height at two thirds of it.
                                    layoutParams.width = minOf((scale * width).toInt(), parentW.toInt())
                                    layoutParams.height = minOf((scale * height).toInt(), parentHeight.toInt())
                                    holder.imageView.layoutParams = layoutParams
                                    holder.imageView.setImageBitmap(bitmap)
                                }
                            }
                            true
                        }
                    } else if (styleMode == styleRatio) {
                        // In ratio mode a lone photo fills the RecyclerView width and keeps its
                        // aspect ratio, up to a height cap.
                        val req = when {
                            item.contentUri != null -> {
                                BitmapCache.fromUri(item.contentUri)
                            }
                            item.url.isNotEmpty() && item.interceptor != null -> {
                                BitmapCache.fromUrl(item.url)
                                        .withInterceptor(item.interceptor)
                            }
                            item.url.isNotEmpty() -> {
                                BitmapCache.fromUrl(item.url)
                            }
                            item.drawableRes != -1 -> {
                                BitmapCache.fromRes(item.drawableRes)
                            }
                            else -> {
                                BitmapCache.fromRes(R.drawable.icon_placeholder)
                            }
                        }
                        req.into(holder.imageView) { bitmap ->
                            if (bitmap != null) {
                                holder.parent.post {
                                    val width = bitmap.width
                                    val height = bitmap.height

                                    val parentWidth = holder.parent.width.toFloat() * 1
                                    val parentW = holder.parent.width.toFloat() * 1
                                    val parentHeight = holder.parent.width.toFloat() * 1.5

                                    var scale = 1.0f
                                    // The scale maps the bitmap width onto W. Example: W=900 and a
                                    // 1000x2000 bitmap give scale 0.9 and a height of 1800.
                                    scale = parentWidth / width

                                    holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                                    val layoutParams = holder.imageView.layoutParams
                                    layoutParams.width = parentW.toInt()
                                    // The height is capped at 1.5W, so the example above becomes
                                    // 900x1350, center-cropped.
                                    layoutParams.height = minOf((scale * height).toInt(), parentHeight.toInt())
                                    holder.imageView.layoutParams = layoutParams
                                    holder.imageView.setImageBitmap(bitmap)
                                }
                            }
                            true
                        }
                    }
                } else if (holder is PhotoSquareTwoItemViewHolder) {
                    /*加载正方形图片2用于2/4张图片的处理*/
                    val req = when {
                        // This holder is created for itemTypeItemTwo, which only occurs in ratio
                        // mode with 2 or 4 items. It uses the same source order as above.
                        item.contentUri != null -> {
                            BitmapCache.fromUri(item.contentUri)
                        }
                        item.url.isNotEmpty() && item.interceptor != null -> {
                            BitmapCache.fromUrl(item.url)
                                    .withInterceptor(item.interceptor)
                        }
                        item.url.isNotEmpty() -> {
                            BitmapCache.fromUrl(item.url)
                        }
                        item.drawableRes != -1 -> {
                            BitmapCache.fromRes(item.drawableRes)
                        }
                        else -> {
                            BitmapCache.fromRes(R.drawable.icon_placeholder)
                        }
                    }
                    req.into(holder.imageView) { bitmap ->
                        if (bitmap != null) {
                            holder.parent.post {
                                // Half the RecyclerView width, for example 900 gives 450, is
                                // passed to ButtonDrawables.centerCropSquare as the size. The
                                // returned bitmap is shown center-cropped.
                                val width = holder.parent.width * 1 / 2
                                val bitmap2 = ButtonDrawables.centerCropSquare(bitmap, width)
                                holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                                holder.imageView.setImageBitmap(bitmap2)
                            }
                        }
                        true
                    }
                }
            }
            holder.itemView.setOnClickListener {
                if (items.size != selectedItems.size && item.isEmpty) return@setOnClickListener
            }
        }

        /**
         * itemTypeDefault and itemTypeItemTwo share the same item layout but get different
         * holders. The else branch serves itemTypeItem and any unknown type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                itemTypeAddButton -> {
                    PhotoAddItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sui_ui_photo_add_item_view_layout, parent, false))
                }
                itemTypeDefault -> {
                    PhotoItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sui_ui_photo_item_view_layout, parent, false), parent)
                }
                itemTypeItemTwo -> {
                    PhotoSquareTwoItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sui_ui_photo_item_view_layout, parent, false), parent)
                }
                itemTypeEmpty -> {
                    EmptyItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sui_ui_photo_empty_item_view_layout, parent, false))
                }
                else -> {
                    SquarePhotoItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sui_ui_photo_square_item_view_layout, parent, false), parent)
                }
            }
        }

        //endregion

        //region itemViewHolder类

        class PhotoAddItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * parent is the RecyclerView passed to onCreateViewHolder, and its width is read when
         * sizing bitmaps. Each image layout must contain an image_view id.
         */
        class PhotoItemViewHolder(itemView: View, val parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.image_view)
        }

        class SquarePhotoItemViewHolder(itemView: View, val parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.image_view)
        }

        class PhotoSquareTwoItemViewHolder(itemView: View, val parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.image_view)
        }

        /**
         * Empty and add-button holders keep no view references, since onBindViewHolder loads
         * nothing into them.
         */
        class EmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        //endregion

        companion object {

            /***item为添加按钮*/
            const val itemTypeAddButton = 0x0

            /** 第一个默认图片*/
            const val itemTypeDefault = 0x1

            /** 方形图片*/
            const val itemTypeItem = 0x2

            /** 方形2图片用于2/4张图片*/
            const val itemTypeItemTwo = 0x4

            /** 空item，占位*/
            const val itemTypeEmpty = 0x3
        }
    }

    /** 图片item的对象*/
    class PhotoItem constructor(
            /*图片url*/
            val url: String = "",
            /*图片内容提供者Uri*/
            val contentUri: Uri? = null,
            /*图片资源id*/
            val drawableRes: Int = -1,
            /*是否是添加项*/
            val isAddBtn: Boolean = false,
            /*是否是空自定义项，占位用*/
            val isEmpty: Boolean = false,
            /*图片拦截者*/
            val interceptor: FileResolver? = null,
            /*原始数据*/
            val rawData: Any? = null
    ) {
        /**
         * Two items are equal only when all seven constructor values match. interceptor and
         * rawData are compared with their own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhotoItem) return false
            if (url != other.url) return false
            if (contentUri != other.contentUri) return false
            if (drawableRes != other.drawableRes) return false
            if (isAddBtn != other.isAddBtn) return false
            if (isEmpty != other.isEmpty) return false
            if (interceptor != other.interceptor) return false
            if (rawData != other.rawData) return false
            return true
        }

        /**
         * Combines the same seven fields that equals compares, with multiplier 31; null and false
         * count as 0. Equal items therefore hash alike.
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + (contentUri?.hashCode() ?: 0)
            result = 31 * result + drawableRes
            result = 31 * result + (if (isAddBtn) 1 else 0)
            result = 31 * result + (if (isEmpty) 1 else 0)
            result = 31 * result + (interceptor?.hashCode() ?: 0)
            result = 31 * result + (rawData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // Prints every constructor value, including rawData through its own toString.
            return "PhotoItem(url=$url, contentUri=$contentUri, drawableRes=$drawableRes, isAddBtn=$isAddBtn, isEmpty=$isEmpty, interceptor=$interceptor, rawData=$rawData)"
        }
    }

    /**网格图片点击*/
    interface OnItemClickListener

    /**
     * styleSquare is the default when the styleMode attribute is absent. Both constants are
     * compared against the value read from that attribute.
     */
    private companion object {

        const val styleRatio: Int = 1

        const val styleSquare: Int = 0

    }
}
