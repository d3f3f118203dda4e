package unnamed

/**
 * 表示具有six个参数的函数。
 */
public interface HexaFunction<T1, T2, T3, T4, T5, T6, out R> : GenericMarker<R> {
    /**
     * 使用提供的参数调用函数。
     */
    public operator fun invoke(p1: T1, p2: T2, p3: T3, p4: T4, p5: T5, p6: T6): R
}
