package unnamed;

/**
 * Each callback takes a timestamp, and isExpired decides timeout from it.
 */
public interface TimestampCallback {

    void onStart(long timestamp);

    void onStop(long timestamp);

    /**
     * @return true if is timed out. false otherwise
     */
    boolean isExpired(long timestamp);



}
