/*
 * Declares P2pHolding storage: listing, insert, delete, lookup by id or by name with invest type,
 * an existence check and an int type read.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.P2pHolding;

import java.util.List;

public interface P2pHoldingDao {
   List<P2pHolding> getAllP2pHoldings();
   
   long insertP2pHolding(P2pHolding p2pHolding);
   
   boolean delete(long p2pHoldingId);

   P2pHolding get(String name, int investType);
   
   int getType(long holdId);
   
   P2pHolding getP2pHolding(long id);
   
   boolean hasP2pHolding(long id);

}
