package unnamed;

import com.beltezo.biz.upgrade.UpgradeDialogInfo;

import java.util.List;
import java.util.Map;

public interface UpgradeDialogApi {
    @GET
    @Headers({"U1NKX0hFQURFUg_AUTHORIZATION:1",
            "requestCacheType:1"})
    Observable2<List<UpgradeDialogInfo>> getUpgradeDialogs(@ParameterKind String api, @EncodedParam Map<String, Object> params);
}
