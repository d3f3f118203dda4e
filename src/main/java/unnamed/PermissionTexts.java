/*
 * Resolves seven permission strings from app resources. Interface fields are static and final, so
 * each string is read once, when the interface is first initialized. BaseApplication.application
 * must be set before any of them is first used, and later locale changes are not picked up.
 */
package unnamed;

import com.beltezo.bookop.R;

public interface PermissionTexts {
    String permissionText0 = BaseApplication.application.getString(R.string.PermissionText_res_id_0);
    String permissionText1 = BaseApplication.application.getString(R.string.PermissionText_res_id_1);
    String permissionText2 = BaseApplication.application.getString(R.string.PermissionText_res_id_2);
    String permissionText3 = BaseApplication.application.getString(R.string.PermissionText_res_id_3);
    String permissionText4 = BaseApplication.application.getString(R.string.PermissionText_res_id_4);
    String permissionText5 = BaseApplication.application.getString(R.string.PermissionText_res_id_5);
    String permissionText6 = BaseApplication.application.getString(R.string.PermissionText_res_id_6);
}
