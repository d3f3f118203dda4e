/*
 * Wraps the SuiPermission singleton for permission checks, opening the app settings screen and
 * runtime requests. requestPermissions converts the items of a PermissionRequest2 into Permission
 * objects and hands them to SuiPermission, whose result lambda forwards to handleRequestResult;
 * that method turns the granted or denied Permission list into a String array for the request's
 * callback.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixterio.permissionx.Permission;
import com.ixterio.permissionx.SuiPermission;

import java.util.List;

/**
 * 权限帮助类
 */
@Deprecated
public class PermissionHelper {
    /**
     * 获取指定的权限是否已被用户接受
     *
     * @param context 上下文
     * @param permission 权限名
     * @return 授权返回 true,未授权返回false
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission){
        return SuiPermission.instance.hasPermission(context, permission);
    }

    /**
     * 获取指定权限是否已被授予
     *
     * @param context 上下文
     * @param permissions 权限数组
     * @return {@code true} 授权 , {@code false} 未授权
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions){
        return SuiPermission.instance.hasPermissions(context, permissions);
    }

    /**
     * 跳转到设置页面
     */
    public static void openAppSettings(@NonNull Context context){
        SuiPermission.instance.openSettings(context);
    }

    /**
     * arg1 picks the branch, arg2 holds granted Permission objects and arg3 denied ones. arg1 is
     * unboxed, so it must not be null, and each list element must be a Permission or the cast
     * throws. Example: arg1 false with two denied items calls onFailed with their two permission
     * names in list order.
     */
    public static Unit handleRequestResult(PermissionRequest2 arg0, Boolean arg1, List arg2, List arg3) {
        String[] stringArray;
        boolean z = arg1;
        List list = arg2;
        List list2 = arg3;
        int i = 0;
        if (z) {
            stringArray = new String[list.size()];
            int length = stringArray.length;

            for (i = 0; i < length; i++) {
                stringArray[i] = ((Permission) list.get(i)).getPermission();
            }
            // Without a callback the request still completes; the names are built and then
            // dropped.
            if (arg0.getCallback() != null) {
                arg0.getCallback().onSucceed(stringArray);
            }
        } else {
            String[] stringArray2 = new String[list2.size()];
            stringArray = stringArray2;
            int length = stringArray.length;

            for (i = 0; i < length; i++) {
                stringArray[i] = ((Permission) list2.get(i)).getPermission();
            }
            if (arg0.getCallback() != null) {
                arg0.getCallback().onFailed(stringArray);
            }
        }

        // Returning Unit lets the lambda in requestPermissions pass this result straight back as
        // its own return value.
        return Unit.INSTANCE;
    }

    public static void requestPermissions(@NonNull PermissionRequest2 request) {
        // For any other context, including null, nothing is requested and the callback is never
        // called.
        if (request.getContext() instanceof FragmentActivity) {
            int size = request.getItems().size();
            Permission[] permissionArray = new Permission[size];
            for (int i = 0; i < size; i++) {
                // Each item keeps its position; its permission name, required flag, message and
                // tips go into the Permission constructor in that order.
                permissionArray[i] = new Permission(
                        ((PermissionRequest2.PermissionItem) request.getItems().get(i)).getPermission(),
                        ((PermissionRequest2.PermissionItem) request.getItems().get(i)).isRequired(),
                        ((PermissionRequest2.PermissionItem) request.getItems().get(i)).getMessage(),
                        ((PermissionRequest2.PermissionItem) request.getItems().get(i)).getTips());
            }
            SuiPermission.instance.requestPermissions(request.getContext(), permissionArray, (succeeded, granted, denied) -> handleRequestResult(request, succeeded, granted, denied));
        }
    }
}
