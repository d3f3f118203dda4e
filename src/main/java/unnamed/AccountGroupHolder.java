/*
 * Mutable holder for account data, kept in parallel visible and hidden forms: flat lists of
 * accounts and groups, group-to-accounts maps and account-to-group maps. Lombok generates getters
 * and setters for most fields, but the credit, invest, loan and other lists get only setters, so
 * other code reads them through the public fields.
 */
package unnamed;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 账户组数据容器
 */
public class AccountGroupHolder {

	@Getter
	@Setter
	public List<AccountVo> accounts;

	@Getter
	@Setter
	public List<AccountVo> hiddenAccounts;

	@Getter
	@Setter
	public List<AccountGroupVo> accountGroups;

	@Getter
	@Setter
	public List<AccountGroupVo> hiddenAccountGroups;

	@Getter
	@Setter
	public Map<AccountGroupVo, List<AccountVo>> groupedAccounts;

	@Getter
	@Setter
	public Map<AccountGroupVo, List<AccountVo>> hiddenGroupedAccounts;

	@Getter
	@Setter
	public Map<AccountVo, AccountGroupVo> accountToGroup;

	@Getter
	@Setter
	public Map<AccountVo, AccountGroupVo> hiddenAccountToGroup;

	@Setter
	public List<AccountVo> creditAccounts;

	@Setter
	public List<AccountVo> investAccounts;

	@Setter
	public List<AccountVo> loanAccounts;

	@Setter
	public List<AccountVo> otherAccounts;

}
