package unnamed;

/**
 * An expense row of the overtime-book statistics (view type 3): category title and icon, amount and its share.
 */
public class ExpenseItem extends QueryItem {
    public String title;
    public String icon;
    public double money;
    public double ratio;

    @Override
    public int getType() {
        return 3;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public double getMoney() {
        return money;
    }

    public double getRatio() {
        return ratio;
    }
}
