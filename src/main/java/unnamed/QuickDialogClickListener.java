/*
 * A callback for a QuickDialog click that receives the clicked view and the dialog and returns a
 * boolean.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.beltezo.quickdialog.QuickDialog;

public interface QuickDialogClickListener {
    /**
     * 点击事件
     */
    boolean onClick(@NonNull View v, @NonNull QuickDialog dialog);
}
