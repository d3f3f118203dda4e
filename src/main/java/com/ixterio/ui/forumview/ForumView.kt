/*
 * Shows ForumItem entries in an editable four-column grid with drag support, built from the
 * forumview_edit layout. Each of the three constructors does the same setup: a RecyclerView with a
 * GridLayoutManager, an ItemTouchHelper driven by dragHelperCallback, and a CategoryEditAdapter
 * that starts with two empty lists and also receives that helper. The adapter's two lists are read
 * back through firstItems and secondItems. setFixedPosition sends the same positions to both the
 * adapter and the drag callback.
 */
package com.ixterio.ui.forumview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixterio.ui.R
import unnamed.ForumItem

class ForumView : FrameLayout {

    /**
     * Assigned in every constructor after the ItemTouchHelper exists, because the adapter is built
     * with that helper; every list getter and listener setter here delegates to it.
     */
    private val adapter: CategoryEditAdapter

    private val recyclerView: RecyclerView

    /**
     * Public handle to the layout's category_content_fl container, looked up once at construction.
     */
    val contentView: FrameLayout

    /**
     * Created by its property initializer, which runs before any constructor body, so it already
     * exists when the ItemTouchHelper is built from it.
     */
    val dragHelperCallback = ItemDragHelperCallback()

    /**
     * Read from the adapter on every access rather than cached, so it reflects edits made since
     * the last read.
     */
    val secondItems: List<ForumItem>
        get() = adapter.getSecondItems()

    val firstItems: List<ForumItem>
        get() = adapter.getFirstItems()

    /**
     * The span lookup reads the adapter only during layout, after the adapter has been assigned,
     * so setting the lookup before setAdapter is safe to reorder only if that remains true.
     */
    constructor(context: Context) : super(context) {
        addView(LayoutInflater.from(context).inflate(R.layout.forumview_edit, this, false))

        recyclerView = findViewById(R.id.recyclerview)
        contentView = findViewById(R.id.category_content_fl)
        // Four columns; the span lookup below returns either 1 or this full count of 4.
        val gridLayoutManager = GridLayoutManager(getContext(), 4)
        recyclerView.setLayoutManager(gridLayoutManager)
        val helper = ItemTouchHelper(dragHelperCallback)
        helper.attachToRecyclerView(recyclerView)
        adapter = CategoryEditAdapter(getContext(), helper, ArrayList(), ArrayList<ForumItem>())
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view types 1 and 3 take one column, every other row spans the full width
                return when (adapter.getItemViewType(position)) {
                    1, 3 -> {
                        1
                    }
                    else -> {
                        4
                    }
                }
            }
        })
        adapter.setOnEditFinishedListener { ->
            onEditFinished()
        }
        recyclerView.setAdapter(adapter)
        // Defers scheduleInit to a later main-thread message, so it runs after construction has
        // returned.
        recyclerView.post(Runnable post@{
            scheduleInit()
        })
    }

    /**
     * Same setup as the one-argument constructor; a change to one constructor has to be copied
     * into the other two.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.forumview_edit, this, false))

        recyclerView = findViewById(R.id.recyclerview)
        contentView = findViewById(R.id.category_content_fl)
        val gridLayoutManager = GridLayoutManager(getContext(), 4)
        recyclerView.setLayoutManager(gridLayoutManager)
        val helper = ItemTouchHelper(dragHelperCallback)
        helper.attachToRecyclerView(recyclerView)
        adapter = CategoryEditAdapter(getContext(), helper, ArrayList(), ArrayList<ForumItem>())
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view types 1 and 3 take one column, every other row spans the full width
                return when (adapter.getItemViewType(position)) {
                    1, 3 -> {
                        1
                    }
                    else -> {
                        4
                    }
                }
            }
        })
        adapter.setOnEditFinishedListener { ->
            onEditFinished()
        }
        recyclerView.setAdapter(adapter)
        recyclerView.post(Runnable post@{
            scheduleInit()
        })
    }

    /**
     * Same setup again, with defStyleAttr passed through to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(LayoutInflater.from(context).inflate(R.layout.forumview_edit, this, false))

        recyclerView = findViewById(R.id.recyclerview)
        contentView = findViewById(R.id.category_content_fl)
        val gridLayoutManager = GridLayoutManager(getContext(), 4)
        recyclerView.setLayoutManager(gridLayoutManager)
        val helper = ItemTouchHelper(dragHelperCallback)
        helper.attachToRecyclerView(recyclerView)
        adapter = CategoryEditAdapter(getContext(), helper, ArrayList(), ArrayList<ForumItem>())
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view types 1 and 3 take one column, every other row spans the full width
                return when (adapter.getItemViewType(position)) {
                    1, 3 -> {
                        1
                    }
                    else -> {
                        4
                    }
                }
            }
        })
        adapter.setOnEditFinishedListener { ->
            onEditFinished()
        }
        recyclerView.setAdapter(adapter)
        recyclerView.post(Runnable post@{
            scheduleInit()
        })
    }

    /**
     * Invoked once per construction from the posted runnable, and goes straight on to onInitDone.
     */
    private fun scheduleInit() {
        onInitDone()
    }

    private fun onInitDone() {
    }

    private fun onEditFinished() {
    }

    /**
     * For example, setFixedPosition(0, 1) sends positions 0 and 1 to both the adapter and the drag
     * callback, keeping the two sets identical.
     */
    fun setFixedPosition(vararg fixedPosition: Int) {
        adapter.setFixedPositions(*fixedPosition)
        dragHelperCallback.setFixedPosition(*fixedPosition)
    }

    /**
     * Lets callers receive clicks without depending on the adapter's own listener type.
     */
    interface OnItemClickListener2 {
        fun onItemClick(v: View, position: Int)
    }

    /**
     * Installs a new adapter listener that forwards the clicked view and position to the given
     * listener unchanged.
     */
    fun setOnMyChannelItemClickListener(listener: OnItemClickListener2) {
        adapter.setOnItemClickListener { v, position -> listener.onItemClick(v, position) }
    }
}
