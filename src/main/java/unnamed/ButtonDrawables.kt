/*
 * Builds state-aware button backgrounds and offers small view and bitmap helpers.
 * createButtonBackground reads the SuiButton attributes once and recycles them. It then configures
 * four AutoRadiusDrawables (normal, pressed, disabled, selected) that share orientation, stroke
 * width and corner settings, and hands them to stateListOf, which fixes the order in which states
 * match. withAlpha supplies the faded disabled defaults. getThemeColor and getMainColor resolve
 * theme colors, setBackgroundKeepPadding installs a drawable without losing padding, and
 * centerCropSquare is a separate scale-and-crop for bitmaps.
 */
package unnamed

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.ixterio.ui.R

import kotlin.math.max
import kotlin.math.min

internal object ButtonDrawables {

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    fun setBackgroundCompat(view: View, drawable: Drawable) {
        view.background = drawable
    }

    @JvmStatic
    fun stateListOf(
        normal: Drawable, pressed: Drawable,
        disable: Drawable?, selected: Drawable?
    ): Drawable {
        // StateListDrawable uses the first entry whose state set matches, so the add order below
        // is the priority: focus, press and checked show the pressed drawable even on a selected
        // view.
        val sld = StateListDrawable()
        sld.addState(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
            pressed
        )
        sld.addState(
            intArrayOf(android.R.attr.state_focused),
            pressed
        )
        sld.addState(
            intArrayOf(android.R.attr.state_pressed),
            pressed
        )
        sld.addState(
            intArrayOf(android.R.attr.state_checked),
            pressed
        )
        // Placed before the enabled entry so a selected, enabled view shows the selected drawable;
        // with no selected drawable it falls back to normal.
        sld.addState(
            intArrayOf(android.R.attr.state_selected),
            selected ?: normal
        )
        sld.addState(
            intArrayOf(android.R.attr.state_enabled),
            normal
        )
        // Matches views lacking state_enabled; a null disable drawable falls back to normal.
        sld.addState(
            intArrayOf(-android.R.attr.state_enabled),
            disable ?: normal
        )
        // An empty state set matches anything, catching every view no entry above matched.
        sld.addState(IntArray(0), normal)
        return sld
    }

    @JvmStatic
    fun withAlpha(alpha: Float, baseColor: Int): Int {
        // Scales 0..1 to 0..255 and clamps, so -0.5 gives 0 and 2 gives 255; 0.38 gives 96 after
        // truncating 96.9.
        val alphaVal = min(255, max(0, (alpha * 255).toInt()))
        // The RGB bits are masked first, so the sum cannot carry into the alpha byte: 0.38 on
        // 0xFF2196F3 yields 0x602196F3.
        return (alphaVal shl 24) + (baseColor and 0x00ffffff)
    }

    @JvmStatic
    fun getThemeColor(context: Context, attr: Int, @ColorInt defaultColor: Int): Int {
        // Any exception while reading yields defaultColor, as does an attr the theme does not
        // define.
        try {
            val arr = context.obtainStyledAttributes(intArrayOf(attr))
            val c = arr.getColor(0, defaultColor)
            arr.recycle()
            return c
        } catch (ignored: Exception) {
        }
        return defaultColor
    }

    @JvmStatic
    fun getMainColor(context: Context, @ColorInt defaultColor: Int): Int {
        return getThemeColor(context, R.attr.sui_main_color, defaultColor)
    }

