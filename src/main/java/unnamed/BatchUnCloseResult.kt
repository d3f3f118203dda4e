package unnamed

/**
 * The empty result of the cloud calls whose answer nobody reads (un-close, upload search key,
 * apply feature, report operation): Kotlin's Unit, which Retrofit accepts for an empty body.
 */
typealias BatchUnCloseResult = Unit
