/*
 * Reports a file name on success or an error message on failure.
 */
package unnamed;

/**
 * 结果回调
 */
public interface ResultCallback4 {
    void onSuccess(String filename);
    void onError(String error);
}
