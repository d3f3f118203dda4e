package unnamed

/**
 * 编码数据
 */
object TypeCodes {

    /**
     * 基础编码
     */
    val baseCode = "040001"

    /**
     * 基础编码下的第一个子编码
     */
    val firstChildCode = baseCode + "01"

    /**
     * 基础编码下的第二个子编码
     */
    val secondChildCode = baseCode + "02"
}
