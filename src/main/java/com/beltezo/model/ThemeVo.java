/*
 * Holds one theme's data: Gson fills the annotated fields from server keys such as theme_id and
 * zip_path, and the app sets the unannotated ones such as channel, thumbnail and position. Some
 * getters fill an empty cache field the first time they are called: getDownloadUrl from zipPath,
 * getLabelUrl from the last label, getZipName from zipPath or id. The usableType string alone
 * decides isCharge, isExclusive, isNeedShare and isBelongToUser. toJSON reads fields directly, so
 * a cached value appears in its output only after its getter or setter has run.
 */
package com.beltezo.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectionUtils;
import unnamed.MoneyFormatUtil;

/**
 * 描述：主题Vo
 */
public class ThemeVo implements Serializable {
    public static final String KEY_THEME_ZIP_NAME = "zipName";
    public static final String KEY_THEME_ID = "id";
    public static final String KEY_THEME_NAME = "name";
    public static final String KEY_THEME_TAG = "tag";
    public static final String KEY_THEME_PREVIEW = "preview";

    /**
     * Used inside each preview entry of the imgList array that toJSON builds, together with
     * KEY_THEME_PREVIEW.
     */
    public static final String KEY_THEME_IMG_LIST = "imgList";
    public static final String KEY_THEME_PREVIEW_STYLE = "preview_style";

    public static final String KEY_THEME_THUMBNAIL = "thumbnail";
    public static final String KEY_THEME_THUMBNAIL_URL = "thumbnailUrl";
    public static final String KEY_THEME_DOWNLOAD_URL = "downloadUrl";
    public static final String KEY_THEME_CHANNEL = "channel";
    public static final String KEY_THEME_IS_CHARGE = "isCharge";
    public static final String KEY_THEME_COST = "cost";
    public static final String KEY_THEME_VERSION = "version";
    public static final String KEY_THEME_LABEL_URL = "labelUrl";
    public static final String KEY_THEME_TYPE = "type";
    public static final String KEY_THEME_DESC = "description";
    public static final String KEY_THEME_SHARE_URL = "shareUrl";
    public static final String KEY_THEME_USABLE_TYPE = "usableType";
    public static final String KEY_THEME_SHARE_DESC = "shareDescription";
    public static final String KEY_EXCLUSIVE_ENABLE = "exclusiveEnable";
    public static final String KEY_THEME_COMPAT = "compat";
    public static final String KEY_THEME_SKIN_SIZE = "skinSize";
    public static final String KEY_ATTACH_DOWNLOAD= "attachDownload";
    public static final String KEY_LEVEL_LIMIT = "levelLimit";

    /**
     * getZipName puts this in place of ".zip" when it derives the name from zipPath.
     */
    public static final String THEME_SUFFIX = ".skin";
    /**
     * Compared with usableType by isCharge, isExclusive and isNeedShare; any other value, or null,
     * makes all three false.
     */
    public static final String USABLE_TYPE_PURCHASE = "purchase";
    public static final String USABLE_TYPE_EXCLUSIVE = "exclusive";
    public static final String USABLE_TYPE_SHARE = "share";

    @SerializedName("theme_id")
    private String id; //ID
    /**
     * Starts as "" rather than null, so a theme read without a title still gives getName a
     * non-null value.
     */
    @SerializedName("theme_title")
    private String name = ""; //名称
    @SerializedName("previews")
    private ArrayList<ThemePreviewVo> imgList; //预览图
    @SerializedName("icon_url")
    private String thumbnailUrl; //图标地址
    @SerializedName("zip_path")
    private String zipPath; //主题zip下载地址
    @SerializedName("version")
    private String version; //主题版本号
    @SerializedName("attach_download")
    private String attachDownload; //主题附属文件地址
    /**
     * Not written by toJSON, like downloadNum, labelList, position and isSelect, so these are lost
     * after a toJSON round trip.
     */
    @SerializedName("modify_time")
    private long modifyTime = 0; //修改时间
    @SerializedName("download_num")
    private int downloadNum; //被下载次数
    @SerializedName("cost")
    private double cost; //主题价格
    @SerializedName("type")
    private String type = ""; //主题类型
    @SerializedName("description")
    private String description; //主题描述
    @SerializedName("share_url")
    private String shareUrl; //主题分享地址
    @SerializedName("share_description")
    private String shareDescription = ""; //主题的分享描述
    @SerializedName("tag")
    private String tag; //主题标签
    @SerializedName("size")
    private double skinSize; //主题大小
    @SerializedName("exclusive_enable")
    private boolean exclusiveEnable; //是否可专属码兑换
    @SerializedName("usable_type")
    private String usableType; //主题可使用用方式
    @SerializedName("level_limit")
    private int levelLimit = 0; //主题级别限制
    /**
     * Starts empty so getLabelUrl can check its size without a null check unless Gson sets it to
     * null.
     */
    @SerializedName("labels")
    private ArrayList<ThemeLabelVo> labelList = new ArrayList<ThemeLabelVo>(); //主题角标
    /**
     * Gson can use the no-arg constructor, so this initial value of 1 stays when the compatibility
     * key is missing.
     */
    @SerializedName("compatibility")
    protected int compatibility = 1;//兼容性版本号

