/*
 * Declares account book access: a name lookup by long id, boolean-reporting insert and update of
 * AccountBookVo, and list, single-read and clear operations on OnlineAccountBookInfo.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.OnlineAccountBookInfo;
import com.beltezo.model.AccountBookVo;

import java.util.List;

public interface AccountBookDao {
   public String getBookName(long id);

   public boolean insertAccountBook(AccountBookVo accountBook);
   
   public boolean updateAccountBook(AccountBookVo accountBook);

   public List<OnlineAccountBookInfo> getOnlineAccountBooks();

   public OnlineAccountBookInfo getOnlineAccountBook(long accountBookId);
   
   public void clearOnlineAccountBooks();
   
}
