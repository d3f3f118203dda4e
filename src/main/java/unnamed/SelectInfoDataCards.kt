/*
 * Mutable holder that pairs a part-sealing-page flag with a list of selection cards, defaulting to
 * false and an empty list.
 */
package unnamed

data class SelectInfoDataCards(var isPartSealingPage: Boolean = false,
                               var selectInfoDataCards: ArrayList<SelectInfoCard> = ArrayList()) {
}
