/*
 * Gives every jd1 a bindFuture that wraps the Future in ed1 and passes it to y.
 */
package unnamed

import java.util.concurrent.Future

fun jd1<*>.bindFuture(future: Future<*>) {
    y(ed1(future))
}
