package unnamed;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.CategoryVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Service over the book's categories (t_category through ItemDao). Every write that changes visible data
 * reports through notifyDataChanged with an event such as "addCategory" or "updateCategory". Type 0 is
 * payout, type 1 income; depth 1 categories hang under the type's root, depth 2 under a depth 1 one.
 */
public class CategoryServiceImpl extends DataManagerBridge implements CategoryDao {
    public ItemDao categoryDao;
    public TransactionDao4 budgetEventDao;

    public CategoryServiceImpl(ServiceContext context) {
        super(context);
        TransDaoFactory factory = TransDaoFactory.getInstance(context.getOpenOptions());
        categoryDao = factory.getCategoryDao();
        budgetEventDao = factory.getTransactionDao4();
    }

    /** Adds a first level income category. */
    @Override
    public long insertCategory(String name, String iconName) {
        return insertTopCategory(name, iconName, 1);
    }

    /** Adds a first level payout category. */
    @Override
    public long insertByCode(String name, String iconName) {
        return insertTopCategory(name, iconName, 0);
    }

    /** Adds a child of parentCategoryId; insertChild never notifies, so the notification is sent here. */
    @Override
    public long insertWithNames(long parentCategoryId, String name, String icon) {
        long result = insertChild(parentCategoryId, name, icon);
        notifyDataChanged("addCategory");
        return result;
    }

    /** Adds a first level income category with the default icon. */
    @Override
    public long getIdByCode(String name) {
        return insertTopCategory(name, null, 1);
    }

    /** Adds a first level payout category with the default icon. */
    @Override
    public long getIdByName(String name) {
        return insertTopCategory(name, null, 0);
    }

    /** Adds a child of parentCategoryId with the default icon. */
    @Override
    public long renameCategory(long parentCategoryId, String name) {
        long result = insertChild(parentCategoryId, name, null);
        notifyDataChanged("addCategory");
        return result;
    }

    /**
     * An empty or null icon falls back to "icon_qtzx". Type 0 goes under the payout root and type 1
     * under the income root. Any other type writes nothing and returns 0, yet "addCategory" is still sent.
     */
    public final long insertTopCategory(String name, String icon, int type) {
        Attachment category = new Attachment();
        category.setAccountName(name);
        category.setNote(TextUtils.isEmpty(icon) ? "icon_qtzx" : icon);
        category.setAmount(System.currentTimeMillis());
        long id = 0;
        switch (type) {
            case 0:
                id = categoryDao.insertItem(category);
                break;
            case 1:
                id = categoryDao.updateItem(category);
                break;
        }
        notifyDataChanged("addCategory");
        return id;
    }

    /**
     * Uses the same icon fallback as insertTopCategory but never notifies, so callers must send
     * "addCategory" themselves.
     */
    public final long insertChild(long parentCategoryId, String name, String icon) {
        Attachment category = new Attachment();
        category.setAccountName(name);
        category.setNote(TextUtils.isEmpty(icon) ? "icon_qtzx" : icon);
        category.setAmount(System.currentTimeMillis());
        return categoryDao.replaceItem(parentCategoryId, category);
    }

    @Override
    public boolean updateNames(long id, String name, String icon) {
        Attachment category = new Attachment();
        category.setTransId(id);
        category.setAccountName(name);
        // The icon is passed through as given, with no default applied, unlike the insert paths.
        category.setNote(icon);
        boolean result = categoryDao.setSelected(category, false);
        notifyDataChanged("updateCategory");
        return result;
    }

    /** The payout root. */
    @Override
    public CategoryVo getDefaultCategory() {
        return toCategoryVo(categoryDao.getCurrent());
    }

    /** The income root. */
    @Override
    public CategoryVo getTransferCategory() {
        return toCategoryVo(categoryDao.getDefault());
    }

    @Override
    public CategoryVo findByName(String name) {
        return toCategoryVo(categoryDao.findByName(name));
    }

    /** True when no transaction and no child uses the category, so it may be deleted. */
    @Override
    public boolean isLocked(long id) {
        return categoryDao.existsById(id);
    }

