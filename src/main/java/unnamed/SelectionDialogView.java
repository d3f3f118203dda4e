/*
 * Contract for a dialog view that takes share items, exposes its Dialog, accepts a callback and
 * shows itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

/**
 * 弹窗View接口
 *
 *
 */
public interface SelectionDialogView {

    void setData(Context context, List<ShareItem> codes);

    Dialog getDialog();

    void setListener(OptionDialogCallback listener);

    void show();
}
