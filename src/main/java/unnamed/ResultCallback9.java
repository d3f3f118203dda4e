/*
 * Callback that hands a CompletionListener to the implementer and may throw any exception.
 */
package unnamed;

public interface ResultCallback9 {
    void onResult(CompletionListener listener) throws Exception;
}
