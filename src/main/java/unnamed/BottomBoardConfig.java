/*
 * Builds, parses and stores the home bottom board layout as a JSON string under the preference key
 * "HomeBottomBoardConfigKey". parseItems turns the stored string into BottomBoardBean items: it
 * falls back to createDefaultItems on empty or broken input, drops menu entries whose remote
 * switch is off, and re-saves when it migrates old time data. saveItems writes a list back with
 * version "1.0". addItem reads, parses and inserts a known type/id pair, saves the result, and
 * then posts "home_bottom_board_config" to the current group so listeners can reload.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import android.text.TextUtils;

import com.beltezo.biz.main.function.ConfigBottomLoadDataHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页底部面板配置数据, 数据格式如下：
 * <pre>
 *     {@code
 *          {
 *              "version": "1.0",
 *              "bottom_board_items": [
 *                  {
 *                      "type": "time_span",
 *                      "id": "0",
 *                      "created_time": "1560473482"
 *                  },
 *                  {
 *                      "type": "super_transaction",
 *                      "id": "1"
 *                  },
 *                  {
 *                      "type": "function",
 *                      "id": "0"
 *                  }
 *              ]
 *          }
 *     }
 * </pre>
 */
public class BottomBoardConfig {

    public static final String TAG = "m01";

    /**
     * Returns false, so createDefaultItems does not append the finance entry.
     */
    public static boolean isFinanceEnabled() {
        return false;
    }

    /**
     * The default list has four items: three time_span items with ids "0", "1" and "2", then one
     * function item with id "0". None of them sets a create time.
     */
    public static List<BottomBoardBean> createDefaultItems() {
        LogHelper.logDebug(TAG, "createDefaultData");
        List<BottomBoardBean> itemList = new ArrayList<>();

        //添加时间段项
        int kTimeSpanCount = 3;
        for(int i=0 ; i<kTimeSpanCount; i++) {
            BottomBoardBean item = new BottomBoardBean();
            item.setType("time_span");
            item.setId(String.valueOf(i));
            itemList.add(item);
        }

        //添加功能菜单
        {
            BottomBoardBean item = new BottomBoardBean();
            item.setType("function");
            item.setId("0");
            itemList.add(item);
        }

        if (isFinanceEnabled()) {
            BottomBoardBean item = new BottomBoardBean();
            item.setType("finance");
            item.setId("0");
            itemList.add(item);
        }
        return itemList;
    }

    public static void saveItems(List<BottomBoardBean> itemList) throws JSONException {
        //保存配置
        JSONArray array = new JSONArray();
        // List order is kept in the JSON array, and parseItems reads the array back in index
        // order, so positions survive a save and load.
        for(BottomBoardBean item : itemList){
            array.put(item.toJson());
        }
        JSONObject rootObject = new JSONObject();
        rootObject.put("version", "1.0");       //配置版本号
        rootObject.put("bottom_board_items", array);

        //保存配置结果
        AccountBookConfig config = ServiceRegistry.getDefault().getPreferenceService();
        LogHelper.logDebug(TAG, "force save items:" + rootObject.toString());
        // Replaces the whole stored value; this is the string that addItem later reads back.
        config.putValue("HomeBottomBoardConfigKey", rootObject.toString());
    }

