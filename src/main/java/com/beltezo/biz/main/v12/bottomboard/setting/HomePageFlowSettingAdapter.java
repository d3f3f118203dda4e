/*
 * Drives a settings list of home-page cards: each BaseCard's card type is mapped to an adapter
 * view type, which picks the layout and holder in onCreateViewHolder and the binding branch in
 * onBindViewHolder. For most card rows, binding sets a display flag on the item (selected,
 * expanded, visible, pinned and so on) and then passes the item to its widget. Card rows whose
 * item is a CardItem get extra controls: selected ones show minus and drag handles, unselected
 * ones show a plus. These clicks are reported through onItemActionListener with the holder's
 * current adapter position, and the super-transaction row reports through OnKeyClickListener.
 * Padding helpers look at the view types of neighbouring rows to space cards into visual groups.
 */
package com.beltezo.biz.main.v12.bottomboard.setting;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.biz.budgetcard.BudgetCardSettingActivity;
import com.beltezo.biz.main.v12.bottomboard.data.FlowBookUpgradeHookData;
import com.beltezo.biz.main.v12.bottomboard.data.ForumCardData;
import com.beltezo.biz.main.v12.bottomboard.widget.BookUpgradeHookWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.BudgetCardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.TopBoardWidget;
import com.beltezo.biz.main.v12.bottomboard.widget.barchart.BarChartWidget;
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
import com.beltezo.vendor.router.MRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.RecentInvoiceItem;
import unnamed.FeatureMenuItem;
import unnamed.ContextDimensionsKt;
import unnamed.TodoListCardItem;
import unnamed.GrowthRecordItem;
import unnamed.FinanceNewsCard;
import unnamed.BarChartStatisticsCard;
import unnamed.HabitCheckInFlowItem;
import unnamed.FeedingRecordItem;
import unnamed.FeedingRecordCardData;
import unnamed.BudgetCardViewData;
import unnamed.PanelCard;
import unnamed.WalletCard;
import unnamed.CardItem;
import unnamed.GroupTitleItem;
import unnamed.LatestTransactionsCard;
import unnamed.BoardExtraInfo;
import unnamed.TimelineSettingItem;
import unnamed.TransFilterItem;
import unnamed.OvertimeRecordCard;
import unnamed.BaseCard;
import unnamed.ConfigurableSelectItem;
import unnamed.VaccineRecordCard;
import unnamed.TimelinePreviewState;
import unnamed.ToggleConfigItem;
import unnamed.ProjectFlowItem;
import unnamed.StringValueHolder;
import unnamed.ViewThemeHelper;
import unnamed.AidFeedCard;
import unnamed.EventTracker2;

/**
 * Uses the raw RecyclerView.Adapter type, so holders arrive as plain ViewHolder and each bind
 * branch casts to the holder class that onCreateViewHolder created for that view type.
 */
public class HomePageFlowSettingAdapter extends RecyclerView.Adapter {

    /**
     * Adapter view types. RecyclerView pools holders by these values, so each must stay distinct.
     * They are not the same numbers as BaseCard.getViewType(); getItemViewType maps one to
     * the other.
     */
    private static final int ITEM_TYPE_GROUP_HEADER = 1; // 组标题
    private static final int ITEM_TYPE_TITLE = 2; // 标题
    private static final int ITEM_TYPE_SUPER_TRANS = 3; // 添加超级记账
    private static final int ITEM_TYPE_BOTTOM_BOARD = 4; // 底部面板
    private static final int ITEM_TYPE_TOP_BOARD = 5; // 焦点数据
    private static final int ITEM_TYPE_NEWS = 6; // 金融资讯
    private static final int ITEM_TYPE_LATEST_TRANS = 7; // 最近交易
    private static final int ITEM_TYPE_BAR_CHART = 8; // 柱状统计图
    private static final int ITEM_TYPE_PROJECT_WIDGET = 9; // 项目卡片
    private static final int ITEM_TYPE_OVERTIME_TRANS = 11; // 加班记录
    private static final int ITEM_TYPE_LATEST_BILLS = 14; // 最新账单
    private static final int ITEM_TYPE_BUDGET_CARD_VIEW = 12; // 预算卡片
    private static final int ITEM_TYPE_GROW_MOMENT = 13; // 记录美好时刻
    private static final int ITEM_TYPE_FORUM_CARD = 15; // 论坛卡片
    private static final int ITEM_TYPE_GROW_LINE = 17; // 成长曲线
    private static final int ITEM_TYPE_VACCINE = 25; // 疫苗接种
    private static final int ITEM_TYPE_BREAST_FEED = 21; // 母乳喂养
    private static final int ITEM_TYPE_AID_FEED = 22; // 辅食喂养
    private static final int ITEM_TYPE_SLEEP = 24; // 睡眠饮食
    private static final int ITEM_TYPE_EXCREMENT = 23; // 大小便次数
    private static final int ITEM_TYPE_TARGET_CARD = 16; //大目标卡片
    private static final int ITEM_TYPE_TODO_CARD = 18; //待办卡片
    private static final int ITEM_TYPE_ADD_TODO_CARD = 19; //添加待办清单
    private static final int ITEM_TYPE_TIME_LINE = 26; //时序图卡片
    private static final int ITEM_TYPE_BOOK_UPGRADE_HOOK = 27; //账本升级卡片


    /**
     * Backing list read by every bind and count call. setItems stores the caller's list reference,
     * so the caller and the adapter share one list; any change made through getItems needs a
     * notify call from the caller.
     */
    public List<BaseCard> items;

    public Context context;

    /**
     * Receives the "super_transaction" key when the super-transaction row is clicked; while it is
     * null that click does nothing.
     */
    public OnKeyClickListener keyClickListener;

    /**
     * Receives add, remove and drag-start events from card rows. Every call site checks it for
     * null, so events are dropped until setActionListener is called.
     */
    public onItemActionListener actionListener;

