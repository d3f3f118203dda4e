/*
 * Keeps one report screenshot as a JPEG at a fixed static path, shared by every instance. It can
 * save a bitmap there, decode it back, delete it, or upload it to get a share URL. The constructor
 * encrypts the current account book's sync ID into userKey, which uploadImage sends as the "key"
 * parameter, and it makes sure the temp photo directory exists. Because the path is static, a
 * saveImage from any instance replaces what a later loadImage or uploadImage on another instance
 * reads.
 */
package com.beltezo.biz.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beltezo.exception.NetworkException;
import com.beltezo.trans.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.ApiUrlConfig;
import unnamed.BaseApplication;
import unnamed.CipherUtils;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PhotoFileManager;
import unnamed.StoragePaths;

public class ReportShareService {
    // 分享图片临时文件
    public static final String imagePath = StoragePaths.REPORT_SHARE_IMAGE;

    /**
     * Stays null if encryptDefault throws, since that exception is only logged; uploadImage still
     * sends whatever value is here.
     */
    public String userKey;

    public ReportShareService() {
        long userId = AccountBookManager.getInstance().getCurrentBook().getSyncAccountBookID();
        try {
            userKey = CipherUtils.encryptDefault(String.valueOf(userId));
        } catch (Exception e) {
            LogHelper.logCaught("\u6d41\u6c34", "trans", "ReportShareService", e);
        }

        // 临时文件夹
        String tmpDirPath = PhotoFileManager.TEMP_DIR;
        File imageDir = new File(tmpDirPath);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
    }

    /**
     * Returns true when there is no file, so false means only that an existing file could not be
     * removed.
     */
    public boolean deleteImage() {
        File file = new File(imagePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public Bitmap loadImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode pass reads only the dimensions. The full decode runs only when both
        // sides are positive, so a missing or unreadable file gives null instead of an exception.
        options.inJustDecodeBounds = true;
        // Sets inDensity to the screen dpi so the decoded bitmap is tagged with the device
        // density.
        options.inDensity = BaseApplication.application.getResources().getDisplayMetrics().densityDpi;
        BitmapFactory.decodeFile(imagePath, options);
        Bitmap bitmap = null;
        if (options.outHeight > 0 && options.outWidth > 0) {
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }

    public void saveImage(Bitmap bitmap, boolean isThumb) throws IOException {
        // Clears the old file first, so a failed compress can leave no image behind at all.
        deleteImage();

        File file = new File(imagePath);
        FileOutputStream fileStream = new FileOutputStream(file);
        try {
            // JPEG quality is 70 on Wi-Fi and 55 otherwise, so uploads over mobile data are
            // smaller.
            int quality = NetworkUtils2.isWifiConnected(BaseApplication.application) ? 70 : 55;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileStream);
            fileStream.flush();
        } finally {
            // Closes the stream in finally, even if compress or flush throws; an IOException from
            // opening the file goes to the caller.
            fileStream.close();
        }
    }

    /**
     * 上传截图文件
     *
     * @return 上传成功，返回一个url字符串，上传失败，返回null
     * @throws NetworkException
     * @throws UploadFileFailException
     */
    public String uploadImage() throws NetworkException, UploadFileFailException {
        // Fails fast without a network, before any request is built.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            throw new UploadFileFailException(BaseApplication.application.getString(R.string.ReportShareService_res_id_0));
        }

        String dataStr = null;
        try {
            String url = ApiUrlConfig.getInstance().getReportShareUrl();
            List<HttpClientHelper.NameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new HttpClientHelper.NameValuePair("key", userKey));
            File file = new File(imagePath);
            // Sends the file as the "shareImg" part with the key as a form field. The reply is
            // JSON with ResultCode and ResultMessage.
            String jsonString = HttpClientHelper.getInstance().uploadFile(url, file,
                    "shareImg", null, paramsList);
            LogHelper.logDebug("ReportShareService", jsonString);
            JSONObject object = new JSONObject(jsonString);
            int resultCode = object.getInt("ResultCode");
            String resultMsg = object.getString("ResultMessage");
            // On code 0, ResultMessage is the share URL. Codes 1 to 5 throw with a matching string
            // resource. Any other code returns null, so {"ResultCode":7} yields null and
            // {"ResultCode":3} throws with res_id_3.
            if (resultCode == 0) {
                // 上传成功
                dataStr = resultMsg;
            } else if (resultCode == 1) {
                throw new UploadFileFailException(BaseApplication.application.getString(R.string.ReportShareService_res_id_1));
            } else if (resultCode == 2) {
                throw new UploadFileFailException(BaseApplication.application.getString(R.string.ReportShareService_res_id_2));
            } else if (resultCode == 3) {
                throw new UploadFileFailException(BaseApplication.application.getString(R.string.ReportShareService_res_id_3));
            } else if (resultCode == 4) {
                throw new UploadFileFailException(BaseApplication.application.getString(R.string.ReportShareService_res_id_4));
            } else if (resultCode == 5) {
                throw new UploadFileFailException(BaseApplication.application.getString(R.string.ReportShareService_res_id_5));
            }
        } catch (NetworkException e) {
            LogHelper.logCaught("\u6d41\u6c34", "trans", "ReportShareService", e);
        } catch (JSONException e) {
            LogHelper.logCaught("\u6d41\u6c34", "trans", "ReportShareService", e);
        } catch (Exception e) {
            LogHelper.logCaught("\u6d41\u6c34", "trans", "ReportShareService", e);
        }

        return dataStr;
    }

    /**
     * Extends Throwable, not Exception, so generic catch (Exception) blocks let it through;
     * callers have to catch it by name.
     */
    public static class UploadFileFailException extends Throwable {
        private static final long serialVersionUID = 3841414875159207287L;

        public UploadFileFailException(String message) {
            super(message);
        }
    }
}
