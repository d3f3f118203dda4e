package unnamed;

/**
 * 可转换为描述文字的接口
 */
public interface Describable {
    /**
     * @return 描述文字
     */
    String getDescription();
}
