package unnamed

/**
 * What the first-launch splash screen asks of its presenter: load the guide, or create the book
 * of a given template.
 */
interface IPreSplashPresenter {
    fun load()

    fun createBookById(id: String, protocolName: String)
}
