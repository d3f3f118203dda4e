/*
 * A pair of calls that register a receiver and unregister it.
 */
package unnamed;

public interface ReceiverRegistration {
    void registerReceiver();

    void unregisterReceiver();
}
