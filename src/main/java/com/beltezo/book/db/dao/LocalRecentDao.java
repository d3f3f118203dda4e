/*
 * Declares reads of recently and frequently used items, some as long id lists and others as full
 * Category, Corporation, Tag or Account objects, plus saving a LocalRecent entry, a type check and
 * a count.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.Account;
import com.beltezo.book.db.model.Category;
import com.beltezo.book.db.model.Corporation;
import com.beltezo.book.db.model.LocalRecent;
import com.beltezo.book.db.model.Tag;

import java.util.List;

public interface LocalRecentDao {

   public List<Long> getRecentCategoryIds();

   public List<Long> getRecentMemberIds();

   public List<Long> getRecentProjectIds();

   public List<Long> getRecentTransactionIds();

   public List<Corporation> getFrequentCorporations();

   public List<Corporation> getPinnedCorporations();

   public List<Long> getRecentAccountIds();

   public List<Tag> getFrequentTags();

   public List<LocalRecent> getAllLocalRecents();

   public List<Corporation> getRecentCorporations();

   /**
    * Only this recent-item read takes a filter, an int operationType.
    */
   public List<Category> getRecentCategories(int operationType);

   public List<Tag> getRecentTags();

   public void saveLocalRecent(LocalRecent recent);

   /**
    * Takes an int named categoryId, while the id lists above are long.
    */
   public List<Account> getRecentAccounts(int categoryId);
   
   public boolean hasRecentType(int type);
   
   
   public int getRecentCount();

}
