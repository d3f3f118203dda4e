/*
 * Feeds a RecyclerView from one flat list of AccountInvestBase entries, where each entry's getType
 * value picks both the row layout in onCreateViewHolder and the binding branch in
 * onBindViewHolder. The type-1 chart header, type-2 top board, type-3 group headers, type 5–7
 * investment rows and swipeable account rows each get their own view holder. Everything else falls
 * through to the swipeable account layout. The shared hideAmounts flag decides whether money
 * figures are shown, and flipping it from the header page re-binds every row. Only type-4 rows
 * react to swipes: OpenSwipeAction and CloseSwipeAction set or clear an AccountSelection2's
 * checked flag and refresh that position, while swipedPosition remembers the open row so opening
 * another closes it first.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.biz.account.widget.AccountPageView;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.MoneyFormatUtil;
import unnamed.AccountWrapper;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.BasicDataIconHelper;
import unnamed.DefaultDelegate;
import unnamed.AbstractFixedTwoBase;
import unnamed.IconResources;
import unnamed.SwipeableItemAdapter;
import unnamed.AppPreferences;
import unnamed.FlaggedAccountEntity;
import unnamed.AccountGroupIds;
import unnamed.AccountDetailVo;
import unnamed.TopBoardData;
import unnamed.AccountListHeader;
import unnamed.ChartEntry;
import unnamed.ImageLoaderProvider;
import unnamed.AccountSelection2;

public class AccountWithGroupAdapter extends RecyclerView.Adapter<AccountWithGroupAdapter.BaseViewHolder> implements SwipeableItemAdapter<AccountWithGroupAdapter.BaseViewHolder> {

    /**
     * Backing list: item count, stable ids and view types are all read from it by position, so
     * after changing it the owner has to notify the adapter before the next layout pass.
     */
    public List<AccountInvestBase> items = new ArrayList<>();

    /**
     * Adapter position of the row currently swiped open, or -1 when none. onSwipeItem sets it for
     * result 2 and resets it to -1 for unknown results. closeSwipedItem reads it to close that
     * row.
     */
    public int swipedPosition = -1;

    /**
     * Starts from the stored preference. When true, item rows collapse their money views and group
     * headers show "****" in place of the amount.
     */
    public boolean hideAmounts = AppPreferences.isAccountMoneyHidden();

    /**
     * Passed to the chart header as the visibility of its hide-money control on every bind of that
     * header.
     */
    public boolean hideMoneyVisible = true;

    /**
     * One-shot request: the next bind of the chart header switches it to page type 1 and loads its
     * data, then clears this flag so later rebinds leave the page as the user left it.
     */
    public boolean pendingInfoPageInit;

    /**
     * Compared against account currency types. A non-root account whose currency equals it is
     * formatted with formatMoney, any other currency with formatCurrency. Root accounts also drive
     * the mixed-currency hint over their children.
     */
    public String currentAccountId;

    /**
     * Default handler wired to the header page: it stores the new hide state and re-binds every
     * row, because each binding branch reads hideAmounts. Setting this field to null makes the
     * header toggle do nothing here.
     */
    public PageToggleListener pageToggleListener = new PageToggleListener() {
        @Override
        public void onHideMoneyToggle(boolean hideAmounts) {
            AccountWithGroupAdapter.this.hideAmounts = hideAmounts;
            notifyDataSetChanged();
        }
    };


    /**
     * Stable ids come from each item's getId, so ids have to be unique within items for
     * RecyclerView to match rows across changes.
     */
    public AccountWithGroupAdapter() {
        setHasStableIds(true);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }


    /**
     * The number returned here is what onCreateViewHolder switches on, and what the divider rules
     * inspect for the previous position.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Binds a data-source import row. The item is cast to FlaggedAccountEntity without a check, so
     * a type-5 entry must be one. A type mismatch on the holder side returns without touching the
     * view.
     */
    public final void bindInvestDataItem(BaseViewHolder holder, AccountInvestBase investBase) {
        if (!(holder instanceof InvestDataViewHolder)) return;
        FlaggedAccountEntity flaggedAccountEntity = (FlaggedAccountEntity) investBase;
        // The divider is shown only for enabled entries, e.g. getEnabled false hides it.
        boolean isEnable = flaggedAccountEntity.getEnabled();
        ((InvestDataViewHolder) holder).divider.setVisibility(isEnable ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind, so a recycled holder never keeps a click handler
        // from an earlier item. A click puts the button into the importing state, which changes
        // its text and disables it.
        InvestDataViewHolder.getImportButton((InvestDataViewHolder) holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvestDataViewHolder) holder).setImportState(InvestDataViewHolder.STATE_IMPORTING);
            }
        });
    }

    /**
     * Binds an investment group row. Both the holder and the item must be the expected classes,
     * otherwise it returns silently and leaves the recycled views as they were.
     */
    public final void bindInvestGroupItem(BaseViewHolder holder, AccountInvestBase investBase, int position) {
        if (!(holder instanceof InvestGroupViewHolder)) return;
        if (!(investBase instanceof AccountInvestGroupData)) return;
        InvestGroupViewHolder investGroupViewHolder = (InvestGroupViewHolder) holder;
        AccountInvestGroupData accountInvestGroupData = (AccountInvestGroupData) investBase;
        if (!accountInvestGroupData.isShowIcon()) {
            investGroupViewHolder.iconIv.setVisibility(View.GONE);
        } else {
            investGroupViewHolder.iconIv.setVisibility(View.VISIBLE);
            investGroupViewHolder.iconIv.setImageDrawable(accountInvestGroupData.mIconDrawable);
        }
        investGroupViewHolder.titleTv.setText(accountInvestGroupData.title);
        // The amount text is always set, even when hidden, so turning hideAmounts off only needs a
        // visibility change on rebind.
        investGroupViewHolder.moneyTv.setText(MoneyFormatUtil.formatMoney(accountInvestGroupData.assetsAmount));

        if (hideAmounts) {
            investGroupViewHolder.moneyTv.setVisibility(View.GONE);
            investGroupViewHolder.arrowIv.setVisibility(View.GONE);
        } else {
            investGroupViewHolder.moneyTv.setVisibility(View.VISIBLE);
            investGroupViewHolder.arrowIv.setVisibility(View.VISIBLE);
        }

        // The divider is hidden under a type-3 group header and at position 1, otherwise shown.
        // For example, a row at 5 after a header at 4 has no divider, and a row at 6 after an item
        // at 5 shows one. The position > 0 guard keeps position 0 from reading index -1.
        if (position > 0 && getItemViewType(position - 1) == 3){
            investGroupViewHolder.divider.setVisibility(View.GONE);
        } else if (position == 1){
            investGroupViewHolder.divider.setVisibility(View.GONE);
        } else {
            investGroupViewHolder.divider.setVisibility(View.VISIBLE);
        }

        investGroupViewHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Binds an investment account row, with the same silent return as the group binding when the
     * holder or item class does not match.
     */
    public final void bindInvestItem(BaseViewHolder holder, AccountInvestBase investBase, int position) {
        if (!(holder instanceof InvestItemViewHolder)) return;
        if (!(investBase instanceof AccountInvestData)) return;

        InvestItemViewHolder investItemViewHolder = (InvestItemViewHolder) holder;
        AccountInvestData accountInvestData = (AccountInvestData) investBase;
        if (!accountInvestData.isShowIcon()) {
            investItemViewHolder.iconIv.setVisibility(View.GONE);
        } else {
            investItemViewHolder.iconIv.setVisibility(View.VISIBLE);
            investItemViewHolder.iconIv.setImageDrawable(accountInvestData.mIconDrawable);
        }

        investItemViewHolder.titleTv.setText(accountInvestData.title);
        investItemViewHolder.subTitleTv.setVisibility(View.VISIBLE);
        investItemViewHolder.subTitleTv.setText(accountInvestData.content);
        investItemViewHolder.shareTv.setText(accountInvestData.share);
        // The description label is followed directly by the formatted income amount, with no
        // separator added here.
        String desString = accountInvestData.des + MoneyFormatUtil.formatMoney(accountInvestData.incomeAmount);
        investItemViewHolder.currencyDescTv.setText(desString);
        investItemViewHolder.moneyTv.setText(MoneyFormatUtil.formatMoney(accountInvestData.assetsAmount));


        // Hiding collapses the asset amount, the income line and the money/arrow container, while
        // the title, subtitle and share text stay visible.
        if (hideAmounts) {
            investItemViewHolder.moneyTv.setVisibility(View.GONE);
            investItemViewHolder.currencyDescTv.setVisibility(View.GONE);
            investItemViewHolder.moneyArrowContainer.setVisibility(View.GONE);
        } else {
            investItemViewHolder.moneyTv.setVisibility(View.VISIBLE);
            investItemViewHolder.currencyDescTv.setVisibility(View.VISIBLE);
            investItemViewHolder.moneyArrowContainer.setVisibility(View.VISIBLE);
        }

        // Same divider rule as the group rows: hidden after a type-3 header or at position 1.
        if (position > 0 && getItemViewType(position - 1) == 3){
            investItemViewHolder.divider.setVisibility(View.GONE);
        } else if (position == 1){
            investItemViewHolder.divider.setVisibility(View.GONE);
        } else {
            investItemViewHolder.divider.setVisibility(View.VISIBLE);
        }


        investItemViewHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * Dispatch order matters. A ChartEntry is matched first whatever its type, then types 2, 5, 6
     * and 7, then type-3 entries that are not AccountSelection2, and last any AccountSelection2. A
     * null item, or one matching no branch, leaves the holder showing whatever it was last bound
     * to.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        AccountInvestBase investBase = items.get(position);
        if (investBase instanceof ChartEntry) {
            //账户之口头部图表
            ChartEntry chartEntry = (ChartEntry) investBase;
            // The cast relies on a ChartEntry reporting view type 1, since only that type gets an
            // AccountHeaderViewHolder.
            AccountHeaderViewHolder viewHolder = (AccountHeaderViewHolder) holder;
            AccountHeaderViewHolder.getPageView(viewHolder).setHideMoneyVisibility(hideMoneyVisible ? View.VISIBLE : View.GONE);
            // The hide and show callbacks are forwarded as true and false respectively through
            // pageToggleListener. They are re-registered on every bind so the current listener
            // field is used.
            AccountHeaderViewHolder.getPageView(viewHolder).setHideMoneyListener(new AccountPageView.HideMoneyListener() {
                @Override
                public void onMoneyHidden() {
                    if (pageToggleListener != null){
                        pageToggleListener.onHideMoneyToggle(true);
                    }
                }

                @Override
                public void onMoneyShown() {
                    if (pageToggleListener != null){
                        pageToggleListener.onHideMoneyToggle(false);
                    }
                }
            });
            // Runs at most once per request: showPageType, then the information values, then the
            // chart style data, before the flag is cleared.
            if (pendingInfoPageInit) {
                AccountHeaderViewHolder.getPageView((AccountHeaderViewHolder) holder).showPageType(1);
                AccountHeaderViewHolder.getPageView((AccountHeaderViewHolder) holder).setInformationPageData(chartEntry.getValues());
                AccountHeaderViewHolder.getPageView((AccountHeaderViewHolder) holder).setTendencyChartData(chartEntry.getStyle());
                pendingInfoPageInit = false;
            }
        } else if (investBase != null && investBase.getType() == 2) {
            GroupHeaderViewHolder groupHeaderViewHolder = (GroupHeaderViewHolder) holder;
            TopBoardData groupEntry = (TopBoardData) investBase;
            // The top board list must hold at least three pairs: index 0 balance, 1 income, 2
            // payout. In each pair, first is the label and second the amount text. Fewer entries
            // throw IndexOutOfBoundsException.
            GroupHeaderViewHolder.getBalanceLabelTv(groupHeaderViewHolder).setText(groupEntry.getTopBoardData().get(0).first);
            GroupHeaderViewHolder.getBalanceAmountTv(groupHeaderViewHolder).setText(groupEntry.getTopBoardData().get(0).second);
            GroupHeaderViewHolder.getIncomeLabelTv(groupHeaderViewHolder).setText(groupEntry.getTopBoardData().get(1).first);
            GroupHeaderViewHolder.getIncomeAmountTv(groupHeaderViewHolder).setText(groupEntry.getTopBoardData().get(1).second);
            GroupHeaderViewHolder.getPayoutLabelTv(groupHeaderViewHolder).setText(groupEntry.getTopBoardData().get(2).first);
            GroupHeaderViewHolder.getPayoutAmountTv(groupHeaderViewHolder).setText(groupEntry.getTopBoardData().get(2).second);

        } else if (investBase != null && investBase.getType() == 5) { //金融投资数据源导入条目
            bindInvestDataItem(holder, investBase);
        } else if (investBase != null && investBase.getType() == 6) { //金融投资账户条目
            bindInvestItem(holder, investBase, position);
        } else if (investBase != null && investBase.getType() == 7) { //金融投资分类条目
            bindInvestGroupItem(holder, investBase, position);
        }else if (investBase != null && investBase.getType() == 3 && !(investBase instanceof AccountSelection2)) {
            // Only AccountDetailVo headers are drawn in this branch, and they always show the
            // divider. Other non-AccountSelection2 type-3 items leave the holder unchanged.
            if (investBase instanceof AccountDetailVo) {
                CommonHeaderViewHolder viewHolder = (CommonHeaderViewHolder) holder;
                AccountDetailVo accountDetailVo = (AccountDetailVo) investBase;
                String headerTitle = accountDetailVo.getTitle(); // 头部标题
                CommonHeaderViewHolder.getDividerLayout(viewHolder).setVisibility(View.VISIBLE);
                CommonHeaderViewHolder.getTitleTv(viewHolder).setText(headerTitle);
                // Headers keep their row and mask the amount as "****" instead of collapsing
                // views, unlike the item rows.
                if (hideAmounts) {
                    CommonHeaderViewHolder.getMoneyTv(viewHolder).setText("****");
                } else {
                    double money = accountDetailVo.getAmount(); // 头部总和
                    CommonHeaderViewHolder.getMoneyTv(viewHolder).setText(MoneyFormatUtil.formatMoney(money));
                }
            }
        }
        // 1\ 渲染头部
        // 2\ 根据type判断是账户还是Item，填充Item
        else if (investBase instanceof AccountSelection2) {
            // AccountSelection2 entries cover both group headers (type 3) and account rows (any
            // other type), both built from the wrapped item.
            AccountSelection2 accountSelection = (AccountSelection2) investBase;
            if (accountSelection.getType() == 3) {
                CommonHeaderViewHolder viewHolder = (CommonHeaderViewHolder) holder;
                AccountListHeader accountListHeader = accountSelection.getItem().getAccountListHeaderVo();
                String headerTitle = accountListHeader.getAccountGroupName(); // 头部标题
                // Unlike AccountDetailVo headers, these hide their divider when they sit at
                // position 1.
                if (position == 1) {
                    CommonHeaderViewHolder.getDividerLayout(viewHolder).setVisibility(View.GONE);
                } else {
                    CommonHeaderViewHolder.getDividerLayout(viewHolder).setVisibility(View.VISIBLE);
                }
                // 特定分组的头部标题后面拼接资源文字
                if (AccountGroupIds.SPECIAL_GROUP_NAME.equals(headerTitle)) {
                    CommonHeaderViewHolder.getTitleTv(viewHolder).setText(headerTitle + BaseApplication.application.getString(R.string.AccountWithGroupAdapter_res_id_3));
                } else {
                    CommonHeaderViewHolder.getTitleTv(viewHolder).setText(headerTitle);
                }
                if (hideAmounts) {
                    CommonHeaderViewHolder.getMoneyTv(viewHolder).setText("****");
                } else {
                    double money = accountListHeader.getBalance(); // 头部总和
                    CommonHeaderViewHolder.getMoneyTv(viewHolder).setText(MoneyFormatUtil.formatMoney(money));
                }
            } else {
                // Account row. Despite their names, title ends up in moneyTv and subtitle in
                // titleTv (see the two setText calls further down).
                final SwipeableAccountViewHolder viewHolder = (SwipeableAccountViewHolder) holder;
                String title;
                String subtitle = "";
                AccountWrapper accountWrapper = accountSelection.getItem();
                // A header-only wrapper shows the group's formatted balance as the amount and the
                // group name as the label. All extra indicators are collapsed.
                if (accountWrapper.isHeaderOnly()) {
                    title = MoneyFormatUtil.formatMoney(accountWrapper.getAccountListHeaderVo().getBalance());
                    subtitle = accountWrapper.getAccountListHeaderVo().getAccountGroupName();
                    viewHolder.currencyDescTv.setVisibility(View.GONE);
                    viewHolder.subTitleTv.setVisibility(View.GONE);
                    viewHolder.subTitleContainer.setVisibility(View.GONE);
                    viewHolder.compositeSymbolBtn.setVisibility(View.GONE);
                    viewHolder.countAssetsSymbolTv.setVisibility(View.GONE);
                } else {
                    AccountVo accountVo = accountSelection.getItem().getAccountVo();
                    subtitle = accountVo.getName();
                    //显示子标题
                    String accountMemo = accountVo.getMemo();
                    boolean isCountedAssets = accountVo.isCountedOutAssets(); // 是否计入总资产
                    // The subtitle container appears when there is a memo or the account is
                    // counted out of assets. For example, an empty memo with isCountedOutAssets
                    // true shows the container with only the count-assets symbol.
                    if (!TextUtils.isEmpty(accountMemo) || isCountedAssets) {
                        viewHolder.subTitleContainer.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(accountMemo)) {
                            viewHolder.subTitleTv.setVisibility(View.GONE);
                        } else {
                            viewHolder.subTitleTv.setVisibility(View.VISIBLE);
                            viewHolder.subTitleTv.setText(accountVo.getMemo());
                        }

                        if (isCountedAssets) {
                            viewHolder.countAssetsSymbolTv.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.countAssetsSymbolTv.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.subTitleContainer.setVisibility(View.GONE);
                        viewHolder.subTitleTv.setVisibility(View.GONE);
                        viewHolder.countAssetsSymbolTv.setVisibility(View.GONE);
                    }
                    // Root accounts show the composite marker. Their currency hint depends only on
                    // the children's currencies, not the root's own.
                    if (accountVo.isRootAccount()) {
                        viewHolder.compositeSymbolBtn.setVisibility(View.VISIBLE);
                        boolean isCanSort = false;
                        // 子账户中存在币种与 currentAccountId 不同的账户时显示提示文字
                        if (accountVo.getSubAccountCount() > 0) {
                            // The loop is bounded by getSubAccountCount and indexes
                            // getSubAccountList, so the list must hold at least that many entries.
                            // The first child whose currency type differs from currentAccountId
                            // sets the flag and stops the loop. With children in A, A, B and
                            // currentAccountId A, the third child sets it.
                            for (int index = 0; index < accountVo.getSubAccountCount(); index++) {
                                AccountVo childAccountVo = accountVo.getSubAccountList().get(index);
                                String accountID = childAccountVo.getCurrencyType();
                                if (!accountID.equals(currentAccountId)) {
                                    isCanSort = true;
                                    break;
                                }
                            }
                        }
                        if (isCanSort) {
                            viewHolder.currencyDescTv.setVisibility(View.VISIBLE);
                            viewHolder.currencyDescTv.setText(BaseApplication.application.getString(R.string.trans_common_res_id_377));
                        } else {
                            viewHolder.currencyDescTv.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.compositeSymbolBtn.setVisibility(View.GONE);
                        viewHolder.currencyDescTv.setVisibility(View.GONE);
                    }
                    //显示余额
                    int type = accountVo.getAccountGroupVo().getType();
                    switch (type) {
                        case 0:
                            if (accountVo.isRootAccount() || accountVo.getCurrencyType().equals(currentAccountId)) {
                                title = MoneyFormatUtil.formatMoney(accountVo.getBalance());
                            } else {
                                title = MoneyFormatUtil.formatCurrency(accountVo.getBalance(), accountVo.getCurrencyType());
                            }
                            break;
                        case 1:
                            if (accountVo.isRootAccount() || accountVo.getCurrencyType().equals(currentAccountId)) {
                                title = MoneyFormatUtil.formatMoney(accountVo.getAmountOfLiability());
                            } else {
                                title = MoneyFormatUtil.formatCurrency(accountVo.getAmountOfLiability(), accountVo.getCurrencyType());
                            }
                            break;
                        case 2:
                            if (accountVo.isRootAccount() || accountVo.getCurrencyType().equals(currentAccountId)) {
                                title = MoneyFormatUtil.formatMoney(accountVo.getAmountOfCredit());
                            } else {
                                title = MoneyFormatUtil.formatCurrency(accountVo.getAmountOfCredit(), accountVo.getCurrencyType());
                            }
                            break;
                        default:
                            title = "";
                            break;
                    }
                }

                // The icon is loaded only when the selection asks for it, and the view is
                // collapsed otherwise.
                if (accountSelection.isShowIcon()) {
                    viewHolder.iconIv.setVisibility(View.VISIBLE);
                    bindItemImage(accountSelection, viewHolder);
                } else {
                    viewHolder.iconIv.setVisibility(View.GONE);
                }

                // The delete icon and the hide/sort container are always collapsed by this
                // adapter.
                SwipeableAccountViewHolder.getDeleteIv(viewHolder).setVisibility(View.GONE);
                SwipeableAccountViewHolder.getHideSortContainer(viewHolder).setVisibility(View.GONE);
                // Only the money/arrow container is collapsed when amounts are hidden. The amount
                // text is still set below.
                if (hideAmounts) {
                    viewHolder.moneyArrowContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.moneyArrowContainer.setVisibility(View.VISIBLE);
                }

                // Same divider rule as the investment rows: hidden after a type-3 row or at
                // position 1.
                if (position > 0 && getItemViewType(position - 1) == 3){
                    viewHolder.divider.setVisibility(View.GONE);
                } else if (position == 1){
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }

                viewHolder.titleTv.setText(subtitle);

                viewHolder.moneyTv.setText(title);
                // Right swipes are disabled. Selectable rows open to -0.2 and others to -0.4 in
                // the swipe library's proportional units. The slide amount restores the open or
                // closed position from isChecked, so a recycled holder shows the item's current
                // swipe state, e.g. a checked non-selectable row is drawn at -0.4.
                viewHolder.setMaxRightSwipeAmount(0);
                if (accountSelection.isSelectable()) { // 可选择
                    viewHolder.setMaxLeftSwipeAmount(-0.2f);
                    viewHolder.setSwipeItemHorizontalSlideAmount(accountSelection.isChecked() ? -0.2f : 0);
                } else {
                    viewHolder.setMaxLeftSwipeAmount(-0.4f);
                    viewHolder.setSwipeItemHorizontalSlideAmount(accountSelection.isChecked() ? -0.4f : 0);
                }

                SwipeableAccountViewHolder.getDeleteTv(viewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                SwipeableAccountViewHolder.getEditTv(viewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                viewHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }
        }
    }

    /**
     * Maps view types to layouts: 1 chart header, 2 top board, 3 common header, 5 import row, 6
     * investment account, 7 investment group. Every other type, including 4, gets the swipeable
     * account layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_activity_header_layout, parent, false);
            viewHolder = new AccountHeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_group_header_layout, parent, false);
            viewHolder = new GroupHeaderViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.zenlanix.lib.base.R.layout.common_list_item_header_layout, parent, false);
            viewHolder = new CommonHeaderViewHolder(view);
        } else if (viewType == 5) { //金融投资数据源导入条目
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_invest_web_money_item_layout, parent, false);
            viewHolder = new InvestDataViewHolder(view);
        } else if (viewType == 6) { //金融投资账户条目
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.finance_invest_account_item_layout, parent, false);
            viewHolder = new InvestItemViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.finance_invest_account_group_item_layout, parent, false);
            viewHolder = new InvestGroupViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipeable_draggable_account_item_layout, parent, false);
            viewHolder = new SwipeableAccountViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * The type is read fresh from items at the given position. Every other view type, headers and
     * investment rows included, returns 0.
     */
    @Override
    public int onGetSwipeReactionType(AccountWithGroupAdapter.BaseViewHolder holder, int position, int x, int y) {
        // 只有类型为 4 的条目可以滑动
        if (AccountWithGroupAdapter.this.getItemViewType(position) == 4) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onSetSwipeBackground(AccountWithGroupAdapter.BaseViewHolder holder, int position, int i1) {

    }

    /**
     * Result 1 returns a close action without clearing swipedPosition. Result 2 closes any
     * previously open row, records this position and applies the open action immediately before
     * returning it. Any other result clears swipedPosition and returns a close action.
     */
    @Override
    public SwipeResultAction onSwipeItem(AccountWithGroupAdapter.BaseViewHolder holder, int position, int result) {
        switch (result) {
            case 1:
                return new CloseSwipeAction(this, position);
            case 2:
                closeSwipedItem();
                swipedPosition = position;
                SwipeResultAction activeSwipeUpdateAction = new OpenSwipeAction(this,position);
                activeSwipeUpdateAction.performAction();
                return activeSwipeUpdateAction;
            default:
                swipedPosition = -1;
                return new CloseSwipeAction(this, position);
        }
    }


    /**
     * 设置item图片
     */
    public final void bindItemImage(final AccountSelection2 o, SwipeableAccountViewHolder holder) {

        // Selectable entries use getLevel directly as a drawable resource id. Otherwise the icon
        // name decides: an empty name gives the default icon, a bundled name gives its local
        // resource, and any other name is loaded asynchronously through Coil from the resolved
        // path, with the default icon as placeholder and on error.
        if (o.isSelectable()) {
            holder.iconIv.setImageResource(o.getLevel());
        } else {
            String imageName = o.getItem().getAccountVo().getIconName();
            if (TextUtils.isEmpty(imageName)) {
                holder.iconIv.setImageResource(BasicDataIconHelper.getDefaultIconRes());
            } else if (IconResources.containsIcon(imageName)) {
                holder.iconIv.setImageResource(IconResources.getIconResId(imageName));
            } else {
                ImageLoaderProvider.get(holder.iconIv.getContext()).enqueue(new ImageRequest.Builder(holder.iconIv.getContext())
                        .target(holder.iconIv)
                        .data(BasicDataIconHelper.resolveIconPath(imageName))
                        .placeholder(BasicDataIconHelper.getDefaultIconRes())
                        .error(BasicDataIconHelper.getDefaultIconRes())
                        .build());
            }
        }
    }

    /**
     * The bounds check skips a stale position, e.g. swipedPosition 5 with five items.
     * swipedPosition itself is not reset here; onSwipeItem overwrites it afterwards.
     */
    public void closeSwipedItem() {
        if (swipedPosition != -1 && swipedPosition <= items.size() - 1) {
            new CloseSwipeAction(this, swipedPosition).performAction();
        }
    }


    public interface SwipeCallback {
    }

    /**
     * The argument is true when the header hides money and false when it shows it, and the default
     * listener stores it straight into hideAmounts.
     */
    public interface PageToggleListener {
        void onHideMoneyToggle(boolean show);
    }

    /**
     * Common base so one adapter type covers every row. Each subclass returns its swipeable
     * container, and null means the row has no swipeable part.
     */
    public static abstract class BaseViewHolder extends AbstractSwipeableItemViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds the chart/information page view found in the header layout.
     */
    public static class AccountHeaderViewHolder extends BaseViewHolder {

        public AccountPageView pageView;

        public AccountHeaderViewHolder(View itemView) {
            super(itemView);
            pageView = (AccountPageView) itemView.findViewById(R.id.account_page_view);
        }

        public static AccountPageView getPageView(AccountHeaderViewHolder holder) {
            return holder.pageView;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    /**
     * Holds three label/amount text pairs (balance, income, payout) filled from the top board
     * entries at indices 0 to 2.
     */
    public static class GroupHeaderViewHolder extends BaseViewHolder {
        public TextView balanceAmountTv;
        public TextView balanceLabelTv;
        public TextView incomeAmountTv;
        public TextView incomeLabelTv;
        public TextView payoutAmountTv;
        public TextView payoutLabelTv;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            balanceAmountTv = (TextView) itemView.findViewById(R.id.balance_amount_tv);
            balanceLabelTv = (TextView) itemView.findViewById(R.id.balance_label_tv);
            incomeAmountTv = (TextView) itemView.findViewById(R.id.income_amount_tv);
            incomeLabelTv = (TextView) itemView.findViewById(R.id.income_label_tv);
            payoutAmountTv = (TextView) itemView.findViewById(R.id.payout_amount_tv);
            payoutLabelTv = (TextView) itemView.findViewById(R.id.payout_label_tv);
        }

        public static TextView getBalanceAmountTv(GroupHeaderViewHolder holder) {
            return holder.balanceAmountTv;
        }

        public static TextView getBalanceLabelTv(GroupHeaderViewHolder holder) {
            return holder.balanceLabelTv;
        }

        public static TextView getIncomeAmountTv(GroupHeaderViewHolder holder) {
            return holder.incomeAmountTv;
        }

        public static TextView getIncomeLabelTv(GroupHeaderViewHolder holder) {
            return holder.incomeLabelTv;
        }

        public static TextView getPayoutAmountTv(GroupHeaderViewHolder holder) {
            return holder.payoutAmountTv;
        }

        public static TextView getPayoutLabelTv(GroupHeaderViewHolder holder) {
            return holder.payoutLabelTv;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    /**
     * Divider, title and amount views for group headers. The amount view id comes from the base
     * library's R class, matching the layout inflated for type 3.
     */
    public static class CommonHeaderViewHolder extends BaseViewHolder {

        public LinearLayout dividerLayout;
        public TextView titleTv;
        public TextView moneyTv;

        public CommonHeaderViewHolder(View itemView) {
            super(itemView);

            dividerLayout = itemView.findViewById(R.id.header_divider_ly);
            titleTv = (TextView) itemView.findViewById(R.id.header_title_tv);
            moneyTv = (TextView) itemView.findViewById(com.zenlanix.lib.base.R.id.header_money_tv);
        }

        public static LinearLayout getDividerLayout(CommonHeaderViewHolder holder) {
            return holder.dividerLayout;
        }

        public static TextView getMoneyTv(CommonHeaderViewHolder holder) {
            return holder.moneyTv;
        }

        public static TextView getTitleTv(CommonHeaderViewHolder holder) {
            return holder.titleTv;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    /**
     * Views for an investment account row. SwipeableAccountViewHolder extends this class, so the
     * swipeable account layout is searched for the same ids, and both use contentContainer as the
     * part that slides.
     */
    public static class InvestItemViewHolder extends BaseViewHolder {

        public RelativeLayout contentContainer;
        public ImageView iconIv;
        public TextView titleTv;
        public LinearLayout subTitleContainer;
        public TextView countAssetsSymbolTv;
        public TextView subTitleTv;
        public TextView shareTv;
        public TextView compositeSymbolBtn;
        public View moneyArrowContainer;
        public TextView moneyTv;
        public TextView currencyDescTv;
        public ImageView arrowIv;
        public View divider;

        public InvestItemViewHolder(View view) {
            super(view);

            contentContainer = view.findViewById(R.id.content_container_ly);
            iconIv = (ImageView) view.findViewById(R.id.icon_iv);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            subTitleContainer = view.findViewById(R.id.sub_title_container_ly);
            countAssetsSymbolTv = view.findViewById(R.id.count_assets_symbol_tv);
            subTitleTv = (TextView) view.findViewById(R.id.sub_title_tv);
            shareTv = (TextView) view.findViewById(R.id.share_tv);
            compositeSymbolBtn = (TextView) view.findViewById(R.id.composite_symbol_btn);
            moneyArrowContainer = view.findViewById(R.id.money_arrow_container_ly);
            moneyTv = (TextView) view.findViewById(R.id.money_tv);
            currencyDescTv = (TextView) view.findViewById(R.id.currency_desc_tv);
            arrowIv = view.findViewById(R.id.arrow_iv);
            divider = view.findViewById(R.id.item_divider);
        }

        @Override
        public View getSwipeableContainerView() {
            return contentContainer;
        }
    }

    /**
     * Investment group row. It returns no swipeable container, so these rows do not slide.
     */
    public static class InvestGroupViewHolder extends BaseViewHolder {

        public RelativeLayout contentContainer;
        public ImageView iconIv;
        public TextView titleTv;
        public TextView moneyTv;
        public ImageView arrowIv;
        public View divider;

        public InvestGroupViewHolder(View view) {
            super(view);

            contentContainer = view.findViewById(R.id.content_container_ly);
            iconIv = (ImageView) view.findViewById(R.id.icon_iv);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            moneyTv = (TextView) view.findViewById(R.id.money_tv);
            arrowIv = view.findViewById(R.id.arrow_iv);
            divider = view.findViewById(R.id.item_divider);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    /**
     * Adds the swipe-menu delete/edit texts and the operation icons to the investment row views.
     */
    public static class SwipeableAccountViewHolder extends InvestItemViewHolder {

        public TextView deleteTv;
        public TextView editTv;
        public ImageView deleteIv;
        public LinearLayout hideSortContainer;
        public ImageView hideIv;
        public ImageView sortIv;

        public SwipeableAccountViewHolder(View view) {
            super(view);

            deleteTv = (TextView) view.findViewById(R.id.swipe_operation_delete_tv);
            editTv = (TextView) view.findViewById(R.id.swipe_operation_edit_tv);
            deleteIv = (ImageView) view.findViewById(R.id.operation_delete_iv);
            hideSortContainer = view.findViewById(R.id.operation_hide_sort_container_ly);
            hideIv = view.findViewById(R.id.operation_hide_iv);
            sortIv = view.findViewById(R.id.operation_sort_iv);
        }

        public static ImageView getDeleteIv(SwipeableAccountViewHolder holder) {
            return holder.deleteIv;
        }

        public static LinearLayout getHideSortContainer(SwipeableAccountViewHolder holder) {
            return holder.hideSortContainer;
        }

        public static TextView getDeleteTv(SwipeableAccountViewHolder holder) {
            return holder.deleteTv;
        }

        public static TextView getEditTv(SwipeableAccountViewHolder holder) {
            return holder.editTv;
        }

        @Override
        public View getSwipeableContainerView() {
            return contentContainer;
        }
    }

    /**
     * Import row holding the button whose text and enabled state follow the two state constants.
     */
    public static class InvestDataViewHolder extends BaseViewHolder {

        /**
         * STATE_IMPORTING disables the button, and STATE_IMPORTED re-enables it with the normal
         * import text.
         */
        public static final int STATE_IMPORTING = 0; //导入中
        public static final int STATE_IMPORTED = 1; //可导入

        public Button importButton;
        public View divider;

        public InvestDataViewHolder(View view) {
            super(view);

            importButton = (Button) view.findViewById(R.id.import_finance_invest_btn);
            divider = view.findViewById(R.id.item_divider);
        }

        public static Button getImportButton(InvestDataViewHolder holder) {
            return holder.importButton;
        }

        public void setImportState(int state) {
            applyImportState(importButton, state);
        }

        /**
         * Any state other than the two constants leaves the button unchanged.
         */
        public static void applyImportState(Button button, int state) {
            if (state == STATE_IMPORTING) {
                button.setText(R.string.importing_invest_data_btn);
                button.setEnabled(false);
            } else if (state == STATE_IMPORTED) {
                button.setText(R.string.import_invest_data_btn);
                button.setEnabled(true);
            }
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    /**
     * 活跃时的方式
     */
    public static final class OpenSwipeAction extends AbstractFixedTwoBase {
        /**
         * Cleared in onCleanUp so a finished action no longer holds the adapter. The action must
         * therefore not be performed after clean-up.
         */
        public AccountWithGroupAdapter adapter;
        public int position;

        public OpenSwipeAction(AccountWithGroupAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        /**
         * Reads items at the position captured at construction, so the list must still reach that
         * index. Non-AccountSelection2 entries are ignored, and the row is refreshed only when the
         * checked flag actually changes from false to true.
         */
        @Override
        public void onPerformAction() {
            AccountInvestBase accountSelection = adapter.items.get(position);
            if (accountSelection instanceof AccountSelection2) {
                AccountSelection2 selection = (AccountSelection2) accountSelection;
                if (!selection.isChecked()) {
                    selection.setChecked(true);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }
    }

    /**
     * 正常的方式
     */
    public static final class CloseSwipeAction extends DefaultDelegate {
        /**
         * As in OpenSwipeAction, the adapter reference is dropped in onCleanUp.
         */
        public AccountWithGroupAdapter adapter;
        public int position;

        public CloseSwipeAction(AccountWithGroupAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        /**
         * Mirror of the open action: it clears the checked flag and refreshes the row only if it
         * was checked, so closing an already closed row causes no rebind.
         */
        @Override
        public void onPerformAction() {
            AccountInvestBase accountSelection = adapter.items.get(position);
            if (accountSelection instanceof AccountSelection2) {
                AccountSelection2 selection = (AccountSelection2) accountSelection;
                if (selection.isChecked()) {
                    selection.setChecked(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

}
