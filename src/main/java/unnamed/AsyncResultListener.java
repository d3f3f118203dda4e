package unnamed;

/**
 * 无结果有参回调
 */
public interface AsyncResultListener<T> {

    /**
     * Receives the result value. Nothing is returned to the caller.
     */
    void onResult(T t);
}
