/*
 * Collects identity details, a verification photo and an SMS code from a guest user, then submits
 * them as an account appeal. onCreate binds the views and click listeners and then adjusts the
 * header texts. The photo comes either from the camera (request code 1) or from the gallery
 * (request code 2). Either result is stored in photoHelper, and refreshPhotoButton redraws the
 * picker button from it. Two background tasks, both backed by GuestAccountLoginHelper, handle the
 * SMS request and the final submission. A successful submission records the "appealing" state and
 * opens AcceptedAppealActivity.
 */
package com.beltezo.account.biz.guestaccount.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.http.ApiError;
import com.beltezo.widget.TimerButton;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;

import unnamed.BaseApplication;
import unnamed.CameraCaptureHelper;
import unnamed.CancelDialogButton;
import unnamed.ContextDimensionsKt;
import unnamed.ImageUtils;
import unnamed.DrawableUtils;
import unnamed.GuestAccountStore;
import unnamed.ImagePicker;
import unnamed.ImagePickConfig;
import unnamed.LogHelper;
import unnamed.OptionDialogCallback;
import unnamed.PhotoFileManager;
import unnamed.PhoneValidator;
import unnamed.PickPhotoHelper;
import unnamed.PickedPhotoHolder;
import unnamed.ProgressDialog2;
import unnamed.StatusBarKt;
import unnamed.ToastHelper;

