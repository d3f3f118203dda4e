/*
 * Feeds a product detail screen built on a RecyclerView, where each row is one whole section:
 * header, basic info, debt list, safety info or further info. The constructor lists all five
 * section titles. setDetail stores the detail, drops the titles whose data is missing and
 * refreshes the list, so getItemCount shrinks to match. Each title maps to a layout resource that
 * also serves as the view type; onCreateViewHolder picks the holder class from it, and
 * onBindViewHolder routes through bindSection to a bind method that fills that holder's container
 * from the shared detail. Clickable rows and the safety title call openLink, which goes either to
 * NoticeNavigator or to FinanceMarketActivity, and icons load through loadImage.
 */
package com.beltezo.finance.biz.product.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ImageRequest;

import com.beltezo.finance.R;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.finance.biz.product.detail.widget.ExpandableLayout;
import com.beltezo.finance.biz.product.detail.widget.ParagraphTextView;
import com.beltezo.finance.biz.product.detail.widget.PullZoomRecyclerView;
import com.beltezo.finance.biz.product.detail.widget.ScheduleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BehaviourLogger;
import unnamed.ContextDimensionsKt;
import unnamed.DebtInfo;
import unnamed.ImageLoaderProvider;
import unnamed.MailLogonInfo;
import unnamed.P2pBorrowInfo;
import unnamed.NoticeNavigator;
import unnamed.P2pProductDetail;
import unnamed.ProductVariants;
import unnamed.SafeInfo;
import unnamed.VariantItem;

public class P2PProductDetailAdapter extends RecyclerView.Adapter{
    /**
     * Order decides row positions. Titles are added only in the constructor and later only
     * removed, so a later setDetail with fuller data cannot bring back a section that was dropped.
     */
    public List<String> tabTitles;
    /**
     * The debt list and further info share the more-info layout, so they share one view type and
     * both get a MoreInfoHolder.
     */
    public SimpleArrayMap<String, Integer> tabLayoutIds;
    /**
     * Null until setDetail receives a non-null value. Every bind method reads it and relies on
     * setDetail having removed the sections whose data is absent.
     */
    public P2pProductDetail detail;
    public Context context;
    /**
     * Receives the header's zoom image and content container in bindHeader.
     */
    public PullZoomRecyclerView zoomRecycler;
    /**
     * Sent with every click logged from this adapter.
     */
    public String productId;

    public P2PProductDetailAdapter(Context context, PullZoomRecyclerView zoomRecycler,String productId) {
        this.context = context;
        this.zoomRecycler = zoomRecycler;
        this.productId=productId;
        tabTitles = new ArrayList<>();
        tabTitles.add("头部");
        tabTitles.add("基本介绍");
        tabTitles.add("债权列表");
        tabTitles.add("安全保障");
        tabTitles.add("更多介绍");
        tabLayoutIds = new SimpleArrayMap<>();
        tabLayoutIds.put("头部", R.layout.finance_product_detail_header_layout);
        tabLayoutIds.put("基本介绍", R.layout.finance_product_detail_base_info_layout);
        tabLayoutIds.put("债权列表", R.layout.finance_product_detail_more_info_layout);
        tabLayoutIds.put("安全保障", R.layout.finance_product_detail_safe_info_layout);
        tabLayoutIds.put("更多介绍", R.layout.finance_product_detail_more_info_layout);
    }

