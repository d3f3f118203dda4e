/*
 * Contract for RecordItem2 entries keyed by a long record id: lookup, insert, delete, create,
 * list, type and existence.
 */
package unnamed;

import java.util.List;

public interface RecordStore {

    RecordItem2 findEntry(long recordId);

    long insertEntry(RecordItem2 entry);

    boolean delete(long recordId);

    RecordItem2 createEntry(String key, int coefficient);

    List<RecordItem2> getAllEntries();

    int getType(long recordId);

    boolean exists(long recordId);
}
