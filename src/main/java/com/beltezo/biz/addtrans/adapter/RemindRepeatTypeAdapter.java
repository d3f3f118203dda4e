/*
 * Shows a list of strings in a wheel, each in a row inflated from a fixed centered item layout.
 * Each string is both its label and its displayed text.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class RemindRepeatTypeAdapter extends AbstractWheelViewArrayAdapter<String> {

    public LayoutInflater inflater;

    public RemindRepeatTypeAdapter(Context context) {
        super(context, R.layout.add_trans_wheelview_simple_item_gravity_center);
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public String getItemLabel(int index) {
        return getItem(index);
    }

    @Override
    public View getItemView(final int index, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = inflater.inflate(getItemResource(), null, false);
            viewHold.nameView = ((TextView) convertView.findViewById(R.id.name));
            // The text color is the same for every row, so it is set once at inflation and carried
            // along when the row is reused.
            viewHold.nameView.setTextColor(ContextCompat.getColor(context,com.beltezo.widget.R.color.color_on_surface_33));

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // Text is set on every bind, replacing the previous string of a reused row.
        viewHold.nameView.setText(getItem(index));

        return convertView;
    }

    @Override
    public int getItemsCount() {
        return getItemList().size();
    }

    public class ViewHold {
        public TextView nameView;
    }
}
