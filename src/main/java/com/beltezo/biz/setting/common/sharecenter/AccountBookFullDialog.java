/*
 * Shows a dialog with an upgrade button and an ignore button that spans the screen width. Both
 * buttons share one internal listener, which dismisses the dialog and then forwards the clicked
 * button to the listener passed to the constructor, so that callback tells the two choices apart
 * by the view's id.
 */
package com.beltezo.biz.setting.common.sharecenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.beltezo.bookop.R;
import com.beltezo.widget.dialog.alert.BaseDialog;

/**
 * 账本满的对话框
 */
public class AccountBookFullDialog extends BaseDialog {
    public View.OnClickListener actionClickListener;
    public View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing first means the caller's callback runs after the dialog is closed.
            dismiss();
            actionClickListener.onClick(v);
        }
    };

    public AccountBookFullDialog(Context context, int theme, View.OnClickListener actionClickListener) {
        super(context, theme);
        this.actionClickListener = actionClickListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_book_full_dialog);
        Button upgradeBtn = (Button) this.findViewById(R.id.upgrade_vip_btn);
        Button ignoreBtn = (Button) this.findViewById(R.id.ignore_btn);
        upgradeBtn.setOnClickListener(internalClickListener);
        ignoreBtn.setOnClickListener(internalClickListener);

        // 让对话框充满屏幕
        Window window = this.getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges, and setAttributes
        // applies the edited params to the window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
