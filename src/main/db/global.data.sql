-- Template of the global database (ServiceManager: global.data): the build turns this file into the asset
-- global.data, which unnamed.DatabaseFileHelper.prepareDatabaseFile copies on first use. Written from the tables
-- and columns that the global DAOs and upgrade steps in the tree read and write, at the version that
-- BookDatabaseCallback.getVersion expects (22). The first commit has no global schema: t_message's "receiver" is
-- named after Message.receiver (GlobalMessageDaoImpl), t_template's columns after TemplateDraft's and its seed's
-- fields (GlobalTemplateDaoImpl; tags, occasion, configURL, configPath, configSize are the known ones).
PRAGMA user_version = 22;

CREATE TABLE t_metadata (
  database_version LONG DEFAULT 0
);
INSERT INTO t_metadata (database_version) VALUES (22);

CREATE TABLE t_user (
  userPOID INTEGER PRIMARY KEY AUTOINCREMENT,
  accountName varchar(255)
);

CREATE TABLE t_task (
  taskPOID LONG PRIMARY KEY,
  name varchar(60) not null,
  description varchar(100),
  experiencePoint integer default 0,
  isActived integer default 0,
  activedTime LONG,
  extraParams text null,
  taskRulePOID LONG DEFAULT 0,
  taskKey integer DEFAULT 0
);

CREATE TABLE t_task_status (
  userPOID LONG NOT NULL,
  taskPOID LONG NOT NULL,
  isFinished integer DEFAULT 0,
  isSynced integer DEFAULT 0,
  finishedTime LONG
);

CREATE TABLE t_task_rule (
  taskRulePOID LONG PRIMARY KEY,
  name varchar(60),
  description varchar(100),
  experiencePoint integer default 0,
  taskKey integer DEFAULT 0,
  ruleParams text
);

create table t_feedback(feedbackPOID long, guid text,feedbackType int,body text,reply text,createTime long);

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
  receiver varchar(255) DEFAULT NULL
);

CREATE TABLE t_fund (fundPOID INTEGER PRIMARY KEY,name varchar (128),fundCode varchar (20),type INTEGER NOT NULL,netAsset decimal (12, 4) NULL DEFAULT 0.0000,netAssetDate LONG NOT NULL,ACCNAV decimal (12, 4) NULL DEFAULT 0.000,perMillionFundNetRevenue decimal (12, 4) NULL DEFAULT 0.000,onThe7thOfTheYearYield decimal (12, 4) NULL DEFAULT 0.000,lastUpdateTime LONG NOT NULL, buyerRate DECIMAL(12,4) default 0.5,sellerRate DECIMAL(12,4) default 0.5,pinyinCode varchar (20));

CREATE TABLE `t_module_stock_info` (`FID` INTEGER NOT NULL,`FTradingEntity` BIGINT(20) NULL DEFAULT NULL,`FCreateTime` DATETIME NULL DEFAULT NULL,`FLastModifyTime` DATETIME NULL DEFAULT NULL,`sCode` VARCHAR(50) NOT NULL,`sName` VARCHAR(100) NULL DEFAULT NULL,`sType` TINYINT(4) NULL DEFAULT '0',`state` TINYINT(4) NULL DEFAULT '0',`buyerRate` DECIMAL(12,4) NULL DEFAULT '0.5',`sellerRate` DECIMAL(12,4) NULL DEFAULT '0.5',`pinyinCode` varchar (20),PRIMARY KEY (`FID`));
CREATE INDEX t_module_stock_info_code ON t_module_stock_info(sCode);

CREATE TABLE t_p2p_platform (
  FID INTEGER PRIMARY KEY,
  theCode VARCHAR(100) NOT NULL,
  theName VARCHAR(128) NOT NULL,
  domain VARCHAR(128) NOT NULL,
  fullPinyin VARCHAR(128) NOT NULL,
  shortPinyin VARCHAR(128) NOT NULL,
  theKey VARCHAR(20) NOT NULL
);

CREATE TABLE t_template (
  templateId TEXT,
  status INTEGER DEFAULT 0,
  tags TEXT,
  title TEXT,
  remark TEXT,
  occasion INTEGER DEFAULT 0,
  author TEXT,
  description TEXT,
  bookId TEXT,
  shareCode TEXT,
  tagLine TEXT,
  coverUrl TEXT,
  region TEXT,
  icon TEXT,
  sortOrder INTEGER DEFAULT 0,
  extra TEXT,
  accountBookCover TEXT,
  accountBookDescription TEXT,
  accountBookName TEXT,
  accountBookType TEXT,
  configSize LONG DEFAULT 0,
  configURL TEXT,
  createdTime LONG DEFAULT 0,
  creatorAccount TEXT,
  creatorNickName TEXT,
  dataSize LONG DEFAULT 0,
  dataURL TEXT,
  model TEXT,
  productName TEXT,
  productVersion TEXT,
  resourceSize LONG DEFAULT 0,
  resourceURL TEXT,
  syncProtocolVersion TEXT,
  themeId TEXT,
  udid TEXT,
  version TEXT,
  configPath TEXT
);
