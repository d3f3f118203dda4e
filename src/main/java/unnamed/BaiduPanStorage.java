package unnamed;

import com.baidu.pcs.FileMetaInfo;
import com.baidu.pcs.PcsUploadResult;
import com.baidu.pcs.exception.PcsException;
import com.dorbedor.base.HttpHelper;
import com.dorbedor.base.HttpHelper.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Baidu netdisk backup storage through the PCS file API (list, upload, download, delete) with
 * the access token SettingBaiduPanLoginActivity obtained. Backups lie in the app's folder there;
 * a listed file's remote id is its path in that folder.
 */
public class BaiduPanStorage implements CloudStorageClient {
    public static final String FILE_URL = "https://pcs.baidu.com/rest/2.0/pcs/file";
    public static final String UPLOAD_URL = "https://c.pcs.baidu.com/rest/2.0/pcs/file";
    public static final String DOWNLOAD_URL = "https://d.pcs.baidu.com/rest/2.0/pcs/file";
    public static final String APP_DIR = "/apps/mymoney/";

    public String accessToken;

    public BaiduPanStorage(String accessToken) {
        this.accessToken = accessToken;
    }

    public final List<NameValuePair> params(String method, String path) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("method", method));
        params.add(new NameValuePair("access_token", accessToken));
        params.add(new NameValuePair("path", path));
        return params;
    }

    public final String withQuery(HttpHelper helper, String url, List<NameValuePair> params) throws PcsException {
        return url + "?" + helper.getRequestParameters(params);
    }

    @Override
    public PcsUploadResult upload(String localFile, String remoteFile) throws PcsException {
        HttpHelper helper = new HttpHelper();
        List<NameValuePair> params = params("upload", APP_DIR + remoteFile);
        params.add(new NameValuePair("ondup", "overwrite"));
        String reply = helper.uploadFile(withQuery(helper, UPLOAD_URL, params), new File(localFile), "file", null, null);
        return new PcsUploadResult(new FileMetaInfo(reply));
    }

    @Override
    public void download(String remoteFile, String localFile) throws PcsException {
        new HttpHelper().okHttpDownLoadToFile(DOWNLOAD_URL, new File(localFile), null, params("download", remoteFile));
    }

    @Override
    public List<ResourceItem> listFiles() throws PcsException {
        String reply;
        try {
            reply = new HttpHelper().doGet(FILE_URL, null, params("list", APP_DIR));
        } catch (HttpHelper.RestHttpException e) {
            throw new PcsException(e.getMessage(), e);
        }
        List<ResourceItem> files = new ArrayList<>();
        List<FileMetaInfo.FileInfo> list = new FileMetaInfo(reply).getList();
        if (list != null) {
            for (FileMetaInfo.FileInfo info : list) {
                if (info.getIsdir() != 0) {
                    continue;
                }
                ResourceItem item = new ResourceItem();
                item.thumbnail = info.getFilename();
                item.source = APP_DIR + info.getFilename();
                item.size = info.getSize();
                item.sortTime = info.getServer_mtime() * 1000L;
                files.add(item);
            }
        }
        return BackupHelper.groupAndSortBackups(files);
    }

    @Override
    public void release() {
        accessToken = "";
        AppPreferences.setBaiduPanAccessToken("");
    }

    @Override
    public void delete(String remoteFile) throws PcsException {
        HttpHelper helper = new HttpHelper();
        helper.uploadFile(withQuery(helper, FILE_URL, params("delete", remoteFile)), null, null, null, null);
    }
}
