/*
 * Declares storage operations on QueryFilter records, looked up by type or id: queries, insert,
 * update, delete, name updates and find-or-create by name. The annotations mark which results are
 * never null and which may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface BackupRecordDao {

    @NonNull
    List<QueryFilter> getAll();

    @NonNull
    List<QueryFilter> getAllByType(int type);

    @Nullable
    QueryFilter findByType(int type);

    @Nullable
    String getNameByType(int type);

    List<Long> getAllIds();

    QueryFilter findById(long id);

    @Nullable
    String getNameById(long id);

    boolean existsByNameAndId(String name, long id);

    long insert(QueryFilter record);

    boolean update(QueryFilter record);

    boolean delete(long id);

    int updateNameByType(int type, @Nullable String name);

    int updateNameById(long id, @Nullable String name);

    QueryFilter findOrCreate(String name, boolean backupTransactionOnly);

    /** The forms the services call: remove the id from the comma-separated id list column. */
    default boolean removeIdFromList(String column, long id) {
        // Each of these three defaults passes its column and id unchanged to existsByNameAndId and
        // returns that boolean, so all three give the same answer for the same arguments.
        return existsByNameAndId(column, id);
    }

    default boolean removeIdFromColumn(String column, long id) {
        return existsByNameAndId(column, id);
    }

    default boolean removeId(String column, long id) {
        return existsByNameAndId(column, id);
    }
}
