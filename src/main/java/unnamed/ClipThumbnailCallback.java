package unnamed;

/**
 * Receives the path of a finished result file (e.g. a clipped book thumbnail).
 */
public interface ClipThumbnailCallback {
    void onResult(String result);
}
