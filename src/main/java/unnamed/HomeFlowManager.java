/*
 * Keeps the home page's flow cards in three lists and one grouped map, and rebuilds the list the
 * UI shows from them. sourceItems holds every loaded card, selectedItems the cards chosen for the
 * home page in display order, groupMap the non-hidden source cards keyed by group, and flowItems
 * the flattened result. reload fills the first two from configStore; each add, select, remove or
 * replace changes selectedItems (and sometimes sourceItems) and then calls rebuildGroups so
 * flowItems is regenerated. The save methods pass configs to configStore and post
 * "homePageFlowConfigUpdate" to the current book group.
 */
package unnamed;

import com.beltezo.R;
import com.beltezo.biz.main.v12.bottomboard.data.FlowBookUpgradeHookData;
import com.beltezo.biz.main.v12.bottomboard.widget.todocard.TodoCardDataLoader;
import com.beltezo.model.AccountBookVo;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页流水卡片的选择、分组和保存管理类
 */
public class HomeFlowManager {
    /**
     * Lazily created by getInstance; the constructor is public, so other instances can exist
     * alongside this one.
     */
    public static HomeFlowManager instance;

    /**
     * A TreeMap ordered by CardItem.GROUP_ORDER, so groups come out of keySet in that comparator's
     * order rather than insertion order; rebuildGroups clears and refills it.
     */
    public Map<String, List<BaseCard>> groupMap = new TreeMap<>(CardItem.GROUP_ORDER);

    /**
     * rebuildGroups clears and refills this same list object, so the reference returned by
     * getFlowItems sees every later rebuild.
     */
    public List<BaseCard> flowItems = new ArrayList<>();

    public HomeBoardRepository configStore;
    public List<BaseCard> sourceItems;
    public List<BaseCard> selectedItems;

    /**
     * Synchronized so two threads cannot both see null here and each create an instance.
     */
    public static synchronized HomeFlowManager getInstance() {
        if (instance == null) {
            instance = new HomeFlowManager();
        }
        return instance;
    }

    public HomeFlowManager() {
        sourceItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        configStore = new HomeBoardRepository();
    }

    /**
     * 根据id添加超级流水
     *
     * @param id 超级流水的id
     */
    public boolean addSuperTransaction(long id) {
        // 添加超级流水
        TransFilterItem cardItem = HomePageDataFetcher.getInstance().getTemplateBoardById(id);
        // An id with no template yields null and leaves both lists unchanged; a found card gets a
        // config from configStore keyed by "super_transaction" and its description, and is added
        // to both selectedItems and sourceItems.
        if (cardItem != null) {
            cardItem.setConfig(configStore.getFlowBean2("super_transaction", cardItem.getDesc()));
            cardItem.setSelected(true);
            selectedItems.add(cardItem);
            sourceItems.add(cardItem);
            rebuildGroups();
            return true;
        }
        return false;
    }

    /**
     * 选中卡片项目
     */
    public void selectItem(BaseCard cardItem) {
        // Only CardItem instances are handled; any other BaseCard is ignored. The card is appended
        // to selectedItems but not to sourceItems, and selecting a card already there adds it a
        // second time.
        if (cardItem instanceof CardItem) {
            ((CardItem) cardItem).setSelected(true);
            selectedItems.add(cardItem);
            rebuildGroups();
            // 如果是待办清单卡片，保存
            if (((CardItem) cardItem).getConfig() != null
                    && "todo_card".equals(((CardItem) cardItem).getConfig().type)) {
                saveAllTodoCards();
            }
        }
    }