    @Override
    public boolean updateStatus(long id, int state, boolean sendNotify) {
        boolean result = categoryDao.hasStatus(id, state);
        // Notifies only when the DAO reports success and the caller asked for it, so batch callers
        // can pass false and notify once.
        if (result && sendNotify) {
            notifyDataChanged("updateCategory");
        }
        return result;
    }

    @Override
    public List<CategoryVo> listAllCategories() {
        return toCategoryVos(categoryDao.listAll());
    }

    /** Payout categories, first level with their children. */
    @Override
    public List<CategoryVo> listCategories(boolean inclHided) {
        return listCategoryTree(0, inclHided);
    }

    /** Income categories, first level with their children. */
    @Override
    public List<CategoryVo> listTopCategories(boolean inclHided) {
        return listCategoryTree(1, inclHided);
    }

    @Override
    public List<CategoryVo> listChildren(long parentId) {
        return toCategoryVos(categoryDao.listByParent(parentId, false));
    }

    @Override
    public List<CategoryNode> listByType(int type) {
        return categoryDao.listTypes(type);
    }

    @Override
    public List<CategoryNode> listCategoryTypes(int levelType) {
        return categoryDao.listTypesPaged(levelType);
    }

    @Override
    public List<CategoryNode> listSubTypes(long parentId) {
        return categoryDao.listTypesByAccount(parentId);
    }

    @Override
    public long getParentId(long id) {
        return categoryDao.lookupId(id);
    }

    @Override
    public boolean isSystem(long id) {
        return setHidden(id, true);
    }

    /**
     * Deletes the category. The category must exist, since its depth is read without a null check.
     * Budget, default-category, filter and template cleanup run only when the delete succeeded; that
     * same flag is the return value.
     */
    @Override
    public boolean setHidden(long id, boolean notify) {
        int levelType = categoryDao.findById(id).getCategoryType();
        boolean flag = categoryDao.isDeleted(id);
        if (flag) {
            budgetEventDao.clearBook(id);
            resetDefaultCategories(id);

            if (notify) {
                notifyDataChanged("deleteBudgetItem");
            }
            // Depth 1 ids are removed from the "firstCategoryIds" filter column. Deeper ids are
            // removed from "secondCategoryIds" and from the template buyer and seller columns.
            TransDaoFactory factory = TransDaoFactory.getInstance(accountBook.getOpenOptions());
            if (levelType == 1) {
                factory.getFilterConfigDao().removeIdFromList("firstCategoryIds", id);
            } else {
                factory.getFilterConfigDao().removeIdFromList("secondCategoryIds", id);
                ArrayList<String> colNames = new ArrayList<>();
                colNames.add("buyerCategoryPOID");
                colNames.add("sellerCategoryPOID");
                factory.getScheduledTaskDao().clearReferenceFlags(colNames, id);
            }
        }

        // Sent whenever notify is true, even if flag is false and nothing was cleaned up.
        if (notify) {
            notifyDataChanged("deleteCategory");
        }

        return flag;
    }

    /**
     * Clears the id from both default-category settings, each with the type (0 payout, 1 income)
     * that setting belongs to.
     */
    public final void resetDefaultCategories(long id) {
        AccountBookConfig preferences = ServiceRegistry.getInstance(accountBook).getPreferenceService();
        preferences.clearDefaultIfMatches("defaultPayoutCategoryId", id, 0);
        preferences.clearDefaultIfMatches("defaultIncomeCategoryId", id, 1);
    }

    @Override
    public boolean moveCategory(long id, long targetId, int type) {
        Attachment category = new Attachment();
        category.setTransId(id);
        category.setTimestamp(targetId);

        // The path is rebuilt for a two-level tree. For example, type 0 with parent 12 and id 34
        // gives "/-1/12/34/". Type 1 uses "/-56/" as the leading segment instead.
        if (type == 1) {
            category.setRemark("/-56/" + targetId + "/" + id + "/");
        } else {
            category.setRemark("/-1/" + targetId + "/" + id + "/");
        }

        return categoryDao.deleteItem(category);
    }