    protected String channel;
    /**
     * Stays -1 until setPosition is called.
     */
    protected int position = -1;     //位置
    protected String thumbnail;      //缩略图
    protected String zipName;        //主题压缩包名

    /**
     * 是否选中
     */
    protected boolean isSelect;
    /**
     * 是否是收费主题
     */
    protected boolean isCharge;
    /**
     * Cache filled by getDownloadUrl from zipPath when empty; setDownloadUrl overrides it.
     */
    protected String downloadUrl;
    /**
     * Cache filled by getLabelUrl from labelList when empty.
     */
    protected String labelUrl;


    public ThemeVo() {
    }

    public String getAttachDownload() {
        return attachDownload;
    }

    public String getChannel() {
        return channel;
    }

    public int getCompatibility() {
        return compatibility;
    }

    public double getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public String getDownloadUrl() {
        // Copies zipPath into downloadUrl only when downloadUrl is empty and zipPath is not, and
        // keeps the copy so toJSON later writes it; when both are empty the current downloadUrl,
        // possibly null, is returned.
        if (TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(zipPath)) {
            downloadUrl = zipPath;
        }
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public ArrayList<ThemePreviewVo> getImgList() {
        return imgList;
    }

    public String getLabelUrl() {
        // Takes the image URL of the last label, e.g. labels [a, b] give b's URL, and caches it;
        // later changes to labelList do not change the cached value.
        if (TextUtils.isEmpty(labelUrl) && labelList != null && labelList.size() > 0) {
            labelUrl = labelList.get(labelList.size() - 1).getImageUrl();
        }
        return labelUrl;
    }

    public int getLevelLimit() {
        return levelLimit;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 获取主题预览图（style 为 1 ）
     */
    public ArrayList<String> getPreviewUrlList() {
        // Returns a new list, empty when imgList is null or holds no style 1 entry.
        ArrayList<String> retList = new ArrayList<>();

        if (imgList != null) {
            for (ThemePreviewVo themePreviewVo : imgList) {
                // Only the first entry with style 1 is used; for styles [2, 1, 1] only the second
                // entry's previews are returned.
                if (themePreviewVo.getStyle() == 1) {
                    retList.addAll(themePreviewVo.getPreviewList());
                    break;
                }
            }
        }
        return retList;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 获取页面展示的费用
     */
    public String getShowCost() {
        // Puts a yuan sign in front of the text MoneyFormatUtil gives for cost.
        return "￥" + MoneyFormatUtil.formatMoneySigned(cost);
    }

    /**
     * 获取页面展示的费用(不带￥符号)
     */
    public String getShowCostWithoutUnit() {
        return MoneyFormatUtil.formatMoneySigned(cost);
    }

    public double getSkinSize() {
        return skinSize;
    }

    public String getTag() {
        return tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getType() {
        return type;
    }

    public String getUsableType() {
        return usableType;
    }

    public String getVersion() {
        return version;
    }

    public String getZipName() {
        // Derived once and cached, so later changes to zipPath or id do not affect it; setZipName
        // replaces it.
        if (TextUtils.isEmpty(zipName)) {
            if (!TextUtils.isEmpty(zipPath)) {
                // Keeps the text after the last separator and swaps every ".zip" in it for
                // ".skin": "themes/t1.zip" gives "t1.skin" on Android. With no separator,
                // lastIndexOf gives -1, so the whole zipPath is used.
                zipName = zipPath.substring(zipPath.lastIndexOf(File.separator) + 1).replace(".zip", THEME_SUFFIX);
            } else {
                // Ends in ".zip", not THEME_SUFFIX; a null id gives "null.zip" by string
                // concatenation.
                zipName = id + ".zip";
            }
        }
        return zipName;
    }

    /**
     * 是否是用户的主题
     */
    public boolean isBelongToUser() {
        // True when usableType is "purchase", "exclusive" or "share".
        return (isCharge() || isNeedShare() || isExclusive());
    }

    public boolean isCharge() {
        // Reads usableType, not the isCharge field; calling equals on the constant makes a null
        // usableType give false.
        return USABLE_TYPE_PURCHASE.equals(usableType);
    }

    public boolean isExclusive() {
        return USABLE_TYPE_EXCLUSIVE.equals(usableType);
    }

    public boolean isExclusiveEnable() {
        return exclusiveEnable;
    }

    public boolean isNeedShare() {
        return USABLE_TYPE_SHARE.equals(usableType);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAttachDownload(String attachDownload) {
        this.attachDownload = attachDownload;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Sets only the isCharge field, which toJSON writes; isCharge() does not read it.
     */
    public void setCharge(boolean isCharge) {
        this.isCharge = isCharge;
    }

    public void setCompatibility(int compatibility) {
        this.compatibility = compatibility;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExclusiveEnable(boolean exclusiveEnable) {
        this.exclusiveEnable = exclusiveEnable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgList(ArrayList<ThemePreviewVo> imgList) {
        this.imgList = imgList;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setLevelLimit(int levelLimit) {
        this.levelLimit = levelLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSkinSize(double skinSize) {
        this.skinSize = skinSize;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsableType(String usableType) {
        this.usableType = usableType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    /**
     * String fields are written only when neither null nor empty; isCharge, cost, skinSize,
     * exclusiveEnable, levelLimit and compatibility are always written.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(id)) {
                jsonObject.put(KEY_THEME_ID, id);
            }

            if (!TextUtils.isEmpty(name)) {
                jsonObject.put(KEY_THEME_NAME, name);
            }

            if (!TextUtils.isEmpty(thumbnail)) {
                jsonObject.put(KEY_THEME_THUMBNAIL, thumbnail);
            }

            if (!TextUtils.isEmpty(thumbnailUrl)) {
                jsonObject.put(KEY_THEME_THUMBNAIL_URL, thumbnailUrl);
            }

            // Each preview becomes an object with its style and an array of URLs; a preview with
            // an empty list still gets an empty array.
            if (CollectionUtils.isNotEmptyCollection(imgList)) {
                JSONArray imgArray = new JSONArray();
                JSONObject temp;
                for (ThemePreviewVo preview : imgList) {
                    temp = new JSONObject();

                    JSONArray previewArray = new JSONArray();
                    if (CollectionUtils.isNotEmptyCollection(preview.getPreviewList())) {
                        for (String tempStr : preview.getPreviewList()) {
                            previewArray.put(tempStr);
                        }
                    }

                    temp.put(KEY_THEME_PREVIEW_STYLE, preview.getStyle());
                    temp.put(KEY_THEME_PREVIEW, previewArray);
                    imgArray.put(temp);
                }
                jsonObject.put(KEY_THEME_IMG_LIST, imgArray);
            }

            // Reads the field, not getDownloadUrl, so a value derived only from zipPath is missing
            // unless that getter has already run; zipName and labelUrl below work the same way.
            if (!TextUtils.isEmpty(downloadUrl)) {
                jsonObject.put(KEY_THEME_DOWNLOAD_URL, downloadUrl);
            }
            if (!TextUtils.isEmpty(zipName)) {
                jsonObject.put(KEY_THEME_ZIP_NAME, zipName);
            }
            if (!TextUtils.isEmpty(tag)) {
                jsonObject.put(KEY_THEME_TAG, tag);
            }
            if (!TextUtils.isEmpty(channel)) {
                jsonObject.put(KEY_THEME_CHANNEL, channel);
            }
            jsonObject.put(KEY_THEME_IS_CHARGE, isCharge);
            // JSONObject rejects NaN or infinite doubles with JSONException, which the catch below
            // swallows.
            jsonObject.put(KEY_THEME_COST, cost);
            if (!TextUtils.isEmpty(version)) {
                jsonObject.put(KEY_THEME_VERSION, version);
            }
            if (!TextUtils.isEmpty(labelUrl)) {
                jsonObject.put(KEY_THEME_LABEL_URL, labelUrl);
            }

            jsonObject.put(KEY_THEME_SKIN_SIZE, skinSize);

            if (!TextUtils.isEmpty(type)) {
                jsonObject.put(KEY_THEME_TYPE, type);
            }
            if (!TextUtils.isEmpty(description)) {
                jsonObject.put(KEY_THEME_DESC, description);
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                jsonObject.put(KEY_THEME_SHARE_URL, shareUrl);
            }
            if (!TextUtils.isEmpty(usableType)) {
                jsonObject.put(KEY_THEME_USABLE_TYPE, usableType);
            }
            if (!TextUtils.isEmpty(shareDescription)) {
                jsonObject.put(KEY_THEME_SHARE_DESC, shareDescription);
            }
            if (!TextUtils.isEmpty(attachDownload)) {
                jsonObject.put(KEY_ATTACH_DOWNLOAD, attachDownload);
            }
            jsonObject.put(KEY_EXCLUSIVE_ENABLE, exclusiveEnable);
            jsonObject.put(KEY_LEVEL_LIMIT, levelLimit);
            jsonObject.put(KEY_THEME_COMPAT, compatibility);

        } catch (JSONException e) {
        }
        // If a put throws, the object is returned with only the keys added before the failure.
        return jsonObject;
    }
}
