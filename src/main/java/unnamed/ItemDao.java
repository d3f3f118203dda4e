package unnamed;

import java.util.List;

/**
 * Storage contract for TransactionVo3 items keyed by long IDs, plus CategoryNode type listings.
 * Insert, update and replace return a long to the caller; delete and setSelected return a boolean.
 */
public interface ItemDao {

    long insertItem(TransactionVo3 item);

    boolean deleteItem(TransactionVo3 item);

    long updateItem(TransactionVo3 item);

    TransactionVo3 findById(long id);

    boolean isDeleted(long id);

    boolean hasStatus(long id, int status);

    boolean existsById(long id);

    List<TransactionVo3> listByAccountId(long id);

    List<TransactionVo3> listByFlag(boolean accountFlag);

    TransactionVo3 findByName(String name);

    List<CategoryNode> listTypes(int type);

    List<CategoryNode> listTypesByAccount(long accountBookId);

    List<TransactionVo3> listOpen(boolean flag);

    List<TransactionVo3> listWithLimit(int limit, boolean flag);

    List<CategoryNode> listTypesPaged(int page);

    TransactionVo3 getCurrent();

    List<TransactionVo3> listAll();

    List<TransactionVo3> listPage(int pageSize, int offset);

    TransactionVo3 getDefault();

    long replaceItem(long oldId, TransactionVo3 newItem);

    List<TransactionVo3> listVisible(boolean isVisible);

    List<TransactionVo3> listEnabled(boolean systemOnly);

    void setStatus(long id, int type);

    boolean setSelected(TransactionVo3 item, boolean selected);

    List<TransactionVo3> listByParent(long parentId, boolean includeDescendants);

    long countAll();

    long countActive();

    void clearAll();

    long lookupId(long id);
}
