/*
 * Stores overtime categories in the overtime_category table and reads them back as ReportItem
 * objects. Queries combine selectAllQuery with readCategory to map each row, and single inserts go
 * through insertCategory. insertDefaultCategories seeds a fixed expense and income set inside one
 * transaction, using countCategories to act only when the table is still empty. Every cursor is
 * closed in finally.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.beltezo.book.db.occasion.exception.DatabaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义加班标签Dao，提供标签的查询、新增操作
 *
 */
public class OvertimeCategoryDao extends SqliteDao {
    /**
     * readCategory looks columns up by these names, so any query that feeds it must select all
     * seven.
     */
    public final String selectAllQuery = "select fid, name, type, icon_name, ordered, create_time, update_time from overtime_category";

    /**
     * Constructor.
     * 构造方法
     *
     * @param db 数据库
     */
    public OvertimeCategoryDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * 根据类型（收入或支出）获取对应类型的自定义加班标签
     *
     * @param type 类型，0表示支出、1表示收入
     * @return 满足条件的标签列表
     */
    public List<ReportItem> listCategoriesByType(int type) {
        List<ReportItem> results = new ArrayList<>();
        // Rows come back sorted by ordered ascending. A type with no rows gives an empty list,
        // never null.
        String sql = selectAllQuery + " where type = ? order by ordered asc ";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{String.valueOf(type)});
            while (cursor.moveToNext()) {
                results.add(readCategory(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return results;
    }

    /**
     * 获取数据库中已存在的标签数量
     * 在没有进行其他的操作之前，如果数量为0，表示数据库中没有存在对应的标签。
     *
     * @return 标签数量
     */
    public int countCategories() {
        int result = 0;
        Cursor cursor = null;
        try {
            String sql = "select count(fid) from overtime_category";
            cursor = rawQuery(sql, null);
            // An aggregate count returns one row, and the initial 0 is kept only if moveToNext
            // finds none.
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 往表里插入标签
     *
     * @param category 要插入的标签
     * @return 插入的数据的逻辑ID ，即fid
     * @throws DatabaseException 操作数据库出错
     */
    public long insertCategory(@NonNull ReportItem category) throws DatabaseException {

        // A non-positive id skips the insert and is still returned, so a result of 0 or less means
        // no row was written.
        long fid = nextId("overtime_category");
        if (fid > 0) {
            long time = currentTime();
            // 将数据添加至表中
            ContentValues contentValues = new ContentValues();
            // Fields map title to name, label to icon_name and status to ordered, with both
            // timestamps set to the same current time. readCategory reverses this mapping, so the
            // two methods must change together.
            contentValues.put("fid", fid);
            contentValues.put("name", category.getTitle());
            contentValues.put("type", category.getType());
            contentValues.put("icon_name", category.getLabel()); // 标签图片
            contentValues.put("ordered", category.getStatus());
            contentValues.put("create_time", time);
            contentValues.put("update_time", time);
            insertOrThrow("overtime_category", null, contentValues);
        }
        return fid;
    }

    /**
     * 初始化默认的标签
     */
    public void insertDefaultCategories() throws DatabaseException {
        // Any existing row, whether a default or one the user added, skips the whole seeding, so
        // defaults are only ever added to an empty table.
        if (countCategories() > 0) {
            return;
        }

        // Each pair holds a display name and an icon resource name. In total 4 expense entries of
        // type 0 and 13 income entries of type 1 are inserted, in list order.
        List<Pair<String, String>> overtimeExpenseList = new ArrayList<Pair<String, String>>();
        overtimeExpenseList.add(new Pair<String, String>("\u6c34\u7535\u8d39", "colorful_shuidianmeiqi"));
        overtimeExpenseList.add(new Pair<String, String>("\u79df\u623f", "colorful_fangzu"));
        overtimeExpenseList.add(new Pair<String, String>("\u98df\u5802\u6d88\u8d39", "colorful_fantang"));
        overtimeExpenseList.add(new Pair<String, String>("\u5176\u4ed6\u6263\u6b3e", "colorful_zhichangjineng"));

        List<Pair<String, String>> overtimeIncomeList = new ArrayList<Pair<String, String>>();
        overtimeIncomeList.add(new Pair<String, String>("\u767d\u73ed\u8865\u8d34", "colorful_gonggongkachongzhi"));
        overtimeIncomeList.add(new Pair<String, String>("\u4e2d\u73ed\u8865\u8d34", "colorful_shouzhai"));
        overtimeIncomeList.add(new Pair<String, String>("\u65e9\u73ed\u8865\u8d34", "colorful_lixishouru"));
        overtimeIncomeList.add(new Pair<String, String>("\u665a\u73ed\u8865\u8d34", "colorful_yingshoukuanxiang"));
        overtimeIncomeList.add(new Pair<String, String>("\u5168\u52e4\u5956\u91d1", "colorful_jiangjinshouru"));
        overtimeIncomeList.add(new Pair<String, String>("\u4f19\u98df\u8865\u8d34", "colorful_wucan"));
        overtimeIncomeList.add(new Pair<String, String>("\u661f\u7ea7\u8865\u8d34", "colorful_yiwailaiqian"));
        overtimeIncomeList.add(new Pair<String, String>("\u7ee9\u6548\u8865\u8d34", "colorful_gongzishouru"));
        overtimeIncomeList.add(new Pair<String, String>("\u5c97\u4f4d\u8865\u8d34", "colorful_jianzhishouru"));
        overtimeIncomeList.add(new Pair<String, String>("\u4ea4\u901a\u8865\u8d34", "colorful_gongjiaojiaotong"));
        overtimeIncomeList.add(new Pair<String, String>("\u9ad8\u6e29\u8865\u8d34", "colorful_jiuba"));
        overtimeIncomeList.add(new Pair<String, String>("\u73af\u5883\u8865\u8d34", "colorful_peichangfakuan"));
        overtimeIncomeList.add(new Pair<String, String>("\u5176\u4ed6\u8865\u8d34", "colorful_qitazhichu2"));

        // All 17 inserts share one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction in finally ends the transaction without marking it
        // successful.
        try {
            beginTransaction();
            for (Pair<String, String> overtimeItemInfo : overtimeExpenseList) {
                ReportItem category = new ReportItem();
                category.setTitle(overtimeItemInfo.first);
                category.setLabel(overtimeItemInfo.second); // 标签图片
                category.setType(0); // 支出
                insertCategory(category);
            }

            for (Pair<String, String> overtimeItemInfo : overtimeIncomeList) {
                ReportItem category = new ReportItem();
                category.setTitle(overtimeItemInfo.first);
                category.setLabel(overtimeItemInfo.second); // 标签图片
                category.setType(1); // 收入
                insertCategory(category);
            }
            // An item skipped for a non-positive id does not throw, so the transaction is still
            // marked successful without that item.
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

    }

    /**
     * Wraps a cursor to a {@code ReportItem} objects, which will be returned to user.
     *
     * @param cursor the cursor that has refers to a record in database.
     * @return A {@code ReportItem} own the data from cursor.
     */
    public final ReportItem readCategory(Cursor cursor) {
        // Cursor.getColumnIndex returns -1 for a column the query did not select, so the cursor
        // must carry every column read here.
        ReportItem category = new ReportItem();

        category.setRowId(cursor.getLong(cursor.getColumnIndex("fid")));
        category.setTitle(cursor.getString(cursor.getColumnIndex("name")));
        category.setType(cursor.getInt(cursor.getColumnIndex("type")));
        category.setLabel(cursor.getString(cursor.getColumnIndex("icon_name")));
        category.setStatus(cursor.getInt(cursor.getColumnIndex("ordered")));
        category.setStartTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        category.setEndTime(cursor.getLong(cursor.getColumnIndex("update_time")));

        return category;
    }

}
