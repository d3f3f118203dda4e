package unnamed;

/**
 * Every call goes straight to the sync config DAO (t_profile).
 */
public class SyncConfigServiceImpl extends DataManagerBridge implements SyncConfigService {
    public SessionStore2 delegate;

    public SyncConfigServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        this.delegate = SyncDaoProvider.getInstance(serviceContext.getOpenOptions()).getSyncConfigDao();
    }

    @Override
    public long getDbBookId() {
        return delegate.getLastSyncTime();
    }

    @Override
    public long getDbBookIdBind() {
        return delegate.getCreateTime();
    }

    @Override
    public void updateBookIdBind(long bookId) {
        delegate.setLastSyncTime(bookId);
    }

    @Override
    public void markSynced(long bookId) {
        delegate.setLastSyncTime(bookId);
    }

    @Override
    public String getDbBindAccount() {
        return delegate.getToken();
    }

    @Override
    public void setDbBindAccount(String account) {
        delegate.setAccountName(account);
    }
}
