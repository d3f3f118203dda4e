/*
 * Feeds locations to a wheel view, using the location name as the label and its timestamp as the
 * item id. getItemView reuses convert views through a holder in the tag and inflates layoutResId
 * through inflater. Both must be assigned before the first bind, because the constructor passes a
 * null context and layout 0 to the superclass.
 */
package com.beltezo.biz.addtrans.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.trans.R;
import com.beltezo.vendor.lbs.data.LocationVo;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class CorpLbsWheelViewAdapter extends AbstractWheelViewArrayAdapter<LocationVo> {
    public int layoutResId;
    public LayoutInflater inflater;

    public static class ViewHold {
        public TextView name;
    }

    protected CorpLbsWheelViewAdapter() {
        super(null, 0);
    }

    @Override
    public long getItemId(int i) {
        // Two locations with the same timestamp share an id.
        return getItem(i).getTimestamp();
    }

    @Override
    public String getItemLabel(int i) {
        return getItem(i).getName();
    }

    @Override
    public int getItemsCount() {
        return getItems().size();
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        LocationVo item = getItem(i);
        View view2 = view;
        // Only a new row is inflated; a recycled one reuses the holder from its tag and just gets
        // the new name.
        if (view == null) {
            ViewHold viewHold2 = new ViewHold();
            view2 = this.inflater.inflate(this.layoutResId, (ViewGroup) null, false);
            viewHold2.name = (TextView) view2.findViewById(R.id.name);
            view2.setTag(viewHold2);
            viewHold = viewHold2;
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.name.setText(item.getName());
        return view2;
    }
}
