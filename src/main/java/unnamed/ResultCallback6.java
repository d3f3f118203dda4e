package unnamed;

/**
 * Receives the path of a finished result file (e.g. a clipped book thumbnail).
 */
public interface ResultCallback6 {
    void onResult(String result);
}
