/*
 * Declares import history storage with paged listing, single read, insert and update.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.ImportHistory;

import java.util.List;

public interface ImportHistoryDao {

   /**
    * page and size are both int, so swapping them compiles.
    */
   List<ImportHistory> getImportHistories(int page, int size);

   ImportHistory getImportHistory(long id);

   boolean update(ImportHistory importHistory);

   long insertImportHistory(ImportHistory importHistory);

}
