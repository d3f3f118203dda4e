/*
 * Drives the account management list in a RecyclerView, where each row is an AccountInvestBase
 * whose getType code picks both the layout built in onCreateViewHolder and the bind path taken in
 * onBindViewHolder. onBindViewHolder casts the item and its holder by that code and hands them to
 * one bindXxx method, which fills views and wires clicks back to the ItemClickListener by adapter
 * position. The adapter-wide state (items, currencyCode, hideMoney, expandedPosition and the two
 * listeners) is read by every bind, so changing hideMoney through the page view rebinds the whole
 * list. Swiping is enabled only for type-4 account rows: onSwipeItem keeps at most one row
 * recorded as expanded, and the two nested action classes flip the item's checked flag and refresh
 * that row. bindNormalHolder then reads the flag to restore the row's slide offset.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;
import com.beltezo.widget.AccountPageViewV12;
import com.beltezo.widget.AdWrapperView;
import com.beltezo.widget.CommonTopBoardLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractFixedTwoBase;
import unnamed.AccountDetailVo;
import unnamed.AccountSelection2;
import unnamed.AccountWrapper;
import unnamed.AdConfigItem;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import unnamed.BasicDataIconHelper;
import unnamed.ChartEntry;
import unnamed.DefaultDelegate;
import unnamed.IconResources;
import unnamed.ImageLoaderProvider;
import unnamed.MoneyFormatUtil;
import kotlin.jvm.functions.Function0;
import unnamed.SwipeableItemAdapter;
import unnamed.TopBoardData;
import kotlin.Unit;

/**
 * 账户管理 recyclerView adapter
 ***/
