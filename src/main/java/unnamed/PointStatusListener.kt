/*
 * Receives show or hide toggles for a red point and an icon point.
 */
package unnamed

interface PointStatusListener {
    fun setRedPointStatus(isShow: Boolean)
    fun setIconPointStatus(isShow: Boolean)
}
