/*
 * Adapts frame-value lambdas. The unwrap helpers read the current lambda out of a Compose State at
 * call time, so a lambda they already returned does not follow later State changes. wrapFunction
 * and toProcessor wrap a lambda as a ValueHolder1 whose getValue calls it with each FrameInfo.
 */
package unnamed

import androidx.compose.runtime.State

internal fun <T> unwrapState(state: State<(FrameInfo<T>) -> T>): (FrameInfo<T>) -> T {
    return state.value
}

internal fun <T> unwrapFunction(state: State<(FrameInfo<T>) -> T>): (FrameInfo<T>) -> T {
    return unwrapState(state)
}

internal fun <T> wrapFunction(d: (FrameInfo<T>) -> T): ValueHolder1<T> {
    return object : ValueHolder1<T> {
        override fun getValue(frameInfo: FrameInfo<T>): T {
            return d.invoke(frameInfo)
        }
    }
}

internal fun <T> ((FrameInfo<T>) -> T).toProcessor(): ValueHolder1<T> {
    return wrapFunction(this)
}
