/*
 * Builds an upgrade reminder dialog from an UpgradeDialogInfo passed in through the fragment's
 * arguments bundle. The title shows the target version number, and the HTML feature text is
 * reduced to plain text for the body. The bold confirm button and the cancel button forward to an
 * optional DialogListener, which callers set with setListener after newInstance.
 */
package com.beltezo.biz.upgrade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import com.beltezo.R;

import unnamed.TextContentDialog;

/**
 * @Decription 版本升级提醒Dialog
 **/
public class UpgradeDialogFragment extends AppCompatDialogFragment
{
    /**
     * May stay null; the button handlers check it, so clicks then only close the dialog.
     */
    public DialogListener listener;

    public interface DialogListener {
        void onConfirm();
        void cancel();
    }

    /**
     * Stores the info under "extra_data", the same key onCreateDialog reads back, so the fragment
     * must be created through this factory.
     */
    public static UpgradeDialogFragment newInstance(UpgradeDialogInfo upgradeDialogInfo) {
        UpgradeDialogFragment fragment = new UpgradeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", upgradeDialogInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments are assumed present; a fragment built without newInstance would fail here.
        UpgradeDialogInfo dialogInfo = (UpgradeDialogInfo) getArguments().getSerializable("extra_data");

        TextContentDialog.Builder dialogBuilder = new TextContentDialog.Builder(getActivity());
        dialogBuilder.setTextColor(ContextCompat.getColor(requireContext(), R.color.upgrade_dialog_message_color));
        // The version number string is formatted into the title resource as its argument.
        dialogBuilder.setTitle(getString(R.string.upgrade_dialog_btn_title,
                dialogInfo.updateVersionNumber));

        // 信息内容
        dialogBuilder.setContent(Html.fromHtml(dialogInfo.feature).toString());

        // 确定按钮
        SpannableString okSpan = new SpannableString(getString(R.string.upgrade_dialog_btn_ok));
        // Bolds the entire confirm label, from index 0 to its full length.
        okSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, okSpan.length(), 0);
        dialogBuilder.setPositiveButton(okSpan, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // 取消按钮
        dialogBuilder.setNegativeButton(com.beltezo.cloud.R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener != null) {
                    listener.cancel();
                }
            }
        });
        Dialog dialog = dialogBuilder.createDialog();
        // Touching outside dismisses the dialog; in this class only the two buttons call the
        // listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
