/*
 * Callback for a positive-button press, passing the dialog's request code.
 */
package com.beltezo.widget.dialog.core;

public interface IDialogPositiveListener {
    void onPositive(int requestCode);
}
