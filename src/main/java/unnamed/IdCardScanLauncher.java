/*
 * Static helpers for starting an ID card scan: a camera-permission check that only informs the
 * user with a dialog, and Intent builders that start the scan for a result from an Activity or a
 * Fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.megvii.idcardlib.IDCardBothScanActivity;
import com.megvii.idcardlib.IDCardScanActivity;

/**
 * 身份证扫描调用入口。
 *
 */
public final class IdCardScanLauncher {

    /**
     * 检测摄像头权限，如果未授权，弹出tips告知用户
     *
     * @param context 上下文
     * @return true 有摄像头权限 false 没有摄像头权限
     */
    public static boolean checkCameraPermission(Context context) {
        // The permission is checked against the application context; the passed context only
        // builds the dialog, and no permission request is made.
        if (!PermissionHelper.hasPermission(BaseApplication.application, "android.permission.CAMERA")) {
            new AlertDialog.Builder(context).setTitle(context.getString(R.string.tips))
                    .setMessage(context.getString(com.beltezo.finance.R.string.finance_scanner_tips_msg))
                    .setPositiveButton(context.getString(R.string.action_ok),new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

            return false;
        }

        return true;
    }

    /**
     * 根据参数创建跳转到扫描界面的Intent。
     */
    public static Intent createScanIntent(Activity act, int cardSide, boolean isFinance) {
        Intent intent;
        // A side value of 2 opens the both-sides scanner with no side extra; any other value goes
        // to the single-side scanner as the side extra.
        if (cardSide == 2) {
            intent = new Intent(act, IDCardBothScanActivity.class);
        } else {
            intent = new Intent(act, IDCardScanActivity.class);
            intent.putExtra("side", cardSide);
        }
        intent.putExtra("isvertical", isFinance);
        return intent;
    }

    /**
     * 跳转到身份证扫描页面。
     *
     * @param act 调用的Activity。
     * @see IDCardScanActivity
     */
    public static void startScan(Activity act, int cardSide, boolean isFinance) {
        // The result comes back to onActivityResult with request code 7705.
        act.startActivityForResult(createScanIntent(act, cardSide, isFinance), 7705);
    }

    /**
     * 跳转到身份证扫描页面。
     *
     * @param fragment 调用的Fragment。
     * @see IDCardScanActivity
     */
    public static void startScanFromFragment(Fragment fragment, int cardSide, boolean isFinance) {
        // Started through the fragment so the result reaches the fragment's onActivityResult,
        // while the Intent is built from its host activity.
        fragment.startActivityForResult(createScanIntent(fragment.getActivity(), cardSide, isFinance), 7705);
    }
}
