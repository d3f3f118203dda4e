package unnamed;

import java.util.List;

public interface AccountDataSource {
    /**
     * 获取记录
     *
     * @return 记录
     */
    List<NamedTypedItem> getRecords();

    /**
     * 新增记录
     *
     * @param importRecord 记录
     */
    void addRecord(NamedTypedItem importRecord);

    /**
     * 是否包含交易流水
     *
     * @param source 来源
     * @return 结果
     */
    boolean hasTransactions(int source);

    /**
     * 获取版本
     *
     * @return 版本
     */
    int getVersion();

    /**
     * 获取交易流水
     *
     * @param source 来源
     * @return 交易流水
     */
    List<Attachment> getTransactions(int source);

    /**
     * 获取余额
     *
     * @param source 来源
     * @return 余额
     */
    List<TransSummary> getBalances(int source);

    /**
     * 获取账户
     *
     * @return 账户
     */
    List<BookInfo> getAccounts();

    /**
     * 获取账户
     *
     * @return 账户id
     */
    List<Long> getAccountIds();

    /**
     * 获取账户
     *
     * @return 收款账户
     */
    List<BookInfo> getIncomeAccounts();

    /**
     * 获取账户
     *
     * @return 付款账户
     */
    List<BookInfo> getPayAccounts();

    /**
     * 获取项目
     *
     * @return 项目
     */
    List<TransactionQuery3> getProjects();

    /**
     * 获取项目id
     *
     * @return 项目id
     */
    List<Long> getProjectIds();

    /**
     * 获取标签id
     *
     * @return 标签id
     */
    List<Long> getTagIds();

    /**
     * 获取排序后的项目
     *
     * @return 项目
     */
    List<TransactionQuery3> getSortedProjects();

    /**
     * 获取分类id
     *
     * @return 分类id
     */
    List<Long> getCategoryIds();

    /**
     * 获取成员id
     *
     * @return 成员id
     */
    List<Long> getMemberIds();
}
