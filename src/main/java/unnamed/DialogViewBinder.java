/*
 * A callback that fills in a dialog's view, receiving both the view and its QuickDialog.
 */
package unnamed;

import android.view.View;

import com.beltezo.quickdialog.QuickDialog;

public interface DialogViewBinder {
    void bindDialogView(View dialogView, QuickDialog dialog);
}
