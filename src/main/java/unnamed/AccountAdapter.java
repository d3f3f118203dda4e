package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beltezo.adapter.ArrayAdapter;
import com.beltezo.trans.R;

/**
 * The accounts a book can move loans in from (LoanMigrateInMainActivity): the list LoanServiceImpl.listAllItems
 * builds, an account-group header row followed by its accounts. A header row shows the group name and is not
 * clickable (it has no loan data to open); an account row shows the account name.
 */
public class AccountAdapter extends ArrayAdapter<LoanMigrateInMainWrapper> {

    public AccountAdapter(Context context) {
        super(context, R.layout.loan_migrate_in_main_item);
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isAccountListOnly();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, int resource) {
        if (convertView == null) {
            convertView = getInflater().inflate(resource, parent, false);
        }
        LoanMigrateInMainWrapper item = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.creditor_name_tv);
        if (item.isAccountListOnly()) {
            nameView.setText(item.getAccountListHeaderVo().getAccountGroupName());
        } else {
            nameView.setText(item.getLoanMigrateVo().getAccountName());
        }
        return convertView;
    }
}
