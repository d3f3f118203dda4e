package unnamed;

/**
 * What one fingerprint authentication of FingerprintAuthenticator reports: success, a finger that did
 * not match (with the count so far), the allowed attempts used up, or a platform error (lockedOut
 * when the system itself locked the sensor).
 */
public interface EventListener2 {
    void onSucceeded();

    void onFailed(int failCount);

    void onLockedOut();

    void onError(boolean lockedOut);
}
