/*
 * Binds a list of CorporationVo items to a wheel picker and shows only each item's name in a row
 * inflated from the layout passed to the constructor. The label, the row and the id all read the
 * item at an index through getItem. The item count is the size of getItemList().
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class CorpWheelViewAdapter extends AbstractWheelViewArrayAdapter<CorporationVo> {
    public int layoutResId;
    public LayoutInflater inflater;

    public CorpWheelViewAdapter(Context context, int itemResource) {
        super(context, itemResource);
        this.layoutResId = itemResource;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public String getItemLabel(int index) {
        return getItem(index).getName();
    }

    @Override
    public View getItemView(final int index, View convertView, ViewGroup parent) {
        CorporationVo mainProject = getItem(index);
        ViewHold viewHold = null;
        // A row is inflated only when none is offered for reuse. The holder stored as the view's
        // tag then saves repeated findViewById calls when recycled rows are bound again.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = inflater.inflate(layoutResId, null, false);

            viewHold.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        viewHold.nameView.setText(mainProject.getName());

        return convertView;
    }

    @Override
    public long getItemId(int index) {
        return getItem(index).getId();
    }

    @Override
    public int getItemsCount() {
        return getItemList().size();
    }

    public class ViewHold {
        public TextView nameView;
    }
}
