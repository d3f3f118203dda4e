package unnamed

import kotlin.jvm.functions.Function0

/**
 * 带代理的属性的接口。
 *
 * @param V 属性的 `getter` 返回的值的类型。
 */
public interface DelegatingProperty<out V> : PropertyHandle<V>, Function0<V> {
    /**
     * Redeclared so that both supertypes resolve to a single call implementation.
     */
    public override fun call(vararg p: Any?): Any?
    /**
     * 此属性的代理对象。
     */
    public val delegate: Any?

    /**
     * 此属性的 getter。
     */
    public val getter: DelegatingGetter<V>

    /**
     * 带代理的属性的 getter。
     */
    public interface DelegatingGetter<out V> : PropertyHandle.Getter<V>, Function0<V> {
        // The getter likewise exposes a single call.
        public override fun call(vararg p: Any?): Any?
    }
}
