/*
 * Binds a list whose first row is a summary header and whose remaining rows are group titles or
 * investment records. createView picks the header or item layout from the position, caches view
 * lookups in holders stored as view tags, and sends item rows to bindGroupTitle or bindRecordItem;
 * bindRecordItem hands record types 5 to 8 to bindP2pRecordItem. The header fills a label/value
 * board and, for funds and stocks, a trend chart from the WebMoneyDetailVo held by the header
 * item. Delete mode is shared state: enterDeleteMode and exitDeleteMode set operationMode and
 * rebind every visible row, and deleteClickListener passes the record stored in a view tag to the
 * registered OnRecordDeleteListener.
 */
package com.beltezo.biz.investment.newer.v12ui;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.biz.investment.model.FundRecordWrapper;
import com.beltezo.biz.investment.model.InvestmentDetailHeaderVo;
import com.beltezo.biz.investment.model.InvestmentDetailWrapper;
import com.beltezo.biz.investment.model.body.BaseInvestmentDetailVo;
import com.beltezo.biz.investment.newer.vo.P2pRecordWrapper;
import com.beltezo.biz.investment.newer.vo.StockRecordWrapper;
import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;
import com.beltezo.biz.supertrans.v12.widget.SuperTransPageViewLayout;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.MoneyFormatUtil;
import unnamed.BaseListAdapter;
import unnamed.BookRecordVo;
import unnamed.EntryListBuilder;
import unnamed.FilterConfig;

/**
 * Items are held as BaseInvestmentDetailVo and cast when bound. The item at position 0 must be an
 * InvestmentDetailHeaderVo and every later item an InvestmentDetailWrapper, or the casts in
 * createView throw ClassCastException.
 */
public class InvestmentDetailListAdapter extends BaseListAdapter<BaseInvestmentDetailVo> {
    /**
     * Created once in the constructor from the adapter's context and used for both row layouts.
     */
    public LayoutInflater inflater2;
    /**
     * operationMode only ever holds one of these two values. Each bind reads it to decide whether
     * the delete icon is shown.
     */
    private static final int OPERATION_MODE_DEFAULT = 0;
    private static final int OPERATION_MODE_DELETE = 1;
    public int operationMode = OPERATION_MODE_DEFAULT;
    /**
     * May stay null. deleteClickListener checks it at click time, so it can be set before or after
     * rows are bound.
     */
    public OnRecordDeleteListener onDeleteListener;

    /**
     * 用于控制列表头部是否显示分隔栏
     */
    public boolean showHeaderDivider = false;

    public InvestmentDetailListAdapter(Context context){
        super(context, 0);

        inflater2 = LayoutInflater.from(context);

    }

