/*
 * Schema step that creates a sync-resource table and a set of FID-keyed tables, most of them
 * paired with a _delete twin that repeats their columns, then seeds id counters and a fixed tree
 * of account groups. The static upgrade builds an instance, hands the database to runUpgrade from
 * the base class and returns isUpgraded. The override callbacks below (start, result, doUpgrade)
 * are called by that base, which also supplies the db and dbName fields used here. The four is*
 * methods report fixed true flags.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade48 extends DatabaseUpgrade{
	public DatabaseUpgrade48(String dbName) {
		super(dbName);
	}

	/**
	 * 升级数据库操作
	 */
	public static boolean upgrade(SQLiteDatabase db, String dbName){
		// Each call makes a fresh instance, so the isUpgraded result belongs only to this run for
		// dbName.
		DatabaseUpgrade48 upgrade = new DatabaseUpgrade48(dbName);
		upgrade.runUpgrade(db);
		return upgrade.isUpgraded();
	}
	
	/**
	 * Only a successful result is logged; a failed run writes nothing from here.
	 */
	@Override
	public void onUpgradeResult(boolean isSuccess) {
		//记录升级结果
		if(isSuccess) {
			LogHelper.logMessage("", "base", "DatabaseUpgrade48", "upgrade database to Version48 success for " + dbName);
		}
	}
	
	/**
	 * Logs on every start with dbName, unlike onUpgradeResult, which logs success only.
	 */
	@Override
	public void onUpgradeStart() {
		//记录升级开始
		LogHelper.logMessage("", "base", "DatabaseUpgrade48", "upgrade database to Version48 for " + dbName);
	}

	@Override
	public boolean doUpgrade() {
		// One builder is reused for every CREATE statement; each setLength(0) below empties it
		// first, since otherwise the next statement would be appended to the previous SQL and
		// execSQL would receive two statements run together.
		StringBuilder buff = new StringBuilder();
		// No primary key is declared, so repeated externalPOID and externalType pairs are
		// accepted. Under SQLite's affinity rules long maps to NUMERIC, and varchar(100) maps to
		// TEXT with no length limit.
		buff.append("create table t_syncResource (")
			.append("externalPOID long not null,")
			.append("externalType varchar(20) not null,")
			.append("resourceURL varchar(100)")
			.append(")");//资源同步表
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// bigint(20) gets INTEGER affinity, but PRIMARY KEY (FID) is a separate key and not the
		// rowid alias, so FID must be supplied on every insert. Both NOT NULL time columns must be
		// supplied too, while clientID falls back to 0.
		buff.append("CREATE TABLE t_trans_debt (").append("FID bigint(20) NOT NULL,")
				.append("FTrans bigint(20) NOT NULL,").append("FSellerDebt bigint(20) default NULL,")
				.append("FBuyerDebt bigint(20) default NULL,").append("FCreateTime datetime NOT NULL,")
				.append("FLastModifyTime datetime NOT NULL,").append("clientID LONG default 0,")
				.append("PRIMARY KEY  (FID)").append(")");//交易与债务关系表
		db.execSQL(buff.toString());
		buff.setLength(0);
		// The column list matches t_trans_debt exactly; keep the two in step when either changes.
		buff.append("CREATE TABLE t_trans_debt_delete (")
		.append("FID bigint(20) NOT NULL,").append("FTrans bigint(20) NOT NULL,")
		.append("FSellerDebt bigint(20) default NULL,").append("FBuyerDebt bigint(20) default NULL,")
		.append("FCreateTime datetime NOT NULL,").append("FLastModifyTime datetime NOT NULL,")
		.append("clientID LONG default 0,").append("PRIMARY KEY  (FID)").append(")");//已删除交易与债务关系表
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// FTransGroup is text up to a declared 100 characters, which SQLite does not enforce, and
		// FGroupType is nullable.
		buff.append("CREATE TABLE t_trans_debt_group (").append("FID bigint(20) NOT NULL,")
				.append("FTrans bigint(20) NOT NULL,").append("FTransGroup varchar(100) default NULL,")
				.append("FGroupType tinyint(3) default NULL,").append("FCreateTime datetime NOT NULL,")
				.append("FLastModifyTime datetime NOT NULL,").append("clientID LONG default 0,")
				.append("PRIMARY KEY  (FID)").append(")");//交易与债务组关系表
		db.execSQL(buff.toString());
		buff.setLength(0);
		// SQLite accepts backquoted identifiers, so this twin ends up with the same column names
		// as the unquoted t_trans_debt_group.
		buff.append("CREATE TABLE `t_trans_debt_group_delete` (").append("`FID` bigint(20) NOT NULL,")
				.append("`FTrans` bigint(20) NOT NULL,").append("`FTransGroup` varchar(100) default NULL,")
				.append("`FGroupType` tinyint(3) default NULL,").append("`FCreateTime` datetime NOT NULL,")
				.append("`FLastModifyTime` datetime NOT NULL,").append("clientID LONG default 0,")
				.append("PRIMARY KEY  (`FID`)").append(")");//已删除的交易与债务组关系表
		db.execSQL(buff.toString());
		// Id counters start at 1 for the two live debt tables only; no other table created here
		// gets a t_id_seed row. The t_id_seed table must already exist, or execSQL throws and the
		// rest of the step never runs.
		db.execSQL("insert into t_id_seed(tableName, idSeed) values('t_trans_debt', 1)");
		db.execSQL("insert into t_id_seed(tableName, idSeed) values('t_trans_debt_group', 1)");
		
		buff.setLength(0);
		// The device registration, device status, user log and book file tables all key on FID and
		// keep deviceID as nullable text.
		buff.append("CREATE TABLE t_jct_clientdeviceregist(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// Same columns as t_jct_clientdeviceregist.
		buff.append("CREATE TABLE t_jct_clientdeviceregist_delete(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");//已删除的
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// loginStatus falls back to 0 when an insert leaves it out.
		buff.append("CREATE TABLE t_jct_clientdevicestatus(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("loginStatus  int default 0,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		buff.append("CREATE TABLE t_jct_clientdevicestatus_delete(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("loginStatus  int default 0,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");//已删除的
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// loginTime and quitTime are the only nullable time columns; FCreateTime and
		// FLastModifyTime stay mandatory.
		buff.append("CREATE TABLE t_jct_userlog(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("loginTime datetime,")
			.append("quitTime datetime,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// Same columns as t_jct_userlog.
		buff.append("CREATE TABLE t_jct_userlog_delete(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("loginTime datetime,")
			.append("quitTime datetime,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");//已删除的表
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// fileName is declared varchar(50) but, like every varchar here, stores longer text
		// unchanged.
		buff.append("CREATE TABLE t_jct_syncbookfilelist(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("fileName   varchar(50),")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		buff.append("CREATE TABLE t_jct_syncbookfilelist_delete(")
			.append("FID bigint(20) NOT NULL,")
			.append("deviceID  VARCHAR(50),")
			.append("fileName   varchar(50),")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");//已删除的表
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// productName and productVersion are mandatory while accountID may be null.
		buff.append("CREATE TABLE t_accountgrant(")
			.append("FID bigint(20) NOT NULL,")
			.append("accountID bigint(20),")
			.append("productName varchar(50) NOT NULL,")
			.append("productVersion varchar(50) NOT NULL,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// Same columns as t_accountgrant.
		buff.append("CREATE TABLE t_accountgrant_delete(")
			.append("FID bigint(20) NOT NULL,")
			.append("accountID bigint(20),")
			.append("productName varchar(50) NOT NULL,")
			.append("productVersion varchar(50) NOT NULL,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");//已删除的表
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// Both service times are NOT NULL with no default, so every insert must supply them.
		buff.append("CREATE TABLE t_jct_usergrant(")
			.append("FID bigint(20) NOT NULL,")
			.append("baseFuncServiceTime datetime NOT NULL,")
			.append("advanceFuncServiceTime datetime NOT NULL,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");
		db.execSQL(buff.toString());
		
		buff.setLength(0);
		// Same columns as t_jct_usergrant.
		buff.append("CREATE TABLE t_jct_usergrant_delete(")
			.append("FID bigint(20) NOT NULL,")
			.append("baseFuncServiceTime datetime NOT NULL,")
			.append("advanceFuncServiceTime datetime NOT NULL,")
			.append("FCreateTime datetime NOT NULL,")
			.append("FLastModifyTime datetime NOT NULL,")
			.append("clientID LONG default 0,")
			.append("PRIMARY KEY (FID)")
			.append(")");//已删除的表
		db.execSQL(buff.toString());
		
		//账户分组
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (20, '定期存款', 4, '/0001/0004/0020/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 4)");
		// Each path lists the zero-padded ids from the root down to the row itself, and depth
		// counts the levels below group 1: group 21 sits under 12, which gives '/0001/0012/0021/'
		// and depth 2.
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (21, '债务', 12, '/0001/0012/0021/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 1, 3)");
		// Only the groups under parent 12 use type 1; every other group seeded here uses type 0.
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (22, '贷款', 12, '/0001/0012/0022/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 1, 4)");
		// Group 23 is a new depth-1 group under 1 and is inserted before its children 24 to 30, so
		// each parentAccountGroupPOID already exists when a child arrives. ordered numbers the
		// siblings: 23 takes 6 under group 1 and 31 takes 7.
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (23, '投资账户', 1, '/0001/0023/', 1, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 6)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (24, '基金', 23, '/0001/0023/0024/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 1)");
		// Children of 23 take ordered 1 to 7 in id order.
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (25, '股票', 23, '/0001/0023/0025/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 2)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (26, '外汇', 23, '/0001/0023/0026/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 3)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (27, '债券', 23, '/0001/0023/0027/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 4)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (28, '期货', 23, '/0001/0023/0028/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 5)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (29, '黄金', 23, '/0001/0023/0029/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 6)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (30, '其他投资', 23, '/0001/0023/0030/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 7)");
		// Same pattern as 23: group 31 is inserted before its children 32 to 37.
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (31, '保险账户', 1, '/0001/0031/', 1, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 7)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (32, '社会保险', 31, '/0001/0031/0032/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 1)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (33, '车辆险', 31, '/0001/0031/0033/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 2)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (34, '人身险', 31, '/0001/0031/0034/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 3)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (35, '投资险', 31, '/0001/0031/0035/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 4)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (36, '财产险', 31, '/0001/0031/0036/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 5)");
		db.execSQL("INSERT INTO t_account_group(accountGroupPOID, name, parentAccountGroupPOID, path, depth, lastUpdateTime, userTradingEntityPOID, _tempIconName, type, ordered) VALUES (37, '其他保险', 31, '/0001/0031/0037/', 2, '1289876493701', -3, 'defaultAccountGroupIcon', 0, 6)");
		
		// Every execSQL above throws on failure, so 22 is passed to setVersion only after all
		// statements have run.
		setVersion(22);
		return true;
	}

	/**
	 * Each of these four flags returns true on every call, regardless of dbName or database state.
	 */
	public boolean isAtomic() {
		return true;
	}

	public boolean isBackupEnabled() {
		return true;
	}

	public boolean isRetryable() {
		return true;
	}
	
	public boolean isIdempotent() {
		return true;
	}
}
