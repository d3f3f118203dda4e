/*
 * Binds ProjectVo items to a wheel picker and shows only each project's name in rows inflated from
 * the layout passed to the constructor. The label and the id come from the item at the index
 * through getItem. The count is getItemList().size().
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class ProjectWheelViewAdapter extends AbstractWheelViewArrayAdapter<ProjectVo> {
    public LayoutInflater inflater;
    public int layoutResId;

    public ProjectWheelViewAdapter(Context context, int itemResource) {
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
        ProjectVo mainProject = getItem(index);
        ViewHold viewHold = null;
        // Rows are inflated once and then reused. The holder kept in the tag gives the name view
        // without another lookup, and the text is reset on every bind.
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
