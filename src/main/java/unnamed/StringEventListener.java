/*
 * Callbacks for string data that is received, updated or removed, for failures, and for an array
 * result.
 */
package unnamed;

public interface StringEventListener {
    void onStringReceived(String data);
    boolean onArrayHandled(String[] result);
    void onStringFailed(String error);
    void onStringUpdated(String update);
    void onStringRemoved(String input);
}