public class VerifyIdentityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the photo chosen through either pick path; submitIdVerify requires it to contain a
     * photo, and CommitIdVerifyTask writes it to a file for upload.
     */
    public PickedPhotoHolder photoHelper = new PickedPhotoHolder();

    public View contentLayout;
    public TextView cancelTv;
    public View verifyFailIcon;
    public TextView verifyFailTipsTv;
    public TextView nameTv;
    public EditText nameEt;
    public EditText idNoEt;
    public Button pickPhotoBtn;
    public EditText phoneNoEt;
    public EditText phoneVerifyEt;
    public TimerButton phoneVerifyButton;
    public Button commitBtn;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // The state helper is disabled here, before super.onCreate runs, so that it is already off
        // when the base class sets itself up.
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_identity_activity);

        // Order matters: bindClickListeners and initContentView both dereference the fields that
        // bindViews fills, so calling them first would throw a NullPointerException.
        bindViews();
        bindClickListeners();
        initContentView();
    }

    public final void bindViews() {
        contentLayout = findViewById(R.id.content_layout);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        verifyFailIcon = findViewById(R.id.verify_fail_icon);
        verifyFailTipsTv = (TextView) findViewById(R.id.verify_fail_tips_tv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        nameEt = (EditText) findViewById(R.id.name_et);
        idNoEt = (EditText) findViewById(R.id.id_no_et);
        pickPhotoBtn = (Button) findViewById(R.id.pick_photo_btn);
        phoneNoEt = (EditText) findViewById(R.id.phone_no_et);
        phoneVerifyEt = (EditText) findViewById(R.id.phone_verify_et);
        phoneVerifyButton = (TimerButton) findViewById(R.id.get_phone_verify_tb);
        commitBtn = (Button) findViewById(R.id.commit_btn);
    }

    public final void bindClickListeners() {
        cancelTv.setOnClickListener(this);
        pickPhotoBtn.setOnClickListener(this);
        phoneVerifyButton.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    public final void initContentView() {
        StatusBarKt.applyStatusBarPadding(contentLayout);

        // Without the "from_pick_trans" extra (false by default), the failure icon is hidden and
        // the tips text is replaced with a different string.
        boolean isFromPickTrans = getIntent().getBooleanExtra("from_pick_trans", false);
        if (!isFromPickTrans) {
            verifyFailIcon.setVisibility(View.GONE);
            verifyFailTipsTv.setText(getString(R.string.VerifyIdentityActivity_res_id_0));
        }

        SpannableString spannableString = new SpannableString(getString(R.string.VerifyIdentityActivity_res_id_1));
        // Colors only the second character of the label, because the span runs from index 1
        // inclusive to 2 exclusive; a label shorter than two characters would make setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(0), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameTv.setText(spannableString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match those set in showPhotoPicker: 1 is the camera capture, whose output
        // goes to a file known in advance, so no Intent data is needed; 2 is the gallery pick,
        // whose result arrives in data, hence the extra null check.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    PickPhotoHelper.applyCachedPhoto(photoHelper);
                    refreshPhotoButton();
                }
                break;

            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    PickPhotoHelper.handlePickedPhoto(data, photoHelper);
                    refreshPhotoButton();
                }
                break;
        }
    }

    /**
     * Shows the picked photo, cropped to a square, inside the layered photo drawable at 69 units,
     * or the plain camera icon at 63 units when there is no photo.
     */
    public void refreshPhotoButton() {
        if (photoHelper != null) {
            int buttonSize;
            if (photoHelper.hasPhoto()) {
                LayerDrawable transLayerDrawable = (LayerDrawable) activity.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.expense_photo);
                Drawable photoDrawable = DrawableUtils.toDrawable(activity.getResources(),
                        ImageUtils.cropToSquare(photoHelper.getPhotoBitmap()));
                transLayerDrawable.setDrawableByLayerId(com.zenlanix.lib.base.R.id.expense_photo, photoDrawable);
                buttonSize = ContextDimensionsKt.dimensionToPx(activity, 69f);
                pickPhotoBtn.setBackgroundDrawable(transLayerDrawable);
            } else {
                buttonSize = ContextDimensionsKt.dimensionToPx(activity, 63f);
                pickPhotoBtn.setBackgroundResource(com.zenlanix.lib.base.R.drawable.camera_btn);
            }
            ViewGroup.LayoutParams layoutParams = pickPhotoBtn.getLayoutParams();
            // Layout params are only rewritten when the width actually changes, so repeated
            // refreshes with the same state do not request a new layout.
            if (layoutParams.width != buttonSize && buttonSize != -1) {
                layoutParams.width = buttonSize;
                layoutParams.height = buttonSize;
                pickPhotoBtn.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            finish();
        } else if (id == R.id.pick_photo_btn) {
            showPhotoPicker();
        } else if (id == R.id.get_phone_verify_tb) {
            String phoneNo = phoneNoEt.getText().toString();
            requestPhoneVerifyCode(phoneNo);
        } else if (id == R.id.commit_btn) {
            submitIdVerify();
        }
    }

    public void showPhotoPicker() {
        File photoFile = PhotoFileManager.getTempFile();
        final Uri photoFileUri = Uri.fromFile(photoFile);
        // The camera option writes into photoFile, and its result is handled under request code 1
        // in onActivityResult.
        CameraCaptureHelper cameraCapture = new CameraCaptureHelper(this, photoFile);
        cameraCapture.setRequestCode(1);
        ImagePickConfig photoPick = new ImagePickConfig(this);
        photoPick.setRequestCode(2);
        ImagePicker.builder(this)
                .addOption(cameraCapture)
                .addOption(photoPick)
                .addOption(new CancelDialogButton())
                .setCallback(new OptionDialogCallback() {
                    @Override
                    public void onOptionSelected(int index) {
                        // Index 0 is the first option added, the camera capture; the holder is
                        // reset and pointed at the temp file URI before the camera writes to it.
                        // Choosing the gallery or cancel leaves the holder as it was.
                        if (index == 0) {
                            photoHelper.clear();
                            photoHelper.setPhotoUri(photoFileUri);
                        }
                    }
                })
                .build().show();
    }

    /**
     * An empty number and an invalid number each get their own toast and stop before any network
     * call.
     */
    public final void requestPhoneVerifyCode(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            ToastHelper.show(getString(com.zenlanix.lib.base.R.string.msg_enter_phone_no));
            return;
        }
        if (!PhoneValidator.isValid(phoneNo)) {
            ToastHelper.show(getString(R.string.msg_enter_correct_phone_no));
            return;
        }

        // The countdown starts before the request is sent, so it keeps running even when the SMS
        // request later fails.
        phoneVerifyButton.restartTimer();
        new RequestPhoneVerifyTask().execute(phoneNo);
    }

    /**
     * Fields are checked in order (name, ID number, phone, phone format, SMS code, photo); the
     * first failure shows its toast and returns, so only one message appears per tap.
     */
    public final void submitIdVerify() {
        String name = nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.show(getString(R.string.VerifyIdentityActivity_res_id_4));
            return;
        }
        String idNo = idNoEt.getText().toString();
        if (TextUtils.isEmpty(idNo)) {
            ToastHelper.show(getString(R.string.VerifyIdentityActivity_res_id_5));
            return;
        }
        String phoneNo = phoneNoEt.getText().toString();
        if (TextUtils.isEmpty(phoneNo)) {
            ToastHelper.show(getString(R.string.VerifyIdentityActivity_res_id_6));
            return;
        }
        if (!PhoneValidator.isValid(phoneNo)) {
            ToastHelper.show(getString(R.string.msg_enter_correct_phone_no));
            return;
        }
        String phoneVerify = phoneVerifyEt.getText().toString();
        if (TextUtils.isEmpty(phoneVerify)) {
            ToastHelper.show(getString(R.string.VerifyIdentityActivity_res_id_8));
            return;
        }
        if (!photoHelper.hasPhoto()) {
            ToastHelper.show(getString(R.string.VerifyIdentityActivity_res_id_9));
            return;
        }

        new CommitIdVerifyTask().execute(name, idNo, phoneNo, phoneVerify);
    }

    /**
     * Runs the appeal upload off the main thread; params must be name, ID number, phone number and
     * SMS code, in that order.
     */
    public class CommitIdVerifyTask extends IOAsyncTask<String, Void, Boolean> {
        public ProgressDialog2 progressDialog;
        public String errorMessage;
        /**
         * Saved in doInBackground so that onPostExecute can pass the number on to
         * AcceptedAppealActivity.
         */
        public String phoneNo;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog2(VerifyIdentityActivity.this.activity);
            progressDialog.setMessage(getString(R.string.VerifyIdentityActivity_res_id_10));
            // Unlike the SMS dialog, this one can be dismissed by the user while the upload
            // continues.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            String name = params[0];
            String idNo = params[1];
            phoneNo = params[2];
            String phoneVerify = params[3];
            try {
                File photoFile = PhotoFileManager.getTempFile();
                // Writes the held photo into a temp file through the content resolver, because
                // submitAppeal uploads a File rather than a URI.
                photoHelper.loadPhotoFile(VerifyIdentityActivity.this.activity.getContentResolver(), photoFile);
                boolean isAccepted = GuestAccountLoginHelper.submitAppeal(name, idNo, phoneNo, phoneVerify, photoFile);
                return isAccepted;

            } catch (ApiError e) {
                // Only flagged API errors fill errorMessage, taking the server's suggestion with a
                // local fallback; all other failures leave it null, and onPostExecute then shows
                // the generic failure toast.
                if (e.isApiError()) {
                    errorMessage = e.getSuggestedMessage(BaseApplication.application.getString(R.string.VerifyIdentityActivity_res_id_15));
                }
                LogHelper.logException("账户", "account", "VerifyIdentityActivity",
                        "CommitIdVerifyTask", e);
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "VerifyIdentityActivity",
                        "CommitIdVerifyTask", e);
            }
            return Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // The dialog is dismissed only while the activity is still alive; dismissing it on
                // a finishing activity is skipped.
                if (!VerifyIdentityActivity.this.activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            if (isSuccess) {
                // Recording "appealing" makes GuestAccountLoginHelper.getGuestAccountStatus ask
                // the server for the appeal result on its next run.
                GuestAccountStore.setAppealState("appealing");
                Intent intent = new Intent(VerifyIdentityActivity.this.activity, AcceptedAppealActivity.class);
                intent.putExtra("phone_no", phoneNo);
                VerifyIdentityActivity.this.activity.startActivity(intent);
                VerifyIdentityActivity.this.finish();
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastHelper.show(errorMessage);
                } else {
                    ToastHelper.show(getString(R.string.VerifyIdentityActivity_res_id_11));
                }
            }
        }
    }

    /**
     * Asks the server to send an appeal SMS code to params[0]; it reports success or failure in
     * the same way as CommitIdVerifyTask.
     */
    public class RequestPhoneVerifyTask extends IOAsyncTask<String, Void, Boolean> {
        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog2(VerifyIdentityActivity.this.activity);
            progressDialog.setMessage(getString(R.string.VerifyIdentityActivity_res_id_12));
            // Not cancelable, so the user waits until the SMS request finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            String phoneNo = params[0];
            try {
                return GuestAccountLoginHelper.requestAppealSmsCode(phoneNo);
            } catch (ApiError e) {
                if (e.isApiError()) {
                    errorMessage = e.getSuggestedMessage(BaseApplication.application.getString(R.string.VerifyIdentityActivity_res_id_16));
                }
                LogHelper.logException("账户", "account", "VerifyIdentityActivity",
                        "RequestPhoneVerifyTask", e);
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "VerifyIdentityActivity",
                        "RequestPhoneVerifyTask", e);
            }
            return Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!VerifyIdentityActivity.this.activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            if (result) {
                ToastHelper.show(getString(R.string.mymoney_common_res_id_111));
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastHelper.show(errorMessage);
                } else {
                    ToastHelper.show(getString(R.string.VerifyIdentityActivity_res_id_14));
                }
            }
        }
    }
}
