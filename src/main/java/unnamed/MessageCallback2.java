package unnamed;

import android.os.Message;

/**
 * Receives the messages of a {@link WeakHandler}, which holds it weakly.
 */
public interface MessageCallback2 {
    void handleMessage(Message msg);
}
