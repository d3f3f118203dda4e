package unnamed

/**
 * 本地保存接口
 */
interface FileStore {
    /**
     *  保存内容文件
     *  @param fileName 文件名
     *  @param content  内容
     */
    fun saveFile(fileName: String, content: String)

    /**
     * 加载内容文件
     */
    fun load()
}
