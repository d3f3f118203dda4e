/*
 * Shows up to three ShareItem entries as a ChoiceDialog, using each item's title as a choice and
 * running that item's onClick when it is picked. setData must run before show or getDialog do
 * anything useful, because the dialog is built there.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

//选择弹框视图
public class OptionDialog implements SelectionDialogView {
    public ChoiceDialog dialog;
    public OptionDialogCallback listener;
    public List<ShareItem> items;

    @Override
    public void setData(Context context, List<ShareItem> items) {
        // Null context, a null or empty list, or more than three items return without building a
        // dialog, so any earlier dialog and items stay in place.
        if (context == null || items == null || items.isEmpty()) return;
        int count = items.size();
        if (count > 3) return;

        String[] titles = new String[count];
        for (int index = 0; index < titles.length; index ++) {
            titles[index] = items.get(index).getTitle();
        }
        this.items = items;
        dialog = new ChoiceDialog(context, null, titles);
        dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int i) {
                // The external listener receives the index before the item's own onClick runs; an
                // index above 2 reaches only the listener.
                if (listener != null) {
                    listener.onOptionSelected(i);
                }
                if (i == 0) {
                    // Items are read through the field, so a later setData call changes what an
                    // existing dialog's choices run.
                    OptionDialog.this.items.get(0).onClick();
                } else if (i == 1) {
                    OptionDialog.this.items.get(1).onClick();
                } else if (i == 2) {
                    OptionDialog.this.items.get(2).onClick();
                }
            }
        });
    }

    @Override
    public void setListener(OptionDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