public class AccountAdapterV12 extends RecyclerView.Adapter<AccountAdapterV12.BaseViewHolder> implements 
        SwipeableItemAdapter<AccountAdapterV12.BaseViewHolder> {
    /**
     * Backing list indexed by adapter position; getItemId, getItemViewType, every bind, the swipe
     * actions and collapseExpanded all index into it. setItems stores the caller's list reference,
     * so later edits to that list are seen here without any notify.
     */
    public List<AccountInvestBase> items;
    /**
     * Compared with each account's currency type in bindNormalHolder to choose between plain
     * signed formatting and currency-tagged formatting, and to decide whether a composite account
     * shows the multi-currency label.
     */
    public String currencyCode;//当前显示货币单位
    /**
     * Every click handler checks this for null, so clicks made before setItemListener is called do
     * nothing (and the import button then stays idle).
     */
    public ItemClickListener itemListener;
    /**
     * Position of the one row recorded as swiped open, or NO_POSITION when none is; written by
     * onSwipeItem and read by collapseExpanded.
     */
    public int expandedPosition = RecyclerView.NO_POSITION;
    /**
     * Called from the ad row's close callback; when it is null, closing an ad has no effect in
     * this adapter.
     */
    public AdCloseListener adListener;

    /**
     * Shared by all binders: when true, money views are hidden or masked with "****". It is
     * replaced whenever the header page view reports a change.
     */
    public boolean hideMoney;

    public AccountAdapterV12() {
        this.currencyCode = "CNY";
        this.items = new ArrayList<>();

        // The preference is read once here; after construction, the adapter's value changes only
        // through the page view's hide-money listener.
        this.hideMoney = AppPreferences.isAccountMoneyHidden();

        // Stable ids require each item's getId to be unique and unchanged for the same item across
        // setItems calls, because RecyclerView uses them to match views to rows.
        setHasStableIds(true);
    }
    
    public void setAdListener(AdCloseListener adCloseListener) {
        this.adListener = adCloseListener;
    }

    /**
     * Replaces the whole list and rebinds every row with no diffing. expandedPosition is left
     * unchanged here; collapseExpanded checks it against the new size before using it.
     */
    public void setItems(List<AccountInvestBase> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    /**
     * No notify happens, so rows that are already bound keep their old formatting until something
     * rebinds them.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code is the view type, so onCreateViewHolder and onBindViewHolder
        // must use the same codes; an item whose class does not match its code fails with a
        // ClassCastException at bind.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each branch below casts both the item and the holder according to the type code. For
        // example, type 7 expects an AccountInvestGroupData item bound into a GroupHolder.
        AccountInvestBase base = items.get(position);

        if (base.getType() == 1) {
            ChartEntry chartEntry = (ChartEntry) base;
            AccountPageHolder pageHolder = (AccountPageHolder) holder;

            bindPageHolder(pageHolder, chartEntry);
        } else if (base.getType() == 2) {
            TopBoardData topBoardData = (TopBoardData) base;
            BoardHolder boardHolder = (BoardHolder) holder;

            bindBoardHolder(boardHolder, topBoardData);
        } else if (base.getType() == 3) {
            AccountDetailVo detail = (AccountDetailVo) base;
            SectionHolder sectionHolder = (SectionHolder) holder;

            // Only the section row at position 1 gets the gradient background. Both branches set a
            // background explicitly because a recycled holder would otherwise keep the previous
            // row's look.
            if (position == 1) {
                sectionHolder.getContainer().setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_v12);
            } else {
                sectionHolder.getContainer().setBackgroundResource(com.zenlanix.lib.base.R.color.white);
            }
            bindSectionHolder(sectionHolder, detail);
        } else if (base.getType() == 4) {
            AccountSelection2 accountGroup = (AccountSelection2) base;
            NormalHolder normalHolder = (NormalHolder) holder;

            bindNormalHolder(normalHolder, accountGroup);
        } else if (base.getType() == 5) {
            // Every bind, including the full rebind caused by toggling hide-money, returns the
            // import button to its idle text and enabled state, overriding any progress state left
            // from an earlier click.
            ImportHolder importHolder = (ImportHolder) holder;

            importHolder.setState(ImportHolder.STATE_IDLE);//设置为非加载状态
            bindImportHolder(importHolder);
        } else if (base.getType() == 8) {
            UnbindHolder unbindHolder = (UnbindHolder) holder;

            bindUnbindHolder(unbindHolder);
        } else if (base.getType() == 7) {
            AccountInvestGroupData group = (AccountInvestGroupData) base;
            GroupHolder groupHolder = (GroupHolder) holder;

            bindGroupHolder(groupHolder, group);
        } else if (base.getType() == 6) {
            AccountInvestData investData = (AccountInvestData) base;
            InvestHolder investHolder = (InvestHolder) holder;

            bindInvestHolder(investHolder, investData);
        } else if (base.getType() == 9) {
            // The ad view holder receives the ad config together with a close callback that
            // forwards to adListener.
            AdConfigItem adItem = (AdConfigItem) base;
            AccountAdViewHolder adViewHolder = (AccountAdViewHolder) holder;
            // The close callback has to return a value, so it hands back Unit.INSTANCE; when
            // no AdCloseListener is set, closing does nothing here.
            adViewHolder.bind(adItem.getAdConfig(), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (adListener != null) {
                        adListener.onAdClose();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layouts below correspond to the same type codes that onBindViewHolder dispatches on;
        // the final else handles type 4 and any code not listed here.
        if (viewType == 1) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.account_list_header_layout_v12, parent, false);
            return new AccountPageHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.account_list_header_count_layout_v12, parent, false);
            return new BoardHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.common_list_item_section_layout_v12, parent, false);

            return new SectionHolder(view);
        } else if (viewType == 5) {
            // Types 5 and 8 inflate the same layout, so their holders find the same button id;
            // only the holder class, and therefore the button text and click callback, differs.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_invest_bind_item_layout_v12, parent, false);
            return new ImportHolder(convertView);
        } else if (viewType == 8) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_invest_bind_item_layout_v12, parent, false);
            return new UnbindHolder(convertView);
        } else if (viewType == 6) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_invest_item_layout_v12, parent, false);
            return new InvestHolder(convertView);
        } else if (viewType == 7) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_group_item_layout_v12, parent, false);
            return new GroupHolder(convertView);
        } else if (viewType == 9) {
            // The ad row is built in code instead of being inflated, so it gets explicit layout
            // params: full parent width and height wrapped to its content.
            AdWrapperView adView = new AdWrapperView(parent.getContext());
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AccountAdViewHolder(adView);
        } else {
            // Type 4 and any unlisted code get a NormalHolder, but onBindViewHolder fills one only
            // for type 4; for other codes the row stays as inflated.
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.account_list_normal_item_layout_v12, parent, false);

            return new NormalHolder(view);
        }
    }

    /**
     * Common base for all holders, letting the adapter use a single holder type for the swipe
     * library. Each subclass must supply getSwipeableContainerView, and here only NormalHolder
     * returns a non-null view.
     */
    public abstract static class BaseViewHolder extends AbstractSwipeableItemViewHolder {
        
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills a type-4 row in one of two modes. A header-only wrapper shows the group name and
     * signed balance and hides every subtitle element; otherwise the row shows the account's name,
     * subtitle, composite marks and the amount chosen by its group type. The shared part that
     * follows sets the icon, money visibility, the swipe offset from the checked flag, and the
     * click listeners.
     */
    public final void bindNormalHolder(final NormalHolder holder, AccountSelection2 selection) {
        String money;
        String title;

        AccountWrapper wrapper = selection.getItem();
        if (wrapper.isHeaderOnly()) {
            // 不显示备注等副标题信息
            money = MoneyFormatUtil.formatMoneySigned(wrapper.getAccountListHeaderVo().getBalance());
            title = wrapper.getAccountListHeaderVo().getAccountGroupName();

            holder.getMultiCurrency().setVisibility(View.GONE);
            holder.getCompositeSymbol().setVisibility(View.GONE);
            holder.getSubTitleContainer().setVisibility(View.GONE);
            holder.getCountAssetsSymbol().setVisibility(View.GONE);
            holder.getMemo().setVisibility(View.GONE);
        } else {
            AccountVo accountVo = selection.getItem().getAccountVo();
            title = accountVo.getName();

            //副标题
            String memo = accountVo.getMemo();
            boolean isCountIn = accountVo.isCountedInAssets();
            // The subtitle container is hidden only when there is no memo and the account is not
            // counted in assets. For example, an empty memo on a counted account keeps the
            // container visible, hides the memo and shows the counted symbol.
            if (TextUtils.isEmpty(memo) && !isCountIn) {
                holder.getSubTitleContainer().setVisibility(View.GONE);//不显示副标题
                holder.getMemo().setVisibility(View.GONE);
                holder.getCountAssetsSymbol().setVisibility(View.GONE);
            } else {
                holder.getSubTitleContainer().setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(memo)) {
                    holder.getMemo().setVisibility(View.GONE);
                } else {
                    holder.getMemo().setVisibility(View.VISIBLE);
                    holder.getMemo().setText(accountVo.getMemo());
                }
                if (isCountIn) {//在资产计算在显示
                    holder.getCountAssetsSymbol().setVisibility(View.VISIBLE);
                } else {
                    holder.getCountAssetsSymbol().setVisibility(View.GONE);
                }
            }

            boolean isMulti = accountVo.isComposite();
            // A composite account always shows its symbol. The loop stops at the first sub-account
            // whose currency differs from currencyCode and then shows the multi-currency label;
            // for example, with currencyCode CNY and sub-accounts in CNY and USD, the label
            // appears.
            if (isMulti) {
                holder.getCompositeSymbol().setVisibility(View.VISIBLE);

                boolean isOtherExist = false;
                for (int i = 0; i < accountVo.getSubAccountCount(); ++i) {
                    AccountVo item = (AccountVo) accountVo.getSubAccountList().get(i);

                    if (!item.getCurrencyType().equals(currencyCode)) {
                        isOtherExist = true;
                        break;
                    }
                }
                //组合账户
                if (isOtherExist) {
                    holder.getMultiCurrency().setVisibility(View.VISIBLE);
                    holder.getMultiCurrency().setText(BaseApplication.application.getString(R.string.trans_common_res_id_377));
                } else {
                    holder.getMultiCurrency().setVisibility(View.GONE);
                }
            } else {
                holder.getCompositeSymbol().setVisibility(View.GONE);
                holder.getMultiCurrency().setVisibility(View.GONE);
            }

            // The group type selects which amount is shown: 0 uses the asset amount, 1 the
            // liability amount and 2 the balance amount, and any other type leaves the money text
            // empty. Composite accounts, and accounts in the display currency, use plain signed
            // formatting; other accounts are formatted with their own currency, so a USD account
            // under type 0 with CNY displayed becomes formatCurrency(asset, "USD").
            switch (accountVo.getAccountGroup().getType()) {
                case 0:
                    if (isMulti) {
                        money = MoneyFormatUtil.formatMoneySigned(accountVo.getAssetAmount());
                    } else if (currencyCode.equals(accountVo.getCurrencyType())) {
                        money = MoneyFormatUtil.formatMoneySigned(accountVo.getAssetAmount());
                    } else {
                        money = MoneyFormatUtil.formatCurrency(accountVo.getAssetAmount(), accountVo.getCurrencyType());
                    }
                    break;
                case 1:
                    if (isMulti) {
                        money = MoneyFormatUtil.formatMoneySigned(accountVo.getLiabilityAmount());
                    } else if (currencyCode.equals(accountVo.getCurrencyType())) {
                        money = MoneyFormatUtil.formatMoneySigned(accountVo.getLiabilityAmount());
                    } else {
                        money = MoneyFormatUtil.formatCurrency(accountVo.getLiabilityAmount(), accountVo.getCurrencyType());
                    }
                    break;
                case 2:
                    if (isMulti) {
                        money = MoneyFormatUtil.formatMoneySigned(accountVo.getBalanceAmount());
                    } else if (currencyCode.equals(accountVo.getCurrencyType())) {
                        money = MoneyFormatUtil.formatMoneySigned(accountVo.getBalanceAmount());
                    } else {
                        money = MoneyFormatUtil.formatCurrency(accountVo.getBalanceAmount(), accountVo.getCurrencyType());
                    }
                    break;
                default:
                    money = "";
            }

            // Id 0 marks a row with no editable account: arrow, edit and delete become INVISIBLE,
            // so they still take up space. onGetSwipeReactionType also refuses to swipe these
            // rows, and the detail click below is skipped because the arrow is not visible.
            if (accountVo.getId() == 0) {
                holder.getArrow().setVisibility(View.INVISIBLE);
                holder.getEdit().setVisibility(View.INVISIBLE);
                holder.getDelete().setVisibility(View.INVISIBLE);
            } else {
                holder.getArrow().setVisibility(View.VISIBLE);

                holder.getEdit().setVisibility(View.VISIBLE);
                holder.getDelete().setVisibility(View.VISIBLE);
            }
        }

        if (selection.isShowIcon()) {
            holder.getIcon().setVisibility(View.VISIBLE);
            loadIcon(selection, holder);
        } else {
            holder.getIcon().setVisibility(View.GONE);
        }

        // Hiding money removes the whole money-and-arrow container. This does not change the
        // arrow's own visibility, which is what the detail-click check below reads.
        if (hideMoney) {
            holder.getMoneyArrowContainer().setVisibility(View.GONE);
        } else {
            holder.getMoneyArrowContainer().setVisibility(View.VISIBLE);
        }
        holder.getTitle().setText(title);
        holder.getMoney().setText(money);

        // Right swipes are disabled. Selectable rows can slide left by up to 0.1 and other rows by
        // up to 0.3; a checked row is placed at that limit so an expanded row stays open after a
        // rebind, and an unchecked row is placed at 0.
        holder.setMaxRightSwipeAmount(0.0f);
        if (selection.isSelectable()) {
            holder.setMaxLeftSwipeAmount(-0.1f);
            float right = selection.isChecked() ? -0.1f : 0.0f;
            holder.setSwipeItemHorizontalSlideAmount(right);
        } else {
            holder.setMaxLeftSwipeAmount(-0.3f);
            float right = selection.isChecked() ? -0.3f : 0.0f;
            holder.setSwipeItemHorizontalSlideAmount(right);
        }

        // The position is read with getAdapterPosition at click time instead of being captured at
        // bind, so it stays correct after rows move. RecyclerView reports NO_POSITION if the row
        // is being removed.
        holder.getEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onEditClick(holder.getAdapterPosition());
                }
            }
        });

        holder.getDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
        //跳转详情页
        if (holder.getArrow().getVisibility() == View.VISIBLE) {
            holder.getContentContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onDetailClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.getContentContainer().setOnClickListener(null);
        }
    }

    /**
     * Turns each chart value into a label/text pair. Double values go through signed money
     * formatting, and any other Number uses toString, so an Integer value of 3 becomes the text
     * "3".
     */
    public final void bindPageHolder(final AccountPageHolder holder, ChartEntry chartEntry) {
        ArrayList<Pair<String, String>> listValues = new ArrayList<>(chartEntry.getValues().size());
        for (Pair<String, ? extends Number> pair : chartEntry.getValues()) {
            if (pair.second instanceof Double) {
                Double value = (Double)pair.second;
                listValues.add(new Pair<>(pair.first, MoneyFormatUtil.formatMoneySigned(value.doubleValue())));
            } else {
                listValues.add(new Pair<>(pair.first, pair.second.toString()));
            }
        }
        holder.getPageView().setTopBoardData(listValues, chartEntry.isEnabled(), hideMoney);

        // The trend page is shown only when the chart entry carries a style; without one, it is
        // hidden.
        if (chartEntry.getStyle() != null) {
            holder.getPageView().setTrendData(chartEntry.getStyle(), hideMoney);
            holder.getPageView().setHideTrendPage(false);
        } else {
            holder.getPageView().setHideTrendPage(true);
        }

        //回调隐藏金额状态
        holder.getPageView().setOnHideMoneyChangedListener(new AccountPageViewV12.OnHideMoneyChangedListener() {
            @Override
            public void onHideMoneyChanged(boolean hideMoney) {
                AccountAdapterV12.this.hideMoney = hideMoney;
                notifyDataSetChanged();
            }
        });
    }

    public final void bindBoardHolder(final BoardHolder holder, TopBoardData data) {
        holder.getBoardLayout().setTopBoardData(data.getTopBoardData());
    }

    /**
     * Title and label are always shown. When money is hidden, the amount is masked with "****"
     * instead of having its view hidden, so the section row keeps its layout.
     */
    public final void bindSectionHolder(SectionHolder holder, AccountDetailVo detail) {
        holder.getTitleTv().setText(detail.getTitle());
        holder.getLabelTv().setText(detail.getLabel());

        if (hideMoney) {
            holder.getMoneyTv().setText("****");
        } else {
            holder.getMoneyTv().setText(MoneyFormatUtil.formatMoneySigned(detail.getAmount()));
        }
    }

    /**
     * A click moves the button to the disabled progress state only when a listener exists; with no
     * listener, the click does nothing. The button goes back to idle on the next bind of this row.
     */
    public final void bindImportHolder(final ImportHolder importHolder) {
        importHolder.getImportButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    importHolder.setState(ImportHolder.STATE_PROGRESS);
                    itemListener.onImportClick();
                }
            }
        });
    }

    /**
     * Unlike the import row, a click does not change the button state; the holder's constructor
     * sets it idle and nothing here changes it.
     */
    public final void bindUnbindHolder(final UnbindHolder unbindHolder) {
        unbindHolder.getUnbindButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onUnbindClick();
                }
            }
        });
    }

    /**
     * The icon drawable is set only when the item asks for an icon. The amount text is always
     * formatted, while hiding money makes both the amount and the arrow GONE. Clicking reports
     * onDetailClick with the row's current position.
     */
    public final void bindGroupHolder(final GroupHolder groupHolder, AccountInvestGroupData data) {
        if (data.isShowIcon()) {
            groupHolder.getIcon().setVisibility(View.VISIBLE);
            groupHolder.getIcon().setImageDrawable(data.mIconDrawable);
        } else {
            groupHolder.getIcon().setVisibility(View.GONE);
        }
        groupHolder.getTitle().setText(data.title);
        groupHolder.getMoney().setText(MoneyFormatUtil.formatMoneySigned(data.assetsAmount));

        //判断是否隐藏资产
        if (hideMoney) {
            groupHolder.getMoney().setVisibility(View.GONE);
            groupHolder.getArrow().setVisibility(View.GONE);
        } else {
            groupHolder.getMoney().setVisibility(View.VISIBLE);
            groupHolder.getArrow().setVisibility(View.VISIBLE);
        }

        groupHolder.getContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDetailClick(groupHolder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Fills the investment row from the item's text fields and its last income amount. The
     * amount's text color depends on its sign: positive uses color_r, negative uses color_g and
     * zero uses color_b, so an income of -3.2 gets color_g.
     */
    public final void bindInvestHolder(final InvestHolder investHolder, AccountInvestData investData) {
        if (investData.isShowIcon()) {
            investHolder.getIcon().setVisibility(View.VISIBLE);
            investHolder.getIcon().setImageDrawable(investData.mIconDrawable);
        } else {
            investHolder.getIcon().setVisibility(View.GONE);
        }
        investHolder.getTitle().setText(investData.title);
        investHolder.getInvestLabel().setText(investData.content);
        investHolder.getShareAmount().setText(investData.share);
        investHolder.getLastIncomeLabel().setText(investData.des);
        investHolder.getLastIncomeAmount().setText(MoneyFormatUtil.formatMoneySigned(investData.incomeAmount));

        // 收益颜色
        if (investData.incomeAmount > 0) {// 赚了
            investHolder.getLastIncomeAmount().setTextColor(ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_r));
        } else if (investData.incomeAmount < 0) {// 赔了
            investHolder.getLastIncomeAmount().setTextColor(ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_g));
        } else { // 持平
            investHolder.getLastIncomeAmount().setTextColor(ContextCompat.getColor(BaseApplication.application, com.beltezo.widget.R.color.color_b));
        }

        // Hiding money removes the whole money container; the income text and color set above
        // remain in the hidden view.
        if (hideMoney) {
            investHolder.getMoneyContainer().setVisibility(View.GONE);
        } else {
            investHolder.getMoneyContainer().setVisibility(View.VISIBLE);
        }

        investHolder.getContentContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDetailClick(investHolder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Starts an asynchronous Coil load into the row's icon, asking for a bitmap that is not
     * hardware-backed. Selectable rows load from the selection's level with the default icon as
     * placeholder and error image. Other rows load the path resolved from the account's icon name,
     * and use that name's bundled resource as placeholder and error image when IconResources has
     * it, or the default icon otherwise.
     */
    public final void loadIcon(AccountSelection2 accountSelection, NormalHolder holder) {
        ImageRequest.Builder builder = new ImageRequest.Builder(holder.getIcon().getContext());
        builder.target(holder.getIcon());
        builder.allowHardware(false);

        if (accountSelection.isSelectable()) {
            builder.data(accountSelection.getLevel());
            builder.placeholder(BasicDataIconHelper.getDefaultIconRes());
            builder.error(BasicDataIconHelper.getDefaultIconRes());
        } else {
            final String iconName = accountSelection.getItem().getAccountVo().getIconName();
            builder.data(BasicDataIconHelper.resolveIconPath(iconName));

            if (IconResources.containsIcon(iconName)) {
                builder.placeholder(IconResources.getIconResId(iconName));
                builder.error(IconResources.getIconResId(iconName));
            } else {
                builder.placeholder(BasicDataIconHelper.getDefaultIconRes());
                builder.error(BasicDataIconHelper.getDefaultIconRes());
            }
        }

        //加载图标
        ImageRequest imageRequest = builder.build();
        ImageLoaderProvider.get(holder.getIcon().getContext()).enqueue(imageRequest);
    }

    /**
     * Only type-4 rows can be swiped. Among them, a non-header account with id 0 returns 0 just
     * like every other type, while header-only rows and accounts with a real id return 2.
     */
    @Override
    public int onGetSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {
        int type = getItemViewType(position);
        if (type == 4) {
            AccountSelection2 accountSelection = (AccountSelection2) items.get(position);
            if (!accountSelection.getItem().isHeaderOnly() && accountSelection.getItem().getAccountVo().getId() == 0) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Nothing is drawn behind a row during a swipe.
     */
    @Override
    public void onSetSwipeBackground(BaseViewHolder holder, int position, int result) {
    }

    /**
     * Result 2 first collapses the previously expanded row, then records the new position and
     * checks the item at once through ExpandSwipeAction before returning it. Collapsing must come
     * first, or collapseExpanded would act on the new position. Result 1 returns a collapse
     * without touching expandedPosition, and every other result clears it first.
     */
    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder holder, int position, int result) {
        switch (result) {
            case 1:
                return new CollapseSwipeAction(this, position);
            case 2:
                this.collapseExpanded();
                this.expandedPosition = position;
                SwipeResultAction d = new ExpandSwipeAction(this, position);
                // onPerformAction changes the item only when its checked flag differs, so if the
                // library runs the returned action again, nothing further changes.
                d.performAction();
                return d;
            default:
                this.expandedPosition = RecyclerView.NO_POSITION;
                return new CollapseSwipeAction(this, position);
        }
    }

    //////////////////ViewHolders//////////////////
    public static class NormalHolder extends BaseViewHolder {
        /**
         * Views of the normal account row, looked up once from its layout; the edit and delete
         * buttons sit in the same row as the content container.
         */
        public RelativeLayout contentRl;
        public View deleteBtn;
        public View editBtn;

        public ImageView iconIv;
        public TextView titleTv;
        public TextView compositeSymbolBtn;
        public LinearLayout subTitleContainer;
        public TextView countAssetsSymbolTv;
        public TextView memoTv;
        public View moneyArrowContainer;
        public TextView moneyTv;
        public TextView multiCurrencyTv;
        public ImageView arrowIv;

        public NormalHolder(View itemView) {
            super(itemView);
            contentRl = itemView.findViewById(R.id.content_container_rl);
            deleteBtn = itemView.findViewById(R.id.swipe_operation_delete);
            editBtn = itemView.findViewById(R.id.swipe_operation_edit);

            iconIv = itemView.findViewById(R.id.icon_iv);
            titleTv = itemView.findViewById(R.id.title_tv);

            compositeSymbolBtn = itemView.findViewById(R.id.composite_symbol_btn);
            subTitleContainer = itemView.findViewById(R.id.sub_title_container_ly);
            countAssetsSymbolTv = itemView.findViewById(R.id.count_assets_symbol_tv);

            memoTv = itemView.findViewById(R.id.memo_tv);
            moneyArrowContainer = itemView.findViewById(R.id.money_arrow_container_ly);
            moneyTv = itemView.findViewById(R.id.money_tv);
            multiCurrencyTv = itemView.findViewById(R.id.multi_currency_tv);

            arrowIv = itemView.findViewById(R.id.arrow_iv);
        }

        public TextView getCompositeSymbol() {
            return compositeSymbolBtn;
        }

        public LinearLayout getSubTitleContainer() {
            return subTitleContainer;
        }

        public TextView getCountAssetsSymbol() {
            return countAssetsSymbolTv;
        }

        public TextView getMemo() {
            return memoTv;
        }

        public View getMoneyArrowContainer() {
            return moneyArrowContainer;
        }

        public TextView getMultiCurrency() {
            return multiCurrencyTv;
        }

        public RelativeLayout getContentContainer() {
            return contentRl;
        }

        public View getDelete() {
            return deleteBtn;
        }

        public View getEdit() {
            return editBtn;
        }

        public ImageView getIcon() {
            return iconIv;
        }

        public TextView getTitle() {
            return titleTv;
        }

        public TextView getMoney() {
            return moneyTv;
        }

        public ImageView getArrow() {
            return arrowIv;
        }

        /**
         * The content container is the view the swipe library moves; the swipe limits and offset
         * are set in bindNormalHolder.
         */
        @Override
        public View getSwipeableContainerView() {
            return contentRl;
        }
    }

    public static class SectionHolder extends BaseViewHolder {
        public TextView titleTv;
        public TextView labelTv;
        public TextView moneyTv;
        public View container;

        public SectionHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.section_container);
            titleTv = (TextView)itemView.findViewById(R.id.section_title_tv);
            labelTv = (TextView)itemView.findViewById(R.id.section_label_tv);
            moneyTv = (TextView)itemView.findViewById(R.id.section_money_tv);
        }

        public TextView getLabelTv() {
            return labelTv;
        }

        public TextView getMoneyTv() {
            return moneyTv;
        }

        public View getContainer() {
            return container;
        }

        public TextView getTitleTv() {
            return titleTv;
        }

        /**
         * Returning null means this row has no swipeable view; onGetSwipeReactionType also returns
         * 0 for its type.
         */
        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }
    
    public static class AccountPageHolder extends BaseViewHolder {
        public AccountPageViewV12 pageView;

        public AccountPageHolder(View itemView) {
            super(itemView);
            pageView = (AccountPageViewV12) itemView.findViewById(R.id.account_page_view);
        }

        public AccountPageViewV12 getPageView() {
            return pageView;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }
    
    public static class BoardHolder extends BaseViewHolder {
        public CommonTopBoardLayout boardLayout;

        public BoardHolder(View itemView) {
            super(itemView);
            boardLayout = (CommonTopBoardLayout)itemView.findViewById(R.id.header_layout);
        }

        public CommonTopBoardLayout getBoardLayout() {
            return boardLayout;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }
    
    public static class ImportHolder extends BaseViewHolder {
        /**
         * updateButton acts only on these two values; any other state leaves the button's text and
         * enabled flag unchanged.
         */
        public static final int STATE_IDLE = 1;
        public static final int STATE_PROGRESS = 0;

        public Button importButton;

        public ImportHolder(View itemView) {
            super(itemView);
            importButton = (Button) itemView.findViewById(R.id.import_finance_invest_btn);
        }

        public Button getImportButton() {
            return importButton;
        }

        /**
         * @param state {@link #STATE_IDLE}, {@link #STATE_PROGRESS}
         */
        public void setState(int state) {
            updateButton(importButton, state);
        }

        /**
         * In the progress state the button shows the importing text and is disabled so it cannot
         * be pressed again; the idle state restores the import text and enables it.
         */
        public static void updateButton(Button button, int state) {
            if (state == STATE_PROGRESS) {
                button.setText(R.string.importing_invest_data_btn);
                button.setEnabled(false);
            } else if (state == STATE_IDLE) {
                button.setText(R.string.import_invest_data_btn);
                button.setEnabled(true);
            }
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }
    
    public static class UnbindHolder extends BaseViewHolder {
        public Button unbindButton;

        public UnbindHolder(View itemView) {
            super(itemView);
            // The unbind row uses the same layout as the import row, so it looks up the same
            // button id. The button starts idle here, and no bind path changes its state.
            unbindButton = (Button) itemView.findViewById(R.id.import_finance_invest_btn);

            setState(ImportHolder.STATE_IDLE);
        }

        public Button getUnbindButton() {
            return unbindButton;
        }

        /**
         * @param state {@link ImportHolder#STATE_IDLE}, {@link ImportHolder#STATE_PROGRESS}
         */
        public void setState(int state) {
            updateButton(unbindButton, state);
        }

        /**
         * Uses the state constants from ImportHolder: the progress state shows the unbinding text
         * and disables the button, and the idle state shows the cancel-import text and enables it.
         */
        public static void updateButton(Button button, int state) {
            if (state == ImportHolder.STATE_PROGRESS) {
                button.setText(R.string.unbinding_import_invest_data);
                button.setEnabled(false);
            } else if (state == ImportHolder.STATE_IDLE) {
                button.setText(R.string.cancel_import_invest_data_btn);
                button.setEnabled(true);
            }
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }
    
    public static class InvestHolder extends BaseViewHolder {
        public View contentContainer;
        public ImageView iconIv; // 图标
        public TextView titleTv; // 标题
        public TextView investLabelTv; // 投资标签
        public TextView shareAmountTv; // 份额
        /**
         * Container that bindInvestHolder hides as a whole when money is hidden.
         */
        public View moneyContainer;
        public TextView totalIncomeLabelTv; // 总收益标签
        public TextView totalIncomeAmountTv; // 总收益
        public TextView lastIncomeLabelTv; // 最近收益标签
        public TextView lastIncomeAmountTv; // 最近收益

        public InvestHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.content_container);
            iconIv = itemView.findViewById(R.id.icon_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            investLabelTv = itemView.findViewById(R.id.invest_label_tv);
            shareAmountTv = itemView.findViewById(R.id.invest_share_amount_tv);
            moneyContainer = itemView.findViewById(R.id.money_container_ly);
            totalIncomeLabelTv = itemView.findViewById(R.id.total_income_label_tv);
            totalIncomeAmountTv = itemView.findViewById(R.id.total_income_amount_tv);
            lastIncomeLabelTv = itemView.findViewById(R.id.last_income_label_tv);
            lastIncomeAmountTv = itemView.findViewById(R.id.last_income_amount_tv);
        }

        public View getContentContainer() {
            return contentContainer;
        }

        public ImageView getIcon() {
            return iconIv;
        }

        public TextView getTitle() {
            return titleTv;
        }

        public TextView getInvestLabel() {
            return investLabelTv;
        }

        public TextView getShareAmount() {
            return shareAmountTv;
        }

        public View getMoneyContainer() {
            return moneyContainer;
        }

        public TextView getLastIncomeLabel() {
            return lastIncomeLabelTv;
        }

        public TextView getLastIncomeAmount() {
            return lastIncomeAmountTv;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }
    
    public static class GroupHolder extends BaseViewHolder {
        public View contentContainer;
        public ImageView iconIv;
        public TextView titleTv;
        public TextView moneyTv;
        public ImageView arrowIv;

        public GroupHolder(View itemView) {
            super(itemView);

            contentContainer = itemView.findViewById(R.id.content_container);
            iconIv = (ImageView) itemView.findViewById(R.id.icon_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            moneyTv = (TextView) itemView.findViewById(R.id.money_tv);
            arrowIv = (ImageView) itemView.findViewById(R.id.arrow_iv);
        }

        public View getContent() {
            return contentContainer;
        }

        public ImageView getArrow() {
            return arrowIv;
        }

        public ImageView getIcon() {
            return iconIv;
        }

        public TextView getTitle() {
            return titleTv;
        }

        public TextView getMoney() {
            return moneyTv;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    ///////////////////滑动item delegate}///////////////////
    public static final class CollapseSwipeAction extends DefaultDelegate {
        public AccountAdapterV12 adapter;
        public int position;

        public CollapseSwipeAction(AccountAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            // Dropping the adapter reference during cleanup keeps a finished action from holding
            // on to the adapter.
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            AccountInvestBase item = adapter.items.get(position);
            if (item instanceof AccountSelection2) {
                AccountSelection2 selection = (AccountSelection2) item;
                if (selection.isChecked()) {
                    selection.setChecked(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * The counterpart of CollapseSwipeAction: it checks the AccountSelection2 at the stored
     * position and refreshes that row, so bindNormalHolder places it at its left swipe limit. It
     * does nothing if the item is already checked or is of another kind.
     */
    public static final class ExpandSwipeAction extends AbstractFixedTwoBase {
        public AccountAdapterV12 adapter;
        public int position;

        public ExpandSwipeAction(AccountAdapterV12 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }

        @Override
        public void onPerformAction() {
            AccountInvestBase item = adapter.items.get(position);
            if (item instanceof AccountSelection2) {
                AccountSelection2 selection = (AccountSelection2) item;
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
     * Receives row events: position-carrying callbacks get the row's adapter position at click
     * time, while import and unbind callbacks carry no position because each of those rows has a
     * single button.
     */
    public interface ItemClickListener {
        void onDeleteClick(int position);

        void onDetailClick(int position);

        void onEditClick(int position);

        void onImportClick();

        void onUnbindClick();
    } //ItemClickListener

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }
    
    /**
     * Collapses the recorded row immediately instead of going through the swipe library, and does
     * nothing when no row is recorded or the index is past the end. For example, a recorded
     * position of 5 with 4 items is skipped. expandedPosition itself is not cleared here.
     */
    public void collapseExpanded() {
        if (expandedPosition != RecyclerView.NO_POSITION) {
            if (expandedPosition <= items.size() - 1) {
                CollapseSwipeAction d = new CollapseSwipeAction(this, expandedPosition);
                d.performAction();
            }
        }
    }

    /**
     * Notified when the user closes the ad row; the adapter only forwards the event and does not
     * remove the row itself.
     */
    public static interface AdCloseListener {
        void onAdClose();
    }

}
