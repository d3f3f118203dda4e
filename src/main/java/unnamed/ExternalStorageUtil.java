/*
 * Reports free space on the primary external storage and shows a warning dialog when the storage
 * is unmounted or has under 5 MB free. hasEnoughSpace builds on getAvailableSpace, which returns
 * -1 for unmounted storage.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.zenlanix.lib.base.R;

import java.io.File;

public class ExternalStorageUtil {
    /**
     * 检查可用空间,空间不足时,弹出提示框
     */
    public static boolean showStorageWarningIfInsufficient(Context context) {
        // Returns true when the warning was shown, meaning space is insufficient, and false
        // otherwise.
        if (!hasEnoughSpace()) {
            TextContentDialog dialog = new TextContentDialog.TextContentDialogBuilder(context).setTitle(BaseApplication.application.getString(com.beltezo.trans.R.string.ExternalStorageUtil_res_id_0))
                    .setContent(BaseApplication.application.getString(com.beltezo.trans.R.string.ExternalStorageUtil_res_id_1))
                    .setPositiveButton(BaseApplication.application.getString(R.string.action_ok), null).createDialog();
            dialog.show();
            return true;
        }

        return false;
    }

    /**
     * 获取可用空间,单位为byte,如果没有外部存储卡,返回-1
     */
    public static long getAvailableSpace() {
        if (!isExternalStorageMounted()) {
            return -1;
        }
        File root = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(root.getPath());
        // Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
        // give 4,096,000 bytes.
        return (long) sf.getAvailableBlocksLong() * (long) sf.getBlockSizeLong();
    }

    /**
     * 检查外部存储卡是否已加载, 如果还没有返回false
     */
    public static boolean isExternalStorageMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * 如果可用空间不足5M,返回false
     */
    public static boolean hasEnoughSpace() {
        long availSpace = getAvailableSpace();
        // Unmounted storage counts as not enough space.
        if (availSpace == -1) {
            return false;
        }

        // 5 * 1024 * 1024 is 5,242,880 bytes, and exactly that amount still counts as enough.
        return availSpace >= (5 * 1024 * 1024);
    }
}
