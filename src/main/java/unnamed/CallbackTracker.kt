/*
 * Pairs a URL with its callback under a token that defaults to a fresh random UUID.
 */
package unnamed

import java.util.UUID

data class CallbackTracker(val url: String, val callback: ResultCallback<*>, val token: String = UUID.randomUUID().toString())
