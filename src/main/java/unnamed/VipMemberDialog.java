package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.beltezo.bookop.R;

public class VipMemberDialog extends TrackedAlertDialog{
    public View.OnClickListener clickListener;

    /**
     * All three buttons share this proxy, so the dialog always closes before the listener runs.
     * The listener tells the buttons apart by the clicked view's id.
     */
    public View.OnClickListener clickProxy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            clickListener.onClick(v);
        }
    };

    /**
     * clickListener must not be null, since every button click is forwarded to it.
     */
    public VipMemberDialog(Context context, int theme, View.OnClickListener clickListener) {
        super(context, theme);
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_book_member_full_dialog);

        Button upgradeVipBtn = (Button) findViewById(R.id.upgrade_vip_btn);
        Button manageMemberBtn = (Button) findViewById(R.id.manage_member_btn);
        Button ignoreBtn = (Button) findViewById(R.id.ignore_btn);

        upgradeVipBtn.setOnClickListener(clickProxy);
        manageMemberBtn.setOnClickListener(clickProxy);
        ignoreBtn.setOnClickListener(clickProxy);

        // This runs after setContentView. Zeroing the decor padding and using a MATCH_PARENT width
        // lets the dialog span the whole window width, and its height follows the content.
        Window dialogWindow = this.getWindow();
        View v = dialogWindow.getDecorView();
        v.setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


}
