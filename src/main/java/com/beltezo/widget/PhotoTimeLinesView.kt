/*
 * Shows a vertical timeline as a RecyclerView list that mixes three kinds of rows: year headings,
 * month-and-day rows with two texts, and rows holding a PhotoGridViewCoil grid. At construction
 * the outer view inflates its layout and wires a TimeLinesAdapter with a LinearLayoutManager.
 * After that it only forwards item lists and the click listener to that adapter. The adapter maps
 * each ListItem subtype to a view type, inflates a matching layout and binds it. Photo taps inside
 * a grid are relayed to the listener held by the adapter.
 */
package com.beltezo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class PhotoTimeLinesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * 循环列表的控件
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * 适配器
     */
    private lateinit var adapter: TimeLinesAdapter

    /**
     * Runs during construction, so recyclerView and adapter are assigned before any public method
     * can reach the lateinit fields.
     */
    init {
        initView(context)
    }

    /**
     * 初始化界面
     * @param context the context
     */
    private fun initView(context: Context?) {
        // Attaches the inflated layout directly to this FrameLayout, which is why the findViewById
        // call on this view below can find the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.ui_kit_photo_time_lines_layout, this, true)

        recyclerView = findViewById(R.id.recycler_view)

        adapter = TimeLinesAdapter()
        recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
    }

    /**
     * 设置要展示的内容列表
     * @param items the list of items specifying what should be displayed
     */
    fun setItems(items: List<ListItem>) {
        adapter.setItems(items)
    }

    /**
     * 设置监听
     * @param listener the listener
     */
    fun setOnItemClickListener(listener: OnItemClickListener2) {
        // The adapter stores this listener and reads it only when a photo is tapped, so it can be
        // set before or after the items.
        adapter.setOnItemClickListener2(listener)
    }

    /**
     * 循环列表的适配器
     */
    class TimeLinesAdapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * The adapter keeps its own list and setItems replaces its contents, so later changes to
         * the caller's list are not seen until setItems is called again.
         */
        private val items: MutableList<ListItem> = ArrayList()

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(items: List<ListItem>) {
            this.items.clear()
            this.items.addAll(items)

            // Rebinds every row, because the whole list may have changed and no per-item
            // difference is computed.
            notifyDataSetChanged()
        }

        var onItemClickListener: OnItemClickListener2? = null
            private set

        fun setOnItemClickListener2(listener: OnItemClickListener2?) {
            this.onItemClickListener = listener
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * View types are 0 for YearItem, 1 for TimeItem and 2 for any other ListItem, and
         * onCreateViewHolder and onBindViewHolder rely on this same mapping.
         */
        override fun getItemViewType(position: Int): Int {
            return when (items[position]) {
                is YearItem -> 0
                is TimeItem -> 1
                else -> 2
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder: ViewHolder

            when (viewType) {
                0 -> {
                    val view =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_time_lines_year_item_layout, parent, false)
                    holder = YearItemViewHolder(view)
                }
                1 -> {
                    val view =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_time_lines_time_item_layout, parent, false)
                    holder = TimeItemViewHolder(view)
                }
                else -> {
                    val view =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.ui_kit_photo_time_lines_photo_item_layout, parent, false)
                    holder = PhotoItemViewHolder(view)
                }
            }

            return holder
        }

        /**
         * Chooses the binding by holder class. The photo branch casts to PhotoListItem, so any
         * ListItem that is neither a YearItem nor a TimeItem must be a PhotoListItem or the cast
         * throws ClassCastException.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is YearItemViewHolder) {
                val yearItem = items[position] as YearItem
                // An empty year string hides the heading text instead of showing a blank label.
                if (TextUtils.isEmpty(yearItem.primaryContent)) {
                    holder.yearText.visibility = View.GONE
                } else {
                    holder.yearText.visibility = View.VISIBLE
                    holder.yearText.text = yearItem.primaryContent
                }
            } else if (holder is TimeItemViewHolder) {
                val timeItem = items[position] as TimeItem
                holder.primaryText.text = timeItem.primaryContent
                holder.secondaryText.text = timeItem.secondaryContent
            } else if (holder is PhotoItemViewHolder) {
                val photoItem = items[position] as PhotoListItem
                holder.photoGridView.setPhotos(photoItem.photoList)
                // A fresh listener is set on every bind, so a recycled grid forwards taps for the
                // row it now shows. The listener reads onItemClickListener at tap time and does
                // nothing when none is set.
                holder.photoGridView.setOnItemClickListener(object : PhotoGridViewCoil.OnItemClickListener2 {
                    override fun onItemClick(
                        position: Int,
                        photoItem: PhotoGridViewCoil.PhotoItem,
                        photos: List<PhotoGridViewCoil.PhotoItem>
                    ) {
                        onItemClickListener?.onItemClick(position, photoItem, photos)
                    }
                })
            }
        }

        class YearItemViewHolder(itemView: View) :
            ViewHolder(itemView) {
            val yearText: TextView = itemView.findViewById(R.id.primary_content)
        }

        class TimeItemViewHolder(itemView: View) :
            ViewHolder(itemView) {
            val primaryText: TextView = itemView.findViewById(R.id.primary_content)
            val secondaryText: TextView = itemView.findViewById(R.id.secondary_content)
        }

        class PhotoItemViewHolder(itemView: View) :
            ViewHolder(itemView) {
            val photoGridView: PhotoGridViewCoil = itemView.findViewById(R.id.photo_grid_view)
        }

        companion object
    }

    /**
     * 点击监听
     */
    fun interface OnItemClickListener2 {
        /**
         * 点击事件
         * @param item 被点击图片的索引
         * @param photo 要展示的图片对象
         * @param photos 要展示的所有图片对象
         */
        fun onItemClick(item: Int, photo: PhotoGridViewCoil.PhotoItem?, photos: List<PhotoGridViewCoil.PhotoItem>)
    }

    interface ListItem

    /**
     * 要展示的年的部分，即一行
     */
    data class YearItem constructor(val primaryContent: String) : ListItem

    /**
     * 要展示的月和日的部分，即一行
     */
    data class TimeItem constructor(val primaryContent: String, val secondaryContent: String) : ListItem {
        /**
         * Equality and hashCode use only primaryContent, so TimeItem("March", "1") equals
         * TimeItem("March", "2"), replacing the data-class default that compares both fields.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }

            if (other !is TimeItem) {
                return false
            }

            return primaryContent == other.primaryContent
        }

        override fun hashCode(): Int {
            return this.primaryContent.hashCode()
        }
    }

    /**
     * 一行展示的小图
     */
    data class PhotoListItem constructor(val photoList: List<PhotoGridViewCoil.PhotoItem>) : ListItem
}
