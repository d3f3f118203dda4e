/*
 * Handles changing the account avatar. uploadAvatar saves the bitmap as a JPEG in the temp photo
 * folder and records fileName and filePath. It then uploads that file as a multipart part, stores
 * the returned avatar name in newImage, and, when a URL comes back, calls syncImageToBbs with
 * oldImage as the account name. syncImageToBbs posts the URL through syncAvatar, which retries on
 * an expired token, then records whether a later resync is needed and broadcasts the outcome.
 * renameAndSaveImage relies on the fileName and newImage left by this flow, so it has to run after
 * uploadAvatar or saveBitmapToFile.
 */
package com.beltezo.biz.manager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.common.CommonResult;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.BaseException;
import com.beltezo.exception.ExpiredTokenException;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.exception.NetworkException;
import com.beltezo.http.ApiError;
import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountAvatarInfo;
import unnamed.AccountInfoPrefs;
import unnamed.ApiUrlConfig;
import unnamed.BaseApplication;
import unnamed.CipherUtils;
import unnamed.EventBus;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PhotoFileManager;
import unnamed.RequestUtil;
import unnamed.StringUtils5;
import unnamed.UserApi;
import unnamed.UserInfoUrls;

public class HeadImageService {
        /**
         * Passed as the account key to the sync and preference calls, and as the first argument of
         * setAvatarImage.
         */
        public String oldImage ;

        /**
         * Server-side avatar name taken from the upload; renameAndSaveImage falls back to fileName
         * when it is empty.
         */
        public String newImage;
        public String filePath;
        public String fileName;

        public HeadImageService(String oldImage) {
            this.oldImage = oldImage;
        }

        /**
         * Each expired-token response uses up one retry, so an nRetryCount of 1 allows two posts
         * in total; after the last one, an InvalidTokenException with a localized message is
         * thrown. Other failures propagate to the caller.
         */
        public static String syncAvatar(String imgUrl,int nRetryCount)throws Exception{
            CipherUtils.EncryptedPair encryptedPair = RequestUtil.buildUserTokenPair();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", encryptedPair.encryptedValue);
            jsonObject.put("ikey", encryptedPair.encryptedKey);
            jsonObject.put("type", "avatar");
            // The URL is URL-encoded before it goes into the JSON, which is then sent as the
            // single form field "json".
            jsonObject.put("url", URLEncoder.encode(imgUrl, "UTF-8"));
            jsonObject.put("camera", 0);

            List<HttpClientHelper.NameValuePair> postParams = new ArrayList<>();
            postParams.add(new HttpClientHelper.NameValuePair("json", jsonObject.toString()));

            List<HttpClientHelper.NameValuePair> headerParams = new ArrayList<>();
            headerParams.add(new HttpClientHelper.NameValuePair("Minor-Version", "2"));

            try {
                return HttpClientHelper.getInstance().postFormForString(UserInfoUrls.getInstance().getUpdateUserInfoUrl(), postParams, headerParams);
            } catch (ExpiredTokenException unused) {
                if (nRetryCount > 0) {
                    return syncAvatar(imgUrl, nRetryCount - 1);
                }
                throw new InvalidTokenException(BaseApplication.application.getString(R.string.RESTFulHttpHelper_res_id_6));
            }
        }


