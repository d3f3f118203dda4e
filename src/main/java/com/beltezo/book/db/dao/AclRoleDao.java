/*
 * Declares role storage: lookup by long id or name, listing, count, update, delete and two ways of
 * adding a role.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.AclRole;

import java.util.List;

public interface AclRoleDao {
   /**
    * Returns boolean, whereas insertRole takes the same AclRole but returns a long.
    */
   boolean addRole(AclRole aclRole);

   AclRole getRoleById(long aclRoleId);

   List<AclRole> getAllRoles();

   boolean delete(AclRole aclRole);

   int getCount();

   boolean update(AclRole aclRole);

   long insertRole(AclRole aclRole);

   boolean hasRoleNamed(String name);

   AclRole getRoleByName(String name);
}
