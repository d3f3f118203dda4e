/*
 * Keeps one account book's synced settings as string key-value pairs, saved as JSON in the book's
 * storage folder and cached per group by the companion. Local writes through setValue or the
 * delegated properties mark keys dirty and save. exportDirtyKeys hands the dirty pairs out and
 * clears their marks, while mergeFromJson applies incoming pairs, drops their dirty marks and
 * passes the changed keys to BookConfigUpdateDispatcher. Each save serialises the values and dirty
 * keys and passes the text to a SyncedBookTask, which writes a backup file and renames it over the
 * config file; load reads that file back in the constructor. Mutating methods are @Synchronized on
 * the instance.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import com.beltezo.book.data.SyncedBookTask
import com.beltezo.model.AccountBookVo
import java.io.File
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.json.JSONArray
import org.json.JSONObject

/**
 * 同步账本配置文件
 */
class BookConfig private constructor(accountBookVo: AccountBookVo) {
    /**
     * synced_config.dt is the file load reads; the .bk file is the staging copy that startSync
     * writes first and promoteBackup renames onto it.
     */
    private val configFile: File
    private val backupFile: File
    // mutable set
    private val dirtyKeys: HashSet<String> = HashSet<String>()
    // mutable map
    private val values: HashMap<String, String> = HashMap<String, String>()

    /**
     * Key for the companion's instance cache, and the group passed to SyncedBookTask and to the
     * update event.
     */
    val group: String

    /**
     * Each delegated property reads and writes values under its string key, through
     * configDelegate.
     */
    var theme: String by configDelegate("accountBookTheme")
    var topBoardBackground: String by configDelegate("accountBookTopBoardBackground")
    var accountBookThumbnail: String by configDelegate("accountBookThumbnail")

    var xBookModuleList: String by configDelegate("xBookModuleList")

    var xBookMainTopNav: String by configDelegate("xBookMainTopNav")

    var xBookMainBottomNav: String by configDelegate("xBookMainBottomNav")

    var xBookMainCardList: String by configDelegate("xBookMainCardList")

    var xBookAddBtnConfig: String by configDelegate("xBookAddBtnConfig")

    var xBookSettingPageConfig: String by configDelegate("xBookSettingPageConfig")

    var xBookExtraEntrance: String by configDelegate("xBookExtraEntrance")

    var xBookSupportCustomMain: String by configDelegate("xBookSupportCustomMain")

    var personalTaxHomeList: String by configDelegate("personalTaxHomeList")

    /**
     * Applies an array of {"k","v"} objects. A key counts as changed when its value differs from
     * the stored one (a missing old value counts as different) or when it was dirty. Every listed
     * key loses its dirty mark. Example: values {a:"1"}, dirty {a}, input a:"1" gives changed {a}
     * and an empty dirty set. An element without k or v throws JSONException out of this method.
     */
    @Synchronized
    fun mergeFromJson(jsonArray: JSONArray?) {
        if (jsonArray == null) {
            return
        }

        val changedKeys = hashSetOf<String>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val key: String = jsonObject.getString("k")
            val oldValue = values[key]
            val newValue = jsonObject.getString("v")
            val dirty = dirtyKeys.remove(key)
            if (!TextUtils.equals(oldValue, newValue) || dirty) {
                values[key] = newValue
                changedKeys.add(key)
            }
        }

