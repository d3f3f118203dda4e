/*
 * Shows a list of AccountVo rows in a RecyclerView, each with the account name, a formatted
 * amount, a marker for accounts counted out of assets, a line built from currency name, group name
 * and memo, and an icon. setAccounts swaps in the list and redraws every row, while
 * setSelectedAccountId only stores a currency type that formatAmount compares against during
 * binding, so it should be set before the rows are bound. Row clicks go to the listener as adapter
 * positions, and getAccount turns such a position back into an account or null.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import coil.request.ImageRequest;
import unnamed.BasicDataIconHelper;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.MoneyFormatUtil;

public class SubAccountAdapterV12 extends RecyclerView.Adapter {
    /**
     * Starts empty so getItemCount works before any data arrives; setAccounts keeps the caller's
     * list object itself, so later edits to it show only after a notify call.
     */
    private List<AccountVo> accounts = new ArrayList<>();
    /**
     * Compared with each account's currency type in formatAmount, not with account ids; while
     * null, only root accounts get the plain signed format.
     */
    private String selectedAccountId;
    private OnItemClickListener2 onItemClickListener;


    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public void setAccounts(List<AccountVo> accounts) {
        // A null list is ignored and the old rows stay; an empty list clears them.
        if (null != accounts) {
            this.accounts = accounts;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Bounds-checked so a click position of -1, which getAdapterPosition gives for a row being
     * removed, returns null instead of throwing.
     */
    public AccountVo getAccount(int position) {
        if (position < 0 || position >= accounts.size()) {
            return null;
        }
        return accounts.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Triggers no redraw, so rows already on screen keep their old amount format until they are
     * bound again.
     */
    public void setSelectedAccountId(String selectedAccountId) {
        this.selectedAccountId = selectedAccountId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_account_list_item_layout_v12, parent, false);

        return new AccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AccountVo account = accounts.get(position);

        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        holder.titleView.setText(account.getName());
        holder.moneyView.setText(formatAmount(account));

        // The marker is hidden explicitly in the other branch because recycled holders keep the
        // visibility of the row they showed before.
        if (account.isCountedOutAssets()) {
            holder.countAssetsSymbolView.setVisibility(View.VISIBLE);
        } else {
            holder.countAssetsSymbolView.setVisibility(View.GONE);
        }

        // Despite the variable name this is the currency name; for currency "USD", group "Cash"
        // and memo "wallet" the line reads "USD | Cash | wallet", and with an empty currency name
        // it reads "Cash | wallet".
        String memo = account.getCurrencyName();
        String accountGroupName = account.getAccountGroupVo().getName();
        String content = TextUtils.isEmpty(memo) ? accountGroupName : memo + " | " + accountGroupName;

        if (!TextUtils.isEmpty(account.getMemo())) {
            content = content + " | " + account.getMemo();
        }
        holder.memoView.setText(content);


        loadIcon(account.getIconName(), holder.iconView);

        // A new listener is set on every bind and reads the position only when clicked, so moves
        // made after binding are reflected in the reported position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Picks one of three sources: the default icon for an empty name, a bundled resource when
     * IconResources knows the name, and otherwise a file path loaded asynchronously, showing the
     * default icon while loading and on failure.
     */
    private void loadIcon(String iconName, final ImageView imageView) {
        if (TextUtils.isEmpty(iconName)) {
            imageView.setImageResource(BasicDataIconHelper.getDefaultIconRes());
        } else if (IconResources.containsIcon(iconName)) {
            imageView.setImageResource(IconResources.getIconResId(iconName));
        } else {
            String filePath = BasicDataIconHelper.resolveIconPath(iconName);
            ImageLoaderProvider.getImageLoader(imageView.getContext()).enqueue(new ImageRequest.Builder(imageView.getContext()).target(imageView).data(filePath).placeholder(BasicDataIconHelper.getDefaultIconRes()).error(BasicDataIconHelper.getDefaultIconRes()).build());
        }
    }

    private String formatAmount(AccountVo account) {
        String amountStr;

        // The group type picks which amount to show: 0 uses the balance, 1 the liability amount
        // and 2 the credit amount, while any other type shows an empty string. In each case root
        // accounts and accounts whose currency type equals selectedAccountId get the signed format
        // with no currency, and every other account is formatted in its own currency type.
        switch (account.getAccountGroupVo().getType()) {
            case 0:
                if (account.isRootAccount() || account.getCurrencyType().equals(selectedAccountId)) {
                    amountStr = MoneyFormatUtil.formatMoneySigned(account.getBalance());
                } else {
                    amountStr = MoneyFormatUtil.formatCurrency(account.getBalance(), account.getCurrencyType());
                }
                break;
            case 1:
                if (account.isRootAccount() || account.getCurrencyType().equals(selectedAccountId)) {
                    amountStr = MoneyFormatUtil.formatMoneySigned(account.getAmountOfLiability());
                } else {
                    amountStr = MoneyFormatUtil.formatCurrency(account.getAmountOfLiability(), account.getCurrencyType());
                }
                break;

            case 2:
                if (account.isRootAccount() || account.getCurrencyType().equals(selectedAccountId)) {
                    amountStr = MoneyFormatUtil.formatMoneySigned(account.getAmountOfCredit());
                } else {
                    amountStr = MoneyFormatUtil.formatCurrency(account.getAmountOfCredit(), account.getCurrencyType());
                }
                break;

            default:
                amountStr = "";
                break;
        }

        return amountStr;
    }

    /**
     * Looks each child view up once per inflated row so binding only sets values on cached
     * references.
     */
    private static final class AccountViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView, moneyView, countAssetsSymbolView, memoView;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
            countAssetsSymbolView = itemView.findViewById(R.id.count_assets_symbol_tv);
            memoView = itemView.findViewById(R.id.memo_tv);
        }
    }
}
