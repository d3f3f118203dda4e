/*
 * Declares links between string role ids and permission ids.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.AclLinkRolePermission;

import java.util.List;

public interface AclLinkRolePermissionDao {

   long insertRolePermission(AclLinkRolePermission aclLinkRolePermission);

   /**
    * Overloaded with the object form below; an int or long argument selects this id version, while
    * a null literal selects the object version.
    */
   boolean delete(long aclLinkRolePermissionId);

   boolean delete(AclLinkRolePermission aclLinkRolePermission);

   boolean deleteByRoleId(String roleId);

   boolean hasRolePermission(String roleId, String permissionId);

   List<AclLinkRolePermission> getPermissionsByRole(String roleId);
}
