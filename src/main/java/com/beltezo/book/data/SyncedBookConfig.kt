/*
 * Keeps one account book's settings as a string-to-string map, persists it as JSON in the book's
 * storage directory, and tracks which keys changed locally. Typed properties delegate to the map
 * through createProperty, so every setter goes through putValue, which marks the key dirty and
 * calls save. takeDirtyJson drains the dirty set into a JSON payload, addDirtyKeys marks keys
 * dirty again, and mergeServerData applies server entries while clearing their dirty marks. Each
 * save writes a backup file inside a SyncedBookTask and renames it onto the config file, and load
 * reads that file, promoting the backup when only the backup exists. Instances are cached per
 * group in the companion object.
 */
package com.beltezo.book.data

import unnamed.AccountBookManager

import android.os.Bundle
import android.text.TextUtils
import com.zenlanix.tlog.TLog
import com.beltezo.model.AccountBookVo
import com.ixterio.android.extensions.io.FileUtils
import com.ixterio.event.NotificationCenter
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 账本配置存储类，通过属性代理来降低调用处重复写getXX和setXX的代码
 */
class SyncedBookConfig(accountBookVo: AccountBookVo) {

    object Keys

    /**
     * Cache key in the companion's instances map and the value sent as "group" with the update
     * notification.
     */
    val group: String
    private val configFile: File
    private val backupFile: File
    /**
     * Keys changed locally and not yet taken by takeDirtyJson or cleared by a server entry;
     * persisted under "dirty_keys" so they survive a reload.
     */
    private val dirtyKeys = HashSet<String>()
    private val data = HashMap<String, String>()

    init {
        val dir = accountBookVo.getFullStoragePath()
        configFile = File(dir, "synced_config.dt")
        backupFile = File(dir, "synced_config.dt.bk")
        group = accountBookVo.group
        // load runs last in init because it needs both file fields assigned.
        load()
    }

    /**
     * Each delegate is bound to one fixed storage key and ignores the property name; reads give ""
     * for absent keys and writes follow putValue's rules, so assigning "" keeps the old value.
     */
    private fun createProperty(key: String) = object :
        ReadWriteProperty<SyncedBookConfig, String> {
        override fun getValue(thisRef: SyncedBookConfig, property: KProperty<*>): String {
            return data[key] ?: ""
        }

        override fun setValue(thisRef: SyncedBookConfig, property: KProperty<*>, value: String) {
            putValue(key, value)
        }
    }

    /**
     * These strings are the keys stored in the file and exchanged through mergeServerData and
     * takeDirtyJson, so changing one leaves values saved under the old key unreachable through its
     * property.
     */
    private val themeProperty = createProperty("accountBookTheme")
    private val topBoardBackgroundProperty = createProperty("accountBookTopBoardBackground")
    private val accountBookThumbnailProperty = createProperty("accountBookThumbnail")
    private val xBookModuleListProperty = createProperty("xBookModuleList")
    private val xBookMainTopNavProperty = createProperty("xBookMainTopNav")
    private val xBookMainBottomNavProperty = createProperty("xBookMainBottomNav")
    private val xBookMainCardListProperty = createProperty("xBookMainCardList")
    private val xBookAddBtnConfigProperty = createProperty("xBookAddBtnConfig")
    private val xBookSettingPageConfigProperty = createProperty("xBookSettingPageConfig")
    private val xBookExtraEntranceProperty = createProperty("xBookExtraEntrance")
    private val xBookSupportCustomMainProperty = createProperty("xBookSupportCustomMain")
    private val personalTaxHomeListProperty = createProperty("personalTaxHomeList")


    var theme: String by themeProperty
    var topBoardBackground: String by topBoardBackgroundProperty
    var accountBookThumbnail: String by accountBookThumbnailProperty
    var xBookModuleList: String by xBookModuleListProperty
    var xBookMainTopNav: String by xBookMainTopNavProperty
    var xBookMainBottomNav: String by xBookMainBottomNavProperty
    var xBookMainCardList: String by xBookMainCardListProperty
    var xBookAddBtnConfig: String by xBookAddBtnConfigProperty
    var xBookSettingPageConfig: String by xBookSettingPageConfigProperty
    var xBookExtraEntrance: String by xBookExtraEntranceProperty
    var xBookSupportCustomMain: String by xBookSupportCustomMainProperty
    var personalTaxHomeList: String by personalTaxHomeListProperty

