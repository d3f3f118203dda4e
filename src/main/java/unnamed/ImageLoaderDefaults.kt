package unnamed

/**
 * Holds no state of its own; the init block runs once, on first access.
 */
object ImageLoaderDefaults {
    init {
        // Reading the field initialises the loader's nested class together with this one
        coil.b.c.a
    }

    /**
     * Returns the same loader field for every request.
     */
    @JvmStatic
    fun getDefaultImageLoader(request: coil.request.b): coil.b {
        return coil.b.b

    }
}
