/*
 * Declares the contract for managing book permissions and the RoleInfo entries tied to account
 * books. Grant and revoke may fail with AclPermissionException; lookups return AclPermissionVo
 * lists for one user, one book or every permission. Entry creation and refresh take a map of
 * AclMember values keyed by String, alongside a book or a key. The interface gives no rules on
 * call order, caching or sharing.
 */
package unnamed;

import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;

import java.util.List;
import java.util.Map;

public interface AclPermissionService {
    void clearCache();

    void grantPermission(AclPermission aclPermission)
            throws AclPermissionException;

    boolean hasPermission(String permissionKey);

    int countEntries();

    /**
     * Takes both a numeric book id and the book value object, so callers supply the id separately
     * from the book.
     */
    RoleInfo createEntryForId(long bookId, AccountBookVo book, Map<String, AclMember> aclMember);

    long saveEntry(RoleInfo book);

    boolean existsEntry(long bookId);

    List<RoleInfo> listEntriesForBook(AccountBookVo book, Map<String, AclMember> aclMember);

    void deleteEntry(RoleInfo book);

    RoleInfo createEntry(String key, Map<String, AclMember> aclMember);

    List<AclPermissionVo> findPermissionsByUser(String userId);

    List<AclPermissionVo> findPermissionsByBook(String bookId);

    List<AclPermissionVo> listAllPermissions();

    boolean isShared(AccountBookVo book);

    void updateEntry(RoleInfo book);

    void revokePermission(AccountBookVo book, AclPermission aclPerm)
            throws AclPermissionException;

    void refreshEntries(AccountBookVo book, Map<String, AclMember> userEntry);
}
