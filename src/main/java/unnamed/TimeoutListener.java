/*
 * Callback for a reported timeout, given in milliseconds, and for internal errors.
 */
package unnamed;

public interface TimeoutListener {

    void timeout(long timeoutMills);

    void innerError(Throwable t);
}
