/*
 * Adds a fuel expense category and two child categories to t_category when they are missing, then
 * shifts the ordering of that category's children. The static upgrade entry attaches the database
 * and runs execute, which in turn calls doUpgrade. doUpgrade looks up the parent id and inserts
 * the parent when the lookup yields 0. It then inserts each child only when no depth-2, type-0 row
 * with that name exists. Finally it adds 2 to ordered for every child of the parent.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CategoryDefaultsUpgrade extends DatabaseUpgrade {
    public CategoryDefaultsUpgrade(String s, int newVersion) {
        super(s, newVersion);
    }

    /**
     * Attaches db to a fresh instance first, because doUpgrade works through the inherited
     * database field, then returns the result of execute.
     */
    public static boolean upgrade(SQLiteDatabase db, String name, int newVersion) {
        CategoryDefaultsUpgrade upgrade = new CategoryDefaultsUpgrade(name, newVersion);
        upgrade.attachDatabase(db);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade68";
    }

    @Override
    public boolean doUpgrade() {
        // A result of 0 means no matching top-level row was found, so the parent is created below.
        long id = findFuelCategoryId();
        if (id == 0)
        {
            long newId = generateId("t_category");
            // The parent has parent -1, depth 1 and ordered 1, so findFuelCategoryId will match it
            // on later runs.
            insertCategory(newId,-1,1,"爱车加油","icon_xcjt_jyf",1);
            id = newId;
        }
        // The check matches by name, depth and type only, so a same-named depth-2 row under any
        // parent suppresses the insert.
        if(!categoryExists("92\uff03")){
            insertCategory(generateId("t_category"),id,2,"92\uff03","d_jseh",-1);
        }
        if(!categoryExists("95\uff03")){
            insertCategory(generateId("t_category"),id,2,"95\uff03","d_jswh",0);
        }
        // This runs on every call, even when nothing was inserted. For example, children just
        // inserted with ordered -1 and 0 end at 1 and 2, and each existing child moves up by 2.
        String str = " update t_category set ordered = ordered + 2 where parentCategoryPOID =" + id;
        database.execSQL(str);
        return true;
    }

    /**
     * Returns the categoryPOID of the first row matching name, depth 1, parent -1 and type 0. When
     * the cursor is empty, moveToFirst is false and 0 is returned.
     */
    public final long findFuelCategoryId(){
        Cursor cursor = null;
        long ins = 0L;
        try {
            cursor = database.rawQuery("select * from t_category where name = ? and depth = ? and parentCategoryPOID = ? and type = ?",
                    new String[]{"爱车加油", "1", "-1", "0"});
            while (cursor.moveToFirst()) {
                ins = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                break;
            }
        } finally {
            CursorUtils.close(cursor);
        }
        return ins;

    }

    /**
     * Builds a positional INSERT, so the values must follow the table's column order. newid fills
     * both the first and the last column. For example, parent -1 with id 5 gives path "-1/5", and
     * parent 5 with id 7 gives "-1/5/7".
     */
    public final void insertCategory(long newid,long parentId,int depth,String name,String iconName,int ordered){
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO \"t_category\" VALUES ('");
        builder.append(newid);
        builder.append("', '");
        builder.append(name);
        builder.append("', '");
        builder.append(parentId);
        builder.append("', '-1/");
        if(parentId == -1l){
            builder.append(newid);
        }else{
            builder.append(parentId);
            builder.append("/");
            builder.append(newid);
        }
        builder.append("', '");
        builder.append(depth);
        builder.append("', '");
        builder.append(getCurrentTime());
        builder.append("', '-3', '");
        builder.append(iconName);
        builder.append("', '0', '0', '");
        builder.append(ordered);
        builder.append("', '");
        builder.append(newid);
        builder.append("');");
        database.execSQL(builder.toString());
    }

    /**
     * Counts depth-2, type-0 rows with this name. Any count above zero reports the category as
     * present.
     */
    public final boolean categoryExists(String name){
        Cursor cursor = null;
        long ins = 0L;
        try {
            cursor = database.rawQuery("select count(*) as _count from t_category where name = ? and depth = ? and type = ?",
                    new String[]{name, "2", "0"});
            while (cursor.moveToFirst()) {
                ins = cursor.getLong(cursor.getColumnIndex("_count"));
                break;
            }
        } finally {
            CursorUtils.close(cursor);
        }
        return ins > 0;
    }
}
