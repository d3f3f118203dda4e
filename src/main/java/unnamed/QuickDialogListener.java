/*
 * Callback that receives the non-null dialog and the menu item a dialog action concerns.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.beltezo.quickdialog.QuickDialog;

public interface QuickDialogListener {
    void onDialogAction(@NonNull QuickDialog dialog,
                        @NonNull MenuItemInfo menuItemInfo);
}
