/*
 * Rounds the top and bottom corners of RecyclerView items by erasing pixels. onDraw runs before
 * the children are drawn and opens an offscreen layer over the whole list, but only when both
 * predicates are set. onDrawOver runs after the children. It builds one path of corner wedges for
 * the visible items the predicates pick, clears those wedges with a DST_OUT paint and restores the
 * layer. saveCount carries the layer from one call to the other.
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
 * The default radius is read from application resources when the decoration is constructed; a
 * radius of zero or less turns the decoration off.
 */
open class CardDecoration(
    private val cornerRadius: Float = BaseApplication.application.resources
        .getDimensionPixelOffset(R.dimen.default_data_list_card_corner_radius).toFloat()
) :
    RecyclerView.ItemDecoration() {
    private val cornerPath = Path()
    private val tempPath = Path()
    private val cornerRect = RectF()
    /**
     * DST_OUT keeps the destination only where this paint is transparent, so filling with opaque
     * black removes what the items drew under the path.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private var saveCount: Int? = null
    private var topPredicate: ((pos: Int) -> Boolean)? = null
    private var bottomPredicate: ((pos: Int) -> Boolean)? = null

    /**
     * Each wedge is the region between a corner and its quarter arc. With radius 8 and a
     * bottom-left corner at (0, 100), the path runs to (8, 100), then arcs over the 16-wide square
     * from 90° to 180°, ending at (0, 92); filling closes it back to (0, 100).
     */
    private fun addBottomCorners(view: View) {
        val left = view.left.toFloat()
        val right = view.right.toFloat()
        val bottom = view.bottom.toFloat()
        val diameter = 2f * cornerRadius
        tempPath.reset()
        // 左下角
        tempPath.moveTo(left, bottom)
        tempPath.lineTo(left + cornerRadius, bottom)
        cornerRect.set(left, bottom - diameter, left + diameter, bottom)
        tempPath.arcTo(cornerRect, 90f, 90f)
        cornerPath.addPath(tempPath)
        // 右下角
        tempPath.reset()
        tempPath.moveTo(right, bottom)
        tempPath.lineTo(right, bottom - cornerRadius)
        cornerRect.set(right - diameter, bottom - diameter, right, bottom)
        tempPath.arcTo(cornerRect, 0f, 90f)
        cornerPath.addPath(tempPath)
    }

    /**
     * Same wedge shape on the top edge: the top-left arc sweeps from 180° to 270° and the
     * top-right from 270° to 360°.
     */
    private fun addTopCorners(view: View) {
        val left = view.left.toFloat()
        val right = view.right.toFloat()
        val top = view.top.toFloat()
        val diameter = 2f * cornerRadius
        tempPath.reset()
        // 左上角
        tempPath.moveTo(left, top)
        tempPath.lineTo(left, top + cornerRadius)
        cornerRect.set(left, top, left + diameter, top + diameter)
        tempPath.arcTo(cornerRect, 180f, 90f)
        cornerPath.addPath(tempPath)
        // 右上角
        tempPath.reset()
        tempPath.moveTo(right, top)
        tempPath.lineTo(right - cornerRadius, top)
        cornerRect.set(right - diameter, top, right, top + diameter)
        tempPath.arcTo(cornerRect, 270f, 90f)
        cornerPath.addPath(tempPath)
    }

    /**
     * A null saveCount means no layer was opened, so the call does nothing; clearing it keeps an
     * old count from being restored on a later frame.
     */
    private fun restoreLayer(canvas: Canvas) {
        saveCount?.also {
            canvas.restoreToCount(it)
        }
        saveCount = null
    }

    /**
     * 是否是top的predicate
     */
    fun setTopPredicate(p: ((pos: Int) -> Boolean)?) {
        topPredicate = p
    }

    /**
     * 是否是bottom的predicate
     */
    fun setBottomPredicate(p: ((pos: Int) -> Boolean)?) {
        bottomPredicate = p
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.adapter == null || cornerRadius <= 0f) return

        val t = topPredicate
        val b = bottomPredicate
        if (t != null && b != null) {
            // The layer spans the whole list, so every item drawn after this lands in it and can
            // be erased in onDrawOver.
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

        val t = topPredicate
        val b = bottomPredicate
        if (t == null || b == null) {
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

            // An item for which both predicates hold, such as the only item in a list, gets all
            // four corners.
            val top = t(pos)
            val bottom = b(pos)
            if (top) addTopCorners(view)
            if (bottom) addBottomCorners(view)
            lastPos = pos
        }

        // Erases all wedges in one draw; restoreLayer then composites the rounded result back onto
        // the canvas.
        canvas.drawPath(cornerPath, clearPaint)
        restoreLayer(canvas)
    }
}