    /**
     * 添加待办清单
     */
    public void addTodoCard(String name, String todoId) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", todoId);
        } catch (JSONException e) {
            // A JSONException is only printed, and the config below is built from whatever the
            // object holds.
            e.printStackTrace();
        }
        BoardExtraInfo bean1 = (BoardExtraInfo) configStore.getFlowBeanWithExtra("todo_card", name, object);
        TodoListCardItem cardItem = new TodoListCardItem();
        cardItem.setConfig(bean1);
        cardItem.setSelected(true);
        cardItem.setVisible(true);
        // The new card goes into both lists, groups are rebuilt, and then saveAllTodoCards runs
        // over sourceItems.
        selectedItems.add(cardItem);
        sourceItems.add(cardItem);
        rebuildGroups();
        saveAllTodoCards();
    }

    /**
     * 保存所有待办流卡片条目
     */
    public final synchronized void saveAllTodoCards() {
        List<TypedName> allTodoCardConfig = new ArrayList<>();
        for (BaseCard item : sourceItems) {
            if (item instanceof CardItem) {
                CardItem cardItem = (CardItem) item;
                if (cardItem.getConfig() != null
                        && "todo_card".equals(cardItem.getConfig().type)) {
                    allTodoCardConfig.add(cardItem.getConfig());
                }
            }
        }
        configStore.removeFlowBeans(allTodoCardConfig);
        EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "homePageFlowConfigUpdate");
    }

    /**
     * 保存条目配置
     */
    public synchronized void saveSelectedConfigs() {
        // Only CardItem entries with a non-null config are kept, in selectedItems order, so the
        // saved order is the one set by swapSelected.
        List<TypedName> configs = new ArrayList<>(selectedItems.size());
        for (BaseCard item : selectedItems) {
            if (item instanceof CardItem && ((CardItem) item).getConfig() != null) {
                configs.add(((CardItem) item).getConfig());
            }
        }
        configStore.saveFlowBeans(configs);
        EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "homePageFlowConfigUpdate");
    }

    /**
     * 找到第一个流水配置条目
     */
    public BillItem findFirstFlowConfig() {
        // Returns the config of the first BarChartStatisticsCard in sourceItems, or null when none
        // is loaded; selection state is not checked.
        for (BaseCard item : sourceItems) {
            if (item instanceof BarChartStatisticsCard) {
                return ((BarChartStatisticsCard) item).getConfig();
            }
        }
        return null;
    }

    /**
     * 获取首页条目列表，包括分组标题和顺序
     */
    public List<BaseCard> getFlowItems() {
        return flowItems;
    }

    /**
     * 重新加载配置
     */
    public synchronized void reload() {
        // sourceItems is replaced right after by a fresh list from configStore, so clearing it
        // affects only the old list object.
        sourceItems.clear();
        selectedItems.clear();
        sourceItems = configStore.loadCards();
        // 根据用户设置, 隐藏加班明细
        if (!AccountBookPreferences.getDefault().isOvertimeEnabled()) {
            groupMap.remove("记加班流水");
            Iterator<BaseCard> iterator = sourceItems.iterator();
            while (iterator.hasNext()) {
                BaseCard card = iterator.next();
                if (card instanceof CardItem) {
                    CardItem item = (CardItem) card;
                    if (item.getConfig() != null
                            && "overtime_record".equals(item.getConfig().type)) {
                        iterator.remove();
                    }
                }
            }
        }

        // 加载选中的条目和位置
        List<TypedName> config = configStore.loadFlowBeans(false);
        for (TypedName name : config) {
            for (BaseCard item : sourceItems) {
                if (item instanceof CardItem) {
                    CardItem cardItem = (CardItem) item;
                    if (name.equals(cardItem.getConfig())) {
                        cardItem.setSelected(true);
                        if (item instanceof BarChartStatisticsCard) {
                            ((BarChartStatisticsCard) item).setConfig(name);
                        } else if (item instanceof TodoListCardItem) {
                            ((TodoListCardItem) item).setConfig(name);
                        }
                        selectedItems.add(item);
                    }
                }
            }
        }

        // 重新生成分组
        rebuildGroups();
    }

    /**
     * 移除已选项目
     */
    public void removeSelected(BaseCard cardItem) {
        // Only CardItem instances are handled; remove drops the first occurrence by equals, and
        // the card stays in sourceItems.
        if (cardItem instanceof CardItem) {
            ((CardItem) cardItem).setSelected(false);
            selectedItems.remove(cardItem);
            rebuildGroups();
        }
    }

    /**
     * 移除待办清单
     */
    public void removeTodoCard(String name, String todoId) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", todoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BoardExtraInfo bean1 = (BoardExtraInfo) configStore.getFlowBeanWithExtra("todo_card", name, object);
        TodoListCardItem cardItem = new TodoListCardItem();
        cardItem.setConfig(bean1);
        cardItem.setSelected(true);
        cardItem.setVisible(true);
        for (int i = 0; i < selectedItems.size(); i++) {
            BaseCard selectedItem = selectedItems.get(i);
            if (selectedItem instanceof TodoListCardItem) {
                BoardExtraInfo info = (BoardExtraInfo) ((TodoListCardItem) selectedItem).getConfig();
                if (todoId.equals(info.getExtraId())) {
                    selectedItems.remove(i);
                    break;
                }
            }
        }
        rebuildGroups();
        TodoCardDataLoader.INSTANCE.removeTodoCard(todoId);
    }

    /**
     * 重新生成分组
     */
    public final void rebuildGroups() {
        // Runs in a fixed order: group the non-hidden source cards, add the two fixed placeholder
        // items, then flatten into flowItems as selected header, selected cards, unselected
        // header, and each group.
        groupMap.clear();
        for (BaseCard item : sourceItems) {
            if (item instanceof CardItem && !((CardItem) item).isHidden()) {
                CardItem cardItem = (CardItem) item;
                if (groupMap.containsKey(cardItem.getGroup())) {
                    List<BaseCard> groupItems = groupMap.get(cardItem.getGroup());
                    groupItems.add(item);
                } else {
                    List<BaseCard> groupItems = new ArrayList<>();
                    groupItems.add(item);
                    groupMap.put(cardItem.getGroup(), groupItems);
                }
            }
        }
        // 固定添加超级流水条目
        if (!groupMap.containsKey("超级流水")) {
            List<BaseCard> groupItems = new ArrayList<>();
            groupMap.put("超级流水", groupItems);
        }
        groupMap.get("超级流水").add(new FourTypeItem());

        // 固定添加待办清单占位符条目
        if (!groupMap.containsKey("待办清单卡片")) {
            List<BaseCard> groupItems = new ArrayList<>();
            groupMap.put("待办清单卡片", groupItems);
        }
        groupMap.get("待办清单卡片").add(new TodoListPlaceholderItem());

        flowItems.clear();
        // 添加已选分组标题
        StringValueHolder flowHeaderItem = new StringValueHolder();
        flowHeaderItem.setValue(BaseApplication.application.getString(R.string.home_page_flow_group_selected));
        flowItems.add(flowHeaderItem);

        // 添加已选条目
        flowItems.addAll(selectedItems);

        // 添加未选分组标题
        StringValueHolder headerItem = new StringValueHolder();
        headerItem.setValue(BaseApplication.application.getString(R.string.home_page_flow_group_not_selected));
        flowItems.add(headerItem);

        // 账本升级提示条目
        FlowBookUpgradeHookData.ItemType[] types = FlowBookUpgradeHookData.ItemType.values();
        int index = 0;
        AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
        // Guide items are inserted only when the book can migrate, the user has an account, the
        // book type is not "share" and the "customize_homepage_flow_widget" guide entrance is
        // enabled.
        boolean notShowGuideView = WidgetManager.getInstance().getBookCanMigrate(String.valueOf(bookVo.getBookId()));
        boolean canInsert = notShowGuideView && AccountManager.hasUserAccount() && !Objects.equals(bookVo.getType(), "share");
        boolean showGuideCard = GuideEntranceCache.INSTANCE.isGuideEntranceEnabled("customize_homepage_flow_widget");

        // 添加未选项目，每个分组前插入一个升级提示条目
        for (String group : groupMap.keySet()) {
            // One guide item goes before each group until the ItemType values run out, and any
            // left over are appended after the last group. Example: 3 types and 5 groups put one
            // before each of the first 3 groups; 3 types and 2 groups put one before each and the
            // third at the end.
            if (index < types.length && canInsert && showGuideCard) {
                flowItems.add(new FlowBookUpgradeHookData(types[index]));
                index++;
            }
            List<BaseCard> items = groupMap.get(group);
            // The listed group names add their cards without a title item; every other group gets
            // a GroupTitleItem first.
            if (!items.isEmpty()) {
                // 最近流水，理财资讯，条形图统计，记加班流水，项目，生活动态，疫苗接种，生长记录，喂养记录，最近发票，社区卡片，习惯打卡，时间轴流水这些分组不显示分组标题
                if ("最近流水".equals(group)
                        || "理财资讯".equals(group)
                        || "条形图统计".equals(group)
                        || "记加班流水".equals(group)
                        || "项目".equals(group)
                        || "生活动态".equals(group)
                        || "疫苗接种".equals(group)
                        || "生长记录".equals(group)
                        || "喂养记录".equals(group)
                        || "最近发票".equals(group)
                        || "社区卡片".equals(group)
                        || "习惯打卡".equals(group)
                        || "时间轴流水".equals(group)) {
                } else {
                    GroupTitleItem groupTitleItem = new GroupTitleItem();
                    groupTitleItem.setValue(group);
                    flowItems.add(groupTitleItem);
                }
                flowItems.addAll(items);
            }
        }
        while (index < types.length && canInsert && showGuideCard) {
            flowItems.add(new FlowBookUpgradeHookData(types[index]));
            index++;
        }
    }

    /**
     * 移动一个已添加条目的位置
     */
    public boolean swapSelected(int fromPosition, int toPosition) {
        // Both positions must lie inside selectedItems; otherwise nothing moves and false is
        // returned. Example: [A,B,C] from 0 to 2 removes A and reinserts it, giving [B,C,A].
        // flowItems is not rebuilt here, so the display list changes only on the next
        // rebuildGroups.
        if (fromPosition >= 0 && fromPosition < selectedItems.size()
                && toPosition >= 0 && toPosition < selectedItems.size()) {
            selectedItems.add(toPosition, selectedItems.remove(fromPosition));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 替换旧的待办清单卡片
     */
    public void replaceTodoCard(String name, String todoId) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", todoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BoardExtraInfo bean1 = (BoardExtraInfo) configStore.getFlowBeanWithExtra("todo_card", name, object);
        TodoListCardItem cardItem = new TodoListCardItem();
        cardItem.setConfig(bean1);
        cardItem.setSelected(true);
        cardItem.setVisible(true);
        // 替换已选中的相同id的待办清单卡片
        for (int i = 0; i < selectedItems.size(); i++) {
            BaseCard selectedItem = selectedItems.get(i);
            if (selectedItem instanceof TodoListCardItem) {
                BoardExtraInfo info = (BoardExtraInfo) ((TodoListCardItem) selectedItem).getConfig();
                if (todoId.equals(info.getExtraId())) {
                    selectedItems.set(i, cardItem);
                    break;
                }
            }
        }
        rebuildGroups();

        // 重新保存选中条目
        saveSelectedTodoCards();
    }

    /**
     * 保存当前选中待办流卡片条目
     */
    public final synchronized void saveSelectedTodoCards() {
        List<TypedName> allTodoCardConfig = new ArrayList<>();
        for (BaseCard item : selectedItems) {
            if (item instanceof CardItem) {
                CardItem cardItem = (CardItem) item;
                if (cardItem.getConfig() != null
                        && "todo_card".equals(cardItem.getConfig().type)) {
                    allTodoCardConfig.add(cardItem.getConfig());
                }
            }
        }
        configStore.removeFlowBeans(allTodoCardConfig);
        EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "homePageFlowConfigUpdate");
    }
}
