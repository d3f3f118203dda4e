/*
 * Declares six callbacks for start, stop, pause, resume, hide and show.
 */
package unnamed

interface ShowListener {
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun onHide()
    fun onShow()
}
