package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface BackupRecordDao {

    /**
     * The list queries are declared non-null, so no match should give an empty list. The find and
     * name lookups marked nullable may return null.
     */
    @NonNull
    List<BackupRecord> getAll();

    @NonNull
    List<BackupRecord> getAllByType(int type);

    @Nullable
    BackupRecord findByType(int type);

    @Nullable
    String getNameByType(int type);

    List<Long> getAllIds();

    BackupRecord findById(long id);

    @Nullable
    String getNameById(long id);

    boolean existsByNameAndId(String name, long id);

    long insert(BackupRecord record);

    boolean update(BackupRecord record);

    boolean delete(long id);

    int updateNameByType(int type, @Nullable String name);

    int updateNameById(long id, @Nullable String name);

    BackupRecord findOrCreate(String name, boolean backupTransactionOnly);

}
