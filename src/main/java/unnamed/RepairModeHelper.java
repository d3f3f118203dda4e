/*
 * Wraps an Activity to react to repair event codes. Code 1 backs up the account book with prefix
 * "unknown_". Code 4 backs it up with prefix "crash_" and then opens RepairModeActivity. Any other
 * code does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.beltezo.biz.repair.RepairModeActivity;

public class RepairModeHelper {
    public final Activity activity;

    public RepairModeHelper(Activity activity) {
        this.activity = activity;
    }

    public final void openRepairMode() {
        Intent intent = new Intent(this.activity, RepairModeActivity.class);
        this.activity.startActivity(intent);
    }

    public void onRepairEvent(int event) {
        if (event == 1) {
            AccountBookBackup.backupAccountBook("unknown_");
        } else if (event == 4) {
            AccountBookBackup.backupAccountBook("crash_");
            openRepairMode();
        }
    }
}
