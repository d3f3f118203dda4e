/*
 * Callback with a success path taking a typed result and an error path taking a Throwable.
 */
package unnamed;

public interface ResultCallback7<ResultType> {
    void onSuccess(ResultType result);

    void onError(Throwable t);
}
