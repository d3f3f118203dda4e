/*
 * Presents a full-width dialog offering three buttons: upgrade, manage members and ignore. All
 * three are wired to the same internal listener, which closes the dialog before passing the tapped
 * button on to the listener given to the constructor, and that listener decides what to do from
 * the button's id.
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
 * 账本添加成员满的对话框
 */
public class AccountBookMemberFullDialog extends BaseDialog {
    public View.OnClickListener actionClickListener;
    public View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is already dismissed when the caller's callback runs, so the callback can
            // move to the next screen without this dialog lingering.
            dismiss();
            actionClickListener.onClick(v);
        }
    };

    public AccountBookMemberFullDialog(Context context, int theme, View.OnClickListener actionClickListener) {
        super(context, theme);
        this.actionClickListener = actionClickListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_book_member_full_dialog);
        Button upgradeBtn = (Button) this.findViewById(R.id.upgrade_vip_btn);
        Button manageMemberBtn = (Button) this.findViewById(R.id.manage_member_btn);
        Button ignoreBtn = (Button) this.findViewById(R.id.ignore_btn);
        upgradeBtn.setOnClickListener(internalClickListener);
        manageMemberBtn.setOnClickListener(internalClickListener);
        ignoreBtn.setOnClickListener(internalClickListener);

        // 让对话框充满屏幕
        Window window = this.getWindow();
        // Removing the decor view's padding makes the MATCH_PARENT width truly edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
