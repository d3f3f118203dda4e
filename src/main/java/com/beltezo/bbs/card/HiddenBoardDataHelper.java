/*
 * Fetches paged finance-news board data over the network and passes each outcome to one registered
 * callback. Every request carries a sorted map of device, app and account fields signed with a
 * double digest, plus the page, the current book id and a new-user flag. requestData keeps the
 * next page number in memory and in AppKv, resets it to 2 on a new calendar day, and advances it
 * only when a page arrives with items. Results and errors both go through showResult to
 * notifyCallback, and the result is null on every error.
 */
package com.beltezo.bbs.card;

import com.beltezo.utils.AppInfoUtil;
import android.os.Build;
import android.text.TextUtils;

import com.beltezo.bbs.R;
import com.beltezo.data.kv.AppKv;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.AccountManager;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.CollectionUtilsKt;
import unnamed.CommonUtil;
import unnamed.CurrentUser;
import unnamed.DeviceInfo3;
import unnamed.DigestUtil;
import unnamed.EventTracker6;
import unnamed.HiddenBoardApi;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import unnamed.SchedulerProvider;
import unnamed.ThrowingConsumer;

/**
 * 理财资讯数据请求
 */
public final class HiddenBoardDataHelper {
  /**
   * Created lazily by getInstance; volatile so that the double-checked lock publishes a fully
   * built instance.
   */
  public volatile static HiddenBoardDataHelper instance;

  public HiddenBoardApi boardApi;

  /**
   * Replaced on each non-null requestData call, so only the latest caller receives outcomes,
   * including those of a request started earlier.
   */
  public HiddenBoardCallback callback;
  /**
   * Next page to request. Zero or less means it has not yet been loaded from AppKv, and
   * requestData loads it before its first request.
   */
  public int pageIndex;
  /**
   * True while a requestData response is pending, so that page is not requested twice.
   */
  private boolean loading;

  public HiddenBoardDataHelper() {
    boardApi = ApiClient.getInstance().createService(HiddenBoardApi.class);
  }

  public static HiddenBoardDataHelper getInstance() {
    if (instance == null) {
      synchronized (HiddenBoardDataHelper.class) {
        if (instance == null) {
          instance = new HiddenBoardDataHelper();
        }
      }
    }
    return instance;
  }

  /**
   * A TreeMap keeps keys in sorted order, so signParams sees them in the same order every time.
   * The signature covers only the fields put so far and is then stored under its own key. Fields
   * added afterwards, as buildPageParams does, are not part of it.
   */
  public final Map<String, Object> buildCommonParams() {
    TreeMap<String, Object> params = new TreeMap<>();
    params.put("version", "2.0");
    params.put("udid", CommonUtil.getUuid());
    params.put("systemName", CommonUtil.getOsName());
    params.put("systemVersion", DeviceInfo3.getOsVersion());
    params.put("productName", "MyMoney");
    params.put("productVersion", AppInfoUtil.getVersionName(BaseApplication.application));
    params.put("model", Build.BRAND);
    params.put("partner", ChannelManager.getChannelOrDefault());
    params.put("userName", AccountManager.getAccountName());
    params.put("size", getSizeRatio());
    // Seconds, not milliseconds.
    params.put("timestamp", System.currentTimeMillis() / 1000);
    params.put("signature", signParams(params));
    return params;
  }

  /**
   * Days from the earliest accounting date to now, or 0 when the stored date is 0.
   */
  public final int getDaysSinceStart() {
    int days = 0;
    long startTime = AppPreferences.getEarliestAccountingDate();
    if(startTime != 0){
      days = AccountBookPeriodUtils.daysBetween(startTime, System.currentTimeMillis());
    }
    return days;
  }

  public final String signParams(Map<String, Object> params) {
    StringBuilder sb = new StringBuilder();
    // Joins the pairs as key=value with '&' in iteration order, then cuts the trailing '&'; for
    // example {a=1, b=x} gives "a=1&b=x".
    if (CollectionUtilsKt.isNotEmptyMap(params)) {
      for (String key : params.keySet()) {
        String value = String.valueOf(params.get(key));
        sb.append(key).append("=").append(value).append("&");
      }
    }
    String signStr = sb.toString();
    if (signStr.endsWith("&")) {
      signStr = signStr.substring(0, signStr.length() - 1);
    }
    // The joined string with the fixed suffix appended is digested, and that digest is digested a
    // second time.
    return DigestUtil.digest(DigestUtil.digest(signStr + "YOUR_SIGNATURE_SALT"));
  }

