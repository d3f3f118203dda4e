/*
 * Joins two sources: the CulDataSourceHost supplies the enabled and ready flags, and
 * CulEngine.bookService answers account and sync queries. It also exports a screen's node tree to
 * an .xlsx file and parses XML text into a CNode. Export flows from exportToExcel, which opens the
 * workbook and one sheet and picks branches by screen type, to writeNodes, which walks composite
 * children and adds spacer rows. writeModuleNode then hands card and list nodes to their
 * ExcelExporter.
 */
package com.ixterio.cometengine.ui.viewmodel

import android.content.Context
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.composite.CompositeNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.composite.NavigationScreenNode
import com.ixterio.cometengine.parser.node.composite.ScreenNode
import com.ixterio.cometengine.parser.node.composite.ScrollScreenNode
import com.ixterio.cometengine.parser.node.composite.ScrollViewNode
import java.io.File
import org.json.JSONException
import unnamed.CardXmlParser
import unnamed.CulDataSourceHost
import unnamed.DataResult
import unnamed.ExcelExporter
import unnamed.compareVersionStrings

class CulRepo(val culRepoConfig: CulDataSourceHost) {
    /**
     * Read once when the repo is built and reused for all engine calls.
     */
    val engine = CulEngine.bookService

    fun isCulEnabled(): Boolean = culRepoConfig.isLoading()

    fun isConfigReady(): Boolean = culRepoConfig.isReadOnly()

    fun setEnabled(value: Boolean) = culRepoConfig.setLoading(value)

    fun reset() = engine.refresh()

    /**
     * 检查版本是否在支持范围内，比较失败时视为支持
     */
    fun isVersionSupported(currentVersion: String): Boolean {
        return try {
            // Both bounds are inclusive, so the version must compare at least "1.0" and at most
            // "2.5".
            currentVersion.compareVersionStrings("1.0") >= 0 &&
                    currentVersion.compareVersionStrings("2.5") <= 0
        } catch (t: Throwable) {
            // Any error in the comparison, such as a malformed version string, counts as
            // supported.
            true
        }
    }

    /**
     * 获取默认文本
     */
    fun getDefaultText(): String {
        val apiMark = ""
        return engine.getBookOwner(apiMark)
    }

    /**
     * 获取账本成员的头像 URL，失败时返回空列表
     */
    suspend fun getBookMemberAvatarUrls(): List<String> {
        return try {
            engine.getAllBookIds()
        } catch (t: Throwable) {
            emptyList()
        }
    }

    suspend fun checkAuthState(): Boolean = engine.checkSyncPending()

    /**
     * 导出 CompositeNode 卡片到 Excel (.xlsx) 文件
     */
    fun exportToExcel(
        screenNode: ScreenNode,
        context: Context,
        fileName: String,
        sheetName: String,
    ): DataResult<File> {
        // Holds the workbook only while it still needs closing, so the catch block can release it.
        var openBook: WorkBook? = null
        return try {
            val cacheDir = context.externalCacheDir
            val file = File(cacheDir, fileName)
            val path = file.absolutePath
            // externalCacheDir can be null when storage is unavailable; the file then resolves
            // against a null parent and the directory path is "".
            val dirPath = cacheDir?.absolutePath ?: ""
            val book = WorkBook(path, dirPath)
            openBook = book
            val sheet = book.createNewSheet(sheetName)

            // 处理屏幕根节点
            when (screenNode) {
                is NavigationScreenNode -> {
                    // 处理 NavigationScreen 模块
                    screenNode.children.forEach{
                        // Only ScrollViewNode children of a navigation screen are exported; other
                        // children are skipped.
                        when(it) {
                            is ScrollViewNode -> {
                                writeNodes(it,book,sheet)
                            }
                        }
                    }
                }
                is ScrollScreenNode -> {
                    writeNodes(screenNode,book,sheet)
                }
                // 不需要处理其他类型
            }

            // 设置列宽
            sheet.setColumn(0, 20, 15.0)
            // Cleared before close() so that a failure inside close() is not followed by a second
            // close in the catch.
            openBook = null
            book.close()
            DataResult(true, file)
        } catch (t: Throwable) {
            runCatching { openBook?.close() }
            // The error text falls back to "" when the throwable has no message.
            DataResult(false, errorMessage = t.message ?: "")
        }
    }

    /**
     * 写入节点到 Excel
     */
    @Throws(JSONException::class)
    fun writeNodes(
        compositeNode: CompositeNode,
        book: WorkBook,
        sheet: WorkSheet,
    ) {
        compositeNode.children.forEach {
            // Snapshot of the write position, used to detect whether this child wrote anything.
            val oldLastRow = sheet.nextWriteRow()
            writeModuleNode(it, book, sheet)
            // 有内容写入时追加一个空行
            if (sheet.nextWriteRow() > oldLastRow) {
                sheet.write(sheet.nextWriteRow(), 0, "")
            }
        }
    }

    private fun writeModuleNode(
        it: CNode,
        book: WorkBook,
        sheet: WorkSheet,
    ) {
        // Only ModuleNode children are exported. Inside one, card and list nodes write through
        // their ExcelExporter into the workbook itself, not the passed sheet, and all other node
        // types are ignored.
        when (it) {
            is ModuleNode -> {
                it.children.forEach { node ->
                    when (node) {
                        is CardNode -> (node as ExcelExporter).exportToExcel(book)

                        is ListNode -> (node as ExcelExporter).exportToExcel(book)
                    }
                }
            }
        }
    }

    /**
     * 解析字符串内容为 CNode
     */
    fun parseNode(content: String): CNode? {
        // Empty content returns null without running the parser.
        if (content.isEmpty()) return null
        // Encodes the text as UTF-8, Kotlin's default, and streams it to the XML parser; parser
        // exceptions propagate to the caller.
        return content.toByteArray().let {
            CardXmlParser().parse((it.inputStream()))
        }
    }
}
