package unnamed

/**
 * A click on the banana bill details screen: [clickType] names the item (0 back, 1 customer
 * service, ... 15), [extra] the text or id that tracking reports, [url] the page to open.
 */
data class BananaBillClickEvent(
    val clickType: Int,
    val extra: String = "",
    val url: String = ""
)