    /**
     * Starts with an empty list, so getItemCount returns 0 and nothing is bound until setItems
     * supplies data.
     */
    public HomePageFlowSettingAdapter(Context mContext) {
        this.context = mContext;
        items = new ArrayList<>();
    }

    @Override //找到合适的view
    public int getItemViewType(int position) {
        // Translates the item's card type code into one of the ITEM_TYPE constants. Example: card
        // type 15 returns ITEM_TYPE_OVERTIME_TRANS (11), and card type 29 returns
        // ITEM_TYPE_VACCINE (25). Any code not listed, such as 8, 9 or 10, falls through to
        // ITEM_TYPE_BOTTOM_BOARD.
        BaseCard item = items.get(position);
        int itemViewType = item.getCardType();
        if (itemViewType == 1) {
            return ITEM_TYPE_GROUP_HEADER;
        } else if (itemViewType == 2) {
            return ITEM_TYPE_TITLE;
        } else if (itemViewType == 4) {
            return ITEM_TYPE_SUPER_TRANS;
        } else if (itemViewType == 6) {
            return ITEM_TYPE_NEWS;
        } else if (itemViewType == 7) {
            return ITEM_TYPE_TOP_BOARD;
        } else if (itemViewType == 15) {
            return ITEM_TYPE_OVERTIME_TRANS;
        } else if (itemViewType == 12) {
            return ITEM_TYPE_BAR_CHART;
        } else if (itemViewType == 14) {
            return ITEM_TYPE_PROJECT_WIDGET;
        } else if (itemViewType == 16) {
            return ITEM_TYPE_BUDGET_CARD_VIEW;
        } else if (itemViewType == 11) {
            return ITEM_TYPE_LATEST_TRANS;
        } else if (itemViewType == 19) {
            return ITEM_TYPE_LATEST_BILLS;
        } else if (itemViewType == 22) {
            return ITEM_TYPE_GROW_LINE;
        } else if (itemViewType == 17) {
            return ITEM_TYPE_GROW_MOMENT;
        } else if (itemViewType == 20) {
            return ITEM_TYPE_FORUM_CARD;
        } else if (itemViewType == 21) {
            return ITEM_TYPE_TARGET_CARD;
        } else if (itemViewType == 29) {
            return ITEM_TYPE_VACCINE;
        } else if (itemViewType == 25) {
            return ITEM_TYPE_BREAST_FEED;
        } else if (itemViewType == 26) {
            return ITEM_TYPE_AID_FEED;
        } else if (itemViewType == 28) {
            return ITEM_TYPE_SLEEP;
        } else if (itemViewType == 27) {
            return ITEM_TYPE_EXCREMENT;
        } else if (itemViewType == 23) {
            return ITEM_TYPE_TODO_CARD;
        } else if (itemViewType == 24) {
            return ITEM_TYPE_ADD_TODO_CARD;
        } else if (itemViewType == 30 || itemViewType == 31) {
            return ITEM_TYPE_TIME_LINE;
        } else if (itemViewType == 33) {
            return ITEM_TYPE_BOOK_UPGRADE_HOOK;
        } else {
            // Every unmatched card type shares the bottom-board row. onBindViewHolder relies on
            // this when it casts the holder in its final fallback branch to BottomBoardHolder.
            return ITEM_TYPE_BOTTOM_BOARD;
        }
    }

    public List<BaseCard> getItems() {
        return items;
    }

    /**
     * Bounds-checked lookup: for a negative index or one at or beyond size it returns null instead
     * of throwing, unlike items.get.
     */
    public BaseCard getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 判断当前位置的item是否紧跟在分类标题后面
     */
    public final boolean isPrecededByCategory(int position) {
        // False for position 0, which has no previous row; otherwise true only when the row just
        // above is a category title.
        return position - 1 >= 0 && getItemViewType(position - 1) == ITEM_TYPE_TITLE;
    }

    //判断是否是一组卡片的最后一个卡片
    public final boolean isLastInGroup(int position) {
        // 如果是最后一个item,返回true
        return position + 1 >= items.size() || getItemViewType(position + 1) != ITEM_TYPE_BOTTOM_BOARD && getItemViewType(position + 1) != ITEM_TYPE_TOP_BOARD && getItemViewType(position + 1) != ITEM_TYPE_SUPER_TRANS && getItemViewType(position + 1) != ITEM_TYPE_TODO_CARD && getItemViewType(position + 1) != ITEM_TYPE_ADD_TODO_CARD;
    }

    //判断是否是一组卡片的第一个卡片
    public final boolean isFirstInGroup(int position) {
        // 前一个位置不大于0时,返回true
        return position - 1 <= 0 || getItemViewType(position - 1) != ITEM_TYPE_BOTTOM_BOARD && getItemViewType(position - 1) != ITEM_TYPE_TOP_BOARD && getItemViewType(position - 1) != ITEM_TYPE_TITLE && getItemViewType(position - 1) != ITEM_TYPE_TODO_CARD;
    }

    public final void applyItemPadding(RecyclerView.ViewHolder holder, int position) {
        // 最后一个卡片
        if (isLastInGroup(position)) {
            // Bottom padding of 12dp closes the group visually.
            holder.itemView.setPadding(
                    holder.itemView.getPaddingLeft(),
                    holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingRight(),
                    ContextDimensionsKt.dipToPx(context, 12f));
        } else {
            // Setting 0 explicitly matters because holders are recycled; without it, a holder that
            // was last in a group earlier would keep its 12dp bottom.
            holder.itemView.setPadding(
                    holder.itemView.getPaddingLeft(),
                    holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingRight(),
                    0);
        }

        // 第一个卡片
        if (isFirstInGroup(position)) {
            // This second setPadding reads getPaddingBottom, so it keeps the bottom value just set
            // above; the two blocks must run in this order.
            holder.itemView.setPadding(
                    holder.itemView.getPaddingLeft(),
                    ContextDimensionsKt.dipToPx(context, 12f),
                    holder.itemView.getPaddingRight(),
                    holder.itemView.getPaddingBottom());
        } else {
            // A row directly under a category title sits flush against it (0); other rows inside a
            // group get a 4dp gap above.
            holder.itemView.setPadding(
                    holder.itemView.getPaddingLeft(),
                    isPrecededByCategory(position)
                            ? 0
                            : ContextDimensionsKt.dipToPx(context, 4f),
                    holder.itemView.getPaddingRight(),
                    holder.itemView.getPaddingBottom());
        }
    }

