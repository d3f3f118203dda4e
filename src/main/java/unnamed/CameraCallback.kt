package unnamed

/** Told when a tap-to-focus of the camera has finished. */
interface CameraCallback {
    fun onFocusEnd()
}
