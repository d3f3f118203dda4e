/*
 * Attaches suppressed exceptions through reflection and supplies a Random. Throwable's methods are
 * looked up once, when ThrowableMethods initializes.
 */
package unnamed

import java.lang.reflect.Method
import kotlin.random.Random

open class SuppressedExceptions {
    open fun addSuppressedCompat(cause: Throwable, exception: Throwable) {
        with(ThrowableMethods) {
            // Does nothing when the lookup found no matching method.
            addSuppressedMethod?.invoke(cause, exception)
        }
    }

    @Suppress("ObjectPropertyNaming")
    object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }

    open fun newRandom(): Random = ThreadLocalRandomProvider()
}
