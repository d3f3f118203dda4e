/*
 * Lets the user set the share cover photo and choose whether summary amounts are shown. The
 * starting photo path and hide flag come from the intent. Tapping the photo row offers camera
 * capture or gallery selection. Either result is opened in TransSharePhotoEditActivity, and a
 * successful edit reloads the thumbnail. Pressing back returns hideAmount and photoChanged with
 * RESULT_OK.
 */
package com.beltezo.biz.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import coil.request.ImageRequest;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.imageview.RoundCornerImageView;
import com.beltezo.widget.toolbar.SuiToolbar;
import com.beltezo.widget.v12.GenericSwitchCell;

import java.io.File;

import unnamed.CameraCaptureHelper;
import unnamed.CancelDialogButton;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;
import unnamed.ImagePicker;
import unnamed.ImagePickConfig;
import unnamed.ImageLoaderProvider;
import unnamed.PhotoFileManager;

/**
 * <p>Desc: 分享设置，包括设置封面、是否显示汇总信息
 */
public class TransShareSettingActivity extends BaseToolBarActivity {
    private String photoPath;
    /**
     * Temp-file uri prepared before capture; request code 1 edits it, while request code 2
     * replaces it with a fresh temp file.
     */
    private Uri photoUri;
    private boolean hideAmount;
    /**
     * Becomes true only after an edit result with RESULT_OK.
     */
    private boolean photoChanged;

    private LinearLayout photoLayout;
    private RoundCornerImageView photoView;
    private GenericSwitchCell amountSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_share_setting_activity);
        setBackTitleRes(com.zenlanix.lib.base.R.string.action_setting);

        // Ui
        photoLayout = findViewById(R.id.photo_ly);
        photoView = findViewById(R.id.photo_iv);
        amountSwitch = findViewById(R.id.show_amount_sriv);

        photoLayout.setOnClickListener(this);

        photoPath = getIntent().getStringExtra("photoPath");
        // When the extra is missing, the summary is hidden.
        hideAmount = getIntent().getBooleanExtra("hideAmount", true);

        refreshPhotoPreview();

        amountSwitch.setOnCheckedChangeListener(checked -> {
            amountSwitch.setChecked(checked, false);
            // The switch means "show summary", so hideAmount stores its inverse: switched on means
            // false.
            hideAmount = !checked;
            if (hideAmount) {
                EventTracker6.logClickEvent("预览分享流水_设置_显示汇总信息_关");
            } else {
                EventTracker6.logClickEvent("预览分享流水_设置_显示汇总信息_开");
            }
            return null;
        });
    }

    private void refreshPhotoPreview() {
        // Each refresh syncs the switch with hideAmount before reloading the photo.
        amountSwitch.setChecked(!hideAmount, false);

        // The 45 by 30 size is converted to pixels, and the image request loads photoPath at that
        // size into photoView.
        int imageWidth = ContextDimensionsKt.dimensionToPx(activity, 45f);
        int imageHeight = ContextDimensionsKt.dimensionToPx(activity, 30f);
        ImageLoaderProvider.imageLoader(this).enqueue(new ImageRequest.Builder(this)
                .target(photoView)
                .data(photoPath)
                .size(imageWidth, imageHeight)
                .build());
    }

    @Override
    public void onBackPressed() {
        // Every back press returns RESULT_OK with the current flags, even when nothing changed.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("hideAmount", hideAmount);
        intent.putExtra("photoChanged", photoChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 封面点击
     */
    private void pickPhoto() {
        File tempFile = PhotoFileManager.getTempFile();

        // The uri points at the same temp file the camera writes to, so result code 1 can edit it.
        photoUri = Uri.fromFile(tempFile);

        CameraCaptureHelper camera = new CameraCaptureHelper(this, tempFile);
        camera.setRequestCode(1);

        ImagePickConfig pick = new ImagePickConfig(this);
        pick.setLimit(2);

        ImagePicker.builder(this)
                .addOption(camera)
                .addOption(pick)
                .addOption(new CancelDialogButton())
                .build()
                .show();
    }

    /**
     * 裁剪
     */
    public void startPhotoEdit(Uri data) {
        // Without a source uri no edit screen is opened.
        if (data == null) {
            return;
        }

        Intent intent = new Intent(this, TransSharePhotoEditActivity.class);
        intent.setData(data);
        intent.putExtra("photoPath", photoPath);
        // Request code 3 is handled in onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a cancelled edit leaves photoChanged as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1://相机
                if (photoUri != null) {
                    startPhotoEdit(photoUri);
                }
                break;
            case 2://选择已有照片
                if (data != null) {
                    // Only the first selected uri is edited.
                    Uri imageUri = ImagePicker.getFirstUri(data);

                    if (imageUri != null) {
                        // photoUri is reset to a new temp file, and the chosen gallery image is
                        // sent to the editor.
                        photoUri = Uri.fromFile(PhotoFileManager.getTempFile());
                        startPhotoEdit(imageUri);
                    }
                }
                break;
            case 3:// 裁剪
                // Marked changed on any OK edit result; the returned data is not read.
                photoChanged = true;
                refreshPhotoPreview();
                break;
        }
    }

    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.applyWhiteBackgroundStyle();
    }

    @Override
    public void onClick(View v) {
        // Only the photo row is handled here; it logs the click and opens the picker.
        if (v.getId() == R.id.photo_ly) {
            EventTracker6.logClickEvent("预览分享流水_设置_封面");
            pickPhoto();
        }
    }
}
