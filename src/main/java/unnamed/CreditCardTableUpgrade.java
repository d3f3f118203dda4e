/*
 * Creates the tables for credit cards and their import bookkeeping. doUpgrade calls the static
 * createCreditCardTables, which first creates three import-record tables. It then creates a live
 * card table and a deleted-card table from the same creditCardTableSchema text, adds an accountId
 * index on the live table only, and inserts a t_id_seed row starting at 1. Every statement runs
 * through execSQL and the method then returns true, so a failing statement surfaces as an
 * SQLException rather than as a false result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class CreditCardTableUpgrade extends DatabaseUpgrade{


    public CreditCardTableUpgrade(String tag ,int version){
        super(tag, version);
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade120";
    }
    /**
     * All three tables have NOT NULL columns but no primary key or unique constraint, so the
     * schema does not reject duplicate rows.
     */
    public static void createImportTables(SQLiteDatabase database){
        database.execSQL("CREATE TABLE t_bank_import_record(" +
                " userNameHash TEXT NOT NULL,"+
                "  completeCardNum TEXT NOT NULL,"+
                "  lastTransDate INTEGER NOT NULL"+
                " );") ;

        database.execSQL("CREATE TABLE t_mail_import_record("+
                " email TEXT NOT NULL," +
                " uid TEXT NOT NULL,"+
                " receiveTime LONG NOT NULL,"+
                "  cardName TEXT NOT NULL"+
                ")");

        database.execSQL("CREATE TABLE t_mail_monthly_import_history("+
                " cardName TEXT NOT NULL," +
                " lastCycleEndDate LONG NOT NULL"+
                ")");
    }

    /**
     * Returns only the body of a CREATE TABLE statement: the column definitions, the primary key
     * and the closing ");". Callers must therefore prepend "CREATE TABLE name (".
     */
    public static String creditCardTableSchema() {
        String[] columns = {
                " FID bigint(20) NOT NULL,",

                " cardNum varchar(200) NOT NULL,",

                " issuingBank varchar(50) NOT NULL,",

                "  limitAmount decimal(12,2) NOT NULL," ,      //授信额度
                "  cashAdvanceLimit decimal(12,2) NOT NULL,"  ,   //取现额度
                "  billDay bigint(11) NOT NULL,"           ,  //账单日
                "  billDayType int(3) NOT NULL,"          ,    //账单日类型
                "  repayDay bigint(11) NOT NULL,"          ,   //还款日
                "  repayDayType int(3) NOT NULL,"         ,    //还款日类型
                "  billDayInCurrent tinyint(3) NOT NULL,"     ,
                "  validityPeriod datetime NOT NULL,"        ,   //有效期
                "  status tinyint(3) NOT NULL,"               ,  //状态
                "  isPrimaryCard tinyint(3) NOT NULL,"   ,        //是否为主卡
                "  groupUUID varchar(200) NOT NULL,"     ,        //信用卡组Id
                "  accountId bigint(20) NOT NULL,"   ,
                "  lastDigitsOfCardNumber varchar(50) NOT NULL,"   ,
                "  houseHolder varchar(50) NOT NULL,"   ,
                "  availablePoints bigint(30) NOT NULL,"   ,      //积分

                //年费相关
                "  annualfee decimal(12,2) NOT NULL,",

                "  annualFeePayMonthDay varchar(50) NOT NULL,"   ,
                "  annualFeeMode tinyint(4) NOT NULL,"   ,
                "  annualFeeMinUseCount bigint(11) NOT NULL,"   ,
                "  annualFeeMinUseAmount decimal(12,2) NOT NULL,"   ,
                "  annualFeeStaticUseAmount decimal(12,2) NOT NULL,"   ,
                "  isAnnualFeeWarn tinyint(4) NOT NULL,"   ,
                "  annualFeeMemo varchar(100) NOT NULL,"   ,

                "  sourceType int(3) NOT NULL,"   ,
                //还款金额
                "  repayAmount decimal(12,2) NOT NULL,"   ,
                "  repayDate datetime NOT NULL,"   ,
                //最低还款金额
                "  minimumPayment decimal(12,2) NOT NULL,"   ,
                //设置还款
                "  repayState int(3) NOT NULL,"   ,
                "  repayStateLastUpdateTime datetime NOT NULL,"   ,

                //剩余还款额度
                "  surplusPayment decimal(12,2) NOT NULL,"   ,
                //期数还款
                "  periodSurplusPayment decimal(12,2) NOT NULL,"   ,
                //可用余额
                "  availableBalance decimal(12,2) NOT NULL,"   ,
                " ",
                " FCreateTime datetime NOT NULL,", // 创建时间
                " FLastModifyTime datetime NOT NULL," , // 最近一次Update时间
                " clientID LONG NOT NULL DEFAULT 0,", // 客户端主键ID
                " PRIMARY KEY (FID)",
                ");",
        };

        // Entries are joined with no separator, so every column entry must carry its own trailing
        // comma. Only the PRIMARY KEY entry and the closing entry leave it out, and the lone " "
        // entry adds only whitespace.
        StringBuilder columnStringBuilder = new StringBuilder();
        for (String string : columns) {
            columnStringBuilder.append(string);
        }

        return columnStringBuilder.toString();
    }
    @Override
    public boolean doUpgrade() {
        return createCreditCardTables(db);
    }

    /**
     * Static, so it can run against any database without an upgrade instance. The CREATE INDEX
     * must follow the creation of t_account_credit_card, and the INSERT needs an existing
     * t_id_seed table.
     */
    public static boolean createCreditCardTables(SQLiteDatabase database){
        createImportTables(database);
        //创建信用卡
        database.execSQL("CREATE TABLE t_account_credit_card (" +
                creditCardTableSchema());
        //创建删除信用卡的表
        database.execSQL("CREATE TABLE t_account_credit_card_delete (" +
                creditCardTableSchema());
        database.execSQL("CREATE INDEX idx_iaccount_credit_card_accountId ON t_account_credit_card(accountId)");
        database.execSQL("INSERT INTO t_id_seed (tableName, idSeed) VALUES ('t_account_credit_card', 1)");
        return true;
    }

    /**
     * Static entry point: it builds the step, binds it to database and returns runUpgrade's
     * result.
     */
    public static boolean upgrade(SQLiteDatabase database ,String tag,int version){
        CreditCardTableUpgrade bankImportUpgrade  = new CreditCardTableUpgrade(tag,version);
        bankImportUpgrade.setDatabase(database);
        return bankImportUpgrade.runUpgrade();
    }
}
