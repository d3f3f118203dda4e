package unnamed

import java.nio.file.Path

import kotlin.io.path.CopyActionResult
import kotlin.io.path.ExperimentalPathApi

/**
 * Opt-in is required because CopyActionResult belongs to the experimental kotlin.io.path copy API.
 */
@OptIn(ExperimentalPathApi::class)
interface PathCopyAction {
    /**
     * 文件复制操作接口
     * @receiver           原文件路径
     * @param target       目标文件路径
     * @param followLinks  是否跟随符号链接
     * @return             文件复制动作操作结果
     */
    fun Path.copyFile(target: Path, followLinks: Boolean): CopyActionResult
}
