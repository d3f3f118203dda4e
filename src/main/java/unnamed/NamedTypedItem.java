/*
 * Plain mutable holder of a name, a count and an int type, with public fields and matching
 * accessors that do no checking.
 */
package unnamed;

public class NamedTypedItem {

    public String name; // 名称
    public int count; // 数量
    public int type; // 类型

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
