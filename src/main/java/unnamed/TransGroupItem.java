/*
 * A list item that wraps one transaction group and gets a unique id from a shared static generator
 * when it is created.
 */
package unnamed;

import com.beltezo.model.invest.SuperTransGroupVo;

/**
 * 持有交易分组的列表Item
 */
public class TransGroupItem extends ListData.Item {
    /**
     * 为Item分配ID
     */
    public static IdGenerator idGenerator = new IdGenerator();

    /**
     * Starts at 4. It is public and not final, so code outside this class can change it.
     */
    public int type;
    public SuperTransGroupVo group;
    /**
     * Assigned once from the shared generator, so each item created through this constructor gets
     * its own id.
     */
    public final long id;

    public TransGroupItem(SuperTransGroupVo group) {
        this.group = group;
        // The generator is static, so all items share one sequence.
        this.id = idGenerator.next();
        this.type = 4;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    /**
     * 获取Item的类型
     *
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取item的id
     *
     * @return 标识符
     */
    public long getId() {
        return id;
    }

    /**
     * 获取 {@link #group}
     *
     * @return SuperTransGroupVo
     */
    public SuperTransGroupVo getGroup() {
        return group;
    }
}
