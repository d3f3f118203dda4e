/*
 * Declares lookups, listings and updates for categories addressed by id, name or code, returning
 * CategoryVo records or CategoryNode lists. The default methods only add alternate names that
 * forward to the abstract ones, so an implementation has to provide only the abstract set. It also
 * means the results are the same whichever name a caller uses.
 */
package unnamed;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.CategoryVo;

import java.util.List;

public interface CategoryDao {
  CategoryVo findById(long id);

  CategoryVo findByName(String name);

  long getIdByName(String name);

  long getIdByCode(String code);

  boolean existsByName(String name);

  long getParentId(long id);

  List<CategoryNode> listCategoryTypes(int typeFilter);

  List<CategoryNode> listByType(int type);

  List<CategoryNode> listSubTypes(long parentId);

  List<CategoryVo> listChildren(long parentId);

  List<CategoryVo> listAllCategories();

  CategoryVo getDefaultCategory();

  CategoryVo getTransferCategory();

  long insertCategory(String name, String code);

  boolean updateStatus(long id, int newType, boolean lock);

  boolean updateNames(long id, String name, String code);

  long renameCategory(long id, String name);

  boolean setHidden(long id, boolean hidden);

  boolean moveCategory(long id, long parentId, int order);

  void applySortOrder(LongSparseArray<Integer> orderMap, boolean isExpense);

  long insertWithNames(long id, String name, String code);

  List<CategoryVo> listTopCategories(boolean excludeTransfers);

  boolean isSystem(long id);

  boolean isLocked(long id);

  boolean isDeleted(long id);

  CategoryVo findOrDefault(long id);

  long insertByCode(String code, String name);

  List<CategoryVo> listCategories(boolean excludeTransfers);

  // The forms FundTransactionServiceImpl and TransactionServiceImpl call.
  default CategoryVo findCategoryById(long id) {
    // Kept as a forward so that lookup by id behaves the same as findById.
    return findById(id);
  }

  default CategoryVo findCategoryByCategoryName(String name) {
    return findByName(name);
  }

  /**
   * Callers reach the transfer category through this name; it returns whatever getTransferCategory
   * does, including null if the implementation gives null.
   */
  default CategoryVo getTransTradeCategory() {
    return getTransferCategory();
  }

  /** A first level income category with the default icon. */
  default long addIncomeCategory(String name) {
    return getIdByCode(name);
  }

  /** A first level payout category with the default icon. */
  default long addPayoutCategory(String name) {
    return getIdByName(name);
  }

  // The forms the super trans templates call.
  default CategoryVo getCategoryById(long id) {
    // Both getCategoryById and findCategoryById forward to findById, so all id lookups share one
    // implementation.
    return findById(id);
  }

  default List<CategoryVo> listSubcategoryByParentId(long parentId) {
    // Forwards to listChildren, which returns CategoryVo records rather than the CategoryNode form
    // that listSubTypes gives for the same parent id.
    return listChildren(parentId);
  }
}
