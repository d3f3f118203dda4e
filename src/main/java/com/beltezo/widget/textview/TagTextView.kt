/*
 * Styles a TextView as a colored tag by building a GradientDrawable background from a TagStyle
 * palette and per-corner radii held in fields. setStyle and setTagStyle apply the text color and
 * rebuild the background. setRadius only changes the stored radii, which take effect on the next
 * setStyle call.
 */
package com.beltezo.widget.textview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.dipToPx

class TagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(
    context, attrs,
    defStyleAttr
) {

    /**
     * 标签样式
     *
     * @property bgColor 背景颜色（十六进制）
     * @property strokeColor 边框颜色（十六进制）
     * @property textColor 文字颜色（十六进制）
     */
    enum class TagStyle(val bgColor: String, val strokeColor: String, val textColor: String) {
        RED(
            bgColor = "#FFF3F1",        // 淡红色背景
            strokeColor = "#FFE8E4",     // 红色边框
            textColor = "#EA522D"        // 深红色文字
        ),
        YELLOW(
            bgColor = "#FEFAF6",        // 淡黄色背景
            strokeColor = "#FCF0E5",     // 黄色边框
            textColor = "#EBA05E"        // 深黄色文字
        ),
        BLUE(
            bgColor = "#F6FAFF",        // 淡蓝色背景
            strokeColor = "#E8F2FF",     // 蓝色边框
            textColor = "#3F93F5"       // 深蓝色文字
        ),
        GRAY(
            bgColor = "#F8F8F8",        // 淡灰色背景
            strokeColor = "#F8F8F8",     // 浅灰色边框
            textColor = "#AAAAAA"       // 深灰色文字
        );
    }

    /**
     * These three strings are the only inputs setTagStyle recognises. Matching is exact string
     * equality, so any other spelling falls back to RED.
     */
    private  val redColor = "#F15A43"

    private val yellowColor = "#EBA261"

    private val blueColor = "#6EADF6"

    // 边框宽度（单位：dp）
    private var strokeWidth = 1f
    // 圆角（控件角/边角半径，单位 dp）
    private var leftTopRadius = 8f
    private var rightTopRadius = 8f
    private var rightBottomRadius = 8f
    /**
     * Defaults are 8, 8, 8 and 2 dp, going clockwise from top-left, which leaves the bottom-left
     * corner sharp; setRadius overwrites all four.
     */
    private var leftBottomRadius = 2f

    /**
     * 创建自定义背景
     */
    private fun createBackground(style: TagStyle): GradientDrawable {
        return GradientDrawable().apply {
            setColor(Color.parseColor(style.bgColor))
            setStroke(context.dipToPx(strokeWidth), Color.parseColor(style.strokeColor))
            cornerRadii = computeCornerRadii(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius)
        }
    }

    /** 计算每个圆角 */
    private fun computeCornerRadii(lt: Float, rt: Float, rb: Float, lb: Float): FloatArray {
        // GradientDrawable.cornerRadii takes eight values, an x and a y radius per corner in the
        // order top-left, top-right, bottom-right, bottom-left. Each corner's value is therefore
        // repeated for both axes and converted with dipToPx.
        val radii = listOf(
            lt, lt,    // 左上
            rt, rt,    // 右上
            rb, rb,    // 右下
            lb, lb     // 左下
        ).map {
            context.dipToPx(it).toFloat()
        }.toFloatArray()

        return radii
    }

    /**
     * 设置标签样式
     */
    fun setStyle(tagStyle: TagStyle) {
        setTextColor(Color.parseColor(tagStyle.textColor))
        background = createBackground(tagStyle)
    }

    /**
     * The radius is stored before the background is built so the new corners apply, and it
     * persists for later setStyle calls.
     */
    fun setStyle(tagStyle: TagStyle,radii: Float) {
        setTextColor(Color.parseColor(tagStyle.textColor))
        setRadius(radii)
        background = createBackground(tagStyle)
    }


    fun setRadius(radii: Float) {
        leftTopRadius = radii
        rightTopRadius = radii
        rightBottomRadius = radii
        leftBottomRadius = radii
    }

    /**
     * GRAY cannot be reached from here. Unknown strings such as "#FFFFFF" fall back to RED.
     */
    fun setTagStyle(style: String) {
        val tagStyle = when (style) {
            redColor -> TagStyle.RED
            yellowColor -> TagStyle.YELLOW
            blueColor -> TagStyle.BLUE
            else -> TagStyle.RED
        }
        setStyle(tagStyle)
    }
}
