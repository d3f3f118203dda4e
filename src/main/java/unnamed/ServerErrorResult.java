/*
 * Wraps a server error code as a PrecisionAdItem of fixed type 40001. It carries no data map and
 * always reports itself recoverable.
 */
package unnamed;

import java.util.Map;

/**
 * 服务器错误码对应的结果
 */
public class ServerErrorResult extends PrecisionAdItem {
    public static int sequence;
    public final int code;

    public ServerErrorResult(int code) {
        this.code = code;
    }


    @Override
    public int getType() {
        return 40001;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public boolean isRecoverable() {
        return true;
    }

    public int getCode() {
        return code;
    }
}
