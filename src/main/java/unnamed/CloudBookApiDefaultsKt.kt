package unnamed

import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.manager.StoreManager
import com.ixterio.cometengine.core.CulEngine

/**
 * 获取模板列表
 */
suspend fun CloudBookApi.getTemplates(offset: Int = 0, limit: Int = 200) =
    getTemplates(offset, limit)

/**
 * 创建账本
 */
suspend fun CloudBookApi.createBook(version: String = CulEngine.configVersion, body: CloudBookApi.CreateBookBody) =
    createBook(version, body)

/**
 * 迁移账本
 */
suspend fun CloudBookApi.migrateBook(version: String = CulEngine.configVersion, body: CloudBookApi.MigrateBookBody) =
    migrateBook(version, body)

/**
 * 获取账本自定义配置
 */
suspend fun CloudBookApi.getBookCustomGuideConfig(bookId: String = StoreManager.getCurrentBook()?.bookId.orEmpty(), key: String) =
    getBookCustomGuideConfig(bookId, key)
