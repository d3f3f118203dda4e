/*
 * Declares corporation access: lookups by id or by name with type, typed and sorted listings,
 * status changes, insert, update, single and bulk deletes, a per-book default, a rate array and
 * wrapper listings filtered by project ids.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.CorpWrapper;
import com.beltezo.book.db.model.Corporation;
import com.beltezo.data.db.dao.SortBy;

import java.util.List;

/**
 * 供应商数据接口
 */
public interface CorporationDao {
   
   public boolean isCorporationArchived(long id);
   
   public void setCorporationStatus(long corporationId, int status);

   public List<Corporation> getCorporationsByType(int type, boolean containNone);
   
   public List<Corporation> getAllCorporations();

   public List<Corporation> getCorporationsSorted(int corporationType, boolean containHidden, SortBy sortBy);

   public Corporation getCorporationById(long corporationId);
   
   /**
    * The int type is part of this lookup, so the same name can be looked up under different type
    * values.
    */
   public Corporation getCorporationByName(String name, int type);

   public long insertCorporation(Corporation corporation);

   public boolean updateCorporation(Corporation corporation);
      
   public boolean deleteCorporation(long corporationId);
   
   /**
    * Bulk delete returns void, so unlike deleteCorporation the caller gets no success result.
    */
   public void deleteCorporations(long[] ids);
   
   public boolean hasCorporation(long id);
   
   public void clearCorporations();

   public long getDefaultCorporationId(long bookId);

   public double[] getCorporationRates(int index, boolean containHidden);

   public List<CorpWrapper> getCorpWrappers(int type, boolean containHidden, long[] projectIds, SortBy sortBy);
   
   public boolean isCorporationValid(long id, int status);
}
