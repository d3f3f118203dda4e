/*
 * Callback for a negative-button press, passing the dialog's request code.
 */
package com.beltezo.widget.dialog.core;

public interface IDialogNegativeListener {
    void onNegative(int requestCode);
}
