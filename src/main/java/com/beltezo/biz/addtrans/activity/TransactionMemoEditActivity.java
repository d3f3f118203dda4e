/*
 * Lets the user write or revise a transaction's memo beside two read-only info lines from the
 * caller, and hands the text back as the "memo" extra with RESULT_OK. Text arrives from the
 * launching intent in onCreate. Speech recognition can add to it: an audio permission request
 * opens a recognizer activity, and its result is inserted at the cursor. Both the toolbar menu
 * item and the back key leave through saveMemoAndFinish, while the up button first checks
 * isMemoChanged and asks before discarding. The memo field is shared state: it is the baseline for
 * change detection and is overwritten on save and on instance-state save.
 */
package com.beltezo.biz.addtrans.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.ixterio.permissionx.PermissionScreenTips;
import com.ixterio.voicesdk.ui.RecognizerActivity;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PackageGate;
import unnamed.ToastParams;
import unnamed.TextContentDialog;
import unnamed.PermissionHelper;
import unnamed.StringArrayCallback;
import unnamed.PermissionRequest2;
import unnamed.ToastUtils;

/**
 * Add or edit memo while add/edit transaction
 *
 */
public class TransactionMemoEditActivity extends BaseToolBarActivity {
    public TextView leftInfoTextView;
    public TextView rightInfoTextView;
    public EditText memoEditText;
    public Button voiceMemoButton;
    /**
     * leftInfo and rightInfo are set to an empty string in onCreate when their extras are absent,
     * so they are never null after it.
     */
    public String leftInfo;
    public String rightInfo;
    /**
     * Baseline text for isMemoChanged; it stays null when the caller sent no "memo" extra.
     */
    public String memo;
    //是否是新增流水模式
    public boolean isAddTransMode;
    /**
     * Filled lazily by hideSoftKeyboard, not in onCreate.
     */
    public InputMethodManager inputMethodManager;
    public boolean flag = false;


    /**
     * Reports a change only when the stored memo or the trimmed text is non-empty and the two
     * differ. The comparison is case-sensitive, so editing "Lunch" to "lunch" counts as a change. The
     * text is trimmed but the stored memo is not.
     */
    public final boolean isMemoChanged() {
        return (!TextUtils.isEmpty(memo) || memoEditText.getText().toString().trim().length() != 0)
                && !memoEditText.getText().toString().trim().equals(memo);
    }

    @Override
    public void onHomeSelected(MenuItem menuItem) {
        // Only the up button goes through the change check; the back key and the menu item save
        // without asking.
        if (isMemoChanged()) {
            showDiscardChangesDialog();
        } else {
            super.onHomeSelected(menuItem);
        }
    }

    public final void showDiscardChangesDialog() {
        // The positive button, labelled cancel, has no listener and only closes the dialog. The
        // negative button, labelled OK, finishes without calling setResult, so the caller gets
        // RESULT_CANCELED and no memo.
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.zenlanix.lib.base.R.string.tips))
                .setContent(getString(R.string.TransactionMemoEditActivity_res_id_4))
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null)
                .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .createDialog().show();
    }

    public final void startVoiceRecognition() {
        // Recognition is refused while offline, before any permission prompt is shown.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            ToastUtils.showToast(getString(R.string.trans_common_res_id_311));
            return;
        }

        // The icon is turned into a bitmap at its intrinsic size for the permission explanation
        // screen.
        Drawable drawable = ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.ic_permission_common);

        PermissionHelper.requestPermissions(
                new PermissionRequest2.Builder2()
                        .setContext(this)
                        .addPermissionWithTips(Manifest.permission.RECORD_AUDIO, new PermissionScreenTips(DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_title), BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_tips)), false)
                        .setCallback(new StringArrayCallback() {
                            @Override
                            public void onSucceed(@NonNull String[] permissions) {
                                Intent intent = new Intent(activity, RecognizerActivity.class);
                                // Request code 1 must match the check in onActivityResult, or the
                                // recognized text is ignored.
                                startActivityForResult(intent, 1);
                            }

                            @Override
                            public void onFailed(@NonNull String[] permissions) {
                                ToastUtils.showToast(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc));
                            }
                        }).build());
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);

        // The custom menu item is the explicit save action.
        saveMemoAndFinish();
    }

    @Override
    public void onActivityResult(int i, int i1, @Nullable Intent intent) {
        super.onActivityResult(i, i1, intent);
        // The recognized text is inserted at the cursor. For example, with "abc" and the cursor at
        // 1, "X" gives "aXbc".
        if (Activity.RESULT_OK == i1 && 1 == i) {
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                final int cursor = memoEditText.getSelectionStart();
                Editable editable = memoEditText.getEditableText();

                // A cursor at the end (3 for "abc") or a negative one falls to append, which gives
                // the same result as inserting at the end.
                if (cursor >= 0 && cursor < editable.length()) {
                    editable.insert(cursor, data);
                } else {
                    editable.append(data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.voice_memo_btn == v.getId()) {
            // The keyboard is hidden before the recognizer screen opens.
            hideSoftKeyboard();
            startVoiceRecognition();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_or_edit_trans_memo_activity);

        Intent intent = getIntent();
        leftInfo = intent.getStringExtra("leftInfo");
        leftInfo = leftInfo == null ? "" : leftInfo;
        rightInfo = intent.getStringExtra("rightInfo");
        rightInfo = rightInfo == null ? "" : rightInfo;
        // Unlike the info strings, memo is not defaulted, so it can stay null.
        memo = intent.getStringExtra("memo");
        //是否是新增模式
        isAddTransMode = intent.getBooleanExtra("mIsAddTransMode", true);

        leftInfoTextView = findViewById(R.id.left_info_tv);
        rightInfoTextView = findViewById(R.id.right_info_tv);
        memoEditText = findViewById(R.id.memo_let);
        voiceMemoButton = findViewById(R.id.voice_memo_btn);
        voiceMemoButton.setOnClickListener(this);

        setBackTitle2(getString(R.string.TransactionMemoEditActivity_res_id_0));
        setMenuTitle(getString(R.string.trans_common_res_id_201));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
        leftInfoTextView.setText(leftInfo);
        rightInfoTextView.setText(rightInfo);
        memoEditText.setText(memo);
        // In edit mode the keyboard is hidden on entry; in add mode it is left as the window
        // decides.
        if (!isAddTransMode) {
            hideSoftKeyboard();
        }

        LogHelper.logDebug("TransactionMemoEditActivity", "mIsAddTransMode is " + isAddTransMode);
        // The voice button stays visible only when isRestrictedForAdFeature returns true.
        if (!PackageGate.isRestrictedForAdFeature()) {
            voiceMemoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back saves and finishes, and the event is still passed to super afterwards.
            saveMemoAndFinish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the text saved under "mMemo" over whatever onCreate set from the intent, and
        // makes it the new baseline.
        memo = savedInstanceState.getString("mMemo");
        memoEditText.setText(memo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state also moves the change-detection baseline to the current text, so later
        // edits are compared against this snapshot.
        memo = memoEditText.getText().toString();
        outState.putString("mMemo", memo);
    }

    public final void hideSoftKeyboard() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(memoEditText
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void saveMemoAndFinish() {
        // The untrimmed text is returned, while isMemoChanged compares the trimmed text.
        memo = memoEditText.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("memo", memo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
