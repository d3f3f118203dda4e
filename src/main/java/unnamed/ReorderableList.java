/*
 * An ordered list of ListItem entries, either a ValueItem (type 1) or a DataItem (type 2), that
 * can be reordered with move and filtered to items that are not hidden. getItems returns the
 * backing list itself, so changes made through it change this list. getVisibleItems builds a new
 * list on each call. DataItem ids come from one static counter shared by all instances, while
 * every ValueItem reports id 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 可重排序列表
 */
public class ReorderableList {
    /**
     * Positions used by getItem and move index this full list, hidden items included.
     */
    public List<ReorderableList.ListItem> items = new ArrayList<ReorderableList.ListItem>();

    public ReorderableList() {
    }

    /**
     * 添加到头部
     */
    public void addFirst(ReorderableList.ListItem item) {
        // Inserting at index 0 shifts every existing item up by one position.
        this.items.add(0, item);
    }

    /**
     * 添加到尾部
     */
    public void addLast(ReorderableList.ListItem item) {
        this.items.add(item);
    }

    /**
     * 清空
     */
    public void clear() {
        this.items.clear();
    }

    /**
     * 获取项列表
     */
    public List<ReorderableList.ListItem> getItems() {
        return this.items;
    }

    /**
     * 获取项数量
     */
    public int getCount() {
        return this.items.size();
    }

    /**
     * 获取项
     */
    public ReorderableList.ListItem getItem(int position) {
        // position counts hidden items too; an index outside the list makes ArrayList throw
        // IndexOutOfBoundsException.
        return (ReorderableList.ListItem)this.items.get(position);
    }

    /**
     * 可见项列表
     * @return 可见项列表
     */
    public List<ReorderableList.ListItem> getVisibleItems() {
        // Keeps the original order and returns an empty list when every item is hidden or the list
        // is empty.
        ArrayList<ReorderableList.ListItem> visibleItems = new ArrayList<ReorderableList.ListItem>();
        Iterator itemIterator = this.items.iterator();
        while(itemIterator.hasNext()) {
            ReorderableList.ListItem listItem = (ReorderableList.ListItem)itemIterator.next();
            if (!listItem.isHidden()) {
                visibleItems.add(listItem);
            }
        }
        return visibleItems;
    }

    /**
     * 移动项
     */
    public void move(int fromPosition, int toPosition) {
        // Removal happens before insertion, so toPosition indexes the shortened list: for [A, B,
        // C], move(0, 2) removes A to give [B, C], then inserts it at 2 to give [B, C, A]. Equal
        // positions do nothing.
        if (fromPosition != toPosition) {
            ReorderableList.ListItem listItem = (ReorderableList.ListItem)this.items.remove(fromPosition);
            this.items.add(toPosition, listItem);
        }

    }

    /**
     * 列表项
     */
    public abstract static class ListItem {
        /**
         * 类型{1:值项，2:数据项}
         */
        public int type;

        /**
         * 是否隐藏
         */
        public boolean hidden;

        /**
         * 初始化列表项
         */
        public ListItem(int type) {
            this.type = type;
        }

        /**
         * 是否隐藏
         */
        public boolean isHidden() {
            return this.hidden;
        }

        /**
         * 设置是否隐藏
         */
        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        /**
         * 获取类型
         */
        public int getType() {
            return this.type;
        }

        /**
         * 获取项Id
         */
        public abstract long getStableId();

    }

    /**
     * 值项
     */
    public static class ValueItem extends ReorderableList.ListItem {
        public double income;
        public double expense;
        public double principal;

        /**
         * 初始化值项{1:值项}
         */
        public ValueItem() {
            super(1);
        }

        /**
         * 获取项Id{0}
         */
        @Override
        public long getStableId() {
            // Every ValueItem shares id 0, which DataItem ids, starting at 1 and only increasing,
            // don't reach.
            return 0L;
        }

        /**
         * 获取收入
         */
        public double getIncome() {
            return this.income;
        }

        /**
         * 获取支出
         */
        public double getExpense() {
            return this.expense;
        }

        /**
         * 获取本金
         */
        public double getPrincipal() {
            return this.principal;
        }

        /**
         * 设置收入
         */
        public void setIncome(double income) {
            this.income = income;
        }

        /**
         * 设置支出
         */
        public void setExpense(double expense) {
            this.expense = expense;
        }

        /**
         * 设置本金
         */
        public void setPrincipal(double principal) {
            this.principal = principal;
        }
    }

    /**
     * 数据项
     */
    public static class DataItem extends ReorderableList.ListItem {
        /**
         * Shared by all DataItem instances and never reset, so ids keep growing for as long as the
         * class stays loaded.
         */
        public static long nextId = 1L;
        public long id;
        public AmountSummary data;
        public boolean expanded;

        public DataItem(AmountSummary data) {
            super(2);
            // Post-increment: the first DataItem gets id 1, the next gets 2, and so on.
            this.id = nextId++;
            this.data = data;
        }

        @Override
        public long getStableId() {
            return this.id;
        }

        public AmountSummary getData() {
            return this.data;
        }

        /**
         * Returns data's balance converted to double, while getBalance below returns data's
         * amount; both require data to be non-null.
         */
        public double getAmount() {
            return this.data.getBalance().doubleValue();
        }

        public double getBalance() {
            return this.data.getAmount().doubleValue();
        }

        public String getName() {
            return this.data.getTitle();
        }

        public boolean isExpanded() {
            return this.expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }
}
