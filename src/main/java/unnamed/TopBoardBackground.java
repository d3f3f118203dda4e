/*
 * Records which header background is chosen. It is either a predefined or template image picked by
 * the index imgId, or a custom image picked by customImgName, and type tells which. Objects are
 * read from and written to JSON with the keys "type", "imgID" and "customImgName". Two static
 * maps, filled once when the class loads, turn indexes into resources for getBackgroundResId and
 * back again for selectIdByResource. Downloaded template images are kept in the app's files
 * directory.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.exception.NetworkException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景头图(默认头图/自定义头图/模板头图)
 *
 */
public class TopBoardBackground {
    /*
     * 自定义头图名称
     */
    public String customImgName;
    //头图类型
    public String type;
    //头图id
    public int imgId;

    /**
     * 自定义头图 请注意：customImgName字段表示自定义头图名称
     * */
    public static final String CUSTOM = "custom";

    /**
     * 预设背景图 请注意：imgId字段表示背景图id
     * */
    public static final String PREDEFINED = "predefined";

    /**
     * 头图索引映射表(本地资源Id或其他头图索引)
     * */
    public static final LinkedHashMap<Integer, Integer> resourceByIndex = new LinkedHashMap<>();

    /**
     * 头图索引对应的预置背景图片资源Id
     * */
    public static final LinkedHashMap<Integer, Integer> presetResourceByIndex = new LinkedHashMap<>();

    /**
     * 默认背景图
     * */
    public static final int defaultBackgroundRes = R.drawable.main_top_month_report_bg;

    /**
     * 找不到对应资源或头图id为1时使用的备用背景图
     * */
    public static final int fallbackBackgroundRes = com.zenlanix.lib.base.R.drawable.default_homepage_background_v12;

    static {
        // Insertion order matters, because selectIdByResource takes the first key holding a value.
        resourceByIndex.put(1, R.drawable.main_top_month_report_bg);
        resourceByIndex.put(2, R.drawable.head_report_travel_bg);
        resourceByIndex.put(3, R.drawable.head_report_baby_bg);
        resourceByIndex.put(4, R.drawable.head_report_merried_bg);
        resourceByIndex.put(5, R.drawable.head_report_car_bg);
        resourceByIndex.put(6, R.drawable.head_report_redecoration_bg);
        resourceByIndex.put(7, R.drawable.head_report_business_trip_bg);
        resourceByIndex.put(8, R.drawable.head_report_humanity_bg);
        resourceByIndex.put(9, R.drawable.head_report_dining_bg);
        resourceByIndex.put(10, R.drawable.head_report_business_bg);

        // 以下为模板头图
        resourceByIndex.put(11, 1);
        resourceByIndex.put(12, 2);
        resourceByIndex.put(13, 3);
        resourceByIndex.put(14, 4);
        resourceByIndex.put(15, 5);
        resourceByIndex.put(16, 6);
        resourceByIndex.put(17, 7);
        resourceByIndex.put(18, 8);
        resourceByIndex.put(19, 9);
        resourceByIndex.put(20, 10);
        resourceByIndex.put(21, 11);
        resourceByIndex.put(22, 12);
        resourceByIndex.put(23, 13);
        resourceByIndex.put(24, 14);
        resourceByIndex.put(25, 15);
        resourceByIndex.put(26, 16);
        resourceByIndex.put(27, 17);
        resourceByIndex.put(28, 18);
        resourceByIndex.put(29, 19);
        resourceByIndex.put(30, 20);
        resourceByIndex.put(31, 21);
        resourceByIndex.put(32, 22);
        resourceByIndex.put(33, 23);
        resourceByIndex.put(34, 24);
        resourceByIndex.put(35, 25);
        // Keys 11 to 35 above hold the plain numbers 1 to 25, each key minus ten; from 36 on the
        // values are drawables again.
        resourceByIndex.put(36, R.drawable.book_template_bg_26);
        resourceByIndex.put(37, R.drawable.book_template_bg_27);
        resourceByIndex.put(38, R.drawable.book_template_bg_28);
        resourceByIndex.put(39, R.drawable.book_template_bg_29);

        // Holds keys 2 to 10 and 36 to 39, with the same drawables resourceByIndex has for them.
        presetResourceByIndex.put(2, R.drawable.head_report_travel_bg);
        presetResourceByIndex.put(3, R.drawable.head_report_baby_bg);
        presetResourceByIndex.put(4, R.drawable.head_report_merried_bg);
        presetResourceByIndex.put(5, R.drawable.head_report_car_bg);
        presetResourceByIndex.put(6, R.drawable.head_report_redecoration_bg);
        presetResourceByIndex.put(7, R.drawable.head_report_business_trip_bg);
        presetResourceByIndex.put(8, R.drawable.head_report_humanity_bg);
        presetResourceByIndex.put(9, R.drawable.head_report_dining_bg);
        presetResourceByIndex.put(10, R.drawable.head_report_business_bg);

        presetResourceByIndex.put(36, R.drawable.book_template_bg_26);
        presetResourceByIndex.put(37, R.drawable.book_template_bg_27);
        presetResourceByIndex.put(38, R.drawable.book_template_bg_28);
        presetResourceByIndex.put(39, R.drawable.book_template_bg_29);
    }

