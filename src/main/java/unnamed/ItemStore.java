package unnamed;

/**
 * 信息存储对象，需要实现提供的方法来存储信息
 */

public interface ItemStore {
    /**
     * 查询信息，返回结果
     */
    ItemTiming findItem(long itemId, int syncType);

    /**
     * 保存信息
     */
    boolean saveItem(ItemTiming itemTiming);

    /**
     * 删除信息
     */
    boolean removeItem(ItemTiming itemTiming);
}