    @JvmStatic
    fun createButtonBackground(context: Context, attrs: AttributeSet?, defStyle: Int): Drawable {
        // Values come from attrs, then from defStyle; unset colors default along the chains below.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SuiButton, defStyle, 0)

        val startColor = a.getColor(
            R.styleable.SuiButton_suiStartColor,
            0
        )
        val endColor = a.getColor(
            R.styleable.SuiButton_suiEndColor,
            startColor
        )
        // Pressed colors default to 0, not to the normal colors, so an unset pressed state gets no
        // fill.
        val startColorPressed = a.getColor(
            R.styleable.SuiButton_suiStartColorPressed,
            0
        )
        val endColorPressed = a.getColor(
            R.styleable.SuiButton_suiEndColorPressed,
            startColorPressed
        )
        // Disabled defaults to the start color at 38% alpha, and the end falls back to that same
        // value, so a disabled gradient turns solid unless suiEndColorDisable is set.
        val startColorDisable = a.getColor(
            R.styleable.SuiButton_suiStartColorDisable,
            withAlpha(0.38f, startColor)
        )
        val endColorDisable = a.getColor(
            R.styleable.SuiButton_suiEndColorDisable,
            startColorDisable
        )
        val startColorSelected = a.getColor(
            R.styleable.SuiButton_suiStartColorSelected,
            startColor
        )
        val endColorSelected = a.getColor(
            R.styleable.SuiButton_suiEndColorSelected,
            endColor
        )
        // Values 1 to 4 map to the orientations below; 3 is the default and any other value also
        // gives LEFT_RIGHT.
        val orientation: GradientDrawable.Orientation = when (a.getInt(
            R.styleable.SuiButton_suiOrientation,
            3
        )) {
            1 -> GradientDrawable.Orientation.TOP_BOTTOM
            2 -> GradientDrawable.Orientation.TL_BR
            3 -> GradientDrawable.Orientation.LEFT_RIGHT
            4 -> GradientDrawable.Orientation.BL_TR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
        val borderWidth = a.getDimensionPixelSize(
            R.styleable.SuiButton_suiBorderWidth,
            0
        )
        val borderColor = a.getColor(
            R.styleable.SuiButton_suiBorderColor,
            0
        )
        val borderColorPressed = a.getColor(
            R.styleable.SuiButton_suiBorderColorPressed,
            0
        )
        // The disabled border defaults to the normal border at 38% alpha, while the pressed border
        // defaults to 0 and so draws no stroke.
        val borderColorDisable = a.getColor(
            R.styleable.SuiButton_suiBorderColorDisable,
            withAlpha(0.38f, borderColor)
        )
        val borderColorSelected = a.getColor(
            R.styleable.SuiButton_suiBorderColorSelected,
            borderColor
        )
        val hasAutoRadius = a.getBoolean(
            R.styleable.SuiButton_suiIsRadiusAdjustAuto,
            false
        )
        val r = a.getDimensionPixelSize(
            R.styleable.SuiButton_suiRadius,
            0
        )
        val radiusTopLeft = a.getDimensionPixelSize(
            R.styleable.SuiButton_suiRadiusTopLeft,
            r
        )
        val radiusTopRight = a.getDimensionPixelSize(
            R.styleable.SuiButton_suiRadiusTopRight,
            r
        )
        val radiusBottomLeft = a.getDimensionPixelSize(
            R.styleable.SuiButton_suiRadiusBottomLeft,
            r
        )
        val radiusBottomRight = a.getDimensionPixelSize(
            R.styleable.SuiButton_suiRadiusBottomRight,
            r
        )
        a.recycle()

        val gdNormal: AutoRadiusDrawable = AutoRadiusDrawable()
        gdNormal.orientation = orientation
        gdNormal.hasAutoRadius = hasAutoRadius
        // Color 0 counts as unset: colors are applied only when both ends are nonzero, so fully
        // transparent black cannot be chosen as a fill.
        if (startColor != 0 && endColor != 0) {
            gdNormal.colors = intArrayOf(startColor, endColor)
        }
        // A stroke needs nonzero width and color; the other three drawables follow the same rule
        // with the same width.
        if (borderWidth != 0 && borderColor != 0) {
            gdNormal.setStroke(borderWidth, borderColor)
        }

        val gdPressed: AutoRadiusDrawable = AutoRadiusDrawable()
        gdPressed.orientation = orientation
        gdPressed.hasAutoRadius = hasAutoRadius
        if (startColorPressed != 0 && endColorPressed != 0) {
            gdPressed.colors = intArrayOf(startColorPressed, endColorPressed)
        }
        if (borderWidth != 0 && borderColorPressed != 0) {
            gdPressed.setStroke(borderWidth, borderColorPressed)
        }

        val gdDisable: AutoRadiusDrawable = AutoRadiusDrawable()
        gdDisable.orientation = orientation
        gdDisable.hasAutoRadius = hasAutoRadius
        if (startColorDisable != 0 && endColorDisable != 0) {
            gdDisable.colors = intArrayOf(startColorDisable, endColorDisable)
        }
        if (borderWidth != 0 && borderColorDisable != 0) {
            gdDisable.setStroke(borderWidth, borderColorDisable)
        }

        val gdSelected: AutoRadiusDrawable = AutoRadiusDrawable()
        gdSelected.orientation = orientation
        gdSelected.hasAutoRadius = hasAutoRadius
        if (startColorSelected != 0 && endColorSelected != 0) {
            gdSelected.colors = intArrayOf(startColorSelected, endColorSelected)
        }
        if (borderWidth != 0 && borderColorSelected != 0) {
            gdSelected.setStroke(borderWidth, borderColorSelected)
        }

        // All four corners at or below 0 select one uniform radius r, so suiRadius 8 with every
        // corner set to 0 still gives 8. With hasAutoRadius true, AutoRadiusDrawable replaces the
        // radius on each bounds change.
        if ((radiusTopLeft <= 0) && (radiusTopRight <= 0)
            && (radiusBottomLeft <= 0) && (radiusBottomRight <= 0)
        ) {
            val fr = r.toFloat()
            gdNormal.cornerRadius = fr
            gdPressed.cornerRadius = fr
            gdDisable.cornerRadius = fr
            gdSelected.cornerRadius = fr
        } else {
            // Eight values as x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left; the same array instance is given to all four drawables.
            val radii = FloatArray(8)
            radii[0] = radiusTopLeft.toFloat()
            radii[1] = radiusTopLeft.toFloat()
            radii[2] = radiusTopRight.toFloat()
            radii[3] = radiusTopRight.toFloat()
            radii[4] = radiusBottomRight.toFloat()
            radii[5] = radiusBottomRight.toFloat()
            radii[6] = radiusBottomLeft.toFloat()
            radii[7] = radiusBottomLeft.toFloat()
            gdNormal.cornerRadii = radii
            gdPressed.cornerRadii = radii
            gdDisable.cornerRadii = radii
            gdSelected.cornerRadii = radii
        }
        return stateListOf(gdNormal, gdPressed, gdDisable, gdSelected)
    }

    @JvmStatic
    fun setBackgroundKeepPadding(view: View, drawable: Drawable) {
        // Setting a background can apply the drawable's own padding to the view, so the current
        // padding is saved first and restored afterwards.
        val ps = intArrayOf(
            view.paddingLeft, view.paddingTop,
            view.paddingRight, view.paddingBottom
        )
        setBackgroundCompat(view, drawable)
        view.setPadding(ps[0], ps[1], ps[2], ps[3])
    }


    /**
     * Scales the shorter side of [bitmap] down to [edgeLength] and crops the centered square.
     * Returns the bitmap unchanged if it is not larger than [edgeLength] on both sides,
     * and null on invalid input or failure.
     */
    fun centerCropSquare(bitmap: Bitmap?, edgeLength: Int): Bitmap? {
        if (bitmap == null || edgeLength <= 0) {
            return null
        }
        val width = bitmap.width
        val height = bitmap.height
        // Scaling happens only when both sides exceed edgeLength; 400×80 with edge 100 is returned
        // as is.
        if (width > edgeLength && height > edgeLength) {
            // Keeps the aspect ratio with integer math: 400×300 at edge 100 gives 400*100/300 =
            // 133, so the bitmap is scaled to 133×100.
            val longerEdge = max(width, height) * edgeLength / min(width, height)
            val scaledWidth = if (width > height) longerEdge else edgeLength
            val scaledHeight = if (width > height) edgeLength else longerEdge

            val scaled = try {
                Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            } catch (e: Exception) {
                return null
            }

            // Centers the crop: for 133×100 the offsets are 16 and 0.
            val xTopLeft = (scaledWidth - edgeLength) / 2
            val yTopLeft = (scaledHeight - edgeLength) / 2
            try {
                val newB = Bitmap.createBitmap(scaled, xTopLeft, yTopLeft, edgeLength, edgeLength)
                // Only the intermediate scaled bitmap is recycled; the input bitmap is not.
                scaled.recycle()
                return newB
            } catch (e: Exception) {
            }
            return null
        }
        return bitmap
    }
}
