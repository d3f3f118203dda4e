/*
 * Immutable record of date strings, a day count, two texts, a nullable untyped image and a link.
 */
package unnamed

data class AppWidgetOperationBean(
    val year: String,
    val month: String,
    val day: String,
    val bookkeepingDays: String,
    val firstDesc: String,
    val secondDesc: String,
    val imageUrl: Any?,
    val navLink: String
)
