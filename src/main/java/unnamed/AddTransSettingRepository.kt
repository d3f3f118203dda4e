/*
 * Reads and writes the add-transaction settings kept in the book-user level cloud configuration
 * through ConfigManager. Trade mode and picker style are each stored as a small JSON object under
 * their own key and observed through flows that pass each parsed value to a callback. The main
 * settings live under settingKey as a CommonCloudConfig whose data entries are looked up by key.
 * Writers change the parsed object in place, serialize the whole config with JsonUtils3 and send
 * it back.
 */
package unnamed

import com.beltezo.cloud.data.CommonCloudConfig
import com.beltezo.cloud.data.config.CloudTransSettingBean
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.repo.LoadMode
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.data.entity.BookUserEntity
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * 设置界面的 Repo, 获取配置中心的配置以及整理数据信息等
 */
class AddTransSettingRepository {

    //云配置KEY
    private val settingKey = "addtrans.setting"

    /**
     * Each non-empty emission is parsed as JSON and its "mode" string is passed to collectResult.
     * Empty strings are skipped. A value without "mode" makes getString throw, which ends the
     * collection.
     */
    suspend fun observeTradeMode(collectResult: (String) -> Unit) {
        val modeKey = "addtrans.mode"
        val modeFlow = ConfigManager.loadConfig(
            key = modeKey,
            level = CloudConfigKeyLevel.BOOK_USER
        )
        modeFlow.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                if (value.isNotEmpty()) {
                    val jsonObject = JSONObject(value)
                    val mode = jsonObject.getString("mode")
                    collectResult.invoke(mode)
                }
            }
        })

    }

    suspend fun saveTradeMode(mode: String) {
        // Stored as {"mode":"<mode>"}, the same shape that observeTradeMode reads back.
        ConfigManager.setBookConfig(key = "addtrans.mode", value = "{\"mode\":\"$mode\"}")
    }

    suspend fun savePickerStyle(style: String) {
        // Stored as {"style":"<style>"} under the key that observePickerStyle loads.
        ConfigManager.setBookConfig(key = "addtrans.setting.picker_style", value = "{\"style\":\"$style\"}")
    }

    /**
     * 用户启用某个交易类型
     */
    suspend fun enableTradeType(tradeTypeStr: String) {
        //获取设置的值
        val cloudConfig = ConfigManager.parseConfig(
            ConfigManager.getBookConfig(settingKey),
            CommonCloudConfig::class.java,
            TransSettingCloudConfig.cloudConfig
        )

        // Takes the first bean whose title equals tradeTypeStr in the "addtrans.setting.type"
        // list. If either lookup misses, nothing is changed, but the config is still written back.
        // Status 1 is the value that isTradeTypeEnabled tests for.
        val tradeTypeBeen = cloudConfig.data.find {
            it.key == "addtrans.setting.type"
        }?.value?.find {
            it.title == tradeTypeStr
        }

        //选中此交易类型
        tradeTypeBeen?.status = 1

        //构建新的Json传回云控
        val cloudConfigJson = cloudConfig.data.find {
            it.key == "addtrans.setting.type"
        }?.value

        // The found bean is the element held in cloudConfig.data, so its new status is part of the
        // serialized whole.
        ConfigManager.updateBookConfig(key = settingKey, value = JsonUtils3.toJsonString(cloudConfig))
    }


    suspend fun observePickerStyle(collectResult: (String) -> Unit) {
        // loadConfigObject turns the raw config flow into PickerPanelModeType objects, with a
        // default instance supplied. Each object's style is passed to the callback.
        val flow = ConfigManager.loadConfigObject(ConfigManager.loadConfig(
            key = "addtrans.setting.picker_style",
            level = CloudConfigKeyLevel.BOOK_USER
        ), BookUserEntity.PickerPanelModeType::class.java,BookUserEntity.PickerPanelModeType())
        flow.collect(object : FlowCollector<BookUserEntity.PickerPanelModeType> {
            override suspend fun emit(value: BookUserEntity.PickerPanelModeType) {
                collectResult.invoke(value.style)
            }
        })
    }

    fun refreshSettings() {
        // Requests the settingKey config with LoadMode.ONLY_NETWORK. Nothing is returned here.
        ConfigManager.loadBookConfig(key = settingKey, mode = LoadMode.ONLY_NETWORK)
    }

    fun loadCommonConfig(useCache: Boolean): CommonCloudConfig {
        var json = CloudBookConfigManager.getAddTransSetting(useCache)
        // Falls back to the bundled TransSettingCloudConfig.configJson when the cloud value is
        // empty or is exactly the string "[]".
        if (json.isEmpty() || "[]" == json) {
            //当云配置为空时 拿本地的
            json = TransSettingCloudConfig.configJson
        }
        return JsonUtils3.fromJsonClass(CommonCloudConfig::class.java, json)
    }


    /**
     * 获取可选项item
     */
    fun getOptionList(): List<CloudTransSettingBean>? {
        // Always bypasses the cache, because useCache is false.
        return findCloudItems("addtrans.setting.option", false)
    }

    /**
     * 根据key查找对应的配置项列表
     */
    fun findCloudItems(key: String, useCache: Boolean): List<CloudTransSettingBean>? {
        // Gives null when no data entry has the key. When several entries share a key, the first
        // match wins.
        return loadCommonConfig(useCache).data.find {
            it.key == key
        }?.value
    }

    /**
     * 判断用户是否开启了某个交易类型
     */
    fun isTradeTypeEnabled(tradeTypeStr: String, useCache: Boolean = true): Boolean {
        // True only when a bean titled tradeTypeStr exists and its status is exactly 1. A missing
        // list, a missing title or any other status gives false. By default it uses the cached
        // config, unlike getOptionList.
        return findCloudItems(
            "addtrans.setting.type",
            useCache
        )?.find { it.title == tradeTypeStr }?.status == 1

    }

    fun findCloudDataByKey(key: String): List<CloudTransSettingBean>? {
        // Reads getBookConfig(settingKey) through parseConfig, not CloudBookConfigManager, so its
        // source can differ from findCloudItems.
        return ConfigManager.parseConfig(
            ConfigManager.getBookConfig(settingKey),
            CommonCloudConfig::class.java,
            TransSettingCloudConfig.cloudConfig
        ).data.find { it.key == key }?.value
    }

    suspend fun saveConfig(configBean: CommonCloudConfig) {
        // Replaces the stored settings with the whole of configBean.
        ConfigManager.updateBookConfig(key = settingKey, value = JsonUtils3.toJsonString(configBean))
    }
}
