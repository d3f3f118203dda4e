package unnamed;

/**
 * Maintenance operations on one book database (implemented by DatabaseMaintenance).
 */
public interface SqliteDatabaseDao {

    /**
     * The SQLite library version, e.g. "3.32.2".
     */
    String getSqliteVersion();

    /**
     * Writes the running app's version name into t_metadata.agentVersion.
     */
    void updateAgentVersion();

    /**
     * Reads one row of each core table; a missing table makes this throw.
     */
    void verifyTables();
}