    public void setOnDeleteListener(OnRecordDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * This is read only when the group title at position 1 is bound. The setter does not rebind
     * rows, so a change shows only after the next notifyDataSetChanged or rebind.
     */
    public void setShowHeaderDivider(boolean showHeaderDivider) {
        this.showHeaderDivider = showHeaderDivider;
    }

    /**
     * Ignores the viewType argument and works it out again from the position. A new view gets its
     * child lookups cached in a holder set as its tag. A recycled view gets its holder back from
     * the tag. The matching bind step then runs on that holder.
     */
    @Override
    public View createView(int position, View convertView, ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder = null;
        HeaderViewHolder headerViewHolder = null;
        int itemViewType = getItemViewType(position);
        // With no view to reuse, the layout is inflated without attaching it to the parent, and
        // each child view is found once and stored in a holder, so later binds skip findViewById.
        if (convertView == null) {
            if (itemViewType == 0) {
                convertView = inflater2.inflate(R.layout.investment_header_item_v12, parent, false);
                headerViewHolder = new HeaderViewHolder();
                headerViewHolder.pageView = (SuperTransPageViewLayout) convertView.findViewById(R.id.invest_page_view);
                headerViewHolder.nowValueContainer = (LinearLayout) convertView.findViewById(R.id.now_value_tv_container_ll);
                headerViewHolder.netAssetValueLabel = (TextView) convertView.findViewById(R.id.net_asset_value_label_tv);
                headerViewHolder.nowValue = (TextView) convertView.findViewById(R.id.tv_now_value);
                headerViewHolder.emptyView = (ViewGroup) convertView.findViewById(R.id.lv_empty_lvet);
                convertView.setTag(headerViewHolder);
            } else {
                convertView = inflater2.inflate(R.layout.investment_trans_list_item_v12, parent, false);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.itemLayout = (ViewGroup) convertView.findViewById(R.id.item_layout);
                itemViewHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
                itemViewHolder.tradeTypeText = (TextView) convertView.findViewById(R.id.tv_trade_type);
                itemViewHolder.nowValueText = (TextView) convertView.findViewById(R.id.tv_now_value);
                itemViewHolder.netAssetValueLabel = (TextView) convertView.findViewById(R.id.net_asset_value_label_tv);
                itemViewHolder.sharesText = (TextView) convertView.findViewById(R.id.tv_shares);
                itemViewHolder.sharesLabel = (TextView) convertView.findViewById(R.id.tv_shares_label);
                itemViewHolder.recordStatusContainer = (FrameLayout) convertView.findViewById(R.id.record_status_container_fl);
                itemViewHolder.recordedIcon = (ImageView) convertView.findViewById(R.id.recorded_iv);
                itemViewHolder.recordText = (TextView) convertView.findViewById(R.id.record_tv);
                itemViewHolder.subContent1Text = (TextView) convertView.findViewById(R.id.sub_content_1_tv);
                itemViewHolder.subContent2Text = (TextView) convertView.findViewById(R.id.sub_content_2_tv);
                itemViewHolder.subContent3Text = (TextView) convertView.findViewById(R.id.sub_content_3_tv);
                itemViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.operation_delete_iv);
                itemViewHolder.shortDivider = convertView.findViewById(R.id.short_div_view);
                itemViewHolder.longDivider = convertView.findViewById(R.id.long_div_view);
                itemViewHolder.titleLayout = (ViewGroup) convertView.findViewById(R.id.title_layout);
                itemViewHolder.headerDivider = (LinearLayout) convertView.findViewById(R.id.header_divider_ly);
                itemViewHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(itemViewHolder);
            }
        } else {
            // The casts on the tag are safe only because getViewTypeCount and getItemViewType keep
            // header and item views in separate recycle pools. A recycled view therefore always
            // carries the holder type of its row kind.
            if (itemViewType == 0) {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
        }

        // For item rows the holder is always non-null here, set either by the inflate branch or by
        // the tag branch.
        if (itemViewType != 0) {
            if (null != itemViewHolder) {
                // Below API 26 the second sub-content line is capped at two lines. On newer
                // versions this code sets no cap, so the layout's setting applies.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    itemViewHolder.subContent2Text.setMaxLines(2);
                }
                InvestmentDetailWrapper item = (InvestmentDetailWrapper) getItem(position);
                // type 0 is a group title row
                if (item.getType() == 0) {
                    bindGroupTitle(itemViewHolder, item);
                    // Position 1 is the first row under the header. Only there does the title's
                    // top look depend on showHeaderDivider: the divider strip with a plain cell
                    // background, or no divider with a top-corner gradient background. Later
                    // titles always use the top-corner background.
                    if (position == 1) {
                        if (showHeaderDivider) {
                            itemViewHolder.headerDivider.setVisibility(View.VISIBLE);
                            itemViewHolder.titleLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.titleLayout.getContext(), com.beltezo.widget.R.drawable.cell_bg_selector_v12));
                        } else {
                            itemViewHolder.headerDivider.setVisibility(View.GONE);
                            itemViewHolder.titleLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.titleLayout.getContext(), com.zenlanix.lib.base.R.drawable.cell_bg_gradient_with_top_corner_v12));
                        }
                    } else {
                        itemViewHolder.headerDivider.setVisibility(View.GONE);
                        itemViewHolder.titleLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.titleLayout.getContext(), com.zenlanix.lib.base.R.drawable.cell_bg_top_corner_v12));
                    }
                } else {
                    bindRecordItem(position,itemViewHolder,item);
                }
            }
        } else {
            // The label/value pairs are collected in display order and handed to the page view all
            // at once at the end of the header branch. Each pair is a localized label and a
            // formatted amount.
            ArrayList<Pair<String, String>> topNames = new ArrayList<Pair<String, String>>();
            InvestmentDetailHeaderVo investmentDetailHeaderVo = (InvestmentDetailHeaderVo) getItem(position);
            WebMoneyDetailVo detailVo = investmentDetailHeaderVo.getDetailVo();
            // Sets whether the unit-value row is shown and which label it uses. Funds and stocks
            // show it with their own label, P2P and web money hide it. For any other investment
            // type the visibility stays as it was on a recycled header. The switch below can
            // override this again.
            if (!investmentDetailHeaderVo.isWebMoney()) {
                if (isFund(investmentDetailHeaderVo)) {
                    headerViewHolder.nowValueContainer.setVisibility(View.VISIBLE);
                    headerViewHolder.netAssetValueLabel.setText(R.string.NewInvestmentDetailActivity_asset_value_label_tv_text_fund);
                } else if (isStock(investmentDetailHeaderVo)) {
                    headerViewHolder.nowValueContainer.setVisibility(View.VISIBLE);
                    headerViewHolder.netAssetValueLabel.setText(R.string.NewInvestmentDetailActivity_asset_value_label_tv_text_stock);
                } else if (isP2p(investmentDetailHeaderVo)) {
                    headerViewHolder.nowValueContainer.setVisibility(View.GONE);
                }
            } else {
                headerViewHolder.nowValueContainer.setVisibility(View.GONE);
            }

            // Web money never shows the trend page. Its board content depends on getWebMoneyType:
            // types 1 and 4 share the first three pairs and differ only in the fourth. Any other
            // type adds nothing, so the board receives an empty list.
            if (investmentDetailHeaderVo.isWebMoney()) {
                headerViewHolder.pageView.setHideTrendPage(true);
                switch (investmentDetailHeaderVo.getWebMoneyType()){
                    case 1:
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.total_income), MoneyFormatUtil.formatMoney(detailVo.stableProfitLoss)));
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.invest_label_text), MoneyFormatUtil.formatMoney(detailVo.totalCost)));
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.new_investment_header_layout_label_text_total_money), MoneyFormatUtil.formatMoney(detailVo.marketValue)));
                        // The fourth value for web money type 1 comes from detailVo.p2pData, so
                        // p2pData must be non-null for this type.
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.new_investment_header_layout_label_text_total_expected_income),MoneyFormatUtil.formatMoney(detailVo.p2pData.translateX)));
                        break;

                    case 4:
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.total_income), MoneyFormatUtil.formatMoney(detailVo.stableProfitLoss)));
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.invest_label_text), MoneyFormatUtil.formatMoney(detailVo.totalCost)));
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.new_investment_header_layout_label_text_total_money), MoneyFormatUtil.formatMoney(detailVo.marketValue)));
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.yesterday_earnings),MoneyFormatUtil.formatMoney(detailVo.yesterdayProfit)));
                        break;

                }
            } else {
                // Type 3 is the same value isP2p tests. Types 2 and 1 (stock and fund in isStock
                // and isFund) share one branch that shows the trend page.
                switch (investmentDetailHeaderVo.getInvestmentType()){
                    case 3:
                        headerViewHolder.pageView.setHideTrendPage(true);
                        headerViewHolder.nowValueContainer.setVisibility(View.GONE);
                        // P2P sub-types 1 and 2 share the first three board values from p2pData
                        // and differ in the fourth. Any other sub-type adds no pairs.
                        if(investmentDetailHeaderVo.getP2pType() == 1) {
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.total_income), MoneyFormatUtil.formatMoney(detailVo.p2pData.scaleX)));
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.InvestmentListViewAdapter_label_text_cost), MoneyFormatUtil.formatMoney(detailVo.p2pData.skewY)));
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.new_investment_header_layout_label_text_total_money), MoneyFormatUtil.formatMoney(detailVo.p2pData.scaleY)));
                            // The fourth value is the sum of two p2pData fields. For example,
                            // translateX 100 plus skewY 1000 is shown as the formatted amount of
                            // 1100.
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.InvestmentListViewAdapter_label_text_total_income), MoneyFormatUtil.formatMoney(detailVo.p2pData.translateX + detailVo.p2pData.skewY)));
                        } else if (investmentDetailHeaderVo.getP2pType() == 2) {
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.total_income), MoneyFormatUtil.formatMoney(detailVo.p2pData.scaleX)));
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.InvestmentListViewAdapter_label_text_cost), MoneyFormatUtil.formatMoney(detailVo.p2pData.skewY)));
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.new_investment_header_layout_label_text_total_money), MoneyFormatUtil.formatMoney(detailVo.p2pData.scaleY)));
                            topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.yesterday_earnings), MoneyFormatUtil.formatMoney(detailVo.p2pData.translateY)));
                        }
                        break;
                    case 2:
                    case 1:
                        headerViewHolder.pageView.setHideTrendPage(false);
                        // getCount() of 1 means the list holds only the header and no record rows,
                        // so the unit-value row is hidden. This overrides the visibility set
                        // earlier for funds and stocks.
                        headerViewHolder.nowValueContainer.setVisibility(getCount() == 1 ? View.GONE : View.VISIBLE);
                        headerViewHolder.nowValue.setText(MoneyFormatUtil.formatFixed(detailVo.netValue, 4));

                        // For monetary funds the first figure is worked out as marketValue minus
                        // totalCost (10500 minus 10000 shows 500). Otherwise the stored
                        // stableProfitLoss is shown.
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.NewInvestmentListViewAdapter_income_label_tv_text_variable),
                                detailVo.isFundMonetary? MoneyFormatUtil.formatMoney(detailVo.marketValue - detailVo.totalCost): MoneyFormatUtil.formatMoney(detailVo.stableProfitLoss)));
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.invest_label_text),MoneyFormatUtil.formatMoney(detailVo.totalCost)));
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.NewInvestmentCenterActivity_label_total_market_value),MoneyFormatUtil.formatMoney(detailVo.marketValue)));
                        // The ratio stays 0 when totalCost is 0, which avoids a division that
                        // would give Infinity or NaN. Otherwise it is totalProfit / totalCost *
                        // 100 rounded to two places: profit 250 on cost 10000 gives 2.5, shown as
                        // "2.50%". The format uses the default locale.
                        double rate = 0;
                        if (detailVo.totalCost != 0) {
                            rate = MoneyFormatUtil.roundToScale((detailVo.totalProfit/ detailVo.totalCost )* 100, 2);
                        }
                        topNames.add(new Pair<String, String>(parent.getContext().getString(R.string.Investment_header_profit_and_loss_ratio_tv_text),String.format("%.2f%%", rate)));
                        // The chart config differs by type only in its display name: the unit net
                        // value label for funds, the closing price label for stocks. Both use type
                        // 1 and build their entries from the same dateTime and chartData lists.
                        FilterConfig config = new FilterConfig();
                        switch (investmentDetailHeaderVo.getInvestmentType()){
                            case 1:
                                config.setName("单位净值");
                                config.setType(1);
                                config.setItems(EntryListBuilder.buildEntryList(detailVo.dateTime, detailVo.chartData));
                                break;

                            case 2:
                                config.setName("收盘价");
                                config.setType(1);
                                config.setItems(EntryListBuilder.buildEntryList(detailVo.dateTime, detailVo.chartData));
                                break;
                        }

                        headerViewHolder.pageView.bindTrendData(config, true);

                        break;

                }

            }
            // Always called, even with an empty list. This replaces whatever board data a recycled
            // header showed before.
            headerViewHolder.pageView.setTopBoardInformationData(topNames);

            // The empty placeholder in the header shows when the detail object holds no record
            // wrappers. mInvestmentDetailWrappers must therefore be non-null.
            if (detailVo.mInvestmentDetailWrappers.size() == 0) {
                headerViewHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.emptyView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The id is just the position, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only position 0 uses the header layout. Group titles and records share view type 1 and
     * switch between their two sub-layouts at bind time.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Keeps the first threshold characters and adds "..." when the string is longer. A threshold
     * of 15 on an 18-character string returns 15 characters plus "...", and a string of 15 or
     * fewer is returned unchanged. value must be non-null.
     */
    public final String ellipsize(String value, int threshold) {
        int length = value.length();
        if (length > threshold) {
            return value.substring(0, threshold) + "...";
        }
        return value;
    }

    /**
     * Item views are shared with group titles, so this first shows the record layout, hides the
     * title layout and hides the third sub-content line. Only bindP2pRecordItem shows that line
     * again. Non-P2P records are then bound inline.
     */
    public final void bindRecordItem(final int position, ItemViewHolder itemViewHolder, InvestmentDetailWrapper item) {
        itemViewHolder.itemLayout.setVisibility(View.VISIBLE);
        itemViewHolder.titleLayout.setVisibility(View.GONE);
        itemViewHolder.subContent3Text.setVisibility(View.GONE);

        // types 5 to 8 are P2P records
        if (item.getType() == 5
                        || item.getType() == 6
                        || item.getType() == 7
                        || item.getType() == 8) {
                   itemViewHolder.subContent1Text.setVisibility(View.VISIBLE);
                   bindP2pRecordItem(position,itemViewHolder,item);
               } else {
                   // Non-P2P rows hide the first sub-content line and show the date plus an
                   // optional account name on the second.
                   itemViewHolder.subContent1Text.setVisibility(View.GONE);

                   // Only fund and stock wrappers carry an account. Other wrapper classes leave
                   // accountVo null and show the date alone.
                   AccountVo accountVo = null;
                   boolean isFundRecord = item instanceof FundRecordWrapper;
                   if (isFundRecord) {
                       FundRecordWrapper fundRecordWrapper = (FundRecordWrapper) item;
                       accountVo = fundRecordWrapper.getFundRecord().getAccount();
                   } else if (item instanceof StockRecordWrapper) {
                       StockRecordWrapper stockRecordWrapper = (StockRecordWrapper) item;
                       accountVo = stockRecordWrapper.getStockTransVo().getAccount();
                   }
                   String accountVoName = "";
                   // An account with id 0 is treated like no account, so its name is never shown.
                   if (accountVo != null && accountVo.getId() != 0) {
                       accountVoName = accountVo.getName();
                   }
                   // Without an account name only the date is shown. Otherwise the date is
                   // followed by a full-width semicolon, a space and the account name.
                   if (TextUtils.isEmpty(accountVoName)) {
                       itemViewHolder.subContent2Text.setText(String.format("%s", item.getDate()));
                   } else {
                       itemViewHolder.subContent2Text.setText(String.format("%s；", item.getDate()) + String.format(" %s", accountVoName));
                   }
                   // A recycled row may have had the shares and price views hidden by an earlier
                   // bonus or other-type bind, so they are shown again before filling. An empty
                   // shares or price string is shown as "0.00".
                   if (itemViewHolder.sharesText.getVisibility() != View.VISIBLE) {
                       itemViewHolder.sharesText.setVisibility(View.VISIBLE);
                   }
                   if (TextUtils.isEmpty(item.getShares())) {
                       itemViewHolder.sharesText.setText("0.00");
                   } else {
                       itemViewHolder.sharesText.setText(item.getShares());
                   }

                   if (itemViewHolder.nowValueText.getVisibility() != View.VISIBLE) {
                       itemViewHolder.nowValueText.setVisibility(View.VISIBLE);
                   }
                   if (TextUtils.isEmpty(item.getPrice())) {
                       itemViewHolder.nowValueText.setText("0.00");
                   } else {
                       itemViewHolder.nowValueText.setText(item.getPrice());
                   }
                   if (itemViewHolder.netAssetValueLabel.getVisibility() != View.VISIBLE) {
                       itemViewHolder.netAssetValueLabel.setVisibility(View.VISIBLE);
                   }
                   if (itemViewHolder.sharesLabel.getVisibility() != View.VISIBLE) {
                       itemViewHolder.sharesLabel.setVisibility(View.VISIBLE);
                   }

                   // The formatted amount is capped at 15 characters plus "...", so very large
                   // amounts do not overflow the money column.
                   int threshold = 15;
                   double dd = item.getMoney();
                   String result = MoneyFormatUtil.formatMoney(dd);
                   result = ellipsize(result, threshold);
                   itemViewHolder.moneyText.setText(result);

                   int type = item.getType();
                   // Type 2 is bound as a sell with the g1 list color, and type 1 as a buy with
                   // the r1 color. Each also sets its own price and shares labels.
                   if (2 == type) {
                       itemViewHolder.moneyText.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_g1));
                       itemViewHolder.tradeTypeText.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_sell_money));
                       itemViewHolder.netAssetValueLabel.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_sell_now_value_label_tv_text));
                       itemViewHolder.sharesLabel.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_sell_shares_label_tv_text));
                   } else if (1 == type) {
                       itemViewHolder.moneyText.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
                       itemViewHolder.tradeTypeText.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_buy_money));
                       itemViewHolder.netAssetValueLabel.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_buy_now_value_label_tv_text));
                       itemViewHolder.sharesLabel.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_buy_shares_label_tv_text));
                   } else if (3 == type
                           || 4 == type) {
                       itemViewHolder.moneyText.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
                       itemViewHolder.tradeTypeText.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_bonus));
                       itemViewHolder.netAssetValueLabel.setVisibility(View.GONE);
                       itemViewHolder.nowValueText.setVisibility(View.GONE);
                       itemViewHolder.sharesLabel.setVisibility(View.GONE);
                       itemViewHolder.sharesText.setVisibility(View.GONE);
                       if (isFundRecord) {

                           // The enum value is looked up from the fund record's stored type, so
                           // this runs only for FundRecordWrapper items.
                           FundTransaction.FundTransactionType transactionType = FundTransaction.FundTransactionType.valueOf(((FundRecordWrapper) item).getFundRecord().getType());
                           if (FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS == transactionType) {
                               itemViewHolder.moneyText.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
                               itemViewHolder.tradeTypeText.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_bonus));
                               itemViewHolder.netAssetValueLabel.setVisibility(View.GONE);
                               itemViewHolder.nowValueText.setVisibility(View.GONE);
                               itemViewHolder.sharesLabel.setVisibility(View.GONE);
                               itemViewHolder.sharesText.setVisibility(View.GONE);
                           } else if (FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY == transactionType) {
                               itemViewHolder.moneyText.setTextColor(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
                               itemViewHolder.tradeTypeText.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_bonus_buy));
                               itemViewHolder.nowValueText.setVisibility(View.VISIBLE);
                               itemViewHolder.netAssetValueLabel.setText(BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_reinvest_amount));
                               itemViewHolder.netAssetValueLabel.setVisibility(View.VISIBLE);
                               itemViewHolder.sharesText.setVisibility(View.VISIBLE);
                               itemViewHolder.sharesLabel.setText(BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_reinvest_shares));
                               itemViewHolder.sharesLabel.setVisibility(View.VISIBLE);
                           }
                       }

                   } else {
                       // Any other record type shows the item's own name as the trade label and
                       // hides the price and shares columns.
                       itemViewHolder.tradeTypeText.setText(item.getName());
                       itemViewHolder.netAssetValueLabel.setVisibility(View.GONE);
                       itemViewHolder.nowValueText.setVisibility(View.GONE);
                       itemViewHolder.sharesLabel.setVisibility(View.GONE);
                       itemViewHolder.sharesText.setVisibility(View.GONE);
                   }

                   // The delete icon follows operationMode on each bind, so after enterDeleteMode
                   // or exitDeleteMode rebinds the rows, every visible record reflects the new
                   // mode.
                   if (operationMode == OPERATION_MODE_DELETE) {
                       itemViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                   } else if (operationMode == OPERATION_MODE_DEFAULT) {
                       itemViewHolder.deleteIcon.setVisibility(View.GONE);
                   }

                   // getItems().size() - 1 is the last index, counting the header at 0. The last
                   // row gets the long divider and a bottom-corner background. All others get the
                   // short divider and a plain cell background.
                   if (position >= getItems().size() - 1) {
                       itemViewHolder.longDivider.setVisibility(View.VISIBLE);
                       itemViewHolder.shortDivider.setVisibility(View.GONE);
                       itemViewHolder.itemLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.itemLayout.getContext(), com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12));
                   } else {
                       itemViewHolder.shortDivider.setVisibility(View.VISIBLE);
                       itemViewHolder.longDivider.setVisibility(View.GONE);
                       itemViewHolder.itemLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.itemLayout.getContext(), com.beltezo.widget.R.drawable.cell_bg_selector_v12));
                   }
        }
    }

    /**
     * Precondition: item is a P2pRecordWrapper, or the cast throws. The record's status decides
     * the trade label: statuses 2 and 3 use the redeemed label, and any other status uses the cost
     * label.
     */
    public final void bindP2pRecordItem(final int position, ItemViewHolder itemViewHolder,InvestmentDetailWrapper item) {
        P2pRecordWrapper p2pRecordWrapper = (P2pRecordWrapper) item;
        BookRecordVo recordVo = p2pRecordWrapper.getP2pRecordVo();
        int type = item.getType();
        int subType = recordVo.getStatus();
        itemViewHolder.moneyText.setText(MoneyFormatUtil.formatMoney(recordVo.getAmount()));
        if(subType == 3 || subType == 2) {
            itemViewHolder.tradeTypeText.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_redeemed_money));
        } else {
            itemViewHolder.tradeTypeText.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_cost));
        }
        // Record type sets the middle column. Type 5 shows paid amount plus principal (paid 50 and
        // amount 1000 show 1050). Types 6 and 8 show the base amount, and type 7 shows paid
        // interest.
        if(type == 5) {
            itemViewHolder.nowValueText.setText(MoneyFormatUtil.formatMoney(recordVo.getPaidAmount() + recordVo.getAmount()));
            itemViewHolder.netAssetValueLabel.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_total_income));
        } else if(type == 6 || type == 8) {
            itemViewHolder.nowValueText.setText(MoneyFormatUtil.formatMoney(recordVo.getBaseAmount()));
            itemViewHolder.netAssetValueLabel.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_total_received_payments));
        }else if(type == 7) {
            itemViewHolder.nowValueText.setText(MoneyFormatUtil.formatMoney(recordVo.getPaidInterest()));
            itemViewHolder.netAssetValueLabel.setText(BaseApplication.application.getString(R.string.new_investment_header_layout_label_text_accumulated_income));
        }
        // Record type also sets the right column: paid interest for types 5, 6 and 8 with
        // different labels, and extra interest for type 7.
        if(type == 5) {

            itemViewHolder.sharesText.setText(MoneyFormatUtil.formatMoney(recordVo.getPaidInterest()));
            itemViewHolder.sharesLabel.setText(BaseApplication.application.getString(R.string.new_investment_header_layout_label_text_accumulated_income));
        } else if(type == 6 || type == 8) {

            itemViewHolder.sharesText.setText(MoneyFormatUtil.formatMoney(recordVo.getPaidInterest()));
            itemViewHolder.sharesLabel.setText(BaseApplication.application.getString(R.string.InvestmentListViewAdapter_label_text_total_earnings));
        }else if(type == 7) {

            itemViewHolder.sharesText.setText(MoneyFormatUtil.formatMoney(recordVo.getExtraInterest()));
            itemViewHolder.sharesLabel.setText(BaseApplication.application.getString(R.string.yesterday_earnings));
        }

        // Status 2 shows the clickable record text with the record as its tag, which
        // deleteClickListener reads back. Status 3 shows the recorded icon instead. Other statuses
        // hide the whole container. The listener and tag are cleared in the non-clickable cases so
        // a recycled row cannot forward a stale record.
        if (subType == 2) {
            itemViewHolder.recordStatusContainer.setVisibility(View.VISIBLE);
            itemViewHolder.recordText.setVisibility(View.VISIBLE);
            itemViewHolder.recordedIcon.setVisibility(View.GONE);
            itemViewHolder.recordText.setOnClickListener(deleteClickListener);
            itemViewHolder.recordText.setTag(recordVo);
        } else if (subType == 3) {
            itemViewHolder.recordStatusContainer.setVisibility(View.VISIBLE);
            itemViewHolder.recordText.setVisibility(View.GONE);
            itemViewHolder.recordedIcon.setVisibility(View.VISIBLE);
            itemViewHolder.recordText.setOnClickListener(null);
            itemViewHolder.recordText.setTag(null);
        } else {
            itemViewHolder.recordStatusContainer.setVisibility(View.GONE);
            itemViewHolder.recordText.setVisibility(View.GONE);
            itemViewHolder.recordedIcon.setVisibility(View.GONE);
            itemViewHolder.recordText.setOnClickListener(null);
            itemViewHolder.recordText.setTag(null);
        }

        int category = recordVo.getType();
        // The rate is the sum of rate and annual rate as a percentage with four decimals: 0.05
        // plus 0.01 gives "6.0000%".
        String experienceRate = String.format("%.4f%%", (recordVo.getRate() + recordVo.getAnnualRate()) * 100);
        String experienceSubContent = "";

        // A period count plus unit text is added only for category 1, or for category 2 when an
        // end time is set. An empty unitText chooses the sub-content string without a period.
        String unitText = "";
        if (category == 1) {
            unitText = recordVo.getPeriodCount() + recordVo.getUnitText();
        } else if (category == 2 && recordVo.getEndTime() != 0) {
            unitText = recordVo.getPeriodCount() + recordVo.getUnitText();
        }
        if (!TextUtils.isEmpty(unitText)) {
            experienceSubContent = BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_1_text, experienceRate, unitText);
        } else {
            experienceSubContent = BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_1_text_2, experienceRate);
        }
        itemViewHolder.subContent1Text.setText(experienceSubContent);

        // A non-empty product name is put before the date text with a trailing space.
        String productName = "";
        if (!TextUtils.isEmpty(item.getName())) {
            productName = item.getName() + " ";
        }
        String subContentTwo = "";
        // Category 1 always shows a start-to-end range. Category 2 shows only the start when no
        // end date text exists, and a range otherwise. Any other category leaves just the product
        // name.
        if (category == 1) {
            subContentTwo = BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_2_fix_type_time_text,
                    recordVo.getStartDateText(),
                    recordVo.getEndDateText());
        } else if (category == 2) {
            String endDate = recordVo.getEndDateText();
            if (TextUtils.isEmpty(endDate)) {
                subContentTwo = BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_2_current_type_time_text,
                        recordVo.getStartDateText());
            } else {
                subContentTwo = BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_2_fix_type_time_text,
                        recordVo.getStartDateText(), endDate);
            }
        }
        subContentTwo = productName + subContentTwo;
        itemViewHolder.subContent2Text.setText(subContentTwo);

        // For category 1 with days remaining, the remaining-days text is appended and colored. The
        // span starts at total length minus suffix length, so only the suffix is colored. A
        // 20-character base with a 6-character suffix spans characters 20 to 26.
        if (category == 1) {
            if (p2pRecordWrapper.getRemainingDay() > 0) {
                String fixRemainDayText = BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_2_fix_type_remain_day_text,
                        p2pRecordWrapper.getRemainingDay());
                SpannableString spannableString = new SpannableString(subContentTwo + fixRemainDayText);
                ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10a));
                spannableString.setSpan(span, spannableString.length() - fixRemainDayText.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                itemViewHolder.subContent2Text.setText(spannableString);
            }
        }

        // The third sub-content line is shown only for category 1 when interest, fee or annual
        // rate is positive. It is never hidden here because bindRecordItem hides it before calling
        // this method.
        if (category == 1
                && (recordVo.getInterest() > 0 || recordVo.getFee() > 0 || recordVo.getAnnualRate() > 0)) {
            itemViewHolder.subContent3Text.setVisibility(View.VISIBLE);
            String subContentThree = BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_3_fix_type_discount,
                    recordVo.getInterest(), recordVo.getFee(), recordVo.getAnnualRate() * 100);
            itemViewHolder.subContent3Text.setText(subContentThree);
        }

        if (operationMode == OPERATION_MODE_DELETE) {
            itemViewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else if (operationMode == OPERATION_MODE_DEFAULT) {
            itemViewHolder.deleteIcon.setVisibility(View.GONE);
        }
        // The last row gets the long divider, and a fully rounded background if it is also the
        // first record (position 1), otherwise a bottom-corner one. Earlier rows use the long
        // divider when the next row is a group title, which ends the group, and the short divider
        // otherwise. Position 1 also gets a top-corner background.
        if (position >= getItems().size() - 1) {
            itemViewHolder.longDivider.setVisibility(View.VISIBLE);
            itemViewHolder.shortDivider.setVisibility(View.GONE);
            if (position == 1) {
                itemViewHolder.itemLayout.setBackground(ContextCompat.getDrawable
                        (itemViewHolder.itemLayout.getContext(), com.beltezo.widget.R.drawable.cell_bg_with_corner_selector_v12));
            } else {
                itemViewHolder.itemLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.itemLayout.getContext(), com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12));
            }
        } else {
            // position + 1 is in range here because this branch runs only when position is below
            // the last index.
            InvestmentDetailWrapper next = (InvestmentDetailWrapper) getItem(position + 1);
            if (next.getType() == 0) {
                itemViewHolder.longDivider.setVisibility(View.VISIBLE);
                itemViewHolder.shortDivider.setVisibility(View.GONE);
            } else {
                itemViewHolder.shortDivider.setVisibility(View.VISIBLE);
                itemViewHolder.longDivider.setVisibility(View.GONE);
            }
            if (position == 1) {
                itemViewHolder.itemLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.itemLayout.getContext(), com.zenlanix.lib.base.R.drawable.cell_bg_with_top_corner_selector_v12));
            } else {
                itemViewHolder.itemLayout.setBackground(ContextCompat.getDrawable(itemViewHolder.itemLayout.getContext(), com.beltezo.widget.R.drawable.cell_bg_selector_v12));
            }
        }
    }

    /**
     * Group titles reuse the item layout: the title layout is shown, the record layout hidden and
     * the title text set from the item name. Divider and background are set by the caller.
     */
    public final void bindGroupTitle(ItemViewHolder holder, InvestmentDetailWrapper item) {
        holder.titleLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setVisibility(View.GONE);
        holder.titleText.setText(item.getName());
    }
    
    public boolean isDeleteMode() {
        return operationMode == OPERATION_MODE_DELETE;
    }

    /**
     * 判断当前投资是否是基金
     */
    public final boolean isFund(InvestmentDetailHeaderVo detailVo) {
        // Web money is excluded first, so a web-money item never counts as a fund even if its
        // investment type is 1.
        if (detailVo.isWebMoney()) {
            return false;
        }
        return 1 == detailVo.getInvestmentType();
    }

    /**
     * Same check as isFund for investment type 3: web money is excluded before the type is
     * compared.
     */
    public final boolean isP2p(InvestmentDetailHeaderVo detailVo) {
        if (detailVo.isWebMoney()) {
            return false;
        }
        return 3 == detailVo.getInvestmentType();
    }

    /**
     * 判断当前投资是否是股票
     */
    public final boolean isStock(InvestmentDetailHeaderVo detailVo) {
        // Web money is again excluded before the type is compared, here against investment type 2.
        if (detailVo.isWebMoney()) {
            return false;
        }
        return 2 == detailVo.getInvestmentType();
    }

    /**
     * Switching the mode alone would not change rows already on screen. notifyDataSetChanged makes
     * every visible row rebind and update its delete icon.
     */
    public void enterDeleteMode() {
        operationMode = OPERATION_MODE_DELETE;
        notifyDataSetChanged();
    }
    
    public void exitDeleteMode() {
        operationMode = OPERATION_MODE_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * Only the record text of status-2 P2P rows gets this listener, with the row's BookRecordVo as
     * the view tag. Clicks do nothing while no delete listener is registered.
     */
    public View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (onDeleteListener != null) {
                BookRecordVo bookRecordVo = (BookRecordVo) view.getTag();
                onDeleteListener.onDeleteRecord(bookRecordVo);
            }
        }
    };

    /**
     * Gets the BookRecordVo that was stored on the clicked view when the row was bound.
     */
    public interface OnRecordDeleteListener {
        void onDeleteRecord(BookRecordVo bookRecordVo);
    }

    /**
     * Empty common base for the two holder types, which are told apart by class when tags are read
     * back.
     */
    public class ViewHolder {

    }

    /**
     * Holds the views of both the record sub-layout and the group title sub-layout, because both
     * row kinds inflate the same item layout.
     */
    public final class ItemViewHolder extends ViewHolder{

        public ViewGroup itemLayout;
        public ImageView deleteIcon;
        public TextView moneyText;
        public TextView tradeTypeText;
        public TextView nowValueText;
        public TextView netAssetValueLabel;
        public TextView sharesText;
        public TextView sharesLabel;

        public FrameLayout recordStatusContainer;
        public ImageView recordedIcon;
        public TextView recordText;
        public TextView subContent1Text;
        public TextView subContent2Text;
        public TextView subContent3Text;

        public View shortDivider;
        public View longDivider;
        public ViewGroup titleLayout;
        public LinearLayout headerDivider;
        public TextView titleText;

    }

    /**
     * Holds the header's page view, which takes the board pairs and trend data, plus the
     * unit-value row and the empty-list placeholder.
     */
    public final class HeaderViewHolder extends ViewHolder{

        public SuperTransPageViewLayout pageView;
        public LinearLayout nowValueContainer;
        public TextView netAssetValueLabel;
        public TextView nowValue;
        public ViewGroup emptyView;
    }
}
