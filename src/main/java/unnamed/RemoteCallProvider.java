package unnamed;

import okhttp3.ResponseBody;

public interface RemoteCallProvider {
    /**
     * 执行远程调用
     */
    Observable2<ApiResponse<ResponseBody>> execute();
}
