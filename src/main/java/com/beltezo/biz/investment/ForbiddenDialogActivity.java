/*
 * Shows a dialog-style screen whose confirm button hands a locally stored APK to the system
 * package installer and then closes. onCreate reads the file path from the "install_path" intent
 * extra. onClick calls installApk before finish, so the install screen is launched before this one
 * closes.
 */
package com.beltezo.biz.investment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.trans.R;

import java.io.File;

import unnamed.LogHelper;
import unnamed.ToastUtils;

public class ForbiddenDialogActivity extends BaseActivity implements View.OnClickListener {
    public Button ensureButton;
    public String installPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forbidden_dialog_layout);
        ensureButton = findViewById(R.id.ensure_btn);
        ensureButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            installPath = intent.getStringExtra("install_path");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ensure_btn) {
            installApk();
            finish();
        }
    }

    /**
     * Does nothing when no path was supplied. Otherwise it builds a VIEW intent on a file Uri with
     * the APK MIME type and the new-task flag. If starting it throws, the error is logged and a
     * toast is shown instead of crashing.
     */
    public final void installApk() {
        if (!TextUtils.isEmpty(installPath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(installPath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "ForbiddenDialogActivity", e);
                ToastUtils.show(getString(R.string.trans_common_res_id_629));
            }
        }
    }
}
