package unnamed;

/**
 * Plain mutable holder with public fields. id, status and type default to 0, and name to null,
 * until set.
 */
public class CreditorItem {
    /**
     * id
     */
    public long id;

    /**
     * 名称
     */
    public String name;

    /**
     * 状态
     */
    public int status;

    /**
     * 类型
     */
    public int type;

    public long getId() {
        return this.id;
    }
    public String getName() {
        return this.name;
    }
    public int getStatus() {
        return this.status;
    }
    public int getType() {
        return this.type;
    }

    public void setId(long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setType(int type) {
        this.type = type;
    }
}
