/*
 * Plain holder of an item's type, id, creation time, name and view type, with getters for three of
 * them and a toString that prints all five.
 */
package unnamed;

public class ItemInfo3 {

    public String type;
    public String id;
    public String createdTime;
    public String name;
    public int viewType;

    public ItemInfo3() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Null fields print as null; the labels are snake_case, such as created_time.
        return "{" +
                "created_time:" + createdTime + "," +
                "id:" + id + "," +
                "name:" + name + "," +
                "type:" + type + "," +
                "view_type:" + viewType +
                "}";
    }
}