    public void setKeyClickListener(OnKeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseCard item = items.get(position);
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_GROUP_HEADER) {
            // Group-header items are expected to be StringValueHolder; an item of any other class
            // with card type 1 throws ClassCastException here.
            StringValueHolder groupItem = (StringValueHolder) item;
            ((PanelHolder) holder).titleView.setText(groupItem.getValue());
        } else if (viewType == ITEM_TYPE_TITLE) {
            GroupTitleItem categoryItem = (GroupTitleItem) item;
            ((CategoryHolder) holder).titleView.setText(categoryItem.getValue());
        } else if (viewType == ITEM_TYPE_SUPER_TRANS) {
            // The click listener is set again on every bind, so a recycled holder always forwards
            // to onSuperTransactionClick.
            holder.itemView.setOnClickListener(
                    //添加超级记账卡片
                    this::onSuperTransactionClick
            );
        } else if (viewType == ITEM_TYPE_ADD_TODO_CARD) {
            // 添加自定义待办清单点击事件
            holder.itemView.setOnClickListener(view -> {
                // Takes the context from the clicked view rather than the adapter field.
                Context context = view.getContext();
                EventTracker2.logClickEvent("首页_自定义首页_添加_添加自定义待办清单");
                MRouter.get().build("/trans/add_or_edit_todo_list")
                        .withInt("extra_todo_list_mode", 0) // 添加模式
                        .navigation(context);
            });
        } else if (viewType == ITEM_TYPE_BOOK_UPGRADE_HOOK) {
            // If the item is not FlowBookUpgradeHookData or the holder is not BookUpgradeHolder,
            // nothing is bound, and the widget keeps whatever state it last had.
            if (item instanceof FlowBookUpgradeHookData) {
                if (holder instanceof BookUpgradeHolder) {
                    ((BookUpgradeHolder) holder).bindItemType(((FlowBookUpgradeHookData) item).getItemType());
                }
            }
        } else {
            // Safe for every view type that reaches here: each holder that onCreateViewHolder
            // builds for these types extends BaseCardHolder.
            BaseCardHolder baseHolder = (BaseCardHolder) holder;
            // The order of this chain has no effect because the card type codes are distinct; the
            // final else covers card types 8, 9, 10 and any other code mapped to the bottom-board
            // row.
            if (item.getCardType() == 7) {
                //焦点数据卡片
                PanelCard topItem = (PanelCard) item;
                // Card type 7 maps to ITEM_TYPE_TOP_BOARD, so this holder was created as
                // TopBoardHolder.
                TopBoardHolder topBoardHolder = ((HomePageFlowSettingAdapter.TopBoardHolder) holder);
                // 预览模式：
                topBoardHolder.topBoardWidget.setIsPreviewMode(true);
                // Corner radius of 3, converted with dimensionToPx against the application
                // context.
                topBoardHolder.topBoardWidget.setImageCornerRadius(ContextDimensionsKt.dimensionToPx(AppContextHolder.application, 3f));
                // Mutates the widget's existing LayoutParams in place, so it needs the widget to
                // already have params from its inflated layout. A selected card gets 120 and an
                // unselected one 136.
                if (topItem.isSelected()) {
                    topBoardHolder.topBoardWidget.getLayoutParams().height = ContextDimensionsKt.dimensionToPx(AppContextHolder.application, 120f);
                } else {
                    topBoardHolder.topBoardWidget.getLayoutParams().height = ContextDimensionsKt.dimensionToPx(AppContextHolder.application, 136f);
                }
                // The preview flag, corner radius and height are all applied before bindItem
                // receives the data.
                topBoardHolder.topBoardWidget.bindItem(topItem);
                applyItemPadding(topBoardHolder, position);
            } else if (item.getCardType() == 6) {
                //金融资讯卡片
                FinanceNewsCard newsItem = (FinanceNewsCard) item;
                // Writes the flag onto the list's own object, so the change stays in items after
                // this bind.
                newsItem.setSelected(true);
                ((HomePageFlowSettingAdapter.NewsHolder) holder).newsWidget.bindData(newsItem);
            } else if (item.getCardType() == 11) {
                //最近交易卡片
                LatestTransactionsCard newsItem = (LatestTransactionsCard) item;
                // Like the news card, this sets the flag on the shared list object before binding.
                newsItem.setSelected(true);
                ((HomePageFlowSettingAdapter.LatestTransHolder) holder).latestTransWidget.bindData(newsItem);
            } else if (item.getCardType() == 12) {
                //柱状统计图卡片
                BarChartStatisticsCard barChartData = (BarChartStatisticsCard) item;
                // The expanded flag is set on the shared data object before setCardData reads it.
                barChartData.setExpanded(true);
                BarChartHolder barChartHolder = ((HomePageFlowSettingAdapter.BarChartHolder) holder);
                barChartHolder.barChartWidget.setCardData(barChartData);
                // The edit listener is attached only when the card is selected; the unselected
                // path here does not attach one.
                if (barChartData.isSelected()) {
                    barChartHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the screen with the adapter's constructor context, not the
                            // clicked view's context.
                            context.startActivity(new Intent(context, BarChartWidgetSettingActivity.class));
                        }
                    });
                }
            } else if (item.getCardType() == 15) {
                //加班记录卡片
                OvertimeRecordCard newsItem = (OvertimeRecordCard) item;
                // Passes true as the second argument alongside forcing the item's selected flag.
                newsItem.setSelected(true);
                ((HomePageFlowSettingAdapter.OvertimeTransHolder) holder).overtimeTransWidget.bindData(newsItem, true);
            } else if (item.getCardType() == 14) {
                //项目卡片
                ProjectFlowItem newsItem = (ProjectFlowItem) item;
                // Turns on the total display on the shared item before binding.
                newsItem.setShowTotal(true);
                ((HomePageFlowSettingAdapter.ProjectHolder) holder).projectWidget.bindState(newsItem);
            } else if (item.getCardType() == 16) {
                //预算卡片
                BudgetCardViewData budgetCardViewData = (BudgetCardViewData) item;
                BudgetCardHolder budgetCardHolder = ((HomePageFlowSettingAdapter.BudgetCardHolder) holder);
                // Unlike the top-board card, data is set first and the preview flag second.
                budgetCardHolder.budgetCardWidget.setData(budgetCardViewData);
                budgetCardHolder.budgetCardWidget.setIsPreviewMode(true);
                // Attached on every bind whether or not the card is selected.
                budgetCardHolder.editIcon.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Null check on the view's context; nothing starts if it is
                                // absent.
                                Context context = v.getContext();
                                if (context != null) {
                                    Intent intent = new Intent(context, BudgetCardSettingActivity.class);
                                    // The setting-type extra is fixed at 1 for this entry point.
                                    intent.putExtra("extra_setting_type", 1);

                                    // Application 上下文启动 Activity 需要新任务栈
                                    if (context instanceof Application) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }

                                    // Starts BudgetCardSettingActivity using the context taken
                                    // from the view.
                                    context.startActivity(intent);
                                }
                            }
                        }
                );
            } else if (item.getCardType() == 19) {
                //最新账单卡片
                RecentInvoiceItem invoiceItem = (RecentInvoiceItem) item;
                // Forces detail display on the shared item before onData.
                invoiceItem.setShowDetail(true);
                ((LatestBillsHolder) holder).latestBillsWidget.onData(invoiceItem);
            } else if (item.getCardType() == 20) {
                //论坛卡片
                ((ForumCardHolder) holder).forumCardWidget.bindForumData((ForumCardData) item);
            } else if (item.getCardType() == 21) {
                //大目标卡片
                ((TargetCardHolder) holder).targetCardWidget.onData((HabitCheckInFlowItem) item);
            } else if (item.getCardType() == 17) {
                //记录美好时刻卡片
                ToggleConfigItem growMomentItem = (ToggleConfigItem) item;
                GrowMomentHolder growMomentHolder = ((HomePageFlowSettingAdapter.GrowMomentHolder) holder);
                // Visibility is forced on the shared item before onData receives it.
                growMomentItem.setVisible(true);
                growMomentHolder.growMomentWidget.onData(growMomentItem);
            } else if (item.getCardType() == 22) {
                //成长曲线卡片
                GrowthRecordItem growthRecordItem = (GrowthRecordItem) item;
                GrowLineHolder growLineHolder = ((GrowLineHolder) holder);
                // Enables the extra flag on the shared item before the widget reads it.
                growthRecordItem.setExtraEnabled(true);
                growLineHolder.growLineWidget.onStateChanged(growthRecordItem);
            } else if (item.getCardType() == 29) {
                //疫苗接种卡片
                VaccineRecordCard vaccineRecordCard = (VaccineRecordCard) item;
                VaccineHolder vaccineHolder = ((VaccineHolder) holder);
                // Marks the shared vaccine item selected before binding.
                vaccineRecordCard.setSelected(true);
                vaccineHolder.vaccineWidget.onData(vaccineRecordCard);
            } else if (item.getCardType() == 25) {
                //母乳喂养卡片
                FeedingRecordCardData breastFeedItem = (FeedingRecordCardData) item;
                BreastFeedHolder breastFeedHolder = ((BreastFeedHolder) holder);
                // Sets the has-record flag on the shared item, so the widget receives it already
                // set to true.
                breastFeedItem.setHasRecord(true);
                breastFeedHolder.breastFeedWidget.bindCardData(breastFeedItem);
            } else if (item.getCardType() == 26) {
                //辅助喂养
                AidFeedCard aidFeed = (AidFeedCard) item;
                AidFeedHolder aidFeedHolder = ((AidFeedHolder) holder);
                // Marks the item selected, then applies it as the widget's preview state.
                aidFeed.setSelected(true);
                aidFeedHolder.aidFeedWidget.applyPreviewState(aidFeed);
            } else if (item.getCardType() == 27) {
                //大小便
                ConfigurableSelectItem excrement = (ConfigurableSelectItem) item;
                ExcrementHolder excrementHolder = ((ExcrementHolder) holder);
                // Expands the shared item before onPreviewChanged reads it.
                excrement.setExpanded(true);
                excrementHolder.excrementWidget.onPreviewChanged(excrement);
            } else if (item.getCardType() == 28) {
                //睡眠饮食
                FeedingRecordItem sleepFeed = (FeedingRecordItem) item;
                SleepHolder sleepHolder = ((SleepHolder) holder);
                // Expands the shared item before onStateChanged reads it.
                sleepFeed.setExpanded(true);
                sleepHolder.sleepWidget.onStateChanged(sleepFeed);
            } else if (item.getCardType() == 23) {
                //待办清单卡片
                bindTodoListItem(item, holder, position);
            } else if (item.getCardType() == 30
                    || item.getCardType() == 31) {
                //时序图卡片
                TimelineSettingItem timelineSettingItem = new TimelineSettingItem();
                // The widget gets a freshly built pinned TimelineSettingItem, not the list item;
                // the list item is only used by the CardItem handling below.
                timelineSettingItem.setPinned(true);
                ((TimeLineHolder) holder).timeLineWidget.onData(timelineSettingItem);
            } else {
                //其他item
                String head = "";
                // For a fallback card type other than 8, 9 or 10, the row shows an empty title and
                // the icon is cleared with null.
                Drawable iconDrawable = null;
                // Card type 9 takes its title and icon from the wallet card.
                if (item.getCardType() == 9) {
                    WalletCard walletCard = (WalletCard) item;
                    head = walletCard.getTitle();
                    iconDrawable = walletCard.getIcon();
                } else if (item.getCardType() == 10) {
                    FeatureMenuItem featureMenuItem = (FeatureMenuItem) item;
                    // Card type 10 shows the menu item's key as the row title.
                    head = featureMenuItem.getKey();
                    iconDrawable = featureMenuItem.getIcon();
                } else if (item.getCardType() == 8) {
                    TransFilterItem transFilterItem = (TransFilterItem) item;
                    // Card type 8 shows the filter item's description as the row title.
                    head = transFilterItem.getDesc();
                    transFilterItem.getTitle();
                    iconDrawable = transFilterItem.getIcon();
                }

                // Every card type reaching this fallback maps to ITEM_TYPE_BOTTOM_BOARD, so the
                // holder is a BottomBoardHolder.
                BottomBoardHolder botHolder = (BottomBoardHolder) holder;
                botHolder.titleView.setText(head);
                botHolder.iconView.setImageDrawable(iconDrawable);
                botHolder.subtitleView.setVisibility(View.GONE); //底部面板卡片不需要显示副标题
                // Applied after text and icon; only the padding depends on neighbouring rows.
                applyItemPadding(botHolder, position);
            }


            // 如果是卡片item
            if (item instanceof CardItem) {
                // 添加的卡片，显示 拖拽事件和减号事件
                if (((CardItem) item).isSelected()) {
                    // A selected card shows the drag handle area.
                    baseHolder.dragContainer.setVisibility(View.VISIBLE);
                    // Clearing the row click matters because the unselected branch sets it to
                    // onAdd; a recycled holder would otherwise still add on tap.
                    baseHolder.itemView.setOnClickListener(null);
                    // The minus drawable comes from the book module's resources, not this module's
                    // R.
                    baseHolder.operationIcon.setImageResource(com.beltezo.book.R.drawable.icon_minus);
                    // Reports getAdapterPosition at click time, not the bind-time position,
                    // because add, remove and drag shift rows without a rebind. While a layout is
                    // pending it can be RecyclerView.NO_POSITION (-1), which is passed on
                    // unchanged.
                    baseHolder.operationIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onRemove(baseHolder.getAdapterPosition());
                            }
                        }
                    });

                    // Only ACTION_DOWN triggers onDragStart, with this holder. Returning false
                    // leaves the touch unconsumed, so later events in the gesture continue to
                    // other handlers.
                    baseHolder.dragIcon.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // 拖拽开始
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (actionListener != null) {
                                    actionListener.onDragStart(holder);
                                }
                            }
                            return false;
                        }
                    });

                    // Assumes every PanelCard has card type 7, whose holder is TopBoardHolder; a
                    // PanelCard with another type would fail this cast.
                    if (item instanceof PanelCard) {
                        HomePageFlowSettingAdapter.TopBoardHolder topBoardHolder = ((HomePageFlowSettingAdapter.TopBoardHolder) holder);
                        topBoardHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventTracker2.logClickEvent("首页_自定义首页_焦点数据_编辑");
                                MRouter.get().build("/main/edit_main_top_board_V12").navigation();
                            }
                        });
                    }
                } else { //未选择的卡片
                    // These card classes get GONE, which removes the handle's space entirely;
                    // every other unselected card gets INVISIBLE, which keeps the space so the row
                    // content stays aligned.
                    if (item instanceof FinanceNewsCard || item instanceof LatestTransactionsCard || item instanceof BarChartStatisticsCard
                            || item instanceof PanelCard || item instanceof BudgetCardViewData || item instanceof OvertimeRecordCard
                            || item instanceof ProjectFlowItem || item instanceof ForumCardData || item instanceof HabitCheckInFlowItem
                            || item instanceof TodoListCardItem || item instanceof TimelineSettingItem || item instanceof TimelinePreviewState) { //隐藏拖动图标
                        baseHolder.dragContainer.setVisibility(View.GONE);
                    } else {
                        baseHolder.dragContainer.setVisibility(View.INVISIBLE);
                    }

                    // The plus drawable comes from this module's R.
                    baseHolder.operationIcon.setImageResource(R.drawable.icon_add);
                    // The plus icon and the whole row (below) both report onAdd with the position
                    // at click time.
                    baseHolder.operationIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onAdd(baseHolder.getAdapterPosition());
                            }
                        }
                    });

                    // Replaces any earlier row listener, so a recycled holder that was selected
                    // before now adds on tap.
                    baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (actionListener != null) {
                                actionListener.onAdd(baseHolder.getAdapterPosition());
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Inflates each layout against the parent with attachToRoot false, leaving it to RecyclerView
     * to attach the view.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_GROUP_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.board_setting_list_item_panel_layout, parent, false);
            return new PanelHolder(itemView);
        } else if (viewType == ITEM_TYPE_TITLE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.board_setting_list_item_category_layout, parent, false);
            return new CategoryHolder(itemView);
        } else if (viewType == ITEM_TYPE_SUPER_TRANS) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_add_super_trans, parent, false);
            return new AddSuperTransHolder(itemView);
        } else if (viewType == ITEM_TYPE_TOP_BOARD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_top_board_layout, parent, false);
            return new TopBoardHolder(itemView);
        } else if (viewType == ITEM_TYPE_NEWS) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_feed_layout, parent, false);
            return new NewsHolder(itemView);
        } else if (viewType == ITEM_TYPE_LATEST_TRANS) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_latest_trans_layout, parent, false);
            return new LatestTransHolder(itemView);
        } else if (viewType == ITEM_TYPE_BAR_CHART) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_bar_chart_layout, parent, false);
            return new BarChartHolder(itemView);
        } else if (viewType == ITEM_TYPE_OVERTIME_TRANS) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_overtime_trans_layout, parent, false);
            return new OvertimeTransHolder(itemView);
        } else if (viewType == ITEM_TYPE_PROJECT_WIDGET) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_project_widget_layout, parent, false);
            return new ProjectHolder(itemView);
        } else if (viewType == ITEM_TYPE_BUDGET_CARD_VIEW) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_budget_card_view_layout, parent, false);
            return new BudgetCardHolder(itemView);
        } else if (viewType == ITEM_TYPE_GROW_MOMENT) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_grow_moment_layout, parent, false);
            return new GrowMomentHolder(itemView);
        } else if (viewType == ITEM_TYPE_LATEST_BILLS) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_latest_bills_layout, parent, false);
            return new LatestBillsHolder(itemView);
        } else if (viewType == ITEM_TYPE_FORUM_CARD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_forum_card_layout, parent, false);
            return new ForumCardHolder(itemView);
        } else if (viewType == ITEM_TYPE_GROW_LINE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_grow_line_layout, parent, false);
            return new GrowLineHolder(itemView);
        } else if (viewType == ITEM_TYPE_VACCINE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_vaccine_layout, parent, false);
            return new VaccineHolder(itemView);
        } else if (viewType == ITEM_TYPE_BREAST_FEED) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_breast_feed_layout, parent, false);
            return new BreastFeedHolder(itemView);
        } else if (viewType == ITEM_TYPE_AID_FEED) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_aid_feed_layout, parent, false);
            return new AidFeedHolder(itemView);
        } else if (viewType == ITEM_TYPE_EXCREMENT) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_excrement_layout, parent, false);
            return new ExcrementHolder(itemView);
        } else if (viewType == ITEM_TYPE_SLEEP) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_sleep_layout, parent, false);
            return new SleepHolder(itemView);
        } else if (viewType == ITEM_TYPE_TARGET_CARD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_target_card_layout, parent, false);
            return new TargetCardHolder(itemView);
        } else if (viewType == ITEM_TYPE_TODO_CARD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_todo_card_layout, parent, false);
            return new TodoCardHolder(itemView);
        } else if (viewType == ITEM_TYPE_ADD_TODO_CARD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_add_todo_card_layout, parent, false);
            return new AddTodoCardHolder(itemView);
        } else if (viewType == ITEM_TYPE_TIME_LINE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_flow_setting_list_item_time_line_layout, parent, false);
            return new TimeLineHolder(itemView);
        } else if (viewType == ITEM_TYPE_BOOK_UPGRADE_HOOK) {
            // The only holder built directly in code instead of from a layout; it uses the
            // adapter's context, not the parent's.
            BookUpgradeHookWidget bookUpgradeHookWidget = new BookUpgradeHookWidget(context);
            return new BookUpgradeHolder(bookUpgradeHookWidget);
        } else {
            // Default layout for card types 8, 9, 10 and every other unmatched code.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_flow_setting_list_item_bottom_board_layout, parent, false);
            return new BottomBoardHolder(itemView);
        }

    }

    @Override
    public int getItemCount() {
        // Reads the current list; if setItems was given null, this throws.
        return items.size();
    }

    /**
     * Stores the caller's list as is and refreshes every row with notifyDataSetChanged; no diff is
     * computed.
     */
    public void setItems(List<BaseCard> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null stops add, remove and drag events from being
     * reported.
     */
    public void setActionListener(onItemActionListener onItemActionListener) {
        this.actionListener = onItemActionListener;
    }

    /**
     * Holder for group header rows; only the title text is bound.
     */
    public static final class PanelHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public PanelHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.panel_title_tv);
        }
    }

    /**
     * Holder for category title rows, which make the next card flush in applyItemPadding.
     */
    public static final class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CategoryHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.category_title_tv);
        }
    }

    /**
     * Has no child views; its click behaviour is set on itemView in onBindViewHolder.
     */
    public static final class AddSuperTransHolder extends RecyclerView.ViewHolder {

        public AddSuperTransHolder(View view) {
            super(view);
        }
    }

    /**
     * Like the super-trans holder, this holds no child views and gets its click in bind.
     */
    public static final class AddTodoCardHolder extends RecyclerView.ViewHolder {

        public AddTodoCardHolder(View view) {
            super(view);
        }
    }

    /**
     * Base for all card holders. Each card layout must contain operation_iv, drag_iv and
     * drag_container, or these fields stay null and the CardItem handling in bind fails.
     */
    public abstract static class BaseCardHolder extends RecyclerView.ViewHolder {
        public ImageView operationIcon;
        public ImageView dragIcon;

        public View dragContainer;

        public BaseCardHolder(View view) {
            super(view);
            operationIcon = view.findViewById(R.id.operation_iv);
            dragIcon = view.findViewById(R.id.drag_iv);
            dragContainer = view.findViewById(R.id.drag_container);
        }

    }


    //底部面板卡片
    public static final class BottomBoardHolder extends BaseCardHolder {
        /**
         * Row used for card types 8, 9, 10 and any other unmatched code.
         */
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;

        public BottomBoardHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_iv);
            titleView = view.findViewById(R.id.title_tv);
            subtitleView = view.findViewById(R.id.subtitle_tv);
        }
    }

    //账本升级卡片
    public static final class BookUpgradeHolder extends RecyclerView.ViewHolder {

        /**
         * The widget is itself the itemView, so no layout lookup is needed.
         */
        public BookUpgradeHookWidget widget;

        public BookUpgradeHolder(BookUpgradeHookWidget view) {
            super(view);
            widget = view;
        }

        /**
         * Forwards the item's type straight to the widget.
         */
        public void bindItemType(FlowBookUpgradeHookData.ItemType type) {
            widget.setViewItemType(type);
        }
    }


    //焦点数据卡片
    public static final class TopBoardHolder extends BaseCardHolder {
        /**
         * Top-board holder; its edit icon is tinted once here rather than on every bind.
         */
        public TopBoardWidget topBoardWidget;
        public ImageView editIcon;

        public TopBoardHolder(View view) {
            super(view);
            topBoardWidget = view.findViewById(R.id.top_board_view);
            editIcon  = view.findViewById(R.id.top_board_edit_iv);
            // 设置编辑图标颜色
            Application application = AppContextHolder.application;
            // Loads the write icon from the base library and tints it a fixed grey using the
            // application context.
            Drawable tintedDrawable = ViewThemeHelper.tintDrawable(application,
                    ContextCompat.getDrawable(application, com.zenlanix.lib.base.R.drawable.icon_write_v12),
                    Color.parseColor("#AAAAAA"));
            editIcon.setImageDrawable(tintedDrawable);
        }
    }

    //最近交易卡片
    public static final class LatestTransHolder extends BaseCardHolder {
        public LatestTransWidget latestTransWidget;

        public LatestTransHolder(View view) {
            super(view);
            // Holder for latest-transaction rows, which bind through bindData.
            latestTransWidget = view.findViewById(R.id.latest_trans_widget);
        }
    }

    //论坛卡片
    public static final class ForumCardHolder extends BaseCardHolder {
        public ForumCardWidget forumCardWidget;

        public ForumCardHolder(View view) {
            super(view);
            forumCardWidget = view.findViewById(R.id.forum_card_widget);
            // Preview mode is set once per holder, since this holder only ever serves forum rows.
            forumCardWidget.setShowPreview(true);
        }
    }


    //大目标卡片
    public static final class TargetCardHolder extends BaseCardHolder {
        public TargetCardWidget targetCardWidget;

        public TargetCardHolder(View view) {
            super(view);
            targetCardWidget = view.findViewById(R.id.target_card_widget);
            // Like the forum holder, it enables preview once at creation.
            targetCardWidget.setShowPreview(true);
        }
    }

    //待办卡片（有编辑入口）
    public static final class TodoCardHolder extends BaseCardHolder {
        /**
         * The edit icon's click is attached per bind in bindTodoListItem.
         */
        public TodoCardWidget todoCardWidget;
        public ImageView editIcon;

        public TodoCardHolder(View view) {
            super(view);
            todoCardWidget = view.findViewById(R.id.todo_card_widget);
            editIcon = view.findViewById(R.id.edit_iv);
            // 设置编辑图标颜色
            Application application = AppContextHolder.application;
            // Same grey tint of the write icon as the top-board holder.
            Drawable tintedDrawable = ViewThemeHelper.tintDrawable(application,
                    ContextCompat.getDrawable(application, com.zenlanix.lib.base.R.drawable.icon_write_v12),
                    Color.parseColor("#AAAAAA"));
            editIcon.setImageDrawable(tintedDrawable);
        }
    }

    //记录美好时刻卡片
    public static final class GrowMomentHolder extends BaseCardHolder {
        public GrowMomentWidget growMomentWidget;

        public GrowMomentHolder(View view) {
            super(view);
            // Holder for grow-moment rows; the visible flag is set on the item during bind.
            growMomentWidget = view.findViewById(R.id.grow_moment_widget);
        }
    }

    //成长曲线卡片
    public static final class GrowLineHolder extends BaseCardHolder {
        public GrowLineWidget growLineWidget;

        public GrowLineHolder(View view) {
            super(view);
            // Holder for grow-line rows, which bind through onStateChanged.
            growLineWidget = view.findViewById(R.id.grow_line_widget);
        }
    }

    //疫苗接种
    public static final class VaccineHolder extends BaseCardHolder {
        public VaccineWidget vaccineWidget;

        public VaccineHolder(View view) {
            super(view);
            // Holder for vaccine rows, which bind through onData.
            vaccineWidget = view.findViewById(R.id.vaccine_widget);
        }
    }

    //母乳喂养
    public static final class BreastFeedHolder extends BaseCardHolder {
        public BreastFeedWidget breastFeedWidget;

        public BreastFeedHolder(View view) {
            super(view);
            // Holder for breast-feed rows, which bind through bindCardData.
            breastFeedWidget = view.findViewById(R.id.breast_feed_widget);
        }
    }

    //辅助喂养
    public static final class AidFeedHolder extends BaseCardHolder {
        public AidFeedWidget aidFeedWidget;

        public AidFeedHolder(View view) {
            super(view);
            // Holder for aid-feed rows, which bind through applyPreviewState.
            aidFeedWidget = view.findViewById(R.id.aid_feed_widget);
        }
    }

    //大小便
    public static final class ExcrementHolder extends BaseCardHolder {
        public ExcrementWidget excrementWidget;

        public ExcrementHolder(View view) {
            super(view);
            // Holder for excrement rows, which bind through onPreviewChanged.
            excrementWidget = view.findViewById(R.id.excrement_widget);
        }
    }

    //睡眠饮食
    public static final class SleepHolder extends BaseCardHolder {
        public SleepWidget sleepWidget;

        public SleepHolder(View view) {
            super(view);
            // Holder for sleep rows, which bind through onStateChanged.
            sleepWidget = view.findViewById(R.id.sleep_widget);
        }
    }

    //金融资讯卡片
    public static final class NewsHolder extends BaseCardHolder {
        public NewsWidget newsWidget;

        public NewsHolder(View view) {
            super(view);
            // Holder for news rows, which bind through bindData.
            newsWidget = view.findViewById(R.id.news_widget);
        }
    }

    //加班卡片
    public static final class OvertimeTransHolder extends BaseCardHolder {
        public OvertimeTransWidget overtimeTransWidget;

        public OvertimeTransHolder(View view) {
            super(view);
            // Holder for overtime rows, which bind through a two-argument bindData.
            overtimeTransWidget = view.findViewById(R.id.overtime_trans_widget);
        }
    }

    //项目卡片
    public static final class ProjectHolder extends BaseCardHolder {
        public ProjectWidget projectWidget;

        public ProjectHolder(View view) {
            super(view);
            // Holder for project rows, which bind through bindState.
            projectWidget = view.findViewById(R.id.project_widget);
        }
    }

    //柱状图卡片
    public static final class BarChartHolder extends BaseCardHolder {
        public BarChartWidget barChartWidget;
        public ImageView editIcon;

        public BarChartHolder(View view) {
            super(view);
            barChartWidget = view.findViewById(R.id.bar_chart_widget);
            // The edit icon gets a click listener in bind only when the bar-chart card is
            // selected.
            editIcon = view.findViewById(R.id.edit_iv);
            // 设置编辑图标颜色
            Application application = AppContextHolder.application;
            Drawable tintedDrawable = ViewThemeHelper.tintDrawable(application,
                    ContextCompat.getDrawable(application, com.zenlanix.lib.base.R.drawable.icon_write_v12),
                    Color.parseColor("#AAAAAA"));
            editIcon.setImageDrawable(tintedDrawable);
        }
    }

    //最新账单
    public static final class LatestBillsHolder extends BaseCardHolder {
        public LatestBillsWidget latestBillsWidget;

        public LatestBillsHolder(View view) {
            super(view);
            // Holder for latest-bills rows, which bind through onData.
            latestBillsWidget = view.findViewById(R.id.latest_bills_widget);
        }
    }

    //预算卡片
    public static final class BudgetCardHolder extends BaseCardHolder {
        public BudgetCardWidget budgetCardWidget;
        public ImageView editIcon;

        public BudgetCardHolder(View view) {
            super(view);
            // Its edit icon gets a listener on every bind, which opens budget settings.
            budgetCardWidget = view.findViewById(R.id.budget_card_view_widget);
            editIcon = view.findViewById(R.id.edit_iv);
            // 设置编辑图标颜色
            Application application = AppContextHolder.application;
            Drawable tintedDrawable = ViewThemeHelper.tintDrawable(application,
                    ContextCompat.getDrawable(application, com.zenlanix.lib.base.R.drawable.icon_write_v12),
                    Color.parseColor("#AAAAAA"));
            editIcon.setImageDrawable(tintedDrawable);
        }
    }

    //时序图卡片
    public static final class TimeLineHolder extends BaseCardHolder {
        public TimeLineWidget timeLineWidget;
        public ImageView editIcon;

        public TimeLineHolder(View view) {
            super(view);
            timeLineWidget = view.findViewById(R.id.time_line_widget);
            // The edit icon is tinted here, but onBindViewHolder attaches no click listener to it.
            editIcon = view.findViewById(R.id.edit_iv);
            // 设置编辑图标颜色
            Application application = AppContextHolder.application;
            Drawable tintedDrawable = ViewThemeHelper.tintDrawable(application,
                    ContextCompat.getDrawable(application, com.zenlanix.lib.base.R.drawable.icon_write_v12),
                    Color.parseColor("#AAAAAA"));
            editIcon.setImageDrawable(tintedDrawable);
        }
    }

    /**
     * Positions are adapter positions read at click time; onDragStart receives the holder whose
     * drag icon was pressed.
     */
    public interface onItemActionListener {
        void onAdd(int position);

        void onRemove(int position);

        void onDragStart(RecyclerView.ViewHolder dragHolder);
    }

    /**
     * Gets a string key for key-style rows; here only the super-transaction row sends one.
     */
    public interface OnKeyClickListener {
        void onKeyClick(String key);
    }

    /**
     * 超级记账
     */
    private void onSuperTransactionClick(View view) {
        // Sends the fixed "super_transaction" key; clicks are ignored while no listener is set.
        if (keyClickListener != null) {
            keyClickListener.onKeyClick("super_transaction");
        }
    }

    /**
     * 绑定待办清单卡片数据
     */
    public final void bindTodoListItem(BaseCard item, RecyclerView.ViewHolder holder, int position) {
        //待办卡片（有编辑）
        TodoListCardItem todoCardItem = (TodoListCardItem) item;
        // Name and id stay empty strings when the item has no config.
        String name = "";
        String todoListId = "";
        if (todoCardItem != null && todoCardItem.getConfig() != null) {
            // The config is cast to BoardExtraInfo; a config of any other class throws
            // ClassCastException here.
            BoardExtraInfo config = (BoardExtraInfo) todoCardItem.getConfig();
            name = config.name;
            todoListId = config.getExtraId();
        }
        // Exactly the name "旅游清单" pins the card; any other name, including the empty one used when
        // config is missing, makes it visible instead.
        if ("旅游清单".equals(name)) {
            todoCardItem.setPinned(true);
        } else {
            todoCardItem.setVisible(true);
        }
        TodoCardHolder todoCardHolder = ((TodoCardHolder) holder);
        // Binds after the pinned or visible flag is set on the shared item.
        todoCardHolder.todoCardWidget.bindData(todoCardItem);

        final String finalName = name;
        final String finalTodoListId = todoListId;
        // 添加编辑按钮点击事件
        todoCardHolder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();

                // 编辑清单名称
                EventTracker2.logClickEvent("首页_自定义首页_编辑清单名称");
                // Mode 1 opens the list for editing, passing the name and id captured at bind
                // time.
                MRouter.get().build("/trans/add_or_edit_todo_list")
                        .withInt("extra_todo_list_mode", 1)
                        .withString("extra_todo_list_name", finalName)
                        .withString("extra_todo_list_id", finalTodoListId)
                        .navigation(context);
            }
        });
        applyItemPadding(todoCardHolder, position);
    }
}
