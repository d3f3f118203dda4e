package unnamed;

import androidx.annotation.Nullable;

import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 数据访问接口
 */
public interface TransactionDao5 {

	public boolean deleteById(long id);

	public boolean updateHidden(boolean hidden, long id);

	/**
	 * The result is keyed by ID, and includeChildren is passed through to the implementation.
	 */
	public Map<Long, BigDecimal> getBalances(List<Long> ids, boolean includeChildren);

	public boolean existsById(long id);

	public List<TransSummary> listByGroupFiltered(long groupId, boolean additional, boolean hidden, boolean includeChildren);

	/**
	 * 根据ID获取
	 * 
	 * @param id ID
	 */
	public TransSummary findById(String id);

	public List<String> listNames();

	public boolean updateName(String name, long id);

	/**
	 * Amounts are doubles here and in the sum methods, while getBalances, sumAssets and
	 * sumLiabilities return BigDecimal. Converting between the two can lose precision.
	 */
	public boolean updateBalance(long id, double amount);

	public List<Map<String, String>> listAsMaps(boolean hidden);

	public void swapOrder(TransSummary first, TransSummary second);

	public List<Map<String, String>> listAsMapsById(long id);

	/**
	 * 根据条件列表
	 * 
	 * @param additional 是否包含附加属性
	 * @param orderBy    排序
	 */
	public List<TransSummary> listByOrder(boolean additional, boolean hidden, SortBy orderBy);

	public long count();

	public boolean isHidden(long id);

	public boolean update(TransSummary account);

	/**
	 * 创建
	 * 
	 * @param transaction
	 * @param strict
	 */
	public long insert5(TransSummary transaction, boolean strict);

	public List<TransSummary> listAll(boolean additional, boolean hidden);

	public boolean updateAmount(long id, double amount);

	public BigDecimal sumAssets(boolean hidden);

	/**
	 * 根据名称获取
	 * 
	 * @param name 名称
	 */
	public TransSummary findByName(String name);

	public boolean updateInitialAmount(long id, double amount);

	public void resetById(long id);

	public List<TransSummary> listChildren(long parentId, boolean additional, boolean hidden, boolean includeChildren);

	public void refresh();

	public void reload();

	public long getParentId(long id);

	public void clear();

	public double getBalance(long id);

	public double getInitialBalance(long id);

	public Map<Long, BigDecimal> getBalancesByGroup(long groupId, boolean hidden, List<Long> ids, boolean includeChildren);

	public double getAmountByType(long id, int type, boolean hidden);

	public double getCurrentBalance(long id);

	public double sumInflow(long id, int type, boolean hidden, boolean includeChildren);

	public void moveTo(TransSummary source, TransSummary target);

	public double sumOutflow(long id, int type, boolean hidden, boolean includeChildren);

	public List<TransSummary> listByParent(long parentId, boolean additional, boolean hidden);

	public long insert(TransSummary account);

	public boolean hasChildren(long id);

	public BigDecimal sumLiabilities(boolean hidden);

	public void updateOrdinal(long id, int ordinal);

	public List<TransSummary> listByType(int type, boolean hidden);

	public List<TransSummary> listVisible(boolean additional);

	public List<TransSummary> listForAccount(long groupId, boolean additional);

	public List<TransSummary> listTopLevelByOrder(boolean additional, boolean hidden, SortBy orderBy);

	@Nullable
	public TransSummary getById(long id, boolean additional);

	/**
	 * 获取
	 * 
	 * @param groupId 组ID
	 * @param hidden  是否为隐藏的账户
	 */
	public List<TransSummary> listByGroup(long groupId, boolean hidden);

	public List<TransSummary> listChildrenByOrder(boolean additional, boolean hidden, SortBy orderBy);

	public void deleteChildren(long parentId);

	public List<AccountRecord> listRecords(long id);

}
