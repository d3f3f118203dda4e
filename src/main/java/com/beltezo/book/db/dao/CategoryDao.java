/*
 * Declares category storage: id and name lookups, filtered and hierarchical listings, visibility
 * and order updates, inserts including child inserts, counts and wrapper listings. Every parameter
 * named categoryId, id or parentId is a long; getCategoriesByRange instead takes two int values.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.Category;
import com.beltezo.book.db.model.CategoryWrapper;

import java.util.List;

public interface CategoryDao {
   public Category getCategoryById(long categoryId);
   
   /**
    * Update and saveCategory return boolean, while insertCategory, insertChildCategory and
    * createCategory return long.
    */
   public boolean updateCategory(Category category, boolean isEndUpdate);
   
   public boolean saveCategory(Category category);

   public long insertCategory(Category category);
   
   public long insertChildCategory(long parentId, Category category);
   
   public Category getCategoryByName(String name);
   
   public boolean deleteCategory(long id);
   
   public boolean isCategoryUsed(long id);
   
   public List<Category> getCategoriesByType(boolean isExpense);

   public long getParentCategoryId(long categoryId);
   
   public List<Category> getCategoriesWithFlag(boolean flags);
   
   public List<Category> getCategoriesByParent(long categoryId, boolean containHidden);

   public boolean setCategoryHidden(long categoryId, int status);
   
   public void setCategoryOrder(long categoryId, int order);
   
   public List<Category> getAllCategories();
   
   public List<Category> getVisibleCategories(boolean containHidden);

   /**
    * Both bounds are int, so a long category id above Integer.MAX_VALUE cannot be passed without a
    * lossy cast.
    */
   public List<Category> getCategoriesByRange(int expenseCategoryId, int incomeCategoryId);
   
   public List<Category> getExpenseCategories(boolean isChild);
   
   public Category getDefaultCategory();
   
   public Category getTopCategory();
   
   public List<Category> getSubCategories(long categoryId);
   
   public long getCategoryCount();
   
   public void clearCategories();
   
   public List<CategoryWrapper> getCategoryWrappers(int categoryFlag);
   
   public List<CategoryWrapper> getCategoryWrappersByType(int categoryType);
   
   public List<CategoryWrapper> getCategoryWrappersByBook(long id);
   
   public long getLastCategoryId();
   
   public long createCategory(Category category);
   
   public List<Category> getCategoriesByLevel(int expenseCategory, boolean containHidden);
}
