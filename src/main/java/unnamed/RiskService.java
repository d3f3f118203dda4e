package unnamed;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import retrofit2.http.Field;
import io.reactivex.Observable;

/**
 * Both requests post the id as the form field "params" to a fixed path.
 */
public interface RiskService {

    /**
     * Sends request to server and returns risk type of current user.
     */
    @POST("/fixinws/ws/riskevaluation/v1/getUserRiskResult")
    @FormUrlEncoded
    Observable<RiskTypeResponse> getUserRiskType(@Field("params") String id);

    /**
     * Sets current user profile as conservative.
     */
    @POST("/fixinws/ws/riskevaluation/v1/defaultRiskType")
    @FormUrlEncoded
    Observable<Object> setUserAsConservative(@Field("params") String id);
}
