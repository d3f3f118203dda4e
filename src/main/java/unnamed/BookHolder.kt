package unnamed

/**
 * A cloud book handed over to the next book switch before it stands in the fetched book list.
 */
object BookHolder {
    @JvmStatic
    var book: CloudAccountBook? = null
}