    /**
     * The server value wins for every key it sends: the key is overwritten when its value differs
     * or when it was dirty, and its dirty mark is removed either way. Example: local a="1" dirty,
     * server a="2" gives a="2", not dirty, reported as changed; server a="1" with a not dirty is
     * skipped. Dirty keys missing from the server array stay dirty.
     */
    @Synchronized
    fun mergeServerData(serverData: JSONArray?) {
        if (serverData == null) {
            return
        }

        val tempChangedKeys = HashSet<String>()
        val jsonSize = serverData.length()
        for (i in 0 until jsonSize) {
            val jo = serverData.getJSONObject(i)
            val key = jo.getString("k")
            val oldVal = data[key]
            val serverVal = jo.getString("v")
            val dirtyKeyCleared = dirtyKeys.remove(key)
            if (TextUtils.equals(oldVal, serverVal) && !dirtyKeyCleared) {
                continue
            }

            data[key] = serverVal
            tempChangedKeys.add(key)
        }

        // save and dispatch run only when at least one key changed.
        if (tempChangedKeys.isNotEmpty()) {
            save()
            BookConfigUpdateDispatcher.dispatch(this, tempChangedKeys)
        }
    }

    /**
     * Takes this object's lock and then otherConfig's, replaces both values and dirty marks with
     * the other's, then persists.
     */
    @Synchronized
    fun copyFrom(otherConfig: SyncedBookConfig) {
        synchronized(
            otherConfig
        ) {
            this.dirtyKeys.clear()
            this.dirtyKeys.addAll(otherConfig.dirtyKeys)
            this.data.clear()
            this.data.putAll(otherConfig.data)
        }

        save()
    }

    /**
     * Saves with notify false, so no update notification is posted.
     */
    @Synchronized
    fun addDirtyKeys(tempDirtyKeys: HashSet<String>) {
        dirtyKeys.addAll(tempDirtyKeys)
        save(false)
    }

    @Synchronized
    fun save(notify: Boolean = true) {
        try {
            // The saved shape is {"dirty_keys":[...],"data":[{"k":...,"v":...}]}, with dirty_keys
            // left out when empty; load reads the same shape.
            val json = JSONObject()

            if (dirtyKeys.isNotEmpty()) {
                val dirtyKeyArray = JSONArray()
                for (key in dirtyKeys) {
                    dirtyKeyArray.put(key)
                }
                json.put("dirty_keys", dirtyKeyArray)
            }

            val dataArray = JSONArray()
            data.forEach { entry ->
                val jo = JSONObject()
                jo.put("k", entry.key)
                jo.put("v", entry.value)
                dataArray.put(jo)
            }
            json.put("data", dataArray)

            val jsonText = json.toString()
            syncToServer(jsonText)
            // Posted only when notify is true and some key is still dirty, so a save after a merge
            // that cleared every dirty mark posts nothing.
            if (notify && dirtyKeys.isNotEmpty()) {
                val extra = Bundle()
                extra.putString("group", group)
                NotificationCenter.post("synced_book_config_update", extra)
            }
        } catch (ex: Exception) {
            TLog.n("", "book", "SyncedBookConfig", ex)
        }
    }

    /**
     * The block given to SyncedBookTask calls writeJsonFile with this config and the text built by
     * save.
     */
    fun syncToServer(json: String) {
        SyncedBookTask(group) {
            writeJsonFile(this, json)
        }.execute()
    }

    /**
     * Copies every dirty key into tempDirtyKeys, including ones whose value is skipped, then
     * clears the dirty set; returns "" when nothing is dirty. Example: dirty {a,b}, a="x", b
     * absent returns [{"k":"a","v":"x"}] and adds a and b to tempDirtyKeys.
     */
    @Synchronized
    fun takeDirtyJson(tempDirtyKeys: HashSet<String>): String {
        if (dirtyKeys.isEmpty()) {
            return ""
        }

        tempDirtyKeys.addAll(dirtyKeys)
        val dirtyJsonArray = JSONArray()
        for (key in dirtyKeys) {
            val value = data[key]
            if (value.isNullOrEmpty()) {
                // 空值不参与上报同步
                continue
            }

            val json = JSONObject()
            json.put("k", key)
            json.put("v", value)
            dirtyJsonArray.put(json)
        }
        dirtyKeys.clear()
        return dirtyJsonArray.toString()
    }

