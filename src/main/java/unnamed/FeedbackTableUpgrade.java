/*
 * Schema upgrade step that creates the t_feedback table on a given SQLiteDatabase, logging before
 * and after the statement and then returning true.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class FeedbackTableUpgrade extends SqliteDatabaseHolder {
    /**
     * Binds a fresh instance to the database before running the creation, because
     * createFeedbackTable reads this.database.
     */
    public static boolean upgrade(SQLiteDatabase database) {
        FeedbackTableUpgrade feedbackTableUpgrade = new FeedbackTableUpgrade();
        feedbackTableUpgrade.setDatabase(database);
        return feedbackTableUpgrade.createFeedbackTable();
    }

    public boolean createFeedbackTable() {
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade3", "upgrade database to Version3");
        // The statement has no if-not-exists clause, so SQLite rejects it when t_feedback already
        // exists, and the exception propagates before true is returned.
        this.database.execSQL("create table t_feedback(feedbackPOID long, guid text,feedbackType int,body text,reply text,createTime long)");
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade3", "upgrade database to Version3 finished");
        return true;
    }
}
