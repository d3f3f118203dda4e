package unnamed

/**
 * A mutable property of an object.
 */
public interface MutableProperty2<T, V> : Property2<T, V>, MutableProperty<V> {
    /**
     * The setter of this property.
     */
    public val setter: Setter<T, V>

    /**
     * The setter of a mutable property.
     */
    public interface Setter<T, V> : MutableProperty.VarargCallableBase, (T, V) -> Unit {
        // The setter is both a two-argument function and a vararg callable; call stays abstract
        // here.
        override fun call(vararg args: Any?): Any?
    }

    override fun call(vararg args: Any?): Any?
}
