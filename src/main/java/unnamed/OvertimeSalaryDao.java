/*
 * Stores salary records in overtime_salary and reads them back by year and month. insertSalary
 * takes a new id from nextId and writes every column with the same create and update time.
 * findSalary maps the first matching row through readSalary, or returns null. updateSalary
 * rewrites the editable columns by fid and refreshes update_time only. Column names in the insert,
 * the select list, readSalary and the update have to stay in step with the table.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.beltezo.overtimebook.db.entity.OvertimeSalary;

public class OvertimeSalaryDao extends SqliteDao {

    public OvertimeSalaryDao(SQLiteDatabase database) {
        super(database);
    }

    public long insertSalary(@NonNull OvertimeSalary salary) {
        long id = nextId("overtime_salary");
        // When nextId gives 0 or less, nothing is inserted and that id is still returned, so
        // callers have to check it.
        if (id > 0) {
            // One timestamp feeds both columns, so a new row starts with create_time equal to
            // update_time.
            long currentTime = currentTime();
            ContentValues contentValues = new ContentValues();
            contentValues.put("fid", id);
            contentValues.put("year", salary.getYear());
            contentValues.put("month", salary.getMonth());
            contentValues.put("salary", salary.getSalary());
            contentValues.put("insurance", salary.getInsurance());
            contentValues.put("fund", salary.getFund());
            contentValues.put("tax", salary.getTax());
            contentValues.put("create_time", currentTime);
            contentValues.put("update_time", currentTime);
            insert("overtime_salary", null, contentValues);
        }
        return id;
    }


    public OvertimeSalary findSalary(int year, int month) {
        OvertimeSalary salary = null;
        Cursor cursor = null;
        try {
            String sql = "select fid, year, month, salary, insurance, fund, tax, create_time, update_time from overtime_salary where year = ? and month = ? ";
            // Both ints are bound as their decimal strings.
            cursor = rawQuery(sql, new String[]{String.valueOf(year), String.valueOf(month)
            });
            // Only the first row is read: extra rows with the same year and month are ignored, and
            // when no row matches the result is null.
            if (cursor.moveToNext()){
                salary = readSalary(cursor);
            }
        } finally {
            // The finally releases the cursor even when readSalary throws.
            closeCursor(cursor);
        }
        return salary;
    }

    /**
     * getColumnIndex returns -1 for a column that is absent, which makes the typed getter fail, so
     * every name read here must be in the caller's select list.
     */
    public final OvertimeSalary readSalary(Cursor cursor){
        OvertimeSalary salary = new OvertimeSalary();
        salary.setId(cursor.getLong(cursor.getColumnIndex("fid")));
        salary.setYear(cursor.getInt(cursor.getColumnIndex("year")));
        salary.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
        salary.setSalary(cursor.getDouble(cursor.getColumnIndex("salary")));
        salary.setInsurance(cursor.getDouble(cursor.getColumnIndex("insurance")));
        salary.setFund(cursor.getDouble(cursor.getColumnIndex("fund")));
        salary.setTax(cursor.getDouble(cursor.getColumnIndex("tax")));
        salary.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        salary.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        return salary;
    }

    public boolean updateSalary(@NonNull OvertimeSalary salary){
        long currentTime = currentTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put("year", salary.getYear());
        contentValues.put("month", salary.getMonth());
        contentValues.put("salary", salary.getSalary());
        contentValues.put("insurance", salary.getInsurance());
        contentValues.put("fund", salary.getFund());
        contentValues.put("tax", salary.getTax());
        // create_time is left out, so an update keeps the original creation time.
        contentValues.put("update_time", currentTime);
        String whereClause = "fid = ? ";
        int affectTime = update("overtime_salary", contentValues, whereClause, new String[]{String.valueOf(salary.getId())});
        // Gives false when no row has the salary's fid.
        return affectTime > 0;
    }

}
