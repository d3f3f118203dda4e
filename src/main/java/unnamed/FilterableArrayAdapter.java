/*
 * Backs an email-style suggestion dropdown: the adapter shows one text row per item and its Filter
 * narrows the items by matching the text before and after '@'. The first filtering pass copies the
 * shown list into originalItems; from then on items holds only the last filter result, and add,
 * insert and clear edit originalItems, so their effect shows after the next filtering. The shared
 * lock guards originalItems, which the filter reads off the UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

import java.util.ArrayList;
import java.util.List;

public class FilterableArrayAdapter<T> extends BaseAdapter implements Filterable {
    public SuggestionFilter filter;
    /**
     * Zero means the inflated row itself is the TextView; otherwise this is the id of the TextView
     * inside it.
     */
    public int fieldId = 0;
    public LayoutInflater inflater;
    public List<T> items;
    public final Object lock = new Object();
    public Context context;
    public int dropDownResource;
    public int resource;
    public ArrayList<T> originalItems;
    /**
     * Nothing here sets it to false; notifyDataSetChanged resets it to true, so a false value set
     * from outside suppresses notifications only until the next notification.
     */
    public boolean notifyOnChange = true;

    public FilterableArrayAdapter(Context context, int resource) {
        this.init(context, resource, 0, new ArrayList<T>());
    }

    public final void init(Context context, int resource, int textViewResourceId, List<T> objects) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Normal rows and dropdown rows use the same layout.
        this.resource = this.dropDownResource = resource;
        items = objects;
        fieldId = textViewResourceId;
    }

    public void add(T object) {
        // Once a filter has run, the new item goes to the master list and stays hidden from the
        // current results until filtering runs again.
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.add(object);
                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        } else {
            synchronized (lock) {
                (originalItems != null ? originalItems : items).add(object);
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, resource);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SuggestionFilter();
        }
        return filter;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createViewFromResource(position, convertView, parent, dropDownResource);
        // Picks a background by place in the list: with three items, row 0 gets top, row 1 middle
        // and row 2 bottom; a single item gets top.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.mail_login_email_dropdownlist_item_top_sel);
        } else if (position != getCount() - 1) {
            view.setBackgroundResource(R.drawable.mail_login_email_dropdownlist_item_mid_sel);
        } else {
            view.setBackgroundResource(R.drawable.mail_login_email_dropdownlist_item_bottom_sel);
        }
        return view;
    }

    public void clear() {
        // After filtering, only the master list is emptied and the shown results stay until the
        // next filter pass.
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.clear();
            }
        } else {
            items.clear();
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public final View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;
        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        try {
            // With fieldId 0, a row layout that is not a TextView fails the cast, which is logged
            // and rethrown as IllegalStateException.
            if (this.fieldId == 0) {
                text = (TextView) view;
            } else {
                text = view.findViewById(this.fieldId);
            }
        } catch (ClassCastException e) {
            LogHelper.logDetailed("", "base", "ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }
        return view;
    }

    public void insert(T t, int i) {
        if (this.originalItems != null) {
            synchronized (lock) {
                // The index applies to the master list, not to the shown results.
                this.originalItems.add(i, t);
                if (this.notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
            return;
        }
        synchronized (lock) {
            (this.originalItems != null ? this.originalItems : this.items).add(i, t);
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.notifyOnChange = true;
    }

    public class SuggestionFilter extends Filter {
        public SuggestionFilter() {
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence charSequence) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // The first pass snapshots the current items as the master list; later passes filter
            // that master copy.
            if (FilterableArrayAdapter.this.originalItems == null) {
                synchronized (FilterableArrayAdapter.this.lock) {
                    FilterableArrayAdapter.this.originalItems = new ArrayList(FilterableArrayAdapter.this.items);
                }
            }
            if (charSequence == null || charSequence.length() == 0) {
                synchronized (FilterableArrayAdapter.this.lock) {
                    ArrayList<T> arrayList = new ArrayList<>(FilterableArrayAdapter.this.originalItems);
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                }
            } else {
                String charSequence2 = charSequence.toString().toLowerCase();
                ArrayList<T> arrayList2;
                synchronized (FilterableArrayAdapter.this.lock) {
                    arrayList2 = new ArrayList<>(FilterableArrayAdapter.this.originalItems);
                }
                int size = arrayList2.size();
                ArrayList arrayList4 = new ArrayList(size);
                // A query made only of '@' characters matches nothing and leaves the result empty.
                if (!charSequence2.matches("@+")) {
                    // Runs of '@' collapse to one before splitting, so 'Bob@@gm' becomes 'bob@gm'
                    // and splits into 'bob' and 'gm'.
                    String[] split = charSequence2.replaceAll("@+", "@").split("@");
                    for (int i = 0; i < size; i++) {
                        T t = arrayList2.get(i);
                        String[] split2 = t.toString().toLowerCase().split("@");
                        if (split2[0].equals(split[0])) {
                            // Split drops trailing empty strings, so a query like 'bob@' has one
                            // part and matches every item whose name part is 'bob'.
                            if (split.length > 1) {
                                if (split2[1].contains(split[1])) {
                                    arrayList4.add(t);
                                }
                            } else {
                                arrayList4.add(t);
                            }
                        }
                    }
                }
                filterResults.values = arrayList4;
                filterResults.count = arrayList4.size();
            }
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Runs on the UI thread and replaces the shown list with the filtered copy; an empty
            // result invalidates the data set instead of only notifying a change.
            FilterableArrayAdapter.this.items = (List<T>) filterResults.values;
            if (filterResults.count > 0) {
                FilterableArrayAdapter.this.notifyDataSetChanged();
            } else {
                FilterableArrayAdapter.this.notifyDataSetInvalidated();
            }
        }
    }
}
