/*
 * Cloud-drive backup service built on an EdriveOpenFile client created from an access token.
 * listFiles resolves the backup folder id through getRootFolderId, lists every entry in it, and
 * turns each entry into a ResourceItem with a sort time. BackupHelper then groups and sorts those
 * items. download asks for a file URL and hands it to HttpClientHelper. Client, JSON and encoding
 * failures are logged and rethrown as TianyiException. initClient, run by the constructor, must
 * run before any call, and it resets the cached folder id.
 */
package unnamed;

import com.cn21.edrive.exception.TianyiException;
import com.cn21.edrive.model.TianyiFileEntry;
import com.cn21.edrive.sdk.EdriveException;
import com.cn21.edrive.sdk.EdriveOpenFile;
import com.cn21.edrive.sdk.entity.SearchFileCondition;
import com.beltezo.bookop.R;
import com.beltezo.exception.NetworkException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TianyiPanServiceImpl implements TianyiCloudService{
    /**
     * Tag passed to every LogHelper call here.
     */
    public static final String TAG = "gt9";

    public String token;
    /**
     * Long.MAX_VALUE marks a folder id that has not been resolved yet.
     */
    public long folderId = Long.MAX_VALUE;
    public EdriveOpenFile client;

    public TianyiPanServiceImpl(String token) {
        this.token = token;
        initClient(token);

    }

    @Override
    public TianyiFileEntry createFolder(String folderId, String folderName) throws TianyiException {
        return null;
    }

    @Override
    public List<ResourceItem> listFiles() throws TianyiException {
        List<ResourceItem> fileList = new ArrayList<ResourceItem>();
        try {
            // getRootFolderId returns the cached id once resolved, so only unresolved calls reach
            // the server.
            folderId = getRootFolderId();
            SearchFileCondition searchFileCondition = new SearchFileCondition();
            searchFileCondition.setFolderId(folderId);
            searchFileCondition.setOrderBy("filename");
            searchFileCondition.setDescending(true);
            searchFileCondition.setPageNum(1);
            // One page of size Integer.MAX_VALUE asks for all entries, newest names first, in a
            // single request.
            searchFileCondition.setPageSize(Integer.MAX_VALUE);
            // A malformed response throws JSONException, which becomes the TianyiException mapped
            // below.
            List<TianyiFileEntry> files = TianyiFileEntry.parseFileListFromJsonString(client.listFiles(searchFileCondition));
            if(CollectionUtils.isNotEmpty(files)){
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ResourceItem resourceItem = null;
                for(TianyiFileEntry entry : files){
                    resourceItem = new ResourceItem();
                    // The thumbnail field holds the entry name, which the fallback below parses.
                    resourceItem.thumbnail = entry.getName();
                    resourceItem.source = String.valueOf(entry.getId());
                    resourceItem.size = entry.getSize();
                    // Stays 0 when both date parses fail.
                    long createDate = 0;
                    try {
                        Date date = dateFormat.parse(entry.getCreateDate());
                        createDate = date.getTime();
                    } catch (ParseException e) {
                        LogHelper.error("流水", "bookop", TAG, e);
                        try {
                            // fall back to the timestamp embedded in the file name after '_'
                            int start = resourceItem.thumbnail.indexOf('_') + 1;
                            String dateStr = resourceItem.thumbnail.substring(start, start + 14);
                            createDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(dateStr).getTime();
                        } catch (ParseException | IndexOutOfBoundsException ex) {
                            LogHelper.error("流水", "bookop", TAG, ex);
                        }
                    }
                    resourceItem.sortTime = createDate;
                    fileList.add(resourceItem);
                }
            }
        } catch (EdriveException e) {
            LogHelper.error("流水", "bookop", TAG, e);
            throw new TianyiException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogHelper.error("流水", "bookop", TAG, e);
            throw new TianyiException(BaseApplication.application.getString(R.string.TianYiPanServiceImpl_res_id_0));
        } catch (JSONException e) {
            LogHelper.error("流水", "bookop", TAG, e);
            throw new TianyiException(BaseApplication.application.getString(R.string.TianYiPanServiceImpl_res_id_1));
        }
        // The flat list is only ordered by grouping; it is empty when the folder has no entries.
        return BackupHelper.groupAndSortBackups(fileList);
    }

    @Override
    public void release() {
        // Clears the token in memory and in preferences; the client built from the old token is
        // kept.
        token = "";
        AppPreferences.setTainYiAccessToken("");
    }

    @Override
    public void delete(long fileId) throws TianyiException {
        try {
            client.deleteFile(fileId);
        } catch (EdriveException e) {
            LogHelper.error("", "bookop", TAG, e);
            throw new TianyiException(e.toString());
        }
    }

    @Override
    public void download(String fileId, String saveFilePath) throws TianyiException {
        String downloadUrl = "";
        try {
            // A non-numeric fileId throws NumberFormatException, mapped to its own message below.
            String result = client.getFileDownloadUrl(Long.parseLong(fileId), true);
            try {
                JSONObject json = new JSONObject(result);
                // A missing or non-zero res_code throws with the raw response as the message; the
                // final catch rethrows it keeping that message.
                if(json.has("res_code") && json.getInt("res_code") == 0){
                    downloadUrl = json.getString("fileDownloadUrl");
                } else {
                    throw new TianyiException(result);
                }
            } catch (JSONException e) {
                LogHelper.error("", "bookop", TAG, e);
                throw new TianyiException(e.getMessage());
            }
            File toFile = new File(saveFilePath);
            // The file at saveFilePath receives the content fetched from the returned URL.
            HttpClientHelper.getInstance().downloadFile(downloadUrl, toFile);
        } catch (NumberFormatException e){
            LogHelper.error("", "bookop", TAG, e);
            throw new TianyiException(BaseApplication.application.getString(R.string.TianYiPanServiceImpl_res_id_2));
        } catch (EdriveException e) {
            LogHelper.error("", "bookop", TAG, e);
            throw new TianyiException(BaseApplication.application.getString(R.string.TianYiPanServiceImpl_res_id_3) + e.getMessage());
        } catch (NetworkException e){
            LogHelper.error("", "bookop", TAG, e);
            throw new TianyiException(e.getMessage());
        } catch (Exception e){
            LogHelper.error("", "bookop", TAG, e);
            throw new TianyiException(e.getMessage());
        }
    }

    public final long getRootFolderId() throws UnsupportedEncodingException, JSONException, EdriveException {
        if(folderId == Long.MAX_VALUE){
            // the folder is only created when querying it failed with an EdriveException
            boolean queried = false;
            try {
                // The folder is looked up by path with a null id.
                String result = client.getFolderInfo(null, "/我的应用/天翼开放平台应用/mymoney/随手记Android版/");
                JSONObject json = new JSONObject(result);
                if(json.has("res_code") && "0".equals(json.getString("res_code"))){
                    folderId = json.getLong("id");
                }
                // A reply with a non-zero res_code still counts as queried, so folderId stays at
                // the marker and the next call queries again.
                queried = true;
            } catch(EdriveException e){
                queried = false;
            }
            if(!queried){
                // The folder is created under "/mymoney/" with the app folder name.
                String result = client.createFolder(null, "随手记Android版", "/mymoney/");
                JSONObject json = new JSONObject(result);
                if(json.has("res_code") && json.getInt("res_code") == 0){
                    folderId = json.getLong("id");
                }
            }
        }
        // Returns Long.MAX_VALUE when neither lookup nor creation produced an id.
        return folderId;
    }

    public void initClient(String token){
        this.token = token;
        client = new EdriveOpenFile("envBusiness", token, "<TIANYI_APP_KEY>");
        // Resetting the marker makes the next listFiles resolve the folder again under the new
        // token.
        folderId = Long.MAX_VALUE;
    }

}
