package unnamed

import android.net.Uri

/**
 * 资源来源密封接口
 * 定义了不同类型的资源来源：res/raw/、assets/、文件、URL、JSON字符串和ContentProvider
 */
sealed interface ImageSource2 {
    /**
     * 从res/raw/中获取
     * @param resId 资源ID
     */
    @JvmInline
    value class RawRes(
        @androidx.annotation.RawRes val resId: Int
    ) : ImageSource2

    /**
     * 从assets/中获取
     * @param assetName assets目录下的名称
     */
    @JvmInline
    value class Asset(
        val assetName: String
    ) : ImageSource2

    /**
     * 从文件中获取
     * @param fileName 文件名
     */
    @JvmInline
    value class File(
        val fileName: String
    ) : ImageSource2

    /**
     * 从URL获取
     * @param url URL
     */
    @JvmInline
    value class Url(
        val url: String
    ) : ImageSource2

    /**
     * 从ContentProvider获取
     * @param uri 内容URI
     */
    @JvmInline
    value class ContentProvider(
        val uri: Uri
    ) : ImageSource2

    /**
     * 从JSON字符串中获取
     * @param jsonString JSON字符串
     */
    @JvmInline
    value class JsonString(
        val jsonString: String
    ) : ImageSource2
}
