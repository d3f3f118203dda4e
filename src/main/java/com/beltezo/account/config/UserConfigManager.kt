/*
 * Keeps per-account string settings keyed by int ids, stores them in a binary file and syncs them
 * with a server. putValue changes a value, marks it dirty, rewrites the file and may start a sync.
 * requestSync queues syncData on a serial executor, and an atomic flag lets only one sync be
 * pending. syncData sends dirty entries under "update" and clean ones under "query", and
 * mergeServerData applies the reply and saves. Login, logout and switch events reload the file,
 * whose path holds the account name; init must run first because filesDir is lateinit.
 */
package com.beltezo.account.config

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.beltezo.common.url.URLConfig
import com.beltezo.data.kv.StatisticData
import java.io.File
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.ArrayCheckUtils
import unnamed.BaseApplication
import unnamed.BinaryWriter
import unnamed.EventBus
import unnamed.FileUtils3
import unnamed.GroupedEventReceiver
import unnamed.HttpClient
import unnamed.HttpClientHelper
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.SerialExecutor
import unnamed.readString

object UserConfigManager : GroupedEventReceiver {

    private lateinit var filesDir: String

    /**
     * dirty means the value changed locally and the server has not yet confirmed it; version is
     * the server's version for the key.
     */
    class ConfigValue(var value: String, var version: Int, var dirty: Boolean)

    // Maps each int constant declared in UserConfig to its lower-cased field name
    private val keyNames: Map<Int, String> = run {
        val fields = UserConfig::class.java.declaredFields.filter { it.type == Int::class.javaPrimitiveType }
        /**
         * getInt is given the class, so these are static constants; if two constants share a
         * value, associate keeps the later name.
         */
        fields.associate { it.getInt(UserConfig::class.java) to it.name.lowercase(Locale.ROOT) }
    }

    private val valuesById = HashMap<Int, ConfigValue>()
    /**
     * Holds the value sent for each id in the latest request, so a reply can tell whether the
     * local value changed after it was sent.
     */
    private val sentValues = HashMap<Int, String>()
    /**
     * Reused by every saveData call, which resets it before writing.
     */
    val buffer by lazy { BinaryWriter() }
    private val executor = SerialExecutor()
    /**
     * Starts at object creation, so syncIfDue does nothing for the first 3000 ms.
     */
    private var lastSyncTime = System.currentTimeMillis()
    private val isSyncing = AtomicBoolean(false)
    /**
     * Set on login so the next syncFinish event does not queue a second sync right after the login
     * sync.
     */
    private var skipNextSync = false

    @JvmStatic
    @SuppressLint("SdCardPath")
    fun getFilesDirPath(context: Context) = context.filesDir?.absolutePath ?: ("/data/data/" + context.packageName + "/files")

    @JvmStatic
    fun init(context: Context) {
        // Must be set before loadData, because getConfigFile builds its path from it.
        filesDir = getFilesDirPath(context)
        loadData()
        EventBus.register(this)
    }

    @JvmStatic
    @Synchronized
    fun getValueById(id: Int) = valuesById[id]?.value ?: ""

    @JvmStatic
    @Synchronized
    fun putValue(id: Int, value: String, sync: Boolean) {
        // An equal value is a no-op; a new entry starts at version 0 and dirty.
        val existing = valuesById[id]
        if (existing == null) {
            valuesById[id] = ConfigValue(value, 0, true)
            saveData()
            syncIfDue(sync)
        } else if (value != existing.value) {
            existing.value = value
            existing.dirty = true
            saveData()
            syncIfDue(sync)
        }
    }

    fun syncIfDue(force: Boolean) {
        // With force true and the last sync 5000 ms ago this syncs; at 2000 ms ago it does not,
        // and the dirty value waits for a later sync.
        if (force && System.currentTimeMillis() - lastSyncTime > 3000) {
            requestSync()
        }
    }

    /**
     * Each account has its own file: filesDir/config/<account name>/user_config.data.
     */
    fun getConfigFile() = File("$filesDir/config/${AccountManager.getAccountName()}", "user_config.data")

    @Synchronized
    fun loadData() {
        // Cleared first, so a missing or empty file leaves no values.
        valuesById.clear()
        try {
            val bytes = FileUtils3.readBytes(getConfigFile())
            if (!ArrayCheckUtils.isNotEmpty(bytes)) return
            val buf = ByteBuffer.wrap(bytes)
            // Each record is id, string, version and a flag byte, matching saveData. A truncated
            // record throws an underflow, which is caught below, and the records read before it
            // stay loaded.
            while (buf.remaining() >= 13) {
                val id = buf.int
                val value = buf.readString()
                val version = buf.int
                val dirty = buf.get().toInt() == 1
                // Records whose id is not a constant in UserConfig are dropped.
                if (keyNames[id] != null) {
                    valuesById[id] = ConfigValue(value, version, dirty)
                }
            }
        } catch (t: Throwable) {
            LogHelper.logException("账户", "account", "UserConfigManager", "loadData", t)
        }
    }

