package unnamed;

/**
 * Receives either a two-field result or a three-field result.
 */
public interface H5JsHandler {
    void onPairResult(String name, String value);
    void onTripleResult(String station, String locality, String id);
}
