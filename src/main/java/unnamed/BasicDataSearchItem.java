package unnamed;

/**
 * One row of the basic-data search (BasicDataSearchActivityV12, CommonDataSearchAdapter): the item's id, name,
 * icon name, formatted amount and kind (1 category, 2 account, 3/4 project, 5 corporation). The accessors read and
 * write the fields with no checks.
 */
public class BasicDataSearchItem {

    public int type;
    public String name;
    public String money;
    public long id;
    public String iconName;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
