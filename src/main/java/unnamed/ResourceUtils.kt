/*
 * Static shortcuts that read colors, dimensions, drawables and strings from the resources of
 * BaseApplication.application; the short-named methods just forward to the numbered ones.
 */
package unnamed

import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

object ResourceUtils {
    @JvmStatic
    fun getColor2(@ColorRes resId: Int): Int {
        // Uses the theme-less getColor, so theme attributes in color resources are not resolved.
        return BaseApplication.application.resources.getColor(resId)
    }

    @JvmStatic
    fun getDimension2(@DimenRes resId: Int): Float {
        // Returns the value scaled to pixels as a float, without rounding.
        return BaseApplication.application.resources.getDimension(resId)
    }

    @JvmStatic
    fun getDrawable2(@DrawableRes resId: Int): Drawable {
        @Suppress("DEPRECATION")
        return BaseApplication.application.resources.getDrawable(resId)
    }

    @JvmStatic
    fun getString3(@StringRes resId: Int): String {
        return BaseApplication.application.getString(resId)
    }

    // The shorter names some callers use.
    @JvmStatic
    fun getString(@StringRes resId: Int): String = getString3(resId)

    @JvmStatic
    fun getColor(@ColorRes resId: Int): Int = getColor2(resId)

    @JvmStatic
    fun getDimension(@DimenRes resId: Int): Float = getDimension2(resId)
}
