/*
 * Formats log messages into a box-drawn block: top border, optional thread line, a header of
 * caller stack frames, a divider, bar-prefixed message lines, then a bottom border. Output happens
 * only while LogHelper.isDebugMode is true; log and logLazy both funnel into logInternal, and
 * logLazy evaluates its suppliers only after that check. Messages over 3000 UTF-8 bytes are cut at
 * character boundaries and sent in several chunks. When LogHelper.isFileLogEnabled is set,
 * logInternal builds a compact stack-plus-message string and returns without producing the boxed
 * output.
 */
package unnamed

import com.zenlanix.tlog.Logger
import com.zenlanix.tlog.PRIORITY

/**
 * showThreadInfo adds a thread line to each header; methodCount sets how many caller frames the
 * header lists, and 0 also drops the divider before the message.
 */
class PrettyLogger(
    var showThreadInfo: Boolean,
    var methodCount: Int
) {
    // 方法数量偏移
    var methodOffset = 0

    // 每个封装块内容的最大字节数
    private val maxChunkSize = 3000

    // 调用栈起始索引
    private val stackStartIndex = 7

    // 左上角字符常量
    private val topLeftCorner = '┌'

    // 左下角字符常量
    private val bottomLeftCorner = '└'

    // 左中角字符常量
    private val middleLeftCorner = '├'

    // 竖列字符常量
    private val verticalBar = '│'

    // 顶部边框横线字符常量
    private val topBorderLine =
        "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"

    // 横分割线字符常量
    private val dividerLine =
        "\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504\u2504"

    // 顶部边框
    private val topBorder = topLeftCorner + topBorderLine + topBorderLine

    // 底部边框
    private val bottomBorder = bottomLeftCorner + topBorderLine + topBorderLine

    // 中间分隔边框
    private val middleDivider = middleLeftCorner + dividerLine + dividerLine

    // 系统换行符
    private val lineSeparator = System.getProperty("line.separator")

    // 忽略的类名集合，这些类的调用栈不会被打印
    private var ignoredClasses: List<String>? = ArrayList()

    /**
     * Read on every call, so switching debug mode takes effect on the next log call.
     */
    private val isLoggable: Boolean
        get() {
            return LogHelper.isDebugMode
        }

    // 获取类的简单名称（去掉包名）
    private fun getSimpleClassName(name: String?): String {
        checkNotNull(name)
        // Without a dot lastIndexOf gives -1, so the whole name is kept; "a.b.Foo" gives "Foo".
        val lastIndex = name.lastIndexOf(".")
        return name.substring(lastIndex + 1)
    }

    // 构建调用栈信息
    private fun buildStackTraceLines(methodCount: Int): StringBuilder {
        val msg = StringBuilder()
        // Lists frames above the computed offset as name() (File:line), joined with no separators
        // between frames.
        val stackTrace = Thread.currentThread().stackTrace
        var stackOffset = getStackOffset(stackTrace)
        stackOffset += methodOffset
        var level = ""
        var count = methodCount
        // Clamp so the highest index read, count + stackOffset, stays inside the array; e.g. size
        // 20, offset 15 and count 8 become count 4, reading indices 19 down to 16.
        if (count + stackOffset > stackTrace.size) {
            count = stackTrace.size - stackOffset - 1
        }
        // Counting down emits the outermost selected frame first and the nearest caller last.
        while (count >= 1) {
            val stackIndex = count + stackOffset
            if (stackIndex >= stackTrace.size) {
                count--
                continue
            }
            msg.append(stackTrace[stackIndex].methodName)
                .append("() ")
                .append(" (")
                .append(stackTrace[stackIndex].fileName)
                .append(":")
                .append(stackTrace[stackIndex].lineNumber)
                .append(")")
            level += "   "
            count--
        }
        return msg
    }

    // 获取调用栈起始偏移量
    private fun getStackOffset(trace: Array<StackTraceElement>?): Int {
        checkNotNull(trace)
        // Skips the first stackStartIndex frames, finds the first frame whose class is not Logger,
        // LogHelper or in ignoredClasses, and returns the index before it so that count 1 in the
        // loops reads that frame; with no match it returns -1, so reading starts at index 0.
        for (i in stackStartIndex until trace.size) {
            val e = trace[i]
            val name = e.className
            if (name != Logger::class.java.name &&
                name != LogHelper::class.java.name &&
                ignoredClasses?.contains(name) != true
            ) {
                return i - 1
            }
        }
        return -1
    }

    fun logLazy(
        priority: PRIORITY,
        tag: String?,
        lazyMessage: Function0<String>,
        lazySimpleMsg: Function0<String>
    ) {
        if (!isLoggable) {
            return
        }
        // The full message is evaluated once; when the same supplier object is passed for both,
        // its result is reused instead of invoking it twice.
        val rawMessage = lazyMessage.invoke()
        logInternal(
            priority, tag, rawMessage,
            if (lazySimpleMsg == lazyMessage) rawMessage else lazySimpleMsg.invoke()
        )
    }

    /**
     * simpleMessage defaults to the full message and is read only on the file-log path.
     */
    fun log(priority: PRIORITY, tag: String?, message: String, simpleMessage: String = message) {
        if (!isLoggable) {
            return
        }
        logInternal(priority, tag, message, simpleMessage)
    }

    private fun logInternal(level: PRIORITY, tag: String?, message: String, simpleMessage: String) {
        // This branch returns early, so while file logging is on the boxed output and logChunk are
        // skipped entirely.
        if (LogHelper.isFileLogEnabled) {
            // 仅构建精简消息，不做输出
            level.priority
            val callStack = buildStackTraceLines(methodCount)
            StringBuilder().append(callStack.toString()).append(">> ").append(simpleMessage)
            return
        }
        val mInfo = StringBuilder(" ")
            .append(lineSeparator)
            .append(getTopBorder())
            .append(lineSeparator)
            .append(getStackTraceHeader(methodCount))

        // The limit counts encoded bytes (toByteArray defaults to UTF-8), not characters; e.g.
        // 1500 Chinese characters take 4500 bytes and go down the chunked path.
        val byteMsg = message.toByteArray()
        val len = byteMsg.size
        // Messages up to 3000 bytes go out as one complete block in a single logChunk call.
        if (len <= maxChunkSize) {
            if (methodCount > 0) {
                appendMiddleBorder(mInfo)
                mInfo.append(lineSeparator)
            }
            appendMessageLines(mInfo, message)
            appendBottomBorder(mInfo)
            mInfo.append(lineSeparator)
            logChunk(level.priority, tag, mInfo.toString())
            return
        }
        // For larger messages the top border and header appear only on the first chunk; later
        // chunks carry message lines without a new header.
        if (methodCount > 0) {
            appendMiddleBorder(mInfo)
            mInfo.append(lineSeparator)
        }
        var i = 0
        while (i < len) {
            var count = minOf(len - i, maxChunkSize)
            // Back off while the byte at the cut is a UTF-8 continuation byte (10xxxxxx), so no
            // multi-byte character is split; a 3-byte character straddling byte 3000 is pushed
            // whole into the next chunk.
            while (i + count < len && (byteMsg[i + count].toInt() and 0xC0) == 0x80) count--
            appendMessageLines(mInfo, String(byteMsg, i, count))
            if (i != len - 1) {
                logChunk(level.priority, tag, mInfo.toString())
                mInfo.delete(0, mInfo.length - 1)
            }
            i += count
        }
        appendBottomBorder(mInfo)
        logChunk(level.priority, tag, mInfo.toString())
    }

    private fun getTopBorder(): String = topBorder

    /**
     * Uses the same frame selection and clamping as buildStackTraceLines, but each frame gets its
     * own bar-prefixed line with simple class name, indented three more spaces per level.
     */
    private fun getStackTraceHeader(methodCount: Int): String {
        val stackTrace = Thread.currentThread().stackTrace
        val builder = StringBuilder()
        // A divider follows the thread line so it sits in its own section above the frames.
        if (showThreadInfo) {
            builder.append('│')
                .append(" Thread: ")
                .append(Thread.currentThread().name)
                .append(lineSeparator)
            appendMiddleBorder(builder)
            builder.append(lineSeparator)
        }
        var methodsCount = methodCount
        var stackOffset = getStackOffset(stackTrace)
        stackOffset += methodOffset
        var level = ""
        if (methodsCount + stackOffset > stackTrace.size) {
            methodsCount = stackTrace.size - stackOffset - 1
        }
        var i = methodsCount
        while (i >= 1) {
            if (i + stackOffset >= stackTrace.size) {
                --i
                continue
            }
            builder.append(verticalBar)
                .append(' ')
                .append(level)
                .append(getSimpleClassName(stackTrace[i + stackOffset].className))
                .append(".")
                .append(stackTrace[i + stackOffset].methodName)
                .append(" ")
                .append(" (")
                .append(stackTrace[i + stackOffset].fileName)
                .append(":")
                .append(stackTrace[i + stackOffset].lineNumber)
                .append(")")
            level += "   "
            appendLineSeparator(builder)
            --i
        }
        return builder.toString()
    }

    private fun appendMessageLines(msg: StringBuilder, message: String?) {
        checkNotNull(message)
        // The separator is applied as a regex; trailing empty lines are dropped while interior
        // ones stay, and a message of only separators or an empty one adds no lines.
        val lines = message.split(lineSeparator.toRegex())
        val last = lines.indexOfLast { it.isNotEmpty() }
        val trimmed = if (last >= 0) lines.subList(0, last + 1) else emptyList()
        for (line in trimmed) {
            msg.append(verticalBar.toString() + " ")
            msg.append(line)
            msg.append(lineSeparator)
        }
    }

    private fun appendMiddleBorder(msg: StringBuilder) {
        msg.append(middleDivider)
    }

    // 追加换行符到构建器
    private fun appendLineSeparator(builder: StringBuilder) {
        // Reads the system property on each call instead of using the cached lineSeparator field;
        // both hold the platform separator.
        builder.append(System.getProperty("line.separator"))
    }

    private fun appendBottomBorder(msg: StringBuilder) {
        msg.append(bottomBorder)
    }

    private fun logChunk(priority: Int, tag: String?, chunk: String?) {
        // Throws IllegalStateException for a null chunk; no other output is produced here.
        checkNotNull(chunk)
    }
}
