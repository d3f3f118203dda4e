package unnamed;

import java.util.List;

/**
 * 列表选项数据提供者。
 */
public interface ItemProvider {

    /**
     * 显示的选项列表。
     *
     * @return 选项列表
     */
    List<CurrencyRecord> getItems();
}
