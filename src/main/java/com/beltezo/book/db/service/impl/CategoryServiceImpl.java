/*
 * Manages an account book's categories: it adds, renames, hides, moves, reorders and deletes them,
 * and reads them back as CategoryVo objects, either flat, as parent-with-children trees, or as a
 * chain from the root down to one category. Every read goes through categoryDao and is converted
 * by categoryToVo, so a missing row comes back as null rather than as an empty object. Write
 * methods report changes through notifyDataChanged with an event name. Deleting a category also
 * removes its budget, budget events, default-category settings and its ids in filters and
 * templates.
 */
package com.beltezo.book.db.service.impl;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.BudgetDao;
import com.beltezo.book.db.dao.BudgetEventDao;
import com.beltezo.book.db.dao.CategoryDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.Category;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CategoryWrapper;
import com.beltezo.book.db.service.CategoryService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CategoryServiceImpl extends DataManagerBridge implements CategoryService {
    /**
     * The three DAOs are fetched once from the factory in the constructor and shared by every
     * method. The filter and template DAOs are instead looked up on each call, inside the delete
     * path.
     */
    public CategoryDao categoryDao;
    public BudgetDao budgetDao;
    public BudgetEventDao budgetEventDao;

    public CategoryServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        TransDaoFactory factory = TransDaoFactory.getInstance(businessBridge.getDatabase());
        categoryDao = factory.getCategoryDao();
        budgetDao = factory.getBudgetDao();
        budgetEventDao = factory.getBudgetEventDao();
    }

    @Override
    public long addIncomeCategory(String name, String iconName) {
        return insertCategory(name, iconName, 1);
    }

    @Override
    public long addPayoutCategory(String name, String iconName) {
        return insertCategory(name, iconName, 0);
    }

    @Override
    public long addSubCategory(long parentCategoryId, String name, String icon) {
        // insertSubCategory sends no notification of its own, so both sub-category entry points
        // send the addCategory event after it returns.
        long result = insertSubCategory(parentCategoryId, name, icon);
        notifyDataChanged("addCategory");
        return result;
    }

    @Override
    public long addIncomeCategoryDefaultIcon(String name) {
        return insertCategory(name, null, 1);
    }

    @Override
    public long addPayoutCategoryDefaultIcon(String name) {
        return insertCategory(name, null, 0);
    }

    @Override
    public long addSubCategoryDefaultIcon(long parentCategoryId, String name) {
        long result = insertSubCategory(parentCategoryId, name, null);
        notifyDataChanged("addCategory");
        return result;
    }

    /**
     * Type 0 goes through createCategory and type 1 through insertCategory. Any other type leaves
     * id at 0 and inserts nothing, but the addCategory notification is still sent. A null or empty
     * icon falls back to "icon_qtzx".
     */
    public final long insertCategory(String name, String icon, int type) {
        Category category = new Category();
        category.setName(name);
        if (TextUtils.isEmpty(icon)) {
            category.setIconName("icon_qtzx");
        } else {
            category.setIconName(icon);
        }
        category.setLastUpdateTime(DateUtils.now());
        long id = 0;
        switch (type) {
            case 0:
                id = categoryDao.createCategory(category);
                break;
            case 1:
                id = categoryDao.insertCategory(category);
                break;
        }
        notifyDataChanged("addCategory");
        return id;
    }

    /**
     * Uses the same icon fallback and timestamp as insertCategory but sends no notification, so
     * callers must notify after it returns.
     */
    public final long insertSubCategory(long parentCategoryId, String name, String icon) {
        Category category = new Category();
        category.setName(name);
        if (!TextUtils.isEmpty(icon)) {
            category.setIconName(icon);
        } else {
            category.setIconName("icon_qtzx");
        }
        category.setLastUpdateTime(DateUtils.now());
        return categoryDao.insertChildCategory(parentCategoryId, category);
    }

    @Override
    public boolean updateCategory(long id, String name, String icon) {
        // Only id, name and icon are set on a fresh Category, and false is passed as the DAO flag.
        // The updateCategory event is sent whether or not the update succeeded.
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        category.setIconName(icon);
        boolean result = categoryDao.updateCategory(category, false);
        notifyDataChanged("updateCategory");
        return result;
    }

    @Override
    public CategoryVo getDefaultPayoutCategory() {
        return categoryToVo(categoryDao.getDefaultCategory());
    }

    @Override
    public CategoryVo getDefaultIncomeCategory() {
        return categoryToVo(categoryDao.getTopCategory());
    }

    @Override
    public CategoryVo findCategoryByName(String name) {
        return categoryToVo(categoryDao.getCategoryByName(name));
    }

    @Override
    public boolean isCategoryInUse(long id) {
        return categoryDao.isCategoryUsed(id);
    }

    @Override
    public boolean updateCategoryState(long id, int state, boolean sendNotify) {
        // The change is broadcast only when the DAO reports success and the caller asked for it,
        // which lets batch callers stay silent.
        boolean result = categoryDao.setCategoryHidden(id, state);
        if(result && sendNotify){
            notifyDataChanged("updateCategory");
        }
        return result;
    }

    @Override
    public List<CategoryVo> listAllCategories() {
        List<Category> all = categoryDao.getAllCategories();
        List<CategoryVo> queries = new ArrayList<>(all.size());
        for (Category category : all) {
            queries.add(categoryToVo(category));
        }
        return queries;
    }

    @Override
    public List<CategoryVo> listPayoutCategories(boolean inclHided) {
        return listCategoryTree(0, inclHided);
    }

    @Override
    public List<CategoryVo> listIncomeCategories(boolean inclHided) {
        return listCategoryTree(1, inclHided);
    }

    @Override
    public List<CategoryVo> listChildCategories(long parentId) {
        List<Category> categories = categoryDao.getCategoriesByParent(parentId, false);
        List<CategoryVo> queries = new ArrayList<>(categories.size());
        for (Category category : categories) {
            queries.add(categoryToVo(category));
        }
        return queries;
    }

    @Override
    public List<CategoryWrapper> listCategoryWrappersByType(int type) {
        return categoryDao.getCategoryWrappersByType(type);
    }

    @Override
    public long countSubCategories(long parentId) {
        return categoryDao.getParentCategoryId(parentId);
    }

    @Override
    public boolean deleteCategory(long id) {
        return deleteCategoryAndOptionallyNotify(id, true);
    }

    @Override
    public boolean deleteCategoryAndOptionallyNotify(long id, boolean notify){
        // The depth is read before the row is deleted, because it decides which filter column is
        // cleaned up afterwards.
        int levelType = categoryDao.getCategoryById(id).getDepth();
        boolean flag = categoryDao.deleteCategory(id);
        // Budget, budget event, default-category, filter and template cleanup all run only when
        // deleteCategory returns true. That same flag is the return value.
        if (flag) {
            budgetDao.deleteBudget(id);
            budgetEventDao.clearEventsByBook(id);
            resetDefaultCategories(id);

            if (notify) {
                notifyDataChanged("deleteBudgetItem");
            }
            // A depth of 1 clears the id from the first-level filter column. Any other depth
            // clears it from the second-level filter column and also clears the buyer and seller
            // category columns in templates.
            if (levelType == 1) {
                TransDaoFactory.getInstance(bridge.getDatabase()).getFilterDao().removeIdFromColumn("firstCategoryIds", id);
            } else {
                TransDaoFactory.getInstance(bridge.getDatabase()).getFilterDao().removeIdFromColumn("secondCategoryIds", id);
                ArrayList<String> colNames = new ArrayList<>();
                colNames.add("buyerCategoryPOID");
                colNames.add("sellerCategoryPOID");
                TransDaoFactory.getInstance(bridge.getDatabase()).getTemplateDao().clearColumns(colNames, id);
            }
        }

        // The deleteCategory event goes out whenever notify is true, even if the delete failed.
        // The deleteBudgetItem event is sent only on success.
        if (notify) {
            notifyDataChanged("deleteCategory");
        }

        return flag;
    }


    /**
     * Hands the deleted id to the config service twice: once for the payout default key with type
     * 0, and once for the income default key with type 1.
     */
    public final void resetDefaultCategories(long id) {
        TransServiceFactory.getInstance(bridge)
                .getConfigService().resetDefaultCategory("defaultPayoutCategoryId", id, 0);
        TransServiceFactory.getInstance(bridge)
                .getConfigService().resetDefaultCategory("defaultIncomeCategoryId", id, 1);
    }

    @Override
    public boolean moveCategory(long id, long targetId, int type) {
        Category category = new Category();
        category.setId(id);
        category.setParentId(targetId);

        // The path is rebuilt from the new parent and the category's own id, with the prefix
        // chosen by type. For example, id 7 moved under 3 with type 1 gives "/-56/3/7/", and with
        // any other type gives "/-1/3/7/".
        if (type == 1) {
            category.setPath("/-56/" + category.getParentId() + "/" + category.getId() + "/");
        } else {
            category.setPath("/-1/" + category.getParentId() + "/" + category.getId() + "/");
        }

        return categoryDao.saveCategory(category);
    }

    @Override
    public void updateCategorySortOrders(LongSparseArray<Integer> categoryIdSortOrders, boolean updateSortOrder) {
        // All sort-order writes share one transaction, so a failure partway through commits none
        // of them. endTime runs in the finally block whether or not the transaction succeeded.
        try {
            beginTransaction();

            long id;
            int sortOrder;
            for (int i = 0, size = categoryIdSortOrders.size(); i < size; i++) {
                id = categoryIdSortOrders.keyAt(i);
                sortOrder = categoryIdSortOrders.valueAt(i);
                categoryDao.setCategoryStatus(id, sortOrder);
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

        // The notification comes after the transaction has ended. It is skipped when an exception
        // escapes the loop.
        if (updateSortOrder) {
            notifyDataChanged("updateCategory");
        }
    }

    @Override
    public List<CategoryWrapper> listRootCategoryWrappers(int levelType) {
        return categoryDao.getCategoryWrappers(levelType);
    }

    @Override
    public List<CategoryWrapper> listChildCategoryWrappers(long bookId) {
        return categoryDao.getCategoryWrappersByBook(bookId);
    }

    @Override
    public CategoryVo getCategoryHierarchy(long categoryId) {
        Category category = categoryDao.getCategoryById(categoryId);
        if (category == null) {
            //找不到分类时使用默认分类
            category = Category.createDefault();
        }

        Stack<Category> stack = new Stack<>();
        stack.push(category);
        long parentId = category.getParentId();

        Category tmpCategory;
        // Walks up through parent ids until it reaches 0, a missing parent, or an ancestor that
        // lists itself as its own parent. Such an ancestor is not pushed. The category itself sits
        // at the bottom of the stack.
        while (parentId != 0) {
            tmpCategory = categoryDao.getCategoryById(parentId);
            if (tmpCategory == null) {
                break;
            }

            // 防止死循环：parentId 等于自身 id 时停止
            if (tmpCategory.getParentId() == tmpCategory.getId()) {
                break;
            }
            stack.push(tmpCategory);
            parentId = tmpCategory.getParentId();
        }

        // Pops from the top, so the highest ancestor becomes the returned root, and each later pop
        // is linked as the sub-category of the one before. For example, 30 → 20 → 10 → 0 gives the
        // chain 10 → 20 → 30.
        CategoryVo current = categoryToVo(stack.pop());
        CategoryVo root = current;
        while (!stack.empty()) {
            tmpCategory = stack.pop();
            CategoryVo childNode = categoryToVo(tmpCategory);
            if (childNode == null || root == null) {
                continue;
            }
            current.setSubCategory(childNode);
            current = childNode;
        }

        return root;
    }

    /**
     * Loads the child level for listCategoryTree: type 0 reads expense categories and type 1 reads
     * visible categories. Any other type throws IllegalArgumentException.
     */
    public final List<CategoryVo> loadCategoryVos(int type, boolean inclHided) {
        List<Category> categories;
        if (0 == type) {
            categories = categoryDao.getExpenseCategories( inclHided);
        } else if (1 == type) {
            categories = categoryDao.getVisibleCategories(inclHided);
        } else {
            throw new IllegalArgumentException("unsupport category type");
        }

        List<CategoryVo> queries = new ArrayList<>(categories.size());
        for (Category category : categories) {
            queries.add(categoryToVo(category));
        }
        return queries;
    }

    public final List<CategoryVo> loadCategories(int type, boolean inclHided) {
        // Loads the parent level for the given type, with or without hidden rows.
        List<Category> categories = categoryDao.getCategoriesByLevel(type, inclHided);
        List<CategoryVo> queries = new ArrayList<>(categories.size());
        for (Category category : categories) {
            queries.add(categoryToVo(category));
        }

        return queries;
    }

    public List<CategoryVo> listCategoryTree(int type, boolean inclHided) {
        List<CategoryVo> categories = loadCategories(type, inclHided);
        List<CategoryVo> subCategories = loadCategoryVos(type, inclHided);
        // 按父分类 id 分组子分类
        LongSparseArray<List<CategoryVo>> subCategoryMap = new LongSparseArray();
        List<CategoryVo> tmpSubCategories = null;
        long tmpCategoryId = 0;
        for (CategoryVo categoryVo : subCategories) {
            long categoryId = categoryVo.getParentId();
            if (tmpCategoryId != categoryId) {
                tmpCategoryId = categoryId;
                tmpSubCategories = new ArrayList<>();
                subCategoryMap.put(categoryId, tmpSubCategories);
            }
            if (tmpSubCategories != null) {
                tmpSubCategories.add(categoryVo);
            }
        }
        List<CategoryVo> result = new ArrayList<>();
        // A parent with no grouped children gets null, not an empty list, as its sub-categories.
        for (CategoryVo categoryVo : categories) {
            List<CategoryVo> children = subCategoryMap.get(categoryVo.getId());
            categoryVo.setSubCategories(children);
            result.add(categoryVo);
        }
        return result;
    }

    @Override
    public boolean existsCategory(long id) {
        return categoryDao.getCategoryById(id) != null;
    }

    @Override
    public CategoryVo getCategoryById(long categoryId) {
        return categoryToVo(categoryDao.getCategoryById(categoryId));
    }

    @Override
    public boolean hasCategoryNamed(String name) {
        return categoryDao.getCategoryByName(name) != null;
    }

    /**
     * Returns null for a null input, which is why the single-category getters above return null
     * when nothing matches. Only the listed fields are copied.
     */
    public static CategoryVo categoryToVo(Category category) {
        if (category == null) {
            return null;
        }

        CategoryVo vo = new CategoryVo();
        vo.setId(category.getId());
        vo.setName(category.getName());
        vo.setDepth(category.getDepth());
        vo.setParentId(category.getParentId());
        vo.setIconName(category.getIconName());
        vo.setType(category.getType());
        vo.setOrdered(category.getOrdered());
        vo.setPath(category.getPath());
        return vo;
    }
}
