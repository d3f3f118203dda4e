/*
 * Fetches an invite code's status through SsjApi and returns the response body read as a string.
 * Any exception, network or otherwise, is logged under the bookop tag and the method returns null.
 */
package com.beltezo.biz.main.accountbook.multiaccount.data;

import com.zenlanix.tlog.TLog;
import com.beltezo.api.SsjApi;
import com.beltezo.exception.NetworkException;

import okhttp3.ResponseBody;

/**
 * 多账本接口请求数据源
 */
public class MultiAccountDataSource {

    /**
     * 检查邀请码状态
     */
    public String queryInviteCodeStatus(String code) {
        try {
            ResponseBody responseBody = SsjApi.Companion.create().getInviteCodeStatus(code).k0();
            return responseBody.string();
        } catch (NetworkException e) {
            TLog.exception("", "bookop", "MultiAccountDataSource", e);
        } catch (Exception e) {
            TLog.exception("", "bookop", "MultiAccountDataSource", e);
        }

        // Reached only after a logged exception, so callers must treat null as a failed lookup
        // rather than a status.
        return null;
    }
}