  public final Map<String, Object> buildPageParams(int page) {
    Map<String, Object> params = buildCommonParams();
    params.put("page", page);
    params.put("book_id", AccountBookManager.getInstance().getCurrentBook().getBookId());
    // A user whose first accounting date is at most 5 days old is flagged 1, and so is a user with
    // no stored date, since days is then 0.
    params.put("is_new", getDaysSinceStart() <= 5 ? 1 : 0);
    return params;
  }

  /**
   * Buckets the screen ratio into three size strings: 0.5 gives "0.69"; exactly 9/16 (0.5625) is
   * above 0.56 and gives "0.77"; 0.75 or more fails the strict upper bound and gives "0.9".
   */
  public final String getSizeRatio() {
    double ratio = CommonUtil.getScreenRatio(BaseApplication.application);
    String screenSize;
    // 约9:16及以下尺寸0.69倍
    if (ratio <= 0.56) {
      screenSize = "0.69";
    }
    // 约9:16到9:12间尺寸0.77
    else if (ratio > 0.56 && ratio < 9.0 / 12) {
      screenSize = "0.77";
    }
    // 9:12及以上尺寸0.9
    else {
      screenSize = "0.9";
    }
    return screenSize;
  }

  /**
   * 请求第一页数据
   */
  public Observable<HiddenBoardResult> requestHiddenBoard() {
    // Always requests page 1 and returns the Observable unscheduled and unsubscribed, leaving
    // pageIndex, loading and the callback untouched, so the caller handles threads and results.
    Map<String, Object> params = buildPageParams(1);
    String userId = CurrentUser.getInstance().getUnderlookUrl();
    return boardApi.loadHiddenBoardData(userId, params);
  }

  /**
   * Drops the outcome silently when no callback has been set.
   */
  public final void notifyCallback(HiddenBoardResult hiddenBoardResult, String error) {
    if (callback == null) {
      return;
    }
    callback.onResult(hiddenBoardResult, error);
  }

