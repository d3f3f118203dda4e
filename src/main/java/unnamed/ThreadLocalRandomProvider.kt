package unnamed

import java.util.Random

/**
 * Gives each thread its own lazily created java.util.Random through impl, so no two threads share
 * a generator.
 */
class ThreadLocalRandomProvider: RandomAccessor() {
   private val implStorage = object : ThreadLocal<Random>() {
      override fun initialValue(): Random = Random()
   }

   override val impl: Random
      get() = implStorage.get()
}
