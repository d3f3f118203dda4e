/*
 * Adds a customConfig text column to the two transaction list template tables and fills it from
 * existing preference values. The static upgrade runs the steps in order: it adds the column,
 * reads up to five t_preference rows through queryConfigs, and lets TemplateConfigParser turn them
 * into one JSONObject per template key. It then writes each object's JSON string into the template
 * rows picked by createdSource or sourceType. All parser methods write into one shared output map,
 * so a key can collect fields from several preferences, such as TopPanelConfig together with
 * trans_view_type. Instances exist only to route the base upgrade flow into the static upgrade
 * through doUpgrade.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 针对交易模板表增加自定义配置字段，并填充配置
 */
public class DatabaseUpgrade109 extends DatabaseUpgrade {


    public DatabaseUpgrade109(String bookId, int preVersion) {
        super(bookId, preVersion);
    }

    /**
     * 查询配置参数
     */
    public static Map<String, String> queryConfigs(SQLiteDatabase db) {
        // Maps each FKey found to its FValue. A preference row that does not exist is simply
        // absent here, and the parsers then receive null for it and skip it.
        Map<String, String> configs = new HashMap<>(4);
        Cursor cursor = null;
        try {
            cursor = db.query("t_preference", new String[]{"FKey", "FValue"}, "FKey in (?, ?, ?, ?, ?)",
                    new String[]{"TopPanelConfig", "TrendChartConfig", "super_trans_view_setting", "nav_trans_view_setting", "assets_management_setting"},
                    null, null, null);
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                configs.put(key, value);
            }
        } catch (Exception e) {
            // A failed query or read is logged, not thrown, and the rows read so far are still
            // returned, so the upgrade goes on with fewer configs.
            LogHelper.logCaught("", "base", "DatabaseUpgrade109", e);
        } finally {
            // Closes the cursor whether reading succeeded or failed.
            DbIdGenerator.closeQuietly(cursor);
        }
        return configs;
    }

    /**
     * 加载数据库表里的配置数据
     */
    public static Map<String, JSONObject> loadConfigs(SQLiteDatabase db) {
        Map<String, String> configs = queryConfigs(db);
        return TemplateConfigParser.parseAllConfigs(configs);
    }

    /**
     * 更新超级账本配置项
     */
    public static void updateSuperTzConfig(@NonNull SQLiteDatabase db, @NonNull Map<String, JSONObject> configs) {
        // The supertz entry can only come from the TopPanelConfig, TrendChartConfig or
        // super_trans_view_setting preferences.
        JSONObject supertz = configs.get("supertz");
        if (supertz != null) {
            ContentValues values = new ContentValues(1);
            values.put("customConfig", supertz.toString());
            // The same JSON string goes to every template row whose createdSource is 0, 1 or 2.
            // When supertz is absent, no row is changed here.
            db.update("t_transaction_list_template", values, "createdSource in (?, ?, ?)",
                    new String[]{"0", "1", "2"});
        }
    }

    /**
     * 更新普通账本配置
     */
    public static void updateSourceTypeConfigs(@NonNull SQLiteDatabase db, @NonNull Map<String, JSONObject> configs) {
        // One ContentValues is reused, and clear() before each put keeps exactly one column in it.
        // Keys map to sourceType as follows: week 6, month 7, year 8, account 9, member 10,
        // project 11, corporation 12, categoryPayout 13, categoryIncome 14. A missing key leaves
        // its rows with customConfig unset.
        ContentValues values = new ContentValues(1);
        //周
        JSONObject week = configs.get("week");
        if (week != null) {
            values.clear();
            values.put("customConfig", week.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"6"});
        }
        //月
        JSONObject month = configs.get("month");
        if (month != null) {
            values.clear();
            values.put("customConfig", month.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"7"});
        }
        //年
        JSONObject year = configs.get("year");
        if (year != null) {
            values.clear();
            values.put("customConfig", year.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"8"});
        }
        //账户
        JSONObject account = configs.get("account");
        if (account != null) {
            values.clear();
            values.put("customConfig", account.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"9"});
        }
        //成员
        JSONObject member = configs.get("member");
        if (member != null) {
            values.clear();
            values.put("customConfig", member.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"10"});
        }
        //项目
        JSONObject project = configs.get("project");
        if (project != null) {
            values.clear();
            values.put("customConfig", project.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"11"});
        }
        //商户
        JSONObject corporation = configs.get("corporation");
        if (corporation != null) {
            values.clear();
            values.put("customConfig", corporation.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"12"});
        }
        //支出分类
        JSONObject categoryPayout = configs.get("categoryPayout");
        if (categoryPayout != null) {
            values.clear();
            values.put("customConfig", categoryPayout.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"13"});
        }
        //收入分类
        JSONObject categoryIncome = configs.get("categoryIncome");
        if (categoryIncome != null) {
            values.clear();
            values.put("customConfig", categoryIncome.toString());
            db.update("t_transaction_list_template", values, "sourceType = ?",
                    new String[]{"14"});
        }
    }


    public static boolean upgrade(SQLiteDatabase db) {
        //增加字段
        addCustomConfigColumn(db);
        Map<String, JSONObject> configs = loadConfigs(db);
        //更新超级账本配置项
        updateSuperTzConfig(db, configs);
        //更新普通账本配置
        updateSourceTypeConfigs(db, configs);
        // Parse and query failures are only logged further down, so the result is true whenever
        // the steps return.
        return true;
    }

    /**
     * 给界面配置模板表增加字段
     */
    public static void addCustomConfigColumn(SQLiteDatabase db) {
        // Both tables get the column, but only t_transaction_list_template is filled afterwards.
        db.execSQL("ALTER TABLE t_transaction_list_template ADD COLUMN customConfig text");
        db.execSQL("ALTER TABLE t_transaction_list_template_delete ADD COLUMN customConfig text");
        LogHelper.logTag("base", "DatabaseUpgrade109", "给 t_transaction_list_template 和 t_transaction_list_template_delete 表添加字段 customConfig 成功。");
    }

    /**
     * 执行数据库版本升级
     */
    public static boolean execute(SQLiteDatabase db, String bookId, int preVersion) {
        // The database is attached before runUpgrade so that doUpgrade can read the inherited
        // database field.
        DatabaseUpgrade109 upgrade = new DatabaseUpgrade109(bookId, preVersion);
        upgrade.setDatabase(db);
        return upgrade.runUpgrade();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade109";
    }

    @Override
    public boolean doUpgrade() {
        // The start time is used only for the elapsed-milliseconds figure in the completion log.
        long start = System.currentTimeMillis();
        LogHelper.logTag("base", "DatabaseUpgrade109", "开始执行数据库 109 版本升级...");
        boolean result = upgrade(database);
        LogHelper.logTag("base", "DatabaseUpgrade109", "数据库 109 版本升级成功，耗时 " + (System.currentTimeMillis() - start) + " ms");
        return result;
    }

    /**
     * 解析配置参数，并按照传入的key进行组装
     */
    public static class TemplateConfigParser {

        /**
         * 配置组装的 ‘key’
         */
        public static final String[] configKeys = new String[]{"supertz", "week", "month", "year", "member", "project", "corporation", "account", "categoryIncome", "categoryPayout"};

        /**
         * Reads account, member, corporation and project under their own names. The single
         * "category" entry feeds both categoryPayout and categoryIncome, so both keys get the same
         * view options. If a nested string is not valid JSON, putViewOptions throws, the catch
         * logs it, and the keys after it in this preference are skipped.
         */
        public static void parseAssetsConfig(@Nullable String config, @NonNull Map<String, JSONObject> output) {
            // A null here means the preference row was not found by queryConfigs.
            if (config == null) return;
            try {
                JSONObject object = new JSONObject(config);
                //账户
                Object account = object.opt("account");
                putViewOptions(account, output, "account");
                //成员
                Object member = object.opt("member");
                putViewOptions(member, output, "member");
                //商户
                Object corporation = object.opt("corporation");
                putViewOptions(corporation, output, "corporation");
                //项目
                Object project = object.opt("project");
                putViewOptions(project, output, "project");
                //支出分类
                Object category = object.opt("category");
                putViewOptions(category, output, "categoryPayout");
                //收入分类
                category = object.opt("category");
                putViewOptions(category, output, "categoryIncome");
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "DatabaseUpgrade109", e);
            }
        }

        /**
         * 批量解析配置参数
         */
        public static Map<String, JSONObject> parseAllConfigs(Map<String, String> configs) {
            // Example: TopPanelConfig {"week":"A"} makes output week = {"TopPanelConfig":"A"}.
            // nav_trans_view_setting {"week":{"trans_view_type":"1"}} then adds to the same
            // object, giving {"TopPanelConfig":"A","trans_view_type":"1"}, which is written to
            // sourceType 6. Each parser writes different field names, so the call order only
            // decides which one creates the entry.
            Map<String, JSONObject> output = new HashMap<>(9);
            parseTopPanelConfig(configs.get("TopPanelConfig"), output);
            parseTrendChartConfig(configs.get("TrendChartConfig"), output);
            parseSuperTransView(configs.get("super_trans_view_setting"), output);
            parseNavTransView(configs.get("nav_trans_view_setting"), output);
            parseAssetsConfig(configs.get("assets_management_setting"), output);
            return output;
        }

        /**
         * 账本视图配置
         * nav_trans_view_setting
         */
        public static void parseNavTransView(@Nullable String config, @NonNull Map<String, JSONObject> output) {
            // Only the year, month and week keys are taken from this preference, each under the
            // key of the same name.
            if (config == null) return;
            try {
                JSONObject object = new JSONObject(config);
                Object month = object.opt("year");
                putViewOptions(month, output, "year");
                //月
                Object year = object.opt("month");
                putViewOptions(year, output, "month");
                //周
                Object week = object.opt("week");
                putViewOptions(week, output, "week");
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "DatabaseUpgrade109", e);
            }
        }

        /**
         * 超级账本配置:视图配置
         * super_trans_view_setting
         */
        public static void parseSuperTransView(@Nullable String config, @NonNull Map<String, JSONObject> output) {
            if (config == null) return;
            try {
                JSONObject object = new JSONObject(config);
                // The whole preference object is the option source for supertz, so its top-level
                // trans_view_type and toolbar flags are copied.
                putViewOptions(object, output, "supertz");
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "DatabaseUpgrade109", e);
            }
        }

        /**
         * 账本配置：TopPanelConfig
         */
        public static void parseTopPanelConfig(@Nullable String config, @NonNull Map<String, JSONObject> output) {
            // Walks configKeys and stores each key's value as a TopPanelConfig field. For example,
            // {"week":"A","month":""} sets week only, because empty values are skipped. Keys
            // outside configKeys are ignored.
            if (config == null) return;
            try {
                JSONObject object = new JSONObject(config);
                for (int i = 0, len = configKeys.length; i < len; i++) {
                    String key = configKeys[i];
                    String options = object.optString(key, null);
                    if (options == null || options.isEmpty()) continue;
                    JSONObject json = output.get(key);
                    if (json == null) {
                        json = new JSONObject();
                        output.put(key, json);
                    }
                    json.put("TopPanelConfig", options);
                }
            } catch (JSONException e) {
                // Only JSONException is caught, which covers both invalid JSON input and a failed
                // put.
                LogHelper.logCaught("", "base", "DatabaseUpgrade109", e);
            }
        }

        /**
         * 账本配置：TrendChartConfig
         */
        public static void parseTrendChartConfig(@Nullable String config, @NonNull Map<String, JSONObject> output) {
            // Same walk as parseTopPanelConfig, but the value is stored as a TrendChartConfig
            // field, so both can sit in one key's object.
            if (config == null) return;
            try {
                JSONObject object = new JSONObject(config);
                for (int i = 0, len = configKeys.length; i < len; i++) {
                    String key = configKeys[i];
                    String options = object.optString(key, null);
                    if (options == null || options.isEmpty()) continue;
                    JSONObject json = output.get(key);
                    if (json == null) {
                        json = new JSONObject();
                        output.put(key, json);
                    }
                    json.put("TrendChartConfig", options);
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "DatabaseUpgrade109", e);
            }
        }

        /**
         * 解析配置项，这里只写入以下key：
         * trans_view_type, show_filter_toolbar, show_bottom_toolbar
         */
        public static void putViewOptions(@Nullable Object json, @NonNull Map<String, JSONObject> output, @NonNull String name) throws Exception {
            // Accepts either a nested JSONObject or a String that holds JSON. Any other type is
            // ignored. A String that is not valid JSON throws to the caller's catch.
            if (json == null) return;
            JSONObject object = null;
            if (json instanceof JSONObject) {
                object = (JSONObject) json;
            } else if (json instanceof String) {
                object = new JSONObject((String) json);
            }
            if (object == null) return;
            //显示类型
            putOption(object, output, name, "trans_view_type");
            //筛选视图
            putOption(object, output, name, "show_filter_toolbar");
            //操作按钮
            putOption(object, output, name, "show_bottom_toolbar");
        }

        public static void putOption(@NonNull JSONObject json, @NonNull Map<String, JSONObject> output, @NonNull String key, @NonNull String param) throws Exception {
            // Copies one param into output[key] and creates the entry on first use. Missing or
            // empty values add nothing, so if no parser adds anything for a key, that key's rows
            // are left unchanged by the update methods.
            String value = json.optString(param, null);
            if (value == null || value.isEmpty()) return;
            JSONObject object = output.get(key);
            if (object == null) {
                object = new JSONObject();
                output.put(key, object);
            }
            object.put(param, value);
        }
    }
}
