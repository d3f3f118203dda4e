package unnamed

/**
 * The ad view loader under the name AdLoaderInitializer imports: the CulAdLoader that CulEngine.getAdViewLoader() returns.
 */
typealias AdViewLoader = CulAdLoader
