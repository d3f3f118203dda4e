package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * A book database upgrade step from version 45 on: it knows the book it runs for and its target
 * version. execute() runs the step: the start hooks, the body (doUpgrade), then the finish hooks
 * with the result; the other entry forms run execute().
 */
public abstract class DatabaseUpgrade extends BaseDatabaseUpgrade {

    /**
     * The book (database) name the step was created with, under each name the steps read it.
     */
    public String name;
    public String dbName;
    public String bookName;
    public String templateName;
    public String uid;

    /**
     * The version this step upgrades to.
     */
    public int version;

    public boolean upgraded;

    public DatabaseUpgrade(String name, int version) {
        this.name = name;
        this.dbName = name;
        this.bookName = name;
        this.templateName = name;
        this.uid = name;
        this.version = version;
    }

    public DatabaseUpgrade(String name) {
        this(name, 0);
    }

    public String getName() {
        return getUpgradeName();
    }

    public String getUpgradeName() {
        return getVersionName();
    }

    public String getVersionName() {
        return getTag();
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * A step answering false is skipped and counts as done.
     */
    public boolean shouldRun() {
        return true;
    }

    @Override
    public boolean execute() {
        if (!shouldRun()) {
            return true;
        }
        onUpgradeStart();
        onStart();
        onStarted();
        onBegin();
        boolean result = doUpgrade();
        upgraded = result;
        onUpgradeFinish(result);
        onUpgradeFinished(result);
        onFinish(result);
        onFinished(result);
        onResult(result);
        onUpgradeResult(result);
        return result;
    }

    @Override
    public boolean upgrade() {
        return execute();
    }

    @Override
    public boolean runUpgrade() {
        return execute();
    }

    @Override
    public boolean performUpgrade() {
        return execute();
    }

    @Override
    public boolean upgradeSchema() {
        return execute();
    }

    public boolean runUpgrade(SQLiteDatabase database) {
        setDatabase(database);
        return execute();
    }

    /**
     * Step 45's hooks (DatabaseUpgrade45): add the template-name column, re-seed one template's
     * data. The step body that picks between them is not in the first commit, so step 45 runs the
     * default doUpgrade and reports failure.
     */
    public boolean addTemplateColumn() {
        return false;
    }

    public boolean reseedHomeData() {
        return false;
    }

    public boolean reseedWeddingData() {
        return false;
    }

    public boolean reseedTravelData() {
        return false;
    }

    /**
     * The time the re-seeded rows carry (the column DatabaseUpgrade61 fills with getTimestamp()).
     */
    public long getTemplateValue() {
        return getTimestamp();
    }

    /**
     * The result of the last execute().
     */
    public boolean isUpgraded() {
        return upgraded;
    }

    public void onUpgradeStart() {
    }

    public void onStart() {
    }

    public void onStarted() {
    }

    public void onBegin() {
    }

    public void onUpgradeFinish(boolean success) {
    }

    public void onUpgradeFinished(boolean success) {
    }

    public void onFinish(boolean success) {
    }

    public void onFinished(boolean success) {
    }

    public void onResult(boolean success) {
    }

    public void onUpgradeResult(boolean success) {
    }
}
