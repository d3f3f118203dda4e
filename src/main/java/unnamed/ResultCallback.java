package unnamed;

import java.util.List;

/**
 * Receives either a failure or the list of result items.
 */
public interface ResultCallback {
    void onFail();
    void onResults(List<ResultItem> items);
}
