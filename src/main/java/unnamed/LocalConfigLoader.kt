package unnamed

import com.beltezo.BaseApplication

/**
 * Bundled fallback configs: the asset "<key>.json" read as text. A key with no such asset
 * gives "", which every caller treats as "no config".
 */
object LocalConfigLoader {
    @JvmStatic
    fun loadConfig(key: String): String = try {
        BaseApplication.context.assets.open("$key.json").bufferedReader().use { it.readText() }
    } catch (e: java.io.IOException) {
        ""
    }
}