    public TopBoardBackground() {
    }

    public TopBoardBackground(JSONObject rawJson) {
        if (rawJson != null) {
            // A missing "type" defaults to predefined; a missing "customImgName" gives the empty
            // string from optString.
            type = rawJson.optString("type", PREDEFINED);
            imgId = rawJson.optInt("imgID", 0);
            // Unknown indexes, including the default 0 when "imgID" is absent, become 1; e.g.
            // imgID 40 is stored as 1.
            if (!resourceByIndex.containsKey(imgId)) {
                imgId = 1;
            }
            customImgName = rawJson.optString("customImgName");
        }
    }

    public TopBoardBackground(TopBoardBackground topBoardBackground) {
        this.type = topBoardBackground.getType();
        this.imgId = topBoardBackground.getImgId();
        this.customImgName = topBoardBackground.getCustomImgName();
    }

    public String getCustomImgName() {
        return customImgName;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        TopBoardBackground t = (TopBoardBackground) other;
        // Predefined objects compare by index and custom ones by name, the latter only when this
        // name is non-empty. Any other case, including different types, gives false.
        if (PREDEFINED.equals(type)
                && type.equals(t.type)) {
            return imgId == t.imgId;
        } else if (CUSTOM.equals(type)
                && type.equals(t.type)
                && !TextUtils.isEmpty(customImgName)) {
            return customImgName.equals(t.getCustomImgName());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: custom with a name hashes by name and type, anything else by imgId and
        // type; e.g. predefined index 3 gives 3 + "predefined".hashCode().
        if (CUSTOM.equals(type)
                && !TextUtils.isEmpty(customImgName)) {
            return customImgName.hashCode() + type.hashCode();
        }
        return imgId + (type == null ? 0 : type.hashCode());
    }

    public int getImgId() {
        return imgId;
    }

    public String getType() {
        return type;
    }

    public boolean isCustom() {
        return CUSTOM.equals(type);
    }

    public int getBackgroundResId() {
        int resId = fallbackBackgroundRes;
        if (resourceByIndex.get(imgId) != null) {
            resId = resourceByIndex.get(imgId);
        }
        // Index 1 is in the table but is still sent to the fallback, as are unknown indexes: 2
        // gives head_report_travel_bg, while 1 and 99 give fallbackBackgroundRes.
        if (imgId == 1) {
            resId = fallbackBackgroundRes;
        }
        return resId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null type or name is left out. A
            // JSONException is logged and the partly filled object is still returned.
            json.put("type", type);
            json.put("imgID", imgId);
            json.put("customImgName", customImgName);
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", "TopBoardBackgroundVo", e);
        }

        return json;
    }

    public static boolean isPredefinedImage(int id) {
        return id >= 1 && id <= 25;
    }

    /**
     * Both ranges are inclusive, so ids 11 to 25 pass this check and isPredefinedImage.
     */
    public static boolean isTemplateImage(int id) {
        return id >= 11 && id <= 35;
    }

    /**
        根据映射表中的值查找对应的头图id
     @param resourceId 资源id
    */
    public void selectIdByResource(int resourceId) {
        // An unknown value leaves imgId unchanged. Otherwise the first matching key wins, e.g.
        // head_report_travel_bg gives 2 and the value 1 gives 11.
        if (!resourceByIndex.containsValue(resourceId)) {
            return;
        }

        for (Map.Entry<Integer, Integer> entry : resourceByIndex.entrySet()) {
            if (resourceId == entry.getValue()) {
                imgId = entry.getKey();
                break;
            }
        }
    }

    public void setCustomImgName(String customImgName) {
        this.customImgName = customImgName;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 确保头图已下载到本地
     */
    public static synchronized String ensureBackgroundPhoto(int imgId) throws NetworkException {
        // Static synchronized, so calls run one at a time. The file is fetched only when the
        // network is up and the local copy is missing or empty. The path is returned either way,
        // so the file may still be absent, and the download can throw NetworkException.
        String onlineUrl = String.format("https://downloads.app.example/top_panel/book_template_bg_%d.webp", imgId);
        String localPhotoPath = getLocalPhotoPath(imgId);
        File localPhotoFile = new File(localPhotoPath);
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application) && (!localPhotoFile.exists() || localPhotoFile.length() == 0)) {
            HttpClient.download(onlineUrl, localPhotoPath);
            //通知头图已下载
            EventBus.postToGroup("", "downloadTopBoardPhoto");
        }

        return localPhotoPath;
    }


    /**
     * 获取本地头图路径
     */
    public static String getLocalPhotoPath(int imgId) {
        String fileDir = BaseApplication.application.getFilesDir() + File.separator;
        // Example: imgId 26 gives <files dir>/book_template_bg_26.webp, the same file
        // ensureBackgroundPhoto downloads into.
        String photoFileName = String.format("book_template_bg_%d.webp", imgId);
        return fileDir + photoFileName;
    }


}
