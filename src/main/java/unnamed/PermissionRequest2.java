/*
 * Collects the permissions to ask for, each with an optional description or tips and a required
 * flag, plus the context and callback to report to, through a chained builder, and exposes them
 * through getters.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixterio.permissionx.PermissionScreenTips;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PermissionRequest2 {
    public PermissionCallback callback;
    public Context context;
    public List<PermissionItem> items;

    /**
     * The list is taken by reference, so items added to the builder after build also appear in the
     * built request.
     */
    public PermissionRequest2(Builder2 builder) {
        this.context = builder.context;
        this.items = builder.items;
        this.callback = builder.callback;
    }

    public PermissionCallback getCallback() {
        return this.callback;
    }

    public List<PermissionItem> getItems() {
        return this.items;
    }

    public Context getContext() {
        return this.context;
    }

    public static final class Builder2 {
        public PermissionCallback callback;
        public Context context;
        /**
         * Starts with room for two items and grows as permissions are added; adds keep call order
         * and allow duplicates.
         */
        public List<PermissionItem> items = new ArrayList<>(2);

        public Builder2 addPermission(@NonNull String str) {
            this.items.add(new PermissionItem(str));
            return this;
        }

        public Builder2 addPermissionWithTips(@NonNull String str, PermissionScreenTips permissionScreenTips, boolean z) {
            // Tips take the place of a description here: the message is passed as an empty string,
            // while addPermissionWithDesc passes a message and null tips.
            this.items.add(new PermissionItem(str, "", z, permissionScreenTips));
            return this;
        }

        public Builder2 addPermissionWithDesc(@NonNull String str, String str2, boolean z) {
            this.items.add(new PermissionItem(str, str2, z, null));
            return this;
        }

        /**
         * Context and callback are not checked, so either stays null in the request if its setter
         * was never called.
         */
        public PermissionRequest2 build() {
            return new PermissionRequest2(this);
        }

        public Builder2 setCallback(@NonNull PermissionCallback permissionCallback) {
            this.callback = permissionCallback;
            return this;
        }

        public Builder2 setContext(@NonNull Context context) {
            this.context = context;
            return this;
        }
    }

    /**
     * One permission of the request (PermissionItem2 under the name the request's readers cast to).
     */
    public static class PermissionItem extends PermissionItem2 {

        public PermissionItem(@NonNull String permission) {
            super(permission);
        }

        public PermissionItem(@NonNull String permission, String message, boolean required,
                              com.ixterio.permissionx.PermissionScreenTips tips) {
            super(permission, message, required, tips);
        }
    }
}
