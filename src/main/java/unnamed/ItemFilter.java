package unnamed;

/**
 * accept chooses which items are taken. transform maps an item to another object.
 */
public interface ItemFilter {

    /**
     * 接受的记录
     *
     * @param item 记录
     * @return 是否接受该记录
     */
    boolean accept(PrecisionAdItem item);

    /**
     * 转换记录
     *
     * @param item 记录
     * @return 转换后的对象
     */
    Object transform(PrecisionAdItem item);
}
