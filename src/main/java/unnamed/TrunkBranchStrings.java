/*
 * Caches the calendar's trunk and branch name arrays from resources in static fields shared by all
 * callers.
 */
package unnamed;

import android.content.Context;

import com.haibin.calendarview.R;

/**
 * 日期相关的字符串：天干、地支
 */

public final class TrunkBranchStrings {

    public static String[] trunkStrings;
    public static String[] branchStrings;

    public static void loadStringArrays(Context context) {
        // Only trunkStrings is checked, since both arrays are loaded together.
        if (trunkStrings != null) {
            return;
        }

        trunkStrings = context.getResources().getStringArray(R.array.trunk_string_array);
        branchStrings = context.getResources().getStringArray(R.array.branch_string_array);
    }
}
