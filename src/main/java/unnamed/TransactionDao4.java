/*
 * Declares BookRecord queries, sums, inserts and deletions. Each default method forwards its
 * arguments unchanged, in the same order, to one abstract method. Implementers therefore supply
 * only the abstract methods, and each alias behaves exactly like its target. Where an alias name
 * differs in meaning from its target, the target is what runs.
 */
package unnamed;

import java.util.List;

public interface TransactionDao4 {

    void deleteAllByType(int type, long id);

    /**
     * Overriding deleteAllByType changes both names, since removeByType holds no logic of its own.
     */
    default void removeByType(int type, long id) {
        deleteAllByType(type, id);
    }

    double sumByName(String name, int type, long id, int flag);

    /**
     * The name argument is passed through even though the alias speaks only of type.
     */
    default double sumByType(String name, int type, long id, int flag) {
        return sumByName(name, type, id, flag);
    }

    List<BookRecord> queryByAccountAndName(long id, int type, long time, String name);

    default List<BookRecord> queryByName(long id, int type, long time, String name) {
        return queryByAccountAndName(id, type, time, name);
    }

    void clearBook(long id);

    /**
     * removeById runs clearBook, which is distinct from deleteBook and deleteByBookId below.
     */
    default void removeById(long id) {
        clearBook(id);
    }

    double sumAmountByNameAndRange(String name, int type, long id, int start, int end);

    /**
     * start and end are ints here, unlike the long bounds of sumBetween.
     */
    default double sumByRange(String name, int type, long id, int start, int end) {
        return sumAmountByNameAndRange(name, type, id, start, end);
    }

    double sumAmountByKey(String name, int type, int flag, long id);

    /**
     * In this pair, flag comes before id, while sumByType and totalByType take id before flag.
     */
    default double sumByFlag(String name, int type, int flag, long id) {
        return sumAmountByKey(name, type, flag, id);
    }

    List<BookRecord> queryPage(int type, long id, int limit);

    default List<BookRecord> queryByTypeAndLimit(int type, long id, int limit) {
        return queryPage(type, id, limit);
    }

    List<BookRecord> queryByCategory(int type, int flag, long id, String name);

    default List<BookRecord> queryByFlagAndName(int type, int flag, long id, String name) {
        return queryByCategory(type, flag, id, name);
    }

    void deleteByTypeAndTime(int type, long id);

    /**
     * Despite its name, markByType runs deleteByTypeAndTime.
     */
    default void markByType(int type, long id) {
        deleteByTypeAndTime(type, id);
    }

    List<BookRecord> queryByType(int type, long id);

    List<BookRecord> queryByFilter(int type, int flag, long id, int limit);

    default List<BookRecord> queryByFlagAndLimit(int type, int flag, long id, int limit) {
        return queryByFilter(type, flag, id, limit);
    }

    void deleteBook(long id);

    /**
     * markById runs deleteBook, and resetById runs deleteByBookId; these are separate abstract
     * methods.
     */
    default void markById(long id) {
        deleteBook(id);
    }

    void deleteByBookId(long id);

    default void resetById(long id) {
        deleteByBookId(id);
    }

    List<BookRecord> queryByTypeAndTime(int type, long id, int flag);

    /**
     * The third int is passed as the argument that queryByTypeAndTime names flag.
     */
    default List<BookRecord> queryByTypeAndFlag(int type, long id, int flag) {
        return queryByTypeAndTime(type, id, flag);
    }

    long insertRecord(BookRecord record);

    void deleteByTypeRange(int type, long id);

    default void resetByType(int type, long id) {
        deleteByTypeRange(type, id);
    }

    /**
     * findOne, insertRecord, saveAll, findByName, queryAllByType and findByKey have no alias.
     */
    BookRecord findOne(long id, int type, long time, String name);

    double sumAmountByName(String name, int type, long id, int flag);

    default double totalByType(String name, int type, long id, int flag) {
        return sumAmountByName(name, type, id, flag);
    }

    void saveAll(List<BookRecord> records);

    boolean isExist(BookRecord record);

    default boolean exist(BookRecord record) {
        return isExist(record);
    }

    BookRecord findFirst(int type, int flag, long id, int index);

    /**
     * index is forwarded untouched; its base and range are set by the implementation.
     */
    default BookRecord findByFlag(int type, int flag, long id, int index) {
        return findFirst(type, flag, id, index);
    }

    BookRecord findByName(String name, long startTime, int type, long endTime);

    List<BookRecord> queryAllByType(int type, long id);

    List<BookRecord> queryByBookRange(long id, int type, long time);

    /**
     * What counts as "after" the time is decided by queryByBookRange.
     */
    default List<BookRecord> queryAfter(long id, int type, long time) {
        return queryByBookRange(id, type, time);
    }

    void clearAll();

    default void removeAll() {
        clearAll();
    }

    boolean existsByName(String key);

    default boolean existByKey(String key) {
        return existsByName(key);
    }

    void updateStatus(int type, int state, long id);

    default void updateState(int type, int state, long id) {
        updateStatus(type, state, id);
    }

    void markDeletedByType(int type, long id);

    /**
     * clearByType runs markDeletedByType, not a deletion method.
     */
    default void clearByType(int type, long id) {
        markDeletedByType(type, id);
    }

    List<BookRecord> queryByTypeRange(int type, int flag, long id);

    default List<BookRecord> queryByFlag(int type, int flag, long id) {
        return queryByTypeRange(type, flag, id);
    }

    List<BookRecord> queryByTypeAndBook(int type, long id);

    default List<BookRecord> queryListByType(int type, long id) {
        return queryByTypeAndBook(type, id);
    }

    boolean hasData(long id);

    default boolean existById(long id) {
        return hasData(id);
    }

    BookRecord findByKey(String key);

    void reset();

    default void resetAll() {
        reset();
    }

    double sumByNameRange(String name, long startTime, int type, long endTime);

    /**
     * Keeps the name, startTime, type, endTime order of sumByNameRange, with type placed between
     * the two times.
     */
    default double sumBetween(String name, long startTime, int type, long endTime) {
        return sumByNameRange(name, startTime, type, endTime);
    }
}