        // Nothing is written or dispatched when no key changed. This save runs with sync on, so
        // the event is posted only if other keys are still dirty.
        if (changedKeys.isNotEmpty()) {
            save()

            BookConfigUpdateDispatcher.dispatchAsync(this, changedKeys)
        }
    }

    /**
     * Replaces this instance's values and dirty keys with those of other, holding this lock and
     * then other's lock, and then saves with the event enabled.
     */
    @Synchronized
    fun copyFrom(other: BookConfig) {
        synchronized(other) {
            dirtyKeys.clear()
            dirtyKeys.addAll(other.dirtyKeys)
            values.clear()
            values.putAll(other.values)
        }

        save()
    }

    /**
     * save(false) writes the file but does not post the synced_book_config_update event.
     */
    @Synchronized
    fun addDirtyKeys(keys: HashSet<String>) {
        dirtyKeys.addAll(keys)
        save(false)
    }

    /**
     * Builds {"dirty_keys":[...],"data":[{"k","v"}...]}, leaving out dirty_keys when the set is
     * empty, and hands the text to startSync. Errors are logged, not thrown.
     */
    @Synchronized
    private fun save(sync: Boolean = true) {
        try {
            val root = JSONObject()

            if (dirtyKeys.isNotEmpty()) {
                val dirtyKeysArray = JSONArray()
                for (key in dirtyKeys) {
                    dirtyKeysArray.put(key)
                }
                root.put("dirty_keys", dirtyKeysArray)
            }

            val dataArray = JSONArray()
            for ((key, value) in values) {
                val pair = JSONObject().apply {
                    put("k", key)
                    put("v", value)
                }
                dataArray.put(pair)
            }
            root.put("data", dataArray)

            val jsonContent = root.toString()
            startSync(jsonContent)

            // The event carries only the group and is posted only when sync is true and at least
            // one key is dirty.
            if (sync && dirtyKeys.isNotEmpty()) {
                EventBus.post(
                    "synced_book_config_update",
                    Bundle().apply {
                        putString("group", group)
                    }
                )
            }

        } catch (e: Exception) {
            LogHelper.logCaught(processName = "", logType = "book", tag = "SyncedBookConfig", throwable = e)
        }
    }

    /**
     * Adds the dirty keys to the caller's keys set and returns their non-empty values as a
     * {"k","v"} array, or "" when nothing is dirty. Example: dirty {a,b} and values {a:"x"} add a
     * and b to keys and return [{"k":"a","v":"x"}].
     */
    @Synchronized
    fun exportDirtyKeys(keys: HashSet<String>): String {
        if (dirtyKeys.isEmpty()) {
            return ""
        }

        keys.addAll(dirtyKeys)

        val dataArray = JSONArray()
        for (key in dirtyKeys) {
            val value = values[key]
            if (!value.isNullOrEmpty()) {
                val pair = JSONObject().apply {
                    put("k", key)
                    put("v", value)
                }
                dataArray.put(pair)
            }
        }
        // The marks are cleared in memory only; the file keeps listing them until a later save.
        dirtyKeys.clear()
        return dataArray.toString()
    }

    /**
     * The string passed as initialValue serves as the key in values. Reads give "" when the key is
     * absent, and writes go through setValue.
     */
    private fun configDelegate(initialValue: String): ReadWriteProperty<BookConfig, String> {
      return object : ReadWriteProperty<BookConfig, String> {
        override fun getValue(thisRef: BookConfig, property: KProperty<*>): String {
          return values[initialValue] ?: ""
        }

        override fun setValue(thisRef: BookConfig, property: KProperty<*>, value: String) {
          this@BookConfig.setValue(initialValue, value)
        }
      }
    }

    fun getValue(key: String): String {
        return values[key] ?: ""
    }

    /**
     * Ignores empty values and values equal to the current one; otherwise it marks the key dirty
     * and saves, which posts the update event. Example: a theme of "dark" set to "dark" does
     * nothing, while setting it to "light" dirties theme.
     */
    @Synchronized
    fun setValue(key: String, value: String) {
        if (value.isEmpty()) {
            return
        }

        if (TextUtils.equals(values[key], value)) {
            return
        }

        dirtyKeys.add(key)
        values[key] = value
        save()
    }

    /**
     * A backup with no config file beside it is promoted first. Dirty keys and pairs are added to
     * the maps. Any read or parse error is logged and deletes the config file.
     */
    @Synchronized
    private fun load() {
        try {
            if (backupFile.exists() && !configFile.exists()) {
                promoteBackup()
            }

            if (!configFile.exists()) {
                return
            }

            val jsonContent = FileUtils3.readText(configFile)
            val size = jsonContent.length
            if (size <= 0) {
                return
            }

            val root = JSONObject(jsonContent)
            val dirtyKeysArray = root.optJSONArray("dirty_keys")
            if (dirtyKeysArray != null) {
                for (i in 0 until dirtyKeysArray.length()) {
                    dirtyKeys.add(dirtyKeysArray.getString(i))
                }
            }

            val dataArray = root.optJSONArray("data")
            if (dataArray != null) {
                for (i in 0 until dataArray.length()) {
                    val pair = dataArray.getJSONObject(i)
                    val key = pair.getString("k")
                    val value = pair.getString("v")
                    values[key] = value
                }
            }

        } catch (e: Exception) {
            LogHelper.logCaught(processName = "", logType = "book", tag = "SyncedBookConfig", throwable = e)

            try {
                configFile.delete()
            } catch (e: Exception) {
                LogHelper.logCaught(processName = "", logType = "book", tag = "SyncedBookConfig", throwable = e)
            }
        }
    }

    /**
     * Renames the backup over the config file. If that fails, it deletes the config file and tries
     * the rename once more.
     */
    private fun promoteBackup() {
        val r = backupFile.renameTo(configFile)
        if (!r) {
            if (configFile.exists()) {
                configFile.delete()
            }
            backupFile.renameTo(configFile)
        }
    }

    /**
     * Inside a SyncedBookTask for this group, writes the full content to the backup file and then
     * promotes it. Nothing is written when touch returns false.
     */
    private fun startSync(jsonContent: String) {
        SyncedBookTask(group) {
            try {
                val fileCreated = FileUtils3.touch(backupFile)
                if (fileCreated) {
                    FileUtils3.writeText(backupFile, jsonContent)
                    promoteBackup()
                }
            } catch (e: Exception) {
                LogHelper.logCaught(processName = "", logType = "book", tag = "SyncedBookConfig", throwable = e)
            }
        }.execute()
    }

    /**
     * Kotlin runs initialisers in textual order, so dirtyKeys and values already exist when load
     * fills them here.
     */
    init {
        val storagePath = accountBookVo.fullStoragePath
        configFile = File(storagePath, "synced_config.dt")
        backupFile = File(storagePath, "synced_config.dt.bk")
        group = accountBookVo.group
        load()
    }

    companion object {
        /**
         * 创建或者获取指定账本的配置文件
         */
        fun getOrCreate(accountBookVo: AccountBookVo?): BookConfig {
            // A null argument falls back to the current book. If that is also null, the group key
            // is blank, and the !! below throws unless an instance is already cached under it.
            val targetBook = accountBookVo ?: AccountBookManager.getInstance().getCurrentBook()
            val group: String = targetBook?.group ?: ""
            // The lookup and the creation run under one lock so one group gets one instance.
            synchronized(instances) {
                var instance = instances[group]
                if (instance == null) {
                    instance = BookConfig(targetBook!!)
                    instances[group] = instance
                }
                return instance
            }
        }

        /**
         * Holds one BookConfig per group. removeInstance drops an entry, so the next getOrCreate
         * builds a new instance from disk.
         */
        private val instances: MutableMap<String, BookConfig> = LinkedHashMap()

        fun removeInstance(group: String) {
            synchronized(instances) {
                instances.remove(group)
            }
        }

        /**
         * The online book's config receives the local config's values and dirty keys; the local
         * config is left as it is.
         */
        fun mergeConfigs(localAccountBook: AccountBookVo, onlineAccountBook: AccountBookVo) {
            val onlineConfig = getOrCreate(onlineAccountBook)
            val localConfig = getOrCreate(localAccountBook)

            onlineConfig.copyFrom(localConfig)
        }
    }
}
