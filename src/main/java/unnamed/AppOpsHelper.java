/*
 * Static wrappers around AppOpsManager for API 23. One maps a permission name to its app-op name;
 * the other notes a proxy operation through the system service.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;

@TargetApi(23)
public class AppOpsHelper {
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOp2(Context context, String op, String packageName) {
        return context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName);
    }
}
