package unnamed;

/**
 * Interface of a progress listener.
 */
public interface ProgressListener {

    /**
     * No range is fixed here, so caller and implementation must agree on the scale.
     */
    void setProgress(int progress);

    int getProgress();
}