  public void requestData(HiddenBoardCallback callback) {
    if (callback == null) {
      return;
    }
    // Stored before the network check, so the offline error also reaches this callback.
    this.callback = callback;
    if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
      String netErrorStr = BaseApplication.application.getString(
          R.string.main_hidden_board_no_net);
      showError(netErrorStr);
      return;
    }
    // The pending response is delivered to the newest callback.
    if (loading) {
      return;
    }
    // Runs only while pageIndex is zero or less. After a new-day reset the stored page is 2, and a
    // stored value of 1 or less is raised to 2, so requestData starts no lower than page 2 (page 1
    // is fetched by requestHiddenBoard). Later calls use the in-memory value, so the day check is
    // not repeated.
    if (pageIndex <= 0) {
      resetPageIfNewDay();
      pageIndex = AppKv.instance.getFinanceNewsPageNum();
      if (pageIndex <= 1) {
        pageIndex = 2;
      }
    }
    Map<String, Object> params = buildPageParams(pageIndex);
    String userId = CurrentUser.getInstance().getUnderlookUrl();
    // Set just before subscribing and cleared in both the success and the error consumer, so a
    // failed request does not block later ones.
    loading = true;
    boardApi.loadHiddenBoardData(userId, params)
        .subscribeOn(SchedulerProvider.getIo())
        //存储对应的下拉刷新页码
        .observeOn(SchedulerProvider.getIo())
        .doOnNext(new ThrowingConsumer<HiddenBoardResult>() {
          @Override
          public void accept(HiddenBoardResult hiddenBoardResult) throws Exception {
            // errCode 1 means success. An empty item list leaves pageIndex and the stored page
            // unchanged, so the next call asks for the same page again.
            if (hiddenBoardResult.errCode == 1) {//成功
              if (CollectionUtilsKt.isEmptyCollection(hiddenBoardResult.items)) {
                return;
              }
              // Persisted together with a timestamp, which resetPageIfNewDay compares with the
              // current day.
              pageIndex++;
              AppKv.instance.setFinanceNewsPageNum(pageIndex);
              AppKv.instance.setPageNumStorageTime(Calendar.getInstance().getTimeInMillis());
              // Only the first item decides the event. An ab_plan equal to PLAN_A logs the A-group
              // event. Otherwise an id equal to ALGORITHM_ID logs the B-group algorithm event, and
              // anything else logs the B-group manual one.
              if (TextUtils.equals(hiddenBoardResult.items.get(0).ab_plan,
                  HiddenBoardResult.HiddenBoardItem.PLAN_A)) {
                EventTracker6.logView("首页_信息流_A组_人工推荐帖子");
              } else if (TextUtils.equals(hiddenBoardResult.items.get(0).id,
                  HiddenBoardResult.HiddenBoardItem.ALGORITHM_ID)) {
                EventTracker6.logView("首页_信息流_B组_算法帖子");
              } else {
                EventTracker6.logView("首页_信息流_B组_人工推荐帖子");
              }
            }
          }
        })
        .observeOn(SchedulerProvider.getMainScheduler())
        .subscribe(new ThrowingConsumer<HiddenBoardResult>() {
          @Override
          public void accept(HiddenBoardResult hiddenBoardResult) throws Exception {
            // Runs on the main thread. Success with no items is reported as a no-more-data error,
            // and a non-1 errCode passes errMsg through as the error.
            loading = false;
            LogHelper.logDebug("HiddenBoardDataHelper", hiddenBoardResult.toString());
            if (hiddenBoardResult.errCode == 1) {
              if (CollectionUtilsKt.isEmptyCollection(hiddenBoardResult.items)) {
                showError(
                    BaseApplication.application.getString(R.string.main_hidden_board_refresh_no_more));
              } else {
                onResultReceived(hiddenBoardResult);
              }
            } else {
              String error = hiddenBoardResult.errMsg;
              showError(error);
            }
          }
        }, new ThrowingConsumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            loading = false;
            LogHelper.logCaught("", "bbs", "HiddenBoardDataHelper", throwable);
            // If the message is null, the callback receives null for both arguments.
            showError(throwable.getMessage());
          }
        });
  }

  public final void dispatchResult(HiddenBoardResult hiddenBoardResult, String error) {
    notifyCallback(hiddenBoardResult, error);
  }

  public void onResultReceived(HiddenBoardResult hiddenBoardResult) {
    showResult(hiddenBoardResult, null);
  }

  public final void showResult(HiddenBoardResult hiddenBoardResult, String error) {
    dispatchResult(hiddenBoardResult, error);
  }

  /**
   * Each error path in requestData ends here, with a null result.
   */
  public void showError(String error) {
    showResult(null, error);
  }

  /**
   * 如果是新的一天 重置页码为2 并且返回true
   */
  public final boolean resetPageIfNewDay() {
    // Compares the year and day of year of now with the stored timestamp. On a different day the
    // stored page becomes 2 and the timestamp moves to now, so the reset happens at most once per
    // day. The in-memory pageIndex is not changed here; requestData reads the stored page right
    // after.
    Calendar current = Calendar.getInstance();
    Calendar storage = Calendar.getInstance();
    storage.setTimeInMillis(AppKv.instance.getPageNumStorageTime());
    if (current.get(Calendar.DAY_OF_YEAR) == storage.get(Calendar.DAY_OF_YEAR)
        && current.get(Calendar.YEAR) == storage.get(Calendar.YEAR)) {
      return false;
    } else {
      AppKv.instance.setFinanceNewsPageNum(2);
      AppKv.instance.setPageNumStorageTime(current.getTimeInMillis());
      return true;
    }
  }

  /**
   * From requestData this receives either a result with at least one item and a null error, or a
   * null result and an error.
   */
  public interface HiddenBoardCallback {
    void onResult(HiddenBoardResult hiddenBoardResult, String error);
  }
}
