package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.main.function.ConfigBottomLoadDataHelper;
import com.beltezo.biz.todocard.bean.TodoListVo;
import com.beltezo.book.db.model.TransactionListTemplateVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页流Flow配置
 */
public final class HomePageFlowConfig {

    //按流类型添加流项目，返回true表示添加成功，false表示添加失败
    public static boolean addFlow(String type, String id, String name, int position, JSONObject extra) {
        // With a non-empty name the item is built by createFlowItem and keeps extra; otherwise
        // TemplateTagFactory.createDefaultTag builds it from type and id. A null item makes the
        // method return false without touching storage.
        TypedName newFlow;
        if (!TextUtils.isEmpty(name)) {
            newFlow = createFlowItem(type, name, extra);
        } else {
            newFlow = TemplateTagFactory.createDefaultTag(type, id, null);
        }
        if (newFlow != null) {
            // The stored list is read through getFlowConfig each call, so a pending migration may
            // run before the insert. If nothing is stored, the default list is what gets extended
            // and saved.
            String config = getFlowConfig();
            List<TypedName> flowItems = parseFlows(config);
            // Duplicate detection uses List.contains, so TypedName equality (or that of its
            // subclasses) decides whether an existing item blocks the insert and yields false.
            if (!flowItems.contains(newFlow)) {
                //位置0为上面板，最前只能插到其后
                int index = position == 0 ? 1 : position;
                // Math.min turns positions past the end into an append: with 3 items and position
                // 7 the item lands at index 3. Position 0 becomes 1, and on an empty list min(0,
                // 1) puts it at index 0.
                flowItems.add(Math.min(flowItems.size(), index), newFlow);
                saveFlows(flowItems);
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤掉重名的和已经删除的超级流水模板的流项目
     * @param flowItems
     */
    public static void filterSuperTransactions(List<TypedName> flowItems) {
        // Templates are listed once and reused by the second pass; names are matched with exact
        // String.equals.
        List<TransactionListTemplateVo> templateVoList = ServiceRegistry.getDefault().getSuperTransactionTemplateService().listAllTemplates();
        Set<String> filterSet = new HashSet<>();
        boolean dirty = false;
        //过滤重名的
        Iterator<TypedName> filterReplication = flowItems.iterator();
        while (filterReplication.hasNext()) {
            TypedName flowItem = filterReplication.next();
            if ("super_transaction".equals(flowItem.type)) {
                // The first item of each super_transaction name wins and later ones are removed.
                // filterSet records only names of that type, so other types sharing a name are
                // left alone.
                if (filterSet.contains(flowItem.name)) {
                    filterReplication.remove();
                    dirty = true;
                } else {
                    filterSet.add(flowItem.name);
                }
            }
        }

        //过滤模板已不存在的
        Iterator<TypedName> iterator = flowItems.iterator();
        while (iterator.hasNext()) {
            TypedName flowItem = iterator.next();
            if ("super_transaction".equals(flowItem.type)) {
                boolean found = false;
                for (TransactionListTemplateVo templateVo : templateVoList) {
                    if (templateVo.getName().equals(flowItem.name)) {
                        found = true;
                        break;
                    }
                }
                // Removal here edits the caller's list in place. It reaches storage only if the
                // first pass also set dirty, and in that case the save includes these removals
                // too.
                if (!found) {
                    iterator.remove();
                }
            }
        }
        //只有过滤了重名项才更新配置
        if (dirty) {
            saveFlows(flowItems);
        }
    }

    //可配置的首页流选项
    public static List<TypedName> getConfigurableFlows() {
        List<TypedName> flowItems = new ArrayList<>();
        flowItems.add(createFlow("panel", "上面板"));
        flowItems.add(createFlow("time", "今天"));
        flowItems.add(createFlow("time", "本周"));
        flowItems.add(createFlow("time", "本月"));
        flowItems.add(createFlow("time", "本年"));
        flowItems.add(createFlow("function", "社区"));
        // validateFlows applies the same enable() checks, so an item offered here is removed from
        // a saved config once its switch is off.
        if (ConfigBottomLoadDataHelper.getCenterActivity().enable()) {
            flowItems.add(createFlow("function", "活动中心"));
        }
        if (ConfigBottomLoadDataHelper.getDailySign().enable()) {
            flowItems.add(createFlow("function", "每日签到"));
        }
        if (ConfigBottomLoadDataHelper.getNewUser().enable()) {
            flowItems.add(createFlow("function", "新人活动"));
        }
        if (ConfigBottomLoadDataHelper.getCreditsCenter().enable()) {
            flowItems.add(createFlow("function", "积分中心"));
        }
        if (ConfigBottomLoadDataHelper.getCreditWallet().enable()) {
            flowItems.add(createFlow("function", "随手赚赚"));
        }
        // Both the wallet display flag and the entrance check must hold; validateFlows tests the
        // same pair.
        if (FinanceBmsHelper.isInvestWalletShown() && FinanceEntranceHelper.getInstance().isEntranceOpenChecked()) {
            flowItems.add(createFlow("wallet", "投资钱包"));
        }
        //超级流水模板，重名的只加一次
        List<TransactionListTemplateVo> templateVoList = ServiceRegistry.getDefault().getSuperTransactionTemplateService().listAllTemplates();
        Set<String> nameSet = new HashSet<>();
        // Templates sharing a name yield one item in first-seen order, matching the de-duplication
        // in filterSuperTransactions.
        for (TransactionListTemplateVo templateVo : templateVoList) {
            if (!nameSet.contains(templateVo.getName())) {
                nameSet.add(templateVo.getName());
                flowItems.add(createFlow("super_transaction", templateVo.getName()));
            }
        }
        flowItems.add(createFlow("feed", "理财资讯"));
        flowItems.add(createFlow("latest_transactions", "最近流水"));
        flowItems.add(createFlow("barchart", "条形图统计"));
        flowItems.add(createFlow("project_card", "项目流水"));
        flowItems.add(createFlow("overtime_record", "工资明细"));
        flowItems.add(createFlow("budget_card", "预算卡片"));
        flowItems.add(createFlow("growthDynamic", "生活动态"));
        flowItems.add(createFlow("invoice_card", "最近发票"));
        flowItems.add(createFlow("community_card", "社区精华"));
        flowItems.add(createFlow("grow_line_card", "生长记录"));
        flowItems.add(createFlow("breast_feed_card", "哺乳记录"));
        flowItems.add(createFlow("aid_feed_card", "辅食记录"));
        flowItems.add(createFlow("excrement_card", "便便记录"));
        flowItems.add(createFlow("sleep_card", "睡眠记录"));
        flowItems.add(createFlow("vaccineRecord_card", "疫苗记录"));
        flowItems.add(createFlow("clockin_card", "习惯打卡"));
        flowItems.addAll(loadTodoCardFlows());
        flowItems.add(createFlow("time_line_card", "时间轴流水"));
        if (DebugConfig.isDebug()) {
            Logger2.logDebug("HomePageFlowConfig", "可配置选项：" + flowItems.toString());
        }
        return flowItems;
    }

    //获取当前首页流配置
    public static String getFlowConfig() {
        AccountBookConfig preferenceService = ServiceRegistry.getDefault().getPreferenceService();
        String config = preferenceService.getValue("home_page_flow_config");
        try {
            // Migration runs only while the new key is empty. After saveFlows writes the migrated
            // list, the new key is read again, so later calls skip migration.
            if (TextUtils.isEmpty(config)) {//新配置为空则迁移旧配置
                String oldConfig = preferenceService.getValue("HomeBottomBoardConfigKey");
                if (!TextUtils.isEmpty(oldConfig)) {//旧配置不为空则读取执行迁移
                    try {
                        // If the old config fails to parse, the error is logged and the new key
                        // stays empty, so the default config is used below.
                        saveFlows(parseBottomBoardConfig(oldConfig));
                    } catch (JSONException e) {
                        Logger2.logCaught("", "MyMoney", "HomePageFlowConfig", e);
                    }
                    config = preferenceService.getValue("home_page_flow_config");
                }
            }
            if (TextUtils.isEmpty(config)) {//新旧配置都为空则配置默认配置
                // getDefaultFlowJson declares JSONException; the outer catch logs it and the
                // method then returns the still-empty config.
                config = getDefaultFlowJson();
            }
        } catch (JSONException e) {
            Logger2.logCaught("", "MyMoney", "HomePageFlowConfig", e);
        }
        Logger2.logDebug("HomePageFlowConfig", "HomePageFlowConfig:" + config);
        return config;
    }

    //将Flow列表解析成Json字符串
    public static String serializeFlows(List<TypedName> flowItems) {
        // Stays empty when building the JSON fails, and saveFlows treats an empty result as
        // nothing to write.
        String flowItemsStr = "";
        try {
            JSONArray flowItemsJson = new JSONArray();
            for (TypedName flowItem : flowItems) {
                // Each item contributes its own toJson output, so subclasses such as BillItem and
                // BoardExtraInfo carry their extra data through this path.
                flowItemsJson.put(flowItem.toJson());
            }
            JSONObject allFlowsJson = new JSONObject();
            allFlowsJson.put("version", "1.0");
            allFlowsJson.put("flows", flowItemsJson);
            flowItemsStr = allFlowsJson.toString();
            if (DebugConfig.isDebug()) {
                Logger2.logDebug("HomePageFlowConfig", "保存后的配置：" + flowItemsStr);
            }
        } catch (JSONException e) {
            Logger2.logCaught("", "MyMoney", "HomePageFlowConfig", e);
        }
        return flowItemsStr;
    }

    //默认首页流配置
    public static String getDefaultFlowJson() throws JSONException {
        // The default holds the upper panel, the four time ranges and the community function item,
        // which are the first six entries getConfigurableFlows offers.
        JSONArray flows = new JSONArray();
        flows.put(buildFlowJson("panel", "上面板"));
        flows.put(buildFlowJson("time", "今天"));
        flows.put(buildFlowJson("time", "本周"));
        flows.put(buildFlowJson("time", "本月"));
        flows.put(buildFlowJson("time", "本年"));
        flows.put(buildFlowJson("function", "社区"));

        JSONObject config = new JSONObject();
        config.put("version", "1.0");
        config.put("flows", flows);
        return config.toString();
    }

    /**
     * 创建新的FlowItem，不带扩展参数
     * @param type  flow类型
     * @param name  flow 名称
     */
    public static TypedName createFlow(String type, String name) {
        return createFlowItem(type, name, null);
    }

    /**
     * 创建新的FlowItem
     * @param type  flow类型
     * @param name  flow 名称
     * @param flowItem 扩展参数，json格式
     */
    public static TypedName createFlowItem(String type, String name, JSONObject flowItem) {
        if ("barchart".equals(type)) {
            JSONObject barJson = new JSONObject();
            try {
                barJson.put("type", type);
                barJson.put("name", name);
                barJson.put("extra", flowItem);
            } catch (Exception e) {
            }
            return new BillItem(barJson);
        } else if ("todo_card".equals(type)) {
            JSONObject todoJson = new JSONObject();
            try {
                todoJson.put("type", type);
                todoJson.put("name", name);
                todoJson.put("extra", flowItem);
            } catch (Exception e) {
            }

            return new BoardExtraInfo(todoJson);
        } else {
            TypedName newFlow = new TypedName();
            newFlow.type = type;
            newFlow.name = name;
            return newFlow;
        }
    }

    /**
     * Builds one default-config entry with only type and name, the shape parseFlows reads for
     * plain items.
     */
    public static JSONObject buildFlowJson(String type, String name) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("type", type);
        config.put("name", name);
        return config;
    }

    public static List<TypedName> loadTodoCardFlows() {
        List<TypedName> todoParams = new ArrayList<>();
        String logParamConfig = ServiceRegistry.getDefault().getPreferenceService().getValue("todo_card_setting_flow_config");
        boolean flag = true;
        if (!TextUtils.isEmpty(logParamConfig)) {
            List<TypedName> flowList = parseFlows(logParamConfig);
            int size = flowList.size();
            for (int i = 0; i < size; i++) {
                TypedName item = flowList.get(i);
                if ("todo_card".equals(item.type)) {
                    BoardExtraInfo todoCard = (BoardExtraInfo) item;
                    // An id equal to the string "null" is replaced with a newly generated card
                    // list id. This change is held only in the returned objects until something
                    // saves them.
                    if (todoCard.getExtraId().equals("null")) {
                        todoCard.setExtraId(TodoListVo.Companion.generateCardListId());
                    }
                    todoParams.add(todoCard);
                    flag = false;
                }
            }
        }
        //没有已保存的待办卡片则添加默认的
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", TodoListVo.Companion.generateCardListId());
                todoParams.add(createFlowItem("todo_card", "旅游清单", jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return todoParams;
    }

    //将配置解析成Flow列表
    public static List<TypedName> parseFlows(String config) {
        // A JSONException, for example from malformed text or a non-object array element, is
        // logged, and the items parsed before it are still returned. A missing or empty flows
        // array yields an empty list.
        List<TypedName> flowItems = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(config)) {
                JSONObject configJson = new JSONObject(config);
                JSONArray configJsonArray = configJson.optJSONArray("flows");
                if (configJsonArray != null && configJsonArray.length() > 0) {
                    for (int i = 0; i < configJsonArray.length(); i++) {
                        TypedName flowItem;
                        JSONObject flows = configJsonArray.getJSONObject(i);
                        String type = flows.optString("type");
                        if ("barchart".equals(type)) {
                            flowItem = new BillItem(flows);
                        } else if ("todo_card".equals(type)) {
                            flowItem = new BoardExtraInfo(flows);
                        } else {
                            String name = flows.optString("name");
                            flowItem = createFlow(type, name);
                        }
                        flowItems.add(flowItem);
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.logCaught("", "MyMoney", "HomePageFlowConfig", e);
        }
        return flowItems;
    }

    //校验配置里的项目是否存在
    public static List<TypedName> validateFlows(String config) {
        // Parses and then filters in place. The result is not saved here, except when
        // filterSuperTransactions removed duplicate template names and saved the list.
        List<TypedName> flowItems = parseFlows(config);

        //存在超级流水项目则过滤重名的和模板已删除的
        boolean hasSuperTran = false;
        for (TypedName flowItem : flowItems) {
            if ("super_transaction".equals(flowItem.type)) {
                hasSuperTran = true;
                break;
            }
        }
        // The template service is queried only when at least one super_transaction item exists.
        if (hasSuperTran) {
            filterSuperTransactions(flowItems);
        }

        Iterator<TypedName> iterator = flowItems.iterator();
        while (iterator.hasNext()) {
            TypedName currentFlowItem = iterator.next();

            //时间筛选流
            if ("time".equals(currentFlowItem.type)) {
                if (!"今天".equals(currentFlowItem.name) && !"本周".equals(currentFlowItem.name) && !"本月".equals(currentFlowItem.name) && !"本年".equals(currentFlowItem.name)) {
                    iterator.remove();
                }

                //上面板
            } else if ("panel".equals(currentFlowItem.type)) {
                if (!"上面板".equals(currentFlowItem.name)) {
                    iterator.remove();

                }

                //投资钱包
            } else if ("wallet".equals(currentFlowItem.type)) {
                // A wallet item stays only with the exact name and with both the display flag and
                // the entrance check true, the same pair that gates its offer in
                // getConfigurableFlows.
                if (!"投资钱包".equals(currentFlowItem.name) || !FinanceBmsHelper.isInvestWalletShown() || !FinanceEntranceHelper.getInstance().isEntranceOpenChecked()) {
                    iterator.remove();
                }

                //功能流
            } else if ("function".equals(currentFlowItem.type)) {
                // The community item is always kept. Each other listed function name stays only
                // while its switch is enabled, and any other function name is removed.
                if (!"社区".equals(currentFlowItem.name)) {
                    if ("活动中心".equals(currentFlowItem.name)) {
                        if (!ConfigBottomLoadDataHelper.getCenterActivity().enable()) {
                            iterator.remove();
                        }
                    } else if ("新人活动".equals(currentFlowItem.name)) {
                        if (!ConfigBottomLoadDataHelper.getNewUser().enable()) {
                            iterator.remove();
                        }
                    } else if ("每日签到".equals(currentFlowItem.name)) {
                        if (!ConfigBottomLoadDataHelper.getDailySign().enable()) {
                            iterator.remove();
                        }
                    } else if ("积分中心".equals(currentFlowItem.name)) {
                        if (!ConfigBottomLoadDataHelper.getCreditsCenter().enable()) {
                            iterator.remove();
                        }
                    } else if ("随手赚赚".equals(currentFlowItem.name)) {
                        if (!ConfigBottomLoadDataHelper.getCreditWallet().enable()) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                }

            } else if ("feed".equals(currentFlowItem.type)) {//理财资讯
                if (!"理财资讯".equals(currentFlowItem.name)) {
                    iterator.remove();
                }

            } else if ("latest_transactions".equals(currentFlowItem.type)) {//最近流水
                if (!"最近流水".equals(currentFlowItem.name)) {
                    iterator.remove();
                }

            } else if ("barchart".equals(currentFlowItem.type)) {//条形图统计
                if (!"条形图统计".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("project_card".equals(currentFlowItem.type) && !"项目流水".equals(currentFlowItem.name)) {
                iterator.remove();
            } else if ("budget_card".equals(currentFlowItem.type)) {
                if (!"预算卡片".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("overtime_record".equals(currentFlowItem.type)) {
                if (!"工资明细".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("growthDynamic".equals(currentFlowItem.type)) {
                if (!"生活动态".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("vaccineRecord_card".equals(currentFlowItem.type)) {
                if (!"疫苗记录".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("grow_line_card".equals(currentFlowItem.type)) {
                if (!"生长记录".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("breast_feed_card".equals(currentFlowItem.type)) {
                if (!"哺乳记录".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("aid_feed_card".equals(currentFlowItem.type)) {
                if (!"辅食记录".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("excrement_card".equals(currentFlowItem.type)) {
                if (!"便便记录".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("sleep_card".equals(currentFlowItem.type)) {
                if (!"睡眠记录".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("invoice_card".equals(currentFlowItem.type)) {
                if (!"最近发票".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if ("community_card".equals(currentFlowItem.type) && !"社区精华".equals(currentFlowItem.name)) {
                iterator.remove();
            } else if ("time_line_card".equals(currentFlowItem.type)) {
                if (!"时间轴流水".equals(currentFlowItem.name)) {
                    iterator.remove();
                }
            } else if (!FlowItemValidator.INSTANCE.isValid(currentFlowItem)) {
                iterator.remove();
            }
        }
        if (DebugConfig.isDebug()) {
            Logger2.logDebug("HomePageFlowConfig", "校验后的配置：" + flowItems.toString());
        }
        return flowItems;
    }

    //保存新的配置
    public static void saveFlows(List<TypedName> flowItems) {
        try {
            // Nothing is written when serializeFlows returns an empty string, so a JSON failure
            // leaves the stored config as it was.
            String value = serializeFlows(flowItems);
            if (!TextUtils.isEmpty(value)) {
                AccountBookConfig preferenceService = ServiceRegistry.getDefault().getPreferenceService();
                preferenceService.putValue("home_page_flow_config", serializeFlows(flowItems));
            }
        } catch (Exception e) {
            Logger2.logCaught("", "MyMoney", "HomePageFlowConfig", e);
        }
    }

    public static void saveTodoCardFlows(List<TypedName> flowItems) {//存入全局配置
        try {
            JSONArray flowItemsJson = new JSONArray();
            for (TypedName flowItem : flowItems) {
                flowItemsJson.put(flowItem.toJson());
            }
            JSONObject allFlowsJson = new JSONObject();
            allFlowsJson.put("version", "1.0");
            allFlowsJson.put("flows", flowItemsJson);
            ServiceRegistry.getDefault().getPreferenceService().putValue("todo_card_setting_flow_config", allFlowsJson.toString());
            if (DebugConfig.isDebug()) {
                Logger2.logDebug("HomePageFlowConfig", "保存后的配置：" + allFlowsJson.toString());
            }
        } catch (JSONException e) {
            Logger2.logCaught("", "MyMoney", "HomePageFlowConfig", e);
        }
    }

    //从旧版本配置读取成新版本的位置配置
    public static List<TypedName> parseBottomBoardConfig(String bottomBoardConfig) throws JSONException {
        // Unlike parseFlows, a JSONException from the outer object propagates; getFlowConfig
        // catches it.
        Logger2.logDebug("HomePageFlowConfig", "BottomBoardConfig:" + bottomBoardConfig);
        List<TypedName> flowItems = new ArrayList<>();
        JSONObject config = new JSONObject(bottomBoardConfig);
        JSONArray flows = config.optJSONArray("bottom_board_items");
        if (flows != null && flows.length() > 0) {
            for (int i = 0; i < flows.length(); i++) {
                JSONObject flow = (JSONObject) flows.opt(i);
                String type = flow.optString("type");
                String id = flow.optString("id");
                String name = flow.optString("name");
                TypedName flowItem = TemplateTagFactory.createDefaultTag(type, id, name);
                // Entries for which createDefaultTag returns null are skipped during migration.
                if (flowItem != null) {
                    flowItems.add(flowItem);
                }
            }
        }
        //首个固定为上面板
        flowItems.add(0, createFlow("panel", "上面板"));
        return flowItems;
    }
}