    /**
     * Reads without taking the lock; absent keys read as "".
     */
    fun getValue(key: String): String {
        return data[key] ?: ""
    }

    @Synchronized
    fun putValue(key: String, value: String) {
        // Empty strings are never stored, so a value cannot be cleared through this method or the
        // properties.
        if (value.isEmpty()) {
            return
        }
        // Writing the same value again neither marks the key dirty nor saves.
        if (!TextUtils.equals(data[key], value)) {
            dirtyKeys.add(key)
            data[key] = value
            save()
        }
    }

    @Synchronized
    fun load() {
        try {
            // When only the backup exists, it becomes the config file before reading.
            if (backupFile.exists() && !configFile.exists()) {
                promoteBackup()
            }

            if (!configFile.exists()) {
                return
            }

            val json = FileUtils.readText(configFile)
            if (json.length <= 0) {
                return
            }

            val config = JSONObject(json)

            val dirtyKeyArray = config.optJSONArray("dirty_keys")
            if (dirtyKeyArray != null) {
                // Entries are added to the existing set and map without clearing them first.
                for (i in 0 until dirtyKeyArray.length()) {
                    val key = dirtyKeyArray.getString(i)
                    dirtyKeys.add(key)
                }
            }

            val dataArray = config.optJSONArray("data")
            if (dataArray != null) {
                for (i in 0 until dataArray.length()) {
                    val jo = dataArray.getJSONObject(i)
                    val key = jo.getString("k")
                    val value = jo.getString("v")
                    this.data[key] = value
                }
            }
        } catch (ex: Exception) {
            // On any read or parse failure the config file is deleted so later loads start empty;
            // entries read before the failure stay in memory.
            TLog.n("", "book", "SyncedBookConfig", ex)
            try {
                configFile.delete()
            } catch (ex2: Exception) {
                TLog.n("", "book", "SyncedBookConfig", ex2)
            }
        }
    }

    /**
     * If the first rename fails, the existing config is deleted and the rename is tried once more,
     * with its result unchecked.
     */
    fun promoteBackup() {
        if (!backupFile.renameTo(configFile)) {
            if (configFile.exists()) {
                configFile.delete()
            }
            backupFile.renameTo(configFile)
        }
    }

    companion object {
        private val instances = mutableMapOf<String, SyncedBookConfig>()

        @JvmStatic
        fun getInstance(accountBookVo: AccountBookVo?): SyncedBookConfig {
            // A null argument falls back to the current account book; if that is also null the
            // group is "", and vo!! throws unless an instance for "" is already cached.
            val vo = accountBookVo ?: AccountBookManager.getInstance().getCurrentAccountBook()
            val group = vo?.group ?: ""
            // The lookup is made under the lock so two callers cannot both construct a config
            // for one group. return exits getInstance directly because synchronized is inline.
            return synchronized(instances) {
                val config = instances[group]
                if (config != null) {
                    return config
                }

                val newConfig = SyncedBookConfig(vo!!)
                instances[group] = newConfig
                return newConfig
            }
        }

        /**
         * Only drops the cached object; the next getInstance for that group builds a new one that
         * reloads from the file.
         */
        fun evict(group: String) {
            synchronized(instances) {
                instances.remove(group)
            }
        }

        @JvmStatic
        fun copyLocalConfig(localAccountBook: AccountBookVo, onlineAccountBook: AccountBookVo) {
            // The online book's config takes the local book's values and dirty marks, and its file
            // is rewritten.
            val onlineConfig = getInstance(onlineAccountBook)
            val localConfig = getInstance(localAccountBook)
            onlineConfig.copyFrom(localConfig)
        }

        private fun writeJsonFile(config: SyncedBookConfig, json: String) {
            try {
                // Nothing is written when the backup file cannot be created.
                if (!FileUtils.createFile(config.backupFile)) {
                    return
                }

                // Text goes to the backup first and is then renamed onto the config file, so an
                // exception during writing leaves the previous config file in place.
                FileUtils.writeText(config.backupFile, json)
                config.promoteBackup()
            } catch (ex: Exception) {
                TLog.n("", "book", "SyncedBookConfig", ex)
            }
        }
    }

}
