/*
 * Binds trade records into list rows for one of two views chosen at construction: a creditor view
 * or a debtor view. setItemsWithPositions marks the first and last record of a list, or its single
 * record, with a mode that createView later turns into a row background. createView picks the
 * label text, colors and an optional action button from each record's status, then shows the fee
 * as a signed remaining amount, negated in the debtor view. Button taps are passed to the listener
 * registered through setActionListener.
 */
package com.beltezo.lend.biz.v12;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.DateUtil;
import unnamed.MoneyFormatUtil;
import unnamed.TradeRecord2;

/**
 * 债权交易列表Adapter
 */
public class CreditorTransListAdapter extends BaseListAdapter<TradeRecord2> {

    /**
     * Static, so each new adapter's constructor overwrites it for every instance; it holds a
     * resolved color int, not a resource id.
     */
    public static int colorPositive;

    public static int colorNegative;

    /**
     * Must be set before a status 1 or 2 row's button is tapped in the creditor view, because the
     * click handlers call it without a null check.
     */
    public OnDebtActionListener actionListener;
    /**
     * When true, the action button is always hidden and the remaining amount is shown negated.
     */
    public boolean isNegativeView;

    /**
     * @param isNegativeView true-债务人交易视图；false-债权人交易视图
     */
    public CreditorTransListAdapter(Context context, boolean isNegativeView) {
        super(context, R.layout.creditor_trans_list_item_v12);

        colorPositive = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_g1);
        colorNegative = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_r1);

        this.isNegativeView = isNegativeView;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int viewType) {
        final TradeRecord2 item = getItem(position);
        ViewHolder holder;

        View view;
        // Inflates a row and caches its child lookups in a ViewHolder tag on first use; a recycled
        // row reuses its holder instead of searching the views again.
        if (convertView == null) {
            holder = new ViewHolder();
            view = getInflater().inflate(getLayoutRes(), parent, false);

            holder.itemLayout = view.findViewById(R.id.item_cl);
            holder.loanTypeText = (TextView) view.findViewById(R.id.loan_type_tv);
            holder.totalAmountText = (TextView) view.findViewById(R.id.total_amount_tv);
            holder.groupLabelText = (TextView) view.findViewById(R.id.group_label_tv);
            holder.tradeTimeText = (TextView) view.findViewById(R.id.trade_time_tv);
            holder.memoText = (TextView) view.findViewById(R.id.memo_tv);
            holder.restAmountText = (TextView) view.findViewById(R.id.rest_amount_tv);
            holder.restAmountLabelText = (TextView) view.findViewById(R.id.rest_amount_label_tv);
            holder.goDebtButton = (TextView) view.findViewById(R.id.go_debt_tv);
            holder.shortLineView = view.findViewById(R.id.item_short_line);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The short divider line is hidden only under the last row.
        if (position == getCount() - 1) {
            holder.shortLineView.setVisibility(View.GONE);
        } else {
            holder.shortLineView.setVisibility(View.VISIBLE);
        }

        // 按记录在列表中的位置选择背景
        int mode = item.getMode();
        // Mode 1 marks the first row, 2 the last and 3 a sole row, as set by
        // setItemsWithPositions; any other value gets the plain list background.
        if (mode == 1) {
            holder.itemLayout.setBackgroundResource(R.drawable.debt_trans_item_bg_first_with_gradient);
        } else if (mode == 2) {
            holder.itemLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.debt_trans_item_bg_last);
        } else if (mode == 3) {
            holder.itemLayout.setBackgroundResource(R.drawable.debt_trans_item_bg_one_with_gradient);
        } else {
            holder.itemLayout.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_list_item_bg_v12);
        }

        //是否是组合交易
        if (item.getCategory() > 1) {
            holder.groupLabelText.setVisibility(View.VISIBLE);
        } else {
            holder.groupLabelText.setVisibility(View.GONE);
        }

        String typeName;
        // Stays empty except for statuses 1 and 2; in the debtor view a non-empty status replaces
        // the "余" label.
        String status = "";
        int creditorTransType = item.getStatus();
        // Statuses 1 and 2 show the action button and statuses 3 to 6 hide it, and each also sets
        // the label color; the default case sets neither, so a recycled row keeps its last color
        // and button state.
        switch (creditorTransType) {
            case 1:

                typeName = BaseApplication.application.getString(R.string.lend_common_res_id_16);
                status = BaseApplication.application.getString(R.string.CreditorTransListAdapter_res_id_1);
                holder.loanTypeText.setTextColor(colorNegative);

                holder.goDebtButton.setVisibility(View.VISIBLE);
                holder.goDebtButton.setBackgroundResource(R.drawable.creditor_trans_list_item_pay_debt_btn_bg_v12);
                holder.goDebtButton.setText(BaseApplication.application.getString(R.string.lend_common_res_id_29));
                // A new listener is built on each bind and captures this row's item, so a recycled
                // view reports the record it now shows.
                holder.goDebtButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the fee as the money, with action type 3 and the record's end
                        // time.
                        actionListener.onDebtAction(item.getFee().doubleValue(), item.getId(), 3, item.getEndTime());
                    }
                });
                break;
            case 2:

                typeName = BaseApplication.application.getString(R.string.lend_common_res_id_17);
                status = BaseApplication.application.getString(R.string.CreditorTransListAdapter_res_id_4);
                holder.loanTypeText.setTextColor(colorPositive);

                holder.goDebtButton.setVisibility(View.VISIBLE);
                holder.goDebtButton.setBackgroundResource(R.drawable.creditor_trans_list_item_ask_debt_btn_bg_v12);
                holder.goDebtButton.setText(BaseApplication.application.getString(R.string.lend_common_res_id_28));
                holder.goDebtButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works like the status 1 handler but passes type 4 and the record's start
                        // time.
                        actionListener.onDebtAction(item.getFee().doubleValue(), item.getId(), 4, item.getStartTime());
                    }
                });
                break;
            case 3:
                // Uses the same string as the status 1 button text; status 4 likewise reuses the
                // status 2 button text.
                typeName = BaseApplication.application.getString(R.string.lend_common_res_id_29);

                holder.goDebtButton.setVisibility(View.GONE);

                holder.loanTypeText.setTextColor(colorPositive);
                break;
            case 4:

                typeName = BaseApplication.application.getString(R.string.lend_common_res_id_28);

                holder.goDebtButton.setVisibility(View.GONE);

                holder.loanTypeText.setTextColor(colorNegative);
                break;
            case 5:

                typeName = BaseApplication.application.getString(R.string.lend_common_res_id_113);

                holder.goDebtButton.setVisibility(View.GONE);

                holder.loanTypeText.setTextColor(colorPositive);
                break;
            case 6:

                typeName = BaseApplication.application.getString(R.string.lend_common_res_id_112);

                holder.goDebtButton.setVisibility(View.GONE);

                holder.loanTypeText.setTextColor(colorNegative);
                break;

            default:
                typeName = "Unknown";
        }
        // For example, a type name X is shown as [X].
        String typeLabel = "[" + typeName + "]";

        BigDecimal restAmount = item.getFee();
        String restAmountText;
        // Runs after the switch, so the debtor view hides the button whichever status showed it.
        if (isNegativeView) {
            //债务人视图
            holder.goDebtButton.setVisibility(View.GONE);

            holder.restAmountText.setTextColor(ContextCompat.getColor(getContext(), com.zenlanix.lib.base.R.color.new_color_text_c6));
            // compareTo is used rather than equals, so a zero fee at any scale, such as 0.00,
            // hides both the amount and its label.
            if (restAmount.compareTo(BigDecimal.ZERO) == 0) {
                holder.restAmountLabelText.setVisibility(View.GONE);
                holder.restAmountText.setVisibility(View.GONE);
            } else {
                holder.restAmountLabelText.setVisibility(View.VISIBLE);
                holder.restAmountText.setVisibility(View.VISIBLE);
            }

            // 有状态文案时显示状态，否则显示“余”
            if (!TextUtils.isEmpty(status)) {
                holder.restAmountLabelText.setText(status);
            } else {
                holder.restAmountLabelText.setText("余");
            }

            // Negated before formatting: a fee of 12.5 is formatted from -12.5 here and from 12.5
            // in the creditor view.
            restAmountText = MoneyFormatUtil.formatMoneySigned(-restAmount.doubleValue());
        } else {
            //债权人视图
            holder.restAmountLabelText.setText("余");
            // The creditor view always shows the amount, even when the fee is zero, and always
            // labels it "余".
            holder.restAmountText.setTextColor(ContextCompat.getColor(getContext(), com.zenlanix.lib.base.R.color.new_color_text_c7));
            holder.restAmountText.setVisibility(View.VISIBLE);

            restAmountText = MoneyFormatUtil.formatMoneySigned(restAmount.doubleValue());
        }

        holder.loanTypeText.setText(typeLabel);
        holder.totalAmountText.setText(MoneyFormatUtil.formatMoneySigned(item.getAmount().doubleValue()));
        // The timestamp is read as milliseconds since the epoch by java.util.Date.
        holder.tradeTimeText.setText(DateUtil.formatDate2(new Date(item.getTimestamp()), "yyyy.M.d"));
        holder.memoText.setText(item.getTitle());

        holder.restAmountText.setText(restAmountText);

        return view;
    }

    @Override
    public long getItemId(int position) {
        TradeRecord2 tradeRecord = getItem(position);
        // Uses the record's own id so that ids follow the data and not the row; when there is no
        // record, the position is used.
        return tradeRecord != null ? tradeRecord.getId() : position;
    }

    /**
     * 为交易数据列表设置记录在列表中所在的位置
     */
    public void setItemsWithPositions(List<TradeRecord2> list) {
        // Lists of two or more get mode 1 on the first record and mode 2 on the last, and a single
        // record gets mode 3. An empty list passes through unchanged. Middle records are not
        // touched and keep whatever mode they already carry, and the passed records themselves are
        // changed.
        int size = list.size();
        if (size >= 2) {
            list.get(0).setMode(1);
            list.get(size - 1).setMode(2);
        } else if (size == 1) {
            list.get(0).setMode(3);
        }

        // The modes are set before the list reaches the base adapter, so the first render already
        // sees them.
        setItems(list);
    }

    public void setActionListener(OnDebtActionListener listener) {
        actionListener = listener;
    }

    /**
     * Holds one row's child views, stored as that row's tag.
     */
    public static class ViewHolder {
        public View itemLayout;
        public TextView loanTypeText;
        public TextView totalAmountText;
        public TextView groupLabelText;
        public TextView tradeTimeText;
        public TextView memoText;
        public TextView restAmountText;
        public TextView restAmountLabelText;
        public TextView goDebtButton;
        public View shortLineView;
    }

    public interface OnDebtActionListener {

        /**
         * money is the record's fee as a double; type is 3 for status 1 rows and 4 for status 2
         * rows, with tradeTime set to the end or the start time respectively.
         */
        void onDebtAction(double money, long transactionId, int type, long tradeTime);
    }
}
