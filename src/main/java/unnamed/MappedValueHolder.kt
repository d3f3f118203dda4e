/*
 * A mutable holder for an optional value, a bx4 scope and a mapper from FrameInfo<T> to T.
 */
package unnamed

class MappedValueHolder<T>(
    var value: T? = null,
    var scope: bx4? = null,
    var mapper: ((frameInfo: FrameInfo<T>) -> T)? = null
)
