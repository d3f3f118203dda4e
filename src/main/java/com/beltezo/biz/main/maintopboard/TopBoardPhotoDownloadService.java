/*
 * Downloads and parses the images offered for the main top board. fetchTopBoardPhotos reads the
 * server response as text and passes it to parseTopBoardPhotoWrapper. That method walks
 * resMsg.all_images through parseTopBoardPhotoGroups and parseTopBoardPhoto to build groups of
 * photos. downloadPhoto saves an image under the CoverDownload folder of the photo root, and
 * getLocalPhotoFile maps a remote URL back to that file, falling back to the old photo directory.
 */
package com.beltezo.biz.main.maintopboard;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.api.AppApi;
import com.beltezo.exception.NetworkException;
import unnamed.PhotoFileManager;
import com.beltezo.helper.MymoneyPhotoOldPathHelper;
import unnamed.HttpClientHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopBoardPhotoDownloadService {

    public static volatile TopBoardPhotoDownloadService instance;

    public static TopBoardPhotoDownloadService getInstance() {
        if (instance == null) {
            instance = new TopBoardPhotoDownloadService();
        }
        return instance;
    }

    /**
     * 下载图片
     */
    public String downloadPhoto(String photoUrl) {
        try {
            // The name is the URL tail from its last '/' onward, so a/b/p.jpg gives /p.jpg. A URL
            // with no '/' makes substring throw, and the generic catch turns that into a null
            // return.
            String photoFileName = photoUrl.substring(photoUrl.lastIndexOf('/'));
            File downloadFolder = new File(PhotoFileManager.getRootDir() + File.separator + "CoverDownload");
            if (!downloadFolder.exists()) {
                // The folder, with any missing parents, is created on first use.
                downloadFolder.mkdirs();
            }
            File downloadFile = new File(downloadFolder.getAbsolutePath() + File.separator + photoFileName);
            // Returns the path the HTTP helper reports; any network or other exception is logged
            // and the method returns null.
            String resPath = HttpClientHelper.getInstance().downloadFileWithHeaders(photoUrl, downloadFile, null, null);
            return resPath;
        } catch (NetworkException e) {
            TLog.exception("", "MyMoney", "TopBoardPhotoDownloadService", e);
        } catch (Exception e) {
            TLog.exception("", "MyMoney", "TopBoardPhotoDownloadService", e);
        }
        return null;
    }

    /**
     * 请求服务获取顶部看板图片列表
     */
    public TopBoardPhotoWrapper fetchTopBoardPhotos() throws Exception {
        AppApi appApi = AppApi.Companion.create();
        ResponseBody responseBody = appApi.getAllTopBoardPhotos().k0();
        // The whole body is read into a string; errors from the request or the read go to the
        // caller.
        String json = responseBody.string();
        return parseTopBoardPhotoWrapper(json);
    }

    /**
     * 根据图片URL获取本地图片文件，新路径不存在时返回旧路径下的文件
     */
    public File getLocalPhotoFile(String remoteUrl) {
        if (!TextUtils.isEmpty(remoteUrl)) {
            String photoFileName = remoteUrl.substring(remoteUrl.lastIndexOf('/'));
            File localFile = new File(PhotoFileManager.getRootDir() + File.separator + "CoverDownload" + File.separator + photoFileName);
            if (localFile.exists()) {
                return localFile;
            }
            // The file in the old directory is returned without checking that it exists, so
            // callers must test exists() themselves.
            return new File(MymoneyPhotoOldPathHelper.getOldPhotoDirPath() + File.separator + "CoverDownload" + File.separator + photoFileName);
        }
        return null;
    }

    /**
     * 解析json数据 封装为TopBoardPhotoWrapper
     */
    public final TopBoardPhotoWrapper parseTopBoardPhotoWrapper(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
            String resCode = jo.optString("resCode");
            // Only resCode "0" counts as success; any other code, an empty body or a missing
            // resMsg yields null rather than an exception.
            if (!TextUtils.isEmpty(resCode) && "0".equals(resCode)) {
                TopBoardPhotoWrapper wrapper = new TopBoardPhotoWrapper();
                jo = jo.optJSONObject("resMsg");
                if (jo == null) {
                    return null;
                }
                wrapper.setLastModifiedTime(jo.optString("last_modified_time"));
                List<TopBoardPhotoGroup> groups = parseTopBoardPhotoGroups(jo.optJSONArray("all_images"));
                wrapper.setTopBoardPhotoGroups(groups);
                return wrapper;
            }
        } catch (JSONException e) {
            TLog.exception("", "MyMoney", "TopBoardPhotoDownloadService", e);
            // JSON errors, including a group with no images array, are logged and rethrown as a
            // plain Exception that carries a localized message.
            throw new Exception(BaseApplication.context.getString(R.string.mymoney_common_res_id_101));
        }
        return null;
    }

    /**
     * 解析json数据 封装为TopBoardPhoto
     */
    public final TopBoardPhoto parseTopBoardPhoto(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        // The opt getters default missing fields to 0 or an empty string, so a photo is built for
        // any non-null object; itemTypeId becomes its position.
        int id = jo.optInt("id");
        int itemTypeId = jo.optInt("itemTypeId");
        String thumbnailUrl = jo.optString("thumbnailUrl");
        String url = jo.optString("url");
        TopBoardPhoto topBoardPhoto = new TopBoardPhoto();
        topBoardPhoto.setId(id);
        topBoardPhoto.setPosition(itemTypeId);
        topBoardPhoto.setThumbnailUrl(thumbnailUrl);
        topBoardPhoto.setUrl(url);
        return topBoardPhoto;
    }


    /**
     * 解析json数据 封装为TopBoardPhotoGroup
     */
    public final List<TopBoardPhotoGroup> parseTopBoardPhotoGroups(JSONArray ja) throws JSONException {
        if (ja == null) {
            // A missing all_images array gives an immutable empty list, so callers must not add to
            // it.
            return Collections.emptyList();
        }
        List<TopBoardPhotoGroup> groups = new ArrayList<TopBoardPhotoGroup>();
        JSONArray subJA;
        for (int position = 0; position < ja.length(); position++) {
            TopBoardPhotoGroup group = new TopBoardPhotoGroup();
            JSONObject groupJO = ja.getJSONObject(position);
            String category = groupJO.optString("categoryName");
            int itemTypeId = groupJO.optInt("itemTypeId");
            group.setCategory(category);
            group.setPosition(itemTypeId);
            // A group's id is its array index, and each of its photos gets that same index as
            // groupId, which links photos back to their group; the third group, for example, has
            // id 2.
            group.setId(position);
            // getJSONArray throws JSONException when images is absent, which aborts the whole
            // parse.
            subJA = groupJO.getJSONArray("images");
            if (subJA != null) {
                List<TopBoardPhoto> topBoardPhotos = new ArrayList<TopBoardPhoto>();
                for (int subPosition = 0; subPosition < subJA.length(); subPosition++) {
                    TopBoardPhoto photo = parseTopBoardPhoto(subJA.getJSONObject(subPosition));
                    if (photo != null) {
                        photo.setGroupId(position);
                        topBoardPhotos.add(photo);
                    }
                }
                group.setTopBoardPhotos(topBoardPhotos);
            }
            groups.add(group);
        }
        return groups;
    }
}
