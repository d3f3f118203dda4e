package unnamed;

import io.reactivex.Observable;
import com.beltezo.finance.biz.face.model.BankCardInfoResult;
import com.beltezo.finance.biz.face.model.IDCardInfoResult;
import com.beltezo.finance.biz.face.model.RiskResult;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Each method posts to one photo-recognition path. The v2 ID-card call also takes a user string
 * bound under the name userId.
 */
public interface RiskPhotoRecognizeApi {

    @fp6("/risk-api/photoRecognize/bankCardForApp")
    Observable<RiskResult<BankCardInfoResult>> getFinanceBankCardInfo(@ParameterMarker Map<String, String> header, @yt0 RequestBody body);

    @fp6("/risk-api/photoRecognize/idCardForApp")
    Observable<RiskResult<IDCardInfoResult>> getFinanceIdCardInfo(@ParameterMarker Map<String, String> header, @yt0 RequestBody body);

    @fp6("/risk-api/photoRecognize/v2/idCardForApp")
    Observable<RiskResult<IDCardInfoResult>> getNewFinanceIdCardInfo(@ParameterMarker Map<String, String> header, @xb7("userId") String user, @yt0 RequestBody body);
}
