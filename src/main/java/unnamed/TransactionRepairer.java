/*
 * Repairs stored transaction rows so that each row and its tagged partner rows end up with usable
 * buyer and seller accounts. repairTransactions loads the rows from queryAllTransactions into
 * allTransactions and sends each one by type to a repairTypeN handler; types 2 and 3 are then
 * split again by order and level into smaller resolve and repair methods. Each handler deletes the
 * row, fills a missing account with a hidden default account, rewrites an account pair, or inserts
 * missing partner rows through the write methods. Partners a handler has settled go into a shared
 * id list so the main loop skips them later, and group members left unmatched are moved to a fresh
 * relation tag. adjustAccountBalance only acts once a repair run has set defaultAccountId; it then
 * inserts a type 8 row that offsets the change in that account's balance and recomputes the
 * balance.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 修复流水数据
 */
@Deprecated
public class TransactionRepairer {
	/**
	 * Set from the default account's stored balance by getDefaultAccountId or assignAccount when
	 * that account already exists, and left as it was when the account is created here.
	 * assignAccount re-reads it on every call, so it holds the value read last.
	 * adjustAccountBalance subtracts it from the current balance, so only the difference is
	 * offset.
	 */
	public BigDecimal accountBalance;// 默认账户原有的余额
	/**
	 * Zero means the default account has not been resolved in this run. repairTransactions clears
	 * it; getDefaultAccountId and assignAccount fill it on first need, and adjustAccountBalance
	 * does nothing while it is still zero.
	 */
	public long defaultAccountId = 0;// 默认账户的ID
	/**
	 * Snapshot that the main loop walks and that findRelatedTransactions searches for partners.
	 * Rows inserted or deleted during the run are not added to or taken out of it, but its records
	 * are changed in memory (tags, accounts, amounts) as handlers work on them.
	 */
	public List<StatsRecord> allTransactions = new ArrayList<>();// 所有流水
	/**
	 * Filled from the account ids passed to repairTransactions; the repair loop walks
	 * allTransactions, and this list's size goes into the log.
	 */
	public List<StatsRecord> needFixTransactions = new ArrayList<>();// 需要修复的流水
	/**
	 * Smallest non-zero updateTime among the records passed to assignAccount, with 0 meaning none
	 * has been seen; adjustAccountBalance uses it as the update time of the offset row.
	 */
	public long minTransTime = 0;// 最小的流水修改时间，作为生成调整交易修改时间用
	public TransactionDao3 transactionDao;// 流水操作DAO
	public UpgradeAccountDao accountDao;// 账户操作DAO
	public SQLiteDatabase database;

	/**
	 * Both DAOs are built on the given database handle, and the handle is kept as well.
	 */
	public TransactionRepairer(SQLiteDatabase database) {
		transactionDao = new TransactionDao3(database);
		accountDao = new UpgradeAccountDao(database);
		this.database = database;
	}

	/**
	 * 修复流水信息
	 */
	public void repairTransactions(Set<Long> accountIds) throws SQLException {
		// 已经处理过的关联流水ID
		List<Long> updateTagList = new ArrayList<Long>();
		// Resets only the default account id, so it is looked up again for this run;
		// accountBalance and minTransTime keep whatever values they already hold.
		clearDefaultAccountId();

		// The account-id set is used only for this query; the handlers below work from
		// allTransactions.
		needFixTransactions = transactionDao.queryByAccountIds(accountIds);
		// Every handler searches this snapshot for partners and adds the ids of partners it
		// settles to updateTagList, so when the loop later reaches such a record its handler
		// returns straight away.
		allTransactions = transactionDao.queryAllTransactions();

		LogHelper.logMessage("", "base", "RepairTranData", "needFixTransList size is " + needFixTransactions.size()
				+ ",allTrans size is " + allTransactions.size());

		// Records are visited in snapshot order, so the first record of a tagged group to be
		// reached does the work for the whole group. The type tests cover 0 to 10; a record with
		// any other type falls through every branch and is left untouched.
		for (StatsRecord trans : allTransactions) {
			if (trans.getType() == 0) {
				this.repairType0(trans, updateTagList);
			} else if (trans.getType() == 1) {
				this.repairType1(trans, updateTagList);
			} else if (trans.getType() == 8) {
				this.repairType8(trans, updateTagList);
			} else if (trans.getType() == 9) {
				this.repairType9(trans, updateTagList);
			} else if (trans.getType() == 10) {
				this.repairType10(trans, updateTagList);
			} else if (trans.getType() == 2) {
				this.repairType2(trans, updateTagList);
			} else if (trans.getType() == 3) {
				this.repairType3(trans, updateTagList);
			} else if (trans.getType() == 4) {
				this.repairType4(trans, updateTagList);
			} else if (trans.getType() == 5) {
				this.repairType5(trans, updateTagList);
			} else if (trans.getType() == 7) {
				this.repairType7(trans, updateTagList);
			} else if (trans.getType() == 6) {
				this.repairType6(trans, updateTagList);
			}
		}
	}

	/**
	 * 调整默认账户余额
	 */
	public void adjustAccountBalance() {
		// A zero id means no handler touched the default account in the last run, so no offset row
		// is written; this is why the method has to be called after repairTransactions.
		if (defaultAccountId != 0) {
			// Reads the account again to get its balance as it is stored now, after the repair's
			// inserts and updates.
			TransSummary defaultAccount = accountDao.queryById(defaultAccountId);
			LogHelper.logMessage("", "base", "RepairTranData", "adjust account balance is " + defaultAccount.getBalance());
			BigDecimal defaultAccountBalance = new BigDecimal(String.valueOf(defaultAccount.getBalance()));
			// 如果默认账户的值等于0，则不需要调整了
			if (defaultAccountBalance.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}
			// When accountBalance is null the whole current balance is treated as the change. For
			// example, a balance of 100 read before and 150 now leaves 50; with accountBalance
			// null and a balance of 30 now, 30 is left.
			if (accountBalance != null) {
				defaultAccountBalance = defaultAccountBalance.subtract(accountBalance);
			}
			// 如果默认账户原来的值与当前改变的值相同，则不需要调整了
			if (defaultAccountBalance.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}

			// The offset is a type 8 row with the default account as seller and no buyer; both
			// ratio and rate are set to the negated difference, so a difference of 50 gives -50 in
			// each.
			StatsRecord adjustTrans = new StatsRecord();
			adjustTrans.setType(8);
			// 设置账户ID
			adjustTrans.setPeriodStart(defaultAccountId);
			adjustTrans.setPeriodEnd(0);
			adjustTrans.setRatio(defaultAccountBalance.negate().doubleValue());
			adjustTrans.setStartTime(0);
			adjustTrans.setEndTime(0);
			adjustTrans.setRate(defaultAccountBalance.negate().doubleValue());
			adjustTrans.setDuration(0);
			// 把修改时间调整为一个较小值
			adjustTrans.setUpdateTime(minTransTime == 0 ? getCurrentTime() : minTransTime);
			// payoutAmount and sequence both get the current server time, the same way the write
			// methods set sequence.
			adjustTrans.setPayoutAmount(getCurrentTime());
			adjustTrans.setSequence(getCurrentTime());
			adjustTrans.setTitle(BaseApplication.application.getString(R.string.RepairTranData_res_id_0));
			LogHelper.logMessage("", "base", "RepairTranData", "add a adjust trans");
			// The row is inserted before calculateBalance runs, so the recomputed balance is taken
			// with the offset row already stored.
			insertTransaction(adjustTrans);
			// 重算调整账户的余额
			accountDao.updateBalance(this.defaultAccountId, accountDao.calculateBalance(this.defaultAccountId));
		}
	}

	/**
	 * 获取currentTime
	 * 
	 * @return
	 */
	public long getCurrentTime() {
		// Every timestamp this class writes, including lastUpdateTime in the raw SQL, comes from
		// the server clock through this method.
		return TimeUtil.getCurrentServerTime();
	}

	/**
	 * 获取默认账户ID，没有则创建
	 * 
	 * @return
	 */
	public final long getDefaultAccountId() {
		// 获取默认账户
		if (defaultAccountId == 0) {
			// The default account is found by its localized display name; createDefaultAccount
			// uses the same resource string, so an account it creates is found on the next lookup.
			TransSummary defaultAccount = accountDao.queryByName(BaseApplication.application.getString(R.string.base_common_res_id_21));
			if (defaultAccount == null) {
				// A new account starts at balance 0.0, and accountBalance keeps its earlier value.
				defaultAccountId = createDefaultAccount();
			} else {
				defaultAccountId = defaultAccount.getId();
				BigDecimal defaultAccountBalance = new BigDecimal(String.valueOf(defaultAccount.getBalance()));
				// String.valueOf of the balance always has a decimal point, so a zero balance
				// parses as 0.0 with scale 1 and equals(BigDecimal.ZERO) is false; accountBalance
				// is then set to 0.0, which subtracts to the same result as null.
				if (!defaultAccountBalance.equals(BigDecimal.ZERO)) {
					accountBalance = defaultAccountBalance;
				}
			}
		}
		// Once the id is non-zero it is returned without any query.
		return defaultAccountId;
	}

