/*
 * Callback pairing a type string with a result delivered as JSON text.
 */
package unnamed;

public interface TypedResultCallback {
    String getType();
    void onResult(String resultJson);
}
