/*
 * Builds a bottom sheet dialog that lists simple options in a RecyclerView and ends the list with
 * a cancel entry. Init inflates the layout, wires the adapter and an item decoration, sets the
 * content view, and then sets up the sheet behavior so it opens expanded. The decoration keeps a
 * thin line between ordinary items and a wider gap before the last item, and it paints both.
 * initData appends the cancel entry and installs a click handler that dismisses the dialog before
 * it forwards the item. It then hands the list to the adapter.
 */
package com.beltezo.widget.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.widget.dialog.adapter.SimpleOptAdapter
import unnamed.SimpleOptBottomSheetItem
import unnamed.dip2px

class SimpleOptBottomSheetDialog constructor(
        context: Context,
        theme: Int = R.style.TransparentBottomSheetDialog
) : BottomSheetDialog(context, theme) {

    private val adapter = SimpleOptAdapter()

    private val recyclerView: RecyclerView

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog_simple_opt, null)
        recyclerView = contentView.findViewById(R.id.simple_opt_dialog_rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // adapter的item间距处理,比如设置取消item的距离和其他item间距不一样
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val thinLineHeight = dip2px(context, 0.5f)
            private val lastItemBottomOffset = dip2px(context, 8f)
            private val dividerPaint : Paint = Paint().apply {
                color = Color.parseColor("#F1F1F1")
            }


            // Offsets go by adapter position: with 5 items, position 3 (itemCount - 2) gets an 8dp
            // gap below it, position 4 gets none, and positions 0 to 2 get a 0.5dp line.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val lm = parent.layoutManager
                if (lm !is LinearLayoutManager) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }
                val itemCount = lm.itemCount
                if (itemCount - 2 == parent.getChildAdapterPosition(view)) {//倒数第二个item
                    outRect.bottom = dip2px(context, 8f)
                } else if (itemCount - 1 == parent.getChildAdapterPosition(view)) { //最后一个不需要偏移
                    super.getItemOffsets(outRect, view, parent, state)
                } else {
                    outRect.bottom = dip2px(context, 0.5f)
                }
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val lm = parent.layoutManager
                if (lm !is LinearLayoutManager) {
                    super.onDraw(c, parent, state)
                    return
                }
                val childCount = parent.childCount
                // 设置分割线起始点的X坐标
                val dividerLeft = parent.paddingLeft.toFloat()
                // 设置分割线结束点的X坐标
                val dividerRight = (parent.width - parent.paddingRight).toFloat()
                // The loop stops before the last attached child. Each rectangle fills the strip
                // below a child whose height matches the offset getItemOffsets reserved there,
                // because both use the same dip2px values.
                for (i in 0 until childCount - 1) {
                    val child = parent.getChildAt(i)
                    // 设置分割线起始点的Y坐标
                    val dividerTop: Float = child.bottom.toFloat()
                    if (lm.itemCount - 2 == parent.getChildAdapterPosition(child)) {//倒数第二个item
                        // 绘制上一个item底部到最后一个 item底部的间距
                        c.drawRect(dividerLeft, dividerTop, dividerRight, (child.bottom + lastItemBottomOffset).toFloat(), dividerPaint)
                    } else if (lm.itemCount - 1 == parent.getChildAdapterPosition(child)) { //最后一个 _不需要偏移
                        super.onDraw(c, parent, state)
                    } else {
                        // 绘制上一个 item底部到当前 item底部的分隔线
                        c.drawRect(dividerLeft, dividerTop, dividerRight, (child.bottom + thinLineHeight).toFloat(), dividerPaint)
                    }
                }
            }

        })

        setContentView(contentView)


        // The content view gets a parent only from setContentView, so the behavior lookup must
        // come after that call.
        val parentView = contentView.parent as View
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(parentView)
        // Skipping the collapsed state and starting expanded makes the sheet open at full height,
        // and a downward drag hides it instead of collapsing it.
        behavior.skipCollapsed = true
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    fun initData(items: MutableList<SimpleOptBottomSheetItem>, onItemClick: ((SimpleOptBottomSheetItem) -> Unit)?) {
        // The caller's list is changed in place: a cancel entry with id -1 is appended, so calling
        // initData twice with the same list adds two cancel entries.
        items.add(SimpleOptBottomSheetItem(-1, "取消"))
        adapter.setOnItemClick {
            // Dismissing first means the callback runs while the dialog is already closing, and
            // that includes taps on the cancel entry.
            dismiss()
            onItemClick?.invoke(it)
        }
        adapter.setItems(items)
    }

}
