/*
 * Bridges JS SDK calls from a web page into the forum detail screen. Each handler checks that the
 * hosting fragment is a ForumDetailFragment, forwards the call's data to it, and answers the
 * SdkCall with a success flag, a code, a message and a payload. Post parameters are packed into a
 * PostParamWrapper. A reply input is opened with callbacks that answer asynchronously, and the
 * bottom bar text is updated.
 */
package unnamed;

import com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment;
import com.beltezo.bbs.biz.forum.model.PostParamWrapper;
import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.jssdk.JsSdkLog;
import com.beltezo.jssdk.JsSdkProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumJsBridge extends JsSdkProviderImpl {

    public ForumJsBridge(DefaultWebViewFragment fragment) {
        super(fragment);
    }

    @Override
    public void pickDate(JsSdkProcessor.SdkCall call, int postType, int fid, int typeId, String typeName, String title, String content, int topicId, String topicName) {
        if ((webViewFragment instanceof ForumDetailFragment)) {
            final ForumDetailFragment fragment = (ForumDetailFragment) webViewFragment;
            final PostParamWrapper postParams = new PostParamWrapper();
            postParams.setPostType(postType);
            postParams.setFid(fid);
            postParams.setGroupId(typeId);
            postParams.setGroupName(typeName);
            postParams.setThreadTitle(title);
            postParams.setThreadContent(content);
            postParams.setTopicId(topicId);
            postParams.setTopicName(topicName);
            fragment.fillPostParams(postParams);
            call.respond(true, 0, "success", "");
        }
    }

    @Override
    public void scanQrCode(JsSdkProcessor.SdkCall call, String params) {
        // Response codes used here: 0 success, 1 not logged in, 2 wrong container, 3 user
        // cancelled, 4 invalid params.
        if (!(webViewFragment instanceof ForumDetailFragment)) {
            call.respond(false, 2, "容器类型错误", "");
            return;
        }

        // The container check runs first, so a wrong host answers code 2 even when the user is
        // also logged out.
        if (!AccountManager.hasUserAccount()) {
            call.respond(false, 1, "用户未登录", "");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            // Absent keys fall back to type 0, an empty placeholder, pictures off and maxLength
            // -1.
            int type = jsonObject.optInt("type");
            String placeholder = jsonObject.optString("placeholder");
            boolean enablePicture = jsonObject.optBoolean("enablePicture");
            int defaultMaxLength = jsonObject.optInt("maxLength", -1);

            // Non-positive lengths become -1: 0 or -5 gives -1, while 200 stays 200. The reply
            // input answers later through the callback, not in this method.
            defaultMaxLength = defaultMaxLength > 0 ? defaultMaxLength : -1;
            ((ForumDetailFragment) webViewFragment).showReplyInput(type, placeholder, enablePicture, defaultMaxLength, new BbsCallback() {
                @Override
                public void onSubmit(String type, String content) {
                    JSONObject obj = new JSONObject();
                    try {
                        // The callback's first argument is sent as content, and the second is sent
                        // as picIds, replaced by an empty string when null.
                        obj.put("content", type);
                        obj.put("picIds", content == null ? "" : content);
                    } catch (JSONException e) {
                        LogHelper.logCaught("", JsSdkLog.logTag, "BBSJsSdkProvider", e);
                    }
                    // Sent even if a put failed, in which case the payload lacks that key.
                    call.respond(true, 0, "success", obj);
                }

                @Override
                public void onCancel() {
                    call.respond(false, 3, "用户取消", "");
                }
            });
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, for params that do not parse as a JSON
            // object.
            LogHelper.logCaught("", JsSdkLog.logTag, "BBSJsSdkProvider", e);
            call.respond(false, 4, "参数错误", "");
        }
    }

    @Override
    public void showKeyboard(JsSdkProcessor.SdkCall call, String content) {
        // Passes the content to the bottom bar; no response is sent for other hosts.
        if (webViewFragment instanceof ForumDetailFragment) {
            ((ForumDetailFragment) webViewFragment).updateBottomBarName(content);
            call.respond(true, 0, "success", "");
        }
    }
}
