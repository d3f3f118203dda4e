package com.beltezo.biz.main.maintopboard;

import java.io.Serializable;

/**
 * One downloadable top-board background photo: its id, position (the server's itemTypeId), the
 * group it belongs to, and its thumbnail and full-size urls.
 */
public class TopBoardPhoto implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int position;
    private int groupId;
    private String thumbnailUrl;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
