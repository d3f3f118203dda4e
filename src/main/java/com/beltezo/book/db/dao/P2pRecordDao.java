/*
 * Declares P2pRecord storage: insert, update, two deletes, reads by id, by holding and latest,
 * counts, an amount addition, an existence check and a settled check.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.P2pRecord;

import java.util.List;

public interface P2pRecordDao {
   /**
    * Returns long, whereas other update methods in these interfaces mostly return boolean.
    */
   long update(P2pRecord p2pRecord);
   
   long insertP2pRecord(P2pRecord p2pRecord);

   boolean deleteP2pRecord(long recordId);

   boolean removeP2pRecord(long recordId);

   long addP2pRecordAmount(long holdId, double amount);

   P2pRecord getP2pRecord(long recordId);
   
   List<P2pRecord> getP2pRecordsByHolding(long holdId);
   
   P2pRecord getLatestP2pRecord();
   
   int getP2pRecordCount(long holdId);

   long countP2pRecordsByType(long holdId, int type);
   
   boolean hasP2pRecord(long id);
   
   boolean isP2pRecordSettled(long id);
}