    public static List<BottomBoardBean> parseItems(String value) {
        List<BottomBoardBean> itemList = new ArrayList<>();

        boolean needResave = false;
        // Null or empty input yields defaults without writing them, because needResave stays
        // false.
        if (TextUtils.isEmpty(value)) {
            itemList = createDefaultItems();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(value);
                //版本
                String version = jsonObject.getString("version");
                LogHelper.logDebug(TAG, "the version is :" + version);

                // optJSONArray returns null instead of throwing when the key is absent, so a
                // missing list also falls back to defaults.
                JSONArray items = jsonObject.optJSONArray("bottom_board_items");

                //本身数据为空情况
                if((items == null) || (items.length() <= 0)){
                    itemList = createDefaultItems();
                } else {
                    for(int i=0; i<items.length(); i++){
                        JSONObject item = (JSONObject)items.opt(i);
                        String type = item.optString("type");
                        String id = item.optString("id");
                        if (TextUtils.isEmpty(id)) {
                            id = "0";
                        }
                        // The create time is looked up under "createTime" first, then
                        // "created_time", and becomes "-1" when neither key holds text.
                        String createdTime = item.optString("createTime");
                        if (TextUtils.isEmpty(createdTime)) {
                            createdTime = item.optString("created_time");
                            if (TextUtils.isEmpty(createdTime)) {
                                createdTime = "-1";
                            }
                        } else {
                            //旧字段名，需要重新保存
                            needResave = true;
                        }
                        //超级流水的小数时间转换为毫秒
                        if(("super_transaction".equals(type)) && (createdTime.matches("[\\d]+\\.[\\d]+"))) {
                            // Example: "1560473482.5" becomes 1560473482500; longValue truncates
                            // anything finer than a millisecond, so "1.2345" gives 1234. The regex
                            // needs digits on both sides of the dot, so "1560473482" and ".5" are
                            // left untouched.
                            BigDecimal oldCreatedTime = new BigDecimal(createdTime);
                            createdTime = String.valueOf(oldCreatedTime.multiply(new BigDecimal(1000)).longValue());
                            needResave = true;
                        }
                        String name = item.optString("name");
                        LogHelper.logDebug(TAG, "the " + i + "st item is type:" + type + "\tid:" + id + "\tcreated_time:" + createdTime + "\tname:" + name);
                        BottomBoardBean tmp = new BottomBoardBean();
                        tmp.setType(type);
                        tmp.setId(id);
                        tmp.setCreateTime(createdTime);
                        tmp.setName(name);
                        itemList.add(tmp);
                        // Each of the five checks asks FunctionMenuProvider whether the item is a
                        // given menu entry and ConfigBottomLoadDataHelper whether that entry is
                        // enabled. An item that was already removed is simply not found by later
                        // removes. Removed items drop out of the result and, when needResave is
                        // set, out of the stored config too.
                        if (FunctionMenuProvider.getInstance().isCenterActivity(tmp) &&
                                !ConfigBottomLoadDataHelper.getCenterActivity().enable()) {
                            itemList.remove(tmp);
                        }
                        //签到相关的 根据接口处理
                        if (FunctionMenuProvider.getInstance().isDailySign(tmp) &&
                                !ConfigBottomLoadDataHelper.getDailySign().enable()) {
                            itemList.remove(tmp);
                        }

                        //积分中心相关的 根据接口处理
                        if (FunctionMenuProvider.getInstance().isCreditsCenter(tmp) &&
                                !ConfigBottomLoadDataHelper.getCreditsCenter().enable()) {
                            itemList.remove(tmp);
                        }

                        //积分钱包相关的 根据接口处理
                        if (FunctionMenuProvider.getInstance().isCreditWallet(tmp) &&
                                !ConfigBottomLoadDataHelper.getCreditWallet().enable()) {
                            itemList.remove(tmp);
                        }

                        //新用户有礼相关的 根据接口处理
                        if (FunctionMenuProvider.getInstance().isNewUser(tmp) &&
                                !ConfigBottomLoadDataHelper.getNewUser().enable()) {
                            itemList.remove(tmp);
                        }
                    }
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "MyMoney", TAG, e);
                // Any JSON error throws away the items parsed so far and returns defaults. If an
                // earlier item already set needResave, those defaults are then saved over the
                // stored value.
                itemList = createDefaultItems();
            }
        }

        //重新保存最新结果
        if (needResave) {
            try {
                saveItems(itemList);
            } catch (JSONException e) {
                LogHelper.logCaught("", "MyMoney", TAG, e);
            }
        }
        return itemList;
    }

    /**
     * 向首页底部面板配置中添加一项
     *
     * @param index 插入位置
     * @return true 成功添加， false：未添加
     */
    public static boolean addItem(String type, String id, int index) {
        // Empty type or id is rejected before preferences are read.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            return false;
        }

        // A negative index clamps to 0; an index past the end is clamped to the list size further
        // down.
        if (index < 0)
            index = 0;

        AccountBookConfig config = ServiceRegistry.getDefault().getPreferenceService();
        String value = config.getValue("HomeBottomBoardConfigKey");
        // parseItems may itself rewrite the stored config before the insertion happens.
        List<BottomBoardBean> itemList = parseItems(value);
        if (itemList == null || itemList.isEmpty())
            return false;

        int size = itemList.size();
        // A type and id pair already in the list returns false without saving.
        for (int i = 0; i < size; i++) {
            BottomBoardBean recordItem = itemList.get(i);
            String oldType = recordItem.getType();
            String oldId = recordItem.getId();
            if (TextUtils.equals(type, oldType) &&
                    TextUtils.equals(id, oldId)) {
                return false; //已经添加过
            }
        }

        // 判断是否为已知的可添加项
        boolean timeFlag = false;
        // Only pairs offered by the time span, finance, shortcut or function menu providers may be
        // added; any other pair returns false.
        List<BottomBoardBean> totalList = new ArrayList<>();
        totalList.addAll(TimeSpanProvider.getInstance().getTimeSpanItems());
        totalList.addAll(FinanceCategoryProvider.getInstance().getDefaultItems());
        totalList.addAll(ShortcutItemProvider.getInstance().getShortcutItems());
        totalList.addAll(FunctionMenuProvider.getInstance().getFunctionItems());
        for (BottomBoardBean item : totalList) {
            if (TextUtils.equals(item.getType(), type) && TextUtils.equals(item.getId(), id)) {
                timeFlag = true;
                break;
            }
        }

        if (timeFlag) {
            // Example: with 4 items, index 10 gives position 4 and appends the item, while index 2
            // inserts it before the old third item.
            int position = index > size ? size : index;

            BottomBoardBean item = new BottomBoardBean();
            item.setType(type);
            item.setId(id);
            item.setCreateTime(String.valueOf(System.currentTimeMillis()));
            itemList.add(position, item);
            try {
                //重新保存最新结果
                saveItems(itemList);
                // The event is posted only after a successful save. On JSONException the in-memory
                // list already holds the new item, but nothing is stored and false is returned.
                EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "home_bottom_board_config");
                return true;
            } catch (JSONException e) {
                LogHelper.logCaught("", "MyMoney", TAG, e);
            }
        }
        return false;
    }
}
