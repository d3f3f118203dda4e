/*
 * Binds CorporationVo items to creditor rows that show the name and, below it, a debt summary
 * chosen by the transaction type. The type is set in the constructor or through setType. For items
 * that TransHelper.hasValidDebtAccount accepts for that type, the summary is an amount formatted
 * by MoneyFormatUtil inside a string resource. Other items with an id get a fixed message, and the
 * rest get an empty line.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.TransHelper;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;
import unnamed.MoneyFormatUtil;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class CreditorWheelViewAdapter extends AbstractWheelViewArrayAdapter<CorporationVo> {
    public LayoutInflater inflater;
    public int type;

    public CreditorWheelViewAdapter(Context context, int type) {
        super(context, R.layout.add_trans_wheelview_item_creditor);
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.type = type;
    }

    @Override
    public String getItemLabel(int index) {
        return getItem(index).getName();
    }

    @Override
    public View getItemView(final int index, View convertView, ViewGroup parent) {
        CorporationVo mainProject = getItem(index);
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            // Inflating against the parent without attaching it lets the row take its layout
            // params from the wheel's container.
            convertView = inflater.inflate(getItemResource(), parent, false);

            viewHold.nameView = (TextView) convertView.findViewById(R.id.creditor_name_tv);
            viewHold.amountView = (TextView) convertView.findViewById(R.id.creditor_amount_tv);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        viewHold.nameView.setText(mainProject.getName());

        if (TransHelper.hasValidDebtAccount(mainProject, type)) {
            // Types 2, 4 and 5 show the total to receive, and any other type shows the total to
            // pay. For example, type 3 formats getTotalToPay() into the to-pay string.
            if (type != 2 && type != 4 && type != 5) {
                String amountStr = MoneyFormatUtil.formatAmount(mainProject.getTotalToPay());
                String descStr = getContext().getString(R.string.trans_common_creditor_total_to_pay, amountStr);
                viewHold.amountView.setText(descStr);
            } else {
                String amountStr = MoneyFormatUtil.formatAmount(mainProject.getTotalToReceive());
                String descStr = getContext().getString(R.string.trans_common_creditor_total_to_receive, amountStr);
                viewHold.amountView.setText(descStr);
            }
        } else if (mainProject.hasId()) {
            viewHold.amountView.setText(getContext().getString(R.string.trans_common_res_id_693));
        } else {
            // Cleared explicitly so that a recycled row does not keep the previous item's amount.
            viewHold.amountView.setText("");
        }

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

    /**
     * Affects only rows bound after the call.
     */
    public void setType(int type) {
        this.type = type;
    }

    public static class ViewHold {
        public TextView nameView;
        public TextView amountView;
    }
}
