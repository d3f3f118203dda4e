/*
 * Deprecated BaseDao subclass that only passes the open options to BaseDao.
 */
package unnamed;

@Deprecated
public class DeprecatedBaseDao extends BaseDao {
    public DeprecatedBaseDao(SQLiteManager.OpenOptions database) {
        super(database);
    }
}
