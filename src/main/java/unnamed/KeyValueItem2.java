/*
 * A mutable pair of key and value strings built on SequencedItem, which receives the position;
 * both strings stay null until their setters run.
 */
package unnamed;

/**
 * 键值项
 */
public class KeyValueItem2 extends SequencedItem {
    /**
     * 键
     */
    public String key;
    /**
     * 值
     */
    public String value;

    public KeyValueItem2(int position) {
        super(position);
    }

    /**
     * 获取值
     */
    public String getValue() {
        return this.value;
    }

    /**
     * 获取键
     */
    public String getKey() {
        return this.key;
    }

    /**
     * 设置值
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 设置键
     */
    public void setKey(String value) {
        // The parameter is named value but is stored into key.
        this.key = value;
    }
}
