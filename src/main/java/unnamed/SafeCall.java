/*
 * Adapts a synchronous call to RequestSender: sendRequest ignores its url and params, runs call,
 * and emits the result as a single-item Observable.
 */
package unnamed;

import io.reactivex.Observable;

public abstract class SafeCall<T> implements RequestSender {

    /**
     *
     * @return result of the call.
     * @throws Exception if call fails.
     */
    public abstract T call() throws Exception;

    @Override
    public Observable<Object> sendRequest(String url, Object params) {
        Object result;
        try {
            result = call();
        }catch (Exception exception){
            result = null;
        }
        // A thrown exception and a null result both become RequestSender.emptyJsonObject, since
        // Observable.just rejects null.
        return Observable.just(result == null ? RequestSender.emptyJsonObject : result);
    }
}
