/*
 * Base for these screens. It gives empty broadcast-key hooks, routes showMessage to a toast, makes
 * the back key simply finish, and plays the same slide animation pair both when finishing and when
 * starting an activity for a result.
 */
package com.beltezo.biz.main;

import android.content.Intent;
import android.os.Bundle;

import com.zenlanix.lib.base.R;
import com.beltezo.base.ui.BaseToolBarActivity;

import unnamed.ToastUtils;

public abstract class MainScrollOperationBaseActivity extends BaseToolBarActivity {
    /**
     * The first id comes from the app's R class and the other three from the library's R class.
     */
    public static final int slideInRightAnim = com.beltezo.R.anim.slide_in_from_right;
    public static final int slideOutRightAnim = R.anim.slide_out_to_right;
    public static final int slideInBottomAnim = R.anim.slide_in_from_bottom_2;
    public static final int slideOutBottomAnim = R.anim.slide_out_to_bottom_2;

    @Override
    public String[] getSupportedKeys() {
        return new String[0];
    }

    @Override
    public void onReceive2(String key, Bundle bundle) {

    }

    public void showMessage(String message) {
        showToast5(message);
    }

    public void showToast5(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the transition replaces the default one for this
        // close.
        overridePendingTransition(slideInRightAnim, slideOutRightAnim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(slideInRightAnim, slideOutRightAnim);
    }
}