	/**
	 * 重置默认账户ID
	 */
	public final void clearDefaultAccountId() {
		defaultAccountId = 0;
	}

	/**
	 * 插入流水
	 * 
	 * @param trans
	 */
	public final void insertTransaction(StatsRecord trans) {
		// All rows this class inserts go through this DAO call, directly or from the write
		// methods.
		transactionDao.insertTransaction(trans);
	}

	/**
	 * 给剩余的关联流水设置新的关联标记
	 * 
	 * @param relations
	 */
	public final void updateRelation(List<StatsRecord> relations) {
		// Each call makes a new tag, so the leftovers of one handler form a group of their own,
		// apart from the record being repaired and the partners it matched.
		String remark = DeviceInfo3.generateUuid();// 生成随机字符串
		StringBuilder builder = new StringBuilder();
		// The new tag and a fresh lastUpdateTime are set on every leftover row in a single UPDATE.
		builder.append("update t_transaction set lastUpdateTime = " + getCurrentTime() + ",relation = '").append(remark)
				.append("' ");
		builder.append(" where ");

		// Callers only pass a non-empty list, which the WHERE clause needs. Example: ids 11 and 12
		// give "where transactionPOID = 11 or transactionPOID = 12".
		int length = relations.size();
		for (int i = 0; i < length; i++) {
			StatsRecord t = relations.get(i);
			// The tag is changed on the in-memory record as well, so later findRelatedTransactions
			// calls over allTransactions see these records under the new tag.
			t.setName(remark);
			if (i > 0) {
				builder.append(" or ");
			}
			// Rows are matched on transactionPOID, which is the value from getIncomeAmount. That
			// same id is used by delete and by findRelatedTransactions.
			builder.append("transactionPOID = ").append(t.getIncomeAmount());
		}
		update(builder.toString());
	}

	/**
	 * 同步交易的买入账户和卖出账户
	 * 
	 * @param tran
	 */
	public final void syncTransactionAccounts(StatsRecord tran) {
		// Writes the record's in-memory accounts to its row, with getStartTime as buyer and
		// getPeriodStart as seller, the same columns updateTransactionPair sets. Call this after
		// assignAccount or a direct setStartTime or setPeriodStart, since those only change the
		// object.
		transactionDao.updateAccounts(tran.getStartTime(), tran.getPeriodStart(), tran.getIncomeAmount());
	}

	/**
	 * 修改交易对的买卖账户
	 * 
	 * @param tran
	 * @param tranId
	 */
	public final void updateTransactionPair(StatsRecord tran, long tranId) {
		// One statement gives both rows, tran's own id and tranId, tran's buyer and seller, so the
		// pair ends up with the same accounts. Example: buyer 5, seller 7, ids 20 and 21 means
		// both rows get buyer 5 and seller 7.
		update("update t_transaction set lastUpdateTime = " + getCurrentTime() + ",buyerAccountPOID = "
				+ tran.getStartTime() + ",sellerAccountPOID = " + tran.getPeriodStart() + " where transactionPOID = "
				+ tran.getIncomeAmount() + " or transactionPOID = " + tranId);
	}

	/**
	 * 更新
	 * 
	 * @param sql
	 */
	private void update(String sql) {
		// Every raw SQL statement built in this class is run through here.
		transactionDao.execute(sql);
	}

	/**
	 * 创建默认账户
	 * 
	 * @return
	 */
	public final long createDefaultAccount() {
		// Builds a hidden account with a zero balance, using the localized default name as both
		// name and alias; the id returned by accountDao.insert becomes defaultAccountId in the
		// callers.
		TransSummary account = new TransSummary();
		account.setName(BaseApplication.application.getString(R.string.base_common_res_id_21));
		account.setCurrencyType("CNY");
		account.setBalance(0.0);
		account.setAlias(BaseApplication.application.getString(R.string.base_common_res_id_21));
		account.setHidden(true);
		AccountGroupIds accountGroupItem = AccountGroupCache.getEntry(3L);
		account.setAccountGroup(accountGroupItem);
		return accountDao.insert(account);
	}

	/**
	 * 删除流水
	 * 
	 * @param transactionId
	 */
	public final void deleteTransaction(long transactionId) {
		transactionDao.deleteTransaction(transactionId);
	}

	/**
	 * 删除流水对
	 * 
	 * @param transactionId1
	 * @param transactionId2
	 */
	public final void deleteTransactionPair(long transactionId1, long transactionId2) {
		// The two rows are deleted one after the other by id.
		transactionDao.deleteTransaction(transactionId1);
		transactionDao.deleteTransaction(transactionId2);
	}

	/**
	 * 查找相关的交易
	 * 
	 * @param relationTag
	 *            关联标记
	 * @param transactionId
	 *            当前交易ID
	 * @return
	 */
	public final List<StatsRecord> findRelatedTransactions(String relationTag, long transactionId) {
		// A new list is built on each call, so callers can remove matched partners from it without
		// changing allTransactions.
		List<StatsRecord> relations = new ArrayList<>();
		for (StatsRecord trans : allTransactions) {
			// Matches on tag text and leaves out the record's own id; type and account checks are
			// up to each caller. Every caller first swaps an empty or null tag for a new UUID, so
			// relationTag is not null here.
			if (relationTag.equals(trans.getName()) && trans.getIncomeAmount() != transactionId) {
				relations.add(trans);
			}
		}
		return relations;
	}

	/**
	 * 给交易分配默认账户
	 * 
	 * @param tran
	 * @param type
	 */
	public final void assignAccount(StatsRecord tran, String type) {
		// The first call in a run looks up the account by name, or creates it, as
		// getDefaultAccountId does.
		if (defaultAccountId == 0) {
			TransSummary defaultAccount = accountDao.queryByName(BaseApplication.application.getString(R.string.base_common_res_id_21));
			if (defaultAccount == null) {
				defaultAccountId = createDefaultAccount();
			} else {
				defaultAccountId = defaultAccount.getId();
				BigDecimal defaultAccountBalance = new BigDecimal(String.valueOf(defaultAccount.getBalance()));
				if (!defaultAccountBalance.equals(BigDecimal.ZERO)) {
					accountBalance = defaultAccountBalance;
				}
			}
		} else {
			// Once an id is known, the account is queried by name again on each call, and
			// defaultAccountId and accountBalance are refreshed from that read.
			TransSummary defaultAccount = accountDao.queryByName(BaseApplication.application.getString(R.string.base_common_res_id_21));
			defaultAccountId = defaultAccount.getId();
			BigDecimal defaultAccountBalance = new BigDecimal(String.valueOf(defaultAccount.getBalance()));
			if (!defaultAccountBalance.equals(BigDecimal.ZERO)) {
				accountBalance = defaultAccountBalance;
			}
		}
		// Only the in-memory record changes; the caller writes it with syncTransactionAccounts,
		// updateTransactionPair or updateAccounts. The chosen side is overwritten even when it
		// already held an account, and any other type string leaves both sides as they were.
		if ("buyer".equals(type)) {
			tran.setStartTime(defaultAccountId);
		} else if ("seller".equals(type)) {
			tran.setPeriodStart(defaultAccountId);
		}
		// Keeps the smallest non-zero updateTime seen and ignores zero. Example: update times 500,
		// 0 and 300 leave 300.
		if (tran.getUpdateTime() != 0 && (minTransTime == 0 || tran.getUpdateTime() < minTransTime)) {
			minTransTime = tran.getUpdateTime();
		}
	}

	/**
	 * 根据type=0的流水补写type=4和type=9的流水
	 * 
	 * @param transfer
	 */
	public final void writeTransferEntries(StatsRecord transfer) {
		// The type 4 row copies tag, title, remark, status, amounts and refId from the type 0
		// source; its seller is the source's buyer and its buyer is 0. Keeping the tag puts it in
		// the source's group, and repairType0 matches partners by that seller.
		StatsRecord input = new StatsRecord();
		input.setPayoutAmount(transfer.getPayoutAmount());
		input.setCreateTime(transfer.getCreateTime());
		input.setUpdateTime(transfer.getUpdateTime());
		input.setType(4);
		input.setName(transfer.getName());
		input.setTitle(transfer.getTitle());
		input.setRemark(transfer.getRemark());
		input.setStatus(transfer.getStatus());
		input.setStartTime(0);
		input.setPeriodStart(transfer.getStartTime());
		input.setSequence(getCurrentTime());
		input.setEndTime(0);
		input.setRate(transfer.getRate());
		input.setPeriodEnd(0);
		input.setRatio(transfer.getRatio());
		input.setDuration(transfer.getDuration());
		input.setRefId(transfer.getRefId());
		transactionDao.insertTransaction(input);

		// The type 9 row uses the source's buyer as seller and negated amounts: a ratio of 100
		// gives -100. Tag, title, remark, create time and status are not set on it.
		StatsRecord output = new StatsRecord();
		output.setType(9);
		output.setPeriodStart(transfer.getStartTime());
		output.setPeriodEnd(0);
		output.setRatio(transfer.getRatio() * -1);
		output.setStartTime(0);
		output.setEndTime(0);
		output.setRate(transfer.getRate() * -1);
		output.setDuration(0);
		output.setUpdateTime(transfer.getUpdateTime());
		output.setPayoutAmount(transfer.getPayoutAmount());
		output.setSequence(getCurrentTime());
		output.setRefId(transfer.getRefId());
		transactionDao.insertTransaction(output);
	}

