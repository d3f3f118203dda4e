/*
 * Shares content to the app's forum. It first fetches forum category information in the
 * background, then opens ShareAccBookToForumActivity with the share fields and the first forum's
 * thread types as extras. share passes the content and listener to prepareShare, then starts
 * ShareBBSTask only when mShareContent is set and the network is available. Every path that does
 * not open the activity reports an error to the social listener under "ssj_bbs", the same id
 * getPlatformType returns.
 */
package com.beltezo.biz.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.beltezo.R;
import com.beltezo.bbs.api.BbsApi;
import com.ixterio.worker.IOAsyncTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ShareHandler;
import unnamed.ShareListener;

/**
 * 分享到论坛
 */
public class ForumShareHandler extends ShareHandler {
    private static final String TAG = "ForumShareHandler";

    public ForumShareHandler(Activity activity, ShareConfig shareConfig) {
        super(activity, shareConfig);
    }

    @Override
    public void share(BaseShareContent shareContent, ShareListener shareListener)
            throws ShareException {
        // Called first; the check below then reads mShareContent and the social listener.
        prepareShare(shareContent, shareListener);

        // Without share content or a network connection, no request is started and an error is reported.
        if (mShareContent != null && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new ShareBBSTask().execute();
        } else if (getSocialListener() != null) {
            getSocialListener().onError(
                    "ssj_bbs",
                    new ShareException(
                            BaseApplication.application.getString(com.zenlanix.lib.base.R.string.social_share_error)));
        }
    }

    @Override
    public String getPlatformType() {
        return "ssj_bbs";
    }

    /**
     * Does the network request in doInBackground and the result handling in onPostExecute.
     */
    public class ShareBBSTask extends IOAsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            // Returns the raw response body as a string. Any exception is logged and becomes null,
            // which onPostExecute treats as a failed request.
            try {
                return ((ResponseBody) BbsApi.Companion.create().getForumCategoryInfo().b0()).string();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "ForumShareHandler", e);
            }
            return null;
        }

        /**
         * 解析论坛分类信息并打开分享页面，失败时回调错误
         *
         * @param response
         *            Json格式，取forums数组第一项的types
         */
        @Override
        public void onPostExecute(String response) {
            // This default detail covers an empty response, bad JSON, and missing content or
            // context. An empty forums array swaps in a second message.
            String errorContent = BaseApplication.application.getString(R.string.ForumShareHandler_res_id_0);
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject forumDetailJSON = new JSONObject(response);
                    // With org.json, a missing forums key or types field throws JSONException,
                    // which falls through to the error report below.
                    JSONArray forumArr = forumDetailJSON.getJSONArray("forums");
                    if (forumArr != null && forumArr.length() > 0) {
                        JSONObject forumObj = forumArr.getJSONObject(0);
                        // Only the first forum's types are used; a forums array holding one object
                        // with types set sends that value as the threadTypes extra.
                        String threadTypes = forumObj.getString("types");

                        Context context = getContext();
                        // If either is missing, no activity is opened and the default error is
                        // reported.
                        if (mShareContent != null && context != null) {
                            Intent intent = new Intent(context,
                                    ShareAccBookToForumActivity.class);
                            intent.putExtra("postTitle", mShareContent.getTitle());
                            intent.putExtra("postBody", mShareContent.getContent());
                            // The target URL goes out under the postContent key and the suffix
                            // under isTemplateDetailShare.
                            intent.putExtra("postContent", mShareContent.getTargetUrl());
                            intent.putExtra("isTemplateDetailShare",
                                    mShareContent.getSuffix());
                            intent.putExtra("threadTypes", threadTypes);
                            // An image path is added only for image content with a non-empty path.
                            if (mShareContent instanceof ShareContentImage) {
                                String imagePath = ((ShareContentImage) mShareContent).shareImage.getPath();
                                if (!TextUtils.isEmpty(imagePath)) {
                                    intent.putExtra("postBitmapPath", imagePath);
                                }
                            }
                            getContext().startActivity(intent);
                            // Returning here is the only way to skip the error report.
                            return;
                        }
                    } else {
                        errorContent = BaseApplication.application.getString(R.string.ForumShareHandler_res_id_1);
                    }
                } catch (JSONException e) {
                    LogHelper.logCaught("", "MyMoney", "ForumShareHandler", e);
                }
            }
            if (getSocialListener() != null) {
                // The reported message is the generic share error followed by the detail chosen
                // above.
                getSocialListener().onError(
                        "ssj_bbs",
                        new ShareException(
                                BaseApplication.application.getString(com.zenlanix.lib.base.R.string.social_share_error) + errorContent));
            }
        }
    }
}
