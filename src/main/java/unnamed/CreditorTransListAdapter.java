/*
 * Renders TradeRecord2 entries as list rows, each showing a bracketed status label, a total
 * amount, a date, the record title and a remaining-fee line. createView reuses rows through a
 * ViewHolder in the view tag and sets the varying views from the record's status, category and
 * position. isBorrowing switches the remaining-fee line between two layouts and hides the action
 * button entirely. Both text colors live in static fields, so every instance shares the pair set
 * by the most recently constructed adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 债权债务流水单项目列表适配器。
 */

public class CreditorTransListAdapter extends BaseListAdapter<TradeRecord2> {
    /**
     * Static and reassigned by each constructor call; read by every instance when coloring the
     * status label.
     */
    public static int colorAccent;
    public static int colorSecondary;
    /**
     * When true, the action button is hidden and the fee is shown negated after the
     * status-specific prefix; when false, the fee keeps its sign and follows a fixed label.
     */
    public boolean isBorrowing;

    public CreditorTransListAdapter(Context context, boolean isBorrowing) {
        super(context, R.layout.creditor_trans_list_item);
        CreditorTransListAdapter.colorAccent = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c11);
        CreditorTransListAdapter.colorSecondary = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c12);
        this.isBorrowing = isBorrowing;
    }

    // 没有设置过监听器，始终返回 null
    public static ItemListener getListener(CreditorTransListAdapter adapter) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        TradeRecord2 item = getItem(position);
        // Falls back to the position when no record exists at that index.
        return item != null ? item.getId() : position;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int viewType) {
        final TradeRecord2 record = getItem(position);
        ViewHolder holder;
        View itemView;
        if (null == convertView) {
            holder = new ViewHolder();
            itemView = getInflater().inflate(getLayoutRes(), parent, false);
            holder.loanType = itemView.findViewById(R.id.loan_type_tv);
            holder.totalAmount = itemView.findViewById(R.id.total_amount_tv);
            holder.groupLabel = itemView.findViewById(R.id.group_label_tv);
            holder.tradeTime = itemView.findViewById(R.id.trade_time_tv);
            holder.memo = itemView.findViewById(R.id.memo_tv);
            holder.restAmount = itemView.findViewById(R.id.rest_amount_tv);
            holder.goDebt = itemView.findViewById(R.id.go_debt_tv);
            holder.shortLine = itemView.findViewById(R.id.item_short_line);
            holder.longLine = itemView.findViewById(R.id.item_long_line);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last row shows the long divider; every other row shows the short one.
        if (position == getCount() - 1) {
            holder.longLine.setVisibility(View.VISIBLE);
            holder.shortLine.setVisibility(View.GONE);
        } else {
            holder.longLine.setVisibility(View.GONE);
            holder.shortLine.setVisibility(View.VISIBLE);
        }
        // The group label shows only for categories above 1.
        if (record.getCategory() > 1) {
            holder.groupLabel.setVisibility(View.VISIBLE);
        } else {
            holder.groupLabel.setVisibility(View.GONE);
        }
        // Defaults for a status that matches no case: the label reads Unknown, no prefix is added,
        // and the button's visibility, color and click listener stay as the recycled row left
        // them.
        String statusDescription = "Unknown";
        String amountPrefixText = "";
        // Statuses 1 and 2 show the action button with their own background, text and callback;
        // statuses 3 to 6 only set the label and color and make the button INVISIBLE, which keeps
        // its space.
        switch (record.getStatus()) {
            case 1:
                statusDescription = BaseApplication.application.getString(R.string.lend_common_res_id_16);
                amountPrefixText = BaseApplication.application.getString(R.string.CreditorTransListAdapter_res_id_1);
                holder.loanType.setTextColor(colorSecondary);
                holder.goDebt.setVisibility(View.VISIBLE);
                holder.goDebt.setBackgroundResource(R.drawable.creditor_trans_list_item_pay_debt_btn_bg);
                holder.goDebt.setText(BaseApplication.application.getString(R.string.lend_common_res_id_29));
                holder.goDebt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the fee as a double, the record id and the record's end time.
                        getListener(CreditorTransListAdapter.this).onPaidOff(record.getFee().doubleValue(), record.getId(), record.getEndTime());
                    }
                });
                break;
            case 2:
                statusDescription = BaseApplication.application.getString(R.string.lend_common_res_id_17);
                amountPrefixText = BaseApplication.application.getString(R.string.CreditorTransListAdapter_res_id_4);
                holder.loanType.setTextColor(colorAccent);
                holder.goDebt.setVisibility(View.VISIBLE);
                holder.goDebt.setBackgroundResource(R.drawable.creditor_trans_list_item_ask_debt_btn_bg);
                holder.goDebt.setText(BaseApplication.application.getString(R.string.lend_common_res_id_28));
                holder.goDebt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike status 1, this passes the record's start time as the date.
                        getListener(CreditorTransListAdapter.this).onNeedRepaid(record.getFee().doubleValue(), record.getId(), record.getStartTime());
                    }
                });
                break;
            case 3:
                statusDescription = BaseApplication.application.getString(R.string.lend_common_res_id_29);
                holder.goDebt.setVisibility(View.INVISIBLE);
                holder.loanType.setTextColor(colorAccent);
                break;
            case 4:
                statusDescription = BaseApplication.application.getString(R.string.lend_common_res_id_28);
                holder.goDebt.setVisibility(View.INVISIBLE);
                holder.loanType.setTextColor(colorSecondary);
                break;
            case 5:
                statusDescription = BaseApplication.application.getString(R.string.lend_common_res_id_113);
                holder.goDebt.setVisibility(View.INVISIBLE);
                holder.loanType.setTextColor(colorAccent);
                break;
            case 6:
                statusDescription = BaseApplication.application.getString(R.string.lend_common_res_id_112);
                holder.goDebt.setVisibility(View.INVISIBLE);
                holder.loanType.setTextColor(colorSecondary);
                break;
        }
        String loanType = "[" + statusDescription + "]";
        BigDecimal restAmountDisplayValue = record.getFee();
        String restText;
        // GONE here overrides whatever button visibility the status switch chose.
        if (isBorrowing) {
            holder.goDebt.setVisibility(View.GONE);
            holder.restAmount.setTextColor(ContextCompat.getColor(getContext(), com.zenlanix.lib.base.R.color.new_color_text_c6));
            // compareTo ignores scale, so a fee of 0.00 also counts as zero and hides the line.
            if (restAmountDisplayValue.compareTo(BigDecimal.ZERO) == 0) {
                holder.restAmount.setVisibility(View.GONE);
            } else {
                holder.restAmount.setVisibility(View.VISIBLE);
            }
            // Example: the status 2 prefix and a fee of 150.5 become that prefix followed by
            // formatMoneySigned(-150.5).
            restText = amountPrefixText + MoneyFormatUtil.formatMoneySigned(-restAmountDisplayValue.doubleValue());
        } else {
            holder.restAmount.setTextColor(ContextCompat.getColor(getContext(), com.zenlanix.lib.base.R.color.new_color_text_c7));
            holder.restAmount.setVisibility(View.VISIBLE);
            // The status prefix is not used on this side.
            restText = BaseApplication.application.getString(R.string.lend_common_res_id_111) + MoneyFormatUtil.formatMoneySigned(restAmountDisplayValue.doubleValue());
        }
        holder.loanType.setText(loanType);
        holder.totalAmount.setText(MoneyFormatUtil.formatMoneySigned(record.getAmount().doubleValue()));
        // Month and day are written without zero padding.
        holder.tradeTime.setText(DateUtil.formatDate2(new Date(record.getTimestamp()), "yyyy.M.d"));
        holder.memo.setText(record.getTitle());
        holder.restAmount.setText(restText);

        return itemView;
    }

    public static class ViewHolder {
        public TextView loanType;
        public TextView totalAmount;
        public TextView groupLabel;
        public TextView tradeTime;
        public TextView memo;
        public TextView restAmount;
        public TextView goDebt;
        public View shortLine;
        public View longLine;
    }

    /**
     * Callbacks for the two action-button states; the first argument is the record's fee and the
     * last is the date the row passes in.
     */
    public interface ItemListener {
        void onNeedRepaid(double restAmount, long debtId, long dueDate);

        void onPaidOff(double restAmount, long lendId, long dueDate);
    }

}
