/*
 * An alert dialog that hands layout and behaviour to an AlertController built on the dialog's own
 * window, plus a builder that collects settings in AlertParams. The builder's create applies the
 * params to the controller before the dialog is shown. onCreate then calls installContent, so
 * every setting is in place when the views are built. Key events go to the controller's scroll
 * view first, and setTitle updates both the window title and the controller.
 */
package com.beltezo.widget.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

import unnamed.TrackedAlertDialog;

@Deprecated
public class AlertDialog2 extends TrackedAlertDialog implements DialogInterface {

    /**
     * Created in a field initializer, which runs after the superclass constructor, so getWindow()
     * already returns the dialog's window.
     */
    public AlertController controller = new AlertController(this, getWindow());

    public AlertDialog2(Context context) {
        this(context, R.style.BaseTheme_Dialog_Alert_New);
    }

    public AlertDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Helper class for creating a custom alert dialog. The 'Builder2' class allows
     * multiple settings to all be provided on the same line in a
     * sequence:
     * <pre>
     *     new AlertDialog2.Builder2(context)
     *             .setTitle3(R.string.title)
     *             .setMessage(R.string.message)
     *             .show();
     * </pre>
     */
    @Deprecated
    public static class Builder2 {

        public final AlertController.AlertParams params;

        /**
         * Static, so setWidth on any builder changes the width that applyWidth later reads for
         * every builder whose widthSpecified is set.
         */
        public static int width;

        public boolean widthSpecified = false;

        public Builder2(Context context) {
            params = new AlertController.AlertParams(context);
        }

        public Builder2 setTitle3(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder2 setTitle2(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder2 setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder2 setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder2 setView(View view) {
            params.view = view;
            params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * Width in pixels; show applies it after the dialog is shown.
         */
        public void setWidth(int width) {
            widthSpecified = true;
            Builder2.width = width;
        }

        public Builder2 setPositiveButton(int textId, final OnClickListener e) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = e;
            return this;
        }

        public Builder2 setPositiveButton(CharSequence text, final OnClickListener e) {
            params.positiveButtonText = text;
            params.positiveButtonListener = e;
            return this;
        }

        public Builder2 setNegativeButton(int textId, final OnClickListener e) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = e;
            return this;
        }

        public Builder2 setNegativeButton(CharSequence text, final OnClickListener e) {
            params.negativeButtonText = text;
            params.negativeButtonListener = e;
            return this;
        }

        public Builder2 setItems(CharSequence[] items, final OnClickListener e) {
            params.items = items;
            params.itemsListener = e;
            return this;
        }

        /**
         * checkedItem is the index checked at first; a negative value checks nothing.
         */
        public Builder2 setSingleChoiceItems(
                CharSequence[] items, int checkedItem, final OnClickListener e) {
            params.items = items;
            params.itemsListener = e;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        /**
         * Keeps the window's current height and replaces only its width; 0 or less changes
         * nothing.
         */
        public static void applyWidth(AlertDialog2 dialog) {
            if (width > 0) {
                dialog.getWindow().setLayout(
                        width, dialog.getWindow().getAttributes().height);
            }
        }

        /**
         * apply must run before show, because onCreate calls installContent, which reads every
         * stored setting.
         */
        public AlertDialog2 create() {
            AlertDialog2 dialog = new AlertDialog2(params.context);
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.onCancelListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        public AlertDialog2 show() {
            AlertDialog2 dialog = create();
            dialog.show();
            if (widthSpecified) {
                applyWidth(dialog);
            }
            // The message view exists here only because show has already run onCreate and
            // installContent.
            final TextView messageView = dialog.getMessageView();
            if(messageView != null){
                // The line count is only known after layout, so the check is posted to the message
                // view's queue. Example: a message that wraps to two lines is centered, while a
                // one-line message keeps its gravity.
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(messageView.getLineCount() >= 2){
                            messageView.setGravity(Gravity.CENTER);
                        }
                    }
                });
            }
            return dialog;
        }
    }

    public TextView getMessageView() {
        return controller.getMessageView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key that the scroll view uses is consumed here and never reaches the default dialog
        // handling.
        if (controller.executeKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.executeKeyUp(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates both the window title and the controller's title; the controller shows it on
        // screen only once setupTitle has found the title view.
        super.setTitle(title);
        controller.setTitle(title);
    }

    public static AlertController getController(AlertDialog2 dialog2) {
        return dialog2.controller;
    }
}