    @Override
    public void applySortOrder(LongSparseArray<Integer> categoryIdSortOrders, boolean notify) {
        // All sort orders are written in one transaction; endTransaction in finally leaves it
        // uncommitted unless setTransactionSuccessful was reached.
        try {
            beginTransaction();
            for (int i = 0, size = categoryIdSortOrders.size(); i < size; i++) {
                categoryDao.setStatus(categoryIdSortOrders.keyAt(i), categoryIdSortOrders.valueAt(i));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

        // Notified only after the transaction has ended and only on request.
        if (notify) {
            notifyDataChanged("updateCategory");
        }
    }

    /**
     * The category with its ancestors: the result is the topmost ancestor, linked by setSubCategory down
     * to the requested category. An unknown id uses the default (empty) category.
     */
    @Override
    public CategoryVo findOrDefault(long categoryId) {
        Attachment category = categoryDao.findById(categoryId);
        if (category == null) {
            //找不到分类时使用默认分类
            category = Attachment.createEmpty();
        }

        Stack<Attachment> stack = new Stack<>();
        stack.push(category);
        long parentId = category.getTimestamp();

        Attachment tmpCategory;
        // Stops at parent id 0, at a missing ancestor, or at an ancestor that is its own parent.
        while (parentId != 0) {
            tmpCategory = categoryDao.findById(parentId);
            if (tmpCategory == null) {
                break;
            }

            // 防止死循环：parentId 等于自身 id 时停止
            if (tmpCategory.getTimestamp() == tmpCategory.getTransId()) {
                break;
            }
            stack.push(tmpCategory);
            parentId = tmpCategory.getTimestamp();
        }

        CategoryVo current = toCategoryVo(stack.pop());
        CategoryVo root = current;
        while (!stack.empty()) {
            CategoryVo childNode = toCategoryVo(stack.pop());
            current.setSubCategory(childNode);
            current = childNode;
        }

        return root;
    }

    /** Returns the top-level categories of a type with their children attached (null when none). */
    public List<CategoryVo> listCategoryTree(int type, boolean inclHided) {
        List<CategoryVo> categories = toCategoryVos(categoryDao.listWithLimit(type, inclHided));
        List<Attachment> children;
        // Only types 0 and 1 are supported.
        if (0 == type) {
            children = categoryDao.listEnabled(inclHided);
        } else if (1 == type) {
            children = categoryDao.listVisible(inclHided);
        } else {
            throw new IllegalArgumentException("unsupport category type");
        }
        // 按父分类 id 分组子分类 (the children arrive grouped by parent)
        LongSparseArray<List<CategoryVo>> subCategoryMap = new LongSparseArray<>();
        List<CategoryVo> tmpSubCategories = null;
        long tmpCategoryId = 0;
        for (Attachment child : children) {
            CategoryVo categoryVo = toCategoryVo(child);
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
        for (CategoryVo categoryVo : categories) {
            categoryVo.setSubCategories(subCategoryMap.get(categoryVo.getId()));
            result.add(categoryVo);
        }
        return result;
    }

    /** True when the category still exists. */
    @Override
    public boolean isDeleted(long id) {
        return categoryDao.findById(id) != null;
    }

    @Override
    public CategoryVo findById(long categoryId) {
        return toCategoryVo(categoryDao.findById(categoryId));
    }

    @Override
    public boolean existsByName(String name) {
        return categoryDao.findByName(name) != null;
    }

    public final List<CategoryVo> toCategoryVos(List<Attachment> categories) {
        List<CategoryVo> vos = new ArrayList<>(categories.size());
        for (Attachment category : categories) {
            vos.add(toCategoryVo(category));
        }
        return vos;
    }

    /**
     * Null in gives null out, so the lookup methods return null for unknown ids. The row fields stand in
     * Attachment as SqliteCategoryDao fills them (transId = id, accountName = name, timestamp = parent id,
     * remark = path, categoryType = depth, accountType = ordered, note = icon).
     */
    public static CategoryVo toCategoryVo(Attachment category) {
        if (category == null) {
            return null;
        }

        CategoryVo vo = new CategoryVo();
        vo.setId(category.getTransId());
        vo.setName(category.getAccountName());
        vo.setDepth(category.getCategoryType());
        vo.setParentId(category.getTimestamp());
        vo.setIconName(category.getNote());
        vo.setType(category.getType());
        vo.setOrdered(category.getAccountType());
        vo.setPath(category.getRemark());
        return vo;
    }
}
