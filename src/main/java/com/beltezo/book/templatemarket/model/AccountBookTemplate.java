/*
 * Gson-mapped template detail with descriptive fields, author data, download counts and a list of
 * configuration sections. The outer class is Serializable only. Its nested TemplateConfig and
 * TemplateConfigTag are both Parcelable and Serializable. They write their fields to a Parcel in a
 * fixed order, and their CREATORs read them back in that same order through static assign helpers.
 */
package com.beltezo.book.templatemarket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseResponse;

/**
 *    desc   : 模板对象
 */
public class AccountBookTemplate extends BaseResponse implements Serializable{

    @SerializedName(value = "name")
    private String accountBookTemplateName;
    /**
     * The id is kept as a String, unlike the long id in AccountBookMarketInfo.
     */
    @SerializedName(value = "id")
    private String accountBookTemplateId;
    @SerializedName(value = "cover_url")
    private String accountBookTemplateCoverUrl;
    @SerializedName(value = "description")
    private String description;

    /**
     * 封面编码
     */
    @SerializedName(value = "cover_code")
    private String accountBookCoverCode;

    /**
     * 模板的图片
     */
    @SerializedName(value = "image_urls")
    private List<String> accountBookImages;

    /**
     * 创建账本使用的场景的id
     */
    @SerializedName(value = "acc_occasion")
    private int accountBookOccasion;
    /**
     * 账本id
     */
    @SerializedName(value = "account_book_id")
    private String accountBookId;

    @SerializedName(value = "author_name")
    private String authorName;

    /**
     * 初始下载数量
     */
    @SerializedName(value = "init_down_count")
    private long initDownCount;

    /**
     * 真实下载数量
     */
    @SerializedName(value = "real_download_count")
    private long realDownloadCount;

    /**
     * 分类名称，取第一个
     */
    @SerializedName(value = "categoryNames")
    private List<String> categoryNames;

    /**
     * 简单描述
     */
    @SerializedName(value = "simple_description")
    private String simpleDescription;

    @SerializedName(value = "share_code")
    private String shareCode;

    @SerializedName(value = "tags")
    private List<String> tags;

    @SerializedName(value = "author_avatar_url")
    private String authorAvatarUrl;

    /**
     * Filled from the JSON key sections; null when absent.
     */
    @SerializedName(value = "sections")
    private List<TemplateConfig> templateConfigList;


    public String getAccountBookCoverCode() {
        return accountBookCoverCode;
    }

    public String getAccountBookId() {
        return accountBookId;
    }

    public List<String> getAccountBookImages() {
        return accountBookImages;
    }

    public int getAccountBookOccasion() {
        return accountBookOccasion;
    }

    public String getAccountBookTemplateCoverUrl() {
        return accountBookTemplateCoverUrl;
    }

    public String getAccountBookTemplateId() {
        return accountBookTemplateId;
    }

    public String getAccountBookTemplateName() {
        return accountBookTemplateName;
    }

    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    /**
     * Returns only the first name, or an empty string for a null or empty list. For ["旅行", "家庭"]
     * it returns "旅行", so callers never receive null.
     */
    public String getCategoryNames() {
        if (categoryNames == null || categoryNames.isEmpty()) {
            return "";
        }
        return categoryNames.get(0);
    }

    public String getDescription() {
        return description;
    }

    public long getInitDownCount() {
        return initDownCount;
    }

    public long getRealDownloadCount() {
        return realDownloadCount;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getSimpleDescription() {
        return simpleDescription;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<TemplateConfig> getTemplateConfigList() {
        return templateConfigList;
    }

    public void setAccountBookCoverCode(String accountBookCoverCode) {
        this.accountBookCoverCode = accountBookCoverCode;
    }

    public void setAccountBookId(String accountBookId) {
        this.accountBookId = accountBookId;
    }

    public void setAccountBookImages(List<String> accountBookImages) {
        this.accountBookImages = accountBookImages;
    }

    public void setAccountBookTemplateCoverUrl(String accountBookTemplateCoverUrl) {
        this.accountBookTemplateCoverUrl = accountBookTemplateCoverUrl;
    }

    public void setAccountBookTemplateId(String accountBookTemplateId) {
        this.accountBookTemplateId = accountBookTemplateId;
    }

    public void setAccountBookTemplateName(String accountBookTemplateName) {
        this.accountBookTemplateName = accountBookTemplateName;
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCategoryNames(List<String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInitDownCount(long initDownCount) {
        this.initDownCount = initDownCount;
    }

    public void setRealDownloadCount(long realDownloadCount) {
        this.realDownloadCount = realDownloadCount;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setSimpleDescription(String simpleDescription) {
        this.simpleDescription = simpleDescription;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTemplateConfigList(List<TemplateConfig> templateConfigList) {
        this.templateConfigList = templateConfigList;
    }

    /**
     * One configuration section: a name and its tags. Every field must survive both Gson and
     * Parcel round trips.
     */
    public static class TemplateConfig implements Parcelable, Serializable {

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "tags")
        private List<TemplateConfigTag> configTags;


        public List<TemplateConfigTag> getConfigTags() {
            return configTags;
        }

        public String getName() {
            return name;
        }

        public void setConfigTags(List<TemplateConfigTag> configTags) {
            this.configTags = configTags;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * 0 because the parcel holds only strings and a typed list, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name and then configTags. createFromParcel reads in that same order, so adding a
         * field means changing both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            // A null list is written with a -1 length marker, and createTypedArrayList then gives
            // back null rather than an empty list.
            dest.writeTypedList(configTags);
        }
        public static final Creator<TemplateConfig> CREATOR = new Creator<TemplateConfig>() {
            @Override
            public TemplateConfig createFromParcel(Parcel in) {
                // Built with the no-argument constructor and filled through the static assign
                // helpers.
                TemplateConfig config = new TemplateConfig();
                assignName(config, in.readString());
                // Each element is rebuilt by TemplateConfigTag.CREATOR, so that class's parcel
                // layout has to match what writeTypedList wrote.
                assignConfigTags(config, in.createTypedArrayList(TemplateConfigTag.CREATOR));
                return config;
            }

            @Override
            public TemplateConfig[] newArray(int size) {
                return new TemplateConfig[size];
            }
        };
        public static void assignName(TemplateConfig config, String name) {
            config.name = name;
        }
        /**
         * Takes a raw List, so the element type is not checked when the field is set.
         */
        public static void assignConfigTags(TemplateConfig config, List tags) {
            config.configTags = tags;
        }
    }


    /**
     * One tag in a configuration section: a display name and an icon URL.
     */
    public static class TemplateConfigTag implements Parcelable, Serializable {
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "icon_url")
        private String iconUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name and then iconUrl as two strings. createFromParcel reads them back in the
         * same order, and swapping either side would swap the two fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(iconUrl);
        }

        public static final Creator<TemplateConfigTag> CREATOR = new Creator<TemplateConfigTag>() {
            @Override
            public TemplateConfigTag createFromParcel(Parcel in) {
                TemplateConfigTag tag = new TemplateConfigTag();
                assignName(tag, in.readString());
                assignIconUrl(tag, in.readString());
                return tag;
            }

            @Override
            public TemplateConfigTag[] newArray(int size) {
                return new TemplateConfigTag[size];
            }
        };

        public static void assignName(TemplateConfigTag tag, String name) {
            tag.name = name;
        }

        public static void assignIconUrl(TemplateConfigTag tag, String url) {
            tag.iconUrl = url;
        }
    }
}
