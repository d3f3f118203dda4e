/*
 * Holds a permission's display name and code, either given directly or looked up from an
 * AclPermission constant by its code string. Equality needs both fields non-empty and equal, and
 * hashCode mixes both fields with null counted as zero, so equal objects always hash alike.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.model.AclPermission;

/*
 * 权限 Vo 实体
 */
public class AclPermissionVo {

    public String name;
    public String code;

    public AclPermissionVo(String name, String code) {

        this.name = name;
        this.code = code;
    }

    /**
     * @param permissionCode 权限唯一标识，查询对应权限实体
     */
    public AclPermissionVo(String permissionCode) {

        // Any exception from the lookup is logged and swallowed, so name and code stay null.
        try {
            AclPermission permission = AclPermission.valueOf(permissionCode);
            if (permission != null) {
                name = permission.getName();
                code = permission.getCode();
            }
        } catch (Exception e) {
            LogHelper.logDebug("AclPermissionVo", "Find permissionCode(" + permissionCode + ") e : " + e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;

        }

        if (o == this) {
            return true;

        }

        if (o.getClass() == getClass()) {
            AclPermissionVo another = (AclPermissionVo) o;
            // An object with a null or empty name or code never equals another object, even an
            // identical copy; it equals only itself through the identity check above.
            if (!TextUtils.isEmpty(getName()) && getName().equals(another.getName())
                    && !TextUtils.isEmpty(getCode()) && getCode().equals(another.getCode())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;

        result = 31 * result + ((name == null) ? 0 : name.hashCode());
        result = 31 * result + ((code == null) ? 0 : code.hashCode());
        return result;

    }

}
