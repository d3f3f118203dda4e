package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app rating dialog (VersionEvaluateDialogHelper): its text and two buttons. A tap closes the
 * dialog and hands the listener the button's index, 0 for the left one and 1 for the right one.
 */
public class EvaluateDialog extends Dialog {

    public interface OnActionListener {
        void onAction(int which);
    }

    private final String content;
    private final String leftText;
    private final String rightText;
    private OnActionListener actionListener;

    public EvaluateDialog(Activity activity, String content, String leftText, String rightText) {
        super(activity);
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(getContext());
        contentView.setText(content);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(createButton(leftText, 0), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(createButton(rightText, 1), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private Button createButton(String text, final int which) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onAction(which);
            }
        });
        return button;
    }
}
