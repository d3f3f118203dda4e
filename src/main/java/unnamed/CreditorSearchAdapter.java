package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The creditor search page's result rows: the creditor's name and, under it, its balance (the
 * figure the debt centre's rows show first).
 */
public class CreditorSearchAdapter extends BaseListAdapter<AmountSummary> {

    public CreditorSearchAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getTime();
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int layoutRes) {
        View view = convertView != null ? convertView : getInflater().inflate(layoutRes, parent, false);
        AmountSummary creditor = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(creditor.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                MoneyFormatUtil.formatMoneySigned(creditor.getBalance().doubleValue()));
        return view;
    }
}
