/*
 * Builds a click lambda that reports the given tab to modeChanged.
 */
package com.beltezo.cloud.ui.camera.shot

import com.beltezo.cloud.ui.camera.CameraShotMode

internal fun itemClick(
    modeChanged: (CameraShotMode) -> Unit,
    tab: CameraShotMode,
): () -> Unit = {
    modeChanged(tab)
}
