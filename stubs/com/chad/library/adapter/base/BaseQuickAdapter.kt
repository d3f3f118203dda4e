// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library), which no registry serves: a
// RecyclerView adapter that binds a list of items into one item layout, with an optional header,
// item and child clicks, diff updates and a load-more row.
package com.chad.library.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    /** A click on one of the views registered with addChildClickViewIds. */
    fun interface OnItemChildClickListener {
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    /** A long click on one of the views registered with addChildClickViewIds. */
    fun interface OnItemChildLongClickListener {
        fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean
    }

    companion object {
        const val HEADER_VIEW = 0x10000111
        const val LOAD_MORE_VIEW = 0x10000222
        const val FOOTER_VIEW = 0x10000333
    }

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private var mHeaderLayout: LinearLayout? = null
    private var mFooterLayout: LinearLayout? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    private var mOnItemLongClickListener: OnItemLongClickListener? = null
    private var mOnItemChildLongClickListener: OnItemChildLongClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private val childLongClickViewIds = LinkedHashSet<Int>()
    private var diffCallback: DiffUtil.ItemCallback<T>? = null
    private var mRecyclerView: RecyclerView? = null
    private var mLoadMoreModule: BaseLoadMoreModule? = null

    init {
        if (this is LoadMoreModule) mLoadMoreModule = BaseLoadMoreModule(this)
    }

    val headerLayout: LinearLayout? get() = mHeaderLayout
    val footerLayout: LinearLayout? get() = mFooterLayout
    val headerLayoutCount: Int get() = if (hasHeaderLayout()) 1 else 0
    val footerLayoutCount: Int get() = if (hasFooterLayout()) 1 else 0
    val loadMoreModule: BaseLoadMoreModule
        get() = checkNotNull(mLoadMoreModule) { "Please first implements LoadMoreModule" }

    val recyclerView: RecyclerView
        get() = checkNotNull(mRecyclerView) { "Please get it after onAttachedToRecyclerView()" }
    val context: Context get() = recyclerView.context

    internal fun attachedRecyclerViewOrNull(): RecyclerView? = mRecyclerView
    internal fun itemClickListenerOrNull() = mOnItemClickListener
    internal fun itemLongClickListenerOrNull() = mOnItemLongClickListener
    internal fun itemChildClickListenerOrNull() = mOnItemChildClickListener

    fun hasHeaderLayout(): Boolean = (mHeaderLayout?.childCount ?: 0) > 0
    fun hasFooterLayout(): Boolean = (mFooterLayout?.childCount ?: 0) > 0

    protected abstract fun convert(holder: VH, item: T)

    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    override fun getItemCount(): Int {
        val loadMoreCount = if (mLoadMoreModule?.hasLoadMoreView() == true) 1 else 0
        return headerLayoutCount + getDefItemCount() + footerLayoutCount + loadMoreCount
    }

    protected open fun getDefItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int {
        val hasHeader = hasHeaderLayout()
        if (hasHeader && position == 0) return HEADER_VIEW
        val adjPosition = if (hasHeader) position - 1 else position
        val dataSize = data.size
        return when {
            adjPosition < dataSize -> getDefItemViewType(adjPosition)
            adjPosition - dataSize < footerLayoutCount -> FOOTER_VIEW
            else -> LOAD_MORE_VIEW
        }
    }

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    protected open fun isFixedViewType(type: Int): Boolean =
        type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = when (viewType) {
        HEADER_VIEW -> createBaseViewHolder(detach(mHeaderLayout!!))
        FOOTER_VIEW -> createBaseViewHolder(detach(mFooterLayout!!))
        LOAD_MORE_VIEW -> createBaseViewHolder(loadMoreModule.loadMoreView.getRootView(parent))
            .also { loadMoreModule.setupViewHolder(it) }
        else -> onCreateDefViewHolder(parent, viewType).also {
            bindViewClickListener(it, viewType)
            onItemViewHolderCreated(it, viewType)
        }
    }

    private fun detach(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    protected open fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): VH =
        createBaseViewHolder(parent.getItemView(layoutResId))

    /** Builds the holder class named by the adapter's type argument, else a plain BaseViewHolder. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        var z: Class<*>? = javaClass
        while (z != null) {
            val type = z.genericSuperclass as? ParameterizedType
            val vhClass = type?.actualTypeArguments?.firstNotNullOfOrNull { arg ->
                val raw = (arg as? Class<*>) ?: ((arg as? ParameterizedType)?.rawType as? Class<*>)
                raw?.takeIf { BaseViewHolder::class.java.isAssignableFrom(it) }
            }
            if (vhClass != null) {
                try {
                    return if (vhClass.isMemberClass && !Modifier.isStatic(vhClass.modifiers)) {
                        vhClass.getDeclaredConstructor(javaClass, View::class.java)
                            .apply { isAccessible = true }.newInstance(this, view) as VH
                    } else {
                        vhClass.getDeclaredConstructor(View::class.java)
                            .apply { isAccessible = true }.newInstance(view) as VH
                    }
                } catch (e: ReflectiveOperationException) {
                    break
                }
            }
            z = z.superclass
        }
        return BaseViewHolder(view) as VH
    }

    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        mOnItemClickListener?.let {
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.adapterPosition
                if (position != RecyclerView.NO_POSITION) it.onItemClick(this, v, position - headerLayoutCount)
            }
        }
        mOnItemLongClickListener?.let {
            viewHolder.itemView.setOnLongClickListener { v ->
                val position = viewHolder.adapterPosition
                position != RecyclerView.NO_POSITION && it.onItemLongClick(this, v, position - headerLayoutCount)
            }
        }
        mOnItemChildClickListener?.let {
            for (id in childClickViewIds) {
                val child = viewHolder.itemView.findViewById<View>(id) ?: continue
                if (!child.isClickable) child.isClickable = true
                child.setOnClickListener { v ->
                    val position = viewHolder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) it.onItemChildClick(this, v, position - headerLayoutCount)
                }
            }
        }
        mOnItemChildLongClickListener?.let {
            for (id in childLongClickViewIds) {
                val child = viewHolder.itemView.findViewById<View>(id) ?: continue
                if (!child.isLongClickable) child.isLongClickable = true
                child.setOnLongClickListener { v ->
                    val position = viewHolder.adapterPosition
                    position != RecyclerView.NO_POSITION && it.onItemChildLongClick(this, v, position - headerLayoutCount)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        mLoadMoreModule?.autoLoadMore(position)
        when (holder.itemViewType) {
            LOAD_MORE_VIEW -> mLoadMoreModule?.let { it.loadMoreView.convert(holder, position, it.loadMoreStatus) }
            HEADER_VIEW, FOOTER_VIEW -> return
            else -> convert(holder, getItem(position - headerLayoutCount))
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        mLoadMoreModule?.autoLoadMore(position)
        when (holder.itemViewType) {
            LOAD_MORE_VIEW -> mLoadMoreModule?.let { it.loadMoreView.convert(holder, position, it.loadMoreStatus) }
            HEADER_VIEW, FOOTER_VIEW -> return
            else -> convert(holder, getItem(position - headerLayoutCount), payloads)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val default = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (isFixedViewType(getItemViewType(position))) manager.spanCount
                    else default.getSpanSize(position)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    open fun getItem(position: Int): T = data[position]

    open fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    open fun getItemPosition(item: T?): Int = if (item != null && data.isNotEmpty()) data.indexOf(item) else -1

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        mOnItemChildClickListener = listener
    }

    fun setOnItemChildLongClickListener(listener: OnItemChildLongClickListener?) {
        mOnItemChildLongClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        mOnItemLongClickListener = listener
    }

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    fun addChildLongClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childLongClickViewIds.add(it) }
    }

    /** Adds a view to the header row (created on first use); returns its index there. */
    @JvmOverloads
    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val layout = mHeaderLayout ?: newRow(view, orientation).also { mHeaderLayout = it }
        val at = addToRow(layout, view, index)
        if (layout.childCount == 1) notifyItemInserted(0)
        return at
    }

    /** Adds a view to the footer row (created on first use), below the items; returns its index there. */
    @JvmOverloads
    fun addFooterView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val layout = mFooterLayout ?: newRow(view, orientation).also { mFooterLayout = it }
        val at = addToRow(layout, view, index)
        if (layout.childCount == 1) notifyItemInserted(headerLayoutCount + data.size)
        return at
    }

    private fun newRow(view: View, orientation: Int) = LinearLayout(view.context).also {
        it.orientation = orientation
        it.layoutParams = RecyclerView.LayoutParams(
            if (orientation == LinearLayout.VERTICAL) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (orientation == LinearLayout.VERTICAL) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun addToRow(layout: LinearLayout, view: View, index: Int): Int {
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(view, at)
        return at
    }

    /** Replaces the list with the given one (kept as is). */
    open fun setNewInstance(list: MutableList<T>?) {
        if (list === this.data) return
        this.data = list ?: arrayListOf()
        mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    @Deprecated("Please use setNewInstance()", replaceWith = ReplaceWith("setNewInstance(data)"))
    open fun setNewData(data: MutableList<T>?) {
        setNewInstance(data)
    }

    /** Copies the given items into the adapter's own list. */
    open fun setList(list: Collection<T>?) {
        val items = if (list == null) emptyList() else ArrayList(list)
        this.data.clear()
        this.data.addAll(items)
        mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    @Deprecated("Please use setList()", replaceWith = ReplaceWith("setList(newData)"))
    open fun replaceData(newData: Collection<T>) {
        setList(newData)
    }

    open fun addData(data: T) {
        this.data.add(data)
        notifyItemInserted(this.data.size + headerLayoutCount)
    }

    open fun addData(position: Int, data: T) {
        this.data.add(position, data)
        notifyItemInserted(position + headerLayoutCount)
    }

    open fun addData(newData: Collection<T>) {
        this.data.addAll(newData)
        notifyItemRangeInserted(this.data.size - newData.size + headerLayoutCount, newData.size)
    }

    open fun addData(position: Int, newData: Collection<T>) {
        this.data.addAll(position, newData)
        notifyItemRangeInserted(position + headerLayoutCount, newData.size)
    }

    open fun removeAt(position: Int) {
        if (position >= data.size) return
        this.data.removeAt(position)
        notifyItemRemoved(position + headerLayoutCount)
        if (data.size - position > 0) notifyItemRangeChanged(position + headerLayoutCount, data.size - position)
    }

    open fun remove(data: T) {
        val index = this.data.indexOf(data)
        if (index != -1) removeAt(index)
    }

    fun setDiffCallback(diffCallback: DiffUtil.ItemCallback<T>) {
        this.diffCallback = diffCallback
    }

    /** Replaces the list and notifies only the rows that the diff callback finds changed. */
    open fun setDiffNewData(list: MutableList<T>?) {
        val callback = diffCallback
        if (callback == null) {
            setNewInstance(list)
            return
        }
        val oldList = this.data
        val newList = list ?: arrayListOf()
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(o: Int, n: Int) = callback.areItemsTheSame(oldList[o]!!, newList[n]!!)
            override fun areContentsTheSame(o: Int, n: Int) = callback.areContentsTheSame(oldList[o]!!, newList[n]!!)
            override fun getChangePayload(o: Int, n: Int) = callback.getChangePayload(oldList[o]!!, newList[n]!!)
        })
        this.data = newList
        val offset = headerLayoutCount
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
        })
    }
}
