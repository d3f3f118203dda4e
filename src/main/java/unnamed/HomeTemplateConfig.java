/*
 * Gson model for the home screen configuration. It holds a list of grouped modules, each with a
 * title, a promote type and its template items, plus a list of guide stories that point at
 * templates by id and name and carry referrer details.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTemplateConfig {

    /**
     * Both lists stay null, not empty, when their keys are missing from the JSON.
     */
    @SerializedName("group_module")
    public List<GroupModule> groupModules;

    @SerializedName("guide_story")
    public List<GuideStory> guideStories;

    public class GroupModule {
        @SerializedName("title")
        public String title;
        /**
         * Boxed Integer, so an absent promote_type reads as null instead of 0.
         */
        @SerializedName("promote_type")
        public Integer promoteType;
        @SerializedName("template_list")
        public List<TemplateItem> templateList;

        public class TemplateItem {
            @SerializedName("template_id")
            public String templateId;
            @SerializedName("template_name")
            public String templateName;
            /**
             * Filled from raw_cover_url, or from cover_url when only that key appears; if both are
             * present, the one later in the JSON wins.
             */
            @SerializedName(value = "raw_cover_url", alternate = {"cover_url"})
            public String coverUrl;
            @SerializedName("description")
            public String description;
            /**
             * Boxed for the same reason as promoteType: a missing order is null.
             */
            @SerializedName("order")
            public Integer order;
            @SerializedName("type")
            public String type;
            @SerializedName("tag_list")
            public List<String> tagList;
        }
    }

    public class GuideStory {
        @SerializedName("template_id")
        public String templateId;
        @SerializedName("template_name")
        public String templateName;
        @SerializedName("referrer_icon")
        public String referrerIcon;
        @SerializedName("referrer_name")
        public String referrerName;
        @SerializedName("referrer_tags")
        public String referrerTags;
        @SerializedName("referrer_books")
        public String referrerBooks;
        @SerializedName("suggestion")
        public String suggestion;
    }
}
