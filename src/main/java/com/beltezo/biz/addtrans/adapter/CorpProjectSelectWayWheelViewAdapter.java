/*
 * Feeds project selection options to a wheel view, using each option's name as the label and its
 * id as the item id. Each row is inflated from the layout passed to the constructor. A holder kept
 * in the view tag lets recycled rows skip the lookup of the name view.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.model.invest.CorpProjectSelectWayVo;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class CorpProjectSelectWayWheelViewAdapter extends AbstractWheelViewArrayAdapter<CorpProjectSelectWayVo> {
    public int layoutResId;
    public LayoutInflater inflater;

    public class ViewHold {
        public TextView name;
    }

    /**
     * i is both the superclass layout and the row layout inflated here, and it must contain a
     * TextView with id name.
     */
    public CorpProjectSelectWayWheelViewAdapter(Context context, int i) {
        super(context, i);
        this.layoutResId = i;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public long getItemId(int i) {
        // The wheel reads ids from the option's own id, so options with equal ids are
        // indistinguishable by id.
        return getItem(i).getId();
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
        CorpProjectSelectWayVo item = getItem(i);
        View view2 = view;
        // Rows are inflated with a null parent, so layout params from the root of the row layout
        // are not applied to a parent; recycled rows reuse the tagged holder.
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
