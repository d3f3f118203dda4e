/*
 * Inserts rows into the app's SQLite tables on top of the insert, update and exec helpers of
 * SqlQueryHelper, and runs a few fixed statements on t_category and t_id_seed. Most insert methods
 * share one pattern: take the next id for the table from generateNextId, write it into FID and
 * clientID or clientId, insert, and return that generated id rather than insert's result. A few
 * differ in the id column, in what they return, or only run SQL; every insert method modifies the
 * ContentValues passed in.
 */
package unnamed;

import android.content.ContentValues;

public class SqlInsertDao extends SqlQueryHelper implements DatabaseWriter {
	public SqlInsertDao(SQLiteManager.OpenOptions options) {
		super(options);
	}

	@Override
	public long insertPlanRow(ContentValues updateValues) {
		long id;
		String sql;

		// insert's return value is ignored; the caller gets the generated id that was written into
		// FID.
		id = generateNextId("t_preference");
		updateValues.put("FID", id);
		updateValues.put("clientId", id);
		sql = "t_preference";
		insert(sql, null, updateValues);
		return id;
	}

	@Override
	public long insertImageRow(ContentValues updateValues) {
		long id;
		String sql;

		sql = "t_exchange";
		// No id is generated here; the result of insert is returned as is.
		id = insert(sql, null, updateValues);
		return id;
	}

	@Override
	public long insertProjectRow(ContentValues updateValues) {
		long id;
		String sql;
		id = generateNextId("t_trans_debt_group");

		updateValues.put("FID", id);
		updateValues.put("clientID", id);
		sql = "t_trans_debt_group";
		insert(sql, null, updateValues);
		return id;
	}

	@Override
	public long insertRecurrenceRow(ContentValues updateValues) {
		// budgetItemPOID must be present: getAsLong returns null for a missing key, which throws
		// when unboxed into long.
		long budgetItemPOID = updateValues.getAsLong("budgetItemPOID");
		long fid;
		String sql;
		// only a positive id is replaced by a newly generated one
		if (budgetItemPOID <= 0) {
			// A zero or negative id such as -5 is stored and returned unchanged; a positive one
			// such as 7 is swapped for the next generated id, which is returned.
			fid = budgetItemPOID;
		} else {
			fid = generateNextId("t_budget_item");
			updateValues.put("budgetItemPOID", fid);
		}
		sql = "t_budget_item";
		insert(sql, null, updateValues);
		return fid;
	}

	@Override
	public long insertMemberRow(ContentValues updateValues) {
		return insertWithFid(updateValues, "t_invest_stock_record");
	}

	@Override
	public long insertFolderRow(ContentValues updateValues) {
		long id;
		String sql;

		id = generateNextId("t_invest_p2p_holding");
		updateValues.put("FID", id);
		updateValues.put("clientID", id);
		sql = "t_invest_p2p_holding";
		insert(sql, null, updateValues);
		return id;
	}

	@Override
	public long insertExchangeRow(ContentValues updateValues) {
		long id;
		String sql;

		id = generateNextId("t_trans_debt");

		updateValues.put("FID", id);
		updateValues.put("clientID", id);
		sql = "t_trans_debt";
		insert(sql, null, updateValues);
		return id;
	}

	@Override
	public long insertRemindRow(ContentValues updateValues) {
		return this.insertWithFid(updateValues, "t_invest_fund_record");
	}

	@Override
	public long insertCategoryRow(ContentValues updateValues) {
		long id;
		String sql;

		id = generateNextId("t_fund_holding");

		updateValues.put("FID", id);
		updateValues.put("clientID", id);
		sql = "t_fund_holding";
		insert(sql, null, updateValues);
		return id;
	}

	@Override
	public long insertAssetRow(ContentValues updateValues) {
		long id;
		String sql;

		id = generateNextId("t_invest_p2p_record");
		updateValues.put("FID", id);
		updateValues.put("clientID", id);
		sql = "t_invest_p2p_record";
		insert(sql, null, updateValues);
		return id;
	}

	@Override
	public long insertSyncRow(ContentValues updateValues) {
		String sql;
		sql = "t_transaction_projectcategory_map";
		// Like insertImageRow, returns insert's own result instead of a generated id.
		return insert(sql, null, updateValues);
	}

	@Override
	public long insertScheduleRow(ContentValues updateValues) {
		return this.insertWithFid(updateValues, "t_account_stock");
	}

	@Override
	public long insertNoteRow(ContentValues updateValues) {
		return this.insertWithFid(updateValues, "t_invest_stock_holding");
	}

	@Override
	public long insertRateRow(ContentValues updateValues) {
		long id;
		id = generateNextId("t_module_stock_holding");
		updateValues.put("FID", id);
		updateValues.put("clientID", id);
		insert("t_module_stock_holding", null, updateValues);
		
		return id;
	}

	@Override
	public long insertPhotoRow(ContentValues updateValues) {
		long id;
		id = generateNextId("t_module_stock_trans");		
		updateValues.put("FID", id);
		updateValues.put("clientID", id);
		insert("t_module_stock_trans", null, updateValues);
		return id;
	}

	@Override
	public long insertShopRow(ContentValues updateValues) {
		long id;
		id = generateNextId("t_budget_event");		
		updateValues.put("FID", id);
		updateValues.put("clientId", id);
		insert("t_budget_event", null, updateValues);
		
		return id;
	}

