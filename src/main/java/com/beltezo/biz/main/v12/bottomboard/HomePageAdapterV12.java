/*
 * Drives the V12 home page list. getItemViewType maps each BaseCard's card type to a view type,
 * onCreateViewHolder builds the holder for that view type, and onBindViewHolder casts the card to
 * its concrete class and passes it to the holder's widget. Card types outside the built-in mapping
 * go to CloudMainPageViewProvider for the view type lookup, holder creation and binding, with a
 * settings entry row as the last fallback. The items list and hideChangeCallback are the shared
 * state: replacing items or firing the callback rebinds every row, and money-showing cards then
 * reread the hide-money preference.
 */
package com.beltezo.biz.main.v12.bottomboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.biz.main.v12.bottomboard.data.ForumCardData;
import com.beltezo.biz.main.v12.bottomboard.widget.BudgetCardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.FinanceBoardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.FunctionBoardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.TransBoardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.barchart.BarChartWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.cachedtrans.CachedTransWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.feed.AidFeedWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.feed.BreastFeedWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.feed.ExcrementWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.feed.SleepWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.forumCardDetail.ForumCardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.growline.GrowLineWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.growmoment.GrowMomentWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.latestBills.LatestBillsWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.latesttrans.LatestTransWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.news.NewsWidget;
import com.beltezo.overtimebook.xbook.card.OvertimeTransWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.project.ProjectWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.target.TargetCardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.timeline.TimeLineWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.todocard.TodoCardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.vaccine.VaccineWidget;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;
import com.beltezo.cloud.ui.adapter.CloudMainPageViewProvider;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.viewholder.ShortcutTipsViewHolder;
import com.beltezo.widget.v12.BaseMainTopBoardView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookUtils;
import unnamed.AdsBoardData;
import unnamed.AidFeedCard;
import unnamed.AppPreferences;
import unnamed.BannerTipsItem;
import unnamed.BaseCard;
import unnamed.BarChartStatisticsCard;
import unnamed.BudgetCardViewData;
import unnamed.ConfigurableSelectItem;
import unnamed.FeatureMenuItem;
import unnamed.FeedingRecordCardData;
import unnamed.FeedingRecordItem;
import unnamed.FinanceNewsCard;
import unnamed.GrowthRecordItem;
import unnamed.HabitCheckInFlowItem;
import unnamed.LatestTransactionsCard;
import unnamed.NetworkUtils2;
import unnamed.OvertimeRecordCard;
import unnamed.PanelCard;
import unnamed.ProjectFlowItem;
import unnamed.RecentInvoiceItem;
import unnamed.TimelineSettingItem;
import unnamed.ToastUtils;
import unnamed.ToggleConfigItem;
import unnamed.TodoListCardItem;
import unnamed.TransFilterItem;
import unnamed.VaccineRecordCard;
import unnamed.WalletCard;
import unnamed.EventTracker6;

/**
 * Each nested holder except SettingViewHolder keeps a typed reference to its card widget, so
 * binding reaches the widget without a view lookup.
 */
