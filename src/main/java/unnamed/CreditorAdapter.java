package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.adapter.ArrayAdapter;
import com.beltezo.trans.R;

/**
 * The creditors a book can move out (LoanMigrateOutMainActivity): one row each, with its name.
 */
public class CreditorAdapter extends ArrayAdapter<CreditorItem> {

    public CreditorAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, int resource) {
        if (convertView == null) {
            convertView = getInflater().inflate(resource, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.creditor_name_tv);
        nameView.setText(getItem(position).getName());
        return convertView;
    }
}
