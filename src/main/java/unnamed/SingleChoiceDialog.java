package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single-choice list dialog over rows of string maps: each row shows its displayField and is
 * identified by its keyField. The row whose key equals the selected value starts checked; a click
 * makes that row's key the selected value and calls the listener.
 */
public class SingleChoiceDialog {

    public interface OnChoiceListener {
        void onChoice(DialogInterface dialog, int which, MappedCharSequence choice);
    }

    public final Context context;
    public final String title;
    public final String keyField;
    public final String displayField;
    public List<Map<String, String>> data = new ArrayList<>();
    public String selectedValue;

    public SingleChoiceDialog(Context context, String title, String keyField, String displayField) {
        this.context = context;
        this.title = title;
        this.keyField = keyField;
        this.displayField = displayField;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public Dialog build(final OnChoiceListener listener) {
        final MappedCharSequence[] choices = MappedCharSequence.wrap(data, keyField, displayField);
        // The list shows plain strings: MappedCharSequence reports length 0, so a TextView would show it empty.
        String[] labels = new String[choices.length];
        int checked = -1;
        for (int i = 0; i < choices.length; i++) {
            labels[i] = choices[i].toString();
            if (checked < 0 && choices[i].getKeyValue() != null && choices[i].getKeyValue().equals(selectedValue)) {
                checked = i;
            }
        }
        return new AlertDialog2.Builder2(context).setTitle2(title).setSingleChoiceItems(labels, checked,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedValue = choices[which].getKeyValue();
                        if (listener != null) {
                            listener.onChoice(dialog, which, choices[which]);
                        }
                    }
                }).create();
    }
}
