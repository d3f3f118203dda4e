package unnamed;

/**
 * One row of t_acl_link_role_permission: a permission code granted to a role (by its unique name).
 */
public class RolePermissionEntity {
    public long id;
    public long clientId;
    public String roleUniqueName;
    public String permissionCode;
    public long createTime;
    public long lastModifyTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public String getRoleUniqueName() {
        return roleUniqueName;
    }

    public void setRoleUniqueName(String roleUniqueName) {
        this.roleUniqueName = roleUniqueName;
    }

    // The ACL service sets the role under this name.
    public void setRoleCode(String roleCode) {
        setRoleUniqueName(roleCode);
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
