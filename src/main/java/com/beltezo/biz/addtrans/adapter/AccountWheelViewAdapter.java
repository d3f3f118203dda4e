/*
 * Supplies accounts to a wheel picker, showing only each account's name. Rows are inflated from
 * the given layout, with the TextView cached in a ViewHold tag so reused rows skip the lookup.
 * Labels are account names and ids are account ids.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class AccountWheelViewAdapter extends AbstractWheelViewArrayAdapter<AccountVo> {

    public LayoutInflater inflater;
    public int layoutResId;

    public AccountWheelViewAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHold {
        public TextView nameText;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        final AccountVo accountVo = getItem(position);
        if (convertView == null) {
            viewHold = new ViewHold();
            // Inflated with a null root, so the row's root layout attributes get no parent layout
            // params.
            convertView = inflater.inflate(layoutResId, null, false);

            viewHold.nameText = convertView.findViewById(R.id.name);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // The account at this position must be non-null, since its name is read unconditionally.
        String name = accountVo.getName();
        viewHold.nameText.setText(name);
        return convertView;
    }

    @Override
    public String getItemLabel(int position) {
        return getItem(position).getName();
    }

    @Override
    public int getItemsCount() {
        // The count is the size of the backing data list.
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the account's database id, not its position.
        return getItem(position).getId();
    }

}
