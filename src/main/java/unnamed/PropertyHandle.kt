/*
 * Describes a callable property with lateinit and const flags; the nested Getter's call returns V.
 */
package unnamed

interface PropertyHandle<V> : KCallableBase<V> {
  fun isLateinit(): Boolean

  fun isConst(): Boolean

  override fun call(vararg args: Any?): V

  interface Getter<V> : FunctionMetadata<V> {
    override fun call(vararg args: Any?): V
  }
}
