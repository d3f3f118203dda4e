/*
 * Upgrades an existing SQLite database in place through a fixed sequence of execSQL statements in
 * upgrade(). migrate() runs that sequence on a new instance bound to the given database. Besides
 * adding profile columns and rebuilding t_exchange, it moves local record ids into a negative
 * range and swaps in server ids. The map t_local_server_id_map is negated first; then each id
 * column is negated with negateColumnSql and rewritten with remapLocalIdColumnSql, which looks the
 * negated value up in that map. Owning tables are remapped before the link table
 * t_transaction_projectcategory_map, whose rewrites check the already remapped ids, so the
 * statement order matters.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Works on the db field filled by setDatabase, so upgrade must only run after a database was set,
 * as migrate does.
 */
public class DatabaseUpgrade113 extends BaseDatabaseUpgrade {

    // Negates all values of the column, so local ids become negative
    public static String negateColumnSql(String table, String column) {
        // Builds an UPDATE with no WHERE, so every row changes; ("t_account", "accountPOID")
        // yields "update t_account set accountPOID = (0 - accountPOID)", turning 5 into -5, and
        // applying it twice restores the value. Table and column are concatenated unquoted, and
        // every caller here passes literal names.
        StringBuilder sql = new StringBuilder();
        sql.append("update ").append(table).append( " set " ).append(column)
                .append(" = (0 - ").append(column).append(")");
        return sql.toString();
    }

    // Replaces the column's value by the mapped server id of ownerTable, if such a mapping exists
    public static String remapLocalIdColumnSql(String table, String column, String ownerTable) {
        StringBuilder serverIdSql = new StringBuilder();

        // Matches the current column value against the map's localId, which was negated before any
        // remap ran, so the column must be negated too before this statement runs; only positive
        // server ids count as a mapping.
        serverIdSql.append( "(select serverId from t_local_server_id_map where ownerTable =" )
                .append( " '" ).append( ownerTable ).append ( "' and" )
                .append( " localId" ).append( " = " ).append( column )
                .append( " and serverId > 0 )" );


        StringBuilder sql = new StringBuilder();

        // CASE keeps the current value when no mapping exists, so unmapped ids stay negative.
        // Example: local id 5 with map row (t_account, 5, 1200) becomes -5 in both tables, and
        // this update then sets it to 1200; local id 6 without a map row stays -6. The subquery is
        // evaluated per row, once for EXISTS and once for the value.
        sql.append( "update " ).append( table ).append( " set " )
                .append( column ).append( " = ")
                .append( "(" )
                .append( "    CASE" )
                .append( "        WHEN EXISTS " ).append( serverIdSql )
                .append( "            then " ).append( serverIdSql )
                .append( "        ELSE (" ).append( column ).append( ")" )
                .append( "    END" )
                .append( ")" );
        return sql.toString();
    }

    /**
     * Binds a new instance to db and runs upgrade; the result is true unless an exception
     * propagates, since upgrade catches no SQL errors and only returns true.
     */
    public static boolean migrate(SQLiteDatabase db) {
        DatabaseUpgrade113 upgrade113 = new DatabaseUpgrade113();
        upgrade113.setDatabase(db);
        return upgrade113.upgrade();
    }

