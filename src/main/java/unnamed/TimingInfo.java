package unnamed;

/**
 * The steps of a RepeatingTask countdown: started, each tick with the elapsed time, run to its
 * end, or cancelled with the time elapsed so far.
 */
public interface TimingInfo {

    void onStart();

    void onProgress(int elapsed);

    void onStop();

    void onCancel(int elapsed);
}
