-- Template of a new book's database: the build turns this file into the asset mymoney.sqlite, which
-- unnamed.DatabaseFileHelper.prepareDatabaseFile copies into the new book's folder.
-- Written from the tables and columns that the DAOs and the upgrade steps in the tree read and write, at the
-- schema version that DaoManager.createKeyValueStore expects (112): DatabaseHelper compares user_version with
-- it, and readVersion reads t_metadata.database_version. Rows: the version, one profile row, the built-in
-- account groups (AccountGroupCache: id, parent, depth, type; their names are not in the tree, so the name
-- column stays empty and the cache names them), the payout and income category roots that
-- SqliteCategoryDao.getRootCategoryId finds (depth 0, userTradingEntityPOID -3) and the base currency; for a first
-- record: a payout and an income category, each first-level one with a second-level one (rows as
-- SqliteCategoryDao.insertRecord writes them), a cash account 现金 (as the magic keyboard's fallback makes it) and
-- the book's payout and income defaults (t_preference, as PreferenceServiceImpl.saveDefaultPayout/Income store them).
PRAGMA user_version = 112;

CREATE TABLE t_account (
  accountPOID LONG PRIMARY KEY,
  countedOutAssets integer DEFAULT 0,
  uuid varchar(200),
  iconName VARCHAR(255),
  hidden integer default 0,
  name varchar(255) DEFAULT NULL,
  currencyType varchar(255) DEFAULT NULL,
  accountGroupPOID LONG DEFAULT 0,
  amountOfLiability decimal(12,2) DEFAULT 0,
  amountOfCredit decimal(12,2) DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  tradingEntityPOID LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  parent LONG DEFAULT 0,
  clientID LONG DEFAULT 0,
  balance decimal(12,2) DEFAULT 0,
  usedCount LONG DEFAULT 0,
  institutionName varchar(255) DEFAULT NULL,
  FLastModifyTime datetime NOT NULL DEFAULT 0
);
CREATE TABLE t_account_book (
  FID bigint(20) NOT NULL,
  FName varchar(100) default NULL,
  FZenlanixUser bigint(20) default NULL,
  FAccType varchar(50) default NULL,
  FIcon varchar(20) default NULL,
  FCreateTime datetime default NULL,
  FLastModifyTime datetime default NULL,
  type tinyint(3) NOT NULL default '0',
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_account_credit_card (
  FID bigint(20) NOT NULL,
  cardNum varchar(200) NOT NULL,
  issuingBank varchar(50) NOT NULL,
  limitAmount decimal(12,2) NOT NULL,
  cashAdvanceLimit decimal(12,2) NOT NULL,
  billDay bigint(11) NOT NULL,
  billDayType int(3) NOT NULL,
  repayDay bigint(11) NOT NULL,
  repayDayType int(3) NOT NULL,
  billDayInCurrent tinyint(3) NOT NULL,
  validityPeriod datetime NOT NULL,
  status tinyint(3) NOT NULL,
  isPrimaryCard tinyint(3) NOT NULL,
  groupUUID varchar(200) NOT NULL,
  accountId bigint(20) NOT NULL,
  lastDigitsOfCardNumber varchar(50) NOT NULL,
  houseHolder varchar(50) NOT NULL,
  availablePoints bigint(30) NOT NULL,
  annualfee decimal(12,2) NOT NULL,
  annualFeePayMonthDay varchar(50) NOT NULL,
  annualFeeMode tinyint(4) NOT NULL,
  annualFeeMinUseCount bigint(11) NOT NULL,
  annualFeeMinUseAmount decimal(12,2) NOT NULL,
  annualFeeStaticUseAmount decimal(12,2) NOT NULL,
  isAnnualFeeWarn tinyint(4) NOT NULL,
  annualFeeMemo varchar(100) NOT NULL,
  sourceType int(3) NOT NULL,
  repayAmount decimal(12,2) NOT NULL,
  repayDate datetime NOT NULL,
  minimumPayment decimal(12,2) NOT NULL,
  repayState int(3) NOT NULL,
  repayStateLastUpdateTime datetime NOT NULL,
  surplusPayment decimal(12,2) NOT NULL,
  periodSurplusPayment decimal(12,2) NOT NULL,
  availableBalance decimal(12,2) NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG NOT NULL DEFAULT 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_account_credit_card_delete (
  FID bigint(20) NOT NULL,
  cardNum varchar(200) NOT NULL,
  issuingBank varchar(50) NOT NULL,
  limitAmount decimal(12,2) NOT NULL,
  cashAdvanceLimit decimal(12,2) NOT NULL,
  billDay bigint(11) NOT NULL,
  billDayType int(3) NOT NULL,
  repayDay bigint(11) NOT NULL,
  repayDayType int(3) NOT NULL,
  billDayInCurrent tinyint(3) NOT NULL,
  validityPeriod datetime NOT NULL,
  status tinyint(3) NOT NULL,
  isPrimaryCard tinyint(3) NOT NULL,
  groupUUID varchar(200) NOT NULL,
  accountId bigint(20) NOT NULL,
  lastDigitsOfCardNumber varchar(50) NOT NULL,
  houseHolder varchar(50) NOT NULL,
  availablePoints bigint(30) NOT NULL,
  annualfee decimal(12,2) NOT NULL,
  annualFeePayMonthDay varchar(50) NOT NULL,
  annualFeeMode tinyint(4) NOT NULL,
  annualFeeMinUseCount bigint(11) NOT NULL,
  annualFeeMinUseAmount decimal(12,2) NOT NULL,
  annualFeeStaticUseAmount decimal(12,2) NOT NULL,
  isAnnualFeeWarn tinyint(4) NOT NULL,
  annualFeeMemo varchar(100) NOT NULL,
  sourceType int(3) NOT NULL,
  repayAmount decimal(12,2) NOT NULL,
  repayDate datetime NOT NULL,
  minimumPayment decimal(12,2) NOT NULL,
  repayState int(3) NOT NULL,
  repayStateLastUpdateTime datetime NOT NULL,
  surplusPayment decimal(12,2) NOT NULL,
  periodSurplusPayment decimal(12,2) NOT NULL,
  availableBalance decimal(12,2) NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG NOT NULL DEFAULT 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_account_extra (
  FID bigint(20) NOT NULL,
  accountID bigint(20) default NULL,
  FKey varchar(100) NOT NULL,
  FValue varchar(100) NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY  (FID)
);
CREATE TABLE t_account_extra_delete (
  FID bigint(20) NOT NULL,
  accountID bigint(20) default NULL,
  FKey varchar(100) NOT NULL,
  FValue varchar(100) NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY  (FID)
);
CREATE TABLE t_account_fund (
  FID bigint(20) NOT NULL PRIMARY KEY,
  accountID LONG DEFAULT 0,
  institutionName varchar(255) DEFAULT NULL,
  subscriptionRate decimal(12,4) DEFAULT 0,
  redemptionRate decimal(12,4) DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_account_fund_delete (
  FID bigint(20) NOT NULL,
  accountID LONG DEFAULT 0,
  institutionName varchar(255) DEFAULT NULL,
  subscriptionRate decimal(12,4) DEFAULT 0,
  redemptionRate decimal(12,4) DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_account_group (
  accountGroupPOID LONG PRIMARY KEY,
  ordered integer default 0,
  name varchar(255) DEFAULT NULL,
  type LONG DEFAULT 0,
  parentAccountGroupPOID LONG DEFAULT 0,
  path varchar(255) DEFAULT NULL,
  depth LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  userTradingEntityPOID LONG DEFAULT 0,
  _tempIconName varchar(255) DEFAULT NULL
);
CREATE TABLE t_account_info (
  `FID` bigint(20) NOT NULL,
  `accountId` bigint(20) NOT NULL,
  `institutionName` varchar(200) DEFAULT NULL,
  `FCreateTime` datetime NOT NULL,
  `FLastModifyTime` datetime NOT NULL,
  clientID LONG default 0,
  name varchar(255) DEFAULT NULL,
  memo varchar(255) DEFAULT NULL,
  currencyType varchar(255) DEFAULT NULL,
  lastUpdateTime LONG DEFAULT 0,
  hidden LONG DEFAULT 0,
  iconName varchar(255) DEFAULT NULL,
  countedOutAssets LONG DEFAULT 0,
  PRIMARY KEY (`FID`)
);
CREATE TABLE t_account_info_delete (
  `FID` bigint(20) NOT NULL,
  `accountId` bigint(20) NOT NULL,
  `institutionName` varchar(200) DEFAULT NULL,
  `FCreateTime` datetime NOT NULL,
  `FLastModifyTime` datetime NOT NULL,
  clientID LONG default 0,
  name varchar(255) DEFAULT NULL,
  memo varchar(255) DEFAULT NULL,
  currencyType varchar(255) DEFAULT NULL,
  lastUpdateTime LONG DEFAULT 0,
  hidden LONG DEFAULT 0,
  iconName varchar(255) DEFAULT NULL,
  countedOutAssets LONG DEFAULT 0,
  PRIMARY KEY (`FID`)
);
CREATE TABLE t_account_stock (
  FID bigint(20) NOT NULL PRIMARY KEY,
  accountID LONG DEFAULT 0,
  institutionName varchar(255) DEFAULT NULL,
  redemptionRate decimal(12,2) DEFAULT 0,
  subscriptionRate decimal(12,2) DEFAULT 0,
  clientID LONG DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0
);
CREATE TABLE t_account_stock_delete (
  FID LONG DEFAULT 0,
  accountID LONG DEFAULT 0,
  institutionName varchar(255) DEFAULT NULL,
  redemptionRate decimal(12,2) DEFAULT 0,
  subscriptionRate decimal(12,2) DEFAULT 0,
  clientID LONG DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0
);
CREATE TABLE t_accountgrant (
  FID bigint(20) NOT NULL,
  accountID bigint(20),
  productName varchar(50) NOT NULL,
  productVersion varchar(50) NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_accountgrant_delete (
  FID bigint(20) NOT NULL,
  accountID bigint(20),
  productName varchar(50) NOT NULL,
  productVersion varchar(50) NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_acl_link_role_permission (
  FID bigint(20) NOT NULL PRIMARY KEY,
  roleUniqueName varchar(255) DEFAULT NULL,
  permissionCode varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientId LONG DEFAULT 0
);
CREATE TABLE t_acl_link_role_permission_delete (
  FID LONG DEFAULT 0,
  roleUniqueName varchar(255) DEFAULT NULL,
  permissionCode varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientId LONG DEFAULT 0
);
CREATE TABLE t_acl_link_user_role (
  FID bigint(20) NOT NULL PRIMARY KEY,
  roleUniqueName varchar(255) DEFAULT NULL,
  uid varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientId LONG DEFAULT 0
);
CREATE TABLE t_acl_link_user_role_delete (
  FID LONG DEFAULT 0,
  uid varchar(255) DEFAULT NULL,
  roleUniqueName varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientId LONG DEFAULT 0
);
CREATE TABLE t_acl_role (
  FID bigint(20) NOT NULL PRIMARY KEY,
  roleName varchar(255) DEFAULT NULL,
  createdSource varchar(255) DEFAULT NULL,
  uniqueName varchar(255) DEFAULT NULL,
  ordered LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientId LONG DEFAULT 0
);
CREATE TABLE t_acl_role_delete (
  FID LONG DEFAULT 0,
  roleName varchar(255) DEFAULT NULL,
  createdSource varchar(255) DEFAULT NULL,
  uniqueName varchar(255) DEFAULT NULL,
  ordered LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientId LONG DEFAULT 0
);
CREATE TABLE t_bank_import_record (
  userNameHash TEXT NOT NULL,
  completeCardNum TEXT NOT NULL,
  lastTransDate INTEGER NOT NULL
);
CREATE TABLE t_binding (
  bindingId integer primary key autoincrement,
  type int not null,
  sourceId varchar(200) not null,
  mymoneyId varchar(200) not null,
  platform int not null,
  bindingTime long,
  status int default(0)
);
CREATE TABLE t_budget_event (
  FID bigint(20) not null,
  recurrenceId bigint(20) not null default 0,
  categoryPOID bigint(20) not null default 0,
  accountPOID bigint(20) not null default 0,
  projectPOID bigint(20) not null default 0,
  memberPOID bigint(20) not null default 0,
  corporationPOID bigint(20) not null default 0,
  freq tinyint(4),
  eventStart datetime not null,
  eventEnd datetime not null,
  transactionType tinyint(4) not null default 1,
  createdSource tinyint(4) default 1,
  theMinValue decimal(12,2) default null,
  theMaxValue decimal(12,2) default null,
  boundedType tinyint(4) default 0,
  parentSourceKey varchar(255),
  FSourceKey varchar(255) not null,
  FCreateTime datetime not null,
  FLastModifyTime datetime not null,
  clientId long not null default 0,
  rootType tinyint DEFAULT 0,
  primary key (FID)
);
CREATE TABLE t_budget_event_delete (
  FID bigint(20) not null,
  recurrenceId bigint(20) not null default 0,
  categoryPOID bigint(20) not null default 0,
  accountPOID bigint(20) not null default 0,
  projectPOID bigint(20) not null default 0,
  memberPOID bigint(20) not null default 0,
  corporationPOID bigint(20) not null default 0,
  freq tinyint(4),
  eventStart datetime not null,
  eventEnd datetime not null,
  transactionType tinyint(4) not null default 1,
  createdSource tinyint(4) default 1,
  theMinValue decimal(12,2) default null,
  theMaxValue decimal(12,2) default null,
  boundedType tinyint(4) default 0,
  parentSourceKey varchar(255),
  FSourceKey varchar(255) not null,
  FCreateTime datetime not null,
  FLastModifyTime datetime not null,
  clientId long not null default 0,
  rootType tinyint DEFAULT 0,
  primary key (FID)
);
CREATE TABLE t_budget_item (
  budgetItemPOID LONG PRIMARY KEY,
  amount decimal(12,2) DEFAULT 0,
  categoryPOID LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  tradingEntityPOID LONG DEFAULT 0
);
CREATE TABLE t_category (
  categoryPOID LONG PRIMARY KEY,
  iconName VARCHAR(255),
  hidden integer default 0,
  name varchar(255) DEFAULT NULL,
  _tempIconName varchar(255) DEFAULT NULL,
  parentCategoryPOID LONG DEFAULT 0,
  depth LONG DEFAULT 0,
  type LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  path varchar(255) DEFAULT NULL,
  lastUpdateTime LONG DEFAULT 0,
  userTradingEntityPOID LONG DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_currency (
  currencyPOID INTEGER PRIMARY KEY AUTOINCREMENT,
  code varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  icon varchar(255) DEFAULT NULL
);
CREATE TABLE t_deleted_account (
  countedOutAssets integer DEFAULT 0,
  iconName VARCHAR(255),
  hidden integer default 0,
  usedCount integer default 0,
  uuid varchar(200),
  accountPOID LONG DEFAULT 0,
  name varchar(255) DEFAULT NULL,
  currencyType varchar(255) DEFAULT NULL,
  accountGroupPOID LONG DEFAULT 0,
  amountOfLiability decimal(12,2) DEFAULT 0,
  amountOfCredit decimal(12,2) DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  tradingEntityPOID LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  parent LONG DEFAULT 0,
  clientID LONG DEFAULT 0,
  balance decimal(12,2) DEFAULT 0,
  institutionName varchar(255) DEFAULT NULL,
  FLastModifyTime datetime NOT NULL DEFAULT 0
);
CREATE TABLE t_deleted_category (
  iconName VARCHAR(255),
  hidden integer default 0,
  usedCount integer default 0,
  path varchar(255) DEFAULT NULL,
  depth LONG DEFAULT 0,
  parentCategoryPOID LONG DEFAULT 0,
  categoryPOID LONG DEFAULT 0,
  name varchar(255) DEFAULT NULL,
  _tempIconName varchar(255) DEFAULT NULL,
  type LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  userTradingEntityPOID LONG DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_deleted_tag (
  iconName VARCHAR(255),
  tagPOID LONG DEFAULT 0,
  name varchar(255) DEFAULT NULL,
  tagType LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  status LONG DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_deleted_tradingEntity (
  iconName VARCHAR(255),
  type integer default 2,
  usedCount integer default 0,
  tradingEntityPOID LONG DEFAULT 0,
  name varchar(255) DEFAULT NULL,
  lastUpdateTime LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  status LONG DEFAULT 0,
  belongTo LONG DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_deleted_transaction (
  ffrom varchar(250) default '',
  photos TEXT,
  FSourceKey varchar(100) DEFAULT NULL,
  transactionPOID LONG DEFAULT 0,
  createdTime LONG DEFAULT 0,
  modifiedTime LONG DEFAULT 0,
  tradeTime LONG DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  photoName varchar(255) DEFAULT NULL,
  photoNeedUpload LONG DEFAULT 0,
  type LONG DEFAULT 0,
  creatorTradingEntityPOID LONG DEFAULT 0,
  modifierTradingEntityPOID LONG DEFAULT 0,
  buyerAccountPOID LONG DEFAULT 0,
  sellerAccountPOID LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  buyerCategoryPOID LONG DEFAULT 0,
  sellerCategoryPOID LONG DEFAULT 0,
  buyerMoney decimal(12,2) DEFAULT 0,
  sellerMoney decimal(12,2) DEFAULT 0,
  relationUnitPOID LONG DEFAULT 0,
  relation varchar(255) DEFAULT NULL,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_deleted_transaction_template (
  transactionTemplatePOID LONG PRIMARY KEY,
  name TEXT,
  createdTime LONG,
  memo varchar(100),
  type integer,
  buyerAccountPOID LONG,
  buyerCategoryPOID LONG,
  buyerMoney decimal(12,2),
  sellerAccountPOID LONG,
  sellerCategoryPOID LONG,
  sellerMoney decimal(12,2),
  lastUpdateTime LONG,
  relationUnitPOID LONG,
  tagPOID LONG,
  FRepeatType int DEFAULT 0,
  FFirstReminderTime datetime DEFAULT NULL,
  memberPOID LONG,
  FCreatedSource int DEFAULT 0,
  FGroup int DEFAULT 0,
  FChangedLog varchar(200) DEFAULT NULL,
  ordered integer default 0,
  clientID LONG DEFAULT 0,
  FID LONG DEFAULT 0
);
CREATE TABLE t_exchange (
  exchangePOID integer  primary key autoincrement,
  sell  varchar(50) not null,
  buy varchar(50) not null,
  rate decimal(12,2) not null,
  manualSetting integer default 0
);
CREATE TABLE t_feedback (
  feedbackPOID long,
  guid text,
  feedbackType int,
  body text,
  reply text,
  createTime long
);
CREATE TABLE t_fund (
  fundPOID INTEGER PRIMARY KEY,
  name varchar (128),
  fundCode varchar (20),
  type INTEGER NOT NULL,
  netAsset decimal (12, 4) NULL DEFAULT 0.0000,
  netAssetDate LONG NOT NULL,
  ACCNAV decimal (12, 4) NULL DEFAULT 0.000,
  perMillionFundNetRevenue decimal (12, 4) NULL DEFAULT 0.000,
  onThe7thOfTheYearYield decimal (12, 4) NULL DEFAULT 0.000,
  lastUpdateTime LONG NOT NULL,
  buyerRate DECIMAL(12,4) default 0.5,
  sellerRate DECIMAL(12,4) default 0.5,
  pinyinCode varchar (20)
);
CREATE TABLE t_fund_holding (
  FID bigint(20) NOT NULL PRIMARY KEY,
  fundCode varchar(255) DEFAULT NULL,
  fundType varchar(255) DEFAULT NULL,
  buyAmount decimal(12,2) DEFAULT 0,
  buyShares decimal(12,2) DEFAULT 0,
  sellAmount decimal(12,2) DEFAULT 0,
  sellShares decimal(12,2) DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_fund_holding_delete (
  FID LONG DEFAULT 0,
  fundCode varchar(255) DEFAULT NULL,
  fundType varchar(255) DEFAULT NULL,
  buyAmount decimal(12,2) DEFAULT 0,
  buyShares decimal(12,2) DEFAULT 0,
  sellAmount decimal(12,2) DEFAULT 0,
  sellShares decimal(12,2) DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_fund_trans (
  FID bigint(20) NOT NULL PRIMARY KEY,
  shares decimal(12,2) DEFAULT 0,
  holdingId LONG DEFAULT 0,
  type LONG DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  price decimal(12,2) DEFAULT 0,
  qirishouyi varchar(255) DEFAULT NULL,
  tax decimal(12,2) DEFAULT 0,
  commision decimal(12,2) DEFAULT 0,
  realGain decimal(12,2) DEFAULT 0,
  transTime LONG DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  transId LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_fund_trans_delete (
  shares decimal(12,2) DEFAULT 0,
  FID LONG DEFAULT 0,
  holdingId LONG DEFAULT 0,
  type LONG DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  price decimal(12,2) DEFAULT 0,
  qirishouyi varchar(255) DEFAULT NULL,
  tax decimal(12,2) DEFAULT 0,
  commision decimal(12,2) DEFAULT 0,
  realGain decimal(12,2) DEFAULT 0,
  transTime LONG DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  transId LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_id_seed (
  idSeed LONG DEFAULT 0,
  tableName varchar(255) DEFAULT NULL
);
CREATE TABLE t_import_history (
  importId integer primary key autoincrement,
  platform int not null,
  mymoneyId varchar(200) null,
  title varchar(200) not null,
  description varchar(500),
  importTransNum int not null,
  importedTime long not null,
  status int not null,
  bindingId int default(0)
);
CREATE TABLE t_invest_fund_holding (
  FID bigint(20) NOT NULL PRIMARY KEY,
  accountID LONG DEFAULT 0,
  fundcode varchar(255) DEFAULT NULL,
  fundtype varchar(255) DEFAULT NULL,
  shares decimal(12,2) DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  providerName varchar(255) DEFAULT NULL,
  memo varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_invest_fund_holding_delete (
  FID LONG DEFAULT 0,
  accountID LONG DEFAULT 0,
  fundcode varchar(255) DEFAULT NULL,
  fundtype varchar(255) DEFAULT NULL,
  shares decimal(12,2) DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  providerName varchar(255) DEFAULT NULL,
  memo varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_invest_fund_record (
  FID bigint(20) NOT NULL PRIMARY KEY,
  FSourceKey varchar(255) DEFAULT NULL,
  accountID LONG DEFAULT 0,
  holdingID LONG DEFAULT 0,
  type LONG DEFAULT 0,
  shares decimal(12,2) DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  price decimal(12,2) DEFAULT 0,
  tax decimal(12,2) DEFAULT 0,
  commision decimal(12,2) DEFAULT 0,
  realGain decimal(12,2) DEFAULT 0,
  transTime LONG DEFAULT 0,
  sevenDaysIncome decimal(12,2) DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  transID LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_invest_fund_record_delete (
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  FSourceKey varchar(255) DEFAULT NULL,
  FID LONG DEFAULT 0,
  accountID LONG DEFAULT 0,
  holdingID LONG DEFAULT 0,
  type LONG DEFAULT 0,
  shares decimal(12,2) DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  price decimal(12,2) DEFAULT 0,
  tax decimal(12,2) DEFAULT 0,
  commision decimal(12,2) DEFAULT 0,
  realGain decimal(12,2) DEFAULT 0,
  transTime LONG DEFAULT 0,
  sevenDaysIncome decimal(12,2) DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  transID LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_invest_p2p_holding (
  FID BIGINT(20) NOT NULL,
  theCode VARCHAR(100) NOT NULL,
  theName VARCHAR(100) NOT NULL,
  theType INT(2) NOT NULL,
  memo TEXT,
  FCreateTime DATETIME NOT NULL,
  FLastModifyTime DATETIME NOT NULL,
  clientID LONG DEFAULT 0,
  CONSTRAINT 'UNIQUE' UNIQUE ('theCode', 'theType'),
  PRIMARY KEY (FID)
);
CREATE TABLE t_invest_p2p_holding_delete (
  FID BIGINT(20) NOT NULL,
  theCode VARCHAR(100) NOT NULL,
  theName VARCHAR(100) NOT NULL,
  theType INT(2) NOT NULL,
  memo TEXT,
  FCreateTime DATETIME NOT NULL,
  FLastModifyTime DATETIME NOT NULL,
  clientID LONG DEFAULT 0,
  CONSTRAINT 'UNIQUE' UNIQUE ('theCode', 'theType'),
  PRIMARY KEY (FID)
);
CREATE TABLE t_invest_p2p_record (
  FID BIGINT(20) NOT NULL,
  holdingId BIGINT(20) NOT NULL,
  accountId BIGINT(20),
  parentId BIGINT(20),
  productName VARCHAR(100),
  amount DECIMAL(12, 2) NOT NULL,
  rate DECIMAL(12, 2) NOT NULL,
  term BIGINT(20) NOT NULL,
  unit INT(2) NOT NULL,
  maturity DATETIME NOT NULL,
  theStatus INT(2) NOT NULL,
  memo TEXT,
  FCreateTime DATETIME NOT NULL,
  FLastModifyTime DATETIME NOT NULL,
  clientID LONG default 0,
  cashBack decimal(12,2),
  cashIn decimal(12,2),
  rateHike decimal(12,2),
  PRIMARY KEY (FID)
);
CREATE TABLE t_invest_p2p_record_delete (
  FID BIGINT(20) NOT NULL,
  holdingId BIGINT(20) NOT NULL,
  accountId BIGINT(20),
  parentId BIGINT(20),
  productName VARCHAR(100),
  amount DECIMAL(12, 2) NOT NULL,
  rate DECIMAL(12, 2) NOT NULL,
  term BIGINT(20) NOT NULL,
  unit INT(2) NOT NULL,
  maturity DATETIME NOT NULL,
  theStatus INT(2) NOT NULL,
  memo TEXT,
  FCreateTime DATETIME NOT NULL,
  FLastModifyTime DATETIME NOT NULL,
  clientID LONG default 0,
  cashBack decimal(12,2),
  cashIn decimal(12,2),
  rateHike decimal(12,2),
  PRIMARY KEY (FID)
);
CREATE TABLE t_invest_stock_holding (
  FID bigint(20) NOT NULL PRIMARY KEY,
  stockcode varchar(255) DEFAULT NULL,
  accountID LONG DEFAULT 0,
  shares decimal(12,2) DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  providerName varchar(255) DEFAULT NULL,
  memo varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_invest_stock_holding_delete (
  FID LONG DEFAULT 0,
  stockcode varchar(255) DEFAULT NULL,
  accountID LONG DEFAULT 0,
  shares decimal(12,2) DEFAULT 0,
  amount decimal(12,2) DEFAULT 0,
  providerName varchar(255) DEFAULT NULL,
  memo varchar(255) DEFAULT NULL,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_invest_stock_record (
  FID bigint(20) NOT NULL PRIMARY KEY,
  amount decimal(12,2) DEFAULT 0,
  holdingID LONG DEFAULT 0,
  shares decimal(12,2) DEFAULT 0,
  accountID LONG DEFAULT 0,
  type LONG DEFAULT 0,
  price decimal(12,2) DEFAULT 0,
  tax decimal(12,2) DEFAULT 0,
  commision decimal(12,2) DEFAULT 0,
  realGain decimal(12,2) DEFAULT 0,
  transTime LONG DEFAULT 0,
  otherFee decimal(12,2) DEFAULT 0,
  totalFee decimal(12,2) DEFAULT 0,
  transferFee decimal(12,2) DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  FSourceKey varchar(255) DEFAULT NULL,
  transID LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_invest_stock_record_delete (
  amount decimal(12,2) DEFAULT 0,
  holdingID LONG DEFAULT 0,
  shares decimal(12,2) DEFAULT 0,
  FID LONG DEFAULT 0,
  accountID LONG DEFAULT 0,
  type LONG DEFAULT 0,
  price decimal(12,2) DEFAULT 0,
  tax decimal(12,2) DEFAULT 0,
  commision decimal(12,2) DEFAULT 0,
  realGain decimal(12,2) DEFAULT 0,
  transTime LONG DEFAULT 0,
  otherFee decimal(12,2) DEFAULT 0,
  totalFee decimal(12,2) DEFAULT 0,
  transferFee decimal(12,2) DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  FSourceKey varchar(255) DEFAULT NULL,
  transID LONG DEFAULT 0,
  FCreateTime datetime NOT NULL DEFAULT 0,
  FLastModifyTime datetime NOT NULL DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_jct_clientdeviceregist (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_clientdeviceregist_delete (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_clientdevicestatus (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  loginStatus  int default 0,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_clientdevicestatus_delete (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  loginStatus  int default 0,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_syncbookfilelist (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  fileName   varchar(50),
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_syncbookfilelist_delete (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  fileName   varchar(50),
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_usergrant (
  FID bigint(20) NOT NULL,
  baseFuncServiceTime datetime NOT NULL,
  advanceFuncServiceTime datetime NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_usergrant_delete (
  FID bigint(20) NOT NULL,
  baseFuncServiceTime datetime NOT NULL,
  advanceFuncServiceTime datetime NOT NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_userlog (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  loginTime datetime,
  quitTime datetime,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_jct_userlog_delete (
  FID bigint(20) NOT NULL,
  deviceID  VARCHAR(50),
  loginTime datetime,
  quitTime datetime,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_local_recent (
  name Text not null,
  type integer default 0,
  ordered integer
);
CREATE TABLE t_local_server_id_map (
  ownerTable varchar(100) NOT NULL,
  localId LONG NOT NULL,
  serverId LONG DEFAULT 0
);
CREATE TABLE t_mail_import_record (
  email TEXT NOT NULL,
  uid TEXT NOT NULL,
  receiveTime LONG NOT NULL,
  cardName TEXT NOT NULL
);
CREATE TABLE t_mail_monthly_import_history (
  cardName TEXT NOT NULL,
  lastCycleEndDate LONG NOT NULL
);
CREATE TABLE t_message (
  messagePOID INTEGER PRIMARY KEY AUTOINCREMENT,
  category TEXT,
  extraParams text null,
  serverMessageId text default '',
  contentURL TEXT,
  thumbnailURL TEXT,
  thumbnailPath TEXT,
  type LONG DEFAULT 0,
  level LONG DEFAULT 0,
  title varchar(255) DEFAULT NULL,
  content varchar(255) DEFAULT NULL,
  createdTime LONG DEFAULT 0,
  read LONG DEFAULT 0,
  url varchar(255) DEFAULT NULL,
  pic varchar(255) DEFAULT NULL,
  pic_local_path varchar(255) DEFAULT NULL
);
CREATE TABLE t_metadata (
  suiteTemplateName varchar(50),
  agentVersion varchar(50),
  databaseUpgradedTime LONG DEFAULT 0,
  database_version LONG DEFAULT 0
);
CREATE TABLE t_module_stock_holding (
  `FID` bigint(20) NOT NULL,
  `stockcode` varchar(20) NOT NULL,
  `companyid` bigint(20) DEFAULT NULL,
  `defaultaccountid` bigint(20) DEFAULT NULL,
  `memo` text,
  `FCreateTime` datetime NOT NULL,
  `FLastModifyTime` datetime NOT NULL,
  `clientID` LONG default 0,
  PRIMARY KEY (`FID`)
);
CREATE TABLE t_module_stock_holding_delete (
  `FID` bigint(20) NOT NULL,
  `stockcode` varchar(20) NOT NULL,
  `companyid` bigint(20) DEFAULT NULL,
  `defaultaccountid` bigint(20) DEFAULT NULL,
  `memo` text,
  `FCreateTime` datetime NOT NULL,
  `FLastModifyTime` datetime NOT NULL,
  `clientID` LONG default 0,
  PRIMARY KEY (`FID`)
);
CREATE TABLE t_module_stock_info (
  `FID` INTEGER NOT NULL,
  `FTradingEntity` BIGINT(20) NULL DEFAULT NULL,
  `FCreateTime` DATETIME NULL DEFAULT NULL,
  `FLastModifyTime` DATETIME NULL DEFAULT NULL,
  `sCode` VARCHAR(50) NOT NULL,
  `sName` VARCHAR(100) NULL DEFAULT NULL,
  `sType` TINYINT(4) NULL DEFAULT '0',
  `state` TINYINT(4) NULL DEFAULT '0',
  `buyerRate` DECIMAL(12,4) NULL DEFAULT '0.5',
  `sellerRate` DECIMAL(12,4) NULL DEFAULT '0.5',
  `pinyinCode` varchar (20),
  PRIMARY KEY (`FID`)
);
CREATE TABLE t_module_stock_trans (
  `FID` bigint(20) NOT NULL,
  `holdingId` bigint(20) NOT NULL,
  `type` tinyint(4) NOT NULL,
  `shares` decimal(12,2) DEFAULT '0.00',
  `amount` decimal(12,2) DEFAULT '0.00',
  `price` decimal(12,4) DEFAULT '0.0000',
  `tax` decimal(12,2) DEFAULT '0.00',
  `commision` decimal(12,2) DEFAULT '0.00',
  `realGain` decimal(12,2) DEFAULT '0.00',
  `transTime` datetime NOT NULL,
  `transferFee` decimal(12,2) NOT NULL DEFAULT '0.00',
  `otherFee` decimal(12,2) NOT NULL DEFAULT '0.00',
  `totalFee` decimal(12,2) NOT NULL DEFAULT '0.00',
  `memo` text,
  `transId` bigint(65) DEFAULT NULL,
  `FCreateTime` datetime NOT NULL,
  `FLastModifyTime` datetime NOT NULL,
  `clientID` LONG default 0,
  PRIMARY KEY (`FID`)
);
CREATE TABLE t_module_stock_trans_delete (
  `FID` bigint(20) NOT NULL,
  `holdingId` bigint(20) NOT NULL,
  `type` tinyint(4) NOT NULL,
  `shares` decimal(12,2) DEFAULT '0.00',
  `amount` decimal(12,2) DEFAULT '0.00',
  `price` decimal(12,4) DEFAULT '0.0000',
  `tax` decimal(12,2) DEFAULT '0.00',
  `commision` decimal(12,2) DEFAULT '0.00',
  `realGain` decimal(12,2) DEFAULT '0.00',
  `transTime` datetime NOT NULL,
  `transferFee` decimal(12,2) NOT NULL DEFAULT '0.00',
  `otherFee` decimal(12,2) NOT NULL DEFAULT '0.00',
  `totalFee` decimal(12,2) NOT NULL DEFAULT '0.00',
  `memo` text,
  `transId` bigint(65) DEFAULT NULL,
  `FCreateTime` datetime NOT NULL,
  `FLastModifyTime` datetime NOT NULL,
  `clientID` LONG default 0,
  PRIMARY KEY (`FID`)
);
CREATE TABLE t_notification (
  referencePOID long not null,
  type integer not null,
  hasNotified integer not null,
  notifyDateTime long not null,
  primary key (referencePOID, type)
);
CREATE TABLE t_p2p_platform (
  FID INTEGER PRIMARY KEY,
  theCode VARCHAR(100) NOT NULL,
  theName VARCHAR(128) NOT NULL,
  domain VARCHAR(128) NOT NULL,
  fullPinyin VARCHAR(128) NOT NULL,
  shortPinyin VARCHAR(128) NOT NULL,
  theKey VARCHAR(20) NOT NULL
);
CREATE TABLE t_preference (
  FID bigint(20) NOT NULL,
  FKey varchar(50) NOT NULL UNIQUE,
  FValue text,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientId LONG default 0,
  PRIMARY KEY (  FID )
);
CREATE TABLE t_preference_delete (
  FID bigint(20) NOT NULL,
  FKey varchar(50) NOT NULL UNIQUE,
  FValue text,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientId LONG default 0,
  PRIMARY KEY (  FID )
);
CREATE TABLE t_preference_isolated (
  FID bigint(20) NOT NULL,
  FKey varchar(50) NOT NULL UNIQUE,
  FValue text,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientId LONG default 0,
  PRIMARY KEY (  FID )
);
CREATE TABLE t_preference_isolated_delete (
  FID bigint(20) NOT NULL,
  FKey varchar(50) NOT NULL UNIQUE,
  FValue text,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientId LONG default 0,
  PRIMARY KEY (  FID )
);
CREATE TABLE t_profile (
  syncAccountBookID bigint(20) default 0,
  defaultIncomeAccountPOID long default 0,
  defaultIncomeProjectPOID long default 0,
  exchangeRateLastUpdateTime LONG default 0,
  syncTimestamp long default 0,
  syncLabel varchar(200) default '',
  syncOffsetTime long  default 0,
  lastUpdateTime long  default 0,
  syncAccountBind varchar(50) default '',
  syncRedirectIP varchar(20) default '',
  defaultMemberPOID long default 0,
  defaultIncomeMemberPOID long default 0,
  defaultIncomeCorporationPOID long default 0,
  syncAccountBookIDBind long default 0,
  defaultAccountPOID LONG DEFAULT 0,
  monthStart LONG DEFAULT 0,
  defaultCategoryPOID LONG DEFAULT 0,
  FID LONG DEFAULT 0,
  clientId LONG DEFAULT 0,
  budgetItemPOID LONG DEFAULT 0,
  transactionTemplatePOID LONG DEFAULT 0,
  defaultCorporationPOID LONG DEFAULT 0,
  syncAccountName varchar(255) DEFAULT NULL,
  syncAccountPassword varchar(255) DEFAULT NULL,
  defaultIncomeCategoryPOID LONG DEFAULT 0,
  defaultProjectCategoryPOID LONG DEFAULT 0,
  accountBookName varchar(255) DEFAULT NULL,
  accountBookCover varchar(255) DEFAULT NULL,
  defaultCurrencyCode varchar(255) DEFAULT NULL,
  weekStart LONG DEFAULT 0
);
CREATE TABLE t_property (
  key TEXT,
  value TEXT,
  lastUpdateTime LONG DEFAULT 0
);
CREATE TABLE t_recurrence_rule (
  FID bigint(20) not null,
  startDate datetime not null,
  endDate datetime not null,
  theYear varchar(255),
  theMonth varchar(255),
  theDay varchar(255),
  theWeekday varchar(255),
  isEnable tinyint(4) not null default 1,
  FSourceKey varchar(255) not null,
  FCreateTime datetime not null,
  FLastModifyTime datetime not null,
  clientId long not null default 0,
  primary key (FID)
);
CREATE TABLE t_recurrence_rule_delete (
  FID bigint(20) not null,
  startDate datetime not null,
  endDate datetime not null,
  theYear varchar(255),
  theMonth varchar(255),
  theDay varchar(255),
  theWeekday varchar(255),
  isEnable tinyint(4) not null default 1,
  FSourceKey varchar(255) not null,
  FCreateTime datetime not null,
  FLastModifyTime datetime not null,
  clientId long not null default 0,
  primary key (FID)
);
CREATE TABLE t_sync_logs (
  memo varchar(255) DEFAULT NULL,
  syncTime LONG DEFAULT 0
);
CREATE TABLE t_syncResource (
  externalPOID long not null,
  externalType varchar(20) not null,
  resourceURL varchar(100)
);
CREATE TABLE t_tag (
  tagPOID LONG PRIMARY KEY,
  iconName VARCHAR(255),
  name varchar(255) DEFAULT NULL,
  tagType LONG DEFAULT 0,
  status LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_task (
  taskPOID LONG PRIMARY KEY,
  name varchar(255) DEFAULT NULL,
  description varchar(255) DEFAULT NULL,
  experiencePoint LONG DEFAULT 0,
  isActived LONG DEFAULT 0,
  activedTime LONG DEFAULT 0,
  extraParams varchar(255) DEFAULT NULL,
  taskRulePOID LONG DEFAULT 0,
  taskKey varchar(255) DEFAULT NULL
);
CREATE TABLE t_task_info (
  taskPOID LONG PRIMARY KEY,
  name varchar(60) not null,
  description varchar(100),
  experiencePoint integer default 0,
  isActived integer default 0,
  activedTime LONG,
  extraParams text null
);
CREATE TABLE t_task_rule (
  taskRulePOID LONG PRIMARY KEY,
  name varchar(255) DEFAULT NULL,
  description varchar(255) DEFAULT NULL,
  experiencePoint LONG DEFAULT 0,
  taskKey varchar(255) DEFAULT NULL,
  ruleParams varchar(255) DEFAULT NULL
);
CREATE TABLE t_task_status (
  userPOID LONG NOT NULL,
  taskPOID LONG NOT NULL,
  isFinished integer DEFAULT 0,
  isSynced integer DEFAULT 0,
  finishedTime LONG
);
CREATE TABLE t_template (
  tags varchar(200),
  configURL TEXT,
  configPath TEXT,
  configSize TEXT,
  occasion INTERGER
);
CREATE TABLE t_trading_entity_debt (
  FID bigint(20) NOT NULL,
  tradingEntityPOID bigint NOT NULL,
  buyerAccountPOID bigint,
  sellerAccountPOID bigint,
  buyerAmount decimal(12,2),
  sellerAmount decimal(12,2),
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  id varchar(255) DEFAULT NULL,
  creditorId LONG DEFAULT 0,
  buyerAccountId LONG DEFAULT 0,
  sellerAccountId LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  createdTime LONG DEFAULT 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_trading_entity_debt_delete (
  FID bigint(20) NOT NULL,
  tradingEntityPOID bigint NOT NULL,
  buyerAccountPOID bigint,
  sellerAccountPOID bigint,
  buyerAmount decimal(12,2),
  sellerAmount decimal(12,2),
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  id varchar(255) DEFAULT NULL,
  creditorId LONG DEFAULT 0,
  buyerAccountId LONG DEFAULT 0,
  sellerAccountId LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  createdTime LONG DEFAULT 0,
  PRIMARY KEY (FID)
);
CREATE TABLE t_tradingEntity (
  tradingEntityPOID LONG PRIMARY KEY,
  iconName VARCHAR(255),
  type integer default 2,
  name varchar(255) DEFAULT NULL,
  status LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  ordered LONG DEFAULT 0,
  belongTo LONG DEFAULT 0,
  clientID LONG DEFAULT 0,
  usedCount LONG DEFAULT 0
);
CREATE TABLE t_trans_debt (
  FID bigint(20) NOT NULL,
  FTrans bigint(20) NOT NULL,
  FSellerDebt bigint(20) default NULL,
  FBuyerDebt bigint(20) default NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  FDebtType tinyint(2),
  PRIMARY KEY  (FID)
);
CREATE TABLE t_trans_debt_delete (
  FID bigint(20) NOT NULL,
  FTrans bigint(20) NOT NULL,
  FSellerDebt bigint(20) default NULL,
  FBuyerDebt bigint(20) default NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  FDebtType tinyint(2),
  PRIMARY KEY  (FID)
);
CREATE TABLE t_trans_debt_group (
  FID bigint(20) NOT NULL,
  FTrans bigint(20) NOT NULL,
  FTransGroup varchar(100) default NULL,
  FGroupType tinyint(3) default NULL,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY  (FID)
);
CREATE TABLE t_trans_debt_group_delete (
  `FID` bigint(20) NOT NULL,
  `FTrans` bigint(20) NOT NULL,
  `FTransGroup` varchar(100) default NULL,
  `FGroupType` tinyint(3) default NULL,
  `FCreateTime` datetime NOT NULL,
  `FLastModifyTime` datetime NOT NULL,
  clientID LONG default 0,
  PRIMARY KEY  (`FID`)
);
CREATE TABLE t_transaction (
  transactionPOID LONG PRIMARY KEY,
  ffrom varchar(250) default '',
  photos TEXT,
  FSourceKey varchar(100) DEFAULT NULL,
  tradeTime LONG DEFAULT 0,
  buyerAccountPOID LONG DEFAULT 0,
  sellerCategoryPOID LONG DEFAULT 0,
  buyerMoney decimal(12,2) DEFAULT 0,
  type LONG DEFAULT 0,
  sellerAccountPOID LONG DEFAULT 0,
  buyerCategoryPOID LONG DEFAULT 0,
  sellerMoney decimal(12,2) DEFAULT 0,
  createdTime LONG DEFAULT 0,
  modifiedTime LONG DEFAULT 0,
  memo varchar(255) DEFAULT NULL,
  creatorTradingEntityPOID LONG DEFAULT 0,
  modifierTradingEntityPOID LONG DEFAULT 0,
  relationUnitPOID LONG DEFAULT 0,
  lastUpdateTime LONG DEFAULT 0,
  photoName varchar(255) DEFAULT NULL,
  photoNeedUpload LONG DEFAULT 0,
  relation varchar(255) DEFAULT NULL,
  clientID LONG DEFAULT 0
);
CREATE TABLE t_transaction_list_template (
  FID bigint(20) NOT NULL,
  name varchar(200) NOT NULL,
  beginTime datetime DEFAULT NULL,
  endTime datetime DEFAULT NULL,
  timePeriodType tinyint(4) DEFAULT '0',
  minMoneyAmount varchar(12) DEFAULT NULL,
  maxMoneyAmount varchar(12) DEFAULT NULL,
  firstCategoryIds varchar(200) DEFAULT 'all',
  secondCategoryIds varchar(200) DEFAULT 'all',
  accountIds varchar(200) DEFAULT 'all',
  projectIds varchar(200) DEFAULT 'all',
  corporationIds varchar(200) DEFAULT 'all',
  memberIds varchar(200) DEFAULT 'all',
  memo varchar(200) DEFAULT NULL,
  ordered LONG DEFAULT 0,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientId LONG DEFAULT 0,
  customConfig text,
  transactionType tinyint(2) DEFAULT 15,
  createdSource varchar(255) DEFAULT NULL,
  sourceType varchar(255) DEFAULT NULL,
  id varchar(255) DEFAULT NULL,
  PRIMARY KEY ( FID )
);
CREATE TABLE t_transaction_list_template_delete (
  FID bigint(20) NOT NULL,
  name varchar(200) NOT NULL,
  beginTime datetime DEFAULT NULL,
  endTime datetime DEFAULT NULL,
  timePeriodType tinyint(4) DEFAULT '0',
  minMoneyAmount varchar(12) DEFAULT NULL,
  maxMoneyAmount varchar(12) DEFAULT NULL,
  firstCategoryIds varchar(200) DEFAULT 'all',
  secondCategoryIds varchar(200) DEFAULT 'all',
  accountIds varchar(200) DEFAULT 'all',
  projectIds varchar(200) DEFAULT 'all',
  corporationIds varchar(200) DEFAULT 'all',
  memberIds varchar(200) DEFAULT 'all',
  memo varchar(200) DEFAULT NULL,
  ordered LONG DEFAULT 0,
  FCreateTime datetime NOT NULL,
  FLastModifyTime datetime NOT NULL,
  clientId LONG DEFAULT 0,
  customConfig text,
  transactionType tinyint(2) DEFAULT NULL,
  createdSource varchar(255) DEFAULT NULL,
  sourceType varchar(255) DEFAULT NULL,
  id varchar(255) DEFAULT NULL,
  PRIMARY KEY ( FID )
);
CREATE TABLE t_transaction_projectcategory_map (
  transactionPOID LONG DEFAULT 0,
  projectCategoryPOID LONG DEFAULT 0,
  type int default 1
);
CREATE TABLE t_transaction_template (
  transactionTemplatePOID LONG PRIMARY KEY,
  name TEXT,
  createdTime LONG,
  memo varchar(100),
  type integer,
  buyerAccountPOID LONG,
  buyerCategoryPOID LONG,
  buyerMoney decimal(12,2),
  sellerAccountPOID LONG,
  sellerCategoryPOID LONG,
  sellerMoney decimal(12,2),
  lastUpdateTime LONG,
  relationUnitPOID LONG,
  tagPOID LONG,
  FRepeatType int DEFAULT 0,
  FFirstReminderTime datetime DEFAULT NULL,
  memberPOID LONG,
  FCreatedSource int DEFAULT 0,
  FGroup int DEFAULT 0,
  FChangedLog varchar(200) DEFAULT NULL,
  ordered integer default 0,
  clientID LONG DEFAULT 0,
  FID LONG DEFAULT 0
);
CREATE TABLE t_usage_count (
  clientID long default 0,
  type integer default 0,
  usedCount long default 0
);
CREATE TABLE t_user (
  userPOID LONG PRIMARY KEY,
  accountName varchar(255) DEFAULT NULL
);

INSERT INTO t_metadata (database_version, databaseUpgradedTime, suiteTemplateName) VALUES (112, 0, '');
INSERT INTO t_profile (FID, defaultCurrencyCode, monthStart, weekStart, syncAccountBookID) VALUES (1, 'CNY', 1, 1, 0);
INSERT INTO t_currency (code, name, icon) VALUES ('CNY', 'CNY', 'currency_icon_default');
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (1, 'root', 0, '/1/', 0, -1, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (2, '', 1, '/1/2/', 1, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (3, '', 2, '/1/2/3/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (4, '', 1, '/1/4/', 1, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (5, '', 4, '/1/4/5/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (6, '', 4, '/1/4/6/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (7, '', 4, '/1/4/7/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (8, '', 1, '/1/8/', 1, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (9, '', 8, '/1/8/9/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (10, '', 8, '/1/8/10/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (11, '', 8, '/1/8/11/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (12, '', 1, '/1/12/', 1, 1, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (13, '', 12, '/1/12/13/', 2, 1, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (14, '', 12, '/1/12/14/', 2, 1, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (15, '', 1, '/1/15/', 1, 2, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (16, '', 15, '/1/15/16/', 2, 2, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (20, '', 4, '/1/4/20/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (21, '', 12, '/1/12/21/', 2, 1, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (22, '', 12, '/1/12/22/', 2, 1, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (23, '', 1, '/1/23/', 1, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (24, '', 23, '/1/23/24/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (25, '', 23, '/1/23/25/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (26, '', 23, '/1/23/26/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (27, '', 23, '/1/23/27/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (28, '', 23, '/1/23/28/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (29, '', 23, '/1/23/29/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (30, '', 23, '/1/23/30/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (31, '', 1, '/1/31/', 1, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (32, '', 31, '/1/31/32/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (33, '', 31, '/1/31/33/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (34, '', 31, '/1/31/34/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (35, '', 31, '/1/31/35/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (36, '', 31, '/1/31/36/', 2, 0, 0, -3);
INSERT INTO t_account_group (accountGroupPOID, name, parentAccountGroupPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (37, '', 31, '/1/31/37/', 2, 0, 0, -3);
INSERT INTO t_category (categoryPOID, name, parentCategoryPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (1, '', 0, '/1/', 0, 0, 0, -3);
INSERT INTO t_category (categoryPOID, name, parentCategoryPOID, path, depth, type, ordered, userTradingEntityPOID) VALUES (2, '', 0, '/2/', 0, 1, 0, -3);
INSERT INTO t_category (categoryPOID, name, parentCategoryPOID, path, depth, type, ordered, iconName, userTradingEntityPOID, clientID) VALUES (3, '食品酒水', 1, '/1/3/', 1, 0, 1, 'icon_spjs', -3, 3);
INSERT INTO t_category (categoryPOID, name, parentCategoryPOID, path, depth, type, ordered, iconName, userTradingEntityPOID, clientID) VALUES (4, '早午晚餐', 3, '/1/3/4/', 2, 0, 1, 'icon_spjs_zwwc', -3, 4);
INSERT INTO t_category (categoryPOID, name, parentCategoryPOID, path, depth, type, ordered, iconName, userTradingEntityPOID, clientID) VALUES (5, '职业收入', 2, '/2/5/', 1, 1, 1, 'icon_zysr', -3, 5);
INSERT INTO t_category (categoryPOID, name, parentCategoryPOID, path, depth, type, ordered, iconName, userTradingEntityPOID, clientID) VALUES (6, '工资收入', 5, '/2/5/6/', 2, 1, 1, 'icon_zysr_gzsr', -3, 6);
INSERT INTO t_account (accountPOID, name, currencyType, iconName, accountGroupPOID, parent, tradingEntityPOID, clientID) VALUES (1, '现金', 'CNY', 'zhang_hu_xianjin_2', 3, 0, -3, 1);
INSERT INTO t_preference (FID, FKey, FValue, FCreateTime, FLastModifyTime, clientId) VALUES (1, 'defaultForPayout', '{"defaultPayoutCategoryId":4,"defaultPayoutAccountId":1,"defaultPayoutMemberId":0,"defaultPayoutProjectId":0,"defaultPayoutCorporationId":0,"defaultPayoutRecentUsedSwitchOn":"true"}', 0, 0, 1);
INSERT INTO t_preference (FID, FKey, FValue, FCreateTime, FLastModifyTime, clientId) VALUES (2, 'defaultForIncome', '{"defaultIncomeCategoryId":6,"defaultIncomeAccountId":1,"defaultIncomeMemberId":0,"defaultIncomeProjectId":0,"defaultIncomeCorporationId":0,"defaultIncomeRecentUsedSwitchOn":"true"}', 0, 0, 2);
-- A new book's id seeds: user rows take negative ids from here (DbIdGenerator.nextSeedValue), system rows above keep positive ones; every seed starts at 2, as -1 is the answer its callers read as none or failed (BasicDataManager.addProject, a list template id of -1, PreferenceServiceImpl's payout root).
INSERT INTO t_id_seed (tableName, idSeed) VALUES ('t_account', 2), ('t_account_book', 2), ('t_account_credit_card', 2), ('t_account_credit_card_delete', 2), ('t_account_extra', 2), ('t_account_extra_delete', 2), ('t_account_fund', 2), ('t_account_fund_delete', 2), ('t_account_group', 2), ('t_account_info', 2), ('t_account_info_delete', 2), ('t_account_stock', 2), ('t_account_stock_delete', 2), ('t_accountgrant', 2), ('t_accountgrant_delete', 2), ('t_acl_link_role_permission', 2), ('t_acl_link_role_permission_delete', 2), ('t_acl_link_user_role', 2), ('t_acl_link_user_role_delete', 2), ('t_acl_role', 2), ('t_acl_role_delete', 2), ('t_bank_import_record', 2), ('t_binding', 2), ('t_budget_event', 2), ('t_budget_event_delete', 2), ('t_budget_item', 2), ('t_category', 2), ('t_currency', 2), ('t_deleted_account', 2), ('t_deleted_category', 2), ('t_deleted_tag', 2), ('t_deleted_tradingEntity', 2), ('t_deleted_transaction', 2), ('t_deleted_transaction_template', 2), ('t_exchange', 2), ('t_feedback', 2), ('t_fund', 2), ('t_fund_holding', 2), ('t_fund_holding_delete', 2), ('t_fund_trans', 2), ('t_fund_trans_delete', 2), ('t_import_history', 2), ('t_invest_fund_holding', 2), ('t_invest_fund_holding_delete', 2), ('t_invest_fund_record', 2), ('t_invest_fund_record_delete', 2), ('t_invest_p2p_holding', 2), ('t_invest_p2p_holding_delete', 2), ('t_invest_p2p_record', 2), ('t_invest_p2p_record_delete', 2), ('t_invest_stock_holding', 2), ('t_invest_stock_holding_delete', 2), ('t_invest_stock_record', 2), ('t_invest_stock_record_delete', 2), ('t_jct_clientdeviceregist', 2), ('t_jct_clientdeviceregist_delete', 2), ('t_jct_clientdevicestatus', 2), ('t_jct_clientdevicestatus_delete', 2), ('t_jct_syncbookfilelist', 2), ('t_jct_syncbookfilelist_delete', 2), ('t_jct_usergrant', 2), ('t_jct_usergrant_delete', 2), ('t_jct_userlog', 2), ('t_jct_userlog_delete', 2), ('t_local_recent', 2), ('t_local_server_id_map', 2), ('t_mail_import_record', 2), ('t_mail_monthly_import_history', 2), ('t_message', 2), ('t_module_stock_holding', 2), ('t_module_stock_holding_delete', 2), ('t_module_stock_info', 2), ('t_module_stock_trans', 2), ('t_module_stock_trans_delete', 2), ('t_notification', 2), ('t_p2p_platform', 2), ('t_preference', 2), ('t_preference_delete', 2), ('t_preference_isolated', 2), ('t_preference_isolated_delete', 2), ('t_profile', 2), ('t_property', 2), ('t_recurrence_rule', 2), ('t_recurrence_rule_delete', 2), ('t_sync_logs', 2), ('t_syncResource', 2), ('t_tag', 2), ('t_task', 2), ('t_task_info', 2), ('t_task_rule', 2), ('t_task_status', 2), ('t_template', 2), ('t_trading_entity_debt', 2), ('t_trading_entity_debt_delete', 2), ('t_tradingEntity', 2), ('t_trans_debt', 2), ('t_trans_debt_delete', 2), ('t_trans_debt_group', 2), ('t_trans_debt_group_delete', 2), ('t_transaction', 2), ('t_transaction_list_template', 2), ('t_transaction_list_template_delete', 2), ('t_transaction_projectcategory_map', 2), ('t_transaction_template', 2), ('t_usage_count', 2), ('t_user', 2);
