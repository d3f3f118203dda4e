package unnamed;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;


import com.beltezo.http.ApiCall;
import com.beltezo.model.invest.NewInvest;
import com.beltezo.model.invest.NewInvest7Days;
import com.beltezo.model.invest.NewStocks;
import com.beltezo.model.invest.NewStocks7Days;

import java.util.List;

/**
 * 基金、股票接口
 */

public interface FundStockApi {

    /**
     * 获取最新一期的基金数据
     */
    @GET("v1/funds")
    @Headers("")
    public ApiCall<List<NewInvest>> getAllInvest();

    /**
     * 获取基金的7日数据
     *
     * @param code     基金代码
     * @param interval 区间
     * @param endDate  结束日期
     */
    @GET("v1/funds/{codes}")
    @Headers("")
    public ApiCall<List<NewInvest7Days>> getDaysInvest(@Path("codes") String code, @Query("interval") int interval, @Query("end_date") long endDate);

    /**
     * 获取最新一期的股票数据
     */
    @GET("v1/stocks")
    @Headers("")
    public ApiCall<List<NewStocks>> getAllStocks();

    /**
     * 获取股票的7日数据
     *
     * @param code     股票代码
     * @param interval 区间
     * @param endDate  结束日期
     */
    @GET("v1/stocks/{codes}")
    @Headers("")
    public ApiCall<List<NewStocks7Days>> getDaysStocks(@Path("codes") String code, @Query("interval") int interval, @Query("end_date") long endDate);
}
