/*
 * Supplies account groups to a wheel picker. It also caches each row's outer LinearLayout, which
 * is aligned right and centered vertically on every bind. Labels, counts and ids come from the
 * group names, the backing data and the group ids.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class AccountGroupWheelViewAdapterV12 extends
        AbstractWheelViewArrayAdapter<AccountGroupVo> {

    public LayoutInflater inflater;
    public int layoutResId;

    public AccountGroupWheelViewAdapterV12(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHold {
        public LinearLayout itemLayout;
        public TextView nameText;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        final AccountGroupVo accountGroupVo = getItem(position);
        if (convertView == null) {
            viewHold = new ViewHold();
            // Inflated with a null root, so layout params are not derived from a parent.
            convertView = inflater.inflate(layoutResId, null, false);

            viewHold.itemLayout = convertView.findViewById(R.id.ll_wheel_simple_item);
            viewHold.nameText = convertView.findViewById(R.id.name);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Set on every bind rather than only at inflation, so a reused row always ends up
        // right-aligned.
        viewHold.itemLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        String name = accountGroupVo.getName();
        viewHold.nameText.setText(name);

        return convertView;
    }

    @Override
    public String getItemLabel(int position) {
        // The wheel label is the plain group name, matching the text shown in the row.
        return getItem(position).getName();
    }

    @Override
    public int getItemsCount() {
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the group's database id, not its position.
        return getItem(position).getId();
    }

}