        public static String resolveImageUrl(String imgUrl) {
            // imgUrl must not be null, since startsWith runs before the empty check; addresses
            // starting with http come back unchanged.
            if (!imgUrl.startsWith("http")) {
                String webUrl = URLConfig.webUrl;
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (imgUrl.startsWith("group")) {
                        // Only the first 17 characters have underscores turned into slashes, so
                        // "group1_M00_00_00_abc_def.jpg" becomes webUrl +
                        // "/group1/M00/00/00/abc_def.jpg".
                        imgUrl = webUrl + "/" + imgUrl.substring(0, 17).replaceAll("_", "/") + imgUrl.substring(17);
                    } else {
                        imgUrl = webUrl + "/" + imgUrl.replaceAll("_", "/");
                    }
                } else {
                    imgUrl = "";
                }
            }
            return imgUrl;
        }

        public static CommonResult syncImageToBbs(String fullAccountName, String avatarImageUrl) {
            // The default is a failure with errCode 2 and a localized message; it is returned
            // unchanged when the URL is empty, and the resync flag is then left alone.
            CommonResult commonResult = new CommonResult();
            commonResult.setErrMsg(BaseApplication.application.getString(R.string.HeadImageService_res_id_7));
            commonResult.setErrCode(2);
            if (!TextUtils.isEmpty(avatarImageUrl)) {
                try {
                    String syncAvatar = syncAvatar(avatarImageUrl,1);
                    if (!TextUtils.isEmpty(syncAvatar)) {
                        JSONObject jsonObject = new JSONObject(syncAvatar);
                        // getInt throws if errCode is missing, which lands in the catch blocks and
                        // counts as a failure.
                        int errCode = jsonObject.getInt("errCode");
                        String optString = jsonObject.optString("errMsg", "");
                        String optString2 = jsonObject.optString("avatar", "");
                         if (errCode == 1) {
                            commonResult.setSucceed(true);
                            commonResult.setErrCode(0);
                            commonResult.setResult(optString2);
                        } else if (errCode == 59) {
                            commonResult.setSucceed(true);
                            commonResult.setErrCode(1);
                            commonResult.setErrMsg(optString);
                            commonResult.setResult(optString2);
                        }
                    }
                } catch (JSONException e) {
                    LogHelper.logCaught("", "base", "HeadImageService", e);
                } catch (UnsupportedEncodingException e2) {
                    LogHelper.logCaught("", "base", "HeadImageService", e2);
                } catch (NetworkException e3) {
                    LogHelper.logCaught("", "base", "HeadImageService", e3);
                } catch (Exception e4) {
                    LogHelper.logCaught("", "base", "HeadImageService", e4);
                }
                // Success clears the need-sync flag, and any failure, including a thrown
                // exception, sets it. Result code 1 is dispatched with its code and message in a
                // Bundle, while plain success only posts the event name.
                if (commonResult.isSucceed()) {
                    AccountInfoPrefs.setNeedSyncHeadImage(fullAccountName, false);
                    if (commonResult.getErrCode() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("sync_head_image_to_bbs_result_code", 1);
                        bundle.putString("sync_head_image_to_bbs_result_msg", commonResult.getErrMsg());
                        EventBus.dispatch("", "syncImageToBBs", bundle);
                    } else {
                        EventBus.postToGroup("", "syncImageToBBs");
                    }
                } else {
                    AccountInfoPrefs.setNeedSyncHeadImage(fullAccountName, true);
                }
            }

            return commonResult;
        }


        /**
         * 将位图写入文件系统
         */
        public void saveBitmapToFile(Bitmap headImage) {
            try {
                String fileDir = PhotoFileManager.TEMP_DIR;
                File file = new File(fileDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // 原图
                fileName = PhotoFileManager.newJpgName();
                filePath = fileDir + File.separator + fileName;
                File originFile = new File(filePath);
                FileOutputStream fos = new FileOutputStream(originFile);

                // Quality 100 is the highest JPEG setting.
                headImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "HeadImageService", e);
            }
        }

        /**
         * 给保存图片修改名字
         */
        public void renameAndSaveImage() {
            String fileDir = PhotoFileManager.TEMP_DIR;
            File file = new File(fileDir);
            //将原图变成管理的图片
            File originFile = new File(file, fileName);
            //如果没有上传头像
            if (StringUtils5.isEmptyText(newImage)) {
                newImage = fileName;
            }
            // The renamed file stays in the temp folder; it takes the server name, or keeps
            // fileName when the upload returned no name.
            originFile.renameTo(new File(file, newImage));
            AccountInfoPrefs.setAvatarImage(oldImage, newImage);
            EventBus.postToGroup("", "changeImage");

        }

        /**
         * 上传头像到服务器
         *
         * @return CommonResult
         */
        public CommonResult uploadAvatar(Bitmap headImage) throws UploadFileFailException {
            // The bitmap is written before the network check, so a file exists in the temp folder
            // even when this method throws because there is no connection.
            saveBitmapToFile(headImage);

            CommonResult commonResult = new CommonResult();
            commonResult.setErrMsg(BaseApplication.application.getString(R.string.HeadImageService_res_id_0));
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                throw new UploadFileFailException(BaseApplication.application.getString(R.string.HeadImageService_res_id_1));
            }

            UserApi userApi = Networker.createService(URLConfig.userApiUrl, UserApi.class);


            File file = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            try {
                AccountAvatarInfo avatarInfo = userApi.uploadAvatar(part).executeOrThrow();
                newImage = avatarInfo.getAvatarName();
                // Without an avatar URL, the method returns the default result, which carries only
                // the localized failure message set above.
                if (!TextUtils.isEmpty(avatarInfo.getAvatarUrl())) {
                    commonResult = syncImageToBbs(oldImage, avatarInfo.getAvatarUrl());
                }


            } catch (Exception e) {
                LogHelper.logCaught("", "base", "HeadImageService", e);
                // Any upload failure becomes UploadFileFailException; an ApiError supplies its
                // suggested text, with the localized upload-failure string as the fallback.
                if (e instanceof ApiError) {
                    ApiError apiError = ApiError.from(e);
                    throw new UploadFileFailException(apiError.getSuggestedMessage(BaseApplication.application.getString(R.string.HeadImageService_res_id_8)));
                } else {
                    throw new UploadFileFailException(BaseApplication.application.getString(R.string.HeadImageService_res_id_8));
                }

            }


            return commonResult;
        }


        /**
         * This is an inner class, not a static one, so it can only be created through a
         * HeadImageService instance.
         */
        public class UploadFileFailException extends BaseException {

            private static final long serialVersionUID = 3841414875159207287L;

            public UploadFileFailException(String detailMessage) {
                super(detailMessage);
            }
        }


}
