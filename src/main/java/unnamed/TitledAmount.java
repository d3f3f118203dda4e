package unnamed;

public class TitledAmount extends QueryItem {
    public String title;
    public double amount;

    public String getTitle() {
        // Never returns null; an unset title reads as "".
        return this.title == null?"":this.title;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public int getType() {
        // Fixed type code 1 for this item kind.
        return 1;
    }
}
