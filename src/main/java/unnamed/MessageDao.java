/*
 * Declares storage operations for Message records: insert, update and delete by numeric id, bulk
 * delete by business ids, and queries by id, recency, type, book id or type name.
 */
package unnamed;

import com.beltezo.model.Message;

import java.util.List;

public interface MessageDao {

    long insert(Message message);

    boolean update(Message message);

    boolean delete(long id);

    void deleteAll(List<Long> bizIds);

    Message findById(long id);

    List<Message> findAll();

    boolean exists(String bizId);

    List<Message> findRecent(int limit);

    List<Message> findByType(int type);

    List<Message> findByBookId(String bookId);

    List<Message> findByTypeName(String typeName, int limit);

    Message getById(long id);
}
