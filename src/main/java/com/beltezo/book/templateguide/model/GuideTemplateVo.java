package com.beltezo.book.templateguide.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuideBookInfo;

/**
 * One entry of the first-launch guide's recommendation list: the recommender's story (name, tags,
 * how many books they keep, what they say) and the book template recommended. Built from the
 * server's GuideBookInfo; the template fields beyond its id are filled by whoever has them.
 * A GuideBookInfo without a template id (0) gives a null templateId.
 */
public class GuideTemplateVo {
    public String templateId;
    public String title;
    public String userName;
    public List<String> recommenderTags = new ArrayList<>();
    public String avatarUrl;
    public String bookCountText;
    public String memo;
    public int occasion;
    public String shareCode;
    public String bookId;
    public String tag;
    public String accountBookCover;
    public String simpleMemo;
    public String templateCoverThumbnail;
    private boolean selected;

    public GuideTemplateVo(GuideBookInfo info) {
        selected = info.selected;
        templateId = info.templateId != 0 ? String.valueOf(info.templateId) : null;
        title = info.templateName;
        userName = info.referrerName;
        if (info.referrerTags != null) {
            recommenderTags.addAll(info.referrerTags);
        }
        avatarUrl = info.referrerIcon;
        bookCountText = info.referrerBooks;
        memo = info.suggestion;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
