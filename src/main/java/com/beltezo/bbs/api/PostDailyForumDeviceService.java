/*
 * Sends the device UUID and account name to the forum server at most once per local calendar day.
 * postDeviceIfNeeded compares the stored last-post value with today's local midnight in epoch
 * seconds and returns early if the post already happened today. Otherwise it keeps the old value
 * in lastPostDate, writes today's midnight to preferences and starts PostDailyForumDeviceTask. The
 * task calls sendDeviceInfo, which encrypts a JSON payload, posts it and hands the body to
 * parseResponse. If that returns false or throws, the task restores the old value so a later call
 * can retry.
 */
package com.beltezo.bbs.api;

import android.text.TextUtils;

import com.ixterio.worker.IOAsyncTask;

import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CipherUtils;
import unnamed.AppPreferences;
import unnamed.LogHelper;
import unnamed.RequestUtil;
import unnamed.AccountManager;
import unnamed.DeviceInfo;

/**
 * 每天向论坛发一次设备信息
 */
public class PostDailyForumDeviceService {
    public static final String LOG_TAG = "PostDailyForumDeviceService";

    public static volatile PostDailyForumDeviceService instance;

    /**
     * Stored last-post value in epoch seconds, read just before the current upload; the background
     * task reads it when it has to roll back.
     */
    public int lastPostDate;

    public static PostDailyForumDeviceService getInstance() {
        if (instance == null) {
            instance = new PostDailyForumDeviceService();
        }

        return instance;
    }

    public void postDeviceIfNeeded() {
        int storedPostDate = AppPreferences.getLastPostDailyForumDeviceDateTime();
        int todayStartSeconds = getTodayStartSeconds();
        // Example: with today's midnight T, a stored value of T - 86400 (yesterday's midnight) is
        // lower, so the upload goes ahead. A stored value of T returns here.
        if (storedPostDate >= todayStartSeconds) {
            return;
        }
        lastPostDate = storedPostDate;

        // This is written before the task runs, so further calls on the same day return early
        // while the upload is still in flight.
        AppPreferences.setLastPostDailyForumDeviceDateTime(todayStartSeconds);

        new PostDailyForumDeviceTask().execute();
    }

    public boolean sendDeviceInfo() throws Exception {
        String token = DeviceInfo.getUuid();
        String uid = AccountManager.getAccountName();
        JSONObject clearData = new JSONObject();
        clearData.put("token", token);
        clearData.put("feideeid", uid);
        // If the encrypted pair fails the RequestUtil check, the method returns false without a
        // request, and the task counts that as a failure and restores the date.
        CipherUtils.EncryptedPair encryptedPair = CipherUtils.createEncryptedPair(clearData.toString());
        if (!RequestUtil.isValidEncryptPair(encryptedPair)) {
            return false;
        }
        // The encrypted value, its key, a fixed string and the current time in seconds are sent;
        // the call result is cast to ResponseBody and read fully as a string.
        String responseString = ((ResponseBody) BbsApi.factory.create()
                .gatherInfo(encryptedPair.encryptedValue, encryptedPair.encryptedKey, "com/beltezo", (int) (System.currentTimeMillis() / 1000)).b0()).string();
        LogHelper.logDebug(LOG_TAG, "getAllMessages, response: " + responseString);
        return parseResponse(responseString);
    }

    /**
     * Returns true only for a non-empty body that parses as JSON with status 0. An empty body or a
     * nonzero status returns false. Malformed JSON or a missing status key is rethrown as a plain
     * Exception, which the task also treats as a failure.
     */
    public final boolean parseResponse(String responseString) throws Exception {
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject json = new JSONObject(responseString);
                int status = json.getInt("status");
                if (status == 0) {
                    return true;
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "bbs", LOG_TAG, e);
                throw new Exception("解析服务器响应错误");
            }
        } else {
            LogHelper.logDetailed("", "bbs", LOG_TAG, "handlePostDailyForumDeviceResp, response is null or empty");
        }
        return false;
    }

    /**
     * Midnight in the default time zone, truncated to whole seconds and narrowed to int so it can
     * be compared with the stored preference value.
     */
    public final int getTodayStartSeconds() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        int todayStartSeconds = (int) (todayStart.getTimeInMillis() / 1000);
        return todayStartSeconds;
    }

    /**
     * As an inner class it reads the outer instance's lastPostDate when the rollback runs, not
     * when the task was created.
     */
    public class PostDailyForumDeviceTask extends IOAsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            boolean needRetry = false;
            try {
                needRetry = !sendDeviceInfo();
            } catch (Exception e) {
                LogHelper.logCaught("", "bbs", LOG_TAG, e);
                needRetry = true;
            }

            // 发送失败时恢复原来的时间，以便下次重试
            if (needRetry) {
                // Writes back the value read in postDeviceIfNeeded. lastPostDate is a shared
                // field, so it is overwritten by each newer call that starts an upload.
                AppPreferences.setLastPostDailyForumDeviceDateTime(lastPostDate);
            }
            return null;
        }
    }

}
