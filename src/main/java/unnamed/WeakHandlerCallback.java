package unnamed;

import android.os.Message;

/**
 * Receives the messages of a {@link WeakHandler}, which holds it weakly.
 */
public interface WeakHandlerCallback {
    void handleMessage(Message msg);
}
