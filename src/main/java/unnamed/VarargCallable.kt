/*
 * Declares callables that take any number of arguments. The outer interface returns V and the
 * nested one returns Any?.
 */
package unnamed

public interface VarargCallable<out V> : PropertyHandle<V> {
    public override fun call(vararg args: Any?): V
    
    public interface VarargCallableBase<out V> : FunctionMetadata {
        override fun call(vararg args: Any?): Any?
    }
}
