package unnamed;

import android.text.TextUtils;

import java.util.List;

/**
 * P2pService over PlatformDao. The replace runs in one transaction of the global database.
 */
public class P2pServiceImpl extends TransactionalServiceBase implements P2pService {
    public static final String TAG = "P2pServiceImpl";
    public PlatformDao platformDao;

    public P2pServiceImpl(SQLiteManager.OpenOptions options) {
        super(options);
        platformDao = new PlatformDaoImpl(options);
    }

    @Override
    public boolean savePlatforms(List<AssetRef> platforms) {
        // An empty or null list is a failure and returns before any transaction begins.
        if (platforms == null || platforms.isEmpty()) {
            return false;
        }
        try {
            beginTransaction();
            // deleteAll is called only when rows exist, so an empty table is not a failed delete.
            if (platformDao.count() > 0 && !platformDao.deleteAll()) {
                return false;
            }
            // A short insert count is a failure: the transaction is left unmarked.
            if (platformDao.insertAll(platforms) != platforms.size()) {
                return false;
            }
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger2.logCaught("", "book", TAG, e);
            return false;
        } finally {
            endTransaction();
        }
    }

    @Override
    public int getP2pCount() {
        return platformDao.count();
    }

    @Override
    public AssetRef get(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return platformDao.findByCode(code);
    }

    @Override
    public List<AssetRef> getAllAssets() {
        return platformDao.findAll();
    }
}
