package unnamed;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Auto-migration callback that does no custom work.
 */
public final class RoomMigrationHelper {

    /**
     * Performs no migration work.
     *
     * @param autoMigrationSpec Room auto-migration spec.
     * @param database target database.
     */
    public static void applyMigration(AutoMigrationSpec autoMigrationSpec,
                                      @NonNull SupportSQLiteDatabase database
    ) {
        // Do nothing.
    }
}
