/*
 * Two-button message dialog laid out from lay_video_dialog over a transparent, dimmed,
 * display-sized window. Texts, colours and listeners are stored in fields, by setters or Builder2,
 * and only applied to the views in show, so they must be set before show is called. Either button
 * runs its listener, if any, and then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.loan.R;
import com.beltezo.widget.dialog.alert.AlertDialog2;

/**
 * 自定义dialog
 */

public class VideoDialog extends AlertDialog2 implements View.OnClickListener {
    public String positiveText;
    /**
     * Zero means keep the layout's colour, so a fully transparent colour with value 0 cannot be
     * applied.
     */
    public int positiveTextColor;
    public View.OnClickListener positiveListener;
    public String negativeText;
    public int negativeTextColor;
    public View.OnClickListener negativeListener;
    public String message;

    public VideoDialog(Context context) {
        super(context);
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNegativeTextColor(int negativeTextColor) {
        this.negativeTextColor = negativeTextColor;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing; both buttons dismiss
     * even without a listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button1) {
            if (null != positiveListener) {
                positiveListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.button2) {
            if (null != negativeListener) {
                negativeListener.onClick(v);
            }
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set before any window changes so the later attribute update applies to this
        // layout.
        setContentView(R.layout.lay_video_dialog);
        Window window = getWindow();
        // Without a window the dialog is dismissed and no styling is applied.
        if (window == null) {
            dismiss();
            return;
        }
        // 自定义窗口背景
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Hardware acceleration plus dim-behind; the dim strength comes from dimAmount below.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, the background and flags stay applied but the size and dim
        // attributes are skipped.
        if (wm == null) {
            return;
        }
        @SuppressWarnings("deprecation")
        Display d = wm.getDefaultDisplay();

        // Window size equals the whole display, e.g. a 1080x1920 display gives a 1080x1920 window
        // with content centred.
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        lp.dimAmount = 0.6f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views looked up below exist only
        // after this call.
        super.show();
        // Empty message, text or zero colour leave the layout's own values; listeners are always
        // attached.
        if (!TextUtils.isEmpty(message)) {
            TextView messageTV = findViewById(R.id.content);
            messageTV.setText(message);
        }
        Button positiveButton = findViewById(R.id.button1);
        positiveButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (0 != positiveTextColor) {
            positiveButton.setTextColor(positiveTextColor);
        }
        Button negativeButton = findViewById(R.id.button2);
        negativeButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        if (0 != negativeTextColor) {
            negativeButton.setTextColor(negativeTextColor);
        }
    }

    /**
     * Fluent wrapper over a single VideoDialog made in the constructor; every setter writes
     * straight into it.
     */
    public static class Builder2 {
        public VideoDialog dialog;

        public Builder2(Context context) {
            dialog = new VideoDialog(context);
        }

        /**
         * Returns the same instance on every call, so repeated create calls share one dialog.
         */
        public VideoDialog create() {
            return dialog;
        }

        public Builder2 setPositiveButton(String positiveText, View.OnClickListener positiveListener) {
            dialog.setPositiveText(positiveText);
            dialog.setPositiveListener(positiveListener);
            return this;
        }

        public Builder2 setPositiveTextColor(int positiveTextColor) {
            dialog.setPositiveTextColor(positiveTextColor);
            return this;
        }


        public Builder2 setNegativeButton(String negativeText, View.OnClickListener negativeListener) {
            dialog.setNegativeText(negativeText);
            dialog.setNegativeListener(negativeListener);
            return this;
        }

        public Builder2 setNegativeTextColor(int negativeTextColor) {
            dialog.setNegativeTextColor(negativeTextColor);
            return this;
        }

        public Builder2 setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }
    }


}
