package unnamed;

import java.util.List;

/**
 * BookRecord operations keyed by type, id, flag, name and time. Argument order differs between
 * methods: sumByFlag puts flag before id and sumByType after it, while findByName and sumBetween
 * take startTime, type, endTime.
 */
public interface TransactionDao4 {

    void removeByType(int type, long id);

    double sumByType(String name, int type, long id, int flag);

    List<BookRecord> queryByName(long id, int type, long time, String name);

    void removeById(long id);

    double sumByRange(String name, int type, long id, int start, int end);

    double sumByFlag(String name, int type, int flag, long id);

    List<BookRecord> queryByTypeAndLimit(int type, long id, int limit);

    List<BookRecord> queryByFlagAndName(int type, int flag, long id, String name);

    void markByType(int type, long id);

    List<BookRecord> queryByType(int type, long id);

    List<BookRecord> queryByFlagAndLimit(int type, int flag, long id, int limit);

    void markById(long id);

    void resetById(long id);

    List<BookRecord> queryByTypeAndFlag(int type, long id, int flag);

    long insertRecord(BookRecord record);

    void resetByType(int type, long id);

    BookRecord findOne(long id, int type, long time, String name);

    double totalByType(String name, int type, long id, int flag);

    void saveAll(List<BookRecord> records);

    boolean exist(BookRecord record);

    BookRecord findByFlag(int type, int flag, long id, int index);

    BookRecord findByName(String name, long startTime, int type, long endTime);

    List<BookRecord> queryAllByType(int type, long id);

    List<BookRecord> queryAfter(long id, int type, long time);

    void removeAll();

    boolean existByKey(String key);

    void updateState(int type, int state, long id);

    void clearByType(int type, long id);

    List<BookRecord> queryByFlag(int type, int flag, long id);

    List<BookRecord> queryListByType(int type, long id);

    boolean existById(long id);

    BookRecord findByKey(String key);

    void resetAll();

    double sumBetween(String name, long startTime, int type, long endTime);
}
