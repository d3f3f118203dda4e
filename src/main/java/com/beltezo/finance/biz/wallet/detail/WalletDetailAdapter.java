/*
 * Binds the wallet home list, whose items all arrive as FinanceUrlLauncher models. dispatchItems
 * sends balance, bulletin and money-total models to the header helper, and only the rest go into
 * the list. Each list item's mode picks one of nine layouts; convert casts the model to the
 * matching subtype, fills the views and wires clicks that open URLs, navigate or call the
 * listener, mostly with click logging. A data observer redraws the header on data changes, and
 * isReplacing tells it whether a full change came from setItemsWithReplacing.
 */
package com.beltezo.finance.biz.wallet.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.wallet.WalletDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountBalanceItem;
import unnamed.AccountInfoPrefs;
import unnamed.AccountItem;
import unnamed.AssetTagItem;
import unnamed.BehaviourLogger;
import unnamed.ContextDimensionsKt;
import unnamed.FinanceNoticeContent;
import unnamed.FinanceUrlLauncher;
import unnamed.FinanceWalletHeaderView;
import unnamed.ImageLoaderProvider;
import unnamed.LabelItem;
import unnamed.ListItemData2;
import unnamed.ListItemModel;
import unnamed.MaskedAmountItem;
import unnamed.NoIconItem;
import unnamed.NoticeNavigator;
import unnamed.ResourceUtils;
import unnamed.StringValue;
import unnamed.SumMoneyInfo;

/**
 * 理财钱包首页Adapter
 *
 */

public final class WalletDetailAdapter extends BaseDelegateMultiAdapter<FinanceUrlLauncher, BaseViewHolder> {
    /**
     * Set by setItemsWithReplacing and cleared by the observer, so it reports true for only one
     * full data change.
     */
    public boolean isReplacing;

    /**
     * The fragment's activity, used for image loading, URL opening, navigation and pixel sizes. It
     * is assigned after the constructor's first dispatch.
     */
    public Context context;

    /**
     * Receives the header models that dispatchItems pulls out of the data and renders them outside
     * the list.
     */
    public FinanceWalletHeaderView sectionHelper;

    public WalletDetailListener listener;

    /**
     * The header helper must exist before dispatchItems, because dispatch writes header models
     * into it. The header is then drawn directly, since the observer is not registered until the
     * end.
     */
    public WalletDetailAdapter(WalletDetailFragment fragment, List<FinanceUrlLauncher> data, ViewGroup parent) {
        super(data);
        setMultiTypeDelegate(new BaseMultiTypeDelegate<FinanceUrlLauncher>() {
            @Override
            public int getItemType(@NonNull List<? extends FinanceUrlLauncher> data, int position) {
                return data.get(position).mode;
            }
        });
        getMultiTypeDelegate()
                .addItemType(3, R.layout.finance_wallet_base_one_item)
                .addItemType(4, R.layout.finance_wallet_base_two_item)
                .addItemType(5, R.layout.finance_wallet_no_icon_item)
                .addItemType(6, R.layout.finance_wallet_footer_item)
                .addItemType(2, R.layout.finance_wallet_title_item)
                .addItemType(8, R.layout.finance_wallet_base_three_item)
                .addItemType(9, R.layout.finance_wallet_my_benefits_item)
                .addItemType(10, R.layout.finance_wallet_production_marketing_item)
                .addItemType(11, R.layout.finance_wallet_optimal_investment_item);

        sectionHelper = new FinanceWalletHeaderView(parent, fragment, this);
        dispatchItems(data);
        sectionHelper.updateAll(isReplacing);

        context = fragment.getActivity();

        // Registered last, so the constructor's own replaceData does not reach the observer.
        registerAdapterDataObserver(dataObserver);
    }

    /**
     * As a field initializer it runs after super(data) and before the constructor body, so it is
     * already non-null when registered.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Passes the flag before clearing it, so only the change right after
            // setItemsWithReplacing reports true.
            sectionHelper.updateAll(isReplacing);
            isReplacing = false;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            // Clears the flag before the call, so range changes always redraw the header with
            // false.
            isReplacing = false;
            sectionHelper.updateAll(isReplacing);
        }
    };

    /**
     * Forwards to the header helper; the list items are not touched.
     */
    public void refreshWalletSection() {
        sectionHelper.refreshBulletin();
    }

