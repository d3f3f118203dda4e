package com.beltezo.biz.main.accountbook.theme

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.beltezo.model.ThemeVo
import com.beltezo.widget.CutTextShowIconTextView
import coil.target.Target

/**
 * Coil-style target that puts a theme's label image into the title view as an icon.
 */
class ThemeImageTarget(
    private val view: CutTextShowIconTextView,
    private val vo: ThemeVo,
    private val themeIcon: Int,
) : Target {

    override fun onError(drawable: Drawable?) {
    }

    /**
     * The label is added only once it has loaded, and only while the view still shows this theme.
     * Slot 0 gets the label bitmap, and the VIP tag goes back in slot 1.
     */
    override fun onSuccess(drawable: Drawable) {
        if (view.tag != vo.id) return
        view.setTitleText(vo.name)
        view.addIcon(0, drawable.toBitmap())
        if (themeIcon != 0) {
            view.addIcon(1, themeIcon)
        }
    }
}
