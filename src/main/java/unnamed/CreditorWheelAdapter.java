/*
 * Supplies the rows of a wheel list of CorporationVo creditors. Each row shows the creditor's name
 * and, depending on creditorType, its total to receive or to pay. Rows are reused through a
 * ViewHolder stored as the view tag, and the item text and id come from the CorporationVo.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;

public class CreditorWheelAdapter extends ArrayWheelAdapter<CorporationVo> {

    public LayoutInflater inflater;
    /**
     * Chooses which total is shown: types 2, 4 and 5 show the amount to receive, and every other
     * type shows the amount to pay; a change via setCreditorType applies to rows bound afterwards.
     */
    public int creditorType;
    public CreditorWheelAdapter(Context ctx, int creditorType){
        super(ctx, R.layout.add_trans_wheelview_item_creditor);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.creditorType = creditorType;
    }

    @Override
    public String getItemText(int index) {
        return getItem(index).getName();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder=  null;
        View itemView = convertView;
        CorporationVo corporation = getItem(index);
        // A null convertView means there is no recycled row, so a new one is inflated and its two
        // text views are cached in a holder on its tag; recycled rows reuse that holder.
        if(itemView == null){
            holder = new ViewHolder();
            itemView = inflater.inflate(getLayoutRes(), parent, false);
            holder.nameText = (TextView) itemView.findViewById(R.id.creditor_name_tv);
            holder.amountText = (TextView) itemView.findViewById(R.id.creditor_amount_tv);
            itemView.setTag(holder);
        }else{
            holder = (ViewHolder) itemView.getTag();
        }

        holder.nameText.setText(corporation.getName());
        // Amounts appear only when TransHelper reports a valid debt account for this creditor and
        // type; for example, type 4 shows the signed total to receive and type 1 the signed total
        // to pay.
        if(TransHelper.hasValidDebtAccount(corporation, creditorType)){
            if (creditorType == 2 || creditorType == 4 || creditorType == 5) {
                holder.amountText.setText(getContext().getString(R.string.trans_common_creditor_total_to_receive, MoneyFormatUtil.formatMoneySigned(corporation.getTotalToReceive())));
            } else {
                holder.amountText.setText(getContext().getString(R.string.trans_common_creditor_total_to_pay, MoneyFormatUtil.formatMoneySigned(corporation.getTotalToPay())));
            }
        }else{
            // Without a valid debt account, a creditor with an id gets a fixed string resource and
            // one without an id gets empty text, so a recycled row never keeps an old amount.
            if (corporation.hasId()) {
                holder.amountText.setText(getContext().getString(R.string.trans_common_res_id_693));
            } else {
                holder.amountText.setText("");
            }
        }
        return itemView;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public long getItemId(int index) {
        // Uses the creditor's own id as the row id.
        return getItem(index).getId();
    }

    public static class ViewHolder{
        public TextView nameText;
        public TextView amountText;
    }

    public void setCreditorType(int _creditorType){
        creditorType = _creditorType;
    }
}
