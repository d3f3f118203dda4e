package unnamed;

import io.reactivex.Observable;
import com.google.gson.JsonObject;
import com.beltezo.loan.biz.model.mycashnow.CashBaseBean;
import com.beltezo.loan.biz.model.mycashnow.WeiliComplianceBean;
import com.beltezo.vendor.http.bean.LoanBaseBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoanApi {

    /**
     * This returns an Observable while uploadVideo returns an HttpCall, so callers consume the
     * two differently.
     */
    @POST("/ss_cashloan/api/kn/getUserState")
    Observable<LoanBaseBean<WeiliComplianceBean>> weiliCompliance(@Body JsonObject weiLiRequest);

    @POST("suishoujiedianspeed-webservice/loan/ssjd-speed/allApi/personalInfo/realName/saveUserVideo.do")
    HttpCall<CashBaseBean<String>> uploadVideo(@Body RequestBody requestBody);

}
