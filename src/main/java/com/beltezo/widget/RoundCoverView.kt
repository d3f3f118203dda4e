/*
 * Paints small patches of coverColor in the four corners, each lying outside a quarter circle, so
 * the content beneath looks rounded with a separate radius per corner. onDraw opens an offscreen
 * layer and draws quarter-circle pies as the destination. It then draws corner squares with
 * SRC_OUT, so each square survives only where its pie does not reach.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class RoundCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var topLeftRadius: Int = 30
    var bottomLeftRadius: Int = 30
    var topRightRadius: Int = 30
    var bottomRightRadius: Int = 30
    /**
     * The only color that reaches the screen, because the pie color is discarded by the blend.
     */
    var coverColor = -1

    val paint = Paint()
    val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    /**
     * Each square's side equals its corner radius, so it exactly bounds the quarter circle drawn
     * for the same corner in createRoundedMask.
     */
    fun createCornerMask(bitmapWidth: Int, bitmapHeight: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(bitmap)
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.color = coverColor
        mCanvas.drawRect(RectF(0f, 0f, topLeftRadius.toFloat(), topLeftRadius.toFloat()), borderPaint)
        mCanvas.drawRect(
            RectF(
                0f,
                (height - bottomLeftRadius).toFloat(),
                bottomLeftRadius.toFloat(),
                height.toFloat()
            ), borderPaint
        )
        mCanvas.drawRect(
            RectF(
                (width - topRightRadius).toFloat(),
                0f,
                width.toFloat(),
                topRightRadius.toFloat()
            ), borderPaint
        )
        mCanvas.drawRect(
            RectF(
                (width - bottomRightRadius).toFloat(),
                (height - bottomRightRadius).toFloat(),
                width.toFloat(),
                height.toFloat()
            ), borderPaint
        )
        return bitmap
    }

    /**
     * Each pie sits in a box twice the radius wide, so its 90 degree slice fills the corner square
     * whose side is the radius. For example, radius 30 gives a box from 0 to 60 and a slice
     * covering 0 to 30 at the top left.
     */
    fun createRoundedMask(bitmapWidth: Int, bitmapHeight: Int): Bitmap {
        //创建bitmap
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(bitmap)
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Only this paint's alpha matters, because SRC_OUT keeps the source color and drops the
        // destination color.
        borderPaint.color = 0xFFFFCC44.toInt()
        // 画左上角的
        mCanvas.drawArc(
            RectF(
                0f,
                0f,
                (topLeftRadius * 2).toFloat(),
                (topLeftRadius * 2).toFloat(),
            ), 180f, 90f, true, borderPaint
        )
        //左下角
        mCanvas.drawArc(
            RectF(
                0f,
                (height - (bottomLeftRadius * 2)).toFloat(),
                (bottomLeftRadius * 2).toFloat(),
                height.toFloat(),
            ), 90f, 90f, true, borderPaint
        )
        //右上角
        mCanvas.drawArc(
            RectF(
                (width - (topRightRadius * 2)).toFloat(),
                0f,
                width.toFloat(),
                (topRightRadius * 2).toFloat(),
            ), 270f, 90f, true, borderPaint
        )
        //右下角
        mCanvas.drawArc(
            RectF(
                (width - (bottomRightRadius * 2)).toFloat(),
                (height - (bottomRightRadius * 2)).toFloat(),
                width.toFloat(),
                height.toFloat(),
            ), 0f, 90f, true, borderPaint
        )
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //使用离屏缓存显示mask
        paint.reset()
        paint.isFilterBitmap = false
        paint.style = Paint.Style.FILL
        //新建图层
        val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        //填充dst
        val roundedMask = createRoundedMask(width, height)
        canvas.drawBitmap(roundedMask, 0f, 0f, paint)
        // 填充src
        paint.xfermode = xfermode
        val cornerMask = createCornerMask(width, height)
        canvas.drawBitmap(cornerMask, 0f, 0f, paint)
        //还原画布
        paint.xfermode = null
        // Composites the finished layer back onto the canvas.
        canvas.restoreToCount(layerId)
    }

}
