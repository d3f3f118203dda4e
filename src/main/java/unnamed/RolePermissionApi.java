package unnamed;

import java.util.List;

/**
 * The role-permission links of a book: which permission codes each role (by unique name) holds.
 */
public interface RolePermissionApi {
    boolean delete(long globalId);

    boolean deleteByRoleUniqueName(String roleUniqueName);

    long insertRolePermission(RolePermissionEntity entity);

    boolean updateRoleUniqueName(String newRoleUniqueName, String oldRoleUniqueName);

    List<RolePermissionEntity> queryByRoleUniqueName(String roleUniqueName);

    boolean delete(RolePermissionEntity entity);

    // The forms the ACL service calls.
    default List<RolePermissionEntity> listPermissionsByRole(String roleUniqueName) {
        return queryByRoleUniqueName(roleUniqueName);
    }

    default boolean renameRole(String newRoleUniqueName, String oldRoleUniqueName) {
        return updateRoleUniqueName(newRoleUniqueName, oldRoleUniqueName);
    }

    /** Drops the permission links of a role (by its unique name): the form RoleDao.delete calls. */
    default boolean hasName(String roleUniqueName) {
        return deleteByRoleUniqueName(roleUniqueName);
    }
}
