/*
 * Runs permission checks through the ACL service held by BookServiceHolder and turns a thrown
 * AclPermissionException into a toast of its message plus a false result, so UI callers can branch
 * on the boolean. One method uses the default holder, the other the holder for a given account
 * book.
 */
package com.beltezo.helper;

import androidx.annotation.UiThread;

import com.beltezo.book.db.model.AclPermission;
import unnamed.BookServiceHolder;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;
import com.ixterio.ui.toast.SuiToast;

/**
 * ACL权限控制帮助类
 */
public class AclHelper {

  /**
   * 校验操作权限
   * 
   * @param permission 必要权限
   * @return 权限检查通过返回true,否则返回false
   */
  @UiThread
  public static boolean checkPermission(AclPermission permission) {
    // A normal return counts as passing; denial shows up only as the exception caught below.
    try {
      BookServiceHolder.getDefault().getAclService().grantPermission(permission);
    } catch (AclPermissionException e) {
      SuiToast.show(e.getMessage());
      return false;
    }
    return true;
  }

  /**
   * 校验针对账本操作权限
   * 
   * @param accountBookVo 账本vo
   * @param permission 必要权限
   * @return 权限检查通过返回true,否则返回false
   */
  @UiThread
  public static boolean checkBookPermission(AccountBookVo accountBookVo, AclPermission permission) {
    // The holder is picked for this book, and the same book is passed again to the service call;
    // any AclPermissionException is shown as a toast and gives false.
    try {
      BookServiceHolder.forBook(accountBookVo).getAclService().revokePermission(accountBookVo,
          permission);
    } catch (AclPermissionException e) {
      SuiToast.show(e.getMessage());
      return false;
    }
    return true;
  }
}
