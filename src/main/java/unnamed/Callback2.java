/*
 * Receives an HttpCall's outcome: either its typed response or the exception.
 */
package unnamed;

public interface Callback2<T> {
    void onSuccess(HttpCall<T> call, T response);
    void onFailure(HttpCall<T> call, Exception exception);
}
