/*
 * Receives a Message for each outcome: cancel, failure, progress or success.
 */
package unnamed;

import android.os.Message;

public interface MessageCallback {
    void onCancel(Message message);

    void onFailure(Message message);

    void onProgress(Message message);

    void onSuccess(Message message);
}
