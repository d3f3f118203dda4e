/*
 * Holds one named marker object, NO_DECISION, used as a sentinel value.
 */
package unnamed

object Sentinels {
    val NO_DECISION: Any = Symbol("NO_DECISION")
}
