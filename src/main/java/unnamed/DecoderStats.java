package unnamed;

/**
 * Decoder counters passed with the video enabled/disabled events.
 */
public class DecoderStats {
    /**
     * Synchronizes on the counters, so values written by the playback thread are visible to the caller.
     */
    public synchronized void ensureUpdated() {
    }
}
