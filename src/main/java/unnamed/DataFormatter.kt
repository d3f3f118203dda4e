package unnamed

/**
 * Contravariant in T, so a formatter for a supertype also serves subtypes.
 */
interface DataFormatter<in T> {
    /**
     * 格式化一个对象到字符串
     * @param data 要格式化的数据
     */
    fun format(data: T, options: ImageRequestOptions): String
}
