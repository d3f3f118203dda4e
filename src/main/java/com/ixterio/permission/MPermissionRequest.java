package com.ixterio.permission;

import android.content.Context;

import com.ixterio.permissionx.PermissionScreenTips;

import java.util.List;

import unnamed.PermissionCallback;

/**
 * What {@link MPermission#requestPermissions} asks for: the context, the permissions in the order
 * they are requested, and the listener that gets the granted or the denied names.
 */
public class MPermissionRequest {

    private final Context context;
    private final List<Item> permissions;
    private final PermissionCallback listener;

    public MPermissionRequest(Context context, List<Item> permissions, PermissionCallback listener) {
        this.context = context;
        this.permissions = permissions;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public List<Item> getPermissions() {
        return permissions;
    }

    public PermissionCallback getListener() {
        return listener;
    }

    /**
     * One permission: its name, whether it is required, the rationale shown for it and the tips
     * shown on screen while the system asks.
     */
    public static class Item {
        private final String name;
        private final boolean required;
        private final String rationale;
        private final PermissionScreenTips extra;

        public Item(String name, boolean required, String rationale, PermissionScreenTips extra) {
            this.name = name;
            this.required = required;
            this.rationale = rationale;
            this.extra = extra;
        }

        public String getName() {
            return name;
        }

        public boolean isRequired() {
            return required;
        }

        public String getRationale() {
            return rationale;
        }

        public PermissionScreenTips getExtra() {
            return extra;
        }
    }
}
