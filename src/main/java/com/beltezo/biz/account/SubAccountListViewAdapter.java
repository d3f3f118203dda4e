/*
 * Shows a list of accounts as RecyclerView rows. Each row has an icon, a title, a subtitle joined
 * from prefix, group name and suffix, a counted-in-assets marker and an amount chosen by account
 * group type. onCreateViewHolder inflates the swipeable account layout and wraps it in an
 * AccountViewHolder, which looks up the child views once. onBindViewHolder reads the row from the
 * public accountList and the public selectedAccountId, then calls loadAccountIcon to set the icon
 * either right away or through an asynchronous image load. Nothing here calls a notify method, so
 * whoever changes accountList must also notify the adapter.
 */
package com.beltezo.biz.account;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SubAccountListViewAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount and onBindViewHolder both read this list directly. It starts empty, so the list
     * shows no rows until it is filled or replaced.
     */
    public List<AccountVo> accountList = new ArrayList<>();
    /**
     * Each row compares this value with its currency type; on a match the amount uses
     * formatMoneySigned, the same as the default currency, instead of formatCurrency.
     */
    public String selectedAccountId;

    public static ClickCallback getItemClickCallback(SubAccountListViewAdapter adapter) {
        return null;
    }

    public SubAccountListViewAdapter() {
        super();
        // With stable ids off, RecyclerView tracks rows only by adapter position.
        setHasStableIds(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swipeable_draggable_account_item_layout, parent, false);
        return new AccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountVo accountVo = accountList.get(position);
        AccountViewHolder viewHolder = (AccountViewHolder) holder;

        //是否显示icon图标
        viewHolder.getIconView().setVisibility(View.VISIBLE);
        //设置图标
        loadAccountIcon(accountVo.getIconName(), viewHolder);

        //副标题
        String subTitle;
        // Example: prefix "Card", group "Bank", suffix "1234" gives "Card | Bank | 1234"; an empty
        // prefix gives "Bank | 1234". The group name is always used, so getAccountGroup must
        // return a group.
        if (TextUtils.isEmpty(accountVo.getSubTitlePrefix())) {
            subTitle = accountVo.getAccountGroup().getName();
        } else {
            subTitle = accountVo.getSubTitlePrefix() + " | " + accountVo.getAccountGroup().getName();
        }
        if (!TextUtils.isEmpty(accountVo.getSubTitleSuffix())) {
            subTitle = subTitle + " | " + accountVo.getSubTitleSuffix();
        }
        //副标题左侧显示图标
        boolean isCountSymbol = accountVo.isCountedInAssets();
        // The container is hidden only when there is no subtitle text and the account is not
        // counted in assets. Otherwise each child is shown or hidden on its own. Every branch sets
        // visibility explicitly because recycled holders keep the previous row's state.
        if (TextUtils.isEmpty(subTitle) && !isCountSymbol) {//副标题为空
            viewHolder.getSubTitleContainer().setVisibility(View.GONE);
            viewHolder.getSubTitleView().setVisibility(View.GONE);
            viewHolder.getCountAssetsSymbolView().setVisibility(View.GONE);
        } else {//副标题不为空
            viewHolder.getSubTitleContainer().setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(subTitle)) {//副标题为空
                viewHolder.getSubTitleView().setVisibility(View.GONE);
            } else {//副标题不为空
                viewHolder.getSubTitleView().setVisibility(View.VISIBLE);
                viewHolder.getSubTitleView().setText(subTitle);
            }
            if (isCountSymbol) {
                viewHolder.getCountAssetsSymbolView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getCountAssetsSymbolView().setVisibility(View.GONE);
            }
        }

        // This adapter always hides the delete and hide/sort controls of the swipeable layout and
        // always shows the amount area.
        viewHolder.getOperationDeleteIcon().setVisibility(View.GONE);
        viewHolder.getHideSortContainer().setVisibility(View.GONE);

        viewHolder.getMoneyArrowContainer().setVisibility(View.VISIBLE);

        // Only the first row hides its divider; every later row shows it.
        if (position == 0) {
            viewHolder.getItemDivider().setVisibility(View.GONE);
        } else {
            viewHolder.getItemDivider().setVisibility(View.VISIBLE);
        }

        //金额
        int accountType = accountVo.getAccountGroup().getType();
        String moneyStr = "";
        switch (accountType) {
            case 0:
                if (accountVo.isDefaultCurrency() || accountVo.getCurrencyType().equals(selectedAccountId)) {
                    moneyStr = MoneyFormatUtil.formatMoneySigned(accountVo.getAssetAmount());
                } else {
                    moneyStr = MoneyFormatUtil.formatCurrency(accountVo.getAssetAmount(), accountVo.getCurrencyType());
                }
                break;
            case 1:
                if (accountVo.isDefaultCurrency() || accountVo.getCurrencyType().equals(selectedAccountId)) {
                    moneyStr = MoneyFormatUtil.formatMoneySigned(accountVo.getLiabilityAmount());
                } else {
                    moneyStr = MoneyFormatUtil.formatCurrency(accountVo.getLiabilityAmount(), accountVo.getCurrencyType());
                }
                break;
            case 2:
                if (accountVo.isDefaultCurrency() || accountVo.getCurrencyType().equals(selectedAccountId)) {
                    moneyStr = MoneyFormatUtil.formatMoneySigned(accountVo.getCreditAmount());
                } else {
                    moneyStr = MoneyFormatUtil.formatCurrency(accountVo.getCreditAmount(), accountVo.getCurrencyType());
                }
                break;
        }

        viewHolder.getCompositeSymbolButton().setVisibility(View.GONE);
        viewHolder.getCurrencyDescView().setVisibility(View.GONE);
        String accountName = accountVo.getName();
        viewHolder.getTitleView().setText(accountName);
        viewHolder.getMoneyView().setText(moneyStr);

        //获取childView容器,并为其添加单击事件
        viewHolder.getContentContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemClickCallback(SubAccountListViewAdapter.this);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows accountList.size(), so the list and the adapter's notifications must
        // change together.
        return accountList.size();
    }

    public interface ClickCallback {

    }

    /**
     * There are three cases. An empty name gets the default icon resource. A name known to
     * IconResources gets its bundled resource id, set at once. Any other name becomes a Coil
     * ImageRequest built from BasicDataIconHelper.resolveIconPath(iconName) and the default icon
     * resource, aimed at the icon view and queued on the loader from ImageLoaderProvider, so the
     * image arrives later and off the bind call.
     */
    public final void loadAccountIcon(String iconName, AccountViewHolder viewHolder) {
        if (TextUtils.isEmpty(iconName)) {
            viewHolder.getIconView().setImageResource(BasicDataIconHelper.getDefaultIconRes());
        } else if (IconResources.containsIcon(iconName)) {
            viewHolder.getIconView().setImageResource(IconResources.getIconResId(iconName));
        } else {
            ImageRequest imageReq = new ImageRequest.Builder(viewHolder.getIconView().getContext())
                    .f(BasicDataIconHelper.resolveIconPath(iconName))
                    .o(BasicDataIconHelper.getDefaultIconRes())
                    .target(viewHolder.getIconView()).build();
            ImageLoaderProvider.imageLoader(viewHolder.getIconView().getContext()).enqueue(imageReq);
        }
    }

    /**
     * Finds every child view of the item layout once, when the row is inflated, so binding never
     * repeats findViewById.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView swipeDeleteText;
        public RelativeLayout contentContainer;
        public ImageView operationDeleteIcon;
        public LinearLayout hideSortContainer;
        public ImageView operationHideIcon;
        public ImageView operationSortIcon;
        public ImageView iconView;
        public TextView titleView;
        public LinearLayout subTitleContainer;
        public TextView countAssetsSymbolView;
        public TextView subTitleView;
        public TextView compositeSymbolButton;
        public View moneyArrowContainer;
        public TextView moneyView;
        public TextView currencyDescView;
        public ImageView arrowIcon;
        public View itemDivider;

        public AccountViewHolder(View itemView) {
            super(itemView);
            swipeDeleteText = itemView.findViewById(R.id.swipe_operation_delete_tv);
            contentContainer = itemView.findViewById(R.id.content_container_ly);
            operationDeleteIcon = itemView.findViewById(R.id.operation_delete_iv);
            hideSortContainer = itemView.findViewById(R.id.operation_hide_sort_container_ly);
            operationHideIcon = itemView.findViewById(R.id.operation_hide_iv);
            operationSortIcon = itemView.findViewById(R.id.operation_sort_iv);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            subTitleContainer = itemView.findViewById(R.id.sub_title_container_ly);
            countAssetsSymbolView = itemView.findViewById(R.id.count_assets_symbol_tv);
            subTitleView = itemView.findViewById(R.id.sub_title_tv);
            compositeSymbolButton = itemView.findViewById(R.id.composite_symbol_btn);
            moneyArrowContainer = itemView.findViewById(R.id.money_arrow_container_ly);
            moneyView = itemView.findViewById(R.id.money_tv);
            currencyDescView = itemView.findViewById(R.id.currency_desc_tv);
            arrowIcon = itemView.findViewById(R.id.arrow_iv);
            itemDivider = itemView.findViewById(R.id.item_divider);
        }

        public RelativeLayout getContentContainer() {
            return contentContainer;
        }

        public ImageView getOperationDeleteIcon() {
            return operationDeleteIcon;
        }

        public LinearLayout getHideSortContainer() {
            return hideSortContainer;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public LinearLayout getSubTitleContainer() {
            return subTitleContainer;
        }

        public TextView getCountAssetsSymbolView() {
            return countAssetsSymbolView;
        }

        public TextView getSubTitleView() {
            return subTitleView;
        }

        public TextView getCompositeSymbolButton() {
            return compositeSymbolButton;
        }

        public View getMoneyArrowContainer() {
            return moneyArrowContainer;
        }

        public TextView getMoneyView() {
            return moneyView;
        }

        public TextView getCurrencyDescView() {
            return currencyDescView;
        }

        public View getItemDivider() {
            return itemDivider;
        }
    }
}