    @Override
    public boolean upgrade() {
        LogHelper.logMessage( "", "base", "DatabaseUpgrade11", "upgrade database to Version11" );

        // Shifts every account group type down by one, e.g. 3 becomes 2. This step and the column
        // adds below expect a database not yet upgraded: a second run would shift again, and
        // SQLite rejects adding a column that already exists.
        db.execSQL("UPDATE t_account_group SET type = type - 1");

        //add column to Profile
        db.execSQL( "alter table t_profile add column syncTimestamp long default 0" );
        db.execSQL( "alter table t_profile add column syncLabel varchar(200) default ''" );
        db.execSQL( "alter table t_profile add column syncOffsetTime long  default 0" );
        db.execSQL( "alter table t_profile add column lastUpdateTime long  default 0" );
        db.execSQL( "alter table t_profile add column syncAccountBind varchar(50) default ''" );
        db.execSQL( "alter table t_profile add column syncRedirectIP varchar(20) default ''" );

        //create table t_exchange
        boolean hasExchange = false;
        // Looks up t_exchange in sqlite_master so it can be dropped and recreated with the schema
        // below; COUNT(*) without GROUP BY returns exactly one row, so the loop reads at most that
        // row.
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master where type='table' and name='t_exchange'", null);
            while(cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("count")) > 0) {
                hasExchange = true;
            }
                break;
            }
        } finally{
            // Runs even when the query or read throws; cursor stays null if rawQuery itself fails.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (hasExchange) {
            // Dropping the table also drops its indexes, so creating idx_exchange_buy below does
            // not collide with an earlier one.
            db.execSQL( "drop table t_exchange" );
        }

        db.execSQL("create table t_exchange(" +
                "    exchangePOID integer  primary key autoincrement," +
                "    sell  varchar(50) not null," +
                "    buy varchar(50) not null," +
                "    rate decimal(12,2) not null," +
                "    manualSetting integer default 0" +
                "  );");

        db.execSQL( "create index idx_exchange_buy on t_exchange(buy)" );

        // index for local map table
        db.execSQL( "CREATE INDEX IF NOT EXISTS idx_local_server_id_map_1 ON t_local_server_id_map (ownerTable, localId, serverId)" );
        //map table
        db.execSQL( negateColumnSql( "t_local_server_id_map", "localId" ) );
        //account table
        db.execSQL( negateColumnSql( "t_account", "accountPOID" ) );
        // Runs after both the map's localId and t_account.accountPOID were negated, so the lookup
        // compares like with like; remapping before negating the map would find no matches. The
        // index on (ownerTable, localId, serverId) serves the per-row subqueries of this and every
        // later remap.
        db.execSQL( remapLocalIdColumnSql( "t_account", "accountPOID", "t_account" ) );
        //transaction table
        db.execSQL( negateColumnSql( "t_transaction", "buyerAccountPOID" ) );
        // Account references in transactions use ownerTable t_account, so they end up with the
        // same server id as the account row they point at.
        db.execSQL( remapLocalIdColumnSql( "t_transaction", "buyerAccountPOID", "t_account" ) );
        db.execSQL( negateColumnSql( "t_transaction", "sellerAccountPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_transaction", "sellerAccountPOID", "t_account" ) );

        // profile table
        db.execSQL( negateColumnSql( "t_profile", "defaultAccountPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_profile", "defaultAccountPOID", "t_account" ) );

        // deleted account
        db.execSQL( negateColumnSql( "t_deleted_account", "accountPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_account", "accountPOID", "t_account" ) );
        // deleted transaction
        db.execSQL( negateColumnSql( "t_deleted_transaction", "buyerAccountPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_transaction", "buyerAccountPOID", "t_account" ) );
        db.execSQL( negateColumnSql( "t_deleted_transaction", "sellerAccountPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_transaction", "sellerAccountPOID", "t_account" ) );


        // category
        db.execSQL( negateColumnSql( "t_category", "categoryPOID" ) );
        // Category ids and parent ids are remapped separately through the same map entries, so a
        // child keeps pointing at its parent's new id.
        db.execSQL( remapLocalIdColumnSql( "t_category", "categoryPOID", "t_category" ) );
        db.execSQL( negateColumnSql( "t_category", "parentCategoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_category", "parentCategoryPOID", "t_category" ) );
        // Rebuilds path from the remapped ids. Example: a root -7 gets "/-7/"; a child -8 under
        // 1200 gets "/1200/-8/"; for any other depth the grandparent is read from the parent's
        // t_category row, giving "/g/1200/-8/" with no further levels.
        db.execSQL("update t_category set path = (" +
                "     case " +
                "         WHEN depth = 0 then '/' || categoryPOID || '/'" +
                "         WHEN depth = 1 then '/' || parentCategoryPOID || '/' || categoryPOID || '/'" +
                "         ELSE " +
                "                 '/' || (select c2.parentCategoryPOID from t_category c2 where c2.categoryPOID = t_category.parentCategoryPOID) " +
                "                 || '/' || parentCategoryPOID || '/' || categoryPOID || '/'" +
                "     END" +
                " )");

        // Link rows still hold their original positive ids here. A link to 5 whose category had no
        // server id becomes -5, but only when t_category now has a -5 row; because the map stores
        // -5 as localId, the lookup compares against 0 - projectCategoryPOID.
        db.execSQL("update t_transaction_projectcategory_map set projectCategoryPOID = (0 - projectCategoryPOID)" +
                " where NOT EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - projectCategoryPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_category where categoryPOID = 0 - t_transaction_projectcategory_map.projectCategoryPOID" +
                " )");

        // Runs after t_category ids were remapped. It rewrites only links whose negated
        // projectCategoryPOID has a map entry with serverId > 0 whose server id is now a
        // categoryPOID in t_category; other links keep their value.
        db.execSQL("update t_transaction_projectcategory_map set projectCategoryPOID = (select serverId from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - projectCategoryPOID and serverId > 0)" +
                " where EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - projectCategoryPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_category where categoryPOID in (select serverId from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - t_transaction_projectcategory_map.projectCategoryPOID and serverId > 0)" +
                " )");

        // trade item
        db.execSQL( negateColumnSql( "t_tradeItem", "categoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_tradeItem", "categoryPOID", "t_category" ) );
        // profile
        db.execSQL( negateColumnSql( "t_profile", "defaultCategoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_profile", "defaultCategoryPOID", "t_category" ) );
        db.execSQL( negateColumnSql( "t_profile", "defaultIncomeCategoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_profile", "defaultIncomeCategoryPOID", "t_category" ) );
        db.execSQL( negateColumnSql( "t_profile", "defaultProjectCategoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_profile", "defaultProjectCategoryPOID", "t_category" ) );
        // budget item
        db.execSQL( negateColumnSql( "t_budget_item", "categoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_budget_item", "categoryPOID", "t_category" ) );
        // deleted category
        db.execSQL( negateColumnSql( "t_deleted_category", "categoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_category", "categoryPOID", "t_category" ) );
        db.execSQL( negateColumnSql( "t_deleted_category", "parentCategoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_category", "parentCategoryPOID", "t_category" ) );
        // Same path rebuild for deleted categories; the grandparent for deeper rows is read from
        // t_category.
        db.execSQL("update t_deleted_category set path = (" +
                "     case " +
                "         WHEN depth = 0 then '/' || categoryPOID || '/'" +
                "         WHEN depth = 1 then '/' || parentCategoryPOID || '/' || categoryPOID || '/'" +
                "         ELSE " +
                "                 '/' || (select c2.parentCategoryPOID from t_category c2 where c2.categoryPOID = t_deleted_category.parentCategoryPOID) " +
                "                 || '/' || parentCategoryPOID || '/' || categoryPOID || '/'" +
                "     END" +
                " )");
        // Negation pass for links to deleted categories, run after the t_category passes; it only
        // touches links whose negated value is a categoryPOID in t_deleted_category.
        db.execSQL("update t_transaction_projectcategory_map set projectCategoryPOID = (0 - projectCategoryPOID)" +
                " where NOT EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - projectCategoryPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_deleted_category where categoryPOID = 0 - t_transaction_projectcategory_map.projectCategoryPOID" +
                " )");

        // Same rewrite as for t_category, for links whose negated value has a map entry with
        // serverId > 0 whose server id is now a categoryPOID in t_deleted_category.
        db.execSQL("update t_transaction_projectcategory_map set projectCategoryPOID = (select serverId from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - projectCategoryPOID and serverId > 0)" +
                " where EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - projectCategoryPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_deleted_category where categoryPOID in (select serverId from t_local_server_id_map where ownerTable = 't_category' and localId = 0 - t_transaction_projectcategory_map.projectCategoryPOID and serverId > 0)" +
                " )");

        // deleted trade item
        db.execSQL( negateColumnSql( "t_deleted_tradeItem", "categoryPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_tradeItem", "categoryPOID", "t_category" ) );

        // corporation
        db.execSQL( negateColumnSql( "t_corporation", "tradingEntityPOID" ) );
        // Trading entity ids in this and the following tables, including t_tradingEntity, t_user
        // and t_account_group, are all looked up under ownerTable t_corporation.
        db.execSQL( remapLocalIdColumnSql( "t_corporation", "tradingEntityPOID", "t_corporation" ) );
        // trading entity
        db.execSQL( negateColumnSql( "t_tradingEntity", "tradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_tradingEntity", "tradingEntityPOID", "t_corporation" ) );
        // user
        db.execSQL( negateColumnSql( "t_user", "tradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_user", "tradingEntityPOID", "t_corporation" ) );
        // account group
        db.execSQL( negateColumnSql( "t_account_group", "userTradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_account_group", "userTradingEntityPOID", "t_corporation" ) );
        // entities
        db.execSQL( negateColumnSql( "t_corporation", "belongTo" ) );
        // belongTo is remapped under t_corporation as well, so it follows the same server ids as
        // tradingEntityPOID.
        db.execSQL( remapLocalIdColumnSql( "t_corporation", "belongTo", "t_corporation" ) );
        // transaction
        db.execSQL( negateColumnSql( "t_transaction", "buyerTradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_transaction", "buyerTradingEntityPOID", "t_corporation" ) );
        db.execSQL( negateColumnSql( "t_transaction", "sellerTradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_transaction", "sellerTradingEntityPOID", "t_corporation" ) );
        // category
        db.execSQL( negateColumnSql( "t_category", "userTradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_category", "userTradingEntityPOID", "t_corporation" ) );
        // account
        db.execSQL( negateColumnSql( "t_account", "tradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_account", "tradingEntityPOID", "t_corporation" ) );
        // budget_item
        db.execSQL( negateColumnSql( "t_budget_item", "tradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_budget_item", "tradingEntityPOID", "t_corporation" ) );
        // profile
        db.execSQL( negateColumnSql( "t_profile", "tradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_profile", "tradingEntityPOID", "t_corporation" ) );
        // deleted corporation
        db.execSQL( negateColumnSql( "t_deleted_corporation", "tradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_corporation", "tradingEntityPOID", "t_corporation" ) );
        // deleted trading entity
        db.execSQL( negateColumnSql( "t_deleted_tradingEntity", "tradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_tradingEntity", "tradingEntityPOID", "t_corporation" ) );
        db.execSQL( negateColumnSql( "t_deleted_corporation", "belongTo" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_corporation", "belongTo", "t_corporation" ) );

        // deleted transaction
        db.execSQL( negateColumnSql( "t_deleted_transaction", "buyerTradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_transaction", "buyerTradingEntityPOID", "t_corporation" ) );
        db.execSQL( negateColumnSql( "t_deleted_transaction", "sellerTradingEntityPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_transaction", "sellerTradingEntityPOID", "t_corporation" ) );

        // budget_item
        db.execSQL( negateColumnSql( "t_budget_item", "budgetItemPOID" ) );
        // Budget item ids are looked up under their own owner table, t_budget_item.
        db.execSQL( remapLocalIdColumnSql( "t_budget_item", "budgetItemPOID", "t_budget_item" ) );

        // transaction
        db.execSQL( negateColumnSql( "t_transaction", "transactionPOID" ) );
        // t_transaction ids are remapped before the link table updates below, whose EXISTS checks
        // look for the server id in t_transaction.transactionPOID.
        db.execSQL( remapLocalIdColumnSql( "t_transaction", "transactionPOID", "t_transaction" ) );
        // trade item
        db.execSQL( negateColumnSql( "t_tradeItem", "transactionPOID" ) );
        // Trade items refer to transactions by transactionPOID, so they take the same server id as
        // the transaction row.
        db.execSQL( remapLocalIdColumnSql( "t_tradeItem", "transactionPOID", "t_transaction" ) );

        // map transaction project category table
        db.execSQL("update t_transaction_projectcategory_map set transactionPOID = (0 - transactionPOID)" +
                " where NOT EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - transactionPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_transaction where transactionPOID = 0 - t_transaction_projectcategory_map.transactionPOID" +
                " )");

        // Moves links whose transaction has a server id to that id; e.g. link value 9 with map row
        // (t_transaction, -9, 4400) becomes 4400 once t_transaction holds 4400.
        db.execSQL("update t_transaction_projectcategory_map set transactionPOID = (select serverId from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - transactionPOID and serverId > 0)" +
                " where EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - transactionPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_transaction where transactionPOID in (select serverId from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - t_transaction_projectcategory_map.transactionPOID and serverId > 0)" +
                " )");

        // deleted transaction
        db.execSQL( negateColumnSql( "t_deleted_transaction", "transactionPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_transaction", "transactionPOID", "t_transaction" ) );
        // deleted trade item
        db.execSQL( negateColumnSql( "t_deleted_tradeItem", "transactionPOID" ) );
        db.execSQL( remapLocalIdColumnSql( "t_deleted_tradeItem", "transactionPOID", "t_transaction" ) );

        // map transaction project category table
        db.execSQL("update t_transaction_projectcategory_map set transactionPOID = (0 - transactionPOID)" +
                " where NOT EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - transactionPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_deleted_transaction where transactionPOID = 0 - t_transaction_projectcategory_map.transactionPOID" +
                " )");

        // Rewrite for links that point at a row in t_deleted_transaction, which was remapped
        // just above.
        db.execSQL("update t_transaction_projectcategory_map set transactionPOID = (select serverId from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - transactionPOID and serverId > 0)" +
                " where EXISTS " +
                " (" +
                "     select 1 from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - transactionPOID and serverId > 0" +
                " )" +
                " and EXISTS (" +
                "     select 1 from t_deleted_transaction where transactionPOID in (select serverId from t_local_server_id_map where ownerTable = 't_transaction' and localId = 0 - t_transaction_projectcategory_map.transactionPOID and serverId > 0)" +
                " )");

        // table self
        db.execSQL( negateColumnSql( "t_tradeItem", "tradeItemPOID" ) );
        // Trade item ids are remapped after the table's categoryPOID and transactionPOID columns.
        db.execSQL( remapLocalIdColumnSql( "t_tradeItem", "tradeItemPOID", "t_tradeItem" ) );

        // delete zero budget items
        db.execSQL("delete from t_budget_item where amount = 0 and categoryPOID <> 0");
        // Removes zero-amount budget items except those with categoryPOID 0, then inserts a row
        // with budgetItemPOID 0, categoryPOID 0, tradingEntityPOID -3, amount 0 and a fixed
        // lastUpdateTime.
        db.execSQL("insert into t_budget_item(budgetItemPOID, categoryPOID, tradingEntityPOID, amount, lastUpdateTime) values(0, 0, -3, 0, 1285946067000)");

        // The concatenation yields "update t_profile set syncOffsetTime = 0, syncLabel = ''",
        // applied to every profile row.
        String sql = "update t_profile set syncOffsetTime = " + 0L + ", syncLabel = '" + "" + "'";
        db.execSQL(sql);

        LogHelper.logMessage("", "base", "DatabaseUpgrade11", "upgrade database to Version11 success");
        // Reached only when every statement succeeded; a failing statement throws out of upgrade
        // instead of returning false.
        return true;
    }
}
