package unnamed;

public abstract class SafeCall<T> implements RequestSender {

    /**
     *
     * @return result of the call.
     * @throws Exception if call fails.
     */
    public abstract T call() throws Exception;

    @Override
    public Observable2<Object> sendRequest(String url, Object params) {
        Object result;
        try {
            result = call();
        }catch (Exception exception){
            result = null;
        }
        // An exception and a null result both yield the shared empty JSON object; url and params
        // are not used.
        return Observable2.just(result == null ? RequestSender.emptyJsonObject : result);
    }
}
