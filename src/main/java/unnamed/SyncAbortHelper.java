/*
 * Tells the sync server to abort a sync session. abortSync posts a JSON body with a categorized
 * failure reason to the sync state's remark plus "/abort", identified by book id and session key
 * headers. buildAbortReason picks the category by substring matching on the reason text. Server
 * sync errors are rethrown unchanged, JSON and network failures become SyncAbortException, and the
 * response body is ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.exception.NetworkException;
import com.beltezo.sync.exception.SyncAbortException;
import com.beltezo.sync.exception.SyncServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知服务器取消这次同步操作
 */
public class SyncAbortHelper {
    /**
     * 发送取消同步的请求到服务器
     *
     * @param reason
     *            人们可以理解的失败原因，用于记录，比如：在哪个环节出异常，异常的描述，等等。如果为空，取默认的信息:未知错误
     * @throws SyncAbortException
     *             取消同步失败
     * @throws SyncServerException
     *             服务器同步服务异常
     */
    public static void abortSync(AbstractSync sync, String sessionKey, String reason, String defaultRemark) throws SyncAbortException, SyncServerException {
        // An empty session key ends the call silently: nothing is posted and the sync state is
        // left untouched.
        if (TextUtils.isEmpty(sessionKey)) {
            return;
        }

        SyncBookItem syncBookItem = sync.getSyncState();
        // 如果`remark`为空，取默认消息
        if (TextUtils.isEmpty(syncBookItem.getRemark())) {
            // The remark is used below as the prefix of the abort URL, so an empty remark is
            // replaced before the URL is built. The replacement stays on the sync state after this
            // call.
            syncBookItem.setRemark(defaultRemark);
        }

        List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
        headers.add(new HttpClientHelper.NameValuePair("Accountbook-Id", String.valueOf(syncBookItem.getBookId())));
        headers.add(new HttpClientHelper.NameValuePair("Session-Key", sessionKey));

        JSONObject object = new JSONObject();
        try {
            String abortReason = buildAbortReason(reason);
            object.put("failure_reason", abortReason);
        } catch (JSONException e) {
            throw new SyncAbortException(e.toString());
        }

        try {
            String jsonContent = object.toString();
            LogHelper.logTagged("同步", "bookop", "abort sync", jsonContent);
            SyncHttpUtils.post(sync, syncBookItem.getRemark() + "/abort",
                    headers, jsonContent, null);
        } catch (SyncServerException e) {
            throw e;
        } catch (NetworkException e) {
            throw new SyncAbortException(e);
        }
    }

    /**
     * Checks run in order and the first match wins, so a reason containing both the timeout text
     * and "SSL" is filed under network interruption, not SSL. The malformed branch needs both
     * substrings. An empty reason gets a fixed message without the original text. Every other
     * result is a category label, a colon and the full reason.
     */
    public static String buildAbortReason(String reason) {
        String postReason = null;
        if (TextUtils.isEmpty(reason)) {
            postReason = "未知错误:错误信息为空";
        } else if (reason.contains("连接服务器超时")) {
            postReason = "网络中断或不稳定:" + reason;
        } else if (reason.contains("未知服务器异常")) {
            postReason = "未知服务器异常:" + reason;
        } else if (reason.contains("网络异常,建议")) {
            postReason = "网络连接异常:" + reason;
        } else if (reason.contains("ssl") || reason.contains("SSL") || reason.contains(":443")) {
            postReason = "ssl异常:" + reason;
        } else if (reason.contains("malformed") && reason.contains("SyncVerifyException")) {
            postReason = "下发的数据库不完整:" + reason;
        } else if (reason.contains("syncType")) {
            postReason = "取消上一次被中断的同步:" + reason;
        } else if (reason.contains("数据校验失败")) {
            postReason = "数据校验失败:" + reason;
        } else if (reason.contains("下载被意外中断")) {
            postReason = "下载被意外中断:" + reason;
        } else if (reason.contains("SyncUnzipException")) {
            postReason = "解压下发的zip包失败:" + reason;
        } else if (reason.contains("No space left")) {
            postReason = "本地磁盘空间不足:" + reason;
        } else if (reason.contains("unexpected end of stream") || reason.contains("connection abort")) {
            postReason = "网络异常:" + reason;
        } else if (reason.contains("EOFException") || reason.contains("disk I/O error")) {
            postReason = "磁盘IO异常:" + reason;
        } else {
            postReason = "其他异常:" + reason;
        }

        return postReason;
    }
}
