package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for HTTP status codes of the sync server, used when its error body carries none.
 */
public class HttpErrorMessages {
    public static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static {
        MESSAGES.put(400, "请求参数错误(400)");
        MESSAGES.put(401, "登录已失效，请重新登录(401)");
        MESSAGES.put(403, "没有访问权限(403)");
        MESSAGES.put(404, "同步服务不存在(404)");
        MESSAGES.put(408, "请求超时(408)");
        MESSAGES.put(413, "上传数据过大(413)");
        MESSAGES.put(500, "同步服务器内部错误(500)");
        MESSAGES.put(502, "同步服务器网关错误(502)");
        MESSAGES.put(503, "同步服务暂不可用(503)");
        MESSAGES.put(504, "同步服务器响应超时(504)");
    }
}
