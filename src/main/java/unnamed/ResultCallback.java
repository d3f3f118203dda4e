/*
 * Callback that receives either a failure with no details or a list of results.
 */
package unnamed;

import java.util.List;

public interface ResultCallback<T> {
    void onFail();
    void onResults(List<T> items);
}
