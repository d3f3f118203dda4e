package com.beltezo.widget.camera

import android.view.SurfaceHolder

/** Puts the camera preview back on a surface. */
internal object CameraSurfaceHelper {

    /** Starts the preview on [holder] for a surface of height/width [ratio]. */
    fun configure(holder: SurfaceHolder, ratio: Float) {
        CloudSettingModel.startPreview(holder, ratio)
    }
}
