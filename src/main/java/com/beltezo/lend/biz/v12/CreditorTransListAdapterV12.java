/*
 * Renders one row per creditor transaction in a list, reusing inflated rows through a ViewHolder
 * stored as the view tag. setItems marks the first, last or only item with a position status
 * before handing the list on, and getView later reads that status to pick the row background, so
 * rows only get edge backgrounds when data arrives through setItems. Each row's label, colour and
 * action button are chosen from the item's loan type, and a button tap is reported through the
 * OnClickDebtItemListener registered on the adapter. The negateAmount flag, fixed at construction,
 * switches the remaining-amount area to a sign-flipped display with no action button.
 */
package com.beltezo.lend.biz.v12;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.BaseApplication;
import com.beltezo.adapter.ArrayAdapter;
import com.beltezo.book.db.model.CreditorTransListItemVo;
import com.beltezo.trans.R;
import com.beltezo.utils.DateUtils;
import unnamed.MoneyFormatUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CreditorTransListAdapterV12 extends ArrayAdapter<CreditorTransListItemVo> {

    /**
     * When true, getView hides the action button, flips the sign of the remaining amount, and
     * hides the amount and its label when the amount is zero.
     */
    public boolean negateAmount = false;

    /**
     * Static, so every instance shares this pair; each constructor call resolves them again from
     * its context and overwrites the values for all adapters.
     */
    public static int redColor;
    public static int greenColor;


    /**
     * Must be set through setOnClickDebtItemListener before a row's action button is tapped,
     * because the click handlers call it directly.
     */
    public OnClickDebtItemListener debtItemListener;

    public CreditorTransListAdapterV12(Context context, boolean negate){
        super(context, R.layout.creditor_trans_list_item_v12);

        greenColor = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_g1);
        redColor = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_r1);

        negateAmount = negate;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; one holder is
     * created per inflated row and kept in that view's tag.
     */
    public static class ViewHolder {
        public View itemLayout;
        public TextView loanTypeText;
        public TextView totalAmountText;
        public TextView groupLabelText;
        public TextView tradeTimeText;
        public TextView memoText;
        public TextView restAmountLabelText;
        public TextView restAmountText;
        public TextView goDebtText;
        public View shortLine;
    }


    @Override

    public View getView(final int position, View convertView, ViewGroup parent, int viewType) {
        ViewHolder holder;
        final CreditorTransListItemVo item = getItem(position);
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached; otherwise the holder stored earlier in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(getLayoutResId(), parent, false);
            holder.itemLayout = convertView.findViewById(R.id.item_cl);
            holder.loanTypeText = convertView.findViewById(R.id.loan_type_tv);
            holder.totalAmountText = convertView.findViewById(R.id.total_amount_tv);
            holder.groupLabelText = convertView.findViewById(R.id.group_label_tv);
            holder.tradeTimeText = convertView.findViewById(R.id.trade_time_tv);
            holder.memoText = convertView.findViewById(R.id.memo_tv);
            holder.restAmountText = convertView.findViewById(R.id.rest_amount_tv);
            holder.restAmountLabelText = convertView.findViewById(R.id.rest_amount_label_tv);
            holder.goDebtText = convertView.findViewById(R.id.go_debt_tv);
            holder.shortLine = convertView.findViewById(R.id.item_short_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 显示或隐藏 最后一条短线
        if(position == getCount()-1) {
            // Only the final row, at getCount()-1, loses its separator: with 5 items, position 4
            // hides it and positions 0 to 3 show it.
            holder.shortLine.setVisibility(View.GONE);
        }else {
            holder.shortLine.setVisibility(View.VISIBLE);
        }

        // 设置选择框背景色
        int status = item.getPositionStatus();
        // Status values come from setItems: 1 is the first of several, 2 the last of several, 3
        // the only item; anything else, including middle items, gets the plain list background.
        if (status == 1) {
            // 如果是第一条
            holder.itemLayout.setBackgroundResource(R.drawable.debt_trans_item_bg_first_with_gradient);
        } else if(status == 2){
            holder.itemLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.debt_trans_item_bg_last);
        }else if(status == 3){
            holder.itemLayout.setBackgroundResource(R.drawable.debt_trans_item_bg_one_with_gradient);
        }else {
            holder.itemLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg_v12);
        }

        // 设置为一个交易组标志
        if(item.getGroupTransCount() >1){
            // A group count above one marks the item as part of a transaction group; a count of 1
            // or 0 hides the label.
            holder.groupLabelText.setVisibility(View.VISIBLE);
        }else {
            holder.groupLabelText.setVisibility(View.GONE);
        }

        // "Unknown" survives only for loan types outside 1 to 6. restAmountDesc stays empty for
        // every type except 1 and 2, which makes the negated display fall back to the fixed label.
        String str = "Unknown";
        String restAmountDesc = "";
        int loanType = item.getLoanType();
        // Types 1, 4 and 6 get the red label and types 2, 3 and 5 the green one; only types 1 and
        // 2 show the action button.
        switch (loanType){
            case 1:
                str = BaseApplication.context.getString(R.string.lend_common_res_id_16);
                restAmountDesc = BaseApplication.context.getString(R.string.CreditorTransListAdapter_res_id_1);
                holder.loanTypeText.setTextColor(redColor);

                holder.goDebtText.setVisibility(View.VISIBLE);
                holder.goDebtText.setBackgroundResource(R.drawable.creditor_trans_list_item_pay_debt_btn_bg_v12);
                holder.goDebtText.setText(BaseApplication.context.getString(R.string.lend_common_res_id_29));
                // A fresh listener is set on every bind, so the click captures the item at the
                // current position rather than whichever item a recycled row showed before.
                holder.goDebtText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 reports operation code 3 with the item's own account, passing the
                        // remaining amount converted to a double.
                        debtItemListener.onDebtOperation(item.getRestAmount().doubleValue(), item.getTransId(), 3, item.getAccountId());
                    }
                });
                break;
            case 2:
                str = BaseApplication.context.getString(R.string.lend_common_res_id_17);
                restAmountDesc = BaseApplication.context.getString(R.string.CreditorTransListAdapter_res_id_4);
                holder.loanTypeText.setTextColor(greenColor);

                holder.goDebtText.setVisibility(View.VISIBLE);
                holder.goDebtText.setBackgroundResource(R.drawable.creditor_trans_list_item_ask_debt_btn_bg_v12);
                holder.goDebtText.setText(BaseApplication.context.getString(R.string.lend_common_res_id_28));
                holder.goDebtText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 reports operation code 4 and passes the other-side account
                        // instead of the item's own account.
                        debtItemListener.onDebtOperation(item.getRestAmount().doubleValue(), item.getTransId(), 4, item.getOtherAccountId());
                    }
                });
                break;
            case 3:
                str = BaseApplication.context.getString(R.string.lend_common_res_id_29);

                holder.goDebtText.setVisibility(View.GONE);
                holder.loanTypeText.setTextColor(greenColor);

                break;
            case 4:
                str = BaseApplication.context.getString(R.string.lend_common_res_id_28);

                holder.goDebtText.setVisibility(View.GONE);
                holder.loanTypeText.setTextColor(redColor);

                break;
            case 5:
                str = BaseApplication.context.getString(R.string.lend_common_res_id_113);

                holder.goDebtText.setVisibility(View.GONE);
                holder.loanTypeText.setTextColor(greenColor);

                break;
            case 6:
                str = BaseApplication.context.getString(R.string.lend_common_res_id_112);

                holder.goDebtText.setVisibility(View.GONE);
                holder.loanTypeText.setTextColor(redColor);

                break;
            default:
                break;
        }
        // Every label is wrapped in square brackets, so "Unknown" becomes "[Unknown]".
        str = "["+str+"]";

        // 取反显示剩余金额时隐藏操作按钮, 金额为零时隐藏剩余金额
        String restAmountText = "";
        BigDecimal restAmountNum = item.getRestAmount();
        // This mode overrides the per-type button visibility set above, so no row shows the action
        // button whatever its loan type. The zero test uses compareTo, so scale is ignored and
        // 0.00 counts as zero.
        if(negateAmount){
            holder.goDebtText.setVisibility(View.GONE);
            holder.restAmountText.setTextColor(ContextCompat.getColor(getContext(), com.zenlanix.lib.base.R.color.new_color_text_c6));
            if(restAmountNum.compareTo(BigDecimal.ZERO)==0){
                holder.restAmountLabelText.setVisibility(View.GONE);
                holder.restAmountText.setVisibility(View.GONE);
            } else{
                holder.restAmountLabelText.setVisibility(View.VISIBLE);
                holder.restAmountText.setVisibility(View.VISIBLE);
            }
            // Types 1 and 2 supply their own label; every other type falls back to the fixed "余".
            if(!TextUtils.isEmpty(restAmountDesc)){
                holder.restAmountLabelText.setText(restAmountDesc);
            } else{
                holder.restAmountLabelText.setText("余");
            }
            // The sign is flipped before formatting, so a remaining amount of 120.5 is formatted
            // as -120.5 and -30 as 30.
            restAmountText = MoneyFormatUtil.formatMoney(-restAmountNum.doubleValue());
        } else{
            // In normal mode the amount is always shown, even when zero, keeps its own sign, and
            // always uses the fixed label.
            holder.restAmountLabelText.setText("余");
            holder.restAmountText.setTextColor(ContextCompat.getColor(getContext(), com.zenlanix.lib.base.R.color.new_color_text_c7));
            holder.restAmountText.setVisibility(View.VISIBLE);
            restAmountText = MoneyFormatUtil.formatMoney(restAmountNum.doubleValue());
        }
        holder.loanTypeText.setText(str);
        holder.totalAmountText.setText(MoneyFormatUtil.formatMoney(item.getAmount().doubleValue()));
        // Trade time is treated as epoch milliseconds and rendered as year.month.day, with no
        // leading zeros on month or day.
        holder.tradeTimeText.setText(DateUtils.formatDate(new Date(item.getTradeTime()), "yyyy.M.d"));
        holder.memoText.setText(item.getMemo());
        holder.restAmountText.setText(restAmountText);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        CreditorTransListItemVo item = getItem(position);
        if(item != null){
            return item.getTransId();
        } else{
            return position;
        }
    }

    /**
     * Writes the status into the caller's own objects. For 3 items, index 0 gets 1 and index 2
     * gets 2; a single item gets 3; an empty list is passed on unmarked. Marking happens before
     * setData, so the statuses are in place when rows are drawn. Middle items are not written here
     * and keep whatever status they already carry.
     */
    public void setItems(List<CreditorTransListItemVo> list){
        int size = list.size();
        if(size >= 2){// 设置第一条和最后一条数据
            list.get(0).setPositionStatus(1);
            list.get(size-1).setPositionStatus(2);
        } else if(size == 1){// 只有一条数据
            list.get(0).setPositionStatus(3);
        }
        setData(list);
    }

    public void setOnClickDebtItemListener(OnClickDebtItemListener listener){
        this.debtItemListener = listener;
    }

    /**
     * Callback for the row action button; loanType carries the operation code, 3 or 4, chosen in
     * getView, not the item's own loan type.
     */
    public static interface OnClickDebtItemListener{
        public void onDebtOperation(double restAmount, long transId, int loanType, long accountId);
    }
}