	/**
	 * Shared by several insert methods; always writes the clientID spelling.
	 */
	public final long insertWithFid(ContentValues value, String tablename) {
		String sql;
		long fid = generateNextId(tablename);
		value.put("FID", fid);
		value.put("clientID", fid);
		sql = tablename;
		insert(sql, null, value);
		return fid;
	}

	@Override
	public long insertTransRow(ContentValues values) {
		long fid = generateNextId("t_transaction_list_template");
		values.put("FID", fid);
		values.put("clientId", fid);
		insert("t_transaction_list_template", null, values);
		return fid;
	}

	@Override
	public long insertUserRow(ContentValues values) {
		long id = generateNextId("t_transaction_template");

		// The generated id goes into transactionTemplatePOID, not FID.
		values.put("transactionTemplatePOID", id);
		values.put("clientID", id);
		insert("t_transaction_template", null, values);
		return id;
	}

	@Override
	public void endTransaction3() {
		// Rebuilds path for depth-2 rows of type 1 with -56 as the first segment: parent 3 and
		// category 8 give '/-56/3/8/'.
		execSql("update t_category set path='/-56/'||parentCategoryPOID||'/'||categoryPOID||'/' where depth=2 and type=1");
	}

	@Override
	public void execBindArgs(String sql, Object[] bindArgs, int paramCol,
			int paramLen) {
		// Passes every argument unchanged to execSqlBatch.
		execSqlBatch(sql, bindArgs, paramCol, paramLen);
	}
	
	@Override
	public void updateTableRow(String tablename, ContentValues values) {
		// Performs an insert of the given values, not an SQL update.
		insert(tablename, null, values);
	}
	
	@Override
	public long insertLoanRow(ContentValues values) {
		long fid = generateNextId("t_fund_trans");
		values.put("FID", fid);
		values.put("clientID", fid);
		insert("t_fund_trans", null, values);		
		return fid;
	}
	
	@Override
	public long insertTagRow(ContentValues values) {
		// These defaults overwrite any value the caller put under the same keys before the row is
		// written to t_profile.
		values.put("defaultAccountPOID", 0L);
		values.put("defaultCorporationPOID", 0L);
		values.put("defaultCategoryPOID", 0L);
		values.put("syncAccountName", "");
		values.put("syncAccountPassword", "");
		values.put("defaultIncomeCategoryPOID", 0L);
		values.put("defaultProjectCategoryPOID", 0L);
		values.put("syncLabel", "");
		values.put("syncOffsetTime", 0L);
		values.put("syncAccountBind", "");
		values.put("syncRedirectIP", "");
		values.put("defaultIncomeAccountPOID", 0L);
		values.put("defaultMemberPOID", 0L);
		values.put("defaultIncomeMemberPOID", 0L);
		values.put("exchangeRateLastUpdateTime", 0L);
		values.put("syncAccountBookID", 0L);
		values.put("syncAccountBookIDBind", 0L);
		values.put("defaultIncomeProjectPOID", 0L);
		values.put("syncTimestamp", 0L);
		insert("t_profile", null, values);
		// Returns the fixed value -3, not the insert result.
		return -3;
	}
	@Override
	public void clearTempTables() {
		// Sets the path of every depth-1 category, e.g. parent 3 and category 8 give '/3/8/'.
		execSql("update t_category set path='/'||parentCategoryPOID||'/'||categoryPOID||'/' where depth=1");
	}
	@Override
	public void beginTransaction3() {
		// Same rebuild as endTransaction3 but for type-0 rows, with -1 as the first segment.
		execSql("update t_category set path='/-1/'||parentCategoryPOID||'/'||categoryPOID||'/' where depth=2 and type=0");
	}
	@Override
	public void deleteRowById(String tablename, long id) {
		// Deletes nothing: it sets the id seed for the named table to the absolute value of id, so
		// -12 and 12 both store 12.
		String sql = "update t_id_seed set idSeed=? where tableName=?";
		update(sql, new Object[]{Math.abs(id), tablename}, 2);
		
	}
	@Override
	public void execSql2(String table) {
		// Removes every row of the given table.
		execSql("delete from " + table);
		
	}
	@Override
	public long insertVendorRow(ContentValues values) {
		return insertWithFid(values, "t_invest_fund_holding");
	}
	@Override
	public long insertQuotaRow(ContentValues values) {
		long fid = generateNextId("t_preference_isolated");
		values.put("FID", fid);
		values.put("clientId", fid);
		insert("t_preference_isolated", null, values);
		return fid;
	}
	@Override
	public long insertBudgetRow(ContentValues values) {
		long fid = generateNextId("t_recurrence_rule");
		values.put("FID", fid);
		values.put("clientId", fid);
		insert("t_recurrence_rule", null, values);
		return fid;
	}
	@Override
	public long insertBookRow(ContentValues values) {
		return insertWithFid(values, "t_account_fund");
	}
	@Override
	public long insertAccountRow(ContentValues values) {
		long fid = generateNextId("t_trading_entity_debt");
		values.put("FID", fid);
		values.put("clientID", fid);
		insert("t_trading_entity_debt", null, values);
		// Returns the generated fid.
		return fid;
	}
}
