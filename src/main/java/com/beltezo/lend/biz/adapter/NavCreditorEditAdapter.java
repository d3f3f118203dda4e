/*
 * Shows a flat, single-layout list of TradeRecord2 rows taken from a SelectionManager, which
 * supplies both the count and each row; a null source gives an empty list. Each bind fills a
 * bracketed, colored type label from the status, a signed amount, a date, the title, and a
 * selected or unselected icon from isLocked. Taps go to OnItemClickListener2 with the holder's
 * position at the moment of the click.
 */
package com.beltezo.lend.biz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;

import unnamed.AppContextHolder;
import unnamed.DateUtil;
import unnamed.Logger2;
import unnamed.MoneyFormatUtil;
import unnamed.SelectionManager;
import unnamed.TradeRecord2;

public class NavCreditorEditAdapter extends RecyclerView.Adapter<NavCreditorEditAdapter.EditViewHolder> {

    public SelectionManager dataSource;
    /**
     * Static, so each constructor call overwrites the values for every instance; all instances
     * resolve the same color resources.
     */
    public static int textColorC11;
    public static int textColorC12;

    /**
     * setDataSource notifies observers before the colors are loaded, which is harmless because
     * nothing is attached yet.
     */
    public NavCreditorEditAdapter(Context context,SelectionManager dataSource) {
        setDataSource(dataSource);

        textColorC11 = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c11);
        textColorC12 = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c12);
    }

    public interface OnItemClickListener2 {
        void onItemClick(View v, int position);
    }

    public OnItemClickListener2 listener;

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_creditor_trans_list_item,parent,false);
        return new EditViewHolder(view);
    }


    public void setDataSource(SelectionManager dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSource != null ? dataSource.getItemCount() : 0;
    }

    @Override
    public void onBindViewHolder(final EditViewHolder holder, int position) {
        Logger2.logDebug("Adapter", "position:" + position);
        // The returned record is used without a null check.
        final TradeRecord2 data = this.dataSource.getItem(position);
        String loanType = "";
        // A status outside 1–6 shows "[]" and leaves the label color from whatever the recycled
        // view last showed.
        switch (data.getStatus()) {
            case 1:
                loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_16);
                holder.loanTypeTv.setTextColor(textColorC12);
                break;
            case 2:
                loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_17);
                holder.loanTypeTv.setTextColor(textColorC11);
                break;
            case 3:
                loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_29);
                holder.loanTypeTv.setTextColor(textColorC11);
                break;
            case 4:
                loanType = AppContextHolder.application.getString(R.string.lend_common_res_id_28);
                holder.loanTypeTv.setTextColor(textColorC12);
                break;
            case 5:
                loanType = AppContextHolder.application.getString(R.string.lend_common_bad_debt);
                holder.loanTypeTv.setTextColor(textColorC11);
                break;
            case 6:
                loanType = AppContextHolder.application.getString(R.string.lend_common_free_debt);
                holder.loanTypeTv.setTextColor(textColorC12);
                break;
        }
        loanType = "[" + loanType + "]";
        holder.loanTypeTv.setText(loanType);
        // The amount is formatted through its double value.
        holder.totalAmountTv.setText(MoneyFormatUtil.formatMoneySigned(data.getAmount().doubleValue()));
        // With the pattern "yyyy.M.d", month and day are not zero-padded.
        holder.tradeTimeTv.setText(DateUtil.formatDate(data.getTimestamp(), "yyyy.M.d"));
        holder.memoTv.setText(data.getTitle());

        if (data.isLocked()) {
            holder.selectCb.setImageResource(com.zenlanix.lib.base.R.drawable.icon_selected);
        } else {
            holder.selectCb.setImageResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
        }

         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (listener != null) {
                     // getAdapterPosition is read when the click happens, so it reflects moves
                     // since the bind; it is RecyclerView.NO_POSITION (-1) while the row is
                     // pending removal.
                     listener.onItemClick(v, holder.getAdapterPosition());
                 }
             }
         });

        // The group label appears only when the category is greater than 1.
        if (data.getCategory() > 1) {
            holder.groupLabelTv.setVisibility(View.VISIBLE);
        } else {
            holder.groupLabelTv.setVisibility(View.GONE);
        }

        // Only the final row gets the full-width divider; every earlier row gets the short one.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.shortDivider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.shortDivider.setVisibility(View.VISIBLE);
        }
    }

    public static class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectCb;
        public TextView loanTypeTv;
        public TextView totalAmountTv;
        public TextView groupLabelTv;
        public TextView memoTv;
        public TextView tradeTimeTv;
        public View shortDivider;
        public View divider;

        public EditViewHolder(View itemView) {
            super(itemView);
            selectCb = itemView.findViewById(R.id.select_cb);
            loanTypeTv = itemView.findViewById(R.id.loan_type_tv);
            totalAmountTv = itemView.findViewById(R.id.total_amount_tv);
            groupLabelTv = itemView.findViewById(R.id.group_label_tv);
            tradeTimeTv = itemView.findViewById(R.id.trade_time_tv);
            memoTv = itemView.findViewById(R.id.memo_tv);
            shortDivider = itemView.findViewById(R.id.nav_creditor_short_divider);
            divider = itemView.findViewById(R.id.nav_creditor_divider);
        }
    }
}
