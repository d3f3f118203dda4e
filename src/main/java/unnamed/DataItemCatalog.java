/*
 * Holds a fixed catalog of selectable data items in five groups, each opened by a header row whose
 * sub type is -291, with labels read from app string resources. buildItems creates the whole list
 * anew on every call. The static lookups findItem, findItemByKey and getItems each build a fresh
 * catalog, and the two find methods then search it by group and sub type. Lookups that miss fall
 * back to a new balance item (group 1, sub type 1), the same values getDefaultItem returns.
 * BaseApplication.application must be set before any build, because every label is read through
 * it.
 */
package unnamed;

import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataItemCatalog {
    /**
     * Rebuilds the full list, resolving every label, on each call, and then searches it.
     */
    public static DataItem findItem(int groupId, int subTypeId) {
        DataItemCatalog dataItemCatalog = new DataItemCatalog();
        List<DataItem> dataItemList = dataItemCatalog.buildItems();
        return findItemOrDefault(groupId, subTypeId, dataItemList);
    }

    public static DataItem findItemOrDefault(int groupId, int subType, List<DataItem> dataItemList) {
        // Linear search that returns the first match. A header can also be found this way by
        // passing sub type -291.
        for (int i = 0; i < dataItemList.size(); i++) {
            if (dataItemList.get(i).getGroup() == groupId
                    && dataItemList.get(i).getSubType() == subType) {
                return dataItemList.get(i);
            }
        }
        // When nothing matches, including on an empty list, this returns a new item with id 1,
        // group 1, sub type 1 and key balance. These are the same values as the balance entry in
        // buildItems.
        String lable_balance = BaseApplication.application.getString(R.string.SelectData_res_id_6);
        return new DataItem(1, 1, 1, lable_balance, "balance");

    }

    public static DataItem findItemByKey(String itemKey) {
        // Maps each key to {group, sub type}; for example, income resolves to group 1, sub type 3.
        // The map is rebuilt on each call. A key not listed makes get return null, and indexing it
        // throws NullPointerException, so callers must pass one of these keys.
        Map<String, int[]> itemMap = new HashMap<>();
        itemMap.put("balance", new int[]{1, 1});
        itemMap.put("expense", new int[]{1, 2});
        itemMap.put("income", new int[]{1, 3});
        itemMap.put("amount", new int[]{1, 4});
        itemMap.put("flow_in", new int[]{1, 5});
        itemMap.put("flow_out", new int[]{1, 6});
        itemMap.put("total_balance", new int[]{2, 1});
        itemMap.put("total_liabilities", new int[]{2, 2});
        itemMap.put("total_assets", new int[]{2, 3});
        itemMap.put("add_transaction_times", new int[]{3, 1});
        itemMap.put("income_times", new int[]{3, 2});
        itemMap.put("expense_times", new int[]{3, 3});
        itemMap.put("max_expense", new int[]{4, 1});
        itemMap.put("min_expense", new int[]{4, 2});
        itemMap.put("max_income", new int[]{4, 3});
        itemMap.put("min_income", new int[]{4, 4});
        return findItem(itemMap.get(itemKey)[0], itemMap.get(itemKey)[1]);
    }

    public List<DataItem> buildItems() {
        ArrayList<DataItem> itemList = new ArrayList<>();
        // Ids run from 0 in list order, headers included. Group 1 takes 0 to 6, group 2 takes 7 to
        // 10, group 3 takes 11 to 14, group 4 takes 15 to 19 and group 5 takes 20 and 21, for 22
        // items in all; the balance entry gets id 1.
        int itemIdStartValue = 0;
        String category = resolveLabel(R.string.SelectData_res_id_1);
        // Header rows use sub type -291 and an empty key.
        itemList.add(new DataItem(itemIdStartValue++, 1, -291, category, ""));
        category = resolveLabel(R.string.SelectData_res_id_6);
        itemList.add(new DataItem(itemIdStartValue++, 1, 1, category, "balance"));
        category = resolveLabel(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
        itemList.add(new DataItem(itemIdStartValue++, 1, 2, category, "expense"));
        category = resolveLabel(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
        itemList.add(new DataItem(itemIdStartValue++, 1, 3, category, "income"));
        category = resolveLabel(R.string.SelectData_res_id_20);
        itemList.add(new DataItem(itemIdStartValue++, 1, 4, category, "amount"));
        category = resolveLabel(R.string.SelectData_res_id_21);
        itemList.add(new DataItem(itemIdStartValue++, 1, 5, category, "flow_in"));
        category = resolveLabel(R.string.SelectData_res_id_22);
        itemList.add(new DataItem(itemIdStartValue++, 1, 6, category, "flow_out"));
        category = resolveLabel(R.string.SelectData_res_id_2);
        itemList.add(new DataItem(itemIdStartValue++, 2, -291, category, ""));
        category = resolveLabel(R.string.SelectData_res_id_9);
        itemList.add(new DataItem(itemIdStartValue++, 2, 1, category, "total_balance"));
        category = resolveLabel(R.string.SelectData_res_id_10);
        itemList.add(new DataItem(itemIdStartValue++, 2, 2, category, "total_liabilities"));
        category = resolveLabel(R.string.SelectData_res_id_11);
        itemList.add(new DataItem(itemIdStartValue++, 2, 3, category, "total_assets"));
        category = resolveLabel(R.string.SelectData_res_id_3);
        itemList.add(new DataItem(itemIdStartValue++, 3, -291, category, ""));
        category = resolveLabel(R.string.SelectData_res_id_12);
        itemList.add(new DataItem(itemIdStartValue++, 3, 1, category, "add_transaction_times"));
        category = resolveLabel(R.string.SelectData_res_id_13);
        itemList.add(new DataItem(itemIdStartValue++, 3, 2, category, "income_times"));
        category = resolveLabel(R.string.SelectData_res_id_14);
        itemList.add(new DataItem(itemIdStartValue++, 3, 3, category, "expense_times"));
        category = resolveLabel(R.string.SelectData_res_id_4);
        itemList.add(new DataItem(itemIdStartValue++, 4, -291, category, ""));
        category = resolveLabel(R.string.SelectData_res_id_15);
        itemList.add(new DataItem(itemIdStartValue++, 4, 1, category, "max_expense"));
        category = resolveLabel(R.string.SelectData_res_id_16);
        itemList.add(new DataItem(itemIdStartValue++, 4, 2, category, "min_expense"));
        category = resolveLabel(R.string.SelectData_res_id_17);
        itemList.add(new DataItem(itemIdStartValue++, 4, 3, category, "max_income"));
        category = resolveLabel(R.string.SelectData_res_id_18);
        itemList.add(new DataItem(itemIdStartValue++, 4, 4, category, "min_income"));
        category = resolveLabel(R.string.SelectData_res_id_5);
        itemList.add(new DataItem(itemIdStartValue++, 5, -291, category, ""));
        category = resolveLabel(R.string.SelectData_res_id_19);
        // The final entry uses the counter without incrementing it, since nothing follows. Its key
        // is empty, so findItemByKey has no key that reaches it.
        itemList.add(new DataItem(itemIdStartValue, 5, 1, category, ""));
        return itemList;
    }

    public final String resolveLabel(int resourceId) {
        // Resolved on every call rather than cached, so each build reads the strings again.
        return BaseApplication.application.getResources().getString(resourceId);
    }

    public static DataItem getDefaultItem() {
        return new DataItem(1, 1, 1, BaseApplication.application.getString(R.string.SelectData_res_id_6), "balance");
    }

    /**
     * True only for the amount entry, which is group 1, sub type 4.
     */
    public static boolean isAmountItem(int groupId, int subTypeId) {
        return groupId == 1
                && subTypeId == 4;
    }

    /**
     * Returns the id of the first matching item, or 0 when none matches. Note that 0 is also the
     * id buildItems gives the group 1 header.
     */
    public static int findItemId(int groupId, int subTypeId, List<DataItem> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getGroup() == groupId && itemList.get(i).getSubType() == subTypeId) {
                return itemList.get(i).getItemId();
            }
        }
        return 0;
    }

    public static List<DataItem> getItems() {
        return new DataItemCatalog().buildItems();
    }

    public static class DataItem {
        /**
         * UI selection flag. It starts false on each new item and changes only through setSelected
         * or direct assignment.
         */
        public boolean selected = false;
        public int itemId;
        public int group;
        public int subType;
        public boolean header;
        public String label;
        public String key;

        public DataItem(int itemId, int groupId, int subType, String itemLabel, String key) {
            this.itemId = itemId;
            group = groupId;
            this.subType = subType;
            label = itemLabel;
            this.key = key;
        }

        public int getGroup() {
            return group;
        }

        public int getItemId() {
            return itemId;
        }

        public int getSubType() {
            return subType;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * The header field is recomputed from subType on each call, so it holds a current value
         * only after isHeader has run.
         */
        public boolean isHeader() {
            // subtype -291 marks a group header
            header = subType == -291;
            return header;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
