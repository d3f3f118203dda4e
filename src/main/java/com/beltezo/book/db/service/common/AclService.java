/*
 * Declares role, user and permission operations over account books, where role lists and new roles
 * are resolved against a caller-supplied map of users keyed by string. Roles are addressed both by
 * a String id and by a long SQL id. Only grantPermission and savePermission declare the checked
 * permission exception.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.AclPermission;
import unnamed.AclPermissionVo;
import com.beltezo.book.db.model.AclRoleVo;
import com.beltezo.book.db.model.AclUserVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;

import java.util.List;
import java.util.Map;

public interface AclService {
    List<AclRoleVo> listRolesOfBook(AccountBookVo accountBookVo, Map<String, AclUserVo> userMap);

    void saveAccountBookUsers(AccountBookVo accountBookVo, Map<String, AclUserVo> userMap);

    long saveRole(AclRoleVo aclRoleVo);

    void updateRole(AclRoleVo aclRoleVo);

    void deleteRole(AclRoleVo aclRoleVo);

    List<AclPermissionVo> listPermissionsOfRole(String roleId);

    List<AclPermissionVo> listAllPermissions();

    /**
     * Returns the whole created role, unlike saveRole, which returns a long.
     */
    AclRoleVo createRole(String roleName, Map<String, AclUserVo> userMap);

    AclRoleVo addRoleToBook(long bookSqlId, AccountBookVo accountBookVo, Map<String, AclUserVo> userMap);

    boolean isRoleNameTaken(String roleName);

    boolean isRoleInUse(long roleSqlId);

    List<AclPermissionVo> listPermissionsOfUser(String userId);

    int countRoles();
    boolean isAclEnabled(AccountBookVo accountBookVo);
    void grantPermission(AccountBookVo accountBookVo, AclPermission permission) throws AclPermissionException;
    /**
     * Takes no arguments, so whatever it reloads is state held by the implementation.
     */
    void reloadCache();
    void savePermission(AclPermission permission) throws AclPermissionException;
}
