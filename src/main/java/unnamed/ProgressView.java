/*
 * View callback that adds a message display and a progress update, with a start flag and total and
 * current counts, to RefreshListener.
 */
package unnamed;

public interface ProgressView extends RefreshListener {
    void showMessage(String message);

    void updateProgress(boolean start, long total, long current);
}
