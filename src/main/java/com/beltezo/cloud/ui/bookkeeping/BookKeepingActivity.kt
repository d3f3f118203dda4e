package com.beltezo.cloud.ui.bookkeeping

import android.graphics.Paint
import android.view.View
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.core.GuideLayout
import com.app.hubert.guide.listener.OnGuideChangedListener

/**
 * 引导层显示时去掉画笔的模糊效果
 */
class GuideBlurRemoveListener : OnGuideChangedListener {
    /**
     * Reads the guide library's private fields "currentLayout" and "mPain" by reflection. If
     * either is missing or inaccessible, the exception is printed and the blur is left in place.
     */
    override fun onShowed(controller: Controller) {
        try {
            val layoutField = controller.javaClass.getDeclaredField("currentLayout")
            layoutField.isAccessible = true
            val guideLayout = layoutField.get(controller) as GuideLayout
            val paintField = guideLayout.javaClass.getDeclaredField("mPain")
            paintField.isAccessible = true
            val paint = paintField.get(guideLayout) as Paint
            paint.maskFilter = null
            guideLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            guideLayout.requestLayout()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun onRemoved(controller: Controller) {
    }
}
