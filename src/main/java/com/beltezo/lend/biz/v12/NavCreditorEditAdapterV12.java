/*
 * Binds a SelectionManager's TradeRecord2 items to rows that show a type label, signed amount,
 * date, title, checkbox and divider. Each bind maps the record's status to a bracketed label and a
 * colour, and picks the checkbox icon from isLocked. It shows a group label when the category is
 * above 1 and hides the divider on the last row. Row taps go to the ItemClickListener with the
 * holder's current position. The adapter keeps no selection of its own, so its owner must change
 * the data and then notify.
 */
package com.beltezo.lend.biz.v12;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.DateUtil;
import unnamed.SelectionManager;
import unnamed.TradeRecord2;

/**
 * @description 合并交易编辑页面适配器
 *
 */
public class NavCreditorEditAdapterV12 extends RecyclerView.Adapter<NavCreditorEditAdapterV12.EditViewHolder> {
    private SelectionManager dataSource;
    private ItemClickListener clickListener;
    /**
     * These are static, so every instance shares the two colours, and each new adapter overwrites
     * them from its own context.
     */
    private static int normalColor;
    private static int accentColor;

    public NavCreditorEditAdapterV12(Context context, SelectionManager dataSource) {
        setDataSource(dataSource);
        normalColor = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_g1);
        accentColor = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_r1);
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_creditor_trans_list_item_v12, parent, false);
        EditViewHolder holder = new EditViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EditViewHolder holder, int position) {
        LogHelper.logDebug("Adapter", "position:" + position);

        // Stays empty for an unknown status, so such rows show "[]".
        String packTypeStr = "";
        TradeRecord2 data = dataSource.getItem(position);
        // Statuses 1, 4 and 6 use the accent colour, while 2, 3 and 5 use the normal colour.
        switch (data.getStatus()) {
            case 1:
                packTypeStr = BaseApplication.application.getString(R.string.lend_common_res_id_16);
                holder.loanTypeTv.setTextColor(accentColor);
                break;

            case 2:
                packTypeStr = BaseApplication.application.getString(R.string.lend_common_res_id_17);
                holder.loanTypeTv.setTextColor(normalColor);
                break;

            case 3:
                packTypeStr = BaseApplication.application.getString(R.string.lend_common_res_id_29);
                holder.loanTypeTv.setTextColor(normalColor);
                break;

            case 4:
                packTypeStr = BaseApplication.application.getString(R.string.lend_common_res_id_28);
                holder.loanTypeTv.setTextColor(accentColor);
                break;

            case 5:
                packTypeStr = BaseApplication.application.getString(R.string.lend_common_bad_debt);
                holder.loanTypeTv.setTextColor(normalColor);
                break;

            case 6:
                packTypeStr = BaseApplication.application.getString(R.string.lend_common_free_debt);
                holder.loanTypeTv.setTextColor(accentColor);
                break;

            // An unknown status leaves the text colour unchanged, so a recycled holder keeps the
            // colour from its previous bind.
            default:
                break;
        }
        // For example, status 2 gives the lend_common_res_id_17 text wrapped as "[text]".
        packTypeStr = "[" + packTypeStr + "]";
        holder.loanTypeTv.setText(packTypeStr);
        // The amount is converted to a double and formatted with its sign.
        holder.totalAmountTv.setText(MoneyFormatUtil.formatMoneySigned(data.getAmount().doubleValue()));//总金额
        holder.tradeTimeTv.setText(DateUtil.formatDate(data.getTimestamp(), "yyyy.M.d"));//交易时间
        holder.memoTv.setText(data.getTitle());//备注

        if (data.isLocked()) {// 是否选中
            holder.selectCheckBox.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
        } else {
            holder.selectCheckBox.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read when the click happens rather than at bind time, so it
                    // follows rows that moved without a rebind.
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });

        //设置分组标题
        if (data.getCategory() > 1) {
            // Only records with a category above 1 show the group label.
            holder.groupLabelTv.setVisibility(View.VISIBLE);
        } else {
            holder.groupLabelTv.setVisibility(View.GONE);
        }

        //初始化线
        if (position == getItemCount() - 1) {
            // With five rows, only position 4 hides its divider, so no line sits under the last
            // row.
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null data source counts as an empty list.
        if (dataSource != null) {
            return dataSource.getItemCount();
        } else {
            return 0;
        }
    }

    // ----------------【自定义方法】--------------------------------------------------------
    public static class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectCheckBox;
        public TextView loanTypeTv;
        public TextView totalAmountTv;
        public TextView groupLabelTv;
        public TextView tradeTimeTv;
        public TextView memoTv;
        public View dividerView;

        /**
         * Looks up each row view once so that later binds reuse the references.
         */
        public EditViewHolder(View itemView) {
            super(itemView);

            selectCheckBox = (ImageView) itemView.findViewById(R.id.select_cb);
            loanTypeTv = (TextView) itemView.findViewById(R.id.loan_type_tv);
            totalAmountTv = (TextView) itemView.findViewById(R.id.total_amount_tv);
            groupLabelTv = (TextView) itemView.findViewById(R.id.group_label_tv);
            tradeTimeTv = (TextView) itemView.findViewById(R.id.trade_time_tv);
            memoTv = (TextView) itemView.findViewById(R.id.memo_tv);
            dividerView = itemView.findViewById(R.id.nav_creditor_short_divider);
        }
    }

    //设置数据
    public void setDataSource(SelectionManager dataSource) {
        this.dataSource = dataSource;
        // Replacing the source always triggers a full rebind, so callers need not notify
        // separately.
        notifyDataSetChanged();
    }

    /**
     * 设置 item 点击监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Receives the tapped view and the holder's adapter position at the moment of the click.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
