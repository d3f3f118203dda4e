package unnamed

import java.util.concurrent.CancellationException

/**
 * 创建一个取消异常对象，并将原因设置为关联的异常对象。
 *
 * @param message 取消异常的消息。
 * @param cause 导致取消的异常。
 * @return 取消异常对象。
 */
fun createCancellationException(message: String?, cause: Throwable?): CancellationException {
    // CancellationException has no constructor that takes a cause, so the cause is attached with
    // initCause.
    return CancellationException(message).apply {
        initCause(cause)
    }
}
