/*
 * Binds InvestmentDetailWrapper items into rows of the layout id given at construction, caching
 * each row's views in a ViewHolder kept in the view tag. Every bind sets the operation name, date,
 * optional shares and price, a money amount whose background depends on the item type, the delete
 * icon and the divider style. A mode field switches between normal display and edit mode, in which
 * delete icons show; enterEditMode and exitEditMode change it and call notifyDataSetChanged so
 * visible rows are rebound.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.biz.investment.model.InvestmentDetailWrapper;
import com.beltezo.trans.R;

public class InvestmentDetailAdapter extends BaseListAdapter<InvestmentDetailWrapper> {
    public LayoutInflater inflater7;
    /**
     * 0 is normal mode and 1 is edit mode; any other value leaves the delete icon as the recycled
     * row had it.
     */
    public int mode = 0;
    /**
     * Kept so createView inflates the same layout that was passed to the superclass.
     */
    public int layoutId;

    public final class ViewHolder {
        public TextView dateTv;
        public ImageView deleteIv;
        public View longDivider;
        public TextView moneyTv;
        public TextView operateTv;
        public TextView priceTv;
        public TextView sharesTv;
        public View shortDivider;
    }

    public InvestmentDetailAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.inflater7 = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int viewType) {
        InvestmentDetailWrapper detailWrapper = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater7.inflate(this.layoutId, parent, false);
            holder = new ViewHolder();
            holder.operateTv = convertView.findViewById(R.id.operate_tv);
            holder.dateTv = convertView.findViewById(R.id.date_tv);
            holder.sharesTv = convertView.findViewById(R.id.shares_tv);
            holder.moneyTv = convertView.findViewById(R.id.money_tv);
            holder.priceTv = convertView.findViewById(R.id.price_tv);
            holder.deleteIv = convertView.findViewById(R.id.operation_delete_iv);
            holder.longDivider = convertView.findViewById(R.id.item_div_long);
            holder.shortDivider = convertView.findViewById(R.id.item_div_short);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.operateTv.setText(detailWrapper.getName());
        holder.dateTv.setText(detailWrapper.getDate());
        // Empty or null shares hide the view.
        if (TextUtils.isEmpty(detailWrapper.getShares())) {
            holder.sharesTv.setVisibility(View.GONE);
        } else {
            holder.sharesTv.setVisibility(View.VISIBLE);
            holder.sharesTv.setText(detailWrapper.getShares());
        }
        // An empty or null price hides its view; visibility is reset to VISIBLE otherwise because
        // a recycled row may have been hidden.
        if (TextUtils.isEmpty(detailWrapper.getPrice())) {
            holder.priceTv.setVisibility(View.GONE);
        } else {
            holder.priceTv.setVisibility(View.VISIBLE);
            holder.priceTv.setText(detailWrapper.getPrice());
        }
        double money = detailWrapper.getMoney();
        // Always two decimals, so 12.5 shows as "12.50"; String.format uses the default locale,
        // which may change the decimal separator.
        holder.moneyTv.setText(String.format("%.2f", Double.valueOf(money)));
        int type = detailWrapper.getType();
        // Types 2 and 3 get the income background, 1 the payout background, and every other type
        // the transfer background.
        if (type == 2 || type == 3) {
            holder.moneyTv.setBackgroundResource(R.drawable.investment_money_income_bg);
        } else if (type == 1) {
            holder.moneyTv.setBackgroundResource(R.drawable.investment_money_payout_bg);
        } else {
            holder.moneyTv.setBackgroundResource(R.drawable.investment_money_transfer_bg);
        }
        if (this.mode == 1) {
            holder.deleteIv.setVisibility(View.VISIBLE);
        } else if (this.mode == 0) {
            holder.deleteIv.setVisibility(View.GONE);
        }
        // Only the last row gets the long divider; with 5 items, position 4 shows it and positions
        // 0 to 3 show the short one.
        if (position == getCount() - 1) {
            holder.shortDivider.setVisibility(View.GONE);
            holder.longDivider.setVisibility(View.VISIBLE);
        } else {
            holder.shortDivider.setVisibility(View.VISIBLE);
            holder.longDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public boolean isEditMode() {
        return this.mode == 1;
    }

    public void enterEditMode() {
        this.mode = 1;
        // Rebinding is needed because delete icon visibility is only set inside createView.
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        this.mode = 0;
        notifyDataSetChanged();
    }
}
