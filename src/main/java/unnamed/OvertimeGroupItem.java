package unnamed;

/**
 * The overtime statistics' header row (view type 4): the summed hours and pay of the rows below it.
 */
public class OvertimeGroupItem extends QueryItem {
    public double hour;
    public double money;

    @Override
    public int getType() {
        return 4;
    }

    public double getHour() {
        return hour;
    }

    public void setHour(double hour) {
        this.hour = hour;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
