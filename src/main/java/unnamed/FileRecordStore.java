/*
 * Declares a store of TradeRecord entries addressed by name: insert returns a long row id that
 * delete takes, and the store also supports rename, content update, prefix listing and clearing.
 */
package unnamed;

import java.util.List;

public interface FileRecordStore {
    long insert(TradeRecord tableDataInfo);
    boolean delete(final long rowId);
    TradeRecord findByName(String name);
    List<TradeRecord> listAll();
    boolean hasName(String name);
    boolean renameTo(String currentName, String newName);
    boolean exists(String newTableName);
    boolean updateContent(String tableName, String fields);
    void clear();
    List<TradeRecord> listByPrefix(String prefix);
    List<String> listNames();
}
