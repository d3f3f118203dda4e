/*
 * Cell subclass that places one caller-supplied view inside its content container and passes that
 * view's id to the right placeholder. The view can come from a layout named by cell_custom_layout
 * and inflated during construction. It can also be a direct XML child whose id matches
 * cell_custom_view_id, moved into the container in onFinishInflate, or be supplied later through
 * setCustomView or inflateCustomView. Every route ends in setCustomView, which requires the view
 * to have an id.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitGenericCustomCellBinding
import androidx.core.view.get

/**
 * 自定义子视图的单元格
 */
class GenericCustomCell(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : BasicCell(context, attrs, defStyleAttr) {
    /**
     * [R.styleable.GenericCustomCell_cell_custom_view_id]
     */
    private var customViewId: Int = View.NO_ID
    /**
     * This is lateinit with no initializer because inflateContent assigns it from BasicCell's
     * constructor, before this class's initializers run.
     */
    private lateinit var binding: UiKitGenericCustomCellBinding
    private var customView: View? = null
    private val customViewCache = SparseArrayCompat<View>()

    init {
        readAttributes(context, attrs, defStyleAttr)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.GenericCustomCell, defStyleAttr, 0)
        val customLayout = a.getResourceId(R.styleable.GenericCustomCell_cell_custom_layout, 0)
        // A missing attribute gives View.NO_ID, which skips the lookup in onFinishInflate.
        customViewId = a.getResourceId(R.styleable.GenericCustomCell_cell_custom_view_id, View.NO_ID)
        a.recycle()
        // This runs for every cell, whether or not a custom layout is given.
        binding.rightPlaceholder.setEmptyVisibility(View.GONE)
        if (customLayout != 0) {
            inflateCustomView(customLayout)
        }
    }

    override fun inflateContent(context: Context) {
        binding = UiKitGenericCustomCellBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * 设置自定义View，view的id不能为[View.NO_ID]
     */
    fun setCustomView(view: View) {
        // The id is required because it is what setContentId receives. The view goes into child 0,
        // the container from inflateContent, and the placeholder follows the most recently added
        // view's id.
        if (view.id == View.NO_ID) {
            throw IllegalStateException("You must specify id for customLayout.")
        }
        val contentView = this[0] as ViewGroup
        contentView.addView(view)
        binding.rightPlaceholder.setContentId(view.id)
        customView = view
    }

    fun inflateCustomView(layoutId: Int) {
        // Using the container as parent with attachToRoot false gives the root layout params
        // suited to that container, while setCustomView does the actual add.
        LayoutInflater.from(context).inflate(layoutId, this[0] as ViewGroup, false).let {
            setCustomView(it)
        }
    }

    override fun onFinishInflate() {
        // BasicCell's refreshViews runs here, before any XML child is moved.
        super.onFinishInflate()
        // 强制要求自定义view必须为直接子View
        val customViewId = this.customViewId
        // findViewById searches the whole subtree, so the parent check rejects a matching view
        // nested deeper, and a missing view just returns. The view is removed from the cell before
        // re-adding because a view can have only one parent.
        if (customViewId != View.NO_ID) {
            val view = findViewById<View>(customViewId) ?: return
            if (view.parent != this) {
                throw IllegalStateException("cell_custom_view_id 必须为 GenericCustomCell 的直接子View.")
            }
            removeView(view)
            setCustomView(view)
        }
    }
}
