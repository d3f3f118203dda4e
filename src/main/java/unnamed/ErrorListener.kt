package unnamed

/** Told when the camera cannot be opened (in use, or no permission). */
interface ErrorListener {
    fun onError()
}
