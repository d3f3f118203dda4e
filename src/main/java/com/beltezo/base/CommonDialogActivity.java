/*
 * Shows a dialog chosen by the integer type the activity was launched with. onCreate runs router
 * injection before dispatchDialogType, so dialogType already holds the launch value when it is
 * checked. Type 1 shows the auto-sync confirmation. Any other value, including the default 0 when
 * no type was passed, finishes the activity straight away. In that dialog the positive button only
 * closes the activity, while the negative button opens SettingSyncActivity with fromAutoSync set
 * to true and then closes.
 */
package com.beltezo.base;

import android.content.DialogInterface;
import com.beltezo.R;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.biz.setting.SettingSyncActivity;
import com.beltezo.vendor.router.MRouter;

import unnamed.TextContentDialog;

public class CommonDialogActivity extends BaseActivity {
    public final String TAG = "CommonDialogActivity";
    public int dialogType = TYPE_UNKNOW;
    /**
     * 自动同步确认
     */
    private static final int TYPE_SYNC_CONFIRM = 1;
    private static final int TYPE_UNKNOW = 0;

    /**
     * Lets the anonymous listener reach the inherited activity field, which it uses as the
     * Intent's context.
     */
    public static AppCompatActivity getHostActivity(CommonDialogActivity activity) {
        return activity.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before dispatchDialogType; otherwise dialogType keeps TYPE_UNKNOW and the
        // activity finishes at once.
        MRouter.get().inject(this);

        dispatchDialogType();
    }

    public final void dispatchDialogType() {
        switch (dialogType) {
            case TYPE_SYNC_CONFIRM:
                showSyncConfirmDialog();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 自动同步确认开启对话框
     */
    public final void showSyncConfirmDialog() {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(R.string.CommonDialogActivity_res_id_0))
                .setContent(getString(R.string.CommonDialogActivity_res_id_1) +
                        getString(R.string.CommonDialogActivity_res_id_2))
                .setPositiveButton(getString(R.string.CommonDialogActivity_res_id_4), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.mymoney_common_res_id_29), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here the negative button is the one that leads to the sync settings
                        // screen; the activity finishes right after starting it.
                        Intent intent = new Intent(getHostActivity(CommonDialogActivity.this), SettingSyncActivity.class);
                        intent.putExtra("fromAutoSync", true);
                        startActivity(intent);
                        finish();
                    }
                })
                .setDefaultStyle()
                .createDialog().show();
    }
}
