/*
 * Supplies the email suggestion rows for a login field's drop-down, showing the objects list and
 * narrowing it through a filter as the user types. On the first filter pass the shown list is
 * copied into originalValues. From then on add, insert and clear change that copy under lock, so
 * the shown rows only follow the next filter result. publishResults swaps objects for the matched
 * list, and getView gives the first, middle and last rows different backgrounds.
 */
package com.beltezo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenlanix.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱登录自定义下拉列表
 */
public class MailLoginDropDownListAdapter<T> extends BaseAdapter implements
		Filterable {
	public Context context;

	public Context getContext() {
		return this.context;
	}

	public List<T> objects;

	/**
	 * Guards originalValues, which the filter reads on a worker thread while add, insert and clear
	 * may change it.
	 */
	public final Object lock = new Object();
	public int fieldId = 0;
	public int dropDownResId;

	/**
	 * Row layout for getView; init gives it and dropDownResId the same resource, so both kinds of
	 * view inflate one layout.
	 */
	public int dropDownResource;
	public boolean notifyOnChange = true;

	public LayoutInflater inflater;
	/**
	 * Stays null until the first filter pass; after that it holds every entry, while objects holds
	 * only the current matches.
	 */
	public ArrayList<T> originalValues;
	public ArrayFilter filter;

	public MailLoginDropDownListAdapter(Context context, int resource) {
		init(context, resource, 0, new ArrayList<T>());
	}

	/**
	 * Before any filtering, the entry goes straight into the shown list. Afterwards it goes into
	 * the full list and only appears once a filter pass includes it.
	 */
	public void add(T object) {
		if (originalValues != null) {
			synchronized (lock) {
				originalValues.add(object);
				if (notifyOnChange)
					notifyDataSetChanged();
			}
		} else {
			objects.add(object);
			if (notifyOnChange)
				notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				dropDownResId);
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new ArrayFilter();
		return filter;
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = createViewFromResource(position, convertView, parent,
				dropDownResource);
		// With three rows, position 0 gets the top background, 1 the middle and 2 the bottom; a
		// single row counts as first and takes the top one.
		if (position == 0) {
			view.setBackgroundResource(com.zenlanix.lib.base.R.drawable.mail_login_email_dropdownlist_item_top_sel);
		} else if (position != getCount() - 1) {
			view.setBackgroundResource(com.zenlanix.lib.base.R.drawable.mail_login_email_dropdownlist_item_mid_sel);
		} else {
			view.setBackgroundResource(com.zenlanix.lib.base.R.drawable.mail_login_email_dropdownlist_item_bottom_sel);
		}
		return view;
	}

	public void clear() {
		if (originalValues != null) {
			synchronized (lock) {
				originalValues.clear();
			}
		} else {
			objects.clear();
		}
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	public final View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		TextView text;

		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		try {
			// A fieldId of 0, which the constructor passes to init, means the whole row layout
			// must itself be a TextView.
			if (fieldId == 0) {
				text = (TextView) view;
			} else {
				text = (TextView) view.findViewById(fieldId);
			}
		} catch (ClassCastException e) {
			TLog.i("", "base", "ArrayAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView",
					e);
		}

		T item = getItem(position);
		if (item instanceof CharSequence) {
			text.setText((CharSequence) item);
		} else {
			text.setText(item.toString());
		}

		return view;
	}

	public void insert(T object, int index) {
		if (originalValues != null) {
			synchronized (lock) {
				originalValues.add(index, object);
				if (notifyOnChange)
					notifyDataSetChanged();
			}
		} else {
			objects.add(index, object);
			if (notifyOnChange)
				notifyDataSetChanged();
		}
	}

	/**
	 * Must run before any view is made, because createViewFromResource needs the inflater; the
	 * given list becomes the shown list directly.
	 */
	public final void init(Context context, int resource, int textViewResourceId,
			List<T> objects) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dropDownResId = resource;
		dropDownResource = dropDownResId;
		this.objects = objects;
		fieldId = textViewResourceId;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyOnChange = true;
	}

	public class ArrayFilter extends Filter {
		@Override
		public FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The first pass snapshots the shown list, so later passes filter from the full set
			// rather than from earlier matches.
			if (originalValues == null) {
				synchronized (lock) {
					originalValues = new ArrayList<T>(objects);
				}
			}

			// A null or empty prefix restores a copy of the full list.
			if (prefix == null || prefix.length() == 0) {
				synchronized (lock) {
					ArrayList<T> list = new ArrayList<T>(originalValues);
					results.values = list;
					results.count = list.size();
				}
			} else {

				String prefixString = prefix.toString().toLowerCase();

				ArrayList<T> values;
				synchronized (lock) {
					values = new ArrayList<T>(originalValues);
				}

				final int count = values.size();
				final ArrayList<T> newValues = new ArrayList<T>(count);

				String value;
				String[] frontBack;
				// A prefix made only of '@' characters matches nothing.
				if (!prefixString.matches("@+")) {
					for (int i = 0; i < count; i++) {
						value = values.get(i).toString().toLowerCase();
						frontBack = value.split("@");
						if (frontBack[0].equals(prefixString.replaceAll("@+",
								"@").split("@")[0])) {
							// A prefix such as "bob@" splits into a single part, since split drops
							// trailing empty strings, so every entry whose part before '@' is
							// "bob" is kept.
							if (prefixString.replaceAll("@+", "@").split("@").length>1) {
								if (frontBack[1].contains(prefixString.replaceAll("@+",
										"@").split("@")[1])) {
									newValues.add(values.get(i));
								}
							} else {
								newValues.add(values.get(i));
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		public void publishResults(CharSequence constraint,
				FilterResults results) {
			// An empty result invalidates the list instead of just refreshing it.
			objects = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
