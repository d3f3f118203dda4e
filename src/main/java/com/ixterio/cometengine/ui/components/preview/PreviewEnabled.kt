package com.ixterio.cometengine.ui.components.preview

/** True once [CulPreviewTheme] has run, i.e. inside an IDE preview. */
fun isPreviewEnabled(): Boolean = previewEnabled