    /**
     * Only tab 1 stores the id as the marketing notice id; every other tab value does nothing.
     */
    public final void handleTabSwitch(int tab, int id) {
        if (tab == 1) {
            AccountInfoPrefs.setWalletMarketingNoticeId(id);
        }
    }

    /**
     * These three update methods only forward a visibility flag and a text to the header helper.
     */
    public void updateSectionState(boolean visible, String profit) {
        sectionHelper.setAllProfitData(visible, profit);
    }

    public void updateSectionVisibility(boolean visible, String money) {
        sectionHelper.setMoneyData(visible, money);
    }

    public void setListener(WalletDetailListener listener) {
        this.listener = listener;
    }

    public void updateSectionLabel(boolean visible, String profit) {
        sectionHelper.setYesterdayData(visible, profit);
    }

    /**
     * Logs and forwards only when a listener is set; with no listener the click is ignored.
     */
    public void onPrivacyStatusClick() {
        if (listener != null) {
            BehaviourLogger.logClick("finance_wallet", "保密状态");
            listener.onPrivacyClick();
        }
    }

    /**
     * Logs only when both the title and the tag type are non-empty and the tag is "asset" or
     * "activity"; any other tag logs nothing.
     */
    public final void trackItemClick(FinanceUrlLauncher model, String title) {
        if (model == null) {
            return;
        }
        String tab = model.getTagType();
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(tab)) {
                if ("asset".equals(tab)) {
                    BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-我的资产")
                            .setValue(title).upload();
                } else if ("activity".equals(tab)) {
                    BehaviourLogger.newClickBuilder("finance_wallet", "我的福利").setValue(title).upload();
                }
            }
        }
    }

    /**
     * Colours the text between the first '[' and the first ']' and removes both brackets. For
     * "a[bc]d", start 1 and end 4 give a span over "bc" (2..4). Deleting '[' shifts the ']' to
     * index 3, which is why the second delete uses end-1, giving "abcd" with "bc" coloured. With a
     * missing bracket, or ']' before '[', setSpan throws before any delete, so the text comes back
     * unchanged.
     */
    public final SpannableStringBuilder highlightBracketText(String text, int color){
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        try {
            int start=text.indexOf('[');
            int end=text.indexOf(']');
            style.setSpan(new ForegroundColorSpan(color), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.delete(start, start + 1);
            style.delete(end - 1, end);
        }catch (Exception e){}
        return style;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FinanceUrlLauncher model) {
        // The view type comes from the model's mode through the delegate set in the constructor; a
        // type with no case here binds nothing.
        switch (holder.getItemViewType()) {
            case 3:
                bindBaseOneItem(holder, model);
                break;
            case 4:
                bindBaseTwoItem(holder, model);
                break;
            case 8:
                bindBaseThreeItem(holder, model);
                break;
            case 6:
                bindFooterItem(holder, model);
                break;
            case 9:
                bindBenefitsItem(holder, model);
                break;
            case 10:
                bindProductionMarketingItem(holder, model);
                break;
            case 11:
                bindOptimalInvestmentItem(holder, model);
                break;
            case 5:
                bindNoIconItem(holder, model);
                break;
            case 2:
                bindTitleItem(holder, model);
                break;
            default:
                break;
        }
    }
    /**
     * A null or empty list returns before replaceData, so the list keeps its previous items and
     * the header keeps its previous models.
     */
    public final void dispatchItems(@Nullable List<FinanceUrlLauncher> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        List<FinanceUrlLauncher> modelList = new ArrayList<>();
        for (FinanceUrlLauncher model : data) {
            if (model instanceof AccountBalanceItem) {
                sectionHelper.setProfitItem((AccountBalanceItem) model);
            } else if (model instanceof ListItemModel) {
                sectionHelper.setBulletinItem((ListItemModel) model);
            } else if (model instanceof SumMoneyInfo) {
                sectionHelper.setMoneyItem((SumMoneyInfo) model);
            } else {
                // Every model that is not one of the three header types stays in the list, in
                // input order.
                modelList.add(model);
            }
        }

        replaceData(modelList);
    }

    /**
     * Collects each maximal run of ASCII digits as a Long, so "a100b20" gives [100, 20] and "007"
     * gives [7]. A run too large for a long makes Long.valueOf throw.
     */
    public static List<Long> extractNumbers(String str) {
        List<Long> result = new ArrayList<>();
        String regEx="(\\d+)";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            result.add(Long.valueOf(matcher.group(0)));
        }
        return result;
    }

    /**
     * For "a100b20" the spans cover 1..4 and 5..7. Each span is a fixed 12-unit dimension
     * converted to pixels through the context, so the context must already be set.
     */
    public final void setTextWithEnlargedNumbers(TextView textView, String txt) {
        List<Long> numbers = extractNumbers(txt);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txt);
        int from = 0;
        for (Long number : numbers) {
            String numberStr = Long.toString(number);
            // Each search starts after the previous span, so repeated numbers get their own span.
            // In "07" the span covers just the "7". The digits string always contains its own
            // value, so start is never -1.
            int start = txt.indexOf(numberStr, from);
            int end = start + numberStr.length();
            from = end;
            // A new span object is made for each number, because one span instance can mark only
            // one range.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(ContextDimensionsKt.dimensionToPx(context, 12f));
            spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * 基础类型1
     *
     * @param holder helper
     * @param model  model
     */
    public final void bindBaseOneItem(@NonNull BaseViewHolder holder, final FinanceUrlLauncher model) {
        // Mode 3 items must be AssetTagItem instances, or the cast below throws.
        TextView tv_title = holder.getView(R.id.tag_title_tv);
        TextView tv_content = holder.getView(R.id.content_tv);
        ImageView imgView = holder.getView(R.id.tag_icon_tv);
        View view = holder.itemView;
        if (model != null) {
            final AssetTagItem assetTagItem = (AssetTagItem) model;
            tv_title.setText(assetTagItem.getTitle());
            tv_content.setText(assetTagItem.getContent());
            tv_content.setTextColor(assetTagItem.getColor());

            // The icon loads asynchronously into the recycled ImageView; the title and content are
            // set synchronously first.
            ImageLoaderProvider.get(context).enqueue(
                    new ImageRequest.Builder(context).data(assetTagItem.getIconUrl()).target(imgView).build());
            // A fresh listener is set on every bind, so a recycled row never keeps a previous
            // item's click target.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackItemClick(assetTagItem, assetTagItem.getTitle());
                    assetTagItem.openUrl(context, assetTagItem.getUrl());
                }
            });
        }
    }

    /**
     * Mode 8 binds like mode 3, but the model must be a MaskedAmountItem.
     */
    public final void bindBaseThreeItem(@NonNull BaseViewHolder holder, final FinanceUrlLauncher model) {
        final View view = holder.itemView;
        ImageView tagIcon = holder.getView(R.id.tag_icon_tv);
        TextView title = holder.getView(R.id.tag_title_tv);
        TextView brokenLines = holder.getView(R.id.content_tv);
        if (model != null) {
            final MaskedAmountItem maskedAmountItem = (MaskedAmountItem) model;
            title.setText(maskedAmountItem.getTitle());
            brokenLines.setText(maskedAmountItem.getContent());
            brokenLines.setTextColor(maskedAmountItem.getColor());

            ImageLoaderProvider.get(context).enqueue(
                    new ImageRequest.Builder(context).data(maskedAmountItem.getIconUrl()).target(tagIcon).build());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackItemClick(maskedAmountItem, maskedAmountItem.getTitle());
                    maskedAmountItem.openUrl(context, maskedAmountItem.getUrl());
                }
            });
        }
    }

    /**
     * Mode 4 expects an AccountItem. The icon loads from getAccountName, the title is getIconName,
     * and the two value lines are getCardNumber and getSecretCode.
     */
    public final void bindBaseTwoItem(@NonNull BaseViewHolder helper, FinanceUrlLauncher model) {
        View view = helper.itemView;
        TextView content1_value_tv = helper.getView(R.id.tag_title_tv);
        ImageView content2_value_tv = helper.getView(R.id.tag_icon_tv);
        TextView content3_value_tv = helper.getView(R.id.all_profit_tv);
        TextView content4_value_tv = helper.getView(R.id.day_profit_tv);
        TextView content5_value_tv = helper.getView(R.id.profit_label_tv);
        if (model != null) {
            final AccountItem accountItem = (AccountItem) model;

            // ImageView 赋值
            ImageLoaderProvider.get(context).enqueue(
                    new ImageRequest.Builder(context).data(accountItem.getAccountName()).target(content2_value_tv).build());
            // 文字赋值
            content1_value_tv.setText(accountItem.getIconName());
            content3_value_tv.setText(accountItem.getCardNumber());
            content3_value_tv.setTextColor(accountItem.getColor());
            content4_value_tv.setText(accountItem.getSecretCode());
            content4_value_tv.setTextColor(accountItem.getSecondaryColor());

            // Visibility is set in both branches because recycled rows keep their last state; an
            // available account shows only the first value line.
            if (accountItem.isAvailable()) {
                content5_value_tv.setVisibility(View.GONE);
                content4_value_tv.setVisibility(View.GONE);
            } else {
                content5_value_tv.setVisibility(View.VISIBLE);
                content4_value_tv.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackItemClick(accountItem, accountItem.getIconName());
                    // The URL opened on click comes from getMemo, not getUrl.
                    accountItem.openUrl(context, accountItem.getMemo());
                }
            });
        }
    }

    /**
     * Mode 6 footer: the click goes only to the listener's onPhoneItemClick, with no URL opening
     * or logging here.
     */
    public final void bindFooterItem(@NonNull BaseViewHolder holder, final FinanceUrlLauncher model) {
        View view = holder.itemView;
        TextView title = holder.getView(R.id.finance_wallet_phone_tv);
        if (model != null) {
            final FinanceNoticeContent financeBean = (FinanceNoticeContent) model;
            title.setText(financeBean.getText());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhoneItemClick(financeBean);
                    }
                }
            });
        }
    }

    public final void bindBenefitsItem(@NonNull BaseViewHolder helper, FinanceUrlLauncher model) {
        ImageView iconIv = helper.getView(R.id.finance_wallet_benefits_icon_iv);
        ImageView rpIv = helper.getView(R.id.finance_wallet_benefits_rp);
        TextView nameTv = helper.getView(R.id.finance_wallet_benefits_name_tv);
        TextView despTv = helper.getView(R.id.finance_wallet_benefits_desp_tv);
        // Views are fetched before the null check, so a null model leaves the row showing whatever
        // it was last bound to.
        if (model == null) {
            return;
        }
        final LabelItem label = (LabelItem) model;

        // A selected label becomes a blank cell: the icon is INVISIBLE so it keeps its space, the
        // dot is GONE and the row is not clickable.
        if (label.isSelected()) {
            nameTv.setText("");
            despTv.setText("");
            iconIv.setVisibility(View.INVISIBLE);
            rpIv.setVisibility(View.GONE);
            helper.itemView.setClickable(false);
        } else {
            nameTv.setText(label.getName());
            // The description comes from getCode, and its digit runs get their own size through
            // setTextWithEnlargedNumbers.
            setTextWithEnlargedNumbers(despTv, label.getCode());
            despTv.setTextColor(label.getColor());
            iconIv.setVisibility(View.VISIBLE);
            // The red dot shows only while the label is enabled.
            rpIv.setVisibility(label.isEnabled() ? View.VISIBLE : View.GONE);

            ImageLoaderProvider.get(context).enqueue(
                    new ImageRequest.Builder(context).data(label.getIconUrl()).target(iconIv).build());

            // Setting a listener also makes the view clickable again when it was recycled from a
            // selected label.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    label.openUrl(context, label.getRemark());
                    BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-我的福利").setValue(label.getName()).upload();
                    // Clearing enabled on the model keeps the dot hidden on later rebinds, and the
                    // dot click is logged only the first time.
                    if (label.isEnabled()) {
                        label.setEnabled(false);
                        rpIv.setVisibility(View.GONE);
                        BehaviourLogger.logClickCommon("finance_wallet", String.format("理财钱包-%s-小红点", label.getName()));
                    }
                }
            });
        }
    }

    public final void bindNoIconItem(@NonNull BaseViewHolder holder, final FinanceUrlLauncher model) {
        View view = holder.itemView;
        TextView title = holder.getView(R.id.tag_title_tv);
        TextView brokenLines = holder.getView(R.id.content_tv);
        if (model != null) {
            final NoIconItem onIconItem = (NoIconItem) model;
            title.setText(onIconItem.getTitle());
            brokenLines.setText(onIconItem.getContent());
            brokenLines.setTextColor(onIconItem.getColor());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackItemClick(onIconItem, onIconItem.getTitle());
                    onIconItem.openUrl(context, onIconItem.getUrl());
                }
            });
        }
    }
    /**
     * Mode 11 expects a ListItemData2: main copy from getCode, highlighted vice copy from
     * getTitle, and the tag from getRemark.
     */
    public final void bindOptimalInvestmentItem(@NonNull BaseViewHolder holder, final FinanceUrlLauncher model) {
        RelativeLayout root = holder.getView(R.id.finance_wallet_marketing_root);
        TextView main_copy = holder.getView(R.id.finance_wallet_marketing_main_copy_tv);
        TextView vice_copy = holder.getView(R.id.finance_wallet_marketing_vice_copy_tv);
        TextView tag_copy = holder.getView(R.id.finance_wallet_tag_copy_tv);
        if (model != null) {
            final ListItemData2 data = (ListItemData2) model;
            String tagS = data.getTitle();
            main_copy.setText(data.getCode());
            main_copy.getPaint().setFakeBoldText(true);
            // Bracketed text in the title is shown in the fixed highlight colour with its brackets
            // removed.
            vice_copy.setText(highlightBracketText(tagS, Color.parseColor("#FFFB7A52")));
            String tag_copy_str = data.getRemark();
            // The tag keeps at most four characters, so "ABCDEF" shows "ABCD" and shorter tags
            // show in full.
            tag_copy.setText(tag_copy_str.length() > 4 ? tag_copy_str.substring(0, 4) : tag_copy_str);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The notice id is saved before navigating, using getStartDay as the id;
                    // navigation uses getEndDay and getIcon.
                    handleTabSwitch(data.getType(), data.getStartDay());
                    NoticeNavigator.navigate(context, data.getEndDay(), data.getIcon());
                    BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-运营位").setValue("营销类型").upload();
                }
            });
        }
    }
    /**
     * Mode 10 also expects a ListItemData2, but it shows its name as a two-line type badge.
     */
    public final void bindProductionMarketingItem(@NonNull BaseViewHolder holder, final FinanceUrlLauncher model) {
        RelativeLayout root = holder.getView(R.id.finance_wallet_marketing_root);
        TextView type = holder.getView(R.id.finance_wallet_production_type_tv);
        TextView title = holder.getView(R.id.finance_wallet_production_title_tv);
        TextView content = holder.getView(R.id.finance_wallet_production_content_tv);
        TextView tagcontent = holder.getView(R.id.finance_wallet_production_tag_tv);
        if (model != null) {
            final ListItemData2 data = (ListItemData2) model;
            String type_s = data.getName();
            String tag_s = data.getRemark();
            StringBuilder sb = new StringBuilder(type_s);
            // Names longer than two characters get a line break after the second, so "ABCD"
            // becomes "AB\nCD"; two or fewer stay on one line.
            if (type_s.length() > 2) {
                sb.insert(2, "\n");
            }
            type.setText(sb);
            type.getPaint().setFakeBoldText(true);
            title.setText(data.getCode());
            title.getPaint().setFakeBoldText(true);
            content.setText(highlightBracketText(data.getTitle(), Color.parseColor("#FFFB7A52")));
            // The tag keeps at most two characters.
            tagcontent.setText(tag_s.length() > 2 ? tag_s.substring(0, 2) : tag_s);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handled as in mode 11; only the logged value differs, read from
                    // a string resource.
                    handleTabSwitch(data.getType(), data.getStartDay());
                    NoticeNavigator.navigate(context, data.getEndDay(), data.getIcon());
                    BehaviourLogger.newClickBuilder(
                            "finance_wallet",
                            "理财钱包-运营位"
                    ).setValue(ResourceUtils.getString(R.string.FinanceWalletAdapter_res_id_2)).upload();
                }
            });
        }
    }

    /**
     * Mode 2 section title: only the text is set, and there is no click handling.
     */
    public final void bindTitleItem(@NonNull BaseViewHolder holder, final FinanceUrlLauncher model) {
        TextView tv_title = holder.getView(R.id.finance_wallet_tag_title_tv);
        if (model != null) {
            final StringValue stringValue = (StringValue) model;
            tv_title.setText(stringValue.getText());
        }
    }

    /**
     * Goes through dispatchItems, so header models are split off here too.
     */
    public void setItems(List<FinanceUrlLauncher> models) {
        dispatchItems(models);
    }

    public void setItemsWithReplacing(List<FinanceUrlLauncher> models){
        // The flag is set before dispatch so that the onChanged raised by replaceData sees it; if
        // dispatch returns early on empty input, the flag stays true until the next change.
        isReplacing = true;
        setItems(models);
    }

    /**
     * The host's callbacks for the footer item click and the privacy status click.
     */
    public interface WalletDetailListener {
        void onPhoneItemClick(FinanceNoticeContent data);

        void onPrivacyClick();
    }
}
