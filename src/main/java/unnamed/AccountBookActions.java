/*
 * Declares what an implementer supplies around an AccountBookVo: a duplicate check, intent result
 * handling, page finishing, sharing with an UpgradeCheckListener, messages, dialog and progress
 * display, visibility, editing and selection toggles, refresh and reload calls, and a
 * ShareController getter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltezo.model.AccountBookVo;

public interface AccountBookActions {
    boolean checkDuplicate(String name, String method, AccountBookVo bookVo);
    void handleResult(Intent intent, AccountBookVo bookVo);

    void finishPage();
    void startShare(Activity activity, UpgradeCheckListener listener);

    void showMessage(Context context, String msg, int length);
    void dismissDialog();
    void setLoading(boolean loading);
    void hideProgress();
    void setVisible(boolean visible);
    void setEditable(boolean editable);
    void clearSelection();
    void refreshAll();
    void notifyDataChanged();
    void reload();

    ShareController getController();
}
