/*
 * Retrofit interface whose three methods POST a caller-built body with caller-supplied headers to
 * image-recognition endpoints. Each returns an RxJava Observable of a wrapped result: bank card
 * info for the first method and ID card info for the other two.
 */
package unnamed;

import retrofit2.http.HeaderMap;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import com.beltezo.finance.biz.face.model.BankCardInfoResult;
import com.beltezo.finance.biz.face.model.IDCardInfoResult;
import com.beltezo.finance.biz.face.model.RiskResult;

import java.util.Map;

import okhttp3.RequestBody;

public interface RiskPhotoRecognizeApi {

    @POST("/risk-api/photoRecognize/bankCardForApp")
    Observable<RiskResult<BankCardInfoResult>> getFinanceBankCardInfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("/risk-api/photoRecognize/idCardForApp")
    Observable<RiskResult<IDCardInfoResult>> getFinanceIdCardInfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * Unlike the first two, this v2 ID-card call also appends the user value as a userId query
     * parameter.
     */
    @POST("/risk-api/photoRecognize/v2/idCardForApp")
    Observable<RiskResult<IDCardInfoResult>> getNewFinanceIdCardInfo(@HeaderMap Map<String, String> header, @Query("userId") String user, @Body RequestBody body);
}