    public void bindSection(String sectionTitle, RecyclerView.ViewHolder holder) {
        // A title matching no case binds nothing. The safety case's break sits after its braces
        // but still ends that case.
        switch (sectionTitle) {
            case "头部": {
                bindHeader(holder);
                break;
            }
            case "基本介绍": {
                bindBaseInfo(holder);
                break;
            }
            case "债权列表": {
                bindDebtList(holder);
                break;
            }
            case "安全保障": {
                bindSafeInfo(holder);
            }
            break;

            case "更多介绍":
                bindMoreInfo(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return tabTitles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout resource id itself, which onCreateViewHolder inflates directly.
        // Unboxing relies on every remaining title having an entry in tabLayoutIds, which the
        // constructor provides.
        return tabLayoutIds.get(tabTitles.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder detailHolder= (DetailHolder) holder ;
        // Each holder binds its section only once until recycled. Later binds of the same holder
        // return here, so a detail set after the first bind is not redrawn into that holder.
        // Nothing binds before a detail is set.
        if (detail == null||detailHolder.isBound()) {
            return;
        }
        // The flag is set before binding, so it holds even when a bind method returns early, such
        // as bindHeader without borrow info.
        detailHolder.setBound(true);
        String sectionTitle = tabTitles.get(position);
        bindSection(sectionTitle, holder);
    }

    /**
     * Clearing the flag lets the next onBindViewHolder fill a reused holder from the current
     * detail.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((DetailHolder) holder).setBound(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id produced by getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.finance_product_detail_header_layout) {
            return new HeaderHolder(view);
        } else if (viewType == R.layout.finance_product_detail_base_info_layout) {
            return new BaseInfoHolder(view);
        } else if (viewType == R.layout.finance_product_detail_safe_info_layout) {
            return new SafeInfoHolder(view);
        } else if (viewType == R.layout.finance_product_detail_more_info_layout) {
            return new MoreInfoHolder(view);
        } else {
            return new MoreInfoHolder(view);
        }
    }

    /**
     * 设置详情
     */
    public void setDetail(P2pProductDetail detail) {
        // A null argument leaves both the stored detail and the section list unchanged.
        if (detail == null) {
            return;
        }
        this.detail = detail;
        //数据缺失则不显示tab
        if (this.detail.getSafeInfo() == null) {
            removeTab("安全保障");
        }
        if (this.detail.getBaseInfo() == null) {
            removeTab("基本介绍");
        }
        // Further info stays if either extended info or other info is present.
        if (this.detail.getExtendInfo() == null && this.detail.getOtherInfo() == null) {
            removeTab("更多介绍");
        }
        // The debt list also needs debtTag set. For example, debt info that is present with
        // debtTag false still drops the section.
        if (this.detail.getDebtInfo() == null||!this.detail.getDebtInfo().debtTag) {
            removeTab("债权列表");
        }
        // Removals shift positions, so the whole list is refreshed instead of single items.
        notifyDataSetChanged();
    }

    public void removeTab(String title) {
        // List.remove(Object) removes the first matching title; a title that is already gone is a
        // no-op.
        tabTitles.remove(title);
    }

    /**
     * 更多
     * 分为三个部分,title content footer
     * content为网页则是title
     * 仅仅展示title
     */
    public class MoreInfoHolder extends DetailHolder {
        /**
         * Rows are added in code, and each bind method clears this container first.
         */
        public LinearLayout itemContainer;

        public MoreInfoHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.finance_product_detail_more_info_ll);
        }

        /**
         * Adds a collapsed, expandable row with title as its header and text as its body.
         * Expanding it logs a click tagged with the title and productId.
         */
        public void addParagraph(final String title, String text) {
            View paragraph = LayoutInflater.from(itemContainer.getContext())
                    .inflate(R.layout.finance_product_detail_simple_text_layout,
                            itemContainer,
                            false);
            ExpandableLayout expandable=paragraph.findViewById(R.id.finance_product_detail_simple_text_container_el);
            expandable.setExpandable(true);
            expandable.setTitleWithHeight(title, 46);
            expandable.collapse();
            expandable.setOnExpandClickListener(new ExpandableLayout.ExpandClickListener() {
                @Override
                public void onClick() {
                    BehaviourLogger.logClickWithValue("finance_production","原生散标产品详情页-"+title,productId);
                }
            });
            ParagraphTextView content = paragraph.findViewById(R.id.finance_product_detail_intro_content_tv);
            content.setText(text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            itemContainer.addView(paragraph, params);
        }

        /**
         * Adds one fixed-height clickable title row. content is passed to openLink as the URL and
         * footer as the link type.
         */
        public void addTitle(final String title, final String content, final String footer) {
            TextView child = (TextView) LayoutInflater.from(itemContainer.getContext())
                    .inflate(R.layout.finance_product_detail_simple_title_layout,
                            itemContainer,
                            false);
            child.setText(title);
            // Converts 46 dp to pixels and truncates the result, e.g. 138 px at a density of 3.0.
            int height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    46.0F,
                    itemContainer.getContext().getResources().getDisplayMetrics()
            );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            itemContainer.addView(child, params);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BehaviourLogger.logClickWithValue("finance_production","原生散标产品详情页-"+title,productId);
                    openLink(itemContainer.getContext(), content, title, footer);
                }
            });
        }
    }

    public final void bindMoreInfo(RecyclerView.ViewHolder holder) {
        MoreInfoHolder moreInfoHolder = (MoreInfoHolder) holder;
        // Cleared so that binding a recycled holder again does not stack duplicate rows.
        moreInfoHolder.itemContainer.removeAllViews();
        // Extended info renders first as paragraphs, then other info as link titles; either list
        // may be null or empty.
        if (detail.getExtendInfo() != null) {
            if (!detail.getExtendInfo().isEmpty()) {
                for (VariantItem item : detail.getExtendInfo()) {
                    moreInfoHolder.addParagraph(item.getKey(), item.getValue());
                }
            }
        }

        if (detail.getOtherInfo() != null) {
            if (!detail.getOtherInfo().isEmpty()) {
                for (MailLogonInfo info : detail.getOtherInfo()) {
                    // The fields password2, password and email fill the title, link and link type,
                    // in that order.
                    moreInfoHolder.addTitle(info.password2, info.password, info.email);
                }
            }
        }
    }

    /**
     * 基本介绍
     */
    public class BaseInfoHolder extends DetailHolder {
        public LinearLayout itemContainer;
        public ScheduleView scheduleView;

        public BaseInfoHolder(View itemView) {
            super(itemView);
            // Fixed title with no expand toggle.
            ExpandableLayout layout = itemView.findViewById(R.id.finance_product_detail_base_info_container_el);
            layout.setTitle("基本介绍");
            layout.setExpandable(false);
            itemContainer = itemView.findViewById(R.id.finance_product_detail_base_info_content_ll);
            scheduleView = itemView.findViewById(R.id.finance_product_detail_base_intro_schedule_view);
        }

        public void addItem(String key, String value) {
            // Rows keyed 募集金额 are skipped here, just as bindBaseInfo leaves them out of the
            // schedule labels.
            if ("募集金额".equals(key)) {
                return;
            }
            // Inflated against scheduleView only to build default layout params; with attachToRoot
            // false the row is not added there, and addView below supplies its own params.
            View child = LayoutInflater.from(scheduleView.getContext())
                    .inflate(R.layout.finance_product_detail_base_info_item_layout, scheduleView,
                            false);

            TextView keyView = child.findViewById(
                    R.id.finance_product_detail_base_info_item_title_tv);
            keyView.setText(key);
            ParagraphTextView valueView = child.findViewById(
                    R.id.finance_product_detail_base_info_item_content_tv);
            valueView.setText(value);

            itemContainer.addView(child, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    /**
     * Runs only while base info exists, since setDetail drops the section otherwise. Item rows are
     * listed first, then the summary drives the schedule bar.
     */
    public final void bindBaseInfo(RecyclerView.ViewHolder holder) {
        BaseInfoHolder baseInfoHolder = (BaseInfoHolder) holder;
        ProductVariants info = detail.getBaseInfo();
        baseInfoHolder.itemContainer.removeAllViews();
        for (VariantItem item : info.getItems()) {
            baseInfoHolder.addItem(item.getKey(), item.getValue());
        }
        ProductVariants.VariantSummary summary = info.getSummary();
        // Without a summary the schedule bar is hidden and only the item rows show.
        if (summary == null) {
            baseInfoHolder.scheduleView.setVisibility(View.GONE);
            return;
        }

        // These are parallel lists: each kept summary entry adds its value as a color and its key
        // as a label at the same index. Skipping 募集金额 in both keeps them aligned; e.g. entries
        // [募集金额, A, B] give titles [A, B] and the colors of A and B.
        List<String> colors = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < summary.getDetails().size(); i++) {
            if ("募集金额".equals(summary.getDetails().get(i).getKey())) {
                continue;
            }
            colors.add(summary.getDetails().get(i).getValue());
            titles.add(summary.getDetails().get(i).getKey());
        }
        baseInfoHolder.scheduleView.setLabels(titles, colors);
        // The summary total sets the bar's progress.
        baseInfoHolder.scheduleView.setProgress(summary.getTotal());
    }

    public class SafeInfoHolder extends DetailHolder {
        /**
         * Title row; bindSafeInfo attaches a title click only when a URL exists.
         */
        public ExpandableLayout expandLayout;
        public LinearLayout itemContainer;

        public SafeInfoHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.finance_product_detail_safe_info_content_ll);
            expandLayout = itemView.findViewById(R.id.finance_product_detail_safe_info_container_el);
            expandLayout.setExpandable(false);
            expandLayout.setTitle("安全保障");
        }

        /**
         * content is the text and icon an image URL. width 1 gives the item a zero base size and
         * weight 1, so it takes the container's leftover space along its orientation; any other
         * value wraps content.
         */
        public void addItem(String content, String icon, int width) {
            View child = LayoutInflater.from(itemContainer.getContext())
                    .inflate(R.layout.finance_product_detail_safe_info_item_layout, itemContainer,
                            false);
            ImageView iconView = child.findViewById(
                    R.id.finance_product_detail_safe_info_item_icon_iv);
            TextView contentView = child.findViewById(
                    R.id.finance_product_detail_safe_info_item_content_tv);
            contentView.setText(content);
            LinearLayout.LayoutParams params;
            if (width == 1) {
                params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.weight = 1;
            } else {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }

            itemContainer.addView(child, params);
            // The icon loads asynchronously through loadImage after the row is added.
            loadImage(icon, iconView);
        }
    }
    /**
     * Runs only while safety info exists. It rebuilds the item rows, each with its value as text
     * and its key as icon URL, then wires the title to the safety link if one is given.
     */
    public final void bindSafeInfo(RecyclerView.ViewHolder holder) {
        final SafeInfoHolder safeInfoHolder = (SafeInfoHolder) holder;
        final SafeInfo safeInfo = detail.getSafeInfo();
        safeInfoHolder.itemContainer.removeAllViews();
        for (VariantItem item : safeInfo.getItems()) {
            // Only the item found at index 1 gets the weighted slot. indexOf returns the first
            // element that is equal, so an item equal to the second one would also get it.
            if (safeInfo.getItems().indexOf(item)==1) {
                safeInfoHolder.addItem(item.getValue(), item.getKey(), 1);
                continue;
            }
            safeInfoHolder.addItem(item.getValue(), item.getKey(), 0);
        }
        final String url = safeInfo.getUrl();
        // Without a URL the title gets no click handler.
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        safeInfoHolder.expandLayout.setOnTitleClickListener(new ExpandableLayout.TitleClickListener() {
            @Override
            public void onTitleClick() {
                BehaviourLogger.logClickWithValue("finance_production",BaseApplication.application.getString(R.string.ProductDetailAdapter_res_id_9),productId);
                // The link type comes from the safety info itself.
                openLink(safeInfoHolder.itemContainer.getContext(),url,"安全保障",safeInfo.getLinkType());
            }
        });
    }

    /**
     * The header holder. zoomView and contentContainer are handed to the recycler for its zoom
     * behaviour.
     */
    public class HeaderHolder extends DetailHolder {
        public TextView tagView;
        public TextView rateView;
        public ViewGroup contentContainer;
        public ImageView zoomView;
        public TextView durationView;
        public TextView amountView;
        public TextView statusContentView;
        public TextView statusTitleView;
        public ImageView statusIcon;
        public ViewGroup statusContainer;
        public ViewGroup subsidyContainer;
        public ImageView subsidyIconView;
        public TextView subsidyContentView;
        public ImageView subsidyArrowView;

        public HeaderHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.finance_product_detail_header_tag_tv);
            rateView = itemView.findViewById(R.id.finance_product_detail_annual_rate_tv);
            contentContainer = itemView.findViewById(R.id.finance_product_detail_header_content_ll);
            zoomView = itemView.findViewById(R.id.finance_product_detail_zoom_iv);
            durationView = itemView.findViewById(R.id.finance_product_detail_finance_duration_tv);
            amountView = itemView.findViewById(R.id.finance_product_detail_purchase_amount_tv);
            statusTitleView = itemView.findViewById(R.id.finance_product_detail_header_status_title_tv);
            statusContentView = itemView
                    .findViewById(R.id.finance_product_detail_header_status_context_tv);
            statusContainer = itemView.findViewById(R.id.finance_product_detail_status_text_container_ll);
            statusIcon = itemView.findViewById(R.id.finance_product_detail_status_icon_iv);
            subsidyContainer=itemView.findViewById(R.id.finance_product_detail_subsidy_explain_ll);
            subsidyContentView =itemView.findViewById(R.id.finance_product_detail_subsidy_explain_content_tv);
            subsidyIconView =itemView.findViewById(R.id.finance_product_detail_subsidy_explain_icon_iv);
            subsidyArrowView =itemView.findViewById(R.id.finance_product_detail_subsidy_explain_arrow_iv);
        }
    }

    public final void bindHeader(RecyclerView.ViewHolder holder) {
        HeaderHolder header = (HeaderHolder) holder;
        // Zoom wiring happens before the borrow info check, so it is set up even when that info is
        // missing.
        zoomRecycler.setZoomView(header.zoomView);
        zoomRecycler.setHeaderContainer(header.contentContainer);
        P2pBorrowInfo info = detail.getBorrowInfo();
        if(info==null){
            return;
        }
        if (TextUtils.isEmpty(info.getFooter())) {
            // INVISIBLE keeps the tag's space so the layout does not shift.
            header.tagView.setVisibility(View.INVISIBLE);
        } else {
            header.tagView.setVisibility(View.VISIBLE);
            header.tagView.setText(info.getFooter());
        }
        // Fields are used as they come: description fills the rate, icon the duration and url the
        // amount, the last two through buildSpannableText.
        header.rateView.setText(info.getDescription());
        header.durationView.setText(buildSpannableText(info.getIcon()));
        header.amountView.setText(buildSpannableText(info.getUrl()));
        bindStatus(header, info);
        bindSubsidy(header,info);
    }

    /**
     * Base of all four holders. The bound flag is read and set only by onBindViewHolder and
     * onViewRecycled.
     */
    public class DetailHolder extends RecyclerView.ViewHolder {
        public boolean bound;

        public DetailHolder(View itemView) {
            super(itemView);
        }

        public void setBound(boolean bound) {
            this.bound = bound;
        }

        public boolean isBound() {
            return bound;
        }
    }

    /**
     * Runs only with debt info whose debtTag is set. It shows one title row whose link type "1"
     * makes openLink open the debt page in FinanceMarketActivity titled 债权列表.
     */
    public void bindDebtList(RecyclerView.ViewHolder holder) {
        MoreInfoHolder moreInfoHolder = (MoreInfoHolder) holder;
        DebtInfo info = detail.getDebtInfo();
        moreInfoHolder.itemContainer.removeAllViews();
        moreInfoHolder.addTitle("债权列表", info.debtPageUrl, "1");
    }

    /**
     * 状态
     *
     * @param item 借款信息
     */
    public final void bindStatus(HeaderHolder header, P2pBorrowInfo item) {
        // Without an error object the status views are left as they are.
        if (item.getError() == null) {
            return;
        }
        // Codes 0 and 1 show the message and context text; 2 and 9 hide the text and show a
        // sold-out or paid-back icon. Any other code changes no view.
        switch (item.getError().getCode()) {
            case 0:
            case 1:
                header.statusContainer.setVisibility(View.VISIBLE);
                header.statusTitleView.setText(item.getError().getMessage());
                header.statusContentView.setText(buildSpannableText(item.getError().getContext()));
                // INVISIBLE rather than GONE keeps the icon's slot reserved.
                header.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                header.statusContainer.setVisibility(View.INVISIBLE);
                header.statusIcon.setVisibility(View.VISIBLE);
                header.statusIcon.setImageResource(R.drawable.finance_product_detail_sold_out_icon);
                break;
            case 9:
                header.statusContainer.setVisibility(View.INVISIBLE);
                header.statusIcon.setVisibility(View.VISIBLE);
                header.statusIcon.setImageResource(R.drawable.finance_product_detail_pay_back_icon);
                break;
        }
    }
    /**
     * Text without % is returned unstyled, and null or empty text gives an empty string. With %, a
     * final digit puts the whole text at the large size; otherwise all but the last character are
     * large and the last is small. E.g. "8.5%" gives a large "8.5" and a small "%", while "5%~8"
     * is large throughout.
     */
    public final SpannableString buildSpannableText(String text) {
        if(!TextUtils.isEmpty(text) && !text.contains("%")){
            return new SpannableString(text);
        }
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        } else {
            // Both sizes come from dimensionToPx with the adapter's context, for 18 and 14.
            int bigSize = ContextDimensionsKt.dimensionToPx(context,18.0F);
            int smallSize = ContextDimensionsKt.dimensionToPx(context,14.0F);
            SpannableString spSpan = new SpannableString(text);
            if (text.charAt(text.length() - 1) >= '0' && text.charAt(text.length() - 1) <= '9') {
                spSpan.setSpan(new AbsoluteSizeSpan(bigSize), 0,
                        text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spSpan.setSpan(new AbsoluteSizeSpan(bigSize), 0,
                        spSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spSpan.setSpan(new AbsoluteSizeSpan(smallSize),
                        spSpan.length() - 1, spSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spSpan;
        }
    }

    public final void bindSubsidy(final HeaderHolder header,P2pBorrowInfo item){
        final P2pBorrowInfo.ActionInfo action=item.getAction();
        // A missing action or an empty title hides the whole subsidy row.
        if (action==null||action.getTitle() == null || TextUtils.isEmpty(action.getTitle())) {
            header.subsidyContainer.setVisibility(View.GONE);
            return;
        }
        header.subsidyContainer.setVisibility(View.VISIBLE);
        header.subsidyContentView.setText(action.getTitle());
        // target is the icon URL; without it the icon is hidden and the text still shows.
        if(action.getTarget()==null||TextUtils.isEmpty(action.getTarget())){
            header.subsidyIconView.setVisibility(View.GONE);
        }else{
            header.subsidyIconView.setVisibility(View.VISIBLE);
            loadImage(action.getTarget(),header.subsidyIconView);
        }
        // The arrow, and the click that opens the link, appear only when a URL exists.
        if(action.getUrl()==null||TextUtils.isEmpty(action.getUrl())){
            header.subsidyArrowView.setVisibility(View.GONE);
        }else{
            header.subsidyArrowView.setVisibility(View.VISIBLE);
            header.subsidyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BehaviourLogger.logClickWithValue("finance_production",BaseApplication.application.getString(R.string.ProductDetailAdapter_res_id_5),productId);
                    // extra supplies the link type, and the opened page gets no title.
                    openLink(header.statusContentView.getContext(),action.getUrl(),"",action.getExtra());
                }
            });
        }
    }

    /**
     * 打开外链或内置浏览器
     *
     * @param context 上下文
     * @param url     地址
     * @param title   界面标题
     * @param linkType   链接类型
     */
    public final void openLink(Context context, String url, String title, String linkType) {
        // A null or empty URL opens nothing.
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Link type "0" goes through NoticeNavigator. Any other value opens FinanceMarketActivity
        // with the URL, plus the title when it is non-empty.
        if (linkType.equals("0")){
            NoticeNavigator.navigate(context,url);
        }else{
            Intent jumpIntent = new Intent(context, FinanceMarketActivity.class);
            jumpIntent.putExtra("url", url);
            if (!TextUtils.isEmpty(title)) {
                jumpIntent.putExtra("title", title);
            }
            // NEW_TASK is needed to start an activity from a context that is not an Activity, such
            // as the application context.
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpIntent);
        }

    }

    public final void loadImage(String url, ImageView view) {
        // Queues an asynchronous Coil request that shows the circle placeholder until the image at
        // url loads into view.
        ImageLoaderProvider.get(context).enqueue(new ImageRequest.Builder(context)
                .target(view)
                .data(url)
                .placeholder(R.drawable.place_holer_circle)
                .build());
    }
}
