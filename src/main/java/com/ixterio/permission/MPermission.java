/*
 * Static entry points that forward permission checks, settings navigation and permission requests
 * to the SuiPermission singleton. requestPermissions converts each request item into a Permission
 * and passes the array with a callback. The callback turns its granted or denied list into an
 * array of names for the request's listener.
 */
package com.ixterio.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

@Deprecated
public class MPermission {
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return com.ixterio.permissionx.SuiPermission.INSTANCE.hasPermission(context, permission);
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        return com.ixterio.permissionx.SuiPermission.INSTANCE.hasPermissions(context, permissions);
    }

    public static void openAppSettings(@NonNull Context context) {
        com.ixterio.permissionx.SuiPermission.INSTANCE.openAppSettings(context);
    }

    public static void requestPermissions(@NonNull MPermissionRequest mPermissionRequest) {
        // Only a FragmentActivity context is handled; any other context returns at once and the
        // listener is never called.
        if (mPermissionRequest.getContext() instanceof FragmentActivity) {
            com.ixterio.permissionx.Permission[] permissionArr = new com.ixterio.permissionx.Permission[mPermissionRequest.getPermissions().size()];
            for (int i = 0; i < mPermissionRequest.getPermissions().size(); i++) {
                // Name, required flag, rationale and extra are copied per item, keeping the array
                // in the same order as the request list.
                permissionArr[i] = new com.ixterio.permissionx.Permission(mPermissionRequest.getPermissions().get(i).getName(), mPermissionRequest.getPermissions().get(i).isRequired(), mPermissionRequest.getPermissions().get(i).getRationale(), mPermissionRequest.getPermissions().get(i).getExtra());
            }
            com.ixterio.permissionx.SuiPermission.INSTANCE.requestPermissions(mPermissionRequest.getContext(), permissionArr, (allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    String[] permissionNames = new String[grantedList.size()];
                    for (int i2 = 0; i2 < grantedList.size(); i2++) {
                        permissionNames[i2] = grantedList.get(i2).getPermission();
                    }
                    // A null listener drops the result; the request itself still runs.
                    if (mPermissionRequest.getListener() != null) {
                        mPermissionRequest.getListener().onSucceed(permissionNames);
                    }
                } else {
                    // On a partial grant only the denied names reach onFailed; the granted ones
                    // are not reported.
                    String[] permissionNames2 = new String[deniedList.size()];
                    for (int i3 = 0; i3 < deniedList.size(); i3++) {
                        permissionNames2[i3] = deniedList.get(i3).getPermission();
                    }
                    if (mPermissionRequest.getListener() != null) {
                        mPermissionRequest.getListener().onFailed(permissionNames2);
                    }
                }
                // The callback is a Kotlin function returning Unit, so the lambda must return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }
}
