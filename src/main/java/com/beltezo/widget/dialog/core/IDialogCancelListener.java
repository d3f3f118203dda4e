/*
 * Callback for a cancelled dialog, passing the request code that identifies it.
 */
package com.beltezo.widget.dialog.core;

public interface IDialogCancelListener {
    void onCancel(int requestCode);
}
