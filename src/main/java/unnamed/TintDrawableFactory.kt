/*
 * Builds colour lists and state drawables that give icons a pressed look. Pressed-type states map
 * to one colour or drawable, and every other state maps to the normal one. The alpha variants
 * derive the pressed colour by forcing alpha to 0x3f. tintBitmapDrawable recolours a bitmap into a
 * new one through a SRC_IN filter. createTintedStateDrawable combines two such tints, and
 * non-bitmap drawables pass through untinted.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

import androidx.annotation.ColorInt

object TintDrawableFactory {

    fun createColorStateList(@ColorInt iconColor: Int, @ColorInt pressColor: Int): ColorStateList {
        // The first matching state set wins, and the empty set last is the default. So pressed or
        // selected get pressColor, and everything else gets iconColor.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(pressColor, pressColor, iconColor)
        return ColorStateList(states, colors)
    }


    fun createStateDrawable(normalDrawable: Drawable, pressedDrawable: Drawable): Drawable {
        val drawable = StateListDrawable()
        // StateListDrawable also takes the first match, so focused, pressed or checked show
        // pressedDrawable before the selected and enabled entries can claim normalDrawable.
        drawable.addState(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
            pressedDrawable
        )

        drawable.addState(intArrayOf(android.R.attr.state_focused), pressedDrawable)

        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)

        drawable.addState(intArrayOf(android.R.attr.state_checked), pressedDrawable)

        drawable.addState(intArrayOf(android.R.attr.state_selected), normalDrawable)

        drawable.addState(intArrayOf(android.R.attr.state_enabled), normalDrawable)

        drawable.addState(intArrayOf(), normalDrawable)

        return drawable
    }
    /**
     * 根据给定颜色创建一个ColorStateList
     * @param iconColor  正常状态下的图标颜色
     * @return  带按下效果的图标颜色
     */
    fun createAlphaColorStateList(@ColorInt iconColor: Int): ColorStateList {
        // Keeps the RGB bits and forces alpha to 0x3f, about 25%. For example, 0xFF3366CC becomes
        // 0x3F3366CC.
        val pressColor = iconColor and 0xffffff or 0x3f000000
        return createColorStateList(iconColor, pressColor)
    }


    fun createGradientDrawable(
        context: Context,
        shape: Int,
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        orientation: GradientDrawable.Orientation,
        cornerRadius: Float
    ): GradientDrawable {
        val colors = intArrayOf(startColor, endColor)
        val drawable = GradientDrawable(orientation, colors)
        drawable.shape = shape
        drawable.cornerRadius = cornerRadius
        return drawable
    }

    /**
     * 转换BitmapDrawable颜色，得到新颜色
     * @param old  原始Drawable
     * @param newColor  想要得到的颜色
     * @return   着色后的BitmapDrawable，非BitmapDrawable时原样返回
     */
    fun tintBitmapDrawable(context: Context, old: Drawable, @ColorInt newColor: Int): Drawable {
        var targetDrawable = old
        if (old is StateListDrawable) {

            // Clearing the state mutates the caller's drawable. It makes current the empty-set
            // entry, which is normalDrawable for lists built by createStateDrawable.
            old.state = intArrayOf()
            targetDrawable = old.current
        }
        if (targetDrawable is BitmapDrawable) {
            val paint = Paint()
            // SRC_IN keeps each pixel's alpha from the bitmap and takes its colour from newColor,
            // so the shape stays and only the colour changes.
            paint.colorFilter = PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN)
            val bitmap = targetDrawable.bitmap
            val dest =
                Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            // Copying the density keeps the new drawable the same on-screen size as the source.
            dest.density = bitmap.density
            val canvas = Canvas(dest)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            return BitmapDrawable(context.resources, dest)
        }
        return targetDrawable
    }


    fun createTintedStateDrawable(
        context: Context, old: Drawable?,
        @ColorInt color: Int
    ): Drawable? {
        if (old == null || color == 0) {
            return old
        }
        // The normal state gets the full colour, and pressed, focused or checked get the same
        // colour at alpha 0x3f. Any exception falls back to returning old.
        val res = color and 0xffffff or 0x3f000000
        return try {
            createStateDrawable(
                tintBitmapDrawable(context, old, color), tintBitmapDrawable(context, old, res)
            )
        } catch (e: Exception) {
            old
        }
    }
}
