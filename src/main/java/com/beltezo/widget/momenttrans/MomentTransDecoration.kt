/*
 * Draws thin separators, or a gapped line with a centre dot, below the rows of a linear list,
 * choosing the style for each row from a type returned by a position callback. getItemOffsets
 * reserves bottom space for each row according to its type, and onDrawOver paints into that space
 * over the visible rows, so both passes depend on the same provider. Without a provider every row
 * counts as TYPE_NORMAL and gets neither space nor drawing.
 */
package com.beltezo.widget.momenttrans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.R
import unnamed.dipToPx

class MomentTransDecoration(context: Context) : RecyclerView.ItemDecoration() {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_LINE = 1
        const val TYPE_DOT = 2
        const val TYPE_SECTION_GAP = 3
    }

    /**
     * Maps a layout position to one of the TYPE_ constants; a value outside them matches no
     * branch, so both passes treat it like TYPE_NORMAL.
     */
    private var typeProvider: ((Int) -> Int)? = null

    private val dividerPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.color_divider_EA)
    }

    private var dividerHeight = context.dipToPx(0.5F).toFloat()
    private var sectionGap = context.dipToPx(47F)
    private var leftInset = context.dipToPx(19F)
    private var gapWidth = context.dipToPx(27F).toFloat()
    private var dotRadius = context.dipToPx(2F).toFloat()

    fun setTypeProvider(provider: ((Int) -> Int)?) {
        typeProvider = provider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildLayoutPosition(view)
        // TYPE_NORMAL keeps the zero offsets left by super.
        val type = typeProvider?.invoke(pos) ?: TYPE_NORMAL
        when (type) {
            TYPE_LINE -> outRect.bottom = dividerHeight.toInt()
            TYPE_DOT -> outRect.bottom = dividerHeight.toInt()
            // The section gap reserves more height than the dotted line it draws, which leaves
            // blank space below that line.
            TYPE_SECTION_GAP -> outRect.bottom = sectionGap
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val left = parent.paddingLeft.toFloat()
        val right = parent.width.toFloat() - parent.paddingRight
        val centerX = parent.width / 2f
        // Only LinearLayoutManager and its subclasses are handled; with any other manager nothing
        // is drawn.
        val manager = parent.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        for (i in first..last) {
            // Positions in the visible range that have no laid-out view are skipped.
            val view = manager.findViewByPosition(i) ?: continue
            when (typeProvider?.invoke(i) ?: TYPE_NORMAL) {
                // A TYPE_LINE row gets a line that starts leftInset in from the left padding and
                // runs to the right padding edge.
                TYPE_LINE -> {
                    canvas.drawRect(
                        left + leftInset,
                        view.bottom.toFloat(),
                        right,
                        view.bottom + dividerHeight,
                        dividerPaint
                    )
                }
                // A TYPE_DOT row gets the same line drawn across the full padded width.
                TYPE_DOT -> {
                    canvas.drawRect(
                        left,
                        view.bottom.toFloat(),
                        right,
                        view.bottom + dividerHeight,
                        dividerPaint
                    )
                }
                // Both halves are centred vertically on view.bottom + dotRadius so that the line
                // passes through the circle's centre. For example, with a width of 1080 px, no
                // padding and a gapWidth of 81 px, the left half ends at 499.5 and the right half
                // starts at 580.5, leaving room around the dot at 540.
                TYPE_SECTION_GAP -> {
                    canvas.drawRect(
                        left + leftInset,
                        view.bottom + dotRadius - dividerHeight / 2f,
                        centerX - gapWidth / 2f,
                        view.bottom + dotRadius + dividerHeight / 2f,
                        dividerPaint
                    )
                    // The right half stops leftInset short of the right padding edge, mirroring
                    // the left half.
                    canvas.drawRect(
                        centerX + gapWidth / 2f,
                        view.bottom + dotRadius - dividerHeight / 2f,
                        right - leftInset,
                        view.bottom + dotRadius + dividerHeight / 2f,
                        dividerPaint
                    )
                    canvas.drawCircle(centerX, view.bottom + dotRadius, dotRadius, dividerPaint)
                }
            }
        }
    }
}
