package com.beltezo.widget.imageview.imageviewzoom;

/**
 * A drawable that shows one bitmap (FastBitmapDrawable), as the zoomable image view takes it.
 */
public interface IBitmapDrawable {
}