    @Synchronized
    @Throws(JSONException::class)
    fun mergeServerData(response: JSONObject) {
        val updateArray = response.optJSONArray("update")
        val queryArray = response.optJSONArray("query")
        val hasUpdate = updateArray != null && updateArray.length() > 0
        val hasQuery = queryArray != null && queryArray.length() > 0
        if (!hasUpdate && !hasQuery) return

        val nameToId = HashMap<String, Int>()
        for ((id, name) in keyNames) {
            nameToId[name] = id
        }

        if (updateArray != null && hasUpdate) {
            for (i in 0 until updateArray.length()) {
                val obj = updateArray.getJSONObject(i)
                // Keys with no matching constant are skipped.
                val id = nameToId[obj.getString("key")] ?: continue
                // An update entry only acknowledges a local change: it takes the server version
                // and clears dirty if the local value is still the one sent, but keeps the local value.
                valuesById[id]?.let {
                    it.version = obj.getInt("version")
                    if (it.value == sentValues[id]) it.dirty = false
                }
            }
        }

        if (queryArray != null && hasQuery) {
            for (i in 0 until queryArray.length()) {
                val obj = queryArray.getJSONObject(i)
                val id = nameToId[obj.getString("key")] ?: continue
                val existing = valuesById[id]
                if (existing == null) {
                    // The server copy replaces the local value and version, and the entry becomes
                    // clean.
                    valuesById[id] = ConfigValue(obj.getString("value"), obj.getInt("version"), false)
                } else {
                    existing.value = obj.getString("value")
                    existing.version = obj.getInt("version")
                    existing.dirty = false
                }
            }
        }

        // Only reached when the reply had at least one non-empty array.
        saveData()
    }

    @Synchronized
    fun saveData() {
        try {
            val buf = buffer
            buf.reset()
            for ((id, config) in valuesById) {
                // Same field order that loadData reads back.
                buf.putInt(id).putString(config.value).putInt(config.version).putByte(if (config.dirty) 1 else 0)
            }
            FileUtils3.writeBytes(getConfigFile(), buf.toByteArray())
        } catch (t: Throwable) {
            LogHelper.logException("账户", "account", "UserConfigManager", "saveData", t)
        }
    }

    fun requestSync() {
        if (AccountManager.hasUserAccount() && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            // The flag is cleared only in syncData's finally, so further calls while a sync is
            // queued or running do nothing.
            if (isSyncing.compareAndSet(false, true)) {
                executor.execute(::syncData)
            }
        }
    }

    override fun getSupportedKeys() = arrayOf(
        "loginMymoneyAccountSuccess",
        "logoutMymoneyAccount",
        "switchMymoneyAccount",
        "syncFinish",
        "method_cost_update_suit"
    )

    override fun onReceive2(action: String, bundle: Bundle) {
        when (action) {
            "loginMymoneyAccountSuccess" -> {
                loadData()
                // Marks the next syncFinish to be ignored, since this login already requests a
                // sync.
                skipNextSync = true
                requestSync()
            }
            "logoutMymoneyAccount" -> {
                loadData()
                // Further account book changes are not stored until a later sync succeeds and sets
                // this again.
                StatisticData.instance.hadSyncUserConfig = false
            }
            "switchMymoneyAccount" -> {
                loadData()
            }
            "syncFinish" -> {
                if (skipNextSync) {
                    skipNextSync = false
                } else {
                    requestSync()
                }
            }
            "method_cost_update_suit" -> {
                val stat = StatisticData.instance
                if (stat.hadSyncUserConfig) {
                    // Id 3 stores the account book id as text and asks for a sync.
                    putValue(3, bundle.getLong("accountBookId").toString(), true)
                }
            }
        }
    }

    override fun getGroup() = ""

    /**
     * 请求体拼接逻辑：
     * 1. 遍历所有字段，dirty 的放到 update 数组（带 value）
     * 2. 非 dirty 的放到 query 数组（只带 key 和本地版本号）
     * 3. 空数组不拼接对应字段
     * 4. 注意：此处不做 dirty 解除，等待服务端响应返回
     */
    @Synchronized
    @Throws(JSONException::class)
    fun buildRequestJson(): String {
        val result = JSONObject()
        val updateArray = JSONArray()
        val queryArray = JSONArray()
        // Cleared on each build, so it reflects only this request.
        sentValues.clear()

        for ((id, name) in keyNames) {
            val obj = JSONObject()
            obj.put("key", name)
            val config = valuesById[id]
            if (config != null && config.dirty) {
                obj.put("value", config.value)
                sentValues[id] = config.value
                updateArray.put(obj)
            } else {
                // Ids with no stored entry are queried with version 0.
                obj.put("version", config?.version ?: 0)
                queryArray.put(obj)
            }
        }

        if (updateArray.length() > 0) {
            result.put("update", updateArray)
        }
        if (queryArray.length() > 0) {
            result.put("query", queryArray)
        }

        return result.toString()
    }

    @JvmStatic
    fun syncData() {
        try  {
            val apiPath = URLConfig.apiUrl.toString() + "/v1/account/configs"
            val headers = HttpClient.getDefaultHeaders()
            val jsonBody = buildRequestJson()

            // Bodies longer than 1024 characters get the Gzip-Flag header.
            if (jsonBody.length > 1024) {
                headers.add(HttpClientHelper.NameValuePair("Gzip-Flag", "true"))
            }

            val response = HttpClient.post(apiPath, headers, jsonBody)
            // Dirty flags are cleared only here, from the reply; a failed post leaves them set for
            // the next sync.
            mergeServerData(JSONObject(response))
            // Only updated after a successful merge, so failed syncs do not delay the next one.
            lastSyncTime = System.currentTimeMillis()
            val stat = StatisticData.instance
            if (!stat.hadSyncUserConfig) {
                stat.hadSyncUserConfig = true
            }
        }catch (e: Exception) {
            LogHelper.logException("账户", "account", "UserConfigManager", "syncData", e)
        }finally {
            // Cleared even on failure, so a later requestSync can start a new sync.
            isSyncing.set(false)
        }
    }
}
