/*
 * Wraps exceptions in NetworkException. The three listed connection failures get fixed user-facing
 * texts, and any other exception keeps its own message.
 */
package unnamed;

import com.beltezo.exception.NetworkException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class NetworkErrorMessages {
    public static final Map<String, String> messagesByException;

    static {
        messagesByException = new HashMap<>();
        messagesByException.put(SocketTimeoutException.class.getName(),
                "连接服务器超时,网络中断或不稳定,建议连接wifi,请重试!");
        messagesByException.put(ConnectException.class.getName(),
                "网络异常,建议连接wifi,请重试!");
        messagesByException.put(UnknownHostException.class.getName(),
                "未知服务器异常,先关闭网络后再打开,请重试!");
    }

    public static NetworkException toNetworkException(Exception e) {
        // Lookup is by exact class name, so a subclass of a listed exception is not matched and
        // falls back to its own message, which may be null.
        String message = messagesByException.get(e.getClass().getName());
        if (message == null) {
            message = e.getMessage();
        }
        return new NetworkException(message, e);
    }
}
