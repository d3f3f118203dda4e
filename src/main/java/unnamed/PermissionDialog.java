/*
 * Shows a two-button confirmation dialog assembled from a Builder. The Builder collects title,
 * message, button texts, listeners and an optional theme; create() picks the matching constructor,
 * which copies those values into public fields. When the dialog is created it inflates its layout,
 * becomes non-cancelable and wires the buttons, filling empty button texts with default labels.
 * Each button first dismisses the dialog and then calls its listener if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixterio.permission.R;

public class PermissionDialog extends Dialog {
    /**
     * Default button labels, used when the builder left the matching text null or empty.
     */
    private static final String POSITIVE = "确定";
    private static final String NEGATIVE = "取消";

    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String tag;
    public PositiveListener positiveListener;
    public NegativeListener negativeListener;

    /**
     * Used when no theme was set, so Dialog applies its default theme.
     */
    public PermissionDialog(@NonNull Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.positiveListener = builder.positiveListener;
        this.negativeListener = builder.negativeListener;
        this.tag = builder.tag;
    }

    /**
     * Passes the theme to Dialog; create() reaches this only for a non-zero theme.
     */
    public PermissionDialog(@NonNull Builder builder, int theme) {
        super(builder.context, theme);
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.positiveListener = builder.positiveListener;
        this.negativeListener = builder.negativeListener;
        this.tag = builder.tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sui_permission_dialog_layout);
        // With both cancel paths off, the back key and outside taps do nothing, so the dialog
        // closes only through its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because bindButtons looks its views up in the inflated
        // layout.
        bindButtons();
    }

    public final void bindButtons() {
        TextView titleView = (TextView) findViewById(R.id.alertTitle);
        TextView textView = (TextView) findViewById(R.id.message);
        Button actionView = (Button) findViewById(R.id.action);
        Button negativeView = (Button) findViewById(R.id.negative);
        Button positiveView = (Button) findViewById(R.id.positive);

        // A null or empty title hides the title view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        textView.setText(message);

        // The single action button is always hidden and the two-button container is shown instead.
        actionView.setVisibility(View.GONE);

        findViewById(R.id.button_container).setVisibility(View.VISIBLE);

        // The default is written back into the field, so a later rebind keeps the fallback label.
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = NEGATIVE;
        }
        negativeView.setText(negativeText);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs; with a null listener the click only
                // dismisses.
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
            }
        });

        if (TextUtils.isEmpty(positiveText)) {
            positiveText = POSITIVE;
        }
        positiveView.setText(positiveText);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            }
        });
    }

    /**
     * Mutable builder whose setters return this for chaining; fields left unset stay null, or 0
     * for theme.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public String tag;
        public int theme;
        public PositiveListener positiveListener;
        public NegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setMessage(String text) {
            this.message = text;
            return this;
        }

        /**
         * Listener and label are set together; a null or empty label later falls back to the
         * default positive text.
         */
        public Builder setPositiveButton(PositiveListener positiveListener, String text) {
            this.positiveListener = positiveListener;
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(NegativeListener negativeListener, String text) {
            this.negativeListener = negativeListener;
            this.negativeText = text;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * A theme of 0 counts as unset and selects the one-argument constructor.
         */
        public PermissionDialog create() {
            if (theme != 0) {
                return new PermissionDialog(this, theme);
            } else {
                return new PermissionDialog(this);
            }
        }
    }

    public static class DismissListener implements View.OnClickListener {
        public PermissionDialog dialog;

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            getEmptyListener(dialog);
            // the empty listener is never set, so it is always null here
            throw null;
        }
    }

    public static EmptyListener getEmptyListener(PermissionDialog dialog) {
        return null;
    }

    public interface EmptyListener {
    }

    public interface PositiveListener {
        void onClick();
    }

    public interface NegativeListener {
        void onClick();
    }
}
