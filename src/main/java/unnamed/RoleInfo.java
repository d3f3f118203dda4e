/*
 * Holds a role's identity, name, description, members and permissions, plus one-time records of
 * its original members, permissions and name. Each setter for an original value throws
 * IllegalStateException once its field is non-null. The getters for the original lists hand out
 * read-only views.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * 角色与权限信息
 */
public class RoleInfo {
    public long id;
    /** 创建时间 */
    public long createTime;
    /** 角色名称 */
    public String name;
    /** 角色描述 */
    public String description;
    /** 用户列表 */
    public List<AclMember> users;
    /** 权限列表 */
    public List<AclPermissionVo> permissions;
    /** 是否系统默认角色 */
    public boolean builtIn;
    /** 是否有效 */
    public boolean enabled;

    /** 原始的角色权限,只能设置一次 */
    public List<AclPermissionVo> originalPermissions;
    /** 原始的成员,只能设置一次 */
    public List<AclMember> originalUsers;
    /** 角色变化之前的角色名称 */
    public String roleName;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns null until set. Otherwise it returns a read-only view: later changes to the stored
     * list still show through, but callers cannot modify it through the view.
     */
    public List<AclPermissionVo> getOriginalPermissions() {
        if(null == originalPermissions){
            return null;
        }
        return Collections.unmodifiableList(originalPermissions);
    }

    /**
     * Passing null leaves the field unset, so a later call still succeeds. A second non-null
     * assignment throws.
     */
    public void setOriginalPermissions(List<AclPermissionVo> originalPermissions) {
        if(null != this.originalPermissions){
            throw new IllegalStateException("originalPermissions can not be assigned once more");
        }
        this.originalPermissions = originalPermissions;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Stores into roleName, which getRoleName reads back, under the same once-only rule as the
     * other original values. A null argument leaves it open for a later call.
     */
    public void setOriginalRoleName(String roleName) {
        if(null != this.roleName){
            throw new IllegalStateException("originalRoleName can not be assigned once more");
        }
        this.roleName = roleName;
    }

    /**
     * Same null-or-read-only-view behavior as getOriginalPermissions.
     */
    public List<AclMember> getOriginalUsers() {
        if(null == originalUsers){
            return null;
        }
        return Collections.unmodifiableList(originalUsers);
    }

    /**
     * Throws if originalUsers is already non-null. Passing null leaves it assignable.
     */
    public void setOriginalUsers(List<AclMember> originalUsers) {
        if(null != this.originalUsers){
            throw new IllegalStateException("originalUsers can not be assigned once more");
        }
        this.originalUsers = originalUsers;
    }

    /**
     * Unlike the original lists, the current permissions and users are stored and returned exactly
     * as given, with no read-only wrapper.
     */
    public List<AclPermissionVo> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<AclPermissionVo> permissions) {
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<AclMember> getUsers() {
        return users;
    }

    public void setUsers(List<AclMember> users) {
        this.users = users;
    }
}
