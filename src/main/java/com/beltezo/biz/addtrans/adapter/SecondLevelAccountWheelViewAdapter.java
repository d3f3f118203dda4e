/*
 * Binds AccountVo items to wheel rows that show the account name, its currency type in parentheses
 * and a formatted amount. Which amount is shown depends on the type of the account's group. No
 * amount is shown when MyMoneyCommonUtil reports balances as hidden, or when the account name
 * equals AccountVo.DEFAULT_NAME.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanix.tlog.TLog;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;
import unnamed.MoneyFormatUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class SecondLevelAccountWheelViewAdapter extends AbstractWheelViewArrayAdapter<AccountVo> {
    public int layoutResId;
    public LayoutInflater inflater;

    public SecondLevelAccountWheelViewAdapter(Context context, int itemResource) {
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
        AccountVo mainAccount = getItem(index);
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(layoutResId, null, false);

            viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
            viewHolder.currencyTypeView = (TextView)convertView.findViewById(R.id.currency_type_tv);
            viewHolder.balanceView = (TextView)convertView.findViewById(R.id.balance);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        String accountName = mainAccount.getName();
        // A currency type of "USD" displays as "(USD)".
        String currencyType = "("+mainAccount.getCurrencyType()+")";

        viewHolder.nameView.setText(accountName);
        viewHolder.currencyTypeView.setText(currencyType);
        // The balance is cleared first because the two early returns below leave it untouched;
        // without this step, a reused row could keep the previous account's amount.
        viewHolder.balanceView.setText("");

        // 不显示账户余额，则直接返回
        if(MyMoneyCommonUtil.isBalanceHidden()){
            TLog.i("SecondLevelAccountWheelViewAdapter", "will not display the account balance.");
            return convertView;
        }

        // Compared by name, not id; only this exact name skips the amount.
        if(AccountVo.DEFAULT_NAME.equals(accountName)){
            return convertView;
        }

        // Each account reaching this point needs a non-null group, since its type is read
        // directly.
        int kindOfAccount = mainAccount.getAccountGroup().getType();
        String currencyCode = mainAccount.getCurrencyType();

        // 其他类型账户余额
        switch (kindOfAccount) {
            // Group type 0 formats getBalance(), type 1 formats getAmountOfLiability() and type 2
            // formats getAmountOfCredit(), each with the account's currency code. Any other type
            // leaves the amount empty.
            case 0:
                viewHolder.balanceView.setText(MoneyFormatUtil.formatCurrency(mainAccount.getBalance(), currencyCode));
                break;
            case 1:
                viewHolder.balanceView.setText(MoneyFormatUtil.formatCurrency(mainAccount.getAmountOfLiability(), currencyCode));
                break;
            case 2:
                viewHolder.balanceView.setText(MoneyFormatUtil.formatCurrency(mainAccount.getAmountOfCredit(), currencyCode));
                break;
        }

        return  convertView;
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
     * Static, so it holds no reference to the adapter.
     */
    public static final class ViewHolder{
        public TextView nameView;
        public TextView currencyTypeView;
        public TextView balanceView;
    }
}
