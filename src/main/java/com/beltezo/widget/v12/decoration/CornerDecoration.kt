/*
 * Erases chosen corners of RecyclerView items, and each of the four corners has its own position
 * predicate. onDraw opens a list-sized offscreen layer when at least one predicate is set.
 * onDrawOver runs after the children. It gathers a wedge path for every corner whose predicate
 * returns true for a visible item, clears the wedges with a DST_OUT paint and restores the layer.
 * A predicate left null means that corner is never cut.
 */
package com.beltezo.widget.v12.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlanix.lib.base.R

import unnamed.BaseApplication

/**
 * When not passed, the radius is resolved from application resources at construction; zero or less
 * disables both draw passes.
 */
class CornerDecoration(
    private val cornerRadius: Float = BaseApplication.application.resources
        .getDimensionPixelOffset(R.dimen.default_data_list_card_corner_radius).toFloat()
) :
    RecyclerView.ItemDecoration() {
    private val cornerPath = Path()
    private val tempPath = Path()
    private val cornerRect = RectF()
    /**
     * Filling the path with this opaque DST_OUT paint clears whatever the items drew inside it,
     * leaving the wedges transparent.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private var saveCount: Int? = null
    private var topLeftPredicate: ((pos: Int) -> Boolean)? = null
    private var topRightPredicate: ((pos: Int) -> Boolean)? = null
    private var bottomLeftPredicate: ((pos: Int) -> Boolean)? = null
    private var bottomRightPredicate: ((pos: Int) -> Boolean)? = null

    /**
     * The wedge lies between the corner and a quarter arc. The path goes from (left, bottom) to
     * (left + cornerRadius, bottom), the arc from 90° to 180° ends at (left, bottom -
     * cornerRadius), and filling closes the shape.
     */
    private fun addBottomLeftCorner(view: View) {
        val left = view.left.toFloat()
        val bottom = view.bottom.toFloat()
        val diameter = 2f * cornerRadius
        tempPath.reset()
        // 左下角
        tempPath.moveTo(left, bottom)
        tempPath.lineTo(left + cornerRadius, bottom)
        cornerRect.set(left, bottom - diameter, left + diameter, bottom)
        tempPath.arcTo(cornerRect, 90f, 90f)
        cornerPath.addPath(tempPath)
    }

    /**
     * Starts at (right, bottom), rises by cornerRadius and arcs from 0° to 90°, ending at (right -
     * cornerRadius, bottom).
     */
    private fun addBottomRightCorner(view: View) {
        val right = view.right.toFloat()
        val bottom = view.bottom.toFloat()
        val diameter = 2f * cornerRadius
        tempPath.reset()
        // 右下角
        tempPath.moveTo(right, bottom)
        tempPath.lineTo(right, bottom - cornerRadius)
        cornerRect.set(right - diameter, bottom - diameter, right, bottom)
        tempPath.arcTo(cornerRect, 0f, 90f)
        cornerPath.addPath(tempPath)
    }

    /**
     * The arc from 180° to 270° joins (left, top + cornerRadius) to (left + cornerRadius, top).
     * With radius 6 and the item's corner at (0, 40), the wedge lies within x 0 to 6 and y 40 to
     * 46.
     */
    private fun addTopLeftCorner(view: View) {
        val left = view.left.toFloat()
        val top = view.top.toFloat()
        val diameter = 2f * cornerRadius
        tempPath.reset()
        tempPath.moveTo(left, top)
        tempPath.lineTo(left, top + cornerRadius)
        cornerRect.set(left, top, left + diameter, top + diameter)
        tempPath.arcTo(cornerRect, 180f, 90f)
        cornerPath.addPath(tempPath)
    }

    /**
     * The arc from 270° to 360° joins (right - cornerRadius, top) to (right, top + cornerRadius).
     */
    private fun addTopRightCorner(view: View) {
        val right = view.right.toFloat()
        val top = view.top.toFloat()
        val diameter = 2f * cornerRadius
        tempPath.reset()
        tempPath.moveTo(right, top)
        tempPath.lineTo(right - cornerRadius, top)
        cornerRect.set(right - diameter, top, right, top + diameter)
        tempPath.arcTo(cornerRect, 270f, 90f)
        cornerPath.addPath(tempPath)
    }

    /**
     * Restores only if onDraw saved a layer; resetting to null keeps an old count from being
     * restored on a later frame.
     */
    private fun restoreLayer(canvas: Canvas) {
        saveCount?.also {
            canvas.restoreToCount(it)
        }
        saveCount = null
    }

    /**
     * 是否是左下角的predicate
     */
    fun setBottomLeftPredicate(p: ((pos: Int) -> Boolean)?) {
        bottomLeftPredicate = p
    }

    /**
     * 是否是右下角的predicate
     */
    fun setBottomRightPredicate(p: ((pos: Int) -> Boolean)?) {
        bottomRightPredicate = p
    }

    /**
     * 是否是左上角的predicate
     */
    fun setTopLeftPredicate(p: ((pos: Int) -> Boolean)?) {
        topLeftPredicate = p
    }

    /**
     * 是否是右上角的predicate
     */
    fun setTopRightPredicate(p: ((pos: Int) -> Boolean)?) {
        topRightPredicate = p
    }



    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter == null || cornerRadius <= 0f) return

        val tl = topLeftPredicate
        val tr = topRightPredicate
        val bl = bottomLeftPredicate
        val br = bottomRightPredicate

        // 有至少一种圆角
        if (tl != null || tr != null || bl != null || br != null) {
            saveCount = canvas.saveLayer(
                0f, 0f,
                parent.width.toFloat(),
                parent.height.toFloat(),
                null, Canvas.ALL_SAVE_FLAG
            )
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter == null || cornerRadius <= 0f) {
            restoreLayer(canvas)
            return
        }

        val tl = topLeftPredicate
        val tr = topRightPredicate
        val bl = bottomLeftPredicate
        val br = bottomRightPredicate

        // With all four predicates null, onDraw opened no layer either, so there is nothing to
        // erase.
        if (tl == null && tr == null && bl == null && br == null) {
            restoreLayer(canvas)
            return
        }

        cornerPath.reset()
        val adp = parent.adapter!!
        val count = adp.itemCount
        var lastPos = -1
        // 当前屏幕可见child数量
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            // If positions come in child order as 3, 4, 2, then 3 and 4 are handled and 2 is
            // skipped.
            val pos = parent.getChildAdapterPosition(view)
            // Skips positions with no adapter position, at or past itemCount, and any position
            // lower than the last one handled.
            if (pos == RecyclerView.NO_POSITION || pos < lastPos || pos >= count) {
                continue
            }

            // For a null predicate this expression gives null, which is not true, so that corner
            // is left uncut.
            if (tl?.invoke(pos) == true) addTopLeftCorner(view)
            if (tr?.invoke(pos) == true) addTopRightCorner(view)
            if (bl?.invoke(pos) == true) addBottomLeftCorner(view)
            if (br?.invoke(pos) == true) addBottomRightCorner(view)
            lastPos = pos
        }

        // One draw erases every collected wedge before the layer is composited back.
        canvas.drawPath(cornerPath, clearPaint)
        restoreLayer(canvas)
    }
}
