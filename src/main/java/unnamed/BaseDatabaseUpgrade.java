package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the book database's schema upgrade. A step is handed the open database, runs its
 * body (doUpgrade, or the entry form its class overrides) and answers true on success; its SQL
 * throws on failure.
 */
public abstract class BaseDatabaseUpgrade extends SqliteDatabaseHolder {

    /**
     * The same handle as database.
     */
    public SQLiteDatabase db;

    /**
     * The last progress mark the step reported.
     */
    public int progress;

    @Override
    public void setDatabase(SQLiteDatabase database) {
        super.setDatabase(database);
        this.db = database;
    }

    public void init(SQLiteDatabase database) {
        setDatabase(database);
    }

    public void attach(SQLiteDatabase database) {
        setDatabase(database);
    }

    public void attachDatabase(SQLiteDatabase database) {
        setDatabase(database);
    }

    public void prepare(SQLiteDatabase database) {
        setDatabase(database);
    }

    /**
     * The step's work; a step that does not provide one fails.
     */
    public boolean doUpgrade() {
        return false;
    }

    public boolean upgrade() {
        return doUpgrade();
    }

    public boolean execute() {
        return doUpgrade();
    }

    public boolean runUpgrade() {
        return doUpgrade();
    }

    public boolean performUpgrade() {
        return doUpgrade();
    }

    public boolean upgradeSchema() {
        return doUpgrade();
    }

    public boolean run() {
        return execute();
    }

    /**
     * Records how far the upgrade has come (a running mark across all steps).
     */
    public void setProgress(int progress) {
        this.progress = progress;
        LogHelper.logDebug("DatabaseUpgrade", "upgrade progress " + progress);
    }

    public void setVersion(int progress) {
        setProgress(progress);
    }

    public void updateVersion(int progress) {
        setProgress(progress);
    }

    public void upgradeStep(int progress) {
        setProgress(progress);
    }

    public void updateDatabaseVersion(int progress) {
        setProgress(progress);
    }

    public void setStep(int progress) {
        setProgress(progress);
    }

    public void reportProgress(int progress) {
        setProgress(progress);
    }

    public void executeStep(int progress) {
        setProgress(progress);
    }

    public void setFlag(int progress) {
        setProgress(progress);
    }

    public void setDataVersion(int progress) {
        setProgress(progress);
    }

    public void recordVersion(int progress) {
        setProgress(progress);
    }

    /**
     * Runs the statements in order; the first failing one throws and stops the rest.
     */
    public void runStatements(String[] statements) {
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }

    public void executeStatements(String[] statements) {
        runStatements(statements);
    }

    public void batchExecSQL(String[] statements) {
        runStatements(statements);
    }

    public void executeSql(String[] statements) {
        runStatements(statements);
    }

    public void execSqls(String[] statements) {
        runStatements(statements);
    }

    public void execSqlStatements(String[] statements) {
        runStatements(statements);
    }

    /**
     * The value as an SQL string literal: 'it''s'.
     */
    public String quote(String value) {
        return "'" + value.replace("'", "''") + "'";
    }
}
