/*
 * Implements the sync-check interface by forwarding each call to the PlaybackController taken from
 * the sync DAO provider for the service's open options, under different method names: for example
 * hide calls reset and reset calls dismiss.
 */
package unnamed;

public class SyncSettingsPresenter extends DataManagerBridge implements BookSyncChecker {
    public PlaybackController delegate;

    public SyncSettingsPresenter(ServiceContext serviceContext) {
        super(serviceContext);
        this.delegate = SyncDaoProvider.getInstance(serviceContext.getOpenOptions()).getSyncCheckDao();
    }

    @Override
    public void setVisible(boolean z) {
        this.delegate.setMuted(z);
    }

    @Override
    public boolean isVisible() {
        return this.delegate.isMuted();
    }

    @Override
    public void show() {
        this.delegate.showLoading();
    }

    @Override
    public ClientSyncState getContainer() {
        return this.delegate.getDisplayInfo();
    }

    @Override
    public void hide() {
        this.delegate.reset();
    }

    @Override
    public boolean isShowing() {
        // Counts as showing whenever the display info status is anything but 0.
        return this.delegate.getDisplayInfo().status != 0;
    }

    @Override
    public void reset() {
        this.delegate.dismiss();
    }

    @Override
    public boolean consumeEvent(boolean z) {
        // Passes along the group of the accountBook inherited from the base class.
        return this.delegate.validate(z, this.accountBook.getGroup());
    }
}
