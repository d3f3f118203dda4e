/*
 * List row holding a title, subtitle, count, income, expense and balance totals, and a selection
 * flag. Its layout values are fixed: item type 11, span size 1, level 0 and no group key.
 */
package unnamed;

public class SummaryListItem extends BaseListItem {

    /**
     * Fields are public and set directly; the getters only read them, and nothing here derives
     * balance from income and expense.
     */
    public String title;
    public String subtitle;
    public int count;
    public double income;
    public double expense;
    public double balance;
    public boolean selected;

    public String getGroupKey() {
        return null;
    }

    @Override
    public int getItemType() {
        return 11;
    }

    public int getSpanSize() {
        return 1;
    }

    public int getLevel() {
        return 0;
    }

    /**
     * @return balance
     */
    public double getBalance() {
        return balance;
    }

    /**
     * @return income
     */
    public double getIncome() {
        return income;
    }

    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return expense
     */
    public double getExpense() {
        return expense;
    }

    /**
     * @return subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return selected
     */
    public boolean isSelected() {
        return selected;
    }
}
