/*
 * Supplies account groups to a wheel picker. Each row is inflated from the layout id given to the
 * constructor, and its name TextView is cached in a ViewHold tag for reuse. Labels come from the
 * group name and ids from the group's own id.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class AccountGroupWheelViewAdapter extends
        AbstractWheelViewArrayAdapter<AccountGroupVo> {

    public LayoutInflater inflater;
    public int layoutResId;

    public AccountGroupWheelViewAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        // Taken from the context's system service so rows can be inflated without a parent view.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHold {
        public TextView nameText;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        final AccountGroupVo accountGroupVo = getItem(position);
        if (convertView == null) {
            viewHold = new ViewHold();
            // Inflated with a null root, so the row's root layout attributes are not turned into
            // layout params from a parent.
            convertView = inflater.inflate(layoutResId, null, false);

            viewHold.nameText = convertView.findViewById(R.id.name);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // The group at this position must be non-null, since its name is read unconditionally.
        String name = accountGroupVo.getName();
        viewHold.nameText.setText(name);

        return convertView;
    }

    @Override
    public String getItemLabel(int position) {
        return getItem(position).getName();
    }

    @Override
    public int getItemsCount() {
        // The count is the size of the backing data, so every group added to it appears on the
        // wheel.
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the group's database id, not its position.
        return getItem(position).getId();
    }

}
