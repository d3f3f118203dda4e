/*
 * Requests one ad result for the "ZBTTW" plan with a size chosen from the screen ratio, on
 * Schedulers.io(), and handles the response on the main thread. A successful response with no
 * items stores "" as the finance operation info. A successful response whose first item is
 * non-null stores that item as Gson JSON. Unsuccessful responses, a null first item and errors
 * leave the stored value unchanged, and errors are logged.
 */
package com.beltezo.biz.splash.inittask.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.beltezo.biz.adrequester.response.ResponseBean;
import com.beltezo.biz.adrequester.response.TodayDynamicConfigBean;
import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppPreferences;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import unnamed.AdRequestManager;
import unnamed.CommonUtil;

@TaskConfig(name = "GetFinanceOperationsTask",
        schemeTime = 28,
        taskType = 3)
public class GetFinanceOperationsTask implements InitTask {
    private static final String TAG = "GetFinanceOperationsTask";

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        //  获取投资顶部运营位的数据。通过广告 ZBTTW代码位。
        AdRequestManager adRequestManager = new AdRequestManager();
        String dynamicPlanId = "ZBTTW";
        // withResultNum asks for 1 result for the plan, which is why only index 0 is read below.
        adRequestManager.buildRequest()
                .withProductName("MyMoney")
                .withResultNum(dynamicPlanId, 1)
                .withSize(getSizeParam())
                .requestAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBean>() {
                    @Override
                    public void accept(ResponseBean responseBean) throws Exception {
                        if (responseBean != null && responseBean.isSuccess()) {
                            List<TodayDynamicConfigBean> operationsItems = responseBean.getConfigObject(TodayDynamicConfigBean.class);
                            // No items on a successful response clears the stored info by writing
                            // an empty string.
                            if (operationsItems.isEmpty()) {
                                AppPreferences.setFinanceAdOperationInfo("");
                            } else {
                                TodayDynamicConfigBean item = operationsItems.get(0);
                                // A null first item returns without touching the stored value,
                                // unlike the empty-list case.
                                if (item == null) {
                                    return;
                                }
                                String operationInfo = new Gson().toJson(item);
                                // The value is written only when the serialized text is non-empty.
                                if (!TextUtils.isEmpty(operationInfo)) {
                                    AppPreferences.setFinanceAdOperationInfo(operationInfo);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", TAG, throwable);
                    }
                });
    }

    /**
     * Maps the screen ratio to one of three size strings: e.g. 0.5 gives "0.69", 0.6 gives "0.77",
     * and 0.75 or 0.8 give "0.9"; exactly 0.56 falls in the first bucket.
     */
    private String getSizeParam() {
        double ratio = CommonUtil.getScreenRatio(BaseApplication.application);
        if (ratio <= 0.56) {
            return "0.69"; //全面屏
        } else if (ratio > 0.56 && ratio < 0.75) {
            return "0.77";
        } else {
            return "0.9";
        }

    }
}