	/**
	 * 写type=2的流水
	 * 
	 * @param transaction
	 */
	public final void writeBuyerEntry(StatsRecord transaction) {
		// Copies the same fields as writeType3Entry, as type 2, with the source's own buyer and
		// seller; only sequence is new, taken from server time.
		StatsRecord buyer = new StatsRecord();
		buyer.setPayoutAmount(transaction.getPayoutAmount());
		buyer.setCreateTime(transaction.getCreateTime());
		buyer.setUpdateTime(transaction.getUpdateTime());
		buyer.setType(2);
		buyer.setName(transaction.getName());
		buyer.setTitle(transaction.getTitle());
		buyer.setRemark(transaction.getRemark());
		buyer.setStatus(transaction.getStatus());
		buyer.setStartTime(transaction.getStartTime());
		buyer.setPeriodStart(transaction.getPeriodStart());
		buyer.setSequence(getCurrentTime());
		buyer.setEndTime(0);
		buyer.setRate(transaction.getRate());
		buyer.setPeriodEnd(0);
		buyer.setRatio(transaction.getRatio());
		buyer.setDuration(transaction.getDuration());
		buyer.setRefId(transaction.getRefId());
		insertTransaction(buyer);
	}

	/**
	 * 写指定卖方账户和买方账户的type=2流水
	 * 
	 * @param transaction
	 * @param sellerAccountId
	 * @param buyerAccountId
	 */
	public final void writeEntryForAccounts(StatsRecord transaction, long sellerAccountId, long buyerAccountId) {
		// The seller argument comes before the buyer argument: seller goes to setPeriodStart and
		// buyer to setStartTime. Example: repairType6 passes the default account as seller and its
		// own seller 7 as buyer, so the new row has buyer 7.
		StatsRecord entry = new StatsRecord();
		entry.setPayoutAmount(transaction.getPayoutAmount());
		entry.setCreateTime(transaction.getCreateTime());
		entry.setUpdateTime(transaction.getUpdateTime());
		entry.setType(2);
		entry.setName(transaction.getName());
		entry.setTitle(transaction.getTitle());
		entry.setRemark(transaction.getRemark());
		entry.setStatus(transaction.getStatus());
		entry.setStartTime(buyerAccountId);
		entry.setPeriodStart(sellerAccountId);
		entry.setSequence(getCurrentTime());
		entry.setEndTime(0);
		entry.setRate(transaction.getRate());
		entry.setPeriodEnd(0);
		entry.setRatio(transaction.getRatio());
		entry.setDuration(transaction.getDuration());
		entry.setRefId(transaction.getRefId());
		insertTransaction(entry);
	}

	/**
	 * 写type=3的流水
	 * 
	 * @param transaction
	 */
	public final void writeType3Entry(StatsRecord transaction) {
		// Type 3 counterpart of writeBuyerEntry, used when a group has a type 2 row but no type 3.
		StatsRecord entry = new StatsRecord();
		entry.setPayoutAmount(transaction.getPayoutAmount());
		entry.setCreateTime(transaction.getCreateTime());
		entry.setUpdateTime(transaction.getUpdateTime());
		entry.setType(3);
		entry.setName(transaction.getName());
		entry.setTitle(transaction.getTitle());
		entry.setRemark(transaction.getRemark());
		entry.setStatus(transaction.getStatus());
		entry.setStartTime(transaction.getStartTime());
		entry.setPeriodStart(transaction.getPeriodStart());
		entry.setSequence(getCurrentTime());
		entry.setEndTime(0);
		entry.setRate(transaction.getRate());
		entry.setPeriodEnd(0);
		entry.setRatio(transaction.getRatio());
		entry.setDuration(transaction.getDuration());
		entry.setRefId(transaction.getRefId());
		insertTransaction(entry);
	}

	/**
	 * 写指定卖方账户和买方账户的type=3流水
	 * 
	 * @param transaction
	 * @param sellerAccountId
	 * @param buyerAccountId
	 */
	public final void writeType3EntryForAccounts(StatsRecord transaction, long sellerAccountId, long buyerAccountId) {
		// Type 3 counterpart of writeEntryForAccounts; handlers call both with the same account
		// ids to write a matching type 2 and type 3 pair.
		StatsRecord entry = new StatsRecord();
		entry.setPayoutAmount(transaction.getPayoutAmount());
		entry.setCreateTime(transaction.getCreateTime());
		entry.setUpdateTime(transaction.getUpdateTime());
		entry.setType(3);
		entry.setName(transaction.getName());
		entry.setTitle(transaction.getTitle());
		entry.setRemark(transaction.getRemark());
		entry.setStatus(transaction.getStatus());
		entry.setStartTime(buyerAccountId);
		entry.setPeriodStart(sellerAccountId);
		entry.setSequence(getCurrentTime());
		entry.setEndTime(0);
		entry.setRate(transaction.getRate());
		entry.setPeriodEnd(0);
		entry.setRatio(transaction.getRatio());
		entry.setDuration(transaction.getDuration());
		entry.setRefId(transaction.getRefId());
		insertTransaction(entry);
	}

	/**
	 * 修复type=8的流水
	 * 
	 * @param trans
	 */
	public final void repairType8(StatsRecord trans, List<Long> fixTransIDList) {
		// A record already settled as another record's partner is skipped. A type 8 row is
		// otherwise deleted when it has no seller and left unchanged when it has one.
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		if (trans.getPeriodStart() == 0) {
			// 没有卖方账户，直接删除
			transactionDao.deleteTransaction(trans.getIncomeAmount());
		}
	}

	/**
	 * 修复type=10的流水
	 * 
	 * @param trans
	 */
	public final void repairType10(StatsRecord trans, List<Long> fixTransIDList) {
		// Same rule as type 8: skipped if settled, deleted only when the seller is 0.
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		if (trans.getPeriodStart() == 0) {
			// 没有卖方账户，直接删除
			transactionDao.deleteTransaction(trans.getIncomeAmount());
		}
	}

	/**
	 * 修复type=9的流水
	 * 
	 * @param trans
	 */
	public final void repairType9(StatsRecord trans, List<Long> fixTransIDList) {
		// Same rule again for type 9, including the type 9 rows written by writeTransferEntries,
		// which always carry a seller.
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		if (trans.getPeriodStart() == 0) {
			// 没有卖方账户，直接删除
			transactionDao.deleteTransaction(trans.getIncomeAmount());
		}
	}

	/**
	 * 修复type=0的流水
	 * 
	 * @param trans
	 */
	public final void repairType0(StatsRecord trans, List<Long> fixTransIDList) throws SQLException {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// 没有买方账户则分配默认账户
		boolean isChanged = false;
		// A missing buyer gets the default account.
		if (trans.getStartTime() == 0) {
			assignAccount(trans, "buyer");
			isChanged = true;
		}
		if (isChanged) {
			// Only the buyer changed, so 0 is passed as the seller argument.
			transactionDao.updateAccounts(trans.getStartTime(), 0, trans.getIncomeAmount());
		}
		// Only type 0 records with level 1 go through the transfer-entry check; the others
		// stop after the buyer fix.
		if (trans.getLevel() == 1) {
			// With no tag there can be no partners, so the new tag is stored in the row and both
			// transfer rows are written outright.
			if (TextUtils.isEmpty(trans.getName())) {
				// 如果没有uuid的，则生成一个然后更新
				trans.setName(DeviceInfo3.generateUuid());
				transactionDao.updateRelation(trans.getIncomeAmount(), trans.getName());
				writeTransferEntries(trans);
			} else {
				List<StatsRecord> relations = findRelatedTransactions(trans.getName(), trans.getIncomeAmount());
				// findRelatedTransactions always returns a list, so the size test decides this
				// branch.
				if (relations == null || relations.size() == 0) {
					writeTransferEntries(trans);
				} else {
					boolean isDuplicate = false;
					for (StatsRecord relativeType : relations) {
						// The partner has to be type 4 with its seller equal to this record's
						// buyer, which is how writeTransferEntries builds one.
						if (relativeType.getType() == 4
								&& relativeType.getPeriodStart() == trans.getStartTime()) {
							fixTransIDList.add(relativeType.getIncomeAmount());
							// 比较ratio是否相等，不相等则用关联流水的值
							BigDecimal ratio1 = BigDecimal.valueOf(trans.getRatio());
							BigDecimal ratio2 = new BigDecimal(String.valueOf(relativeType.getRatio()));
							if (!ratio1.equals(ratio2)) {
								trans.setRatio(relativeType.getRatio());
								trans.setRate(relativeType.getRatio());
							}
							// Removing and then breaking at once keeps the for-each loop from
							// going on over a list it has just changed.
							relations.remove(relativeType);
							isDuplicate = true;
							break;
						}
					}
					// Group members other than the matched type 4 are moved to a new tag, so they
					// no longer count as partners of this record.
					if (relations.size() > 0) {
						updateRelation(relations);
					}
					// Only a type 4 match stops the write; the type 9 row is not looked for, so
					// after a match neither transfer row is written again.
					if (!isDuplicate) {
						writeTransferEntries(trans);
					}
				}
			}
		}
	}

