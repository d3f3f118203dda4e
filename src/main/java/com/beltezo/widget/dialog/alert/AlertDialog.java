package com.beltezo.widget.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

/**
 * Deprecated dialog whose views are built by AlertController. The Builder fills AlertParams,
 * create() copies them into the controller, and onCreate() installs the views.
 */
@Deprecated
public class AlertDialog extends BaseDialog implements DialogInterface {
    public AlertController controller;

    @Deprecated
    public static class Builder {
        public final AlertController.AlertParams params;
        /**
         * Static, so every Builder shares one width. The last setWidth() call from any Builder is
         * the width that any show() with widthSet will apply.
         */
        public static int dialogWidth;
        /**
         * Set per Builder. Only show() checks it, so create() alone never applies the width.
         */
        public boolean widthSet = false;

        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle3(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * Set the title displayed in the dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle2(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         * @param textId The resource id of the text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         * @param text The text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         * @param textId The resource id of the text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         * @param text The text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content.
         * @param items the items to be displayed.
         * @param listener listener for clicks on the list.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            params.items = items;
            params.itemsListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as a single choice list.
         * @param items the text of the items to be displayed in the list.
         * @param checkedItem specifies which item is checked.
         * @param listener listener for clicks on the list.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            final DialogInterface.OnClickListener listener) {
            params.items = items;
            params.itemsListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        /**
         * Set the displayed message in the dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(int messageId){
            params.message = params.context.getText(messageId);
            return this;
        }

        /**
         * Set the displayed message in the dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Set a custom view to be the contents of the alert dialog.
         *
         * @param view The view to use as the contents of the alert dialog
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setView(View view) {
            params.view = view;
            // A view set here replaces viewSpacingSpecified with false. The custom view then uses
            // the controller's default spacing.
            params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * Creates an {@link AlertDialog} with the arguments supplied to this builder. It does not
         * show the dialog. Use {@link #show()} to create and display it.
         */
        public AlertDialog create() {
            // The controller is created in the AlertDialog constructor, so the params can be
            // applied before onCreate() installs the content.
            final AlertDialog dialog = new AlertDialog(params.context);
            params.apply(getController(dialog));
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.onCancelListener);
            // The key listener is only set when one was given. Cancelable and the cancel listener
            // are always copied, even when the cancel listener is null.
            if (params.onKeyListener != null){
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        /**
         * Creates an {@link AlertDialog} with the arguments supplied to this builder and
         * shows the dialog.
         */
        public AlertDialog show() {
            final AlertDialog alertDialog = create();
            alertDialog.show();
            // The width is applied after show(), once the window exists and has its attributes.
            // Calling setWidth() after show() has no effect on a dialog that is already showing.
            if(widthSet){
                applyWidth(alertDialog);
            }
            final TextView msgView = alertDialog.getMessageView();
            if(msgView != null){
                // The line count is only known once the message has been laid out
                msgView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Messages of two or more lines are centred. A single line keeps the
                        // gravity from its layout.
                        if(msgView.getLineCount()>=2){
                            msgView.setGravity(Gravity.CENTER);
                        }
                    }
                });
            }
            return alertDialog;
        }

        /**
         * Sets widthSet on this Builder but writes the shared static width.
         */
        public void setWidth(int width){
            widthSet = true;
            dialogWidth = width;
        }

        public static void applyWidth(AlertDialog dialog){
            // A width of 0 or less is ignored, so the theme's width stays. The current height is
            // passed back, so only the width changes.
            if(dialogWidth > 0){
                dialog.getWindow().setLayout(dialogWidth,
                        dialog.getWindow().getAttributes().height);
            }
        }
    }

    public AlertDialog(Context context) {
        // Uses the default alert theme when no theme is given.
        this(context, R.style.BaseTheme_Dialog_Alert_New);
    }

    public AlertDialog(Context context,int themeResId){
        super(context, themeResId);
        // The controller needs the window, so it must be created after super() and before the
        // Builder applies params.
        controller = new AlertController(this,getWindow());
    }

    public static AlertController getController(AlertDialog dialog){
            return dialog.controller;
    }

    public TextView getMessageView(){
        // Can be null. show() checks for that before posting its gravity change.
        return controller.getMessageView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate(), so the controller builds its views into the dialog's
        // window.
        controller.installContent();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees key events first. Returning true consumes the event, so Dialog's
        // default handling is skipped.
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
        // The title is kept both on the window and in the controller's own title view.
        super.setTitle(title);
        controller.setTitle(title);
    }

}
