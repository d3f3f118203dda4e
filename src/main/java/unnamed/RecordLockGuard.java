/*
 * Maps timestamp callbacks onto range locks in the used-count DAO, each one unit long at the given
 * timestamp. Stopping always locks the range. Starting unlocks it only while settings report no
 * migration. Expiry means the range is currently locked.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

public class RecordLockGuard extends DataManagerBridge implements TimestampCallback {

    public RangeCallback store = null;
    public AccountBookView settings = null;

    /**
     * Both collaborators are resolved once from the service context and kept for the object's
     * lifetime.
     */
    public RecordLockGuard(ServiceContext serviceContext) {
        super(serviceContext);
        store = TransDaoFactory.getInstance(serviceContext.getContext()).getUsedCountDao();
        settings = ServiceRegistry.getInstance(serviceContext).getSettingService();
    }

    @Override
    public void onStart(long timestamp) {
        // Once settings report migration, onStart leaves the range locked, so isExpired keeps
        // returning true after onStop.
        if (isLockEnabled()) {
            store.unlockRange(timestamp, 1);
        }
    }

    @Override
    public void onStop(long timestamp) {
        store.lockRange(timestamp, 1);
    }

    public final boolean isLockEnabled() {
        return !settings.isMigrated();
    }

    @Override
    public boolean isExpired(long timestamp) {
        return store.isRangeLocked(timestamp, 1);
    }
}
