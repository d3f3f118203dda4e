package com.ixterio.cometengine.ui.components.preview

/**
 * 是否处于组件化预览模式
 */
var previewEnabled = false
    /**
     * Only the module can assign it (CulPreviewTheme), and the only assignment sets true, so once a
     * preview has run it stays true for the process.
     */
    internal set

/** True once [CulPreviewTheme] has run, i.e. inside an IDE preview. */
fun isPreviewEnabled(): Boolean = previewEnabled
