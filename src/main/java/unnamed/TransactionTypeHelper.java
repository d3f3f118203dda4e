/*
 * Maps numeric transaction types to localized labels, and exposes two fixed type codes with
 * matching checks.
 */
package unnamed;

import com.zenlanix.lib.base.R;

public class TransactionTypeHelper {

    public static String getTypeLabel(long type) {
        if (type == 0L) {
            return BaseApplication.application.getString(R.string.Transaction_res_id_0);
        } else if (type == 1L) {
            return BaseApplication.application.getString(R.string.Transaction_res_id_1);
        } else if (type == 2L) {
            return BaseApplication.application.getString(R.string.TransType_res_id_2);
        } else if (type == 3L) {
            return BaseApplication.application.getString(R.string.base_common_res_id_20);
        } else {
            // Any type outside 0 to 3 yields an empty label.
            return "";
        }
    }

    public static int getDefaultType() {
        return 0;
    }

    public static boolean isDefaultType(int type) {
        return type == getDefaultType();
    }

    public static int getSpecialType() {
        // 15 is the only value isSpecialType accepts.
        return 15;
    }

    public static boolean isSpecialType(int type) {
        return getSpecialType() == type;
    }
}
