package unnamed;

/**
 * Inserts sync log rows through the sync logs DAO.
 */
public class SyncLogsServiceImpl extends DataManagerBridge implements TimeResolver {
    public SyncLogApi delegate;

    public SyncLogsServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        this.delegate = SyncDaoProvider.getInstance(serviceContext.getOpenOptions()).getSyncLogsDao();
    }

    @Override
    public long resolveMillis(SyncLogEntity entity) {
        return delegate.insertSyncLog(entity);
    }
}
