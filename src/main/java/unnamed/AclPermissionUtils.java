/*
 * Wraps ACL permission changes for UI code: each method calls an ACL service, shows the exception
 * message as a toast when AclPermissionException is thrown, and returns whether the call finished
 * without it.
 */
package unnamed;

import androidx.annotation.UiThread;

import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;

public class AclPermissionUtils {
    @UiThread
    public static boolean applyPermission(AclPermission aclPermission) {
        boolean result = false;
        try {
            BookServiceHolder.getDefault().getAclService().grantPermission(aclPermission);
            result = true;
        } catch (AclPermissionException e) {
            ToastUtils.showToast(e.getMessage());
            result = false;
        }
        return result;
    }

    @UiThread
    public static boolean applyPermissionToBook(AccountBookVo accountBookVo, AclPermission aclPermission) {
        boolean result = false;
        try {
            // This calls revokePermission on the ACL service found for the given book, while
            // applyPermission calls grantPermission on the default service.
            BookServiceHolder.forBook(accountBookVo).getAclService().revokePermission(accountBookVo, aclPermission);
            result = true;
        } catch (AclPermissionException e) {
            ToastUtils.showToast(e.getMessage());
            result = false;
        }
        return result;
    }
}
