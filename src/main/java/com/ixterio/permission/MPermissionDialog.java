/*
 * Modal dialog showing a title, a message and either one action button or a negative/positive
 * button pair, configured through the nested Builder. build copies every builder field into the
 * dialog and picks the themed constructor when a nonzero theme id is set. onCreate sets the
 * layout, blocks cancelling, then setupViews binds the copied fields to the views. A non-null
 * onClickListener switches to single-action mode; otherwise empty button labels fall back to
 * defaults. Every button dismisses the dialog before running its listener.
 */
package com.ixterio.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class MPermissionDialog extends Dialog {
    public Context mContext;
    public String mTitle;
    public String mMessage;
    public String mPositiveText;
    public NegativeClickListener mNegativeListener;
    public PositiveClickListener mPositiveListener;
    public OnClickListener mOnClickListener;
    public String mNegativeText;
    public String mActionText;

    /**
     * Uses the context's default dialog theme; build chooses this constructor when no theme id was
     * set.
     */
    private MPermissionDialog(@NonNull Builder builder) {
        super(builder.context);
        mContext = builder.context;
        mTitle = builder.title;
        mMessage = builder.message;
        mPositiveText = builder.positiveText;
        mNegativeText = builder.negativeText;
        mPositiveListener = builder.positiveListener;
        mNegativeListener = builder.negativeListener;
        mOnClickListener = builder.onClickListener;
        mActionText = builder.actionText;
    }

    /**
     * Same field copy as the other constructor, with an explicit theme resource.
     */
    private MPermissionDialog(@NonNull Builder builder, int themeResId) {
        super(builder.context, themeResId);
        mContext = builder.context;
        mTitle = builder.title;
        mMessage = builder.message;
        mPositiveText = builder.positiveText;
        mNegativeText = builder.negativeText;
        mPositiveListener = builder.positiveListener;
        mNegativeListener = builder.negativeListener;
        mOnClickListener = builder.onClickListener;
        mActionText = builder.actionText;
    }

    /**
     * Views are looked up in the content view, so this works only after setContentView, as
     * onCreate arranges.
     */
    public final void setupViews() {
        TextView title = findViewById(R.id.alertTitle);
        TextView message = findViewById(R.id.message);
        Button action = findViewById(R.id.action);
        Button negative = findViewById(R.id.negative);
        Button positive = findViewById(R.id.positive);
        // A null or empty title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }
        message.setText(mMessage);
        // A non-null action listener wins: the button container is hidden and the negative and
        // positive texts and listeners are never used.
        if (mOnClickListener != null) {
            action.setVisibility(View.VISIBLE);
            findViewById(R.id.button_container).setVisibility(View.GONE);
            // actionText has no builder setter and comes from the builder's public field; a null
            // value shows an empty label.
            action.setText(mActionText);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses before calling its listener, so the dialog is already
                    // closing when the callback runs.
                    dismiss();
                    mOnClickListener.onClick();
                }
            });
        } else {
            action.setVisibility(View.GONE);
            findViewById(R.id.button_container).setVisibility(View.VISIBLE);
            // An empty label is replaced and written back into the field, so the default stays if
            // setupViews runs again.
            if (TextUtils.isEmpty(mNegativeText)) mNegativeText = "取消";
            negative.setText(mNegativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Without a listener the button only dismisses the dialog.
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick();
                    }
                }
            });

            if (TextUtils.isEmpty(mPositiveText)) mPositiveText = "确定";
            positive.setText(mPositiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sui_permission_dialog_layout);
        // Back presses and outside touches can't close the dialog, so the user can leave it only
        // through one of its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView because setupViews finds its views in that layout.
        setupViews();
    }


    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        /**
         * Zero means no theme; build then uses the default-theme constructor.
         */
        public int themeResId;
        public PositiveClickListener positiveListener;
        public NegativeClickListener negativeListener;
        public String actionText;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(NegativeClickListener listener, String text) {
            this.negativeListener = listener;
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveButton(PositiveClickListener listener, String text) {
            this.positiveListener = listener;
            this.positiveText = text;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Builder fields are read only here; later changes to the builder don't reach a dialog
         * already built.
         */
        public MPermissionDialog build() {
            if (themeResId != 0) {
                return new MPermissionDialog(this, themeResId);
            }
            return new MPermissionDialog(this);
        }

        /**
         * Public field with no setter; assigning it switches the built dialog to single-action
         * mode.
         */
        public OnClickListener onClickListener;
    }

    public interface OnClickListener {
        void onClick();
    }


    public interface NegativeClickListener {
        void onClick();
    }

    public interface PositiveClickListener {
        void onClick();
    }

}
