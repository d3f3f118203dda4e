/*
 * Fetches a market template's download location from the share service, then downloads the
 * template's header part, prefixes it with the ZIP local-file signature, unpacks it and returns
 * the text of header.txt. Results travel back in OperationResult objects that start as failures
 * and are switched to success only at the end of the full path; codes -10 and -12 separate general
 * failures from unpack or read failures. Files live in a per-URL folder under downloadDir, and
 * getInstance hands out one shared instance.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.templatemarket.model.AccountMarketTemplateDownloadInfo;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.NetworkException;
import com.beltezo.http.ApiError;
import com.beltezo.vendor.http.Networker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TemplateDownloadHelper {

    public static final String rootDir = StoragePaths.ROOT;
    public final static String downloadDir = rootDir + "download" + File.separator;
    /** zipfile signature */
    public byte[] zipSignature = new byte[] { (byte)'P', (byte)'K', 0x03, 0x04 };

    public static TemplateDownloadHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TemplateDownloadHelper getInstance() {
        if (instance == null) {
            instance = new TemplateDownloadHelper();
        }
        return instance;
    }

    /**
     * Clears the folder through FileUtils3.cleanDirectory when it exists; an IOException is logged
     * and swallowed, so the download goes ahead regardless.
     */
    public final void deleteFile(File file) {
        if (file.exists()) {
            try {
                FileUtils3.cleanDirectory(file);
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "DownloadTemplateHelper", e);
            }
        }
    }

    /**
     * An empty shareUrl returns the initial failure result with the default message. On success
     * the result carries the data-store URL and the key from getSourcecryptKey, with an empty
     * message; an ApiError sets code -10 and the server's suggested message. Other exceptions from
     * the call are not caught here.
     */
    public OperationResult fetchDownloadInfo(String shareUrl) {
        OperationResult operationResult = new OperationResult();
        operationResult.setSuccess(false);
        operationResult.setMessage(BaseApplication.application.getString(R.string.DownloadTemplateHelper_res_id_0));

        ShareApi shareApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
        try {
            if (!TextUtils.isEmpty(shareUrl)) {
                AccountMarketTemplateDownloadInfo downloadInfo = shareApi.getMarketTemplateDownloadUrl(shareUrl).execute();
                operationResult.setSuccess(true);
                operationResult.setResult(downloadInfo.getDataStoreUrl(), downloadInfo.getSourcecryptKey());
                operationResult.setMessage("");
            }
        } catch (ApiError e) {
            LogHelper.logCaught("", "book", "DownloadTemplateHelper", e);
            operationResult.setMessage(e.getSuggestedMessage());
            operationResult.setCode(-10);
            operationResult.setSuccess(false);
        }
        return operationResult;
    }

    /**
     * 下载模板头文件，解压后读取其中的 header.txt
     * @param templateDownloadUrl 模板实际下载路径
     * @return 下载结果，成功时包含 header.txt 的内容
     */
    public OperationResult downloadTemplateHeader(String templateDownloadUrl) {
        OperationResult result = new OperationResult();
        result.setCode(-10);
        result.setSuccess(false);
        result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_75));
        if (TextUtils.isEmpty(templateDownloadUrl)) {
            return result;
        }
        if (!CropPaths.isSdCardAvailable()) {
            result.setSuccess(false);
            result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_76));
            return result;
        }

        // The folder name is the URL's String hashCode in decimal, so the same URL always maps to
        // the same folder (a hash of -123 gives "download/-123/"); a leftover folder is emptied
        // rather than recreated.
        String uuid = String.valueOf(templateDownloadUrl.hashCode());
        String destFileDir = downloadDir + uuid + File.separator;
        File destDir = new File(destFileDir);
        if (destDir.exists()) {
            deleteFile(destDir);
        } else {
            destDir.mkdirs();
        }
        // The raw body is saved as header.download, and the unpacked output, including header.txt,
        // lands beside it in the same folder.
        File downloadFile = new File(destDir, "header.download");

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // The request headers identify the client: platform, app version name, highest
            // supported sync protocol version and device UUID.
            List<HttpClientHelper.NameValuePair> headers = new ArrayList<>();
            headers.add(new HttpClientHelper.NameValuePair("Model", "android"));
            headers.add(new HttpClientHelper.NameValuePair("ProductVersion", AppInfoUtil.getVersionName(BaseApplication.application)));
            headers.add(new HttpClientHelper.NameValuePair("SyncProtocolVersion", SdkVersions.getMaxSupportedVersion()));
            headers.add(new HttpClientHelper.NameValuePair("UDID", CommonUtil.getUuid()));
            String responseMsg = HttpClientHelper.getInstance().downloadFileWithHeaders(templateDownloadUrl,
                    downloadFile, headers, null);
            if (!TextUtils.isEmpty(responseMsg)) {   // 对于模板文件，应该以HttpResponse的结果判断是否成功
                if (downloadFile.exists()) {    // 检查已经下载好的文件(可能已经下载的不是完整的，导致无法解压)
                    // The "header" path is written as a file, not a directory: the four signature
                    // bytes, then the downloaded bytes, which extractAndReadHeader unpacks into
                    // destFileDir.
                    File unzipDir = new File(destDir, "header");
                    fis = new FileInputStream(downloadFile);
                    fos = new FileOutputStream(unzipDir);
                    fos.write(zipSignature);    // 写入关键的zipfile signature，为了后面正常解压
                    StreamUtils.copyToInt(fis, fos);
                    if (unzipDir.exists()) {
                        String headerInfo = extractAndReadHeader(unzipDir, destFileDir);
                        // Empty or null header text counts as a read failure and sets code -12;
                        // success keeps the initial code -10, so callers tell the outcomes apart
                        // by the success flag.
                        if (!TextUtils.isEmpty(headerInfo)) {
                            result.setSuccess(true);
                            result.setResult(headerInfo);
                        } else {
                            result.setSuccess(false);
                            result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_77));
                            result.setCode(-12);
                        }
                    } else {
                        result.setSuccess(false);
                        result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_78));
                        result.setCode(-12);
                    }
                } else {    // 下载的文件不存在
                    result.setSuccess(false);
                    result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_79));
                }
            } else {
                result.setSuccess(false);
                result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_79));
            }
        }  catch (NetworkException e) {
            LogHelper.logCaught("", "book", "DownloadTemplateHelper", e);
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        } catch (IOException e) {
            LogHelper.logCaught("", "book", "DownloadTemplateHelper", e);
            result.setSuccess(false);
            result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_80));
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "DownloadTemplateHelper", e);
            result.setSuccess(false);
            result.setMessage(BaseApplication.application.getString(R.string.mymoney_common_res_id_80));
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "DownloadTemplateHelper", e);
            }
        }
        return result;
    }

    /**
     * 解压header后读取模板信息
     */
    public final String extractAndReadHeader(File headerZipFile, String destDirPath) throws IOException {
        // Unpacks into destDirPath, creating it if needed, then reads header.txt as UTF-8 line by
        // line, ending every line with a newline: lines "a" and "b" give "a\nb\n". The archive
        // file is deleted only after a successful read; without header.txt the method returns null
        // and leaves the archive. IOExceptions propagate to downloadTemplateHeader.
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        ZipUtils.unzip(headerZipFile.getAbsolutePath(), destDir.getAbsolutePath());
        // 解压成功后，读取 destDir 下 header.txt 中的内容并返回
        File headerTxt = new File(destDir, "header.txt");
        if (headerTxt.exists()) {
            InputStreamReader inputStreamReader
                    = new InputStreamReader(new FileInputStream(headerTxt), "utf8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer headerInfo = new StringBuffer("");
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                headerInfo.append(temp);
                headerInfo.append("\n");
            }
            inputStreamReader.close();
            bufferedReader.close();
            headerZipFile.delete();
            return headerInfo.toString();
        }
        return null;
    }

}
