/*
 * Holds one permission name together with an optional message, a required flag and
 * PermissionScreenTips.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.ixterio.permissionx.PermissionScreenTips;

/**
 * 权限
 *
 */
public class PermissionItem2 {

    /**
     * The only final field. The other fields can be changed directly because they are public.
     */
    @NonNull
    public final String permission;

    public String message;

    public boolean required;

    public PermissionScreenTips tips;

    /**
     * Leaves message and tips null and required false. The four-argument constructor sets all four
     * values.
     */
    public PermissionItem2(@NonNull String permission) {
        this.permission = permission;
    }

    @NonNull
    public String getPermission() {
        return permission;
    }

    public String getMessage() {
        return message;
    }

    public PermissionScreenTips getTips() {
        return tips;
    }

    public boolean isRequired() {
        return required;
    }

    public PermissionItem2(@NonNull String permission, String message, boolean required,
                           PermissionScreenTips tips) {
        this.permission = permission;
        this.message = message;
        this.required = required;
        this.tips = tips;
    }
}
