/*
 * Checks whether a cropper touch region is one of the four corners.
 */
package unnamed

import com.ixterio.compose.components.cropper.guest.TouchRegion

/**
 * 是否为四角触摸区域
 */
fun isCornerRegion(touchRegion: TouchRegion): Boolean {
    // Any other region, such as an edge, gives false.
    return  touchRegion == TouchRegion.TopLeft
            || touchRegion == TouchRegion.TopRight
            || touchRegion == TouchRegion.BottomLeft
            || touchRegion == TouchRegion.BottomRight
}