public class HomePageAdapterV12 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for the network check and routing in openHomePageSetting; onCreateViewHolder uses the
     * parent's context instead.
     */
    public Context context;
    /**
     * Backing list that getItemViewType and onBindViewHolder index directly, so any change to it
     * must be followed by a notify call, as setItems does.
     */
    public List<BaseCard> items;
    /**
     * Handed to every top board on bind; calling it runs notifyDataSetChanged on this adapter, so
     * all rows rebind and the money cards pick up the current hide-money preference.
     */
    public BaseMainTopBoardView.HideChangeCallback hideChangeCallback;
    /**
     * Supplies view types, holders and binding for card types the built-in switch does not cover;
     * the null initializer is replaced in the constructor.
     */
    public CloudMainPageViewProvider viewProvider = null;

    /**
     * Starts with an empty list, so the page shows no rows until setItems is called; the provider
     * is created from the same context.
     */
    public HomePageAdapterV12(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // A method reference bound to this adapter instance, so firing it refreshes the whole list
        // rather than a single row.
        this.hideChangeCallback = this::notifyDataSetChanged;
        viewProvider = new CloudMainPageViewProvider(context);
    }

    /**
     * Returns the live list rather than a copy, so edits made through it are not shown until the
     * caller notifies the adapter.
     */
    public List<BaseCard> getItems() {
        return items;
    }

    /**
     * Bounds-checked lookup: for position -1, for position size(), and for any index on an empty
     * list it returns null instead of throwing.
     */
    public BaseCard getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Turns the card's type code into the view type that onCreateViewHolder and onBindViewHolder
     * switch on. For example, card type 7 becomes view type 1, the top board, and card type 32
     * becomes 27, the cached transactions row. Card type 3 maps straight to 6, the same value used
     * for the settings fallback.
     */
    @Override
    public int getItemViewType(int position) {
        // Unlike getItem there is no bounds check here, because RecyclerView only asks for
        // positions below getItemCount.
        BaseCard item = items.get(position);
        switch (item.getCardType()) {
            case 3:
                return 6;
            case 5:
                return 5;
            case 6:
                return 7;
            case 7:
                return 1;
            case 8:
                return 2;
            case 9:
                return 3;
            case 10:
                return 4;
            case 11:
                return 8;
            case 12:
                return 9;
            case 14:
                return 10;
            case 15:
                return 12;
            case 16:
                return 13;
            case 17:
                return 14;
            case 18:
                return 15;
            case 19:
                return 16;
            case 20:
                return 17;
            case 21:
                return 18;
            case 22:
                return 19;
            case 23:
                return 20;
            case 25:
                return 21;
            case 26:
                return 22;
            case 27:
                return 23;
            case 28:
                return 24;
            case 29:
                return 25;
            case 30:
                return 26;
            case 32:
                return 27;
            default:
                // unknown card types fall back to the settings entry
                int viewType = viewProvider.viewTypeFor(item.getCardType());
                // The provider reports no match with -1. Any other value is returned unchanged, so
                // provider view types share this adapter's numbering, and a value equal to a
                // built-in case would be created and bound by that case.
                return viewType == -1 ? 6 : viewType;
        }
    }

    /**
     * Keeps the given list by reference, not a copy, and refreshes every row; a null list makes
     * the next getItemCount call throw.
     */
    public void setItems(List<BaseCard> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BaseCard item = items.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                // The callback is attached again on every bind, so a recycled top board still
                // reports hide changes back to this adapter.
                MainTopBoardViewHolder.getWidget((MainTopBoardViewHolder) holder).setTopBoardData((PanelCard) item);
                MainTopBoardViewHolder.getWidget((MainTopBoardViewHolder) holder).setHideChangeCallback(hideChangeCallback);
                break;
            case 2:
                TransBoardViewHolder.getWidget((TransBoardViewHolder) holder)
                        .bindItem((TransFilterItem) item);
                break;
            case 3:
                FinanceBoardViewHolder.getWidget((FinanceBoardViewHolder) holder)
                        .setItem((WalletCard) item);
                break;
            case 4:
                FunctionBoardViewHolder.getWidget((FunctionBoardViewHolder) holder)
                        .setItem((FeatureMenuItem) item);
                break;
            case 5:
                ((FinancialAdViewHolder) holder).bindData((AdsBoardData) item);
                break;
            case 6:
                ((SettingViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHomePageSetting();
                    }
                });
                break;
            case 7:
                NewsViewHolder.getWidget((NewsViewHolder) holder)
                        .bindData((FinanceNewsCard) item);
                break;
            case 8:
                LatestTransViewHolder.getWidget((LatestTransViewHolder) holder)
                        .bindData((LatestTransactionsCard) item);
                // The hide-money flag is read at bind time, so it reflects the preference as of
                // the latest refresh; the other money cards below follow the same rule.
                LatestTransViewHolder.getWidget((LatestTransViewHolder) holder)
                        .setHideMoney(AppPreferences.isMainActivityMoneyHidden());
                break;
            case 9:
                BarChartViewHolder.getWidget((BarChartViewHolder) holder)
                        .setCardData((BarChartStatisticsCard) item);
                BarChartViewHolder.getWidget((BarChartViewHolder) holder)
                        .setHideMoney(AppPreferences.isMainActivityMoneyHidden());
                break;
            case 12:
                // Unlike the other money cards, this widget receives the card and the hide flag in
                // a single call.
                OvertimeTransViewHolder.getWidget((OvertimeTransViewHolder) holder)
                        .bindData((OvertimeRecordCard) item, AppPreferences.isMainActivityMoneyHidden());
                break;
            case 10:
                ProjectViewHolder.getWidget((ProjectViewHolder) holder).bindState((ProjectFlowItem) item);
                ProjectViewHolder.getWidget((ProjectViewHolder) holder).setHideMoney(AppPreferences.isMainActivityMoneyHidden());
                break;
            case 13:
                BudgetCardViewHolder.getWidget((BudgetCardViewHolder) holder).setData((BudgetCardViewData) item);
                break;
            case 14:
                GrowMomentViewHolder.getWidget((GrowMomentViewHolder) holder).onData((ToggleConfigItem) item);
                GrowMomentViewHolder.getWidget((GrowMomentViewHolder) holder).setHideMoney(AppPreferences.isMainActivityMoneyHidden());
                break;
            case 15:
                ((ShortcutTipsViewHolder) holder).bind(((BannerTipsItem) item).getBannerTips());
                break;
            case 16:
                LatestBillsViewHolder.getWidget((LatestBillsViewHolder) holder).onData((RecentInvoiceItem) item);
                LatestBillsViewHolder.getWidget((LatestBillsViewHolder) holder).setHideMoney(AppPreferences.isMainActivityMoneyHidden());
                break;
            case 17:
                ForumCardViewHolder.getWidget((ForumCardViewHolder) holder).bindForumData((ForumCardData) item);
                break;
            case 19:
                GrowLineViewHolder.getWidget((GrowLineViewHolder) holder).onStateChanged((GrowthRecordItem) item);
                break;
            case 25:
                VaccineViewHolder.getWidget((VaccineViewHolder) holder).onData((VaccineRecordCard) item);
                break;
            case 21:
                BreastFeedViewHolder.getWidget((BreastFeedViewHolder) holder).bindCardData((FeedingRecordCardData) item);
                break;
            case 22:
                AidFeedViewHolder.getWidget((AidFeedViewHolder) holder).applyPreviewState((AidFeedCard) item);
                break;
            case 23:
                ExcrementViewHolder.getWidget((ExcrementViewHolder) holder).onPreviewChanged((ConfigurableSelectItem) item);
                break;
            case 24:
                SleepViewHolder.getWidget((SleepViewHolder) holder).onStateChanged((FeedingRecordItem) item);
                break;
            case 18:
                TargetCardViewHolder.getWidget((TargetCardViewHolder) holder).onData((HabitCheckInFlowItem) item);
                break;
            case 20:
                TodoCardViewHolder.getWidget((TodoCardViewHolder) holder).bindData((TodoListCardItem) item);
                break;
            case 26:
                ((TimeLineViewHolder)holder).widget.onData((TimelineSettingItem) item);
                ((TimeLineViewHolder)holder).widget.setHideMoney(AppPreferences.isMainActivityMoneyHidden());
                break;
            case 27:
                // The card at this position is not passed on; the widget loads its own content on
                // every bind.
                CachedTransViewHolder.getWidget((CachedTransViewHolder) holder).loadData();
                break;
            default:
                // View types with no case here, such as 11 or any type the provider created, are
                // bound by the provider with both the position and the card.
                viewProvider.bindViewHolder(holder, position, item);
                break;
        }

    }

    /**
     * Builds each row in one of two ways. Either a widget constructed in code becomes the item
     * view itself, or a layout is inflated against parent without attaching and the holder finds
     * its widget inside it. View type 6 has no case of its own and goes through the default
     * branch.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built from the parent's context, which may differ from the adapter's stored
        // context field.
        final Context context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                final View topBoardView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_top_board_layout, parent, false);
                viewHolder = new MainTopBoardViewHolder(topBoardView);
                break;
            case 2:
                TransBoardWidget transBoardWidget = new TransBoardWidget(parent.getContext());
                viewHolder = new TransBoardViewHolder(transBoardWidget);
                break;
            case 3:
                FinanceBoardWidget financeBoardWidget = new FinanceBoardWidget(parent.getContext());
                viewHolder = new FinanceBoardViewHolder(financeBoardWidget);
                break;
            case 4:
                FunctionBoardWidget functionBoardWidget = new FunctionBoardWidget(parent.getContext());
                viewHolder = new FunctionBoardViewHolder(functionBoardWidget);
                break;
            case 5:
                ComposeView composeView = new ComposeView(context);
                viewHolder = new FinancialAdViewHolder(composeView);
                break;
            case 7:
                NewsWidget newsWidget = new NewsWidget(context);
                viewHolder = new NewsViewHolder(newsWidget);
                break;
            case 8:
                View contentView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_latest_trans_layout, parent, false);
                viewHolder = new LatestTransViewHolder(contentView);
                break;
            case 9:
                BarChartWidget barChartWidget = new BarChartWidget(context);
                viewHolder = new BarChartViewHolder(barChartWidget);
                break;
            case 12:
                final View overtimeLayout = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_overtime_trans_layout, parent, false);
                viewHolder = new OvertimeTransViewHolder(overtimeLayout);
                break;
            case 10:
                final View projectView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_project_trans_widget_layout, parent, false);
                viewHolder = new ProjectViewHolder(projectView);
                break;
            case 13:
                viewHolder = new BudgetCardViewHolder(new BudgetCardWidget(context));
                break;
            case 14:
                final View growMoment = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_grow_moment_layout, parent, false);
                viewHolder = new GrowMomentViewHolder(growMoment);
                break;
            case 15:
                // The tips layout comes from a different module's R class, not the R imported by
                // this adapter.
                viewHolder = new ShortcutTipsViewHolder(LayoutInflater.from(context).inflate(com.beltezo.bizbook.R.layout.add_shortcut_tips_item, parent, false));
                break;
            case 16:
                final View latestBills = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_latest_bills_layout, parent, false);
                viewHolder = new LatestBillsViewHolder(latestBills);
                break;
            case 17:
                final ForumCardWidget forumCardWidget = new ForumCardWidget(context);
                // Turns the widget's preview mode off for the home list. The widget is created in
                // code, so inflation gives it no layout params; full width with content height is
                // set explicitly.
                forumCardWidget.setShowPreview(false);
                forumCardWidget.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new ForumCardViewHolder(forumCardWidget);
                break;
            case 19:
                final View growLineView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_grow_line_layout, parent, false);
                viewHolder = new GrowLineViewHolder(growLineView);
                break;
            case 25:
                final View vaccineView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_vaccine_layout, parent, false);
                viewHolder = new VaccineViewHolder(vaccineView);
                break;
            case 20:
                final View todoCardView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_todo_card_layout, parent, false);
                viewHolder = new TodoCardViewHolder(todoCardView);
                break;
            case 21:
                final View breasetFeedView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_breast_feed_layout, parent, false);
                viewHolder = new BreastFeedViewHolder(breasetFeedView);
                break;
            case 22:
                final View aidFeedView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_aid_feed_layout, parent, false);
                viewHolder = new AidFeedViewHolder(aidFeedView);
                break;
            case 23:
                final View excrementView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_excrement_layout, parent, false);
                viewHolder = new ExcrementViewHolder(excrementView);
                break;
            case 24:
                final View sleepView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_sleep_layout, parent, false);
                viewHolder = new SleepViewHolder(sleepView);
                break;
            case 18:
                final TargetCardWidget targetCardWidget = new TargetCardWidget(context);
                targetCardWidget.setShowPreview(false);
                // Same reason as the forum card: a code-built widget gets full width and
                // wrap-content height here, with preview mode off.
                targetCardWidget.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new TargetCardViewHolder(targetCardWidget);
                break;
            case 26:
                final View timeLineView = LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_time_line_layout, parent, false);
                viewHolder = new TimeLineViewHolder(timeLineView);
                break;
            case 27:
                CachedTransWidget cachedTransWidget = new CachedTransWidget(context);
                // No inflation supplies layout params for this code-built widget, so the same
                // full-width, content-height params are set.
                cachedTransWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new CachedTransViewHolder(cachedTransWidget);
                break;
            default:
                // The provider gets the first claim on every unknown view type, including 6. Only
                // when it returns null is the settings row inflated, and that is the holder class
                // the view type 6 bind case casts to.
                viewHolder = viewProvider.createViewHolder(viewType, parent);
                if (viewHolder == null)

                    viewHolder = new SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.home_flow_list_item_setting_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Blocks the settings screen with an error toast when the current book is flagged and no
     * network is available. In every other case it logs a click event and then navigates, so the
     * event is recorded only when navigation happens.
     */
    public final void openHomePageSetting() {
        //如果当前是网络账本且网络断开
        if (AccountBookUtils.isCurrentBookFlag() && !NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.show(com.beltezo.cloud.R.string.net_error_tip3);
        } else {
            EventTracker6.logClickEvent("首页_自定义首页");
            // Navigation uses the adapter's stored context, not the context of the clicked view.
            MRouter.get().build("/setting/home_page_setting").navigation(context);
        }
    }

    /**
     * Finds the time line widget by id inside the inflated layout, once, when the holder is built.
     */
    public static final class TimeLineViewHolder extends RecyclerView.ViewHolder {
        public TimeLineWidget widget;

        public TimeLineViewHolder(@NonNull View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.time_line_widget);
        }
    }

    /**
     * Holder for an inflated layout: the widget is looked up by id only at construction, so
     * repeated binds skip findViewById.
     */
    public static final class TodoCardViewHolder extends RecyclerView.ViewHolder {

        public TodoCardWidget widget;

        public TodoCardViewHolder(@NonNull View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.todo_card_widget);
        }

        /**
         * Static accessor that onBindViewHolder uses; it returns the cached field.
         */
        public static TodoCardWidget getWidget(TodoCardViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * Inflated-layout holder; the sleep widget is found by id once, when the holder is built.
     */
    public static final class SleepViewHolder extends RecyclerView.ViewHolder {

        public SleepWidget widget;

        public SleepViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.sleep_widget);
        }

        public static SleepWidget getWidget(SleepViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * Holder built in code: the widget passed in is the item view itself, so no lookup is needed.
     */
    public static final class TargetCardViewHolder extends RecyclerView.ViewHolder {

        public TargetCardWidget widget;

        public TargetCardViewHolder(@NonNull TargetCardWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        public static TargetCardWidget getWidget(TargetCardViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * Inflated-layout holder that caches the excrement widget found by id.
     */
    public static final class ExcrementViewHolder extends RecyclerView.ViewHolder {

        public ExcrementWidget widget;

        public ExcrementViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.excrement_widget);
        }

        public static ExcrementWidget getWidget(ExcrementViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * The forum widget is both the item view and the cached widget reference.
     */
    public static final class ForumCardViewHolder extends RecyclerView.ViewHolder {

        public ForumCardWidget widget;

        public ForumCardViewHolder(@NonNull ForumCardWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        public static ForumCardWidget getWidget(ForumCardViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * Inflated-layout holder that caches the aid feed widget found by id.
     */
    public static final class AidFeedViewHolder extends RecyclerView.ViewHolder {

        public AidFeedWidget widget;

        public AidFeedViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.aid_feed_widget);
        }

        public static AidFeedWidget getWidget(AidFeedViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * Inflated-layout holder that caches the vaccine widget found by id.
     */
    public static final class VaccineViewHolder extends RecyclerView.ViewHolder {

        public VaccineWidget widget;

        public VaccineViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.vaccine_widget);
        }

        public static VaccineWidget getWidget(VaccineViewHolder holder) {
            return holder.widget;
        }
    }


    /**
     * Inflated-layout holder that caches the grow line widget found by id.
     */
    public static final class GrowLineViewHolder extends RecyclerView.ViewHolder {

        public GrowLineWidget widget;

        public GrowLineViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.grow_line_widget);
        }

        public static GrowLineWidget getWidget(GrowLineViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * Inflated-layout holder that caches the breast feed widget found by id.
     */
    public static final class BreastFeedViewHolder extends RecyclerView.ViewHolder {

        public BreastFeedWidget widget;

        public BreastFeedViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.breast_feed_widget);
        }

        public static BreastFeedWidget getWidget(BreastFeedViewHolder holder) {
            return holder.widget;
        }
    }

    /**
     * Inflated-layout holder that caches the latest bills widget found by id.
     */
    public static final class LatestBillsViewHolder extends RecyclerView.ViewHolder {

        public LatestBillsWidget widget;

        public LatestBillsViewHolder(@NonNull View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.latest_bills_widget);
        }

        public static LatestBillsWidget getWidget(LatestBillsViewHolder holder) {
            return holder.widget;
        }
    }


    /**
     * Inflated-layout holder that caches the grow moment widget found by id.
     */
    public static final class GrowMomentViewHolder extends RecyclerView.ViewHolder {

        public GrowMomentWidget widget;

        public GrowMomentViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.grow_moment_widget);
        }

        public static GrowMomentWidget getWidget(GrowMomentViewHolder item) {
            return item.widget;
        }

    }

    /**
     * The budget widget serves as both the item view and the cached reference.
     */
    public static final class BudgetCardViewHolder extends RecyclerView.ViewHolder {

        public BudgetCardWidget widget;

        public BudgetCardViewHolder(BudgetCardWidget widget) {
            super(widget);
            this.widget = widget;
        }

        public static BudgetCardWidget getWidget(BudgetCardViewHolder holder) {
            return holder.widget;
        }
    }


    /**
     * Inflated-layout holder that caches the project widget found by id.
     */
    public static final class ProjectViewHolder extends RecyclerView.ViewHolder {

        public ProjectWidget widget;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.project_widget);
        }

        public static ProjectWidget getWidget(ProjectViewHolder item) {
            return item.widget;
        }
    }


    /**
     * Inflated-layout holder that caches the overtime widget found by id.
     */
    public static final class OvertimeTransViewHolder extends RecyclerView.ViewHolder {
        public OvertimeTransWidget widget;

        public OvertimeTransViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.overtime_trans_widget);
        }

        public static OvertimeTransWidget getWidget(OvertimeTransViewHolder item) {
            return item.widget;
        }
    }

    /**
     * The bar chart widget is the item view itself.
     */
    public static final class BarChartViewHolder extends RecyclerView.ViewHolder {
        public BarChartWidget widget;

        public BarChartViewHolder(BarChartWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        public static BarChartWidget getWidget(BarChartViewHolder item) {
            return item.widget;
        }
    }
    /**
     * Holds the widget built in code; binding only asks it to load data, so the holder keeps no
     * card.
     */
    public static final class CachedTransViewHolder extends RecyclerView.ViewHolder{
        public CachedTransWidget widget;
        public CachedTransViewHolder(CachedTransWidget widget) {
            super(widget);
            this.widget = widget;
        }
        public static CachedTransWidget getWidget(CachedTransViewHolder item){
            return item.widget;
        }
    }
    /**
     * Top board holder; unlike the widget-lookup holders, it treats the inflated root view as the
     * widget itself.
     */
    public static final class MainTopBoardViewHolder extends RecyclerView.ViewHolder {
        public MainTopBoardViewV12 topBoardView;

        public MainTopBoardViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated top board layout must be a MainTopBoardViewV12, or this
            // cast throws ClassCastException.
            topBoardView = (MainTopBoardViewV12) itemView;
        }

        public static MainTopBoardViewV12 getWidget(MainTopBoardViewHolder item) {
            return item.topBoardView;
        }
    }

    /**
     * The news widget is the item view itself, created in code.
     */
    public static final class NewsViewHolder extends RecyclerView.ViewHolder {
        public NewsWidget widget;

        public NewsViewHolder(NewsWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        public static NewsWidget getWidget(NewsViewHolder item) {
            return item.widget;
        }
    }

    /**
     * The finance board widget is the item view itself, created in code.
     */
    public static final class FinanceBoardViewHolder extends RecyclerView.ViewHolder {
        public FinanceBoardWidget widget;

        public FinanceBoardViewHolder(FinanceBoardWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        public static FinanceBoardWidget getWidget(FinanceBoardViewHolder item) {
            return item.widget;
        }
    }

    /**
     * The function board widget is the item view itself, created in code.
     */
    public static final class FunctionBoardViewHolder extends RecyclerView.ViewHolder {
        public FunctionBoardWidget widget;

        public FunctionBoardViewHolder(FunctionBoardWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        public static FunctionBoardWidget getWidget(FunctionBoardViewHolder item) {
            return item.widget;
        }
    }

    /**
     * Inflated-layout holder that caches the latest transactions widget found by id.
     */
    public static final class LatestTransViewHolder extends RecyclerView.ViewHolder {
        public LatestTransWidget widget;

        public LatestTransViewHolder(View itemView) {
            super(itemView);
            widget = itemView.findViewById(R.id.latest_trans_widget);
        }

        public static LatestTransWidget getWidget(LatestTransViewHolder item) {
            return item.widget;
        }
    }

    /**
     * The transaction board widget is the item view itself, created in code.
     */
    public static final class TransBoardViewHolder extends RecyclerView.ViewHolder {
        public TransBoardWidget widget;

        public TransBoardViewHolder(TransBoardWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        public static TransBoardWidget getWidget(TransBoardViewHolder item) {
            return item.widget;
        }
    }

    /**
     * Holds no widget; the row's only behavior is the click listener attached in onBindViewHolder
     * for view type 6.
     */
    public static final class SettingViewHolder extends RecyclerView.ViewHolder {
        public SettingViewHolder(View itemView) {
            super(itemView);
        }

    }

}
