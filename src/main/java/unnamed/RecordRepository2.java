package unnamed;

import java.util.List;

/**
 * Storage contract for SyncRecord4 entries, looked up by name or id.
 */
public interface RecordRepository2 {
     SyncRecord4 findByName(String name);

     boolean existsByName(String name);

     boolean contains(SyncRecord4 syncRecord);

     SyncRecord4 findById(long id);

     List<SyncRecord4> findAll();

     boolean delete(SyncRecord4 syncRecord);

     int getCount();

     boolean update(SyncRecord4 syncRecord);

     long insert9(SyncRecord4 syncRecord);
}
