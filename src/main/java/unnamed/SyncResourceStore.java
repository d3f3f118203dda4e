package unnamed;

import java.util.List;

/**
 * Stores records keyed by a type string, each with a timestamp and content.
 */
public interface SyncResourceStore {
  List<SyncResource> queryRecords(String recordType);
  void insertRecord(String recordType, long timestamp, String content);
  boolean removeRecord(SyncResource syncResource);
}
