/*
 * Binds TradeRecord2 items into rows of a loan detail list. Each row's child views are found once
 * and cached in a ViewHolder stored in the row's tag. createView inflates only when no row is
 * given to reuse. It then rebinds the background, type label, status icon, signed amount, date and
 * title from the item at that position. getItemId returns the record's own id and falls back to
 * the position when the item is null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

/**
 * 借入/借出详情适配器
 */
public class LoanDetailAdapter extends BaseListAdapter<TradeRecord2>{


    /**
     * Filled once when a row is inflated and reused for every later item that row shows.
     */
    public static class ViewHolder{
        //根布局
        public LinearLayout rootLayout;
        //状态图标
        public ImageView statusIcon;
        //借贷类型
        public TextView typeText;
        //交易金额
        public TextView amountText;
        //剩余金额
        public TextView restAmountText;
        //借出时间
        public TextView dateText;
        //描述
        public TextView commentText;

        public ViewHolder(){}
    }

    /**
     *
     * @param context {@link Context}上下文
     * @param resLayoutId 布局资源ID
     */
    public LoanDetailAdapter(Context context, int resLayoutId){
        super(context,resLayoutId);
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent, int itemViewType) {
        final TradeRecord2 detail = getItem(position);
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // attachToRoot is false because the list attaches the returned row itself; passing
            // parent still gives the inflated layout its layout parameters.
            convertView = getInflater().inflate(getLayoutRes(),parent,false);
            holder.rootLayout = (LinearLayout) convertView.findViewById(com.beltezo.trans.R.id.loan_detail_list_item_root);
            holder.statusIcon = (ImageView) convertView.findViewById(com.beltezo.trans.R.id.loan_status_icon_iv);
            holder.typeText = (TextView) convertView.findViewById(com.beltezo.trans.R.id.loan_type_tv);
            holder.amountText = (TextView) convertView.findViewById(com.beltezo.trans.R.id.loan_amount_tv);
            holder.restAmountText = (TextView) convertView.findViewById(com.beltezo.trans.R.id.loan_rest_amount);
            holder.dateText = (TextView) convertView.findViewById(com.beltezo.trans.R.id.loan_date_tv);
            holder.commentText = (TextView) convertView.findViewById(com.beltezo.trans.R.id.loan_comment_tv);
            // The holder is stored in the row's tag so that the else branch below can recover it
            // when the row is reused.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set in both branches, so a reused row does not keep the flagged look
        // of its previous item.
        if(detail.isFlagged()){
            holder.rootLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.commom_bg_selector);
        }else{
            holder.rootLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg);
        }
        /*set loan data*/

        String type = "";
        // Statuses 1 to 4 each pick a label string and an icon. Any other value leaves the label
        // empty and does not set the icon, so a reused row keeps the icon from its previous item.
        switch (detail.getStatus()){
            case 1:
                type = BaseApplication.application.getString(R.string.lend_common_res_id_16);
                holder.statusIcon.setBackgroundResource(com.beltezo.trans.R.drawable.loan_in_unfinished);
                break;
            case 2:
                type = BaseApplication.application.getString(R.string.lend_common_res_id_17);
                holder.statusIcon.setBackgroundResource(com.beltezo.trans.R.drawable.loan_out_unfinished);
                break;
            case 3:
                type = BaseApplication.application.getString(R.string.lend_common_res_id_29);
                holder.statusIcon.setBackgroundResource(com.beltezo.trans.R.drawable.loan_pay_debt_unfinished);
                break;
            case 4:
                type = BaseApplication.application.getString(R.string.lend_common_res_id_28);
                holder.statusIcon.setBackgroundResource(com.beltezo.trans.R.drawable.loan_ask_debt_unfinished);
                break;
            default:
        }
        holder.typeText.setText(type);
        // The amount is converted to double before being formatted with its sign.
        holder.amountText.setText(MoneyFormatUtil.formatMoneySigned(detail.getAmount().doubleValue()));
        // INVISIBLE hides the remaining amount but keeps its space, so the row layout does not
        // shift.
        holder.restAmountText.setVisibility(View.INVISIBLE);
        holder.dateText.setText(DateUtil.formatDateTimeMinute(detail.getTimestamp()));
        holder.commentText.setText(detail.getTitle());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        TradeRecord2 detail = getItem(position);
        // A null item falls back to the position, so for example item 5 without a record gets id
        // 5.
        if(detail != null){
            return detail.getId();
        }else{
            return position;
        }
    }
}
