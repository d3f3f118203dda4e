package unnamed;

/**
 * Answers one call of a JS API: the result JSON goes back to the page under the call's id.
 */
public interface JsCallback {
    String getCallbackId();

    String getMethod();

    void onResult(String result);
}
