package com.ixterio.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.beltezo.widget.dialog.alert.AlertDialog2;

/** The app's alert dialog (AlertDialog2) under the name the screens use, with the builder forms they call. */
public class SuiAlertDialog extends AlertDialog2 {

    public SuiAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog2.Builder2 {

        private int messagePadding = -1;

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(CharSequence title) {
            setTitle2(title);
            return this;
        }

        public Builder setTitle(int titleId) {
            setTitle3(titleId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /** Left and right padding of the message, in pixels. */
        public Builder setMessagePadding(int padding) {
            messagePadding = padding;
            return this;
        }

        @Override
        public AlertDialog2 show() {
            AlertDialog2 dialog = super.show();
            TextView messageView = dialog.getMessageView();
            if (messagePadding >= 0 && messageView != null) {
                messageView.setPadding(messagePadding, messageView.getPaddingTop(), messagePadding, messageView.getPaddingBottom());
            }
            return dialog;
        }
    }
}
