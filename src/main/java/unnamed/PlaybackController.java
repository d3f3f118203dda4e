/*
 * Declares controller operations for loading display, mute state, reset, dismissal, validation and
 * ClientSyncState retrieval.
 */
package unnamed;

public interface PlaybackController {

    ClientSyncState getDisplayInfo();

    void reset();

    void dismiss();

    boolean validate(boolean arg0, String arg1);

    void hideLoading();

    void showLoading();

    boolean isMuted();

    void setMuted(boolean arg0);

}
