/*
 * Repository interface over NamedEntity records in which every default method forwards unchanged
 * to one abstract method, so implementers supply only the abstract ones. Lookup by id goes through
 * findByFid, child listing through findByAccountId, root listing through getHoldingStocks, name
 * lookup through findByStockCode and inserts through insertHolding. The stock-service aliases at
 * the end add no behaviour of their own.
 */
package unnamed;

import java.util.List;

public interface CategoryRepository {

    NamedEntity findByAccountAndCode(long id, String name);

    /**
     * Only looks up: it returns whatever findByAccountAndCode returns and inserts nothing.
     */
    default NamedEntity findOrCreate(long id, String name) {
        return findByAccountAndCode(id, name);
    }

    boolean deleteByFid(long categoryId);

    /**
     * True when findByFid returns a non-null entity for the id.
     */
    default boolean exists(long categoryId) {
        return findByFid(categoryId) != null;
    }

    boolean deleteByAccountId(long categoryId);

    /**
     * True when findByAccountId returns at least one entity; a null list from an implementation
     * would throw NullPointerException here.
     */
    default boolean isUsed(long categoryId) {
        return !findByAccountId(categoryId).isEmpty();
    }

    List<NamedEntity> findAll();

    default List<NamedEntity> listAll() {
        return findAll();
    }

    List<NamedEntity> getHoldingStocks();

    default List<NamedEntity> listRoots() {
        return getHoldingStocks();
    }

    List<NamedEntity> findByAccountId(long parentId);

    default List<NamedEntity> listByParentId(long parentId) {
        return findByAccountId(parentId);
    }

    NamedEntity findByFid(long id);

    default NamedEntity findById(long id) {
        return findByFid(id);
    }

    List<NamedEntity> findByStockCode(String name);

    default List<NamedEntity> listByName(String name) {
        return findByStockCode(name);
    }

    long insertHolding(NamedEntity entity);

    default long insert(NamedEntity entity) {
        return insertHolding(entity);
    }

    long saveDeletedHolding(NamedEntity entity);

    /**
     * update and insertDeleted both forward to saveDeletedHolding, so the two behave identically.
     */
    default long update(NamedEntity entity) {
        return saveDeletedHolding(entity);
    }

    // The forms the stock services call.
    default List<NamedEntity> getItems() {
        return getHoldingStocks();
    }

    default List<NamedEntity> getAllItems() {
        return findAll();
    }

    default List<NamedEntity> listById(long id) {
        return findByAccountId(id);
    }

    default long insertDeleted(NamedEntity entity) {
        return saveDeletedHolding(entity);
    }

    /**
     * deleteAllById reaches deleteByAccountId, while deleteById below reaches deleteByFid.
     */
    default boolean deleteAllById(long id) {
        return deleteByAccountId(id);
    }

    default NamedEntity findByIdAndName(long id, String name) {
        return findByAccountAndCode(id, name);
    }

    default boolean deleteById(long id) {
        return deleteByFid(id);
    }
}
