/*
 * Fetches the home top-board photo config from AppApi and turns the JSON body into a
 * TopBoardPhotoWrapper holding groups of photos. parseTopBoardPhotoWrapper checks the envelope,
 * parseTopBoardPhotoGroups builds each group, and parseTopBoardPhoto maps each image entry. The
 * class also downloads cover images into a CoverDownload folder under the photo root and finds
 * covers cached there or in the older photo root.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.api.AppApi;
import com.beltezo.biz.main.maintopboard.TopBoardPhoto;
import com.beltezo.biz.main.maintopboard.TopBoardPhotoGroup;
import com.beltezo.biz.main.maintopboard.TopBoardPhotoWrapper;
import com.beltezo.exception.NetworkException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页topboard的获取
 */
public class TopBoardPhotoDownloadService {

    public static volatile TopBoardPhotoDownloadService instance;

    public static TopBoardPhotoDownloadService getInstance() {
		if (instance == null) {
			instance = new TopBoardPhotoDownloadService();
		}
        return instance;
    }
    
    /**
     * The request runs on the calling thread, and its raw body string is handed straight to the
     * parser.
     */
    public TopBoardPhotoWrapper fetchTopBoardPhotos() throws Exception {
        String result = AppApi.Companion.create().getAllTopBoardPhotos().executeOrThrow().string();
        return parseTopBoardPhotoWrapper(result);
    }

	/**
	 * Returns null for an empty body, a resCode other than "0" or a missing resMsg. Malformed
	 * JSON, including a JSONException thrown by the group parser, is logged and rethrown as a
	 * plain Exception carrying a localized message.
	 */
	public final TopBoardPhotoWrapper parseTopBoardPhotoWrapper(String value) throws Exception {
		if (TextUtils.isEmpty(value)) return null;
		try {
			JSONObject object = new JSONObject(value);
			String resCode = object.optString("resCode");
			if (TextUtils.isEmpty(resCode) || !"0".equals(resCode)) return null;
			TopBoardPhotoWrapper wrapper = new TopBoardPhotoWrapper();
			JSONObject resMsg = object.optJSONObject("resMsg");
			if (resMsg == null) return null;
			wrapper.setLastModifiedTime(resMsg.optString("last_modified_time"));
			// A missing "all_images" array gives an empty group list rather than null.
			List<TopBoardPhotoGroup> topBoardPhotoGroups = parseTopBoardPhotoGroups(resMsg.optJSONArray("all_images"));
			wrapper.setTopBoardPhotoGroups(topBoardPhotoGroups);
			return wrapper;
		} catch (JSONException e) {
			LogHelper.logCaught("","MyMoney", "TopBoardPhotoDownloadService",e);
			throw new Exception(BaseApplication.application.getString(R.string.mymoney_common_res_id_101));
		}
	}

	public final List<TopBoardPhotoGroup> parseTopBoardPhotoGroups(JSONArray array) throws JSONException {
		if (array == null)return Collections.emptyList();
		List<TopBoardPhotoGroup> list = new ArrayList<>();
		TopBoardPhotoGroup group;
		for (int i = 0; i < array.length(); i++) {
			group = new TopBoardPhotoGroup();
			JSONObject object = array.getJSONObject(i);
			String category = object.optString("categoryName");
			// optInt yields 0 when "itemTypeId" is absent.
			int position = object.optInt("itemTypeId");
			group.setCategory(category);
			group.setPosition(position);
			// A group's id is its index in the array, and each of its photos gets the same index
			// as groupId.
			group.setId(i);
			// getJSONArray throws when "images" is missing, which aborts the whole parse through
			// the caller's catch.
			JSONArray photoArray = object.getJSONArray("images");
			if (photoArray != null) {
				List<TopBoardPhoto> photos = new ArrayList<>();
				for (int j = 0; j < photoArray.length(); j++) {
					TopBoardPhoto topBoardPhoto = parseTopBoardPhoto(photoArray.getJSONObject(j));
					if (topBoardPhoto != null) {
						topBoardPhoto.setGroupId(i);
						photos.add(topBoardPhoto);
					}
				}
				group.setTopBoardPhotos(photos);
			}
			list.add(group);
		}
		return list;
	}

	/**
	 * Fields missing from the object fall back to 0 or an empty string through the opt getters.
	 */
	public final TopBoardPhoto parseTopBoardPhoto(JSONObject object) {
		if (object == null) return null;
		int id = object.optInt("id");
		int position = object.optInt("itemTypeId");
		String thumbnailUrl = object.optString("thumbnailUrl");
		String url = object.optString("url");
		TopBoardPhoto topBoardPhoto = new TopBoardPhoto();
		topBoardPhoto.setId(id);
		topBoardPhoto.setPosition(position);
		topBoardPhoto.setThumbnailUrl(thumbnailUrl);
		topBoardPhoto.setUrl(url);
		return topBoardPhoto;
	}
	
	/**
	 * 下载封面
	 * @return 本地路径
	 */
	public  String downloadCover(String coverUrl) {
		String localPath = null;
		try {
			// The name keeps its leading slash; for example, ".../img/a.jpg" gives "/a.jpg". A URL
			// with no '/' or a null URL throws here, and the catch below turns that into a null
			// result.
			String fileName = coverUrl.substring(coverUrl.lastIndexOf('/'));
			// 确保下载目录存在
			File dir = new File(PhotoFileManager.getRootDir() + File.separator + "CoverDownload");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir.getAbsolutePath() + File.separator + fileName);
			// 网络获取
			localPath = HttpClientHelper.getInstance().downloadFileWithHeaders(coverUrl,file,null, null);
		} catch (NetworkException e) {
			LogHelper.logCaught("","MyMoney", "TopBoardPhotoDownloadService", e);
		} catch (Exception e) {
			LogHelper.logCaught("","MyMoney", "TopBoardPhotoDownloadService", e);
		}
		// Null on any failure; otherwise whatever path downloadFileWithHeaders returned.
		return localPath;
	}

	/**
	 * 获取缓存的封面文件
	 */
	public File getCoverFile(String coverUrl) {
		if(!TextUtils.isEmpty(coverUrl)){
			// Derives the file name the same way downloadCover does, so both methods agree on the
			// cached location.
			String fileName = coverUrl.substring(coverUrl.lastIndexOf('/'));
			// 检查是否存在
			File file = new File(PhotoFileManager.getRootDir() + File.separator + "CoverDownload" + File.separator + fileName);
			if(file.exists()){
				return file;
			} else{
				// 回退到旧的根目录
				File oldFile = new File(PhotoDirectories.getPhotoRootDir() + File.separator + "CoverDownload" + File.separator + fileName);
				return oldFile;
			}
		}
		// Null or empty URLs give null.
		return null;
	}
}
