/*
 * Binds a list of QuestionTrans records to the rows of a pick-a-transaction list and marks at most
 * one row as selected. getView inflates a row only when no recycled view is given, caches the
 * child views in a ViewHolder kept as the view tag, and then sets every field on each call. It
 * resets the background, check icon, category icon, amount text and color, memo, time and account
 * line each time, so a reused row keeps nothing from its previous item. The selected index is the
 * only shared state: setSelectedPosition writes it and binding reads it.
 */
package com.beltezo.account.biz.guestaccount.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import coil.Coil;
import coil.request.ImageRequest;

import com.beltezo.account.R;
import com.beltezo.account.biz.guestsync.model.QuestionTrans;
import unnamed.WidgetManager;
import unnamed.MoneyFormatUtil;
import unnamed.TimeUtil;

import java.util.List;

/**
 * 选择交易列表数据适配器
 * 页面：选择最近交易记录
 */
public class PickTransAdapter extends BaseAdapter {

    public Context context;
    public List<QuestionTrans> transactions;
    /**
     * Positions start at 0, so -1 matches no row and nothing shows as checked until a position is
     * set.
     */
    public int selectedPosition = -1;

    public PickTransAdapter(Context context, List<QuestionTrans> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public QuestionTrans getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the record's transactionId, not from its position in the list.
        return getItem(position).transactionId;
    }

    /**
     * Only stores the index. Rows show the change the next time getView runs for them, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        QuestionTrans transaction = getItem(position);

        if (convertView == null) {
            mHolder = new ViewHolder();
            // attachToRoot is false because the list view adds the returned row to the parent
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.pick_trans_adapter, parent, false);
            mHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.checked_iv);
            mHolder.categoryIcon = (ImageView) convertView.findViewById(R.id.category_iv);
            mHolder.categoryText = (TextView) convertView.findViewById(R.id.category_tv);
            mHolder.accountText = (TextView) convertView.findViewById(R.id.account_tv);
            mHolder.amountText = (TextView) convertView.findViewById(R.id.amount_tv);
            mHolder.memoText = (TextView) convertView.findViewById(R.id.memo_tv);
            mHolder.tradeTimeText = (TextView) convertView.findViewById(R.id.trade_time_tv);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and icon, so a recycled row that was selected before is
        // cleared.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.pick_trans_bg_selected);
            mHolder.checkedIcon.setBackgroundResource(com.zenlanix.lib.base.R.drawable.icon_selected);
        } else {
            convertView.setBackgroundResource(R.drawable.pick_trans_bg_unselected);
            mHolder.checkedIcon.setBackgroundResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
        }

        // Only values starting with http: or https: go to Coil as a network load. Anything else,
        // including null or empty, is treated as a local icon name and resolved to a drawable id
        // through WidgetManager.
        if (!TextUtils.isEmpty(transaction.icon) && (transaction.icon.startsWith("http:") || transaction.icon.startsWith("https:"))) {
            //网络图片
            Coil.imageLoader(context).enqueue(new ImageRequest.Builder(context)
                    .target(mHolder.categoryIcon)
                    .data(transaction.icon)
                    .build());
        } else {
            //本地图标
            mHolder.categoryIcon.setImageResource(WidgetManager.common().getIconIndexByName(transaction.icon));
        }

        // The label falls back to other fields when the category is empty; see getDisplayName.
        mHolder.categoryText.setText(transaction.getDisplayName());
        // A non-empty code other than "CNY" is formatted with its currency, so "USD" goes to
        // formatWithCurrency(money, "USD"). Null, empty or "CNY" use the plain format.
        String amount = (!"CNY".equals(transaction.currencyType) && !TextUtils.isEmpty(transaction.currencyType))
                ? MoneyFormatUtil.formatWithCurrency(transaction.money, transaction.currencyType)
                : MoneyFormatUtil.format(transaction.money);
        mHolder.amountText.setText(amount);

        Resources resources = mHolder.amountText.getResources();
        // Types 0 and 1 each have their own base color, and every other type shares the third
        // color.
        if (transaction.type == 0) {
            mHolder.amountText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c11));
        } else if (transaction.type == 1) {
            mHolder.amountText.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c12));
        } else {
            mHolder.amountText.setTextColor(resources.getColor(R.color.text_color_transfer));//转账
        }

        // Visibility is set in both branches because rows are reused. A null or empty memo hides
        // the line.
        if (TextUtils.isEmpty(transaction.memo)) {
            mHolder.memoText.setVisibility(View.GONE);
        } else {
            mHolder.memoText.setVisibility(View.VISIBLE);
            mHolder.memoText.setText(transaction.memo);
        }

        mHolder.tradeTimeText.setText(TimeUtil.formatDateTime(transaction.time));

        // Types 2 and 3 hide the account line, since their label already shows both accounts
        // joined by an arrow.
        if (transaction.type == 2 || transaction.type == 3) {
            mHolder.accountText.setVisibility(View.GONE);
        } else {
            // The buyer account is preferred. The seller account is used only when the buyer
            // account is empty, and the line is hidden when both are empty.
            String account = "";
            if (!TextUtils.isEmpty(transaction.buyerAccount)) {
                account = transaction.buyerAccount;
            } else if (!TextUtils.isEmpty(transaction.sellerAccount)) {
                account = transaction.sellerAccount;
            }
            if (TextUtils.isEmpty(account)) {
                mHolder.accountText.setVisibility(View.GONE);
            } else {
                mHolder.accountText.setVisibility(View.VISIBLE);
                mHolder.accountText.setText(account);
            }
        }

        return convertView;
    }


    /**
     * Non-static inner class that holds the child views of one row so they are looked up only
     * once.
     */
    public class ViewHolder {
        public ImageView checkedIcon;   // 选中icon
        public ImageView categoryIcon;  // 分类图标
        public TextView categoryText;   // 分类名称
        public TextView accountText;    // 账户名称
        public TextView amountText;     // 交易金额
        public TextView memoText;       // 备注
        public TextView tradeTimeText;  // 交易时间
    }
}
