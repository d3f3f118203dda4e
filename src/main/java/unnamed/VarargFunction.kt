package unnamed

/**
 * 接收可变参数的Function
 */
public interface VarargFunction<out R> : kq3<R>, ar3<R> {
    /** Invokes the function with specified arguments. */
    public operator fun invoke(vararg args: Any?): R
}
