package unnamed;

/**
 * 异步返回执行结果的回调
 */
public interface ResultCallback2 {
    /**
     * 当异步执行完成后调用此接口告诉调用者执行结果。
     * @param result 执行结果
     */
    void onResult(ResultData result);
}
