/*
 * Declares a list-adapter contract whose items are Strings: item count, item text, row views, and
 * registration of data set observers.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface SelectableAdapter {
    int getCount();

    String getItem(int position);

    View getView(int position, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
