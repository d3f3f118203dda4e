/*
 * Log sink contract: an Int level and one log method taking an optional throwable.
 */
package unnamed

interface  Logger3 {

    val  level : Int

    fun log(tag: String, priority: Int, message: String, throwable: Throwable?)
}
