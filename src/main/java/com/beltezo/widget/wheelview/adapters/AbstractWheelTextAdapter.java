/*
 * Builds wheel item views that show one text per index, with subclasses providing the text through
 * getItemText. The item layout id decides how views are made: -1 gives a plain TextView built in
 * code and styled by configureTextView, 0 gives no view, and any other id is inflated from a
 * layout. The text view id locates the TextView inside the item, and 0 means the item view must
 * itself be the TextView.
 */
package com.beltezo.widget.wheelview.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    // Text settings
    public float textSize;
    /**
     * ARGB color, applied only by configureTextView.
     */
    public int textColor = 0xFF3B3838;
    public int itemResourceId;
    public int textViewResourceId;
    public LayoutInflater inflater;
    public Context context;

    public AbstractWheelTextAdapter(Context context) {
        // -1 selects a TextView built in code.
        this(context, -1);
    }

    public AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    public AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.textViewResourceId = itemTextResource;
        // Default size in sp, applied only by configureTextView.
        this.textSize = 27f;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // An index outside 0 to count minus 1 yields null.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                // Example: with item id 0, createItemView returns null, getTextView then finds
                // nothing, and null is returned.
                convertView = createItemView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, textViewResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // A null text is shown as an empty string.
                textView.setText(text == null ? "" : text);

                // Only views built in code are styled here; inflated layouts keep their own
                // styling.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    public void configureTextView(TextView view) {
        view.setTextColor(this.textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public abstract CharSequence getItemText(int position);

    public final TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            // The instanceof check keeps this branch from failing; a ClassCastException can come
            // only from the lookup below, and it is rethrown as IllegalStateException.
            if (textResource == 0 && (view instanceof TextView)) {
                text = (TextView) view;
            } else if (textResource != 0 && view != null) {
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }

        return text;
    }

    public final View createItemView(int itemResource, ViewGroup parent) {
        View view;
        if (itemResource == -1) {
            view = new TextView(context);
        } else if (itemResource != 0) {
            view = inflater.inflate(itemResource, parent, false);
        } else {
            view = null;
        }

        return view;
    }
}