	/**
	 * 修复type=1的流水
	 * 
	 * @param trans
	 * @param fixTransIDList
	 */
	public final void repairType1(StatsRecord trans, List<Long> fixTransIDList) {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// 没有卖方账户则分配默认账户
		boolean isChanged = false;
		// A missing seller gets the default account, and the row is written with 0 as the buyer
		// argument since only the seller changed.
		if (trans.getPeriodStart() == 0) {
			assignAccount(trans, "seller");
			isChanged = true;
		}
		if (isChanged) {
			transactionDao.updateAccounts(0, trans.getPeriodStart(), trans.getIncomeAmount());
		}
	}

	/**
	 * 修复type=6的流水
	 * 
	 * @param trans
	 */
	public final void repairType6(StatsRecord trans, List<Long> fixTransIDList) throws SQLException {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// Type 6 rows are kept only with a seller and order 2; anything else is deleted before the
		// group is examined.
		long sellerId = trans.getPeriodStart();
		if (sellerId == 0) {
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		if (trans.getOrder() != 2) {
			// order错误删除
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		if (TextUtils.isEmpty(trans.getName())) {
			// 如果没有uuid的，则生成一个然后更新
			trans.setName(DeviceInfo3.generateUuid());
			transactionDao.updateRelation(trans.getIncomeAmount(), trans.getName());
		}

		List<StatsRecord> relations = findRelatedTransactions(trans.getName(), trans.getIncomeAmount());
		if (relations == null || relations.size() == 0) {
			// 没有关联交易，用默认账户补写
			writeEntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
			writeType3EntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
		} else {
			StatsRecord type2T = null;
			StatsRecord type3T = null;
			for (StatsRecord t : relations) {
				// A type 2 partner counts when its buyer equals this record's seller; if its
				// seller is missing, the default account is filled in and written at once.
				if (t.getType() == 2 && t.getStartTime() == sellerId) {
					if (t.getPeriodStart() == 0) {
						assignAccount(t, "seller");
						syncTransactionAccounts(t);
					}
					// Marked so that when the main loop reaches this partner it is skipped.
					fixTransIDList.add(t.getIncomeAmount());
					type2T = t;
					relations.remove(t);
					break;
				}
			}
			// The second search runs on the list with the type 2 partner already taken out.
			for (StatsRecord t : relations) {
				if (t.getType() == 3 && t.getStartTime() == sellerId) {
					if (t.getPeriodStart() == 0) {
						assignAccount(t, "seller");
						syncTransactionAccounts(t);
					}
					fixTransIDList.add(t.getIncomeAmount());
					type3T = t;
					relations.remove(t);
					break;
				}
			}
			if (relations.size() > 0) {
				updateRelation(relations);
			}

			// Four outcomes: neither partner found writes the default pair; only type 3 gets its
			// seller replaced by the default account, even when it had one, and a type 2 copy;
			// only type 2 gets a type 3 copy; both found means nothing more is done.
			if (type2T == null && type3T == null) {
				writeEntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
				writeType3EntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
			} else if (type2T == null && type3T != null) {
				// 只有type=3的流水，根据type=3补写type=2
				assignAccount(type3T, "seller");
				syncTransactionAccounts(type3T);
				writeBuyerEntry(type3T);
			} else if (type2T != null && type3T == null) {
				// 只有type=2的流水，根据type=2补写type=3
				writeType3Entry(type2T);
			}
		}
	}

	/**
	 * 修复type=5的流水
	 * 
	 * @param trans
	 */
	public final void repairType5(StatsRecord trans, List<Long> fixTransIDList) throws SQLException {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// Type 5 rows are kept only with a buyer and level 2.
		long buyerId = trans.getStartTime();
		if (buyerId == 0) {
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		// Type 5 records are kept only with level 2.
		if (trans.getLevel() != 2) {
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		if (TextUtils.isEmpty(trans.getName())) {
			// 如果没有uuid的，则生成一个然后更新
			trans.setName(DeviceInfo3.generateUuid());
			transactionDao.updateRelation(trans.getIncomeAmount(), trans.getName());
		}
		List<StatsRecord> relations = findRelatedTransactions(trans.getName(), trans.getIncomeAmount());
		if (relations == null || relations.size() == 0) {
			// 没有关联交易，用默认账户补写
			writeEntryForAccounts(trans, trans.getStartTime(), getDefaultAccountId());
			writeType3EntryForAccounts(trans, trans.getStartTime(), getDefaultAccountId());
			return;
		}
		StatsRecord relativeType2 = null;
		StatsRecord relativeType3 = null;
		StatsRecord relativeType4 = null;
		for (StatsRecord t : relations) {
			// A type 2 partner counts when its seller equals this record's buyer; a missing buyer
			// on it is filled with the default account and written.
			if (t.getType() == 2 && t.getPeriodStart() == buyerId) {
				if (t.getStartTime() == 0) {
					assignAccount(t, "buyer");
					syncTransactionAccounts(t);
				}
				fixTransIDList.add(t.getIncomeAmount());
				relations.remove(t);
				relativeType2 = t;
				break;
			}
		}
		for (StatsRecord t : relations) {
			if (t.getType() == 3 && t.getPeriodStart() == buyerId) {
				if (t.getStartTime() == 0) {
					assignAccount(t, "buyer");
					syncTransactionAccounts(t);
				}
				fixTransIDList.add(t.getIncomeAmount());
				relations.remove(t);
				relativeType3 = t;
				break;
			}
		}
		// Any type 4 partner with a non-zero seller counts; its accounts are not compared with
		// this record's.
		for (StatsRecord t : relations) {
			if (t.getType() == 4 && t.getPeriodStart() != 0) {
				fixTransIDList.add(t.getIncomeAmount());
				relations.remove(t);
				relativeType4 = t;
				break;
			}
		}
		if (relations.size() > 0) {
			updateRelation(relations);
		}
		// The branches below cover the combinations of the three partners one by one and each
		// returns; when all three are found, none of them matches and only marking and retagging
		// have happened.
		if (relativeType2 == null && relativeType3 == null && relativeType4 == null) {
			writeEntryForAccounts(trans, trans.getStartTime(), getDefaultAccountId());
			writeType3EntryForAccounts(trans, trans.getStartTime(), getDefaultAccountId());
			return;
		}
		if (relativeType2 == null && relativeType3 == null && relativeType4 != null) {
			// 以type=4的卖方账户作为买方账户补写
			writeEntryForAccounts(trans, trans.getStartTime(), relativeType4.getPeriodStart());
			writeType3EntryForAccounts(trans, trans.getStartTime(), relativeType4.getPeriodStart());
			return;
		}
		if (relativeType2 == null && relativeType3 != null && relativeType4 == null) {
			// A type 3 partner whose buyer is 0, or whose level is 1, is moved to the
			// default buyer before its type 2 copy is written.
			if (relativeType3.getStartTime() == 0 || relativeType3.getLevel() == 1) {
				assignAccount(relativeType3, "buyer");
				syncTransactionAccounts(relativeType3);
			}
			writeBuyerEntry(relativeType3);
			return;
		}
		// The type 3 partner's buyer is set to the type 4 seller when they differ and then
		// written. Example: type 3 buyer 5 and type 4 seller 9 make the type 3 buyer 9 before its
		// type 2 copy is written.
		if (relativeType2 == null && relativeType3 != null && relativeType4 != null) {
			if (relativeType3.getStartTime() != relativeType4.getPeriodStart()) {
				relativeType3.setStartTime(relativeType4.getPeriodStart());
				syncTransactionAccounts(relativeType3);
			}
			writeBuyerEntry(relativeType3);
			return;
		}
		// The type 2 partner's buyer is replaced by the default account even when it was set, then
		// written, and a type 3 copy follows.
		if (relativeType2 != null && relativeType3 == null && relativeType4 == null) {
			assignAccount(relativeType2, "buyer");
			syncTransactionAccounts(relativeType2);
			writeType3Entry(relativeType2);
			return;
		}
		if (relativeType2 != null && relativeType3 != null && relativeType4 == null) {
			// The type 3 partner's buyer wins when it is set and its level is not 1.
			// Otherwise both partners get the default buyer through updateTransactionPair.
			if (relativeType3.getStartTime() != 0 && relativeType3.getLevel() != 1) {
				if (relativeType3.getStartTime() != relativeType2.getStartTime()) {
					relativeType2.setStartTime(relativeType3.getStartTime());
					syncTransactionAccounts(relativeType2);
				}
				return;
			}
			assignAccount(relativeType3, "buyer");
			updateTransactionPair(relativeType3, relativeType2.getIncomeAmount());
			return;
		}
		// The type 2 partner's buyer is aligned to the type 4 seller, then a type 3 copy is
		// written.
		if (relativeType2 != null && relativeType3 == null && relativeType4 != null) {
			if (relativeType2.getStartTime() != relativeType4.getPeriodStart()) {
				relativeType2.setStartTime(relativeType4.getPeriodStart());
				syncTransactionAccounts(relativeType2);
			}
			writeType3Entry(relativeType2);
		}
	}

	/**
	 * 修复type=4的流水
	 * 
	 * @param trans
	 */
	public final void repairType4(StatsRecord trans, List<Long> fixTransIDList) throws SQLException {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// Type 4 rows are kept only with a seller and order 1; other rows are deleted.
		long sellerId = trans.getPeriodStart();
		if (sellerId == 0) {
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		if (trans.getOrder() != 1) {
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		if (TextUtils.isEmpty(trans.getName())) {
			// 如果没有uuid的，则生成一个然后更新
			trans.setName(DeviceInfo3.generateUuid());
			transactionDao.updateRelation(trans.getIncomeAmount(), trans.getName());
		}
		List<StatsRecord> relations = findRelatedTransactions(trans.getName(), trans.getIncomeAmount());
		if (relations == null || relations.size() == 0) {
			// 没有关联交易，用默认账户补写
			writeEntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
			writeType3EntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
		} else {
			StatsRecord relativeType0 = null;
			StatsRecord relativeType2 = null;
			StatsRecord relativeType3 = null;
			StatsRecord relativeType5 = null;
			for (StatsRecord relativeType : relations) {
				// The type 0 partner is matched by its buyer equalling this record's seller, the
				// same link that repairType0 checks from the other side.
				if (relativeType.getType() == 0 && relativeType.getStartTime() == sellerId) {
					// 金额不一致时，用本流水的ratio覆盖关联流水
					if (relativeType.getRate() != 0.0 && !BigDecimal.valueOf(relativeType.getRate())
							.equals(new BigDecimal(String.valueOf(trans.getRate())))) {
						relativeType.setRatio(trans.getRatio());
						relativeType.setRate(trans.getRatio());
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType0 = relativeType;
					break;
				}
			}
			// A type 0 match ends the handling: leftovers are retagged and the type 2, 3 and 5
			// searches are skipped.
			if (relativeType0 != null) {
				if (relations.size() > 0) {
					updateRelation(relations);
				}
				return;
			}

			for (StatsRecord t : relations) {
				if (t.getType() == 2 && t.getStartTime() == sellerId) {
					if (t.getPeriodStart() == 0) {
						assignAccount(t, "seller");
						syncTransactionAccounts(t);
					}
					fixTransIDList.add(t.getIncomeAmount());
					relativeType2 = t;
					relations.remove(t);
					break;
				}
			}
			for (StatsRecord t : relations) {
				if (t.getType() == 3 && t.getStartTime() == sellerId) {
					if (t.getPeriodStart() == 0) {
						assignAccount(t, "seller");
						syncTransactionAccounts(t);
					}
					fixTransIDList.add(t.getIncomeAmount());
					relativeType3 = t;
					relations.remove(t);
					break;
				}
			}
			for (StatsRecord t : relations) {
				// Any type 5 partner with a non-zero buyer counts.
				if (t.getType() == 5 && t.getStartTime() != 0) {
					fixTransIDList.add(t.getIncomeAmount());
					relativeType5 = t;
					relations.remove(t);
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}
			// The branches are exclusive: only type 5 supplies the seller; only type 3 gets the
			// default seller and a type 2 copy; type 3 with type 5 is aligned to the type 5 buyer;
			// and when all three are found nothing further happens.
			if (relativeType2 == null && relativeType3 == null && relativeType5 == null) {
				writeEntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
				writeType3EntryForAccounts(trans, getDefaultAccountId(), trans.getPeriodStart());
			} else if (relativeType2 == null && relativeType3 == null && relativeType5 != null) {
				// 以type=5的买方账户作为卖方账户补写
				writeEntryForAccounts(trans, relativeType5.getStartTime(), trans.getPeriodStart());
				writeType3EntryForAccounts(trans, relativeType5.getStartTime(), trans.getPeriodStart());
			} else if (relativeType2 == null && relativeType3 != null && relativeType5 == null) {
				assignAccount(relativeType3, "seller");
				syncTransactionAccounts(relativeType3);
				writeBuyerEntry(relativeType3);
			} else if (relativeType2 == null && relativeType3 != null && relativeType5 != null) {
				if (relativeType3.getPeriodStart() != relativeType5.getStartTime()) {
					relativeType3.setPeriodStart(relativeType5.getStartTime());
					syncTransactionAccounts(relativeType3);
				}
				writeBuyerEntry(relativeType3);
			} else if (relativeType2 != null && relativeType3 == null && relativeType5 == null) {
				// A lone type 2 partner gets the default seller when its seller is missing or its
				// order is 2, then a type 3 copy is written.
				if (relativeType2.getPeriodStart() == 0 || relativeType2.getOrder() == 2) {
					assignAccount(relativeType2, "seller");
					syncTransactionAccounts(relativeType2);
				}
				writeType3Entry(relativeType2);
			} else if (relativeType2 != null && relativeType3 != null && relativeType5 == null) {
				// The type 2 seller wins when it is set and order is not 2, and it is copied to
				// the type 3 partner; otherwise the default seller is given to type 2 and written
				// to both rows.
				if (relativeType2.getPeriodStart() != 0 && relativeType2.getOrder() != 2) {
					if (relativeType2.getPeriodStart() != relativeType3.getPeriodStart()) {
						relativeType3.setPeriodStart(relativeType2.getPeriodStart());
						syncTransactionAccounts(relativeType3);
					}
				} else {
					assignAccount(relativeType2, "seller");
					updateTransactionPair(relativeType2, relativeType3.getIncomeAmount());
				}
			} else if (relativeType2 != null && relativeType3 == null && relativeType5 != null) {
				// Aligns the type 2 seller to the type 5 buyer before writing the type 3 copy.
				if (relativeType2.getPeriodStart() != relativeType5.getStartTime()) {
					relativeType2.setPeriodStart(relativeType5.getStartTime());
					syncTransactionAccounts(relativeType2);
				}
				writeType3Entry(relativeType2);
			}
		}
	}

	/**
	 * 修复type=2的流水
	 * 
	 * @param trans
	 */
	public final void repairType2(StatsRecord trans, List<Long> fixTransIDList) throws SQLException {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// 买卖账户都没有，直接删除
		if (trans.getPeriodStart() == 0 && trans.getStartTime() == 0) {
			transactionDao.deleteTransaction(trans.getIncomeAmount());
			return;
		}
		// order and level are the seller and buyer account group types (TransactionDao3.readTransaction).
		int order = trans.getOrder();
		int incomeAmout = trans.getLevel();
		if (TextUtils.isEmpty(trans.getName())) {
			// 如果没有uuid的，则生成一个然后更新
			trans.setName(DeviceInfo3.generateUuid());
			transactionDao.updateRelation(trans.getIncomeAmount(), trans.getName());
		}
		// Every resolve method gets this list and may remove matched partners from it.
		List<StatsRecord> relations = findRelatedTransactions(trans.getName(), trans.getIncomeAmount());
		// Only these six order and level combinations are handled. Any other record keeps
		// its new tag and is otherwise unchanged.
		if (order == 0 && incomeAmout == 0) {
			resolveNeutralPair(trans, relations, fixTransIDList);
		} else if (order == 0 && incomeAmout == 1) {
			resolveNeutralBuyerSide(trans, relations, fixTransIDList);
		} else if (order == 0 && incomeAmout == 2) {
			resolveNeutralSellerSide(trans, relations, fixTransIDList);
		} else if (order == 1 && incomeAmout == 0) {
			resolveOutgoingPair(trans, relations, fixTransIDList);
		} else if (order == 2 && incomeAmout == 0) {
			resolveIncomingPair(trans, relations, fixTransIDList);
		} else if (order == 2 && incomeAmout == 1) {
			resolveIncomingPairAlt(trans, relations, fixTransIDList);
		}
	}

	public final void resolveNeutralPair(StatsRecord trans, List<StatsRecord> relations, List<Long> fixTransIDList) {
		// The original account ids are kept in locals, so later tests still see them after
		// assignAccount has changed trans.
		long sellerId = trans.getPeriodStart();
		long buyerId = trans.getStartTime();
		if (relations == null || relations.size() == 0) {
			// With no partners, a row without a seller is deleted; otherwise its buyer is replaced
			// by the default account, written with updateAccounts, and a type 3 copy is added.
			if (sellerId == 0) {
				deleteTransaction(trans.getIncomeAmount());
			} else {
				assignAccount(trans, "buyer");
				transactionDao.updateAccounts(trans.getStartTime(), sellerId, trans.getIncomeAmount());
				writeType3Entry(trans);
			}
		} else {
			boolean isDuplicate = false;
			for (StatsRecord relativeType : relations) {
				// Only a type 3 row with exactly the same buyer and seller counts as this row's
				// twin.
				if (relativeType.getType() == 3 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					// Rows with both accounts 0 were deleted earlier, so at most one of these two
					// fills runs, and it writes the result to both rows.
					if (buyerId == 0) {
						assignAccount(trans, "buyer");
						updateTransactionPair(trans, relativeType.getIncomeAmount());
					}
					if (sellerId == 0) {
						assignAccount(trans, "seller");
						updateTransactionPair(trans, relativeType.getIncomeAmount());
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					isDuplicate = true;
					break;
				}
			}
			if (relations.size() > 0) {
				updateRelation(relations);
			}
			// Without an exact twin, the no-partner rule applies: delete when there is no seller,
			// else default buyer and a type 3 copy.
			if (!isDuplicate) {
				if (sellerId == 0) {
					deleteTransaction(trans.getIncomeAmount());
				} else {
					assignAccount(trans, "buyer");
					syncTransactionAccounts(trans);
					writeType3Entry(trans);
				}
			}
		}
	}

	public final void resolveOutgoingPair(StatsRecord trans, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans.getPeriodStart();
		long buyerId = trans.getStartTime();
		if (relations == null || relations.size() == 0) {
			// An order 1, level 0 type 2 row with no partners is deleted outright.
			deleteTransaction(trans.getIncomeAmount());
		} else {
			StatsRecord relativeType3 = null;
			StatsRecord relativeType7 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 3 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					if (buyerId == 0) {
						assignAccount(trans, "buyer");
						updateTransactionPair(trans, relativeType.getIncomeAmount());
					}
					relativeType3 = relativeType;
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				// A type 7 partner counts when its buyer equals this record's seller.
				if (relativeType.getType() == 7 && relativeType.getStartTime() == sellerId) {
					relativeType7 = relativeType;
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}
			if (relations.size() > 0) {
				updateRelation(relations);
			}

			if (relativeType3 == null && relativeType7 == null) {
				deleteTransaction(trans.getIncomeAmount());
			} else if (relativeType3 != null && relativeType7 == null) {
				// The test uses the original buyer, so a row that had no buyer is deleted with its
				// twin even though the loop has just written the default buyer to both.
				if (buyerId == 0) {
					deleteTransactionPair(trans.getIncomeAmount(), relativeType3.getIncomeAmount());
				} else {
					// Otherwise the default account replaces this seller, and both rows are
					// written with it.
					assignAccount(trans, "seller");
					updateTransactionPair(trans, relativeType3.getIncomeAmount());
				}
			} else if (relativeType3 == null && relativeType7 != null) {
				// Only a type 7 partner: default buyer, write the row, add a type 3 copy; when
				// both partners are found nothing more happens.
				assignAccount(trans, "buyer");
				syncTransactionAccounts(trans);
				writeType3Entry(trans);
			}
		}
	}

	public final void resolveIncomingPairAlt(StatsRecord trans, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans.getPeriodStart();
		long buyerId = trans.getStartTime();
		if (relations == null || relations.size() == 0) {
			deleteTransaction(trans.getIncomeAmount());
		} else {
			StatsRecord relativeType3 = null;
			StatsRecord relativeType4 = null;
			StatsRecord relativeType5 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 3 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					relativeType3 = relativeType;
					fixTransIDList.add(relativeType3.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				// A type 4 partner counts when its seller equals this buyer, and a type 5 partner
				// when its buyer equals this seller.
				if (relativeType.getType() == 4 && relativeType.getPeriodStart() == buyerId) {
					relativeType4 = relativeType;
					fixTransIDList.add(relativeType4.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 5 && relativeType.getStartTime() == sellerId) {
					relativeType5 = relativeType;
					fixTransIDList.add(relativeType5.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}

			// These ifs are not chained, but their conditions exclude each other, so at most one
			// runs; with all three partners found none does.
			if (relativeType3 == null && relativeType4 == null && relativeType5 == null) {
				deleteTransaction(trans.getIncomeAmount());
			}
			// A twin alone is not enough: this row and its type 3 twin are both deleted.
			if (relativeType3 != null && relativeType4 == null && relativeType5 == null) {
				deleteTransactionPair(trans.getIncomeAmount(), relativeType3.getIncomeAmount());
			}
			// With type 4 the default account becomes the seller, with type 5 the buyer, and both
			// rows are rewritten with it.
			if (relativeType3 != null && relativeType4 != null && relativeType5 == null) {
				assignAccount(trans, "seller");
				updateTransactionPair(trans, relativeType3.getIncomeAmount());
			}
			if (relativeType3 != null && relativeType4 == null && relativeType5 != null) {
				assignAccount(trans, "buyer");
				updateTransactionPair(trans, relativeType3.getIncomeAmount());
			}
			if (relativeType3 == null && relativeType4 != null && relativeType5 == null) {
				assignAccount(trans, "seller");
				syncTransactionAccounts(trans);
				writeType3Entry(trans);
			}
			// Type 4 and type 5 together leave this row's accounts as they are and only add a type
			// 3 copy.
			if (relativeType3 == null && relativeType4 != null && relativeType5 != null) {
				writeType3Entry(trans);
			}
			if (relativeType3 == null && relativeType4 == null && relativeType5 != null) {
				assignAccount(trans, "buyer");
				syncTransactionAccounts(trans);
				writeType3Entry(trans);
			}
		}
	}

	public final void resolveIncomingPair(StatsRecord trans, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans.getPeriodStart();
		long buyerId = trans.getStartTime();
		// As in resolveOutgoingPair, but the second partner searched for is a type 5 row whose
		// buyer equals this seller.
		if (relations == null || relations.size() == 0) {
			deleteTransaction(trans.getIncomeAmount());
		} else {
			StatsRecord relativeType3 = null;
			StatsRecord relativeType5 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 3 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					if (buyerId == 0) {
						assignAccount(trans, "buyer");
						updateTransactionPair(trans, relativeType.getIncomeAmount());
					}
					relativeType3 = relativeType;
					fixTransIDList.add(relativeType3.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 5 && relativeType.getStartTime() == sellerId) {
					relativeType5 = relativeType;
					fixTransIDList.add(relativeType5.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}

			if (relativeType3 == null && relativeType5 == null) {
				deleteTransaction(trans.getIncomeAmount());
			} else if (relativeType3 != null && relativeType5 == null) {
				// The original buyer decides: without one the pair is deleted, with one the
				// default seller is written to both rows.
				if (buyerId == 0) {
					deleteTransactionPair(trans.getIncomeAmount(), relativeType3.getIncomeAmount());
				} else {
					assignAccount(trans, "seller");
					updateTransactionPair(trans, relativeType3.getIncomeAmount());
				}
			} else if (relativeType3 == null && relativeType5 != null) {
				// 根据type5补写type3
				assignAccount(trans, "buyer");
				syncTransactionAccounts(trans);
				writeType3Entry(trans);
			}
		}
	}

	public final void resolveNeutralBuyerSide(StatsRecord trans, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans.getPeriodStart();
		long buyerId = trans.getStartTime();
		if (relations == null || relations.size() == 0) {
			// With no partners the rule matches resolveNeutralPair: delete without a seller, else
			// default buyer, write, and a type 3 copy.
			if (sellerId == 0) {
				deleteTransaction(trans.getIncomeAmount());
			} else {
				assignAccount(trans, "buyer");
				syncTransactionAccounts(trans);
				writeType3Entry(trans);
			}
		} else {
			StatsRecord relativeType3 = null;
			StatsRecord relativeType4 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 3 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					// Here it is the missing seller that is filled on a twin match, and it is
					// written to both rows.
					if (sellerId == 0) {
						assignAccount(trans, "seller");
						updateTransactionPair(trans, relativeType.getIncomeAmount());
					}
					relativeType3 = relativeType;
					fixTransIDList.add(relativeType3.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				// A type 4 partner counts when its seller equals this record's buyer.
				if (relativeType.getType() == 4 && relativeType.getPeriodStart() == buyerId) {
					relativeType4 = relativeType;
					fixTransIDList.add(relativeType4.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}
			if (relativeType3 == null && relativeType4 == null) {
				if (sellerId == 0) {
					deleteTransaction(trans.getIncomeAmount());
				} else {
					assignAccount(trans, "buyer");
					syncTransactionAccounts(trans);
					writeType3Entry(trans);
				}
			} else if (relativeType3 != null && relativeType4 == null) {
				// Uses the original seller: without one, this row and its twin are deleted; with
				// one, the buyer is replaced by the default account on both rows.
				if (sellerId == 0) {
					deleteTransactionPair(trans.getIncomeAmount(), relativeType3.getIncomeAmount());
				} else {
					assignAccount(trans, "buyer");
					updateTransactionPair(trans, relativeType3.getIncomeAmount());
				}
			} else if (relativeType3 == null && relativeType4 != null) {
				// 根据type4补写type3
				if (sellerId == 0) {
					assignAccount(trans, "seller");
					syncTransactionAccounts(trans);
				}
				writeType3Entry(trans);
			}
		}
	}

	/**
	 * Same rules as resolveNeutralBuyerSide, with a type 6 partner whose seller equals this
	 * record's buyer in place of the type 4 one.
	 */
	public final void resolveNeutralSellerSide(StatsRecord trans, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans.getPeriodStart();
		long buyerId = trans.getStartTime();
		if (relations == null || relations.size() == 0) {
			if (sellerId == 0) {
				deleteTransaction(trans.getIncomeAmount());
			} else {
				assignAccount(trans, "buyer");
				syncTransactionAccounts(trans);
				writeType3Entry(trans);
			}
		} else {
			StatsRecord relativeType3 = null;
			StatsRecord relativeType6 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 3 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					if (sellerId == 0) {
						assignAccount(trans, "seller");
						updateTransactionPair(trans, relativeType.getIncomeAmount());
					}
					relativeType3 = relativeType;
					fixTransIDList.add(relativeType3.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 6 && relativeType.getPeriodStart() == buyerId) {
					relativeType6 = relativeType;
					fixTransIDList.add(relativeType6.getIncomeAmount());
					relations.remove(relativeType);
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}
			if (relativeType3 == null && relativeType6 == null) {
				if (sellerId == 0) {
					deleteTransaction(trans.getIncomeAmount());
				} else {
					assignAccount(trans, "buyer");
					syncTransactionAccounts(trans);
					writeType3Entry(trans);
				}
			} else if (relativeType3 != null && relativeType6 == null) {
				if (sellerId == 0) {
					deleteTransactionPair(trans.getIncomeAmount(), relativeType3.getIncomeAmount());
				} else {
					assignAccount(trans, "buyer");
					updateTransactionPair(trans, relativeType3.getIncomeAmount());
				}
			} else if (relativeType3 == null && relativeType6 != null) {
				// 根据type6补写type3
				if (sellerId == 0) {
					assignAccount(trans, "seller");
					syncTransactionAccounts(trans);
				}
				writeType3Entry(trans);
			}
		}
	}

	/**
	 * 修复type=3的流水
	 * 
	 * @param trans
	 */
	public final void repairType3(StatsRecord trans, List<Long> fixTransIDList) throws SQLException {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// 买卖账户都没有，直接删除
		long sellerId = trans.getPeriodStart();
		long buyerId = trans.getStartTime();
		// As in repairType2, a row with no accounts at all is deleted, and the rest are sent on by
		// order and level to handlers that look for type 2 twins instead of type 3.
		if (sellerId == 0 && buyerId == 0) {
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		int order = trans.getOrder();
		int incomeAmout = trans.getLevel();
		if (TextUtils.isEmpty(trans.getName())) {
			// 如果没有uuid的，则生成一个然后更新
			trans.setName(DeviceInfo3.generateUuid());
			transactionDao.updateRelation(trans.getIncomeAmount(), trans.getName());
		}

		// 获取关联交易表
		List<StatsRecord> relations = findRelatedTransactions(trans.getName(), trans.getIncomeAmount());

		// 根据order和level的组合分别处理
		if (order == 0 && incomeAmout == 0) {
			repairNeutralPlain(trans, relations, fixTransIDList);
		} else if (order == 0 && incomeAmout == 1) {
			repairNeutralBuyer(trans, relations, fixTransIDList);
		} else if (order == 0 && incomeAmout == 2) {
			repairNeutralSeller(trans, relations, fixTransIDList);
		} else if (order == 1 && incomeAmout == 0) {
			repairOutgoingPair(trans, relations, fixTransIDList);
		} else if (order == 2 && incomeAmout == 0) {
			repairIncomingPlain(trans, relations, fixTransIDList);
		} else if (order == 2 && incomeAmout == 1) {
			repairIncomingPaired(trans, relations, fixTransIDList);
		}
	}

	/**
	 * Mirrors resolveNeutralPair with the sides swapped: a missing buyer leads to deletion, and
	 * otherwise the default account replaces the seller and a type 2 copy is written.
	 */
	public final void repairNeutralPlain(StatsRecord trans1, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans1.getPeriodStart();
		long buyerId = trans1.getStartTime();
		if (relations == null || relations.size() == 0) {
			if (buyerId == 0) {
				deleteTransaction(trans1.getIncomeAmount());
			} else {
				assignAccount(trans1, "seller");
				syncTransactionAccounts(trans1);
				writeBuyerEntry(trans1);
			}
		} else {
			boolean isDuplicate = false;
			for (StatsRecord relativeType : relations) {
				// The twin has to be a type 2 row with exactly the same buyer and seller.
				if (relativeType.getType() == 2 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					// At most one side is 0 here, since rows with neither account were deleted in
					// repairType3; the filled side is written to both rows.
					if (buyerId == 0) {
						assignAccount(trans1, "buyer");
						updateTransactionPair(trans1, relativeType.getIncomeAmount());
					}
					if (sellerId == 0) {
						assignAccount(trans1, "seller");
						updateTransactionPair(trans1, relativeType.getIncomeAmount());
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					isDuplicate = true;
					break;
				}
			}
			if (relations.size() > 0) {
				updateRelation(relations);
			}
			// Without an exact twin the no-partner rule applies again.
			if (!isDuplicate) {
				if (buyerId == 0) {
					deleteTransaction(trans1.getIncomeAmount());
				} else {
					assignAccount(trans1, "seller");
					syncTransactionAccounts(trans1);
					writeBuyerEntry(trans1);
				}
			}
		}
	}

	public final void repairNeutralBuyer(StatsRecord trans1, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans1.getPeriodStart();
		long buyerId = trans1.getStartTime();
		if (relations == null || relations.size() == 0) {
			// A type 3 row at order 0, level 1 with no partners is deleted.
			deleteTransaction(trans1.getIncomeAmount());
		} else {
			StatsRecord relativeType2 = null;
			StatsRecord relativeType4 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 2 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					if (sellerId == 0) {
						assignAccount(trans1, "seller");
						updateTransactionPair(trans1, relativeType.getIncomeAmount());
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType2 = relativeType;
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				// A type 4 partner counts when its seller equals this record's buyer.
				if (relativeType.getType() == 4 && relativeType.getPeriodStart() == buyerId) {
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType4 = relativeType;
					break;
				}
			}
			if (relations.size() > 0) {
				updateRelation(relations);
			}
			if (relativeType2 == null && relativeType4 == null) {
				deleteTransaction(trans1.getIncomeAmount());
			} else if (relativeType2 != null && relativeType4 == null) {
				// The original seller decides: without one, both rows are deleted; with one, the
				// default buyer is written to both.
				if (sellerId == 0) {
					deleteTransactionPair(trans1.getIncomeAmount(), relativeType2.getIncomeAmount());
				} else {
					assignAccount(trans1, "buyer");
					updateTransactionPair(trans1, relativeType2.getIncomeAmount());
				}
			} else if (relativeType2 == null && relativeType4 != null) {
				// Only a type 4 partner: the default account replaces the seller, the row is
				// written, and a type 2 copy is added.
				assignAccount(trans1, "seller");
				syncTransactionAccounts(trans1);
				writeBuyerEntry(trans1);
			}
		}
	}

	/**
	 * Same rules as repairNeutralBuyer, with a type 6 partner whose seller equals this record's
	 * buyer.
	 */
	public final void repairNeutralSeller(StatsRecord trans1, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans1.getPeriodStart();
		long buyerId = trans1.getStartTime();
		if (relations == null || relations.size() == 0) {
			deleteTransaction(trans1.getIncomeAmount());
		} else {
			StatsRecord relativeType2 = null;
			StatsRecord relativeType6 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 2 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					if (sellerId == 0) {
						assignAccount(trans1, "seller");
						updateTransactionPair(trans1, relativeType.getIncomeAmount());
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType2 = relativeType;
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 6 && relativeType.getPeriodStart() == buyerId) {
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType6 = relativeType;
					break;
				}
			}
			if (relations.size() > 0) {
				updateRelation(relations);
			}
			if (relativeType2 == null && relativeType6 == null) {
				deleteTransaction(trans1.getIncomeAmount());
			} else if (relativeType2 != null && relativeType6 == null) {
				if (sellerId == 0) {
					deleteTransactionPair(trans1.getIncomeAmount(), relativeType2.getIncomeAmount());
				} else {
					assignAccount(trans1, "buyer");
					updateTransactionPair(trans1, relativeType2.getIncomeAmount());
				}
			} else if (relativeType2 == null && relativeType6 != null) {
				assignAccount(trans1, "seller");
				syncTransactionAccounts(trans1);
				writeBuyerEntry(trans1);
			}
		}
	}

	public final void repairOutgoingPair(StatsRecord trans1, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans1.getPeriodStart();
		long buyerId = trans1.getStartTime();
		if (relations == null || relations.size() == 0) {
			// With no partners, a row without a buyer is deleted; otherwise the default account
			// replaces the seller and a type 2 copy is written.
			if (buyerId == 0) {
				deleteTransaction(trans1.getIncomeAmount());
			} else {
				assignAccount(trans1, "seller");
				syncTransactionAccounts(trans1);
				writeBuyerEntry(trans1);
			}
		} else {
			StatsRecord relativeType2 = null;
			StatsRecord relativeType7 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 2 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					if (buyerId == 0) {
						assignAccount(trans1, "buyer");
						updateTransactionPair(trans1, relativeType.getIncomeAmount());
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType2 = relativeType;
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				// A type 7 partner counts when its buyer equals this record's seller.
				if (relativeType.getType() == 7 && relativeType.getStartTime() == sellerId) {
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType7 = relativeType;
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}
			if (relativeType2 == null && relativeType7 == null) {
				if (buyerId == 0) {
					deleteTransaction(trans1.getIncomeAmount());
				} else {
					assignAccount(trans1, "seller");
					syncTransactionAccounts(trans1);
					writeBuyerEntry(trans1);
				}
			} else if (relativeType2 != null && relativeType7 == null) {
				// The original buyer decides: without one, the pair is deleted even though the
				// loop wrote the default buyer to both rows; with one, the default seller is
				// written to both.
				if (buyerId == 0) {
					deleteTransactionPair(trans1.getIncomeAmount(), relativeType2.getIncomeAmount());
				} else {
					assignAccount(trans1, "seller");
					updateTransactionPair(trans1, relativeType2.getIncomeAmount());
				}
			} else if (relativeType2 == null && relativeType7 != null) {
				// Only a type 7 partner: a missing buyer is filled before the type 2 copy is
				// written; when both partners are found nothing more happens.
				if (buyerId == 0) {
					assignAccount(trans1, "buyer");
					syncTransactionAccounts(trans1);
				}
				writeBuyerEntry(trans1);
			}
		}
	}

	/**
	 * Same rules as repairOutgoingPair, with a type 5 partner whose buyer equals this record's
	 * seller in place of type 7.
	 */
	public final void repairIncomingPlain(StatsRecord trans1, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans1.getPeriodStart();
		long buyerId = trans1.getStartTime();
		if (relations == null || relations.size() == 0) {
			if (buyerId == 0) {
				deleteTransaction(trans1.getIncomeAmount());
			} else {
				assignAccount(trans1, "seller");
				syncTransactionAccounts(trans1);
				writeBuyerEntry(trans1);
			}
		} else {
			StatsRecord relativeType2 = null;
			StatsRecord relativeType5 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 2 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					if (buyerId == 0) {
						assignAccount(trans1, "buyer");
						updateTransactionPair(trans1, relativeType.getIncomeAmount());
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType2 = relativeType;
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 5 && relativeType.getStartTime() == sellerId) {
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType5 = relativeType;
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}

			if (relativeType2 == null && relativeType5 == null) {
				if (buyerId == 0) {
					deleteTransaction(trans1.getIncomeAmount());
				} else {
					assignAccount(trans1, "seller");
					syncTransactionAccounts(trans1);
					writeBuyerEntry(trans1);
				}
			} else if (relativeType2 != null && relativeType5 == null) {
				if (buyerId == 0) {
					deleteTransactionPair(trans1.getIncomeAmount(), relativeType2.getIncomeAmount());
				} else {
					assignAccount(trans1, "seller");
					updateTransactionPair(trans1, relativeType2.getIncomeAmount());
				}
			} else if (relativeType2 == null && relativeType5 != null) {
				if (buyerId == 0) {
					assignAccount(trans1, "buyer");
					syncTransactionAccounts(trans1);
				}
				writeBuyerEntry(trans1);
			}
		}
	}

	public final void repairIncomingPaired(StatsRecord trans1, List<StatsRecord> relations, List<Long> fixTransIDList) {
		long sellerId = trans1.getPeriodStart();
		long buyerId = trans1.getStartTime();
		if (relations == null || relations.size() == 0) {
			// A type 3 row at order 2, level 1 with no partners is deleted.
			deleteTransaction(trans1.getIncomeAmount());
		} else {
			StatsRecord relativeType2 = null;
			StatsRecord relativeType4 = null;
			StatsRecord relativeType5 = null;
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 2 && relativeType.getStartTime() == buyerId
						&& relativeType.getPeriodStart() == sellerId) {
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType2 = relativeType;
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 4 && relativeType.getPeriodStart() == buyerId) {
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType4 = relativeType;
					break;
				}
			}
			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 5 && relativeType.getStartTime() == sellerId) {
					fixTransIDList.add(relativeType.getIncomeAmount());
					relations.remove(relativeType);
					relativeType5 = relativeType;
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}
			// Each branch below returns; when the twin, type 4 and type 5 are all found, none of
			// them matches and only marking and retagging have happened.
			if (relativeType2 == null && relativeType4 == null && relativeType5 == null) {
				deleteTransaction(trans1.getIncomeAmount());
				return;
			}
			if (relativeType2 != null && relativeType4 == null && relativeType5 == null) {
				deleteTransactionPair(trans1.getIncomeAmount(), relativeType2.getIncomeAmount());
				return;
			}
			if (relativeType2 != null && relativeType4 != null && relativeType5 == null) {
				assignAccount(trans1, "seller");
				updateTransactionPair(trans1, relativeType2.getIncomeAmount());
				return;
			}
			if (relativeType2 != null && relativeType4 == null && relativeType5 != null) {
				assignAccount(trans1, "buyer");
				updateTransactionPair(trans1, relativeType2.getIncomeAmount());
				return;
			}
			// Type 4 and type 5 together leave this row's accounts as they are and only add a type
			// 2 copy.
			if (relativeType2 == null && relativeType4 != null && relativeType5 != null) {
				writeBuyerEntry(trans1);
				return;
			}
			// Only type 5 gives the default buyer, only type 4 the default seller; in both cases
			// the row is written and a type 2 copy is added.
			if (relativeType2 == null && relativeType4 == null && relativeType5 != null) {
				assignAccount(trans1, "buyer");
				syncTransactionAccounts(trans1);
				writeBuyerEntry(trans1);
				return;
			}
			if (relativeType2 == null && relativeType4 != null && relativeType5 == null) {
				assignAccount(trans1, "seller");
				syncTransactionAccounts(trans1);
				writeBuyerEntry(trans1);
			}
		}
	}

	/**
	 * 修复type=7的流水
	 */
	public final void repairType7(StatsRecord trans, List<Long> fixTransIDList) throws SQLException {
		if (fixTransIDList.contains(trans.getIncomeAmount())) {
			return;
		}
		// Type 7 rows are kept only with a buyer and level 1.
		long buyerId = trans.getStartTime();
		if (buyerId == 0) {
			// 没有买方账户，直接删除
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		// Type 7 records are kept only with level 1.
		if (trans.getLevel() != 1) {
			deleteTransaction(trans.getIncomeAmount());
			return;
		}
		if (TextUtils.isEmpty(trans.getName())) {
			// 如果没有uuid的，则生成一个然后更新
			trans.setName(DeviceInfo3.generateUuid());
			transactionDao.updateRelation(trans.getIncomeAmount(), trans.getName());
		}
		List<StatsRecord> relations = findRelatedTransactions(trans.getName(), trans.getIncomeAmount());

		if (relations == null || relations.size() == 0) {
			// 没有关联交易，用默认账户补写
			writeEntryForAccounts(trans, buyerId, getDefaultAccountId());
			writeType3EntryForAccounts(trans, buyerId, getDefaultAccountId());
		} else {
			StatsRecord relativeType2 = null;
			StatsRecord relativeType3 = null;
			for (StatsRecord relativeType : relations) {
				// A type 2 or type 3 partner counts when its seller equals this record's buyer; a
				// missing buyer on it is filled with the default account and written at once.
				if (relativeType.getType() == 2 && relativeType.getPeriodStart() == buyerId) {
					if (relativeType.getStartTime() == 0) {
						assignAccount(relativeType, "buyer");
						syncTransactionAccounts(relativeType);
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relativeType2 = relativeType;
					relations.remove(relativeType);
					break;
				}
			}

			for (StatsRecord relativeType : relations) {
				if (relativeType.getType() == 3 && relativeType.getPeriodStart() == buyerId) {
					if (relativeType.getStartTime() == 0) {
						assignAccount(relativeType, "buyer");
						syncTransactionAccounts(relativeType);
					}
					fixTransIDList.add(relativeType.getIncomeAmount());
					relativeType3 = relativeType;
					relations.remove(relativeType);
					break;
				}
			}

			if (relations.size() > 0) {
				updateRelation(relations);
			}

			// Neither partner found writes the default pair; only type 3 gets a type 2 copy with
			// its own accounts; when both are found nothing more happens.
			if (relativeType2 == null && relativeType3 == null) {
				writeEntryForAccounts(trans, trans.getStartTime(), getDefaultAccountId());
				writeType3EntryForAccounts(trans, trans.getStartTime(), getDefaultAccountId());
			} else if (relativeType2 == null && relativeType3 != null) {
				// 根据type=3补写type=2
				writeBuyerEntry(relativeType3);
			} else if (relativeType2 != null && relativeType3 == null) {
				// 根据type=2补写type=3
				assignAccount(relativeType2, "buyer");
				syncTransactionAccounts(relativeType2);
				writeType3Entry(relativeType2);
			}
		}
	}
}
