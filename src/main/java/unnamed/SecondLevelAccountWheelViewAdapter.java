/*
 * Fills wheel rows with an account's name, its currency type in parentheses and, when shown, the
 * amount chosen by its account group type, formatted in that currency. Rows are reused through a
 * ViewHolder stored as the view tag. The text, count and id all come from the adapter's item list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;

public class SecondLevelAccountWheelViewAdapter extends ArrayWheelAdapter<AccountVo> {

    public int layoutResId;

    public LayoutInflater inflater;

    public SecondLevelAccountWheelViewAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItemText(int index) {
        AccountVo account = getItem(index);
        return account.getName();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row;

        AccountVo account = getItem(index);

        // A new row is inflated without a parent and its three text views are cached in the tag; a
        // recycled row reuses the cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            row = inflater.inflate(layoutResId, null, false);
            holder.nameView = (TextView) row.findViewById(R.id.name);
            holder.currencyTypeView = (TextView) row.findViewById(R.id.currency_type_tv);
            holder.balanceView = (TextView) row.findViewById(R.id.balance);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        String accountName = account.getName();
        // A currency type X is shown as "(X)".
        String accountCurrencyTypeForDisplay = "(" + account.getCurrencyType() + ")";

        holder.nameView.setText(accountName);
        holder.currencyTypeView.setText(accountCurrencyTypeForDisplay);
        // The amount is cleared first, so a recycled row never keeps an earlier account's amount
        // when this account shows none.
        holder.balanceView.setText("");
        // While this flag is on, the amount stays empty.
        if (CommonUtil.isFeatureEnabled()) {
            LogHelper.logDebug("SecondLevelAccountWheelViewAdapter", "will not display the account balance.");
        } else if (!AccountVo.DEFAULT_NAME.equals(accountName)) {
            int accountGroupType = account.getAccountGroup().getType();
            String currencyType = account.getCurrencyType();
            // The group type picks the amount shown: 0 balance, 1 liability, 2 credit. Any other
            // type leaves it empty.
            switch (accountGroupType) {
                case 0:
                    holder.balanceView.setText(MoneyFormatUtil.formatCurrency(account.getBalance(), currencyType));
                    break;
                case 1: //负债
                    holder.balanceView.setText(MoneyFormatUtil.formatCurrency(account.getAmountOfLiability(), currencyType));
                    break;
                case 2://信用
                    holder.balanceView.setText(MoneyFormatUtil.formatCurrency(account.getAmountOfCredit(), currencyType));
                    break;
                default://其他账户
                    break;
            }
        }

        return row;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the account itself rather than from the position.
        return getItem(position).getId();
    }

    public static final class ViewHolder {
        public TextView nameView;
        public TextView currencyTypeView;
        public TextView balanceView;
    }

}
