/*
 * Contract for a schema migration step. It reports its target version, migrates from an old to a
 * new version or throws an upgrade or downgrade exception, and logs info and errors.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;

public interface DatabaseUpgradeListener {
    int getVersion();

    void migrate(SQLiteDatabase database, int oldVersion, int newVersion) throws DatabaseUpgradeException, DatabaseDowngradeException;

    void logInfo(String tag, String message);

    void logError(String tag, Throwable t);
}
