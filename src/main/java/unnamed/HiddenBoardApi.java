package unnamed;

import com.beltezo.bbs.card.HiddenBoardResult;

import java.util.Map;

public interface HiddenBoardApi {
    /**
     * Every call sends a fixed header requesting cache type 1.
     */
    @ApiRequest
    @RequestHeaders("requestCacheType:1")
    Observable2<HiddenBoardResult> loadHiddenBoardData(@ParameterKind String str, @EncodedParam Map<String, Object> map);
}
