package unnamed;

import java.util.List;

/**
 * Storage contract for Attachment items keyed by long IDs, plus CategoryNode type listings.
 * Insert, update and replace return a long to the caller; delete and setSelected return a boolean.
 */
public interface ItemDao {

    long insertItem(Attachment item);

    boolean deleteItem(Attachment item);

    long updateItem(Attachment item);

    Attachment findById(long id);

    boolean isDeleted(long id);

    boolean hasStatus(long id, int status);

    boolean existsById(long id);

    List<Attachment> listByAccountId(long id);

    List<Attachment> listByFlag(boolean accountFlag);

    Attachment findByName(String name);

    List<CategoryNode> listTypes(int type);

    List<CategoryNode> listTypesByAccount(long accountBookId);

    List<Attachment> listOpen(boolean flag);

    List<Attachment> listWithLimit(int limit, boolean flag);

    List<CategoryNode> listTypesPaged(int page);

    Attachment getCurrent();

    List<Attachment> listAll();

    List<Attachment> listPage(int pageSize, int offset);

    Attachment getDefault();

    long replaceItem(long oldId, Attachment newItem);

    List<Attachment> listVisible(boolean isVisible);

    List<Attachment> listEnabled(boolean systemOnly);

    void setStatus(long id, int type);

    boolean setSelected(Attachment item, boolean selected);

    List<Attachment> listByParent(long parentId, boolean includeDescendants);

    long countAll();

    long countActive();

    void clearAll();

    long lookupId(long id);

    /** The form the services call (SqliteCategoryDao's first-commit name of updateItem). */
    default long saveItem(Attachment item) {
        return updateItem(item);
    }
}
