/*
 * Extends PlayerControl with sending PlayerMessage batches, without or with blocking, and with
 * registering a PlayerListener.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerMessageSender extends PlayerControl {

    void setListener(PlayerListener listener);

    void sendMessages(PlayerMessage... messages);

    void sendMessagesBlocking(PlayerMessage... messages);


    /**
     * Final fields pair a MessageTarget with an int type and payload that match handleMessage's
     * parameters.
     */
    final class PlayerMessage {

        public final MessageTarget target;
        public final int type;
        public final Object payload;

        public PlayerMessage(MessageTarget target, int type, Object payload) {
            this.target = target;
            this.type = type;
            this.payload = payload;
        }

    }

    interface MessageTarget {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }
}
