package unnamed;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * A base class implementation of {@link SelectableAdapter} that stores a list of {@link
 * DataSetObserver}.
 */
public abstract class BaseDataSetAdapter implements SelectableAdapter {
    /**
     * A list of data set observers.
     */
    public List<DataSetObserver> dataSetObservers;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on first registration, so unregistering before that does nothing.
        if (dataSetObservers == null) {
            dataSetObservers = new LinkedList<DataSetObserver>();
        }
        // Duplicates are not checked, so the same observer can be added twice.
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers != null) {
            dataSetObservers.remove(observer);
        }
    }


}
