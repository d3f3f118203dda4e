package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that shows an optional message above a list of choices; a tap on a choice closes the
 * dialog and tells the listener its index.
 */
public class ChoiceDialog extends Dialog {

    public interface OnChoiceListener {
        void onChoice(int which);
    }

    public OnChoiceListener listener;

    public ChoiceDialog(Context context, String message, String[] items) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(padding, padding, padding, padding);
            root.addView(messageView);
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView itemView = new TextView(context);
                itemView.setText(items[i]);
                itemView.setGravity(Gravity.CENTER);
                itemView.setPadding(padding, padding, padding, padding);
                final int which = i;
                itemView.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onChoice(which);
                    }
                });
                root.addView(itemView);
            }
        }
        setContentView(root);
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }
}
