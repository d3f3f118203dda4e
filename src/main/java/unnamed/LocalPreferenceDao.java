/*
 * Stores string key-value pairs in the local_preference table through SqliteDao's query helpers,
 * with insert-or-replace by key. getLongPreference returns 0 when the stored text is null or
 * empty, and throws NumberFormatException for text that is not a number.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class LocalPreferenceDao extends SqliteDao{
	public LocalPreferenceDao(SQLiteDatabase se){
		super(se);
	}

	public String getStringPreference(String key){
		String sql = "SELECT p_value FROM local_preference WHERE p_key=?";
		return queryString(sql, new String[]{key});
	}

	public void putPreference(String key, String value){
		String sql = "INSERT OR REPLACE INTO local_preference(p_key, p_value) VALUES(?,?)";
		execSqlWithArgs(sql, new String[]{key, value});
	}

	public long getLongPreference(String key){
		String valueString = getStringPreference(key);
		if (!TextUtils.isEmpty(valueString)){
			return Long.valueOf(valueString);
		}
		return 0;
	}
}
