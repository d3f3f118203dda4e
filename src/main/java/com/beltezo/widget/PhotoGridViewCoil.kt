/*
 * A FrameLayout that shows photo items in a RecyclerView grid, laid out in three or six columns
 * according to the styleMode attribute. setPhotos hands the items to PhotoAdapter, which may
 * insert an empty placeholder and gives each item a view type based on its flags and the list
 * size. The grid's span lookup reads those view types and the item count to decide how many
 * columns each cell covers. While binding, each item that is not an add button starts an image
 * request, and the result is shown, or resized through a Runnable posted to the RecyclerView,
 * according to holder type and style. Clicks are reported with indexes into the caller's list,
 * skipping the placeholder.
 */
package com.beltezo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.Disposable
import coil.request.ImageRequest
import kotlin.math.min
import unnamed.ButtonDrawables
import unnamed.ImageLoaderProvider as ImageLoader3
import coil.target.Target
import unnamed.dimensionToPx

/**
 * defStyle is passed both to FrameLayout and, as the default style attribute, to
 * obtainStyledAttributes.
 */
class PhotoGridViewCoil @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PhotoAdapter
    /**
     * Full gap between neighbouring cells. Each cell takes half of it on every side, as set by the
     * item decoration.
     */
    private var dividerWidth: Float = 0f
    /**
     * Span count of the grid. initView sets it to 3 for the three-column style and 6 for the
     * six-column style, and any other styleMode value leaves it at 6.
     */
    private var columnCount: Int = 6

    /**
     * Holds one of the companion values. PhotoAdapter gets a copy and compares it against the same
     * constants.
     */
    private var styleMode = styleModeThree

    /**
     * The integers the styleMode attribute is compared against: 0 for the three-column layout and
     * 1 for the six-column layout.
     */
    companion object {
        // 三列样式
        private var styleModeThree = 0
        // 六列样式
        private var styleModeSix = 1
    }

    init {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // defStyle acts as the default style attribute and no default style resource is given.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoGridViewCoil, defStyle, 0)

        // Used when the attribute is absent: dimensionToPx(context, 6f).
        dividerWidth = typeArray.getDimension(R.styleable.PhotoGridViewCoil_pgvDividerWidth, dimensionToPx(context, 6f).toFloat())
        styleMode = typeArray.getInteger(R.styleable.PhotoGridViewCoil_styleMode, styleModeThree)

        // The TypedArray is released here, so every attribute has to be read above this line.
        typeArray.recycle()


        if(styleMode == styleModeThree) {
            columnCount = 3
        } else if(styleMode == styleModeSix) {
            columnCount = 6
        }
        // 使用 LayoutInflater 加载布局
        LayoutInflater.from(context).inflate(R.layout.ui_kit_photo_grid_view_layout, this, true)

        // 使用 findViewById 获取 recyclerView
        recyclerView = findViewById(R.id.recycler_view)

        // The adapter receives the same styleMode, so its view types agree with the span lookup
        // below.
        adapter = PhotoAdapter(styleMode)

        recyclerView.adapter = adapter

        val layoutManager = GridLayoutManager(context, columnCount)
        recyclerView.layoutManager = layoutManager
        // Decides how many of the columnCount spans each cell covers. In the three-column style
        // every cell takes 1 span, except a single photo (view type 1), which takes all 3.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (styleMode == styleModeThree) {
                    // A single add button gets view type 0, not 1, so it stays one column wide.
                    if (adapter.itemCount == 1 && (position == 0)) {
                        if (adapter.getItemViewType(position) == 1)
                            columnCount
                        else
                            1
                    } else {
                        1
                    }

                }  else {
                    // In the six-column style a single photo also fills the whole row.
                    val isOverSpanSize =
                        adapter.itemCount == 1 && (position == 0) && adapter.getItemViewType(position) == 1
                    if (isOverSpanSize) {
                        return columnCount
                    } else {
                        val twoViewMaxCount = 2
                        val fourViewMaxCount = 4
                        // With 2 or 4 items each cell takes 6 / 2 = 3 spans, so two cells fit in a
                        // row, giving a 2x1 or 2x2 block.
                        return if (adapter.itemCount == twoViewMaxCount || adapter.itemCount == fourViewMaxCount) {
                            columnCount / 2
                        } else {
                            // For any other count each cell takes 2 of 6 spans, three per row. For
                            // example, 5 items form a row of 3 and a row of 2.
                            2
                        }

                    }
                }
            }
        }
        // Disable nesting scroll
        recyclerView.isNestedScrollingEnabled = false

        // Every side of every cell gets half of dividerWidth, so adjacent cells end up one full
        // dividerWidth apart while the outer edges get half. For example, 6px gives 3px per side.
        // toInt truncates, so 5px gives 2px per side and 4px between cells.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Integer truncation happens here, before the value is applied to all four sides.
                val spacing = (dividerWidth / 2).toInt()
                outRect.set(spacing, spacing, spacing, spacing)
            }
        })

    }

    /**
     * Replaces everything shown. The adapter is created in init, so this can be called right after
     * construction.
     */
    fun setPhotos(photos: List<PhotoItem>) {
        adapter.setPhotos(photos)
    }

    /**
     * Passing null clears the listener, and later clicks are then ignored.
     */
    fun setOnItemClickListener(listener: OnItemClickListener2?) {
        adapter.setItemClickListener(listener)
    }

    interface OnItemClickListener2 {
        /**
         * position is an index into photos, the caller's list, not into the displayed list. photos
         * is the adapter's own copy.
         */
        fun onItemClick(position: Int, photoItem: PhotoItem, photos: List<PhotoItem>)
    }


    /**
     * Keeps two lists: photos mirrors what the caller passed, and displayItems is what is shown
     * and may include an empty placeholder. View types: 0 add button, 1 lone photo, 2 square cell,
     * 3 empty placeholder, 4 one of two or four photos in the six-column style.
     */
    class PhotoAdapter(private var styleMode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The list that the item count, view types and bindings are read from.
         */
        private var displayItems: MutableList<PhotoItem> = mutableListOf()
        /**
         * The caller's items without any placeholder. This list is handed to the click listener.
         */
        private var photos: MutableList<PhotoItem> = mutableListOf()

        private var itemClickListener: OnItemClickListener2? = null

        /**
         * The pending image request for each holder. Binding disposes the holder's previous
         * request before starting a new one.
         */
        private val requests = HashMap<RecyclerView.ViewHolder, Disposable>()


        override fun getItemCount(): Int = displayItems.size

        /**
         * The checks run in order: add button, placeholder, lone non-add item, then size-based
         * cases. For example, in the six-column style, 4 photos each give type 4 and 3 photos each
         * give type 2.
         */
        override fun getItemViewType(position: Int): Int {
            val item = displayItems[position]
            return if(styleMode == styleModeThree) {
                if (item.isAddBtn)
                    0
                else
                    if (item.isEmpty)
                        3
                    else
                        if (!item.isAddBtn && displayItems.size == 1)
                            1
                        else
                            2

            } else if(styleMode == styleModeSix) {
                if (item.isAddBtn)
                    0
                else
                    if (item.isEmpty)
                        3
                    else
                        if (!item.isAddBtn && displayItems.size == 1)
                            1
                        else
                            if (item.isAddBtn || displayItems.size == 2 ||  displayItems.size == 4)
                                4
                            else
                                2
            } else {
                // Any other styleMode value treats every item as a square cell.
                2
            }


        }


        /**
         * Both lists are rebuilt from scratch, so an empty input clears the grid.
         */
        fun setPhotos(photos: List<PhotoItem>) {
            this.photos.clear()
            this.photos.addAll(photos)
            this.displayItems.clear()
            this.displayItems.addAll(photos)
            // 是否加入空占位
            if(styleMode == styleModeThree) {
                // In the three-column style, exactly four items whose last one is not an add
                // button get a placeholder at index 2. [A,B,C,D] becomes [A,B,empty,C,D], which
                // shows two photos per row across two rows. Only the last item is checked for
                // isAddBtn.
                if (displayItems.size == 4 && !displayItems[displayItems.lastIndex].isAddBtn) {
                    displayItems.add(2, PhotoItem(isEmpty = true))
                }

            }
            // Every cell is rebound, which also refreshes the positions captured by the click
            // listeners.
            notifyDataSetChanged()
        }

        /**
         * Makes the image view as wide as the RecyclerView, with a height that keeps the bitmap's
         * aspect ratio but is capped at 1.5 times that width. For example, a parent 900 wide with
         * a 1000x2000 bitmap gives a scale of 0.9 and a height of 1800, capped to 1350. A null or
         * recycled bitmap leaves the view untouched.
         */
        private fun applyFullWidthCrop(imageUrl: Bitmap?, targetImageView: ImageView, parent: ViewGroup) {
            if (imageUrl == null || (imageUrl != null && imageUrl.isRecycled)) {
                return
            }

            val widthOriginal = imageUrl.width
            val heightOriginal = imageUrl.height

            // Read when the posted Runnable runs. A parent width of 0 yields a zero-sized view.
            val widthSmall = (parent.getWidth() * 1).toFloat()
            // 缩放比例
            val widthScale = widthSmall / widthOriginal
            val widthHeightScale = parent.getWidth() * 1.5
            // 缩放后的长和高
            val heightHeight = (widthScale * heightOriginal).toInt()
            val heightHeight2 = min(heightHeight.toDouble(), widthHeightScale).toInt()
            // 改变尺寸
            targetImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val scaleAssistLayoutParams = targetImageView.layoutParams
            scaleAssistLayoutParams.width = widthSmall.toInt()
            scaleAssistLayoutParams.height = heightHeight2
            targetImageView.layoutParams = scaleAssistLayoutParams
            targetImageView.setImageBitmap(imageUrl)

        }

        /**
         * Sizes a lone photo in the three-column style from its aspect ratio. For a parent 900
         * wide: 1200x800 uses FIT_START and 600/1200 = 0.5 to give 600x400. 4000x1000 (ratio above
         * 3) uses CENTER_CROP and 300/1000 = 0.3 to give 1200x300, with the width capped to 900.
         * 1000x4000 uses 200/1000 = 0.2 to give 200x800, with the height capped to 600.
         */
        private fun applyFitStart(imageUrl: Bitmap?, targetImageView: ImageView, parent: ViewGroup) {
            if (imageUrl == null || (imageUrl != null && imageUrl.isRecycled)) {
                return
            }

            val widthOriginal = imageUrl.width
            val heightOriginal = imageUrl.height

            val widthSmall = parent.getWidth().toFloat() * 2 / 3
            val heightSmall = parent.getWidth().toFloat() * 2 / 3
            val widthSmall2 = parent.getWidth().toFloat() * 1 / 3
            val heightSmall2 = 1 * heightSmall / 3
            val widthMax = parent.getWidth().toFloat()
            // 缩放比例
            val widthScale: Float
            // Ratios above 3 are cropped, with the short side scaled to a third (landscape) or two
            // ninths (portrait) of the parent width. Otherwise the long side is scaled to two
            // thirds of it.
            widthScale = if (widthOriginal >= heightOriginal) {
                if (widthOriginal.toFloat() / heightOriginal.toFloat() > 3f) {
                    targetImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    widthSmall2 / heightOriginal.toFloat()
                } else {
                    targetImageView.scaleType = ImageView.ScaleType.FIT_START
                    widthSmall / widthOriginal.toFloat()
                }
            } else {
                if (heightOriginal.toFloat() / widthOriginal.toFloat() > 3f) {
                    targetImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    heightSmall2 / widthOriginal.toFloat()
                } else {
                    targetImageView.scaleType = ImageView.ScaleType.FIT_START
                    widthSmall / heightOriginal.toFloat()
                }
            }
            // 改变尺寸
            val scaleAssistLayoutParams = targetImageView.layoutParams
            // Width is capped at the parent width and height at two thirds of it. Each value is
            // truncated to an int before the cap is applied.
            scaleAssistLayoutParams.width = min(
                (widthOriginal * widthScale).toInt().toDouble(), widthMax.toDouble()
            ).toInt()
            scaleAssistLayoutParams.height = min(
                (widthScale * heightOriginal).toInt().toDouble(), widthSmall.toDouble()
            ).toInt()
            targetImageView.layoutParams = scaleAssistLayoutParams
            targetImageView.setImageBitmap(imageUrl)

        }

        /**
         * Passes the bitmap and half the parent width (integer division, so 901 gives 450) to
         * ButtonDrawables.centerCropSquare and shows the bitmap it returns. The layout params are
         * not changed.
         */
        private fun applyHalfTransform(imageUrl: Bitmap?, targetImageView: ImageView, parent: ViewGroup) {
            if (imageUrl == null || (imageUrl != null && imageUrl.isRecycled)) {
                return
            }
            val targetImageBitMap =
                ButtonDrawables.centerCropSquare(
                    imageUrl,
                    (parent.getWidth() * 1) / 2
                )
            targetImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            targetImageView.setImageBitmap(targetImageBitMap)
        }

        /**
         * Sets only the height, to a third of the parent width (900 gives 300). The width stays
         * whatever the layout gave the cell.
         */
        private fun applyThirdHeight(imageUrl: Bitmap?, targetImageView: ImageView, parent: ViewGroup) {
            if (imageUrl == null || (imageUrl != null && imageUrl.isRecycled)) {
                return
            }
            val thirdHeight = (parent.getWidth() * 1).toFloat() / 3
            val scaleAssistLayoutParams = targetImageView.layoutParams
            scaleAssistLayoutParams.height = thirdHeight.toInt()
            targetImageView.layoutParams = scaleAssistLayoutParams
            targetImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            targetImageView.setImageBitmap(imageUrl)
        }


        fun setItemClickListener(listener: OnItemClickListener2?) {
            this.itemClickListener = listener
        }

        /**
         * Type 4 inflates the same layout as type 1 but uses a different holder class, which
         * selects a different sizing helper in onBindViewHolder. Unknown types fall back to the
         * square cell.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View
            return when (viewType) {
                0 -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_add_item_view_layout, parent, false)
                    PhotoAddItemViewHolder(view)
                }

                1 -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_item_view_layout, parent, false)
                    PhotoItemViewHolder(view, parent)
                }
                2 -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_square_item_view_layout, parent, false)
                    SquarePhotoItemViewHolder(view, parent)
                }
                3 -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_empty_item_view_layout, parent, false)
                    EmptyItemViewHolder(view)
                }
                4 -> {
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.ui_kit_photo_item_view_layout, parent, false)
                    PhotoSquareTwoItemViewHolder(view, parent)
                }
                else -> {
                    view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_square_item_view_layout, parent, false)
                    SquarePhotoItemViewHolder(view, parent)
                }
            }
        }

        /**
         * Each bind cancels the holder's old request, starts a new one for every item that is not
         * an add button, and reinstalls the click listener.
         */
        @SuppressLint("CheckResult")
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            @SuppressLint("RecyclerView") position: Int
        ) {
            val item = displayItems[position]
            // Without this, a request started for the holder's previous item would stay active
            // after the holder is reused.
            requests.remove(holder)?.dispose()
            if (!item.isAddBtn) {
                val builder = ImageRequest.Builder(holder.itemView.context)
                // Software bitmaps are requested so the resulting Drawable can be turned into a
                // Bitmap with toBitmapOrNull for the apply* helpers. The source is chosen in
                // order: contentUri, then a non-empty url, then drawableRes if it is not -1, then
                // the placeholder icon.
                val imageLoaderBuilder = builder.allowHardware(false)
                    .data(
                        if (item.contentUri != null) item.contentUri else if (item.url.isNotEmpty()) item.url else if (item.drawableRes != -1) item.drawableRes else com.ixterio.ui.R.drawable.icon_placeholder
                    )
                    .placeholder(com.ixterio.ui.R.drawable.icon_placeholder)
                // The Target depends on holder type and style. onError is empty in every branch,
                // so a failed load keeps whatever was shown at start.
                if (holder is SquarePhotoItemViewHolder) {
                    if (styleMode == styleModeThree) {
                        // Three-column squares show the drawables directly, without resizing.
                        imageLoaderBuilder.target(object : Target {
                            override fun onStart(placeholder: Drawable?) {
                                holder.imageView.setImageDrawable(placeholder)
                            }

                            override fun onError(error: Drawable?) {
                            }

                            override fun onSuccess(result: Drawable) {
                                holder.imageView.setImageDrawable(result)
                            }

                        })
                    } else if (styleMode == styleModeSix) {
                        imageLoaderBuilder.target(object : Target {
                            override fun onStart(placeholder: Drawable?) {
                                // Sizing is posted to the RecyclerView so it runs later on its
                                // thread and reads its width then. The placeholder goes through
                                // the same helper as the final image.
                                holder.parent.post(
                                    Runnable {
                                        applyThirdHeight(
                                            placeholder?.toBitmapOrNull(),
                                            holder.imageView,
                                            holder.parent
                                        )
                                    }
                                )
                            }

                            override fun onError(error: Drawable?) {
                            }

                            override fun onSuccess(result: Drawable) {
                                holder.parent.post(
                                    Runnable {
                                        applyThirdHeight(
                                            result.toBitmapOrNull(),
                                            holder.imageView,
                                            holder.parent
                                        )
                                    }
                                )
                            }

                        })
                    }

                } else if (holder is PhotoItemViewHolder) {
                    // A lone photo is sized by applyFitStart in the three-column style and by
                    // applyFullWidthCrop in the six-column style.
                    if (styleMode == styleModeThree) {
                        imageLoaderBuilder.target(object : Target {
                            override fun onStart(placeholder: Drawable?) {
                                holder.parent.post(
                                    Runnable {
                                        applyFitStart(
                                            placeholder?.toBitmapOrNull(),
                                            holder.imageView,
                                            holder.parent
                                        )
                                    }
                                )
                            }

                            override fun onError(error: Drawable?) {
                            }

                            override fun onSuccess(result: Drawable) {
                                holder.parent.post(
                                    Runnable {
                                        applyFitStart(
                                            result.toBitmapOrNull(),
                                            holder.imageView,
                                            holder.parent
                                        )
                                    }
                                )
                            }

                        })
                    } else if (styleMode == styleModeSix) {
                        imageLoaderBuilder.target(object : Target {
                            override fun onStart(placeholder: Drawable?) {
                                holder.parent.post(
                                    Runnable {
                                        applyFullWidthCrop(
                                            placeholder?.toBitmapOrNull(),
                                            holder.imageView,
                                            holder.parent
                                        )
                                    }
                                )
                            }

                            override fun onError(error: Drawable?) {
                            }

                            override fun onSuccess(result: Drawable) {
                                holder.parent.post(
                                    Runnable {
                                        applyFullWidthCrop(
                                            result.toBitmapOrNull(),
                                            holder.imageView,
                                            holder.parent
                                        )
                                    }
                                )
                            }
                        })
                    }

                } else if (holder is PhotoSquareTwoItemViewHolder) {
                    // Type-4 cells use the same helper in both styles.
                    imageLoaderBuilder.target(object : Target {
                        override fun onStart(placeholder: Drawable?) {
                            holder.parent.post(
                                Runnable {
                                    applyHalfTransform(
                                        placeholder?.toBitmapOrNull(),
                                        holder.imageView,
                                        holder.parent
                                    )
                                }
                            )
                        }

                        override fun onError(error: Drawable?) {
                        }

                        override fun onSuccess(result: Drawable) {
                            holder.parent.post(
                                Runnable {
                                    applyHalfTransform(
                                        result.toBitmapOrNull(),
                                        holder.imageView,
                                        holder.parent
                                    )
                                }
                            )
                        }
                    })

                }
                // The Disposable is stored under this holder, so the next bind of the same holder
                // can cancel it.
                requests[holder] = ImageLoader3.imageLoader(holder.itemView.context).enqueue(imageLoaderBuilder.build())
            }
            // The position is captured at bind time. Without a placeholder, the displayed position
            // is also the index in photos.
            holder.itemView.setOnClickListener { view ->
                if (displayItems.size == photos.size) {
                    itemClickListener?.onItemClick(position, item, photos)
                } else {
                    // 空占位不能点击
                    if (!item.isEmpty) {
                        // With [A,B,empty,C,D], a click at position 3 (C) is reported as 2, which
                        // is C's index in photos.
                        var newPosition = position
                        // 位置2之后的项前面有一个空占位
                        if (position > 2) {
                            newPosition--
                        }
                        itemClickListener?.onItemClick(newPosition, item, photos)
                    }
                }
            }
        }

        /**
         * Keeps the RecyclerView so the sizing helpers can read its width.
         */
        class PhotoItemViewHolder(itemView: View, val parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.image_view)
        }

        class SquarePhotoItemViewHolder(itemView: View, val parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.image_view)
        }

        /**
         * Used only for view type 4.
         */
        class PhotoSquareTwoItemViewHolder(itemView: View, val parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.image_view)
        }

        /**
         * Add button cell. It gets no image request, but clicks are still reported with its item.
         */
        class PhotoAddItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Placeholder cell. Its clicks are ignored in onBindViewHolder.
         */
        class EmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * contentUri takes precedence over url, and url over drawableRes, whose value -1 means none.
     * isAddBtn and isEmpty select the cell type. rawData is carried for the caller and is not read
     * here.
     */
    data class PhotoItem(
        val url: String = "",
        val contentUri: Uri? = null,
        val drawableRes: Int = -1,
        val isAddBtn: Boolean = false,
        val isEmpty: Boolean = false,
        // 扩展内容部分
        val rawData: Any? = null
    )
}
