package unnamed;

import io.reactivex.Observable;
import com.google.gson.JsonObject;
import com.beltezo.loan.biz.model.mycashnow.CashBaseBean;
import com.beltezo.loan.biz.model.mycashnow.WeiliComplianceBean;
import com.beltezo.vendor.http.bean.LoanBaseBean;

import com.beltezo.common.url.URLConfig;
import com.beltezo.http.ApiCall;
import com.beltezo.vendor.http.Networker;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoanApi {

    /**
     * This returns an Observable while uploadVideo returns an HttpCall, so callers consume the
     * two differently.
     */
    @POST("/ss_cashloan/api/kn/getUserState")
    Observable<LoanBaseBean<WeiliComplianceBean>> weiliCompliance(@Body JsonObject weiLiRequest);

    @POST("suishoujiedianspeed-webservice/loan/ssjd-speed/allApi/personalInfo/realName/saveUserVideo.do")
    HttpCall<CashBaseBean<String>> uploadVideo(@Body RequestBody requestBody);

    /**
     * The imported card bills' data for an import key (ImportCardNiuDataService polls it). The tree
     * gives no path: it follows the card import's neighbours (ApiUrls' "/ebank/...do" requests, GET
     * with their parameters as a query).
     */
    @GET("/ebank/getMonthlyBillData.do")
    ApiCall<ResponseBody> getEbankMonthlyBillData(@Query("key") String key);

    /** The service on the base the other LoanApi caller uses (URLConfig.operationUrl). */
    Factory factory = new Factory();

    class Factory {
        public LoanApi create() {
            return Networker.createService(URLConfig.operationUrl, LoanApi.class);
        }
    }
}
