/*
 * Implements bla by forwarding each a(item, type) call unchanged to the wrapped continuation.
 */
package unnamed

class ContinuationChannelWrapper<E>(private val continuation: kotlinx.coroutines.c<kotlinx.coroutines.channels.d<E>>) : bla {
    override fun a(item : k48<*>,type : Int) {
       continuation.a(item, type)
    }
}
