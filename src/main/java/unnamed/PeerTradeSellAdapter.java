/*
 * Wheel adapter for BookRecordVo records, where each row shows the formatted amount and the rate
 * through string resources, and the wheel label repeats the amount text. Rows reuse inflated views
 * through a tag-stored ViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.trans.R;

public class PeerTradeSellAdapter extends ArrayWheelAdapter<BookRecordVo> {
    public Context mContext;
    public LayoutInflater mInflater;
    public int mLayoutId;

    public class ViewHolder {
        public TextView mainContentTv;
        public TextView subContentTv;
    }

    public PeerTradeSellAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.mContext = context;
        this.mLayoutId = layoutId;
        // "layout_inflater" is the system service name for the layout inflater.
        this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public String getItemText(int position) {
        return this.mContext.getString(R.string.p2p_trade_sell_fragment_hint_text_cost, MoneyFormatUtil.formatMoney(getItem(position).getAmount()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookRecordVo record = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters from XML are not applied.
            convertView = this.mInflater.inflate(this.mLayoutId, null, false);
            holder.mainContentTv = convertView.findViewById(R.id.main_content_tv);
            holder.subContentTv = convertView.findViewById(R.id.sub_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Uses the same amount string as getItemText, so the row and the wheel label match.
        holder.mainContentTv.setText(this.mContext.getString(R.string.p2p_trade_sell_fragment_hint_text_cost, MoneyFormatUtil.formatMoney(record.getAmount())));
        holder.subContentTv.setText(this.mContext.getString(R.string.p2p_trade_sell_fragment_rate_tv_text, formatRate(record.getRate())));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the record, so they stay stable when items are reordered.
        return getItem(position).getRecordId();
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    public final String formatRate(double rate) {
        // Rate is a fraction: 0.0525 becomes "5.2500%", formatted in the default locale.
        return String.format("%.4f%%", Double.valueOf(rate * 100.0));
    }
}
