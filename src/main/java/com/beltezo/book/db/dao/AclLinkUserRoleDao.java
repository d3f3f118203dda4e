/*
 * Declares the user-to-role link store, keyed by string user and role ids, with listing, insert,
 * membership tests, deletes and a full clear.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.AclLinkUserRole;

import java.util.List;

public interface AclLinkUserRoleDao {
   public List<AclLinkUserRole> getAllUserRoles();

   public long insertUserRole(AclLinkUserRole userRole);

   /**
    * The parameter named userId is a long here, unlike the String userId taken by every other
    * method in this interface.
    */
   public boolean delete(long userId);

   public boolean deleteByUserId(String userId);

   public boolean hasUserRole(String userId, String roleId);

   public void clearUserRoles();

   public boolean isUserRoleAssigned(String userId);

   public List<AclLinkUserRole> getUserRolesByRole(String roleId);

   public boolean hasUserRoleOfRole(String userId, String roleId);

   public List<String> getUserIds();

   public AclLinkUserRole getUserRoleByUserId(String userId);
}
